package zalvovo.xmpp.httpfileupload.element;

import java.net.URL;

/**
 * A slot in the urn:xmpp:http:upload form, where the URLs are element text and there are no
 * headers.
 */
public class Slot_V0_2 extends Slot {

    public static final String NAMESPACE = "urn:xmpp:http:upload";

    public Slot_V0_2(URL putUrl, URL getUrl) {
        super(putUrl, getUrl, null, NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("put", putUrl.toString());
        xml.element("get", getUrl.toString());
        return xml;
    }
}
