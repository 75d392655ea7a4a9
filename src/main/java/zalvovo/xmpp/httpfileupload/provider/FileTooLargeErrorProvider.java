/*
 * Parses a file-too-large error extension into an error object carrying the optional maximum size.
 * The parser reads forward to the element's own end tag, and the element's namespace decides which
 * of two error classes is built; any other namespace ends in an AssertionError.
 */
package zalvovo.xmpp.httpfileupload.provider;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;

import zalvovo.xmpp.httpfileupload.element.FileTooLargeError;
import zalvovo.xmpp.httpfileupload.element.FileTooLargeError_V0_2;

public class FileTooLargeErrorProvider extends ExtensionElementProvider<FileTooLargeError> {

    @Override
    public FileTooLargeError parse(XmlPullParser parser, int initialDepth) throws Exception {
        // Captured before the loop because the parser's current namespace changes once it moves
        // onto child elements.
        final String namespace = parser.getNamespace();
        Long maxFileSize = null;

        while (true) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "max-file-size": {
                        // Stays null when no max-file-size child appears; non-numeric text makes
                        // Long.valueOf throw.
                        maxFileSize = Long.valueOf(parser.nextText());
                        break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                switch (namespace) {
                    case "urn:xmpp:http:upload:0":
                        return new FileTooLargeError(maxFileSize);
                    case "urn:xmpp:http:upload":
                        return new FileTooLargeError_V0_2(maxFileSize);
                    default:
                        throw new AssertionError();
                }
            }
        }
    }
}
