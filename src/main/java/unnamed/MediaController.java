package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import free.clean.phone.turbo.cleaner.R;

/**
 * Loading dialog shown while the WhatsApp media folders are measured.
 */
public class MediaController extends ProgressDialog {

    public MediaController(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading_text));
    }
}
