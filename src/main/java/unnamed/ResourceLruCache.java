/*
 * Memory cache of Glide resources keyed by CacheKey. Each entry counts as its resource's reported
 * size, and evicted resources are passed to an optional removal listener.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.LruCache;

public class ResourceLruCache extends LruCache<CacheKey, Resource<?>> implements ResourceCache {
    @Nullable
    public ResourceCache.RemovalListener listener;

    public ResourceLruCache(long size) {
        super(size);
    }

    @Override
    public int getSize(@Nullable Resource<?> item) {
        // Null entries fall back to the base class size.
        if (item == null) {
            return super.getSize(null);
        }
        return item.getSize();
    }

    @Override
    public void onItemEvicted(@NonNull CacheKey key, @Nullable Resource<?> oldValue) {
        // Evictions pass unreported until setRemovalListener is called.
        if (listener != null && oldValue != null) {
            listener.onResourceRemoved(oldValue);
        }
    }

    @Nullable
    @Override
    public Resource removeResource(@NonNull CacheKey key) {
        return (Resource) super.remove(key);
    }

    @Override
    public void setRemovalListener(@NonNull RemovalListener listener) {
        this.listener = listener;
    }

    // Clear everything when in the background, halve the cache when the UI is hidden or memory is critical
    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Example: level 60 clears everything, level 20 trims to half the maximum (50 MB of a 100
        // MB cache), and level 10 does nothing.
        if (level >= 40) {
            clearMemory();
        } else if (level >= 20 || level == 15) {
            trimToSize(getMaxSize() / 2);
        }
    }
}
