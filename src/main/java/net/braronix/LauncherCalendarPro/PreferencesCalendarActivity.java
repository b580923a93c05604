/*
 * Puts the calendar preference fragment into the R.id.dummy container of an action-bar activity
 * and closes the activity when the action bar's home button is pressed.
 */
package net.braronix.LauncherCalendarPro;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class PreferencesCalendarActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getFragmentManager().beginTransaction()
		.replace(R.id.dummy, new PreferencesCalendarFragment())
		.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Home returns false after finish(), so the press is reported as not handled.
				return false;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
