/*
 * Lets the user pick one of four presence states and edit a status note, then saves and announces
 * the choice. Both values are kept in the "MobileDialer" preferences and mirrored in static
 * fields. postStatus writes them and sends a local broadcast carrying a "changestatus" extra.
 * onCreateView restores the saved state into the four checks and shows the device owner's profile
 * photo when one is available. Clicking a check selects and posts at once; clicking the status
 * area opens a dialog for editing the note.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

public final class StatusFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static so the current status can be read across the process. The values are "available",
	 * "busy", "away" or "closed", reloaded from preferences in onCreateView.
	 */
	public static String presenceStatus = "";
	public static String presenceNote = "";
	private ViewGroup rootView = null;
	
	private TextView currentState;
	/**
	 * Holds the check that selectStatus last turned on; it is null until the first selection.
	 */
	private CheckedTextView selectedCheck = null;
	private CheckedTextView availableCheck;
	private CheckedTextView busyCheck;
	private CheckedTextView awayCheck;
	private CheckedTextView offlineCheck;
	private LinearLayout statusLayout;
	
	TextView noteText;
	private SharedPreferences prefs;

	private ImageView ownerImage;
	
	public static Fragment newInstance() {
		return new StatusFragment();
	}
		
	/**
	 * Maps a check's view id to its status string and presence icon, turns off the other checks
	 * and turns on the chosen one. An id that matches none of the four returns before anything
	 * changes.
	 */
	private void selectStatus(int id) {			
		CheckedTextView[] checks = {this.availableCheck, this.busyCheck, this.awayCheck, this.offlineCheck};
		CheckedTextView selected = null;
		int iconResource = 0;
		
		switch(id) {
		case R.id.ims_status_available_chek:
			selected = this.availableCheck;
			presenceStatus = "available";
			iconResource = android.R.drawable.presence_online;
			break;
		case R.id.ims_status_busy_chek:
			selected = this.busyCheck;
			presenceStatus = "busy";
			iconResource = android.R.drawable.presence_busy;
			break;
		case R.id.ims_status_away_chek:
			selected = this.awayCheck;
			presenceStatus = "away";
			iconResource = android.R.drawable.presence_away;
			break;
		case R.id.ims_status_offline_chek:
			selected = this.offlineCheck;
			// The offline check is stored as "closed", not "offline".
			presenceStatus = "closed";
			iconResource = android.R.drawable.presence_offline;
			break;
		default:
			return;
		}
		
		// Skips the chosen check, matched by reference or by id, and toggles off any other check
		// that is on.
		for(int i = 0; i < checks.length; i++) {
			if(checks[i] == selected) {
				continue;
			}
			
			if(selected.getId() == checks[i].getId()) {
				continue;
			}
			
			if(checks[i].isChecked()) {
				checks[i].toggle();
			}
	    }		
		// Toggles only when the choice changes, so tapping the current status again does not
		// uncheck it.
		if(this.selectedCheck != selected) {
			selected.toggle();
			this.selectedCheck = selected;
		}
		
		// The header shows the chosen check's label with the presence icon drawn on its right.
		this.currentState.setText(selected.getText().toString());
		this.currentState.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResource, 0);
	}
	
	/**
	 * Saves the note and status, broadcasts the change, redraws the note and confirms with a
	 * toast.
	 */
	public final void postStatus() {
		presenceNote = this.noteText.getText().toString();
		// commit writes synchronously, so both values are stored before the broadcast below is
		// sent.
		prefs.edit().putString("presence_note", presenceNote).putString("presence_status", presenceStatus).commit();

		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// Marks the broadcast with the "changestatus" extra; its value is an empty array.
		intent.putExtra("changestatus", new String[0]);
		android.support.v4.content.LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
		
		// Shows the note passed through TextFormatter while keeping the view's text state.
		noteText.setTextKeepState(TextFormatter.format(this.getActivity(), presenceNote));
		Toast.makeText(this.getActivity(), R.string.status_posted, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri imageUri = null;
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_status_change_new_layout, null);
		// Uses the same preferences file and keys that postStatus writes.
		prefs = getActivity().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		
		noteText = (TextView) rootView.findViewById(R.id.ims_status_textview);
		
		currentState = (TextView) rootView.findViewById(R.id.ims_status_current_state);
		availableCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_available_chek);
		availableCheck.setOnClickListener(this);
		busyCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_busy_chek);
		busyCheck.setOnClickListener(this);
		awayCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_away_chek);
		awayCheck.setOnClickListener(this);
		offlineCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_offline_chek);
		offlineCheck.setOnClickListener(this);
		
		// With nothing saved, the status defaults to "available" and the note to empty.
		presenceStatus = prefs.getString("presence_status", "available");
		presenceNote = prefs.getString("presence_note", "");
		
		// A saved status that matches none of the four leaves every check unselected and the
		// header text unchanged.
		if(presenceStatus.equals("available"))
			selectStatus(R.id.ims_status_available_chek);
		else if(presenceStatus.equals("busy"))
			selectStatus(R.id.ims_status_busy_chek);
		else if(presenceStatus.equals("away"))
			selectStatus(R.id.ims_status_away_chek);
		else if(presenceStatus.equals("closed"))
			selectStatus(R.id.ims_status_offline_chek);			
				
		statusLayout = (LinearLayout) rootView.findViewById(R.id.ims_status_layout);
		statusLayout.setOnClickListener(this);
		
		noteText.setText(TextFormatter.format(this.getActivity(), prefs.getString("presence_note", "")));
		
		this.ownerImage = (ImageView) this.rootView.findViewById(R.id.ownerImage);
		Context context = getActivity();
	    // The profile contact API exists only from API 14, so older releases always get the
	    // placeholder image.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        String[] projection = new String[] {
	                ContactsContract.Profile.PHOTO_URI
	        };

	        // Reads PHOTO_URI from the first row of the owner's profile data. A null cursor, an
	        // empty result or a null URI all fall back to the placeholder.
	        Cursor cursor = context.getContentResolver().query(
	                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"),
	                projection, null, null, null);
	        if (cursor != null) {
	            if (cursor.moveToFirst()) {
	                int columnindex = cursor.getColumnIndex(ContactsContract.Profile.PHOTO_URI);
	                String uriString = cursor.getString(columnindex);
	                if(uriString != null) {
	                	imageUri = Uri.parse(uriString);
	                }
	            }
	            // Closes the cursor whenever one was returned, whether or not a row was found.
	            cursor.close();
	        }
	    }
		if(imageUri != null) {
			this.ownerImage.setImageURI(imageUri);
		}
		else {
			this.ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
	
		return rootView;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.ims_status_layout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(R.string.set_status);
			
			EditText input = new EditText(this.getActivity());
			input.setText(noteText.getText().toString());
			// The dialog's editor is limited to 500 characters and starts with the cursor after
			// the current note. The OK and cancel listeners receive this fragment, and the OK
			// listener also receives the editor.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(500);
			input.setFilters(filterArray);
			input.setSelection(input.getText().toString().length());
			builder.setView(input);
			builder.setPositiveButton(R.string.ok_button, new StatusOkListener(this, input));
			builder.setNegativeButton(R.string.cancel, new StatusCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			break;		
		default:
			// Only the four checks and the status layout use this listener, so every other id is a
			// check; the new status is posted immediately.
			this.selectStatus(v.getId());
			this.postStatus();
		}	
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Hides the keyboard attached to the note field when the fragment is paused.
		InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(noteText.getWindowToken(), 0);
	}
}
