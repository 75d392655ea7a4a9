/*
 * Turns an upload slot IQ into a Slot holding the URL to upload to, the URL to download from and,
 * for v0_3, extra headers for the upload request. The version is looked up once from the element's
 * namespace, and each child is read the way that version lays it out. In v0_2 the put and get URLs
 * are element text. In v0_3 they are url attributes, and the put element may hold header children,
 * which parsePutElement_V0_4 collects. Parsing stops at the slot's own end tag, and then the
 * version picks Slot_V0_2 or Slot.
 */
package zalvovo.xmpp.httpfileupload.provider;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.ParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zalvovo.xmpp.httpfileupload.HttpFileUploadManager;
import zalvovo.xmpp.httpfileupload.UploadService;
import zalvovo.xmpp.httpfileupload.element.Slot;
import zalvovo.xmpp.httpfileupload.element.Slot_V0_2;

public class SlotProvider extends IQProvider<Slot> {

    @Override
    public Slot parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Read while the parser still sits on the slot element itself; this version decides every
        // branch below.
        final UploadService.Version version = HttpFileUploadManager.namespaceToVersion(parser.getNamespace());

        URL putUrl = null;
        URL getUrl = null;
        PutElement_V0_4_Content putElement_V0_4_content = null;

        // Children other than put and get are stepped over; only an end tag at the slot's starting
        // depth ends the loop, so end tags of nested children don't stop it.
        while (true) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "put": {
                        switch (version) {
                            case v0_2: {
                                String putUrlString = parser.nextText();
                                putUrl = new URL(putUrlString);
                                break;
                            }
                            case v0_3: {
                                // Called while the parser sits on the put start tag; the helper
                                // consumes everything up to the put end tag, so this loop resumes
                                // after it.
                                putElement_V0_4_content = parsePutElement_V0_4(parser);
                                break;
                            }
                            default:
                                throw new AssertionError();
                        }
                        break;
                    }
                    case "get": {
                        String getUrlString;
                        switch (version) {
                            case v0_2: {
                                getUrlString = parser.nextText();
                                break;
                            }
                            case v0_3: {
                                getUrlString = parser.getAttributeValue(null, "url");
                                break;
                            }
                            default:
                                throw new AssertionError();
                        }
                        getUrl = new URL(getUrlString);
                        break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
        }

        // The v0_3 branch needs a put child to have been seen, because both the put URL and the
        // headers come from its parsed content.
        switch (version) {
            case v0_2:
                return new Slot_V0_2(putUrl, getUrl);
            case v0_3:
                return new Slot(putElement_V0_4_content.getPutUrl(), getUrl,
                        putElement_V0_4_content.getHeaders());
            default:
                throw new AssertionError();
        }
    }

    /**
     * Must be called with the parser on a put start tag, because the depth taken here and the url
     * attribute both belong to that tag. Header children are gathered until the matching end tag,
     * and other children are skipped.
     */
    public static PutElement_V0_4_Content parsePutElement_V0_4(XmlPullParser parser) throws XmlPullParserException, IOException {
        final int initialDepth = parser.getDepth();

        URL putUrl;
        {
            String urlString = parser.getAttributeValue(null, "url");
            putUrl = new URL(urlString);
        }

        // Created lazily, so a put element with no header children yields null headers rather than
        // an empty map; a repeated header name keeps its last value.
        Map<String, String> headers = null;

        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "header": {
                        String name = ParserUtils.getRequiredAttribute(parser, "name");
                        String value = ParserUtils.getRequiredNextText(parser);

                        if (headers == null) {
                            headers = new HashMap<>();
                        }

                        headers.put(name, value);
                        break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
        }

        return new PutElement_V0_4_Content(putUrl, headers);
    }

    /**
     * Result of parsePutElement_V0_4, built only there through the private constructor; getHeaders
     * may return null.
     */
    public static final class PutElement_V0_4_Content {
        private final URL putUrl;
        private final Map<String, String> headers;

        private PutElement_V0_4_Content(URL putUrl, Map<String, String> headers) {
            this.putUrl = putUrl;
            this.headers = headers;
        }

        public URL getPutUrl() {
            return putUrl;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
