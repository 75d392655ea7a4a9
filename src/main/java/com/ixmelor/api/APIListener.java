package com.ixmelor.api;

/**
 * Told how a request made through APIHandler ended: the answer's text, or why it failed.
 */
public interface APIListener {
    void success(String response);

    void failure(String error);
}
