/*
 * Background settings screen that toggles between colour settings and image settings based on the
 * use-image preference. It shows the current colours and image alpha as summaries. When the image
 * picker row is tapped it starts a gallery pick and saves the chosen image downscaled as
 * background.png in private app storage. The summaries are refreshed on every resume and whenever
 * a shared preference changes while the screen is visible.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.InputStream;

public class PreferencesBackgroundFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context mContext;
	private Preference mPreferenceUseImage;
	private Preference mPreferenceBackground;
	private Preference mPreferenceBorder;
	private Preference mPreferenceShadow;
	private Preference mPreferenceImagePicker;
	private Preference mPreferenceImageAlpha;

	/**
	 * Request code that links the pick started in onPreferenceTreeClick to onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	/**
	 * These are positions in pref_background.xml, so reordering that XML breaks every lookup
	 * below.
	 */
	private static final int USE_IMAGE_INDEX = 0;
	private static final int BACKGROUND_INDEX = 1;
	private static final int BORDER_INDEX = 2;
	private static final int SHADOW_INDEX = 3;
	private static final int IMAGE_PICKER_INDEX = 4;
	private static final int IMAGE_ALPHA_INDEX = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		addPreferencesFromResource(R.xml.pref_background);
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		mPreferenceUseImage = preferenceScreen.getPreference(USE_IMAGE_INDEX);
		mPreferenceBackground = preferenceScreen.getPreference(BACKGROUND_INDEX);
		mPreferenceBorder = preferenceScreen.getPreference(BORDER_INDEX);
		mPreferenceShadow = preferenceScreen.getPreference(SHADOW_INDEX);
		mPreferenceImagePicker = preferenceScreen.getPreference(IMAGE_PICKER_INDEX);
		mPreferenceImageAlpha = preferenceScreen.getPreference(IMAGE_ALPHA_INDEX);

		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean useImage = defaultPref.getBoolean(getString(R.string.key_use_image_as_background_value), false);
		// Sets which rows are enabled to match the stored choice before the user changes anything.
		setActivity(useImage);

		mPreferenceUseImage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The new value arrives as a Boolean, and returning true lets the preference save
				// it.
				setActivity((Boolean) newValue);
				return true;
			}
		});
	}

	/**
	 * Image mode enables the picker and alpha rows and disables the three colour rows, and colour
	 * mode does the reverse.
	 */
	private void setActivity(boolean useImage) {
		if (useImage) {
			mPreferenceBackground.setEnabled(false);
			mPreferenceBorder.setEnabled(false);
			mPreferenceShadow.setEnabled(false);
			mPreferenceImagePicker.setEnabled(true);
			mPreferenceImageAlpha.setEnabled(true);
		} else {
			mPreferenceBackground.setEnabled(true);
			mPreferenceBorder.setEnabled(true);
			mPreferenceShadow.setEnabled(true);
			mPreferenceImagePicker.setEnabled(false);
			mPreferenceImageAlpha.setEnabled(false);
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, @NonNull Preference preference) {
		// The picker is recognised by its order, so its order in the XML must equal 4.
		if (preference.getOrder() == IMAGE_PICKER_INDEX) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code is ignored.
		if (requestCode == PICK_IMAGE && resultCode == PreferencesBackgroundActivity.RESULT_OK) {
			Uri uri = data.getData();
			saveImage(uri);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes twice: first only the bounds to pick a sample size, then the sampled bitmap. A
	 * 1000x800 image gives max(1000/376, 800/376) = 2, so about 500x400 is decoded. The result
	 * overwrites background.png as PNG, and any failure is only printed.
	 */
	private void saveImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = mContext.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			// Images no larger than 376 on either side are decoded at full size.
			if (options.outWidth > 376 || options.outHeight > 376) {
				options.inSampleSize = Math.max(options.outWidth / 376, options.outHeight / 376);
			} else {
				options.inSampleSize = 1;
			}
			options.inJustDecodeBounds = false;
			Bitmap bmp;
			is = mContext.getContentResolver().openInputStream(uri);
			bmp = BitmapFactory.decodeStream(is, null, options);
			is.close();

			FileOutputStream os = mContext.openFileOutput(Const.BACKGROUND_IMAGE, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showColorValues();
		showImageAlpha();
		// Registered here and unregistered in onPause, so summaries update only while the screen
		// is visible.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A change to the alpha key refreshes only the alpha summary, and any other key refreshes
		// the colour summaries.
		if (key.equals(getString(R.string.key_bg_image_alpha_value))) {
			showImageAlpha();
		} else {
			showColorValues();
		}
	}

	/**
	 * Reads from COLOR_PARAMETERS, falling back to the resource colours. %08X shows all eight ARGB
	 * hex digits, so 0xFF000000 becomes "<< #FF000000 >>".
	 */
	private void showColorValues() {
		Resources r = mContext.getResources();
		SharedPreferences preferences = mContext.getSharedPreferences(Const.COLOR_PARAMETERS, Context.MODE_PRIVATE);
		int bgColor = preferences.getInt(ColorInfo.BG_COLOR, r.getColor(R.color.bg_color));
		mPreferenceBackground.setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", bgColor) + Const.QUOTE_END);
		int bgBorderColor = preferences.getInt(ColorInfo.BG_BORDER_COLOR, r.getColor(R.color.bg_border_color));
		mPreferenceBorder.setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", bgBorderColor) + Const.QUOTE_END);
		int bgShadowColor = preferences.getInt(ColorInfo.BG_SHADOW_COLOR, r.getColor(R.color.bg_shadow_color));
		mPreferenceShadow.setSummary(Const.QUOTE_BEGINNING + "#" + String.format("%08X", bgShadowColor) + Const.QUOTE_END);
	}

	/**
	 * names and values are parallel arrays, and the stored value is looked up to find its display
	 * name. An unmatched value shows the default alpha name.
	 */
	private void showImageAlpha() {
		String names[] = getResources().getStringArray(R.array.list_alpha_names);
		String values[] = getResources().getStringArray(R.array.list_alpha_values);
		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String value = defaultPref.getString(getString(R.string.key_bg_image_alpha_value), Util.getDefaultAlphaValue(mContext));
		String name = Util.getDefaultAlphaName(mContext);
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				name = names[i];
				break;
			}
		}
		mPreferenceImageAlpha.setSummary(Const.QUOTE_BEGINNING + name + Const.QUOTE_END);
	}
}
