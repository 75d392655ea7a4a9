/*
 * Receives status message updates, and story URL updates with a size and an XMPP id.
 */
package zalvovo.xmpp.interfaces;

public interface StatusListener {
    void onStatusUpdate(String message);
    void onStoryUrlUpdate(String updatedStatus,int size,String xmppId);
}
