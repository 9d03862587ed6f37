package com.dravotor.impl.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dratetor.cleansdk.ApkScanService;

/**
 * 目录空间大小扫描后台发送接口
 */
public class DSIntentService extends IntentService {
	
    public static final String ACTION_DIRSTAT = "com.quanenia.mobilesafe.opti.DS";
    public static final String PREF_DIRSTAT = "ds_uploaded_timestamp";
    /**
     * 60*60*24 = 86400, which is one day counted in seconds, not milliseconds.
     */
    public static long MIN_UPLOADED_TIMEVAL = 60*60*24L;
	
    public static void testDirStat(Context context) {
		Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.quanenia.dravotor", DSIntentService.class.getName()));
        // The action travels in the "arg2" extra rather than through setAction, and onHandleIntent
        // reads it from the same key.
        intent.putExtra("arg2", ACTION_DIRSTAT);
        context.getApplicationContext().startService(intent);
	}
    
	public DSIntentService() {
		super("DSIntentService");
	}
	
	// 必须重写的方法
	@Override
	public void onHandleIntent(Intent i) {
		if (i==null)
			return;
		
		final String action = i.getStringExtra("arg2");
		if (ACTION_DIRSTAT.equals(action)) {
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // A pending kill-self from ApkScanService.ProcessKillSelf is cancelled while this service
        // is alive.
        ApkScanService.ProcessKillSelf.getInstance().cancelKillSelf();
        Context context = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Requested again only once the service has finished, so the worker is not cut off
        // mid-intent.
        ApkScanService.ProcessKillSelf.getInstance().killSelf();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
	}
}
