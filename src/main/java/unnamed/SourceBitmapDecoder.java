/*
 * Decoding happens in two steps: ImageDecoder reads the header and calls the listener, which may
 * set a smaller target size before any pixels are decoded. The decoded bitmap is then wrapped as a
 * Glide resource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes an ImageDecoder source, shrunk to fit inside the requested size when it is larger.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class SourceBitmapDecoder {

    public Resource<Bitmap> decode(@NonNull ImageDecoder.Source source, final int width, final int height,
                                   @NonNull Options options) throws IOException {
        Bitmap result = ImageDecoder.decodeBitmap(source, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(@NonNull ImageDecoder decoder, @NonNull ImageDecoder.ImageInfo info,
                                        @NonNull ImageDecoder.Source source) {
                Size size = info.getSize();
                // If either requested side is Integer.MIN_VALUE, or the header reports no positive
                // size, the image decodes at its own size.
                if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                        || size.getWidth() <= 0 || size.getHeight() <= 0) {
                    return;
                }
                // The smaller of the two ratios keeps the aspect ratio and makes both sides fit;
                // for example, a 4000x3000 image asked into 1000x1000 gives min(0.25, 0.333) =
                // 0.25, so 1000x750.
                float scale = Math.min(width / (float) size.getWidth(), height / (float) size.getHeight());
                // A scale of 1 or more leaves the size alone, so smaller images are never
                // enlarged.
                if (scale < 1f) {
                    // Math.max keeps each side at 1 pixel or more when rounding would give 0.
                    decoder.setTargetSize(Math.max(1, Math.round(size.getWidth() * scale)),
                            Math.max(1, Math.round(size.getHeight() * scale)));
                }
            }
        });
        return new BitmapTransformer.BitmapResource(result);
    }
}
