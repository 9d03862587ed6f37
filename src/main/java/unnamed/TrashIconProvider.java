package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.io.File;

import free.clean.phone.turbo.cleaner.R;

import org.apache.commons.io.FilenameUtils;

/**
 * Icons and titles of the scan list's items: an installed app's own icon and label, an APK
 * file's icon, else an icon by the file's kind (a folder icon for folders).
 */
public class TrashIconProvider {
    public final Context context;
    public final PackageManager packageManager;

    public TrashIconProvider(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    public Drawable getIcon(TrashCategory category, TrashInfo info) {
        if (!TextUtils.isEmpty(info.packageName)) {
            try {
                return packageManager.getApplicationIcon(info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: by the file below
            }
        }
        if (info.path != null && new File(info.path).isDirectory()) {
            return context.getResources().getDrawable(R.drawable.sysclear_dir_common);
        }
        String ext = info.path != null ? FilenameUtils.getExtension(info.path) : "";
        return context.getResources().getDrawable(FileIconHelper.getIconRes(ext));
    }

    /** The item's description, else its app's label, else its file name. */
    public String getTitle(int level, TrashCategory category, TrashInfo info) {
        if (!TextUtils.isEmpty(info.desc)) {
            return info.desc;
        }
        if (!TextUtils.isEmpty(info.packageName)) {
            return SystemUtils.getAppName(info.packageName, packageManager);
        }
        return info.path != null ? new File(info.path).getName() : "";
    }

    /** Whitelisted items cannot be selected. */
    public boolean isSelectable(TrashCategory category, TrashInfo info) {
        return !info.isInWhiteList;
    }

    public void loadAppIcon(TrashInfo info, ImageView view) {
        view.setImageDrawable(getIcon(null, info));
    }
}
