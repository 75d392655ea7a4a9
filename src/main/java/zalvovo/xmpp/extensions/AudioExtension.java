/*
 * Carries an audio attachment reference in a message as an audio element in the jabber:audio
 * namespace, with url and size children. toXML writes that element from the two string fields. The
 * nested Provider rebuilds an instance from the same XML when an incoming stanza is parsed, and
 * from() reads it back off a Message. Size stays a string and is never parsed as a number.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class AudioExtension implements ExtensionElement {

    public static final String ELEMENT = "audio";
    public static final String NAMESPACE = "jabber:audio";
    private static final String URL_ELEMENT = "url";
    private static final String SIZE_ELEMENT = "size";

    private String url;
    private String size;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public AudioExtension() {
    }

    public AudioExtension(String url, String size) {
        this.url = url;
        this.size = size;
    }


    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Produces <audio xmlns='jabber:audio'><url>…</url><size>…</size></audio>; Provider
        // matches children by name, so their order does not matter.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(URL_ELEMENT, getUrl());
        xml.element(SIZE_ELEMENT, getSize());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Returns null when the message has no such element; the cast holds only if the element under
     * this name and namespace was built by Provider.
     */
    public static AudioExtension from(Message message) {
        return (AudioExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            AudioExtension audio = new AudioExtension();

            // Stops at the end tag at initialDepth, which is the element's own close; child end
            // tags sit one level deeper and do not stop the loop. A missing child leaves its field
            // null, and a repeated one overwrites the earlier value.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case URL_ELEMENT:
                            audio.setUrl(parser.nextText());
                            break;
                        case SIZE_ELEMENT:
                            audio.setSize(parser.nextText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return audio;
        }
    }

}
