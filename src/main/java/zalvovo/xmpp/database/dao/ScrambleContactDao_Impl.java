/*
 * Implements the ScrambleContactDao contract on a Room database. Each method binds its arguments
 * to a fixed SQLite statement over the ScrambleContact table, and one private cursor converter at
 * the end of the class turns each result row into a ScrambleContact. Writes borrow a reusable
 * compiled statement from one of the constructor-built holders or entity adapters, run it, and
 * hand it back in a finally block, committing only if execution returned without throwing. Sync
 * reads run on the caller's thread. LiveData reads pass a Callable to the database's invalidation
 * tracker. Paged reads hand a bound query to LimitOffsetDataSource.
 */
package zalvovo.xmpp.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * Room DAO implementation for the ScrambleContact table, written in the style Room 2.2 generates.
 * Every write runs in its own transaction; LiveData and paged queries re-run when the table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleContactDao_Impl implements ScrambleContactDao {
  // The database every statement, transaction and cursor in this class goes through; its
  // invalidation tracker is what makes the LiveData and paged results refresh after writes made
  // through it.
  private final RoomDatabase __db;

  // Binds all 25 entity columns for insert(); it is built once and reuses its compiled statement
  // across calls.
  private final EntityInsertionAdapter<ScrambleContact> __insertionAdapterOfScrambleContact;

  // Deletes by primary key only, so delete() needs nothing but a correct id on the passed entity.
  private final EntityDeletionOrUpdateAdapter<ScrambleContact> __deletionAdapterOfScrambleContact;

  // Rewrites every column of the row whose id matches the entity's id; used by update().
  private final EntityDeletionOrUpdateAdapter<ScrambleContact> __updateAdapterOfScrambleContact;

  // Each SharedSQLiteStatement holder below owns one fixed write. A method calls acquire() to get
  // the compiled statement, binds it, runs it, and calls release() so the next caller can reuse it
  // instead of compiling the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserBlocked;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactFullName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactNumber;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactIsScrambleUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateContactSynced;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsUserRoster;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVCardData;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDecryptedMessageBody;

  // Backs the seven-argument updateLastMessage, which rewrites the whole last-message summary of
  // one contact.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  // Backs updateLastMessage(messageId, status); it finds the row by last_message_id, not by uid.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage_1;

  // Backs updateLastMessage(uid, message, date), which changes only the text and the date.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage_2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageType;

  // Backs clearLastMessage(uid), which clears without any check on the message id.
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage;

  // Backs clearLastMessage(uid, messageId), which clears only when both the uid and the stored
  // last_message_id match.
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage_1;

  // Backs clearLastMessage(uid, date), which clears and also overwrites message_date.
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage_2;

  // No SQL runs here. Each createQuery below is compiled only when its holder is first acquired,
  // so a typo in a query string shows up on the first call of the method that uses it, not at
  // construction.
  public ScrambleContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleContact = new EntityInsertionAdapter<ScrambleContact>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved reaches the
        // table with no id value of its own. OR REPLACE means that a row colliding with an
        // existing key replaces that row instead of making insert() throw.
        return "INSERT OR REPLACE INTO `ScrambleContact` (`id`,`contact_id`,`contact_version`,`name`,`account_name`,`phone_number`,`is_scramble_user`,`u_id`,`avatar_url`,`last_message`,`message_date`,`nick_name`,`unread_count`,`blocked`,`status`,`user_status`,`msg_status`,`last_message_id`,`message_type`,`is_mine`,`country_code`,`number`,`is_synced`,`is_roster`,`is_phone_contact`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleContact value) {
        // Bind indexes 1 to 25 follow the column list in createQuery exactly. Adding or moving a
        // column means changing both the SQL and these indexes together, or values land in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        // Nullable String fields get bindNull when null, so the column stores SQL NULL rather than
        // failing on a null String bind.
        if (value.getContactVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactVersion());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        // Booleans are stored as 1 or 0. The read queries and the cursor converter depend on this
        // encoding: findAllIsScrambleUser compares with a literal 1, and the converter treats any
        // nonzero value as true.
        final int _tmp = value.getIsScrambleUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUid());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatarUrl());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastMessage());
        }
        // message_date is stored as the long that DateConverter.fromDate gives for the entity's
        // date. The chat-list queries filter and sort on this stored long.
        stmt.bindLong(11, DateConverter.fromDate(value.getMessageDate()));
        if (value.getNickName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNickName());
        }
        stmt.bindLong(13, value.getUnreadCount());
        final int _tmp_1 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStatus());
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserStatus());
        }
        stmt.bindLong(17, value.getMsgStatus());
        if (value.getLastMessageId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageId());
        }
        stmt.bindLong(19, value.getMessageType());
        final int _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        if (value.getCountryCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCountryCode());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNumber());
        }
        final int _tmp_3 = value.isSynced() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
        final int _tmp_4 = value.isRoster() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5 = value.isPhoneContact() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
      }
    };
    this.__deletionAdapterOfScrambleContact = new EntityDeletionOrUpdateAdapter<ScrambleContact>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row is deleted; the other fields of the passed entity play no
        // part.
        return "DELETE FROM `ScrambleContact` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleContact value) {
        // Binds only the id. An entity whose id was never set to a stored row's id deletes
        // nothing, and delete() then returns 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScrambleContact = new EntityDeletionOrUpdateAdapter<ScrambleContact>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The exception
        // leaves update() before setTransactionSuccessful, so the whole transaction is rolled
        // back.
        return "UPDATE OR ABORT `ScrambleContact` SET `id` = ?,`contact_id` = ?,`contact_version` = ?,`name` = ?,`account_name` = ?,`phone_number` = ?,`is_scramble_user` = ?,`u_id` = ?,`avatar_url` = ?,`last_message` = ?,`message_date` = ?,`nick_name` = ?,`unread_count` = ?,`blocked` = ?,`status` = ?,`user_status` = ?,`msg_status` = ?,`last_message_id` = ?,`message_type` = ?,`is_mine` = ?,`country_code` = ?,`number` = ?,`is_synced` = ?,`is_roster` = ?,`is_phone_contact` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleContact value) {
        // Parameters 1 to 25 mirror the insert binding. Writing id back to itself keeps the SET
        // list the same shape as the full column list.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getContactId());
        if (value.getContactVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContactVersion());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        final int _tmp = value.getIsScrambleUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUid());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAvatarUrl());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastMessage());
        }
        stmt.bindLong(11, DateConverter.fromDate(value.getMessageDate()));
        if (value.getNickName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNickName());
        }
        stmt.bindLong(13, value.getUnreadCount());
        final int _tmp_1 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStatus());
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserStatus());
        }
        stmt.bindLong(17, value.getMsgStatus());
        if (value.getLastMessageId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastMessageId());
        }
        stmt.bindLong(19, value.getMessageType());
        final int _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        if (value.getCountryCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCountryCode());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNumber());
        }
        final int _tmp_3 = value.isSynced() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
        final int _tmp_4 = value.isRoster() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        final int _tmp_5 = value.isPhoneContact() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        // The 26th parameter is the id again, this time for the WHERE clause, so the row updated
        // is the one whose id the entity already carries.
        stmt.bindLong(26, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleContact";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleContact WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The unread_count > 0 guard means rows already at 0, or below it, are not written at all.
        // For example, a count of 4 becomes 0, while a count of 0 stays untouched.
        final String _query = "UPDATE ScrambleContact SET unread_count = 0 WHERE unread_count > 0 AND u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The count is added in SQL, so no read is needed first. For example, a stored 3 with an
        // argument of 2 becomes 5, and an argument of -1 lowers it by one.
        final String _query = "UPDATE ScrambleContact SET unread_count = unread_count + ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserBlocked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET blocked = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET avatar_url = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactFullName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET name = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET phone_number = ?, number = ?, country_code = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET status = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactIsScrambleUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET is_scramble_user = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateContactSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET is_synced = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsUserRoster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET is_roster = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVCardData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET nick_name = ?, avatar_url = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDecryptedMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on last_message_id, so only contacts whose stored last message is this id get
        // the new text. A message that is no longer the last one changes nothing.
        final String _query = "UPDATE ScrambleContact SET last_message = ? WHERE last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET clause order decides the bind indexes: message 1, id 2, status 3, mine 4, date
        // 5, type 6, with uid last at 7. That differs from the Java parameter order of
        // updateLastMessage.
        final String _query = "UPDATE ScrambleContact SET last_message = ?, last_message_id = ?, msg_status = ?, is_mine = ?, message_date = ?, message_type = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by last_message_id alone, so every contact row whose last message carries this id
        // gets the new status.
        final String _query = "UPDATE ScrambleContact SET msg_status = ? WHERE last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves last_message_id, msg_status, is_mine and message_type as they were, so those
        // fields can still describe an earlier message.
        final String _query = "UPDATE ScrambleContact SET last_message = ?, message_date = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Besides the new text, it writes msg_status -1 and message_type 0, the same pair the
        // clearLastMessage statements write.
        final String _query = "UPDATE ScrambleContact SET last_message = ?, msg_status = -1, message_type = 0 WHERE last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleContact SET message_type = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets last_message to an empty string rather than NULL and leaves message_date alone.
        // Because the chat-list queries filter only on message_date, a contact cleared this way
        // still appears in them.
        final String _query = "UPDATE ScrambleContact SET last_message = '', msg_status = -1, message_type = 0 WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. If a newer message has already become the last one,
        // last_message_id no longer matches and nothing is cleared.
        final String _query = "UPDATE ScrambleContact SET last_message = '', msg_status = -1, message_type = 0 WHERE u_id = ? AND last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the other two clears, this one also writes message_date. Passing the same mark
        // that the chat-list queries exclude removes the contact from those lists.
        final String _query = "UPDATE ScrambleContact SET last_message = '', message_date = ?, msg_status = -1, message_type = 0 WHERE u_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScrambleContact contact) {
    // A Room check that this blocking call is not being made from inside a suspending transaction.
    // It runs before any work is done.
    __db.assertNotSuspendingTransaction();
    // Opened here and closed in finally. If the insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE built above. The row id it produces is dropped, because the
      // method returns void.
      __insertionAdapterOfScrambleContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScrambleContact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, and it is ignored here. Updating an entity
      // whose id matches no row completes without any error.
      __updateAdapterOfScrambleContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ScrambleContact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Starts from 0 and adds the adapter's row count. The result is the number of rows that had
      // the entity's id, 0 when none did.
      int _total = 0;
      _total +=__deletionAdapterOfScrambleContact.handle(contact);
      __db.setTransactionSuccessful();
      // The return value is computed before endTransaction runs in finally, so it reflects the
      // committed delete.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts. It stays checked out until
    // release() in finally, whatever happens in between.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. LiveData from this class then re-runs and emits empty lists, or null
      // for findByUid.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so no other caller can get and rebind this statement
      // while it still belongs to this transaction.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByUid(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    int _argIndex = 1;
    // A null uid is bound as NULL. Since u_id = NULL is never true in SQL, nothing is deleted.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  @Override
  public LiveData<ScrambleContact> findByUid(final String uid) {
    // LIMIT 1 returns at most one row even if several rows share this u_id; which of them comes
    // back is not fixed by the query.
    final String _sql = "SELECT * FROM ScrambleContact WHERE u_id = ? LIMIT 1";
    // acquire() takes a pooled query object sized for one argument. Here it is held for the
    // LiveData's lifetime rather than released at once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The tracker re-runs the Callable on a background executor each time ScrambleContact is
    // invalidated by a write. false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<ScrambleContact>() {
      @Override
      public ScrambleContact call() throws Exception {
        // Each run opens a new cursor on the same bound statement. The false argument leaves the
        // cursor uncopied, so it is read directly and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ScrambleContact _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
          } else {
            // The LiveData emits null when no row matches, for example before the contact is
            // inserted or after deleteByUid.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query must outlive every re-run of call(), so it goes back to the pool only
        // when the Callable itself is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public ScrambleContact findByUidSync(final String uid) {
    // Same SQL as findByUid, but it runs once on the calling thread and returns null when no row
    // has this uid.
    final String _sql = "SELECT * FROM ScrambleContact WHERE u_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread, so it blocks until the cursor is open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleContact _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variants, this query is released right after its one use, in finally
      // after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public ScrambleContact findByPhoneNumberSync(final String phoneNumber) {
    // Exact string match, so the stored and the given number must be formatted the same way. For
    // example, "+1 555 0100" does not match "+15550100".
    final String _sql = "SELECT * FROM ScrambleContact WHERE phone_number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleContact _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public ScrambleContact findByLast7PhoneNumberSync(final String last7Digits) {
    // LIKE with a leading % matches any prefix. The pattern "%4567890" matches a stored
    // "+15554567890" and also "04567890". Only the first such row is returned.
    final String _sql = "SELECT * FROM ScrambleContact WHERE phone_number LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (last7Digits == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, last7Digits);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleContact _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public List<ScrambleContact> findByUserByPhoneNumber(final String phoneNumber) {
    // Unlike findByPhoneNumberSync, this returns every row with this exact number, in no set
    // order, and an empty list when none match.
    final String _sql = "SELECT * FROM ScrambleContact WHERE phone_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount() sizes the list to the number of result rows, so it is not grown while rows are
      // added.
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScrambleContact> findByIsScrambleUser(final boolean isScrambleUser) {
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 to match the stored encoding.
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScrambleContact> findByIsScrambleUserSortedByName(final boolean isScrambleUser) {
    // COLLATE NOCASE orders names without regard to ASCII letter case, so "bob" sorts before
    // "Carol".
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScrambleContact> findByIsScrambleUserByLimit(final boolean isScrambleUser, final int limit) {
    // LIMIT applies after sorting, so the first names alphabetically are kept. A limit of 0
    // returns an empty list, and SQLite treats a negative limit as no limit.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? ORDER BY name COLLATE NOCASE ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ScrambleContact>> findByIsScrambleUserSortedByNameOnly(final boolean isScrambleUser) {
    // Same query as findByIsScrambleUserSortedByName. The result is re-emitted after each write to
    // ScrambleContact.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public List<ScrambleContact> findByIsScrambleUserSortedByNameOnlyWithoutOwn(final boolean isScrambleUser, final String ownUid) {
    // If ownUid is null, u_id != NULL is never true in SQL, so the list comes back empty. Rows
    // whose u_id is NULL are also left out.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? AND u_id != ? ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (ownUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, ScrambleContact> findByIsScrambleUsersSortedByName(final boolean isScrambleUser) {
    // Paged form of the name-sorted query; the statement is bound once and shared by every data
    // source the factory creates.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The paging library asks the factory for a new data source after each invalidation, and each
    // new source runs the same bound statement.
    return new DataSource.Factory<Integer, ScrambleContact>() {
      @Override
      public LimitOffsetDataSource<ScrambleContact> create() {
        // LimitOffsetDataSource counts the rows, reads pages with LIMIT and OFFSET on top of this
        // query, and invalidates itself when the named table changes.
        return new LimitOffsetDataSource<ScrambleContact>(__db, _statement, false , "ScrambleContact") {
          @Override
          protected List<ScrambleContact> convertRows(Cursor cursor) {
            // Turns one page's cursor into entities through the shared converter, in the cursor's
            // name order.
            final List<ScrambleContact> _res = new ArrayList<ScrambleContact>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ScrambleContact _item;
              _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(cursor);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ScrambleContact> findByPageIsScrambleUser(final boolean isScrambleUser) {
    // Same SQL and paging setup as findByIsScrambleUsersSortedByName; the two factories give the
    // same pages.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return new DataSource.Factory<Integer, ScrambleContact>() {
      @Override
      public LimitOffsetDataSource<ScrambleContact> create() {
        return new LimitOffsetDataSource<ScrambleContact>(__db, _statement, false , "ScrambleContact") {
          @Override
          protected List<ScrambleContact> convertRows(Cursor cursor) {
            final List<ScrambleContact> _res = new ArrayList<ScrambleContact>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ScrambleContact _item;
              _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(cursor);
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<ScrambleContact>> findAllIsScrambleUser() {
    // The literal 1 matches the boolean encoding used by the bind methods, so this is
    // findByIsScrambleUserSortedByNameOnly(true) with no argument to bind.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = 1 ORDER BY name COLLATE NOCASE ASC";
    // Zero bind arguments, so the pooled query is acquired with a size of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public LiveData<List<ScrambleContact>> getAll() {
    // Unsorted full table. Row order follows SQLite's scan order, not names or dates.
    final String _sql = "SELECT * FROM ScrambleContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public List<ScrambleContact> getAllSync() {
    // The blocking counterpart of getAll(); it returns an empty list on an empty table.
    final String _sql = "SELECT * FROM ScrambleContact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScrambleContact> getAllSyncByLimit(final long limit) {
    // With no ORDER BY, SQLite decides which rows fill the limit. SQLite treats a negative limit
    // as no limit.
    final String _sql = "SELECT * FROM ScrambleContact LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The chat list: contacts whose message_date is not the given "no message" mark, latest first.
   */
  @Override
  public LiveData<List<ScrambleContact>> getAllChattedScrambleUsers(final boolean isScrambleUser, final long date) {
    // The NOT NULL test and the != test both act on message_date, so rows keep their place only
    // when a date other than the bound mark is stored. Sorting newest first uses the stored long.
    final String _sql = "SELECT * FROM ScrambleContact WHERE is_scramble_user = ? AND message_date NOT NULL AND message_date != ? ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public LiveData<List<ScrambleContact>> getAllChattedUsers(final long date) {
    // Same filter and order as getAllChattedScrambleUsers, without the is_scramble_user condition.
    final String _sql = "SELECT * FROM ScrambleContact WHERE message_date NOT NULL AND message_date != ? ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public LiveData<List<ScrambleContact>> getAllContactsInGroup(final List<String> uids) {
    // The IN list is built at call time because its length depends on uids, so this statement
    // cannot be a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ScrambleContact WHERE u_id IN (");
    // uids.size() is called directly, so uids must not be null. An empty list gives "IN ()", which
    // SQLite accepts and which matches no rows.
    final int _inputSize = uids.size();
    // Appends one ? per element, comma-separated. Three uids give "u_id IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pool entry is sized to the number of placeholders. The 0 + form shows that no fixed
    // arguments come before them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Binds the uids in list order to indexes 1, 2, 3 and so on. A null element is bound as NULL
    // and matches no row.
    for (String _item : uids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public LiveData<List<ScrambleContact>> getAllContactsNotInGroup(final boolean isScrambleUser, final List<String> uids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The is_scramble_user placeholder comes first, so the uid placeholders start at index 2.
    _stringBuilder.append("SELECT * FROM ScrambleContact WHERE is_scramble_user = ? AND u_id NOT IN (");
    // An empty uids list gives "NOT IN ()", which SQLite accepts as always true, so every row with
    // the given is_scramble_user is returned.
    final int _inputSize = uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name COLLATE NOCASE ASC");
    final String _sql = _stringBuilder.toString();
    // One fixed argument plus one per uid. For two uids the query has three parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    final int _tmp = isScrambleUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // If any element is null, u_id NOT IN (..., NULL) is never true in SQL, and the list comes
    // back empty.
    for (String _item : uids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleContact"}, false, new Callable<List<ScrambleContact>>() {
      @Override
      public List<ScrambleContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleContact _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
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
  public List<ScrambleContact> getUnreadCount() {
    // Returns the rows themselves, not a number. The caller reads unread_count from each entity,
    // and an empty list means nothing is unread.
    final String _sql = "SELECT * FROM ScrambleContact WHERE unread_count > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScrambleContact> _result = new ArrayList<ScrambleContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleContact _item;
        _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getUserNameFromUId(final String uid) {
    // Selects the name column only, so the converter is not used; the single column is read by
    // position.
    final String _sql = "SELECT name FROM ScrambleContact WHERE u_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the only selected column, name. When no row matches, the method returns null.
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

  /**
   * False when no contact has this uid.
   */
  @Override
  public boolean isUserBlocked(final String uid) {
    // Reads only the blocked column of the first matching row.
    final String _sql = "SELECT blocked FROM ScrambleContact WHERE u_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any nonzero stored value counts as blocked, matching the 1/0 written by
        // updateUserBlocked.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void resetUnreadCount(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Like every statement holder here, it is bound before the transaction begins and released
    // after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // The row count is discarded, so the caller cannot tell a reset from a uid with no unread
      // messages.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  @Override
  public void updateUnreadCount(final String uid, final int newCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    // Bound first because the SQL's increment placeholder comes before the uid placeholder.
    _stmt.bindLong(_argIndex, newCount);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  @Override
  public void updateUserBlocked(final String uid, final boolean blocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserBlocked.acquire();
    int _argIndex = 1;
    // 1 or 0 in the same encoding that isUserBlocked decodes.
    final int _tmp = blocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserBlocked.release(_stmt);
    }
  }

  @Override
  public void updateContactAvatar(final String uid, final String avatarUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactAvatar.acquire();
    int _argIndex = 1;
    // A null avatarUrl is written as NULL, which erases any stored URL.
    if (avatarUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatarUrl);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactAvatar.release(_stmt);
    }
  }

  @Override
  public void updateContactFullName(final String uid, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactFullName.acquire();
    int _argIndex = 1;
    // A null name is written as NULL. The name-sorted queries then place that row by NULL
    // ordering, first in ascending order.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactFullName.release(_stmt);
    }
  }

  /**
   * The table has no email column, so nothing is stored.
   */
  @Override
  public void updateContactEmail(final String uid, final String email) {
  }

  @Override
  public void updateContactNumber(final String uid, final String phoneNumber, final String number, final String countryCode) {
    __db.assertNotSuspendingTransaction();
    // All three number columns change in one statement, so observers never see a new phone_number
    // with the old number or country code.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactNumber.acquire();
    int _argIndex = 1;
    if (phoneNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneNumber);
    }
    _argIndex = 2;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    _argIndex = 3;
    if (countryCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, countryCode);
    }
    // uid is bound last, at index 4, to match the WHERE placeholder after the three SET values.
    _argIndex = 4;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactNumber.release(_stmt);
    }
  }

  @Override
  public void updateContactStatus(final String uid, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactStatus.acquire();
    int _argIndex = 1;
    // A null status is stored as NULL, replacing whatever was there.
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactStatus.release(_stmt);
    }
  }

  @Override
  public void updateContactIsScrambleUser(final String uid, final boolean isScrambleUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactIsScrambleUser.acquire();
    int _argIndex = 1;
    // Changing this flag moves the contact between the is_scramble_user result sets of every
    // filtered query in this class.
    final int _tmp = isScrambleUser ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactIsScrambleUser.release(_stmt);
    }
  }

  @Override
  public void updateContactSynced(final String uid, final boolean synced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContactSynced.acquire();
    int _argIndex = 1;
    // Stored as 1 or 0, like the other flags.
    final int _tmp = synced ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContactSynced.release(_stmt);
    }
  }

  @Override
  public void updateIsUserRoster(final String uid, final boolean roster) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsUserRoster.acquire();
    int _argIndex = 1;
    // Stored as 1 or 0, like the other flags.
    final int _tmp = roster ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsUserRoster.release(_stmt);
    }
  }

  @Override
  public int updateVCardData(final String uid, final String nickName, final String avatarUrl) {
    __db.assertNotSuspendingTransaction();
    // Both nick_name and avatar_url are always written. Passing null for either stores NULL rather
    // than keeping the old value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVCardData.acquire();
    int _argIndex = 1;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    if (avatarUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatarUrl);
    }
    _argIndex = 3;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // The row count is the method's return value. It is read before endTransaction in finally,
      // and that ordering does not change it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVCardData.release(_stmt);
    }
  }

  @Override
  public void updateDecryptedMessageBody(final String messageId, final String body) {
    // body is bound first and messageId second, to match the SET then WHERE order of the SQL,
    // which is the reverse of the parameter list.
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

  @Override
  public void updateLastMessage(final String uid, final String message, final String messageId, final int status, final long date, final boolean mine, final int messageType) {
    __db.assertNotSuspendingTransaction();
    // Rewrites six summary columns for one uid at once, so the chat list never shows the new text
    // together with the old id or date.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    // Indexes follow the SET clause, not the parameter list: uid, though the first parameter, is
    // bound last at 7.
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 4;
    final int _tmp = mine ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    // date is stored as given. Passing the mark that the chat-list queries exclude keeps the
    // contact out of them.
    _stmt.bindLong(_argIndex, date);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, messageType);
    _argIndex = 7;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  /**
   * Changes the status only while this message is still the contact's last one.
   */
  @Override
  public void updateLastMessage(final String messageId, final int status) {
    __db.assertNotSuspendingTransaction();
    // No uid is involved; the row is found through last_message_id alone.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage_1.acquire();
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
      // When the message is no longer any contact's last one, this updates zero rows and returns
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage_1.release(_stmt);
    }
  }

  @Override
  public void updateLastMessage(final String uid, final String message, final long date) {
    __db.assertNotSuspendingTransaction();
    // The other summary columns keep describing whatever message set them last.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage_2.acquire();
    int _argIndex = 1;
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, date);
    _argIndex = 3;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessage_2.release(_stmt);
    }
  }

  @Override
  public void updateLastMessageById(final String messageId, final String message) {
    __db.assertNotSuspendingTransaction();
    // A null messageId matches nothing, because last_message_id = NULL is never true.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageById.acquire();
    int _argIndex = 1;
    if (message == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, message);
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
      __preparedStmtOfUpdateLastMessageById.release(_stmt);
    }
  }

  @Override
  public void updateLastMessageType(final String uid, final int messageType) {
    __db.assertNotSuspendingTransaction();
    // Only message_type changes; the text, id and status stay as they were.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessageType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageType);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessageType.release(_stmt);
    }
  }

  @Override
  public void clearLastMessage(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Clears by uid alone, whatever the current last message is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLastMessage.release(_stmt);
    }
  }

  /**
   * Clears only while this message is still the contact's last one.
   */
  @Override
  public void clearLastMessage(final String uid, final String messageId) {
    __db.assertNotSuspendingTransaction();
    // Both arguments go into the WHERE clause. The SET values are fixed in the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage_1.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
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
      __preparedStmtOfClearLastMessage_1.release(_stmt);
    }
  }

  @Override
  public void clearLastMessage(final String uid, final long date) {
    __db.assertNotSuspendingTransaction();
    // The date is bound at 1 and uid at 2, reversed from the parameter list, because message_date
    // = ? comes before WHERE u_id = ? in the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLastMessage_2.release(_stmt);
    }
  }

  // Builds one ScrambleContact from the cursor's current row. Every SELECT * query in this class
  // and every page of the paged sources goes through it.
  private ScrambleContact __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleContact(Cursor cursor) {
    final ScrambleContact _entity;
    // getColumnIndex returns -1 for a column that is not in the result. Each setter below is
    // skipped in that case, so a result missing a column leaves that field at the entity's
    // default.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfContactId = cursor.getColumnIndex("contact_id");
    final int _cursorIndexOfContactVersion = cursor.getColumnIndex("contact_version");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfAccountName = cursor.getColumnIndex("account_name");
    final int _cursorIndexOfPhoneNumber = cursor.getColumnIndex("phone_number");
    final int _cursorIndexOfIsScrambleUser = cursor.getColumnIndex("is_scramble_user");
    final int _cursorIndexOfUId = cursor.getColumnIndex("u_id");
    final int _cursorIndexOfAvatarUrl = cursor.getColumnIndex("avatar_url");
    final int _cursorIndexOfLastMessage = cursor.getColumnIndex("last_message");
    final int _cursorIndexOfMessageDate = cursor.getColumnIndex("message_date");
    final int _cursorIndexOfNickName = cursor.getColumnIndex("nick_name");
    final int _cursorIndexOfUnreadCount = cursor.getColumnIndex("unread_count");
    final int _cursorIndexOfBlocked = cursor.getColumnIndex("blocked");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfUserStatus = cursor.getColumnIndex("user_status");
    final int _cursorIndexOfMsgStatus = cursor.getColumnIndex("msg_status");
    final int _cursorIndexOfLastMessageId = cursor.getColumnIndex("last_message_id");
    final int _cursorIndexOfMessageType = cursor.getColumnIndex("message_type");
    final int _cursorIndexOfIsMine = cursor.getColumnIndex("is_mine");
    final int _cursorIndexOfCountryCode = cursor.getColumnIndex("country_code");
    final int _cursorIndexOfNumber = cursor.getColumnIndex("number");
    final int _cursorIndexOfIsSynced = cursor.getColumnIndex("is_synced");
    final int _cursorIndexOfIsRoster = cursor.getColumnIndex("is_roster");
    final int _cursorIndexOfIsPhoneContact = cursor.getColumnIndex("is_phone_contact");
    // Created with the no-argument constructor and then filled by setters, so ScrambleContact must
    // keep both the constructor and a setter for each column.
    _entity = new ScrambleContact();
    if (_cursorIndexOfId != -1) {
      // id and contact_id are read as longs, matching the bindLong calls in the adapters.
      _entity.setId(cursor.getLong(_cursorIndexOfId));
    }
    if (_cursorIndexOfContactId != -1) {
      _entity.setContactId(cursor.getLong(_cursorIndexOfContactId));
    }
    if (_cursorIndexOfContactVersion != -1) {
      _entity.setContactVersion(cursor.getString(_cursorIndexOfContactVersion));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfAccountName != -1) {
      _entity.setAccountName(cursor.getString(_cursorIndexOfAccountName));
    }
    if (_cursorIndexOfPhoneNumber != -1) {
      _entity.setPhoneNumber(cursor.getString(_cursorIndexOfPhoneNumber));
    }
    if (_cursorIndexOfIsScrambleUser != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsScrambleUser);
      // Any nonzero value maps to true, the reverse of the 1/0 written when binding.
      _entity.setIsScrambleUser(_tmp != 0);
    }
    if (_cursorIndexOfUId != -1) {
      _entity.setUid(cursor.getString(_cursorIndexOfUId));
    }
    if (_cursorIndexOfAvatarUrl != -1) {
      _entity.setAvatarUrl(cursor.getString(_cursorIndexOfAvatarUrl));
    }
    if (_cursorIndexOfLastMessage != -1) {
      _entity.setLastMessage(cursor.getString(_cursorIndexOfLastMessage));
    }
    if (_cursorIndexOfMessageDate != -1) {
      // The stored long is read and passed through DateConverter.toDate, from the same converter
      // class whose fromDate writes this column.
      _entity.setMessageDate(DateConverter.toDate(cursor.getLong(_cursorIndexOfMessageDate)));
    }
    if (_cursorIndexOfNickName != -1) {
      _entity.setNickName(cursor.getString(_cursorIndexOfNickName));
    }
    if (_cursorIndexOfUnreadCount != -1) {
      // unread_count, msg_status and message_type are read as ints, though SQLite stores them as
      // 64-bit integers.
      _entity.setUnreadCount(cursor.getInt(_cursorIndexOfUnreadCount));
    }
    if (_cursorIndexOfBlocked != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfBlocked);
      _entity.setBlocked(_tmp_1 != 0);
    }
    if (_cursorIndexOfStatus != -1) {
      _entity.setStatus(cursor.getString(_cursorIndexOfStatus));
    }
    if (_cursorIndexOfUserStatus != -1) {
      _entity.setUserStatus(cursor.getString(_cursorIndexOfUserStatus));
    }
    if (_cursorIndexOfMsgStatus != -1) {
      _entity.setMsgStatus(cursor.getInt(_cursorIndexOfMsgStatus));
    }
    if (_cursorIndexOfLastMessageId != -1) {
      _entity.setLastMessageId(cursor.getString(_cursorIndexOfLastMessageId));
    }
    if (_cursorIndexOfMessageType != -1) {
      _entity.setMessageType(cursor.getInt(_cursorIndexOfMessageType));
    }
    if (_cursorIndexOfIsMine != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsMine);
      _entity.setMine(_tmp_2 != 0);
    }
    if (_cursorIndexOfCountryCode != -1) {
      _entity.setCountryCode(cursor.getString(_cursorIndexOfCountryCode));
    }
    if (_cursorIndexOfNumber != -1) {
      _entity.setNumber(cursor.getString(_cursorIndexOfNumber));
    }
    if (_cursorIndexOfIsSynced != -1) {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsSynced);
      _entity.setSynced(_tmp_3 != 0);
    }
    if (_cursorIndexOfIsRoster != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsRoster);
      _entity.setRoster(_tmp_4 != 0);
    }
    if (_cursorIndexOfIsPhoneContact != -1) {
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfIsPhoneContact);
      _entity.setPhoneContact(_tmp_5 != 0);
    }
    // The entity holds plain values copied from the row; later table changes do not reach it.
    return _entity;
  }
}
