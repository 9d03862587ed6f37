/*
 * Loads thumbnails for APK, picture and video files on one background thread and applies them on
 * the main thread. loadThumbnail first checks a static cache keyed by path and modification time.
 * On a miss it records the view's wanted key in pending and queues load. The result is cached,
 * then set only if the view still waits for that key, so a reused view does not get an earlier
 * path's image. cancel drops the wait and reports it through Callback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads file thumbnails (an APK's icon, a picture or a video frame) off the main thread and sets
 * them on their views; thumbnails are kept by path and time.
 */
public class IconLoader {

    public interface Callback {
        /** A load for icon was cancelled before it set anything. */
        void onLoadCleared(ImageView icon);
    }

    /**
     * Static, so thumbnails are shared by every IconLoader instance.
     */
    public static final Map<String, Drawable> cache = new HashMap<String, Drawable>();

    public final Context context;
    public final Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The key of the load each view waits for. */
    public final Map<ImageView, String> pending = new HashMap<ImageView, String>();

    public IconLoader(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * True when a kept thumbnail was set at once; false when it is loading (or there is none).
     */
    public boolean loadThumbnail(final ImageView icon, final String path, long modified, final FileType.Category category) {
        // Including the time, e.g. a.jpg@1234, means a file rewritten in place misses its old
        // entry.
        final String key = path + "@" + modified;
        Drawable kept = cache.get(key);
        if (kept != null) {
            // Clears any earlier wait, so a slower load for the view's old path cannot overwrite
            // this image.
            pending.remove(icon);
            icon.setImageDrawable(kept);
            return true;
        }
        pending.put(icon, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = load(path, category);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null) {
                            // Cached even if the view moved on, so the next request for the key
                            // hits.
                            cache.put(key, drawable);
                        }
                        if (key.equals(pending.get(icon))) {
                            pending.remove(icon);
                            if (drawable != null) {
                                icon.setImageDrawable(drawable);
                            }
                        }
                    }
                });
            }
        });
        return false;
    }

    public void cancel(ImageView icon) {
        if (pending.remove(icon) != null) {
            callback.onLoadCleared(icon);
        }
    }

    public final Drawable load(String path, FileType.Category category) {
        try {
            switch (category) {
                case Apk: {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                    if (info == null || info.applicationInfo == null) {
                        return null;
                    }
                    ApplicationInfo app = info.applicationInfo;
                    // loadIcon reads resources from these paths, so they are pointed at the
                    // archive itself.
                    app.sourceDir = path;
                    app.publicSourceDir = path;
                    return app.loadIcon(pm);
                }
                case Picture: {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth per side, e.g. 4000x3000 becomes 500x375.
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
                }
                case Video: {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                    return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
                }
                default:
                    return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
