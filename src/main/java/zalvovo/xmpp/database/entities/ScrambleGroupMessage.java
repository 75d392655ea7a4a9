/*
 * Defines one row of the group_conversations table: a group chat message with text, sender and
 * group, media paths, location, contact name and phone, replied stanza id, mentions, timestamps
 * and status flags. Room fills it through the implicit no-argument constructor and the setters.
 * Besides the primary key, the table has an index on trackingId and a unique index on the
 * messageId and trackingId pair. Only getDeliveryStatus derives anything; every other method reads
 * or writes a single field.
 */
package zalvovo.xmpp.database.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

import zalvovo.xmpp.utils.DeliveryStatus;

/**
 * Entity class for a message in a group conversation.
 */
@Entity(tableName = "group_conversations", indices = {@Index("trackingId"),
        @Index(value = {"messageId", "trackingId"},
                unique = true)})
public class ScrambleGroupMessage {

    // Primary key, so each messageId names at most one row; Room rejects null here, so the setter
    // must receive a real id before insert.
    @PrimaryKey
    @NonNull
    private String messageId;
    private String messageBody;
    private String messageFromGroup;
    private String messageFromUser;
    private String messageTo;
    private String mediaPath;
    // Raw integer code for delivery progress; it is read back as an enum through getDeliveryStatus
    // and written only through setDelivered.
    private int delivered;
    private boolean isMedia;
    private boolean isMine;
    // Also indexed on its own column, and paired with messageId in the unique composite index, so
    // the same messageId and trackingId pair cannot be stored twice.
    @ColumnInfo(index = true)
    private String trackingId;
    // Integer type code stored as is; nothing in this class interprets it.
    private int scrambleMessageType;
    private int mediaType;
    private String mediaThumbPath;
    private String mediaLocalPath;
    private String mediaLocalThumbPath;
    // File size kept as text, so callers format or parse it themselves.
    private String mediaFileSize;
    private String mediaDocType;
    private int mediaStatus;
    // Coordinates are stored as strings; no numeric check happens on the way in.
    private String lat;
    private String lng;
    private String locAddress;
    private String contactName;
    private String contactPhone;
    private String repliedStanzaId;
    private boolean isStarred;
    private boolean isEdited;
    private boolean isDeleted;
    // Mentions are one string column; any list structure inside it is up to the code that writes
    // it.
    private String mentions;
    // scheduledTo and isScheduled are separate columns; setting one does not change the other.
    private String scheduledTo;
    private boolean isScheduled;
    // markDeleted is its own column, independent of isDeleted; the two can hold different values.
    private boolean markDeleted;
    private String objectId;
    // Storing Date columns needs a Room type converter for Date, since SQLite has no native date
    // type.
    private Date deliveredDate, seenDate,messageDate;
    private boolean isEncrypted;
    // Plain string column; the class does not tie it to isEncrypted.
    private String secretKey;

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageFromGroup() {
        return messageFromGroup;
    }

    public void setMessageFromGroup(String messageFromGroup) {
        this.messageFromGroup = messageFromGroup;
    }

    public String getMessageFromUser() {
        return messageFromUser;
    }

    public void setMessageFromUser(String messageFromUser) {
        this.messageFromUser = messageFromUser;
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

    public int getDelivered() {
        return delivered;
    }

    // Writes the raw code read by getDeliveryStatus; any int is accepted here and only interpreted
    // on read.
    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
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

    // Converts the stored delivered code on every call through DeliveryStatus.fromCode, so it
    // always reflects the latest setDelivered value; what an unrecognised code yields depends on
    // fromCode.
    public DeliveryStatus getDeliveryStatus(){
        return DeliveryStatus.fromCode(delivered);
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

    public String getRepliedStanzaId() {
        return repliedStanzaId;
    }

    public void setRepliedStanzaId(String repliedStanzaId) {
        this.repliedStanzaId = repliedStanzaId;
    }

    // isDeleted and isMarkDeleted report two separate columns that this class never syncs.
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getMentions() {
        return mentions;
    }

    public void setMentions(String mentions) {
        this.mentions = mentions;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean starred) {
        isStarred = starred;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public String getScheduledTo() {
        return scheduledTo;
    }

    public void setScheduledTo(String scheduledTo) {
        this.scheduledTo = scheduledTo;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    // deliveredDate and seenDate are set independently of the delivered code; nothing here keeps
    // them in step.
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

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public boolean isMarkDeleted() {
        return markDeleted;
    }

    public void setMarkDeleted(boolean markDeleted) {
        this.markDeleted = markDeleted;
    }

    public String getObjectId() {
        return objectId;
    }

    // objectId is an ordinary optional column with no index, so lookups by it scan the table.
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    // Accepts any string, including null; the value is stored as given.
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
