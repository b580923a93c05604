/*
 * Robolectric tests at xxhdpi that place the calendar widget or draw single months through the
 * shared helpers, then check which layout is visible, image sizes in pixels, and which image or
 * cell carries today's colour. Preferences and stored dates are changed between steps to drive
 * each case. Date changes, whether by broadcast or by firing the alarm, must return the widget to
 * the real current month and schedule a new alarm for one second past the next midnight.
 */
package net.braronix.LauncherCalendarPro;

import static net.braronix.LauncherCalendarPro.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class WidgetTest {
	/**
	 * xxhdpi has a density of 3, so a 96 dp image is 288 px and every dp distance below is
	 * multiplied by this.
	 */
	private static final int SCALE = 3;
	/**
	 * A non-null find result for this colour is how the tests tell that an image or cell shows
	 * today.
	 */
	private final int mToday = context().getColor(R.color.today_color);

	private static void assertShowsThisMonth() {
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), date("DISPLAY_YEAR"));
		// Calendar.MONTH is zero-based while DISPLAY_MONTH is compared as one-based, hence the +1.
		assertEquals(now.get(Calendar.MONTH) + 1, date("DISPLAY_MONTH"));
		assertEquals(now.get(Calendar.DAY_OF_MONTH), date("THIS_DAY"));
	}

	/**
	 * Called at 15:30, this expects a trigger time of 00:00:01 on the next day; the alarm is
	 * returned so a test can fire it.
	 */
	private static ShadowAlarmManager.ScheduledAlarm assertAlarmAtNextMidnight() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(Const.ACTION_DATE_CHANGED, shadowOf(alarm.operation).getSavedIntent().getAction());
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 1);
		midnight.set(Calendar.MILLISECOND, 0);
		// The day is added after the time fields are set, so Calendar rolls month and year over
		// itself.
		midnight.add(Calendar.DATE, 1);
		assertEquals(midnight.getTimeInMillis(), alarm.triggerAtTime);
		return alarm;
	}

	@Test
	public void placedWidgetShowsThreeMonthsWithToday() {
		View widget = placeWidget();
		assertShowsThisMonth();
		assertAlarmAtNextMidnight();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.Layout3Months).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.Layout2Months).getVisibility());
		Bitmap center = image(widget, R.id.ImageCenter);
		assertEquals(96 * SCALE, center.getWidth());
		assertEquals(96 * SCALE, center.getHeight());
		// The centre image holds today plus the holiday, Saturday and ordinary date colours, while
		// neither side image holds today.
		assertNotNull(find(center, mToday));
		assertNotNull(find(center, context().getColor(R.color.holiday_color)));
		assertNotNull(find(center, context().getColor(R.color.saturday_color)));
		assertNotNull(find(center, context().getColor(R.color.date_color)));
		assertNull(find(image(widget, R.id.ImageLeft), mToday));
		assertNull(find(image(widget, R.id.ImageRight), mToday));
	}

	@Test
	public void twoMonthLayoutsShowThisAndNextMonth() {
		// "12" selects the two-month layout, whose left image is 136 dp, which is 408 px.
		setPref(R.string.key_layout_value, "12");
		View widget = placeWidget();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.Layout2Months).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.Layout3Months).getVisibility());
		Bitmap left = image(widget, R.id.ImageLeft2);
		assertEquals(136 * SCALE, left.getWidth());
		assertNotNull(find(left, mToday));
		assertNull(find(image(widget, R.id.ImageRight2), mToday));
	}

	@Test
	public void newDayBringsTheWidgetBackToThisMonth() {
		placeWidget();
		// The stored dates are moved away from the real today, so only a refresh can make
		// assertShowsThisMonth pass.
		setDates(2020, 1, 1, 2020, 5);
		context().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertShowsThisMonth();
		assertEquals(CalendarUpdateService.class.getName(), runStartedService().getComponent().getClassName());

		// Day 2 is stored when today is the 1st, so the stored day always differs from the real
		// one.
		setDates(2020, 1, Calendar.getInstance().get(Calendar.DATE) == 1 ? 2 : 1, 2020, 5);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		// Firing the midnight alarm must refresh the widget and schedule the following midnight's
		// alarm.
		alarms.fireAlarm(assertAlarmAtNextMidnight());
		shadowOf(Looper.getMainLooper()).idle();
		assertShowsThisMonth();
		assertAlarmAtNextMidnight();
	}

	@Test
	public void monthsWrapAcrossTheYear() {
		View widget = placeWidget();
		setDates(2026, 12, 31, 2027, 1);
		// With the displayed month one after the stored day, today must appear in the left image;
		// the reverse puts it in the right.
		context().startService(new Intent(context(), CalendarUpdateService.class));
		runStartedService();
		assertNotNull(find(image(widget, R.id.ImageLeft), mToday));

		setDates(2027, 1, 1, 2026, 12);
		context().startService(new Intent(context(), CalendarUpdateService.class));
		runStartedService();
		assertNotNull(find(image(widget, R.id.ImageRight), mToday));
	}

	@Test
	public void firstColumnFollowsTheStartDay() {
		// 2026-02-01 is a Sunday, 2026-02-07 a Saturday
		int holiday = context().getColor(R.color.holiday_color);
		int saturday = context().getColor(R.color.saturday_color);
		Bitmap mondayFirst = draw(2026, 2, 1);
		Rect sundayCell = find(mondayFirst, mToday);
		// Monday first puts Sunday the 1st in the last column.
		assertTrue(has(mondayFirst, sundayCell, holiday));
		Bitmap saturdayCell = draw(2026, 2, 7);
		assertTrue(has(saturdayCell, find(saturdayCell, mToday), saturday));

		setPref(R.string.key_start_from_sunday_value, true);
		Bitmap sundayFirst = draw(2026, 2, 1);
		Rect firstCell = find(sundayFirst, mToday);
		assertTrue(has(sundayFirst, firstCell, holiday));
		// Starting from Sunday moves that cell six 12 dp columns left: 6 × 12 × 3 = 216 px.
		assertEquals(6 * 12 * SCALE, sundayCell.right - firstCell.right);
		saturdayCell = draw(2026, 2, 7);
		assertTrue(has(saturdayCell, find(saturdayCell, mToday), saturday));
	}

	@Test
	public void fiveRowMonthsMoveDownOrSpreadOut() {
		setPref(R.string.key_start_from_sunday_value, true);
		// layout 1 spreads the rows of a five-row month (Feb 2026) and not of a six-row one (Aug 2026)
		assertEquals((11 + 3) * SCALE, find(draw(2026, 2, 8), mToday).top - find(draw(2026, 2, 1), mToday).top);
		// In a six-row month, day 8 sits one 11 dp row below day 1, 33 px; the five-row February
		// spreads to 14 dp, 42 px.
		assertEquals(11 * SCALE, find(draw(2026, 8, 8), mToday).top - find(draw(2026, 8, 1), mToday).top);
		// layout 2 moves a five-row month down one row instead
		setPref(R.string.key_layout_value, "2");
		// Layout 2 draws February's first row 14 dp lower than August's instead of spreading its
		// rows.
		assertEquals(14 * SCALE, find(draw(2026, 2, 1), mToday).top - find(draw(2026, 8, 1), mToday).top);
	}

	@Test
	public void backgroundPictureShowsWithItsOpacity() throws Exception {
		Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(0, 160, 0));
		try (FileOutputStream os = context().openFileOutput("background.png", Context.MODE_PRIVATE)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		// Without the preference the sampled pixel is the plain background colour.
		assertEquals(context().getColor(R.color.bg_color), draw(2026, 2, 1).getPixel(3 * SCALE, 18 * SCALE));
		setPref(R.string.key_use_image_as_background_value, true);
		setPref(R.string.key_bg_image_alpha_value, "60");
		int pixel = draw(2026, 2, 1).getPixel(3 * SCALE, 18 * SCALE);
		// 60 % opacity gives alpha 60 × 255 / 100 = 153, with one step of rounding allowed; green
		// and red allow two.
		assertEquals(60 * 255 / 100, Color.alpha(pixel), 1);
		assertEquals(160, Color.green(pixel), 2);
		assertEquals(0, Color.red(pixel), 2);
	}
}
