/*
 * One Room row per contact holds identity, phone-book and presence fields next to the latest
 * one-to-one message shown in the chat list. As a Contactable, it builds its jid from uid plus the
 * configured domain and always reports itself as not a group. Equality in collections follows the
 * generated row id alone, so equals and hashCode depend on the row having been inserted and read
 * back.
 */
package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.core.Globals;

/**
 * A person from the address book or the roster, with the summary of the latest message of the
 * one-to-one chat with them. uid is the user id without domain; status is the presence.
 */
@Entity(tableName = "ScrambleContact")
public class ScrambleContact implements Contactable {

    /**
     * Room assigns the id on insert when it is 0, which is the default for a new object, so leave
     * it unset for new contacts.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long contactId;
    private String contactVersion;
    private String name;
    private String accountName;
    private String phoneNumber;
    private boolean isScrambleUser;
    private String uid;
    private String avatarUrl;
    private String lastMessage;
    /**
     * Room can store this Date only through a type converter registered with the database.
     */
    private Date messageDate;
    private String nickName;
    /**
     * This is a plain int column that reads 0 for a new object until set.
     */
    private int unreadCount;
    private boolean blocked;
    private String status;
    private String userStatus;
    private int msgStatus;
    private String lastMessageId;
    private int messageType;
    private boolean isMine;
    private String countryCode;
    private String number;
    /**
     * These three flags default to false, so a new contact counts as none of synced, roster or
     * phone-book until set.
     */
    private boolean isSynced;
    private boolean isRoster;
    private boolean isPhoneContact;

    @Override
    public String getJid() {
        // This is plain string concatenation with no separator added, so anything that joins uid
        // and domain must come from Globals.getDomain(). A null uid yields the text "null"
        // followed by the domain.
        return uid + Globals.getDomain();
    }

    @Override
    public boolean isGroup() {
        // The fixed false lets Contactable callers tell a contact from a ScrambleGroup, whose
        // isGroup returns true.
        return false;
    }

    /**
     * Two contacts are equal when they are the same row.
     */
    @Override
    public boolean equals(Object o) {
        // Only id is compared and every other field is ignored. Two objects read from the same row
        // are equal even with different names, and contacts not yet inserted all share id 0, so
        // they are equal to each other.
        return o instanceof ScrambleContact && ((ScrambleContact) o).id == id;
    }

    @Override
    public int hashCode() {
        // This hashes the same id that equals compares, so the two stay consistent. Because setId
        // changes the hash, don't change id while the object is in a HashSet or is a HashMap key.
        return Long.hashCode(id);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactVersion() {
        return contactVersion;
    }

    public void setContactVersion(String contactVersion) {
        this.contactVersion = contactVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * This getter is named with get, unlike the other boolean getters such as isBlocked. Room
     * reaches this column through this getter and setIsScrambleUser.
     */
    public boolean getIsScrambleUser() {
        return isScrambleUser;
    }

    public void setIsScrambleUser(boolean isScrambleUser) {
        this.isScrambleUser = isScrambleUser;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public boolean isRoster() {
        return isRoster;
    }

    public void setRoster(boolean isRoster) {
        this.isRoster = isRoster;
    }

    /**
     * This flag is set independently of isRoster, so a contact may be both, either or neither.
     */
    public boolean isPhoneContact() {
        return isPhoneContact;
    }

    public void setPhoneContact(boolean isPhoneContact) {
        this.isPhoneContact = isPhoneContact;
    }

}
