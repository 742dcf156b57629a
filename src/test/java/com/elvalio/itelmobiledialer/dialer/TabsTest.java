/*
 * Checks that the tab screens react to the engine's broadcasts and pass the user's actions on to
 * the engine as requests.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.itelmobiledialer.dialogues.PasswordChangeDialogue;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends EngineTest {
	@Test
	public void dialPadTabShowsTheRateAndPassesTheDialPadsCallOn() {
		ITelMobileDialerGUI gui = Robolectric.buildActivity(ITelMobileDialerGUI.class).setup().get();
		// Both extras travel in one broadcast, and the dial pad tab prefixes each value with its
		// own label.
		local().sendBroadcast(new Intent("com.elvalio.dialer.broadcastfromdialer")
				.putExtra("display_rate", "0.05").putExtra("display_duration", "00:10"));
		idle();
		assertEquals("Rate: 0.05", gui.rateText.getText().toString());
		assertEquals("Duration: 00:10", gui.durationText.getText().toString());

		// A call from the dial pad reaches the engine as a startcall request carrying the same
		// number.
		send("com.elvalio.dialer.dialpad_intent_filter", "startcall", "5550123");
		assertEquals("5550123", request("startcall"));
	}

	@Test
	public void rateAndAboutTabsShowTheEnginesStatus() {
		Activity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		engine("display_status", "Registered");
		// registration_status is sent as a Boolean, and both tabs switch between the online and
		// offline presence images.
		engine("registration_status", true);
		assertEquals("Registered", text(rate, R.id.info));
		assertEquals(android.R.drawable.presence_online, art(rate, R.id.registration_status));
		assertEquals(android.R.drawable.presence_online, art(about, R.id.registration_status));
		engine("registration_status", false);
		assertEquals(android.R.drawable.presence_offline, art(rate, R.id.registration_status));
		assertEquals(android.R.drawable.presence_offline, art(about, R.id.registration_status));

		// Changing the password opens its own dialogue activity.
		click(about, R.id.change_password);
		assertEquals(PasswordChangeDialogue.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
