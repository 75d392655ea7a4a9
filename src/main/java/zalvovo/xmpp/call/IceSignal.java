/*
 * Call signal carrying one ICE candidate: the candidate string, its media id and m-line index,
 * plus id and label values. Gson serialises all of them under the shown keys alongside
 * BaseSignal's fields.
 */
package zalvovo.xmpp.call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IceSignal extends BaseSignal {

    @Expose
    @SerializedName("candidate")
    private String candidate;

    @Expose
    @SerializedName("sdpMid")
    private String sdpMid;

    @Expose
    @SerializedName("sdpMLineIndex")
    private int sdpMLineIndex;

    @Expose
    @SerializedName("id")
    private String id;


    @Expose
    @SerializedName("label")
    private int label;

    public IceSignal(String jid, String signalName,
                     String candidate, String sdpMid, int sdpMLineIndex, String id, int label,
                     String callType) {
        super(jid, signalName, callType);
        this.candidate = candidate;
        this.sdpMid = sdpMid;
        this.id = id;
        this.sdpMLineIndex = sdpMLineIndex;
        this.label = label;
    }

    public String getCandidate() {
        return candidate;
    }

    public String getSdpMid() {
        // A null sdpMid, such as one absent from the parsed JSON, is reported as "audio" rather
        // than null.
        return sdpMid == null ? "audio" : sdpMid;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }
}
