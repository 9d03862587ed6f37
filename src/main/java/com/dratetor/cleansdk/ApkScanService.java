package com.dratetor.cleansdk;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import unnamed.GlobalState;

/**
 * A service of the :clear_apk_scan process, which ends itself once its services are done.
 */
public class ApkScanService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessKillSelf.getInstance().cancelKillSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessKillSelf.getInstance().killSelf();
    }

    /**
     * Ends the :clear_apk_scan process a while after its last service stopped, unless a service
     * starts again before (Android 9 and later, which name the process). Any other process is
     * left alone.
     */
    public static class ProcessKillSelf {
        public static final long DELAY = 10000L;
        public static final ProcessKillSelf instance = new ProcessKillSelf();

        public final Handler handler = new Handler(Looper.getMainLooper());
        public final Runnable kill = new Runnable() {
            @Override
            public void run() {
                String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
                if (name != null && name.endsWith(":clear_apk_scan")) {
                    GlobalState.stopRequested = true;
                    Process.killProcess(Process.myPid());
                }
            }
        };

        public static ProcessKillSelf getInstance() {
            return instance;
        }

        public void killSelf() {
            handler.removeCallbacks(kill);
            handler.postDelayed(kill, DELAY);
        }

        public void cancelKillSelf() {
            handler.removeCallbacks(kill);
        }
    }
}
