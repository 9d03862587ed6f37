package unnamed;

import androidx.annotation.NonNull;

/**
 * Builds a ModelLoader, asking the registry for any loaders it wraps.
 */
public interface ModelLoaderFactory<T, Y> {

    @NonNull
    ModelLoader<T, Y> build(@NonNull ModelLoaderRegistry registry);

    void teardown();
}
