/*
 * Stores and reads ScrambleMessage rows in one SQLite table through Room. Whole entities go in and
 * out through three entity adapters, single-purpose UPDATE and DELETE statements change one or a
 * few columns, and SELECTs either return rows at once or wrap them in LiveData that re-runs when
 * the table changes. Every write runs in its own database transaction, which commits only if the
 * statement did not throw. Every row-returning read builds its entities through the private cursor
 * converter at the end. Conversation queries bind the two jids twice, so a single statement
 * matches messages sent either way.
 */
package zalvovo.xmpp.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * Room DAO implementation for the ScrambleMessage table (one-to-one messages), written in the style
 * Room 2.2 generates. A conversation is the pair of jids in either direction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleMessageDao_Impl implements ScrambleMessageDao {
  // The Room database that compiles every statement here and whose transactions wrap each write.
  // Its invalidation tracker also decides when the LiveData queries re-run.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE. Both insert and insertAll go through it.
  private final EntityInsertionAdapter<ScrambleMessage> __insertionAdapterOfScrambleMessage;

  // Deletes by the message_id the passed entity carries; the entity's other fields play no part.
  private final EntityDeletionOrUpdateAdapter<ScrambleMessage> __deletionAdapterOfScrambleMessage;

  // Rewrites every column of the row whose message_id equals the entity's own, message_id
  // included.
  private final EntityDeletionOrUpdateAdapter<ScrambleMessage> __updateAdapterOfScrambleMessage;

  // Each SharedSQLiteStatement field from here on holds one fixed SQL text and is used by exactly
  // one DAO method. That method acquires it, binds the arguments, runs it and releases it for the
  // next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactPhone;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLat;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCancelledMessage;

  // Serves the two-argument updateCancelledMessage overload; the field above serves the
  // three-argument one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCancelledMessage_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLng;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocAddress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeliveredTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuoteMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDecryptedMessageBody;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaThumbPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWalletMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileSize;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCallStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDeletedMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemovedMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageBody;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDelivery;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEncryptStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  // Only builds adapter and statement objects. A statement is compiled the first time a DAO method
  // acquires it, so constructing the DAO runs no SQL.
  public ScrambleMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleMessage = new EntityInsertionAdapter<ScrambleMessage>(__db) {
      @Override
      public String createQuery() {
        // On a conflict over message_id or another unique constraint, OR REPLACE deletes the old
        // row and writes the new one whole. All 42 columns then come from the new entity and
        // nothing is merged. The column order here fixes the placeholder numbers that bind uses.
        return "INSERT OR REPLACE INTO `ScrambleMessage` (`message_id`,`message_body`,`message_from`,`message_to`,`media_path`,`is_delivered`,`is_media`,`is_mine`,`message_date`,`delivered_date`,`seen_date`,`tracking_Id`,`scramble_message_type`,`media_type`,`media_thumb_path`,`media_local_path`,`media_local_thumb_path`,`media_file_size`,`media_doc_type`,`media_status`,`lat`,`lng`,`loc_address`,`contact_name`,`contact_phone`,`replied_stanza_id`,`is_deleted`,`is_starred`,`is_edited`,`scheduled_to`,`currency`,`amount`,`transaction_id`,`transaction_type`,`receiver_jid`,`sender_jid`,`invoice_link`,`remarks`,`is_scheduled`,`is_cancelled`,`is_encrypted`,`mark_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMessage value) {
        // Each nullable string is checked first, so a null field is stored as SQL NULL rather than
        // passed to bindString.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getMessageBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageBody());
        }
        if (value.getMessageFrom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageFrom());
        }
        if (value.getMessageTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageTo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaPath());
        }
        // is_delivered is stored as the raw int the entity holds. updateDelivery and
        // updateDeliveryMarkFailed later change it in place.
        stmt.bindLong(6, value.getIsDelivered());
        // Each boolean is stored as 1 or 0, and the cursor converter reads any nonzero value back
        // as true.
        final int _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The three dates pass through DateConverter.fromDate into integer columns. The converter
        // decides what the number means, and the read path reverses it with toDate.
        stmt.bindLong(9, DateConverter.fromDate(value.getMessageDate()));
        stmt.bindLong(10, DateConverter.fromDate(value.getDeliveredDate()));
        stmt.bindLong(11, DateConverter.fromDate(value.getSeenDate()));
        if (value.getTrackingId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTrackingId());
        }
        // Message type and media type are stored as plain ints. findChats, findAllCalls and
        // findMediaChats filter on these values.
        stmt.bindLong(13, value.getScrambleMessageType());
        stmt.bindLong(14, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMediaLocalThumbPath());
        }
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaDocType());
        }
        // media_status is an int column. updateStatus, updateCallStatus and updateMediaStatus
        // overwrite it later.
        stmt.bindLong(20, value.getMediaStatus());
        if (value.getLat() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getContactPhone());
        }
        if (value.getRepliedStanzaId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRepliedStanzaId());
        }
        final int _tmp_2 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        final int _tmp_3 = value.isStarred() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        final int _tmp_4 = value.isEdited() ? 1 : 0;
        stmt.bindLong(29, _tmp_4);
        if (value.getScheduledTo() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getScheduledTo());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrency());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAmount());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getTransactionId());
        }
        if (value.getTransactionType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getTransactionType());
        }
        if (value.getReceiverJid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getReceiverJid());
        }
        if (value.getSenderJid() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSenderJid());
        }
        if (value.getInvoiceLink() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getInvoiceLink());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getRemarks());
        }
        // The last four flags take positions 39 to 42. mark_deleted, at 42, is the flag the
        // conversation queries require to be 0.
        final int _tmp_5 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        final int _tmp_6 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(40, _tmp_6);
        final int _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(41, _tmp_7);
        final int _tmp_8 = value.isMarkDeleted() ? 1 : 0;
        stmt.bindLong(42, _tmp_8);
      }
    };
    // Binds only the entity's message_id. A stale copy of the entity therefore still removes the
    // stored row, while a null id binds NULL, which equals nothing in SQL, so no row is deleted.
    this.__deletionAdapterOfScrambleMessage = new EntityDeletionOrUpdateAdapter<ScrambleMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleMessage` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMessage value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
      }
    };
    this.__updateAdapterOfScrambleMessage = new EntityDeletionOrUpdateAdapter<ScrambleMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation undoes this statement and throws, and the
        // exception leaves update before the transaction is marked successful. The statement has
        // 43 placeholders: the 42 new values, then the message_id that picks the row.
        return "UPDATE OR ABORT `ScrambleMessage` SET `message_id` = ?,`message_body` = ?,`message_from` = ?,`message_to` = ?,`media_path` = ?,`is_delivered` = ?,`is_media` = ?,`is_mine` = ?,`message_date` = ?,`delivered_date` = ?,`seen_date` = ?,`tracking_Id` = ?,`scramble_message_type` = ?,`media_type` = ?,`media_thumb_path` = ?,`media_local_path` = ?,`media_local_thumb_path` = ?,`media_file_size` = ?,`media_doc_type` = ?,`media_status` = ?,`lat` = ?,`lng` = ?,`loc_address` = ?,`contact_name` = ?,`contact_phone` = ?,`replied_stanza_id` = ?,`is_deleted` = ?,`is_starred` = ?,`is_edited` = ?,`scheduled_to` = ?,`currency` = ?,`amount` = ?,`transaction_id` = ?,`transaction_type` = ?,`receiver_jid` = ?,`sender_jid` = ?,`invoice_link` = ?,`remarks` = ?,`is_scheduled` = ?,`is_cancelled` = ?,`is_encrypted` = ?,`mark_deleted` = ? WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMessage value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getMessageBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageBody());
        }
        if (value.getMessageFrom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageFrom());
        }
        if (value.getMessageTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageTo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMediaPath());
        }
        stmt.bindLong(6, value.getIsDelivered());
        final int _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, DateConverter.fromDate(value.getMessageDate()));
        stmt.bindLong(10, DateConverter.fromDate(value.getDeliveredDate()));
        stmt.bindLong(11, DateConverter.fromDate(value.getSeenDate()));
        if (value.getTrackingId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTrackingId());
        }
        stmt.bindLong(13, value.getScrambleMessageType());
        stmt.bindLong(14, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMediaLocalThumbPath());
        }
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaDocType());
        }
        stmt.bindLong(20, value.getMediaStatus());
        if (value.getLat() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getContactPhone());
        }
        if (value.getRepliedStanzaId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRepliedStanzaId());
        }
        final int _tmp_2 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        final int _tmp_3 = value.isStarred() ? 1 : 0;
        stmt.bindLong(28, _tmp_3);
        final int _tmp_4 = value.isEdited() ? 1 : 0;
        stmt.bindLong(29, _tmp_4);
        if (value.getScheduledTo() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getScheduledTo());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrency());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAmount());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getTransactionId());
        }
        if (value.getTransactionType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getTransactionType());
        }
        if (value.getReceiverJid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getReceiverJid());
        }
        if (value.getSenderJid() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSenderJid());
        }
        if (value.getInvoiceLink() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getInvoiceLink());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getRemarks());
        }
        final int _tmp_5 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(39, _tmp_5);
        final int _tmp_6 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(40, _tmp_6);
        final int _tmp_7 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(41, _tmp_7);
        final int _tmp_8 = value.isMarkDeleted() ? 1 : 0;
        stmt.bindLong(42, _tmp_8);
        // The WHERE key is the same message_id bound at position 1. This path therefore cannot
        // rename a row's id, and an entity whose id is not stored changes nothing.
        if (value.getMessageId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getMessageId());
        }
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleMessage WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleMessage";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four arguments, bound as jid A, jid B, jid A, jid B. The OR then matches messages in
        // either direction between the two jids.
        final String _query = "DELETE FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?))";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET contact_name = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactPhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET contact_phone = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets three columns in one write. The bind order is media_status, media_path,
        // media_thumb_path, then message_id.
        final String _query = "UPDATE ScrambleMessage SET media_status = ?, media_path = ?, media_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET lat = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCancelledMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both cancel statements pick rows by transaction_id, not message_id. Every row that
        // shares the transaction id changes together.
        final String _query = "UPDATE ScrambleMessage SET is_cancelled = ?, media_type = ? WHERE transaction_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCancelledMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET is_cancelled = ? WHERE transaction_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET lng = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET loc_address = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeliveredTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET delivered_date = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET seen_date = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQuoteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET message_body = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDecryptedMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET message_body = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET media_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaThumbPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This column is media_local_thumb_path, not media_thumb_path.
        final String _query = "UPDATE ScrambleMessage SET media_local_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWalletMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The two wallet values land in transaction_id and transaction_type.
        final String _query = "UPDATE ScrambleMessage SET transaction_id = ?, transaction_type = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET media_file_size = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET media_status = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDeletedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET is_deleted = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeletedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the body and media_type of one message together.
        final String _query = "UPDATE ScrambleMessage SET message_body = ?, media_type = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemovedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET message_body = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET media_doc_type = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The body and the is_edited flag change in the same write, so the text and the flag
        // cannot disagree after a crash.
        final String _query = "UPDATE ScrambleMessage SET message_body = ?, is_edited = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET media_status = ?, media_local_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDelivery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // status is bound twice: as the new value and in is_delivered < ?, so a row only moves
        // upward. Example: status 2 updates a row at 1 but leaves a row already at 2 or 3 alone.
        final String _query = "UPDATE ScrambleMessage SET is_delivered = ? WHERE is_delivered < ? AND message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEncryptStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleMessage SET is_encrypted = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same two-way conversation match as deleteAllMessages, plus a strict date cutoff.
        final String _query = "DELETE FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND message_date < ?";
        return _query;
      }
    };
  }

  // Writes one row in its own transaction. If the insert throws, setTransactionSuccessful is
  // skipped and endTransaction in finally rolls the write back.
  @Override
  public void insert(final ScrambleMessage scrambleMessage) {
    // Room's check against calling this blocking method while a suspending transaction is in
    // progress elsewhere. It throws instead of running, and every blocking method here starts with
    // it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleMessage.insert(scrambleMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All entities go in under one transaction. A failure on any element rolls back the rows this
  // call already wrote, and an empty list commits nothing.
  @Override
  public void insertAll(final List<ScrambleMessage> scrambleMessages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleMessage.insert(scrambleMessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the matching row, so a null field on the entity clears the stored
  // value. To change one field, load the full row first (findByMessageIdSync) or use one of the
  // targeted update methods.
  @Override
  public void update(final ScrambleMessage scrambleMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleMessage.handle(scrambleMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with the entity's message_id. If no row matches, the method still commits
  // without error.
  @Override
  public void delete(final ScrambleMessage scrambleMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScrambleMessage.handle(scrambleMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds before the transaction opens. The shared statement is released after endTransaction in
  // finally, so the next call can reuse it even when this delete throws.
  @Override
  public void deleteMessage(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Empties the whole table. Every LiveData from this DAO then re-runs and emits empty lists, or
    // null for the single-row ones.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The conversation between the two jids, oldest first, without call logs (type 5) and without
   * messages deleted for me.
   */
  @Override
  public LiveData<List<ScrambleMessage>> findChats(final String chatId, final String userId) {
    // chatId is bound at 1 and 3 and userId at 2 and 4, so the OR matches both directions.
    // Example: chatId "a" and userId "b" return messages from a to b and from b to a. A null jid
    // binds NULL, which compares equal to nothing, so the list comes back empty.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND scramble_message_type != 5 AND mark_deleted = 0 ORDER BY message_date ASC";
    // Takes a pooled query sized for four arguments. It stays bound for the whole life of the
    // LiveData below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room re-runs call() on a background executor while the LiveData is observed, whenever a
    // write through this database touches ScrambleMessage. Invalidation is per table, so any write
    // re-queries even if it touched no row of this conversation. The false flag means the read is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        // Each re-run executes the same bound statement. That is why the statement cannot be
        // released after one pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor count, and each row becomes a fresh entity, so
          // observers receive a new list on every change.
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ScrambleMessage findLastChatMessage(final String chatId, final String userId) {
    // The same filter as findChats, but newest first with LIMIT 1, so it returns the last element
    // of the findChats list. If several messages share the newest message_date, the SQL does not
    // fix which one comes back.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND scramble_message_type != 5 AND mark_deleted = 0 ORDER BY message_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs on the calling thread once binding is done. The cursor and the pooled query are both
    // released in finally, on success or failure, and an empty result gives null.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleMessage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ScrambleMessage>> findMediaChats(final String chatId, final String userId, final int[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Keeps only media rows (is_media = 1) that are not flagged by is_deleted or mark_deleted, and
    // whose media_type is in the list.
    _stringBuilder.append("SELECT * FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND is_media = 1 AND is_deleted = 0 AND mark_deleted = 0 AND media_type IN (");
    // One placeholder is written per type. Example: types {1,2,3} give IN (?,?,?) and 4 + 3 = 7
    // arguments. A null array throws NullPointerException here, and an empty one gives IN (),
    // which SQLite accepts and which matches no rows.
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY message_date ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the placeholders written: four jid slots plus one per type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4 + _inputSize);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Types bind from position 5 in array order, after the four jid arguments.
    _argIndex = 5;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts what findMediaChats would list at this moment: the same filter without ORDER BY.
  @Override
  public int findAllMediaChats(final String chatId, final String userId, final int[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND is_media = 1 AND is_deleted = 0 AND mark_deleted = 0 AND media_type IN (");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4 + _inputSize);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 5;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch is only a guard.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllMessages(final String chatId, final String userId) {
    // Deletes every message between the two jids in either direction, including starred rows, rows
    // only marked deleted, and all message types. Unlike deleteMessages, no date bound applies.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    // The jids are bound in the order chatId, userId, chatId, userId, matching the A, B, A, B
    // pattern of the statement.
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessages.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScrambleMessage>> findAllCalls(final int[] callTypes) {
    // Matches on scramble_message_type across every conversation, newest first. There is no
    // mark_deleted filter, so rows hidden with markAsDeleted still appear, and an empty array
    // yields IN () and an empty list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ScrambleMessage WHERE scramble_message_type IN (");
    final int _inputSize = callTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY message_date DESC");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments precede the list, hence 0 plus one slot per type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (int _item : callTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The single-type form of the array overload, with the same ordering and likewise no
  // mark_deleted filter.
  @Override
  public LiveData<List<ScrambleMessage>> findAllCalls(final int callTypes) {
    // Equality on one value replaces the IN list, so the SQL text is fixed and takes one argument.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE scramble_message_type = ? ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, callTypes);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Starred messages of one conversation, oldest first, without rows marked deleted. Unlike
  // findChats, the message type is not filtered, and unlike findMediaChats, is_deleted is not
  // either.
  @Override
  public LiveData<List<ScrambleMessage>> findAllStarredChats(final String chatId, final String userId) {
    final String _sql = "SELECT * FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND is_starred = 1 AND mark_deleted = 0 ORDER BY message_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts exactly the rows that findAllStarredChats lists, under the same filter.
  @Override
  public int findAllStarredChatsCount(final String chatId, final String userId) {
    final String _sql = "SELECT COUNT(*) FROM ScrambleMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND is_starred = 1 AND mark_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A LiveData of one row. It emits null while no row has this id, and it emits again on every
  // write to the table, even when this row did not change.
  @Override
  public LiveData<ScrambleMessage> findByMessageId(final String messageId) {
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<ScrambleMessage>() {
      @Override
      public ScrambleMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ScrambleMessage _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking lookup by id that returns null when the id is absent. findMessageByStanzaId(String)
  // runs the identical query.
  @Override
  public ScrambleMessage findByMessageIdSync(final String messageId) {
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleMessage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Callers pass the message id first and the name second.
   */
  @Override
  public void updateContactName(final String contactName, final String contactNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactName.acquire();
    // contactNumber, the second argument, is bound as the new contact_name. contactName, the
    // first, is matched against message_id.
    int _argIndex = 1;
    if (contactNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactNumber);
    }
    _argIndex = 2;
    if (contactName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactName.release(_stmt);
    }
  }

  /**
   * Callers pass the message id first and the phone number second.
   */
  @Override
  public void updateContactPhone(final String contactNumber, final String number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactPhone.acquire();
    // number, the second argument, is written to contact_phone. contactNumber, the first, is
    // matched against message_id.
    int _argIndex = 1;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    _argIndex = 2;
    if (contactNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactPhone.release(_stmt);
    }
  }

  // Writes errorReason to media_path and errorText to media_thumb_path, next to the new
  // media_status. A null for either clears that column.
  @Override
  public void updateStatus(final String messageId, final int status, final String errorReason, final String errorText) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (errorReason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorReason);
    }
    _argIndex = 3;
    if (errorText == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorText);
    }
    _argIndex = 4;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateLat(final String messageId, final String lat) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLat.acquire();
    // As in every single-column update here, the new value binds at 1 and the message id at 2,
    // following the placeholder order of the SQL. A null id updates nothing, and lat is stored as
    // a string.
    int _argIndex = 1;
    if (lat == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lat);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLat.release(_stmt);
    }
  }

  /**
   * Keyed by the money transfer's transaction id; mediaStatus is the media type that shows the
   * new state (CANCELLED or DECLINED).
   */
  @Override
  public void updateCancelledMessage(final String messageId, final boolean isCancel, final int mediaStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCancelledMessage.acquire();
    // isCancel is stored as 1 or 0 in is_cancelled, and mediaStatus goes into media_type. Every
    // row with this transaction id changes, and a null id changes none.
    int _argIndex = 1;
    final int _tmp = isCancel ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaStatus);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCancelledMessage.release(_stmt);
    }
  }

  // Looks rows up by transaction_id like the three-argument form, but leaves media_type as it is.
  @Override
  public void updateCancelledMessage(final String messageId, final boolean isCancel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCancelledMessage_1.acquire();
    int _argIndex = 1;
    final int _tmp = isCancel ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCancelledMessage_1.release(_stmt);
    }
  }

  // The longitude counterpart of updateLat. Both are strings, so no numeric check happens here.
  @Override
  public void updateLng(final String messageId, final String lng) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLng.acquire();
    int _argIndex = 1;
    if (lng == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lng);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLng.release(_stmt);
    }
  }

  // Replaces loc_address only. lat, lng and the address each have their own method, so a full
  // location change takes three calls in three separate transactions.
  @Override
  public void updateLocAddress(final String messageId, final String loc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocAddress.acquire();
    int _argIndex = 1;
    if (loc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loc);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocAddress.release(_stmt);
    }
  }

  // Takes a raw long for delivered_date and bypasses DateConverter. The value must use the same
  // encoding that fromDate produces, or toDate will read back a different date.
  @Override
  public void updateDeliveredTime(final String messageId, final long delivery_time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeliveredTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, delivery_time);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeliveredTime.release(_stmt);
    }
  }

  // The same raw-long write as updateDeliveredTime, for seen_date.
  @Override
  public void updateSeenTime(final String messageId, final long seen_time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeenTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, seen_time);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSeenTime.release(_stmt);
    }
  }

  // Overwrites message_body. updateDecryptedMessageBody and updateRemovedMessage run the same SQL,
  // each through its own shared statement.
  @Override
  public void updateQuoteMessage(final String messageId, final String quoteBody) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuoteMessage.acquire();
    int _argIndex = 1;
    if (quoteBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, quoteBody);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuoteMessage.release(_stmt);
    }
  }

  // Replaces message_body in place. is_encrypted is left alone; updateEncryptStatus changes it in
  // a separate transaction.
  @Override
  public void updateDecryptedMessageBody(final String messageId, final String body) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDecryptedMessageBody.acquire();
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDecryptedMessageBody.release(_stmt);
    }
  }

  // Sets media_path only. media_local_path is written by updateMediaStatus.
  @Override
  public void updateMediaPath(final String messageId, final String file_path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaPath.acquire();
    int _argIndex = 1;
    if (file_path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_path);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaPath.release(_stmt);
    }
  }

  // Writes media_local_thumb_path. media_thumb_path changes only through updateStatus or a
  // whole-entity write.
  @Override
  public void updateMediaThumbPath(final String messageId, final String media_file_thumb_path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaThumbPath.acquire();
    int _argIndex = 1;
    if (media_file_thumb_path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, media_file_thumb_path);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaThumbPath.release(_stmt);
    }
  }

  // payload goes to transaction_id and displayBody to transaction_type. Both
  // updateCancelledMessage overloads later find rows by the transaction id written here.
  @Override
  public void updateWalletMessage(final String messageId, final String payload, final String displayBody) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWalletMessage.acquire();
    int _argIndex = 1;
    if (payload == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, payload);
    }
    _argIndex = 2;
    if (displayBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, displayBody);
    }
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWalletMessage.release(_stmt);
    }
  }

  // fee is stored in media_file_size, a string column.
  @Override
  public void updateFileSize(final String msgId, final String fee) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileSize.acquire();
    int _argIndex = 1;
    if (fee == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fee);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileSize.release(_stmt);
    }
  }

  // Writes media_status alone and leaves untouched the two path columns that updateStatus would
  // also overwrite.
  @Override
  public void updateCallStatus(final String messageId, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallStatus.release(_stmt);
    }
  }

  // findMediaChats and findAllMediaChats filter out is_deleted. findChats and the starred queries
  // filter on mark_deleted instead, so this flag alone does not hide a message there.
  @Override
  public void updateIsDeletedMessage(final String messageId, final boolean isDeleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDeletedMessage.acquire();
    int _argIndex = 1;
    final int _tmp = isDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsDeletedMessage.release(_stmt);
    }
  }

  // path is written as the new message_body and deleted as media_type, both for the row whose
  // message_id is id.
  @Override
  public void updateDeletedMessage(final String id, final String path, final int deleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeletedMessage.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deleted);
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeletedMessage.release(_stmt);
    }
  }

  // Replaces message_body alone. Unlike updateDeletedMessage, media_type stays as it is.
  @Override
  public void updateRemovedMessage(final String id, final String body) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemovedMessage.acquire();
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRemovedMessage.release(_stmt);
    }
  }

  // Sets media_doc_type, a free-form string.
  @Override
  public void updateDocType(final String messageId, final String docType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocType.acquire();
    int _argIndex = 1;
    if (docType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docType);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocType.release(_stmt);
    }
  }

  // edited is stored as 1 or 0, so passing false clears the flag while the body is written.
  @Override
  public void updateMessageBody(final String messageId, final String body, final boolean edited) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageBody.acquire();
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    final int _tmp = edited ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageBody.release(_stmt);
    }
  }

  // msgUrl is written to media_local_path along with the new media_status, and one transaction
  // keeps the two consistent.
  @Override
  public void updateMediaStatus(final String messageId, final int status, final String msgUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (msgUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgUrl);
    }
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaStatus.release(_stmt);
    }
  }

  /**
   * Raises the delivery status, never lowers it; returns the number of rows changed.
   */
  @Override
  public int updateDelivery(final String messageId, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelivery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when the row existed with a lower status, 0 when it
      // is missing or already at or above status.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDelivery.release(_stmt);
    }
  }

  // Hides or restores messages in the conversation, starred and media queries, all of which
  // require mark_deleted = 0. The rows stay in the table. The SQL text depends on the list size,
  // so it is compiled on each call rather than kept in a shared statement.
  @Override
  public void markAsDeleted(final List<String> messageId, final boolean status) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ScrambleMessage SET mark_deleted = ? WHERE message_id IN (");
    // A null list throws NullPointerException here, and an empty list gives IN (), which matches
    // no rows. Each id adds one bound parameter.
    final int _inputSize = messageId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = status ? 1 : 0;
    // The flag binds at position 1 and the ids follow from 2. Example: three ids give IN (?,?,?),
    // bound at positions 2 to 4.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : messageId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDeliveryMarkFailed(final List<String> messageId) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sets is_delivered to -1 for each listed id whatever its current value, unlike
    // updateDelivery, which only raises it. getUnreadCount's is_delivered > 0 then leaves these
    // rows out.
    _stringBuilder.append("UPDATE ScrambleMessage SET is_delivered = -1 WHERE message_id IN (");
    final int _inputSize = messageId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : messageId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns how many listed ids matched a row. Ids that are duplicated or missing do not add
      // to the count.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Changes the flag only. The body is replaced separately by updateDecryptedMessageBody, in its
  // own transaction.
  @Override
  public void updateEncryptStatus(final String messageId, final boolean encryptStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEncryptStatus.acquire();
    int _argIndex = 1;
    final int _tmp = encryptStatus ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEncryptStatus.release(_stmt);
    }
  }

  // Uses the same per-call IN list as markAsDeleted: the flag at position 1 and the ids after it.
  // Its result feeds findAllStarredChats and findAllStarredChatsCount.
  @Override
  public void updateStarredMessage(final List<String> messageId, final boolean isStarred) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ScrambleMessage SET is_starred = ? WHERE message_id IN (");
    final int _inputSize = messageId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = isStarred ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : messageId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the conversation between the two jids up to the given time (epoch milliseconds).
   */
  @Override
  public void deleteMessages(final String messageId, final String chatId, final long status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
    // messageId and chatId are the two jids, bound at 1 and 3 and at 2 and 4 for the two-way
    // match.
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 4;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    // status is the cutoff compared with message_date by a strict less-than. Example: a cutoff of
    // 1000 deletes a row dated 999 and keeps one dated exactly 1000.
    _argIndex = 5;
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessages.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScrambleMessage>> findByUnsentMediaMessages(final int userId, final int chatId, final int[] mediaTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Across all conversations, userId is matched against scramble_message_type, chatId against
    // is_delivered, and each mediaTypes value against media_status. Rows marked deleted are
    // skipped, and with no ORDER BY the row order is not fixed.
    _stringBuilder.append("SELECT * FROM ScrambleMessage WHERE scramble_message_type = ? AND is_delivered = ? AND mark_deleted = 0 AND media_status IN (");
    final int _inputSize = mediaTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments come before the list. Example: two media values make 2 + 2 = 4
    // arguments, bound at positions 3 and 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + _inputSize);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 3;
    for (int _item : mediaTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ScrambleMessage>> findByUnsentMessages(final String userId, final int chatId, final int status) {
    // Returns messages sent from userId whose scramble_message_type is chatId and whose
    // is_delivered is status, newest first. Rows with no message_id or marked deleted are left
    // out.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_from = ? AND scramble_message_type = ? AND is_delivered = ? AND mark_deleted = 0 AND message_id IS NOT NULL ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, status);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ScrambleMessage findByTrackingIdSync(final String messageId) {
    // The argument is matched against tracking_Id, not message_id. With LIMIT 1 and no ORDER BY,
    // if several rows share a tracking id, any one of them may come back.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE tracking_Id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleMessage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScrambleMessage findMessageByStanzaId(final String stanzaId) {
    // Looks up by message_id alone, the same query as findByMessageIdSync.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stanzaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stanzaId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleMessage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScrambleMessage findMessageByStanzaId(final String stanzaId, final String fromJid) {
    // Also requires message_from to equal fromJid. A row whose id matches but that came from
    // another sender gives null.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_id = ? AND message_from = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (stanzaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stanzaId);
    }
    _argIndex = 2;
    if (fromJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromJid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleMessage _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ScrambleMessage> findMessageByStanzaIdAndOrigin(final String stanzaId, final String fromJid) {
    // The LiveData form of the two-argument findMessageByStanzaId. It emits null until a matching
    // row exists.
    final String _sql = "SELECT * FROM ScrambleMessage WHERE message_id = ? AND message_from = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (stanzaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stanzaId);
    }
    _argIndex = 2;
    if (fromJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromJid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<ScrambleMessage>() {
      @Override
      public ScrambleMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ScrambleMessage _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getUnreadCount(final boolean isMuted) {
    // isMuted is bound to is_mine as 1 or 0, so the count covers either the user's own rows or the
    // others'. Only rows with is_delivered above 0 and not equal to 3 count, so -1 rows are never
    // included. It spans all conversations and does not check mark_deleted.
    final String _sql = "SELECT COUNT(*) FROM ScrambleMessage WHERE is_mine = ? AND is_delivered > 0 AND is_delivered != 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isMuted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ScrambleMessage>> getAll() {
    // Every row with no filter or ORDER BY, including rows marked deleted. The order of the list
    // is not defined.
    final String _sql = "SELECT * FROM ScrambleMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMessage"}, false, new Callable<List<ScrambleMessage>>() {
      @Override
      public List<ScrambleMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleMessage> _result = new ArrayList<ScrambleMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMessage _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Finds each column by name rather than position, so it works on any SELECT * result whatever
  // the column order. A column missing from the cursor (index -1) is skipped, and the entity keeps
  // whatever its no-argument constructor set. The 42 name lookups repeat for every row.
  private ScrambleMessage __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleMessage(Cursor cursor) {
    final ScrambleMessage _entity;
    final int _cursorIndexOfMessageId = cursor.getColumnIndex("message_id");
    final int _cursorIndexOfMessageBody = cursor.getColumnIndex("message_body");
    final int _cursorIndexOfMessageFrom = cursor.getColumnIndex("message_from");
    final int _cursorIndexOfMessageTo = cursor.getColumnIndex("message_to");
    final int _cursorIndexOfMediaPath = cursor.getColumnIndex("media_path");
    final int _cursorIndexOfIsDelivered = cursor.getColumnIndex("is_delivered");
    final int _cursorIndexOfIsMedia = cursor.getColumnIndex("is_media");
    final int _cursorIndexOfIsMine = cursor.getColumnIndex("is_mine");
    final int _cursorIndexOfMessageDate = cursor.getColumnIndex("message_date");
    final int _cursorIndexOfDeliveredDate = cursor.getColumnIndex("delivered_date");
    final int _cursorIndexOfSeenDate = cursor.getColumnIndex("seen_date");
    final int _cursorIndexOfTrackingId = cursor.getColumnIndex("tracking_Id");
    final int _cursorIndexOfScrambleMessageType = cursor.getColumnIndex("scramble_message_type");
    final int _cursorIndexOfMediaType = cursor.getColumnIndex("media_type");
    final int _cursorIndexOfMediaThumbPath = cursor.getColumnIndex("media_thumb_path");
    final int _cursorIndexOfMediaLocalPath = cursor.getColumnIndex("media_local_path");
    final int _cursorIndexOfMediaLocalThumbPath = cursor.getColumnIndex("media_local_thumb_path");
    final int _cursorIndexOfMediaFileSize = cursor.getColumnIndex("media_file_size");
    final int _cursorIndexOfMediaDocType = cursor.getColumnIndex("media_doc_type");
    final int _cursorIndexOfMediaStatus = cursor.getColumnIndex("media_status");
    final int _cursorIndexOfLat = cursor.getColumnIndex("lat");
    final int _cursorIndexOfLng = cursor.getColumnIndex("lng");
    final int _cursorIndexOfLocAddress = cursor.getColumnIndex("loc_address");
    final int _cursorIndexOfContactName = cursor.getColumnIndex("contact_name");
    final int _cursorIndexOfContactPhone = cursor.getColumnIndex("contact_phone");
    final int _cursorIndexOfRepliedStanzaId = cursor.getColumnIndex("replied_stanza_id");
    final int _cursorIndexOfIsDeleted = cursor.getColumnIndex("is_deleted");
    final int _cursorIndexOfIsStarred = cursor.getColumnIndex("is_starred");
    final int _cursorIndexOfIsEdited = cursor.getColumnIndex("is_edited");
    final int _cursorIndexOfScheduledTo = cursor.getColumnIndex("scheduled_to");
    final int _cursorIndexOfCurrency = cursor.getColumnIndex("currency");
    final int _cursorIndexOfAmount = cursor.getColumnIndex("amount");
    final int _cursorIndexOfTransactionId = cursor.getColumnIndex("transaction_id");
    final int _cursorIndexOfTransactionType = cursor.getColumnIndex("transaction_type");
    final int _cursorIndexOfReceiverJid = cursor.getColumnIndex("receiver_jid");
    final int _cursorIndexOfSenderJid = cursor.getColumnIndex("sender_jid");
    final int _cursorIndexOfInvoiceLink = cursor.getColumnIndex("invoice_link");
    final int _cursorIndexOfRemarks = cursor.getColumnIndex("remarks");
    final int _cursorIndexOfIsScheduled = cursor.getColumnIndex("is_scheduled");
    final int _cursorIndexOfIsCancelled = cursor.getColumnIndex("is_cancelled");
    final int _cursorIndexOfIsEncrypted = cursor.getColumnIndex("is_encrypted");
    final int _cursorIndexOfMarkDeleted = cursor.getColumnIndex("mark_deleted");
    // Every value is set after construction, so ScrambleMessage needs a no-argument constructor
    // and a setter per column.
    _entity = new ScrambleMessage();
    if (_cursorIndexOfMessageId != -1) {
      _entity.setMessageId(cursor.getString(_cursorIndexOfMessageId));
    }
    if (_cursorIndexOfMessageBody != -1) {
      _entity.setMessageBody(cursor.getString(_cursorIndexOfMessageBody));
    }
    if (_cursorIndexOfMessageFrom != -1) {
      _entity.setMessageFrom(cursor.getString(_cursorIndexOfMessageFrom));
    }
    if (_cursorIndexOfMessageTo != -1) {
      _entity.setMessageTo(cursor.getString(_cursorIndexOfMessageTo));
    }
    if (_cursorIndexOfMediaPath != -1) {
      _entity.setMediaPath(cursor.getString(_cursorIndexOfMediaPath));
    }
    // Copied as an int, so -1 and every other stored status survive unchanged.
    if (_cursorIndexOfIsDelivered != -1) {
      _entity.setIsDelivered(cursor.getInt(_cursorIndexOfIsDelivered));
    }
    // Any nonzero value reads as true, the inverse of the 1 or 0 the adapters write.
    if (_cursorIndexOfIsMedia != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsMedia);
      _entity.setMedia(_tmp != 0);
    }
    if (_cursorIndexOfIsMine != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsMine);
      _entity.setMine(_tmp_1 != 0);
    }
    // Each date column is turned back into a date by DateConverter.toDate, reversing the fromDate
    // used on insert and update.
    if (_cursorIndexOfMessageDate != -1) {
      _entity.setMessageDate(DateConverter.toDate(cursor.getLong(_cursorIndexOfMessageDate)));
    }
    if (_cursorIndexOfDeliveredDate != -1) {
      _entity.setDeliveredDate(DateConverter.toDate(cursor.getLong(_cursorIndexOfDeliveredDate)));
    }
    if (_cursorIndexOfSeenDate != -1) {
      _entity.setSeenDate(DateConverter.toDate(cursor.getLong(_cursorIndexOfSeenDate)));
    }
    if (_cursorIndexOfTrackingId != -1) {
      _entity.setTrackingId(cursor.getString(_cursorIndexOfTrackingId));
    }
    if (_cursorIndexOfScrambleMessageType != -1) {
      _entity.setScrambleMessageType(cursor.getInt(_cursorIndexOfScrambleMessageType));
    }
    if (_cursorIndexOfMediaType != -1) {
      _entity.setMediaType(cursor.getInt(_cursorIndexOfMediaType));
    }
    if (_cursorIndexOfMediaThumbPath != -1) {
      _entity.setMediaThumbPath(cursor.getString(_cursorIndexOfMediaThumbPath));
    }
    if (_cursorIndexOfMediaLocalPath != -1) {
      _entity.setMediaLocalPath(cursor.getString(_cursorIndexOfMediaLocalPath));
    }
    if (_cursorIndexOfMediaLocalThumbPath != -1) {
      _entity.setMediaLocalThumbPath(cursor.getString(_cursorIndexOfMediaLocalThumbPath));
    }
    if (_cursorIndexOfMediaFileSize != -1) {
      _entity.setMediaFileSize(cursor.getString(_cursorIndexOfMediaFileSize));
    }
    if (_cursorIndexOfMediaDocType != -1) {
      _entity.setMediaDocType(cursor.getString(_cursorIndexOfMediaDocType));
    }
    if (_cursorIndexOfMediaStatus != -1) {
      _entity.setMediaStatus(cursor.getInt(_cursorIndexOfMediaStatus));
    }
    if (_cursorIndexOfLat != -1) {
      _entity.setLat(cursor.getString(_cursorIndexOfLat));
    }
    if (_cursorIndexOfLng != -1) {
      _entity.setLng(cursor.getString(_cursorIndexOfLng));
    }
    if (_cursorIndexOfLocAddress != -1) {
      _entity.setLocAddress(cursor.getString(_cursorIndexOfLocAddress));
    }
    if (_cursorIndexOfContactName != -1) {
      _entity.setContactName(cursor.getString(_cursorIndexOfContactName));
    }
    if (_cursorIndexOfContactPhone != -1) {
      _entity.setContactPhone(cursor.getString(_cursorIndexOfContactPhone));
    }
    if (_cursorIndexOfRepliedStanzaId != -1) {
      _entity.setRepliedStanzaId(cursor.getString(_cursorIndexOfRepliedStanzaId));
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsDeleted);
      _entity.setDeleted(_tmp_2 != 0);
    }
    if (_cursorIndexOfIsStarred != -1) {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsStarred);
      _entity.setStarred(_tmp_3 != 0);
    }
    if (_cursorIndexOfIsEdited != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsEdited);
      _entity.setEdited(_tmp_4 != 0);
    }
    if (_cursorIndexOfScheduledTo != -1) {
      _entity.setScheduledTo(cursor.getString(_cursorIndexOfScheduledTo));
    }
    if (_cursorIndexOfCurrency != -1) {
      _entity.setCurrency(cursor.getString(_cursorIndexOfCurrency));
    }
    if (_cursorIndexOfAmount != -1) {
      _entity.setAmount(cursor.getString(_cursorIndexOfAmount));
    }
    if (_cursorIndexOfTransactionId != -1) {
      _entity.setTransactionId(cursor.getString(_cursorIndexOfTransactionId));
    }
    if (_cursorIndexOfTransactionType != -1) {
      _entity.setTransactionType(cursor.getString(_cursorIndexOfTransactionType));
    }
    if (_cursorIndexOfReceiverJid != -1) {
      _entity.setReceiverJid(cursor.getString(_cursorIndexOfReceiverJid));
    }
    if (_cursorIndexOfSenderJid != -1) {
      _entity.setSenderJid(cursor.getString(_cursorIndexOfSenderJid));
    }
    if (_cursorIndexOfInvoiceLink != -1) {
      _entity.setInvoiceLink(cursor.getString(_cursorIndexOfInvoiceLink));
    }
    if (_cursorIndexOfRemarks != -1) {
      _entity.setRemarks(cursor.getString(_cursorIndexOfRemarks));
    }
    if (_cursorIndexOfIsScheduled != -1) {
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfIsScheduled);
      _entity.setScheduled(_tmp_5 != 0);
    }
    if (_cursorIndexOfIsCancelled != -1) {
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfIsCancelled);
      _entity.setCancelled(_tmp_6 != 0);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _entity.setEncrypted(_tmp_7 != 0);
    }
    // mark_deleted is the flag that markAsDeleted sets and that the conversation queries require
    // to be 0.
    if (_cursorIndexOfMarkDeleted != -1) {
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfMarkDeleted);
      _entity.setMarkDeleted(_tmp_8 != 0);
    }
    return _entity;
  }
}
