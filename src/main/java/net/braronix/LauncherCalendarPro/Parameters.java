/*
 * Loads one snapshot of widget settings on construction and hands it out through getters. These
 * are the colours, fonts, today's and the shown date from DATE_PARAMETERS, and the layout and
 * display options from the default preferences. Setters change only this in-memory copy and write
 * nothing back. clear() works the other way: it erases the stored preferences but leaves this
 * object's fields as they were.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Parameters {
	private ColorInfo mColorInfo;
	private FontInfo mTitleFontInfo;
	private FontInfo mDateFontInfo;
	private int mThisYear;
	private int mThisMonth;
	private int mThisDay;
	private int mDisplayYear;
	private int mDisplayMonth;
	private Context mContext;
	private int mLayoutId;
	private boolean mUseImage;
	private boolean mUseInternalHoliday;
	private String mYearMonthFormat;
	private boolean mStartFromSunday;
	private boolean mUseSmallDialog;
	private int mImageAlpha;

	/**
	 * These values are compared against mLayoutId, which is parsed from the stored layout
	 * preference string.
	 */
	public static final int LAYOUT_STYLE1 = 1;
	public static final int LAYOUT_STYLE2 = 2;
	public static final int LAYOUT_STYLE3 = 3;
	public static final int LAYOUT_STYLE2M1 = 11;
	public static final int LAYOUT_STYLE2M2 = 12;
	public static final int LAYOUT_STYLE2M3 = 13;
	public static final int LAYOUT_STYLE2S = 102;
	public static final int LAYOUT_STYLE3S = 103;

	/**
	 * The alpha setting is a percentage string, and the constructor scales it to 0-255.
	 */
	public static final String DEFAULT_IMAGE_ALPHA = "100";

	Parameters(Context context) {
		mContext = context;
		mColorInfo = new ColorInfo(mContext);
		mTitleFontInfo = new FontInfo(mContext, FontInfo.TITLE);
		mDateFontInfo = new FontInfo(mContext, FontInfo.DATE);

		SharedPreferences preferences = mContext.getSharedPreferences(Const.DATE_PARAMETERS, Context.MODE_PRIVATE);
		// Every date field defaults to 0 when DATE_PARAMETERS has no value for it.
		mThisYear = preferences.getInt(Const.THIS_YEAR, 0);
		mThisMonth = preferences.getInt(Const.THIS_MONTH, 0);
		mThisDay = preferences.getInt(Const.THIS_DAY, 0);
		mDisplayYear = preferences.getInt(Const.DISPLAY_YEAR, 0);
		mDisplayMonth = preferences.getInt(Const.DISPLAY_MONTH, 0);

		SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String layout = defaultPref.getString(context.getString(R.string.key_layout_value), Util.getDefaultLayoutValue(mContext));
		// The stored layout must be an integer string, or parseInt throws NumberFormatException
		// and construction fails.
		mLayoutId = Integer.parseInt(layout);
		mUseImage = defaultPref.getBoolean(context.getString(R.string.key_use_image_as_background_value), false);
		mUseInternalHoliday = defaultPref.getBoolean(context.getString(R.string.key_use_internal_calendar_value), false);
		mYearMonthFormat = defaultPref.getString(context.getString(R.string.key_ym_format_value), Util.getDefaultFormatValue(mContext));
		mStartFromSunday = defaultPref.getBoolean(context.getString(R.string.key_start_from_sunday_value), false);
		mUseSmallDialog = defaultPref.getBoolean(context.getString(R.string.key_use_small_dialog_value), false);
		String alphaVal = defaultPref.getString(context.getString(R.string.key_bg_image_alpha_value), Util.getDefaultAlphaValue(mContext));
		if (alphaVal != null && !alphaVal.isEmpty()) {
			// The percentage is scaled to 0-255 with integer division: 50 gives 50*255/100 = 127,
			// and 100 gives 255.
			mImageAlpha = Integer.parseInt(alphaVal) * 255 / 100;
		} else {
			// A null or empty alpha value means fully opaque.
			mImageAlpha = 255;
		}
	}

	/**
	 * Clears ColorInfo first, then every key in the default preferences and in the two named
	 * files. DATE_PARAMETERS holds the widget's state, not settings, and is kept. apply() writes
	 * in the background, and the fields of this object keep their old values.
	 */
	public void clear() {
		mColorInfo.clear();
		{
			SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = defaultPref.edit();
			editor.clear();
			editor.apply();
		}
		String[] prefNames = { Const.INTENT_PARAMETERS, Const.COLOR_PARAMETERS };
		for (String name : prefNames) {
			SharedPreferences pref = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.apply();
		}
	}

	public int getThisYear() {
		return mThisYear;
	}

	/**
	 * This and the other setters change only this instance and store nothing.
	 */
	public void setThisYear(int thisYear) {
		mThisYear = thisYear;
	}

	public int getThisMonth() {
		return mThisMonth;
	}

	public void setThisMonth(int thisMonth) {
		mThisMonth = thisMonth;
	}

	public int getThisDay() {
		return mThisDay;
	}

	public void setThisDay(int thisDay) {
		mThisDay = thisDay;
	}

	public int getDisplayYear() {
		return mDisplayYear;
	}

	public void setDisplayYear(int displayYear) {
		mDisplayYear = displayYear;
	}

	public int getDisplayMonth() {
		return mDisplayMonth;
	}

	public void setDisplayMonth(int displayMonth) {
		mDisplayMonth = displayMonth;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public void setLayoutId(int layoutId) {
		mLayoutId = layoutId;
	}

	public boolean useImage() {
		return mUseImage;
	}

	public void setUseImage(boolean useImage) {
		this.mUseImage = useImage;
	}

	public boolean useInternalHoliday() {
		return mUseInternalHoliday;
	}

	public boolean useSmallDialog() {
		return mUseSmallDialog;
	}

	public int getImageAlpha() {
		return mImageAlpha;
	}

	/**
	 * Takes the 0-255 scale that the constructor produces, not a percentage.
	 */
	public void setImageAlpha(int imageAlpha) {
		this.mImageAlpha = imageAlpha;
	}

	public String getYearMonthFormat() {
		return mYearMonthFormat;
	}

	public void setYearMonthFormat(String yearMonthFormat) {
		this.mYearMonthFormat = yearMonthFormat;
	}

	public boolean startFromSunday() {
		return mStartFromSunday;
	}

	public void setStartFromSunday(boolean startFromSunday) {
		this.mStartFromSunday = startFromSunday;
	}

	public ColorInfo getColorInfo() {
		return mColorInfo;
	}

	public void setColorInfo(ColorInfo colorInfo) {
		mColorInfo = colorInfo;
	}

	public FontInfo getTitleFontInfo() {
		return mTitleFontInfo;
	}

	public void setTitleFontInfo(FontInfo titleFontInfo) {
		mTitleFontInfo = titleFontInfo;
	}

	public FontInfo getDateFontInfo() {
		return mDateFontInfo;
	}

	public void setDateFontInfo(FontInfo dateFontInfo) {
		mDateFontInfo = dateFontInfo;
	}
}
