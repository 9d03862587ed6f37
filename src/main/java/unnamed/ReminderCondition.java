package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravotor.BaseApplication;

import free.clean.phone.turbo.cleaner.R;

/**
 * One of the reminders shown on unlock: shouldRemind decides (and counts the reminder against the
 * day's cap), tryShow then posts it as a notification that opens the app.
 */
public interface ReminderCondition {

    boolean shouldRemind();

    // The notification's text; the two storage reminders share this one
    default int getMessage() {
        return R.string.remind_storage_low;
    }

    default boolean tryShow() {
        if (!shouldRemind()) {
            return false;
        }
        Context context = BaseApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("unlock_reminder",
                    context.getString(R.string.remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // One id for every reminder: a new one replaces the last.
        manager.notify(1, new NotificationCompat.Builder(context, "unlock_reminder")
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(getMessage()))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        return true;
    }
}
