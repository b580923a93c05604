/*
 * Shows each stored year-month and date colour as an eight-digit hex summary on the colour screen.
 * The colours are read from the private preferences file named Const.COLOR_PARAMETERS, and a
 * resource colour is used when a key is absent. The listener is registered on the screen's own
 * shared preferences between onResume and onPause. All summaries are rebuilt on resume and on
 * every change that listener reports.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class PreferencesColorFragment extends PreferenceFragment implements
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
		addPreferencesFromResource(R.xml.pref_color);
	}

	/*
	 * (non Javadoc) 再表示の為にリスナーを登録。
	 * 
	 * @see android.preference.PreferenceFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		showColorValues();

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

		// No key filtering is done here: any change rebuilds all nine summaries.
		showColorValues();
	}

	/**
	 * 色表示。
	 */
	private void showColorValues() {

		Resources resources = mContext.getResources();
		SharedPreferences preferences = mContext.getSharedPreferences(
				Const.COLOR_PARAMETERS, Context.MODE_PRIVATE);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		// The screen is read by position, so child 0 must be the year-month category and child 1
		// the date category, or the casts fail.
		int index = 0;
		PreferenceCategory categoryYearMonth = (PreferenceCategory) preferenceScreen
				.getPreference(index++);
		PreferenceCategory categoryDate = (PreferenceCategory) preferenceScreen
				.getPreference(index++);

		// Children of each category are also taken by position. The XML order must therefore be
		// title and title shadow, then holiday, holiday shadow, Saturday, Saturday shadow, date,
		// date shadow and today.
		index = 0;
		int color = preferences.getInt(ColorInfo.TITLE_COLOR,
				resources.getColor(R.color.title_color));
		// %08X prints all 32 bits of the ARGB int as upper-case hex padded to eight digits. For
		// example, opaque red, stored as the negative int 0xFFFF0000, shows as #FFFF0000.
		categoryYearMonth.getPreference(index++).setSummary(
				Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
		color = preferences.getInt(ColorInfo.TITLE_SHADOW_COLOR,
				resources.getColor(R.color.title_shadow_color));
		categoryYearMonth.getPreference(index++).setSummary(
				Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);

		index = 0;
		color = preferences.getInt(ColorInfo.HOLIDAY_COLOR,
				resources.getColor(R.color.holiday_color));
		categoryDate.getPreference(index++).setSummary(
				Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
		color = preferences.getInt(ColorInfo.HOLIDAY_SHADOW_COLOR,
				resources.getColor(R.color.holiday_shadow_color));
        categoryDate.getPreference(index++)
                .setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
		color = preferences.getInt(ColorInfo.SATURDAY_COLOR,
				resources.getColor(R.color.saturday_color));
		categoryDate.getPreference(index++).setSummary(
				Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
        color = preferences.getInt(ColorInfo.SATURDAY_SHADOW_COLOR,
                resources.getColor(R.color.saturday_shadow_color));
        categoryDate.getPreference(index++)
                .setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
        color = preferences.getInt(ColorInfo.DATE_COLOR,
                resources.getColor(R.color.date_color));
        categoryDate.getPreference(index++)
                .setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
        color = preferences.getInt(ColorInfo.DATE_SHADOW_COLOR,
                resources.getColor(R.color.date_shadow_color));
        categoryDate.getPreference(index++)
                .setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
        color = preferences.getInt(ColorInfo.TODAY_COLOR,
                resources.getColor(R.color.today_color));
        categoryDate.getPreference(index++)
                .setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", color) + Const.QUOTE_END);
    }

}
