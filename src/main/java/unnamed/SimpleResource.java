/*
 * Wraps one non-null object as a Glide Resource with a fixed size of 1 and a recycle that does
 * nothing, so size-based accounting counts it as one unit. getResourceClass reports the value's
 * runtime class.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    public final T value;

    public SimpleResource(@NonNull T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
