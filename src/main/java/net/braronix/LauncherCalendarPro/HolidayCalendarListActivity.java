/*
 * Lists every calendar that GoogleCalendar reports and lets the user tick which ones count as
 * holiday calendars. The saved comma-separated ID list is read in onCreate to preset the
 * checkboxes. The ticks are held in entries, which the adapter changes in place. In onPause the
 * ticked IDs are joined and written back under the same preference key that Holidays reads.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class HolidayCalendarListActivity extends ActionBarActivity {
	private Context context;
	private String holidayCalendars[];
	private List<GoogleCalendarInfo> entries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.google_calendar_list);

		GoogleCalendar gcal = new GoogleCalendar(context);
		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
		// The saved value is the comma-joined ID list that onPause writes.
		holidayCalendars = defaultPref.getString(context.getString(R.string.key_holiday_calendars), "").split(",");
		entries = new ArrayList<GoogleCalendarInfo>();
		for (int position = 0; position < gcal.getCalendarCount(); position++) {
			GoogleCalendarInfo info = gcal.getCalendarInfo(position);
			// The checkbox starts ticked only when this calendar's ID is in the saved list.
			info.setChecked(isHoliday(info.getId()));
			entries.add(info);
		}
		HolidayCalendarAdapter adapter = new HolidayCalendarAdapter(context, R.layout.google_calendar_item, entries);
		ListView listView = (ListView) findViewById(R.id.ListCalendar);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The join puts a comma only between IDs: ticked IDs "a" and "c" give "a,c", and nothing
		// ticked gives an empty string.
		String val = "";
		for (final GoogleCalendarInfo entry : entries) {
			if (entry.isChecked()) {
				if (val.length() != 0) {
					val += ",";
				}
				val += entry.getId();
			}
		}

		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = defaultPref.edit();
		editor.putString(context.getString(R.string.key_holiday_calendars), val);
		// commit writes synchronously, so the saved selection is stored before onPause returns.
		editor.commit();
	}

	/**
	 * Exact string match against each saved ID, in a linear scan that stops at the first hit.
	 */
	private boolean isHoliday(String id) {
		boolean ret = false;
		for (int i = 0; i < holidayCalendars.length; i++) {
			if (holidayCalendars[i].equals(id)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
}
