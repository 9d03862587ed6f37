package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads {@link InputStream}s from {@link Uri}s for http(s) URLs using a wrapped {@link
 * ModelLoader} for {@link GlideUrl}s.
 */

public class HttpUriLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Matched case-sensitively against uri.getScheme(). A Uri without a scheme is not handled.
     */
    public static final Set<String> SUPPORTED_SCHEMES;

    static {
        Set<String> schemes = new HashSet<>(Arrays.asList("http", "https"));
        SUPPORTED_SCHEMES = Collections.unmodifiableSet(schemes);
    }

    public final ModelLoader<GlideUrl, InputStream> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
                                               @NonNull Options options) {
        // The full Uri string is passed unchanged to the wrapped GlideUrl loader.
        return urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Loads {@link InputStream}s for http(s) urls from {@link Uri}s using a wrapped {@link
     * ModelLoader} for {@link GlideUrl}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            // Delegates to whatever loader the multi-factory has registered for GlideUrl to
            // InputStream.
            return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
