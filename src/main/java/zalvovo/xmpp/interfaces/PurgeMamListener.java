/*
 * Callback with success and failure outcomes for a MAM purge.
 */
package zalvovo.xmpp.interfaces;

public interface PurgeMamListener {
    void onSuccess();
    void onFailure();
}
