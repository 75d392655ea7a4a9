/*
 * Announces a user's new phone number in a message as an empty changeNumber element in the
 * jabber:change:number namespace, with new_number, new_country_code and user_jid as attributes
 * rather than child elements. toXML writes the three attributes and closes the element, and the
 * nested Provider reads the same attributes from the start tag. from() then retrieves the parsed
 * instance from a Message. All three values are plain strings.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class ChangePhoneNumberExtension implements ExtensionElement {

    public static final String ELEMENT = "changeNumber";
    public static final String NAMESPACE = "jabber:change:number";

    private static final String NEW_NUMBER_ATTRIBUTE = "new_number";
    private static final String NEW_COUNTRY_CODE_ATTRIBUTE = "new_country_code";
    private static final String USER_JID_ATTRIBUTE = "user_jid";

    private String newNumber;
    private String newCountryCode;
    private String userJid;

    public ChangePhoneNumberExtension() {
    }

    public ChangePhoneNumberExtension(String newNumber, String newCountryCode, String userJid) {
        this.newNumber = newNumber;
        this.newCountryCode = newCountryCode;
        this.userJid = userJid;
    }

    public String getNewNumber() {
        return newNumber;
    }

    public void setNewNumber(String newNumber) {
        this.newNumber = newNumber;
    }

    public String getNewCountryCode() {
        return newCountryCode;
    }

    public void setNewCountryCode(String newCountryCode) {
        this.newCountryCode = newCountryCode;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Output has the form <changeNumber xmlns='jabber:change:number' new_country_code='…'
        // new_number='…' user_jid='…'/>; closeEmptyElement ends it with /> because there is no
        // content.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(NEW_COUNTRY_CODE_ATTRIBUTE, getNewCountryCode());
        xml.attribute(NEW_NUMBER_ATTRIBUTE, getNewNumber());
        xml.attribute(USER_JID_ATTRIBUTE, getUserJid());
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Null when no such element is present; the cast relies on Provider having parsed it.
     */
    public static ChangePhoneNumberExtension from(Message message) {
        return (ChangePhoneNumberExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            // Attributes must be read before the loop below moves the parser off the start tag.
            // getAttributeValue with an empty namespace matches the unprefixed attributes that
            // toXML writes, and returns null for any that are missing.
            ChangePhoneNumberExtension changeNumber = new ChangePhoneNumberExtension();

            // The parser stands on the element's start tag on entry, where the attributes are read.
            changeNumber.setNewCountryCode(parser.getAttributeValue(
                    "",
                    NEW_COUNTRY_CODE_ATTRIBUTE
            ));
            changeNumber.setNewNumber(parser.getAttributeValue(
                    "",
                    NEW_NUMBER_ATTRIBUTE
            ));
            changeNumber.setUserJid(parser.getAttributeValue(
                    "",
                    USER_JID_ATTRIBUTE
            ));
            // Drains to the element's end tag. For the self-closing form toXML produces, the first
            // next() is already that end tag, at the same depth as the start tag, and the loop
            // exits at once; any children are ignored.
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return changeNumber;
        }
    }

}
