/*
 * Declares the storage operations for ScrambleGroup records, most of them keyed by group jid. They
 * cover inserts, whole-record updates and updates of single fields such as name, subject, avatar,
 * unread count, product details and last message. They also cover deletions and lookups, returned
 * either as LiveData or as plain values.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;

public interface ScrambleGroupDao {

    void insert(ScrambleGroup group);

    void insertAll(List<ScrambleGroup> group);

    void update(ScrambleGroup groups);

    void updateGroupName(String jid, String name);

    void clearLastMessage(String jid);

    /**
     * clearLastMessage has three overloads: jid alone, jid with a long, and jid with a String. A
     * call picks among them by the type of its second argument.
     */
    void clearLastMessage(String jid, long nullString);

    void updateProductDetails(String groupJid, boolean groupProduct, String productId,
                              String productTitle, String productPrice, String productImage, String productDescription, String groupProductCurrency);

    void delete(ScrambleGroup group);

    void deleteAll();

    void updateUnreadCount(String jid, int newCount);

    void updateGroupAvatarUrl(String jid, String avatarUrl);

    void resetUnreadCount(String jid);

    List<ScrambleGroup> getFirstTenGroupsByDate();

    int deleteByJids(List<String> jids);

    LiveData<List<ScrambleGroup>> findByJids(List<String> jids);

    LiveData<List<ScrambleGroup>> findNotByJids(List<String> jids);

    LiveData<List<ScrambleGroup>> getAll();

    /**
     * Returns ScrambleGroup records rather than a number, so any count has to be derived from the
     * list.
     */
    List<ScrambleGroup> getUnreadCount();

    LiveData<List<ScrambleGroup>> getAllChattedGroups(long date);

    LiveData<List<ScrambleGroup>> getAllGroupsByDate();

    LiveData<ScrambleGroup> findByJid(String jid);

    ScrambleGroup findGroupByJid(String jid);

    ScrambleGroup findGroupByProductId(String productId);

    void updateDecryptedMessageBody(String jid, String body);

    void updateLastMessage(String jid, String name, String body, int messageType, long timestamp, boolean outgoing, int unreadCount);

    void updateLastMessage(String jid, int unreadCount);

    void updateLastMessageById(String jid, String id);

    void clearLastMessage(String jid, String nullString);

    void updateGroupSubject(String jid, String subject);
}
