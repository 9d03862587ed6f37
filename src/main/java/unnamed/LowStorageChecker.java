/*
 * Decides whether to show a low-storage reminder through a fixed chain of checks. Each of these
 * returns false: a reminder less than five days ago, the switch turned off, free space above 20,
 * restricted storage, or a skip for today. Only when every check passes is the reminder time
 * stored and true returned.
 */
package unnamed;

import android.content.Context;

import com.dravotor.MainApplication;

public class LowStorageChecker implements ReminderCondition {

    public Context context;

    public LowStorageChecker() {
        context = MainApplication.getAppContext();
    }

    @Override
    public boolean shouldRemind() {
        long lastCheckTime = PrefUtils.getLong(context, "sys_storage_less_remind_time", 0L);
        // Math.abs makes a stored time in the future count as recent too; 432000000 ms is 5 ×
        // 86400000 ms, or five days.
        long diff = Math.abs(lastCheckTime - System.currentTimeMillis());
        if (diff < 432000000L) {
            return false;
        }
        boolean enabled = PrefUtils.getBoolean(context, "space_lack_check_switcher", true);
        if(!enabled) {
            return false;
        }
        int freeSpace = StorageUtils.getFreeSpace(context);
        if(freeSpace > 20) {
            return false;
        }
        boolean restricted = StorageUtils.isStorageRestricted(context);
        if(restricted) {
            return false;
        }


        if(ScreenUnlockReminder.shouldSkipToday()) {
            return false;
        }
        PrefUtils.putLong(context, "sys_storage_less_remind_time", System.currentTimeMillis());
        return true;
    }
}
