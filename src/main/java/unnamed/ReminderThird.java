package unnamed;

import android.content.Context;

import com.dravotor.MainApplication;

import free.clean.phone.turbo.cleaner.R;

/**
 * Reminds to boost when memory was last cleared (ProcessClearController keeps that time) five days
 * ago or more, at most once per five days, like the storage reminders.
 */
public class ReminderThird implements ReminderCondition {

    public Context context;

    public ReminderThird() {
        context = MainApplication.getAppContext();
    }

    @Override
    public boolean shouldRemind() {
        long now = System.currentTimeMillis();
        if (Math.abs(PrefUtils.getLong(context, "boost_remind_time", 0L) - now) < 432000000L) {
            return false;
        }
        if (Math.abs(PrefUtils.getLong(context, "clear_memoryclear_last_time", 0L) - now) < 432000000L) {
            return false;
        }
        if (ScreenUnlockReminder.shouldSkipToday()) {
            return false;
        }
        PrefUtils.putLong(context, "boost_remind_time", now);
        return true;
    }

    @Override
    public int getMessage() {
        return R.string.remind_boost;
    }
}
