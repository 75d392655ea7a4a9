/*
 * Room data-access contract for per-recipient delivery records of group messages, with one row for
 * each message and target JID. The delivery level only moves upward: updateDelivery changes a row
 * only when the new status is higher. The timestamp setters and the count of recipients still
 * below a level work with the same (message_id, message_to_jid) key.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus;

@Dao
public interface ScrambleGroupMessageStatusDao {

    /**
     * REPLACE overwrites any row with the same key, so inserting the recipient list again resets
     * delivery state and dates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertList(List<ScrambleGroupMessageStatus> messages);

    /**
     * The delivered < :status guard makes the level monotonic; for example, status 2 lifts a row
     * at 1 but leaves a row at 3, and the returned count is 0 when nothing rose.
     */
    @Query("UPDATE ScrambleGroupMessageStatus SET delivered = :status where delivered < :status AND message_id = :messageId AND message_to_jid = :messageToJid")
    int updateDelivery(String messageId, String messageToJid, int status);

    @Query("UPDATE ScrambleGroupMessageStatus set delivered_date = :deliveredDate WHERE message_id = :messageId AND message_to_jid = :messageToJid")
    void updateDeliveredTime(String messageId, String messageToJid, long deliveredDate);

    @Query("UPDATE ScrambleGroupMessageStatus set seen_date = :seenDate WHERE message_id = :messageId AND message_to_jid = :messageToJid")
    void updateSeenTime(String messageId, String messageToJid, long seenDate);

    @Query("DELETE FROM ScrambleGroupMessageStatus WHERE message_id = :messageId")
    int delete(String messageId);

    @Query("DELETE FROM ScrambleGroupMessageStatus")
    int deleteAll();

    @Query("SELECT * FROM ScrambleGroupMessageStatus where message_id = :messageId")
    LiveData<List<ScrambleGroupMessageStatus>> findByMessageId(String messageId);

    /**
     * Counts recipients of messageId still below status; a result of 0 means every recipient has
     * reached it.
     */
    @Query("SELECT count(id) FROM ScrambleGroupMessageStatus where delivered < :status AND message_id = :messageId")
    int countDeliveryStatusNotReachedSync(String messageId, int status);

}
