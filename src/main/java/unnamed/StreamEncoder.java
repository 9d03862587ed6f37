/*
 * Copies an InputStream into a file through a 64 KiB buffer borrowed from Glide's ArrayPool. It
 * returns true only when the whole copy and the close finished.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamEncoder implements Encoder<InputStream> {
  public final ArrayPool byteArrayPool;

  public StreamEncoder(ArrayPool byteArrayPool) {
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
    FileOutputStream fos = null;
    boolean success = false;
    byte[] buffer = this.byteArrayPool.get(65536, byte[].class);
    try {
      fos = new FileOutputStream(file);
      while (true) {
        int read = data.read(buffer);
        // read returns -1 at end of stream; each chunk writes only the bytes actually read.
        if (read == -1) {
          break;
        }
        fos.write(buffer, 0, read);
      }
      fos.close();
      success = true;
    } catch (IOException e) {
      if (Log.isLoggable("StreamEncoder", 3)) {
        Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
      }
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
        }
      }
      // The buffer goes back to the pool whether or not the copy succeeded; the input stream is
      // not closed here.
      this.byteArrayPool.put(buffer);
    }
    return success;
  }
}
