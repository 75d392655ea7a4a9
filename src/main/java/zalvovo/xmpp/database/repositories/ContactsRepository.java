/*
 * Singleton repository that hands contact queries to the data source passed in on the first
 * getInstance call; it adds no caching and only forwards getScrambleContacts.
 */
package zalvovo.xmpp.database.repositories;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.datasources.ContactsDataSource;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class ContactsRepository implements ContactsDataSource {

    private static final Object LOCK = new Object();
    private static ContactsRepository sInstance;
    private ContactsDataSource mContactsLocalDataSource;
    private boolean mInitialized = false;

    private ContactsRepository(ContactsDataSource mContactsLocalDataSource) {
        this.mContactsLocalDataSource = mContactsLocalDataSource;
    }

    /**
     * Only the first call's argument is used; later calls return the same instance and ignore the
     * data source they pass.
     */
    public synchronized static ContactsRepository getInstance(ContactsDataSource mContactsLocalDataSource) {
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new ContactsRepository(mContactsLocalDataSource);
            }
        }
        return sInstance;
    }

    @Override
    public LiveData<PagedList<ScrambleContact>> getScrambleContacts() {
        return mContactsLocalDataSource.getScrambleContacts();
    }
}
