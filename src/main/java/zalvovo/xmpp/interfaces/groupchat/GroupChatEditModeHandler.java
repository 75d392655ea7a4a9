package zalvovo.xmpp.interfaces.groupchat;

/**
 * A group chat row that shows or hides its selection box in edit mode.
 */
public interface GroupChatEditModeHandler {
    void onEditMessages(Boolean editMode);
}
