package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A target whose width and height are given in the constructor.
 */
@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
  public final int width;
  public final int height;

  /**
   * Constructor for a target with a given width and height in pixels.
   *
   * @param width the width of the resource this target is loading for in pixels
   * @param height the height of the resource this target is loading for in pixels
   */
  public SizedTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Constructor for a target whose width and height are both {@link Integer#MIN_VALUE}.
   */
  public SizedTarget() {
    // Both dimensions are Integer.MIN_VALUE. getSize passes them on only if
    // Util.isValidDimensions accepts them.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Immediately calls the given {@link SizeReadyCallback} with the given width and height.
   *
   * @throws java.lang.IllegalArgumentException if {@link #width} and {@link #height} are not a
   *     valid size
   */
  @Override
  public final void getSize(@NonNull SizeReadyCallback cb) {
    // Checked on every call, not in the constructor. An invalid size therefore fails only when a
    // size is requested.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height
              + ", either provide dimensions"
              + " in the constructor or call override()");
    }
    // The callback runs synchronously, on the caller's thread, before getSize returns.
    cb.onSizeReady(width, height);
  }

  /** Does nothing. */
  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing.
  }
}
