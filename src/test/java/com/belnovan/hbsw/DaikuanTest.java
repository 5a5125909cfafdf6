/*
 * Tests the loan-application form. Missing fields are refused locally. A complete form goes to the
 * server as feedback, and the submit button stays busy until the reply. Each test starts the
 * server and fills name and phone, leaving the age empty.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belnovan.server.AppServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaikuanTest {
	private AppServer server;
	private daikuan activity;
	private Button button;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(daikuan.class, LifeTest.launcher(daikuan.class)).setup().get();
		button = (Button) activity.findViewById(R.id.buttonSend1);
		((EditText) activity.findViewById(R.id.daikuan1)).setText("李四");
		((EditText) activity.findViewById(R.id.daikuan2)).setText("13900000000");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Fills the age and submits. It checks that the button is relabelled and unclickable, then
	 * polls until the reply makes it clickable again with its normal label. This holds whether the
	 * request succeeds or fails.
	 */
	private void submitAndWait() throws Exception {
		((EditText) activity.findViewById(R.id.daikuan3)).setText("30");
		button.performClick();
		assertEquals("正在提交", button.getText().toString());
		assertFalse(button.isClickable());
		TestServer.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button.isClickable();
			}
		});
		assertEquals("提 交", button.getText().toString());
	}

	@Test
	public void daikuanChecksFieldsAndSendsTheApplicationAsFeedback() throws Exception {
		// The age is still empty here, so the toast appears at once and the button never enters
		// the busy state.
		button.performClick();
		assertEquals("亲，请填写完整资料哦", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isClickable());

		submitAndWait();
		assertEquals("感谢您的反馈：贷款申请", ShadowToast.getTextOfLatestToast());
		JSONObject sent = server.received("/feedback").get(0);
		assertEquals("贷款申请", sent.getString("feedbackTitle"));
		// The content joins phone, name and age, each with its label, in that order and with no
		// separators.
		assertEquals("电话号码：13900000000姓名：李四年龄：30", sent.getString("feedbackContent"));
	}

	@Test
	public void daikuanShowsServiceErrorWhenTheServerIsDown() throws Exception {
		// Nulling the stopped server keeps tearDown from stopping it a second time.
		server.stop();
		server = null;
		submitAndWait();
		assertEquals(activity.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
	}
}
