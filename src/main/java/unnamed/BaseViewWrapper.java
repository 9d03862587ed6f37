package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that holds the wrapped view as its only child, filling the frame.
 */
@SuppressLint("ViewConstructor")
public class BaseViewWrapper extends FrameLayout {
    public final View wrapped;

    public BaseViewWrapper(View wrapped) {
        super(wrapped.getContext());
        this.wrapped = wrapped;
        addView(wrapped, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
