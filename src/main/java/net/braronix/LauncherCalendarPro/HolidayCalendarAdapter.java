/*
 * Shows each calendar as a row with a checkbox and its name, and writes checkbox taps straight
 * back into the shared entries list. The list is the same one the activity passed in, so the
 * activity sees every change without the adapter telling it.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class HolidayCalendarAdapter extends ArrayAdapter<GoogleCalendarInfo> {
	private LayoutInflater inflater;
	private List<GoogleCalendarInfo> entries;

	public HolidayCalendarAdapter(Context context, int textViewResourceId, List<GoogleCalendarInfo> entries) {
		super(context, textViewResourceId, entries);
		this.entries = entries;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			// A recycled row is reused as is, and only a null convertView causes a new row to be
			// inflated.
			view = inflater.inflate(R.layout.google_calendar_item, null);
		}

		GoogleCalendarInfo entry = entries.get(position);
		if (entry != null) {
			CheckBox checkEnabled = (CheckBox) view.findViewById(R.id.CheckCalendar);
			if (entry.isChecked()) {
				checkEnabled.setChecked(true);
			} else {
				checkEnabled.setChecked(false);
			}
			TextView textName = (TextView) view.findViewById(R.id.TextCalendar);
			textName.setText(entry.getName());

			// The listener is set again on every bind because rows are recycled. Each click uses
			// the position of the current binding, so it updates only that entry.
			checkEnabled.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					if (checkBox.isChecked()) {
						entries.get(position).setChecked(true);
					} else {
						entries.get(position).setChecked(false);
					}
				}
			});
		}
		return view;
	}
}
