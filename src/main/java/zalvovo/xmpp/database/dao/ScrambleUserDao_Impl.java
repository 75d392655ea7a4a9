/*
 * Stores and reads ScrambleUser rows through Room, mapping each object field to one column of the
 * ScrambleUser table. The constructor builds one adapter or shared statement per write, and each
 * write method binds its values, runs the statement inside a transaction on the shared database,
 * and hands the statement back in a finally block. Reads bind a pooled RoomSQLiteQuery, open a
 * cursor through DBUtil and turn each row into a ScrambleUser with the private cursor converter.
 * getAll and getFirstAsync instead return LiveData that re-runs its query whenever the table is
 * reported as changed.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.entities.ScrambleUser;

/**
 * Room DAO implementation for the ScrambleUser table, written in the style Room 2.2 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleUserDao_Impl implements ScrambleUserDao {
  // Database that every adapter, shared statement and query in this DAO runs against and whose
  // transactions they join.
  private final RoomDatabase __db;

  // Reusable statement for insert; each call binds all seven columns of one entity.
  private final EntityInsertionAdapter<ScrambleUser> __insertionAdapterOfScrambleUser;

  // Deletes by u_id only, so the other fields of the passed entity play no part in which row goes.
  private final EntityDeletionOrUpdateAdapter<ScrambleUser> __deletionAdapterOfScrambleUser;

  // Rewrites every column of the row whose u_id matches the entity's uid.
  private final EntityDeletionOrUpdateAdapter<ScrambleUser> __updateAdapterOfScrambleUser;

  // Each shared statement below is reused across calls: acquire hands out the cached compiled
  // statement when it is free, and release must be called to return it.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePhoneNumber;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatarUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBio;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only the SQL text is supplied here; each statement is compiled the first time it is acquired,
  // so building the DAO does not touch the database.
  public ScrambleUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleUser = new EntityInsertionAdapter<ScrambleUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a key or unique constraint, for example one
        // already holding the same u_id if that column is the key, is removed and replaced rather
        // than making the insert fail.
        return "INSERT OR REPLACE INTO `ScrambleUser` (`u_id`,`name`,`phone_number`,`fb_token`,`avatar_url`,`status`,`bio`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleUser value) {
        // Placeholder positions are 1-based and follow the column order in the query above, so 1
        // is u_id and 7 is bio; a null field is bound as SQL NULL rather than skipped.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getFbToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFbToken());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatarUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getBio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBio());
        }
      }
    };
    this.__deletionAdapterOfScrambleUser = new EntityDeletionOrUpdateAdapter<ScrambleUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleUser` WHERE `u_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleUser value) {
        // With a null uid the WHERE clause compares against NULL, which is never true in SQL, so
        // no row is deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfScrambleUser = new EntityDeletionOrUpdateAdapter<ScrambleUser>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo its own changes, and
        // the exception then leaves the surrounding transaction unmarked so it rolls back.
        return "UPDATE OR ABORT `ScrambleUser` SET `u_id` = ?,`name` = ?,`phone_number` = ?,`fb_token` = ?,`avatar_url` = ?,`status` = ?,`bio` = ? WHERE `u_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleUser value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        if (value.getFbToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFbToken());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatarUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getBio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBio());
        }
        // Position 8 feeds the WHERE clause; since it is the same uid as position 1, the key
        // column is rewritten with its current value and the row keeps its identity.
        if (value.getUid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUid());
        }
      }
    };
    this.__preparedStmtOfUpdatePhoneNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Null values are bound as NULL; a null or unknown userId matches no row, so the call
        // changes nothing.
        final String _query = "UPDATE ScrambleUser SET phone_number = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatarUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleUser SET avatar_url = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleUser SET name = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBio = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleUser SET bio = ? WHERE u_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM ScrambleUser";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ScrambleUser user) {
    // Fails fast when called inside a suspending transaction, where this blocking access is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the entity, executes the insert and releases the
      // statement itself.
      __insertionAdapterOfScrambleUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScrambleUser findByLast7PhoneNumberSync(final String last7Digits) {
    // Suffix match: the argument is appended to a leading % wildcard, so "1234567" matches a
    // phone_number of "5551234567"; any % or _ in the argument also acts as a wildcard, and
    // without ORDER BY which of several matches comes back is not defined.
    final String _sql = "SELECT * FROM ScrambleUser WHERE phone_number LIKE '%' || ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument makes the pattern NULL, LIKE then yields no match, and the method returns
    // null.
    if (last7Digits == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, last7Digits);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleUser _result;
      // An empty result leaves the cursor unable to move, which gives the null result.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleUser(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor is closed before the query object goes back to the pool so the pooled statement is
      // never reused while a cursor still reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final ScrambleUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and executes one update; if no row has that uid, zero rows change and no
      // error is raised.
      __updateAdapterOfScrambleUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScrambleUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside its own transaction, so a failure leaves the table as it was.
      __deletionAdapterOfScrambleUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePhoneNumber(final String userId, final String phoneNumber) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction begins; value goes in position 1 and the WHERE key
    // in position 2, matching the SQL order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhoneNumber.acquire();
    int _argIndex = 1;
    if (phoneNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneNumber);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so callers cannot tell whether userId matched
      // anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when execution throws.
      __preparedStmtOfUpdatePhoneNumber.release(_stmt);
    }
  }

  /**
   * The table has no email column, so nothing is stored.
   */
  @Override
  public void updateEmail(final String userId, final String email) {
  }

  @Override
  public void updateAvatarUrl(final String userId, final String url) {
    // Same pattern as updatePhoneNumber, writing only avatar_url.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatarUrl.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateAvatarUrl.release(_stmt);
    }
  }

  @Override
  public void updateName(final String userId, final String name) {
    // Same pattern as updatePhoneNumber, writing only name.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  @Override
  public void updateBio(final String userId, final String about) {
    // Same pattern as updatePhoneNumber, writing only bio, taken from the about argument.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBio.acquire();
    int _argIndex = 1;
    if (about == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, about);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateBio.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind, so the statement is acquired and run directly.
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
  public LiveData<List<ScrambleUser>> getAll() {
    final String _sql = "SELECT * FROM ScrambleUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs off the main thread while the LiveData is observed and again each time the
    // invalidation tracker reports a change to ScrambleUser; false means the query is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleUser"}, false, new Callable<List<ScrambleUser>>() {
      @Override
      public List<ScrambleUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sizing with the row count avoids regrowing the list while the rows are copied.
          final List<ScrambleUser> _result = new ArrayList<ScrambleUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleUser _item;
            _item = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleUser(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every re-run of the callable, so it cannot be released after
      // each call and is only returned to the pool when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ScrambleUser getFirstSync() {
    // Returns an arbitrary single row because there is no ORDER BY, or null when the table is
    // empty.
    final String _sql = "SELECT * FROM ScrambleUser LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ScrambleUser _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleUser(_cursor);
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
  public LiveData<ScrambleUser> getFirstAsync() {
    final String _sql = "SELECT * FROM ScrambleUser LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits null whenever the table is empty, and a fresh object after each change to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleUser"}, false, new Callable<ScrambleUser>() {
      @Override
      public ScrambleUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ScrambleUser _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleUser(_cursor);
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

  // Reads the row the cursor currently points at, so callers must have moved it onto a row first;
  // SQL NULL columns come back as null strings.
  private ScrambleUser __entityCursorConverter_zalvovoXmppDatabaseEntitiesScrambleUser(Cursor cursor) {
    final ScrambleUser _entity;
    final int _cursorIndexOfUId = cursor.getColumnIndex("u_id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPhoneNumber = cursor.getColumnIndex("phone_number");
    final int _cursorIndexOfFbToken = cursor.getColumnIndex("fb_token");
    final int _cursorIndexOfAvatarUrl = cursor.getColumnIndex("avatar_url");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfBio = cursor.getColumnIndex("bio");
    _entity = new ScrambleUser();
    // getColumnIndex gives -1 for a column absent from the result, in which case that field keeps
    // whatever a new ScrambleUser holds by default.
    if (_cursorIndexOfUId != -1) {
      _entity.setUid(cursor.getString(_cursorIndexOfUId));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfPhoneNumber != -1) {
      _entity.setPhoneNumber(cursor.getString(_cursorIndexOfPhoneNumber));
    }
    if (_cursorIndexOfFbToken != -1) {
      _entity.setFbToken(cursor.getString(_cursorIndexOfFbToken));
    }
    if (_cursorIndexOfAvatarUrl != -1) {
      _entity.setAvatarUrl(cursor.getString(_cursorIndexOfAvatarUrl));
    }
    if (_cursorIndexOfStatus != -1) {
      _entity.setStatus(cursor.getString(_cursorIndexOfStatus));
    }
    if (_cursorIndexOfBio != -1) {
      _entity.setBio(cursor.getString(_cursorIndexOfBio));
    }
    return _entity;
  }
}
