/*
 * Describes a wallet money message as one empty wallet element in the jabber:wallet:money
 * namespace. Its eight string attributes hold the sender and receiver JIDs, currency, amount,
 * transaction id and type, invoice link and remarks. toXML writes every field as an attribute of a
 * self-closing tag. The nested Provider reads the same eight attributes from the start tag and
 * then moves the parser to the element's end tag. from() retrieves the parsed instance from a
 * received Message.
 */
package zalvovo.xmpp.extensions.wallet;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shares its element name and namespace with CancelRequestedMoneyExtension and has the same
 * attributes except message_id.
 */
public class SendRequestMoneyExtension implements ExtensionElement {
    public static final String ELEMENT = "wallet";
    public static final String NAMESPACE = "jabber:wallet:money";
    private static final String SENDER_JID_ATTRIBUTE = "sender_jid";
    private static final String RECEIVER_JID_ATTRIBUTE = "receiver_jid";
    private static final String CURRENCY_ATTRIBUTE = "currency";
    private static final String AMOUNT_ATTRIBUTE = "amount";
    private static final String TRANSACTION_ID_ATTRIBUTE = "transaction_id";
    private static final String TRANSACTION_TYPE_ATTRIBUTE = "transaction_type";
    private static final String INVOICE_LINK_ATTRIBUTE = "invoice_link";
    private static final String REMARKS_ATTRIBUTE = "remarks";

    private String currency;
    /**
     * The amount is kept as text and is written and read unchanged; no number parsing or currency
     * check happens here.
     */
    private String amount;
    private String receiverJid;
    private String senderJid;
    private String transactionId;
    private String transactionType;
    private String invoiceLink;
    private String remarks;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    /**
     * All eight parameters are Strings, so swapping two of them still compiles but stores the
     * values under the wrong attributes.
     */
    public SendRequestMoneyExtension(String currency, String amount, String receiverJid, String senderJid, String transactionId, String transactionType, String invoiceLink, String remarks) {
        this.currency = currency;
        this.amount = amount;
        this.receiverJid = receiverJid;
        this.senderJid = senderJid;
        this.transactionId = transactionId;
        this.transactionType = transactionType;
        this.invoiceLink = invoiceLink;
        this.remarks = remarks;
    }

    public SendRequestMoneyExtension() {
    }

    @Override
    public CharSequence toXML() {
        final XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(RECEIVER_JID_ATTRIBUTE, this.getReceiverJid());
        xml.attribute(SENDER_JID_ATTRIBUTE, this.getSenderJid());
        xml.attribute(CURRENCY_ATTRIBUTE, this.getCurrency());
        xml.attribute(AMOUNT_ATTRIBUTE, this.getAmount());
        xml.attribute(TRANSACTION_ID_ATTRIBUTE, this.getTransactionId());
        xml.attribute(TRANSACTION_TYPE_ATTRIBUTE, this.getTransactionType());
        xml.attribute(INVOICE_LINK_ATTRIBUTE, this.getInvoiceLink());
        xml.attribute(REMARKS_ATTRIBUTE, this.getRemarks());

        // Ends with '/>' directly after the attributes, so the element has no children or text.
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * Returns null when the message has no such extension.
     */
    public static SendRequestMoneyExtension from(Message message) {
        // Casts whatever element is stored under this name and namespace, so the cast requires
        // that element to be of this class.
        return (SendRequestMoneyExtension)message.getExtension(ELEMENT, NAMESPACE);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public static class Provider extends ExtensionElementProvider {
        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            // Starts from the no-argument constructor, so each field whose attribute is missing
            // from the start tag stays null.
            SendRequestMoneyExtension ext = new SendRequestMoneyExtension();

            // The parser stands on the element's start tag on entry, where the attributes are read.
            ext.setAmount(parser.getAttributeValue("", AMOUNT_ATTRIBUTE));
            ext.setCurrency(parser.getAttributeValue("", CURRENCY_ATTRIBUTE));
            ext.setReceiverJid(parser.getAttributeValue("", RECEIVER_JID_ATTRIBUTE));
            ext.setSenderJid(parser.getAttributeValue("", SENDER_JID_ATTRIBUTE));
            ext.setTransactionId(parser.getAttributeValue("", TRANSACTION_ID_ATTRIBUTE));
            ext.setTransactionType(parser.getAttributeValue("", TRANSACTION_TYPE_ATTRIBUTE));
            ext.setInvoiceLink(parser.getAttributeValue("", INVOICE_LINK_ATTRIBUTE));
            ext.setRemarks(parser.getAttributeValue("", REMARKS_ATTRIBUTE));

            // Skips any content until the END_TAG at initialDepth, which is the element's own
            // closing tag. For an element at depth 2, a nested end tag at depth 3 continues the
            // loop and the end tag at depth 2 breaks it, so the stream resumes after the whole
            // element.
            while (true) {
                int eventType = parser.next();
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getDepth() != initialDepth) {
                            continue;
                        }
                        break;
                    }
                }
            }

            return ext;
        }
    }
}
