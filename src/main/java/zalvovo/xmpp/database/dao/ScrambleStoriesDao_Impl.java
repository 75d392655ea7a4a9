/*
 * Stores and reads story rows in the ScrambleStories SQLite table through Room. The constructor
 * builds one insert adapter, a delete adapter and an update adapter keyed by stories_id, and nine
 * reusable single-statement writers. Each write method runs its statement inside a transaction on
 * the shared __db. The read methods map all eighteen columns of a row back into a ScrambleStories
 * object, turning 0/1 integers into booleans and the stored long into a date through
 * DateConverter. Three reads return LiveData that reruns its query when Room reports a change to
 * the table, while findStoryById and findUserStories query once on the calling thread.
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
import zalvovo.xmpp.database.entities.ScrambleStories;

/**
 * Works against a single RoomDatabase; every statement object is built once in the constructor and
 * kept for the life of this instance, so the SQL text in each createQuery must match the bind
 * indexes its callers use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScrambleStoriesDao_Impl implements ScrambleStoriesDao {
  // Shared handle: every write opens its transaction here, and the LiveData reads register with
  // its invalidation tracker, so writes made through it can trigger a rerun.
  private final RoomDatabase __db;

  // Writes a whole row with INSERT OR REPLACE; used by insert().
  private final EntityInsertionAdapter<ScrambleStories> __insertionAdapterOfScrambleStories;

  // Deletes by stories_id alone; no other field of the passed object is read.
  private final EntityDeletionOrUpdateAdapter<ScrambleStories> __deletionAdapterOfScrambleStories;

  // Rewrites all eighteen columns of the row whose stories_id equals the object's current id.
  private final EntityDeletionOrUpdateAdapter<ScrambleStories> __updateAdapterOfScrambleStories;

  // Each SharedSQLiteStatement below holds one fixed SQL text; acquire() hands out a compiled
  // statement and release() gives it back, so each method that acquires one must release it after
  // use.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStoryUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsExpired;

  // Takes no arguments: the expiry cutoff is computed inside SQLite from the current clock.
  private final SharedSQLiteStatement __preparedStmtOfCheckExpireStories;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeen;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStoryViews;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFromName;

  // Removes a row by id without needing a ScrambleStories object, unlike delete().
  private final SharedSQLiteStatement __preparedStmtOfUpdateStoryDeleted;

  // Empties the whole table in one statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every adapter and statement object against the same __db, so all writes share one
  // database and its transactions.
  public ScrambleStoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds eighteen values in the column order listed in the INSERT text; positions 1 to 18 in
    // bind must stay in step with that list, since a swapped index would store a value in the
    // wrong column without any error.
    this.__insertionAdapterOfScrambleStories = new EntityInsertionAdapter<ScrambleStories>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns the insert into an upsert: a row that collides on a unique key
        // (stories_id is the key the delete and update adapters use) is deleted and this one
        // stored, so re-inserting a known story overwrites every column, including is_seen,
        // story_views and is_expired.
        return "INSERT OR REPLACE INTO `ScrambleStories` (`stories_id`,`stories_url`,`stories_caption`,`stories_from`,`from_name`,`from_avatar`,`from_number`,`stories_to`,`stories_mime_type`,`is_seen`,`is_media`,`is_mine`,`stories_date`,`media_type`,`stories_local_path`,`media_status`,`story_views`,`is_expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleStories value) {
        // Nullable String getters bind SQL NULL explicitly, because bindString does not accept a
        // null value.
        if (value.getStoriesId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoriesId());
        }
        if (value.getStoriesUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoriesUrl());
        }
        if (value.getStoriesCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoriesCaption());
        }
        if (value.getStoriesFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoriesFrom());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromName());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromAvatar());
        }
        if (value.getFromNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromNumber());
        }
        if (value.getStoriesTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStoriesTo());
        }
        if (value.getStoriesMimeType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoriesMimeType());
        }
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any nonzero
        // value back into true.
        final int _tmp;
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMedia() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // stories_date is stored as the long that DateConverter.fromDate returns; the expiry query
        // compares this column with epoch milliseconds, so both sides have to use the same unit.
        stmt.bindLong(13, DateConverter.fromDate(value.getStoriesDate()));
        // media_type and media_status come from primitive ints bound directly, so a row written
        // here cannot hold NULL in either column.
        stmt.bindLong(14, value.getMediaType());
        if (value.getStoriesLocalPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStoriesLocalPath());
        }
        stmt.bindLong(16, value.getMediaStatus());
        if (value.getStoryViews() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStoryViews());
        }
        final int _tmp_4;
        _tmp_4 = value.isExpired() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
      }
    };
    // Only the id is bound; deleting an object whose stories_id is null matches no row, because an
    // equality test against NULL never holds in SQL.
    this.__deletionAdapterOfScrambleStories = new EntityDeletionOrUpdateAdapter<ScrambleStories>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScrambleStories` WHERE `stories_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleStories value) {
        if (value.getStoriesId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoriesId());
        }
      }
    };
    // Binds the same eighteen columns as the insert, then the id again at position 19 for the
    // WHERE clause.
    this.__updateAdapterOfScrambleStories = new EntityDeletionOrUpdateAdapter<ScrambleStories>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a different row on a unique
        // constraint, SQLite deletes that other row instead of failing the update.
        return "UPDATE OR REPLACE `ScrambleStories` SET `stories_id` = ?,`stories_url` = ?,`stories_caption` = ?,`stories_from` = ?,`from_name` = ?,`from_avatar` = ?,`from_number` = ?,`stories_to` = ?,`stories_mime_type` = ?,`is_seen` = ?,`is_media` = ?,`is_mine` = ?,`stories_date` = ?,`media_type` = ?,`stories_local_path` = ?,`media_status` = ?,`story_views` = ?,`is_expired` = ? WHERE `stories_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleStories value) {
        if (value.getStoriesId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoriesId());
        }
        if (value.getStoriesUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoriesUrl());
        }
        if (value.getStoriesCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoriesCaption());
        }
        if (value.getStoriesFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoriesFrom());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromName());
        }
        if (value.getFromAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromAvatar());
        }
        if (value.getFromNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFromNumber());
        }
        if (value.getStoriesTo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStoriesTo());
        }
        if (value.getStoriesMimeType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoriesMimeType());
        }
        final int _tmp;
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMedia() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, DateConverter.fromDate(value.getStoriesDate()));
        stmt.bindLong(14, value.getMediaType());
        if (value.getStoriesLocalPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStoriesLocalPath());
        }
        stmt.bindLong(16, value.getMediaStatus());
        if (value.getStoryViews() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStoryViews());
        }
        final int _tmp_4;
        _tmp_4 = value.isExpired() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        // Parameter 19 is the WHERE key; because it comes from the same getter as parameter 1,
        // this update cannot change a row's id, only locate it.
        if (value.getStoriesId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStoriesId());
        }
      }
    };
    // One statement sets both the remote URL and media_status, so a caller that moves a story to a
    // new media state changes both in a single write.
    this.__preparedStmtOfUpdateStoryUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET stories_url = ?, media_status = ? WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET stories_local_path = ?, media_status = ? WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET is_expired = ? WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCheckExpireStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // strftime('%s','now') gives the current Unix time in whole seconds; multiplying by 1000
        // makes milliseconds, then 84600000 is subtracted. For a current time of 2,000,000 s the
        // cutoff is 2,000,000,000 - 84,600,000 = 1,915,400,000, and every row whose stories_date
        // is below it gets is_expired = 1. Rows already expired are set to 1 again.
        final String _query = "UPDATE ScrambleStories SET is_expired = 1 WHERE stories_date < ((strftime('%s','now')*1000)-84600000)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET is_seen = ? WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStoryViews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET story_views = ? WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFromName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScrambleStories SET from_name = ? WHERE stories_from = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStoryDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright rather than flagging it.
        final String _query = "DELETE FROM ScrambleStories WHERE stories_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScrambleStories";
        return _query;
      }
    };
  }

  // Runs the insert adapter inside its own transaction; if the insert throws,
  // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
  // back.
  @Override
  public void insert(final ScrambleStories stories) {
    // Fails fast if the current thread is inside a suspending transaction, where this blocking API
    // must not be used.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleStories.insert(stories);
      // Must stay the last step in the try block: anything that threw after it would still be
      // committed by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching stories.getStoriesId(); a missing row is not an error, and the
  // affected-row count that handle returns is discarded.
  @Override
  public void delete(final ScrambleStories stories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfScrambleStories.handle(stories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the stored row from the passed object, so a field the caller did
  // not load first is written as whatever the object holds; the single-column methods below change
  // one value without that risk.
  @Override
  public void update(final ScrambleStories stories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleStories.handle(stories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds in the SQL's order, not the parameter order: storiesUrl at 1, mediaStatus at 2,
  // storiesId at 3. Binding before the transaction opens only fills the statement and does not
  // touch the table.
  @Override
  public void updateStoryUrl(final String storiesId, final String storiesUrl, final int mediaStatus) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement belongs to this call until the finally block releases it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoryUrl.acquire();
    int _argIndex = 1;
    if (storiesUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaStatus);
    _argIndex = 3;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    // Runs the UPDATE; if no row matches, as with an unknown or null storiesId, the call completes
    // and the caller is not told.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and also on failure, so the next call can reuse the shared
      // statement.
      __preparedStmtOfUpdateStoryUrl.release(_stmt);
    }
  }

  // Same pattern as updateStoryUrl: localPath at 1, status at 2, storiesId at 3, so the local file
  // path and media_status change together in one write.
  @Override
  public void updateLocalPath(final String storiesId, final String localPath, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalPath.acquire();
    int _argIndex = 1;
    if (localPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localPath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 3;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalPath.release(_stmt);
    }
  }

  // Sets the flag for one story; passing false un-expires it, after which the non-expired reads
  // return it again until checkExpireStories marks it once more because of its date.
  @Override
  public void updateIsExpired(final String storiesId, final boolean isExp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsExpired.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isExp ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsExpired.release(_stmt);
    }
  }

  // Marks stale rows in a single pass; the cutoff moves forward with the clock, so a later call
  // can expire more rows, and it only ever sets the flag to 1, never back to 0.
  @Override
  public void checkExpireStories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCheckExpireStories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCheckExpireStories.release(_stmt);
    }
  }

  // Binds the flag at 1 and storiesId at 2, matching the SET and WHERE placeholders in that order.
  @Override
  public void updateSeen(final String storiesId, final boolean isSeen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeen.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSeen ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSeen.release(_stmt);
    }
  }

  // Replaces the story_views text of one story as a whole; the string is stored as given and is
  // not merged with the old value.
  @Override
  public void updateStoryViews(final String storiesId, final String storyViews) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoryViews.acquire();
    int _argIndex = 1;
    if (storyViews == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storyViews);
    }
    _argIndex = 2;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStoryViews.release(_stmt);
    }
  }

  // The value passed as fromNumber is compared with stories_from, as in the other sender queries.
  // Every row of that sender gets the new from_name. A null argument matches no row, because
  // NULL = NULL is not true in SQL.
  @Override
  public void updateFromName(final String fromNumber, final String fromName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFromName.acquire();
    int _argIndex = 1;
    if (fromName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromName);
    }
    // fromName is bound first because it fills the SET clause, and fromNumber goes to the WHERE
    // clause at position 2.
    _argIndex = 2;
    if (fromNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFromName.release(_stmt);
    }
  }

  // Deletes by id through a shared statement, so the caller needs only the id, not a
  // ScrambleStories object as delete() does.
  @Override
  public void updateStoryDeleted(final String storiesId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStoryDeleted.acquire();
    int _argIndex = 1;
    if (storiesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storiesId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStoryDeleted.release(_stmt);
    }
  }

  // Removes every row in one transaction; any LiveData query on the table that is being observed
  // then reruns and yields an empty list or null.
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

  // Returns one non-expired story per sender, as LiveData that reruns whenever the table changes
  // while it is observed.
  @Override
  public LiveData<List<ScrambleStories>> getAllStories() {
    // GROUP BY stories_from collapses each sender's rows into one; with SELECT * and no aggregate,
    // SQLite takes the other columns from one row of the group that this query does not pick.
    // SQLite column names ignore case, so is_Expired refers to is_expired. ORDER BY stories_date
    // then sorts those per-sender rows.
    final String _sql = "SELECT * FROM ScrambleStories WHERE is_Expired !=1 GROUP BY stories_from ORDER BY stories_date";
    // Zero bind arguments; the statement is kept for the LiveData's lifetime and released in
    // finalize below, not after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which writes should rerun call(); false
    // means call() is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleStories"}, false, new Callable<List<ScrambleStories>>() {
      @Override
      public List<ScrambleStories> call() throws Exception {
        // Runs each time the LiveData refreshes; false asks for no cursor copy and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up each column by name once per run; getColumnIndexOrThrow throws if a column is
          // absent, so a renamed or dropped column fails here instead of being read from the wrong
          // place.
          final int _cursorIndexOfStoriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_id");
          final int _cursorIndexOfStoriesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_url");
          final int _cursorIndexOfStoriesCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_caption");
          final int _cursorIndexOfStoriesFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_from");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
          final int _cursorIndexOfFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "from_number");
          final int _cursorIndexOfStoriesTo = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_to");
          final int _cursorIndexOfStoriesMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_mime_type");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfStoriesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_date");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfStoriesLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_local_path");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfStoryViews = CursorUtil.getColumnIndexOrThrow(_cursor, "story_views");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_expired");
          // Sized to the row count so the list does not grow while rows are added; an empty result
          // yields an empty list, not null.
          final List<ScrambleStories> _result = new ArrayList<ScrambleStories>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and exits on
          // the first call for an empty cursor.
          while(_cursor.moveToNext()) {
            final ScrambleStories _item;
            _item = new ScrambleStories();
            final String _tmpStoriesId;
            _tmpStoriesId = _cursor.getString(_cursorIndexOfStoriesId);
            _item.setStoriesId(_tmpStoriesId);
            final String _tmpStoriesUrl;
            _tmpStoriesUrl = _cursor.getString(_cursorIndexOfStoriesUrl);
            _item.setStoriesUrl(_tmpStoriesUrl);
            final String _tmpStoriesCaption;
            _tmpStoriesCaption = _cursor.getString(_cursorIndexOfStoriesCaption);
            _item.setStoriesCaption(_tmpStoriesCaption);
            final String _tmpStoriesFrom;
            _tmpStoriesFrom = _cursor.getString(_cursorIndexOfStoriesFrom);
            _item.setStoriesFrom(_tmpStoriesFrom);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _item.setFromName(_tmpFromName);
            final String _tmpFromAvatar;
            _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
            _item.setFromAvatar(_tmpFromAvatar);
            final String _tmpFromNumber;
            _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
            _item.setFromNumber(_tmpFromNumber);
            final String _tmpStoriesTo;
            _tmpStoriesTo = _cursor.getString(_cursorIndexOfStoriesTo);
            _item.setStoriesTo(_tmpStoriesTo);
            final String _tmpStoriesMimeType;
            _tmpStoriesMimeType = _cursor.getString(_cursorIndexOfStoriesMimeType);
            _item.setStoriesMimeType(_tmpStoriesMimeType);
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            // Any nonzero integer reads as true, so a stored value other than 0 or 1 still maps to
            // a boolean.
            _tmpIsSeen = _tmp != 0;
            _item.setSeen(_tmpIsSeen);
            final boolean _tmpIsMedia;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp_1 != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _item.setMine(_tmpIsMine);
            // The stored long goes through DateConverter.toDate, the counterpart of the fromDate
            // call used when binding.
            _item.setStoriesDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfStoriesDate)));
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpStoriesLocalPath;
            _tmpStoriesLocalPath = _cursor.getString(_cursorIndexOfStoriesLocalPath);
            _item.setStoriesLocalPath(_tmpStoriesLocalPath);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpStoryViews;
            _tmpStoryViews = _cursor.getString(_cursorIndexOfStoryViews);
            _item.setStoryViews(_tmpStoryViews);
            final boolean _tmpIsExpired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_4 != 0;
            _item.setExpired(_tmpIsExpired);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after each run, while the bound statement stays alive for the next
          // rerun.
          _cursor.close();
        }
      }

      // Releases the query only when the callable is garbage-collected, because every rerun of the
      // LiveData needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one story synchronously on the calling thread and returns null if the id is unknown
  // or the row is expired.
  @Override
  public ScrambleStories findStoryById(final String storiesId) {
    // LIMIT 1 stops at the first match; is_Expired !=1 hides an expired row even when its id
    // exists.
    final String _sql = "SELECT * FROM ScrambleStories WHERE stories_id = ? AND is_Expired !=1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storiesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storiesId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_id");
      final int _cursorIndexOfStoriesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_url");
      final int _cursorIndexOfStoriesCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_caption");
      final int _cursorIndexOfStoriesFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_from");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "from_number");
      final int _cursorIndexOfStoriesTo = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_to");
      final int _cursorIndexOfStoriesMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_mime_type");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
      final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfStoriesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_date");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfStoriesLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_local_path");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfStoryViews = CursorUtil.getColumnIndexOrThrow(_cursor, "story_views");
      final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_expired");
      final ScrambleStories _result;
      // moveToFirst is false on an empty result, which leads to the null return below rather than
      // an exception.
      if(_cursor.moveToFirst()) {
        _result = new ScrambleStories();
        final String _tmpStoriesId;
        _tmpStoriesId = _cursor.getString(_cursorIndexOfStoriesId);
        _result.setStoriesId(_tmpStoriesId);
        final String _tmpStoriesUrl;
        _tmpStoriesUrl = _cursor.getString(_cursorIndexOfStoriesUrl);
        _result.setStoriesUrl(_tmpStoriesUrl);
        final String _tmpStoriesCaption;
        _tmpStoriesCaption = _cursor.getString(_cursorIndexOfStoriesCaption);
        _result.setStoriesCaption(_tmpStoriesCaption);
        final String _tmpStoriesFrom;
        _tmpStoriesFrom = _cursor.getString(_cursorIndexOfStoriesFrom);
        _result.setStoriesFrom(_tmpStoriesFrom);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _result.setFromName(_tmpFromName);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _result.setFromAvatar(_tmpFromAvatar);
        final String _tmpFromNumber;
        _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
        _result.setFromNumber(_tmpFromNumber);
        final String _tmpStoriesTo;
        _tmpStoriesTo = _cursor.getString(_cursorIndexOfStoriesTo);
        _result.setStoriesTo(_tmpStoriesTo);
        final String _tmpStoriesMimeType;
        _tmpStoriesMimeType = _cursor.getString(_cursorIndexOfStoriesMimeType);
        _result.setStoriesMimeType(_tmpStoriesMimeType);
        final boolean _tmpIsSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp != 0;
        _result.setSeen(_tmpIsSeen);
        final boolean _tmpIsMedia;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMedia);
        _tmpIsMedia = _tmp_1 != 0;
        _result.setMedia(_tmpIsMedia);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _result.setMine(_tmpIsMine);
        _result.setStoriesDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfStoriesDate)));
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _result.setMediaType(_tmpMediaType);
        final String _tmpStoriesLocalPath;
        _tmpStoriesLocalPath = _cursor.getString(_cursorIndexOfStoriesLocalPath);
        _result.setStoriesLocalPath(_tmpStoriesLocalPath);
        final int _tmpMediaStatus;
        _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        _result.setMediaStatus(_tmpMediaStatus);
        final String _tmpStoryViews;
        _tmpStoryViews = _cursor.getString(_cursorIndexOfStoryViews);
        _result.setStoryViews(_tmpStoryViews);
        final boolean _tmpIsExpired;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
        _tmpIsExpired = _tmp_4 != 0;
        _result.setExpired(_tmpIsExpired);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // One-shot query: the statement is released right after the cursor closes, unlike in the
      // LiveData reads.
      _statement.release();
    }
  }

  // Observes one non-expired story of a sender; the LiveData holds null while that sender has
  // none.
  @Override
  public LiveData<ScrambleStories> getFirstAsync(final String fromNumber) {
    // With LIMIT 1 and no ORDER BY, which of a sender's stories comes back is left to SQLite;
    // findStories returns them all in date order.
    final String _sql = "SELECT * FROM ScrambleStories WHERE stories_from = ? AND is_Expired !=1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fromNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromNumber);
    }
    // fromNumber is bound once here, so this LiveData watches the same sender for its whole life.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleStories"}, false, new Callable<ScrambleStories>() {
      @Override
      public ScrambleStories call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_id");
          final int _cursorIndexOfStoriesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_url");
          final int _cursorIndexOfStoriesCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_caption");
          final int _cursorIndexOfStoriesFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_from");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
          final int _cursorIndexOfFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "from_number");
          final int _cursorIndexOfStoriesTo = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_to");
          final int _cursorIndexOfStoriesMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_mime_type");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfStoriesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_date");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfStoriesLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_local_path");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfStoryViews = CursorUtil.getColumnIndexOrThrow(_cursor, "story_views");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_expired");
          final ScrambleStories _result;
          if(_cursor.moveToFirst()) {
            _result = new ScrambleStories();
            final String _tmpStoriesId;
            _tmpStoriesId = _cursor.getString(_cursorIndexOfStoriesId);
            _result.setStoriesId(_tmpStoriesId);
            final String _tmpStoriesUrl;
            _tmpStoriesUrl = _cursor.getString(_cursorIndexOfStoriesUrl);
            _result.setStoriesUrl(_tmpStoriesUrl);
            final String _tmpStoriesCaption;
            _tmpStoriesCaption = _cursor.getString(_cursorIndexOfStoriesCaption);
            _result.setStoriesCaption(_tmpStoriesCaption);
            final String _tmpStoriesFrom;
            _tmpStoriesFrom = _cursor.getString(_cursorIndexOfStoriesFrom);
            _result.setStoriesFrom(_tmpStoriesFrom);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _result.setFromName(_tmpFromName);
            final String _tmpFromAvatar;
            _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
            _result.setFromAvatar(_tmpFromAvatar);
            final String _tmpFromNumber;
            _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
            _result.setFromNumber(_tmpFromNumber);
            final String _tmpStoriesTo;
            _tmpStoriesTo = _cursor.getString(_cursorIndexOfStoriesTo);
            _result.setStoriesTo(_tmpStoriesTo);
            final String _tmpStoriesMimeType;
            _tmpStoriesMimeType = _cursor.getString(_cursorIndexOfStoriesMimeType);
            _result.setStoriesMimeType(_tmpStoriesMimeType);
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            _result.setSeen(_tmpIsSeen);
            final boolean _tmpIsMedia;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp_1 != 0;
            _result.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _result.setMine(_tmpIsMine);
            _result.setStoriesDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfStoriesDate)));
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _result.setMediaType(_tmpMediaType);
            final String _tmpStoriesLocalPath;
            _tmpStoriesLocalPath = _cursor.getString(_cursorIndexOfStoriesLocalPath);
            _result.setStoriesLocalPath(_tmpStoriesLocalPath);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _result.setMediaStatus(_tmpMediaStatus);
            final String _tmpStoryViews;
            _tmpStoryViews = _cursor.getString(_cursorIndexOfStoryViews);
            _result.setStoryViews(_tmpStoryViews);
            final boolean _tmpIsExpired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_4 != 0;
            _result.setExpired(_tmpIsExpired);
          } else {
            // null becomes the LiveData value when no row matches.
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

  // Observed, date-ordered list of one sender's non-expired stories; it reruns after any write to
  // the table, including writes about other senders.
  @Override
  public LiveData<List<ScrambleStories>> findStories(final String fromNumber) {
    // ORDER BY stories_date sorts ascending by the stored long, so the story with the smallest
    // date value comes first.
    final String _sql = "SELECT * FROM ScrambleStories WHERE stories_from = ? AND is_Expired !=1 ORDER BY stories_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fromNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromNumber);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleStories"}, false, new Callable<List<ScrambleStories>>() {
      @Override
      public List<ScrambleStories> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_id");
          final int _cursorIndexOfStoriesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_url");
          final int _cursorIndexOfStoriesCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_caption");
          final int _cursorIndexOfStoriesFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_from");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
          final int _cursorIndexOfFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "from_number");
          final int _cursorIndexOfStoriesTo = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_to");
          final int _cursorIndexOfStoriesMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_mime_type");
          final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
          final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfStoriesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_date");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
          final int _cursorIndexOfStoriesLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_local_path");
          final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
          final int _cursorIndexOfStoryViews = CursorUtil.getColumnIndexOrThrow(_cursor, "story_views");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_expired");
          // The list keeps the cursor's row order, which is the stories_date order from the query.
          final List<ScrambleStories> _result = new ArrayList<ScrambleStories>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleStories _item;
            _item = new ScrambleStories();
            final String _tmpStoriesId;
            _tmpStoriesId = _cursor.getString(_cursorIndexOfStoriesId);
            _item.setStoriesId(_tmpStoriesId);
            final String _tmpStoriesUrl;
            _tmpStoriesUrl = _cursor.getString(_cursorIndexOfStoriesUrl);
            _item.setStoriesUrl(_tmpStoriesUrl);
            final String _tmpStoriesCaption;
            _tmpStoriesCaption = _cursor.getString(_cursorIndexOfStoriesCaption);
            _item.setStoriesCaption(_tmpStoriesCaption);
            final String _tmpStoriesFrom;
            _tmpStoriesFrom = _cursor.getString(_cursorIndexOfStoriesFrom);
            _item.setStoriesFrom(_tmpStoriesFrom);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _item.setFromName(_tmpFromName);
            final String _tmpFromAvatar;
            _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
            _item.setFromAvatar(_tmpFromAvatar);
            final String _tmpFromNumber;
            _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
            _item.setFromNumber(_tmpFromNumber);
            final String _tmpStoriesTo;
            _tmpStoriesTo = _cursor.getString(_cursorIndexOfStoriesTo);
            _item.setStoriesTo(_tmpStoriesTo);
            final String _tmpStoriesMimeType;
            _tmpStoriesMimeType = _cursor.getString(_cursorIndexOfStoriesMimeType);
            _item.setStoriesMimeType(_tmpStoriesMimeType);
            final boolean _tmpIsSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
            _tmpIsSeen = _tmp != 0;
            _item.setSeen(_tmpIsSeen);
            final boolean _tmpIsMedia;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMedia);
            _tmpIsMedia = _tmp_1 != 0;
            _item.setMedia(_tmpIsMedia);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _item.setMine(_tmpIsMine);
            _item.setStoriesDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfStoriesDate)));
            final int _tmpMediaType;
            _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
            _item.setMediaType(_tmpMediaType);
            final String _tmpStoriesLocalPath;
            _tmpStoriesLocalPath = _cursor.getString(_cursorIndexOfStoriesLocalPath);
            _item.setStoriesLocalPath(_tmpStoriesLocalPath);
            final int _tmpMediaStatus;
            _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
            _item.setMediaStatus(_tmpMediaStatus);
            final String _tmpStoryViews;
            _tmpStoryViews = _cursor.getString(_cursorIndexOfStoryViews);
            _item.setStoryViews(_tmpStoryViews);
            final boolean _tmpIsExpired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_4 != 0;
            _item.setExpired(_tmpIsExpired);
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

  // Same query as findStories but run once on the calling thread, for code that needs the list
  // right away instead of observing it.
  @Override
  public List<ScrambleStories> findUserStories(final String fromNumber) {
    final String _sql = "SELECT * FROM ScrambleStories WHERE stories_from = ? AND is_Expired !=1 ORDER BY stories_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fromNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_id");
      final int _cursorIndexOfStoriesUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_url");
      final int _cursorIndexOfStoriesCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_caption");
      final int _cursorIndexOfStoriesFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_from");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "from_number");
      final int _cursorIndexOfStoriesTo = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_to");
      final int _cursorIndexOfStoriesMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_mime_type");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
      final int _cursorIndexOfIsMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "is_media");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfStoriesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_date");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfStoriesLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_local_path");
      final int _cursorIndexOfMediaStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "media_status");
      final int _cursorIndexOfStoryViews = CursorUtil.getColumnIndexOrThrow(_cursor, "story_views");
      final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "is_expired");
      // Empty when the sender has no non-expired stories or when fromNumber is null, since
      // stories_from = NULL matches nothing.
      final List<ScrambleStories> _result = new ArrayList<ScrambleStories>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleStories _item;
        _item = new ScrambleStories();
        final String _tmpStoriesId;
        _tmpStoriesId = _cursor.getString(_cursorIndexOfStoriesId);
        _item.setStoriesId(_tmpStoriesId);
        final String _tmpStoriesUrl;
        _tmpStoriesUrl = _cursor.getString(_cursorIndexOfStoriesUrl);
        _item.setStoriesUrl(_tmpStoriesUrl);
        final String _tmpStoriesCaption;
        _tmpStoriesCaption = _cursor.getString(_cursorIndexOfStoriesCaption);
        _item.setStoriesCaption(_tmpStoriesCaption);
        final String _tmpStoriesFrom;
        _tmpStoriesFrom = _cursor.getString(_cursorIndexOfStoriesFrom);
        _item.setStoriesFrom(_tmpStoriesFrom);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _item.setFromName(_tmpFromName);
        final String _tmpFromAvatar;
        _tmpFromAvatar = _cursor.getString(_cursorIndexOfFromAvatar);
        _item.setFromAvatar(_tmpFromAvatar);
        final String _tmpFromNumber;
        _tmpFromNumber = _cursor.getString(_cursorIndexOfFromNumber);
        _item.setFromNumber(_tmpFromNumber);
        final String _tmpStoriesTo;
        _tmpStoriesTo = _cursor.getString(_cursorIndexOfStoriesTo);
        _item.setStoriesTo(_tmpStoriesTo);
        final String _tmpStoriesMimeType;
        _tmpStoriesMimeType = _cursor.getString(_cursorIndexOfStoriesMimeType);
        _item.setStoriesMimeType(_tmpStoriesMimeType);
        final boolean _tmpIsSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSeen);
        _tmpIsSeen = _tmp != 0;
        _item.setSeen(_tmpIsSeen);
        final boolean _tmpIsMedia;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMedia);
        _tmpIsMedia = _tmp_1 != 0;
        _item.setMedia(_tmpIsMedia);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _item.setMine(_tmpIsMine);
        _item.setStoriesDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfStoriesDate)));
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        final String _tmpStoriesLocalPath;
        _tmpStoriesLocalPath = _cursor.getString(_cursorIndexOfStoriesLocalPath);
        _item.setStoriesLocalPath(_tmpStoriesLocalPath);
        final int _tmpMediaStatus;
        _tmpMediaStatus = _cursor.getInt(_cursorIndexOfMediaStatus);
        _item.setMediaStatus(_tmpMediaStatus);
        final String _tmpStoryViews;
        _tmpStoryViews = _cursor.getString(_cursorIndexOfStoryViews);
        _item.setStoryViews(_tmpStoryViews);
        final boolean _tmpIsExpired;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
        _tmpIsExpired = _tmp_4 != 0;
        _item.setExpired(_tmpIsExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the query once the cursor is closed, since nothing keeps it for a rerun.
      _statement.release();
    }
  }
}
