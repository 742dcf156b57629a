/*
 * Runs the in-call screen. It shows the caller's name, number and photo, switches between the
 * incoming (accept/decline) and the in-call (end call) layouts, and offers mute, speaker, sound
 * and bluetooth toggles, a DTMF dialpad and two gain seek bars. Every user action goes out as a
 * local broadcast through sendCallAction, and dialer events come back through a receiver
 * registered in onCreate and removed in onDestroy. Listener objects built with this activity call
 * back into the static helpers, which share state through fields such as speakerOn,
 * inControlId/outControlId and resumeBluetooth. A proximity sensor, a wake lock and window flags
 * control the screen for the whole life of the activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.media.MediaConfig;
import com.elvalio.itelmobiledialer.media.MediaState;
import com.elvalio.itelmobiledialer.media.QualityMonitor;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.DtmfPlayer;
import com.elvalio.itelmobiledialer.util.ForegroundTracker;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

/**
 * Also serves as the proximity SensorEventListener; onCreate registers it and onDestroy
 * unregisters it.
 */
public class CallFrameGUIActivity extends Activity implements SensorEventListener{

	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private ImageView contactImage;
	ImageView handleImage;
	private MultiDirectionSlidingDrawer dialpadDrawer;
	private LinearLayout endCallSpace, acceptDeclineSpace;
	LinearLayout qualityBar;
	TextView timerText, statusText, qualityText;
	private TextView numberText, nameText, enterNumberText;
	ImageView qualityImage;
	DtmfPlayer dtmfPlayer;
	private ToggleButton muteButton, speakerButton, soundButton;
	ToggleButton bluetoothButton;
	private LinearLayout muteButtonBack, bluetoothButtonBack, speakerButtonBack, soundButtonBack;
	private SeekBar inControlBar, outControlBar;
	private Handler handler;
	private int mode = 1;
	private ImageView soundControlButton;
	private ViewGroup soundControlPanel;
	
	/**
	 * Static and volatile, so its value outlives this instance and any thread reads the latest
	 * write. onSpeakerChanged sets it and onSpeakerChanged or onDestroy clears it.
	 */
	public	static	volatile	boolean	speakerOn = false;
	
	final void hideQualityBar()
	{
		// The bar is hidden at once, and HideQualityBarTask is posted to the main-thread handler,
		// so that task runs only after the current event finishes.
		qualityBar.setVisibility(View.INVISIBLE);
		
		handler.post(new HideQualityBarTask(this));
	}

	// Restores the default colour of the label currently marked on the given seek bar
	static void resetControlLabel(CallFrameGUIActivity activity, SeekBar bar)
	{
		String labelId;
		// The label's id name is stored as a string and resolved at run time with getIdentifier.
		// For example, the default outControlId "out_control_1" turns the view with id name
		// out_control_1 white again. A null stored name skips the lookup.
		if (bar.getId() == R.id.in_control)
		{
			labelId = activity.inControlId;
		}
		else
		{
			labelId = activity.outControlId;
		}
		if (labelId != null)
		{
			((TextView) activity.findViewById(activity.getResources().getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.WHITE);
		}
	}

	// Marks the label for the given level of the seek bar in green
	static void highlightControlLabel(CallFrameGUIActivity activity, SeekBar bar, int level)
	{
		String labelId;
		if (bar.getId() == R.id.in_control)
		{
			// For level 3 this builds "in_control_3" and remembers it, so the next
			// resetControlLabel can whiten the same label. Every level the bar can report needs a
			// view with the matching id name in the layout.
			labelId = "in_control_" + level;
			activity.inControlId = labelId;
		}
		else
		{
			labelId = "out_control_" + level;
			activity.outControlId = labelId;
		}
		((TextView) activity.findViewById(activity.getResources().getIdentifier(labelId, "id", activity.getPackageName()))).setTextColor(Color.GREEN);
	}

	static void onMuteChanged(CallFrameGUIActivity activity, boolean isChecked)
	{
		// Checked sends "start_mute" and unchecked sends "stop_mute". The toast is only feedback;
		// the broadcast is what changes the call.
		if (isChecked)
		{
			Toast.makeText(activity, activity.getString(R.string.mute_on), 3000).show();
			activity.sendCallAction("from_call", "start_mute");
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.mute_off), 3000).show();
			activity.sendCallAction("from_call", "stop_mute");
		}
	}

	final void sendCallAction(String type, String data)
	{
		// Always the same action, with one extra whose key is the type ("from_call" or
		// "send_dtmf") and whose value is the command or digit. LocalBroadcastManager delivers it
		// only to receivers registered in this process.
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(type, data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	private BluetoothProfile.ServiceListener profileListener;
	BluetoothHeadset headset;
	
	final void toggleBluetooth(boolean on)
    {
    	if (on)
    	{
    		// When the adapter is off, the user is asked to enable it with request code 100.
    		// onActivityResult calls this method again with true on success, or unchecks the
    		// button on refusal.
    		if (!bluetoothAdapter.isEnabled())
        	{
        		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        		startActivityForResult(intent, 100);
        	}
    		else
    		{
				// On API 11 and up, the headset profile proxy is requested and
				// BluetoothHeadsetListener takes over once it connects. Older devices send
				// "start_bluetooth" directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
        			profileListener = new BluetoothHeadsetListener(this);
        			bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.HEADSET);
				}
				else
				{
					Toast.makeText(this, getString(R.string.bluetooth_on), 3000).show();
					sendCallAction("from_call", "start_bluetooth");
				}
    		}
    	}
    	else
    	{
			// Turning off needs no adapter check; it only tells the dialer to stop bluetooth
			// routing.
			Toast.makeText(this, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();
			sendCallAction("from_call", "stop_bluetooth");
    	}
    }

	private final boolean unusedFlag = false;	

	private void acceptCall()
	{
		sendCallAction("from_call", "accept");
	}

	// Maps the current link quality to a label and a presence icon
	static void updateLinkQuality(CallFrameGUIActivity activity)
	{
		// The monitor is reset right after it is read, in that order.
		int quality = QualityMonitor.getQuality();
		QualityMonitor.reset();
		Log.i("tester", "quality is " + quality);
		// The bands are 90 and up excellent, 80–89 good, 70–79 medium, 60–69 bad and below 60
		// poor. For example, 85 shows "good" with the online icon, 65 shows "bad" with the away
		// icon, and 59 shows "poor" with the busy icon.
		if (quality >= 90)
		{
			activity.qualityText.setText(activity.getString(R.string.quality_excellent));
			activity.qualityImage.setBackgroundResource(android.R.drawable.presence_online);
		}
		else if (quality >= 80)
		{
			activity.qualityText.setText(activity.getString(R.string.quality_good));
			activity.qualityImage.setBackgroundResource(android.R.drawable.presence_online);
		}
		else if (quality >= 70)
		{
			activity.qualityText.setText(activity.getString(R.string.quality_medium));
			activity.qualityImage.setBackgroundResource(android.R.drawable.presence_away);
		}
		else if (quality >= 60)
		{
			activity.qualityText.setText(activity.getString(R.string.quality_bad));
			activity.qualityImage.setBackgroundResource(android.R.drawable.presence_away);
		}
		else
		{
			activity.qualityText.setText(activity.getString(R.string.quality_poor));
			activity.qualityImage.setBackgroundResource(android.R.drawable.presence_busy);
		}
	}

	private void rejectCall()
	{
		// Declining an incoming call and ending an active one both send "reject", and both hide
		// the quality bar.
		sendCallAction("from_call", "reject");
		hideQualityBar();
	}

	static void onSpeakerChanged(CallFrameGUIActivity activity, boolean isChecked)
	{
		if (isChecked)
		{
			Toast.makeText(activity, activity.getString(R.string.speaker_on), 3000).show();
			activity.sendCallAction("from_call", "start_speaker");
			speakerOn = true;
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.speaker_off), 3000).show();
			activity.sendCallAction("from_call", "stop_speaker");
			speakerOn = false;
		}
	}

	final void showCallingLayout()
	{
		// After this, hardware volume keys adjust the voice-call stream instead of the ringer.
		this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		findViewById(R.id.accept_decline_button_space).setVisibility(View.INVISIBLE);
		findViewById(R.id.endcall_button_space).setVisibility(View.VISIBLE);
	}

	static void onSoundChanged(CallFrameGUIActivity activity, boolean isChecked)
	{
		if (isChecked)
		{
			// The meaning is inverted here: a checked sound button turns sound off ("stop_sound")
			// and an unchecked one turns it on.
			Toast.makeText(activity, activity.getString(R.string.sound_off), 3000).show();
			activity.sendCallAction("from_call", "stop_sound");
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.sound_on), 3000).show();
			activity.sendCallAction("from_call", "start_sound");
		}
	}

	// Asks onResume to reconnect the bluetooth headset
	static void requestBluetoothResume(CallFrameGUIActivity activity)
	{
		// Only sets the flag. The next onResume acts on it once and then clears it.
		activity.resumeBluetooth = true;
	}

	// Connected headsets, counted by the headset profile listeners
	int counter;

	// No single headset is connected: the settings screen opens, and onResume tries again
	final void onHeadsetUnavailable()
	{
		requestBluetoothResume(this);
	}

	// The engine reported a new call duration
	final void onDurationChanged()
	{
		// The quality label therefore refreshes as often as the engine reports duration changes.
		updateLinkQuality(this);
	}

	private boolean soundPanelVisible = false;
	int unusedCount = 0;
	
	/**
	 * Level 1 labels start out as the marked ones, so the first reset has a label to whiten.
	 */
	String inControlId = "in_control_1", outControlId = "out_control_1";
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 100 is the request code used by toggleBluetooth when it asks the user to enable
		// bluetooth.
		if (requestCode == 100)
		{
	   		if (resultCode == Activity.RESULT_OK)
	   		{
	   			toggleBluetooth(true);
	   		}
	   		else
	   		{
	   			// setChecked(false) also fires the checked-change listener registered on this
	   			// button in onCreate, when the state actually changes.
	   			bluetoothButton.setChecked(false);
	   		}
		}
   }
	
	private	int	previousVolumeStream;
	
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.accept_button:
				acceptCall();
				break;
			case R.id.decline_button:
				rejectCall();
				break;
			case R.id.endcall_button:	
				rejectCall();
				break;
			case R.id.close_button:
			// The close button and the sound control button share one toggle. soundPanelVisible
			// tracks the panel's state, so either button flips it.
			case R.id.sound_control_button:
				if (!soundPanelVisible)
				{
					soundControlButton.setImageResource(R.drawable.gain_on);
					soundControlPanel.setVisibility(View.VISIBLE);
				}
				else
				{
					soundControlButton.setImageResource(R.drawable.gain_off);
					soundControlPanel.setVisibility(View.GONE);
				}
				
				soundPanelVisible = !soundPanelVisible;
				break;
			case R.id.cp_one:
			{
				// Each dialpad key does three things: it sends the digit to the dialer, appends it
				// to the entered-number text, and plays the local tone. For digits the tone index
				// equals the digit.
				sendCallAction("send_dtmf", "1");
				enterNumberText.setText(enterNumberText.getText().toString() + "1");
				dtmfPlayer.play(1);
			}
				break;
			case R.id.cp_two:
			{
				sendCallAction("send_dtmf", "2");
				enterNumberText.setText(enterNumberText.getText().toString() + "2");
				dtmfPlayer.play(2);
			}
				break;
			case R.id.cp_three:
			{
				sendCallAction("send_dtmf", "3");
				enterNumberText.setText(enterNumberText.getText().toString() + "3");
				dtmfPlayer.play(3);
			}
				break;
			case R.id.cp_four:
			{
				sendCallAction("send_dtmf", "4");
				enterNumberText.setText(enterNumberText.getText().toString() + "4");
				dtmfPlayer.play(4);
			}
				break;
			case R.id.cp_five:
			{
				sendCallAction("send_dtmf", "5");
				enterNumberText.setText(enterNumberText.getText().toString() + "5");
				dtmfPlayer.play(5);
			}
				break;
			case R.id.cp_six:
			{
				sendCallAction("send_dtmf", "6");
				enterNumberText.setText(enterNumberText.getText().toString() + "6");
				dtmfPlayer.play(6);
			}
				break;
			case R.id.cp_seven:
			{
				sendCallAction("send_dtmf", "7");
				enterNumberText.setText(enterNumberText.getText().toString() + "7");
				dtmfPlayer.play(7);
			}
				break;
			case R.id.cp_eight:
			{
				sendCallAction("send_dtmf", "8");
				enterNumberText.setText(enterNumberText.getText().toString() + "8");
				dtmfPlayer.play(8);
			}
				break;
			case R.id.cp_nine:
			{
				sendCallAction("send_dtmf", "9");
				enterNumberText.setText(enterNumberText.getText().toString() + "9");
				dtmfPlayer.play(9);
			}
				break;
			case R.id.cp_star:
			{
				// '*' and '#' have no digit value, so the player takes indices 10 and 11 for them.
				sendCallAction("send_dtmf", "*");
				enterNumberText.setText(enterNumberText.getText().toString() + "*");
				dtmfPlayer.play(10);
			}
				break;
			case R.id.cp_zero:
			{
				sendCallAction("send_dtmf", "0");
				enterNumberText.setText(enterNumberText.getText().toString() + "0");
				dtmfPlayer.play(0);
			}
				break;
			case R.id.cp_hash:
			{
				sendCallAction("send_dtmf", "#");
				enterNumberText.setText(enterNumberText.getText().toString() + "#");
				dtmfPlayer.play(11);
			}
				break;
		}
	}
	
	/**
	 * Created when the field is initialised, so it already holds this activity when onCreate
	 * registers it.
	 */
	private BroadcastReceiver callReceiver = new CallFrameReceiver(this);
	
	@Override
	public void onCreate(Bundle	savedState)
	{
		super.onCreate(savedState);

		// These shared static counters are zeroed at the start of every call screen.
		MediaState.count = 0;
    	MediaConfig.count = 0;
		
		// The stream active before this screen is saved so onDestroy can restore it.
		previousVolumeStream = this.getVolumeControlStream();
		
	    setContentView(R.layout.callframe);
	    
	    // Created on the main thread and used both for posted tasks and for delivering proximity
	    // sensor events.
	    handler = new Handler();
	    qualityBar = (LinearLayout) findViewById(R.id.quality_bar);
	    qualityBar.setVisibility(View.INVISIBLE);
	    qualityText = (TextView) findViewById(R.id.link_quality);
	    qualityImage = (ImageView) findViewById(R.id.link_quality_image);
	    soundControlButton = (ImageView) findViewById(R.id.sound_control_button);
	    soundControlPanel = (LinearLayout) findViewById(R.id.sound_control_panel);
	    
	    dialpadDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.dialpad_drawer);
	    handleImage = (ImageView) findViewById(R.id.handle);
	    dialpadDrawer.setOnDrawerCloseListener(new DtmfPadCloseListener(this));
	    dialpadDrawer.setOnDrawerOpenListener(new DtmfPadOpenListener(this));
	    
	    endCallSpace = (LinearLayout) findViewById(R.id.endcall_button_space);
	    acceptDeclineSpace = (LinearLayout) findViewById(R.id.accept_decline_button_space);
	    
	    statusText = (TextView) findViewById(R.id.statustview);
	    timerText = (TextView) findViewById(R.id.timertview);
	    numberText = (TextView) findViewById(R.id.numtview);
	    nameText = (TextView) findViewById(R.id.nametview);
	    enterNumberText = (TextView) findViewById(R.id.enternumber);
	    contactImage = (ImageView) findViewById(R.id.contact_image);
	    
	    muteButton = (ToggleButton) findViewById(R.id.mute_button);
	    muteButton.setOnCheckedChangeListener(new MuteCheckedListener(this));
	    bluetoothButton = (ToggleButton) this.findViewById(R.id.bluetooth_button);	
	    bluetoothButton.setOnCheckedChangeListener(new BluetoothCheckedListener(this));		
	    speakerButton = (ToggleButton) this.findViewById(R.id.speaker_button);		
	    speakerButton.setOnCheckedChangeListener(new SpeakerCheckedListener(this));			
	    soundButton = (ToggleButton) this.findViewById(R.id.sound_button);			
	    soundButton.setOnCheckedChangeListener(new SoundCheckedListener(this));			
	    muteButtonBack = (LinearLayout) this.findViewById(R.id.mute_button_back);
	    bluetoothButtonBack = (LinearLayout) this.findViewById(R.id.bluetooth_button_back);
	    speakerButtonBack = (LinearLayout) this.findViewById(R.id.speaker_button_back);
	    soundButtonBack = (LinearLayout) this.findViewById(R.id.sound_button_back);	
	    
	    inControlBar = (SeekBar) findViewById(R.id.in_control);
	    inControlBar.setOnSeekBarChangeListener(new InControlSeekListener(this));
	    outControlBar = (SeekBar) findViewById(R.id.out_control);
	    outControlBar.setOnSeekBarChangeListener(new OutControlSeekListener(this));
	    
	    // Buttons depend on API level. Below 9: mute and sound. From 9 up to 10: mute and
	    // bluetooth. From 11: mute, speaker and bluetooth. Each button's background layout follows
	    // the button.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
	    {
	    	muteButtonBack.setVisibility(View.VISIBLE);
	    	soundButtonBack.setVisibility(View.VISIBLE);
	    	speakerButtonBack.setVisibility(View.GONE);
	    	bluetoothButtonBack.setVisibility(View.GONE);
	    	
	    	muteButton.setVisibility(View.VISIBLE);
		    soundButton.setVisibility(View.VISIBLE);
		    speakerButton.setVisibility(View.GONE);
		    bluetoothButton.setVisibility(View.GONE);
	    }
	    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	    {
	    	muteButton.setVisibility(View.VISIBLE);
	    	speakerButton.setVisibility(View.GONE);
	    	bluetoothButton.setVisibility(View.VISIBLE);
	    	soundButton.setVisibility(View.GONE);
	    	
		    muteButtonBack.setVisibility(View.VISIBLE);
		    speakerButtonBack.setVisibility(View.GONE);
	    	bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
	    }
	    else
	    {
	    	muteButton.setVisibility(View.VISIBLE);
	    	speakerButton.setVisibility(View.VISIBLE);
	    	bluetoothButton.setVisibility(View.VISIBLE);
	    	soundButton.setVisibility(View.GONE);
	    	
		    muteButtonBack.setVisibility(View.VISIBLE);
		    speakerButtonBack.setVisibility(View.VISIBLE);
	    	bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
	    }
	    dtmfPlayer = new DtmfPlayer();
	    
	    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    // The incoming layout is the default. The intent type below only changes it for
	    // "outgoing".
	    acceptDeclineSpace.setVisibility(View.VISIBLE);
	    endCallSpace.setVisibility(View.GONE);
	    
	    LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));
	    
	    // The "incoming" type selects the ringer stream with accept/decline, and "outgoing"
	    // selects the calling layout. A missing or other value keeps the default layout set above.
	    String type = this.getIntent().getStringExtra("from_dialer");
        if (type != null)
        {
        	if (type.compareTo("incoming") == 0)
	        {
        		statusText.setText(getString(R.string.incoming_call));
        		setVolumeControlStream(AudioManager.STREAM_RING);
        		
        		this.findViewById(R.id.endcall_button_space).setVisibility(View.INVISIBLE);
        		this.findViewById(R.id.accept_decline_button_space).setVisibility(View.VISIBLE);
	        }
	        else if (type.compareTo("outgoing") == 0)
	        {
	        	statusText.setText(getString(R.string.calling));
	        	
	        	showCallingLayout();
	        }
        }
        
	    final String number = this.getIntent().getStringExtra("number");	    
	    numberText.setText(number);
	    String name = ContactLookup.getContactName(this, number);
	    // A number with no matching contact shows the "unknown" string.
	    if (name == null)
	    {
	    	name = getString(R.string.unknown);
	    }
	    nameText.setText(name);
	    
	    // The photo bitmap is preferred. Without one, the image view falls back to the contact
	    // photo URI.
	    Bitmap contact = ContactLookup.getContactPhoto(this, number);
	    if (contact == null)
	    {
	    	Uri uri = ContactLookup.getContactPhotoUri(this, number);
	    	contactImage.setImageURI(uri);
	    }
	    else
	    {
	    	contactImage.setImageBitmap(contact);
	    }
	    
	    PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
	    
	    // If creating the wake lock throws, wakeLock stays null. Both acquire and release check
	    // for that.
	    try	{
	    	wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "MobileDialer");
	    }
	    catch (Exception e)	{}
	    
	    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	    
	    // When the screen is opened with "fromDialogue" set, the call is accepted at once, before
	    // the user touches anything.
	    boolean	fromDialogue = this.getIntent().getBooleanExtra("fromDialogue", false);
	    if (fromDialogue)
	    {
	    	acceptCall();
	    }
	    		
	    // Passing the handler delivers sensor events on the main thread, where onSensorChanged may
	    // change views.
	    sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
	    
	    if (wakeLock != null)
	    	wakeLock.acquire();
	    
		// Together these flags show the screen over the lock screen, turn it on and keep it on
		// while the activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		((PowerManager) getSystemService(Context.POWER_SERVICE)).userActivity(SystemClock.uptimeMillis(), true);
	}
	
	@Override
	protected void onDestroy()
	{
		// Teardown restores the saved volume stream and stops receiving dialer events.
		setVolumeControlStream(previousVolumeStream);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
		
		// Each toggle still checked sends its stop command, so speaker, mute or bluetooth routing
		// does not stay active after the screen closes.
		if (speakerButton.isChecked())
		{
			sendCallAction("from_call", "stop_speaker");
			speakerOn = false;
		}
		
        if (muteButton.isChecked())
        	sendCallAction("from_call", "stop_mute");
        
        if (bluetoothButton.isChecked())
        {
        	sendCallAction("from_call", "stop_bluetooth");
        }
        	
		sensorManager.unregisterListener(this);
		
		// The isHeld check avoids releasing a lock that was never acquired.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		KeyCharacterMap	key = KeyCharacterMap.load(event.getDeviceId());
		
		char text = key.getNumber(keyCode);
		
		// Digits, '#', '*' and the delete key are consumed here and do nothing else, so hardware keys
		// never send DTMF tones. Tones come only from the dialpad buttons in onClick.
		if ((text >= '0' && text <= '9')||(text == '#')||(text == '*')||(keyCode == KeyEvent.KEYCODE_DEL))
		{
			return true;
		}
		
		// Hardware call and end-call keys act like the accept and reject buttons. Other keys
		// return false and get the default handling.
		if (keyCode == KeyEvent.KEYCODE_CALL)
		{
			acceptCall();
			
			return true;
		}
		
		if (keyCode == KeyEvent.KEYCODE_ENDCALL)
		{
			rejectCall();
			
			return true;
		}
		
		return false;
	}
	
	private BluetoothDevice bluetoothDevice = null;
	/**
	 * Set in onCreate from getDefaultAdapter and used by toggleBluetooth and onResume.
	 */
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Set through requestBluetoothResume before the user leaves for settings, and read and cleared
	 * in onResume.
	 */
	boolean resumeBluetooth = false;
	
	int sampleCount;
	int stateCount;
	
	/**
	 * Held from onCreate until onDestroy, and only when it could be created.
	 */
	PowerManager.WakeLock wakeLock;
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
        ForegroundTracker.activityResumed();
        	
        // On return, with bluetooth enabled on API 11 and up, the headset proxy is requested again
        // through the resume listener. If bluetooth is off, the button is unchecked. On an older
        // API with bluetooth enabled, nothing happens.
        if (resumeBluetooth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bluetoothAdapter.isEnabled())
        {
        	profileListener = new BluetoothProfileListenerResume(this);
        	bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.HEADSET);
        }
        else
        if (resumeBluetooth && !bluetoothAdapter.isEnabled())
        {
        	bluetoothButton.setChecked(false);
        }
        
        // Always cleared, so each request gets exactly one retry.
        resumeBluetooth = false;	
	}
	
	public CallFrameGUIActivity() {}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		{
			// The view hidden is the first child of android.R.id.content, the root of the inflated
			// callframe layout.
			Window window = getWindow();
	          WindowManager.LayoutParams params = getWindow().getAttributes();
	          View content = ((ViewGroup) window.getDecorView().findViewById(
	              android.R.id.content)).getChildAt(0);

	          // Hide the content and go fullscreen while something is near
	          // the proximity sensor.
	          if (event.values[0] > 0) {
	            // A reading of 0 counts as near and hides the content. Any positive distance, for
	            // example 5.0, counts as far and restores it.
	            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	            content.setVisibility(View.VISIBLE);
	          } else {
	            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	            content.setVisibility(View.INVISIBLE);
	          }
	          window.setAttributes(params);
		}
	}
}
