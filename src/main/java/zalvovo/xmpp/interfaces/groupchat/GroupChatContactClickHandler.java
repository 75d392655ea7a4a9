package zalvovo.xmpp.interfaces.groupchat;

/**
 * A group chat row showing a shared contact.
 */
public interface GroupChatContactClickHandler {
    void handleContactClick(String contactName, String contactNumber);
}
