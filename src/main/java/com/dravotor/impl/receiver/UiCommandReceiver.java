package com.dravotor.impl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ListUtils;

/**
 * Command receiver of the UI process: MainApplication registers it there (a) and drops it on
 * terminate (b). No command is sent to it yet, so it listens for none.
 */
public class UiCommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context) {
        ListUtils.registerReceiver(context, this, new IntentFilter());
    }

    public void b(Context context) {
        ListUtils.unregisterReceiver(context, this);
    }
}
