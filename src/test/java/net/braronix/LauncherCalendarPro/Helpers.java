package net.braronix.LauncherCalendarPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;

import net.braronix.LauncherCalendarPro.stubs.ShadowWidgetHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the tests do as the device or its user: idle the main thread, tap rows, read pixels. */
class Helpers {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void setDates(int thisYear, int thisMonth, int thisDay, int displayYear, int displayMonth) {
		context().getSharedPreferences("DATE_PARAMETERS", Context.MODE_PRIVATE).edit()
				.putInt("THIS_YEAR", thisYear).putInt("THIS_MONTH", thisMonth).putInt("THIS_DAY", thisDay)
				.putInt("DISPLAY_YEAR", displayYear).putInt("DISPLAY_MONTH", displayMonth).commit();
	}

	static int date(String key) {
		return context().getSharedPreferences("DATE_PARAMETERS", Context.MODE_PRIVATE).getInt(key, 0);
	}

	static void setPref(int keyId, Object value) {
		String key = context().getString(keyId);
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/** The intent of the service the app started last, run through the service's own handler. */
	static Intent runStartedService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent != null && intent.getComponent().getClassName().equals(CalendarUpdateService.class.getName())) {
			Robolectric.buildIntentService(CalendarUpdateService.class, intent).create().get().onHandleIntent(intent);
		} else if (intent != null) {
			Robolectric.buildIntentService(LauncherService.class, intent).create().get().onHandleIntent(intent);
		}
		return intent;
	}

	static PreferenceFragment fragment(Activity activity) {
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.dummy);
	}

	/** Taps the row at this position of the settings list (category headers count) and returns what it started. */
	static Intent tapRow(Activity activity, int position) {
		ListView list = (ListView) fragment(activity).getView().findViewById(android.R.id.list);
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks an item of the list dialog that the last tapped row opened. */
	static void pickInDialog(int which) {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(null, which, which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bitmap that this image view shows. */
	static Bitmap image(android.view.View parent, int id) {
		return ((BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Bounds of the pixels in exactly this colour, or null when there are none. */
	static Rect find(Bitmap bitmap, int color) {
		Rect box = null;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					if (box == null) {
						box = new Rect(x, y, x, y);
					}
					box.union(x, y);
				}
			}
		}
		return box;
	}

	static boolean has(Bitmap bitmap, Rect area, int color) {
		for (int y = area.top; y <= area.bottom; y++) {
			for (int x = area.left; x <= area.right; x++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	/** Places the widget as the host does and lets the started CalendarUpdateService draw it. */
	static android.view.View placeWidget() {
		ShadowWidgetHost host = (ShadowWidgetHost) shadowOf(AppWidgetManager.getInstance(context()));
		int id = host.createWidget(CalendarWidgetProvider.class, R.layout.calendar);
		runStartedService();
		return host.getViewFor(id);
	}

	/** Draws the displayed month with this day as today. */
	static Bitmap draw(int year, int month, int day) {
		setDates(year, month, day, year, month);
		return new CalendarBitmapMaker(context(), new Parameters(context())).makeBitmap(year, month);
	}
}
