/*
 * Uploads a file through the server's HTTP upload service and returns the URL it can be downloaded
 * from. uploadFile first obtains the service from discoverUploadService, which prefers
 * urn:xmpp:http:upload:0, falls back to urn:xmpp:http:upload and caches the result for the life of
 * this manager. It then checks the advertised size limit, sends a SlotRequest in the matching
 * version, waits for the Slot result and streams the bytes to its PUT URL with put.
 */
package zalvovo.xmpp.httpfileupload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.jid.DomainBareJid;

import zalvovo.xmpp.httpfileupload.element.Slot;

/**
 * XEP-0363 HTTP file upload over the app's own slot classes: finds the upload service, asks it for
 * a slot and PUTs the file there. ExtensionManager registers the app's SlotProvider for
 * urn:xmpp:http:upload:0, so slot answers arrive as this package's Slot.
 */
public final class HttpFileUploadManager {

    public static final String NAMESPACE = "urn:xmpp:http:upload:0";
    public static final String NAMESPACE_0_2 = "urn:xmpp:http:upload";

    private final XMPPConnection connection;
    /**
     * Discovered once and then reused; discoverUploadService is synchronized, so concurrent
     * uploads do not both discover. A failed discovery leaves it null, and the next upload tries
     * again.
     */
    private UploadService uploadService;

    public HttpFileUploadManager(XMPPConnection connection) {
        this.connection = connection;
    }

    /**
     * Maps a namespace string to a version, e.g. urn:xmpp:http:upload gives v0_2; any other string
     * gives null, and a null argument throws from the switch.
     */
    public static UploadService.Version namespaceToVersion(String namespace) {
        switch (namespace) {
            case NAMESPACE:
                return UploadService.Version.v0_3;
            case NAMESPACE_0_2:
                return UploadService.Version.v0_2;
            default:
                return null;
        }
    }

    /**
     * Uploads the file and returns the URL it can be fetched from.
     */
    public URL uploadFile(File file) throws InterruptedException, XMPPException.XMPPErrorException,
            SmackException, IOException {
        UploadService service = discoverUploadService();
        // Fails before a slot is requested when the service advertised a max-file-size below the
        // file's length; with no advertised limit, every size passes.
        if (!service.acceptsFileOfSize(file.length())) {
            throw new IOException("File too large for the upload service: " + file.length() + " bytes");
        }
        // The type is guessed from the file name's extension only, and the same value goes into
        // both the slot request and the PUT's Content-Type header.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        SlotRequest request = new SlotRequest(service, file.getName(), file.length(), contentType);
        // Blocks until the service replies; an error IQ surfaces as XMPPErrorException, and no
        // reply within the connection's reply timeout surfaces as a SmackException.
        Slot slot = connection.createStanzaCollectorAndSend(request).nextResultOrThrow();
        put(slot, file, contentType);
        return slot.getGetUrl();
    }

    private synchronized UploadService discoverUploadService() throws InterruptedException,
            XMPPException.XMPPErrorException, SmackException {
        if (uploadService != null) {
            return uploadService;
        }
        ServiceDiscoveryManager discovery = ServiceDiscoveryManager.getInstanceFor(connection);
        // The flags make Smack stop at the first service that has the feature and reuse its cached
        // discovery results.
        List<DiscoverInfo> infos = discovery.findServicesDiscoverInfo(NAMESPACE, true, true);
        UploadService.Version version = UploadService.Version.v0_3;
        if (infos.isEmpty()) {
            infos = discovery.findServicesDiscoverInfo(NAMESPACE_0_2, true, true);
            version = UploadService.Version.v0_2;
        }
        if (infos.isEmpty()) {
            throw new SmackException("No HTTP upload service found");
        }
        // Only the first matching service is used; its domain becomes the recipient of every later
        // slot request.
        DiscoverInfo info = infos.get(0);
        DomainBareJid address = info.getFrom().asDomainBareJid();
        Long maxFileSize = null;
        // The limit comes from the max-file-size field of the service's extended info form. A
        // missing form or field leaves it null, meaning no limit, and a non-numeric value throws
        // NumberFormatException out of uploadFile.
        DataForm form = DataForm.from(info);
        FormField field = form == null ? null : form.getField("max-file-size");
        if (field != null && !field.getValues().isEmpty()) {
            maxFileSize = Long.valueOf(field.getValues().get(0).toString());
        }
        uploadService = new UploadService(address, version, maxFileSize);
        return uploadService;
    }

    private static void put(Slot slot, File file, String contentType) throws IOException {
        HttpURLConnection http = (HttpURLConnection) slot.getPutUrl().openConnection();
        try {
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            // Fixed-length streaming sends the exact byte count as Content-Length, so the file is
            // streamed rather than held in memory.
            http.setFixedLengthStreamingMode(file.length());
            http.setRequestProperty("Content-Type", contentType);
            // Slot headers are set after Content-Type, so a slot header with that name replaces
            // the guessed type.
            for (Map.Entry<String, String> header : slot.getHeaders().entrySet()) {
                http.setRequestProperty(header.getKey(), header.getValue());
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = http.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Reading the status completes the request; only 200 and 201 count as success.
            int status = http.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED) {
                throw new IOException("Upload failed with HTTP " + status);
            }
        } finally {
            http.disconnect();
        }
    }

    /**
     * The slot request: the file's name, size and type, sent to the upload service.
     */
    private static final class SlotRequest extends IQ {
        private final String filename;
        private final long size;
        private final String contentType;
        private final UploadService.Version version;

        SlotRequest(UploadService service, String filename, long size, String contentType) {
            // The child element is named request in both namespaces; the namespace is chosen from
            // the service's version.
            super("request", service.getVersion() == UploadService.Version.v0_2 ? NAMESPACE_0_2 : NAMESPACE);
            setType(Type.get);
            setTo(service.getAddress());
            this.filename = filename;
            this.size = size;
            this.contentType = contentType;
            this.version = service.getVersion();
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            // Version 0.2 carries the details as child elements, whereas 0.3 puts them as
            // attributes on an empty element, e.g. filename="a.jpg" size="2048"
            // content-type="image/jpeg".
            if (version == UploadService.Version.v0_2) {
                xml.rightAngleBracket();
                xml.element("filename", filename);
                xml.element("size", String.valueOf(size));
                xml.element("content-type", contentType);
            } else {
                xml.attribute("filename", filename);
                xml.attribute("size", String.valueOf(size));
                xml.attribute("content-type", contentType);
                xml.setEmptyElement();
            }
            return xml;
        }
    }
}
