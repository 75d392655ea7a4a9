package zalvovo.xmpp.events;

import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * A chat state from a group member: room is the group's bare JID, fromUserJid the member's bare JID
 * (the resource of the room message).
 */
public class ChatStateGroupEvent implements ChatStateEvent {
    private final String room;
    private final String fromUserJid;
    private final String subject;
    private final ChatState chatState;

    public ChatStateGroupEvent(String room, String fromUserJid, String subject, ChatState chatState) {
        this.room = room;
        this.fromUserJid = fromUserJid;
        this.subject = subject;
        this.chatState = chatState;
    }

    public String getFromUserJid() {
        return fromUserJid;
    }

    @Override
    public ChatState getChatState() {
        return chatState;
    }
}
