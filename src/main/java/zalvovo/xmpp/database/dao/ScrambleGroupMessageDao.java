/*
 * Room data-access contract for group chat messages stored in the ScrambleGroupMessage table. It
 * covers inserts that skip conflicting rows, deletes by group, id or age, and many single-column
 * updates keyed by message_id. Each update only touches rows whose message_id matches, so an
 * unknown id changes nothing. Read methods come in two forms: observable LiveData queries that
 * re-emit when the table changes, and synchronous variants that return a single value directly.
 * One query reads the ScrambleGroupContact table instead of the message table.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

@Dao
public interface ScrambleGroupMessageDao {

    /**
     * With IGNORE, a message whose key clashes with a stored row is silently dropped and the
     * stored row is kept as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ScrambleGroupMessage message);

    /**
     * Each element is handled by the same ignore rule, so a batch with some duplicates still
     * inserts the remaining rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<ScrambleGroupMessage> allMessages);

    /**
     * Room matches the row by primary key; REPLACE means a constraint clash during the update
     * deletes the other row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ScrambleGroupMessage message);

    @Delete
    void delete(ScrambleGroupMessage message);

    @Query("DELETE FROM ScrambleGroupMessage")
    void deleteAll();

    @Query("DELETE FROM ScrambleGroupMessage where group_jid = :groupJid")
    void deleteAllMessages(String groupJid);

    @Query("DELETE FROM ScrambleGroupMessage where message_id = :id")
    void deleteMessage(String id);

    /**
     * The comparison is strict, so a message whose created_at equals time is kept; time must use
     * the same unit as the stored created_at values.
     */
    @Query("DELETE FROM ScrambleGroupMessage where group_jid = :groupJid AND created_at < :time")
    void deleteMessages(String groupJid, long time);


    /**
     * Starred messages (is_starred = 1) are left out of this conversation list, and rows come
     * oldest first by created_at.
     */
    @Query("SELECT * from ScrambleGroupMessage where group_jid = (:groupJid) AND (from_jid = :jid or to_jid = :jid) AND is_starred = 0 ORDER BY created_at ASC")
    LiveData<List<ScrambleGroupMessage>> findChats(String groupJid, String jid);

    /**
     * Queries ScrambleGroupContact rather than the message table; when no contact has that
     * last_message_id, the result is null.
     */
    @Query("SELECT user_jid from ScrambleGroupContact where last_message_id = :lastMessageId LIMIT 1")
    String getUserJidFromLastMessageId(String lastMessageId);

    /**
     * "Last" means the highest auto id, i.e. the most recently inserted row, not the latest
     * created_at; it returns null when the pair has no messages.
     */
    @Query("SELECT * from ScrambleGroupMessage where group_jid = (:groupJid) AND (from_jid = :jid or to_jid = :jid) order by id DESC LIMIT 1")
    ScrambleGroupMessage findLastChatMessage(String groupJid, String jid);

    @Query("SELECT * from ScrambleGroupMessage where message_id = (:messageId) LIMIT 1")
    LiveData<ScrambleGroupMessage> findByMessageId(String messageId);

    /**
     * Same query as findByMessageId but it blocks the caller, so under Room's default settings it
     * must not run on the main thread.
     */
    @Query("SELECT * from ScrambleGroupMessage where message_id = (:messageId) LIMIT 1")
    ScrambleGroupMessage findByMessageIdSync(String messageId);

    @Query("SELECT * from ScrambleGroupMessage where group_jid = (:groupJid) AND message_id = (:messageId) LIMIT 1")
    LiveData<ScrambleGroupMessage> findByMessageGroupAndMessageId(String groupJid, String messageId);

    /**
     * Unlike findChats, there is no group filter here, so starred messages from every group
     * involving jid are returned, newest first.
     */
    @Query("SELECT * from ScrambleGroupMessage where is_starred = 1 AND (from_jid = :jid or to_jid = :jid) ORDER BY created_at DESC")
    LiveData<List<ScrambleGroupMessage>> findAllStarredChats(String jid);

    /**
     * Counts exactly the rows findAllStarredChats would return for the same jid.
     */
    @Query("SELECT count(id) from ScrambleGroupMessage where is_starred = 1 AND (from_jid = :jid or to_jid = :jid)")
    int findAllStarredChatsCount(String jid);

    @Query("SELECT * from ScrambleGroupMessage ORDER BY id ASC")
    LiveData<List<ScrambleGroupMessage>> getAll();

    /**
     * An empty mediaType array matches no rows.
     */
    @Query("SELECT * from ScrambleGroupMessage where (from_jid = :jid or to_jid = :jid) AND media_type IN (:mediaType) ORDER BY id ASC")
    LiveData<List<ScrambleGroupMessage>> findMediaChats(String jid, int[] mediaType);

    @Query("SELECT * from ScrambleGroupMessage where (from_jid = :jid or to_jid = :jid) AND media_type != 0 ORDER BY id ASC")
    LiveData<List<ScrambleGroupMessage>> findMediaChats(String jid);

    /**
     * statusList is a single int, so IN acts as plain equality; rows come newest first by id, and
     * at most limit rows are returned.
     */
    @Query("SELECT * from ScrambleGroupMessage where status IN (:statusList) AND media_type IN (:mediaType) ORDER BY id desc LIMIT :limit")
    LiveData<List<ScrambleGroupMessage>> findByUnsentMediaMessages(int statusList, int limit, int[] mediaType);

    @Query("SELECT * from ScrambleGroupMessage where to_jid = :jid AND status IN (:statusList) ORDER BY id desc LIMIT :limit")
    LiveData<List<ScrambleGroupMessage>> findByUnsentMessages(String jid, int statusList, int limit);

    /**
     * Sets the ack flag together with the status, and only for the copy addressed to jid inside
     * groupJid.
     */
    @Query("UPDATE ScrambleGroupMessage set status = :status, is_ack_sent = 1 where message_id = :messageId AND (to_jid = :jid) AND group_jid = :groupJid")
    void updateStatus(String messageId, int status, String jid, String groupJid);

    /**
     * Returns how many rows changed; the boolean is stored as 1 or 0, so the same call can both
     * star and unstar.
     */
    @Query("UPDATE ScrambleGroupMessage set is_starred = :status where message_id IN (:messageIds)")
    int updateStarredMessage(List<String> messageIds, boolean status);

    /**
     * Sets status regardless of its current value and returns the affected row count, which is 0
     * for an unknown id.
     */
    @Query("UPDATE ScrambleGroupMessage set status = :status where message_id = :messageId")
    int updateDelivery(String messageId, int status);

    @Query("UPDATE ScrambleGroupMessage set seen_date = :seenDate where message_id = :messageId")
    void updateSeenTime(String messageId, long seenDate);

    /**
     * Always sets the flag to 1 and records deletedType; updateIsDeletedMessage below is the only
     * update here that can clear the flag.
     */
    @Query("UPDATE ScrambleGroupMessage set is_deleted_message = 1, deleted_type = :deletedType where message_id = :message_id")
    void updateDeletedMessage(String message_id, int deletedType);

    @Query("UPDATE ScrambleGroupMessage set is_deleted_message = :isDeletedMessage where message_id = :message_id")
    void updateIsDeletedMessage(String message_id, boolean isDeletedMessage);

    @Query("UPDATE ScrambleGroupMessage set protocol_contact_phone = :contactPhone where message_id = :message_id")
    void updateContactPhone(String message_id, String contactPhone);

    @Query("UPDATE ScrambleGroupMessage set protocol_contact_name = :contactName where message_id = :message_id")
    void updateContactName(String message_id, String contactName);

    @Query("UPDATE ScrambleGroupMessage set removed_text = :removedText where message_id = :message_id")
    void updateRemovedMessage(String message_id, String removedText);

    @Query("UPDATE ScrambleGroupMessage set decrypted_message_body = :message_text where message_id = :message_id")
    void updateDecryptedMessageBody(String message_id, String message_text);

    @Query("UPDATE ScrambleGroupMessage set media_path = :path where message_id = :message_id")
    void updateMediaPath(String message_id, String path);

    @Query("UPDATE ScrambleGroupMessage set doc_type = :docType where message_id = :messageId")
    void updateDocType(String messageId, String docType);

    /**
     * The body and the edited flag change in one statement, so readers never see one without the
     * other.
     */
    @Query("UPDATE ScrambleGroupMessage set message_body = :messageBody, is_message_edited = :isEdited where message_id = :messageId")
    void updateMessageBody(String messageId, String messageBody, boolean isEdited);

    @Query("UPDATE ScrambleGroupMessage set media_thumb_path = :path where message_id = :message_id")
    void updateMediaThumbPath(String message_id, String path);
    @Query("UPDATE ScrambleGroupMessage set lat = :lat where message_id = :message_id")
    void updateLat(String message_id, String lat);
    @Query("UPDATE ScrambleGroupMessage set lng = :lng where message_id = :message_id")
    void updateLng(String message_id, String lng);
    @Query("UPDATE ScrambleGroupMessage set loc_address = :address where message_id = :message_id")
    void updateLocAddress(String message_id, String address);

    /**
     * Status and media_wa_type are written together in a single statement.
     */
    @Query("UPDATE ScrambleGroupMessage set media_status = :status, media_wa_type = :type where message_id = :message_id")
    void updateMediaStatus(String message_id, int status, String type);

    @Query("UPDATE ScrambleGroupMessage set file_size = :fileSize where message_id = :messageId")
    void updateFileSize(String messageId, String fileSize);

    @Query("UPDATE ScrambleGroupMessage set delivered_date = :deliveredDate where message_id = :messageId")
    void updateDeliveredTime(String messageId, long deliveredDate);

    /**
     * Counts unread messages across all groups; deleted chooses whether the deleted or the
     * non-deleted rows are counted.
     */
    @Query("SELECT count(id) from ScrambleGroupMessage where is_read = 0 AND is_deleted_message = :deleted")
    int getUnreadCount(boolean deleted);

    @Query("UPDATE ScrambleGroupMessage SET is_deleted_message = :isDeletedMessage WHERE message_id IN (:messageIds)")
    void markAsDeleted(List<String> messageIds, boolean isDeletedMessage);
}
