/*
 * Frame holding one full-size ImageView for a video thumbnail. The setters forward the drawable,
 * click listener and scale mode to that image.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Video thumbnail of a list row.
 */
public class CommonVideoView extends FrameLayout {
    public ImageView imageView;

    public CommonVideoView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER matches setTrimed(false), so an untouched view fits thumbnails whole.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setVideoIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setVideoViewOnclickListener(OnClickListener listener) {
        // The listener goes on the image, which fills the frame, not on the frame itself.
        imageView.setOnClickListener(listener);
    }

    /**
     * Trimmed thumbnails are cropped to fill the view; untrimmed ones are fitted whole.
     */
    public void setTrimed(boolean trimmed) {
        imageView.setScaleType(trimmed ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }
}
