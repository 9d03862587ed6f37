package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Memory cache of decoded resources that tells a listener about each resource it drops.
 */
public interface ResourceCache {

    @Nullable
    Resource<?> removeResource(@NonNull CacheKey key);

    void setRemovalListener(@NonNull RemovalListener listener);

    void trimMemory(int level);

    interface RemovalListener {
        void onResourceRemoved(@NonNull Resource<?> removed);
    }
}
