/*
 * Defines the SQLite schema of a thirteen-table Room database, checks an existing database file
 * against that schema, and hands out one lazily built DAO per DAO type. createOpenHelper plugs a
 * RoomOpenHelper delegate into the platform open helper. On that delegate, createAllTables builds
 * tables and indexes on a fresh file, onValidateSchema compares every live table with its expected
 * columns and indexes, and dropAllTables serves destructive migration. The table list appears in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * and the five lists have to be changed together. The identity hash written into room_master_table
 * must also equal the one handed to RoomOpenHelper. The DAO getters share this object as their
 * lock and cache their results in volatile fields.
 */
package zalvovo.xmpp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import zalvovo.xmpp.database.dao.ContactVersionDao;
import zalvovo.xmpp.database.dao.ContactVersionDao_Impl;
import zalvovo.xmpp.database.dao.LinksMetadataDao;
import zalvovo.xmpp.database.dao.LinksMetadataDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.dao.ScrambleContactDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleForwardedMessageDao;
import zalvovo.xmpp.database.dao.ScrambleForwardedMessageDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleGroupDao;
import zalvovo.xmpp.database.dao.ScrambleGroupDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleGroupMemberDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMemberDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageStatusDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageStatusDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleKeysDao;
import zalvovo.xmpp.database.dao.ScrambleKeysDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleMentionsDao;
import zalvovo.xmpp.database.dao.ScrambleMentionsDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleMessageDao;
import zalvovo.xmpp.database.dao.ScrambleMessageDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleStoriesDao;
import zalvovo.xmpp.database.dao.ScrambleStoriesDao_Impl;
import zalvovo.xmpp.database.dao.ScrambleUserDao;
import zalvovo.xmpp.database.dao.ScrambleUserDao_Impl;

/**
 * Concrete database whose abstract DAO accessors are each answered by a cached instance built on
 * first use. The constructor argument of every DAO is this database, so all of them share its open
 * helper, its transactions and its invalidation tracker.
 */
public final class ScrambleDatabase_Impl extends ScrambleDatabase {
  /**
   * Null until scrambleContactDao() first runs, then set once inside a block synchronized on this
   * database and never reassigned. Being volatile lets the lock-free fast path in the getter see a
   * fully constructed instance instead of a half-initialised reference.
   */
  private volatile ScrambleContactDao _scrambleContactDao;

  /**
   * Assigned only inside scrambleGroupDao(), under the same lock and with the same null-then-once
   * rule.
   */
  private volatile ScrambleGroupDao _scrambleGroupDao;

  /**
   * Assigned only inside scrambleGroupMemberDao(); stays null while no caller has asked for it.
   */
  private volatile ScrambleGroupMemberDao _scrambleGroupMemberDao;

  /**
   * Assigned only inside scrambleGroupMessageDao(); volatile for the same unlocked first read.
   */
  private volatile ScrambleGroupMessageDao _scrambleGroupMessageDao;

  /**
   * Assigned only inside scrambleGroupMessageStatusDao().
   */
  private volatile ScrambleGroupMessageStatusDao _scrambleGroupMessageStatusDao;

  /**
   * Assigned only inside scrambleMessageDao().
   */
  private volatile ScrambleMessageDao _scrambleMessageDao;

  /**
   * Assigned only inside scrambleUserDao().
   */
  private volatile ScrambleUserDao _scrambleUserDao;

  /**
   * Assigned only inside linksMetadataDao().
   */
  private volatile LinksMetadataDao _linksMetadataDao;

  /**
   * Assigned only inside contactVersionDao().
   */
  private volatile ContactVersionDao _contactVersionDao;

  /**
   * Assigned only inside scrambleMentionsDao().
   */
  private volatile ScrambleMentionsDao _scrambleMentionsDao;

  /**
   * Assigned only inside scrambleStoriesDao().
   */
  private volatile ScrambleStoriesDao _scrambleStoriesDao;

  /**
   * Assigned only inside scrambleKeysDao().
   */
  private volatile ScrambleKeysDao _scrambleKeysDao;

  /**
   * Assigned only inside scrambleForwardedMessageDao().
   */
  private volatile ScrambleForwardedMessageDao _scrambleForwardedMessageDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. The anonymous delegate
   * holds all schema knowledge, and RoomOpenHelper decides when each hook runs: create on a new
   * file, migrate and then validate on a version change, and open every time. The helper is then
   * produced by whatever factory the configuration carries.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version recorded in the file. Raising it without also changing
    // the CREATE statements and the validation tables below leaves RoomOpenHelper expecting a
    // migration that produces exactly the schema described here. The two strings passed after the
    // delegate are the identity hashes RoomOpenHelper checks against room_master_table. The first
    // of them must equal the value that createAllTables inserts, or opening the file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is new. Every statement uses IF NOT EXISTS, so a partial
      // earlier run does not make a repeat fail on an object that already exists. The column lists
      // here must match onValidateSchema exactly, because a new file is compared against that
      // description as well.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Twenty-five columns, matching the 25 Column entries in onValidateSchema. AUTOINCREMENT
        // stops SQLite from reusing an id after its row is deleted, and the counter survives a
        // DELETE of every row. Columns declared NOT NULL reject an insert that supplies NULL,
        // while the TEXT and date columns accept it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleContact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_id` INTEGER NOT NULL, `contact_version` TEXT, `name` TEXT, `account_name` TEXT, `phone_number` TEXT, `is_scramble_user` INTEGER NOT NULL, `u_id` TEXT, `avatar_url` TEXT, `last_message` TEXT, `message_date` INTEGER, `nick_name` TEXT, `unread_count` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `status` TEXT, `user_status` TEXT, `msg_status` INTEGER NOT NULL, `last_message_id` TEXT, `message_type` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `country_code` TEXT, `number` TEXT, `is_synced` INTEGER NOT NULL, `is_roster` INTEGER NOT NULL, `is_phone_contact` INTEGER NOT NULL)");
        // Unique on contact_id, so a second row carrying the same contact_id breaks the
        // constraint. What then happens depends on the conflict strategy of the statement doing
        // the insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScrambleContact_contact_id` ON `ScrambleContact` (`contact_id`)");
        // Unique on u_id even though u_id may be NULL. SQLite treats NULLs as distinct in a unique
        // index, so any number of rows without a u_id can coexist, while two equal non-null values
        // cannot. The index name uses uid rather than the column name, and onValidateSchema
        // repeats that exact spelling.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScrambleContact_uid` ON `ScrambleContact` (`u_id`)");
        // Plain index for lookups by phone_number; it allows duplicates and NULLs.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleContact_phone_number` ON `ScrambleContact` (`phone_number`)");
        // Plain index on name for lookups and sorting by contact name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleContact_name` ON `ScrambleContact` (`name`)");
        // Index on message_date so queries ordering or filtering contacts by their last message
        // date can avoid a full table scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleContact_message_date` ON `ScrambleContact` (`message_date`)");
        // Twenty-two columns, matching the capacity and the entries for this table in
        // onValidateSchema. jid is nullable TEXT, and the unique index below is its only
        // constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jid` TEXT, `name` TEXT, `avatar_url` TEXT, `last_message` TEXT, `message_date` INTEGER, `subject` TEXT, `unread_count` INTEGER NOT NULL, `created_date` INTEGER, `msg_status` INTEGER NOT NULL, `last_message_id` TEXT, `is_mine` INTEGER NOT NULL, `message_type` INTEGER NOT NULL, `is_product_group` INTEGER NOT NULL, `product_id` TEXT, `product_name` TEXT, `product_image` TEXT, `product_price` TEXT, `product_rating` INTEGER NOT NULL, `product_desc` TEXT, `product_sku` TEXT, `merchant_id` TEXT)");
        // Unique group jid. As with u_id above, several rows with a NULL jid are still allowed.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScrambleGroup_jid` ON `ScrambleGroup` (`jid`)");
        // Index on message_date for ordering groups by their latest message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroup_message_date` ON `ScrambleGroup` (`message_date`)");
        // Only id is unique. The schema itself places no constraint on a repeated (group_jid,
        // member_jid) pair, so the same member can be stored twice for one group.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleGroupMember` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_jid` TEXT, `member_jid` TEXT, `member_type` INTEGER NOT NULL)");
        // Index on group_jid for fetching all members of one group.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMember_group_jid` ON `ScrambleGroupMember` (`group_jid`)");
        // Thirty-five columns keyed by a TEXT message_id that may not be NULL. A TEXT primary key
        // does not alias the rowid, so ids come from the caller and inserting an existing
        // message_id hits the primary key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleGroupMessage` (`message_id` TEXT NOT NULL, `message_body` TEXT, `message_from_group` TEXT, `message_from_user` TEXT, `message_to` TEXT, `media_path` TEXT, `delivered` INTEGER NOT NULL, `is_media` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `message_date` INTEGER, `delivered_date` INTEGER, `seen_date` INTEGER, `tracking_id` TEXT, `scramble_message_type` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `media_thumb_path` TEXT, `media_local_path` TEXT, `media_local_thumb_path` TEXT, `media_file_size` TEXT, `media_doc_type` TEXT, `media_status` INTEGER NOT NULL, `lat` TEXT, `lng` TEXT, `loc_address` TEXT, `contact_name` TEXT, `contact_phone` TEXT, `replied_stanza_id` TEXT, `is_deleted` INTEGER NOT NULL, `mentions` TEXT, `is_starred` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `scheduled_to` TEXT, `is_scheduled` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `mark_deleted` INTEGER NOT NULL, PRIMARY KEY(`message_id`))");
        // Index for selecting the messages of one group by message_from_group.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMessage_message_from_group` ON `ScrambleGroupMessage` (`message_from_group`)");
        // Index for selecting messages by sending user inside groups.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMessage_message_from_user` ON `ScrambleGroupMessage` (`message_from_user`)");
        // Index on message_date for time-ordered paging of group messages.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMessage_message_date` ON `ScrambleGroupMessage` (`message_date`)");
        // Index names are global within a SQLite database. This name, although prefixed with
        // ScrambleMessage, belongs to ScrambleGroupMessage and has to stay distinct from the
        // ScrambleMessage table's own index_ScrambleMessage_is_delivered. onValidateSchema lists
        // it under ScrambleGroupMessage with the same spelling.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_delivered` ON `ScrambleGroupMessage` (`delivered`)");
        // Forty-two columns keyed by a caller-supplied TEXT message_id. Unlike the group table,
        // the tracking column here is spelled tracking_Id with a capital I. The matching Column
        // entry in onValidateSchema uses that spelling too, and the two must stay identical
        // because the validation map is keyed by exact column names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleMessage` (`message_id` TEXT NOT NULL, `message_body` TEXT, `message_from` TEXT, `message_to` TEXT, `media_path` TEXT, `is_delivered` INTEGER NOT NULL, `is_media` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `message_date` INTEGER, `delivered_date` INTEGER, `seen_date` INTEGER, `tracking_Id` TEXT, `scramble_message_type` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `media_thumb_path` TEXT, `media_local_path` TEXT, `media_local_thumb_path` TEXT, `media_file_size` TEXT, `media_doc_type` TEXT, `media_status` INTEGER NOT NULL, `lat` TEXT, `lng` TEXT, `loc_address` TEXT, `contact_name` TEXT, `contact_phone` TEXT, `replied_stanza_id` TEXT, `is_deleted` INTEGER NOT NULL, `is_starred` INTEGER NOT NULL, `is_edited` INTEGER NOT NULL, `scheduled_to` TEXT, `currency` TEXT, `amount` TEXT, `transaction_id` TEXT, `transaction_type` TEXT, `receiver_jid` TEXT, `sender_jid` TEXT, `invoice_link` TEXT, `remarks` TEXT, `is_scheduled` INTEGER NOT NULL, `is_cancelled` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `mark_deleted` INTEGER NOT NULL, PRIMARY KEY(`message_id`))");
        // Index on message_from for selecting one chat's incoming messages.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_message_from` ON `ScrambleMessage` (`message_from`)");
        // Index on message_to for the outgoing side of a chat.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_message_to` ON `ScrambleMessage` (`message_to`)");
        // Index on message_date for time ordering.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_message_date` ON `ScrambleMessage` (`message_date`)");
        // Index on is_delivered, which lets queries find undelivered rows without scanning every
        // message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_is_delivered` ON `ScrambleMessage` (`is_delivered`)");
        // Index on media_status for finding messages by the state of their media.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_media_status` ON `ScrambleMessage` (`media_status`)");
        // Index on transaction_id; the column is nullable and not unique, so many rows may share a
        // value or have none.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_transaction_id` ON `ScrambleMessage` (`transaction_id`)");
        // Index on replied_stanza_id for finding the replies to a given message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMessage_replied_stanza_id` ON `ScrambleMessage` (`replied_stanza_id`)");
        // Seven columns keyed by a u_id that may not be NULL, so each user id appears at most
        // once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleUser` (`u_id` TEXT NOT NULL, `name` TEXT, `phone_number` TEXT, `fb_token` TEXT, `avatar_url` TEXT, `status` TEXT, `bio` TEXT, PRIMARY KEY(`u_id`))");
        // Composite index in the listed column order. SQLite can use it for queries that constrain
        // u_id, the leading column, but it cannot use it for a filter on name or phone_number
        // alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleUser_u_id_name_phone_number_fb_token_avatar_url` ON `ScrambleUser` (`u_id`, `name`, `phone_number`, `fb_token`, `avatar_url`)");
        // Twenty-three columns with an AUTOINCREMENT id. message_id here is nullable and not
        // unique, so one message id may appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleForwardedMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `message_body` TEXT, `message_from` TEXT, `message_to` TEXT, `media_path` TEXT, `is_media` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `message_date` INTEGER, `scramble_message_type` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `media_thumb_path` TEXT, `media_local_path` TEXT, `media_local_thumb_path` TEXT, `media_file_size` TEXT, `media_doc_type` TEXT, `media_status` INTEGER NOT NULL, `lat` TEXT, `lng` TEXT, `loc_address` TEXT, `contact_name` TEXT, `contact_phone` TEXT, `forwarded_stanza_id` TEXT)");
        // Index on message_from for selecting forwarded rows by sender.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleForwardedMessage_message_from` ON `ScrambleForwardedMessage` (`message_from`)");
        // Index on message_to for selecting forwarded rows by recipient.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleForwardedMessage_message_to` ON `ScrambleForwardedMessage` (`message_to`)");
        // Index on message_date for ordering forwarded rows.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleForwardedMessage_message_date` ON `ScrambleForwardedMessage` (`message_date`)");
        // Index on media_status for finding forwarded rows by media state.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleForwardedMessage_media_status` ON `ScrambleForwardedMessage` (`media_status`)");
        // Only id is unique, so one message_id can have several status rows. Each row carries its
        // own group_jid, message_to_jid, delivered flag and dates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleGroupMessageStatus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `group_jid` TEXT, `message_to_jid` TEXT, `delivered` INTEGER NOT NULL, `delivered_date` INTEGER, `seen_date` INTEGER)");
        // Index on message_id for collecting every status row of one message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMessageStatus_message_id` ON `ScrambleGroupMessageStatus` (`message_id`)");
        // Index on delivered for finding rows not yet marked delivered.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleGroupMessageStatus_delivered` ON `ScrambleGroupMessageStatus` (`delivered`)");
        // Two columns: an AUTOINCREMENT id and a version that may not be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactVersion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL)");
        // Composite index whose leading column is id, followed by version.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactVersion_id_version` ON `ContactVersion` (`id`, `version`)");
        // Keyed by the link text itself, so storing the same link again conflicts with the
        // existing row rather than adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LinksMetadata` (`link` TEXT NOT NULL, `title` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`link`))");
        // Composite index over all four columns, led by link.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LinksMetadata_link_title_description_image` ON `LinksMetadata` (`link`, `title`, `description`, `image`)");
        // The columns begin and end are quoted with backticks because both words are SQL keywords.
        // Any hand-written query against this table needs the same quoting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleMentions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `uri` TEXT, `begin` INTEGER NOT NULL, `end` INTEGER NOT NULL)");
        // Index on message_id for loading every mention row that belongs to one message.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleMentions_message_id` ON `ScrambleMentions` (`message_id`)");
        // Eighteen columns keyed by a TEXT stories_id that may not be NULL. stories_date is
        // nullable, while the flag columns and media_type and media_status are not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleStories` (`stories_id` TEXT NOT NULL, `stories_url` TEXT, `stories_caption` TEXT, `stories_from` TEXT, `from_name` TEXT, `from_avatar` TEXT, `from_number` TEXT, `stories_to` TEXT, `stories_mime_type` TEXT, `is_seen` INTEGER NOT NULL, `is_media` INTEGER NOT NULL, `is_mine` INTEGER NOT NULL, `stories_date` INTEGER, `media_type` INTEGER NOT NULL, `stories_local_path` TEXT, `media_status` INTEGER NOT NULL, `story_views` TEXT, `is_expired` INTEGER NOT NULL, PRIMARY KEY(`stories_id`))");
        // Index on stories_from for selecting stories by sender.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleStories_stories_from` ON `ScrambleStories` (`stories_from`)");
        // Index on stories_to for selecting stories by recipient.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleStories_stories_to` ON `ScrambleStories` (`stories_to`)");
        // Index on stories_date for ordering stories by time.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleStories_stories_date` ON `ScrambleStories` (`stories_date`)");
        // Index on is_seen for separating seen stories from unseen ones.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleStories_is_seen` ON `ScrambleStories` (`is_seen`)");
        // Index on the nullable TEXT column story_views.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleStories_story_views` ON `ScrambleStories` (`story_views`)");
        // Four TEXT columns keyed by an object_id that may not be NULL, so each object_id has at
        // most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScrambleKeys` (`object_id` TEXT NOT NULL, `secret_key` TEXT, `from_id` TEXT, `to_id` TEXT, PRIMARY KEY(`object_id`))");
        // Index on object_id; onValidateSchema expects it by this name, so it must exist alongside
        // the primary key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleKeys_object_id` ON `ScrambleKeys` (`object_id`)");
        // Index on secret_key, listed under the same name in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleKeys_secret_key` ON `ScrambleKeys` (`secret_key`)");
        // Index on from_id for lookups by the from side.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleKeys_from_id` ON `ScrambleKeys` (`from_id`)");
        // Index on to_id for lookups by the to side.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScrambleKeys_to_id` ON `ScrambleKeys` (`to_id`)");
        // Bookkeeping table that RoomOpenHelper reads on each open to check that the stored schema
        // identity matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, even if this runs again. The
        // hash string has to equal the first identity hash passed to RoomOpenHelper; otherwise the
        // next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e022dc751378b963f6b89bdff21da6b')");
      }

      // Used by Room when a destructive migration is allowed and no migration path exists. It
      // drops every table listed in createAllTables, and the tables are then rebuilt from scratch,
      // so all stored rows are lost. Indexes go with their tables, so they are not dropped one by
      // one.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleContact`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleGroupMember`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleGroupMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleUser`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleForwardedMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleGroupMessageStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactVersion`");
        _db.execSQL("DROP TABLE IF EXISTS `LinksMetadata`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleMentions`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleStories`");
        _db.execSQL("DROP TABLE IF EXISTS `ScrambleKeys`");
        // mCallbacks is null when no callbacks were registered. In that case the drop proceeds
        // without notifying anyone.
        if (mCallbacks != null) {
          // The size is read once before the loop. Each registered callback is told, in
          // registration order, that the data was wiped.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file. The only work is forwarding
      // the event to registered callbacks, which can seed the fresh tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are optional, so a null list simply skips the forwarding.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first one after creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database first, then sets up change tracking, so that DAO queries and
        // observers started by the callbacks below find both in place.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection, so that writes to the thirteen
        // tracked tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        // Registered callbacks run last, after storage and tracking are ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration. It removes sync triggers for full-text tables so that
      // migrations can alter tables freely; this schema declares no full-text tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table in the file with the expected definition, table by table in a fixed
      // order, and stops at the first mismatch. Only a table that passes lets the check move on to
      // the next one. A failed result carries a message listing the expected and found
      // definitions, and Room raises an error with that message instead of using the file.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column holds the name, the declared type, whether the column is NOT NULL,
        // its position in the primary key (1 for the key column, 0 for every other column), a
        // default value (none here) and where the definition came from. The map is sized at 25,
        // the number of columns in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsScrambleContact = new HashMap<String, TableInfo.Column>(25);
        // For example, id is INTEGER, NOT NULL and the first and only primary key column, so
        // notNull is true and the key position is 1. contact_id, just below, is NOT NULL but not
        // part of the key, so its position is 0.
        _columnsScrambleContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("contact_version", new TableInfo.Column("contact_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("account_name", new TableInfo.Column("account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("is_scramble_user", new TableInfo.Column("is_scramble_user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("u_id", new TableInfo.Column("u_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("message_date", new TableInfo.Column("message_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("user_status", new TableInfo.Column("user_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("msg_status", new TableInfo.Column("msg_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("last_message_id", new TableInfo.Column("last_message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("is_roster", new TableInfo.Column("is_roster", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleContact.put("is_phone_contact", new TableInfo.Column("is_phone_contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared on any table, so each expected set is empty. Adding one to
        // an entity would require both the CREATE statement and this set to change.
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleContact = new HashSet<TableInfo.ForeignKey>(0);
        // Expected indexes by exact name, uniqueness and column list. Two are unique: the one on
        // contact_id and the one on u_id. The name strings must match those in createAllTables
        // character for character.
        final HashSet<TableInfo.Index> _indicesScrambleContact = new HashSet<TableInfo.Index>(5);
        _indicesScrambleContact.add(new TableInfo.Index("index_ScrambleContact_contact_id", true, Arrays.asList("contact_id")));
        _indicesScrambleContact.add(new TableInfo.Index("index_ScrambleContact_uid", true, Arrays.asList("u_id")));
        _indicesScrambleContact.add(new TableInfo.Index("index_ScrambleContact_phone_number", false, Arrays.asList("phone_number")));
        _indicesScrambleContact.add(new TableInfo.Index("index_ScrambleContact_name", false, Arrays.asList("name")));
        _indicesScrambleContact.add(new TableInfo.Index("index_ScrambleContact_message_date", false, Arrays.asList("message_date")));
        // Assembles the expected description of the table from its name, columns, foreign keys and
        // indexes.
        final TableInfo _infoScrambleContact = new TableInfo("ScrambleContact", _columnsScrambleContact, _foreignKeysScrambleContact, _indicesScrambleContact);
        // Reads the live definition from the database file, so a column added or dropped outside
        // the schema code shows up here as a difference.
        final TableInfo _existingScrambleContact = TableInfo.read(_db, "ScrambleContact");
        // equals compares the table name, the column maps and the foreign key sets. When both
        // sides report indexes, it compares the index sets as well. Any difference ends validation
        // right here with a false result.
        if (!_infoScrambleContact.equals(_existingScrambleContact)) {
          // The message names the table and its entity class, then prints both definitions so the
          // differing column or index can be spotted by comparing them.
          return new RoomOpenHelper.ValidationResult(false, "ScrambleContact(zalvovo.xmpp.database.entities.ScrambleContact).\n"
                  + " Expected:\n" + _infoScrambleContact + "\n"
                  + " Found:\n" + _existingScrambleContact);
        }
        // Twenty-two expected columns for the group table. Only id is a primary key, with position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsScrambleGroup = new HashMap<String, TableInfo.Column>(22);
        _columnsScrambleGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("jid", new TableInfo.Column("jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("message_date", new TableInfo.Column("message_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("created_date", new TableInfo.Column("created_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("msg_status", new TableInfo.Column("msg_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("last_message_id", new TableInfo.Column("last_message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("is_product_group", new TableInfo.Column("is_product_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_image", new TableInfo.Column("product_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_price", new TableInfo.Column("product_price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_rating", new TableInfo.Column("product_rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_desc", new TableInfo.Column("product_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("product_sku", new TableInfo.Column("product_sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroup.put("merchant_id", new TableInfo.Column("merchant_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleGroup = new HashSet<TableInfo.ForeignKey>(0);
        // Two indexes: the unique one on jid and the plain one on message_date.
        final HashSet<TableInfo.Index> _indicesScrambleGroup = new HashSet<TableInfo.Index>(2);
        _indicesScrambleGroup.add(new TableInfo.Index("index_ScrambleGroup_jid", true, Arrays.asList("jid")));
        _indicesScrambleGroup.add(new TableInfo.Index("index_ScrambleGroup_message_date", false, Arrays.asList("message_date")));
        final TableInfo _infoScrambleGroup = new TableInfo("ScrambleGroup", _columnsScrambleGroup, _foreignKeysScrambleGroup, _indicesScrambleGroup);
        final TableInfo _existingScrambleGroup = TableInfo.read(_db, "ScrambleGroup");
        if (!_infoScrambleGroup.equals(_existingScrambleGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleGroup(zalvovo.xmpp.database.entities.ScrambleGroup).\n"
                  + " Expected:\n" + _infoScrambleGroup + "\n"
                  + " Found:\n" + _existingScrambleGroup);
        }
        // Four expected columns. member_type is the only non-key column that may not be NULL.
        final HashMap<String, TableInfo.Column> _columnsScrambleGroupMember = new HashMap<String, TableInfo.Column>(4);
        _columnsScrambleGroupMember.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMember.put("group_jid", new TableInfo.Column("group_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMember.put("member_jid", new TableInfo.Column("member_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMember.put("member_type", new TableInfo.Column("member_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleGroupMember = new HashSet<TableInfo.ForeignKey>(0);
        // A single non-unique index on group_jid.
        final HashSet<TableInfo.Index> _indicesScrambleGroupMember = new HashSet<TableInfo.Index>(1);
        _indicesScrambleGroupMember.add(new TableInfo.Index("index_ScrambleGroupMember_group_jid", false, Arrays.asList("group_jid")));
        final TableInfo _infoScrambleGroupMember = new TableInfo("ScrambleGroupMember", _columnsScrambleGroupMember, _foreignKeysScrambleGroupMember, _indicesScrambleGroupMember);
        final TableInfo _existingScrambleGroupMember = TableInfo.read(_db, "ScrambleGroupMember");
        if (!_infoScrambleGroupMember.equals(_existingScrambleGroupMember)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleGroupMember(zalvovo.xmpp.database.entities.ScrambleGroupMember).\n"
                  + " Expected:\n" + _infoScrambleGroupMember + "\n"
                  + " Found:\n" + _existingScrambleGroupMember);
        }
        // Thirty-five expected columns. message_id is TEXT, NOT NULL and key position 1; every
        // other column has position 0.
        final HashMap<String, TableInfo.Column> _columnsScrambleGroupMessage = new HashMap<String, TableInfo.Column>(35);
        _columnsScrambleGroupMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("message_body", new TableInfo.Column("message_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("message_from_group", new TableInfo.Column("message_from_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("message_from_user", new TableInfo.Column("message_from_user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("message_to", new TableInfo.Column("message_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("delivered", new TableInfo.Column("delivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_media", new TableInfo.Column("is_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("message_date", new TableInfo.Column("message_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("delivered_date", new TableInfo.Column("delivered_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("seen_date", new TableInfo.Column("seen_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("tracking_id", new TableInfo.Column("tracking_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("scramble_message_type", new TableInfo.Column("scramble_message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_thumb_path", new TableInfo.Column("media_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_local_path", new TableInfo.Column("media_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_local_thumb_path", new TableInfo.Column("media_local_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_file_size", new TableInfo.Column("media_file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_doc_type", new TableInfo.Column("media_doc_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("media_status", new TableInfo.Column("media_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("loc_address", new TableInfo.Column("loc_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("contact_phone", new TableInfo.Column("contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("replied_stanza_id", new TableInfo.Column("replied_stanza_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("mentions", new TableInfo.Column("mentions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_starred", new TableInfo.Column("is_starred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("scheduled_to", new TableInfo.Column("scheduled_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_scheduled", new TableInfo.Column("is_scheduled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("is_encrypted", new TableInfo.Column("is_encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessage.put("mark_deleted", new TableInfo.Column("mark_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleGroupMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Four indexes, one of which keeps the name index_ScrambleMessage_delivered although it
        // belongs to this table. The name must stay as written, since the index created in
        // createAllTables carries the same name.
        final HashSet<TableInfo.Index> _indicesScrambleGroupMessage = new HashSet<TableInfo.Index>(4);
        _indicesScrambleGroupMessage.add(new TableInfo.Index("index_ScrambleGroupMessage_message_from_group", false, Arrays.asList("message_from_group")));
        _indicesScrambleGroupMessage.add(new TableInfo.Index("index_ScrambleGroupMessage_message_from_user", false, Arrays.asList("message_from_user")));
        _indicesScrambleGroupMessage.add(new TableInfo.Index("index_ScrambleGroupMessage_message_date", false, Arrays.asList("message_date")));
        _indicesScrambleGroupMessage.add(new TableInfo.Index("index_ScrambleMessage_delivered", false, Arrays.asList("delivered")));
        final TableInfo _infoScrambleGroupMessage = new TableInfo("ScrambleGroupMessage", _columnsScrambleGroupMessage, _foreignKeysScrambleGroupMessage, _indicesScrambleGroupMessage);
        final TableInfo _existingScrambleGroupMessage = TableInfo.read(_db, "ScrambleGroupMessage");
        if (!_infoScrambleGroupMessage.equals(_existingScrambleGroupMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleGroupMessage(zalvovo.xmpp.database.entities.ScrambleGroupMessage).\n"
                  + " Expected:\n" + _infoScrambleGroupMessage + "\n"
                  + " Found:\n" + _existingScrambleGroupMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsScrambleMessage = new HashMap<String, TableInfo.Column>(42);
        _columnsScrambleMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("message_body", new TableInfo.Column("message_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("message_from", new TableInfo.Column("message_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("message_to", new TableInfo.Column("message_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_delivered", new TableInfo.Column("is_delivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_media", new TableInfo.Column("is_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("message_date", new TableInfo.Column("message_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("delivered_date", new TableInfo.Column("delivered_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("seen_date", new TableInfo.Column("seen_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("tracking_Id", new TableInfo.Column("tracking_Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("scramble_message_type", new TableInfo.Column("scramble_message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_thumb_path", new TableInfo.Column("media_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_local_path", new TableInfo.Column("media_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_local_thumb_path", new TableInfo.Column("media_local_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_file_size", new TableInfo.Column("media_file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_doc_type", new TableInfo.Column("media_doc_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("media_status", new TableInfo.Column("media_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("loc_address", new TableInfo.Column("loc_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("contact_phone", new TableInfo.Column("contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("replied_stanza_id", new TableInfo.Column("replied_stanza_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_starred", new TableInfo.Column("is_starred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_edited", new TableInfo.Column("is_edited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("scheduled_to", new TableInfo.Column("scheduled_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("transaction_id", new TableInfo.Column("transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("transaction_type", new TableInfo.Column("transaction_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("receiver_jid", new TableInfo.Column("receiver_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("sender_jid", new TableInfo.Column("sender_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("invoice_link", new TableInfo.Column("invoice_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_scheduled", new TableInfo.Column("is_scheduled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_cancelled", new TableInfo.Column("is_cancelled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("is_encrypted", new TableInfo.Column("is_encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMessage.put("mark_deleted", new TableInfo.Column("mark_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Seven single-column, non-unique indexes, matching the seven index statements for this
        // table in createAllTables.
        final HashSet<TableInfo.Index> _indicesScrambleMessage = new HashSet<TableInfo.Index>(7);
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_message_from", false, Arrays.asList("message_from")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_message_to", false, Arrays.asList("message_to")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_message_date", false, Arrays.asList("message_date")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_is_delivered", false, Arrays.asList("is_delivered")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_media_status", false, Arrays.asList("media_status")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_transaction_id", false, Arrays.asList("transaction_id")));
        _indicesScrambleMessage.add(new TableInfo.Index("index_ScrambleMessage_replied_stanza_id", false, Arrays.asList("replied_stanza_id")));
        final TableInfo _infoScrambleMessage = new TableInfo("ScrambleMessage", _columnsScrambleMessage, _foreignKeysScrambleMessage, _indicesScrambleMessage);
        final TableInfo _existingScrambleMessage = TableInfo.read(_db, "ScrambleMessage");
        if (!_infoScrambleMessage.equals(_existingScrambleMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleMessage(zalvovo.xmpp.database.entities.ScrambleMessage).\n"
                  + " Expected:\n" + _infoScrambleMessage + "\n"
                  + " Found:\n" + _existingScrambleMessage);
        }
        // Seven expected columns. u_id is TEXT, NOT NULL and the key.
        final HashMap<String, TableInfo.Column> _columnsScrambleUser = new HashMap<String, TableInfo.Column>(7);
        _columnsScrambleUser.put("u_id", new TableInfo.Column("u_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("fb_token", new TableInfo.Column("fb_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleUser.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScrambleUser = new HashSet<TableInfo.Index>(1);
        // One composite index. The Arrays.asList order must match the column order of the CREATE
        // INDEX statement, because index column order is part of the comparison.
        _indicesScrambleUser.add(new TableInfo.Index("index_ScrambleUser_u_id_name_phone_number_fb_token_avatar_url", false, Arrays.asList("u_id", "name", "phone_number", "fb_token", "avatar_url")));
        final TableInfo _infoScrambleUser = new TableInfo("ScrambleUser", _columnsScrambleUser, _foreignKeysScrambleUser, _indicesScrambleUser);
        final TableInfo _existingScrambleUser = TableInfo.read(_db, "ScrambleUser");
        if (!_infoScrambleUser.equals(_existingScrambleUser)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleUser(zalvovo.xmpp.database.entities.ScrambleUser).\n"
                  + " Expected:\n" + _infoScrambleUser + "\n"
                  + " Found:\n" + _existingScrambleUser);
        }
        // Twenty-three expected columns. Only id, the flag columns, media_type, media_status and
        // scramble_message_type are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsScrambleForwardedMessage = new HashMap<String, TableInfo.Column>(23);
        _columnsScrambleForwardedMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("message_body", new TableInfo.Column("message_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("message_from", new TableInfo.Column("message_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("message_to", new TableInfo.Column("message_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("is_media", new TableInfo.Column("is_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("message_date", new TableInfo.Column("message_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("scramble_message_type", new TableInfo.Column("scramble_message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_thumb_path", new TableInfo.Column("media_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_local_path", new TableInfo.Column("media_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_local_thumb_path", new TableInfo.Column("media_local_thumb_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_file_size", new TableInfo.Column("media_file_size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_doc_type", new TableInfo.Column("media_doc_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("media_status", new TableInfo.Column("media_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("loc_address", new TableInfo.Column("loc_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("contact_phone", new TableInfo.Column("contact_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleForwardedMessage.put("forwarded_stanza_id", new TableInfo.Column("forwarded_stanza_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleForwardedMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Four non-unique indexes: message_from, message_to, message_date and media_status.
        final HashSet<TableInfo.Index> _indicesScrambleForwardedMessage = new HashSet<TableInfo.Index>(4);
        _indicesScrambleForwardedMessage.add(new TableInfo.Index("index_ScrambleForwardedMessage_message_from", false, Arrays.asList("message_from")));
        _indicesScrambleForwardedMessage.add(new TableInfo.Index("index_ScrambleForwardedMessage_message_to", false, Arrays.asList("message_to")));
        _indicesScrambleForwardedMessage.add(new TableInfo.Index("index_ScrambleForwardedMessage_message_date", false, Arrays.asList("message_date")));
        _indicesScrambleForwardedMessage.add(new TableInfo.Index("index_ScrambleForwardedMessage_media_status", false, Arrays.asList("media_status")));
        final TableInfo _infoScrambleForwardedMessage = new TableInfo("ScrambleForwardedMessage", _columnsScrambleForwardedMessage, _foreignKeysScrambleForwardedMessage, _indicesScrambleForwardedMessage);
        final TableInfo _existingScrambleForwardedMessage = TableInfo.read(_db, "ScrambleForwardedMessage");
        if (!_infoScrambleForwardedMessage.equals(_existingScrambleForwardedMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleForwardedMessage(zalvovo.xmpp.database.entities.ScrambleForwardedMessage).\n"
                  + " Expected:\n" + _infoScrambleForwardedMessage + "\n"
                  + " Found:\n" + _existingScrambleForwardedMessage);
        }
        // Seven expected columns. delivered is the only non-key column that may not be NULL.
        final HashMap<String, TableInfo.Column> _columnsScrambleGroupMessageStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsScrambleGroupMessageStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("group_jid", new TableInfo.Column("group_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("message_to_jid", new TableInfo.Column("message_to_jid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("delivered", new TableInfo.Column("delivered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("delivered_date", new TableInfo.Column("delivered_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleGroupMessageStatus.put("seen_date", new TableInfo.Column("seen_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleGroupMessageStatus = new HashSet<TableInfo.ForeignKey>(0);
        // Two non-unique indexes: one on message_id and one on delivered.
        final HashSet<TableInfo.Index> _indicesScrambleGroupMessageStatus = new HashSet<TableInfo.Index>(2);
        _indicesScrambleGroupMessageStatus.add(new TableInfo.Index("index_ScrambleGroupMessageStatus_message_id", false, Arrays.asList("message_id")));
        _indicesScrambleGroupMessageStatus.add(new TableInfo.Index("index_ScrambleGroupMessageStatus_delivered", false, Arrays.asList("delivered")));
        final TableInfo _infoScrambleGroupMessageStatus = new TableInfo("ScrambleGroupMessageStatus", _columnsScrambleGroupMessageStatus, _foreignKeysScrambleGroupMessageStatus, _indicesScrambleGroupMessageStatus);
        final TableInfo _existingScrambleGroupMessageStatus = TableInfo.read(_db, "ScrambleGroupMessageStatus");
        if (!_infoScrambleGroupMessageStatus.equals(_existingScrambleGroupMessageStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleGroupMessageStatus(zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus).\n"
                  + " Expected:\n" + _infoScrambleGroupMessageStatus + "\n"
                  + " Found:\n" + _existingScrambleGroupMessageStatus);
        }
        // Two expected columns, both INTEGER and NOT NULL. Only id is in the key.
        final HashMap<String, TableInfo.Column> _columnsContactVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsContactVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactVersion.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactVersion = new HashSet<TableInfo.Index>(1);
        // The composite index lists id before version, as the CREATE INDEX statement does.
        _indicesContactVersion.add(new TableInfo.Index("index_ContactVersion_id_version", false, Arrays.asList("id", "version")));
        final TableInfo _infoContactVersion = new TableInfo("ContactVersion", _columnsContactVersion, _foreignKeysContactVersion, _indicesContactVersion);
        final TableInfo _existingContactVersion = TableInfo.read(_db, "ContactVersion");
        if (!_infoContactVersion.equals(_existingContactVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactVersion(zalvovo.xmpp.database.entities.ContactVersion).\n"
                  + " Expected:\n" + _infoContactVersion + "\n"
                  + " Found:\n" + _existingContactVersion);
        }
        // Four expected columns. link is the TEXT key; the other three may be NULL.
        final HashMap<String, TableInfo.Column> _columnsLinksMetadata = new HashMap<String, TableInfo.Column>(4);
        _columnsLinksMetadata.put("link", new TableInfo.Column("link", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinksMetadata.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinksMetadata.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinksMetadata.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinksMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinksMetadata = new HashSet<TableInfo.Index>(1);
        // One composite index over the four columns, led by link.
        _indicesLinksMetadata.add(new TableInfo.Index("index_LinksMetadata_link_title_description_image", false, Arrays.asList("link", "title", "description", "image")));
        final TableInfo _infoLinksMetadata = new TableInfo("LinksMetadata", _columnsLinksMetadata, _foreignKeysLinksMetadata, _indicesLinksMetadata);
        final TableInfo _existingLinksMetadata = TableInfo.read(_db, "LinksMetadata");
        if (!_infoLinksMetadata.equals(_existingLinksMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "LinksMetadata(zalvovo.xmpp.database.entities.LinksMetadata).\n"
                  + " Expected:\n" + _infoLinksMetadata + "\n"
                  + " Found:\n" + _existingLinksMetadata);
        }
        // Five expected columns. begin and end are INTEGER and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsScrambleMentions = new HashMap<String, TableInfo.Column>(5);
        _columnsScrambleMentions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMentions.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMentions.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMentions.put("begin", new TableInfo.Column("begin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleMentions.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleMentions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScrambleMentions = new HashSet<TableInfo.Index>(1);
        _indicesScrambleMentions.add(new TableInfo.Index("index_ScrambleMentions_message_id", false, Arrays.asList("message_id")));
        final TableInfo _infoScrambleMentions = new TableInfo("ScrambleMentions", _columnsScrambleMentions, _foreignKeysScrambleMentions, _indicesScrambleMentions);
        final TableInfo _existingScrambleMentions = TableInfo.read(_db, "ScrambleMentions");
        if (!_infoScrambleMentions.equals(_existingScrambleMentions)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleMentions(zalvovo.xmpp.database.entities.ScrambleMentions).\n"
                  + " Expected:\n" + _infoScrambleMentions + "\n"
                  + " Found:\n" + _existingScrambleMentions);
        }
        // Eighteen expected columns. stories_id is TEXT, NOT NULL and the key.
        final HashMap<String, TableInfo.Column> _columnsScrambleStories = new HashMap<String, TableInfo.Column>(18);
        _columnsScrambleStories.put("stories_id", new TableInfo.Column("stories_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_url", new TableInfo.Column("stories_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_caption", new TableInfo.Column("stories_caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_from", new TableInfo.Column("stories_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("from_avatar", new TableInfo.Column("from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("from_number", new TableInfo.Column("from_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_to", new TableInfo.Column("stories_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_mime_type", new TableInfo.Column("stories_mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("is_seen", new TableInfo.Column("is_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("is_media", new TableInfo.Column("is_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("is_mine", new TableInfo.Column("is_mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_date", new TableInfo.Column("stories_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("stories_local_path", new TableInfo.Column("stories_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("media_status", new TableInfo.Column("media_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("story_views", new TableInfo.Column("story_views", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleStories.put("is_expired", new TableInfo.Column("is_expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleStories = new HashSet<TableInfo.ForeignKey>(0);
        // Five non-unique indexes, matching the five CREATE INDEX statements for this table.
        final HashSet<TableInfo.Index> _indicesScrambleStories = new HashSet<TableInfo.Index>(5);
        _indicesScrambleStories.add(new TableInfo.Index("index_ScrambleStories_stories_from", false, Arrays.asList("stories_from")));
        _indicesScrambleStories.add(new TableInfo.Index("index_ScrambleStories_stories_to", false, Arrays.asList("stories_to")));
        _indicesScrambleStories.add(new TableInfo.Index("index_ScrambleStories_stories_date", false, Arrays.asList("stories_date")));
        _indicesScrambleStories.add(new TableInfo.Index("index_ScrambleStories_is_seen", false, Arrays.asList("is_seen")));
        _indicesScrambleStories.add(new TableInfo.Index("index_ScrambleStories_story_views", false, Arrays.asList("story_views")));
        final TableInfo _infoScrambleStories = new TableInfo("ScrambleStories", _columnsScrambleStories, _foreignKeysScrambleStories, _indicesScrambleStories);
        final TableInfo _existingScrambleStories = TableInfo.read(_db, "ScrambleStories");
        if (!_infoScrambleStories.equals(_existingScrambleStories)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleStories(zalvovo.xmpp.database.entities.ScrambleStories).\n"
                  + " Expected:\n" + _infoScrambleStories + "\n"
                  + " Found:\n" + _existingScrambleStories);
        }
        // Four expected columns. object_id is TEXT, NOT NULL and the key.
        final HashMap<String, TableInfo.Column> _columnsScrambleKeys = new HashMap<String, TableInfo.Column>(4);
        _columnsScrambleKeys.put("object_id", new TableInfo.Column("object_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleKeys.put("secret_key", new TableInfo.Column("secret_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleKeys.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScrambleKeys.put("to_id", new TableInfo.Column("to_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScrambleKeys = new HashSet<TableInfo.ForeignKey>(0);
        // Four non-unique indexes, including one on the key column object_id, each named exactly
        // as in createAllTables.
        final HashSet<TableInfo.Index> _indicesScrambleKeys = new HashSet<TableInfo.Index>(4);
        _indicesScrambleKeys.add(new TableInfo.Index("index_ScrambleKeys_object_id", false, Arrays.asList("object_id")));
        _indicesScrambleKeys.add(new TableInfo.Index("index_ScrambleKeys_secret_key", false, Arrays.asList("secret_key")));
        _indicesScrambleKeys.add(new TableInfo.Index("index_ScrambleKeys_from_id", false, Arrays.asList("from_id")));
        _indicesScrambleKeys.add(new TableInfo.Index("index_ScrambleKeys_to_id", false, Arrays.asList("to_id")));
        final TableInfo _infoScrambleKeys = new TableInfo("ScrambleKeys", _columnsScrambleKeys, _foreignKeysScrambleKeys, _indicesScrambleKeys);
        final TableInfo _existingScrambleKeys = TableInfo.read(_db, "ScrambleKeys");
        if (!_infoScrambleKeys.equals(_existingScrambleKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "ScrambleKeys(zalvovo.xmpp.database.entities.ScrambleKeys).\n"
                  + " Expected:\n" + _infoScrambleKeys + "\n"
                  + " Found:\n" + _existingScrambleKeys);
        }
        // Reached only when all thirteen tables matched, so the file is accepted as is.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3e022dc751378b963f6b89bdff21da6b", "82aec8d1a8b8ed8b0cd0d5db24d4bc6e");
    // Combines the application context, the configured database name and the Room callback into
    // the configuration for the platform helper. With the standard framework factory, a null name
    // gives an in-memory database that is lost when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides the concrete SQLite implementation. The returned helper is
    // not opened yet; the callback above runs only on the first real database access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Sets up change notification for the thirteen tables. A table left out of this list would never
   * notify observers when it is written.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables are used, so this map stays empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are defined, so nothing maps a view to the tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the CREATE TABLE names exactly, including case, or the tracker
    // would watch tables that do not exist.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScrambleContact","ScrambleGroup","ScrambleGroupMember","ScrambleGroupMessage","ScrambleMessage","ScrambleUser","ScrambleForwardedMessage","ScrambleGroupMessageStatus","ContactVersion","LinksMetadata","ScrambleMentions","ScrambleStories","ScrambleKeys");
  }

  /**
   * Removes every row from all thirteen tables inside one transaction, then shrinks the file.
   * Tables, indexes and room_master_table are left in place, so the schema and its identity check
   * survive.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block on
    // disk work.
    super.assertNotMainThread();
    // The writable database is opened here, which runs create or migration first if the file needs
    // it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all the deletes, so either every table is emptied or, on an
      // exception, none of the deletes is committed.
      super.beginTransaction();
      // DELETE without WHERE keeps the table definition and its AUTOINCREMENT counter. New ids
      // therefore continue after the highest one ever used instead of starting again at 1.
      _db.execSQL("DELETE FROM `ScrambleContact`");
      _db.execSQL("DELETE FROM `ScrambleGroup`");
      _db.execSQL("DELETE FROM `ScrambleGroupMember`");
      _db.execSQL("DELETE FROM `ScrambleGroupMessage`");
      _db.execSQL("DELETE FROM `ScrambleMessage`");
      _db.execSQL("DELETE FROM `ScrambleUser`");
      _db.execSQL("DELETE FROM `ScrambleForwardedMessage`");
      _db.execSQL("DELETE FROM `ScrambleGroupMessageStatus`");
      _db.execSQL("DELETE FROM `ContactVersion`");
      _db.execSQL("DELETE FROM `LinksMetadata`");
      _db.execSQL("DELETE FROM `ScrambleMentions`");
      _db.execSQL("DELETE FROM `ScrambleStories`");
      _db.execSQL("DELETE FROM `ScrambleKeys`");
      // Without this call, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, committing or rolling back according to whether
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // A full write-ahead log checkpoint copies the log back into the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables runs within an outer
      // transaction, the file is not compacted, even though the rows were deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the cached DAO, building it only on the first call. The first null check skips the
   * lock once the field is set. The second check, inside synchronized(this), makes two threads
   * that both saw null build only one instance. Every later call returns that same object.
   */
  @Override
  public ScrambleContactDao scrambleContactDao() {
    if (_scrambleContactDao != null) {
      return _scrambleContactDao;
    } else {
      synchronized(this) {
        if(_scrambleContactDao == null) {
          _scrambleContactDao = new ScrambleContactDao_Impl(this);
        }
        return _scrambleContactDao;
      }
    }
  }

  /**
   * Same double-checked pattern: lock-free when cached, and built at most once under the lock on
   * this database.
   */
  @Override
  public ScrambleGroupDao scrambleGroupDao() {
    if (_scrambleGroupDao != null) {
      return _scrambleGroupDao;
    } else {
      synchronized(this) {
        if(_scrambleGroupDao == null) {
          _scrambleGroupDao = new ScrambleGroupDao_Impl(this);
        }
        return _scrambleGroupDao;
      }
    }
  }

  /**
   * Built on first use and shared afterwards. Concurrent first calls serialize on this database
   * and agree on a single instance.
   */
  @Override
  public ScrambleGroupMemberDao scrambleGroupMemberDao() {
    if (_scrambleGroupMemberDao != null) {
      return _scrambleGroupMemberDao;
    } else {
      synchronized(this) {
        if(_scrambleGroupMemberDao == null) {
          _scrambleGroupMemberDao = new ScrambleGroupMemberDao_Impl(this);
        }
        return _scrambleGroupMemberDao;
      }
    }
  }

  /**
   * Lazily built and cached. The recheck inside the lock stops a second constructor call when two
   * threads race past the first null check.
   */
  @Override
  public ScrambleGroupMessageDao scrambleGroupMessageDao() {
    if (_scrambleGroupMessageDao != null) {
      return _scrambleGroupMessageDao;
    } else {
      synchronized(this) {
        if(_scrambleGroupMessageDao == null) {
          _scrambleGroupMessageDao = new ScrambleGroupMessageDao_Impl(this);
        }
        return _scrambleGroupMessageDao;
      }
    }
  }

  /**
   * Returns the one shared instance, creating it under the database lock if no call has done so
   * yet.
   */
  @Override
  public ScrambleGroupMessageStatusDao scrambleGroupMessageStatusDao() {
    if (_scrambleGroupMessageStatusDao != null) {
      return _scrambleGroupMessageStatusDao;
    } else {
      synchronized(this) {
        if(_scrambleGroupMessageStatusDao == null) {
          _scrambleGroupMessageStatusDao = new ScrambleGroupMessageStatusDao_Impl(this);
        }
        return _scrambleGroupMessageStatusDao;
      }
    }
  }

  /**
   * Double-checked lazy creation. The field is volatile, so the unlocked read never sees a partly
   * built DAO.
   */
  @Override
  public ScrambleMessageDao scrambleMessageDao() {
    if (_scrambleMessageDao != null) {
      return _scrambleMessageDao;
    } else {
      synchronized(this) {
        if(_scrambleMessageDao == null) {
          _scrambleMessageDao = new ScrambleMessageDao_Impl(this);
        }
        return _scrambleMessageDao;
      }
    }
  }

  /**
   * Creates the DAO once, passing this database, and returns that same instance on every call
   * after.
   */
  @Override
  public ScrambleUserDao scrambleUserDao() {
    if (_scrambleUserDao != null) {
      return _scrambleUserDao;
    } else {
      synchronized(this) {
        if(_scrambleUserDao == null) {
          _scrambleUserDao = new ScrambleUserDao_Impl(this);
        }
        return _scrambleUserDao;
      }
    }
  }

  /**
   * Cached on the first call. The synchronized block is entered only while the field is still
   * null.
   */
  @Override
  public LinksMetadataDao linksMetadataDao() {
    if (_linksMetadataDao != null) {
      return _linksMetadataDao;
    } else {
      synchronized(this) {
        if(_linksMetadataDao == null) {
          _linksMetadataDao = new LinksMetadataDao_Impl(this);
        }
        return _linksMetadataDao;
      }
    }
  }

  /**
   * Lazily created. A thread that loses the race for the lock finds the field already set and
   * returns it unchanged.
   */
  @Override
  public ContactVersionDao contactVersionDao() {
    if (_contactVersionDao != null) {
      return _contactVersionDao;
    } else {
      synchronized(this) {
        if(_contactVersionDao == null) {
          _contactVersionDao = new ContactVersionDao_Impl(this);
        }
        return _contactVersionDao;
      }
    }
  }

  /**
   * Returns the cached instance, built under the lock on this database on first access.
   */
  @Override
  public ScrambleMentionsDao scrambleMentionsDao() {
    if (_scrambleMentionsDao != null) {
      return _scrambleMentionsDao;
    } else {
      synchronized(this) {
        if(_scrambleMentionsDao == null) {
          _scrambleMentionsDao = new ScrambleMentionsDao_Impl(this);
        }
        return _scrambleMentionsDao;
      }
    }
  }

  /**
   * Double-checked lazy initialisation. At most one instance is ever assigned to the field.
   */
  @Override
  public ScrambleStoriesDao scrambleStoriesDao() {
    if (_scrambleStoriesDao != null) {
      return _scrambleStoriesDao;
    } else {
      synchronized(this) {
        if(_scrambleStoriesDao == null) {
          _scrambleStoriesDao = new ScrambleStoriesDao_Impl(this);
        }
        return _scrambleStoriesDao;
      }
    }
  }

  /**
   * Builds once under the lock, then serves every later caller the same instance without locking.
   */
  @Override
  public ScrambleKeysDao scrambleKeysDao() {
    if (_scrambleKeysDao != null) {
      return _scrambleKeysDao;
    } else {
      synchronized(this) {
        if(_scrambleKeysDao == null) {
          _scrambleKeysDao = new ScrambleKeysDao_Impl(this);
        }
        return _scrambleKeysDao;
      }
    }
  }

  /**
   * Last of the thirteen getters. It follows the same lazy, once-only creation as the others,
   * locking on this database only while the field is null.
   */
  @Override
  public ScrambleForwardedMessageDao scrambleForwardedMessageDao() {
    if (_scrambleForwardedMessageDao != null) {
      return _scrambleForwardedMessageDao;
    } else {
      synchronized(this) {
        if(_scrambleForwardedMessageDao == null) {
          _scrambleForwardedMessageDao = new ScrambleForwardedMessageDao_Impl(this);
        }
        return _scrambleForwardedMessageDao;
      }
    }
  }
}
