package unnamed;

import com.dravotor.activity.WhatsAppDetailActivity;
import com.dravotor.dialog.AppDeleteDlg;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * Deletes the files chosen on the WhatsApp grid once the delete dialog is confirmed, and drops them
 * from the grid. A file that can't be deleted stays listed and selected.
 */
public class DeleteConfirmListener implements AppDeleteDlg.DeleteConfirmListener {
    public WhatsAppDetailActivity activity;

    public DeleteConfirmListener(WhatsAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ArrayList<MediaItem> items = WhatsAppDetailActivity.getItems(activity);
        for (MediaItem item : new ArrayList<>(WhatsAppDetailActivity.getSelectedItems(activity))) {
            File file = new File(item.getArtist());
            if (FileUtils.deleteQuietly(file) || !file.exists()) {
                items.remove(item);
            }
        }
        WhatsAppDetailActivity.getAdapter(activity).notifyDataSetChanged();
        // Rebuilds the selection from what is left, which also resets the delete button.
        activity.oncheckboxlistener(null, items);
    }
}
