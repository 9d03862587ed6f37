/*
 * Gives Glide-style image loading one interface over two input kinds, a ParcelFileDescriptor and
 * an InputStream. Callers can read the image type and EXIF orientation through the header parsers,
 * decode a Bitmap with BitmapFactory, and then close. Each implementation wraps its input in a
 * rewinder, and decode rewinds before reading, so earlier header reads do not leave the decoder
 * partway into the data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.Preconditions;

/** Reads image headers and image data from a file descriptor or a stream. */
public interface ImageReader {

  @Nullable
  Bitmap decode(BitmapFactory.Options options) throws IOException;

  ImageHeaderParser.ImageType getImageType() throws IOException;

  int getOrientation() throws IOException;

  void close();

  /**
   * Reads through a ParcelFileDescriptorRewinder, so this class needs API 21 or higher. Header parsing and
   * decoding both use that reader's descriptor.
   */
  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  final class FileDescriptorImageReader implements ImageReader {
    /**
     * Buffer pool handed to ImageHeaderParserUtils for header reads; the constructor rejects null
     * here and for parsers.
     */
    public final ArrayPool bitmapPool;
    public final List<ImageHeaderParser> parsers;
    /**
     * Wraps the descriptor so its read position can be reset to the start before each use.
     */
    public final ParcelFileDescriptorRewinder parcelFileReader;

    public FileDescriptorImageReader(
        ParcelFileDescriptor parcelFileDescriptor,
        List<ImageHeaderParser> parsers,
        ArrayPool bitmapPool) {
      this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
      this.parsers = Preconditions.checkNotNull(parsers);
      parcelFileReader = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    @Nullable
    @Override
    public Bitmap decode(BitmapFactory.Options options) throws IOException {
      // rewindAndGet resets the descriptor before BitmapFactory reads it; without that a prior
      // getImageType or getOrientation call could leave the position past the header.
      return BitmapFactory.decodeFileDescriptor(
          parcelFileReader.rewindAndGet().getFileDescriptor(), null, options);
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
      return ImageHeaderParserUtils.getType(parsers, parcelFileReader, bitmapPool);
    }

    @Override
    public int getOrientation() throws IOException {
      return ImageHeaderParserUtils.getOrientation(parsers, parcelFileReader, bitmapPool);
    }

    /**
     * The descriptor is not closed here; whoever opened it keeps that duty.
     */
    @Override
    public void close() {
      // Do nothing.
    }
  }

  /**
   * Header reads and decoding all go through streamReader.rewindAndGet(). That reader wraps the
   * stream using the same ArrayPool given to the header parsers.
   */
  final class StreamImageReader implements ImageReader {
    public final ArrayPool bitmapPool;
    public final List<ImageHeaderParser> parsers;
    public final InputStreamRewinder streamReader;

    public StreamImageReader(
        InputStream is, List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
      this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
      this.parsers = Preconditions.checkNotNull(parsers);
      // The same ArrayPool backs the rewinder's buffering and the header parsers.
      streamReader = new InputStreamRewinder(is, bitmapPool);
    }

    @Nullable
    @Override
    public Bitmap decode(BitmapFactory.Options options) throws IOException {
      return BitmapFactory.decodeStream(streamReader.rewindAndGet(), null, options);
    }

    @Override
    public void close() {
      // cleanup releases what the rewinder holds; no read should follow close.
      streamReader.cleanup();
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
      // The stream is rewound before parsing, so type and orientation can be asked in either order
      // and before or after decode.
      return ImageHeaderParserUtils.getType(parsers, streamReader.rewindAndGet(), bitmapPool);
    }

    @Override
    public int getOrientation() throws IOException {
      return ImageHeaderParserUtils.getOrientation(parsers, streamReader.rewindAndGet(), bitmapPool);
    }
  }
}
