/*
 * The constructor queries the calendar provider once for visible calendars and copies each row
 * into a GoogleCalendarInfo array. The index getters bounds-check and return null or 0 outside it.
 * getEventInfo runs a separate query per call for one calendar's events in a time range. Both
 * queries try the newer content URI first and fall back to the older one only when the first query
 * returns a null cursor.
 */
package net.braronix.LauncherCalendarPro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

/**
 * GoogleCalendar
 * ・Googleカレンダの情報を取得するクラス
 * ・API 14以上と未満でカラム名を切り替える
 * ・新カレンダープロバイダで取得できなければ旧カレンダープロバイダから取得
 *
 */
public class GoogleCalendar {

	/**
	 * Kept for getEventInfo, which needs a ContentResolver after construction.
	 */
	private Context context;
	
	/**
	 * Stays 0, with calendars null, when both constructor queries return null; the index getters
	 * then return null or 0, and the id lookup never loops.
	 */
	private int  calendarCount;
	private GoogleCalendarInfo[] calendars;

	GoogleCalendar(Context context) {
		this.context = context;

		String uriStringNew = "content://com.android.calendar/calendars";
		String uriStringOld = "content://calendar/calendars";

		String columnId;
		String columnName;
		String columnColor;
		String columnTimeZone;
		String columnOwner;
		String columnChecked;

		// The color, time zone and visibility column names differ by API level; _id, name and
		// ownerAccount are the same in both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			columnId = "_id";
			columnName = "name";
			columnColor = "calendar_color";
			columnTimeZone = "calendar_timezone";
			columnOwner = "ownerAccount";
			columnChecked = "visible";
		} else {
			columnId = "_id";
			columnName = "name";
			columnColor = "color";
			columnTimeZone = "timezone";
			columnOwner = "ownerAccount";
			columnChecked = "selected";
		}
		
		String[] projection = new String[] {
				columnId,
				columnName,
				columnColor,
				columnTimeZone,
				columnOwner
		};
		// Keeps only calendars whose visibility column is 1.
		String selection = columnChecked + "=1";
		
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		
		Uri calUri = Uri.parse(uriStringNew);
		cursor = cr.query(calUri, projection, selection, null, null);
		if (cursor == null) {
			calUri = Uri.parse(uriStringOld);
			cursor = cr.query(calUri, projection, selection, null, null);
			if (cursor == null) {
				return;
			}
		}
		
		// getColumnIndex returns -1 for a column the cursor does not have.
		int iColumnId = cursor.getColumnIndex(columnId);
		int iColumnName = cursor.getColumnIndex(columnName);
		int iColumnColor = cursor.getColumnIndex(columnColor);
		int iColumnTimeZone = cursor.getColumnIndex(columnTimeZone);
		int iColumnOwner = cursor.getColumnIndex(columnOwner);
		
		int count = 0;
		calendarCount = cursor.getCount();
		// Sized from the row count; count walks the rows to fill it in order.
		calendars = new GoogleCalendarInfo[calendarCount];
		if (cursor.moveToFirst()) {
			do{
				calendars[count] = new GoogleCalendarInfo();
				
				calendars[count].setId(cursor.getString(iColumnId));
				calendars[count].setName(cursor.getString(iColumnName));
				calendars[count].setColor(cursor.getInt(iColumnColor));
				calendars[count].setTimeZone(cursor.getString(iColumnTimeZone));
				calendars[count].setOwner(cursor.getString(iColumnOwner));
				// Every calendar starts unchecked, even though the query kept only visible ones.
				calendars[count].setChecked(false);
				
				count++;
			} while(cursor.moveToNext());
		}
		
		cursor.close();
	}

	
	/**
	 * Plain holder for one event row. It is an inner class, so it needs a GoogleCalendar instance
	 * to be created.
	 */
	public class EventInfo {
		public String title;
		public long dtstart;
		public long dtend;
	}
	
	
	public int getCalendarCount() {
		return calendarCount;
	}
	
	public GoogleCalendarInfo getCalendarInfo(int num) {
		// Indexes outside 0 to calendarCount - 1 yield null.
		return (0 <= num && num < calendarCount ? calendars[num] : null);
	}
	
	public String getCalendarId(int num) {
		return (0 <= num && num < calendarCount ? calendars[num].getId() : null);
	}
	
	public String getCalendarName(int num) {
		return (0 <= num && num < calendarCount ? calendars[num].getName() : null);
	}

	public int getCalendarColor(int num) {
		return (0 <= num && num < calendarCount ? calendars[num].getColor() : 0);
	}

	public String getCalendarTimeZone(int num) {
		return (0 <= num && num < calendarCount ? calendars[num].getTimeZone() : null);
	}
	
	/**
	 * Linear search by id; returns the first match's time zone, or null if no calendar has that
	 * id.
	 */
	public String getCalendarTimeZone(String id) {
		for (int i = 0; i < calendarCount; i++) {
			if (calendars[i].getId().equals(id)) {
				return calendars[i].getTimeZone();
			}
		}
		return null;
	}
	
	public String getCalendarOwner(int num) {
		return (0 <= num && num < calendarCount ? calendars[num].getOwner() : null);
	}

	public EventInfo[] getEventInfo(String id, long start, long end) {
		String uriStringNew = "content://com.android.calendar/events";
		String uriStringOld = "content://calendar/events";
		
		String[] projection = new String[] {
				"title",
				"dtstart",
				"dtend"
		};
		// Keeps only events that start at or after start and end strictly before end, so an event
		// crossing either bound is left out, e.g. for a range of 1000 to 2000 an event from 900 to
		// 1500 is excluded.
		String selection = "calendar_id = ? and dtstart >= ? and dtend < ?";
		// Bound in the order of the three ? placeholders, with the longs passed as decimal
		// strings.
		String[] selectionArgs = {
				id,
				String.valueOf(start),
				String.valueOf(end)
		};
		
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();

		Uri calUri = Uri.parse(uriStringNew);
		cursor = cr.query(calUri, projection, selection, selectionArgs, null);
		if (cursor == null) {
			calUri = Uri.parse(uriStringOld);
			cursor = cr.query(calUri, projection, selection, selectionArgs, null);
			if (cursor == null) {
				// Null means neither provider answered; an empty array means no matching events,
				// and callers must handle both.
				return null;
			}
		}

		int iColumnTitle = cursor.getColumnIndex("title");
		int iColumnDtstart = cursor.getColumnIndex("dtstart");
		int iColumnDtend = cursor.getColumnIndex("dtend");
		
		/** イベント情報の構造体 */
		EventInfo[] eventinfo = new EventInfo[cursor.getCount()];

		int count = 0;
		if (cursor.moveToFirst()) {
			do{
				eventinfo[count] = new EventInfo();
				
				eventinfo[count].title = cursor.getString(iColumnTitle);
				eventinfo[count].dtstart = cursor.getLong(iColumnDtstart);
				eventinfo[count].dtend = cursor.getLong(iColumnDtend);
				
				count++;
			} while(cursor.moveToNext());
		}
		
		// Closed before returning; the array holds copies of the row values, not the cursor.
		cursor.close();
		
		return eventinfo;
	}
}
