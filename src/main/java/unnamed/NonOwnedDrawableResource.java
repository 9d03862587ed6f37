package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * A drawable that belongs to someone else: recycling it does nothing.
 */
public final class NonOwnedDrawableResource extends DrawableResource<Drawable> {

    @Nullable
    public static Resource<Drawable> newInstance(@Nullable Drawable drawable) {
        return drawable != null ? new NonOwnedDrawableResource(drawable) : null;
    }

    public NonOwnedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Four bytes a pixel, at least 1 for drawables without an intrinsic size.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // The owner frees the drawable.
    }
}
