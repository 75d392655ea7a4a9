/*
 * Callback that gives the message id of a sent story reply, or reports failure.
 */
package zalvovo.xmpp.interfaces;

public interface StoryReplySendListener {
    void onSuccess(String messageId);
    void onFailure();
}
