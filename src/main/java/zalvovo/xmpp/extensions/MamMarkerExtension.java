/*
 * Carries chat-marker data (a message id plus delivered and displayed values) as attributes on an
 * <x> element in a marker namespace. toXML writes the attributes, the nested Provider reads them
 * back, and from() fetches the result from a Message. The element carries nothing as child
 * content, and the Provider skips over any content that arrives.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class MamMarkerExtension implements ExtensionElement {

    public static final String ELEMENT = "x";
    public static final String NAMESPACE = "urn:temp:xmpp:chat-markers:0";
    private static final String DELIVERED_ELEMENT = "delivered";
    private static final String DISPLAYED_ELEMENT = "displayed";
    private static final String MESSAGE_ELEMENT = "message_id";
    private String messageId;
    private String delivered;
    private String displayed;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDelivered() {
        return delivered;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public String getDisplayed() {
        return displayed;
    }

    public void setDisplayed(String displayed) {
        this.displayed = displayed;
    }

    @Override
    public CharSequence toXML() {
        // Puts the three values on the start tag, closes the start tag and then adds </x>. The
        // result is an element with a separate end tag rather than a self-closing one.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(MESSAGE_ELEMENT, this.getMessageId());
        xml.attribute(DELIVERED_ELEMENT, this.getDelivered());
        xml.attribute(DISPLAYED_ELEMENT, this.getDisplayed());
        xml.rightAngleBracket();
        xml.closeElement(ELEMENT);
        return xml;
    }

    /**
     * Null when the message has no <x> in this namespace; the cast relies on the Provider below
     * being the one registered for this pair.
     */
    public static MamMarkerExtension from(Message packet) {
        return (MamMarkerExtension) packet.getExtension(ELEMENT, NAMESPACE);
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
            MamMarkerExtension extension = new MamMarkerExtension();
            // The parser stands on the element's start tag on entry, where the attributes are read.
            extension.setMessageId(parser.getAttributeValue("", MESSAGE_ELEMENT));
            extension.setDelivered(parser.getAttributeValue("", DELIVERED_ELEMENT));
            extension.setDisplayed(parser.getAttributeValue("", DISPLAYED_ELEMENT));
            // Advances to the closing tag at the starting depth so the parser stands on </x> on
            // return; nested content is passed over unread. An attribute missing from the start
            // tag leaves its field null.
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
