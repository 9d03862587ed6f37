/*
 * Tries to serve a load from the disk cache of source data. isRunning walks the helper's cache
 * keys in order and looks each one up in the disk cache under a CacheKey built from the key and
 * the signature. For the first hit it tries that file's model loaders until one gives a fetcher
 * with a usable load path, then starts that fetch with this object as the callback. Results and
 * failures go to cb, tagged DATA_DISK_CACHE, with the key that found the file.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    private final List<Key> keys;
    private final DecodeHelper<?> helper;
    private final DataFetcherGenerator.DataFetcherCallback cb;
    /**
     * Starts at -1 so that the first increment selects key 0.
     */
    private int sourceIdx = -1;
    private int loaderIdx;
    private List<ModelLoader<File, ?>> modelLoaders;
    /**
     * Volatile so that cancel sees the latest fetcher assigned by isRunning.
     */
    private volatile ModelLoader.LoadData<?> loadData;
    private File cacheFile;
    private Key currentKey;

    public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.DataFetcherCallback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    public DataCacheGenerator(List<Key> keys, DecodeHelper<?> helper, DataFetcherGenerator.DataFetcherCallback cb) {
        this.keys = keys;
        this.helper = helper;
        this.cb = cb;
    }

    @Override
    public boolean isRunning() {
        while (true) {
            // Moves to the next key when no loaders are active or the current file's loaders are
            // used up. A cache miss leaves modelLoaders as it was, already used up or null, so the
            // loop moves on again.
            if (modelLoaders == null || !hasNextLoader()) {
                sourceIdx++;
                if (sourceIdx >= keys.size()) {
                    return false;
                }
                Key sourceId = keys.get(sourceIdx);
                CacheKey originalKey = new CacheKey(sourceId, helper.getSignature());
                cacheFile = helper.getDiskCache().get(originalKey);
                if (cacheFile != null) {
                    currentKey = sourceId;
                    modelLoaders = helper.getModelLoaders(cacheFile);
                    loaderIdx = 0;
                }
            } else {
                loadData = null;
                boolean started = false;
                // If no loader here gives a usable fetcher, the call returns false without trying
                // further keys; the next call resumes at the next key.
                while (!started && hasNextLoader()) {
                    ModelLoader<File, ?> modelLoader = modelLoaders.get(loaderIdx++);
                    loadData = modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
                    // Loaders that return null load data, or whose data class has no decode path,
                    // are skipped.
                    if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                        started = true;
                        loadData.fetcher.loadData(helper.getPriority(), this);
                    }
                }
                return started;
            }
        }
    }

    private boolean hasNextLoader() {
        return loaderIdx < modelLoaders.size();
    }

    @Override
    public void cancel() {
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // currentKey is passed both as the source key and as the attempted key.
        cb.onDataReady(currentKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        cb.onLoadFailed(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
