/*
 * Shares a contact card in a message as a contact element in the jabber:contact namespace, with
 * name and phone text children. toXML serializes the two string fields, the nested Provider
 * rebuilds an instance from incoming XML, and from() returns it from a Message. The phone value is
 * carried as-is, with no normalization.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class ContactExtension implements ExtensionElement {

    public static final String ELEMENT = "contact";
    public static final String NAMESPACE = "jabber:contact";
    private static final String NAME_ELEMENT = "name";
    private static final String PHONE_ELEMENT = "phone";

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ContactExtension() {
    }

    public ContactExtension(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }


    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Writes <contact xmlns='jabber:contact'><name>…</name><phone>…</phone></contact>.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(NAME_ELEMENT, getName());
        xml.element(PHONE_ELEMENT, getPhone());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * The namespace is what separates this element from the contact element in the
     * jabber:contact:message namespace. Returns null if absent, and the cast relies on Provider
     * having built the element.
     */
    public static ContactExtension from(Message message) {
        return (ContactExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            ContactExtension contact = new ContactExtension();

            // Ends on the end tag at initialDepth; child end tags, one level deeper, do not stop
            // it. Child names are matched at any depth inside the element, and an unmatched child
            // is walked past.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case NAME_ELEMENT:
                            contact.setName(parser.nextText());
                            break;
                        case PHONE_ELEMENT:
                            contact.setPhone(parser.nextText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return contact;
        }
    }

}
