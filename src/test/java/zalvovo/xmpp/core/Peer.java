package zalvovo.xmpp.core;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import standin.StandInServer;

/**
 * The other person in a conversation: a plain Smack client logged in to the stand-in server, which
 * keeps every message it receives.
 */
public final class Peer {
    public final XMPPTCPConnection connection;
    private final List<Message> received = new CopyOnWriteArrayList<>();

    public Peer(StandInServer.Account account) throws Exception {
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("" + account.uid(), account.sessionId())
                .setXmppDomain("localhost")
                .setHostAddress(InetAddress.getLoopbackAddress())
                .setPort(StandInServer.XMPP_PORT)
                .setResource("peer")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        connection.addAsyncStanzaListener(stanza -> received.add((Message) stanza), StanzaTypeFilter.MESSAGE);
        connection.connect().login();
    }

    public Message chat(String toJid, String body) throws Exception {
        Message message = new Message(JidCreate.from(toJid), Message.Type.chat);
        message.setBody(body);
        return message;
    }

    /** The first received message that matches, or null. */
    public Message find(Predicate<Message> match) {
        for (Message message : received) {
            if (match.test(message)) {
                return message;
            }
        }
        return null;
    }
}
