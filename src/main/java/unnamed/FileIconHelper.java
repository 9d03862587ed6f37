/*
 * Chooses the icon for a file row. A static table maps lower-cased extensions to drawables and is
 * filled once when the class loads. setIcon first shows the table icon for the file's extension.
 * For APK, picture and video files it then asks IconLoader for a thumbnail. When a load is
 * cleared, onLoadCleared uses the static loadingViews map to show the companion view paired with
 * the icon and to drop that pairing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;

public class FileIconHelper implements IconLoader.Callback {
    public static HashMap<String, Integer> extensionIcons = new HashMap<>();
    /**
     * Pairs an icon view with a companion view that is made visible when the icon's load is
     * cleared. It is static, so the pairings are shared by every helper instance.
     */
    public static HashMap<ImageView, ImageView> loadingViews = new HashMap<>();

    public final IconLoader loader;

    static {
        // Icons
        registerExtensions(FileType.MUSIC, R.drawable.common_icon_music);
        registerExtensions(FileType.VIDEO, R.drawable.common_icon_video);
        registerExtensions(FileType.PICTURE, R.drawable.common_icon_picture);
        registerExtensions(FileType.TXT, R.drawable.common_icon_txt);
        registerExtensions(FileType.ZIP, R.drawable.common_icon_zip);
        // This is registered last, so if an earlier category array also lists "apk", the APK icon
        // wins because put overwrites it.
        registerExtensions(new String[]{"apk"},
                R.drawable.common_icon_apk);
    }

    /**
     * A null array is ignored. Extensions are lower-cased so that lookups match regardless of
     * case, and a repeated extension keeps the last resource registered for it.
     */
    public static void registerExtensions(String[] extensions, int resId) {
        if (extensions != null) {
            for (String ext : extensions) {
                extensionIcons.put(ext.toLowerCase(), resId);
            }
        }
    }

    /**
     * Unknown extensions fall back to the text icon. For example, "APK" becomes "apk" and yields
     * the APK icon, while an unregistered "xyz" yields the text icon.
     */
    public static int getIconRes(String ext) {
        Integer value = extensionIcons.get(ext.toLowerCase());
        return value != null ? value : R.drawable.common_icon_txt;
    }

    public FileIconHelper(Context context) {
        loader = new IconLoader(context, this);
    }

    public void setIcon(FileItem file, ImageView icon, ImageView DoubleSel) {
        String path = file.path;
        long modified = file.modified;
        String ext = FilenameUtils.getExtension(path);
        FileType.Category c = FileType.getCategory(path);
        // The placeholder is shown right away, so the view never keeps the previous file's image
        // while a thumbnail loads.
        icon.setImageResource(getIconRes(ext));
        // Any pending load for this view is cancelled before a new one starts.
        loader.cancel(icon);
        boolean set = true;
        switch (c) {
            case Apk:
                loader.loadThumbnail(icon, path, modified, c);
                break;
            case Picture:
            case Video: {
                boolean loaded = loader.loadThumbnail(icon, path, modified, c);
                if (loaded) {
                    set = loaded;
                    break;
                }
                // When no thumbnail load started, the category icon replaces the extension icon,
                // so a picture or video with an unregistered extension still gets the matching
                // type icon.
                icon.setImageResource(c == FileType.Category.Picture ? R.drawable.common_icon_picture : R.drawable.common_icon_video);
                break;
            }
            default:
                break;
        }
        if (!set) {
            icon.setImageResource(R.drawable.common_icon_txt);
        }
    }

    @Override
    public void onLoadCleared(ImageView icon) {
        ImageView DoubleSel = loadingViews.get(icon);
        if (DoubleSel != null) {
            DoubleSel.setVisibility(View.VISIBLE);
            loadingViews.remove(icon);
        }
    }
}
