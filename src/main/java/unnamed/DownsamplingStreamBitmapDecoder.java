/*
 * Feeds an InputStream to Downsampler to produce a Bitmap, wrapped so that read errors can be
 * checked after decoding. decode buffers the source in a RecyclableBufferedInputStream unless it
 * already is one. It then layers an ExceptionCatchingInputStream and a MarkEnforcingInputStream on
 * top. It passes UntrustedCallbacks, which let Downsampler fix the mark limit after reading bounds
 * and surface stored read errors once decoding completes.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

public class DownsamplingStreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final Downsampler downsampler;
    public final ArrayPool byteArrayPool;

    public DownsamplingStreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return downsampler.canDecode(source);
    }



    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
            @NonNull Options options) throws IOException {
        final RecyclableBufferedInputStream bufferedStream;
        // Only a buffer created here is released here. A stream that already arrived buffered
        // stays the caller's to release.
        final boolean ownsBufferedStream;
        if (source instanceof RecyclableBufferedInputStream) {
            bufferedStream = (RecyclableBufferedInputStream) source;
            ownsBufferedStream = false;
        } else {
            bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
            ownsBufferedStream = true;
        }

        // Use to retrieve exceptions thrown while reading.
        final ExceptionCatchingInputStream exceptionStream =
                ExceptionCatchingInputStream.obtain(bufferedStream);
        // Use to read data.
        final MarkEnforcingInputStream invalidatingStream =
                new MarkEnforcingInputStream(exceptionStream);

        final UntrustedCallbacks callbacks = new UntrustedCallbacks(bufferedStream, exceptionStream);
        try {
            return downsampler.decode(invalidatingStream, width, height, options, callbacks);
        } finally {
            exceptionStream.release();
            if (ownsBufferedStream) {
                bufferedStream.release();
            }
        }
    }

    /**
     * Downsampler sees only the outer stream; these hooks let it act on the buffered and
     * exception-catching layers.
     */
    public static class UntrustedCallbacks implements Downsampler.DownsampleCallback {
        public final RecyclableBufferedInputStream bufferedStream;
        public final ExceptionCatchingInputStream exceptionStream;

        public UntrustedCallbacks(RecyclableBufferedInputStream bufferedStream,
                ExceptionCatchingInputStream exceptionStream) {
            this.bufferedStream = bufferedStream;
            this.exceptionStream = exceptionStream;
        }

        @Override
        public void onObtainBounds() {
            // After the image bounds are read, this caps the mark limit at the current buffer
            // size, so the stream can still be reset for the full decode.
            bufferedStream.fixMarkLimit();
        }
        //如果解码失败了，那么会将未使用的bitmap放入缓存
        @Override
        public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
            IOException e = exceptionStream.getException();
            if (e != null) {
                if (downsampled != null) {
                    bitmapPool.put(downsampled);
                }
                throw e;
            }
        }
    }
}
