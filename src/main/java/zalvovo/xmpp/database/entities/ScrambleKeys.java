/*
 * One Room row per object id stores the secret key string together with the ids of the two users
 * it was exchanged between.
 */
package zalvovo.xmpp.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A secret key exchanged between two users, keyed by the object it belongs to.
 */
@Entity(tableName = "ScrambleKeys")
public class ScrambleKeys {

    /**
     * This text primary key is NOT NULL, so setObjectId must run before insert. A second row with
     * the same objectId clashes with the first.
     */
    @PrimaryKey
    @NonNull
    private String objectId;
    private String secretKey;
    private String fromId;
    private String toId;

    @NonNull
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(@NonNull String objectId) {
        this.objectId = objectId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
