/*
 * The launch helper finds the launcher activity through the package manager instead of naming a
 * class, so the test follows the manifest. Each test builds the screen through its full setup. It
 * then reads the tabs from the tab host's shadow and checks the next activity the root started.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elvalio.itelmobiledialer.EngineTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app as the launcher does: the manifest's launcher entry opens the tabs, and sign-up
 * opens over them until a password is stored.
 */
public class StartTest extends EngineTest {
	@SuppressWarnings("unchecked")
	private static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// If several activities match, the first one returned is used.
		ResolveInfo entry = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
		return Robolectric.buildActivity(start, launcher).setup().get();
	}

	@Test
	public void launcherOpensTheFiveTabsAndSignupUntilAPasswordIsStored() throws Exception {
		RootActivity root = (RootActivity) launch();
		String[] tags = {"dialpad", "contacts", "messages", "rate", "about"};
		StringBuilder tabs = new StringBuilder();
		for (String tag : tags) {
			ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(root.getTabHost()).getSpecByTag(tag));
			tabs.append(tab.getIndicatorLabel()).append(':')
					.append(tab.getContentAsIntent().getComponent().getClassName().replaceAll(".*\\.", "")).append(' ');
		}
		// Printed only for the test log; the assertion below is the actual check.
		System.out.println("Started " + root.getClass().getSimpleName() + " with tabs " + tabs);
		assertEquals("Dial pad:ITelMobileDialerGUI Contacts:PhoneBookContainerActivity Messages:SendMessageActivity"
				+ " Rate:RateActivity About:AboutActivity ", tabs.toString());
		assertEquals(SignupActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		// A password in the MobileDialer preferences is what keeps the second launch from starting
		// anything.
		root.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit().putString("password", "1234").commit();
		assertNull(shadowOf(launch()).getNextStartedActivity());
	}
}
