package zalvovo.xmpp.httpfileupload;

import org.jxmpp.jid.DomainBareJid;

/**
 * An XEP-0363 upload service found through service discovery: its address, the protocol version it
 * speaks and the largest file it takes, if it says.
 */
public class UploadService {

    public enum Version {
        /** urn:xmpp:http:upload */
        v0_2,
        /** urn:xmpp:http:upload:0 */
        v0_3,
    }

    private final DomainBareJid address;
    private final Version version;
    private final Long maxFileSize;

    UploadService(DomainBareJid address, Version version, Long maxFileSize) {
        this.address = address;
        this.version = version;
        this.maxFileSize = maxFileSize;
    }

    public DomainBareJid getAddress() {
        return address;
    }

    public Version getVersion() {
        return version;
    }

    public boolean acceptsFileOfSize(long size) {
        return maxFileSize == null || size <= maxFileSize;
    }
}
