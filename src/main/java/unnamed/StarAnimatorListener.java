package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shows a rating star when its fade-in starts; the stars wait hidden in the layout until then.
 */
public class StarAnimatorListener extends AnimatorListenerAdapter {
    public final View star;

    public StarAnimatorListener(Fragment fragment, View star) {
        this.star = star;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        star.setVisibility(View.VISIBLE);
    }
}
