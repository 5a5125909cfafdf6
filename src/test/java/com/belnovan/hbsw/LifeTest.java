/*
 * Robolectric tests that start the home screen life and the goods screen spposlist as the launcher
 * would, click each entry, and check which activity each one starts. launcher() first resolves the
 * launcher intent through the package manager, so a screen with no launcher entry fails before any
 * click. opens() then pairs each clicked id with the screen at the same index and builds that
 * screen from the intent, proving it gets through setup. The life test also covers the hotline
 * dialog, the call it places and the broadcast sent on the back key.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.belnovan.activity.RecommendActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	/** The launcher's intent for the screen, which must be a launcher entry. */
	static Intent launcher(Class<? extends Activity> type) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		// An explicit class name narrows the query to one activity, so the count is 1 only if that
		// activity declares the MAIN/LAUNCHER filter; 0 means no entry.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(type.getName() + " is a launcher entry", 1, found.size());
		return main;
	}

	/** Clicks each view and checks that it opens its screen, and that the screen opens. */
	static void opens(Activity activity, int[] ids, Class<?>[] screens) {
		// ids and screens are parallel arrays. getNextStartedActivity removes the intent it
		// returns, so each click's intent is used up before the next click. A click that starts
		// nothing gives null and fails at getComponent.
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// setup() runs create, start and resume, so a screen that cannot handle the intent it
			// was given fails here.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
		}
	}

	@Test
	public void lifeOpensItsScreensCallsTheHotlineAndBroadcastsBack() {
		life activity = Robolectric.buildActivity(life.class, launcher(life.class)).setup().get();
		opens(activity, new int[] {R.id.lifeyi, R.id.lifeer, R.id.lifesan, R.id.lifesi, R.id.lifewu, R.id.lifeliu,
				R.id.lifeqi, R.id.lifeba, R.id.lifejiu, R.id.lifeshi, R.id.fujiner, R.id.fujinsan, R.id.fujinsi,
				R.id.fujinwu}, new Class<?>[] {BalanceActivity.class, ChargeActivity.class, AboutActivity.class,
				AccountSettingActivity.class, FeedBackActivity.class, BalanceActivity.class, ChargeActivity.class,
				AboutActivity.class, AccountSettingActivity.class, FeedBackActivity.class, RecommendActivity.class,
				MerchanLoginActivity.class, MerchanLoginActivity.class, MerchanLoginActivity.class});

		activity.findViewById(R.id.fujinyi).performClick();
		// fujinyi starts nothing directly; it only opens the hotline dialog, and the call intent
		// comes from the dialog's positive button.
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("热线电话", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted to the main looper, so the call intent is queued
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, because earlier ones may already sit in the
		// application's list.
		assertEquals("demo.broadcast.action", sent.get(sent.size() - 1).getAction());
		assertEquals("backMune", sent.get(sent.size() - 1).getStringExtra("backMune"));
	}

	@Test
	public void spposlistOpensItsSevenGoodsLists() {
		spposlist activity = Robolectric.buildActivity(spposlist.class, launcher(spposlist.class)).setup().get();
		opens(activity, new int[] {R.id.onesp, R.id.twosp, R.id.threesp, R.id.foursp, R.id.fivesp, R.id.sixsp,
				R.id.sevensp}, new Class<?>[] {possplist.class, possplisttwo.class, possplistthree.class,
				posspfour.class, posspfive.class, possplistsix.class, posspseven.class});
	}
}
