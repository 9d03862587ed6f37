/*
 * Provides a bitmap pool that reuses nothing. put recycles the bitmap at once, so callers must not
 * touch it afterwards, and get and getDirty always allocate a new Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class SimpleBitmapPool implements BitmapPool{

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @NonNull
    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @NonNull
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory() { }

    @Override
    public void trimMemory(int level) { }
}
