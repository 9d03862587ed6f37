/*
 * Wraps a GifDrawable as a Glide resource whose size comes from the drawable; initialize readies
 * the first frame's bitmap for drawing, and recycle halts the animation before releasing the
 * drawable.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializer {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        // Stop comes before recycle so the animation is halted before its frames are released.
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }
}
