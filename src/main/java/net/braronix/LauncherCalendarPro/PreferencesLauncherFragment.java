/*
 * Shows the label of the application chosen for each of the right, centre and left launch slots.
 * Package names are read from the private Const.INTENT_PARAMETERS preferences and resolved through
 * the PackageManager. Summaries are refreshed on each resume. While resumed, they are also
 * refreshed when a class-name key for any slot changes in the screen's preferences; the listener
 * is registered in onResume and removed in onPause.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class PreferencesLauncherFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private Context mContext;

	/*
	 * (non Javadoc)
	 * 
	 * @see android.preference.PreferenceFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		addPreferencesFromResource(R.xml.pref_launcher);
	}

	/*
	 * (non Javadoc) 再表示の為にリスナーを登録。
	 * 
	 * @see android.preference.PreferenceFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		showApplicationNames();

		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	/*
	 * (non Javadoc) リスナー登録解除。
	 * 
	 * @see android.preference.PreferenceFragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
	 * java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// The class-name keys trigger the refresh, but showApplicationNames reads the package-name
		// keys.
		if (key.equals(getString(R.string.key_class_name_right))
				|| key.equals(getString(R.string.key_class_name_center))
				|| key.equals(getString(R.string.key_class_name_left))) {
			showApplicationNames();
		}
	}

	/**
	 * 起動アプリケーション名表示。
	 */
	private void showApplicationNames() {

		SharedPreferences preferences = mContext.getSharedPreferences(
				Const.INTENT_PARAMETERS, Context.MODE_PRIVATE);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		// The first child must be a category whose children come in right, centre, left order,
		// matching the key array below.
		PreferenceCategory category = (PreferenceCategory) preferenceScreen
				.getPreference(0);
		int index = 0;

		Resources resources = mContext.getResources();
		String defaultValue = resources.getString(R.string.no_intent);
		String errorValue = resources.getString(R.string.no_appinfo);

		PackageManager pm = mContext.getPackageManager();
		for (int id : new int[] {
				R.string.key_package_name_right,
				R.string.key_package_name_center,
				R.string.key_package_name_left }) {

			String key = resources.getString(id);
			// An absent key reads as empty, and the no-intent text is shown for it.
			String packageName = preferences.getString(key, "");

			String appName;
			if (packageName.isEmpty()) {
				appName = defaultValue;
			} else {
				try {
					// An uninstalled or unknown package throws. Any exception is caught, so that
					// slot shows the no-appinfo text and the other slots are still filled.
					ApplicationInfo appInfo = pm.getApplicationInfo(
							packageName,
							0);
					appName = appInfo.loadLabel(pm).toString();
				} catch (Exception e) {
					appName = errorValue;
					e.printStackTrace();
				}
			}
			category.getPreference(index++).setSummary(appName);
		}
	}
}
