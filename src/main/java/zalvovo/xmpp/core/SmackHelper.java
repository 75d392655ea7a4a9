package zalvovo.xmpp.core;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;

public class SmackHelper {

    /**
     * Returns the message's stanza id, giving it a new one first when it has none.
     */
    public static String assignMessageId(Message message) {
        if (message.getStanzaId() == null) {
            message.setStanzaId(StanzaIdUtil.newStanzaId());
        }
        return message.getStanzaId();
    }
}
