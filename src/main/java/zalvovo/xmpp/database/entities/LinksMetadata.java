/*
 * Room maps each private field to a column through its getter and setter. The link string is the
 * key, so one link has at most one stored preview.
 */
package zalvovo.xmpp.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Preview data fetched for a link shown in a chat, one row per link.
 */
@Entity(tableName = "LinksMetadata")
public class LinksMetadata {

    /**
     * This key column is NOT NULL, so setLink must run before insert. Title, description and image
     * may stay null.
     */
    @PrimaryKey
    @NonNull
    private String link;
    private String title;
    private String description;
    private String image;

    @NonNull
    public String getLink() {
        return link;
    }

    public void setLink(@NonNull String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
