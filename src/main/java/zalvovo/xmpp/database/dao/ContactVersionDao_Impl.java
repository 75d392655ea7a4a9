package zalvovo.xmpp.database.dao;

import androidx.room.RoomDatabase;

/**
 * Room DAO implementation for the ContactVersion table. The DAO declares no queries yet.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactVersionDao_Impl implements ContactVersionDao {
  private final RoomDatabase __db;

  public ContactVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
