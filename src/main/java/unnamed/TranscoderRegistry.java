/*
 * Keeps resource transcoders in registration order and answers lookups by scanning them in that
 * order. When the resource class is already assignable from the data class, lookups skip the list:
 * getTranscoder returns the unit transcoder and getTranscodeClasses returns just the resource
 * class. Every method synchronizes on the registry, so registration and lookup can run on
 * different threads.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry for classes that can transcode one type of resource to another.
 */
public class TranscoderRegistry {
    public final List<Entry<?, ?>> transcoders =
            new ArrayList<Entry<?, ?>>();

    public synchronized <Z, R> void register(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new Entry<Z, R>(dataClass, resourceClass, transcoder));
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        // The list can contain resourceClass several times, once per matching entry. For example,
        // two matching entries give it twice, and no matches give an empty list.
        List<Class<R>> transcodeClasses = new ArrayList<Class<R>>();
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                transcodeClasses.add(resourceClass);
            }
        }

        return transcodeClasses;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        if (resourceClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        // The earliest registered matching entry wins. When nothing matches,
        // IllegalArgumentException is thrown.
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to "
                + resourceClass);
    }

    public static final class Entry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass,
              @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the registered source type is a supertype of the requested data class and
         * the registered target type is a subtype of the requested class. For example, an entry
         * registered for Bitmap to BitmapDrawable matches a request for Bitmap to Drawable.
         */
        public boolean matches(@NonNull Class<?> fromClass, @NonNull Class<?> toClass) {
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }
}
