/*
 * Caches link previews keyed by link. insert writes one LinksMetadata row inside its own
 * transaction, and findByLink reads the first matching row back through a cursor-to-entity
 * converter. Both methods share the same database handle, and the insert adapter is built once in
 * the constructor and reused for every call.
 */
package zalvovo.xmpp.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import zalvovo.xmpp.database.entities.LinksMetadata;

/**
 * Room DAO implementation for the LinksMetadata table, written in the style Room 2.2 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LinksMetadataDao_Impl implements LinksMetadataDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT and its binding logic; it is reused for every insert rather than
  // rebuilt.
  private final EntityInsertionAdapter<LinksMetadata> __insertionAdapterOfLinksMetadata;

  public LinksMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLinksMetadata = new EntityInsertionAdapter<LinksMetadata>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a key or unique constraint
        // replaces it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `LinksMetadata` (`link`,`title`,`description`,`image`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LinksMetadata value) {
        // Indices 1 to 4 follow the column order in createQuery; null fields are bound as SQL NULL
        // because bindString does not accept null.
        if (value.getLink() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLink());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
      }
    };
  }

  @Override
  public void insert(final LinksMetadata linksMetadata) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
    // the finally block commits on success and rolls back on any exception.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLinksMetadata.insert(linksMetadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LinksMetadata findByLink(final String link) {
    final String _sql = "SELECT * FROM LinksMetadata WHERE link = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null link is bound as NULL, but in SQL "link = NULL" never matches, so findByLink(null)
    // always returns null.
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as-is, without copying its rows into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final LinksMetadata _result;
      // No matching row yields null rather than an empty entity, so callers must handle a missing
      // preview.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_zalvovoXmppDatabaseEntitiesLinksMetadata(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even if the converter throws: the cursor is closed and the pooled statement
      // is handed back, after which it must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  private LinksMetadata __entityCursorConverter_zalvovoXmppDatabaseEntitiesLinksMetadata(Cursor cursor) {
    final LinksMetadata _entity;
    // getColumnIndex returns -1 for a column absent from the result; the matching field then keeps
    // whatever the no-argument constructor set.
    final int _cursorIndexOfLink = cursor.getColumnIndex("link");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfImage = cursor.getColumnIndex("image");
    _entity = new LinksMetadata();
    if (_cursorIndexOfLink != -1) {
      _entity.setLink(cursor.getString(_cursorIndexOfLink));
    }
    if (_cursorIndexOfTitle != -1) {
      _entity.setTitle(cursor.getString(_cursorIndexOfTitle));
    }
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(cursor.getString(_cursorIndexOfDescription));
    }
    if (_cursorIndexOfImage != -1) {
      _entity.setImage(cursor.getString(_cursorIndexOfImage));
    }
    return _entity;
  }
}
