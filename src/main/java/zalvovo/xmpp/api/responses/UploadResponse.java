/*
 * JSON answer of an upload request: status text, its message, and the file's URL.
 */
package zalvovo.xmpp.api.responses;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("url")
    public String url;
}
