/*
 * Loads one font's settings from the default SharedPreferences, either the title set or the date
 * set chosen by the constructor argument, and holds them in fields. The getters and setters only
 * read and change this object; nothing here writes back to preferences. getDefaultFontDir builds a
 * directory path under external storage.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

public class FontInfo {

	/**
	 * Constructor selector; any value other than TITLE loads the date settings.
	 */
	public final static int TITLE       = 1;
	public final static int DATE        = 2;
	
	/**
	 * Typeface codes. mTypeface is parsed from a string preference and is not checked against
	 * these values.
	 */
	public final static int SANS_SERIF = 1;
	public final static int SERIF = 2;
	public final static int MONOSPACE = 3;
	public final static int CUSTOM = 4;
	
	private Context mContext;

	private int mTypeface;
	private String mFontDir;
	private String mFontName;
	private boolean mIsBold;
	private boolean mIsItalic;
	private boolean mIsUnderLined;
	private float mScaleX;
	private float mScaleY;


	/**
	 * Both branches read the same kinds of settings under different keys. The font directory key
	 * is shared, so title and date always get the same mFontDir.
	 */
	FontInfo(Context context, int fontInfoType)	{
		mContext = context;

		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		if (fontInfoType == TITLE) {
			// タイトル用フォント
			String tf = defaultPref.getString(
					context.getString(R.string.key_title_typeface_value),
					Util.getDefaultTypefaceValue(mContext));
			// Integer.parseInt throws NumberFormatException if the stored string is not an
			// integer.
			mTypeface = Integer.parseInt(tf);
			// Directory and font name fall back to "/" when no value is stored.
			mFontDir = defaultPref.getString(
					context.getString(R.string.key_font_dir_value),
				    "/");
			mFontName = defaultPref.getString(
					context.getString(R.string.key_title_font_name_value),
					"/");
			mIsBold = defaultPref.getBoolean(
					context.getString(R.string.key_title_is_bold_value),
					false);
			mIsItalic = defaultPref.getBoolean(
					context.getString(R.string.key_title_is_italic_value),
					false);
			mIsUnderLined = defaultPref.getBoolean(
					context.getString(R.string.key_title_is_underlined_value),
					false);
			// getFloat throws ClassCastException if the key was stored as another type.
			mScaleX = defaultPref.getFloat(
					context.getString(R.string.key_title_scale_x_value),
					1.0f);
			mScaleY = defaultPref.getFloat(
					context.getString(R.string.key_title_scale_y_value),
					1.0f);
		} else {
			// 日にち用フォント
			String tf = defaultPref.getString(
					context.getString(R.string.key_date_typeface_value),
					Util.getDefaultTypefaceValue(mContext));
			mTypeface = Integer.parseInt(tf);
			mFontDir = defaultPref.getString(
					context.getString(R.string.key_font_dir_value),
				    "/");
			mFontName = defaultPref.getString(
					context.getString(R.string.key_date_font_name_value),
					"/");
			mIsBold = defaultPref.getBoolean(
					context.getString(R.string.key_date_is_bold_value),
					false);
			mIsItalic = defaultPref.getBoolean(
					context.getString(R.string.key_date_is_italic_value),
					false);
			mIsUnderLined = defaultPref.getBoolean(
					context.getString(R.string.key_date_is_underlined_value),
					false);
			mScaleX = defaultPref.getFloat(
					context.getString(R.string.key_date_scale_x_value),
					1.0f);
			mScaleY = defaultPref.getFloat(
					context.getString(R.string.key_date_scale_y_value),
					1.0f);
		}
		
	}

	/**
	 * Joins the external storage path and the resource string with no separator added, so the
	 * resource string has to begin with one.
	 */
	public static String getDefaultFontDir(Context context) {
		String sdDir = Environment.getExternalStorageDirectory().getPath();
		String dirName = context.getString(R.string.default_font_dir);
		return sdDir + dirName;
	}
	
	public int getTypeface() {
		return mTypeface;
	}

	/**
	 * Setters change only this object; the stored preferences stay the same.
	 */
	public void setTypeface(int typeface) {
		this.mTypeface = typeface;
	}

	public String getFontDir() {
		return mFontDir;
	}

	public void setFontDir(String fontDir) {
		this.mFontDir = fontDir;
	}

	public String getFontName() {
		return mFontName;
	}

	public void setFontName(String fontName) {
		this.mFontName = fontName;
	}

	public boolean isBold() {
		return mIsBold;
	}

	public void setBold(boolean isBold) {
		this.mIsBold = isBold;
	}

	public boolean isItalic() {
		return mIsItalic;
	}

	public void setItalic(boolean isItalic) {
		this.mIsItalic = isItalic;
	}

	public boolean isUnderLined() {
		return mIsUnderLined;
	}

	public void setUnderLined(boolean isUnderLined) {
		this.mIsUnderLined = isUnderLined;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScaleX(float scaleX) {
		this.mScaleX = scaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleY(float scaleY) {
		this.mScaleY = scaleY;
	}

}
