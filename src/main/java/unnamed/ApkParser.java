package unnamed;

import com.dratetor.cleansdk.plugins.ApkInfo;
import com.dratetor.cleansdk.plugins.IApkScanProcess;

/**
 * Reads APK files through the host's APK reader (IApkScanProcess).
 */
public class ApkParser {
    public final IApkScanProcess process;

    public ApkParser(IApkScanProcess process) {
        this.process = process;
    }

    public ApkInfo parse(String path) {
        return process.getApkInfo(path);
    }
}
