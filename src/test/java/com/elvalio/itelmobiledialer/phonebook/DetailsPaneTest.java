/*
 * Tests the phone book on a large screen, where tapping a contact fills a details fragment beside
 * the list instead of opening a new screen. open builds the activity before each test and finds
 * the pane fragment. openBobsOptions taps Bob, checks that his one number is listed and taps it to
 * open the options row, the state both tests start from.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The contacts tab on a large screen: the details pane beside the list.
 */
@Config(qualifiers = "large")
public class DetailsPaneTest extends ContactsTest {
	private PhoneBookContainerActivity book;
	private Fragment pane;

	@Before
	public void open() {
		book = Robolectric.buildActivity(PhoneBookContainerActivity.class).setup().get();
		pane = book.getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);
	}

	/** Taps Bob in the list, then his number. */
	private ListView openBobsOptions() {
		shadowOf(page(book)).clickFirstItemContainingText("Bob");
		ListView numbers = pane.getView().findViewById(R.id.phoneno);
		assertEquals("020 7946 0018", shown(numbers));
		numbers.getChildAt(0).performClick();
		return numbers;
	}

	@Test
	public void aTapShowsTheContactInThePaneWhichStaysOpenAfterACall() {
		// Ann is tapped first, so the pane must replace her details with Bob's and show the
		// no-image placeholder for him.
		shadowOf(page(book)).clickFirstItemContainingText("Ann");
		ListView numbers = openBobsOptions();
		assertEquals("Bob", text(book, R.id.display_name));
		assertEquals(R.drawable.pic_phonebook_no_image, shadowOf(((ImageView) book.findViewById(R.id.contact_image)).getDrawable()).getCreatedFromResId());
		View options = pane.getView().findViewById(R.id.show_options_layout);
		assertEquals(View.VISIBLE, options.getVisibility());
		// Call sends the number as digits only and closes the options row, while the phone book
		// activity stays open.
		click(book, R.id.call_button);
		assertEquals("02079460018", request("startcall"));
		assertEquals(View.GONE, options.getVisibility());
		assertFalse(book.isFinishing());

		// The star writes starred 1 into Bob's row through the provider's update and switches the
		// icon to the on star.
		click(book, R.id.fav);
		assertEquals(1, Contacts.starred(2));
		assertEquals(android.R.drawable.btn_star_big_on, art(book, R.id.fav));
		// The favourites page, made at the start, shows Bob once the page change reloads it.
		click(book, R.id.favourites);
		assertEquals("Ann, Bob", shown(page(book)));
	}

	@Test
	public void backClosesTheOptionsRowBeforeTheScreen() {
		ListView numbers = openBobsOptions();
		// The first back only closes the options row and makes the number list clickable again;
		// the second back finishes the activity.
		book.onBackPressed();
		assertEquals(View.GONE, pane.getView().findViewById(R.id.show_options_layout).getVisibility());
		assertTrue(numbers.isClickable());
		assertFalse(book.isFinishing());
		book.onBackPressed();
		assertTrue(book.isFinishing());
	}
}
