/*
 * Lets Glide load a media-store content Uri as a local File by looking up its file path. The
 * Factory builds the loader, handles accepts only media-store Uris, and buildLoadData pairs a Uri
 * cache key with a fetcher that queries the content resolver for the DATA column on the first row.
 * A missing row or empty path is reported as FileNotFoundException through the callback; otherwise
 * a File for the path is delivered.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.signature.ObjectKey;

public final class MediaStoreFileLoader implements ModelLoader<Uri, File> {
    public final Context context;

    public MediaStoreFileLoader(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public LoadData<File> buildLoadData(@NonNull Uri uri, int width, int height,
                                                          @NonNull Options options) {
        // The Uri itself is the cache key; width, height and options do not affect the key or the
        // lookup.
        return new LoadData<>(new ObjectKey(uri), new FilePathFetcher(context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    /**
     * Factory for loading {@link File}s from media store {@link Uri}s.
     */
    public static final class Factory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, File> build(@NonNull ModelLoaderRegistry multiFactory) {
            return new MediaStoreFileLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class FilePathFetcher implements DataFetcher<File> {
        /**
         * Only the file-path column is requested, so the query returns one column per row.
         */
        public static final String[] PROJECTION = { MediaStore.MediaColumns.DATA };

        public final Context context;
        public final Uri uri;

        public FilePathFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File>
                callback) {
            // The query runs directly on the calling thread; a null cursor leaves filePath null
            // and leads to the failure path below.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null /*selection*/,
                    null /*selectionArgs*/, null /*sortOrder*/);

            String filePath = null;
            if (cursor != null) {
                try {
                    // Only the first row is read; an empty result leaves filePath null.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Closed in finally, so a missing column that makes getColumnIndexOrThrow
                    // throw still releases the cursor.
                    cursor.close();
                }
            }

            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }

            // The File is built from the path string only; whether the file exists on disk is not
            // checked here.
            callback.onDataReady(new File(filePath));
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        /**
         * The query cannot be interrupted, so a started load always runs to completion.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
