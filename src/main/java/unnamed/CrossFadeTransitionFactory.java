/*
 * Builds a two-layer TransitionDrawable that fades from the request's placeholder to the newly
 * loaded drawable over the configured duration, and hands it to the request for display.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross-fades from the current placeholder (or a transparent drawable) to the new drawable.
 */
public class CrossFadeTransitionFactory implements Resource2<Drawable> {
    public final int duration;
    public final boolean crossFade;

    public CrossFadeTransitionFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable currentResource, ResourceRequest request) {
        Drawable previous = request.getPlaceholder();
        if (previous == null) {
            // Without a placeholder, a ColorDrawable of color 0 (fully transparent) becomes the
            // first layer, so the new image still fades in from nothing.
            previous = new ColorDrawable(0);
        }

        TransitionDrawable result =
                new TransitionDrawable(new Drawable[] { previous, currentResource });
        // With cross-fade off, TransitionDrawable draws the new layer over the old one instead of
        // also fading the old one out.
        result.setCrossFadeEnabled(crossFade);
        result.startTransition(duration);
        request.setDrawable(result);
        // The result is true on every path, because the request has always been given the
        // transition drawable by this point.
        return true;
    }
}
