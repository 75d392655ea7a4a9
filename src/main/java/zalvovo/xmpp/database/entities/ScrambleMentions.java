package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user mentioned in a group message: the user's uri and the mention's begin and end offsets in
 * the message text.
 */
@Entity(tableName = "ScrambleMentions")
public class ScrambleMentions {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private String messageId;
    private String uri;
    private int begin;
    private int end;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
