/*
 * Keeps the in-process state behind chat notifications: a queue of ChatNotification objects, the
 * set of chat ids they came from, a per-key list of messages and a per-key Notification.Builder.
 * add feeds the queue and the id set, while addMessages and addNotifications fill the two maps.
 * removeChatId purges one chat from all four stores and cancels the chat and summary notifications
 * once the queue is empty. getSummary turns the two counts into text, and one shared instance is
 * created by the first getInstance call.
 */
package zalvovo.xmpp.core;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.models.ChatNotification;

public class NotificationsSingleton {
    private static NotificationsSingleton instance = null;
    private Queue queue;
    /**
     * Holds the distinct chat ids of queued notifications, so getNumChats counts chats rather than
     * messages.
     */
    private HashSet<String> chatIds;
    private static int QUEUE_SIZE = 6;

    private Context context;

    private HashMap<String, ArrayList<ChatNotification>> chatMessages;
    private HashMap<String, Notification.Builder> chatNotifications;

    private NotificationsSingleton(Context context) {
        this.context = context;
        queue = new LinkedList();
        chatIds = new HashSet<>();

        chatMessages = new HashMap<>();
        chatNotifications = new HashMap<>();
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static NotificationsSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationsSingleton(context);
        }

        return instance;
    }

    /**
     * Null is ignored; every non-null notification is queued, while its chat id is stored once
     * however many messages that chat brings.
     */
    public void add(ChatNotification chatNotification) {
        if (chatNotification != null) {
            if (!chatIds.contains(chatNotification.getChatId())) {
                chatIds.add(chatNotification.getChatId());
            }
            queue.add(chatNotification);
        }
    }

    /**
     * Appends to the list for the key, creating and storing a new list when the key is absent.
     */
    public void addMessages(String key, ChatNotification notification) {

        if (chatMessages.containsKey(key)) {
            ArrayList<ChatNotification> group = chatMessages.get(key);
            if (group != null) {
                group.add(notification);
            } else {
                ArrayList<ChatNotification> messageList = new ArrayList<>();
                messageList.add(notification);

            }
        } else {
            ArrayList<ChatNotification> group = new ArrayList<>();
            group.add(notification);
            chatMessages.put(key, group);
        }
    }

    /**
     * The first builder stored for a key wins; later builders for that key are dropped until
     * removeChatNotifications clears it.
     */
    public void addNotifications(String key, Notification.Builder builder) {
        if (!chatNotifications.containsKey(key)) {
            chatNotifications.put(key, builder);
        }
    }

    public HashMap<String, Notification.Builder> getChatNotifications() {
        return chatNotifications;
    }

    public HashMap<String, ArrayList<ChatNotification>> getChatMessages() {
        return chatMessages;
    }

    public void removeChatNotifications(String key) {
        if (chatNotifications.containsKey(key)) {
            chatNotifications.remove(key);
        }
    }

    public void removeChatId(String chatId) {

        if (chatIds.contains(chatId)) {
            chatIds.remove(chatId);
        }

        removeChatNotifications(chatId);

        // Matches are gathered first and removed afterwards, because removing from the queue while
        // iterating over it would break the iteration.
        if (queue != null && queue.size() > 0) {
            List removeItems = new ArrayList();
            for (Object item: queue) {
                if (item != null && item instanceof ChatNotification) {
                    ChatNotification notification = (ChatNotification) item;
                    if (notification.getChatId().equals(chatId))
                        removeItems.add(notification);
                }
            }

           if (removeItems.size() > 0)
              queue.removeAll(removeItems);
        }

        if (chatMessages != null && chatMessages.size() > 0) {
            if (chatMessages.containsKey(chatId)) {
                chatMessages.remove(chatId);
            }
        }

        // Both the chat and the summary notifications are cancelled only when no notification from
        // any chat is left.
        if (queue != null && queue.size() == 0) {
            MessageNotifier.cancelChatNotification(ScrambleApplication.getInstance());
            MessageNotifier.cancelChatSummaryNotification(ScrambleApplication.getInstance());
        }
    }

    /**
     * For example, three queued notifications from two chats give "3 messages from 2 chats"; a
     * count of one uses the singular word.
     */
    public String getSummary() {
        String msg = (queue.size() == 1) ? "message" : "messages";
        String chat = (chatIds.size() == 1) ? "chat" : "chats";
        return String.valueOf(queue.size()) + " " + msg + " from " + String.valueOf(chatIds.size()) + " " + chat;
    }

    /**
     * Only the queue and the chat ids are emptied; message lists and builders stay.
     */
    public void clear() {
        chatIds.clear();
        queue.clear();
    }

    public HashSet<String> getChatIds() {
        return chatIds;
    }

    public Queue getQueue() {
        return queue;
    }

    public int getNumChats() {
        return chatIds.size();
    }
}
