/*
 * Forwards XEP-0085 chat states from incoming messages to the connection's ChatStates manager,
 * keyed by the sender's bare JID. One-to-one messages become a ChatStateP2PEvent. Group messages
 * become a ChatStateGroupEvent that carries the occupant's resource and the subject, unless that
 * resource matches the current user.
 */
package zalvovo.xmpp.stanzaListeners;

import android.text.TextUtils;
import android.util.Log;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.ChatStates;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.events.ChatStateGroupEvent;
import zalvovo.xmpp.events.ChatStateP2PEvent;

public class ChatStatesStanzaListener implements StanzaListener {
    private static final String TAG = ChatStatesStanzaListener.class.getSimpleName();

    @Override
    public void processStanza(Stanza stanza) {
        Message message = (Message) stanza;

        if (message.hasExtension("http://jabber.org/protocol/chatstates")) {
            ExtensionElement chatStateExtension = message.getExtension("http://jabber.org/protocol/chatstates");
            // The cast assumes the extension registered for this namespace is parsed as a
            // ChatStateExtension.
            ChatState chatState = ((ChatStateExtension) chatStateExtension).getChatState();
            String jid = message.getFrom().asBareJid().toString();
            ScrambleUser meUser = ScrambleApplication.getInstance().getCurrentUser();
            ChatStates chatStatesMgr = XmppConnection.getInstance().getChatStates();

            // getType() must not be null here; types other than chat and groupchat are ignored.
            if (message.getType().equals(Message.Type.chat)) {
                Log.v(TAG, "got chat state " + jid + " " + message.getType() + " " + chatState);
                chatStatesMgr.setState(jid, new ChatStateP2PEvent(jid, chatState));
            } else if (message.getType().equals(Message.Type.groupchat)) {
                // In a group message the resource names the occupant; it is an empty string when
                // the sender has no resource.
                String res = message.getFrom().getResourceOrEmpty().toString();
                // A missing subject becomes an empty string, so neither the event nor the log
                // carries null.
                String subject = message.getSubject() == null ? "" : message.getSubject();
                Log.v(TAG, "got chat state " + jid + " (" + subject + ") " + message.getType() + " " + chatState);
                // do not track own chat states
                if (TextUtils.isEmpty(res) || !res.equals(meUser.getUid() + Globals.getDomain())) {
                    // Reached when the resource is empty or differs from the current user's uid
                    // followed by the domain.
                    chatStatesMgr.setState(jid, new ChatStateGroupEvent(jid, res, subject, chatState));
                }
            }
        }
    }
}
