/*
 * Edits the font directory, which must be the first child of the pref_font screen. On creation, a
 * missing stored path or one not starting with a slash is replaced by FontInfo's default
 * directory. After that, an edited value without a leading slash is refused, with a short toast.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

/**
 * プリファレンスフォント設定。
 * 
 */
public class PreferencesFontFragment extends PreferenceFragment {

	private static final int FONT_DIR_INDEX = 0;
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
		addPreferencesFromResource(R.xml.pref_font);

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		EditTextPreference preferenceFontDir = (EditTextPreference) preferenceScreen
				.getPreference(FONT_DIR_INDEX);
		String val = preferenceFontDir.getText();
		if ((val == null)
				|| (val.startsWith("/") == false)) {
			// 無効な値の場合は、デフォルト値を設定。
			preferenceFontDir.setText(FontInfo.getDefaultFontDir(mContext));
		}
		preferenceFontDir
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(
							Preference preference, Object newValue) {

						boolean ret = false;
						String val = (String) newValue;
						// Returning false keeps the old value. Only the leading slash is checked,
						// not whether the directory exists.
						if (val.startsWith("/") == false) {
							Toast.makeText(mContext,
									R.string.msg_invalid_dir,
									Toast.LENGTH_SHORT).show();
						} else {
							ret = true;
						}
						return ret;
					}
				});
	}

}
