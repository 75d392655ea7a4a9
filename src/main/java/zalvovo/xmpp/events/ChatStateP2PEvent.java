/*
 * Immutable event that pairs the sender of a one-to-one chat state with that state; listeners read
 * the state through the ChatStateEvent interface.
 */
package zalvovo.xmpp.events;

import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * A chat state from a one-to-one chat partner.
 */
public class ChatStateP2PEvent implements ChatStateEvent {
    private final String from;
    private final ChatState chatState;

    public ChatStateP2PEvent(String from, ChatState chatState) {
        this.from = from;
        this.chatState = chatState;
    }

    @Override
    public ChatState getChatState() {
        return chatState;
    }
}
