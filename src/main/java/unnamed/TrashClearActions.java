package unnamed;

import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;

/**
 * What the scan list's dialogs ask of the clean presenter: toggle an item or a whole category in
 * the selection, and show a message.
 */
public interface TrashClearActions {
    void showMessage(String message);

    void removeItem(TrashInfo info);

    void removeCategory(TrashCategory category);
}
