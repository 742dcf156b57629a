/*
 * A plain field holder with no logic. Each field is one view of the row, found once and reused
 * whenever the row is bound again.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one history row, kept in the row's tag.
 */
final class HistoryViewHolder {
	TextView headerText;
	TextView nameText;
	ImageView typeImage;
	TextView numberText;
	TextView timeText;
	ImageView contactImage;
	TextView messageText;
	TextView notificationText;
	LinearLayout contentLayout;
	LinearLayout headerLayout;
}
