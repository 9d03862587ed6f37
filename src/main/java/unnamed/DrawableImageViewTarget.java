/*
 * Glide target that puts each loaded Drawable straight into the wrapped ImageView; a null resource
 * is passed through, which clears the image the view shows.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/** Shows a {@link Drawable} in an {@link ImageView}. */
public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void setResource(@Nullable Drawable resource) {
    view.setImageDrawable(resource);
  }
};
