package zalvovo.xmpp.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The AES key of a sender/receiver pair: the same object id and secret serve both directions. The
 * secret is a 32-character string, whose UTF-8 bytes are the key AesCipher uses.
 */
public class KeyResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("object_id")
    public String objectId;

    @SerializedName("secret_key")
    public String secretKey;

    @SerializedName("sender_id")
    public String senderId;

    @SerializedName("receiver_id")
    public String receiverId;
}
