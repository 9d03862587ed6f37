/*
 * Builds Glide's disk LRU cache in a folder under the app's cache directory. The default size is
 * 250 MiB, 250 × 1024 × 1024 = 262144000 bytes. The folder is resolved only when the cache is
 * created.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public final class ImageDiskCacheFactory extends DiskLruCacheFactory {
    public ImageDiskCacheFactory(Context context) {
        this(context, "image_manager_disk_cache", 262144000);
    }

    public ImageDiskCacheFactory(final Context context, final String cacheName, long diskCacheSize) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = context.getCacheDir();
                // When there is no cache directory, null is returned; when no name is given, the
                // cache directory itself is used.
                if (cacheDirectory == null) {
                    return null;
                }
                if (cacheName != null) {
                    return new File(cacheDirectory, cacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
