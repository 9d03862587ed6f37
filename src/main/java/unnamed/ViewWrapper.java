/*
 * Exposes a wrapped View as a ViewProvider through BaseViewWrapper, adding nothing itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("ViewConstructor")
public class ViewWrapper extends BaseViewWrapper implements ViewProvider {
    public ViewWrapper(View wrapped) {
        super(wrapped);
    }
}
