package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;

import java.util.List;

/**
 * Thin wrapper over NativeFileScanner. Construct it first so DirectoryScanner is initialized with
 * the context.
 */
public class FileScanner2 {
    public FileScanner2(Context context) {
        DirectoryScanner.init(context);
    }

    public List<String> listFileNames(String pDirectory) {
        List<String> result = NativeFileScanner.listNames(pDirectory);
        return result;
    }

    public List<JniFileInfo> listFileInfos(String pDirectory) {
        List<JniFileInfo> result = NativeFileScanner.listInfos(pDirectory, 10000);
        return result;
    }
}
