/*
 * A single Robolectric test asks the package manager for the app's MAIN/LAUNCHER activities and
 * picks one by the last segment of its class name. It builds that activity with the launcher's
 * intent, then walks the visible view tree depth first to gather every non-empty text. The collect
 * helper feeds both the printout and the assertions, and the assertions run only for the default
 * choice.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: resolves a launcher activity through the package manager (the one named by the
 * system property "launcher", life by default), opens it as the launcher would and prints the
 * texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensAndShowsItsItems() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertTrue(launchers.size() > 0);
		// Running with -Dlauncher=Name opens another launcher, whose texts are only printed, never
		// asserted.
		String wanted = System.getProperty("launcher", "life");
		ResolveInfo chosen = null;
		for (ResolveInfo info : launchers) {
			// Matching is on the text after a dot, so "life" picks a class ending in ".life" but
			// not one ending in "Xlife". With several matches the last one in list order wins.
			if (info.activityInfo.name.endsWith("." + wanted)) {
				chosen = info;
			}
		}
		assertTrue("no launcher " + wanted, chosen != null);
		// asSubclass throws ClassCastException when the resolved component is not an Activity,
		// which fails the test before anything is built.
		Class<? extends Activity> type = Class.forName(chosen.activityInfo.name).asSubclass(Activity.class);
		// The copied intent keeps the MAIN action and LAUNCHER category and only adds the chosen
		// component, so the activity starts with what a launcher would send.
		Activity activity = Robolectric.buildActivity(type,
				new Intent(main).setClassName(chosen.activityInfo.packageName, chosen.activityInfo.name))
				.setup().get();

		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + chosen.activityInfo.name);
		for (String text : texts) {
			System.out.println(text);
		}
		if (wanted.equals("life")) {
			assertTrue(texts.contains("生活服务"));
			assertTrue(texts.contains("余额"));
			assertTrue(texts.contains("热线电话"));
		}
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped together with its whole subtree, so texts under an
		// invisible parent are never collected, even when they are visible themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Children are visited in index order, so the list follows the layout's depth-first
			// order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
