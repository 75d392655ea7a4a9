/*
 * Attaches an image to a message as an image element in the jabber:image namespace, with url,
 * thumbUrl and caption text children. toXML serializes the three string fields, and the nested
 * Provider sets them back by child name when an incoming stanza is parsed. from() returns that
 * instance from a Message. A thumbnail link travels next to the full image link, and the caption
 * is plain text.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class ImageExtension implements ExtensionElement {

    public static final String ELEMENT = "image";
    public static final String NAMESPACE = "jabber:image";

    private static final String URL_ELEMENT = "url";
    private static final String THUMB_URL_ELEMENT = "thumbUrl";
    private static final String CAPTION = "caption";

    private String url;
    private String thumbUrl;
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

    public ImageExtension() {
    }

    public ImageExtension(String url, String thumbUrl, String caption) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.caption = caption;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Writes <image
        // xmlns='jabber:image'><url>…</url><thumbUrl>…</thumbUrl><caption>…</caption></image>. The
        // builder escapes child text as XML, so a caption containing < or & survives the round
        // trip.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(URL_ELEMENT, getUrl());
        xml.element(THUMB_URL_ELEMENT, getThumbUrl());
        xml.element(CAPTION, getCaption());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Returns null when the message carries no image/jabber:image element; the cast holds only for
     * an element built by Provider.
     */
    public static ImageExtension from(Message message) {
        return (ImageExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            ImageExtension image = new ImageExtension();

            // Reads until the end tag at initialDepth, which closes the image element. nextText
            // leaves the parser on a child's end tag, one level deeper, so that tag does not end
            // the loop. Missing children leave fields null, and repeated ones keep the last value.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case URL_ELEMENT:
                            image.setUrl(parser.nextText());
                            break;
                        case THUMB_URL_ELEMENT:
                            image.setThumbUrl(parser.nextText());
                            break;
                        case CAPTION:
                            image.setCaption(parser.nextText());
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
