/*
 * Marks a span of message text as a reference to a URI. The span is stored as begin and end
 * offsets along with a type and a uri, all written as attributes of a self-closing <reference>
 * element. The three-argument constructor fixes the type to "mention". The Provider rebuilds the
 * object from the attributes, and from() fetches it from a Message. Nothing here ties begin and
 * end to each other or to the length of the body.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class MentionsExtension implements ExtensionElement {

    public static final String ELEMENT = "reference";
    public static final String NAMESPACE = "urn:xmpp:reference:0";
    private static final String BEGIN_ELEMENT = "begin";
    private static final String END_ELEMENT = "end";
    private static final String TYPE_ELEMENT = "type";
    private static final String URI_ELEMENT = "uri";
    private int begin;
    private int end;
    private String type;
    private String uri;

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public MentionsExtension() {
    }

    public MentionsExtension(int begin, int end, String uri) {
        this.begin = begin;
        this.end = end;
        this.type = "mention";
        this.uri = uri;
    }

    @Override
    public CharSequence toXML() {
        // Writes begin and end through the int overload of attribute, then type and uri, and ends
        // with /> so there is no content. Example: new MentionsExtension(0, 5, u) yields begin='0'
        // end='5' type='mention' uri=u.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(BEGIN_ELEMENT, this.getBegin());
        xml.attribute(END_ELEMENT, this.getEnd());
        xml.attribute(TYPE_ELEMENT, this.getType());
        xml.attribute(URI_ELEMENT, this.getUri());
        xml.closeEmptyElement();
        return xml;
    }

    public static MentionsExtension from(Message packet) {
        return (MentionsExtension) packet.getExtension(ELEMENT, NAMESPACE);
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
            MentionsExtension extension = new MentionsExtension();
            // Unlike the sibling providers, this loop tests the current event before advancing.
            // The first pass therefore reads attributes while still on the start tag, and the exit
            // test runs before parser.next().
            while (true) {
                int eventType = parser.getEventType();
                // Each pass rereads attributes at the current event. Integer.parseInt runs before
                // setBegin, so a pass where begin cannot be read overwrites nothing and the start
                // tag's values survive. If begin parses but end fails, type and uri keep their
                // earlier values (null on the first pass). A non-numeric begin leaves begin and
                // end at 0.
                try {
                    extension.setBegin(Integer.parseInt(parser.getAttributeValue("", BEGIN_ELEMENT)));
                    extension.setEnd(Integer.parseInt(parser.getAttributeValue("", END_ELEMENT)));
                    extension.setType(parser.getAttributeValue("", TYPE_ELEMENT));
                    extension.setUri(parser.getAttributeValue("", URI_ELEMENT));
                } catch (Exception e) {
                    // Missing or non-numeric attributes are ignored
                }

                if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    break;
                }
                // Advances only after the exit check, so the loop ends with the parser on the
                // closing </reference>. For a self-closing element that is the very next event.
                parser.next();
            }
            return extension;
        }
    }
}
