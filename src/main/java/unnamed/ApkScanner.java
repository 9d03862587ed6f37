/*
 * Finds APK files on storage that belong to installed packages, and deletes APK files.
 * findInstalledApks handles each package name in three stages, stopping at the first stage that
 * finds something. First, findApksForPackage matches candidate files by package name only. Next,
 * parent folders of earlier matches are searched. Last, searchCachedDirs walks cached roots
 * crossed with scanned directory names. The last two stages call searchDirectory, which needs both
 * package name and version to match. The store built from the context is shared by every
 * searchDirectory call and filters out directories whose computed key is excluded or skipped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dratetor.cleansdk.JniFileInfo;
import com.dratetor.cleansdk.plugins.ApkInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkScanner {
    public final Context context;
    public final ScanListener2 store;

    public ApkScanner(Context paramContext) {
        this.context = paramContext;
        this.store = ScanListener2.create(paramContext);
    }

    /**
     * The list is copied before iterating. Each File.delete result is ignored, so the return value
     * is 0 whether or not any file was removed.
     */
    public int deleteApks(List<ApkEntry> paramList) {
        if (paramList != null) {
            for (ApkEntry value : new ArrayList<ApkEntry>(paramList)) {
                new File(value.path).delete();
            }
        }
        return 0;
    }

    /**
     * Returns null for a null list. Otherwise only paths ending in ".apk" are handed to the scan
     * task, and its listener collects every reported entry. Only entries the task marked selected
     * are returned as files. finish is called after the collected entries have been read.
     */
    public List<File> findApkFiles(List<File> paramList) {
        if (paramList == null)
            return null;
        final List<ApkEntry> entries = new ArrayList<ApkEntry>();
        ApkScanTask scanTask = new ApkScanTask(this.context, new DiskScanTask.Listener() {
            @Override
            public void onApkFound(ApkEntry entry) {
                entries.add(entry);
            }
        }, 2);
        ApkParser parser = ApkHelper.createParser(this.context);
        for (File file : paramList) {
            String path = file.getAbsolutePath();
            if (path.endsWith(".apk")) {
                scanTask.scanApk(false, ApkHelper.parse(parser, path), path, null);
            }
        }
        List<File> filelist = new ArrayList<File>();
        for (ApkEntry entry : entries) {
            if (entry.selected) {
                filelist.add(new File(entry.path));
            }
        }
        scanTask.finish();
        return filelist;
    }

    public List<ApkEntry> findInstalledApks(List<String> paramList) {
        // A null cache ends the method before the info reader is opened, so no cleanup is needed
        // on that path.
        HashMap<String, ArrayList<String>> cachedDirs = ScanCache.load(this.context);
        DirectoryScanner directoryScanner = null;
        if (cachedDirs == null) return null;
        ApkInfoReader apkInfoReader = new ApkInfoReader(this.context);
        apkInfoReader.open();
        ArrayList<ApkEntry> paramList2 = new ArrayList<ApkEntry>();
        try {
            // parent folders of apks found so far, searched first for the next packages
            ArrayList<String> foundDirs = new ArrayList<String>(1);
            List<String> directories = null;
            // A name is skipped when it is empty or getPackageVersion gives no version, for
            // example when the package is not installed.
            for (String name : paramList) {
                String version = this.getPackageVersion(name);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
                    List<ApkEntry> apkEntryList = this.findApksForPackage(name, apkInfoReader);
                    if (apkEntryList != null && apkEntryList.size() > 0) {
                        paramList2.addAll(apkEntryList);
                        continue;
                    }
                    ApkEntry apkEntry = null;
                    for (String dir : foundDirs) {
                        // Depth 2 with lastSep -1 scans the folder and its direct subfolders and
                        // bypasses the exclusion-key check.
                        apkEntry = this.searchDirectory(new File(dir), 2, name, version, null, apkInfoReader, -1);
                        if (apkEntry != null) {
                            break;
                        }
                    }

                    if (apkEntry == null) {
                        // The directory scanner is created lazily, at most once per call, and only
                        // when a package reaches this stage; the finally block closes it.
                        if (directories == null) {
                            directoryScanner = new DirectoryScanner(this.context);
                            directories = directoryScanner.listDirectories();
                        }

                        apkEntry = this.searchCachedDirs(name, version, directories, cachedDirs, apkInfoReader);
                        if (apkEntry != null) {
                            String parent = new File(apkEntry.path).getParent();
                            if (parent != null) {
                                foundDirs.add(parent);
                            }
                        }
                    }

                    if (apkEntry != null) {
                        paramList2.add(apkEntry);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (directoryScanner != null) {
                directoryScanner.close();
            }

            apkInfoReader.close();
        }

        return paramList2;
    }

    /**
     * Only the package name is compared here, not the version. Every matching candidate is
     * returned, so one package can yield several entries.
     */
    public final List<ApkEntry> findApksForPackage(String paramString, ApkInfoReader apkInfoReader) {
        ArrayList<ApkEntry> localArrayList = new ArrayList<ApkEntry>();
        ArrayList<String> externalDirs = ExternalDirs.getExternalDirs(this.context);
        List<ApkFinder.ApkCandidate> candidates = ApkFinder.findCandidates(this.context, externalDirs);
        if (candidates != null && candidates.size() > 0) {
            for (ApkFinder.ApkCandidate candidate : candidates) {
                ApkInfo info = apkInfoReader.read(candidate.path);
                if (!(TextUtils.isEmpty(info.packageName)) && info.packageName.equals(paramString)) {
                    ApkEntry entry = new ApkEntry();
                    entry.path = candidate.path;
                    entry.folder = candidate.folder;
                    entry.packageName = paramString;
                    entry.description = info.desc;
                    entry.iconId = info.apkIconID;
                    localArrayList.add(entry);
                }
            }
        }

        return localArrayList;
    }

    /**
     * Returns the first match. Within each existing cached root, every root/subPath folder is
     * tried first and the root itself after. The root path length is passed as lastSep for
     * building exclusion keys. Returns null when paramList is null or nothing matches.
     */
    public final ApkEntry searchCachedDirs(String packageName, String version, List<String> paramList, HashMap<String, ArrayList<String>> paramMap, ApkInfoReader apkInfoReader) {
        System.currentTimeMillis();
        if (paramList != null) {
            for (Map.Entry<String, ArrayList<String>> next : paramMap.entrySet()) {
                String path = next.getKey();
                int i = path.length();
                if (new File(path).exists()) {
                    List<String> paramList2 = next.getValue();
                    for (String subPath : paramList) {
                        String tmpPath = path + File.separator + subPath;
                        File localFile = new File(tmpPath);
                        if (localFile.exists()) {
                            // Depth 3 scans only the files directly in this folder, because the
                            // recursive call at depth 4 returns null at once.
                            ApkEntry localApkEntry = searchDirectory(localFile, 3, packageName, version, paramList2, apkInfoReader, i);
                            if (localApkEntry != null) {
                                return localApkEntry;
                            }
                        }
                    }
                    ApkEntry rootEntry = searchDirectory(new File(path), 3, packageName, version, paramList2, apkInfoReader, i);
                    if (rootEntry != null) {
                        return rootEntry;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Recurses depth-first and returns the first .apk whose package name and versionName both
     * equal the arguments. For example, a start depth of 2 reaches one level of subfolders. A null
     * listing gives null. The exclusion check runs only when lastSep is positive.
     */
    public final ApkEntry searchDirectory(File directory, int depth, String packageName, String versionName, List<String> parentDirs, ApkInfoReader apkInfoReader, int lastSep) {
        if (depth > 3) {
            return null;
        }
        List<JniFileInfo> fileInfos = NativeUtils.listFilesDetailed(directory.getAbsolutePath(), 2000, null, null);
        if (fileInfos == null) {
            return null;
        }
        if (lastSep > 0) {
            // The exclusion check runs after listing, so a listing failure returns null before any
            // key is computed.
            String key = DiskScanTask.computeKey(directory.getAbsolutePath(), lastSep);
            if (this.store.isExcluded(key) || this.store.isSkipped(key)) {
                return null;
            }
        }
        for (JniFileInfo fileInfo : fileInfos) {
            String folder = directory.getAbsolutePath() + File.separator + fileInfo.mName;
            if (fileInfo.isFile()) {
                if (fileInfo.mName.endsWith(".apk")) {
                    // Uses the shared reader when one is given; otherwise info is loaded through
                    // the context for each file.
                    ApkEntry apkEntry = ApkHelper.toApkEntry(apkInfoReader != null
                            ? apkInfoReader.read(folder) : ApkHelper.loadApkInfo(this.context, folder));
                    if (apkEntry != null && packageName.equals(apkEntry.packageName) && versionName.equals(apkEntry.versionName)) {
                        return apkEntry;
                    }
                }
                continue;
            }
            if (fileInfo.isDirectory()) {
                File subDir = new File(folder);
                // Subfolders in parentDirs are not descended into, and a ".tmfs" folder is skipped
                // only at depth 0.
                if (parentDirs != null && PathUtils.containsPath(parentDirs, folder)
                        || depth == 0 && ".tmfs".equals(subDir.getName())) {
                    continue;
                }
                ApkEntry found = searchDirectory(subDir, depth + 1, packageName, versionName, parentDirs, apkInfoReader, lastSep);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the installed versionName, or null when the package is missing or any exception
     * occurs.
     */
    public final String getPackageVersion(String paramString) {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(paramString, 0);
            if (packageInfo != null) {
                String version = packageInfo.versionName;
                return version;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
