/*
 * Implements ScrambleGroupMemberDao with Room over the ScrambleGroupMember table. The constructor
 * builds reusable insert, update and delete statements once. Each write method runs its statement
 * inside a database transaction that commits only when no exception escapes. Each read method
 * either runs a bound query at once on the calling thread and closes the cursor, or wraps the
 * query in LiveData that the invalidation tracker runs again whenever a listed table changes.
 * Every read maps cursor rows to objects through column indexes looked up by name before the row
 * loop.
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

import zalvovo.xmpp.database.entities.GroupCompositeContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;

/**
 * The database and the statement objects are final and set in the constructor, so every call on
 * this instance shares them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleGroupMemberDao_Impl implements ScrambleGroupMemberDao {
  // Owns the transactions, the invalidation tracker and every query run by this class.
  private final RoomDatabase __db;

  // Writes a whole member row. With INSERT OR REPLACE, a row that breaks a uniqueness rule
  // replaces the existing row instead of failing.
  private final EntityInsertionAdapter<ScrambleGroupMember> __insertionAdapterOfScrambleGroupMember;

  private final EntityDeletionOrUpdateAdapter<ScrambleGroupMember> __deletionAdapterOfScrambleGroupMember;

  private final EntityDeletionOrUpdateAdapter<ScrambleGroupMember> __updateAdapterOfScrambleGroupMember;

  // These statements carry no entity binding. Each is acquired per call and released in a finally
  // block, so the shared compiled statement is returned even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  // Builds the three entity adapters and the two shared statements. The SQL text is supplied
  // through createQuery rather than run here, and every method below relies on these fields being
  // set.
  public ScrambleGroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleGroupMember = new EntityInsertionAdapter<ScrambleGroupMember>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0: id 0 goes in as NULL, while id 7
        // goes in as 7.
        return "INSERT OR REPLACE INTO `ScrambleGroupMember` (`id`,`group_jid`,`member_jid`,`member_type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMember value) {
        // Parameter positions must follow the column list in the query: id, group_jid, member_jid,
        // member_type.
        stmt.bindLong(1, value.getId());
        // A null jid is bound with bindNull, so the column stores SQL NULL rather than text.
        if (value.getGroupJid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupJid());
        }
        if (value.getMemberJid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberJid());
        }
        stmt.bindLong(4, value.getMemberType());
      }
    };
    this.__deletionAdapterOfScrambleGroupMember = new EntityDeletionOrUpdateAdapter<ScrambleGroupMember>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to delete, and the other fields of the passed member are
        // ignored. A member whose id matches no stored row deletes nothing.
        return "DELETE FROM `ScrambleGroupMember` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMember value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScrambleGroupMember = new EntityDeletionOrUpdateAdapter<ScrambleGroupMember>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE removes any other row that a changed column would collide with under a
        // uniqueness rule, instead of aborting the update.
        return "UPDATE OR REPLACE `ScrambleGroupMember` SET `id` = ?,`group_jid` = ?,`member_jid` = ?,`member_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroupMember value) {
        stmt.bindLong(1, value.getId());
        if (value.getGroupJid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupJid());
        }
        if (value.getMemberJid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberJid());
        }
        stmt.bindLong(4, value.getMemberType());
        // Position 5 is the WHERE key and takes the same id as position 1. The update therefore
        // targets the member's current id and keeps it unchanged.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still reaches ScrambleGroupMember because SQLite matches table
        // names without regard to case. It removes every member row of every group.
        final String _query = "DELETE FROM scrambleGroupMember";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all member rows of one group. Its single parameter is bound on each call by
        // deleteByGroupId.
        final String _query = "DELETE FROM ScrambleGroupMember WHERE group_jid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ScrambleGroupMember chat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleGroupMember.insert(chat);
      // This line is reached only when insert returned normally. If insert throws, endTransaction
      // in the finally block rolls back, so no partial row remains.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ScrambleGroupMember> chats) {
    // All members are written in one transaction, so if any insert throws, none of the list is
    // kept. An empty list commits a transaction that changes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleGroupMember.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ScrambleGroupMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScrambleGroupMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ScrambleGroupMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleGroupMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquiring marks the shared statement as in use until the release in the finally block. That
    // release runs after endTransaction even when execution throws.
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
  public int deleteByGroupId(String groupJid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    int _argIndex = 1;
    // A null groupJid binds NULL, and group_jid = NULL is never true in SQL, so nothing is deleted
    // and 0 is returned.
    if (groupJid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupJid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows the DELETE removed; for example, it returns 3
      // for a group with three members. The count reaches the caller only after the finally block
      // has ended the transaction.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  // Returns LiveData that runs the query when observed and again each time a write invalidates
  // ScrambleGroupMember. The query has no parameters, so the statement is acquired with 0
  // arguments.
  @Override
  public LiveData<List<ScrambleGroupMember>> getAll() {
    final String _sql = "SELECT * FROM ScrambleGroupMember";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The bound statement is shared by
    // every run of the callable and is released only in finalize, when the callable is
    // garbage-collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMember"}, false, new Callable<List<ScrambleGroupMember>>() {
      @Override
      public List<ScrambleGroupMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name on each run and throw if a column is missing.
          // Renaming a column without updating these names therefore fails at read time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
          final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          // The list is sized from the row count before the loop. An empty table yields an empty
          // list, never null.
          final List<ScrambleGroupMember> _result = new ArrayList<ScrambleGroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMember _item;
            _item = new ScrambleGroupMember();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpGroupJid;
            _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
            _item.setGroupJid(_tmpGroupJid);
            final String _tmpMemberJid;
            _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
            _item.setMemberJid(_tmpMemberJid);
            final int _tmpMemberType;
            _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
            _item.setMemberType(_tmpMemberType);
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

  // The arguments are bound once here, so the LiveData always tracks this one group and member
  // pair. It emits null while no such row exists, and LIMIT 1 keeps only the first match.
  @Override
  public LiveData<ScrambleGroupMember> findByGroupAndMemberJid(String groupJid, String memberJid) {
    final String _sql = "SELECT * FROM ScrambleGroupMember WHERE group_jid = ? AND member_jid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupJid);
    }
    _argIndex = 2;
    if (memberJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberJid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMember"}, false, new Callable<ScrambleGroupMember>() {
      @Override
      public ScrambleGroupMember call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
          final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final ScrambleGroupMember _result;
          // moveToFirst returns false on an empty result, which is how the null result is chosen.
          if(_cursor.moveToFirst()) {
            _result = new ScrambleGroupMember();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpGroupJid;
            _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
            _result.setGroupJid(_tmpGroupJid);
            final String _tmpMemberJid;
            _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
            _result.setMemberJid(_tmpMemberJid);
            final int _tmpMemberType;
            _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
            _result.setMemberType(_tmpMemberType);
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

  // Runs at once on the calling thread and returns every membership of one member jid across all
  // groups. A null jid matches nothing and gives an empty list.
  @Override
  public List<ScrambleGroupMember> findAllGroupByMemberJid(String jid) {
    final String _sql = "SELECT * FROM ScrambleGroupMember WHERE member_jid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
      final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final List<ScrambleGroupMember> _result = new ArrayList<ScrambleGroupMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleGroupMember _item;
        _item = new ScrambleGroupMember();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGroupJid;
        _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
        _item.setGroupJid(_tmpGroupJid);
        final String _tmpMemberJid;
        _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
        _item.setMemberJid(_tmpMemberJid);
        final int _tmpMemberType;
        _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
        _item.setMemberType(_tmpMemberType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in the finally block, whether mapping
      // succeeds or throws. The LiveData variants instead keep their query until finalize so it
      // can be run again.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking counterpart of findByGroupAndMemberJid, with the same query and binding. It returns
  // the row, or null, directly to the caller.
  @Override
  public ScrambleGroupMember findByGroupAndMemberJidSync(String groupJid, String memberJid) {
    final String _sql = "SELECT * FROM ScrambleGroupMember WHERE group_jid = ? AND member_jid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupJid);
    }
    _argIndex = 2;
    if (memberJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberJid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
      final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final ScrambleGroupMember _result;
      if(_cursor.moveToFirst()) {
        _result = new ScrambleGroupMember();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGroupJid;
        _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
        _result.setGroupJid(_tmpGroupJid);
        final String _tmpMemberJid;
        _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
        _result.setMemberJid(_tmpMemberJid);
        final int _tmpMemberType;
        _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
        _result.setMemberType(_tmpMemberType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of one group's members. It is queried again after any write to
  // ScrambleGroupMember, including writes that touch other groups.
  @Override
  public LiveData<List<ScrambleGroupMember>> findByGroupJid(String groupJid) {
    final String _sql = "SELECT * FROM ScrambleGroupMember WHERE group_jid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupJid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMember"}, false, new Callable<List<ScrambleGroupMember>>() {
      @Override
      public List<ScrambleGroupMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
          final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final List<ScrambleGroupMember> _result = new ArrayList<ScrambleGroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroupMember _item;
            _item = new ScrambleGroupMember();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpGroupJid;
            _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
            _item.setGroupJid(_tmpGroupJid);
            final String _tmpMemberJid;
            _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
            _item.setMemberJid(_tmpMemberJid);
            final int _tmpMemberType;
            _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
            _item.setMemberType(_tmpMemberType);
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

  // Blocking counterpart of findByGroupJid. It returns the member list as it stands at the moment
  // of the call.
  @Override
  public List<ScrambleGroupMember> findByGroupJidSync(String groupJid) {
    final String _sql = "SELECT * FROM ScrambleGroupMember WHERE group_jid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupJid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupJid = CursorUtil.getColumnIndexOrThrow(_cursor, "group_jid");
      final int _cursorIndexOfMemberJid = CursorUtil.getColumnIndexOrThrow(_cursor, "member_jid");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final List<ScrambleGroupMember> _result = new ArrayList<ScrambleGroupMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleGroupMember _item;
        _item = new ScrambleGroupMember();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGroupJid;
        _tmpGroupJid = _cursor.getString(_cursorIndexOfGroupJid);
        _item.setGroupJid(_tmpGroupJid);
        final String _tmpMemberJid;
        _tmpMemberJid = _cursor.getString(_cursorIndexOfMemberJid);
        _item.setMemberJid(_tmpMemberJid);
        final int _tmpMemberType;
        _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
        _item.setMemberType(_tmpMemberType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one row per member of the group, combining the membership columns with contact columns.
  @Override
  public LiveData<List<GroupCompositeContact>> findGroupMemberCompositeContacts(String groupJid) {
    // Contacts are matched by appending @localhost to ScrambleContact.u_id: u_id 42 gives
    // 42@localhost and joins a member_jid of 42@localhost. With LEFT JOIN, a member with no
    // matching contact still appears, with null contact fields, and a member matching two contacts
    // appears twice. The aliases must match the column names read below.
    final String _sql = "SELECT ScrambleGroupMember.member_jid as jid, ScrambleGroupMember.member_type as memberType, ScrambleContact.name as name, ScrambleContact.phone_number as phoneNumber, ScrambleContact.avatar_url as avatarUrl, ScrambleContact.nick_name as nickname FROM ScrambleGroupMember LEFT JOIN ScrambleContact ON ScrambleGroupMember.member_jid = ScrambleContact.u_id || \"@localhost\" WHERE ScrambleGroupMember.group_jid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupJid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupJid);
    }
    // Both tables are observed, so editing a contact refreshes the list just as a membership
    // change does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroupMember","ScrambleContact"}, false, new Callable<List<GroupCompositeContact>>() {
      @Override
      public List<GroupCompositeContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final List<GroupCompositeContact> _result = new ArrayList<GroupCompositeContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupCompositeContact _item;
            _item = new GroupCompositeContact();
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item.setJid(_tmpJid);
            final int _tmpMemberType;
            _tmpMemberType = _cursor.getInt(_cursorIndexOfMemberType);
            _item.setMemberType(_tmpMemberType);
            final String _tmpName;
            // getString yields null for the NULL values the join produces when it finds no
            // contact.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.setPhoneNumber(_tmpPhoneNumber);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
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
}
