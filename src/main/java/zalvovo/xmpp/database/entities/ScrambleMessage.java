/*
 * Defines one row of the conversations table: a one-to-one chat message with text, sender and
 * recipient, media, location, contact name and phone, replied stanza id, timestamps, status flags
 * and a set of payment fields. Room builds rows through the implicit no-argument constructor and
 * the setters. Besides the primary key, trackingId has its own index and forms a unique pair with
 * messageId. Every method reads or writes exactly one field; unlike the group message entity, the
 * delivery code is exposed only as a raw int.
 */
package zalvovo.xmpp.database.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Entity class for a message in a one-to-one conversation.
 */
@Entity(tableName = "conversations", indices = {@Index("trackingId"),
        @Index(value = {"messageId", "trackingId"},
                unique = true)})
public class ScrambleMessage {

    // Primary key of the table; Room rejects a null value, and two rows cannot share an id.
    @PrimaryKey
    @NonNull
    private String messageId;
    private String messageBody;
    private String messageFrom;
    private String messageTo;
    private String mediaPath;
    // Integer delivery code despite the boolean-style name; read and written through
    // getIsDelivered and setIsDelivered with no conversion.
    private int isDelivered;
    private boolean isMedia;
    private boolean isMine;
    // Indexed here and in the entity's index list; the composite unique index means a given
    // messageId and trackingId pair appears at most once.
    @ColumnInfo(index = true)
    private String trackingId;
    private int mediaType;
    private String mediaThumbPath;
    private String mediaLocalPath;
    private String mediaLocalThumbPath;
    // Size held as text; no arithmetic or parsing happens in this class.
    private String mediaFileSize;
    private String mediaDocType;
    private int mediaStatus;
    // Latitude and longitude are strings, stored exactly as set with no range check.
    private String lat;
    private String lng;
    private String locAddress;
    private String contactName;
    private String contactPhone;
    private String repliedStanzaId;
    // isDeleted and markDeleted are two independent columns; setting one leaves the other
    // unchanged.
    private boolean isDeleted;
    private boolean markDeleted;
    private boolean isStarred;
    private boolean isEdited;
    // Date columns rely on a Room type converter for Date, as SQLite has no native date type.
    private Date messageDate;
    private Date deliveredDate, seenDate;
    // scheduledTo and isScheduled are separate columns that this class does not keep consistent.
    private String scheduledTo;
    private boolean isScheduled;
    // Payment details are all strings, so an amount such as "12.50" is stored as text; receiverJid
    // and senderJid are columns of their own, separate from messageFrom and messageTo.
    private String receiverJid, senderJid, currency, amount, transactionId, transactionType, invoiceLink, remarks;
    // Both flags are false on a new object until a setter or Room sets them.
    private boolean isCancelled, isEncrypted;
    private String objectId;
    // Plain string column; nothing here links it to isEncrypted.
    private String secretKey;
    // Integer type code kept as is and read back unchanged; this class defines no meaning for its
    // values.
    private int scrambleMessageType;

    public int getScrambleMessageType() {
        return scrambleMessageType;
    }

    public void setScrambleMessageType(int scrambleMessageType) {
        this.scrambleMessageType = scrambleMessageType;
    }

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

    // Returns the raw int; callers decide what each code means.
    public int getIsDelivered() {
        return isDelivered;
    }

    // Accepts any int, with no check against a known set of codes.
    public void setIsDelivered(int isDelivered) {
        this.isDelivered = isDelivered;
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

    // Stores the reference as given; later changes to the same Date object also change this
    // message's value.
    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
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

    public int getMediaStatus() {
        return mediaStatus;
    }

    // mediaStatus is a plain int with no meaning defined in this class.
    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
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

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    // Takes the amount as text with no format check, so "10" and "10.00" are stored as distinct
    // values.
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getReceiverJid() {
        return receiverJid;
    }

    public void setReceiverJid(String receiverJid) {
        this.receiverJid = receiverJid;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public void setInvoiceLink(String invoiceLink) {
        this.invoiceLink = invoiceLink;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    // Only flips the isCancelled column; no payment field is cleared.
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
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

    public boolean isEncrypted() {
        return isEncrypted;
    }

    // Changing this flag does not touch secretKey or the message body.
    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public boolean isMarkDeleted() {
        return markDeleted;
    }

    // Sets markDeleted alone; isDeleted keeps its value.
    public void setMarkDeleted(boolean markDeleted) {
        this.markDeleted = markDeleted;
    }

    public String getObjectId() {
        return objectId;
    }

    // objectId has no index, so queries on it scan the table.
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
