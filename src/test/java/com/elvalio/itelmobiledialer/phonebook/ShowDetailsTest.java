/*
 * Tests the stand-alone details screen: its content from the provider, the star toggle, the
 * options row with its call, SMS and IMS requests, the photo stretching on drag, and back
 * handling. details builds the screen from the name, id and lookup extras the phone book sends.
 * tapNumber and the touch helpers act on the screen directly, and shownPhoto reads the displayed
 * bitmap size to follow the header crop.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The contact details screen that the phone book opens on a phone (320 x 470 px at 160 dpi).
 */
public class ShowDetailsTest extends ContactsTest {
	private static ShowDetailsActivity details(String name, long id) {
		Intent contact = new Intent().putExtra("name", name).putExtra("_id", id).putExtra("lookup", "k");
		return Robolectric.buildActivity(ShowDetailsActivity.class, contact).setup().get();
	}

	/** Taps the contact's first number and tells whether the options row opened. */
	private static boolean tapNumber(ShowDetailsActivity screen) {
		ListView numbers = screen.findViewById(R.id.phoneno);
		// Lays the list out first, because child 0 exists only after the rows are shown.
		shown(numbers);
		numbers.getChildAt(0).performClick();
		// The options row counts as open only when it is visible and the number list no longer
		// takes taps.
		return screen.optionsLayout.getVisibility() == View.VISIBLE && !numbers.isClickable();
	}

	@Test
	public void showsTheContactFlipsTheStarAndCallsTheNumberAsDigits() {
		ShowDetailsActivity screen = details("Ann", 1);
		assertEquals("Ann", text(screen, R.id.display_name));
		assertEquals("+1 (555) 010-2000", shown((ListView) screen.findViewById(R.id.phoneno)));
		assertEquals(android.R.drawable.btn_star_big_on, art(screen, R.id.fav));

		click(screen, R.id.fav);
		// Ann starts starred, so one tap writes 0 and shows the off star.
		assertEquals(0, Contacts.starred(1));
		assertEquals(android.R.drawable.btn_star_big_off, art(screen, R.id.fav));

		assertTrue(tapNumber(screen));
		click(screen, R.id.call_button);
		// The call goes out with digits only and closes the screen.
		assertEquals("15550102000", request("startcall"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void smsAndImsSendTheirOwnRequestsAndCloseTheScreen() {
		for (int button : new int[] {R.id.sms_button, R.id.ims_button}) {
			// Each button gets a fresh screen because each one closes it. Both requests are
			// checked together afterwards.
			ShowDetailsActivity screen = details("Bob", 2);
			tapNumber(screen);
			click(screen, button);
			assertTrue(screen.isFinishing());
		}
		assertEquals("02079460018 02079460018", request("startsms") + " " + request("startims"));
	}

	private static String drag(ShowDetailsActivity screen, int moves) {
		long t = SystemClock.uptimeMillis();
		// A press at y 100, then each move lands 50 px further down, 10 ms apart.
		screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= moves; i++) {
			screen.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
		}
		return shownPhoto(screen);
	}

	private static String shownPhoto(ShowDetailsActivity screen) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.contact_image)).getDrawable()).getBitmap();
		return shown.getWidth() + "x" + shown.getHeight();
	}

	private static String lift(ShowDetailsActivity screen) {
		long t = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 100, 0));
		return shownPhoto(screen);
	}

	@Test
	public void thePhotoIsCroppedToTheHeaderDraggingDownShowsMoreAndLiftingRestoresIt() {
		// The 120 px placeholder is scaled to the screen's 320 px and cropped to the 160 dp header.
		ShowDetailsActivity screen = details("Ann", 1);
		assertEquals("320x160", shownPhoto(screen));
		// One 50 px move grows the shown crop from 160 to 170 px. Twenty moves, 1000 px in all,
		// stop at 320 px, the full height of the scaled photo. Lifting returns it to 160 px each
		// time.
		assertEquals("320x170", drag(screen, 1));
		assertEquals("320x160", lift(screen));
		assertEquals("320x320", drag(screen, 20));
		assertEquals("320x160", lift(screen));
		// A drag after a lift starts again from 160 px, so earlier drags are not carried over.
		assertEquals("320x170", drag(screen, 1));
	}

	@Test
	public void backClosesTheOptionsRowBeforeTheScreen() {
		ShowDetailsActivity screen = details("Ann", 1);
		tapNumber(screen);
		// The first back closes the options row and makes the number list clickable again; only
		// the second back finishes the screen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(View.GONE, screen.optionsLayout.getVisibility());
		assertTrue(screen.phoneList.isClickable());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCallFromTheDialPadClosesTheScreen() {
		ShowDetailsActivity screen = details("Ann", 1);
		// A startcall broadcast on the dial pad's filter closes the details screen even though the
		// call did not come from it.
		send("com.elvalio.dialer.dialpad_intent_filter", "startcall", "5550100");
		assertTrue(screen.isFinishing());
	}
}
