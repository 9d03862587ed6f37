package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableDecoder implements t6<Drawable, Drawable> {

    @Override
    @Nullable
    public l8<Drawable> a(@NonNull Drawable source, int width, int height,
                          @NonNull r6 options) {
        // Width, height and options are not used.
        return ec.a(source);
    }

    @Override
    public boolean a(@NonNull Drawable source, @NonNull r6 options) {
        return true;
    }
}
