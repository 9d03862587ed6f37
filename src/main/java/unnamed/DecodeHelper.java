/*
 * Bundles one load's inputs and lookups: the model, target size, signature, options and priority,
 * the disk cache, the registered loaders and the known load paths. getCacheKeys builds every key
 * that the model's loaders offer, once per helper. getModelLoaders, hasLoadPath and
 * getTransformation answer whether a cached file can be loaded, decoded and transformed. Every
 * field is set in the constructor and never replaced, except the lazily filled key list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds what one load needs to look up cached data: the model and its size, the caches, the
 * registered loaders and the load paths to the transcode class.
 */
public class DecodeHelper<Transcode> {
    public final Object model;
    public final Key signature;
    public final int width;
    public final int height;
    public final DiskCache diskCache;
    public final Options options;
    public final Priority priority;
    public final Class<Transcode> transcodeClass;
    public final List<Class<?>> registeredResourceClasses;
    public final Map<Class<?>, ResourceTransformation<?>> transformations;
    public final ArrayPool arrayPool;
    public final ModelLoaderRegistry modelLoaderRegistry;
    public final Map<Class<?>, LoadPath<?, ?, Transcode>> loadPaths;
    /**
     * Null until the first getCacheKeys call, then kept for the life of the helper, so later
     * changes to the registry are not seen.
     */
    public List<Key> cacheKeys;

    public DecodeHelper(@NonNull Object model, @NonNull Key signature, int width, int height, @NonNull DiskCache diskCache,
                        @NonNull Options options, @NonNull Priority priority, @NonNull Class<Transcode> transcodeClass,
                        @NonNull List<Class<?>> registeredResourceClasses,
                        @NonNull Map<Class<?>, ResourceTransformation<?>> transformations, @NonNull ArrayPool arrayPool,
                        @NonNull ModelLoaderRegistry modelLoaderRegistry,
                        @NonNull Map<Class<?>, LoadPath<?, ?, Transcode>> loadPaths) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.diskCache = diskCache;
        this.options = options;
        this.priority = priority;
        this.transcodeClass = transcodeClass;
        this.registeredResourceClasses = registeredResourceClasses;
        this.transformations = transformations;
        this.arrayPool = arrayPool;
        this.modelLoaderRegistry = modelLoaderRegistry;
        this.loadPaths = loadPaths;
    }

    /**
     * The source and alternate keys of every loader that handles the model, each once, in loader
     * order.
     */
    @SuppressWarnings("unchecked")
    public List<Key> getCacheKeys() {
        // Built only on the first call. Later calls return the same list object, so a caller that
        // edits it changes what later calls see.
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
            for (ModelLoader<Object, ?> loader : modelLoaderRegistry.build((Class<Object>) model.getClass())) {
                // A loader that does not handle the model, or that builds no load data for this
                // size and these options, adds no key.
                ModelLoader.LoadData<?> loadData =
                        loader.handles(model) ? loader.buildLoadData(model, width, height, options) : null;
                if (loadData == null) {
                    continue;
                }
                // List.contains uses Key.equals, so equal keys from different loaders appear once.
                // For example, loader A with source k1 and alternate k2, followed by loader B with
                // source k2, gives [k1, k2].
                if (!cacheKeys.contains(loadData.sourceKey)) {
                    cacheKeys.add(loadData.sourceKey);
                }
                for (Key key : loadData.alternateKeys) {
                    if (!cacheKeys.contains(key)) {
                        cacheKeys.add(key);
                    }
                }
            }
        }
        return cacheKeys;
    }

    /**
     * Not cached, unlike getCacheKeys: each call builds the File loaders from the registry again
     * and keeps those that handle the given file, in registry order.
     */
    public List<ModelLoader<File, ?>> getModelLoaders(File file) {
        List<ModelLoader<File, ?>> loaders = new ArrayList<>();
        for (ModelLoader<File, ?> loader : modelLoaderRegistry.build(File.class)) {
            if (loader.handles(file)) {
                loaders.add(loader);
            }
        }
        return loaders;
    }

    /**
     * Matches the data class by map key equality, not by subtype.
     */
    public boolean hasLoadPath(Class<?> dataClass) {
        return loadPaths.containsKey(dataClass);
    }

    /**
     * Null when no transformation is registered for that exact resource class.
     */
    @Nullable
    public ResourceTransformation<?> getTransformation(Class<?> resourceClass) {
        return transformations.get(resourceClass);
    }

    public Key getSignature() {
        return signature;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Options getOptions() {
        return options;
    }

    public Priority getPriority() {
        return priority;
    }

    public List<Class<?>> getRegisteredResourceClasses() {
        return registeredResourceClasses;
    }

    public Class<Transcode> getTranscodeClass() {
        return transcodeClass;
    }

    /**
     * The runtime class of the model, not a declared type.
     */
    public Class<?> getModelClass() {
        return model.getClass();
    }

    public ArrayPool getArrayPool() {
        return arrayPool;
    }
}
