/*
 * Carries a user id, an image URL and a name as the attributes of one empty user-image element in
 * the jabber:user-image namespace. toXML writes the three fields onto a self-closing tag. The
 * nested Provider reads them back from the start tag, then advances the parser to that element's
 * end tag so the stream resumes after it. from() retrieves the parsed instance from a received
 * Message.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class UserImageUpdateExtension implements ExtensionElement {
    public static final String ELEMENT = "user-image";
    public static final String NAMESPACE = "jabber:user-image";
    private static final String UID_ATTRIBUTE = "uId";
    private static final String URL_ATTRIBUTE = "url";
    private static final String NAME_ATTRIBUTE = "name";

    /**
     * Each field is null after the no-argument constructor, and it stays null after parsing when
     * the matching attribute is missing from the start tag.
     */
    private String uId;
    private String url;
    private String name;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserImageUpdateExtension(String uId, String url, String name) {
        this.uId = uId;
        this.url = url;
        this.name = name;
    }

    public UserImageUpdateExtension() {
    }

    @Override
    public CharSequence toXML() {
        final XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(UID_ATTRIBUTE, this.getuId());
        xml.attribute(URL_ATTRIBUTE, this.getUrl());
        xml.attribute(NAME_ATTRIBUTE, this.getName());
        // Ends the tag with '/>' directly after the attributes, so the element has no children or
        // text, which is the shape the Provider expects.
        xml.closeEmptyElement();
        return xml;
    }

    public static UserImageUpdateExtension from(Message message) {
        // Looks the extension up by element name and namespace; the cast requires the stored
        // element to be of this class.
        return (UserImageUpdateExtension)message.getExtension(ELEMENT, NAMESPACE);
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
            UserImageUpdateExtension ext = new UserImageUpdateExtension();

            // The parser stands on the element's start tag on entry, where the attributes are read.
            ext.setuId(parser.getAttributeValue("", UID_ATTRIBUTE));
            ext.setUrl(parser.getAttributeValue("", URL_ATTRIBUTE));
            ext.setName(parser.getAttributeValue("", NAME_ATTRIBUTE));

            while (true) {
                int eventType = parser.next();
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG) {
                        // At an END_TAG the depth equals that of its start tag, so only the
                        // element's own closing tag matches initialDepth. With the element at
                        // depth 3 and a child at depth 4, the child's end tag continues the loop
                        // and the element's end tag breaks out.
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
