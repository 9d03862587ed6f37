/*
 * Scans storage roots for app cache files according to a list of rules from the ScanContext and
 * reports one ApkEntry per rule. scan first collects user directory names under tencent/micromsg,
 * then for each rule whose package is installed and not excluded or ignored it walks every root
 * path. Rule types choose the starting directories (the subPath itself, matching subdirectories,
 * or found files) and the match test (suffix or prefix, name length, or keyword). One entry is
 * threaded through every scanDirectory call for a rule, so matches across roots and directories
 * merge before callback.onResult gets it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JunkScanTask extends ScanTask {
    /**
     * One keyword test: prefixMatch picks startsWith over endsWith on the lowercased file name, so
     * keyword must be lowercase to ever match.
     */
    public static class KeywordRule {
        public String	keyword;
        public boolean	prefixMatch;
    }

    public static class ScanRule {
        public String	dataName;
        /**
         * Values 1 to 6 select both the starting directories in scan and the match test in
         * scanDirectory; any other value scans nothing.
         */
        public int		type;
        public String	subPath;
        public String	fileName;
        /**
         * Compared against the lowercased name, so an uppercase suffix never matches; matchPrefix
         * switches the test to startsWith.
         */
        public String	suffix;
        public String	category;
        public boolean 	matchPrefix;
        /**
         * Accepted file name lengths for types 3 and 5; null or empty means no file matches.
         */
        public int[]	sizes;
        public List<KeywordRule> keywords;
    }

    public final List<String>	rootPaths;
    public final List<ScanRule> rules;
    /**
     * Filled by collectUserDirs with the names, not paths, of long directory names under
     * tencent/micromsg across all roots.
     */
    public List<String>		userDirs; // 缓存微信目录列表
    public int totalCount;
    /**
     * Incremented only for rules that pass the install, exclusion and ignore checks, so it can end
     * below totalCount.
     */
    public int processedCount;
    /**
     * listener and filter are dereferenced in scan without a null check, so setCallbacks must run
     * before scan.
     */
    public CacheCleaner listener;
    public FileScanner filter;

    public final ScanContext config;
    public boolean running = true;

    public JunkScanTask(Context context, ScanContext cfg, List<String> rootPaths) {
        super(context);
        this.config = cfg;
        this.rootPaths = rootPaths;
        rules = cfg.getRules();
        // With no rules totalCount stays 0 and scan returns at once.
        if (null != rules) {
            totalCount = rules.size();
        }
    }

    public void setCallbacks(CacheCleaner listener, FileScanner filter)
    {
        this.listener = listener;
        this.filter = filter;
    }

    /**
     * 获取满足条件的文件夹/文件名列表
     */
    public final List<String> findMatchingDirs(String parentDir, ScanRule rule) {
        List<String> dirList = new ArrayList<String>(3);
        // This branch reads userDirs, which scan fills through collectUserDirs before any rule is
        // handled; calling this method first would hit a null list.
        if(rule.subPath.equals("tencent/micromsg")) {
            for (String name : userDirs) { //缓存
                StringBuffer sb = new StringBuffer();
                sb.append(parentDir).append(File.separator).append(name).append(File.separator).append(rule.fileName);
                File path = new File(sb.toString());
                if (path.exists()) {
                    dirList.add(path.getAbsolutePath());
                }
            }
            return dirList;
        }

        List<JniFileInfo> files = NativeUtils.listFilesDetailed(parentDir, 2000, null, null);
        if(null ==files){
            return dirList;
        }
        for (JniFileInfo file : files) {
            // Only non-file entries are tried: each child directory is joined with rule.fileName
            // and kept if that path exists, e.g. parentDir /s/a, child 12, fileName cache gives
            // /s/a/12/cache.
            if(!file.isFile()){
                StringBuffer sb = new StringBuffer();
                sb.append(parentDir).append(File.separator).append(file.mName).append(File.separator).append(rule.fileName);
                File path = new File(sb.toString());
                if (path.exists()) {
                    dirList.add(path.getPath());
                }
            }
        }
        return dirList;
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
    }

    /**
     * 扫描缓存
     */
    public final void scan() {
        // Empty roots or rules return without any callback.
        if (rootPaths == null || rootPaths.size() == 0) {
            return;
        }

        if (rules == null || rules.size() == 0) {
            return;
        }

        collectUserDirs(rootPaths);

        for (ScanRule rule : rules) {
            // isPkgInstalled turns any lookup failure into false, so rules for missing or unknown
            // packages are skipped.
            if (!isPkgInstalled(context, rule.dataName) || listener.isExcluded(rule.dataName)) {
                continue;
            }
            if (filter.isIgnored(rule.dataName))//临时过滤器
                continue;

            if (isCancelled()) {
                return;
            }
            if (ScanDebug.enabled) {
                System.currentTimeMillis();
            }

            // Reset per rule but shared across roots, so matches under every root land in one
            // ApkEntry for the rule.
            ApkEntry entry = null;
            for (String rootPath : rootPaths) {
                if (isCancelled()) {
                    break;
                }
                String patternPrefix = rootPath + File.separator;
                switch (rule.type) {
                    case 1:
                    case 3:
                    case 4:{
                        String dirPath = patternPrefix + rule.subPath;
                        // Non-recursive: only files directly inside rootPath/subPath are tested.
                        entry = scanDirectory(entry, dirPath, rule, false);
                        break;
                    }
                    case 2:{
                        String dirPath = patternPrefix + rule.subPath;
                        // Each existing rootPath/subPath/child/fileName path becomes its own
                        // non-recursive scan.
                        List<String> subDirs = findMatchingDirs(dirPath, rule); // 获取数字目录
                        if(subDirs.size() > 0){
                            for(String subDir:subDirs){
                                entry = scanDirectory(entry, subDir, rule, false);
                            }
                        }
                        break;
                    }
                    case 5:
                    case 6:{
                        String dirPath = patternPrefix + rule.subPath;
                        List<String> files = findFiles(dirPath, rule);
                        if(files.size() > 0){
                            for(String file:files){
                                // Recursive, so each found path and all its subdirectories are
                                // searched.
                                entry = scanDirectory(entry, file, rule, true);
                            }
                        }
                        break;
                    }
                }


            }
            processedCount++;
            // Rules with no matching file produce no progress or result call.
            if (entry != null) {
                callback.onProgress(processedCount, totalCount, entry.pattern);
                callback.onResult(entry);
            }
        }

    }

    /**
     * Order matters here: stop runs first, then the blocking scan, then setProgress marks 1 on
     * completion or 0 when cancelled and sets running back to true.
     */
    public void run() {
        stop();
        scan();
        setProgress(isCancelled() ? 0 : 1);
    }

    /**
     * 获取所有用户缓存目录,tencent/micromsg目录
     * @param rootPaths
     */
    public final void collectUserDirs(List<String> rootPaths) {
        userDirs = new ArrayList<String>();
        for (String rootPath : rootPaths) {
            long[] fileSize = {0};
            // The same tencent/micromsg location is listed under every root; fileSize is filled by
            // the native call but not read here.
            List<JniFileInfo> files  = NativeUtils.listFilesDetailed(rootPath + File.separator + "tencent/micromsg",
                    2000, fileSize, null);
            if(null != files && files.size()>0) {
                for (JniFileInfo f: files) {
                    if(!f.isDirectory()){ // 非目录
                        continue;
                    }
                    // Names shorter than 32 characters are skipped, so only long directory names
                    // count as user directories.
                    if(f.mName.length()<32){ //长度 < 32
                        continue;
                    }
                    // Deduplicates names found under several roots, so each user directory is
                    // probed once per parent path later.
                    if(!userDirs.contains(f.mName)){
                        userDirs.add(f.mName);
                    }
                }
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        running = true;
        super.setProgress(progress);
    }

    /**
     * 获取满足条件的文件名列表
     */
    public final List<String> findFiles(String parentDir, ScanRule rule) {

        List<String> fileList = new ArrayList<String>(3);
        // Empty or null fileName gives an empty list, so types 5 and 6 scan nothing for such a
        // rule.
        if(TextUtils.isEmpty(rule.fileName)){
            return fileList;
        }

        // A name without a leading * is one literal child of parentDir, kept only if it exists.
        if(!rule.fileName.startsWith("*")){
            String fileName = rule.fileName;
            StringBuffer sb = new StringBuffer();
            sb.append(parentDir).append(File.separator).append(fileName);
            File path = new File(sb.toString());
            if (path.exists()) {
                fileList.add(path.getAbsolutePath());
            }
            return fileList;
        }

        String fileName = rule.fileName.substring(2); //去掉*号,只剩下后缀
        if(rule.subPath.equals("tencent/micromsg")) {
            for (String name : userDirs) { //缓存
                StringBuffer sb = new StringBuffer();
                sb.append(parentDir).append(File.separator).append(name).append(File.separator).append(fileName);
                File path = new File(sb.toString());
                if (path.exists()) {
                    fileList.add(path.getAbsolutePath());
                }
            }
            return fileList;
        }

        List<JniFileInfo> files = NativeUtils.listFilesDetailed(parentDir,2000, null, null);
        if(null ==files){
            return fileList;
        }
        for (JniFileInfo file : files) {
            if(!file.isFile()){
                StringBuffer sb = new StringBuffer();
                sb.append(parentDir).append(File.separator).append(file.mName).append(File.separator).append(fileName);
                File path = new File(sb.toString());
                if (path.exists()) {
                    fileList.add(path.getPath());
                }
            }
        }
        return fileList;

    }

    /**
     * 带条件扫描目录
     * @param root 待扫描目录
     * @param rule 扫描规则
     * @param recursively 是否遍历
     */
    public final ApkEntry scanDirectory(ApkEntry pEntry, String root, ScanRule rule, boolean recursively) {
        ApkEntry entry = pEntry;
        // Breadth-first walk; subdirectories join the queue only when recursively is true.
        LinkedList<String> queue = new LinkedList<String>();
        queue.offer(root);

        long scannedFileCount = 0;
        long scannedFileSize = 0;
        while (!queue.isEmpty()) {
            // Counts directories taken from the queue, not files, so at most 2000 directories are
            // listed per call.
            scannedFileCount++;
            if(scannedFileCount > 2000){
                break;
            }

            if(isCancelled()){
                break;
            }

            final String path = queue.poll();
            long[] fileSize = {0};
            List<JniFileInfo> files  = NativeUtils.listFilesDetailed(path, 2000, fileSize, null);

            if(null != files && files.size()>0) {
                for (JniFileInfo f: files) {

                    // .nomedia marker files are never collected.
                    if(".nomedia".equals(f.mName)){
                        continue;
                    }

                    if (f.isDirectory()) {
                        if(recursively) { // 是否遍历子目录
                            queue.offer(path + File.separator + f.mName);
                        }
                        continue;
                    }

                    boolean cleanable = false;
                    switch (rule.type) {
                        case 1: // 后缀匹配开始
                        case 2:{
                            // Lowercased once so suffix and keyword tests ignore case on the file
                            // side only.
                            final String lowerCaseName = f.mName.toLowerCase();
                            if (rule.matchPrefix) {
                                cleanable = lowerCaseName.startsWith(rule.suffix);
                            } else {
                                cleanable = lowerCaseName.endsWith(rule.suffix);
                            }
                            break;
                        }
                        case 3: // 开始文件数量
                        case 5:{
                            final int nameLength = f.mName.length();
                            // A single size must equal the name length; with several, any one
                            // equal length matches, e.g. sizes {32, 36} accepts a 36-character
                            // name.
                            if (rule.sizes != null && rule.sizes.length == 1) {
                                cleanable = nameLength == rule.sizes[0];
                            } else if (rule.sizes != null && rule.sizes.length > 1) {
                                for (int othersLen : rule.sizes) {
                                    if (othersLen == nameLength) {
                                        cleanable = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        case 6: { // 包含关键字
                            boolean has = false;
                            final String lowerFolderCase = f.mName.toLowerCase();
                            if(null!= rule.keywords){
                                // The first keyword that matches stops the loop; null keywords
                                // leave the file unmatched.
                                for (KeywordRule kw : rule.keywords) {
                                    if(kw.prefixMatch){
                                        has = lowerFolderCase.startsWith(kw.keyword);
                                    }else{
                                        has = lowerFolderCase.endsWith(kw.keyword);
                                    }
                                    if(has){
                                        break;
                                    }
                                }
                            }
                            cleanable = has;
                            break;
                        }
                    }

                    if (cleanable) {
                        // Created on the first match only; a non-null pEntry from an earlier call
                        // is extended instead, so category and pattern come from the first
                        // matching directory.
                        if (entry == null) {
                            entry = new ApkEntry();
                            entry.category = rule.category;
                            switch (rule.type) {
                                case 1: {
                                    entry.pattern = path + File.separator + "*" + rule.suffix;
                                    break;
                                }
                                case 2: {
                                    entry.pattern = path + File.separator + "*" + rule.suffix;
                                    break;
                                }
                                case 4:
                                case 6: {
                                    // Only the first keyword shapes the pattern even when a later
                                    // keyword matched; an empty keyword gives a plain * pattern.
                                    final String keyword = rule.keywords != null && rule.keywords.size() > 0 ? rule.keywords.get(0).keyword : "";
                                    final boolean prefixMatch = rule.keywords != null && rule.keywords.size() > 0 ? rule.keywords.get(0).prefixMatch : false;
                                    if(!TextUtils.isEmpty(keyword)){
                                        entry.pattern = path + File.separator + "*" + keyword;
                                    }else{
                                        entry.pattern = path + File.separator + "*";
                                    }
                                    break;
                                }
                                case 3:
                                case 5:{
                                    entry.pattern = path + File.separator + "*";
                                    break;
                                }
                                default:
                                    entry.pattern = path + File.separator + "*";
                                    break;

                            }

                            entry.dataNames = new ArrayList<String>();
                            entry.dataNames.add(rule.dataName);
                            entry.size = 0;
                            entry.pattern = entry.pattern.substring(entry.pattern.indexOf(rule.subPath));
                            entry.type = 2;
                            entry.code = 324;
                            entry.dataName = rule.dataName;
                        }
                        // Sizes are summed locally and added to entry.size once the walk ends.
                        scannedFileSize += f.mLength;
                        if(null==entry.files){
                            entry.files = new ArrayList<String>();
                        }
                        entry.files.add(path + File.separator + f.mName);
                        // The break leaves only the loop over this directory's listing; the queue
                        // keeps draining, so each later directory can still add one more path
                        // before breaking again.
                        if (entry.files.size() > 500) {
                            break;
                        }
                    }
                }
            }
        }

        if(entry!=null){
            // Adds to any size carried in with pEntry, so totals accumulate across all directories
            // and roots of one rule.
            entry.size = entry.size + scannedFileSize;
        }

        return entry;
    }

    /**
     * Any Throwable, including an unknown or null package name, is swallowed and reported as not
     * installed.
     */
    public static boolean isPkgInstalled(Context context, String pkg) {
        PackageInfo pi = null;
        try {
            final PackageManager pManager = context.getPackageManager();
            if (pManager == null) {
                return false;
            }
            pi = pManager.getPackageInfo(pkg, 0);
        } catch (Throwable e) {
        }
        return pi != null;
    }





}
