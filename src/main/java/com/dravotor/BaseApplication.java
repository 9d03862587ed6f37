/*
 * Holds static handles to the application object so any code can reach a Context without one
 * passed in, and installs MultiDex once the base context attaches.
 */
package com.dravotor;

import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    public static BaseApplication instance = null;
    public static Context appContext = null;

    /**
     * Process-name suffix that MainApplication.detectProcessType matches to mark the resident
     * process.
     */
    public static final String PERSIST_PROCESS_POSFIX = ":resident";

    public BaseApplication() {
        new Handler();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Both statics are set before onCreate runs, so code called from onCreate already sees them.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
        instance = this;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
