package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.util.List;

/**
 * Thin wrapper over NativeUtils. Construct it first so DirectoryScanner is initialized with
 * the context.
 */
public class NativeFileLister {
    public NativeFileLister(Context context) {
        DirectoryScanner.init(context);
    }

    public List<String> listFileNames(String pDirectory) {
        return NativeUtils.listFileNames(pDirectory);
    }

    public List<JniFileInfo> listFileInfos(String pDirectory) {
        return NativeUtils.listFilesDetailed(pDirectory, 10000, null, null);
    }
}
