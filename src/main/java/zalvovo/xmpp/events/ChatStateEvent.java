package zalvovo.xmpp.events;

import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * A chat state received from a one-to-one or group chat.
 */
public interface ChatStateEvent {
    ChatState getChatState();
}
