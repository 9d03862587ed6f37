/*
 * Loads an image URL as a Bitmap with Glide. loadImage gets a RequestManager from the Context and
 * passes it to loadImageWith, which starts the load into an anonymous CustomTarget whose ready and
 * cleared hooks have empty bodies.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    public static void loadImage(Context context, String url, final LoadCallback callback) {
        // Glide.with ties the request to the lifecycle of the given Context.
        RequestManager manager = Glide.with(context);
        loadImageWith(manager, url, callback);
    }

    public static void loadImageWith(RequestManager manager, String url, final LoadCallback callback) {
        manager.asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

}
