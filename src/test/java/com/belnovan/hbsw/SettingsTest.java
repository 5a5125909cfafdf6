/*
 * Robolectric tests of two settings screens. The pay-card row of MoreActivity must open
 * ChargeActivity. Each switch of NewInfoNoticeActivity must store "play" under its own preference
 * key when turned on and an empty string when turned off, and must leave the other switch's value
 * alone.
 */
package com.belnovan.hbsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnovan.hbsw.until.PreferenceBean;
import com.belnovan.hbsw.until.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void moreOpensChargeFromThePayCardRow() {
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, LifeTest.launcher(MoreActivity.class))
				.setup().get();
		LifeTest.opens(activity, new int[] {R.id.rl_payCard}, new Class<?>[] {ChargeActivity.class});
	}

	@Test
	public void noticeSwitchesStorePlayWhenOnAndEmptyWhenOff() {
		NewInfoNoticeActivity activity = Robolectric.buildActivity(NewInfoNoticeActivity.class,
				LifeTest.launcher(NewInfoNoticeActivity.class)).setup().get();
		activity.findViewById(R.id.playVoice).performClick();
		assertEquals("play", SettingInfo.getParams(PreferenceBean.PLAYVOICE, null));
		// The voice click must leave the vibrate key unset. Off is later stored as an empty
		// string, so this null and that empty string are separate states.
		assertNull(SettingInfo.getParams(PreferenceBean.PLAYVIBRATE, null));
		activity.findViewById(R.id.vibrate).performClick();
		assertEquals("play", SettingInfo.getParams(PreferenceBean.PLAYVIBRATE, null));
		// Turning voice off must not reset vibrate, which is why vibrate is asserted again right
		// after.
		activity.findViewById(R.id.playVoice).performClick();
		assertEquals("", SettingInfo.getParams(PreferenceBean.PLAYVOICE, null));
		assertEquals("play", SettingInfo.getParams(PreferenceBean.PLAYVIBRATE, null));
		activity.findViewById(R.id.vibrate).performClick();
		assertEquals("", SettingInfo.getParams(PreferenceBean.PLAYVIBRATE, null));
	}
}
