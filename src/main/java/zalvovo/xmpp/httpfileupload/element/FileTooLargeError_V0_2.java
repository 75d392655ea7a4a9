package zalvovo.xmpp.httpfileupload.element;

/**
 * The file-too-large error in the urn:xmpp:http:upload namespace.
 */
public class FileTooLargeError_V0_2 extends FileTooLargeError {

    public static final String NAMESPACE = "urn:xmpp:http:upload";

    public FileTooLargeError_V0_2(Long maxFileSize) {
        super(maxFileSize, NAMESPACE);
    }
}
