/*
 * Classifies a file as image, audio or video by handing only its name to FileType, so the file is
 * never opened.
 */
package unnamed;

import java.io.File;

/**
 * Media kinds of files, by extension.
 */
public class MediaTypeUtils {
    public static boolean isImageFile(File file) {
        return FileType.getCategory(file.getName()) == FileType.Category.Picture;
    }

    public static boolean isAudioFile(File file) {
        return FileType.getCategory(file.getName()) == FileType.Category.Music;
    }

    public static boolean isVideoFile(File file) {
        return FileType.getCategory(file.getName()) == FileType.Category.Video;
    }
}
