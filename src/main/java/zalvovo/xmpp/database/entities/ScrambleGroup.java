/*
 * One Room row per group chat holds its jid, name, avatar and subject, the latest message summary
 * shown in the chat list, and optional product and merchant details. As a Contactable, it derives
 * its uid from the jid, reports no phone number and always reports itself as a group. Unlike
 * ScrambleContact, it keeps Object's identity equals and hashCode, so two objects loaded from the
 * same row are not equal.
 */
package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.utils.StringHelper;

/**
 * A group chat, with the summary of its latest message shown in the chat list and, for a product
 * group, the product it is about.
 */
@Entity(tableName = "ScrambleGroup")
public class ScrambleGroup implements Contactable {

    /**
     * Room generates the id on insert while it is 0. getUid works from the jid, not from this id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String jid;
    private String name;
    private String avatarUrl;
    private String lastMessage;
    /**
     * messageDate and createdDate are both Dates, so both need a Date type converter registered
     * with the database.
     */
    private Date messageDate;
    private String subject;
    private int unreadCount;
    private Date createdDate;
    private int msgStatus;
    private String lastMessageId;
    private boolean isMine;
    private int messageType;
    /**
     * This flag defaults to false. The product fields below are ordinary nullable columns that are
     * stored whatever this flag says.
     */
    private boolean isProductGroup;
    private String productId;
    private String productName;
    private String productImage;
    /**
     * The price is text, while productRating is an int that reads 0 when never set.
     */
    private String productPrice;
    private int productRating;
    private String productDesc;
    private String productSku;
    /**
     * merchantId, like the product fields, is just stored text; nothing here links it to another
     * table.
     */
    private String merchantId;

    /**
     * The group's jid without its domain, as the group chat screen takes it.
     */
    @Override
    public String getUid() {
        // This passes the whole stored jid to StringHelper.removeDomain, so whatever that helper
        // does with a jid that has no domain, or with null, applies here. Calling setJid changes
        // the result.
        return StringHelper.removeDomain(jid);
    }

    /**
     * A group has no phone number.
     */
    @Override
    public String getPhoneNumber() {
        // Contactable callers must handle null here, whereas ScrambleContact returns its stored
        // phoneNumber.
        return null;
    }

    @Override
    public boolean isGroup() {
        // The fixed true is the counterpart of ScrambleContact.isGroup returning false.
        return true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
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

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isProductGroup() {
        return isProductGroup;
    }

    public void setProductGroup(boolean isProductGroup) {
        this.isProductGroup = isProductGroup;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductRating() {
        return productRating;
    }

    public void setProductRating(int productRating) {
        this.productRating = productRating;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Room sets this column back through this setter when loading, and each field follows the same
     * getter-and-setter pairing.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

}
