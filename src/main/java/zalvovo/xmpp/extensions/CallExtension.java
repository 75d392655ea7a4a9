/*
 * Attaches call information to a message as a call element in the jabber:call namespace, holding
 * callMessage and callTime as text children. toXML serializes the two string fields, the nested
 * Provider parses them back when an incoming stanza contains the element, and from() looks the
 * parsed instance up on a Message. callTime is kept as an uninterpreted string, so any conversion
 * is left to callers.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class CallExtension implements ExtensionElement {

    public static final String ELEMENT = "call";
    public static final String NAMESPACE = "jabber:call";

    private static final String CALL_MESSAGE = "callMessage";
    private static final String CALL_TIME = "callTime";

    private String callMessage;
    private String callTime;

    public String getCallMessage() {
        return callMessage;
    }

    public void setCallMessage(String callMessage) {
        this.callMessage = callMessage;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public CallExtension() {
    }

    public CallExtension(String callMessage, String callTime) {
        this.callMessage = callMessage;
        this.callTime = callTime;
    }


    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // The builder starts the call element with its namespace; rightAngleBracket closes the
        // start tag so the two children can follow before closeElement ends it.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(CALL_MESSAGE, getCallMessage());
        xml.element(CALL_TIME, getCallTime());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Returns null if the message carries no call/jabber:call element; the cast depends on
     * Provider having built that element.
     */
    public static CallExtension from(Message message) {
        return (CallExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            CallExtension call = new CallExtension();

            // Reads events until the end tag at initialDepth closes the call element. nextText
            // consumes a child's text and leaves the parser on that child's end tag. Unrecognized
            // children are skipped, and a repeated child overwrites the earlier value.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case CALL_MESSAGE:
                            call.setCallMessage(parser.nextText());
                            break;
                        case CALL_TIME:
                            call.setCallTime(parser.nextText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return call;
        }
    }

}
