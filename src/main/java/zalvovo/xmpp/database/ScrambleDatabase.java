/*
 * Defines the app's single SQLite store of thirteen entity tables and hands out one lazily built
 * handle through getINSTANCE. Callers then reach each table group through its abstract DAO
 * accessor. Date fields in these entities pass through DateConverter on the way in and out. The
 * schema is version 1 and the builder registers no migrations, so a changed schema needs the
 * version and migration handling to change together.
 */
package zalvovo.xmpp.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import zalvovo.xmpp.database.converters.DateConverter;
import zalvovo.xmpp.database.dao.ContactVersionDao;
import zalvovo.xmpp.database.dao.LinksMetadataDao;
import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.dao.ScrambleForwardedMessageDao;
import zalvovo.xmpp.database.dao.ScrambleGroupDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMemberDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageDao;
import zalvovo.xmpp.database.dao.ScrambleGroupMessageStatusDao;
import zalvovo.xmpp.database.dao.ScrambleKeysDao;
import zalvovo.xmpp.database.dao.ScrambleMentionsDao;
import zalvovo.xmpp.database.dao.ScrambleMessageDao;
import zalvovo.xmpp.database.dao.ScrambleStoriesDao;
import zalvovo.xmpp.database.dao.ScrambleUserDao;
import zalvovo.xmpp.database.entities.ContactVersion;
import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus;
import zalvovo.xmpp.database.entities.ScrambleKeys;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.database.entities.ScrambleUser;

/**
 * The app's Room database, one per process. Room builds ScrambleDatabase_Impl, which holds the
 * schema. Queries may run on the main thread: the user is read there at start-up, and the screens
 * read contacts and messages synchronously.
 */
@Database(entities = {ScrambleContact.class, ScrambleGroup.class, ScrambleGroupMember.class, ScrambleGroupMessage.class,
        ScrambleMessage.class, ScrambleUser.class, ScrambleForwardedMessage.class, ScrambleGroupMessageStatus.class,
        ContactVersion.class, LinksMetadata.class, ScrambleMentions.class, ScrambleStories.class, ScrambleKeys.class},
        version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class ScrambleDatabase extends RoomDatabase {

    // File name on disk; changing it makes Room open a new, empty database and leaves the old rows
    // in the old file.
    private static final String DATABASE_NAME = "scramble_database";

    // Volatile, so a thread that reads the field outside the lock sees either null or a fully
    // built database, never a half-published one.
    private static volatile ScrambleDatabase INSTANCE;

    // Double-checked locking: only the first successful call builds the database, and every later
    // call returns that same object, ignoring its context argument.
    public static ScrambleDatabase getINSTANCE(Context context) {
        // Fast path without the lock once the instance exists.
        if (INSTANCE == null) {
            synchronized (ScrambleDatabase.class) {
                // Checked again under the lock, because another thread may have built the instance
                // while this one waited; without it two handles could open the same file.
                if (INSTANCE == null) {
                    // The application context keeps the process-wide handle from pinning whichever
                    // Activity or Service first asked for it.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ScrambleDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Each accessor is implemented by Room and returns a DAO bound to this same database object.
    public abstract ScrambleContactDao scrambleContactDao();

    public abstract ScrambleGroupDao scrambleGroupDao();

    public abstract ScrambleGroupMemberDao scrambleGroupMemberDao();

    public abstract ScrambleGroupMessageDao scrambleGroupMessageDao();

    public abstract ScrambleGroupMessageStatusDao scrambleGroupMessageStatusDao();

    public abstract ScrambleMessageDao scrambleMessageDao();

    public abstract ScrambleUserDao scrambleUserDao();

    public abstract LinksMetadataDao linksMetadataDao();

    public abstract ContactVersionDao contactVersionDao();

    public abstract ScrambleMentionsDao scrambleMentionsDao();

    public abstract ScrambleStoriesDao scrambleStoriesDao();

    public abstract ScrambleKeysDao scrambleKeysDao();

    public abstract ScrambleForwardedMessageDao scrambleForwardedMessageDao();
}
