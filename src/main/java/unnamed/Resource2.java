package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Shows a newly loaded resource in a request's view, for example by fading it in; returns false
 * when it leaves the showing to the caller.
 */
public interface Resource2<R> {
    boolean transition(R current, ResourceRequest request);

    interface ResourceRequest {
        @Nullable
        Drawable getPlaceholder();

        void setDrawable(Drawable drawable);
    }
}
