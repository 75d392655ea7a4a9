/*
 * Attaches a file reference to a message as a document element in the jabber:document namespace,
 * with url, size and mimeType children. toXML writes the three string fields in that order, and
 * the nested Provider reads them back by child name when an incoming stanza is parsed. from()
 * fetches the parsed instance from a Message. Size and MIME type are both held as unparsed
 * strings.
 */
package zalvovo.xmpp.extensions;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

public class DocumentExtension implements ExtensionElement {

    public static final String ELEMENT = "document";
    public static final String NAMESPACE = "jabber:document";
    private static final String URL_ELEMENT = "url";
    private static final String SIZE_ELEMENT = "size";
    private static final String MIME_TYPE_ELEMENT = "mimeType";

    private String url;
    private String size;
    private String mimeType;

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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public DocumentExtension() {
    }

    public DocumentExtension(String url, String size, String mimeType) {
        this.url = url;
        this.size = size;
        this.mimeType = mimeType;
    }


    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.element(URL_ELEMENT, getUrl());
        xml.element(SIZE_ELEMENT, getSize());
        xml.element(MIME_TYPE_ELEMENT, getMimeType());
        xml.closeElement(ELEMENT);
        return xml;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }


    /**
     * Returns null when no document/jabber:document element is present; the cast holds only for an
     * element built by Provider.
     */
    public static DocumentExtension from(Message message) {
        return (DocumentExtension) message.getExtension(ELEMENT, NAMESPACE);
    }

    public static class Provider extends ExtensionElementProvider {

        @Override
        public Element parse(XmlPullParser parser, int initialDepth) throws Exception {
            DocumentExtension document = new DocumentExtension();

            // Loops to the end tag at initialDepth, the document element's own close. Each matched
            // child is read with nextText, which leaves the parser on that child's end tag.
            // Unknown children are skipped, absent ones leave their field null, and a repeated one
            // keeps the last value.
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case URL_ELEMENT:
                            document.setUrl(parser.nextText());
                            break;
                        case SIZE_ELEMENT:
                            document.setSize(parser.nextText());
                            break;
                        case MIME_TYPE_ELEMENT:
                            document.setMimeType(parser.nextText());
                            break;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        break;
                    }
                }
            }

            return document;
        }
    }

}
