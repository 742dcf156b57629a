/*
 * Keeps one SQLite helper for the whole process over a single messages table. Callers count a
 * number's unread messages and flip a message to read by its row id.
 */
package com.elvalio.itelmobiledialer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored messages. messagetype is 1 for a received message and 0 for a sent one; read is 0
 * until the user opens the message.
 */
public final class UnreadMessageStore extends SQLiteOpenHelper {
	private static UnreadMessageStore instance;

	private UnreadMessageStore(Context context) {
		super(context, "messages.db", null, 1);
	}

	public static synchronized UnreadMessageStore getInstance(Context context) {
		if(instance == null) {
			// The application context is kept, so no activity is held by the shared instance.
			instance = new UnreadMessageStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, messagecontent TEXT,"
				+ " messagetype INTEGER, date INTEGER, read INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public int getUnreadCount(String number) {
		// Counts rows for the exact number string whose read column is still 0, and narrows the
		// long count to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "messages", "number=? AND read=0",
				new String[] {number});
	}

	public void markRead(long id) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// Sets read to 1 on the one row whose _id matches, and an unknown id changes nothing.
		getWritableDatabase().update("messages", values, "_id=?", new String[] {String.valueOf(id)});
	}
}
