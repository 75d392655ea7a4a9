/*
 * Smack extension element for an upload service's file-too-large error, written as file-too-large
 * with an optional max-file-size child. The public constructor fixes the urn:xmpp:http:upload:0
 * namespace, and the protected one lets a subclass choose another.
 */
package zalvovo.xmpp.httpfileupload.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * The error extension an upload service adds when a requested file is larger than it takes.
 */
public class FileTooLargeError implements ExtensionElement {

    public static final String ELEMENT = "file-too-large";
    public static final String NAMESPACE = "urn:xmpp:http:upload:0";

    private final Long maxFileSize;
    private final String namespace;

    public FileTooLargeError(Long maxFileSize) {
        this(maxFileSize, NAMESPACE);
    }

    protected FileTooLargeError(Long maxFileSize, String namespace) {
        this.maxFileSize = maxFileSize;
        this.namespace = namespace;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // optElement writes nothing for a null value, so an unknown limit yields an empty
        // file-too-large element.
        xml.optElement("max-file-size", maxFileSize == null ? null : String.valueOf(maxFileSize));
        xml.closeElement(this);
        return xml;
    }
}
