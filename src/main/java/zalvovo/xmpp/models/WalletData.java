/*
 * Carries the details of one wallet transaction between a sender and a receiver as fourteen String
 * fields, each with a getter and a setter. Amounts, times and ids are all plain text with no
 * parsing or checks, and each field is null until set.
 */
package zalvovo.xmpp.models;

public class WalletData {
    /**
     * Field names are used as written, including transcation_time, and each accessor pair keeps
     * the same spelling.
     */
    private String currency,amount, receiver_jid, receiver_name, sender_name, sender_jid, invoice_link, transaction_id, transaction_type, remarks, receiver_mobile_number,sender_mobile_number,transcation_time,message_id;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The amount is text and comes back exactly as set, so callers must parse it before doing
     * arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Receiver and sender each have a JID, a name and a mobile number, each held in its own field.
     */
    public String getReceiver_jid() {
        return receiver_jid;
    }

    public void setReceiver_jid(String receiver_jid) {
        this.receiver_jid = receiver_jid;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getSender_jid() {
        return sender_jid;
    }

    public void setSender_jid(String sender_jid) {
        this.sender_jid = sender_jid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getSender_mobile_number() {
        return sender_mobile_number;
    }

    public void setSender_mobile_number(String sender_mobile_number) {
        this.sender_mobile_number = sender_mobile_number;
    }

    /**
     * Stored as given; nothing here checks that it is a well-formed link.
     */
    public String getInvoice_link() {
        return invoice_link;
    }

    public void setInvoice_link(String invoice_link) {
        this.invoice_link = invoice_link;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReceiver_mobile_number() {
        return receiver_mobile_number;
    }

    public void setReceiver_mobile_number(String receiver_mobile_number) {
        this.receiver_mobile_number = receiver_mobile_number;
    }

    public String getTranscation_time() {
        return transcation_time;
    }

    public void setTranscation_time(String transcation_time) {
        this.transcation_time = transcation_time;
    }

    /**
     * message_id is a separate field from transaction_id, and setting one leaves the other
     * unchanged.
     */
    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
