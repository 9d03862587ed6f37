package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A key/value data store that caches lists of classes for a given combination of data,
 * resource and transcode classes.
 *
 * <p>Entries are never removed, so the cache grows with every new combination that is stored.
 */
public class LoadPathCache {
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<MultiClassKey>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> loadPathCache =
            new ArrayMap<MultiClassKey, List<Class<?>>>();

    /**
     * Returns the cached classes for the given data, resource and transcode classes, or
     * {@code null} if no classes have been cached for them.
     *
     * @param dataClass      The data class.
     * @param resourceClass  The resource class.
     * @param transcodeClass The transcode class.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public List<Class<?>> getCachedClasses(
            @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
        List<Class<?>> classes;
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        synchronized (loadPathCache) {
            classes = loadPathCache.get(key);
        }
        keyRef.set(key);
        return classes;
    }

    /**
     * Stores the list of classes for the given data, resource and transcode classes.
     *
     * @param dataClass       The data class.
     * @param resourceClass   The resource class.
     * @param transcodeClass  The transcode class.
     * @param loadPathClasses The classes to cache.
     */
    public void putCachedClasses(
            @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass,
            @NonNull List<Class<?>> loadPathClasses) {
        synchronized (loadPathCache) {
            loadPathCache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), loadPathClasses);
        }
    }
}
