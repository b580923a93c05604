/*
 * Loads the widget's colours from the private colour preferences file, falling back to resource
 * defaults, and holds each one both in a typed field and in a map keyed by the name constants.
 * Callers can therefore use typed getters and setters or look colours up by string. Every setter,
 * including setColorByName, updates the field and the map together and changes only this object's
 * memory. clear erases the stored file but leaves the loaded values in place.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.HashMap;

public class ColorInfo {
    /**
     * Each name serves both as the preferences key and as the map key.
     */
    public static final String BG_COLOR = "BG_COLOR";
    public static final String BG_BORDER_COLOR = "BG_BORDER_COLOR";
    public static final String BG_SHADOW_COLOR = "BG_SHADOW_COLOR";
    public static final String TITLE_COLOR = "TITLE_COLOR";
    public static final String TITLE_SHADOW_COLOR = "TITLE_SHADOW_COLOR";
    public static final String TITLE_LINE_COLOR = "TITLE_LINE_COLOR";
    public static final String DATE_COLOR = "DATE_COLOR";
    public static final String DATE_SHADOW_COLOR = "DATE_SHADOW_COLOR";
    public static final String HOLIDAY_COLOR = "HOLIDAY_COLOR";
    public static final String HOLIDAY_SHADOW_COLOR = "HOLIDAY_SHADOW_COLOR";
    public static final String SATURDAY_COLOR = "SATURDAY_COLOR";
    public static final String SATURDAY_SHADOW_COLOR = "SATURDAY_SHADOW_COLOR";
    public static final String TODAY_COLOR = "TODAY_COLOR";
    /**
     * Used as the map's initial capacity.
     */
    public static final int MAX_COLORS = 16;
    private Context mContext;
    /**
     * Mirrors the colour fields by name so getColorByName needs no switch.
     */
    private HashMap<String, Integer> mMap;
    private int mBgColor;
    private int mBgBorderColor;
    private int mBgShadowColor;
    private int mTitleColor;
    private int mTitleShadowColor;
    private int mDateColor;
    private int mDateShadowColor;
    private int mHolidayColor;
    private int mHolidayShadowColor;
    private int mSaturdayColor;
    private int mSaturdayShadowColor;
    private int mTodayColor;


    /**
     * Each colour takes the stored int if present, otherwise the resource default.
     * TITLE_LINE_COLOR isn't read here, so getColorByName returns 0 for it until setColorByName
     * stores a value.
     */
    ColorInfo(Context context) {
        this.mContext = context;
        mMap = new HashMap<>(MAX_COLORS);
        Resources r = mContext.getResources();
        SharedPreferences preferences = mContext.getSharedPreferences(Const.COLOR_PARAMETERS, Context.MODE_PRIVATE);
        mBgColor = preferences.getInt(BG_COLOR, r.getColor(R.color.bg_color));
        mMap.put(BG_COLOR, mBgColor);
        mBgBorderColor = preferences.getInt(BG_BORDER_COLOR, r.getColor(R.color.bg_border_color));
        mMap.put(BG_BORDER_COLOR, mBgBorderColor);
        mBgShadowColor = preferences.getInt(BG_SHADOW_COLOR, r.getColor(R.color.bg_shadow_color));
        mMap.put(BG_SHADOW_COLOR, mBgShadowColor);
        mTitleColor = preferences.getInt(TITLE_COLOR, r.getColor(R.color.title_color));
        mMap.put(TITLE_COLOR, mTitleColor);
        mTitleShadowColor = preferences.getInt(TITLE_SHADOW_COLOR, r.getColor(R.color.title_shadow_color));
        mMap.put(TITLE_SHADOW_COLOR, mTitleShadowColor);
        mDateColor = preferences.getInt(DATE_COLOR, r.getColor(R.color.date_color));
        mMap.put(DATE_COLOR, mDateColor);
        mDateShadowColor = preferences.getInt(DATE_SHADOW_COLOR, r.getColor(R.color.date_shadow_color));
        mMap.put(DATE_SHADOW_COLOR, mDateShadowColor);
        mHolidayColor = preferences.getInt(HOLIDAY_COLOR, r.getColor(R.color.holiday_color));
        mMap.put(HOLIDAY_COLOR, mHolidayColor);
        mHolidayShadowColor = preferences.getInt(HOLIDAY_SHADOW_COLOR, r.getColor(R.color.holiday_shadow_color));
        mMap.put(HOLIDAY_SHADOW_COLOR, mHolidayShadowColor);
        mSaturdayColor = preferences.getInt(SATURDAY_COLOR, r.getColor(R.color.saturday_color));
        mMap.put(SATURDAY_COLOR, mSaturdayColor);
        mSaturdayShadowColor = preferences.getInt(SATURDAY_SHADOW_COLOR, r.getColor(R.color.saturday_shadow_color));
        mMap.put(SATURDAY_SHADOW_COLOR, mSaturdayShadowColor);
        mTodayColor = preferences.getInt(TODAY_COLOR, r.getColor(R.color.today_color));
        mMap.put(TODAY_COLOR, mTodayColor);
    }

    /**
     * apply removes the stored colours asynchronously; this object's fields and map keep their
     * values, so the defaults only show up in a newly built ColorInfo.
     */
    public void clear() {
        SharedPreferences preferences = mContext.getSharedPreferences(Const.COLOR_PARAMETERS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * An unknown or unset name gives 0, which as an ARGB colour is fully transparent black.
     */
    public int getColorByName(String name) {
        Integer val = mMap.get(name);
        return (val == null ? 0 : val);
    }

    /**
     * A recognised name also updates its field. Any other name, TITLE_LINE_COLOR included, is
     * stored only in the map, where getColorByName still finds it. A null name throws, as any
     * switch on a null String does.
     */
    public void setColorByName(String name, int color) {
        switch (name) {
            case BG_COLOR:
                mBgColor = color;
                break;
            case BG_BORDER_COLOR:
                mBgBorderColor = color;
                break;
            case BG_SHADOW_COLOR:
                mBgShadowColor = color;
                break;
            case TITLE_COLOR:
                mTitleColor = color;
                break;
            case TITLE_SHADOW_COLOR:
                mTitleShadowColor = color;
                break;
            case DATE_COLOR:
                mDateColor = color;
                break;
            case DATE_SHADOW_COLOR:
                mDateShadowColor = color;
                break;
            case HOLIDAY_COLOR:
                mHolidayColor = color;
                break;
            case HOLIDAY_SHADOW_COLOR:
                mHolidayShadowColor = color;
                break;
            case SATURDAY_COLOR:
                mSaturdayColor = color;
                break;
            case SATURDAY_SHADOW_COLOR:
                mSaturdayShadowColor = color;
                break;
            case TODAY_COLOR:
                mTodayColor = color;
                break;
        }
        mMap.put(name, color);
    }

    public int getBgColor() {
        return mBgColor;
    }

    /**
     * Like every typed setter below, it writes the field and the map entry together so the typed
     * getter and getColorByName agree.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        mMap.put(BG_COLOR, bgColor);
    }

    public int getBgBorderColor() {
        return mBgBorderColor;
    }

    public void setBgBorderColor(int bgBorderColor) {
        mBgBorderColor = bgBorderColor;
        mMap.put(BG_BORDER_COLOR, bgBorderColor);
    }

    public int getBgShadowColor() {
        return mBgShadowColor;
    }

    public void setBgShadowColor(int bgShadowColor) {
        mBgShadowColor = bgShadowColor;
        mMap.put(BG_SHADOW_COLOR, bgShadowColor);
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
        mMap.put(TITLE_COLOR, titleColor);
    }

    public int getTitleShadowColor() {
        return mTitleShadowColor;
    }

    public void setTitleShadowColor(int titleShadowColor) {
        mTitleShadowColor = titleShadowColor;
        mMap.put(TITLE_SHADOW_COLOR, titleShadowColor);
    }

    public int getDateColor() {
        return mDateColor;
    }

    public void setDateColor(int dateColor) {
        mDateColor = dateColor;
        mMap.put(DATE_COLOR, dateColor);
    }

    public int getDateShadowColor() {
        return mDateShadowColor;
    }

    public void setDateShadowColor(int dateShadowColor) {
        mDateShadowColor = dateShadowColor;
        mMap.put(DATE_SHADOW_COLOR, dateShadowColor);
    }

    public int getHolidayColor() {
        return mHolidayColor;
    }

    public void setHolidayColor(int holidayColor) {
        mHolidayColor = holidayColor;
        mMap.put(HOLIDAY_COLOR, holidayColor);
    }

    public int getHolidayShadowColor() {
        return mHolidayShadowColor;
    }

    public void setHolidayShadowColor(int holidayShadowColor) {
        mHolidayShadowColor = holidayShadowColor;
        mMap.put(HOLIDAY_SHADOW_COLOR, holidayShadowColor);
    }

    public int getSaturdayColor() {
        return mSaturdayColor;
    }

    public void setSaturdayColor(int saturdayColor) {
        mSaturdayColor = saturdayColor;
        mMap.put(SATURDAY_COLOR, saturdayColor);
    }

    public int getSaturdayShadowColor() {
        return mSaturdayShadowColor;
    }

    public void setSaturdayShadowColor(int saturdayShadowColor) {
        mSaturdayShadowColor = saturdayShadowColor;
        mMap.put(SATURDAY_SHADOW_COLOR, saturdayShadowColor);
    }

    public int getTodayColor() {
        return mTodayColor;
    }

    public void setTodayColor(int todayColor) {
        mTodayColor = todayColor;
        mMap.put(TODAY_COLOR, todayColor);
    }
}
