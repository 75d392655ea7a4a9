/*
 * Stores and queries ScrambleGroup rows in a Room database, with each public method running one
 * SQL statement against the ScrambleGroup table. Writes bind Java values to numbered placeholders,
 * and reads copy every result column back onto a new ScrambleGroup. The constructor builds three
 * entity adapters (insert, delete by id, full-row update) and fourteen shared statements for
 * targeted column updates, all tied to the single RoomDatabase passed in. Each write first checks
 * that it is not inside a suspending transaction, then runs between beginTransaction and
 * endTransaction, so a throw rolls it back. Reads either run at once on the calling thread and
 * return plain objects, or return LiveData that re-runs the query whenever the ScrambleGroup table
 * is invalidated.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.entities.ScrambleGroup;

/**
 * Every field is final and set once in the constructor, so the only state an instance carries is
 * the database reference and the prebuilt statements that all methods share.
 */
@SuppressWarnings("unchecked")
public final class ScrambleGroupDao_Impl implements ScrambleGroupDao {
  /**
   * Database every statement runs against. Its beginTransaction, setTransactionSuccessful and
   * endTransaction calls give writes their all-or-nothing behaviour, and its invalidation tracker
   * drives the LiveData refreshes.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ScrambleGroup objects with INSERT OR ABORT. A constraint conflict throws instead
   * of replacing the existing row, and the surrounding transaction then rolls back.
   */
  private final EntityInsertionAdapter<ScrambleGroup> __insertionAdapterOfScrambleGroup;

  /**
   * Deletes by primary key only. The entity's other fields are ignored, so a ScrambleGroup whose
   * id matches no row deletes nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<ScrambleGroup> __deletionAdapterOfScrambleGroup;

  /**
   * Overwrites every column of the row whose id matches the entity's id. Fields left null on the
   * object are written as NULL rather than kept from the stored row.
   */
  private final EntityDeletionOrUpdateAdapter<ScrambleGroup> __updateAdapterOfScrambleGroup;

  /**
   * Reusable compiled statement for the seven-argument updateLastMessage. Each use is bracketed by
   * acquire and release, and a concurrent caller that finds it busy is given a separate statement,
   * so two calls never share bound arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  /**
   * Statement behind updateLastMessage(messageId, status). The _1 suffix only keeps it apart from
   * the statement of the other overload with the same name.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage_1;

  /**
   * Statement behind updateLastMessageById. It rewrites the preview text and resets status and
   * type for rows found by last_message_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageById;

  /**
   * Statement that adds to unread_count inside SQL rather than assigning a value computed by the
   * caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  /**
   * Single-column update of name, keyed by jid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  /**
   * Single-column update of subject, keyed by jid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupSubject;

  /**
   * Single-column update of avatar_url, keyed by jid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupAvatarUrl;

  /**
   * Eight-placeholder update of the product columns plus the is_product_group flag, keyed by jid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductDetails;

  /**
   * Statement that zeroes unread_count, limited to rows that currently hold a positive count.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetUnreadCount;

  /**
   * Statement for clearLastMessage(jid). It blanks the preview for every row with that jid.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage;

  /**
   * Statement for clearLastMessage(jid, messageId). It blanks the preview only while the row still
   * shows that message id.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage_1;

  /**
   * Statement for clearLastMessage(jid, messageDate). It blanks the preview and also rewrites
   * message_date.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLastMessage_2;

  /**
   * Statement that replaces only last_message for rows whose last_message_id matches.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDecryptedMessageBody;

  /**
   * Unconditional DELETE of every row. Its SQL has no placeholders to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement up front. Each object only supplies its SQL through
   * createQuery, and the statement is compiled when first acquired, so constructing this class
   * runs no SQL itself.
   */
  public ScrambleGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScrambleGroup = new EntityInsertionAdapter<ScrambleGroup>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 22 that bind uses below, so
        // adding or moving a column means renumbering every later bind. nullif(?, 0) stores an id
        // of 0 as NULL, leaving the key to the table's own definition, while an id of 7 is
        // inserted as 7.
        return "INSERT OR ABORT INTO `ScrambleGroup` (`id`,`jid`,`name`,`avatar_url`,`last_message`,`message_date`,`subject`,`unread_count`,`created_date`,`msg_status`,`last_message_id`,`is_mine`,`message_type`,`is_product_group`,`product_id`,`product_name`,`product_image`,`product_price`,`product_rating`,`product_desc`,`product_sku`,`merchant_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroup value) {
        stmt.bindLong(1, value.getId());
        if (value.getJid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessage());
        }
        // message_date is turned into a long by DateConverter.fromDate. Every reader decodes it
        // with DateConverter.toDate applied to getLong, so the two converter methods must stay
        // inverses of each other.
        stmt.bindLong(6, DateConverter.fromDate(value.getMessageDate()));
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        // unread_count is written exactly as the entity holds it. Later changes go through the
        // additive update statement rather than through this adapter.
        stmt.bindLong(8, value.getUnreadCount());
        // created_date follows the same DateConverter path as message_date, so both date columns
        // hold values of the same form.
        stmt.bindLong(9, DateConverter.fromDate(value.getCreatedDate()));
        stmt.bindLong(10, value.getMsgStatus());
        if (value.getLastMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastMessageId());
        }
        // Booleans are stored as integers, with true bound as 1 and false as 0. Readers treat any
        // nonzero value as true, so only 0 reads back as false.
        final int _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.getMessageType());
        final int _tmp_3 = value.isProductGroup() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getProductId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProductId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductName());
        }
        if (value.getProductImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductImage());
        }
        if (value.getProductPrice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductPrice());
        }
        // product_rating is bound as a number with no null check, unlike the text product columns
        // on either side of it.
        stmt.bindLong(19, value.getProductRating());
        if (value.getProductDesc() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProductDesc());
        }
        if (value.getProductSku() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductSku());
        }
        if (value.getMerchantId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMerchantId());
        }
      }
    };
    this.__deletionAdapterOfScrambleGroup = new EntityDeletionOrUpdateAdapter<ScrambleGroup>(__db) {
      @Override
      public String createQuery() {
        // Only the key appears in the WHERE clause, so two entities with the same id delete the
        // same row.
        return "DELETE FROM `ScrambleGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroup value) {
        // The only value bound is the id, taken from the entity passed to handle().
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScrambleGroup = new EntityDeletionOrUpdateAdapter<ScrambleGroup>(__db) {
      @Override
      public String createQuery() {
        // Lists the same 22 columns as the insert plus a 23rd placeholder in the WHERE clause. id
        // is set to itself because both of its placeholders take getId(), so the key never changes
        // through this path. OR ABORT makes a uniqueness clash throw rather than replace another
        // row.
        return "UPDATE OR ABORT `ScrambleGroup` SET `id` = ?,`jid` = ?,`name` = ?,`avatar_url` = ?,`last_message` = ?,`message_date` = ?,`subject` = ?,`unread_count` = ?,`created_date` = ?,`msg_status` = ?,`last_message_id` = ?,`is_mine` = ?,`message_type` = ?,`is_product_group` = ?,`product_id` = ?,`product_name` = ?,`product_image` = ?,`product_price` = ?,`product_rating` = ?,`product_desc` = ?,`product_sku` = ?,`merchant_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScrambleGroup value) {
        // Placeholders 1 to 22 mirror the insert adapter's bind exactly. A column change made in
        // one adapter must be repeated in the other.
        stmt.bindLong(1, value.getId());
        if (value.getJid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        if (value.getLastMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastMessage());
        }
        stmt.bindLong(6, DateConverter.fromDate(value.getMessageDate()));
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        stmt.bindLong(8, value.getUnreadCount());
        stmt.bindLong(9, DateConverter.fromDate(value.getCreatedDate()));
        stmt.bindLong(10, value.getMsgStatus());
        if (value.getLastMessageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastMessageId());
        }
        final int _tmp_2 = value.isMine() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.getMessageType());
        final int _tmp_3 = value.isProductGroup() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getProductId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getProductId());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductName());
        }
        if (value.getProductImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductImage());
        }
        if (value.getProductPrice() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductPrice());
        }
        stmt.bindLong(19, value.getProductRating());
        if (value.getProductDesc() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getProductDesc());
        }
        if (value.getProductSku() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductSku());
        }
        if (value.getMerchantId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMerchantId());
        }
        // Placeholder 23 picks which row is overwritten. If no row has this id, the update touches
        // nothing and raises no error.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by jid, so every row with that jid receives the new preview fields. A null jid
        // makes `jid = NULL` match nothing, and no row changes.
        final String _query = "UPDATE ScrambleGroup SET last_message = ?, last_message_id = ?, msg_status = ?, is_mine = ?, message_date = ?, message_type= ? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by last_message_id rather than jid. Any group whose preview currently shows that
        // message gets the new status, and groups whose preview has moved on to another message
        // are untouched.
        final String _query = "UPDATE ScrambleGroup SET msg_status = ? where last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces the preview text and forces msg_status to -1 and message_type to 0 for rows
        // whose last_message_id matches. The id and date columns keep their values.
        final String _query = "UPDATE ScrambleGroup SET last_message = ?, msg_status = -1, message_type=0 where last_message_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds rather than assigns: a row at 3 with an argument of 2 becomes 5, and a negative
        // argument lowers the count. Nothing in this SQL clamps the total at zero.
        final String _query = "UPDATE ScrambleGroup SET unread_count = unread_count + ? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only name changes. Rows whose jid differs, or all rows when jid is null, are left as
        // they are.
        final String _query = "UPDATE ScrambleGroup SET name = ? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupSubject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only subject changes. The same jid matching rule applies as for the name update above.
        final String _query = "UPDATE ScrambleGroup SET subject = ? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupAvatarUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only avatar_url changes. A null argument stores NULL rather than leaving the old value.
        final String _query = "UPDATE ScrambleGroup SET avatar_url = ? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order in this SQL is is_product_group, id, name, desc, image, sku,
        // price, then jid. That differs from the method's parameter order, and
        // updateProductDetails binds by this SQL order. product_rating and merchant_id are not
        // touched.
        final String _query = "UPDATE ScrambleGroup SET is_product_group= ?, product_id = ?, product_name =?, product_desc = ?, product_image =?, product_sku =?, product_price =? where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The unread_count > 0 guard leaves rows at zero or below alone. Resetting a group that
        // has nothing unread therefore changes no row, and a negative count is not pulled back to
        // zero.
        final String _query = "UPDATE ScrambleGroup SET unread_count = 0 where unread_count > 0 and jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Blanks the preview text to an empty string rather than NULL, and sets msg_status to -1
        // and message_type to 0. last_message_id and message_date keep their values.
        final String _query = "UPDATE ScrambleGroup SET last_message = '', msg_status = -1, message_type=0 where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies the same clearing as the jid-only form, but only while last_message_id still
        // equals the given id. If a newer message has since replaced the preview, the row is left
        // as it is.
        final String _query = "UPDATE ScrambleGroup SET last_message = '', msg_status = -1, message_type=0 where jid = ? AND last_message_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLastMessage_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also rewrites message_date with the caller's raw long. Reads decode that value with
        // DateConverter.toDate, so it must be in the form DateConverter.fromDate writes.
        final String _query = "UPDATE ScrambleGroup SET last_message = '', message_date = ?, msg_status = -1, message_type = 0 where jid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDecryptedMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Swaps only the preview text for rows whose last_message_id matches. Status, type and
        // date are kept, and the rows are not filtered by jid.
        final String _query = "UPDATE ScrambleGroup SET last_message = ? where last_message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row goes. LiveData queries on this table then re-run and
        // see an empty table.
        final String _query = "DELETE FROM ScrambleGroup";
        return _query;
      }
    };
  }

  /**
   * All the groups go in under one transaction. If any row violates a constraint, OR ABORT throws,
   * setTransactionSuccessful is skipped, and endTransaction rolls back the rows already inserted
   * in this call. An empty list runs the transaction and inserts nothing.
   */
  @Override
  public void insertAll(List<ScrambleGroup> groups) {
    // Throws IllegalStateException when the calling thread carries a suspending transaction's
    // context, so this blocking call cannot run inside such a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per element, in list order, reusing one compiled
      // statement for the whole list.
      __insertionAdapterOfScrambleGroup.insert(groups);
      // Success is marked only after the insert returns. Reaching finally without this line makes
      // endTransaction roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on a throw and closes the transaction. When this ends the outermost transaction,
      // Room's invalidation tracker looks for table changes so that LiveData queries on
      // ScrambleGroup can re-run.
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of insertAll. No row id is reported back, because the adapter's insert(entity)
   * returns nothing.
   */
  @Override
  public void insert(ScrambleGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScrambleGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle() binds only the id and runs the DELETE. The affected-row count it returns is dropped,
   * so deleting an absent id is silent.
   */
  @Override
  public void delete(ScrambleGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A null group is not checked here before being passed to the adapter.
      __deletionAdapterOfScrambleGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle() runs the full-row UPDATE found by id. A missing id updates nothing, and no error
   * reaches the caller.
   */
  @Override
  public void update(ScrambleGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScrambleGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all the preview fields for the group keyed by jid in one statement, so a reader never
   * sees the text of one message paired with the status or date of another. Arguments bind in the
   * SQL's order rather than the parameter order: message, messageId, status, mine, date,
   * messageType, then jid.
   */
  @Override
  public void updateLastMessage(String jid, String message, String messageId, int status, long date,
      boolean mine, int messageType) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. If another call holds it, Room hands out a fresh one,
    // and the release in finally returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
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
    _argIndex = 3;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 4;
    // mine is stored as 1 or 0, matching how row mapping reads is_mine back as true for any
    // nonzero value.
    final int _tmp = mine ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    // date is bound as a raw long without DateConverter. Reads decode it with
    // DateConverter.toDate, so callers must pass the same long form that fromDate produces.
    _stmt.bindLong(_argIndex, date);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, messageType);
    _argIndex = 7;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    // Binding happens before the transaction starts, and only the execution sits inside it. A bind
    // cannot fail in a way that leaves a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement returns to the pool even when execution
      // throws. Every placeholder is bound again on the next use, so leftover arguments are never
      // executed.
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  /**
   * Updates msg_status on every row whose last_message_id equals messageId, whatever its jid. A
   * null messageId matches no row, because `= NULL` is never true in SQL.
   */
  @Override
  public void updateLastMessage(String messageId, int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage_1.acquire();
    int _argIndex = 1;
    // status binds first because msg_status is the first placeholder in this SQL, even though it
    // is the second parameter.
    _stmt.bindLong(_argIndex, status);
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
      __preparedStmtOfUpdateLastMessage_1.release(_stmt);
    }
  }

  /**
   * The parameters arrive as (messageId, message) but bind in SQL order, message first and
   * messageId second. Swapping them would store the id as preview text and look for rows by the
   * message text.
   */
  @Override
  public void updateLastMessageById(String messageId, String message) {
    __db.assertNotSuspendingTransaction();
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
      // The number of rows changed is not returned, so a messageId that no group currently shows
      // passes unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastMessageById.release(_stmt);
    }
  }

  /**
   * Adds unReadMessages inside the database, so the new total does not depend on a count the
   * caller read earlier. A jid that matches no row changes nothing, and zero leaves every count as
   * it was.
   */
  @Override
  public void updateUnreadCount(String jid, int unReadMessages) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    int _argIndex = 1;
    // The amount binds first as the first placeholder, and jid binds second in the WHERE clause.
    _stmt.bindLong(_argIndex, unReadMessages);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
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

  /**
   * Sets name for the given jid. A null name stores NULL, which later reads return as a null
   * string.
   */
  @Override
  public void updateGroupName(String jid, String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
    int _argIndex = 1;
    // Null checks on both arguments are needed because bindString does not accept null. NULL is
    // bound instead.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupName.release(_stmt);
    }
  }

  /**
   * Sets subject for the given jid. It follows the same null and no-match rules as
   * updateGroupName.
   */
  @Override
  public void updateGroupSubject(String jid, String subject) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupSubject.acquire();
    int _argIndex = 1;
    if (subject == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subject);
    }
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupSubject.release(_stmt);
    }
  }

  /**
   * Sets avatar_url for the given jid. A null argument clears the stored value to NULL.
   */
  @Override
  public void updateGroupAvatarUrl(String jid, String avatarUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupAvatarUrl.acquire();
    int _argIndex = 1;
    if (avatarUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatarUrl);
    }
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupAvatarUrl.release(_stmt);
    }
  }

  /**
   * productTitle is written to product_name, and the other arguments go to columns of their own
   * names. They are bound in the SQL's order (desc 4, image 5, sku 6, price 7), which differs from
   * the parameter list, so reordering either one means changing the other to match.
   */
  @Override
  public void updateProductDetails(String jid, boolean isProductGroup, String productId,
      String productTitle, String productPrice, String productImage, String productDesc,
      String productSku) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductDetails.acquire();
    int _argIndex = 1;
    // isProductGroup becomes 1 or 0 for is_product_group, the same encoding the entity adapters
    // use.
    final int _tmp = isProductGroup ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    _argIndex = 3;
    if (productTitle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productTitle);
    }
    _argIndex = 4;
    if (productDesc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productDesc);
    }
    _argIndex = 5;
    if (productImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productImage);
    }
    _argIndex = 6;
    if (productSku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productSku);
    }
    _argIndex = 7;
    if (productPrice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productPrice);
    }
    // jid is the eighth and last placeholder and the only one in the WHERE clause.
    _argIndex = 8;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProductDetails.release(_stmt);
    }
  }

  /**
   * Zeroes the unread count for one jid. Rows already at zero or below are skipped by the SQL
   * guard, so calling this repeatedly is harmless.
   */
  @Override
  public void resetUnreadCount(String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUnreadCount.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
    }
    __db.beginTransaction();
    try {
      // A jid with no row, or a null jid, makes this execute with zero rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUnreadCount.release(_stmt);
    }
  }

  /**
   * Clears the preview for every row with this jid, whichever message it currently shows.
   */
  @Override
  public void clearLastMessage(String jid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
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
   * Both jid and messageId must match, so this clears nothing when the preview already shows
   * another message. A null in either argument matches no row.
   */
  @Override
  public void clearLastMessage(String jid, String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage_1.acquire();
    int _argIndex = 1;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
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

  /**
   * messageDate binds first because it is the first placeholder in the SQL, then jid. The date is
   * stored without DateConverter, like the date in updateLastMessage.
   */
  @Override
  public void clearLastMessage(String jid, long messageDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLastMessage_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageDate);
    _argIndex = 2;
    if (jid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jid);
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

  /**
   * Matches by last_message_id, so every group whose preview is that message gets the new text.
   * Groups are not filtered by jid, and other columns are kept.
   */
  @Override
  public void updateDecryptedMessageBody(String messageId, String decryptedMessage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDecryptedMessageBody.acquire();
    int _argIndex = 1;
    // decryptedMessage binds first as the value being set, and messageId binds second as the match
    // key.
    if (decryptedMessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, decryptedMessage);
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
   * Empties the table inside a transaction, so a failure part-way leaves every row in place.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so the caller cannot tell whether the table was
      // already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns at once with a LiveData. The query first runs on Room's background executor when the
   * LiveData becomes active, and runs again each time the ScrambleGroup table is invalidated.
   * There is no ORDER BY, so the query does not define the row order.
   */
  @Override
  public LiveData<List<ScrambleGroup>> getAll() {
    final String _sql = "SELECT * FROM ScrambleGroup";
    // Query objects come from a pool. This one is bound once here and reused for every re-run, so
    // it cannot be released after a single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what the invalidation tracker watches, so a write to any other table
    // does not re-run this query. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<List<ScrambleGroup>>() {
      @Override
      public List<ScrambleGroup> call() throws Exception {
        // DBUtil.query runs the SELECT. false means the cursor is not copied into memory first,
        // and null means no cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the column order of SELECT *
          // does not matter. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          // Sized to the row count up front. An empty table gives an empty list, never null.
          final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroup _item;
            _item = new ScrambleGroup();
            final long _tmpId;
            // On Android cursors getLong and getInt return 0 for a NULL cell while getString
            // returns null, so numeric fields never surface as null in the mapped object.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            // DateConverter.toDate receives whatever getLong returns, which is 0 for a NULL
            // message_date, not null.
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            _item.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _item.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _item.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            // Any nonzero integer is read as true. A NULL cell reads as 0 and so as false.
            _tmpIsMine = _tmp_2 != 0;
            _item.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _item.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _item.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _item.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _item.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _item.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _item.setMerchantId(_tmpMerchantId);
            // Rows are appended in cursor order, so the list keeps the order SQLite returned.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every path, including a throw from column lookup. The pooled
          // query stays bound for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this callable is garbage collected, because every
        // re-run of the LiveData needs it until then.
        _statement.release();
      }
    });
  }

  /**
   * Uses the same mapping and refresh behaviour as getAll, with the largest stored message_date
   * first. Stored values 300, 100 and 200 come out as 300, 200, 100, and rows with equal dates
   * come back in no defined order.
   */
  @Override
  public LiveData<List<ScrambleGroup>> getAllGroupsByDate() {
    final String _sql = "SELECT * FROM ScrambleGroup ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same single table as getAll, so any insert, update or delete on ScrambleGroup
    // reorders or refreshes this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<List<ScrambleGroup>>() {
      @Override
      public List<ScrambleGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          // A fresh list is built on each run, so a value the observer received earlier is never
          // changed in place.
          final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroup _item;
            _item = new ScrambleGroup();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            // Ordering happened on the stored long, before this conversion into the entity's date
            // type.
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            _item.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _item.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _item.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            // is_mine is decoded with the same nonzero rule used in every other mapping in this
            // class.
            _tmpIsMine = _tmp_2 != 0;
            _item.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _item.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _item.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _item.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _item.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _item.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _item.setMerchantId(_tmpMerchantId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run. The statement is kept until finalize because the next
          // invalidation reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release-on-collection rule as in getAll, since this query is also shared by every
        // re-run.
        _statement.release();
      }
    });
  }

  /**
   * Runs synchronously on the calling thread and returns at most ten rows, the largest stored
   * message_date first. With three rows in the table it returns three, and with none it returns an
   * empty list.
   */
  @Override
  public List<ScrambleGroup> getFirstTenGroupsByDate() {
    final String _sql = "SELECT * FROM ScrambleGroup ORDER BY message_date DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor opens, so a call inside a suspending transaction fails without
    // reading the table.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
      final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
      final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
      final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      // The capacity is at most ten here, because LIMIT caps the cursor's row count.
      final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleGroup _item;
        _item = new ScrambleGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJid;
        _tmpJid = _cursor.getString(_cursorIndexOfJid);
        _item.setJid(_tmpJid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        // Dates are decoded per row in the same way as the LiveData queries, so both forms give
        // matching objects.
        _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        _item.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
        final int _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.setMsgStatus(_tmpMsgStatus);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _item.setLastMessageId(_tmpLastMessageId);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _item.setMine(_tmpIsMine);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final boolean _tmpIsProductGroup;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
        _tmpIsProductGroup = _tmp_3 != 0;
        _item.setProductGroup(_tmpIsProductGroup);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpProductImage;
        _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
        _item.setProductImage(_tmpProductImage);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _item.setProductPrice(_tmpProductPrice);
        final int _tmpProductRating;
        _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
        _item.setProductRating(_tmpProductRating);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _item.setProductDesc(_tmpProductDesc);
        final String _tmpProductSku;
        _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
        _item.setProductSku(_tmpProductSku);
        final String _tmpMerchantId;
        _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _item.setMerchantId(_tmpMerchantId);
        _result.add(_item);
      }
      // Returns a plain list that does not refresh. Callers wanting later changes need the
      // LiveData methods.
      return _result;
    } finally {
      // The cursor closes first, then the pooled query is released. Unlike the LiveData forms,
      // nothing reuses this query after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Skips rows whose message_date is NULL or equal to date, with the largest date first. With
   * stored dates 0, 500 and 900 and a date of 0, it yields 900 then 500. The bound date stays
   * fixed for this LiveData's life, so a different cutoff needs a new call.
   */
  @Override
  public LiveData<List<ScrambleGroup>> getAllChattedGroups(long date) {
    // NOT NULL is SQLite's postfix form of IS NOT NULL. The comparison then runs against the
    // stored long that the date converter or the raw-date updates wrote.
    final String _sql = "SELECT * FROM ScrambleGroup WHERE message_date NOT NULL AND message_date != ? ORDER BY message_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, before createLiveData, so every re-run compares against this same value.
    _statement.bindLong(_argIndex, date);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<List<ScrambleGroup>>() {
      @Override
      public List<ScrambleGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          // The list holds only rows that passed both date conditions. An empty result is an empty
          // list.
          final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroup _item;
            _item = new ScrambleGroup();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item.setLastMessage(_tmpLastMessage);
            // Rows reaching this point have a non-NULL message_date, so toDate never receives the
            // 0 that getLong gives for a NULL cell.
            _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            _item.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _item.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _item.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _item.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _item.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _item.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _item.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _item.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _item.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _item.setMerchantId(_tmpMerchantId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes here. The bound statement is kept for later re-runs and is
          // freed in finalize.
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
   * A synchronous single lookup. LIMIT 1 with moveToFirst returns the first matching row, or null
   * when none matches, including when jid is null, since `jid = NULL` never matches. If several
   * rows share a jid, the query does not define which one comes back.
   */
  @Override
  public ScrambleGroup findGroupByJid(String jid) {
    final String _sql = "SELECT * FROM ScrambleGroup WHERE jid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    // The jid is bound before this check, but nothing reaches the database until DBUtil.query
    // runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
      final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
      final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
      final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final ScrambleGroup _result;
      // moveToFirst returns false on an empty cursor, which takes the branch that returns null.
      if(_cursor.moveToFirst()) {
        _result = new ScrambleGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpJid;
        _tmpJid = _cursor.getString(_cursorIndexOfJid);
        _result.setJid(_tmpJid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        // The same column-by-column copy as the list queries, applied to the single row found.
        _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        _result.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
        final int _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _result.setMsgStatus(_tmpMsgStatus);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _result.setLastMessageId(_tmpLastMessageId);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _result.setMine(_tmpIsMine);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final boolean _tmpIsProductGroup;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
        _tmpIsProductGroup = _tmp_3 != 0;
        _result.setProductGroup(_tmpIsProductGroup);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _result.setProductName(_tmpProductName);
        final String _tmpProductImage;
        _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
        _result.setProductImage(_tmpProductImage);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _result.setProductPrice(_tmpProductPrice);
        final int _tmpProductRating;
        _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
        _result.setProductRating(_tmpProductRating);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _result.setProductDesc(_tmpProductDesc);
        final String _tmpProductSku;
        _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
        _result.setProductSku(_tmpProductSku);
        final String _tmpMerchantId;
        _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _result.setMerchantId(_tmpMerchantId);
      } else {
        // Callers must handle null, which here means no row for the jid rather than an error.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both resources are released in finally, so an exception during mapping does not leak the
      // cursor.
      _statement.release();
    }
  }

  /**
   * Same shape as findGroupByJid but keyed by product_id. Rows with NULL in product_id never
   * match, even when the argument is null.
   */
  @Override
  public ScrambleGroup findGroupByProductId(String productId) {
    final String _sql = "SELECT * FROM ScrambleGroup WHERE product_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
      final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
      final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
      final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final ScrambleGroup _result;
      // Only the first matching row is read. A product_id shared by several groups yields just one
      // of them.
      if(_cursor.moveToFirst()) {
        _result = new ScrambleGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpJid;
        _tmpJid = _cursor.getString(_cursorIndexOfJid);
        _result.setJid(_tmpJid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _result.setLastMessage(_tmpLastMessage);
        // The returned group carries every column, not just the product fields used to find it.
        _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        _result.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
        final int _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _result.setMsgStatus(_tmpMsgStatus);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _result.setLastMessageId(_tmpLastMessageId);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _result.setMine(_tmpIsMine);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final boolean _tmpIsProductGroup;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
        _tmpIsProductGroup = _tmp_3 != 0;
        _result.setProductGroup(_tmpIsProductGroup);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _result.setProductName(_tmpProductName);
        final String _tmpProductImage;
        _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
        _result.setProductImage(_tmpProductImage);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _result.setProductPrice(_tmpProductPrice);
        final int _tmpProductRating;
        _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
        _result.setProductRating(_tmpProductRating);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _result.setProductDesc(_tmpProductDesc);
        final String _tmpProductSku;
        _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
        _result.setProductSku(_tmpProductSku);
        final String _tmpMerchantId;
        _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _result.setMerchantId(_tmpMerchantId);
      } else {
        _result = null;
      }
      // null is returned when no group holds this product id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of findGroupByJid. It emits the row, or null when none matches, and queries
   * again after any write to the table, even a write to another row.
   */
  @Override
  public LiveData<ScrambleGroup> findByJid(String jid) {
    final String _sql = "SELECT * FROM ScrambleGroup WHERE jid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jid);
    }
    // The callable yields a single ScrambleGroup, so the LiveData's value can be null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<ScrambleGroup>() {
      @Override
      public ScrambleGroup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          final ScrambleGroup _result;
          // With no match the callable returns null instead of throwing, so observers see null as
          // a normal value.
          if(_cursor.moveToFirst()) {
            _result = new ScrambleGroup();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _result.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _result.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _result.setLastMessage(_tmpLastMessage);
            _result.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _result.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _result.setUnreadCount(_tmpUnreadCount);
            _result.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _result.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _result.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _result.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _result.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _result.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _result.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _result.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _result.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _result.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _result.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _result.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _result.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _result.setMerchantId(_tmpMerchantId);
          } else {
            // A missing row becomes the LiveData's value rather than an error, and a later insert
            // with this jid makes the next run emit the row.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release-on-collection rule as the other LiveData queries, because the bound jid is
        // reused on every run.
        _statement.release();
      }
    });
  }

  /**
   * Builds the IN list at call time with one placeholder per element, so three jids give `jid IN
   * (?,?,?)` bound 1 to 3 in list order. jids must be non-null, since its size is read first. An
   * empty list yields `IN ()`, which SQLite accepts and which matches no row. Null elements bind
   * as NULL and match nothing.
   */
  @Override
  public LiveData<List<ScrambleGroup>> findByJids(List<String> jids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ScrambleGroup WHERE jid IN (");
    // The list is read only here. Later changes to it do not affect the LiveData, whose
    // placeholders are already bound.
    final int _inputSize = jids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size. The 0 is the number of fixed parameters, and this
    // query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element takes the next placeholder number, so duplicates in the list are harmless and
    // return each matching row once.
    for (String _item : jids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<List<ScrambleGroup>>() {
      @Override
      public List<ScrambleGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          // The result order is not tied to the order of jids, because the SQL has no ORDER BY.
          final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroup _item_1;
            _item_1 = new ScrambleGroup();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item_1.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item_1.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item_1.setLastMessage(_tmpLastMessage);
            _item_1.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item_1.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item_1.setUnreadCount(_tmpUnreadCount);
            _item_1.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _item_1.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _item_1.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _item_1.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item_1.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _item_1.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item_1.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item_1.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _item_1.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _item_1.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _item_1.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _item_1.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _item_1.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _item_1.setMerchantId(_tmpMerchantId);
            _result.add(_item_1);
          }
          // Jids with no stored group are simply absent from the list, with no placeholder entry
          // for them.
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
   * Returns rows whose jid is not in the list. Under SQL's three-valued logic, a row with a NULL
   * jid is never returned for a non-empty list. A null element in the list makes NOT IN unknown
   * for every row that does not match, so the result is empty. An empty list gives `NOT IN ()`,
   * which SQLite treats as true for every row.
   */
  @Override
  public LiveData<List<ScrambleGroup>> findNotByJids(List<String> jids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ScrambleGroup WHERE jid NOT IN (");
    // As in findByJids, the list must be non-null, and its size fixes the number of placeholders.
    final int _inputSize = jids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : jids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Placeholders are numbered from 1 upward in iteration order. The number appended by
      // appendPlaceholders and the number bound here must stay equal.
      _argIndex++;
    }
    // This re-runs after any table change, so a group inserted later with a jid outside the list
    // appears in the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScrambleGroup"}, false, new Callable<List<ScrambleGroup>>() {
      @Override
      public List<ScrambleGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
          final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
          final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
          final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
          final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
          final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
          final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScrambleGroup _item_1;
            _item_1 = new ScrambleGroup();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpJid;
            _tmpJid = _cursor.getString(_cursorIndexOfJid);
            _item_1.setJid(_tmpJid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item_1.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpLastMessage;
            _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
            _item_1.setLastMessage(_tmpLastMessage);
            _item_1.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item_1.setSubject(_tmpSubject);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item_1.setUnreadCount(_tmpUnreadCount);
            _item_1.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
            final int _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
            _item_1.setMsgStatus(_tmpMsgStatus);
            final String _tmpLastMessageId;
            _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
            _item_1.setLastMessageId(_tmpLastMessageId);
            final boolean _tmpIsMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
            _tmpIsMine = _tmp_2 != 0;
            _item_1.setMine(_tmpIsMine);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item_1.setMessageType(_tmpMessageType);
            final boolean _tmpIsProductGroup;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
            _tmpIsProductGroup = _tmp_3 != 0;
            _item_1.setProductGroup(_tmpIsProductGroup);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item_1.setProductId(_tmpProductId);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            _item_1.setProductName(_tmpProductName);
            final String _tmpProductImage;
            _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
            _item_1.setProductImage(_tmpProductImage);
            final String _tmpProductPrice;
            _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
            _item_1.setProductPrice(_tmpProductPrice);
            final int _tmpProductRating;
            _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
            _item_1.setProductRating(_tmpProductRating);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            _item_1.setProductDesc(_tmpProductDesc);
            final String _tmpProductSku;
            _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
            _item_1.setProductSku(_tmpProductSku);
            final String _tmpMerchantId;
            _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            _item_1.setMerchantId(_tmpMerchantId);
            _result.add(_item_1);
          }
          // Each emission is a new list holding every row outside the excluded set at that moment.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement, with its bound list, is held until this callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows themselves, each with unread_count above zero, synchronously. Rows at zero or
   * below are excluded, so the list is empty when nothing is unread.
   */
  @Override
  public List<ScrambleGroup> getUnreadCount() {
    final String _sql = "SELECT * FROM ScrambleGroup WHERE unread_count > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread, so it must not be called from a suspending transaction, which
    // this check rejects.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(_cursor, "jid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
      final int _cursorIndexOfMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "message_date");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_count");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_status");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_id");
      final int _cursorIndexOfIsMine = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mine");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfIsProductGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_product_group");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfProductImage = CursorUtil.getColumnIndexOrThrow(_cursor, "product_image");
      final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
      final int _cursorIndexOfProductRating = CursorUtil.getColumnIndexOrThrow(_cursor, "product_rating");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "product_desc");
      final int _cursorIndexOfProductSku = CursorUtil.getColumnIndexOrThrow(_cursor, "product_sku");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      // The list size is the number of groups with unread messages. The counts themselves are on
      // each element.
      final List<ScrambleGroup> _result = new ArrayList<ScrambleGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScrambleGroup _item;
        _item = new ScrambleGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJid;
        _tmpJid = _cursor.getString(_cursorIndexOfJid);
        _item.setJid(_tmpJid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpLastMessage;
        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        _item.setLastMessage(_tmpLastMessage);
        _item.setMessageDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfMessageDate)));
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        // unread_count is always positive for rows in this list, because the WHERE clause filters
        // out the rest.
        _item.setUnreadCount(_tmpUnreadCount);
        _item.setCreatedDate(DateConverter.toDate(_cursor.getLong(_cursorIndexOfCreatedDate)));
        final int _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
        _item.setMsgStatus(_tmpMsgStatus);
        final String _tmpLastMessageId;
        _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _item.setLastMessageId(_tmpLastMessageId);
        final boolean _tmpIsMine;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsMine);
        _tmpIsMine = _tmp_2 != 0;
        _item.setMine(_tmpIsMine);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final boolean _tmpIsProductGroup;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductGroup);
        _tmpIsProductGroup = _tmp_3 != 0;
        _item.setProductGroup(_tmpIsProductGroup);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpProductImage;
        _tmpProductImage = _cursor.getString(_cursorIndexOfProductImage);
        _item.setProductImage(_tmpProductImage);
        final String _tmpProductPrice;
        _tmpProductPrice = _cursor.getString(_cursorIndexOfProductPrice);
        _item.setProductPrice(_tmpProductPrice);
        final int _tmpProductRating;
        _tmpProductRating = _cursor.getInt(_cursorIndexOfProductRating);
        _item.setProductRating(_tmpProductRating);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        _item.setProductDesc(_tmpProductDesc);
        final String _tmpProductSku;
        _tmpProductSku = _cursor.getString(_cursorIndexOfProductSku);
        _item.setProductSku(_tmpProductSku);
        final String _tmpMerchantId;
        _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
        _item.setMerchantId(_tmpMerchantId);
        _result.add(_item);
      }
      // A plain snapshot. Later unread changes are not reflected in the returned list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds `DELETE FROM ScrambleGroup WHERE jid IN (?,...)` with one placeholder per element and
   * returns the number of rows removed. For jids [a, b] with two matching rows it returns 2. An
   * empty list deletes nothing and returns 0, and null elements match nothing.
   */
  @Override
  public int deleteByJids(List<String> jids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ScrambleGroup WHERE jid IN (");
    final int _inputSize = jids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count changes with the list, so it
    // cannot be one of the fixed shared statements built in the constructor.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements bind in iteration order, with NULL bound for null entries, because bindString does
    // not accept null.
    for (String _item : jids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The count is read inside the transaction. If execution throws, setTransactionSuccessful is
      // skipped and no row is deleted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on every path. This is the only write that passes its row count back
      // to the caller.
      __db.endTransaction();
    }
  }
}
