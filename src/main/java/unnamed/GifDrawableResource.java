package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Glide GifDrawable wrapped as a resource. Size and recycling are delegated to the drawable.
 */
public class GifDrawableResource extends BaseDrawableResource<GifDrawable> implements Initializer {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.k();
    }

    @Override
    public int getSize() {
        return drawable.i();
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        // Called ahead of the first draw.
        drawable.e().prepareToDraw();
    }
}
