/*
 * Decodes a drawable from an android.resource Uri by handing it to Glide's decoder of the same
 * name, built once from the given context, so callers can keep using this package's Options type.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Loads the drawable that an android.resource Uri names, through Glide's decoder of the same name.
 */
public class ResourceDrawableDecoder {
    public final com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder decoder;

    public ResourceDrawableDecoder(Context context) {
        decoder = new com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder(context);
    }

    @Nullable
    public Resource<Drawable> decode(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        return decoder.decode(uri, width, height, new com.bumptech.glide.load.Options());
    }
}
