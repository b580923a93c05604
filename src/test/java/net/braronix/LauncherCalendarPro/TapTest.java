/*
 * Taps a placed widget's areas and checks the results. A single tap changes the displayed month
 * once a wait set by the sensitivity preference has passed. A second tap on the same area within
 * that wait starts LauncherService for the area, and taps on two areas within it drop both. The
 * displayed month lives in "DATE_PARAMETERS"; tests set it, tap, advance the main looper clock
 * with idle, and read it back. LauncherService, run in place, opens the area's stored app at the
 * month beside the shown one, or the settings home when none is stored.
 */
package net.braronix.LauncherCalendarPro;

import static net.braronix.LauncherCalendarPro.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TapTest {
	private View mWidget;

	@Before
	public void place() {
		// Each test starts from a widget whose tap areas send the provider's broadcasts.
		mWidget = placeWidget();
	}

	@After
	public void settle() {
		// lets a pending single tap run out, since the provider keeps tap state across broadcasts
		idle(1000);
	}

	private void tap(int area) {
		// Idling delivers the broadcast; the timed single tap still waits for a later idle.
		mWidget.findViewById(area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap broadcast handled by a new receiver, as Android creates one for each broadcast. */
	private void tapAnew(String area) {
		// The action name is built from the area's name.
		new CalendarWidgetProvider().onReceive(context(), new Intent("net.braronix.LauncherCalendarPro.ACTION_TAP_" + area));
	}

	private void storeApp(String area, String packageName) {
		context().getSharedPreferences("INTENT_PARAMETERS", Context.MODE_PRIVATE).edit()
				.putString("PACKAGE_NAME_" + area, packageName)
				.putString("CLASS_NAME_" + area, packageName + ".Main").commit();
	}

	@Test
	public void singleTapsChangeTheMonthAfterTheWindow() {
		Intent tapRight = new Intent(context(), CalendarWidgetProvider.class).setAction("net.braronix.LauncherCalendarPro.ACTION_TAP_RIGHT");
		// FLAG_NO_CREATE returns the intent only if placing the widget already made it; it must be
		// immutable.
		PendingIntent target = PendingIntent.getBroadcast(context(), 0, tapRight, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		assertTrue(shadowOf(target).isImmutable());
		setDates(2026, 1, 1, 2026, 12);
		tap(R.id.TapAreaRight);
		// The default wait is 500 ms: at 499 the month is unchanged, and at 500 December 2026
		// moves to January 2027.
		idle(499);
		assertEquals(12, date("DISPLAY_MONTH"));
		idle(1);
		assertEquals(2027, date("DISPLAY_YEAR"));
		assertEquals(1, date("DISPLAY_MONTH"));
		assertEquals(CalendarUpdateService.class.getName(), runStartedService().getComponent().getClassName());

		setPref(R.string.key_sensitivity_value, "SENSITIVE");
		tap(R.id.TapAreaLeft);
		// SENSITIVE shortens the wait so that 300 ms is enough to go back to December.
		idle(300);
		assertEquals(2026, date("DISPLAY_YEAR"));
		assertEquals(12, date("DISPLAY_MONTH"));

		setPref(R.string.key_sensitivity_value, "INSENSITIVE");
		tap(R.id.TapAreaCenter);
		// INSENSITIVE waits 800 ms, and the centre area returns to the current month.
		idle(799);
		assertEquals(12, date("DISPLAY_MONTH"));
		idle(1);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, date("DISPLAY_MONTH"));
	}

	@Test
	public void doubleTapStartsTheAreasApp() {
		setDates(2026, 1, 1, 2026, 5);
		tap(R.id.TapAreaRight);
		// A second tap 200 ms later on the same area starts LauncherService with the keys of the
		// right area's stored app; the month stays put.
		idle(200);
		tap(R.id.TapAreaRight);
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LauncherService.class.getName(), started.getComponent().getClassName());
		assertEquals("PACKAGE_NAME_RIGHT", started.getStringExtra("PACKAGE_NAME"));
		assertEquals("CLASS_NAME_RIGHT", started.getStringExtra("CLASS_NAME"));
		idle(1000);
		assertEquals(5, date("DISPLAY_MONTH"));

		// the first tap's timeout must not take over a third tap on another area
		tapAnew("RIGHT");
		idle(200);
		tapAnew("RIGHT");
		// Through new receivers, right and right make a double tap and the later left alone moves
		// 5 to 4.
		tapAnew("LEFT");
		idle(1000);
		assertEquals(4, date("DISPLAY_MONTH"));
	}

	@Test
	public void tapsOnTwoAreasDropBoth() {
		setDates(2026, 1, 1, 2026, 5);
		tap(R.id.TapAreaRight);
		// Two different areas tapped back to back start nothing and leave the month as it was.
		tap(R.id.TapAreaLeft);
		idle(1000);
		assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(5, date("DISPLAY_MONTH"));
	}

	@Test
	public void exchangedTapsSwapTheActions() {
		ActivityController<PreferencesActivity> home = Robolectric.buildActivity(PreferencesActivity.class).setup();
		// Row 5 of the home swaps the actions: a single tap then starts the app and a double tap
		// changes the month.
		tapRow(home.get(), 5);
		home.pause();
		// Runs the work the pause posted, so the redraw service has been started before it is run.
		idle(0);
		runStartedService();
		setDates(2026, 1, 1, 2026, 5);
		tap(R.id.TapAreaCenter);
		idle(500);
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("PACKAGE_NAME_CENTER", started.getStringExtra("PACKAGE_NAME"));

		tap(R.id.TapAreaLeft);
		tap(R.id.TapAreaLeft);
		// The swapped double tap changes the month at once, without waiting.
		assertEquals(4, date("DISPLAY_MONTH"));

		home.resume();
		// Tapping the row again restores single taps as month changes.
		tapRow(home.get(), 5);
		home.pause();
		tap(R.id.TapAreaLeft);
		idle(500);
		assertEquals(3, date("DISPLAY_MONTH"));
	}

	@Test
	public void launcherServiceStartsTheStoredAppAtTheShownMonth() {
		storeApp("LEFT", "com.example.diary");
		storeApp("RIGHT", "com.example.diary");
		// The left area opens the month before the shown one and the right the month after, across
		// year ends.
		int[][] cases = {
				// area tapped, shown year and month, expected year and month of beginTime
				{ R.id.TapAreaLeft, 2026, 1, 2025, 12 },
				{ R.id.TapAreaRight, 2026, 12, 2027, 1 },
		};
		for (int[] c : cases) {
			setDates(2026, 1, 1, c[1], c[2]);
			tap(c[0]);
			tap(c[0]);
			runStartedService();
			Intent app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("com.example.diary.Main", app.getComponent().getClassName());
			Calendar begin = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			begin.setTimeInMillis(app.getLongExtra("beginTime", 0));
			assertEquals(c[3], begin.get(Calendar.YEAR));
			// Calendar.MONTH is 0-based, hence the - 1; beginTime is the first of that month, read
			// in GMT.
			assertEquals(c[4] - 1, begin.get(Calendar.MONTH));
			assertEquals(1, begin.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Test
	public void launcherServiceOpensSettingsWithoutAppAndToastsForAGoneApp() {
		tap(R.id.TapAreaCenter);
		tap(R.id.TapAreaCenter);
		runStartedService();
		Intent settings = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// With no app stored for the area, the settings home is opened instead.
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());

		storeApp("CENTER", "com.example.gone");
		// Makes starting an activity that does not resolve fail, so the stored app that is gone
		// leads to the failure toast.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(R.id.TapAreaCenter);
		tap(R.id.TapAreaCenter);
		runStartedService();
		// The toast is shown only once the main looper is idled.
		idle(0);
		assertEquals(context().getString(R.string.msg_start_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launcherScreenPicksAnAppForEachArea() {
		storeApp("LEFT", "com.example.gone");
		ActivityController<PreferencesLauncherActivity> screen = Robolectric.buildActivity(PreferencesLauncherActivity.class).setup();
		PreferenceCategory rows = (PreferenceCategory) fragment(screen.get()).getPreferenceScreen().getPreference(0);
		// Row 0 of the category is the right area, with nothing stored; row 2, the left area,
		// names an app that is not installed.
		assertEquals(context().getString(R.string.no_intent), rows.getPreference(0).getSummary());
		assertEquals(context().getString(R.string.no_appinfo), rows.getPreference(2).getSummary());

		// Category headers count, so position 1 is the first row under the header.
		Intent pick = tapRow(screen.get(), 1);
		assertEquals("PACKAGE_NAME_RIGHT", pick.getStringExtra(Const.EXTRA_KEY_PACKAGE_NAME));
		Activity selector = Robolectric.buildActivity(IntentSelectorActivity.class, pick).setup().get();
		ListView apps = (ListView) selector.findViewById(android.R.id.list);
		// Here the first app listed is this app's settings home; picking it stores that class and
		// closes the selector.
		apps.performItemClick(null, 0, 0);
		assertTrue(selector.isFinishing());
		assertEquals(PreferencesActivity.class.getName(), context().getSharedPreferences("INTENT_PARAMETERS", Context.MODE_PRIVATE)
				.getString("CLASS_NAME_RIGHT", ""));

		screen.pause().resume();
		assertEquals(context().getString(R.string.app_name), rows.getPreference(0).getSummary());
	}
}
