/*
 * Sets up the date font: the typeface kind, a .ttf file taken from the stored font directory,
 * bold, italic, underline and X/Y scale. In onCreate it lists the .ttf files into the font-name
 * list. It then enables or disables font name, bold and italic from the stored typeface, and
 * applies the same rule again whenever the typeface preference is changed. The summaries for
 * typeface, font name and the two scales are refreshed on resume, and on matching key changes
 * between the listener registration in onResume and its removal in onPause.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.io.File;
import java.io.FilenameFilter;

/**
 * プリファレンスフォント設定。
 * 
 */
public class PreferencesDateFontFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * These are positions in pref_date_font; onCreate fetches the preferences by them, so they
	 * must follow the XML order.
	 */
	private static final int TYPEFACE_INDEX = 0;
	private static final int FONT_NAME_INDEX = 1;
	private static final int BOLD_INDEX = 2;
	private static final int ITALIC_INDEX = 3;
	private static final int UNDERLINED_INDEX = 4;
	private static final int SCALE_X_INDEX = 5;
	private static final int SCALE_Y_INDEX = 6;

	private Context mContext;

	private Preference mPreferenceTypeface;
	private ListPreference mPreferenceFontName;
	private Preference mPreferenceBold;
	private Preference mPreferenceItalic;
	private Preference mPreferenceUnderlined;
	private Preference mPreferenceScaleX;
	private Preference mPreferenceScaleY;
	/**
	 * Becomes true in onCreate when the font directory holds at least one .ttf file; setActivity
	 * reads it to decide whether font name can be enabled.
	 */
	private boolean mFontFound = false;

	/*
	 * (non Javadoc)
	 * 
	 * @see android.preference.PreferenceFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		addPreferencesFromResource(R.xml.pref_date_font);

		// 各プリファレンス 取得。
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		mPreferenceTypeface = preferenceScreen.getPreference(TYPEFACE_INDEX);
		mPreferenceFontName = (ListPreference) preferenceScreen
		        .getPreference(FONT_NAME_INDEX);
		mPreferenceBold = preferenceScreen.getPreference(BOLD_INDEX);
		mPreferenceItalic = preferenceScreen.getPreference(ITALIC_INDEX);
		mPreferenceUnderlined = preferenceScreen
		        .getPreference(UNDERLINED_INDEX);
		mPreferenceScaleX = preferenceScreen.getPreference(SCALE_X_INDEX);
		mPreferenceScaleY = preferenceScreen.getPreference(SCALE_Y_INDEX);

		// 種別。
		SharedPreferences pref = PreferenceManager
		        .getDefaultSharedPreferences(mContext);
		// The typeface is stored as a string of digits and later parsed with parseInt; Util
		// supplies the value used when none is stored.
		String typeface = pref.getString(
		        getString(R.string.key_date_typeface_value),
		        Util.getDefaultTypefaceValue(mContext));
		// Runs before the new value is saved, so the enabled states are taken from newValue;
		// returning true lets the change be stored.
		mPreferenceTypeface
		        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			        @Override
			        public boolean onPreferenceChange(Preference preference,
			                Object newValue) {
				        setActivity((String) newValue);
				        return true;
			        }
		        });

		// フォントファイル。
		String fontDir = pref.getString(getString(R.string.key_font_dir_value),
		        "/");
		File dir = new File(fontDir);
		// list returns null if the path is not a readable directory. The filter keeps files, not
		// directories, whose name ends in .ttf in any case: Sans.TTF is kept, while a folder
		// called x.ttf is not.
		String[] fonts = dir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				File file = new File(dir, filename);
				return ((file.isDirectory() == false)
				        && filename.toLowerCase().endsWith(".ttf"));
			}
		});
		// When nothing is found, the entries from the XML stay and mFontFound stays false.
		// Otherwise the file names serve as both shown entries and stored values.
		if ((fonts != null) && (fonts.length > 0)) {
			mFontFound = true;
			mPreferenceFontName.setEntries(fonts);
			mPreferenceFontName.setEntryValues(fonts);
		}

		// Must come after the directory scan, because the result depends on mFontFound.
		setActivity(typeface);
	}

	/**
	 * アクティビティーの有効／無効設定。
	 * 
	 * @param typeface
	 *            種別
	 */
	private void setActivity(String typeface) {
		// A null typeface counts as non-custom; a string that is not a number would make parseInt
		// throw NumberFormatException.
		if ((typeface != null) && (Integer.parseInt(typeface) == FontInfo.CUSTOM)) {
			// プリセット＝４かつフォントファイルがある場合に有効に。
			if (mFontFound) {
				mPreferenceFontName.setEnabled(true);
			} else {
				mPreferenceFontName.setEnabled(false);
			}
			// In custom mode bold and italic are disabled even when no font file was found;
			// outside custom mode font name is always disabled.
			mPreferenceBold.setEnabled(false);
			mPreferenceItalic.setEnabled(false);
		} else {
			mPreferenceFontName.setEnabled(false);
			mPreferenceBold.setEnabled(true);
			mPreferenceItalic.setEnabled(true);
		}
	}

	/*
	 * (non Javadoc) 再表示の為にリスナーを登録。
	 * 
	 * @see android.preference.PreferenceFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		showTypeface();
		showFont();
		showScaleX();
		showScaleY();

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

		// Only these four keys have summaries; bold, italic and underline changes are ignored
		// here.
		if (key.equals(getString(R.string.key_date_typeface_value))) {
			showTypeface();
		} else if (key.equals(getString(R.string.key_date_font_name_value))) {
			showFont();
		} else if (key.equals(getString(R.string.key_date_scale_x_value))) {
			showScaleX();
		} else if (key.equals(getString(R.string.key_date_scale_y_value))) {
			showScaleY();
		}
	}

	/**
	 * 種別表示。
	 */
	private void showTypeface() {

		ListPreference lp = (ListPreference) getPreference(R.string.key_date_typeface_value);
		String name = (String) lp.getEntry();
		if (name == null) {
			name = Util.getDefaultTypefaceName(mContext);
		}
		lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
	}

	/**
	 * フォント表示。
	 */
	private void showFont() {

		ListPreference lp = (ListPreference) getPreference(R.string.key_date_font_name_value);
		String name = (String) lp.getEntry();
		// No entry matches when no font is stored or the stored file is not among the listed
		// files, for example after the directory changes.
		if (name == null) {
			name = Const.NO_FONT;
		}
		lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
	}

	/**
	 * 拡大比率(X)表示。
	 */
	private void showScaleX() {

		SharedPreferences pref = PreferenceManager
		        .getDefaultSharedPreferences(mContext);
		// Scale is stored as a float with a default of 1.0 and shown to one decimal using the
		// default locale, so a stored 1.25 shows as 1.3.
		float value = pref.getFloat(
		        getString(R.string.key_date_scale_x_value), 1.0f);
		mPreferenceScaleX.setSummary(Const.QUOTE_BEGINNING + String.format("%.1f", value)
		        + Const.QUOTE_END);
	}

	/**
	 * 拡大比率(Y)表示。
	 */
	private void showScaleY() {

		SharedPreferences pref = PreferenceManager
		        .getDefaultSharedPreferences(mContext);
		float value = pref.getFloat(
		        getString(R.string.key_date_scale_y_value), 1.0f);
		mPreferenceScaleY.setSummary(Const.QUOTE_BEGINNING + String.format("%.1f", value)
		        + Const.QUOTE_END);
	}

	/**
	 * プリファレンス取得。
	 * 
	 * @param id
	 *            ID
	 * @return プリファレンス
	 */
	private Preference getPreference(int id) {

		// Finds the preference whose key is the string resource; callers cast and use it without a
		// null check.
		return getPreferenceScreen().findPreference(getString(id));
	}
}
