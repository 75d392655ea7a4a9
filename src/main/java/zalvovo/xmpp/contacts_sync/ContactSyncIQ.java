/*
 * IQ in the jabber:iq:contact namespace with a query element. When sent, it wraps the contacts
 * string in a single contacts child element. When received, ContactSyncProvider fills
 * syncedContacts with the parsed items.
 */
package zalvovo.xmpp.contacts_sync;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

import zalvovo.xmpp.models.Contacts;

public class ContactSyncIQ extends IQ {
    static final String CONTACT = "contacts";
    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "jabber:iq:contact";

    private String contacts;

    public ArrayList<Contacts> syncedContacts;

    public ContactSyncIQ() {
        super(ELEMENT, NAMESPACE);
        syncedContacts = new ArrayList<>();
    }

    public ContactSyncIQ(String contacts) {
        super(ELEMENT, NAMESPACE);
        this.syncedContacts = new ArrayList<>();
        setContacts(contacts);
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the opening query tag so the contacts element is written as its child.
        xml.rightAngleBracket();
        xml.element(CONTACT, getContacts());
        return xml;
    }
}
