/*
 * Tests the messages tab's history list against rows written straight into the unread-message
 * database: newest-first order, row contents and icons, search filtering, the tap options, day
 * headers and paging. Rows are stored before start builds the tab, because start waits for the
 * loader to fill the list to an exact row count. The loader delivers from its own thread, so start
 * and search poll through await instead of asserting at once. The row helpers address rows by
 * adapter position and map that to child views through the first visible position.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.itelmobiledialer.database.UnreadMessageStore;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The messages tab's history, on a screen tall enough to show its first rows under the presence.
 */
@Config(qualifiers = "h1000dp")
public class HistoryTest extends EngineTest {
	/**
	 * One day in milliseconds, used to date rows a day and three days back.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Taken once per test instance, so every stored date and every expected formatted time comes
	 * from the same instant.
	 */
	private final long now = System.currentTimeMillis();
	private SendMessageActivity tab;
	private ListView list;

	private static void store(String number, String text, int type, long date, int read) {
		// Uses bound arguments. The tests below show type 1 drawn with the incoming icon and type
		// 0 with the outgoing one; read is 0 or 1.
		UnreadMessageStore.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"insert into messages(number, messagecontent, messagetype, date, read) values (?, ?, ?, ?, ?)",
				new Object[] {number, text, type, date, read});
	}

	/** Runs the main looper until the condition holds, as the loader delivers from its own thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times, 20 ms apart, which is about ten seconds, idling after each
		// sleep so delivered results reach the list.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// If the condition never held in time, this final check fails the test.
		assertEquals(true, done.getAsBoolean());
	}

	private void start(int rows) throws InterruptedException {
		tab = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
		list = tab.findViewById(R.id.ims_history);
		await(() -> list.getCount() == rows);
	}

	private View row(int position, int id) {
		// A ListView keeps child views only for rows on screen, so the child index is the adapter
		// position minus the first visible position; a row scrolled out of view has no child here.
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	private String text(int position, int id) {
		View v = row(position, id);
		// A hidden view reads as null, so the expected strings can tell a hidden field from an
		// empty one.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	private String header(int position) {
		// The header text counts only when its container is visible; otherwise the row has no
		// header.
		return row(position, R.id.header).getVisibility() == View.VISIBLE ? text(position, R.id.pcl_header) : null;
	}

	private void search(String text, int rows) throws InterruptedException {
		((EditText) tab.findViewById(R.id.searchText)).setText(text);
		await(() -> list.getCount() == rows);
	}

	@Test
	public void historyListsMessagesNewestFirstAndSearchFiltersByNumberOrText() throws Exception {
		store("+1 555 0100", "Hello", 1, now - 2000, 0);
		store("+1 555 0100", "Hi", 0, now - 1000, 1);
		store("555 0200", "Call me", 1, now - 3000, 0);
		start(3);
		// The newest row, "Hi" at now - 1000, comes first. It shows the number in the name field,
		// "Unknown" in the number field, the text in the duration field, notification text 1, and
		// the short local time.
		assertEquals("+1 555 0100 Unknown Hi 1 " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(now - 1000)),
				text(0, R.id.pcl_name) + " " + text(0, R.id.pcl_number) + " " + text(0, R.id.pcl_duration) + " "
						+ text(0, R.id.notification) + " " + text(0, R.id.pcl_time));
		assertEquals(R.drawable.pic_phonebook_no_image, shadowOf(((ImageView) row(0, R.id.contact_image)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ims_outgoing, shadowOf(row(0, R.id.pcl_type).getBackground()).getCreatedFromResId());
		// The older rows follow by date: "Hello" at now - 2000, then "Call me" at now - 3000.
		assertEquals("Hello Call me", text(1, R.id.pcl_duration) + " " + text(2, R.id.pcl_duration));
		assertEquals(R.drawable.ims_incoming, shadowOf(row(2, R.id.pcl_type).getBackground()).getCreatedFromResId());

		// "0200" matches on the number and "hel" matches "Hello" on the text, whatever the case.
		// An empty search brings back all three rows.
		search("0200", 1);
		assertEquals("Call me", text(0, R.id.pcl_duration));
		search("", 3);
		search("hel", 1);
		assertEquals("Hello", text(0, R.id.pcl_duration));
	}

	@Test
	public void tappingARowMarksItReadAndItsOptionsCallSmsImsOrAddTheNumber() throws Exception {
		store("+1 (555) 0100", "one", 1, now - 1000, 0);
		store("+1 (555) 0100", "two", 1, now, 0);
		start(2);
		View options = tab.findViewById(R.id.options_container);
		// Tapping the first row opens the options row with the SMS button shown. Call then closes
		// the row. Each option sends its own request, with the number reduced to digits.
		row(0, R.id.pcl_content).performClick();
		idle();
		assertEquals(View.VISIBLE, options.getVisibility());
		assertEquals("1", text(0, R.id.notification));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.sms_button).getVisibility());
		click(tab, R.id.call_button);
		assertEquals(View.GONE, options.getVisibility());
		click(tab, R.id.sms_button);
		click(tab, R.id.ims_button);
		click(tab, R.id.add_contact_button);
		assertEquals("15550100 15550100 15550100", request("startcall") + " " + request("startsms") + " " + request("startims"));
		Intent insert = shadowOf(tab).getNextStartedActivity();
		// Add contact starts the contacts insert screen with the number as stored, punctuation and
		// all.
		assertEquals(Intent.ACTION_INSERT + " +1 (555) 0100", insert.getAction() + " " + insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// smsEnabled is a static flag, so it is restored in finally and other tests never see it
		// off.
		SIPProvider.smsEnabled = false;
		try {
			row(1, R.id.pcl_content).performClick();
			idle();
			assertEquals(View.GONE, tab.findViewById(R.id.sms_button).getVisibility());
			// With SMS off, tapping the second row hides the SMS button, and the first row's
			// notification field is then hidden.
			assertNull(text(0, R.id.notification));
		} finally {
			SIPProvider.smsEnabled = true;
		}
	}

	@Test
	public void aDayHeaderShowsTodayYesterdayOrTheDateWhereTheDayChanges() throws Exception {
		store("1", "a", 1, now, 1);
		store("1", "b", 1, now - 1, 1);
		store("1", "c", 1, now - DAY, 1);
		store("1", "d", 1, now - 3 * DAY, 1);
		start(4);
		// now and now - 1 fall on the same day, so only the first row gets "Today". now - DAY gets
		// "Yesterday", and now - 3 * DAY shows its date as day, short month and year.
		assertEquals("Today null Yesterday " + new SimpleDateFormat("dd, MMM yyyy").format(new Date(now - 3 * DAY)),
				header(0) + " " + header(1) + " " + header(2) + " " + header(3));
	}

	@Test
	public void bindingTheLastRowOfAFullPageLoadsTheNextAndALoadAddingNoRowsStopsPaging() throws Exception {
		// Sixty rows one millisecond apart, so "m0" is newest and the order is fixed.
		for (int i = 0; i < 60; i++) {
			store("1", "m" + i, 1, now - i, 1);
		}
		// The first load stops at one full page of 50 rows.
		start(50);
		// Showing row 49, the last of the page, binds it, which must load the next page and bring
		// the list to all 60 rows.
		list.setSelection(49);
		idle();
		await(() -> list.getCount() == 60);
		HistoryFragment history = (HistoryFragment) tab.getSupportFragmentManager().findFragmentById(R.id.history_container);
		list.setSelection(59);
		idle();
		// Binding row 59 starts a load that adds no rows, and that load sets loadComplete.
		await(() -> history.loadComplete);
		Loader<?> last = history.getLoaderManager().getLoader(0);
		list.setSelection(0);
		idle();
		list.setSelection(59);
		idle();
		// Scrolling away and back to the last row must leave the same loader in place, so no
		// further page was requested.
		assertSame(last, history.getLoaderManager().getLoader(0));
	}
}
