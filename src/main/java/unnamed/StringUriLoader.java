/*
 * Lets a Uri-based model loader accept string models by converting each string to a Uri and
 * delegating the load. handles accepts every string, but buildLoadData returns null when the
 * string yields no Uri or the delegate rejects it. The three factories each wrap a delegate built
 * from the registry for InputStream, ParcelFileDescriptor or AssetFileDescriptor data, and none
 * holds state to tear down.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    public final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                                @NonNull Options options) {
        Uri uri = parseUri(model);
        // Null tells the caller that this loader cannot load the model.
        return uri == null || !uriLoader.handles(uri)
                ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull String model) {
        return true;
    }

    @Nullable
    public static Uri parseUri(String model) {
        // Null or empty strings give no Uri.
        if (TextUtils.isEmpty(model)) {
            return null;
        }

        // Absolute paths are treated as files directly
        if (model.charAt(0) == '/') {
            return toFileUri(model);
        }

        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return toFileUri(model);
        }
        return uri;
    }

    public static Uri toFileUri(String path) {
        // Shared by the absolute-path case and the scheme-less case.
        return Uri.fromFile(new File(path));
    }

    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {

        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull ModelLoaderRegistry multiFactory) {
            // The delegate comes from the registry, so the Uri loaders registered there decide the
            // actual load.
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(
                @NonNull ModelLoaderRegistry multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
