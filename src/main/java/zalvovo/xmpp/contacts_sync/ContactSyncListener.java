/*
 * Callback that receives the list of contacts produced by a contact sync.
 */
package zalvovo.xmpp.contacts_sync;

import java.util.List;

import zalvovo.xmpp.models.Contacts;

public interface ContactSyncListener {
    void contactSynced(List<Contacts> contacts);
}
