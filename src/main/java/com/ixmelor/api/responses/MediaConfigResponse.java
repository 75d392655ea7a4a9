/*
 * A Gson-mapped answer that carries a status text with its message, the largest allowed file size
 * and an upload address.
 */
package com.ixmelor.api.responses;

import com.google.gson.annotations.SerializedName;

public class MediaConfigResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("max_file_size")
    public long maxFileSize;

    @SerializedName("upload_url")
    public String uploadUrl;
}
