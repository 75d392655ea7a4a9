/*
 * Attaches scheduling data to a message: a scheduled time and a recipient JID go out as attributes
 * of a self-closing <scheduled> element. On receipt the nested Provider reads those two plus a
 * from_jid attribute, and from() fetches the result from a Message. fromJid is filled only by the
 * Provider or its setter; neither constructor nor toXML uses it. The time stays an opaque string
 * that nothing here parses.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class ScheduledMessageExtension implements ExtensionElement {

    public static final String ELEMENT = "scheduled";
    public static final String NAMESPACE = "jabber:scheduled:message";
    private static final String SCHEDULED_TIME_ATTRIBUTE = "scheduled_time";
    private static final String TO_JID_ATTRIBUTE = "to_jid";
    private static final String FROM_JID_ATTRIBUTE = "from_jid";
    private String scheduledTime;
    private String toJid;
    private String fromJid;

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    /**
     * Sets only the two values that toXML writes; fromJid stays null.
     */
    public ScheduledMessageExtension(String scheduledTime, String toJid) {
        this.scheduledTime = scheduledTime;
        this.toJid = toJid;
    }

    public ScheduledMessageExtension() {
    }

    @Override
    public CharSequence toXML() {
        // Writes scheduled_time and to_jid (the latter straight from the field) and then />.
        // fromJid is not part of the output even when set.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(SCHEDULED_TIME_ATTRIBUTE, this.getScheduledTime());
        xml.attribute(TO_JID_ATTRIBUTE, toJid);
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * Null when the message has no <scheduled> in this namespace; the cast relies on the Provider
     * below being registered for this pair.
     */
    public static ScheduledMessageExtension from(Message packet) {
        return (ScheduledMessageExtension) packet.getExtension(ELEMENT, NAMESPACE);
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
            ScheduledMessageExtension extension = new ScheduledMessageExtension();
            // The parser stands on the element's start tag on entry, where the attributes are read.
            extension.setScheduledTime(parser.getAttributeValue("", SCHEDULED_TIME_ATTRIBUTE));
            extension.setToJid(parser.getAttributeValue("", TO_JID_ATTRIBUTE));
            extension.setFromJid(parser.getAttributeValue("", FROM_JID_ATTRIBUTE));
            // Skips to the closing tag at the starting depth so the parser stops on </scheduled>.
            // Each attribute absent from the start tag leaves its field null.
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
            }
            return extension;
        }
    }
}
