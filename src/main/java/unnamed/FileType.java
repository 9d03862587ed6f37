/*
 * Maps a path to a Category by its lower-cased extension. It checks apk first, then the music,
 * video, picture, text and archive lists in that order. A name found in no list is Other.
 */
package unnamed;

import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/**
 * File kinds by extension.
 */
public class FileType {
    public enum Category {
        Apk, Music, Video, Picture, Txt, Zip, Other
    }

    public static final String[] MUSIC = {"mp3", "wav", "aac", "ogg", "m4a", "flac", "amr", "wma", "mid"};
    public static final String[] VIDEO = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "rmvb"};
    public static final String[] PICTURE = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    public static final String[] TXT = {"txt", "log", "xml", "html", "htm", "json", "doc", "docx", "pdf"};
    public static final String[] ZIP = {"zip", "rar", "7z", "tar", "gz"};

    public static Category getCategory(String path) {
        // Locale.US lower-casing lets PHOTO.JPG match "jpg". A name with no dot matches no list
        // and ends as Other.
        String ext = FilenameUtils.getExtension(path).toLowerCase(Locale.US);
        if ("apk".equals(ext)) {
            return Category.Apk;
        }
        if (contains(MUSIC, ext)) {
            return Category.Music;
        }
        if (contains(VIDEO, ext)) {
            return Category.Video;
        }
        if (contains(PICTURE, ext)) {
            return Category.Picture;
        }
        if (contains(TXT, ext)) {
            return Category.Txt;
        }
        return contains(ZIP, ext) ? Category.Zip : Category.Other;
    }

    /**
     * A linear, exact-match search, so ext must already be lower case like the lists.
     */
    public static boolean contains(String[] extensions, String ext) {
        for (String item : extensions) {
            if (item.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
