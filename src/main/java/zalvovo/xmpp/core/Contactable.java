/*
 * Read-only view of one chat entry, a person or a group, with its ids, display details, latest
 * message summary and unread count.
 */
package zalvovo.xmpp.core;

import java.util.Date;

public interface Contactable {
    long getId();
    String getJid();
    String getUid();
    String getName();
    String getPhoneNumber();
    String getAvatarUrl();
    boolean isGroup();
    int getMessageType();
    String getLastMessage();
    String getLastMessageId();
    Date getMessageDate();
    int getMsgStatus();
    boolean isMine();
    int getUnreadCount();
}
