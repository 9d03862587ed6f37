/*
 * Holds image task state on top of BaseAd. Loading asks ImageLoader for imageUrl when it is
 * non-empty, ignoring the path argument and passing an empty callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

public abstract class BaseImageTask extends BaseAd {

    public String imageUrl;
    public String localPath;
    public String fallbackUrl;
    public String tag;
    public String cachePath;
    public volatile boolean loaded = false;
    public volatile boolean cancelled = false;
    public Bitmap defaultBitmap;
    public Bitmap bitmap;

    public void loadImage(String localPath) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this.context.getApplicationContext(), this.imageUrl, new LoadCallback() {
            });
        }
    }

    public void reloadDefaultImage() {
        loadImage(null);
    }
}
