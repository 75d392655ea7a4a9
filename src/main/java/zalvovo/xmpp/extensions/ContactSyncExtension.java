/*
 * Marks a message with an empty contact element in the jabber:contact:message namespace, carrying
 * no data of its own. It uses the same element name as ContactExtension, so only the namespace
 * tells the two apart when from() looks it up on a Message.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class ContactSyncExtension implements ExtensionElement {

    public static final String ELEMENT = "contact";
    public static final String NAMESPACE = "jabber:contact:message";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Writes <contact xmlns='jabber:contact:message'></contact>, an open and a close tag with
        // nothing between.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Null when the message lacks this exact name and namespace pair.
     */
    public static ContactSyncExtension from(Message message) {
        return (ContactSyncExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            // Nothing is read from the start tag either, so every parsed instance is identical.
            ContactSyncExtension contact = new ContactSyncExtension();

            // The element has no content to read; skip to its end tag
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return contact;
        }
    }

}
