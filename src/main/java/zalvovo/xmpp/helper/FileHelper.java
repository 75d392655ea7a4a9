package zalvovo.xmpp.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import zalvovo.xmpp.R;

/**
 * Icons and viewers for shared documents.
 */
public class FileHelper {

    /**
     * The icon for a file name by its extension: PDF, word-processor text, or any other file.
     */
    public static int getFileIcon(String fileName) {
        String extension = extension(fileName);
        switch (extension) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
            case "odt":
            case "rtf":
            case "txt":
                return R.drawable.ic_file_doc;
            default:
                return R.drawable.ic_file_other;
        }
    }

    /**
     * Opens the file in an app that views its type. The application turns off the file URI
     * check (an empty VmPolicy), so a file URI can be handed on.
     */
    public static void openFile(Context context, File file) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
