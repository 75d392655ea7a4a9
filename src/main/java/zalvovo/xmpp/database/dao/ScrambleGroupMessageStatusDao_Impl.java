/*
 * Implements ScrambleGroupMessageStatusDao on top of a RoomDatabase. It prepares the insert
 * adapter and one reusable statement for each write query when it is built. Every write binds its
 * arguments, runs inside a database transaction, and then returns the statement to its owner.
 * findByMessageId builds a LiveData that re-runs its query whenever the ScrambleGroupMessageStatus
 * table is invalidated and maps each cursor row onto an entity. countDeliveryStatusNotReachedSync
 * runs the same kind of query once, on the calling thread.
 */
package zalvovo.xmpp.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleGroupMessageStatusDao_Impl implements ScrambleGroupMessageStatusDao {
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for whole entities; insertList passes it the
  // entire list.
  private final EntityInsertionAdapter<ScrambleGroupMessageStatus> __insertionAdapterOfScrambleGroupMessageStatus;

  // The SharedSQLiteStatement fields each hold one compiled statement that is reused across calls;
  // acquire and release must be paired so it returns to the pool.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDelivery;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeliveredTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenTime;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScrambleGroupMessageStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleGroupMessageStatus = new EntityInsertionAdapter<ScrambleGroupMessageStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with the default id gets a
        // rowid assigned by SQLite, while a non-zero id replaces that exact row.
        return "INSERT OR REPLACE INTO `ScrambleGroupMessageStatus` (`id`,`message_id`,`group_jid`,`message_to_jid`,`delivered`,`delivered_date`,`seen_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMessageStatus value) {
        // Placeholder numbers follow the column list in createQuery, so adding a column means
        // updating both in the same order.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getGroupJid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupJid());
        }
        if (value.getMessageToJid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageToJid());
        }
        stmt.bindLong(5, value.getDelivered());
        // Both dates are stored as long values produced by DateConverter.fromDate.
        stmt.bindLong(6, DateConverter.fromDate(value.getDeliveredDate()));
        stmt.bindLong(7, DateConverter.fromDate(value.getSeenDate()));
      }
    };
    this.__preparedStmtOfUpdateDelivery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessageStatus SET delivered = ? where delivered < ? AND message_id = ? AND message_to_jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeliveredTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessageStatus set delivered_date = ? WHERE message_id = ? AND message_to_jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeenTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleGroupMessageStatus set seen_date = ? WHERE message_id = ? AND message_to_jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleGroupMessageStatus WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleGroupMessageStatus";
        return _query;
      }
    };
  }

  @Override
  public void insertList(final List<ScrambleGroupMessageStatus> messages) {
    // Rejects being called from inside a coroutine-suspending transaction, since this method
    // blocks the thread.
    __db.assertNotSuspendingTransaction();
    // The list is inserted atomically: if any row throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleGroupMessageStatus.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDelivery(final String messageId, final String messageToJid, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDelivery.acquire();
    int _argIndex = 1;
    // status is bound twice, once as the new value for SET and once for the delivered < ? guard,
    // and both must match for the upgrade-only rule to hold.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 3;
    // A null messageId binds SQL NULL, and since message_id = NULL is never true, no row is
    // updated and 0 is returned.
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 4;
    if (messageToJid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageToJid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, so 0 means the record was missing
      // or already at or above status.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release happens in finally so the shared statement goes back even when the update
      // throws; otherwise the next acquire would have to compile a new one.
      __preparedStmtOfUpdateDelivery.release(_stmt);
    }
  }

  @Override
  public void updateDeliveredTime(final String messageId, final String messageToJid,
      final long deliveredDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeliveredTime.acquire();
    int _argIndex = 1;
    // The date is bound as a raw long here without DateConverter, so callers must pass the same
    // encoding that insertList stores.
    _stmt.bindLong(_argIndex, deliveredDate);
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    _argIndex = 3;
    if (messageToJid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageToJid);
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

  @Override
  public void updateSeenTime(final String messageId, final String messageToJid,
      final long seenDate) {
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
    _argIndex = 3;
    if (messageToJid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageToJid);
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

  @Override
  public int delete(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of status rows removed for this message, which is 0 when none existed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind; the transaction and the release follow the same pattern as
    // the other writes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScrambleGroupMessageStatus>> findByMessageId(final String messageId) {
    // The statement is acquired and bound once, outside the Callable, and reused on every re-run
    // of the LiveData.
    final String _sql = "SELECT * FROM ScrambleGroupMessageStatus where message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // The table name array tells the invalidation tracker which table triggers a re-query; false
    // means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ScrambleGroupMessageStatus"},false,new Callable<List<ScrambleGroupMessageStatus>>() {
      @Override
      public List<ScrambleGroupMessageStatus> call() throws Exception {
        // The Callable runs whenever the LiveData is active and the table has changed, and it
        // returns a fresh list each time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so a missing column throws instead of reading
          // the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
          final int _cursorIndexOfMessageToJid = CursorUtil.getColumnIndexOrThrow(_cursor, "message_to_jid");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final int _cursorIndexOfDeliveredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_date");
          final int _cursorIndexOfSeenDate = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_date");
          // The list is sized from the cursor's row count, which avoids growing it while rows are
          // added.
          final List<ScrambleGroupMessageStatus> _result = new ArrayList<ScrambleGroupMessageStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMessageStatus _item;
            _item = new ScrambleGroupMessageStatus();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMessageId;
            // Text columns are checked for NULL before reading, so null strings survive the round
            // trip; numeric columns are read directly, which yields 0 for NULL.
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            _item.setMessageId(_tmpMessageId);
            final String _tmpGroupJid;
            if (_cursor.isNull(_cursorIndexOfGroupJid)) {
              _tmpGroupJid = null;
            } else {
              _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
            }
            _item.setGroupJid(_tmpGroupJid);
            final String _tmpMessageToJid;
            if (_cursor.isNull(_cursorIndexOfMessageToJid)) {
              _tmpMessageToJid = null;
            } else {
              _tmpMessageToJid = _cursor.getString(_cursorIndexOfMessageToJid);
            }
            _item.setMessageToJid(_tmpMessageToJid);
            final int _tmpDelivered;
            _tmpDelivered = _cursor.getInt(_cursorIndexOfDelivered);
            _item.setDelivered(_tmpDelivered);
            // The stored longs are turned back into dates through DateConverter.toDate, the
            // reverse of the conversion used in bind.
            _item.setDeliveredDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfDeliveredDate)));
            _item.setSeenDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfSeenDate)));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays bound for the next run.
          _cursor.close();
        }
      }

      // The statement is released back to the pool only when the Callable is garbage-collected,
      // because every LiveData refresh reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countDeliveryStatusNotReachedSync(final String messageId, final int status) {
    final String _sql = "SELECT count(id) FROM ScrambleGroupMessageStatus where delivered < ? AND message_id = ?";
    // Acquired with two argument slots, matching the two placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count() always yields one row, but if the cursor is empty the method still returns 0
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement is used once, so it is released right after the
      // cursor is closed.
      _statement.release();
    }
  }
}
