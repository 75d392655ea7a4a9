/*
 * Carries a video link, a thumbnail link and a caption as three text child elements of one video
 * element in the jabber:video namespace. toXML closes the opening tag and writes the children in
 * the fixed order url, thumbUrl, caption. The nested Provider accepts those children in any order
 * and fills the matching fields. from() retrieves the parsed instance from a received Message.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class VideoExtension implements ExtensionElement {
    public static final String ELEMENT = "video";
    public static final String NAMESPACE = "jabber:video";
    private static final String THUMB_URL_ELEMENT = "thumbUrl";
    private static final String URL_ELEMENT = "url";
    private static final String CAPTION = "caption";
    private String thumbUrl;
    private String url;
    private String caption;


    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public VideoExtension() {
    }

    /**
     * Takes url before thumbUrl, the reverse of the field declarations, so callers must pass the
     * arguments in this order.
     */
    public VideoExtension(String url, String thumbUrl, String caption) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.caption = caption;
    }

    @Override
    public CharSequence toXML() {
        final XmlStringBuilder xml = new XmlStringBuilder(this);

        // Closes the opening tag with '>' so child elements can follow; closeElement below then
        // writes the matching end tag.
        xml.rightAngleBracket();

        xml.element(URL_ELEMENT, this.getUrl());
        xml.element(THUMB_URL_ELEMENT, this.getThumbUrl());
        xml.element(CAPTION, this.getCaption());

        xml.closeElement(VideoExtension.ELEMENT);
        return xml;
    }

    public static VideoExtension from(Message message) {
        return (VideoExtension)message.getExtension(ELEMENT, NAMESPACE);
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
            VideoExtension ext = new VideoExtension();

            while (true) {
                int eventType = parser.next();
                String elementName = null;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        elementName = parser.getName();

                        // A start tag with any name other than the three known ones falls through
                        // this switch without effect.
                        switch (elementName) {
                            case URL_ELEMENT:
                                // nextText reads the child's text and leaves the parser on that
                                // child's end tag, so the next loop turn starts after it.
                                ext.setUrl(parser.nextText());
                                break;
                            case THUMB_URL_ELEMENT:
                                ext.setThumbUrl(parser.nextText());
                                break;
                            case CAPTION:
                                ext.setCaption(parser.nextText());
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Inside the switch, continue resumes the while loop, whereas break only
                        // leaves the switch. The method returns only on the end tag whose depth
                        // equals initialDepth, which is the video element's own, because each
                        // child's end tag sits one level deeper.
                        if (parser.getDepth() != initialDepth) {
                            continue;
                        }
                        return ext;
                }
            }
        }
    }
}
