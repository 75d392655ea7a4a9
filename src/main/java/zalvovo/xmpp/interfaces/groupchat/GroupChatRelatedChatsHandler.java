package zalvovo.xmpp.interfaces.groupchat;

/**
 * A group chat row laid out by its neighbours: whether they come from the same sender.
 */
public interface GroupChatRelatedChatsHandler {
    void handleRelated(Boolean isStart, Boolean isSameSender, Boolean isEnd);
}
