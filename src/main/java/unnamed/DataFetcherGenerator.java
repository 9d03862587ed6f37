/*
 * Contract for a source of data in a load. Implementations report each fetch through
 * DataFetcherCallback, and callers can ask whether one is running and cancel it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public interface DataFetcherGenerator {

    /**
     * Receives one outcome per fetch: failure with its cause, data ready, or cancellation.
     */
    public interface DataFetcherCallback {

        public void onLoadFailed(Key key, Exception exception, DataFetcher<?> dataFetcher, DataSource dataSource);

        /**
         * The data is nullable, so a receiver must handle a ready call that carries no data.
         */
        public void onDataReady(Key sourceKey, @Nullable Object data, DataFetcher<?> fetcher, DataSource dataSource,
                                Key attemptedKey);

        public void onCancelled();
    }

    boolean isRunning();

    void cancel();

}
