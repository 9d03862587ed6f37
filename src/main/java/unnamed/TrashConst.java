package unnamed;

/**
 * Names and limits the trash scan uses.
 */
public class TrashConst {
    /** A file of this name at the top of a storage root turns on the scan's debug log. */
    public static final String flagFileName = ".clear_sdk_debug";
    /** The keyed rule database (file and asset name). */
    public static final String ruleDbName = "o_c_m_db1";
    /** Folders of the apps on each storage root, relative to it; the path scan reads them. */
    public static final String[] APP_DIRS = {"/Android/data", "/Android/obb", "/Android/media"};
    /** Folders the disk walk and the APK search leave to the path scan. */
    public static final String[] SKIP_DIRS = {"/Android/data", "/Android/obb"};
    /** Media folders of the user, which no walk enters. */
    public static final String[] MEDIA_DIRS = {"/DCIM", "/Pictures", "/Music", "/Movies"};
    /** Top-level folders that ad libraries fill with cached ads. */
    public static final String[] AD_DIR_KEYWORDS = {"adcache", "ad_cache", "ads_cache"};
    /** File endings of system junk: logs and temporary files. */
    public static final String[] JUNK_SUFFIXES = {".log", ".tmp", ".temp"};
    /** How deep the disk walk goes below a storage root, and how many folders it lists. */
    public static final int MAX_DEPTH = 8;
    public static final int MAX_FOLDERS = 5000;
}
