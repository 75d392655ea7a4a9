package zalvovo.xmpp.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the server roster of contacts/{xmppId}: the contact's bare JID and its subscription.
 */
public class Rosters {

    @SerializedName("jid")
    private String jid;

    @SerializedName("subscription")
    public String subscription;

    public String getJid() {
        return jid;
    }
}
