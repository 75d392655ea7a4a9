package com.ixmelor.api.responses;

/**
 * The upload answer of the app's ApiInterface: the same fields as the library's.
 */
public class UploadResponse extends zalvovo.xmpp.api.responses.UploadResponse {
}
