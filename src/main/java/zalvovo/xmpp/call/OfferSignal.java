/*
 * Call signal carrying an SDP offer under the JSON key sdp, alongside the JID, signal name and
 * call type from BaseSignal.
 */
package zalvovo.xmpp.call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferSignal extends BaseSignal {

    @Expose
    @SerializedName("sdp")
    private String sdp;

    public OfferSignal(String jid, String signalName, String callType, String sdp) {
        super(jid, signalName, callType);
        this.sdp = sdp;
    }

    public String getSdp() {
        return sdp;
    }
}
