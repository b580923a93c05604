/*
 * Puts the date font preference fragment into the R.id.dummy container of an action-bar activity
 * and closes the activity when the action bar's home button is pressed.
 */
package net.braronix.LauncherCalendarPro;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class PreferencesDateFontActivity extends ActionBarActivity {

	/*
	 * (non Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getFragmentManager().beginTransaction()
				.replace(R.id.dummy, new PreferencesDateFontFragment())
				.commit();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Home breaks to the final return false, so finishing is reported as not handled;
			// every other item is passed to the superclass.
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

}
