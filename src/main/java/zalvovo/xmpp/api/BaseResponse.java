package zalvovo.xmpp.api;

import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the zalvovo endpoints. status is text: "1" means success. user/getKey also
 * carries the secret of the object id it was asked for.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("secret_key")
    public String secretKey;

    public String getStatus() {
        return status;
    }
}
