/*
 * Base class for the Robolectric tests. Before each test it clears the shared singletons and
 * starts recording every local broadcast on the action the screens use to ask the engine for
 * something. Subclasses drive screens through press, click and send, each of which runs the main
 * looper afterwards, so posted work is done before the next assertion. Results are checked through
 * request, text and art.
 */
package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the dialer engine, which is not part of the app: it records what the screens ask of it
 * and sends what it would report.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
	protected final List<Intent> requests = new ArrayList<>();

	/**
	 * Runs before each test body, so the recording receiver is registered on the new
	 * LocalBroadcastManager rather than on a previous test's instance.
	 */
	@Before
	public final void startEngine() {
		// The support library's singletons outlive a test; each test starts with new ones.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(com.elvalio.itelmobiledialer.database.UnreadMessageStore.class, "instance", null);
		local().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				requests.add(intent);
			}
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	protected static LocalBroadcastManager local() {
		return LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The value of the last request to the engine with this key, or null. */
	protected final String request(String key) {
		// Scans from the newest request, so a key sent several times yields its latest value.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).hasExtra(key)) {
				return requests.get(i).getStringExtra(key);
			}
		}
		return null;
	}

	/** Sends a local broadcast with one extra and runs what it posts. */
	protected static void send(String action, String key, Object value) {
		Intent intent = new Intent(action);
		// Only Boolean and String values are handled; any other type fails the String cast.
		if (value instanceof Boolean) {
			intent.putExtra(key, (Boolean) value);
		} else {
			intent.putExtra(key, (String) value);
		}
		local().sendBroadcast(intent);
		idle();
	}

	/** Reports to the screens as the engine does. */
	protected static void engine(String key, Object value) {
		send("com.elvalio.dialer.broadcastfromdialer", key, value);
	}

	/** Clicks the last view that shows this text, as the user does. */
	protected static void press(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Throws when no view shows the text. With several matches, the last one found in the view
		// tree is clicked.
		found.get(found.size() - 1).performClick();
		idle();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The resource that a view's background was made from. */
	protected static int art(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Runs every task already posted to the main looper, such as the deliveries queued by a local
	 * sendBroadcast.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
