package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dratetor.cleansdk.plugins.ApkInfo;
import com.dratetor.cleansdk.plugins.ApkScanProcessImpl;
import com.dratetor.cleansdk.plugins.IApkScanProcess;
import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * APK helpers of the trash scan.
 */
public class ApkHelper {

    /**
     * The package names of the installed apps: the folders of the others are leftovers.
     */
    public static List<String> getFileList(Context context) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /** Uses the host's APK reader, or reads through the package manager itself. */
    public static ApkParser createParser(Context context) {
        IApkScanProcess process = ClearSDKUtils.query(IApkScanProcess.class);
        return new ApkParser(process != null ? process : new ApkScanProcessImpl(context));
    }

    public static ApkInfo parse(ApkParser parser, String path) {
        return parser.parse(path);
    }

    public static ApkInfo loadApkInfo(Context context, String path) {
        return createParser(context).parse(path);
    }

    /** Null for a file that declares no package. */
    public static ApkEntry toApkEntry(ApkInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return null;
        }
        ApkEntry entry = new ApkEntry();
        entry.code = 34;
        entry.path = info.path;
        entry.packageName = info.packageName;
        entry.description = info.desc;
        entry.versionName = info.versionName;
        entry.versionCode = info.versionCode;
        entry.iconId = info.apkIconID;
        return entry;
    }
}
