/*
 * Stores and reads group chat message rows of the ScrambleGroupMessage table through Room. Writes
 * go through one of three entity adapters (insert-or-replace, delete by message_id, full update by
 * message_id) or through shared single-purpose UPDATE and DELETE statements, and each write runs
 * inside a transaction that is marked successful only after its statement returns. Reads either
 * run on the calling thread and return an entity, a count or a string, or return LiveData whose
 * Callable reruns the query when Room's invalidation tracker reports a change to the table. Rows
 * map column by column, with booleans stored as 1/0 and dates passed through DateConverter.
 */
package zalvovo.xmpp.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

/**
 * Implements ScrambleGroupMessageDao against a single RoomDatabase. Every adapter and shared
 * statement is built once in the constructor and then reused by each call on this instance, so
 * instances are meant to live as long as the database they wrap. The suppressed warnings silence
 * unchecked and deprecation diagnostics raised by the Room calls below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleGroupMessageDao_Impl implements ScrambleGroupMessageDao {
  // Database that owns every statement, adapter and transaction in this class. Writes call
  // beginTransaction and endTransaction on it, and reads run their cursors through it, so all work
  // here goes through this one handle.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and rebinds it for each entity, so insert and insertAll
  // write all 35 columns of a row in one statement per row.
  private final EntityInsertionAdapter<ScrambleGroupMessage> __insertionAdapterOfScrambleGroupMessage;

  // Deletes by message_id only. Every other field of the entity passed in is ignored, so an object
  // holding just the right id is enough to remove a row.
  private final EntityDeletionOrUpdateAdapter<ScrambleGroupMessage> __deletionAdapterOfScrambleGroupMessage;

  // Rewrites every column of a row matched by the entity's message_id. Because all 35 columns are
  // set, any field left at its default on the entity overwrites the stored value, so callers must
  // pass a fully filled object.
  private final EntityDeletionOrUpdateAdapter<ScrambleGroupMessage> __updateAdapterOfScrambleGroupMessage;

  // Each SharedSQLiteStatement below holds one fixed UPDATE or DELETE. acquire hands out the
  // compiled statement and release returns it for the next caller, so each method that acquires
  // one releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageBody;

  // Backs updateDecryptedMessageBody; it touches message_body alone and leaves the is_edited flag
  // as stored.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDecryptedMessageBody;

  // Backs updateDelivery, whose WHERE clause only lets the delivered value grow.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDelivery;

  // Backs updateStatus, which writes the status together with media_path and media_thumb_path.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Backs updateMediaStatus, which writes the status together with media_local_path.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

  // Backs updateMediaThumbPath; despite the field name it writes media_local_thumb_path.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaThumbPath;

  // Backs updateMediaPath, which changes media_path without touching media_status.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaPath;

  // Backs updateDocType, a single text column write keyed by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDocType;

  // Backs updateFileSize; the size travels as text.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileSize;

  // Backs updateLat; latitude is written separately from longitude.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLat;

  // Backs updateLng, the longitude half of a location written in two calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLng;

  // Backs updateLocAddress, a single text column keyed by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocAddress;

  // Backs updateContactName; the phone number is written by its own statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateContactName;

  // Backs updateContactPhone, a single text column keyed by message_id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateContactPhone;

  // Sets is_deleted, which only the two findMediaChats queries filter on; every other read still
  // returns such rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDeletedMessage;

  // Runs the same SQL as the decrypted-body statement, but updateRemovedMessage and
  // updateDecryptedMessageBody each get their own reusable instance.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemovedMessage;

  // Keys on message_from_group, so it changes media_type on every row of that group rather than on
  // a single message.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedMessage;

  // Hard-deletes one row by message_id, unlike markAsDeleted, which only flags rows.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  // Deletes the rows of one group that are older than a cut-off on message_date; deleteMessages
  // describes the form the cut-off must take.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  // Removes every row of one group regardless of date, flags or sender.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  // Backs updateDeliveredTime, which writes a raw long into delivered_date.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeliveredTime;

  // Backs updateSeenTime, which writes a raw long into seen_date.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenTime;

  // Unfiltered DELETE that empties the whole table across all groups.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the three entity adapters and all shared statements up front, so later calls only bind
  // parameters and execute. Each anonymous class supplies its SQL through createQuery and, for the
  // entity adapters, its parameter order through bind.
  public ScrambleGroupMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one entity to the 35 placeholders of the insert. Position N in bind must match the
    // N-th column named in createQuery, so adding, removing or reordering a column means changing
    // both in step or values land in the wrong columns.
    this.__insertionAdapterOfScrambleGroupMessage = new EntityInsertionAdapter<ScrambleGroupMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key is
        // deleted and the new row written, so re-inserting a message with a known key overwrites
        // it instead of failing. Because every listed column is written, fields left unset on the
        // entity replace the stored values.
        return "INSERT OR REPLACE INTO `ScrambleGroupMessage` (`message_id`,`message_body`,`message_from_group`,`message_from_user`,`message_to`,`media_path`,`delivered`,`is_media`,`is_mine`,`message_date`,`delivered_date`,`seen_date`,`tracking_id`,`scramble_message_type`,`media_type`,`media_thumb_path`,`media_local_path`,`media_local_thumb_path`,`media_file_size`,`media_doc_type`,`media_status`,`lat`,`lng`,`loc_address`,`contact_name`,`contact_phone`,`replied_stanza_id`,`is_deleted`,`mentions`,`is_starred`,`is_edited`,`scheduled_to`,`is_scheduled`,`is_encrypted`,`mark_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMessage value) {
        // String columns all follow one pattern: a null getter value is bound as SQL NULL and
        // anything else as text, which keeps null away from bindString, since that call takes only
        // real strings.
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
        if (value.getMessageFromGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageFromGroup());
        }
        if (value.getMessageFromUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageFromUser());
        }
        if (value.getMessageTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageTo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMediaPath());
        }
        // delivered, scramble_message_type, media_type and media_status are bound directly as
        // longs with no null check, so the entity has to supply a number for each.
        stmt.bindLong(7, value.getDelivered());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the readers further down turn any
        // nonzero value back into true.
        _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Dates go through DateConverter.fromDate and are bound as a long, so columns 10 to 12
        // hold whatever numeric form that converter produces. Raw longs given to deleteMessages,
        // updateDeliveredTime and updateSeenTime must use that same form to compare or read back
        // correctly.
        stmt.bindLong(10, DateConverter.fromDate(value.getMessageDate()));
        stmt.bindLong(11, DateConverter.fromDate(value.getDeliveredDate()));
        stmt.bindLong(12, DateConverter.fromDate(value.getSeenDate()));
        if (value.getTrackingId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTrackingId());
        }
        // scramble_message_type and media_type are plain ints here; the queries below filter on
        // particular values of both, so what is stored decides which reads return the row.
        stmt.bindLong(14, value.getScrambleMessageType());
        stmt.bindLong(15, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMediaLocalThumbPath());
        }
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaDocType());
        }
        stmt.bindLong(21, value.getMediaStatus());
        if (value.getLat() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getContactPhone());
        }
        if (value.getRepliedStanzaId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRepliedStanzaId());
        }
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        // is_deleted goes into index 28 with the same 1/0 rule; only findMediaChats filters on it.
        stmt.bindLong(28, _tmp_5);
        if (value.getMentions() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMentions());
        }
        final int _tmp_6;
        _tmp_6 = value.isStarred() ? 1 : 0;
        stmt.bindLong(30, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEdited() ? 1 : 0;
        stmt.bindLong(31, _tmp_7);
        if (value.getScheduledTo() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getScheduledTo());
        }
        final int _tmp_8;
        _tmp_8 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(33, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(34, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isMarkDeleted() ? 1 : 0;
        // Index 35 is the last placeholder. Binding past the placeholder count throws, while a
        // placeholder left unbound stays NULL, so the bind count here must stay equal to the
        // number of ? in createQuery.
        stmt.bindLong(35, _tmp_10);
      }
    };
    // Delete adapter: binds only message_id at index 1, and handle runs the DELETE once for the
    // given entity.
    this.__deletionAdapterOfScrambleGroupMessage = new EntityDeletionOrUpdateAdapter<ScrambleGroupMessage>(__db) {
      @Override
      public String createQuery() {
        // A NULL message_id never matches because = NULL is never true in SQL, so deleting an
        // entity without an id removes nothing.
        return "DELETE FROM `ScrambleGroupMessage` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMessage value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
      }
    };
    // Update adapter: binds all 35 columns exactly as the insert does, then message_id again at
    // index 36 for the WHERE clause.
    this.__updateAdapterOfScrambleGroupMessage = new EntityDeletionOrUpdateAdapter<ScrambleGroupMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement, undo its own change and
        // throw, rather than replacing other rows. Because the WHERE uses the entity's current
        // message_id, an update can only reach the row that already carries that id; giving the
        // object a different id makes the update match a different row, or none at all.
        return "UPDATE OR ABORT `ScrambleGroupMessage` SET `message_id` = ?,`message_body` = ?,`message_from_group` = ?,`message_from_user` = ?,`message_to` = ?,`media_path` = ?,`delivered` = ?,`is_media` = ?,`is_mine` = ?,`message_date` = ?,`delivered_date` = ?,`seen_date` = ?,`tracking_id` = ?,`scramble_message_type` = ?,`media_type` = ?,`media_thumb_path` = ?,`media_local_path` = ?,`media_local_thumb_path` = ?,`media_file_size` = ?,`media_doc_type` = ?,`media_status` = ?,`lat` = ?,`lng` = ?,`loc_address` = ?,`contact_name` = ?,`contact_phone` = ?,`replied_stanza_id` = ?,`is_deleted` = ?,`mentions` = ?,`is_starred` = ?,`is_edited` = ?,`scheduled_to` = ?,`is_scheduled` = ?,`is_encrypted` = ?,`mark_deleted` = ? WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMessage value) {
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
        if (value.getMessageFromGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageFromGroup());
        }
        if (value.getMessageFromUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageFromUser());
        }
        if (value.getMessageTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageTo());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMediaPath());
        }
        stmt.bindLong(7, value.getDelivered());
        final int _tmp;
        _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, DateConverter.fromDate(value.getMessageDate()));
        stmt.bindLong(11, DateConverter.fromDate(value.getDeliveredDate()));
        stmt.bindLong(12, DateConverter.fromDate(value.getSeenDate()));
        if (value.getTrackingId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTrackingId());
        }
        stmt.bindLong(14, value.getScrambleMessageType());
        stmt.bindLong(15, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMediaLocalThumbPath());
        }
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaDocType());
        }
        stmt.bindLong(21, value.getMediaStatus());
        if (value.getLat() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getContactPhone());
        }
        if (value.getRepliedStanzaId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRepliedStanzaId());
        }
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(28, _tmp_5);
        if (value.getMentions() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMentions());
        }
        final int _tmp_6;
        _tmp_6 = value.isStarred() ? 1 : 0;
        stmt.bindLong(30, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isEdited() ? 1 : 0;
        stmt.bindLong(31, _tmp_7);
        if (value.getScheduledTo() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getScheduledTo());
        }
        final int _tmp_8;
        _tmp_8 = value.isScheduled() ? 1 : 0;
        stmt.bindLong(33, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(34, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isMarkDeleted() ? 1 : 0;
        stmt.bindLong(35, _tmp_10);
        // Example: an entity with id "m1" binds "m1" at index 1 and at index 36, so the statement
        // reads SET message_id = 'm1' ... WHERE message_id = 'm1' and the key itself stays
        // unchanged.
        if (value.getMessageId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMessageId());
        }
      }
    };
    // SQL for updateMessageBody: body and is_edited change in one statement, so a reader never
    // sees the new text paired with the old edit flag.
    this.__preparedStmtOfUpdateMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage SET message_body = ?, is_edited = ? where message_id = ?";
        return _query;
      }
    };
    // Replaces only message_body, leaving is_edited as it was.
    this.__preparedStmtOfUpdateDecryptedMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage SET message_body = ? where message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDelivery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same delivered value fills both the SET and the comparison, so the column only moves
        // upward: a row at 2 is left alone by a call with 1 or 2 and raised by a call with 3.
        final String _query = "UPDATE ScrambleGroupMessage SET delivered = ? where delivered < ? AND message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes media_status, media_path and media_thumb_path in one statement so the three
        // change together; the local path columns are untouched.
        final String _query = "UPDATE ScrambleGroupMessage set media_status = ?, media_path = ?, media_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Pairs media_status with media_local_path; media_path and both thumb columns keep their
        // values.
        final String _query = "UPDATE ScrambleGroupMessage set media_status = ?, media_local_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaThumbPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only media_local_thumb_path changes; media_thumb_path is written by updateStatus
        // instead.
        final String _query = "UPDATE ScrambleGroupMessage set media_local_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only media_path changes, with media_status left as it is.
        final String _query = "UPDATE ScrambleGroupMessage set media_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set media_doc_type = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // media_file_size is stored as text, so the size is kept as whatever string the caller
        // passes.
        final String _query = "UPDATE ScrambleGroupMessage set media_file_size = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // lat and lng are separate text columns written by separate statements.
        final String _query = "UPDATE ScrambleGroupMessage set lat = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set lng = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set loc_address = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set contact_name = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactPhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set contact_phone = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsDeletedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage SET is_deleted = ? where message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemovedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage SET message_body = ? where message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeletedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No message_id in the WHERE clause: every row of the group receives the same media_type.
        // If the value passed is 21, those rows drop out of every read below that excludes
        // media_type 21.
        final String _query = "UPDATE ScrambleGroupMessage set media_type = ? WHERE message_from_group = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleGroupMessage WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: a row whose message_date equals the cut-off is kept.
        final String _query = "DELETE FROM ScrambleGroupMessage WHERE message_from_group = ? AND message_date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleGroupMessage WHERE message_from_group = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeliveredTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set delivered_date = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessage set seen_date = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of every group goes.
        final String _query = "DELETE FROM ScrambleGroupMessage";
        return _query;
      }
    };
  }

  // Inserts a batch inside one transaction. If any row throws, endTransaction runs without
  // setTransactionSuccessful and every row already written in this call is rolled back. An empty
  // list commits a transaction that changes nothing.
  @Override
  public void insertAll(final List<ScrambleGroupMessage> items) {
    // Room check that throws when this blocking write is called from within a suspending
    // transaction; each write method below starts with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per item on the same statement, so later items see the
      // effect of earlier ones: two entries with the same key leave one row holding the values of
      // the later entry.
      __insertionAdapterOfScrambleGroupMessage.insert(items);
      // Marks success only after all items ran; reaching endTransaction without this call rolls
      // the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed after both success and an exception; otherwise it
      // would stay open on this thread.
      __db.endTransaction();
    }
  }

  // Single-row form of insertAll with the same replace-on-conflict behavior and rollback on
  // failure.
  @Override
  public void insert(final ScrambleGroupMessage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleGroupMessage.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose message_id equals the entity's. A missing row or a null id is not an
  // error; the DELETE simply matches nothing.
  @Override
  public void delete(final ScrambleGroupMessage group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count handle returns is dropped, so callers cannot tell from here whether a row
      // was removed.
      __deletionAdapterOfScrambleGroupMessage.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Full-row update keyed by message_id; the update adapter above shows the 36-parameter binding
  // and the OR ABORT rule.
  @Override
  public void update(final ScrambleGroupMessage group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the row count is not returned, so updating a message that was never
      // inserted does nothing and reports nothing.
      __updateAdapterOfScrambleGroupMessage.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces the body and sets is_edited in one UPDATE. Parameters are bound in SQL order (body,
  // flag, id), not in the order of the Java arguments, which put the id first.
  @Override
  public void updateMessageBody(final String messageId, final String messageBody,
      final boolean isEdited) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a fresh one when another caller is holding
    // it; either way it must go back through release, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageBody.acquire();
    int _argIndex = 1;
    if (messageBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageBody);
    }
    _argIndex = 2;
    final int _tmp;
    // is_edited is stored as 1/0 like every other boolean in this table.
    _tmp = isEdited ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    // Binding happens before the transaction begins; only the execute is inside it, so the
    // transaction covers this one statement.
    __db.beginTransaction();
    try {
      // The rows-changed count is discarded here, unlike updateDelivery, which passes it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and even when execute throws, so the shared statement is
      // free for the next caller.
      __preparedStmtOfUpdateMessageBody.release(_stmt);
    }
  }

  // Overwrites message_body only, keeping is_edited as stored; a null body stores SQL NULL, and a
  // null id matches no row.
  @Override
  public void updateDecryptedMessageBody(final String messageId, final String messageBody) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDecryptedMessageBody.acquire();
    int _argIndex = 1;
    if (messageBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageBody);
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

  // Returns how many rows changed: 1 when the stored delivered value was lower than the new one, 0
  // when it was equal or higher or when no row has that id. Callers can use the 0 to tell that the
  // stored state was already at or past the value.
  @Override
  public int updateDelivery(final String messageId, final int delivered) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelivery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, delivered);
    _argIndex = 2;
    // Bound twice on purpose: index 1 is the new value in SET and index 2 the bound in the WHERE
    // guard.
    _stmt.bindLong(_argIndex, delivered);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Read inside the transaction, so the count reflects this statement alone.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDelivery.release(_stmt);
    }
  }

  // SQL order is status, path, thumb, id, which is the Java argument order with the id moved to
  // the end. A null path or thumb writes NULL, clearing the stored value.
  @Override
  public void updateStatus(final String messageId, final int mediaStatus, final String mediaPath,
      final String mediaThumbPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaStatus);
    _argIndex = 2;
    if (mediaPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaPath);
    }
    _argIndex = 3;
    if (mediaThumbPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaThumbPath);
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

  // Writes the status together with the local path; a null mediaLocalPath clears the stored path
  // instead of keeping it.
  @Override
  public void updateMediaStatus(final String messageId, final int mediaStatus,
      final String mediaLocalPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaStatus);
    _argIndex = 2;
    if (mediaLocalPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaLocalPath);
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

  // Stores the local thumbnail path for one message; a null argument writes NULL.
  @Override
  public void updateMediaThumbPath(final String messageId, final String mediaLocalThumbPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaThumbPath.acquire();
    int _argIndex = 1;
    if (mediaLocalThumbPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaLocalThumbPath);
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

  // Writes only media_path and leaves media_status untouched, unlike updateStatus, which changes
  // both.
  @Override
  public void updateMediaPath(final String messageId, final String mediaPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaPath.acquire();
    int _argIndex = 1;
    if (mediaPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaPath);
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

  // Stores the document type text for one message; a null id matches no row.
  @Override
  public void updateDocType(final String messageId, final String mediaDocType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocType.acquire();
    int _argIndex = 1;
    if (mediaDocType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaDocType);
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

  // File size is bound as text because both the argument and the column are strings; no numeric
  // check happens here.
  @Override
  public void updateFileSize(final String messageId, final String mediaFileSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileSize.acquire();
    int _argIndex = 1;
    if (mediaFileSize == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaFileSize);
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
      __preparedStmtOfUpdateFileSize.release(_stmt);
    }
  }

  // Writes latitude alone. updateLng runs in its own transaction, so a reader between the two
  // calls can see one coordinate updated and the other not.
  @Override
  public void updateLat(final String messageId, final String lat) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLat.acquire();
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

  // Longitude counterpart of updateLat with the same null handling and separate transaction.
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

  // Stores the address text for one message; null clears it.
  @Override
  public void updateLocAddress(final String messageId, final String locAddress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocAddress.acquire();
    int _argIndex = 1;
    if (locAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, locAddress);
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

  // Writes only contact_name; contact_phone is set by updateContactPhone in a separate call and
  // transaction.
  @Override
  public void updateContactName(final String messageId, final String contactName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactName.acquire();
    int _argIndex = 1;
    if (contactName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactName);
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
      __preparedStmtOfUpdateContactName.release(_stmt);
    }
  }

  // Stores the phone number as free text, without formatting or validation.
  @Override
  public void updateContactPhone(final String messageId, final String contactPhone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactPhone.acquire();
    int _argIndex = 1;
    if (contactPhone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contactPhone);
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
      __preparedStmtOfUpdateContactPhone.release(_stmt);
    }
  }

  // Sets is_deleted for one row; the row stays in the table and in most reads, leaving only the
  // findMediaChats results.
  @Override
  public void updateIsDeletedMessage(final String messageId, final boolean isDeleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDeletedMessage.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isDeleted ? 1 : 0;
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

  // Overwrites message_body by id, running the same SQL as updateDecryptedMessageBody through its
  // own shared statement.
  @Override
  public void updateRemovedMessage(final String messageId, final String messageBody) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemovedMessage.acquire();
    int _argIndex = 1;
    if (messageBody == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageBody);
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
      __preparedStmtOfUpdateRemovedMessage.release(_stmt);
    }
  }

  // Argument order is group then type, but the SQL binds mediaType at index 1 and the group at
  // index 2. Every row of the group is changed, and a null group matches none.
  @Override
  public void updateDeletedMessage(final String messageFromGroup, final int mediaType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeletedMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mediaType);
    _argIndex = 2;
    if (messageFromGroup == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageFromGroup);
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

  // Hard delete of one row by id; unlike markAsDeleted, the row cannot come back by clearing a
  // flag.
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

  // messageDate is bound as a raw long against message_date, which insert fills through
  // DateConverter.fromDate, so the cut-off must be in that same numeric form. Example: with rows
  // stored as 100, 200 and 300 and a cut-off of 200, only the row at 100 is removed.
  @Override
  public void deleteMessages(final String messageFromGroup, final long messageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageFromGroup);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageDate);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessages.release(_stmt);
    }
  }

  // Removes all rows of one group; a null group binds NULL and deletes nothing.
  @Override
  public void deleteAllMessages(final String messageFromGroup) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageFromGroup);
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

  // Writes delivered_date from a raw long without DateConverter; readers turn it back with
  // DateConverter.toDate, so the value must match what fromDate would have produced for the same
  // moment.
  @Override
  public void updateDeliveredTime(final String messageId, final long deliveredDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeliveredTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deliveredDate);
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

  // Seen-time counterpart of updateDeliveredTime with the same raw-long rule.
  @Override
  public void updateSeenTime(final String messageId, final long seenDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeenTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, seenDate);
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

  // Empties the table for every group in one transaction; there are no arguments, so the acquired
  // statement runs as is.
  @Override
  public void deleteAll() {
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

  // Observable list of every row except media_type 21, across all groups, including rows flagged
  // mark_deleted or is_deleted.
  @Override
  public LiveData<List<ScrambleGroupMessage>> getAll() {
    // NOT IN with a single value behaves like media_type != 21, and a NULL media_type also fails
    // the test and is left out.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE media_type NOT IN(21)";
    // Zero arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's invalidation tracker reruns the Callable whenever ScrambleGroupMessage changes while
    // the LiveData is active; false means it does not run inside a transaction. The same
    // _statement is reused on every rerun, which is why it is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        // Runs the query on whichever thread LiveData uses for refreshes; false means the cursor
        // is not copied into memory first, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a column missing from the result
          // throws instead of reading the wrong field.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          // Presized with the cursor's row count so adding rows never resizes the list.
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result skips the loop and returns
          // an empty list, never null.
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item;
            _item = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            // Nonzero means true, so a stored 2 also reads back as true.
            _tmpIsMedia = _tmp != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            // getLong returns a primitive that is boxed here, so toDate always receives a non-null
            // Long, whatever the column held.
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item.setMarkDeleted(_tmpMarkDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if mapping throws; the statement itself is kept
          // for later refreshes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement lives as long as this Callable and goes back to Room only when the
        // Callable is garbage-collected, because every refresh of the LiveData runs it again.
        _statement.release();
      }

    });
  }

  // Observable conversation history in ascending message_date order, leaving out rows flagged
  // mark_deleted and media_type 21.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findChats(final String fromUser,
      final String fromGroup) {
    // Two branches use the same pair of values in swapped roles: rows sent by fromUser to
    // fromGroup, and rows from fromGroup addressed to fromUser.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE ((message_from_user = ? AND message_to = ? AND mark_deleted = 0) OR (message_from_group = ? AND message_to = ? AND mark_deleted = 0)) AND media_type NOT IN(21) ORDER BY message_date ASC";
    // Four parameters even though only two distinct values exist, because each placeholder is
    // bound on its own.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Binding order is fromUser, fromGroup, fromGroup, fromUser, as the two branches need.
    // Example: fromUser 'u' and fromGroup 'g' match (from_user 'u', to 'g') or (from_group 'g', to
    // 'u'). A null for either argument binds NULL into both branches, and since = NULL never
    // matches, the list comes back empty.
    int _argIndex = 1;
    if (fromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUser);
    }
    _argIndex = 2;
    if (fromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromGroup);
    }
    _argIndex = 3;
    if (fromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromGroup);
    }
    _argIndex = 4;
    if (fromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUser);
    }
    // Row mapping in this Callable is the same as in getAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item;
            _item = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item.setMarkDeleted(_tmpMarkDeleted);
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

  // Blocking lookup of the newest message in the conversation findChats observes; returns null
  // when there is none.
  @Override
  public ScrambleGroupMessage findLastChatMessage(final String fromUser, final String fromGroup) {
    // Same filter as findChats but ordered DESC with LIMIT 1, so the single row returned has the
    // largest message_date; rows that tie on date are not ordered further.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE ((message_from_user = ? AND message_to = ? AND mark_deleted = 0) OR (message_from_group = ? AND message_to = ? AND mark_deleted = 0)) AND media_type NOT IN(21) ORDER BY message_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (fromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUser);
    }
    _argIndex = 2;
    if (fromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromGroup);
    }
    _argIndex = 3;
    if (fromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromGroup);
    }
    _argIndex = 4;
    if (fromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUser);
    }
    // The same Room guard as the writes, applied before the blocking read.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns only once the cursor is filled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
      final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
      final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
      final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
      final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
      final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
      final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
      final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
      final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
      final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
      final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
      final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
      final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
      final ScrambleGroupMessage _result;
      // moveToFirst is false on an empty result, which leaves _result null.
      if(_cursor.moveToFirst()) {
        _result = new ScrambleGroupMessage();
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpMessageBody;
        _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
        _result.setMessageBody(_tmpMessageBody);
        final String _tmpMessageFromGroup;
        _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
        _result.setMessageFromGroup(_tmpMessageFromGroup);
        final String _tmpMessageFromUser;
        _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
        _result.setMessageFromUser(_tmpMessageFromUser);
        final String _tmpMessageTo;
        _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
        _result.setMessageTo(_tmpMessageTo);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _result.setMediaPath(_tmpMediaPath);
        final int _tmpDelivered;
        _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
        _result.setDelivered(_tmpDelivered);
        final boolean _tmpIsMedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
        _tmpIsMedia = _tmp != 0;
        _result.setMedia(_tmpIsMedia);
        final boolean _tmpIsMine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_1 != 0;
        _result.setMine(_tmpIsMine);
        final Date _tmpMessageDate;
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
        _tmpMessageDate = DateConverter.toDate(_tmp_2);
        _result.setMessageDate(_tmpMessageDate);
        final Date _tmpDeliveredDate;
        final Long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
        _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
        _result.setDeliveredDate(_tmpDeliveredDate);
        final Date _tmpSeenDate;
        final Long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
        _tmpSeenDate = DateConverter.toDate(_tmp_4);
        _result.setSeenDate(_tmpSeenDate);
        final String _tmpTrackingId;
        _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
        _result.setTrackingId(_tmpTrackingId);
        final int _tmpScrambleMessageType;
        _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
        _result.setScrambleMessageType(_tmpScrambleMessageType);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _result.setMediaType(_tmpMediaType);
        final String _tmpMediaThumbPath;
        _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
        _result.setMediaThumbPath(_tmpMediaThumbPath);
        final String _tmpMediaLocalPath;
        _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
        _result.setMediaLocalPath(_tmpMediaLocalPath);
        final String _tmpMediaLocalThumbPath;
        _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
        _result.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
        final String _tmpMediaFileSize;
        _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
        _result.setMediaFileSize(_tmpMediaFileSize);
        final String _tmpMediaDocType;
        _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
        _result.setMediaDocType(_tmpMediaDocType);
        final int _tmpMediaStatus;
        _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        _result.setMediaStatus(_tmpMediaStatus);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
        final String _tmpLocAddress;
        _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
        _result.setLocAddress(_tmpLocAddress);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        _result.setContactPhone(_tmpContactPhone);
        final String _tmpRepliedStanzaId;
        _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
        _result.setRepliedStanzaId(_tmpRepliedStanzaId);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final String _tmpMentions;
        _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
        _result.setMentions(_tmpMentions);
        final boolean _tmpIsStarred;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
        _tmpIsStarred = _tmp_6 != 0;
        _result.setStarred(_tmpIsStarred);
        final boolean _tmpIsEdited;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_7 != 0;
        _result.setEdited(_tmpIsEdited);
        final String _tmpScheduledTo;
        _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
        _result.setScheduledTo(_tmpScheduledTo);
        final boolean _tmpIsScheduled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_8 != 0;
        _result.setScheduled(_tmpIsScheduled);
        final boolean _tmpIsEncrypted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_9 != 0;
        _result.setEncrypted(_tmpIsEncrypted);
        final boolean _tmpMarkDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
        _tmpMarkDeleted = _tmp_10 != 0;
        _result.setMarkDeleted(_tmpMarkDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement is used once, so it is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  // Observable media rows of one group limited to media types 1, 2, 3, 4 and 7, leaving out rows
  // flagged is_deleted or mark_deleted, oldest first.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findMediaChats(final String messageFromGroup) {
    // The type list is fixed in the SQL; the overload taking an int array lets callers choose it.
    // is_media must also be 1.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_from_group = ? AND  is_media == 1 AND media_type IN(1,2,3,4,7) AND media_type NOT IN(21) AND is_deleted = 0 AND mark_deleted = 0 ORDER BY message_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromGroup);
    }
    // Mapping and statement lifetime match getAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item;
            _item = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item.setMarkDeleted(_tmpMarkDeleted);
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

  // Counts the group's starred rows that are not flagged mark_deleted and not media_type 21.
  @Override
  public int findAllStarredChatsCount(final String messageFromGroup) {
    // COUNT(*) always yields exactly one row, so the 0 fallback below only guards an empty cursor.
    final String _sql = "SELECT COUNT(*) FROM ScrambleGroupMessage WHERE message_from_group = ? AND is_starred = 1 AND media_type NOT IN(21) AND mark_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromGroup);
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

  // Returns the sender of one message, or null when the id is unknown, when the row is flagged
  // mark_deleted, or when the column itself is NULL.
  @Override
  public String getUserJidFromLastMessageId(final String messageId) {
    final String _sql = "SELECT message_from_user FROM ScrambleGroupMessage WHERE message_id = ? AND mark_deleted = 0 LIMIT 1";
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
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is message_from_user, the only column selected.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable starred rows of one group, oldest first, with the same exclusions as
  // findAllStarredChatsCount.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findAllStarredChats(final String messageFromGroup) {
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_from_group = ? AND is_starred = 1 AND mark_deleted = 0 AND media_type NOT IN(21) ORDER BY message_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromGroup);
    }
    // The Callable reads every column of each starred row exactly as getAll does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item;
            _item = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item.setMarkDeleted(_tmpMarkDeleted);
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

  // Variable form of findMediaChats: the SQL is built at call time because the IN list needs one
  // placeholder per entry in types.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findMediaChats(final String messageFromGroup,
      final int[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ScrambleGroupMessage WHERE message_from_group = ");
    _stringBuilder.append("?");
    // is_deleted and mark_deleted come before the IN list here; the filters match the fixed
    // overload apart from the caller-chosen types.
    _stringBuilder.append(" AND  is_media == 1 AND mark_deleted = 0 AND is_deleted = 0 AND media_type IN(");
    // types must not be null, since its length is read before anything is bound. An empty array
    // leaves IN() with no values, which SQLite treats as false, so the list comes back empty.
    final int _inputSize = types.length;
    // Appends one ? per element, comma-separated. Example: types {1, 3} gives IN(?,?) and an
    // argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND media_type NOT IN(21) ORDER BY message_date ASC");
    final String _sql = _stringBuilder.toString();
    // One slot for the group plus one per type; the query must be acquired with this exact count
    // to cover every placeholder.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromGroup);
    }
    // Types start at index 2 because index 1 holds the group. For {1, 3}, index 2 gets 1 and index
    // 3 gets 3. A repeated type only repeats a value in the IN list and changes nothing.
    _argIndex = 2;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Once bound, the type values stay fixed for the life of this LiveData; a different set needs
    // a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item_1;
            _item_1 = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item_1.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item_1.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item_1.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item_1.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item_1.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item_1.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item_1.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item_1.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item_1.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item_1.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item_1.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item_1.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item_1.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item_1.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item_1.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item_1.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item_1.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item_1.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item_1.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item_1.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item_1.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item_1.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item_1.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item_1.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item_1.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item_1.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item_1.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item_1.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item_1.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item_1.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item_1.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item_1.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item_1.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item_1.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item_1.setMarkDeleted(_tmpMarkDeleted);
            _result.add(_item_1);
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

  // Observable single row matched on both group and id; emits null when no such row exists or it
  // is flagged mark_deleted, and a fresh value each time the table changes.
  @Override
  public LiveData<ScrambleGroupMessage> findByMessageGroupAndMessageId(final String messageFromGroup,
      final String messageId) {
    // LIMIT 1 means only one row is read even if the pair matches more than one.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_from_group = ? AND message_id = ? AND mark_deleted = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (messageFromGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromGroup);
    }
    _argIndex = 2;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // This Callable returns one entity instead of a list; each column maps as in getAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<ScrambleGroupMessage>() {
      @Override
      public ScrambleGroupMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final ScrambleGroupMessage _result;
          if(_cursor.moveToFirst()) {
            _result = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _result.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _result.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _result.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _result.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _result.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _result.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _result.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _result.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _result.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _result.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _result.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _result.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _result.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _result.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _result.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _result.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _result.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _result.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _result.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _result.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _result.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _result.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _result.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _result.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _result.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _result.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _result.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _result.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _result.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _result.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _result.setMarkDeleted(_tmpMarkDeleted);
          } else {
            // A missing row gives a null LiveData value, not an exception.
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

  // Observable rows sent by one user with a given scramble_message_type and delivered value,
  // newest first, leaving out rows flagged mark_deleted and media_type 21.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findByUnsentMessages(final String messageFromUser,
      final int scrambleMessageType, final int delivered) {
    // message_id IS NOT NULL leaves out rows without an id, which the id-keyed update and delete
    // calls could never reach anyway.
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_from_user = ? AND scramble_message_type = ? AND mark_deleted = 0 AND delivered = ? AND media_type NOT IN(21) AND message_id IS NOT NULL ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (messageFromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageFromUser);
    }
    _argIndex = 2;
    // Both ints are bound as longs at indexes 2 and 3, following the user at index 1.
    _statement.bindLong(_argIndex, scrambleMessageType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, delivered);
    // Rows map into entities as in getAll, one entity per row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item;
            _item = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item.setMarkDeleted(_tmpMarkDeleted);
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

  // Observable rows filtered by scramble_message_type, delivered and a caller-given set of values;
  // the array is matched against media_status, not media_type.
  @Override
  public LiveData<List<ScrambleGroupMessage>> findByUnsentMediaMessages(
      final int scrambleMessageType, final int delivered, final int[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ScrambleGroupMessage WHERE scramble_message_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND delivered = ");
    _stringBuilder.append("?");
    // Unlike findByUnsentMessages, there is no user filter and no message_id IS NOT NULL test, so
    // rows from any sender qualify.
    _stringBuilder.append(" AND mark_deleted = 0 AND media_status IN(");
    // types must not be null; an empty array yields IN() and an empty result.
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND media_type NOT IN(21)");
    final String _sql = _stringBuilder.toString();
    // Two fixed slots plus one per array entry. Example: {0, 2} gives IN(?,?) and 4 parameters:
    // the type at 1, delivered at 2, then 0 and 2 at 3 and 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, scrambleMessageType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, delivered);
    // Array values start at index 3, after the two fixed parameters.
    _argIndex = 3;
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No ORDER BY, so list order is whatever SQLite returns.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<List<ScrambleGroupMessage>>() {
      @Override
      public List<ScrambleGroupMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final List<ScrambleGroupMessage> _result = new ArrayList<ScrambleGroupMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessage _item_1;
            _item_1 = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item_1.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _item_1.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _item_1.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _item_1.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _item_1.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _item_1.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item_1.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _item_1.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _item_1.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _item_1.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _item_1.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _item_1.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _item_1.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _item_1.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item_1.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _item_1.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _item_1.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _item_1.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _item_1.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _item_1.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item_1.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item_1.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item_1.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _item_1.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _item_1.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _item_1.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _item_1.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _item_1.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _item_1.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _item_1.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _item_1.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _item_1.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _item_1.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _item_1.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _item_1.setMarkDeleted(_tmpMarkDeleted);
            _result.add(_item_1);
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

  // Observable single row by message_id, skipping rows flagged mark_deleted; unlike
  // findByMessageGroupAndMessageId, it does not check the group.
  @Override
  public LiveData<ScrambleGroupMessage> findByMessageId(final String messageId) {
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_id = ? AND mark_deleted = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMessage"}, false, new Callable<ScrambleGroupMessage>() {
      @Override
      public ScrambleGroupMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
          final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
          final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
          final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
          final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
          final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
          final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
          final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
          final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
          final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
          final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
          final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
          final ScrambleGroupMessage _result;
          if(_cursor.moveToFirst()) {
            _result = new ScrambleGroupMessage();
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
            final String _tmpMessageBody;
            _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
            _result.setMessageBody(_tmpMessageBody);
            final String _tmpMessageFromGroup;
            _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
            _result.setMessageFromGroup(_tmpMessageFromGroup);
            final String _tmpMessageFromUser;
            _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
            _result.setMessageFromUser(_tmpMessageFromUser);
            final String _tmpMessageTo;
            _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
            _result.setMessageTo(_tmpMessageTo);
            final String _tmpMediaPath;
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
            _result.setMediaPath(_tmpMediaPath);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _result.setDelivered(_tmpDelivered);
            final boolean _tmpIsMedia;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp != 0;
            _result.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_1 != 0;
            _result.setMine(_tmpIsMine);
            final Date _tmpMessageDate;
            final Long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
            _tmpMessageDate = DateConverter.toDate(_tmp_2);
            _result.setMessageDate(_tmpMessageDate);
            final Date _tmpDeliveredDate;
            final Long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
            _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
            _result.setDeliveredDate(_tmpDeliveredDate);
            final Date _tmpSeenDate;
            final Long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
            _tmpSeenDate = DateConverter.toDate(_tmp_4);
            _result.setSeenDate(_tmpSeenDate);
            final String _tmpTrackingId;
            _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            _result.setTrackingId(_tmpTrackingId);
            final int _tmpScrambleMessageType;
            _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
            _result.setScrambleMessageType(_tmpScrambleMessageType);
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result.setMediaType(_tmpMediaType);
            final String _tmpMediaThumbPath;
            _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
            _result.setMediaThumbPath(_tmpMediaThumbPath);
            final String _tmpMediaLocalPath;
            _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
            _result.setMediaLocalPath(_tmpMediaLocalPath);
            final String _tmpMediaLocalThumbPath;
            _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
            _result.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
            final String _tmpMediaFileSize;
            _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
            _result.setMediaFileSize(_tmpMediaFileSize);
            final String _tmpMediaDocType;
            _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
            _result.setMediaDocType(_tmpMediaDocType);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _result.setMediaStatus(_tmpMediaStatus);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _result.setLng(_tmpLng);
            final String _tmpLocAddress;
            _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
            _result.setLocAddress(_tmpLocAddress);
            final String _tmpContactName;
            _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            _result.setContactName(_tmpContactName);
            final String _tmpContactPhone;
            _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            _result.setContactPhone(_tmpContactPhone);
            final String _tmpRepliedStanzaId;
            _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
            _result.setRepliedStanzaId(_tmpRepliedStanzaId);
            final boolean _tmpIsDeleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_5 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            _result.setMentions(_tmpMentions);
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            _result.setStarred(_tmpIsStarred);
            final boolean _tmpIsEdited;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_7 != 0;
            _result.setEdited(_tmpIsEdited);
            final String _tmpScheduledTo;
            _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
            _result.setScheduledTo(_tmpScheduledTo);
            final boolean _tmpIsScheduled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
            _tmpIsScheduled = _tmp_8 != 0;
            _result.setScheduled(_tmpIsScheduled);
            final boolean _tmpIsEncrypted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            _tmpIsEncrypted = _tmp_9 != 0;
            _result.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpMarkDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
            _tmpMarkDeleted = _tmp_10 != 0;
            _result.setMarkDeleted(_tmpMarkDeleted);
          } else {
            // A missing or flagged row yields null.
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

  // Blocking counterpart of findByMessageId with identical SQL; returns the entity or null
  // directly instead of an observable.
  @Override
  public ScrambleGroupMessage findByMessageIdSync(final String messageId) {
    final String _sql = "SELECT * FROM ScrambleGroupMessage WHERE message_id = ? AND mark_deleted = 0 LIMIT 1";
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
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
      final int _cursorIndexOfMessageFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_group");
      final int _cursorIndexOfMessageFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from_user");
      final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
      final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
      final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "tracking_id");
      final int _cursorIndexOfScrambleMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "scramble_message_type");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfMediaThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_thumb_path");
      final int _cursorIndexOfMediaLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_path");
      final int _cursorIndexOfMediaLocalThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_local_thumb_path");
      final int _cursorIndexOfMediaFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_file_size");
      final int _cursorIndexOfMediaDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_doc_type");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfLocAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_address");
      final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
      final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_phone");
      final int _cursorIndexOfRepliedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "replied_stanza_id");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "mentions");
      final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "is_starred");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final int _cursorIndexOfScheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_to");
      final int _cursorIndexOfIsScheduled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_scheduled");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_encrypted");
      final int _cursorIndexOfMarkDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "mark_deleted");
      final ScrambleGroupMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ScrambleGroupMessage();
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpMessageBody;
        _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
        _result.setMessageBody(_tmpMessageBody);
        final String _tmpMessageFromGroup;
        _tmpMessageFromGroup = _cursor.getString(_cursorIndexOfMessageFromGroup);
        _result.setMessageFromGroup(_tmpMessageFromGroup);
        final String _tmpMessageFromUser;
        _tmpMessageFromUser = _cursor.getString(_cursorIndexOfMessageFromUser);
        _result.setMessageFromUser(_tmpMessageFromUser);
        final String _tmpMessageTo;
        _tmpMessageTo = _cursor.getString(_cursorIndexOfMessageTo);
        _result.setMessageTo(_tmpMessageTo);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _result.setMediaPath(_tmpMediaPath);
        final int _tmpDelivered;
        _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
        _result.setDelivered(_tmpDelivered);
        final boolean _tmpIsMedia;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMedia);
        _tmpIsMedia = _tmp != 0;
        _result.setMedia(_tmpIsMedia);
        final boolean _tmpIsMine;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_1 != 0;
        _result.setMine(_tmpIsMine);
        final Date _tmpMessageDate;
        final Long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfMessageDate);
        _tmpMessageDate = DateConverter.toDate(_tmp_2);
        _result.setMessageDate(_tmpMessageDate);
        final Date _tmpDeliveredDate;
        final Long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfDeliveredDate);
        _tmpDeliveredDate = DateConverter.toDate(_tmp_3);
        _result.setDeliveredDate(_tmpDeliveredDate);
        final Date _tmpSeenDate;
        final Long _tmp_4;
        _tmp_4 = _cursor.getLong(_cursorIndexOfSeenDate);
        _tmpSeenDate = DateConverter.toDate(_tmp_4);
        _result.setSeenDate(_tmpSeenDate);
        final String _tmpTrackingId;
        _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
        _result.setTrackingId(_tmpTrackingId);
        final int _tmpScrambleMessageType;
        _tmpScrambleMessageType = _cursor.getInt(_cursorIndexOfScrambleMessageType);
        _result.setScrambleMessageType(_tmpScrambleMessageType);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _result.setMediaType(_tmpMediaType);
        final String _tmpMediaThumbPath;
        _tmpMediaThumbPath = _cursor.getString(_cursorIndexOfMediaThumbPath);
        _result.setMediaThumbPath(_tmpMediaThumbPath);
        final String _tmpMediaLocalPath;
        _tmpMediaLocalPath = _cursor.getString(_cursorIndexOfMediaLocalPath);
        _result.setMediaLocalPath(_tmpMediaLocalPath);
        final String _tmpMediaLocalThumbPath;
        _tmpMediaLocalThumbPath = _cursor.getString(_cursorIndexOfMediaLocalThumbPath);
        _result.setMediaLocalThumbPath(_tmpMediaLocalThumbPath);
        final String _tmpMediaFileSize;
        _tmpMediaFileSize = _cursor.getString(_cursorIndexOfMediaFileSize);
        _result.setMediaFileSize(_tmpMediaFileSize);
        final String _tmpMediaDocType;
        _tmpMediaDocType = _cursor.getString(_cursorIndexOfMediaDocType);
        _result.setMediaDocType(_tmpMediaDocType);
        final int _tmpMediaStatus;
        _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        _result.setMediaStatus(_tmpMediaStatus);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _result.setLng(_tmpLng);
        final String _tmpLocAddress;
        _tmpLocAddress = _cursor.getString(_cursorIndexOfLocAddress);
        _result.setLocAddress(_tmpLocAddress);
        final String _tmpContactName;
        _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
        _result.setContactName(_tmpContactName);
        final String _tmpContactPhone;
        _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
        _result.setContactPhone(_tmpContactPhone);
        final String _tmpRepliedStanzaId;
        _tmpRepliedStanzaId = _cursor.getString(_cursorIndexOfRepliedStanzaId);
        _result.setRepliedStanzaId(_tmpRepliedStanzaId);
        final boolean _tmpIsDeleted;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_5 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final String _tmpMentions;
        _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
        _result.setMentions(_tmpMentions);
        final boolean _tmpIsStarred;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
        _tmpIsStarred = _tmp_6 != 0;
        _result.setStarred(_tmpIsStarred);
        final boolean _tmpIsEdited;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_7 != 0;
        _result.setEdited(_tmpIsEdited);
        final String _tmpScheduledTo;
        _tmpScheduledTo = _cursor.getString(_cursorIndexOfScheduledTo);
        _result.setScheduledTo(_tmpScheduledTo);
        final boolean _tmpIsScheduled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsScheduled);
        _tmpIsScheduled = _tmp_8 != 0;
        _result.setScheduled(_tmpIsScheduled);
        final boolean _tmpIsEncrypted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
        _tmpIsEncrypted = _tmp_9 != 0;
        _result.setEncrypted(_tmpIsEncrypted);
        final boolean _tmpMarkDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfMarkDeleted);
        _tmpMarkDeleted = _tmp_10 != 0;
        _result.setMarkDeleted(_tmpMarkDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows across all groups whose is_mine matches and whose delivered value is above 0 and
  // not 3; rows flagged mark_deleted are not left out.
  @Override
  public int getUnreadCount(final boolean isMine) {
    // Example: four rows with matching is_mine and delivered values 0, 1, 2 and 3 count as 2, from
    // the 1 and the 2.
    final String _sql = "SELECT COUNT(*) FROM ScrambleGroupMessage WHERE is_mine=? AND delivered>0 AND delivered!=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // isMine becomes 1 or 0 so it compares against the stored form.
    _tmp = isMine ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) gives one row; the 0 branch only covers an empty cursor.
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

  // Sets is_starred on every listed message in one statement and returns the number of rows
  // changed.
  @Override
  public int updateStarredMessage(final List<String> messageIds, final boolean newValue) {
    // The guard runs before the SQL is built, since this method compiles a fresh statement rather
    // than using a shared one.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ScrambleGroupMessage SET is_starred = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" where message_id in (");
    // messageIds must not be null. Its size sets the placeholder count; an empty list gives IN ()
    // and changes no rows.
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled for each call because the placeholder count varies with the list length, so it
    // cannot be one of the shared statements.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = newValue ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Ids start at index 2, after the flag. Example: ids ['a','b'] bind 'a' at 2 and 'b' at 3. A
    // null id binds NULL and matches no row.
    _argIndex = 2;
    for (String _item : messageIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Duplicate ids count once: ['a','b','a'] with rows a and b present returns 2, since each
      // row is updated once.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Flags or unflags the listed messages through mark_deleted. The rows stay in the table;
  // findChats and the starred, media, unsent and by-id reads skip flagged rows, while getAll and
  // getUnreadCount still see them.
  @Override
  public void markAsDeleted(final List<String> messageIds, final boolean newValue) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The new flag is bound at index 1 and the ids from index 2 on, as in updateStarredMessage.
    _stringBuilder.append("UPDATE ScrambleGroupMessage set mark_deleted = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE message_id in (");
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled for each call for the same reason as in updateStarredMessage.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = newValue ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : messageIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The row count is discarded, so callers cannot tell how many ids matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
