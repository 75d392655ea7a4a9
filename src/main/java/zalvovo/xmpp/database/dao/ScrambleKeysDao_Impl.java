/*
 * Stores and reads ScrambleKeys rows, each holding four text columns: object_id, secret_key,
 * from_id and to_id. Every write opens a transaction on the shared RoomDatabase, runs one
 * statement, marks the transaction successful and ends it in a finally block. Reads either run
 * right away on the calling thread and return an entity or null, or return LiveData that runs the
 * query again when Room's invalidation tracker reports a change to the ScrambleKeys table.
 * Compiled statements come from per-query SharedSQLiteStatement objects or the RoomSQLiteQuery
 * pool, and each is released after use.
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

import zalvovo.xmpp.database.entities.ScrambleKeys;

public final class ScrambleKeysDao_Impl implements ScrambleKeysDao {
  /**
   * Shared database handle; every adapter and statement below is bound to it, and all transactions
   * and queries go through it.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a row that conflicts with an existing row on a unique constraint, such
   * as the same key, replaces the old row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<ScrambleKeys> __insertionAdapterOfScrambleKeys;

  private final EntityDeletionOrUpdateAdapter<ScrambleKeys> __deletionAdapterOfScrambleKeys;

  private final EntityDeletionOrUpdateAdapter<ScrambleKeys> __updateAdapterOfScrambleKeys;

  private final SharedSQLiteStatement __preparedStmtOfUpdateKeyByObjectId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScrambleKeysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleKeys = new EntityInsertionAdapter<ScrambleKeys>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ScrambleKeys` (`object_id`,`secret_key`,`from_id`,`to_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleKeys value) {
        // Each nullable field is bound as SQL NULL explicitly, and placeholders 1 to 4 follow the
        // column order in the INSERT text.
        if (value.getObjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjectId());
        }
        if (value.getSecretKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecretKey());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToId());
        }
      }
    };
    // Deletion matches on object_id alone and ignores the other fields. A null object_id binds
    // NULL, and "= NULL" is never true in SQL, so nothing is deleted.
    this.__deletionAdapterOfScrambleKeys = new EntityDeletionOrUpdateAdapter<ScrambleKeys>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleKeys` WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleKeys value) {
        if (value.getObjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjectId());
        }
      }
    };
    this.__updateAdapterOfScrambleKeys = new EntityDeletionOrUpdateAdapter<ScrambleKeys>(__db) {
      @Override
      public String createQuery() {
        // All four columns are overwritten with the entity's values. If the new values clash with
        // another row on a unique constraint, OR REPLACE removes that other row instead of
        // failing.
        return "UPDATE OR REPLACE `ScrambleKeys` SET `object_id` = ?,`secret_key` = ?,`from_id` = ?,`to_id` = ? WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleKeys value) {
        if (value.getObjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getObjectId());
        }
        if (value.getSecretKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecretKey());
        }
        if (value.getFromId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToId());
        }
        // The fifth placeholder is the WHERE clause and gets the same object_id as placeholder 1.
        // The row is therefore found by the entity's current id, so this update can never move a
        // row to a different id.
        if (value.getObjectId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getObjectId());
        }
      }
    };
    // A single compiled statement is cached and handed out by acquire(); each caller must
    // release() it so the next call can reuse it.
    this.__preparedStmtOfUpdateKeyByObjectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleKeys SET secret_key = ? WHERE object_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleKeys";
        return _query;
      }
    };
  }

  @Override
  public void insert(ScrambleKeys message) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleKeys.insert(message);
      // The transaction must be marked successful before endTransaction; if insert throws, this
      // line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ScrambleKeys message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows it deleted, but that count is dropped here, so a
      // delete that matches nothing passes silently.
      __deletionAdapterOfScrambleKeys.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ScrambleKeys message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleKeys.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKeyByObjectId(String objectId, String key) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. The arguments bind in
    // reverse order: key fills placeholder 1 (SET) and objectId fills placeholder 2 (WHERE).
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKeyByObjectId.acquire();
    if (key == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, key);
    }
    if (objectId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, objectId);
    }
    __db.beginTransaction();
    try {
      // Updates every row whose object_id equals objectId. If none match, the call changes nothing
      // and reports nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction inside finally, so the cached statement goes back for
      // reuse even when the update throws.
      __preparedStmtOfUpdateKeyByObjectId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the unfiltered DELETE, so every ScrambleKeys row is removed in one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ScrambleKeys>> getAll() {
    final String _sql = "SELECT * FROM ScrambleKeys";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the ScrambleKeys table. While it is observed, any write to that table
    // through this database runs the Callable again off the main thread and pushes the new list.
    // The false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleKeys"}, false, new Callable<List<ScrambleKeys>>() {
      @Override
      public List<ScrambleKeys> call() throws Exception {
        // The false argument returns the live cursor without copying it, and the null argument
        // means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if a
          // column is missing from the result.
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          // The list is sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<ScrambleKeys> _result = new ArrayList<ScrambleKeys>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScrambleKeys _item;
            _item = new ScrambleKeys();
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.setObjectId(_tmpObjectId);
            final String _tmpSecretKey;
            _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
            _item.setSecretKey(_tmpSecretKey);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _item.setFromId(_tmpFromId);
            final String _tmpToId;
            _tmpToId = _cursor.getString(_cursorIndexOfToId);
            _item.setToId(_tmpToId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every re-run of the Callable, so it cannot be released after
      // the first call. It is returned to the pool only when the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ScrambleKeys getFirstSync() {
    // LIMIT 1 with no ORDER BY, so SQL does not say which row comes back when the table holds
    // several.
    final String _sql = "SELECT * FROM ScrambleKeys LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
      final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
      final ScrambleKeys _result;
      // moveToFirst() returns false on an empty result, and the method then returns null instead
      // of throwing.
      if (_cursor.moveToFirst()) {
        _result = new ScrambleKeys();
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpSecretKey;
        _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _result.setSecretKey(_tmpSecretKey);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpToId;
        _tmpToId = _cursor.getString(_cursorIndexOfToId);
        _result.setToId(_tmpToId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot query goes back to the pool after the cursor is closed, in finally so it
      // happens on errors too.
      _statement.release();
    }
  }

  @Override
  public LiveData<ScrambleKeys> getFirstAsync() {
    final String _sql = "SELECT * FROM ScrambleKeys LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same single-row logic as getFirstSync, wrapped in LiveData that emits null while the table
    // is empty and re-emits after each table change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleKeys"}, false, new Callable<ScrambleKeys>() {
      @Override
      public ScrambleKeys call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final ScrambleKeys _result;
          if (_cursor.moveToFirst()) {
            _result = new ScrambleKeys();
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _result.setObjectId(_tmpObjectId);
            final String _tmpSecretKey;
            _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
            _result.setSecretKey(_tmpSecretKey);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _result.setFromId(_tmpFromId);
            final String _tmpToId;
            _tmpToId = _cursor.getString(_cursorIndexOfToId);
            _result.setToId(_tmpToId);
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
  public LiveData<ScrambleKeys> getKeyByObjectId(String objectId) {
    final String _sql = "SELECT * FROM ScrambleKeys WHERE object_id =? LIMIT 1";
    // objectId is bound once, when the LiveData is created, so every re-run queries the same id. A
    // null id binds NULL, matches no row, and the LiveData emits null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (objectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, objectId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleKeys"}, false, new Callable<ScrambleKeys>() {
      @Override
      public ScrambleKeys call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
          final ScrambleKeys _result;
          // When the id has no row, the observer receives null, not an exception.
          if (_cursor.moveToFirst()) {
            _result = new ScrambleKeys();
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _result.setObjectId(_tmpObjectId);
            final String _tmpSecretKey;
            _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
            _result.setSecretKey(_tmpSecretKey);
            final String _tmpFromId;
            _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            _result.setFromId(_tmpFromId);
            final String _tmpToId;
            _tmpToId = _cursor.getString(_cursorIndexOfToId);
            _result.setToId(_tmpToId);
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
  public ScrambleKeys getKeyByObjectIdSync(String objectId) {
    final String _sql = "SELECT * FROM ScrambleKeys WHERE object_id =? LIMIT 1";
    // Blocking counterpart of getKeyByObjectId: it runs the query on the calling thread and
    // returns the row or null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (objectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, objectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
      final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
      final ScrambleKeys _result;
      if (_cursor.moveToFirst()) {
        _result = new ScrambleKeys();
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpSecretKey;
        _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _result.setSecretKey(_tmpSecretKey);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpToId;
        _tmpToId = _cursor.getString(_cursorIndexOfToId);
        _result.setToId(_tmpToId);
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
  public ScrambleKeys getKeysByFromTo(String fromId, String toId) {
    // Both columns must match, so direction matters: fromId "a" and toId "b" find a row with
    // from_id a and to_id b, but not one with from_id b and to_id a.
    final String _sql = "SELECT * FROM ScrambleKeys WHERE from_id =? AND to_id= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null in either argument binds NULL, which equals nothing in SQL, so the method returns
    // null.
    if (fromId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fromId);
    }
    if (toId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, toId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
      final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
      final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_id");
      final ScrambleKeys _result;
      if (_cursor.moveToFirst()) {
        _result = new ScrambleKeys();
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpSecretKey;
        _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
        _result.setSecretKey(_tmpSecretKey);
        final String _tmpFromId;
        _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
        _result.setFromId(_tmpFromId);
        final String _tmpToId;
        _tmpToId = _cursor.getString(_cursorIndexOfToId);
        _result.setToId(_tmpToId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
