/*
 * Fills each row of the message history list from a cursor with the number or contact name,
 * message text, time, type icon and unread badge, and puts a day header above the first row of
 * each calendar day. Binding the last loaded row asks the fragment to restart its loader for more
 * rows, unless the fragment has marked loading as complete. Each bind also records the list's
 * scroll position in the fragment so that onLoadFinished can restore it. Contact names and photos
 * are looked up once per number and kept in two maps for the adapter's lifetime.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.UnreadMessageStore;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.target_telecom.target_90594.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class HistoryAdapter extends android.support.v4.widget.CursorAdapter {
	final HistoryFragment fragment;
	
	/**
	 * Maps a phone number to its contact name. A null or empty result is stored too, so a number
	 * with no contact is looked up only once.
	 */
	private HashMap<String, String> numberNames = new HashMap<String, String>();
	/**
	 * Works the same way as the name cache, but for contact photos; a null entry means no photo
	 * and is kept so the lookup is not repeated.
	 */
	private HashMap<String, Bitmap> photoCache = new HashMap<String, Bitmap>();
	
	public HistoryAdapter(HistoryFragment fragment) {
		// Starts with no cursor; rows appear once the fragment swaps in a loaded cursor.
		super(fragment.getActivity(), null, false);
		this.fragment = fragment;
	}
	
	@Override
	public final View newView(Context ctx, Cursor cursor, android.view.ViewGroup parent) {		
		// Keeps the row's child views in a holder stored as the view's tag, so bindView can reuse
		// them without searching for them again.
		View view = this.fragment.getLayoutInflater().inflate(R.layout.ims_history_items, null);
		HistoryViewHolder holder = new HistoryViewHolder();
		holder.headerText = (TextView) view.findViewById(R.id.pcl_header);
		holder.nameText = (TextView) view.findViewById(R.id.pcl_name);
		holder.typeImage = (ImageView) view.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) view.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) view.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) view.findViewById(R.id.contact_image);
		holder.messageText = (TextView) view.findViewById(R.id.pcl_duration);
		holder.notificationText = (TextView) view.findViewById(R.id.notification);
		holder.contentLayout = (LinearLayout) view.findViewById(R.id.pcl_content);
		holder.headerLayout = (LinearLayout) view.findViewById(R.id.header);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindView(View view, final Context context, Cursor cursor) {
		// pagination
		fragment.firstVisible = fragment.historyList.getFirstVisiblePosition();
        View v = fragment.historyList.getChildAt(0);
        fragment.scrollOffset = (v == null) ? 0 : v.getTop();
        
        int pos = cursor.getPosition();
        // Reaching the last loaded row starts the next load, for example position 49 when rowCount
        // is 50. Once a load brings no new rows, loadComplete stops this.
        if(pos == (fragment.rowCount - 1) && !fragment.loadComplete)
        	fragment.getLoaderManager().restartLoader(0, null, fragment);
        
		HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
				
		final String number = cursor.getString(cursor.getColumnIndex("number"));
		final String message = cursor.getString(cursor.getColumnIndex("messagecontent"));
		final int type = cursor.getInt(cursor.getColumnIndex("messagetype"));
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		
		int currentPosition = cursor.getPosition();
		
		String currentHeader = new SimpleDateFormat("dd, MMM yyyy").format(cursor.getLong(cursor.getColumnIndex("date")));
		String previousHeader = "";
		// At position 0, moveToPosition(-1) fails, so previousHeader stays empty and the first row
		// always gets a header.
		if (cursor.moveToPosition(currentPosition - 1)) { // check if any item exists at that position
			previousHeader = new SimpleDateFormat("dd, MMM yyyy").format(cursor.getLong(cursor.getColumnIndex("date")));
		}
		// Moves the cursor back to the row being bound after peeking at the row above it.
		cursor.moveToPosition(currentPosition); // set the position back to the current position
		
		// A header shows when this is the first row or when its day string differs from the row
		// above. Two messages on the same day share one header: the second row's header is set to
		// GONE.
		boolean isNewGroup = previousHeader.equalsIgnoreCase("") || !currentHeader.equalsIgnoreCase(previousHeader);
		if(isNewGroup) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
			String formatted = dateFormat.format(date);
			// Compares formatted day strings. Yesterday is now minus one day.
			if(formatted.equals(dateFormat.format(new Date())))
				formatted = fragment.getString(R.string.today);
			else if(formatted.equals(dateFormat.format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))))
				formatted = fragment.getString(R.string.yesterday);
			holder.headerText.setText(formatted);
        }
		else {
			// Recycled views may still carry a visible header from an earlier row, so the header
			// is hidden explicitly. GONE also removes the space it took up.
			holder.headerLayout.setVisibility(View.GONE);
		}
		
		holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(date)));
		
		// Only types 1 (incoming) and 0 (outgoing) set an icon.
		if (type == 1) {
			holder.typeImage.setBackgroundResource(R.drawable.ims_incoming);
		} else if (type == 0) {
			holder.typeImage.setBackgroundResource(R.drawable.ims_outgoing);
		}	
		String numberName = "";
		if(!this.numberNames.containsKey(number)) {
			numberName = ContactLookup.getContactName(this.fragment.getActivity(), number);
			this.numberNames.put(number, numberName);
		}
		else {
			numberName = this.numberNames.get(number);
		}
		
		// With no contact name, the number goes in the name slot and the number slot shows the
		// unknown label.
		if (numberName == null || numberName.equals("")) {
			holder.nameText.setText(number);
			holder.numberText.setText(fragment.getString(R.string.unknown));
		} else {
			holder.nameText.setText(numberName);
			holder.numberText.setText(number);
		}
		
		Bitmap image = null;
		if(!this.photoCache.containsKey(number)) {
			image = ContactLookup.getContactPhoto(this.fragment.getActivity(), number);
			this.photoCache.put(number, image);
		}
		else {
			image = this.photoCache.get(number);
		}
		
		if (image == null) {
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		} else {
			holder.contactImage.setImageBitmap(image);
		}
		
		holder.messageText.setText(TextFormatter.format(context, message));
		
		// The unread count is read from the store on every bind; a count of zero or less hides the
		// badge.
		int unreadMsgCount = UnreadMessageStore.getInstance(this.fragment.getActivity()).getUnreadCount(number);
		if(unreadMsgCount > 0) {
			holder.notificationText.setVisibility(View.VISIBLE);
			holder.notificationText.setText(String.valueOf(unreadMsgCount));
		}
		else {
			holder.notificationText.setVisibility(View.GONE);
		}
		
		// A new listener is attached on every bind with this row's id and number, so a recycled
		// view does not keep the previous row's target.
		holder.contentLayout.setOnClickListener(new HistoryItemClickListener(this, id, number));		
	}
	
	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}
}
