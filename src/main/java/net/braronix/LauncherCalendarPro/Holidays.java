/*
 * For one year and 1-based month, marks which days of the month have events in any calendar chosen
 * as a holiday calendar. The constructor queries each chosen calendar for events between the first
 * of the month and the first of the next month, in that calendar's time zone. isHoliday then reads
 * the resulting per-day table.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class Holidays {
	/**
	 * Index 0 is day 1, so the table holds up to 31 days.
	 */
	private boolean days[] = new boolean[31];

	Holidays(Context context, int year, int month) {
		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
		String[] holidayCalendars = defaultPref.getString(context.getString(R.string.key_holiday_calendars), "").split(",");
		GoogleCalendar gcal = new GoogleCalendar(context);

		for (String id : holidayCalendars) {
			if (id.length() != 0) {
				Calendar cal = Calendar.getInstance();
				cal.clear();
				TimeZone timezone = TimeZone.getTimeZone(gcal.getCalendarTimeZone(id));
				cal.setTimeZone(timezone);
				// Calendar months are 0-based, so month - 1 gives the first day of the requested
				// month.
				cal.set(year, month - 1, 1);
				long from = cal.getTimeInMillis();

				if (month > 12) {
					month = 0;
					year++;
				}
				// Passing the 1-based month as a 0-based field gives the first of the next month:
				// month 3 gives the range March 1 to April 1.
				cal.set(year, month, 1);
				long to = cal.getTimeInMillis();

				GoogleCalendar.EventInfo events[] = gcal.getEventInfo(id, from, to);
				if (events != null) {
					for (GoogleCalendar.EventInfo event : events) {
						cal.setTimeInMillis(event.dtstart);
						int dtstart = cal.get(Calendar.DAY_OF_MONTH);
						// dtend is exclusive, so its last millisecond gives the event's last day.
						cal.setTimeInMillis(Math.max(event.dtstart, event.dtend - 1));
						int dtend = cal.get(Calendar.DAY_OF_MONTH);
						Log.v("ZZZ", "dtstart->" + dtstart);
						Log.v("ZZZ", "dtend  ->" + dtend);
						// Marks every day from dtstart to dtend inclusive, shifted down by one for
						// the 0-based table.
						for (int i = dtstart; i <= dtend; i++) {
							days[i - 1] = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Any date outside 1..31 returns false instead of indexing the table.
	 */
	public boolean isHoliday(int date) {
		boolean ret = false;
		if (1 <= date && date <= 31) {
			ret = days[date - 1];
		}
		return ret;
	}
}
