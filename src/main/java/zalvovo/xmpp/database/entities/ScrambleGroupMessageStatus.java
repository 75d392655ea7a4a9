/*
 * One Room row per message and recipient pair records the delivery code and the dates of delivery
 * and seeing.
 */
package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Delivery state of one group message for one member: 0 pending, 2 delivered, 3 seen.
 */
@Entity(tableName = "ScrambleGroupMessageStatus")
public class ScrambleGroupMessageStatus {

    /**
     * The generated id is the only key. Nothing prevents two rows with the same messageId and
     * messageToJid, so a query by that pair may return more than one row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String messageId;
    private String groupJid;
    private String messageToJid;
    /**
     * A new object starts at 0, the pending code, so a row stays pending until this is set.
     */
    private int delivered;
    /**
     * Both dates are null until set, and both need a Date type converter registered with the
     * database.
     */
    private Date deliveredDate;
    private Date seenDate;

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

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getMessageToJid() {
        return messageToJid;
    }

    public void setMessageToJid(String messageToJid) {
        this.messageToJid = messageToJid;
    }

    public int getDelivered() {
        return delivered;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public Date getDeliveredDate() {
        return deliveredDate;
    }

    public void setDeliveredDate(Date deliveredDate) {
        this.deliveredDate = deliveredDate;
    }

    public Date getSeenDate() {
        return seenDate;
    }

    public void setSeenDate(Date seenDate) {
        this.seenDate = seenDate;
    }
}
