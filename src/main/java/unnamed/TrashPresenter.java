/*
 * Opens a tapped scan item's file through TrashFileOpener, titling the chooser with the item's
 * description.
 */
package unnamed;

import android.app.Activity;

import com.dratetor.cleansdk.trashclear.TrashInfo;

/**
 * Handles taps on the scan list's items: shows the item's file.
 */
public class TrashPresenter {
    public Activity activity;
    public final TrashClearActions presenter;

    public TrashPresenter(Activity activity, TrashClearActions presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void onTrashInfoClick(TrashInfo info) {
        // After release, taps do nothing; a failed open shows the item's path instead.
        if (activity != null && !new TrashFileOpener(activity).openFile(info, info.desc)) {
            presenter.showMessage(info.path);
        }
    }

    public void release() {
        activity = null;
    }
}
