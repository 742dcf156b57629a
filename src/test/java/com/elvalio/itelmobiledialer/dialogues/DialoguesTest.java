/*
 * Drives the call dialogues through Robolectric and checks what each one passes on: the
 * incoming-call dialogue's accept and reject paths, its closing on engine events, the offer to
 * route a device GSM call through the app, and the password change form. start builds a dialogue
 * with its number in the "phonenumber" extra. dialGsm sends the ordered outgoing-call broadcast as
 * the phone app does and reads back the result data the app's receivers leave. Requests and engine
 * events go through helpers inherited from EngineTest.
 */
package com.elvalio.itelmobiledialer.dialogues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DialoguesTest extends EngineTest {
	/**
	 * Runs the given dialogue through create, start and resume, with the number in the
	 * "phonenumber" extra that both dialogue classes here are started with.
	 */
	private static <T extends Activity> T start(Class<T> dialogue, String number) {
		return Robolectric.buildActivity(dialogue, new Intent().putExtra("phonenumber", number)).setup().get();
	}

	@Test
	public void incomingDialogueAcceptsIntoTheCallScreenOrRejects() {
		IncomingCallDialogue dialogue = start(IncomingCallDialogue.class, "5550123");
		assertEquals("Incoming call from 5550123", text(dialogue, R.id.msg));
		// Yes must open the call screen, marked as coming from a dialogue, send the accept request
		// with the same number, and finish the dialogue.
		press(dialogue, "Yes");
		Intent call = shadowOf(dialogue).getNextStartedActivity();
		assertEquals(CallFrameGUIActivity.class.getName(), call.getComponent().getClassName());
		assertTrue(call.getBooleanExtra("fromDialogue", false));
		assertEquals("5550123", request("acceptcall"));
		assertTrue(dialogue.isFinishing());

		dialogue = start(IncomingCallDialogue.class, "5550124");
		// The back key counts as rejecting. The second dialogue uses a different number so its
		// reject request can be told apart from the first dialogue's.
		dialogue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("5550124", request("rejectcall"));
		assertTrue(dialogue.isFinishing());
	}

	@Test
	public void incomingDialogueClosesWhenTheCallerGivesUp() {
		// Either engine event, with an empty value, must close the dialogue. The key is the
		// assertion message, so a failure names the event that left it open.
		for (String key : new String[] {"stop_dialogue", "call_finish"}) {
			IncomingCallDialogue dialogue = start(IncomingCallDialogue.class, "5550123");
			engine(key, "");
			assertTrue(key, dialogue.isFinishing());
		}
	}

	/** Dials a GSM call as the phone app does; returns the number that the call goes on with. */
	private static String dialGsm(String number) {
		// A one-element array lets the anonymous receiver hand back its result, because a local
		// captured by an inner class must be effectively final.
		final String[] result = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// The ordered broadcast runs the app's receivers before this final one. Its initial data
		// is the dialled number, so a receiver that cancels the call shows up as null and one that
		// lets it through leaves the number.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		idle();
		return result[0];
	}

	@Test
	public void outgoingGsmCallIsOfferedToTheAppThenPlacedOnTheDialPad() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(ITelMobileDialerGUI.class).setup();
		// With the main dialer screen set up, the GSM call must come back cancelled and the app
		// must start the outgoing-call offer instead.
		assertNull("the GSM call is cancelled", dialGsm("+1 (555) 0123"));
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(OutgoingCallDialogue.class.getName(), offer.getComponent().getClassName());
		// The offer is built from the exact intent the app started, so the dialogue sees whatever
		// extras the app put in it.
		OutgoingCallDialogue dialogue = Robolectric.buildActivity(OutgoingCallDialogue.class, offer).setup().get();
		press(dialogue, "Yes");
		assertEquals(RootActivity.class.getName(), shadowOf(dialogue).getNextStartedActivity().getComponent().getClassName());
		// Accepting returns to the root screen, and the dial pad places the call with only the
		// digits: "+1 (555) 0123" becomes "15550123".
		assertEquals("the dial pad tab calls the digits", "15550123", request("startcall"));
	}

	@Test
	public void declinedOfferPlacesTheGsmCallOnceThenOffersAgain() {
		OutgoingCallDialogue dialogue = start(OutgoingCallDialogue.class, "+15550123");
		press(dialogue, "No");
		Intent gsm = shadowOf(dialogue).getNextStartedActivity();
		// Declining must start a direct ACTION_CALL with a tel: URI, in which the plus sign is
		// percent-encoded as %2B.
		assertEquals(Intent.ACTION_CALL, gsm.getAction());
		assertEquals("tel:%2B15550123", gsm.getDataString());
		// The next GSM call to that number passes through unchanged once, but interception stays
		// on, so the call after it is cancelled and offered again.
		assertEquals("+15550123", dialGsm("+15550123"));
		assertTrue(DialerService.interceptGsmCalls);
		assertNull(dialGsm("+15550123"));
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndANewOne() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		prefs.edit().putString("password", "1111").commit();
		// Each pair is the old password, then the new one: a wrong old password, an empty new one,
		// and an empty old one. Each must bring the same toast, clear both fields and keep the
		// dialogue open.
		String[][] refused = {{"9999", "2222"}, {"1111", ""}, {"", "2222"}};
		PasswordChangeDialogue dialogue = Robolectric.buildActivity(PasswordChangeDialogue.class).setup().get();
		EditText old = (EditText) dialogue.findViewById(R.id.old_password);
		EditText changed = (EditText) dialogue.findViewById(R.id.new_password);
		for (String[] entry : refused) {
			old.setText(entry[0]);
			changed.setText(entry[1]);
			press(dialogue, "Change");
			assertEquals("Wrong old password, or a field is empty", ShadowToast.getTextOfLatestToast());
			assertEquals("", old.getText().toString() + changed.getText());
			assertFalse(dialogue.isFinishing());
		}
		// None of the refused tries may change the stored password.
		assertEquals("1111", prefs.getString("password", null));

		old.setText("1111");
		changed.setText("2222");
		press(dialogue, "Change");
		assertEquals("2222", prefs.getString("password", null));
		// A valid change stores the new password and sends a registration start request with an
		// empty value before the dialogue closes.
		assertEquals("", request("start_registration"));
		assertTrue(dialogue.isFinishing());
	}
}
