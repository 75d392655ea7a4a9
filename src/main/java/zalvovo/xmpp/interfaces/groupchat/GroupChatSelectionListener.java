package zalvovo.xmpp.interfaces.groupchat;

/**
 * A group chat row that shows whether it is selected.
 */
public interface GroupChatSelectionListener {
    void onSelectionChange(Boolean isSelected);
}
