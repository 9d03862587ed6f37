package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dratetor.cleansdk.plugins.ApkInfo;

import java.io.File;

/**
 * Judges APK files: one whose app is installed at the same or a newer version, or that declares
 * no package (broken), is selected for cleaning; the installer of an app not installed, or of a
 * newer version, is kept unselected.
 */
public class ApkScanTask {
    public final Context context;
    public DiskScanTask.Listener listener;
    public final int type;

    public ApkScanTask(Context context, DiskScanTask.Listener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /**
     * Reports the file to the listener. force selects it whatever its version; folder defaults to
     * the file's parent.
     */
    public void scanApk(boolean force, ApkInfo info, String path, String folder) {
        if (listener == null) {
            return;
        }
        ApkEntry entry = ApkHelper.toApkEntry(info);
        if (entry == null) {
            entry = new ApkEntry();
            entry.code = 34;
            entry.selected = true;
        } else {
            PackageInfo installed = null;
            try {
                installed = context.getPackageManager().getPackageInfo(entry.packageName, 0);
            } catch (Exception e) {
                // not installed
            }
            entry.selected = force || (installed != null && installed.versionCode >= entry.versionCode);
        }
        File file = new File(path);
        entry.path = path;
        entry.folder = folder != null ? folder : file.getParent();
        entry.size = file.length();
        entry.type = type;
        listener.onApkFound(entry);
    }

    public void finish() {
        listener = null;
    }
}
