/*
 * Keeps the summaries of the calendar layout and year-month format list preferences showing the
 * chosen entry in quote marks. Both summaries are set on each resume. While the fragment is
 * resumed, they are also updated when their own key changes in the screen's shared preferences.
 * The listener is added in onResume and removed in onPause, so no callbacks arrive while paused.
 * When a list has no entry for the stored value, a default name from Util is shown instead.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class PreferencesCalendarFragment extends PreferenceFragment implements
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

		// Held for the Util default-name lookups made later by the summary methods.
		mContext = getActivity();
		addPreferencesFromResource(R.xml.pref_calendar);
	}

	/*
	 * (non Javadoc) 再表示の為にリスナーを登録。
	 * 
	 * @see android.preference.PreferenceFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Summaries are set before the listener is registered, so values changed while paused
		// still show correctly.
		showCalendarLayout();
		showYearMonthFormat();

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

		// Keys are compared with the resource strings, and any other key in the same preferences
		// is ignored.
		if (key.equals(getString(R.string.key_layout_value))) {
			showCalendarLayout();
		} else if (key.equals(getString(R.string.key_ym_format_value))) {
			showYearMonthFormat();
		}
	}

	/**
	 * カレンダーレイアウト表示。
	 */
	private void showCalendarLayout() {

		ListPreference lp = (ListPreference) getPreference(R.string.key_layout_value);
		String name = (String) lp.getEntry();
		// getEntry gives null when the stored value matches none of the entry values, for example
		// when nothing has been stored yet.
		if (name == null) {
			name = Util.getDefaultLayoutName(mContext);
		}
		lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
	}

	/**
	 * 年月フォーマット表示。
	 */
	private void showYearMonthFormat() {

		ListPreference lp = (ListPreference) getPreference(R.string.key_ym_format_value);
		String name = (String) lp.getEntry();
		if (name == null) {
			name = Util.getDefaultFormatName(mContext);
		}
		lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
	}

	/**
	 * プリファレンス取得。
	 * 
	 * @param id
	 *            ID
	 * @return プリファレンス
	 */
	private Preference getPreference(int id) {

		// Finds the preference whose key is the string resource; the callers cast and use the
		// result without a null check, so the key must exist in pref_calendar.
		return getPreferenceScreen().findPreference(getString(id));
	}
}
