package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Version number of the synced address book. Nothing reads or writes it yet.
 */
@Entity(tableName = "ContactVersion")
public class ContactVersion {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private int version;
}
