/*
 * Checkable with a listener that receives the view and its new checked state.
 */
package unnamed;

import android.view.View;
import android.widget.Checkable;

public interface CheckableView extends Checkable {

    void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener);

    public interface OnCheckedChangedListener{
        void onCheckedChanged(View view, boolean checked);
    }
}
