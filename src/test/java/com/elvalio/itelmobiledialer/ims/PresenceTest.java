/*
 * Tests the presence controls in the messages tab. The four check rows act as a single choice
 * stored under "presence_status", the note dialog stores a note, and each change posts exactly one
 * status request. checked joins the labels of the checked rows with the current-state line, so
 * "Available /Available" means one row is checked and the state matches it. Engine events are fed
 * in to check the info line and the registration icon.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The messages tab's presence, note and engine header.
 */
public class PresenceTest extends EngineTest {
	/**
	 * The same preferences file the activity reads, so tests seed presence and read it back here.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
	/**
	 * Listed in the order checked() reports them.
	 */
	private static final int[] CHECKS = {R.id.ims_status_available_chek, R.id.ims_status_busy_chek, R.id.ims_status_away_chek,
			R.id.ims_status_offline_chek};

	private static SendMessageActivity start() {
		return Robolectric.buildActivity(SendMessageActivity.class).setup().get();
	}

	/** The checked presences and the current state line. */
	private static String checked(SendMessageActivity tab) {
		StringBuilder s = new StringBuilder();
		for (int id : CHECKS) {
			CheckedTextView check = tab.findViewById(id);
			// Each checked label is followed by a space and an unchecked row adds nothing, which
			// is why a space comes before the slash.
			s.append(check.isChecked() ? check.getText() + " " : "");
		}
		return s + "/" + text(tab, R.id.ims_status_current_state);
	}

	private boolean posted() {
		// True only when exactly one request was sent and it carries "changestatus". Removing it
		// leaves the list empty for the next check.
		return requests.size() == 1 && requests.remove(0).hasExtra("changestatus");
	}

	@Test
	public void presenceStartsAvailableAndATapOrTheNoteDialogStoresAndPostsIt() {
		SendMessageActivity tab = start();
		assertEquals("Available /Available", checked(tab));
		click(tab, R.id.ims_status_offline_chek);
		assertEquals("Offline /Offline", checked(tab));
		// Offline is stored as "closed".
		assertEquals("closed", prefs.getString("presence_status", null));
		assertEquals(true, posted());

		click(tab, R.id.ims_status_layout);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A 600-character note tests the length limit: the stored and the shown note must both
		// equal note.substring(100), that is 500 characters.
		String note = new String(new char[600]).replace('\0', 'n');
		((EditText) shadowOf(dialog).getView()).setText(note);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(note.substring(100), prefs.getString("presence_note", null));
		assertEquals(note.substring(100), text(tab, R.id.ims_status_textview));
		// Saving a note keeps the stored status and still posts one request.
		assertEquals("closed", prefs.getString("presence_status", null));
		assertEquals(true, posted());
	}

	@Test
	public void aStoredStatusIsCheckedAtStartAndAnUnknownOneSelectsNothing() {
		prefs.edit().putString("presence_status", "busy").commit();
		assertEquals("Busy /Busy", checked(start()));
		prefs.edit().putString("presence_status", "dnd").commit();
		// A stored status that matches no row leaves every row unchecked and the state line empty.
		assertEquals("/", checked(start()));
	}

	@Test
	public void theEngineStatusFillsTheInfoLineAndRegistrationSetsTheIcon() {
		SendMessageActivity tab = start();
		// The display_status value fills the info line as it is, and registration_status switches
		// between the system online and offline icons.
		engine("display_status", "Registered");
		assertEquals("Registered", text(tab, R.id.info));
		engine("registration_status", true);
		assertEquals(android.R.drawable.presence_online, art(tab, R.id.registration_status));
		engine("registration_status", false);
		assertEquals(android.R.drawable.presence_offline, art(tab, R.id.registration_status));
	}
}
