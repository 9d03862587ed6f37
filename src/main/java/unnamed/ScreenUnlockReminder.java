/*
 * Tries to show one reminder, at most once per hour. remindScreenUnlock records the attempt time
 * in preferences and sets isReminding under lock so that only one run is active. It then hands
 * startReminder to Tasks.post2Thread, and the flag is cleared after startReminder returns.
 * runNextReminder rotates through the reminders array and stores the index of the last one shown.
 * shouldSkipToday keeps a separate per-day counter in preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dravotor.MainApplication;
import com.dravotor.utils.Tasks;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenUnlockReminder {

    public static boolean isReminding;

    public static Object lock = new Object();

    /**
     * The stored index points into this array, so reordering it changes which reminder comes next.
     */
    public static ReminderCondition[] reminders = {
            new LowStorageChecker(),
            new StorageLowChecker(),
            new ReminderThird(),
    };


    public static void startReminder(Context context) {
        runNextReminder(context);
    }

    public static void remindScreenUnlock() {

        Context context = MainApplication.getAppContext();

        long now = System.currentTimeMillis();
        long last = PrefUtils.getLong(context, "remind_screen_unlock_time", 0L);
        long duration = 60 * 60 * 1000;
        // Example: a last time 30 minutes away, in either direction, returns here. The time is
        // saved before the isReminding check, so an attempt blocked by a running reminder still
        // uses up the hour.
        if (Math.abs(now - last) < duration) {
            return;
        }
        PrefUtils.putLong(context, "remind_screen_unlock_time", now);

        // Test-and-set under the shared lock, so two callers cannot both start a run.
        synchronized (lock) {

            if (isReminding) {
                return;
            } else {
                isReminding = true;
            }

        }

        Tasks.post2Thread(new Runnable() {
            @Override
            public void run() {
                startReminder(MainApplication.getAppContext());

                synchronized (getLock()) {
                    setReminding(false);
                }

            }
        });
    }

    // Counts today's reminders as "date:count"; true once three were already shown today
    public static boolean shouldSkipToday() {

        // Today is stored as a yyyyMMdd number. For example, stored "D:3" with D today returns
        // true and writes nothing, "D:1" becomes "D:2", and a stored earlier day starts again at
        // 1.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        long today = FileSizeFormatter.parseLong(date, 0L);
        int todayCount = 0;
        String value = PrefUtils.getString(MainApplication.getAppContext(), "rm_n_t_s_c");
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split(":");
            if (split != null && split.length >= 2) {
                int savedDate = FileSizeFormatter.parseInt(split[0], 0);
                int savedCount = FileSizeFormatter.parseInt(split[1], 0);

                if (today == savedDate && savedCount >= 3) {
                    return true;
                }
                if (today == savedDate) {
                    todayCount = savedCount;
                }
            }
        }
        // The call counts itself, so a false return always raises today's stored count.
        int newCount = todayCount + 1;
        PrefUtils.putString(MainApplication.getAppContext(), "rm_n_t_s_c", today + ":" + newCount);
        return false;
    }


    public static Object getLock() {
        return lock;
    }

    public static boolean setReminding(boolean reminding) {
        isReminding = reminding;
        return isReminding;
    }

    // Tries the reminders in turn, starting after the last one shown
    public static void runNextReminder(Context context) {
        int last = PrefUtils.getInt(context, "rm_c_l_i", -1);
        int length = reminders.length;

        // Example: with three reminders and stored index 1, the search tries 2, then wraps to 0
        // and 1. An index of 2, or the default -1, starts at 0 with no wrap.
        int next = 0;
        if (last + 1 < length) {
            next = last + 1;
        }

        boolean shown = false;
        for (int i = next; i < length; i++) {
            shown = reminders[i].tryShow();
            if (shown) {
                next = i;
                break;
            }
        }
        if (!shown) {
            for (int i = 0; i < next; i++) {
                shown = reminders[i].tryShow();
                if (shown) {
                    next = i;
                    break;
                }
            }
        }
        // Only a reminder that was shown moves the stored index. If none is shown, the next call
        // starts from the same place.
        if (shown) {
            PrefUtils.putInt(context, "rm_c_l_i", next);
        }
    }


}
