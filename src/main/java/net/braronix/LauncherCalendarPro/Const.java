/*
 * Holds the shared string constants: broadcast action names, preference keys and preference file
 * names, Intent extra keys, a background file name and display markers.
 */
package net.braronix.LauncherCalendarPro;

public class Const {
	/**
	 * Action strings are prefixed with the package name, so they are distinct from other apps'
	 * actions.
	 */
	public final static String ACTION_TAP_RIGHT           = "net.braronix.LauncherCalendarPro.ACTION_TAP_RIGHT";
	public final static String ACTION_TAP_CENTER          = "net.braronix.LauncherCalendarPro.ACTION_TAP_CENTER";
	public final static String ACTION_TAP_LEFT            = "net.braronix.LauncherCalendarPro.ACTION_TAP_LEFT";
	public final static String ACTION_START_RIGHT         = "net.braronix.LauncherCalendarPro.ACTION_START_RIGHT";
	public final static String ACTION_START_CENTER        = "net.braronix.LauncherCalendarPro.ACTION_START_CENTER";
	public final static String ACTION_START_LEFT          = "net.braronix.LauncherCalendarPro.ACTION_START_LEFT";
	public final static String ACTION_TIMEOUT_RIGHT       = "net.braronix.LauncherCalendarPro.ACTION_TIMEOUT_RIGHT";
	public final static String ACTION_TIMEOUT_CENTER      = "net.braronix.LauncherCalendarPro.ACTION_TIMEOUT_CENTER";
	public final static String ACTION_TIMEOUT_LEFT        = "net.braronix.LauncherCalendarPro.ACTION_TIMEOUT_LEFT";
	public final static String ACTION_CONFIG              = "net.braronix.LauncherCalendarPro.ACTION_CONFIG";
	public final static String ACTION_REDRAW              = "net.braronix.LauncherCalendarPro.ACTION_REDRAW";
	public final static String ACTION_THIS_MONTH          = "net.braronix.LauncherCalendarPro.ACTION_THIS_MONTH";
	public final static String ACTION_PREV_MONTH          = "net.braronix.LauncherCalendarPro.ACTION_PREV_MONTH";
	public final static String ACTION_NEXT_MONTH          = "net.braronix.LauncherCalendarPro.ACTION_NEXT_MONTH";
	public final static String ACTION_DATE_CHANGED        = "net.braronix.LauncherCalendarPro.ACTION_DATE_CHANGED";
	
	/**
	 * Keys stored per tap position (right, center, left): the package and class name for each.
	 */
	public final static String PACKAGE_NAME_RIGHT         = "PACKAGE_NAME_RIGHT";
	public final static String CLASS_NAME_RIGHT           = "CLASS_NAME_RIGHT";
	public final static String PACKAGE_NAME_CENTER        = "PACKAGE_NAME_CENTER";
	public final static String CLASS_NAME_CENTER          = "CLASS_NAME_CENTER";
	public final static String PACKAGE_NAME_LEFT          = "PACKAGE_NAME_LEFT";
	public final static String CLASS_NAME_LEFT            = "CLASS_NAME_LEFT";
	
	/**
	 * Keys for the year and month being shown.
	 */
	public final static String DISPLAY_YEAR               = "DISPLAY_YEAR";
	public final static String DISPLAY_MONTH              = "DISPLAY_MONTH";
    
    /**
     * COLOR_PARAMETERS is used as a SharedPreferences file name; ColorMakerActivity stores each
     * color in it under its color id.
     */
    public final static String INTENT_PARAMETERS          = "INTENT_PARAMETERS";
	public final static String DATE_PARAMETERS            = "DATE_PARAMETERS";
	
	public final static String COLOR_PARAMETERS           = "COLOR_PARAMETERS";
	
	public final static String PACKAGE_NAME               = "PACKAGE_NAME";
	public final static String CLASS_NAME                 = "CLASS_NAME";
	
	/**
	 * Keys for today's year, month and day.
	 */
	public final static String THIS_YEAR                  = "THIS_YEAR";
	public final static String THIS_MONTH                 = "THIS_MONTH";
	public final static String THIS_DAY                   = "THIS_DAY";
	
	public final static String BACKGROUND_URI             = "BACKGROUND_URI";
	
	/**
	 * Plain file name, with no directory part.
	 */
	public final static String BACKGROUND_IMAGE           = "background.png";
	
	/**
	 * Marker text for "no font selected"; its spaces are part of the value, so comparisons must
	 * use the constant itself.
	 */
	public final static String NO_FONT                    = " - ";

	public final static String SENSITIVE                  = "SENSITIVE";
	public final static String INSENSITIVE                = "INSENSITIVE";
	
	public final static String NORMAL                     = "NORMAL";
	/**
	 * Opening and closing markers, each with a space on its inner side.
	 */
	public final static String QUOTE_BEGINNING            = "<< ";
	public final static String QUOTE_END                  = " >>";
	
	/**
	 * Intent extra keys; EXTRA_KEY_COLOR carries the color id that ColorMakerActivity reads in
	 * onCreate.
	 */
	public final static String EXTRA_KEY_PACKAGE_NAME     = "EXTRA_KEY_PACKAGE_NAME";
	public final static String EXTRA_KEY_CLASS_NAME       = "EXTRA_KEY_CLASS_NAME";
	public final static String EXTRA_KEY_COLOR            = "EXTRA_KEY_COLOR";
	public final static String EXTRA_KEY_SCALE            = "EXTRA_KEY_SCALE";
}
