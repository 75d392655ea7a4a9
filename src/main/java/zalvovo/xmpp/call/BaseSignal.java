/*
 * Holds the fields shared by every call signal (the peer JID, signal name and call type) under
 * fixed JSON keys for Gson. The constructor is package-private, so instances come from subclasses
 * or other classes in this package.
 */
package zalvovo.xmpp.call;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseSignal {
    @Expose
    @SerializedName("jid")
    private String jid;

    @Expose
    @SerializedName("signalName")
    private String signalName;

    @Expose
    @SerializedName("callType")
    private String callType;

    BaseSignal(String jid, String signalName, String callType) {
        this.jid = jid;
        this.signalName = signalName;
        this.callType = callType;
    }

    public String getJid() {
        return jid;
    }

    public String getSignalName() {
        return signalName;
    }

    public String getCallType() {
        return callType;
    }
}
