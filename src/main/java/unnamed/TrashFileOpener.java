/*
 * Opens a scanned item's file for viewing. firstFile reduces the item's path to one existing file,
 * descending into folders. openFile turns that file into a content URI from the app's FileProvider
 * and starts an ACTION_VIEW chooser that grants read permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/**
 * Shows an item's file in a viewer the user picks; for a folder, its first file.
 */
public class TrashFileOpener {
    public final Activity activity;

    public TrashFileOpener(Activity activity) {
        this.activity = activity;
    }

    /** False when there is no activity, no file, or no app that shows it. */
    public boolean openFile(TrashInfo info, String title) {
        // A folder path yields the first file found inside it; a path with no existing file gives
        // null, so the call returns false.
        File file = info.path != null ? firstFile(new File(info.path)) : null;
        if (activity == null || file == null) {
            return false;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.US));
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".my.package.name.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type != null ? type : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, title));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Searches depth-first in listFiles order; an unreadable folder (null listing) or one holding
     * only empty folders gives null.
     */
    public static File firstFile(File file) {
        if (!file.isDirectory()) {
            return file.exists() ? file : null;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                File found = firstFile(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
