/*
 * Runnable that fetches one URL into a file inside dir and reports the outcome through
 * FileDownloadListener. run derives the local name from the URL's last path segment, checks the
 * HTTP status, then streams the body to disk. Because it does network I/O, it has to run off the
 * main thread.
 */
package zalvovo.xmpp.uploader;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one media URL into a directory, keeping the last segment of the URL path as the file
 * name, and reports the local path or the failure to the listener on the thread it runs on.
 */
public class FileDownloader implements Runnable {

    private final String dir;
    private final String url;
    private final FileDownloadListener listener;

    public FileDownloader(String dir, String url, FileDownloadListener listener) {
        this.dir = dir;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            listener.downloadFailed(url, "no url");
            return;
        }
        HttpURLConnection connection = null;
        try {
            String name = Uri.parse(url).getLastPathSegment();
            // getName keeps only the text after the last separator, and . and .. are replaced
            // below, so the file lands directly in dir.
            name = name == null ? null : new File(name).getName();
            File folder = new File(dir);
            folder.mkdirs();
            // With no usable segment, e.g. a URL ending in a slash, the file is named after the
            // URL's hashCode as a decimal string, which may be negative.
            File file = new File(folder, TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)
                    ? String.valueOf(url.hashCode()) : name);
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 is reported as a failure with its code, and no file is
            // opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.downloadFailed(url, "HTTP " + connection.getResponseCode());
                return;
            }
            // An existing file with the same name is overwritten; an error partway through leaves
            // a partial file behind.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            listener.downloadSuccess(url, file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            listener.downloadFailed(url, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
