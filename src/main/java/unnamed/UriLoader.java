/*
 * A Glide model loader for local Uris with the file, android.resource and content schemes. It
 * holds one DataFetcherFactory and, for each Uri, returns LoadData keyed by that Uri with a
 * fetcher from the factory; width, height and options do not affect the result. Each of the three
 * nested factories plays both roles: as a ModelLoaderFactory it builds a UriLoader around itself,
 * and as a DataFetcherFactory it builds the matching Glide local-Uri fetcher from a
 * ContentResolver. They yield an AssetFileDescriptor, a ParcelFileDescriptor or an InputStream.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.signature.ObjectKey;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Matching is exact and case-sensitive; a Uri without a scheme gives null, which is not in the
     * set, so handles returns false.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("file", ContentResolver.SCHEME_ANDROID_RESOURCE,
                            ContentResolver.SCHEME_CONTENT)));

    public final DataFetcherFactory<Data> streamOpener;

    public UriLoader(DataFetcherFactory<Data> streamOpener) {
        this.streamOpener = streamOpener;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri resourceUri, int width, int height,
                                 @NonNull Options options) {
        // The key depends only on the Uri, so requests for the same Uri at different sizes or
        // options get the same key.
        return new LoadData<>(new ObjectKey(resourceUri), streamOpener.build(resourceUri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Lets the one UriLoader class produce different data types, since the factory decides what
     * kind of fetcher, and so what data, comes back.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> build(Uri uri);
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            // Passing this as the opener makes the loader produce AssetFileDescriptor fetchers
            // from this resolver; the registry argument is not used.
            return new UriLoader<>(/* opener= */ this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> build(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        /**
         * Only a resolver reference is held, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ParcelFileDescriptorFactory
            implements DataFetcherFactory<ParcelFileDescriptor>,
            ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> build(Uri uri) {
            // The file-descriptor variant uses the same resolver and Uri with a different fetcher
            // class.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(
                ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(/* opener= */ this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class InputStreamFactory implements
            DataFetcherFactory<InputStream>, ModelLoaderFactory<Uri, InputStream> {
        public final ContentResolver contentResolver;

        public InputStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> build(Uri uri) {
            // The stream variant, whose fetcher yields an InputStream for the Uri.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
