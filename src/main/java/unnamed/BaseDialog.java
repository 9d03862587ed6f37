package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, built with a given dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
