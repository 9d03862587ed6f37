package com.dravotor.impl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ListUtils;
import unnamed.ScreenUnlockReminder;

/**
 * Runs the unlock reminders when the user unlocks the screen. Declared in the manifest, and
 * registered at run time in the resident process (a), since newer systems no longer hand
 * USER_PRESENT to manifest receivers.
 */
public class ScreenUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            ScreenUnlockReminder.remindScreenUnlock();
        }
    }

    public void a(Context context) {
        ListUtils.registerReceiver(context, this, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public void b(Context context) {
        ListUtils.unregisterReceiver(context, this);
    }
}
