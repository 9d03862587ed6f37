/*
 * Turns package broadcasts into a start of AsyncIntentService that carries the broadcast action,
 * the package name and the replacing flag.
 */
package com.dravotor.impl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravotor.impl.service.AsyncIntentService;

import unnamed.ListUtils;

/**
 * Hands each package added / removed broadcast on to AsyncIntentService, which scans for the
 * package's leftovers off the main thread.
 */
public class PkgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a data URI names no package, so it is dropped.
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        Intent service = new Intent(context, AsyncIntentService.class);
        service.setAction(AsyncIntentService.ACTION_PACKAGE);
        service.putExtra("action", intent.getAction());
        // In a package: URI, the scheme-specific part is the bare package name.
        service.putExtra("pkgname", data.getSchemeSpecificPart());
        // Defaults to false when the broadcast carries no replacing flag.
        service.putExtra(Intent.EXTRA_REPLACING, intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        ListUtils.startService(context, service, true);
    }
}
