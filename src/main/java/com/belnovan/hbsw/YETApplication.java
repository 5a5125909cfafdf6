/*
 * Runs first in the process. onCreate records the instance and the application context in static
 * fields and initialises SettingInfo, so the static getters and getThjl work only after it.
 * Activities register through addActivity, and exit() can then finish them all at once.
 */
package com.belnovan.hbsw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.CallLog;

import com.belnovan.hbsw.bean.ContactBean;
import com.belnovan.hbsw.until.SettingInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps its instance and the opened activities, and initialises SettingInfo.
 */
public class YETApplication extends Application {
	private static YETApplication instance;
	private static Context context;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		// The activities and the adapter read their settings through SettingInfo's static methods,
		// so it is initialised here, before any of them can run.
		SettingInfo.init(this);
	}

	public static YETApplication getInstance() {
		return instance;
	}

	/**
	 * Replaces the context that getThjl queries with, so it must not be null when getThjl runs.
	 */
	public static void instanceContext(Context c) {
		context = c;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every added activity.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing drops the references, so later calls do not finish these activities again and
		// the list does not keep them alive.
		activityList.clear();
	}

	/**
	 * The folder on external storage for cached pictures, created when missing.
	 */
	public static String getRenhuaSdcardDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "renhua");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/**
	 * 通话记录: the device's call log, newest first (cached name, number, type, duration).
	 */
	public List<ContactBean> getThjl() {
		List<ContactBean> list = new ArrayList<ContactBean>();
		// Reading the call log needs the READ_CALL_LOG permission; without it the resolver throws
		// a SecurityException.
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		// A null cursor gives an empty list instead of an error.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ContactBean bean = new ContactBean();
			bean.setContactName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
			bean.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
			// TYPE is kept as the raw CallLog code, such as INCOMING_TYPE or MISSED_TYPE, and
			// DURATION is read as text counting seconds.
			bean.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
			bean.setDuration(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)));
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
