package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * How a bitmap pool files bitmaps and finds one that fits a request.
 */
public interface PoolStrategy {
    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();

    String keyStringOf(int width, int height, Bitmap.Config config);

    String keyOf(Bitmap bitmap);

    int sizeOf(Bitmap bitmap);
}
