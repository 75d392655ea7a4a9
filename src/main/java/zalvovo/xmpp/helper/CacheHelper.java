/*
 * Resolves the app's media folders and turns chat messages into plain-text logs. Every folder
 * getter goes through dir, so all seven folders share one base directory; createCacheDirectories
 * makes all of them at once, while generateNewImageFile creates its own folder. Both log builders
 * pass each message to appendLine, which looks up a display name for the sender in the
 * application's contact cache.
 */
package zalvovo.xmpp.helper;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.utils.StringHelper;

/**
 * The folders media is kept in, under the app's external files directory (its internal files
 * directory when there is no external storage), and the text a copied chat selection becomes.
 */
public class CacheHelper {

    /**
     * Resolved on every call, so the path follows whichever storage is present at that moment.
     */
    private static String dir(String name) {
        Context context = ScrambleApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name).getAbsolutePath();
    }

    public static String getImagesDir() {
        return dir("Images");
    }

    public static String getImageThumbsDir() {
        return dir("Images/Thumbs");
    }

    public static String getVideosDir() {
        return dir("Videos");
    }

    public static String getVideoThumbsDir() {
        return dir("Videos/Thumbs");
    }

    public static String getAudioDir() {
        return dir("Audio");
    }

    public static String getDocumentsDir() {
        return dir("Documents");
    }

    public static String getStoriesDir() {
        return dir("Stories");
    }

    public static void createCacheDirectories() {
        for (String path : new String[]{getImagesDir(), getImageThumbsDir(), getVideosDir(),
                getVideoThumbsDir(), getAudioDir(), getDocumentsDir(), getStoriesDir()}) {
            // mkdirs creates missing parents, so the Thumbs folders can be made before Images
            // exists; its result is ignored, and an existing folder is left as it is.
            new File(path).mkdirs();
        }
    }

    /**
     * A new, not yet existing file in the images folder with the given extension.
     */
    public static File generateNewImageFile(String extension) {
        File folder = new File(getImagesDir());
        folder.mkdirs();
        // A random UUID makes clashes practically impossible, e.g. extension jpg gives
        // IMG_<uuid>.jpg; the extension is used exactly as passed.
        return new File(folder, "IMG_" + UUID.randomUUID() + "." + extension);
    }

    /**
     * Makes a file written to shared storage visible to the media provider.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * One line per message: "[date] sender: text".
     */
    public static String generateChatLog(List<ScrambleMessage> messages) {
        StringBuilder log = new StringBuilder();
        for (ScrambleMessage message : messages) {
            appendLine(log, message.getMessageDate(), message.getMessageFrom(), message.getMessageBody());
        }
        // trim removes the newline that appendLine adds after the last message; an empty list
        // yields an empty string.
        return log.toString().trim();
    }

    public static String generateGroupChatLog(List<ScrambleGroupMessage> messages) {
        StringBuilder log = new StringBuilder();
        for (ScrambleGroupMessage message : messages) {
            appendLine(log, message.getMessageDate(), message.getMessageFromUser(), message.getMessageBody());
        }
        return log.toString().trim();
    }

    private static void appendLine(StringBuilder log, java.util.Date date, String fromJid, String text) {
        // The cache key is the sender JID after removeDomain; when no cached contact has a
        // non-empty name, that key itself is shown as the sender.
        String uid = StringHelper.removeDomain(fromJid);
        ScrambleContact contact = ScrambleApplication.getInstance().getContactCache().get(uid);
        String sender = contact != null && !TextUtils.isEmpty(contact.getName()) ? contact.getName() : uid;
        // Uses the default locale with day/month/two-digit year followed by 12-hour time and an
        // AM/PM marker; a null date leaves the brackets empty, as in "[] sender: text".
        String time = date == null ? "" : new SimpleDateFormat("dd/MM/yy, hh:mm a", Locale.getDefault()).format(date);
        log.append('[').append(time).append("] ").append(sender).append(": ").append(text).append('\n');
    }
}
