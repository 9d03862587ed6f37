package com.dravotor.whatsappclear;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Records when the WhatsApp cleaner last ran ("lastRun" in the screens' PrefsFile), then stops.
 */
public class CheckRecentRun extends Service {
    public static final String PREFS = "PrefsFile";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putLong("lastRun", System.currentTimeMillis()).apply();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
