/*
 * Service that holds a partial wake lock from creation until destruction. Each start carrying the
 * upload action posts message 110 to the main activity's handler through the application object.
 * The static scheduler registers a repeating alarm that restarts this service with that action
 * every TimeSet.LocationNoticeTime.
 */
package com.lanlelix.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.lanlelix.activity.MainActivity;
import com.lanlelix.config.TimeSet;
import com.lanlelix.tool.App;

public class MobileLocationService extends Service {
	App application;

	private static String ACTION_UPLOAD_LOCATION = "CoDriver.Location";
	PowerManager.WakeLock wakelock = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The null check stops a repeated onCreate from creating and acquiring a second lock.
		if (wakelock == null) {
			PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakelock = mgr.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"MobileLocationService");
			if (wakelock != null) {
				wakelock.acquire();
			}
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		application = (App) getApplication();
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals(ACTION_UPLOAD_LOCATION)) {// 上传个人位置咨询
				application.sendHandleMsg(110, MainActivity.mainHandler);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wakelock != null) {
			wakelock.release();
			// Clearing the field lets a later onCreate acquire a fresh lock.
			wakelock = null;
		}
	}

	/**
	 * 接收用户的位置信息
	 */
	public static void getMobileLocation() {
		Intent intent = new Intent();
		intent.setClass(App.getContext(),
				MobileLocationService.class);
		intent.setAction(ACTION_UPLOAD_LOCATION);
		PendingIntent pendingIntent = PendingIntent.getService(
				App.getContext(), 0, intent, 0);

		AlarmManager am = (AlarmManager) App.getContext()
				.getSystemService(Context.ALARM_SERVICE);
		// The start time is the current time, so the first run fires at once; RTC_WAKEUP wakes the
		// device for each later run.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				TimeSet.LocationNoticeTime, pendingIntent);
	}

}
