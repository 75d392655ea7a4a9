package zalvovo.xmpp.call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON carried in a call extension for WebRTC signalling: its type (OFFER, ANSWER or ICE) and
 * the signal itself as a JSON string (an OfferSignal, AnswerSignal or IceSignal).
 */
public class SignalMessage {
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
