/*
 * Builds the title-font settings screen. It loads the items from an XML resource, picks seven of
 * them by position, and fills the font-name list with the .ttf files found in a directory saved in
 * preferences. Items are then enabled or disabled depending on whether the chosen typeface is the
 * custom one. While the fragment is resumed it listens for shared-preference changes and refreshes
 * the summaries of the typeface, font-name and two scale items. onResume redraws those summaries
 * and then registers the listener, and onPause removes it.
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

public class PreferencesTitleFontFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These are positions of items in the pref_title_font screen. They must match that XML's
     * order, since onCreate fetches by position and casts position 1 to ListPreference.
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
     * True only when the font directory held at least one .ttf file. setActivity reads it to keep
     * the font list disabled when there is nothing to pick.
     */
    private boolean mFontFound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();

        addPreferencesFromResource(R.xml.pref_title_font);

        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        mPreferenceTypeface = preferenceScreen.getPreference(TYPEFACE_INDEX);
        mPreferenceFontName = (ListPreference) preferenceScreen.getPreference(FONT_NAME_INDEX);
        mPreferenceBold = preferenceScreen.getPreference(BOLD_INDEX);
        mPreferenceItalic = preferenceScreen.getPreference(ITALIC_INDEX);
        mPreferenceUnderlined = preferenceScreen.getPreference(UNDERLINED_INDEX);
        mPreferenceScaleX = preferenceScreen.getPreference(SCALE_X_INDEX);
        mPreferenceScaleY = preferenceScreen.getPreference(SCALE_Y_INDEX);

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String selectedTypefaceValue = defaultPref.getString(getString(R.string.key_title_typeface_value), Util.getDefaultTypefaceValue(mContext));
        // Change listeners run before the new value is stored, so newValue is passed straight to
        // setActivity. Returning true lets the change be saved.
        mPreferenceTypeface.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setActivity((String) newValue);
                return true;
            }
        });
        // With no saved directory the root "/" is scanned. The filter keeps plain files whose name
        // ends in .ttf in any case: "Arial.TTF" passes, a folder named "x.ttf" does not.
        String fontDir = defaultPref.getString(getString(R.string.key_font_dir_value), "/");
        File dir = new File(fontDir);
        String[] fonts = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                return ((file.isDirectory() == false)
                        && (filename.toLowerCase().endsWith(".ttf") == true));
            }
        });
        // list returns null when the path is not a readable directory. In that case, or when
        // nothing matched, the list keeps its XML entries and mFontFound stays false. Entries and
        // values are both bare file names, so the stored font name is a file name inside fontDir.
        if ((fonts != null) && (fonts.length > 0)) {
            mFontFound = true;
            mPreferenceFontName.setEntries(fonts);
            mPreferenceFontName.setEntryValues(fonts);
        }
        // Applies the enabled state for the stored typeface once, at creation.
        setActivity(selectedTypefaceValue);
    }

    /**
     * The value is parsed as an int, so a non-numeric string throws. For the custom typeface, bold
     * and italic are disabled and the font list follows mFontFound. For any other value or null,
     * the font list is disabled and bold and italic are enabled. Underlined and the scale items
     * are left as they are.
     */
    private void setActivity(String typefaceValue) {
        if (
                (typefaceValue != null) && (Integer.parseInt(typefaceValue) == FontInfo.CUSTOM)) {
            if (mFontFound)
                mPreferenceFontName.setEnabled(true);
            else
                mPreferenceFontName.setEnabled(false);
            mPreferenceBold.setEnabled(false);
            mPreferenceItalic.setEnabled(false);
        } else {
            mPreferenceFontName.setEnabled(false);
            mPreferenceBold.setEnabled(true);
            mPreferenceItalic.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTypeface();
        showFont();
        showScaleX();
        showScaleY();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys not listed here, such as bold, italic and underlined, have no summary to refresh.
        if (key.equals(getString(R.string.key_title_typeface_value)))
            showTypeface();
        else if (key.equals(getString(R.string.key_title_font_name_value)))
            showFont();
        else if (key.equals(getString(R.string.key_title_scale_x_value)))
            showScaleX();
        else if (key.equals(getString(R.string.key_title_scale_y_value)))
            showScaleY();
    }

    private void showTypeface() {
        ListPreference lp = (ListPreference) getPreference(R.string.key_title_typeface_value);
        // getEntry gives the label for the stored value. It is null when nothing is stored or the
        // value is not among the entries, and then the default typeface name is shown.
        String name = (String)lp.getEntry();
        if (name == null)
            name = Util.getDefaultTypefaceName(mContext);
        lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
    }

    private void showFont() {
        ListPreference lp = (ListPreference) getPreference(R.string.key_title_font_name_value);
        String name = (String)lp.getEntry();
        // Null when no font was chosen or the saved file name is not among the current entries.
        if (name == null)
            name = Const.NO_FONT;
        lp.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
    }

    private void showScaleX() {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // An unset scale reads as 1.0, and the summary shows one decimal, so 0.8 appears as "0.8".
        float value = defaultPref.getFloat(getString(R.string.key_title_scale_x_value), 1.0f);
        mPreferenceScaleX.setSummary(Const.QUOTE_BEGINNING + String.format("%.1f", value) + Const.QUOTE_END);
    }

    private void showScaleY() {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        float value = defaultPref.getFloat(getString(R.string.key_title_scale_y_value), 1.0f);
        mPreferenceScaleY.setSummary(Const.QUOTE_BEGINNING + String.format("%.1f", value) + Const.QUOTE_END);
    }

    /**
     * Looks the item up by the key string behind a resource id. Callers cast and use the result
     * without a null check.
     */
    private Preference getPreference(int id) {
        return this.getPreferenceScreen().findPreference(getString(id));
    }

}
