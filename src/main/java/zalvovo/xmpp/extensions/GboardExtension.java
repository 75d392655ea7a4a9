/*
 * Sends a single link in a message as a gboard element in the jabber:gboard namespace, with one
 * url child. toXML writes the url field, the nested Provider reads it back from incoming XML, and
 * from() returns the parsed instance from a Message.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class GboardExtension implements ExtensionElement {

    public static final String ELEMENT = "gboard";
    public static final String NAMESPACE = "jabber:gboard";
    private static final String URL_ELEMENT = "url";

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public GboardExtension() {
    }

    public GboardExtension(String url) {
        this.url = url;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Produces <gboard xmlns='jabber:gboard'><url>…</url></gboard>.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(URL_ELEMENT, getUrl());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Null if the message lacks this element; the cast relies on Provider having built it.
     */
    public static GboardExtension from(Message message) {
        return (GboardExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            GboardExtension image = new GboardExtension();

            // Runs to the end tag at initialDepth. Only url children are read and other children
            // are passed over. With several url children the last one is kept, and with none the
            // field stays null.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case URL_ELEMENT:
                            image.setUrl(parser.nextText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return image;
        }
    }

}
