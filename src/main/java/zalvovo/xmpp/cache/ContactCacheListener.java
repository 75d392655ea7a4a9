package zalvovo.xmpp.cache;

/**
 * Told when a contact the cache was waiting for has been loaded.
 */
public interface ContactCacheListener {
    void onContactIdentified();
}
