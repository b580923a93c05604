/*
 * Checks holidays two ways. First, it compares the days InternalHoliday works out for chosen
 * months against the expected dates. Second, it draws a widget month and reads how today's cell
 * was classed: the cell is located by the today colour, and the holiday or plain date colour found
 * inside it gives the answer. A stub Calendar Provider is registered before each test with three
 * calendars. The key_holiday_calendars preference picks which calendars' events count as holidays.
 * Helpers.draw builds a new Parameters on each call, so preferences set between draws take effect.
 */
package net.braronix.LauncherCalendarPro;

import static net.braronix.LauncherCalendarPro.Helpers.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.braronix.LauncherCalendarPro.stubs.CalendarProviderStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class HolidayTest {
	/**
	 * Read from resources so the assertions follow the app's palette: mToday finds the cell, and
	 * the other two tell how it was classed.
	 */
	private final int mToday = context().getColor(R.color.today_color);
	private final int mHoliday = context().getColor(R.color.holiday_color);
	private final int mDate = context().getColor(R.color.date_color);

	@Before
	public void calendars() {
		// Registered under the authority that the inserts below address; later tests take Holidays
		// as id 1 and Work as id 2, so the insert order matters.
		Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
		addCalendar("Holidays", 1);
		addCalendar("Work", 1);
		// With visible 0 it must stay out of the holiday calendar list, which is why that list
		// counts two rows.
		addCalendar("Hidden", 0);
	}

	private static void addCalendar(String name, int visible) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// UTC matches the zone the event start is built in, so an event lands on the intended day.
		values.put("calendar_timezone", "UTC");
		values.put("visible", visible);
		context().getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), values);
	}

	/**
	 * find returns the bounds of the today-coloured pixels; the expected colour must appear inside
	 * them and the opposite one of holiday and date must not.
	 */
	private void assertDrawnAs(int color, Bitmap month) {
		Rect cell = find(month, mToday);
		assertTrue(has(month, cell, color));
		assertFalse(has(month, cell, color == mHoliday ? mDate : mHoliday));
	}

	@Test
	public void internalHolidaysFollowTheAct() {
		// the vernal equinox
		assertArrayEquals(new int[] { 20 }, InternalHoliday.listHoliDays(2026, Calendar.MARCH));
		// a Happy Monday, and the fixed days up to 2002
		assertArrayEquals(new int[] { 1, 12 }, InternalHoliday.listHoliDays(2026, Calendar.JANUARY));
		// 2002 is the last year of the fixed Sept 15, whose Sunday moves the holiday to the 16th;
		// the equinox gives floor(23.2488 + 0.242194 * 22) - 22 / 4 = 28 - 5 = 23.
		assertArrayEquals(new int[] { 15, 16, 23 }, InternalHoliday.listHoliDays(2002, Calendar.SEPTEMBER));
		// May 3 on a Sunday moves past May 4 and 5 to May 6
		assertArrayEquals(new int[] { 3, 4, 5, 6 }, InternalHoliday.listHoliDays(2026, Calendar.MAY));
		// the citizens' holiday between Respect for the Aged Day and the autumnal equinox
		assertArrayEquals(new int[] { 21, 22, 23 }, InternalHoliday.listHoliDays(2026, Calendar.SEPTEMBER));
		// one-off years
		assertArrayEquals(new int[] { 29, 30 }, InternalHoliday.listHoliDays(2019, Calendar.APRIL));
		// May 2 lies between the national days May 1 and 3, and the Sunday May 5 moves to May 6,
		// the first day after it that is not national.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, InternalHoliday.listHoliDays(2019, Calendar.MAY));
		// In 2020 Marine Day and Sports Day sit on July 23 and 24, so October has none.
		assertArrayEquals(new int[] { 23, 24 }, InternalHoliday.listHoliDays(2020, Calendar.JULY));
		assertArrayEquals(new int[] {}, InternalHoliday.listHoliDays(2020, Calendar.OCTOBER));
		// Mountain Day 2021 is Aug 8, a Sunday, which adds the 9th.
		assertArrayEquals(new int[] { 8, 9 }, InternalHoliday.listHoliDays(2021, Calendar.AUGUST));
		// Dec 23 is dropped from 2019 on.
		assertArrayEquals(new int[] {}, InternalHoliday.listHoliDays(2019, Calendar.DECEMBER));
	}

	@Test
	public void internalHolidaysAreDrawnInTheHolidayColourWhenOn() {
		// 2026-01-12, a Monday, is Coming of Age Day
		assertDrawnAs(mDate, draw(2026, 1, 12));
		setPref(R.string.key_use_internal_calendar_value, true);
		assertDrawnAs(mHoliday, draw(2026, 1, 12));
	}

	@Test
	public void holidayCalendarScreenSavesTheTickedCalendars() {
		setPref(R.string.key_holiday_calendars, "2");
		// The holiday list opens from row 4 of the calendar screen; with "2" stored, only Work
		// starts ticked.
		Activity calendarScreen = Robolectric.buildActivity(PreferencesCalendarActivity.class).setup().get();
		ActivityController<HolidayCalendarListActivity> screen =
				Robolectric.buildActivity(HolidayCalendarListActivity.class, tapRow(calendarScreen, 4)).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.ListCalendar);
		assertEquals(2, list.getCount());
		assertEquals("Holidays", ((TextView) list.getChildAt(0).findViewById(R.id.TextCalendar)).getText().toString());
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.CheckCalendar)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.CheckCalendar)).isChecked());

		// Ticking Holidays and pausing must store the ids of all ticked rows, comma-joined in list
		// order.
		list.getChildAt(0).findViewById(R.id.CheckCalendar).performClick();
		screen.pause();
		assertEquals("1,2", PreferenceManager.getDefaultSharedPreferences(context())
				.getString(context().getString(R.string.key_holiday_calendars), ""));
	}

	@Test
	public void eventDaysOfHolidayCalendarsAreDrawnInTheHolidayColour() {
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		start.clear();
		start.set(2026, Calendar.JANUARY, 14);
		ContentValues event = new ContentValues();
		event.put("calendar_id", 1);
		event.put("title", "Founders' day");
		event.put("dtstart", start.getTimeInMillis());
		// 2 * 24 * 3600 * 1000 = 172,800,000 ms, so dtend is Jan 16 00:00 UTC.
		event.put("dtend", start.getTimeInMillis() + 2 * 24 * 3600 * 1000L);
		context().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);

		assertDrawnAs(mDate, draw(2026, 1, 14));
		// Only calendar 1 holds the event, so the colour follows whichever calendar ids are
		// selected.
		setPref(R.string.key_holiday_calendars, "1");
		assertDrawnAs(mHoliday, draw(2026, 1, 14));
		// the event's second day, and not the day on which it ends
		assertDrawnAs(mHoliday, draw(2026, 1, 15));
		// The end instant is exclusive: Jan 16 is plain again.
		assertDrawnAs(mDate, draw(2026, 1, 16));
		setPref(R.string.key_holiday_calendars, "2");
		assertDrawnAs(mDate, draw(2026, 1, 14));
	}
}
