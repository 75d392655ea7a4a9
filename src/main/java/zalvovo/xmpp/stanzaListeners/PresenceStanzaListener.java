/*
 * Reacts to presence from other users by broadcasting app intents, updating contact status and
 * firing follow-up XMPP requests. Stanzas whose sender equals their recipient are ignored.
 * Available presence either announces a vCard change or reports the contact as available or
 * unavailable, depending on its mode. Unavailable presence triggers a last-seen query. Subscribe
 * requests refresh keys and trust for the requester.
 */
package zalvovo.xmpp.stanzaListeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.utils.StringHelper;

public class PresenceStanzaListener implements StanzaListener {
    private static final String TAG = PresenceStanzaListener.class.getSimpleName();

    private Context appContext = ScrambleApplication.getInstance().getApplicationContext();

    @Override
    public void processStanza(Stanza stanza) {
        final Presence presence = (Presence) stanza;
        Presence.Type type = presence.getType();
        Presence.Mode mode = presence.getMode();
        String status = presence.getStatus();
        Jid sender = presence.getFrom();
        Jid receiver = presence.getTo();

        // Presence the user's own address sends to itself produces no broadcast.
        if (!sender.equals(receiver)) {
            Intent intent = new Intent();
            String pFrom = sender.asBareJid().toString();
            switch (type) {
                case available:
                    // This is the default action: only a null or available mode switches it to
                    // available, so away, chat, dnd and xa are all broadcast as unavailable.
                    String action = "scrambleapp.presence_unavailable";
                    // The vCard marker status sends only the vCard broadcast; no presence
                    // broadcast and no contact update follow.
                    if ("scrambleapp.vCardUpdated".equals(status)) {
                        intent.setAction("scrambleapp.vCardUpdated");
                        intent.putExtra("b_from", pFrom);
                        appContext.sendBroadcast(intent);
                    } else {
                        if (mode == null || mode == Presence.Mode.available) {
                            action = "scrambleapp.presence_available";
                        }

                        intent.setAction(action);
                        intent.putExtra("b_from", pFrom);

                        // Only the available mode writes "Online" for the contact, with the domain
                        // removed from the JID. Away asks for the last-seen time, and other modes
                        // only broadcast.
                        if (mode != null) {
                            if (mode.equals(Presence.Mode.available)) {
                                ScrambleApplication.getInstance().getDatabase().scrambleContactDao().updateContactStatus(StringHelper.removeDomain(pFrom), "Online");
                            } else if (mode.equals(Presence.Mode.away)) {
                                XmppConnection.getInstance().getLastSeen(StringHelper.removeDomain(pFrom));
                            }
                        }
                        appContext.sendBroadcast(intent);
                    }
                    break;
                case unavailable:
                    // user went offline, fire lastSeen query
                    XmppConnection.getInstance().getLastSeen(StringHelper.removeDomain(pFrom));
                    intent.setAction("scrambleapp.presence_unavailable");
                    intent.putExtra("b_from", pFrom);
                    appContext.sendBroadcast(intent);
                    break;
                case subscribe:
                    // a user asked to be added on contacts, trigger a key refreshing and trust update
                    XmppConnection xmpp = XmppConnection.getInstance();
                    try {
                        // The bare JID is rebuilt from the stanza's sender; if the string is not a
                        // valid JID, it is logged and no refresh happens.
                        xmpp.refreshKeysAndTrust(JidCreate.bareFrom(stanza.getFrom()));
                    } catch (XmppStringprepException e) {
                        Log.w(TAG, "invalid jid " + stanza.getFrom());
                    }
                    break;
                // Any other presence type, such as subscribed, unsubscribe, probe or error, is
                // ignored.
                default:
                    break;
            }
        }
    }
}
