/*
 * Tests the merchant login screen reached from life's fujinsan item, against a TestServer that is
 * started before each test and stopped after it. Login requests run off the main thread, so the
 * tests that reach the server poll with TestServer.waitUntil until the screen finishes or shows
 * its toast. The first test also shows that a good login is stored, so the next login screen opens
 * already filled in. The last test pins the Authorization header that five classes build on their
 * own.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnovan.hbsw.adapter.ImageManagementAdapter;
import com.belnovan.hbsw.adapter.BusinessManagementAdapter;
import com.belnovan.server.AppServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The merchant login from life's 商家 items, and the management screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MerchantLoginTest {

	/**
	 * A fresh server per test, so received() holds only that test's requests.
	 */
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Goes through life rather than building the screen bare, so the login screen gets the intent
	 * life really sends.
	 */
	private MerchanLoginActivity openLogin() {
		life home = Robolectric.buildActivity(life.class).setup().get();
		home.findViewById(R.id.fujinsan).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(MerchanLoginActivity.class, intent).setup().get();
	}

	private void logIn(MerchanLoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.loginaccount)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.logon).performClick();
	}

	@Test
	public void rightAccountOpensManagementAndIsFilledInNextTime() throws Exception {
		final MerchanLoginActivity login = openLogin();
		logIn(login, "merchant01", "hb123456");
		// The login screen finishing is the sign that the answer came back and was accepted.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MerchantManagementActivity.class.getName(), next.getComponent().getClassName());

		// A new instance gets the credentials only from what the previous login stored.
		MerchanLoginActivity again = openLogin();
		assertEquals("merchant01", ((EditText) again.findViewById(R.id.loginaccount)).getText().toString());
		assertEquals("hb123456", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void emptyFieldsSendNothingAndWrongPasswordShowsReason() throws Exception {
		MerchanLoginActivity login = openLogin();
		logIn(login, "", "hb123456");
		assertEquals("请输入帐号！", ShadowToast.getTextOfLatestToast());
		logIn(login, "merchant01", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		// Both empty-field checks happen before any request, so an empty list proves that neither
		// click reached /merchant/login.
		assertTrue(server.received("/merchant/login").isEmpty());

		logIn(login, "merchant01", "wrong");
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A rejected login leaves the screen open and starts nothing; only the toast reports it.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void managementButtonsOpenPictureScreens() {
		// Built with no intent and no login, because the two buttons only navigate to the picture
		// screens.
		MerchantManagementActivity management = Robolectric.buildActivity(MerchantManagementActivity.class).setup().get();
		management.findViewById(R.id.mbtn_agentmanager_pic).performClick();
		assertEquals(ImageManagementActivity.class.getName(),
				shadowOf(management).getNextStartedActivity().getComponent().getClassName());
		management.findViewById(R.id.mbtn_agentmanager_shoppic).performClick();
		assertEquals(BusinessManagementActivity.class.getName(),
				shadowOf(management).getNextStartedActivity().getComponent().getClassName());
	}

	/** Every screen sends the same header: one Base64 token of "account:password:AAA". */
	@Test
	public void authorizationIsOneBase64Token() {
		// Each result is compared with the whole token, so a change to the format in any one of
		// the five copies fails this test.
		String token = "bWVyY2hhbnQwMTpoYjEyMzQ1NjpBQUE=";
		assertEquals(token, MerchanLoginActivity.getAuthorization("merchant01", "hb123456"));
		assertEquals(token, ImageManagementActivity.getAuthorization("merchant01", "hb123456"));
		assertEquals(token, BusinessManagementActivity.getAuthorization("merchant01", "hb123456"));
		assertEquals(token, ImageManagementAdapter.getAuthorization("merchant01", "hb123456"));
		assertEquals(token, BusinessManagementAdapter.getAuthorization("merchant01", "hb123456"));
	}
}
