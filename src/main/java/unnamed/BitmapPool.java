/*
 * Declares how bitmaps are fetched by size and config, handed back with put, and memory cleared
 * whole or trimmed by level.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    void clearMemory();

    void trimMemory(int level);

    void put(Bitmap bitmap);

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config format);
}
