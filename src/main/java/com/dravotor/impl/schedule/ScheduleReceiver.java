package com.dravotor.impl.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Manifest receiver that MainApplication re-enables when it was disabled. Its broadcast starts
 * the app's process; nothing in the app asks it for more.
 */
public class ScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
