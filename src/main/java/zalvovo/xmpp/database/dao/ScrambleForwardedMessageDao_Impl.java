/*
 * Stores ScrambleForwardedMessage rows in a Room-managed SQLite table of the same name and reads
 * them back. Reads come back either as LiveData that re-runs its query after every committed
 * change to that table, or as a plain object returned on the calling thread. Writes go through one
 * of three entity adapters (insert or replace, delete by id, full-row update by id) or through one
 * shared, reusable statement per targeted UPDATE or DELETE. Every write opens its own transaction,
 * marks it successful only after the statement has run, and ends it in a finally block. The column
 * order in the INSERT and UPDATE strings must stay in step with the bind positions and with the
 * column names the readers look up.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;

/**
 * Implements ScrambleForwardedMessageDao against the single RoomDatabase handed to the
 * constructor. Every adapter and shared statement is created once there and kept for the life of
 * this object. Calls therefore reuse a compiled statement when no other call holds it, instead of
 * compiling the SQL each time. The conversation queries match rows in both directions by binding
 * the sender and recipient twice, once as from/to and once swapped.
 */
public final class ScrambleForwardedMessageDao_Impl implements ScrambleForwardedMessageDao {
  /**
   * The database that all adapters, statements and queries in this class run against. Transactions
   * are begun and ended on it, and its invalidation tracker is what makes the LiveData reads
   * re-query after a write commits.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. It binds all 23 columns of the entity into one INSERT OR REPLACE
   * statement, so a write through it always replaces the whole row and never merges fields.
   */
  private final EntityInsertionAdapter<ScrambleForwardedMessage> __insertionAdapterOfScrambleForwardedMessage;

  /**
   * Used by delete. It matches only on the entity's id, so no other field of the passed object
   * affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ScrambleForwardedMessage> __deletionAdapterOfScrambleForwardedMessage;

  /**
   * Used by update. It rewrites all 23 columns of the row whose id equals the entity's id, so any
   * field left null or zero in the object overwrites the stored value.
   */
  private final EntityDeletionOrUpdateAdapter<ScrambleForwardedMessage> __updateAdapterOfScrambleForwardedMessage;

  /**
   * Backs updateRemovedMessage. Its SQL text is identical to the statement at
   * updateDecryptedMessageBody, but each method holds and releases its own instance, so both can
   * be in use at the same time without waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemovedMessage;

  /**
   * Backs updateStatus, which sets media_status, media_path and media_thumb_path together in one
   * statement. All rows sharing the given message_id are affected.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Backs updateMediaStatus. It pairs media_status with media_local_path, whereas updateStatus
   * pairs the status with media_path and media_thumb_path.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaStatus;

  /**
   * Writes media_local_thumb_path only. media_thumb_path is changed only through updateStatus or a
   * full update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaThumbPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDecryptedMessageBody;

  /**
   * This statement and the ones down to contact_phone each set exactly one column on every row
   * whose message_id matches. Each takes the new value as its first placeholder and the message id
   * as its second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileSize;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLat;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLng;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocAddress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactPhone;

  /**
   * Removes every row whose message_id matches, not just the first one, because the DELETE has no
   * LIMIT.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Removes a two-way conversation's rows dated strictly before a cutoff. Rows between any other
   * pair of parties are untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessages;

  /**
   * Removes a two-way conversation's rows regardless of date.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessages;

  /**
   * Empties the table with no condition at all.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects; each one compiles its SQL when it is first
   * acquired. A RoomDatabase for this table is therefore required before any method can run, but
   * nothing is executed here.
   */
  public ScrambleForwardedMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleForwardedMessage = new EntityInsertionAdapter<ScrambleForwardedMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is stored
        // with a NULL id rather than with the literal key 0. SQLite then chooses the key, provided
        // id is the table's integer primary key. OR REPLACE means that if the row conflicts with
        // an existing one on a unique key, the existing row is deleted first. For example,
        // inserting an entity with id 42 while row 42 exists swaps in the new content, whereas id
        // 0 adds a new row.
        return "INSERT OR REPLACE INTO `ScrambleForwardedMessage` (`id`,`message_id`,`message_body`,`message_from`,`message_to`,`media_path`,`is_media`,`is_mine`,`message_date`,`scramble_message_type`,`media_type`,`media_thumb_path`,`media_local_path`,`media_local_thumb_path`,`media_file_size`,`media_doc_type`,`media_status`,`lat`,`lng`,`loc_address`,`contact_name`,`contact_phone`,`forwarded_stanza_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleForwardedMessage value) {
        // The raw id is bound here; the nullif in the SQL, not this code, is what maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getMessageBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageBody());
        }
        if (value.getMessageFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageFrom());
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
        // Booleans are stored as 1 or 0. The readers turn any nonzero integer back into true, so a
        // stored 2 would also read as true.
        final int _tmp;
        _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // message_date holds the long produced by DateConverter.fromDate, and every reader
        // rebuilds the value with DateConverter.toDate. The two conversions must remain inverses,
        // or dates read back will differ from what was written. deleteMessages compares this
        // column with a raw long, so callers must pass the same form.
        stmt.bindLong(9, DateConverter.fromDate(value.getMessageDate()));
        // scramble_message_type is the column several reads filter on: getAll and findChats drop
        // rows where it is 5, and findAllCalls keeps only rows equal to its argument.
        stmt.bindLong(10, value.getScrambleMessageType());
        // media_type is compared with 1 by findMediaChats, together with is_media set to 1.
        stmt.bindLong(11, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMediaLocalThumbPath());
        }
        // The file size is stored as text, not as a number, because the getter returns a String.
        // Any ordering or comparison on this column in SQL would therefore be textual.
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaDocType());
        }
        stmt.bindLong(17, value.getMediaStatus());
        // Latitude and, below, longitude are also stored as text, and are written back separately
        // by updateLat and updateLng.
        if (value.getLat() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContactPhone());
        }
        // Position 23 must be last. forwarded_stanza_id is the column that findByForwardMessageId
        // and findAllByForwardMessageId search on.
        if (value.getForwardedStanzaId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getForwardedStanzaId());
        }
      }
    };
    this.__deletionAdapterOfScrambleForwardedMessage = new EntityDeletionOrUpdateAdapter<ScrambleForwardedMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleForwardedMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleForwardedMessage value) {
        // Only the id is bound. If no row has this id, the DELETE changes nothing and no error is
        // raised.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScrambleForwardedMessage = new EntityDeletionOrUpdateAdapter<ScrambleForwardedMessage>(__db) {
      @Override
      public String createQuery() {
        // The 23 SET placeholders repeat the INSERT column order, and a 24th placeholder selects
        // the row by id. OR REPLACE means that if the new values clash with a unique key of some
        // other row, that other row is deleted rather than the update failing.
        return "UPDATE OR REPLACE `ScrambleForwardedMessage` SET `id` = ?,`message_id` = ?,`message_body` = ?,`message_from` = ?,`message_to` = ?,`media_path` = ?,`is_media` = ?,`is_mine` = ?,`message_date` = ?,`scramble_message_type` = ?,`media_type` = ?,`media_thumb_path` = ?,`media_local_path` = ?,`media_local_thumb_path` = ?,`media_file_size` = ?,`media_doc_type` = ?,`media_status` = ?,`lat` = ?,`lng` = ?,`loc_address` = ?,`contact_name` = ?,`contact_phone` = ?,`forwarded_stanza_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleForwardedMessage value) {
        // Placeholder 1 sets id to the object's own id, and placeholder 24 below matches on that
        // same value. The key of the row therefore never changes through this adapter.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getMessageBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageBody());
        }
        if (value.getMessageFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageFrom());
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
        final int _tmp;
        _tmp = value.isMedia() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMine() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, DateConverter.fromDate(value.getMessageDate()));
        stmt.bindLong(10, value.getScrambleMessageType());
        stmt.bindLong(11, value.getMediaType());
        if (value.getMediaThumbPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMediaThumbPath());
        }
        if (value.getMediaLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMediaLocalPath());
        }
        if (value.getMediaLocalThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMediaLocalThumbPath());
        }
        if (value.getMediaFileSize() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaFileSize());
        }
        if (value.getMediaDocType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMediaDocType());
        }
        stmt.bindLong(17, value.getMediaStatus());
        if (value.getLat() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLng());
        }
        if (value.getLocAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocAddress());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContactName());
        }
        if (value.getContactPhone() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContactPhone());
        }
        if (value.getForwardedStanzaId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getForwardedStanzaId());
        }
        // The WHERE id uses the same value as the SET. An entity whose id has no row in the table
        // updates nothing, and this adapter never inserts one.
        stmt.bindLong(24, value.getId());
      }
    };
    this.__preparedStmtOfUpdateRemovedMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new message_body and placeholder 2 the message_id. That is the
        // reverse of the method's parameter order, which is why updateRemovedMessage binds its
        // second argument first.
        final String _query = "UPDATE ScrambleForwardedMessage SET message_body = ? where message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: media_status, media_path, media_thumb_path, then message_id for
        // the WHERE.
        final String _query = "UPDATE ScrambleForwardedMessage set media_status = ?, media_path = ?, media_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: media_status, media_local_path, then message_id.
        final String _query = "UPDATE ScrambleForwardedMessage set media_status = ?, media_local_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaThumbPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is media_local_thumb_path and placeholder 2 is message_id.
        final String _query = "UPDATE ScrambleForwardedMessage set media_local_thumb_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDecryptedMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same UPDATE text as updateRemovedMessage, so both methods change message_body on every
        // row with the matching message_id.
        final String _query = "UPDATE ScrambleForwardedMessage SET message_body = ? where message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMediaPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets media_path alone, leaving media_status and the thumbnail paths as they are.
        final String _query = "UPDATE ScrambleForwardedMessage set media_path = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleForwardedMessage set media_doc_type = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value bound to media_file_size is a String, matching how the column is written on
        // insert.
        final String _query = "UPDATE ScrambleForwardedMessage set media_file_size = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // lat and lng have separate statements, so changing a location takes two calls and two
        // commits.
        final String _query = "UPDATE ScrambleForwardedMessage set lat = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleForwardedMessage set lng = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleForwardedMessage set loc_address = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleForwardedMessage set contact_name = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactPhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleForwardedMessage set contact_phone = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on message_id, not id. Duplicate message ids are all deleted together.
        final String _query = "DELETE FROM ScrambleForwardedMessage WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 2 take from and to; placeholders 3 and 4 take the same two values,
        // which the SQL compares against the swapped columns to catch replies. Placeholder 5 is
        // the cutoff, and the comparison is strictly less than, so a row dated exactly at the
        // cutoff is kept.
        final String _query = "DELETE FROM ScrambleForwardedMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND message_date < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-way match as deleteMessages without the date bound, so both directions of the
        // conversation are removed in full.
        final String _query = "DELETE FROM ScrambleForwardedMessage WHERE (message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause and no bindings; every row goes, including those of
        // scramble_message_type 5.
        final String _query = "DELETE FROM ScrambleForwardedMessage";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list inside one transaction, so either every element is stored or, if any
   * insert throws, none are. An empty list binds nothing and commits an empty transaction.
   */
  @Override
  public void insertAll(final List<ScrambleForwardedMessage> scrambleMessages) {
    // Room's check that this blocking call is not made from inside a suspending transaction, which
    // would otherwise risk deadlocking the connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element. A later duplicate key
      // replaces an earlier element of the same list.
      __insertionAdapterOfScrambleForwardedMessage.insert(scrambleMessages);
      // Marking success must come after the insert: if the insert throws, this line is skipped and
      // endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Ending in finally ensures the transaction is closed on both success and failure; without
      // it the database would stay locked in an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of insertAll with the same replace-on-conflict rule. The assigned row id is
   * not returned to the caller.
   */
  @Override
  public void insert(final ScrambleForwardedMessage scrambleForwardedMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleForwardedMessage.insert(scrambleForwardedMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the id-only DELETE inside its own transaction. The count of removed rows that handle
   * produces is discarded, so a missing row goes unnoticed.
   */
  @Override
  public void delete(final ScrambleForwardedMessage scrambleForwardedMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScrambleForwardedMessage.handle(scrambleForwardedMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the full-row UPDATE inside its own transaction. As with delete, the caller is not told
   * whether any row matched the entity's id.
   */
  @Override
  public void update(final ScrambleForwardedMessage scrambleForwardedMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleForwardedMessage.handle(scrambleForwardedMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites message_body with automaticMessage on every row carrying messageId; the other
   * columns keep their values.
   */
  @Override
  public void updateRemovedMessage(final String messageId, final String automaticMessage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemovedMessage.acquire();
    int _argIndex = 1;
    // The body is bound first because it fills placeholder 1; see the SQL string of this
    // statement.
    if (automaticMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, automaticMessage);
    }
    _argIndex = 2;
    // A null messageId binds NULL, and message_id = NULL is never true in SQL, so the call then
    // changes no row instead of matching rows whose id is null.
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    // Binding happens before the transaction starts, so the transaction only spans the execution
    // of the statement.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; that count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the statement back to its shared holder even when execution
      // throws. Skipping the release would make every later call compile a new statement.
      __preparedStmtOfUpdateRemovedMessage.release(_stmt);
    }
  }

  /**
   * Sets status and both remote paths in one statement. Example: updateStatus("m1", 2, "/a", null)
   * leaves every row with message_id 'm1' holding media_status 2, media_path '/a' and
   * media_thumb_path NULL. A null path clears the stored value rather than keeping the old one.
   */
  @Override
  public void updateStatus(final String messageId, final int status, final String path,
      final String thumbPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // status is an int bound as a long into placeholder 1.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 3;
    if (thumbPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbPath);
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

  /**
   * Same pattern as updateStatus but for the local copy. A null path stores NULL in
   * media_local_path, and media_path and the thumbnail paths stay as they were.
   */
  @Override
  public void updateMediaStatus(final String messageId, final int status, final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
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
   * Writes only media_local_thumb_path for every row with messageId. Passing null clears it.
   */
  @Override
  public void updateMediaThumbPath(final String messageId, final String thumbPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaThumbPath.acquire();
    int _argIndex = 1;
    if (thumbPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, thumbPath);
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

  /**
   * Same SQL as updateRemovedMessage with the same argument order: the body fills placeholder 1
   * and the id placeholder 2.
   */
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

  /**
   * Replaces media_path only. A null mediaPath stores NULL, and a null messageId matches no row.
   */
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

  /**
   * Stores the document type string against every row with the given message_id.
   */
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

  /**
   * fileSize is kept as text, so callers pass whatever string form they want stored and read back.
   */
  @Override
  public void updateFileSize(final String messageId, final String fileSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileSize.acquire();
    int _argIndex = 1;
    if (fileSize == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileSize);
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

  /**
   * Changes lat alone in its own transaction. An observer of the LiveData reads may see the new
   * lat before a following updateLng commits.
   */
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

  /**
   * Counterpart of updateLat for lng, with the same one-column, one-transaction behaviour.
   */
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

  /**
   * Replaces loc_address on rows matching messageId. Coordinates are not touched.
   */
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

  /**
   * Replaces contact_name on rows matching messageId.
   */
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

  /**
   * Replaces contact_phone on rows matching messageId. Together with updateContactName this takes
   * two separate commits.
   */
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

  /**
   * Deletes by message_id inside a transaction. A null messageId binds NULL and therefore deletes
   * nothing.
   */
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

  /**
   * Example: with from A, to B and cutoff T, rows sent A to B or B to A whose message_date is
   * below T are removed. A to C rows and rows at or after T remain. If from or to is null, both
   * comparisons on that value fail and nothing is deleted.
   */
  @Override
  public void deleteMessages(final String from, final String to, final long messageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessages.acquire();
    int _argIndex = 1;
    if (from == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from);
    }
    _argIndex = 2;
    if (to == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, to);
    }
    // Placeholders 3 and 4 receive from and to again; the SQL places them against message_to and
    // message_from to cover the reverse direction.
    _argIndex = 3;
    if (from == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from);
    }
    _argIndex = 4;
    if (to == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, to);
    }
    _argIndex = 5;
    // The cutoff is compared directly with the stored long, so it must use the same form that
    // DateConverter.fromDate wrote.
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

  /**
   * Removes both directions of a conversation in one statement, with the same null behaviour as
   * deleteMessages.
   */
  @Override
  public void deleteAllMessages(final String from, final String to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessages.acquire();
    int _argIndex = 1;
    if (from == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from);
    }
    _argIndex = 2;
    if (to == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, to);
    }
    _argIndex = 3;
    if (from == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from);
    }
    _argIndex = 4;
    if (to == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, to);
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

  /**
   * No arguments to bind; the statement is acquired and executed straight away inside a
   * transaction.
   */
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

  /**
   * Returns a LiveData list of all rows except those whose scramble_message_type is 5. It is
   * re-queried every time a write to the table commits while the LiveData is observed.
   */
  @Override
  public LiveData<List<ScrambleForwardedMessage>> getAll() {
    // There is no ORDER BY, so the order of the list is whatever SQLite returns and should not be
    // relied on.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE scramble_message_type != 5";
    // Acquires a pooled query object sized for 0 arguments. It stays bound and alive for as long
    // as the returned LiveData needs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which table's changes trigger a re-run.
    // false means the callable is not wrapped in a transaction. The callable runs off the caller's
    // thread when the LiveData becomes active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<List<ScrambleForwardedMessage>>() {
      @Override
      public List<ScrambleForwardedMessage> call() throws Exception {
        // Runs the query on each invocation; false asks for the live cursor rather than a copied
        // one, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, before the row loop.
          // getColumnIndexOrThrow throws if a column is missing, so a renamed column fails loudly
          // here rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          // The list is presized from the cursor's row count. An empty table yields an empty list,
          // not null.
          final List<ScrambleForwardedMessage> _result = new ArrayList<ScrambleForwardedMessage>(_cursor.getCount());
          // Each row becomes a fresh entity, so objects from one emission are never reused in the
          // next.
          while (_cursor.moveToNext()) {
            final ScrambleForwardedMessage _item;
            _item = new ScrambleForwardedMessage();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _item.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _item.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _item.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            // is_media is read as an int and any nonzero value becomes true, mirroring the 1/0
            // written by the adapters.
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _item.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _item.setMine(_tmp_1 != 0);
            // DateConverter.toDate rebuilds the date from the stored long, reversing the fromDate
            // used on write.
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _item.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _item.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _item.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _item.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _item.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _item.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _item.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _item.setLat(_cursor.getString(_cursorIndexOfLat));
            _item.setLng(_cursor.getString(_cursorIndexOfLng));
            _item.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _item.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even if mapping throws; the query object itself
          // is kept for later runs.
          _cursor.close();
        }
      }

      // The query object cannot be released after one run because each invalidation re-executes
      // it. It is returned to the pool only when the callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData list of one two-way conversation, oldest first, excluding rows of
   * scramble_message_type 5. Like getAll, it re-queries after each committed change to the table.
   */
  @Override
  public LiveData<List<ScrambleForwardedMessage>> findChats(final String from, final String to) {
    // ORDER BY message_date has no tie-breaker, so rows with the same date may come back in any
    // order relative to each other.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND scramble_message_type != 5 ORDER BY message_date";
    // Four placeholders: from and to, then the same pair again for the reverse direction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 2;
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    // Placeholder 3 repeats from; the SQL compares it with message_to, which catches messages sent
    // the other way.
    _argIndex = 3;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 4;
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    // The arguments were bound once above, so every re-run of this LiveData uses the from and to
    // values of the original call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<List<ScrambleForwardedMessage>>() {
      @Override
      public List<ScrambleForwardedMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          // An empty conversation produces an empty list, not null.
          final List<ScrambleForwardedMessage> _result = new ArrayList<ScrambleForwardedMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScrambleForwardedMessage _item;
            _item = new ScrambleForwardedMessage();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _item.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _item.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _item.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _item.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _item.setMine(_tmp_1 != 0);
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _item.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _item.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _item.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _item.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _item.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _item.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _item.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _item.setLat(_cursor.getString(_cursorIndexOfLat));
            _item.setLng(_cursor.getString(_cursorIndexOfLng));
            _item.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _item.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed per run; the query object is released only in finalize below.
          _cursor.close();
        }
      }

      // Same deferred release as in getAll, because the bound query is reused by every re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of a conversation's rows flagged is_media = 1 and media_type = 1, oldest first.
   * Unlike findChats, it does not exclude scramble_message_type 5.
   */
  @Override
  public LiveData<List<ScrambleForwardedMessage>> findMediaChats(final String from,
      final String to) {
    // Both media conditions must hold; a row with is_media 1 but another media_type is left out.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE ((message_from = ? AND message_to = ?) OR (message_to = ? AND message_from = ?)) AND is_media == 1 AND media_type == 1 ORDER BY message_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 2;
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    _argIndex = 3;
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 4;
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    // Bound once with the same duplicated from/to arguments as findChats, and refreshed on each
    // table change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<List<ScrambleForwardedMessage>>() {
      @Override
      public List<ScrambleForwardedMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          // Rows are mapped field by field exactly as in findChats, including the boolean and date
          // conversions.
          final List<ScrambleForwardedMessage> _result = new ArrayList<ScrambleForwardedMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScrambleForwardedMessage _item;
            _item = new ScrambleForwardedMessage();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _item.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _item.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _item.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _item.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _item.setMine(_tmp_1 != 0);
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _item.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _item.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _item.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _item.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _item.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _item.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _item.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _item.setLat(_cursor.getString(_cursorIndexOfLat));
            _item.setLng(_cursor.getString(_cursorIndexOfLng));
            _item.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _item.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Deferred release for the same reason as the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData with at most one row per message_from among rows whose scramble_message_type equals
   * messageType.
   */
  @Override
  public LiveData<List<ScrambleForwardedMessage>> findAllCalls(final int messageType) {
    // With SELECT * and GROUP BY message_from, SQLite takes the non-grouped columns from one row
    // of each group, and which row is not chosen by message_date. ORDER BY then sorts the
    // resulting groups by that row's date. Rows with a null message_from form a single group of
    // their own.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE scramble_message_type = ? GROUP BY message_from ORDER BY message_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // messageType is the only argument, bound as a long into placeholder 1.
    _statement.bindLong(_argIndex, messageType);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<List<ScrambleForwardedMessage>>() {
      @Override
      public List<ScrambleForwardedMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          // Each element stands for one sender group, not for every matching row.
          final List<ScrambleForwardedMessage> _result = new ArrayList<ScrambleForwardedMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScrambleForwardedMessage _item;
            _item = new ScrambleForwardedMessage();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _item.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _item.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _item.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _item.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _item.setMine(_tmp_1 != 0);
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _item.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _item.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _item.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _item.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _item.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _item.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _item.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _item.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _item.setLat(_cursor.getString(_cursorIndexOfLat));
            _item.setLng(_cursor.getString(_cursorIndexOfLng));
            _item.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _item.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the callable is collected, as with the other observable queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite its parameter name, it looks up by message_id alone. It runs the same SQL as
   * findByMessageId, so the two return equal rows for equal arguments.
   */
  @Override
  public LiveData<ScrambleForwardedMessage> findMessageByStanzaIdAndOrigin(final String stanzaId) {
    // LIMIT 1 without ORDER BY: when several rows share a message_id, any one of them may be
    // returned.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null stanzaId binds NULL, which matches no row, so the LiveData then emits null.
    if (stanzaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stanzaId);
    }
    // The callable yields a single entity, so the LiveData value is either that entity or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<ScrambleForwardedMessage>() {
      @Override
      public ScrambleForwardedMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          final ScrambleForwardedMessage _result;
          // moveToFirst returns false on an empty result, which is how the null branch below is
          // chosen.
          if (_cursor.moveToFirst()) {
            _result = new ScrambleForwardedMessage();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _result.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _result.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _result.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _result.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _result.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _result.setMine(_tmp_1 != 0);
            _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _result.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _result.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _result.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _result.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _result.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _result.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _result.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _result.setLat(_cursor.getString(_cursorIndexOfLat));
            _result.setLng(_cursor.getString(_cursorIndexOfLng));
            _result.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _result.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _result.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
          } else {
            // No match produces a null value rather than an exception, so observers must check for
            // null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Deferred release, as the same bound query serves every re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable lookup of one row by message_id, emitting null when none exists.
   * findByMessageIdSync below returns the same row once, without observing.
   */
  @Override
  public LiveData<ScrambleForwardedMessage> findByMessageId(final String message_id) {
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // Re-runs after each commit to the table, so a row that later appears or is deleted changes
    // the emitted value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<ScrambleForwardedMessage>() {
      @Override
      public ScrambleForwardedMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          final ScrambleForwardedMessage _result;
          // Only the first row is mapped; LIMIT 1 already ensures there is at most one.
          if (_cursor.moveToFirst()) {
            _result = new ScrambleForwardedMessage();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _result.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _result.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _result.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _result.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _result.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _result.setMine(_tmp_1 != 0);
            _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _result.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _result.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _result.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _result.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _result.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _result.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _result.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _result.setLat(_cursor.getString(_cursorIndexOfLat));
            _result.setLng(_cursor.getString(_cursorIndexOfLng));
            _result.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _result.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _result.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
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

  /**
   * Synchronous lookup of one row by forwarded_stanza_id, run on the calling thread. It returns
   * null when nothing matches.
   */
  @Override
  public ScrambleForwardedMessage findByForwardMessageId(final String message_id) {
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE forwarded_stanza_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // Checked after binding but before running the query, for the same suspending-transaction
    // reason as the write methods.
    __db.assertNotSuspendingTransaction();
    // Executes immediately and only once, unlike the LiveData queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
      final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
      final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
      final ScrambleForwardedMessage _result;
      // An empty cursor makes moveToFirst false, leading to the null result.
      if (_cursor.moveToFirst()) {
        _result = new ScrambleForwardedMessage();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _result.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
        _result.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
        _result.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
        _result.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMedia);
        _result.setMedia(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
        _result.setMine(_tmp_1 != 0);
        _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        _result.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
        _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _result.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
        _result.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
        _result.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
        _result.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
        _result.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
        _result.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
        _result.setLat(_cursor.getString(_cursorIndexOfLat));
        _result.setLng(_cursor.getString(_cursorIndexOfLng));
        _result.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
        _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _result.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
        _result.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query runs only once, so the query object is released together with the cursor instead
      // of waiting for garbage collection.
      _statement.release();
    }
  }

  /**
   * Returns LiveData of a single entity even though its SQL may match several rows. Only the first
   * row of the cursor is turned into an object.
   */
  @Override
  public LiveData<ScrambleForwardedMessage> findAllByForwardMessageId(final String message_id) {
    // There is no LIMIT and no ORDER BY, so the cursor may hold many rows and the one mapped first
    // is whichever SQLite returns first.
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE forwarded_stanza_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // Observes the table like the other LiveData reads and emits null while no row has the
    // forwarded id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleForwardedMessage"}, false, new Callable<ScrambleForwardedMessage>() {
      @Override
      public ScrambleForwardedMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
          final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
          final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
          final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
          final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
          final ScrambleForwardedMessage _result;
          // Only the first matching row is read; the remaining rows in the cursor are ignored.
          if (_cursor.moveToFirst()) {
            _result = new ScrambleForwardedMessage();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _result.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
            _result.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
            _result.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
            _result.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMedia);
            _result.setMedia(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
            _result.setMine(_tmp_1 != 0);
            _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            _result.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
            _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
            _result.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
            _result.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
            _result.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
            _result.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
            _result.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
            _result.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
            _result.setLat(_cursor.getString(_cursorIndexOfLat));
            _result.setLng(_cursor.getString(_cursorIndexOfLng));
            _result.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
            _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _result.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
            _result.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Deferred release, since the bound query is re-executed on every invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of findByMessageId: same SQL, same null on no match. It returns at once
   * on the calling thread instead of through LiveData.
   */
  @Override
  public ScrambleForwardedMessage findByMessageIdSync(final String message_id) {
    final String _sql = "SELECT * FROM ScrambleForwardedMessage WHERE message_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (message_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, message_id);
    }
    // Guard against calling this blocking query from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body");
      final int _cursorIndexOfMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "message_from");
      final int _cursorIndexOfMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "media_path");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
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
      final int _cursorIndexOfForwardedStanzaId = CursorUtil.getColumnIndexOrThrow(_cursor, "forwarded_stanza_id");
      final ScrambleForwardedMessage _result;
      // With LIMIT 1 there is at most one row; an empty result gives null.
      if (_cursor.moveToFirst()) {
        _result = new ScrambleForwardedMessage();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _result.setMessageBody(_cursor.getString(_cursorIndexOfMessageBody));
        _result.setMessageFrom(_cursor.getString(_cursorIndexOfMessageFrom));
        _result.setMessageTo(_cursor.getString(_cursorIndexOfMessageTo));
        _result.setMediaPath(_cursor.getString(_cursorIndexOfMediaPath));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMedia);
        _result.setMedia(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMine);
        _result.setMine(_tmp_1 != 0);
        _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        _result.setScrambleMessageType(_cursor.getInt(_cursorIndexOfScrambleMessageType));
        _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
        _result.setMediaThumbPath(_cursor.getString(_cursorIndexOfMediaThumbPath));
        _result.setMediaLocalPath(_cursor.getString(_cursorIndexOfMediaLocalPath));
        _result.setMediaLocalThumbPath(_cursor.getString(_cursorIndexOfMediaLocalThumbPath));
        _result.setMediaFileSize(_cursor.getString(_cursorIndexOfMediaFileSize));
        _result.setMediaDocType(_cursor.getString(_cursorIndexOfMediaDocType));
        _result.setMediaStatus(_cursor.getInt(_cursorIndexOfMediaStatus));
        _result.setLat(_cursor.getString(_cursorIndexOfLat));
        _result.setLng(_cursor.getString(_cursorIndexOfLng));
        _result.setLocAddress(_cursor.getString(_cursorIndexOfLocAddress));
        _result.setContactName(_cursor.getString(_cursorIndexOfContactName));
        _result.setContactPhone(_cursor.getString(_cursorIndexOfContactPhone));
        _result.setForwardedStanzaId(_cursor.getString(_cursorIndexOfForwardedStanzaId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released immediately after use, since nothing re-runs this query.
      _statement.release();
    }
  }
}
