/*
 * Room entity that stores the signed-in user's profile as one row of the ScrambleUser table: a
 * required uid plus an optional name, phone number, token, avatar URL, status and bio, each kept
 * as a plain string. Room reads and writes the private fields through their getters and setters,
 * so every column needs its matching pair.
 */
package zalvovo.xmpp.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user of this device.
 */
@Entity(tableName = "ScrambleUser")
public class ScrambleUser {

    /**
     * uid is the table's primary key, so two rows cannot share it, and the non-null column means
     * it must be set before the row is saved.
     */
    @PrimaryKey
    @NonNull
    private String uid;
    private String name;
    private String phoneNumber;
    private String fbToken;
    private String avatarUrl;
    private String status;
    private String bio;

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
