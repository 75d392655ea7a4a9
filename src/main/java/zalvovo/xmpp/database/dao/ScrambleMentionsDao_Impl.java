/*
 * Room-style data access for mention records, each stored as a row of `ScrambleMentions` with an
 * id, a message id, a uri and begin/end integers. The constructor builds insert, delete and update
 * adapters and a shared delete-all statement, all bound to one database. The write methods wrap
 * each of these in its own transaction. Reads map cursor columns to new entities by column name.
 * The two LiveData queries watch the `ScrambleMentions` table and rerun after it changes, while
 * the synchronous reads run once on the caller's thread.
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

import zalvovo.xmpp.database.entities.ScrambleMentions;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleMentionsDao_Impl implements ScrambleMentionsDao {
  // Database that every adapter and statement is bound to; it also opens the transactions and owns
  // the invalidation tracker that drives the LiveData queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScrambleMentions> __insertionAdapterOfScrambleMentions;

  private final EntityDeletionOrUpdateAdapter<ScrambleMentions> __deletionAdapterOfScrambleMentions;

  private final EntityDeletionOrUpdateAdapter<ScrambleMentions> __updateAdapterOfScrambleMentions;

  // One compiled `DELETE` that is reused across calls; each use must acquire it and then release
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScrambleMentionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleMentions = new EntityInsertionAdapter<ScrambleMentions>(__db) {
      @Override
      public String createQuery() {
        // `nullif` turns an id of 0 into NULL, so an entity whose id is still 0 is not stored
        // under literal key 0. `OR REPLACE` makes a conflicting row get replaced instead of the
        // insert failing.
        return "INSERT OR REPLACE INTO `ScrambleMentions` (`id`,`message_id`,`uri`,`begin`,`end`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMentions value) {
        // Parameter positions follow the column list: 1 id, 2 message_id, 3 uri, 4 begin, 5 end.
        // The null checks are needed because the platform's `bindString` rejects null, so missing
        // strings are bound as SQL NULL instead.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        stmt.bindLong(4, value.getBegin());
        stmt.bindLong(5, value.getEnd());
      }
    };
    this.__deletionAdapterOfScrambleMentions = new EntityDeletionOrUpdateAdapter<ScrambleMentions>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleMentions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMentions value) {
        // Only the id is bound, so the other fields of the entity are ignored. An id with no
        // matching row deletes nothing and does not throw.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScrambleMentions = new EntityDeletionOrUpdateAdapter<ScrambleMentions>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` resolves a constraint conflict during the update by removing the
        // conflicting row.
        return "UPDATE OR REPLACE `ScrambleMentions` SET `id` = ?,`message_id` = ?,`uri` = ?,`begin` = ?,`end` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleMentions value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        stmt.bindLong(4, value.getBegin());
        stmt.bindLong(5, value.getEnd());
        // The WHERE id is bound from the same `getId()` as parameter 1, so the row keeps its id.
        // For example, an entity with id 7 runs `SET id = 7 ... WHERE id = 7`.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM ScrambleMentions";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScrambleMentions entity) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleMentions.insert(entity);
      // This is reached only if the insert did not throw; otherwise `endTransaction` rolls the
      // change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScrambleMentions entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the number of rows affected, and that count is discarded here.
      __deletionAdapterOfScrambleMentions.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScrambleMentions entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleMentions.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released in the finally block
    // after `endTransaction`, so the shared statement goes back for reuse even when the delete
    // throws.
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

  @Override
  public LiveData<List<ScrambleMentions>> getAll() {
    final String _sql = "SELECT * FROM ScrambleMentions";
    // The pooled query is not released after the first run, because the LiveData reruns it on
    // every invalidation; it is released only in the callable's `finalize`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which writes trigger a rerun. Passing
    // `false` means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMentions"}, false, new Callable<List<ScrambleMentions>>() {
      @Override
      public List<ScrambleMentions> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run by name, and the lookup throws if the result
          // set lacks one of them.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<ScrambleMentions> _result = new ArrayList<ScrambleMentions>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleMentions _item;
            _item = new ScrambleMentions();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _item.setUri(_cursor.getString(_cursorIndexOfUri));
            _item.setBegin(_cursor.getInt(_cursorIndexOfBegin));
            _item.setEnd(_cursor.getInt(_cursorIndexOfEnd));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the callable is garbage collected and returns the pooled query. It is tied to
        // the callable because the LiveData keeps the callable alive for as long as the LiveData
        // itself lives.
        _statement.release();
      }
    });
  }

  @Override
  public List<ScrambleMentions> getAllByMessageId(final String messageId) {
    final String _sql = "SELECT * FROM ScrambleMentions WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since `message_id = NULL` is never true in SQL, that call returns
    // an empty list.
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // This is a single read with no transaction, executed on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final List<ScrambleMentions> _result = new ArrayList<ScrambleMentions>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleMentions _item;
        _item = new ScrambleMentions();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _item.setUri(_cursor.getString(_cursorIndexOfUri));
        _item.setBegin(_cursor.getInt(_cursorIndexOfBegin));
        _item.setEnd(_cursor.getInt(_cursorIndexOfEnd));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool only after the cursor is closed, and on both the normal
      // and the exception path.
      _statement.release();
    }
  }

  @Override
  public ScrambleMentions getFirstSync() {
    // `LIMIT 1` without `ORDER BY` leaves which row comes first up to SQLite.
    final String _sql = "SELECT * FROM ScrambleMentions LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final ScrambleMentions _result;
      if(_cursor.moveToFirst()) {
        _result = new ScrambleMentions();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
        _result.setUri(_cursor.getString(_cursorIndexOfUri));
        _result.setBegin(_cursor.getInt(_cursorIndexOfBegin));
        _result.setEnd(_cursor.getInt(_cursorIndexOfEnd));
      } else {
        // An empty table gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ScrambleMentions> getFirstAsync() {
    // This is the observable form of `getFirstSync`, with the same query; it emits null whenever
    // the table is empty.
    final String _sql = "SELECT * FROM ScrambleMentions LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleMentions"}, false, new Callable<ScrambleMentions>() {
      @Override
      public ScrambleMentions call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "begin");
          final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final ScrambleMentions _result;
          if(_cursor.moveToFirst()) {
            _result = new ScrambleMentions();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setMessageId(_cursor.getString(_cursorIndexOfMessageId));
            _result.setUri(_cursor.getString(_cursorIndexOfUri));
            _result.setBegin(_cursor.getInt(_cursorIndexOfBegin));
            _result.setEnd(_cursor.getInt(_cursorIndexOfEnd));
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
}
