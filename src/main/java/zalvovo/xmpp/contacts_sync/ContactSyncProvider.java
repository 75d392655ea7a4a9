/*
 * Parses an incoming contact-sync IQ into a ContactSyncIQ. parse walks the events under the query
 * element and hands each item start tag to parseItem, which reads field/value pairs into one
 * Contacts object. Both loops stop at the end tag whose depth equals the depth they started from.
 */
package zalvovo.xmpp.contacts_sync;

import java.io.IOException;
import java.text.ParseException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zalvovo.xmpp.models.Contacts;

public class ContactSyncProvider extends IQProvider<ContactSyncIQ> {

    @Override
    public ContactSyncIQ parse(XmlPullParser parser, int initialDepth) throws SmackException, XmlPullParserException,
            IOException, ParseException {
        ContactSyncIQ syncIQ = new ContactSyncIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            String elementName = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                switch (elementName) {
                    case "item":
                        syncIQ.syncedContacts.add(parseItem(parser));
                        break;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the end tag back at initialDepth, which closes the element being parsed,
                // stops the loop; deeper end tags are passed over.
                if (parser.getDepth() == initialDepth) {
                    done = true;
                }
            }
        }

        return syncIQ;
    }

    private Contacts parseItem(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        boolean done = false;
        // Records the item element's own depth, so this loop ends at the item's closing tag and
        // parse can continue with the next sibling.
        int initialDepth = parser.getDepth();

        String fieldName = "";
        Contacts contact = new Contacts();

        while (!done) {
            int eventType = parser.next();
            String elementName = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                switch (elementName) {
                    case "field":
                        // Remembers the field's var attribute, and the next value element is
                        // assigned by that name. For example, field var="full_name" followed by a
                        // value of Ann sets full_name to Ann.
                        fieldName = parser.getAttributeValue("", "var");
                        break;
                    case "value":
                        // A value under an unrecognized field name is not read; its text event
                        // falls through the loop unused.
                        switch (fieldName) {
                            case "username":
                                // nextText consumes the text and stops on the value end tag, which
                                // is deeper than initialDepth, so the item loop keeps going.
                                contact.setUsername(parser.nextText());
                                break;
                            case "avatar":
                                contact.setAvatar(parser.nextText());
                                break;
                            case "full_name":
                                contact.setFull_name(parser.nextText());
                                break;
                            case "phone_number":
                                contact.setPhone_number(parser.nextText());
                                break;
                            case "country_code":
                                contact.setCountry_code(parser.nextText());
                                break;
                        }
                        break;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == initialDepth) {
                    done = true;
                }
            }
        }
        return contact;
    }
}
