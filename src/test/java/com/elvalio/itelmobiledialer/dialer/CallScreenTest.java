/*
 * Drives the in-call screen as the engine and the user would. Each test starts
 * CallFrameGUIActivity with a call type and the number 5550123, then sends engine reports or
 * clicks controls and checks the resulting views, toasts and requests. Link quality comes from the
 * static counters MediaState.count and MediaConfig.count, which tests set directly before an
 * update. Sensors, Bluetooth, tones and toasts are Robolectric shadows, so each test prepares the
 * devices it needs before starting the screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.EngineTest;
import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.media.MediaConfig;
import com.elvalio.itelmobiledialer.media.MediaState;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

public class CallScreenTest extends EngineTest {
	/**
	 * Kept so a test can replay lifecycle steps, such as pause and resume, on the last started
	 * screen.
	 */
	private ActivityController<CallFrameGUIActivity> controller;

	private CallFrameGUIActivity start(String type) {
		// The from_dialer extra picks the starting state; incoming and outgoing are the values
		// used here.
		Intent intent = new Intent().putExtra("from_dialer", type).putExtra("number", "5550123");
		controller = Robolectric.buildActivity(CallFrameGUIActivity.class, intent).setup();
		return controller.get();
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void incomingCallIsAcceptedConnectedMeasuredAndClosedWhenItEnds() {
		CallFrameGUIActivity call = start("incoming");
		assertEquals("Unknown", text(call, R.id.nametview));
		assertEquals("Incoming call", text(call, R.id.statustview));
		assertTrue(shown(call, R.id.accept_decline_button_space));
		// Accepting is only sent as a request. The layout changes once the engine reports
		// Connected.
		click(call, R.id.accept_button);
		assertEquals("accept", request("from_call"));

		engine("display_status", "Connected");
		assertTrue(shown(call, R.id.endcall_button_space) && shown(call, R.id.quality_bar));
		assertFalse(shown(call, R.id.accept_decline_button_space));
		// 85 of 100 is 0.85, which falls in the Good band checked by the thresholds test below.
		MediaConfig.count = 100;
		MediaState.count = 85;
		engine("display_duration", "00:05");
		assertEquals("00:05", text(call, R.id.timertview));
		assertEquals("Good", text(call, R.id.link_quality));

		// The engine's Call ended status is what closes the screen.
		engine("display_status", "Call ended");
		assertTrue(call.isFinishing());
	}

	@Test
	public void endingDecliningOrTheEnginesFinishCloseTheScreen() {
		CallFrameGUIActivity call = start("outgoing");
		assertEquals("Calling…", text(call, R.id.statustview));
		// Ending sends reject and finishes the screen at once, without waiting for the engine.
		click(call, R.id.endcall_button);
		assertEquals("reject", request("from_call"));
		assertTrue(call.isFinishing());

		click(call = start("incoming"), R.id.decline_button);
		assertTrue(call.isFinishing());
		// Either engine key closes a fresh incoming screen, whatever value is sent with it.
		for (String key : new String[] {"call_finish", "stop_dialogue"}) {
			call = start("incoming");
			engine(key, "");
			assertTrue(key, call.isFinishing());
		}
	}

	@Test
	public void linkQualityThresholds() {
		CallFrameGUIActivity call = start("outgoing");
		// Each pair is MediaState.count then MediaConfig.count. 0 of 0 counts as Excellent, and
		// the bands start at 90, 80, 70 and 60 percent, so 59 of 100 is Poor.
		int[][] cases = {{0, 0}, {90, 100}, {80, 100}, {70, 100}, {60, 100}, {59, 100}};
		String[] labels = {"Excellent", "Excellent", "Good", "Medium", "Bad", "Poor"};
		for (int i = 0; i < cases.length; i++) {
			MediaState.count = cases[i][0];
			MediaConfig.count = cases[i][1];
			CallFrameGUIActivity.updateLinkQuality(call);
			assertEquals(labels[i], text(call, R.id.link_quality));
			// The update resets MediaConfig.count to 0, so every case sets both counters again.
			assertEquals("the measure starts again", 0, MediaConfig.count);
		}
	}

	@Test
	public void toggleControlsSendTheirActionsAndSoundIsReversed() {
		CallFrameGUIActivity call = start("outgoing");
		// Mute is pressed twice to reach both states. Sound starts on, so its first press sends
		// stop_sound.
		int[] toggles = {R.id.mute_button, R.id.mute_button, R.id.speaker_button, R.id.sound_button, R.id.sound_button};
		String[] sent = {"start_mute Mute on", "stop_mute Mute off", "start_speaker Speaker on", "stop_sound Sound off", "start_sound Sound on"};
		for (int i = 0; i < toggles.length; i++) {
			click(call, toggles[i]);
			assertEquals(sent[i], request("from_call") + " " + ShadowToast.getTextOfLatestToast());
		}
		// speakerOn is static, so it keeps the state left by the single speaker press.
		assertTrue(CallFrameGUIActivity.speakerOn);
	}

	@Test
	public void bluetoothAsksToEnableThenUsesTheOneConnectedHeadset() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With Bluetooth off, the button asks the system to turn it on. Refusing unchecks the
		// button and sends stop_bluetooth.
		shadowOf(adapter).setEnabled(false);
		CallFrameGUIActivity call = start("outgoing");
		click(call, R.id.bluetooth_button);
		IntentForResult enable = shadowOf(call).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		shadowOf(call).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertFalse(call.bluetoothButton.isChecked());
		assertEquals("stop_bluetooth", request("from_call"));

		shadowOf(adapter).setEnabled(true);
		BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
		click(call, R.id.bluetooth_button);
		// With Bluetooth enabled but no headset connected, the button opens the Bluetooth settings
		// instead.
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(call).getNextStartedActivity().getAction());
		// Back from the settings screen, a new proxy finds the one headset connected there.
		shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:44:55"));
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
		// Pausing and resuming is what makes the screen look for a connected headset again.
		controller.pause().resume();
		idle();
		assertEquals("start_bluetooth", request("from_call"));
		assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundPanelOpensAndClosesAndTheLevelBarsMoveTheGreenLabel() {
		CallFrameGUIActivity call = start("outgoing");
		click(call, R.id.sound_control_button);
		assertTrue(shown(call, R.id.sound_control_panel));
		((SeekBar) call.findViewById(R.id.out_control)).setProgress(2);
		assertEquals(0xFF00FF00, ((TextView) call.findViewById(R.id.out_control_3)).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, ((TextView) call.findViewById(R.id.out_control_1)).getCurrentTextColor());
		assertEquals(0xFF00FF00, ((TextView) call.findViewById(R.id.in_control_1)).getCurrentTextColor());
		click(call, R.id.close_button);
		assertFalse(shown(call, R.id.sound_control_panel));
	}

	@Test
	public void dialPadOpensAndItsKeysSendPlayAndShowTheirDigits() {
		CallFrameGUIActivity call = start("outgoing");
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) call.findViewById(R.id.dialpad_drawer);
		drawer.open();
		assertEquals(R.drawable.ic_callframe_dtmfpad_open, handleArt(call));
		click(call, R.id.cp_five);
		click(call, R.id.cp_hash);
		// Only the last key is checked as a request, while the field collects both digits.
		assertEquals("#", request("send_dtmf"));
		assertEquals("5#", text(call, R.id.enternumber));
		// Played tones use DtmfPlayer's key numbers, so 5 stays 5 and # becomes 11.
		assertEquals(5, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(11, ShadowToneGenerator.getPlayedTones().get(1).type());
		drawer.close();
		assertEquals(R.drawable.ic_callframe_dtmfpad_close, handleArt(call));
	}

	private static int handleArt(Activity call) {
		return shadowOf(((ImageView) call.findViewById(R.id.handle)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void proximityHidesTheScreenWhileNear() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensors).addSensor(proximity);
		CallFrameGUIActivity call = start("outgoing");
		View content = call.findViewById(R.id.dialpad_drawer).getRootView().findViewById(android.R.id.content);
		// Distance 0 counts as near and 5 as far. Near hides the content's first child and sets
		// the fullscreen flag; far undoes both.
		for (float distance : new float[] {0f, 5f}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
					.setValues(new float[] {distance}).build());
			boolean near = distance == 0f;
			assertEquals(near, ((android.view.ViewGroup) content).getChildAt(0).getVisibility() != View.VISIBLE);
			assertEquals(near, (call.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		}
	}
}
