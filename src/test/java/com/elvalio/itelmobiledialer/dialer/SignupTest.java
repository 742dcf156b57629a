/*
 * Tests sign-up against a fake engine. start enters a number, presses the sign-up button and plays
 * the engine's sms_ack reply. The tests then deliver an SMS through receiveSms and play the
 * engine's verdict. The screen keeps its state in the username, TEMP_PIN and password preferences,
 * and the tests advance the main looper by fixed seconds to reach its delayed steps.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;

public class SignupTest extends EngineTest {
	private SignupActivity signup;

	private SignupActivity start() {
		signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		((EditText) signup.findViewById(R.id.signup_number)).setText("5550123");
		click(signup, R.id.signup_button);
		// sms_ack is the reply after which the screen is expected to wait for the SMS.
		send("com.elvalio.itelmobiledialer.signupintent", "requesttype", "sms_ack");
		return signup;
	}

	/** An SMS-DELIVER PDU from a national number, with the text in UCS-2. */
	private static void receiveSms(String from, String text) {
		// The sender's digit count goes in as two hex digits, so 5550123 gives 07.
		StringBuilder pdu = new StringBuilder(String.format("0004%02X81", from.length()));
		// An odd count is padded with F and each pair is swapped, so 5550123 becomes 550521F3.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		// Each character takes two bytes, so the text 4321 gives a length field of 08.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.append(String.format("000862121612000000%02X", body.length)).append(HexFormat.of().formatHex(body));
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {HexFormat.of().parseHex(pdu)}).putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		idle();
	}

	private boolean waiting() {
		return signup.findViewById(R.id.signup_progress).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pinFromTheSmsIsVerifiedAndBecomesThePassword() {
		start();
		assertEquals("5550123", signup.preferences.getString("username", null));
		assertEquals("signup", request("requesttype"));
		assertTrue(waiting());
		assertFalse(signup.findViewById(R.id.signup_button).isEnabled());

		receiveSms("5550100", "4321");
		assertEquals("4321", signup.preferences.getString("TEMP_PIN", null));
		// The verification request goes out after a delay, so two seconds are run before it is
		// checked.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("pinverification", request("requesttype"));

		send("com.elvalio.itelmobiledialer.signupintent", "requesttype", "success");
		assertEquals("4321", signup.preferences.getString("password", null));
		assertEquals("", request("start_registration"));
		assertTrue(signup.isFinishing());
		// The success toast appears only after a further delay.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertEquals("Sign-up complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unverifiedPinLetsTheUserTryAgainAndOtherSendersAreIgnored() {
		start();
		// A PIN from 5550199 is not stored, while the same kind of SMS from 5550100 is.
		receiveSms("5550199", "9999");
		assertNull(signup.preferences.getString("TEMP_PIN", null));

		receiveSms("5550100", "4321");
		// Without a success reply, nine seconds bring the failure toast and reset the screen for a
		// new try.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
		assertFalse(waiting());
		assertTrue(signup.findViewById(R.id.signup_button).isEnabled());
		assertNull(signup.preferences.getString("password", null));
		assertFalse(signup.isFinishing());
	}
}
