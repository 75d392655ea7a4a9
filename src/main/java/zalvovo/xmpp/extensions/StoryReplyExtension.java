/*
 * Ties a reply to a story by id. Both the story id and the reply text travel as attributes of a
 * self-closing <story-reply> element, written by toXML and read back by the nested Provider.
 * from() fetches the result from a Message. Because the reply text is an attribute value, it is
 * carried as a plain string with no child elements.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class StoryReplyExtension implements ExtensionElement {

    public static final String ELEMENT = "story-reply";
    public static final String NAMESPACE = "jabber:story-reply";
    private static final String STORY_ID_ATTRIBUTE = "id";
    private static final String REPLY_MESSAGE_ATTRIBUTE = "replyMessage";
    private String id;
    private String replyMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public StoryReplyExtension(String id, String replyMessage) {
        this.id = id;
        this.replyMessage = replyMessage;
    }

    public StoryReplyExtension() {
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // Writes id then replyMessage as attributes and ends with />; no content follows.
        xml.attribute(STORY_ID_ATTRIBUTE, this.getId());
        xml.attribute(REPLY_MESSAGE_ATTRIBUTE, this.getReplyMessage());
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * Null when the message has no <story-reply> in this namespace; the cast relies on the
     * Provider below being the one registered for it.
     */
    public static StoryReplyExtension from(Message packet) {
        return (StoryReplyExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            StoryReplyExtension extension = new StoryReplyExtension();
            // The parser stands on the element's start tag on entry, where the attributes are read.
            extension.setId(parser.getAttributeValue("", STORY_ID_ATTRIBUTE));
            extension.setReplyMessage(parser.getAttributeValue("", REPLY_MESSAGE_ATTRIBUTE));
            // Runs to the end tag at the starting depth so the parser is left on </story-reply>. A
            // missing attribute leaves id or replyMessage null.
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
            }
            return extension;
        }
    }
}
