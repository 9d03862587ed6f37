/*
 * Writes a value to a file under given options, returning success.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface Encoder<T> {

    boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
