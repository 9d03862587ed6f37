package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Stateless, so all instances are equal, share one hash code and feed the digest the fixed
 * ID_BYTES.
 */
public class CenterInsideTransformation extends cb {
  public static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(p6.a);

  @Override
  public Bitmap a(@NonNull u8 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return wb.b(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterInsideTransformation;
  }

  @Override
  public int hashCode() {
    return -670243078;
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
