/*
 * IQ result carrying an upload slot: the URL to PUT to, the URL to download from and the headers
 * to send with the PUT. The public constructor fixes the urn:xmpp:http:upload:0 namespace, while
 * the protected one lets a subclass use another. getIQChildElementBuilder writes a put element
 * with header children, then a get element.
 */
package zalvovo.xmpp.httpfileupload.element;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

/**
 * The answer to a slot request: where to PUT the file, the headers to send with it, and where it
 * can be fetched afterwards.
 */
public class Slot extends IQ {

    public static final String ELEMENT = "slot";
    public static final String NAMESPACE = "urn:xmpp:http:upload:0";

    protected final URL putUrl;
    protected final URL getUrl;
    private final Map<String, String> headers;

    public Slot(URL putUrl, URL getUrl, Map<String, String> headers) {
        this(putUrl, getUrl, headers, NAMESPACE);
    }

    protected Slot(URL putUrl, URL getUrl, Map<String, String> headers, String namespace) {
        super(ELEMENT, namespace);
        setType(Type.result);
        this.putUrl = putUrl;
        this.getUrl = getUrl;
        // A null map becomes an empty one, so neither getHeaders nor the serializer ever sees
        // null.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public URL getPutUrl() {
        return putUrl;
    }

    public URL getGetUrl() {
        return getUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.halfOpenElement("put").attribute("url", putUrl.toString());
        // With no headers the put element closes itself; otherwise each header becomes a child
        // element, with its name as an attribute and its escaped value as text.
        if (headers.isEmpty()) {
            xml.closeEmptyElement();
        } else {
            xml.rightAngleBracket();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                xml.halfOpenElement("header").attribute("name", entry.getKey()).rightAngleBracket();
                xml.escape(entry.getValue());
                xml.closeElement("header");
            }
            xml.closeElement("put");
        }
        xml.halfOpenElement("get").attribute("url", getUrl.toString()).closeEmptyElement();
        return xml;
    }
}
