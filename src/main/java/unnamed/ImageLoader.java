package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader {

    public static void loadImage(Context context, String url, final LoadCallback callback) {
        x5 manager = q5.d(context);
        loadImageWith(manager, url, callback);
    }

    /**
     * Requests the url as a bitmap and passes an anonymous target to into().
     */
    public static void loadImageWith(x5 manager, String url, final LoadCallback callback) {
        manager.load(url)
                .asBitmap()
                .into(new pe<Bitmap>() {
                });
    }

}
