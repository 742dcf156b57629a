/*
 * Tests the phone book on a normal screen: switching between the contacts and favourites tabs,
 * opening the details screen, and back handling under a parent. tabs() returns the name of each
 * visible tab indicator followed by the rows of the current page, so "favourites: Ann" means only
 * the favourites indicator is shown and the page lists only the starred contact.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The contacts tab on a phone: the favourites and contacts lists under their tabs, details on a
 * screen of their own.
 */
public class PhoneBookTest extends ContactsTest {
	private PhoneBookContainerActivity book;

	@Before
	public void open() {
		book = Robolectric.buildActivity(PhoneBookContainerActivity.class).setup().get();
	}

	private String tabs() {
		return (book.findViewById(R.id.favourites_indicator).getVisibility() == View.VISIBLE ? "favourites" : "")
				+ (book.findViewById(R.id.contacts_indicator).getVisibility() == View.VISIBLE ? "contacts" : "") + ": " + shown(page(book));
	}

	@Test
	public void contactsComeFirstEachTabShowsItsListAndATapOpensTheDetails() {
		assertEquals("contacts: Ann, Bob", tabs());
		click(book, R.id.favourites);
		assertEquals("favourites: Ann", tabs());
		click(book, R.id.contacts);
		assertEquals("contacts: Ann, Bob", tabs());

		shadowOf(page(book)).clickFirstItemContainingText("Bob");
		Intent details = shadowOf(book).getNextStartedActivity();
		assertEquals(ShowDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the name, the contact id as a long and the lookup key, here Bob,
		// 2 and b2 from the provider.
		assertEquals("Bob 2 b2", details.getStringExtra("name") + " " + details.getLongExtra("_id", -1) + " " + details.getStringExtra("lookup"));
	}

	@Test
	public void backWithoutADetailsPaneLeavesThroughTheTabs() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// With the root activity as parent and no details pane, back must finish the parent, not
		// just this screen.
		shadowOf(book).setParent(root);
		book.onBackPressed();
		assertTrue(root.isFinishing());
	}
}
