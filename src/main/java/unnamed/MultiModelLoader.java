/*
 * buildLoadData collects a fetcher from each loader that handles the model and wraps them in a
 * MultiFetcher. The MultiFetcher loads from its current fetcher and, on null data or failure,
 * moves on to the next one, collecting the failures in a pooled list. It keeps priority, callback,
 * index and cancel flag between calls, because each inner fetcher calls back into it. cleanup
 * returns the list to the pool and cleans every inner fetcher.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several loaders for one model and data class: the first loader's key is the source key,
 * and the fetchers are tried in order until one delivers data.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    public final List<ModelLoader<Model, Data>> modelLoaders;
    public final Pools.Pool<List<Throwable>> exceptionListPool;

    public MultiModelLoader(@NonNull List<ModelLoader<Model, Data>> modelLoaders,
                            @NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
        this.modelLoaders = modelLoaders;
        this.exceptionListPool = exceptionListPool;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        Key sourceKey = null;
        // Sized for the case where every loader gives a fetcher.
        List<DataFetcher<Data>> fetchers = new ArrayList<>(modelLoaders.size());
        for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
            if (modelLoader.handles(model)) {
                LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
                if (loadData != null) {
                    // Each loader that gives load data overwrites the key. Example: if only A and
                    // C of loaders A, B and C give load data, the fetchers are A's and C's and the
                    // key is C's.
                    sourceKey = loadData.sourceKey;
                    fetchers.add(loadData.fetcher);
                }
            }
        }
        // Null when no loader gave load data.
        return !fetchers.isEmpty() && sourceKey != null
                ? new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, exceptionListPool)) : null;
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // True as soon as one loader handles the model; buildLoadData can still return null if
        // none of those loaders gives load data.
        for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
            if (modelLoader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
        public final List<DataFetcher<Data>> fetchers;
        public final Pools.Pool<List<Throwable>> throwableListPool;
        public int currentIndex;
        public Priority priority;
        public DataCallback<? super Data> callback;
        @Nullable public List<Throwable> exceptions;
        public boolean isCancelled;

        public MultiFetcher(@NonNull List<DataFetcher<Data>> fetchers,
                            @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            this.fetchers = fetchers;
            this.throwableListPool = throwableListPool;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            this.priority = priority;
            this.callback = callback;
            // The failure list is taken from the pool when one is free, else made new. It gathers
            // the exceptions of each fetcher tried and goes back to the pool in cleanup.
            exceptions = throwableListPool.acquire();
            if (exceptions == null) {
                exceptions = new ArrayList<>();
            }
            // The inner fetcher reports to this object, so its result passes through onDataReady
            // or onLoadFailed before it reaches the caller's callback.
            fetchers.get(currentIndex).loadData(priority, this);
            if (isCancelled) {
                cancel();
            }
        }

        @Override
        public void cleanup() {
            // exceptions is null before loadData or after an earlier cleanup. The list is cleared
            // before release so that its next user starts empty.
            if (exceptions != null) {
                exceptions.clear();
                throwableListPool.release(exceptions);
            }
            exceptions = null;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void cancel() {
            isCancelled = true;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cancel();
            }
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            // The data class and data source are taken from the first fetcher alone.
            return fetchers.get(0).getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return fetchers.get(0).getDataSource();
        }

        @Override
        public void onDataReady(@Nullable Data data) {
            // Null data counts as a miss, not an error: the next fetcher is tried and no exception
            // is recorded.
            if (data != null) {
                callback.onDataReady(data);
            } else {
                startNextOrFail();
            }
        }

        @Override
        public void onLoadFailed(@NonNull Exception e) {
            // checkNotNull throws if a failure arrives while no list is held, that is, before
            // loadData or after cleanup.
            Preconditions.checkNotNull(exceptions).add(e);
            startNextOrFail();
        }

        public void startNextOrFail() {
            // After cancel, no further fetcher starts and the caller gets no callback from here.
            if (isCancelled) {
                return;
            }
            // Example: with three fetchers, failures at index 0 and 1 start fetchers 1 and 2. A
            // failure at index 2 reports one GlideException carrying all recorded exceptions.
            if (currentIndex < fetchers.size() - 1) {
                currentIndex++;
                fetchers.get(currentIndex).loadData(priority, this);
            } else {
                // The exceptions are copied because the pooled list is cleared and reused after
                // cleanup.
                callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(Preconditions.checkNotNull(exceptions))));
            }
        }
    }
}
