package com.dravotor.impl.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.PackageChangeNotifier;

/**
 * 异步Service调用
 */
public class AsyncIntentService extends IntentService {
	/**
	 * The worker thread is named after this simple class name; intents are handled one at a time,
	 * in arrival order.
	 */
	public static final String tag = AsyncIntentService.class.getSimpleName();
	
	public static final String ACTION_PACKAGE = "com.quanenia.mobilesafe.opti.PACKAGE";
	
	public Context context;
	
	public AsyncIntentService() {
		super(tag);
	}
	
	// 必须重写的方法
	@Override
	public void onHandleIntent(Intent i) {
		// A null intent is ignored. Any action other than ACTION_PACKAGE is dropped without
		// effect.
		if (i==null)
			return;
		
		final String action = i.getAction();
		if (ACTION_PACKAGE.equals(action)) {
			final Bundle extras = i.getExtras();
			final String state = extras.getString("action");
			final String pkgName = extras.getString("pkgname");
			// If EXTRA_REPLACING is absent, the event is reported as not replacing.
			final boolean replacing = i.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		    PackageChangeNotifier.getInstance(context).onPackageEvent(replacing, state, pkgName);
		}
    }

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any onHandleIntent call, so the notifier always receives the application
		// context.
		context = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
