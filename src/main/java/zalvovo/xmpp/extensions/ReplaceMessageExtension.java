package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Correction marker naming the replaced message only through its id attribute, on an empty
 * element.
 */
public class ReplaceMessageExtension implements ExtensionElement {

    public static final String ELEMENT = "replace";
    public static final String NAMESPACE = "urn:xmpp:message-correct:0";
    private static final String MESSAGE_ID_ATTRIBUTE = "id";
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReplaceMessageExtension(String id) {
        this.id = id;
    }

    public ReplaceMessageExtension() {
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // With no rightAngleBracket call, id stays on the start tag and closeEmptyElement makes
        // the element self-closing.
        xml.attribute(MESSAGE_ID_ATTRIBUTE, this.getId());
        xml.closeEmptyElement();
        return xml;
    }

    public static ReplaceMessageExtension from(Message packet) {
        // Returns null when the message has no replace extension.
        return (ReplaceMessageExtension) packet.getExtension(ELEMENT, NAMESPACE);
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
            ReplaceMessageExtension extension = new ReplaceMessageExtension();
            // The parser stands on the element's start tag on entry, where the attributes are read.
            extension.setId(parser.getAttributeValue("", MESSAGE_ID_ATTRIBUTE));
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
