/*
 * Stand-in for the device's Calendar Provider (authority com.android.calendar), which Robolectric
 * lacks. It keeps calendars and events in an in-memory SQLite database and answers queries on
 * content://com.android.calendar/calendars and /events by their projection, selection and
 * selection args. Register it with Robolectric.setupContentProvider(CalendarProviderStub.class,
 * "com.android.calendar").
 */
package net.braronix.LauncherCalendarPro.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProviderStub extends ContentProvider {
	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, calendar_color INTEGER,"
				+ " calendar_timezone TEXT, ownerAccount TEXT, visible INTEGER NOT NULL DEFAULT 1)");
		mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
				+ " dtstart INTEGER, dtend INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDb.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDb.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDb.delete(uri.getPathSegments().get(0), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDb.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
	}
}
