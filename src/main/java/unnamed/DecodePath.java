/*
 * Turns fetched data into the transcoded resource in three steps. decodeResource tries the
 * decoders in list order and keeps the first non-null result, decode passes that result to the
 * DecodeCallback to be transformed, and the transcoder converts what the callback returns.
 * Failures of single decoders are gathered in a pooled list and reported together in one
 * GlideException when no decoder succeeds.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes data with the first decoder that handles it, lets the callback transform the result,
 * and transcodes it.
 */
public class DecodePath<DataType, ResourceType, Transcode> {
    public final Class<DataType> dataClass;
    public final List<? extends ResourceDecoder<DataType, ResourceType>> decoders;
    public final ResourceTranscoder<ResourceType, Transcode> transcoder;
    /**
     * Supplies the scratch list for decoder failures; each decodeResource call borrows one and
     * gives it back cleared.
     */
    public final Pools.Pool<List<Throwable>> listPool;
    public final String failureMessage;

    public DecodePath(Class<DataType> dataClass, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                      List<? extends ResourceDecoder<DataType, ResourceType>> decoders,
                      ResourceTranscoder<ResourceType, Transcode> transcoder, Pools.Pool<List<Throwable>> listPool) {
        this.dataClass = dataClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
        // Built once here so that every failure reuses it, in the form "Failed
        // DecodePath{InputStream->Bitmap->Drawable}".
        failureMessage = "Failed DecodePath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName()
                + "->" + transcodeClass.getSimpleName() + "}";
    }

    public Resource<Transcode> decode(DataRewinder<DataType> rewinder, int width, int height, @NonNull Options options,
                                      DecodeCallback<ResourceType> callback) throws GlideException {
        Resource<ResourceType> decoded = decodeResource(rewinder, width, height, options);
        // The callback may return a different resource than the decoded one; only its return value
        // is transcoded.
        Resource<ResourceType> transformed = callback.onResourceDecoded(decoded);
        return transcoder.transcode(transformed, options);
    }

    @NonNull
    public Resource<ResourceType> decodeResource(DataRewinder<DataType> rewinder, int width, int height,
                                                 @NonNull Options options) throws GlideException {
        // checkNotNull throws if the pool's acquire gives null.
        List<Throwable> exceptions = Preconditions.checkNotNull(listPool.acquire());
        try {
            Resource<ResourceType> result = null;
            for (ResourceDecoder<DataType, ResourceType> decoder : decoders) {
                try {
                    // Rewinding both before handles and again before decode gives each check and
                    // each decoder the data from its start, since handles may read from it.
                    DataType data = rewinder.rewindAndGet();
                    if (decoder.handles(data, options)) {
                        data = rewinder.rewindAndGet();
                        result = decoder.decode(data, width, height, options);
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    if (Log.isLoggable("DecodePath", Log.VERBOSE)) {
                        Log.v("DecodePath", "Failed to decode data for " + decoder, e);
                    }
                    exceptions.add(e);
                }
                // A decoder that handles the data but returns null counts as no result, so the
                // loop goes on.
                if (result != null) {
                    return result;
                }
            }
            // The exceptions are copied because the finally block clears the pooled list and
            // returns it to the pool.
            throw new GlideException(failureMessage, new ArrayList<>(exceptions));
        } finally {
            // Runs on success and on failure, so the borrowed list always goes back to the pool
            // empty.
            exceptions.clear();
            listPool.release(exceptions);
        }
    }

    @Override
    public String toString() {
        return "DecodePath{dataClass=" + dataClass + ", decoders=" + decoders + ", transcoder=" + transcoder + '}';
    }

    public interface DecodeCallback<ResourceType> {
        @NonNull
        Resource<ResourceType> onResourceDecoded(@NonNull Resource<ResourceType> resource);
    }
}
