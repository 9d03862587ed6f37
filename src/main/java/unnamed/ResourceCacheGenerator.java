/*
 * A Glide step that tries to serve a load from the transformed-resource disk cache. isRunning
 * walks each pair of source key and registered resource class and builds a ResourceCacheKey for
 * it, stopping at the first pair with a cached file. It then starts the first model loader for
 * that file whose fetcher's data class has a load path. The fetch result comes back through
 * onDataReady or onLoadFailed and is passed to the callback tagged RESOURCE_DISK_CACHE. The
 * indexes persist between calls, so the next call resumes after the last position tried.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public class ResourceCacheGenerator implements DataFetcherGenerator,
        DataFetcher.DataCallback<Object> {

    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.DataFetcherCallback callback;
    public int sourceIdIndex;
    /**
     * Starts at -1 so that the first increment in isRunning selects class 0.
     */
    public int resourceClassIndex = -1;
    public Key sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    public ResourceCacheKey dataCacheKey;

    public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.DataFetcherCallback cb) {
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean isRunning() {

        List<Key> sourceIds = helper.getCacheKeys();

        // With no source keys, no cached entry can be looked up.
        if (sourceIds.isEmpty()) {
            return false;
        }

        List<Class<?>> registeredResourceClasses = helper.getRegisteredResourceClasses();
        if (registeredResourceClasses.isEmpty()) {
            // No registered resource class and a File target means nothing to serve from this
            // cache; any other target type is an error.
            if (File.class.equals(helper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException(
                    "Failed to find any load path from "
                            + helper.getModelClass()
                            + " to "
                            + helper.getTranscodeClass());
        }


        // Advances the class index and wraps to the next source key. With 2 keys and 3 classes it
        // tries (0,0), (0,1), (0,2), (1,0) and so on until a cache hit yields loaders, and it also
        // runs when the current hit's loaders are used up.
        while (modelLoaders == null || !hasNextModelLoader()) {
            resourceClassIndex++;
            if (resourceClassIndex >= registeredResourceClasses.size()) {
                sourceIdIndex++;
                if (sourceIdIndex >= sourceIds.size()) {
                    return false;
                }
                resourceClassIndex = 0;
            }

            Key sourceId = sourceIds.get(sourceIdIndex);
            Class<?> resourceClass = registeredResourceClasses.get(resourceClassIndex);
            ResourceTransformation<?> transformation = helper.getTransformation(resourceClass);
            dataCacheKey = new ResourceCacheKey(
                    helper.getArrayPool(),
                    sourceId,
                    helper.getSignature(),
                    helper.getWidth(),
                    helper.getHeight(),
                    transformation,
                    resourceClass,
                    helper.getOptions());
            cacheFile = helper.getDiskCache().get(dataCacheKey);
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                // The new file gets its own loader list, so the loader index restarts at 0.
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        // Loaders are tried in order. One that builds null LoadData, or data with no load path, is
        // skipped, and the first acceptable one starts an asynchronous fetch that reports back to
        // this object. If none starts, false is returned and the exhausted list sends the next
        // call on to the next pair.
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                    modelLoader.buildLoadData(
                            cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Copying the field to a local means a concurrent write cannot turn it null between the
        // check and the cancel call.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // sourceKey is the source id of the cache hit, while dataCacheKey identifies the cached,
        // transformed resource.
        callback.onDataReady(
                sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, dataCacheKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onLoadFailed(dataCacheKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }
}
