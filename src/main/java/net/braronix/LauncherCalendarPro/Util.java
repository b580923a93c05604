/*
 * Static helpers giving the default value and matching display name for four list settings:
 * layout, year-month format, alpha and typeface. Each default value is a string resource. Each
 * name helper finds that value in a value array and returns the entry at the same index in the
 * paired name array, so both arrays must list items in the same order.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;

public class Util {
    public static String getDefaultLayoutName(Context context){
        String[] listName = context.getResources().getStringArray(R.array.list_layout_names);
        String[] listValue = context.getResources().getStringArray(R.array.list_layout_values);
        String value = getDefaultLayoutValue(context);
        String defaultName = "";
        // Linear search where the first match wins. If the default value is listValue[1],
        // listName[1] is returned, and "" if it is absent. The name array must be at least as long
        // as the value array.
        for (int i=0;i<listValue.length;i++) {
            if (value.equals(listValue[i])) {
                defaultName = listName[i];
                break;
            }
        }
        return defaultName;
    }

    public static String getDefaultLayoutValue(Context context) {
        return context.getResources().getString(R.string.default_layout_value);
    }

    public static String getDefaultFormatName(Context context){
        String[] listName = context.getResources().getStringArray(R.array.list_ym_format_names);
        String[] listValue = context.getResources().getStringArray(R.array.list_ym_format_values);
        String value = getDefaultFormatValue(context);
        String defaultName = "";
        // Same lookup over the year-month format arrays, returning "" when the default format
        // value is not listed.
        for (int i=0;i<listValue.length;i++) {
            if (value.equals(listValue[i])) {
                defaultName = listName[i];
                break;
            }
        }
        return defaultName;
    }

    public static String getDefaultFormatValue(Context context) {
        return context.getResources().getString(R.string.default_ym_format_value);
    }

    public static String getDefaultAlphaName(Context context){
        String[] listName = context.getResources().getStringArray(R.array.list_alpha_names);
        String[] listValue = context.getResources().getStringArray(R.array.list_alpha_values);
        String value = getDefaultAlphaValue(context);
        String defaultName = "";
        // Same lookup over the alpha arrays, where the default alpha string must match an entry
        // exactly.
        for (int i=0;i<listValue.length;i++) {
            if (value.equals(listValue[i])) {
                defaultName = listName[i];
                break;
            }
        }
        return defaultName;
    }

    public static String getDefaultAlphaValue(Context context) {
        return context.getResources().getString(R.string.default_alpha_value);
    }

    public static String getDefaultTypefaceName(Context context){
        String[] listName = context.getResources().getStringArray(R.array.list_typeface_names);
        String[] listValue = context.getResources().getStringArray(R.array.list_typeface_values);
        String value = getDefaultTypefaceValue(context);
        String defaultName = "";
        // The title-font screen shows this name when no typeface entry is selected.
        for (int i=0;i<listValue.length;i++) {
            if (value.equals(listValue[i])) {
                defaultName = listName[i];
                break;
            }
        }
        return defaultName;
    }

    /**
     * The title-font screen parses this value with Integer.parseInt, so the resource must hold a
     * whole number.
     */
    public static String getDefaultTypefaceValue(Context context) {
        return context.getResources().getString(R.string.default_typeface_value);
    }

}
