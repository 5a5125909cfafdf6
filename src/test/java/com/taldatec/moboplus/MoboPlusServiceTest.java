/*
 * Robolectric tests of MoboPlusService, the app's link to a separate wallet app. Each test calls
 * one static entry point on a plain activity and reads the effect back through Robolectric
 * shadows: the started intent and its request code, the installed package list, a copied file plus
 * the installer intent, or broadcasts delivered to a registered receiver. The install helper
 * registers a wallet package with a chosen version name, so isServerInstalled and needUpdate can
 * see it.
 */
package com.taldatec.moboplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;

import com.taldatec.moboplus.params.DirectPayRequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoboPlusServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own activity
	 * and never sees intents queued by another test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void directPayStartsTheWalletForResult() {
		MoboPlusService.directPay(activity, "MOBO_PLUS_PAY", "P0001", "M0001", "T1", "20261215", "10.00",
				"u", "p", "话费充值", "s");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The params overload below is held to the same request code, so both overloads must start
		// the wallet with it.
		assertEquals(65281, started.requestCode);
		Intent wallet = started.intent;
		assertEquals("com.taldatec.moboplus", wallet.getPackage());
		assertEquals("com.taldatec.moboplus.pay", wallet.getAction());
		assertEquals("DIRECT_PAY", wallet.getStringExtra("PAY_TYPE"));
		assertEquals("M0001", wallet.getStringExtra("MERCHANT_NUMBER"));
		assertEquals("10.00", wallet.getStringExtra("AMOUNT"));
		assertEquals("s", wallet.getStringExtra("SIG_MESSAGE"));

		DirectPayRequestParams params = new DirectPayRequestParams();
		params.tradeNumber = "T2";
		// This overload passes the whole object as one Serializable extra instead of separate
		// string extras. Only tradeNumber is set, so the check covers that the object arrives, not
		// how its fields map.
		MoboPlusService.directPay(activity, params);
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(65281, started.requestCode);
		wallet = started.intent;
		assertEquals("com.taldatec.moboplus.pay", wallet.getAction());
		assertEquals("DIRECT_PAY", wallet.getStringExtra("PAY_TYPE"));
		assertEquals("T2", ((DirectPayRequestParams) wallet.getSerializableExtra("DIRECT_PAY_PARAMS")).tradeNumber);
	}

	@Test
	public void installedWalletAndItsVersionComeFromThePackageList() {
		// With no wallet package installed, needUpdate answers true, so a missing wallet counts as
		// needing an update.
		assertFalse(MoboPlusService.isServerInstalled(activity));
		assertTrue(MoboPlusService.needUpdate(activity, "1.0.0.0"));

		install("1.2.0.9");
		assertTrue(MoboPlusService.isServerInstalled(activity));
		assertFalse(MoboPlusService.needUpdate(activity, "1.2.0.9"));
		assertFalse(MoboPlusService.needUpdate(activity, "1.1.9.9"));
		assertTrue(MoboPlusService.needUpdate(activity, "1.2.1.0"));
		assertTrue(MoboPlusService.needUpdate(activity, "1.2.0.10"));
		// Both a shorter and a longer version must throw; fail(other) names whichever one was
		// accepted.
		for (String other : new String[] { "1.2.0", "1.2.0.9.1" }) {
			try {
				MoboPlusService.needUpdate(activity, other);
				fail(other);
			} catch (IllegalArgumentException e) {
				// not four numbers
			}
		}
	}

	@Test
	public void installServerCopiesTheAssetIntoTheAppsFolderAndOpensTheInstaller() throws Exception {
		// The app ships no assets, so a missing one is any name.
		try {
			MoboPlusService.installServer(activity, "moboplus.apk");
			fail();
		} catch (IOException e) {
			// A missing asset must throw before the installer is started, so no intent is queued.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}

		// Robolectric reads assets only from the packed resources, so the asset comes from an
		// archive of the test's own.
		File archive = folder.newFile("assets.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
		// The entry sits under assets/ so that the AssetManager exposes it as
		// "wallet/moboplus.apk", the name passed below.
		zip.putNextEntry(new ZipEntry("assets/wallet/moboplus.apk"));
		zip.write("APK".getBytes("UTF-8"));
		zip.close();
		// This AssetManager holds only the test archive. The ContextWrapper below hands it out in
		// place of the activity's assets, while files and activity starts still go through the
		// activity.
		final AssetManager assets = AssetManager.class.newInstance();
		assets.addAssetPath(archive.getPath());
		MoboPlusService.installServer(new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, "wallet/moboplus.apk");
		// The copy goes to download/ under the app's external files folder and keeps only the
		// asset's file name, not its asset path.
		File copy = new File(activity.getExternalFilesDir(null), "download/moboplus.apk");
		assertEquals("APK", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The installer is opened on a file: URI of that copy, with the package-archive MIME type.
		assertEquals(Uri.fromFile(copy), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
	}

	@Test
	public void payResultReachesTheReceiverOnlyFromTheWalletAndUntilUnregistered() {
		final List<Integer> codes = new ArrayList<Integer>();
		MoboPlusService.PayResultBroadcastReceiver receiver = new MoboPlusService.PayResultBroadcastReceiver() {
			@Override
			public void onReceive(Context context, int resultCode) {
				codes.add(resultCode);
			}
		};
		MoboPlusService.registerPayResultBroadcastReceiver(activity, receiver);
		// A sender without the wallet's permission is not heard.
		activity.sendBroadcast(new Intent("PAY_RESULT").putExtra("RESULT_CODE", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(codes.isEmpty());

		// Once the app holds the permission that senders are required to have, the same broadcast
		// is delivered.
		shadowOf(activity.getApplication()).grantPermissions("com.taldatec.moboplus.permission.PAY_RESULT");
		activity.sendBroadcast(new Intent("PAY_RESULT").putExtra("RESULT_CODE", 0));
		// A result without RESULT_CODE reaches the receiver as 983045, as the assertion below
		// shows.
		activity.sendBroadcast(new Intent("PAY_RESULT"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0, 983045), codes);

		// After unregistering, even a permitted broadcast adds nothing to the two codes already
		// received.
		MoboPlusService.unregisterPayResultBroadcastReceiver(activity, receiver);
		activity.sendBroadcast(new Intent("PAY_RESULT").putExtra("RESULT_CODE", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, codes.size());
	}

	/**
	 * Registers the wallet package with the given version name and a PayActivity that answers the
	 * pay action, so both the package list and intent resolution see the wallet.
	 */
	private void install(String versionName) {
		String name = "com.taldatec.moboplus";
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = versionName;
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(info);
		ComponentName pay = new ComponentName(name, name + ".PayActivity");
		packages.addActivityIfNotPresent(pay);
		IntentFilter filter = new IntentFilter("com.taldatec.moboplus.pay");
		// Implicit activity intents only resolve to filters that declare CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(pay, filter);
	}
}
