/*
 * Callback reporting whether a last-seen update succeeded or failed.
 */
package zalvovo.xmpp.interfaces;

public interface LastSeenUpdateListener {
    void onSuccess();
    void onFailure();
}
