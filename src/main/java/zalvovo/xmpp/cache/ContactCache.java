/*
 * Resolves JIDs to ScrambleContact records through an in-memory LRU cache backed by the
 * application's contact DAO. On a miss, get answers at once with a shared empty placeholder and
 * starts a one-shot LiveData query. When that query delivers, the found contact, or the
 * placeholder if none exists, is cached and the registered listener is told, so callers can ask
 * again. The two-argument lookup instead hands the result straight to the caller's holder.
 */
package zalvovo.xmpp.cache;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.utils.StringHelper;

public class ContactCache {

    private static final String TAG = ContactCache.class.getSimpleName();

    private LruCache<String, ScrambleContact> mContactCache;
    private ScrambleContact EMPTY_CONTACT;


    private ContactCacheListener contactCacheListener;

    public ContactCache() {
        // android.util.LruCache counts entries unless sizeOf is overridden, so this caps the cache
        // at 16,384 contacts.
        mContactCache = new LruCache<>(1024 * 16);
        // One shared instance stands for every unknown or empty JID, so any change made to it
        // would show for all of them.
        EMPTY_CONTACT = new ScrambleContact();
    }

    public ContactCacheListener getContactCacheListener() {
        return contactCacheListener;
    }

    public void setContactCacheListener(ContactCacheListener contactCacheListener) {
        this.contactCacheListener = contactCacheListener;
    }

    public void put(String jid, ScrambleContact contact) {
        // The key here is the jid exactly as passed, as in get and lookupContact.
        mContactCache.put(jid, contact);
    }

    public ScrambleContact get(String jid) {
        ScrambleContact contact = mContactCache.get(jid);
        if (contact == null) {
            // Each miss starts its own query until one completes, because nothing is cached for
            // the JID in the meantime.
            lookupContact(jid);
            return EMPTY_CONTACT;
        }
        return contact;
    }

    public void lookupContact(String jid) {
        // The DAO is queried with the domain removed from the JID, while the result is cached
        // under the full JID.
        final LiveData<ScrambleContact> liveContact = ScrambleApplication.getInstance()
                .getDatabase().scrambleContactDao().findByUid(StringHelper.removeDomain(jid));
        // LiveData requires observeForever to be called on the main thread.
        liveContact.observeForever(new Observer<ScrambleContact>() {
            @Override
            public void onChanged(ScrambleContact contact) {
                // Removing the observer on the first value makes the lookup one-shot, so later
                // database changes do not refresh the cache.
                liveContact.removeObserver(this);
                if (contact != null) {
                    mContactCache.put(jid, contact);
                } else {
                    // Caching the placeholder for a missing contact keeps later gets from querying
                    // the database again.
                    mContactCache.put(jid, EMPTY_CONTACT);
                }
                if (getContactCacheListener() != null) {
                    getContactCacheListener().onContactIdentified();
                }
            }
        });
    }

    public void lookupContact(String jid, ContactHolder contactHolder) {
        // A null or empty JID is answered with the placeholder without touching the cache or
        // database.
        if (TextUtils.isEmpty(jid)) {
            contactHolder.onContactIdentified(EMPTY_CONTACT);
            return;
        }
        ScrambleContact cachedContact = mContactCache.get(jid);
        if (cachedContact != null) {
            contactHolder.onContactIdentified(cachedContact);
            return;
        }

        final LiveData<ScrambleContact> liveContact = ScrambleApplication.getInstance()
                .getDatabase().scrambleContactDao().findByUid(StringHelper.removeDomain(jid));
        liveContact.observeForever(new Observer<ScrambleContact>() {
            @Override
            public void onChanged(ScrambleContact contact) {
                liveContact.removeObserver(this);
                if (contact != null) {
                    mContactCache.put(jid, contact);
                    contactHolder.onContactIdentified(contact);
                } else {
                    mContactCache.put(jid, EMPTY_CONTACT);
                    contactHolder.onContactIdentified(EMPTY_CONTACT);
                }
            }
        });
    }
}
