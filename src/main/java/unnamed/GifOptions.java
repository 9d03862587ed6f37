package unnamed;

import com.bumptech.glide.load.Option;

/**
 * Options applied when decoding GIFs.
 */
public final class GifOptions {

  /**
   * The strategy to use to decode frames.
   */
  public static final Option<DecodeFormat> DECODE_FORMAT =
      Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
          DecodeFormat.DEFAULT);

  /**
   * Whether GIF animation is disabled.
   */
  public static final Option<Boolean> DISABLE_ANIMATION =
      Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
