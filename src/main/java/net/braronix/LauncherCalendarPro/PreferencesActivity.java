package net.braronix.LauncherCalendarPro;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Settings home, opened from the launcher icon and by the widget.
 */
public class PreferencesActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is placed into R.id.dummy, which this layout must define.
		setContentView(R.layout.dummy);

		getFragmentManager().beginTransaction()
		.replace(R.id.dummy, new PreferencesFragment())
		.commit();
	}

}
