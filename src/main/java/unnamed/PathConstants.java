package unnamed;

import android.os.Environment;

/**
 * Folders of WhatsApp's media. Each kind has a primary folder, WhatsApp/Media under external storage,
 * and a secondary one in the same place under Android/media/com.whatsapp, where newer WhatsApp
 * versions keep it.
 */
public class PathConstants {
    public static final String MEDIA_DIR = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/";
    public static final String SECONDARY_MEDIA_DIR = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/";

    public static final String IMAGES_DIR = MEDIA_DIR + "WhatsApp Images";
    public static final String VIDEOS_DIR = MEDIA_DIR + "WhatsApp Video";

    public static final String imagePath = IMAGES_DIR;
    public static final String imageSecondaryPath = SECONDARY_MEDIA_DIR + "WhatsApp Images";
    public static final String videoPath = VIDEOS_DIR;
    public static final String videoSecondaryPath = SECONDARY_MEDIA_DIR + "WhatsApp Video";

    public static final String IMAGE_PATH_PRIMARY = imagePath;
    public static final String IMAGE_PATH_SECONDARY = imageSecondaryPath;
    public static final String VIDEO_PATH_PRIMARY = videoPath;
    public static final String VIDEO_PATH_SECONDARY = videoSecondaryPath;
    public static final String DOCUMENT_PATH_PRIMARY = MEDIA_DIR + "WhatsApp Documents";
    public static final String DOCUMENT_PATH_SECONDARY = SECONDARY_MEDIA_DIR + "WhatsApp Documents";
    public static final String AUDIO_PATH_PRIMARY = MEDIA_DIR + "WhatsApp Audio";
    public static final String AUDIO_PATH_SECONDARY = SECONDARY_MEDIA_DIR + "WhatsApp Audio";
    public static final String GIF_PATH_PRIMARY = MEDIA_DIR + "WhatsApp Animated Gifs";
    public static final String GIF_PATH_SECONDARY = SECONDARY_MEDIA_DIR + "WhatsApp Animated Gifs";
    public static final String WALLPAPER_PATH_PRIMARY = MEDIA_DIR + "WallPaper";
    public static final String WALLPAPER_PATH_SECONDARY = SECONDARY_MEDIA_DIR + "WallPaper";
    // "status" lists voice notes (voice icon, one level into the weekly subfolders); "Status" the
    // statuses, top-level files only.
    public static final String STATUS_PATH_PRIMARY = MEDIA_DIR + "WhatsApp Voice Notes";
    public static final String STATUS_PATH_SECONDARY = SECONDARY_MEDIA_DIR + "WhatsApp Voice Notes";
    public static final String CAPITAL_STATUS_PATH_PRIMARY = MEDIA_DIR + ".Statuses";
    public static final String CAPITAL_STATUS_PATH_SECONDARY = SECONDARY_MEDIA_DIR + ".Statuses";
}
