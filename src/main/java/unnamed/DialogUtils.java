/*
 * Guards dialog calls against a null dialog, a finishing activity, and dismissing a dialog that is
 * not showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows a dialog only while its activity is not finishing; dismisses only a showing one.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !isFinishing(dialog.getContext())) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isFinishing(Context context) {
        // Unwraps context wrappers until it reaches an Activity or a plain context. A dialog whose
        // context leads to no Activity is always shown.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
