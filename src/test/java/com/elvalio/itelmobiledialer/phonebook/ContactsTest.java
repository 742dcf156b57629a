/*
 * Registers a content provider under the "com.android.contacts" authority, so the phone book tests
 * see two fixed contacts held in an in-memory SQLite database. The provider is set up before each
 * test. Contacts.db is static and rebuilt on each onCreate, which lets tests read back the starred
 * column after a screen updates it. shown and page give subclasses the visible rows of a list and
 * the list on the pager's current page.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Serves the device's contacts, which Robolectric lacks: Ann (starred, with a photo) and Bob, one
 * number each.
 */
public abstract class ContactsTest extends EngineTest {
	@Before
	public final void serveContacts() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		idle();
	}

	/** The rows that a list shows. */
	static String shown(ListView list) {
		// Idles first so pending work reaches the list before its children are read.
		idle();
		StringBuilder rows = new StringBuilder();
		// Reads only child views, that is, rows laid out on screen. Each is read as a TextView and
		// the texts are joined with ", ".
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(rows.length() > 0 ? ", " : "").append(((TextView) list.getChildAt(i)).getText());
		}
		return rows.toString();
	}

	/** The list on the phone book's current page. */
	static ListView page(Activity book) {
		ViewPager pager = book.findViewById(R.id.viewPager);
		// Asks the adapter for the fragment at the current item and takes its list, so the result
		// follows page changes.
		return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getListView();
	}

	public static class Contacts extends ContentProvider {
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database, made again each time the provider is created, so every test
			// starts from the same two contacts.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table contacts(_id integer primary key, display_name, lookup, starred, photo_uri, data15)");
			db.execSQL("create table phones(contact_id integer, data1)");
			// Ann is starred and has a one-byte data15 value. Bob is not starred and has no data15
			// value.
			db.execSQL("insert into contacts values(1, 'Ann', 'a1', 1, null, x'00'), (2, 'Bob', 'b2', 0, null, null)");
			db.execSQL("insert into phones values(1, '+1 (555) 010-2000'), (2, '020 7946 0018')");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			List<String> path = uri.getPathSegments();
			// Dispatches on the first path segment. "contacts" with an id selects that row;
			// without an id it uses the caller's selection and order. "data" serves the phone
			// rows. "phone_lookup" joins contacts to phones and needs an exact match on the number
			// in the second segment. Any other path gives null.
			switch (path.get(0)) {
				case "contacts":
					return path.size() > 1 ? db.query("contacts", columns, "_id = ?", new String[] {path.get(1)}, null, null, null)
							: db.query("contacts", columns, selection, args, null, null, order);
				case "data":
					return db.query("phones", columns, selection, args, null, null, order);
				case "phone_lookup":
					return db.query("contacts join phones on _id = contact_id", columns, "data1 = ?", new String[] {path.get(1)}, null, null, null);
				default:
					return null;
			}
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Every update goes to the contacts table whatever the URI, which is how the star
			// toggle reaches the starred column.
			return db.update("contacts", values, selection, args);
		}

		static long starred(int id) {
			// Lets tests read the starred flag that a screen wrote, as 1 or 0.
			return DatabaseUtils.longForQuery(db, "select starred from contacts where _id = ?", new String[] {"" + id});
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}
}
