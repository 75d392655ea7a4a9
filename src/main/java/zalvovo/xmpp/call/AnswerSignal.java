/*
 * Gson-serialisable call answer that adds the SDP text and its type to the fields inherited from
 * BaseSignal.
 */
package zalvovo.xmpp.call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerSignal extends BaseSignal {

    @Expose
    @SerializedName("sdp")
    private String sdp;

    @Expose
    @SerializedName("sdp_type")
    private String sdpType;

    /**
     * Unlike OfferSignal, callType comes before the final sdpType argument here.
     */
    public AnswerSignal(String jid, String signalName,
                        String sdp, String callType, String sdpType) {
        super(jid, signalName, callType);
        this.sdp = sdp;
        this.sdpType = sdpType;
    }

    public String getSdp() {
        return sdp;
    }

    public String getSdpType() {
        return sdpType;
    }
}
