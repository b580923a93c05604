/*
 * Lists all launcher activities and saves the one the user picks into the INTENT_PARAMETERS
 * preferences, which LauncherService later reads. The preference keys for the package and class
 * names arrive as intent extras, so one screen can fill different launch slots.
 */
package net.braronix.LauncherCalendarPro;

import android.app.LauncherActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class IntentSelectorActivity extends LauncherActivity {
	private String keyPackageName = null;
	private String keyClassName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		keyPackageName = intent.getStringExtra(Const.EXTRA_KEY_PACKAGE_NAME);
		keyClassName = intent.getStringExtra(Const.EXTRA_KEY_CLASS_NAME);
		setContentView(R.layout.intent_selector);
	}

	@Override
	protected Intent getTargetIntent() {
		// Only activities that answer MAIN with the LAUNCHER category appear in the list.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return intent;
	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		ListItem item = itemForPosition(position);
		SharedPreferences preferences = getSharedPreferences(Const.INTENT_PARAMETERS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The extras give the key names, and the picked component's names are stored as their
		// values.
		editor.putString(keyPackageName, item.packageName);
		editor.putString(keyClassName, item.className);
		editor.commit();
		finish();
	}
}
