/*
 * Hosts PreferencesBackgroundFragment inside the container of a placeholder layout and gives the
 * action bar an up button that closes the screen.
 */
package net.braronix.LauncherCalendarPro;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * 背景設定画面.
 */
public class PreferencesBackgroundActivity extends ActionBarActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The fragment is placed in the R.id.dummy container of the layout set just above.
		getFragmentManager().beginTransaction().replace(R.id.dummy, new PreferencesBackgroundFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up just finishes this screen rather than moving to a parent activity.
			finish();
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
