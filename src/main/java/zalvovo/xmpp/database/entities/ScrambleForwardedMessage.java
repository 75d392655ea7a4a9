/*
 * One Room row per message kept for forwarding carries the whole message: text, sender and
 * receiver, date, media paths and state, a location and a contact's name and phone. Fields for
 * every kind of payload sit side by side in one row. Those a message does not use keep Java
 * defaults (null, 0 or false) unless set. Room reaches each field through its getter and setter
 * pair.
 */
package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A message stored for forwarding: its own autoincrement id, so the same message id may be stored
 * more than once. forwardedStanzaId names the stanza that carried the forward.
 */
@Entity(tableName = "ScrambleForwardedMessage")
public class ScrambleForwardedMessage {

    /**
     * Room generates the id on insert while it is 0, which is the value a new object holds.
     * Setting it to an existing id makes the insert address that row instead.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String messageId;
    private String messageBody;
    private String messageFrom;
    private String messageTo;
    private String mediaPath;
    /**
     * isMedia and isMine default to false, so a new row is neither media nor mine until set.
     */
    private boolean isMedia;
    private boolean isMine;
    /**
     * This Date is stored only through a type converter registered with the database, and it is
     * null until set.
     */
    private Date messageDate;
    /**
     * scrambleMessageType and mediaType are separate int codes, and both are 0 for a new object.
     */
    private int scrambleMessageType;
    private int mediaType;
    private String mediaThumbPath;
    private String mediaLocalPath;
    private String mediaLocalThumbPath;
    /**
     * The size is kept as text rather than a number, so any size arithmetic needs parsing and must
     * cope with null.
     */
    private String mediaFileSize;
    private String mediaDocType;
    private int mediaStatus;
    /**
     * Latitude and longitude are stored as strings. They keep whatever formatting they were set
     * with and must be parsed before numeric use.
     */
    private String lat;
    private String lng;
    private String locAddress;
    /**
     * contactName and contactPhone hold a contact's name and phone as text, separate from the
     * sender and receiver in messageFrom and messageTo.
     */
    private String contactName;
    private String contactPhone;
    private String forwardedStanzaId;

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

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public void setMessageTo(String messageTo) {
        this.messageTo = messageTo;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean isMedia) {
        this.isMedia = isMedia;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public int getScrambleMessageType() {
        return scrambleMessageType;
    }

    public void setScrambleMessageType(int scrambleMessageType) {
        this.scrambleMessageType = scrambleMessageType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaThumbPath() {
        return mediaThumbPath;
    }

    public void setMediaThumbPath(String mediaThumbPath) {
        this.mediaThumbPath = mediaThumbPath;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getMediaLocalThumbPath() {
        return mediaLocalThumbPath;
    }

    public void setMediaLocalThumbPath(String mediaLocalThumbPath) {
        this.mediaLocalThumbPath = mediaLocalThumbPath;
    }

    public String getMediaFileSize() {
        return mediaFileSize;
    }

    public void setMediaFileSize(String mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public String getMediaDocType() {
        return mediaDocType;
    }

    public void setMediaDocType(String mediaDocType) {
        this.mediaDocType = mediaDocType;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getForwardedStanzaId() {
        return forwardedStanzaId;
    }

    /**
     * Room writes this column back through this setter when loading a row. Every other field
     * follows the same getter-and-setter pairing, so renaming one half of a pair alone breaks that
     * column.
     */
    public void setForwardedStanzaId(String forwardedStanzaId) {
        this.forwardedStanzaId = forwardedStanzaId;
    }
}
