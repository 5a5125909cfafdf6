/*
 * Resolves resource IDs by name and type within the running app's own package, through one shared
 * instance tied to a context. Callers take the instance from getInstance, then ask for view,
 * drawable, layout or string IDs; all four go through getId.
 */
package com.taldatec.plus.resource;

import android.content.Context;

/**
 * 资源-按名称在应用包内查找资源ID (找不到时为0)
 */
public final class ResourceUtil {

	private static ResourceUtil instance;

	private final Context context;

	private ResourceUtil(Context context) {
		this.context = context;
	}

	public static synchronized ResourceUtil getInstance(Context context) {
		// Uses the application context when there is one and otherwise the given context. The
		// cached instance is rebuilt whenever that context differs from the one it holds.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new ResourceUtil(appContext);
		}
		return instance;
	}

	private int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getStringId(String name) {
		return getId(name, "string");
	}
}
