package zalvovo.xmpp.interfaces;

import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * Receives the contact that a JID lookup in the contact cache found.
 */
public interface ContactHolder {
    void onContactIdentified(ScrambleContact contact);
}
