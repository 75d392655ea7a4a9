/*
 * Smack packet extension that carries an object id and a message string as attributes of an empty
 * encrypt element in the jabber:encrypt namespace. toXML writes it onto outgoing stanzas, from
 * pulls it off a received Message, and Provider rebuilds it while a stanza is parsed.
 */
package zalvovo.xmpp.encryption;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class EncryptExtension implements ExtensionElement {

    public static final String ELEMENT = "encrypt";
    public static final String NAMESPACE = "jabber:encrypt";
    private static final String OBJECT_ID_ELEMENT = "objectId";
    private static final String MESSAGE_ELEMENT = "message";

    private final String objectId;
    private final String message;

    public String getObjectId() {
        return objectId;
    }

    public String getMessage() {
        return message;
    }

    public EncryptExtension(String objectId, String message) {
        this.objectId = objectId;
        this.message = message;
    }

    @Override
    public CharSequence toXML() {
        // Opens the element with the name and namespace from getElementName and getNamespace,
        // giving for example <encrypt xmlns='jabber:encrypt' objectId='…' message='…'/> after
        // closeEmptyElement.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(OBJECT_ID_ELEMENT, getObjectId());
        xml.attribute(MESSAGE_ELEMENT, getMessage());
        xml.closeEmptyElement();
        return xml;
    }

    public static EncryptExtension from(Message packet) {
        // Returns null when the message carries no such element.
        return (EncryptExtension) packet.getExtension(ELEMENT, NAMESPACE);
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

            // Attributes are read with an empty namespace; a missing attribute yields null.
            String objectId = parser.getAttributeValue("", OBJECT_ID_ELEMENT);
            String message = parser.getAttributeValue("", MESSAGE_ELEMENT);
            // Advances past the start tag; for the empty element written by toXML this reaches its
            // end tag.
            parser.next();

            // Build encrypt extension from the parsed data.
            return new EncryptExtension(objectId, message);
        }
    }
}
