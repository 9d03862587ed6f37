/*
 * Lets Glide hand out a bitmap as a Resource: resize wraps a non-null bitmap together with a pool.
 * When Glide recycles the resource, the bitmap is passed to that pool's put instead of being
 * released.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

/**
 * Wraps a bitmap as a resource that goes back to the given pool when it is recycled.
 */
public final class BitmapResizer {

    @Nullable
    public static Resource<Bitmap> resize(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        // A null bitmap gives a null resource, so callers must check the result.
        return bitmap == null ? null : new PooledBitmapResource(bitmap, bitmapPool);
    }

    public static final class PooledBitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;
        public final BitmapPool bitmapPool;

        public PooledBitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
            this.bitmap = bitmap;
            this.bitmapPool = bitmapPool;
        }

        @NonNull
        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public Bitmap get() {
            return bitmap;
        }

        @Override
        public int getSize() {
            // The size is Glide's byte count for the bitmap, taken from its width, height and
            // config.
            return Util.getBitmapByteSize(bitmap);
        }

        @Override
        public void recycle() {
            bitmapPool.put(bitmap);
        }
    }
}
