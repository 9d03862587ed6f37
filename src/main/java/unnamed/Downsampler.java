package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream to a bitmap no smaller than the requested size, sub-sampling by powers of two.
 * Integer.MIN_VALUE for the width or height keeps the original size.
 */
public class Downsampler {
    /**
     * The stream is marked before the bounds are read and reset after, so it must allow this much.
     */
    public static final int MARK_POSITION = 10 * 1024 * 1024;

    public final BitmapPool bitmapPool;

    public Downsampler(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    public boolean canDecode(@NonNull InputStream is) {
        return true;
    }

    public Resource<Bitmap> decode(@NonNull InputStream is, int width, int height, @NonNull Options options,
                                   @NonNull DownsampleCallback callbacks) throws IOException {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        is.mark(MARK_POSITION);
        BitmapFactory.decodeStream(is, null, decodeOptions);
        callbacks.onObtainBounds();
        is.reset();
        if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
            throw new IOException("Failed to read the image size");
        }

        int sampleSize = 1;
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width > 0 && height > 0) {
            while (decodeOptions.outWidth / (sampleSize * 2) >= width
                    && decodeOptions.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap downsampled = BitmapFactory.decodeStream(is, null, decodeOptions);
        callbacks.onDecodeComplete(bitmapPool, downsampled);
        return BitmapResizer.resize(downsampled, bitmapPool);
    }

    public interface DownsampleCallback {
        void onObtainBounds();

        void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException;
    }
}
