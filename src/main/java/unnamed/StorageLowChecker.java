package unnamed;

import android.content.Context;

import com.dravotor.MainApplication;

/**
 * Decides whether to show a low-storage reminder, using a saved timestamp, a settings switch,
 * available space and the daily skip rule.
 */
public class StorageLowChecker implements ReminderCondition {
    public Context context;

    public StorageLowChecker() {
        this.context = MainApplication.getAppContext();
    }

    @Override
    public boolean shouldRemind() {
        long last = PrefUtils.getLong(context, "storage_less_remind_time", 0L);
        long now = System.currentTimeMillis();
        // Five days is 432,000,000 ms, which fits in int arithmetic. abs also suppresses the
        // reminder when the saved time lies in the future.
        if (Math.abs(last - now) < 5 * 24 * 60 * 60 * 1000) {
            return false;
        }
        if (false == PrefUtils.getBoolean(context, "space_lack_check_switcher", true)) {
            return false;
        }
        if (StorageUtils.getAvailableSpaceGb(context) > 20) {
            return false;
        }
        if (ScreenUnlockReminder.shouldSkipToday()) {
            return false;
        }
        PrefUtils.putLong(context, "storage_less_remind_time", System.currentTimeMillis());
        return true;
    }
}
