package zalvovo.xmpp.core;

/**
 * Told when a chat partner starts or stops typing. For group chats userJid names the member who
 * types; for one-to-one chats it is null.
 */
public interface ComposingListener {
    void composing(String from, String userJid, boolean isComposing);
}
