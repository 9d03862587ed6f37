/*
 * Wraps an already decoded Bitmap as a Glide Resource without changing it. handles accepts every
 * bitmap, and decode returns a BitmapResource around the input, ignoring the requested width,
 * height and options. The resource reports its size through Glide's Util.getBitmapByteSize.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public final class BitmapTransformer implements ResourceDecoder<Bitmap, Bitmap> {
    @Override
    public boolean handles(@NonNull Bitmap bitmap, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull Bitmap bitmap, int outWidth, int outHeight,
                                        @NonNull Options options) {
        return new BitmapResource(bitmap);
    }

    public static final class BitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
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
            return Util.getBitmapByteSize(bitmap);
        }

        /**
         * Leaves the bitmap untouched, so releasing this resource neither recycles nor pools it
         * and the caller's Bitmap stays usable.
         */
        @Override
        public void recycle() {
            // do nothing.
        }
    }
}
