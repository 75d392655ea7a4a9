/*
 * Builds an IQ whose child is an empty query element in the jabber:iq:recent:chats namespace; the
 * child builder only closes the opening tag, so no content is written inside it.
 */
package zalvovo.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

public class RecentChatsIQ extends IQ {
    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "jabber:iq:recent:chats";

    public RecentChatsIQ() {
        super(ELEMENT, NAMESPACE);
    }

    public RecentChatsIQ(String data) {
        super(ELEMENT, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder iqChildElementBuilder) {
        iqChildElementBuilder.rightAngleBracket();
        return iqChildElementBuilder;
    }
}
