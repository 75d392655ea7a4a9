/*
 * Carries a quoted earlier message, as its id and its text, in a <quote> element with two child
 * text elements. toXML writes it, the nested Provider reads it back, and from() fetches it from a
 * Message. Both values travel as element text rather than as attributes.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class QuoteExtension implements ExtensionElement {

    public static final String ELEMENT = "quote";
    public static final String NAMESPACE = "jabber:quote";
    private static final String MESSAGE_ID_ELEMENT = "quotedMessageId";
    private static final String MESSAGE_ELEMENT = "quotedMessage";
    private String quotedMessageId;
    private String quotedMessage;

    public String getQuotedMessageId() {
        return quotedMessageId;
    }

    public void setQuotedMessageId(String quotedMessageId) {
        this.quotedMessageId = quotedMessageId;
    }

    public String getQuotedMessage() {
        return quotedMessage;
    }

    public void setQuotedMessage(String quotedMessage) {
        this.quotedMessage = quotedMessage;
    }

    public QuoteExtension() {
    }

    public QuoteExtension(String quotedMessageId, String quotedMessage) {
        this.quotedMessageId = quotedMessageId;
        this.quotedMessage = quotedMessage;
    }

    @Override
    public CharSequence toXML() {
        // Opens <quote>, writes quotedMessageId then quotedMessage as children, and closes with
        // </quote>; both children are written every time.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(MESSAGE_ID_ELEMENT, this.getQuotedMessageId());
        xml.element(MESSAGE_ELEMENT, this.getQuotedMessage());
        xml.closeElement(ELEMENT);
        return xml;
    }

    /**
     * Null when the message carries no <quote> in this namespace; the cast relies on the Provider
     * below being registered for this pair.
     */
    public static QuoteExtension from(Message packet) {
        return (QuoteExtension) packet.getExtension(ELEMENT, NAMESPACE);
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
            QuoteExtension extension = new QuoteExtension();
            // Runs until the end tag at the starting depth, which is </quote>. nextText stops on
            // the child's own end tag one level deeper, so it does not end the loop. A repeated
            // child overwrites the earlier value and unknown children are skipped. Example:
            // <quote><quotedMessage>hi</quotedMessage></quote> leaves quotedMessageId null and
            // quotedMessage "hi".
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case MESSAGE_ID_ELEMENT: {
                            extension.setQuotedMessageId(parser.nextText());
                            break;
                        }
                        case MESSAGE_ELEMENT:
                            extension.setQuotedMessage(parser.nextText());
                            break;
                        default:
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
            }
            return extension;
        }
    }
}
