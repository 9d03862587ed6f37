/*
 * Renders a drawable into a pooled ARGB_8888 bitmap and passes it through BitmapResizer. The
 * bitmap has the requested size, or the drawable's intrinsic size for any side given as
 * Integer.MIN_VALUE.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Draws a drawable into a bitmap taken from the pool, at the requested size or, for
 * Integer.MIN_VALUE, at the drawable's own size.
 */
public final class DrawableToBitmapConverter {

    @Nullable
    public static Resource<Bitmap> convert(@NonNull BitmapPool bitmapPool, @NonNull Drawable drawable,
                                           int width, int height) {
        int targetWidth = width == Integer.MIN_VALUE ? drawable.getIntrinsicWidth() : width;
        int targetHeight = height == Integer.MIN_VALUE ? drawable.getIntrinsicHeight() : height;
        // Drawable.getIntrinsicWidth and getIntrinsicHeight return -1 when there is no intrinsic
        // size. For example, a colour drawable asked for at MIN_VALUE gets a target of -1, so null
        // is returned and the pool is never asked for it.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        Bitmap bitmap = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, targetWidth, targetHeight);
        drawable.draw(canvas);
        // Detaches the bitmap from the canvas before it is handed on.
        canvas.setBitmap(null);
        return BitmapResizer.resize(bitmap, bitmapPool);
    }
}
