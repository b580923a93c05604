/*
 * Runs a month-calendar home-screen widget. It keeps today's date and the displayed year and month
 * in a private preferences file, pages the displayed month, and starts CalendarUpdateService to
 * redraw. Taps on the left, center and right areas go through onClick, which holds the first tap
 * for a delay set by the sensitivity preference. A second tap on the same area within that delay
 * runs the double-tap action; otherwise TimeOutHandler runs the single-tap action. A one-shot
 * alarm just after midnight sends a custom date-change broadcast that snaps the widget back to the
 * current month.
 */
package net.braronix.LauncherCalendarPro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class CalendarWidgetProvider extends AppWidgetProvider {

    /**
     * Year and 1-based month currently shown; they drift from today's date as the user pages.
     */
    private int mDisplayYear;
    private int mDisplayMonth;
    /**
     * Today's date as last recorded, with a 1-based month (Calendar.MONTH + 1), so 1 to 12 rather
     * than 0 to 11.
     */
    private int mThisYear;
    private int mThisMonth;
    private int mThisDay;

    /**
     * The tap state and the Handler are static because a new provider instance may handle each
     * broadcast, while the date fields belong to the instance; the date fields are therefore
     * reloaded from preferences before every action.
     */
    private static Handler mHandler = new Handler();
    /**
     * True from a first tap until its timeout runs or a second tap consumes it.
     */
    private static boolean mIsPending = false;
    /**
     * True means single tap changes the month and double tap starts the configured app; false
     * swaps the two. Refreshed from the default preferences on each broadcast.
     */
    private static boolean mAreActionsNotExchanged = true;
    /**
     * Tap action of the held first tap, compared with the second tap so taps on different areas
     * never pair up; empty when nothing is pending.
     */
    private static String mPendingAction = "";
    /**
     * Wall-clock milliseconds of the held first tap; reset to 0 once it is consumed.
     */
    private static long mTimeOfTapping = 0;

    /**
     * Runs when the first widget instance is added: seeds today and the displayed month with the
     * current date, persists them, and arms the midnight alarm.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Calendar calendar = Calendar.getInstance();
        mThisYear = calendar.get(Calendar.YEAR);
        mThisMonth = calendar.get(Calendar.MONTH) + 1;
        mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDisplayYear = mThisYear;
        mDisplayMonth = mThisMonth;
        saveParameters(context);
        setupDateChangeAlarm(context);
    }

    /**
     * Only asks for a redraw; the stored date parameters are left untouched.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidget(context);
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts (onUpdate, onEnabled), so it must
     * run before the custom actions are handled; a null action then ends processing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The exchange flag is read for every broadcast, so a changed preference takes effect at
        // the next tap.
        mAreActionsNotExchanged = !getExchangeValue(context);
        String actionReceived = intent.getAction();
        if (actionReceived == null) return;
        switch (actionReceived) {
            case Const.ACTION_REDRAW:
                executeAction(context, actionReceived);
                break;
            // The system's own date change re-arms the one-shot alarm and resets the widget to the
            // current month.
            case Intent.ACTION_DATE_CHANGED:
                setupDateChangeAlarm(context);
                executeAction(context, actionReceived);
                break;
            // Custom alarm broadcast: the reset runs only if the stored day differs from today's
            // day of month. When the system broadcast has already stored the new day, nothing is
            // redone; a stored day of 0 from missing preferences always triggers the reset.
            case Const.ACTION_DATE_CHANGED:
                setupDateChangeAlarm(context);
                loadParameters(context);
                Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.DATE) != mThisDay) {
                    executeAction(context, Intent.ACTION_DATE_CHANGED);
                }
                break;
            // Each tap passes its double-tap action and a timeout tag; TimeOutHandler later maps
            // the tag to the single-tap action.
            case Const.ACTION_TAP_RIGHT:
                if (mAreActionsNotExchanged) {
                    this.onClick(context, intent.getAction(), Const.ACTION_START_RIGHT, Const.ACTION_TIMEOUT_RIGHT);
                } else {
                    this.onClick(context, intent.getAction(), Const.ACTION_NEXT_MONTH, Const.ACTION_TIMEOUT_RIGHT);
                }
                break;
            case Const.ACTION_TAP_LEFT:
                if (mAreActionsNotExchanged) {
                    this.onClick(context, intent.getAction(), Const.ACTION_START_LEFT, Const.ACTION_TIMEOUT_LEFT);
                } else {
                    this.onClick(context, intent.getAction(), Const.ACTION_PREV_MONTH, Const.ACTION_TIMEOUT_LEFT);
                }
                break;
            case Const.ACTION_TAP_CENTER:
                if (mAreActionsNotExchanged) {
                    this.onClick(context, intent.getAction(), Const.ACTION_START_CENTER, Const.ACTION_TIMEOUT_CENTER);
                } else {
                    this.onClick(context, intent.getAction(), Const.ACTION_THIS_MONTH, Const.ACTION_TIMEOUT_CENTER);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Arms one broadcast for 23:59:59.999 today plus 1001 ms, which is 00:00:01.000 tomorrow.
     * Cancelling with an equal PendingIntent (same action, request code 0) first leaves only one
     * alarm pending. RTC does not wake the device, so the alarm fires at the next wake after that
     * time. The alarm is one-shot, which is why each date action calls this again.
     */
    private void setupDateChangeAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction(Const.ACTION_DATE_CHANGED);
        // Alarmの再設定
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(operation);
        am.set(AlarmManager.RTC, calendar.getTimeInMillis() + 1001, operation);
    }

    /**
     * Returns the exchange preference; an unset key reads as false, which keeps the default
     * mapping.
     */
    private boolean getExchangeValue(Context context) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPref.getBoolean(context.getString(R.string.key_exchange_tap_value), false);
    }

    /**
     * Loads the stored date fields first because a broadcast may arrive on a fresh provider
     * instance. Each date action also refreshes today's fields, then saves and redraws.
     */
    private void executeAction(Context context, String action) {
        if (action == null) return;
        this.loadParameters(context);
        Calendar calendar;
        switch (action) {
            case Intent.ACTION_DATE_CHANGED:
                setupDateChangeAlarm(context);
                calendar = Calendar.getInstance();
                mThisYear = calendar.get(Calendar.YEAR);
                mThisMonth = calendar.get(Calendar.MONTH) + 1;
                mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
                mDisplayYear = mThisYear;
                mDisplayMonth = mThisMonth;
                this.saveParameters(context);
                updateWidget(context);
                break;
            // Month paging wraps across years: month 1 minus one becomes 12 of the previous year,
            // and in the next-month case 12 plus one becomes 1 of the next year.
            case Const.ACTION_PREV_MONTH:
                setupDateChangeAlarm(context);
                calendar = Calendar.getInstance();
                mThisYear = calendar.get(Calendar.YEAR);
                mThisMonth = calendar.get(Calendar.MONTH) + 1;
                mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
                mDisplayMonth--;
                if (mDisplayMonth < 1) {
                    mDisplayMonth = 12;
                    mDisplayYear--;
                }
                this.saveParameters(context);
                updateWidget(context);
                break;
            case Const.ACTION_NEXT_MONTH:
                // アラーム再設定
                setupDateChangeAlarm(context);
                calendar = Calendar.getInstance();
                mThisYear = calendar.get(Calendar.YEAR);
                mThisMonth = calendar.get(Calendar.MONTH) + 1;
                mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
                mDisplayMonth++;
                if (mDisplayMonth > 12) {
                    mDisplayMonth = 1;
                    mDisplayYear++;
                }
                this.saveParameters(context);
                updateWidget(context);
                break;
            case Const.ACTION_THIS_MONTH:
                setupDateChangeAlarm(context);
                calendar = Calendar.getInstance();
                mThisYear = calendar.get(Calendar.YEAR);
                mThisMonth = calendar.get(Calendar.MONTH) + 1;
                mThisDay = calendar.get(Calendar.DAY_OF_MONTH);
                mDisplayYear = mThisYear;
                mDisplayMonth = mThisMonth;
                this.saveParameters(context);
                updateWidget(context);
                break;
            // Redraw only; no date field is changed or saved.
            case Const.ACTION_REDRAW:
                updateWidget(context);
                break;
            // Launch actions hand LauncherService the package-name and class-name keys for that
            // tap area as extras.
            case Const.ACTION_START_RIGHT:
                Intent intentRight = new Intent(context, LauncherService.class);
                intentRight.putExtra(Const.PACKAGE_NAME, Const.PACKAGE_NAME_RIGHT);
                intentRight.putExtra(Const.CLASS_NAME, Const.CLASS_NAME_RIGHT);
                context.startService(intentRight);
                break;
            case Const.ACTION_START_CENTER:
                Intent intentCenter = new Intent(context, LauncherService.class);
                intentCenter.putExtra(Const.PACKAGE_NAME, Const.PACKAGE_NAME_CENTER);
                intentCenter.putExtra(Const.CLASS_NAME, Const.CLASS_NAME_CENTER);
                context.startService(intentCenter);
                break;
            case Const.ACTION_START_LEFT:
                Intent intentLeft = new Intent(context, LauncherService.class);
                intentLeft.putExtra(Const.PACKAGE_NAME, Const.PACKAGE_NAME_LEFT);
                intentLeft.putExtra(Const.CLASS_NAME, Const.CLASS_NAME_LEFT);
                context.startService(intentLeft);
                break;
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's non-Activity
            // context.
            case Const.ACTION_CONFIG:
                Intent intentConfig = new Intent(context, PreferencesActivity.class);
                intentConfig.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intentConfig);
                break;
            default:
                break;
        }
    }

    /**
     * Any exception from startService is swallowed so the broadcast completes; the widget simply
     * isn't redrawn that time.
     */
    private void updateWidget(Context context) {
        try {
            Intent intent = new Intent(context, CalendarUpdateService.class);
            context.startService(intent);
        } catch (Exception ex) {
            // nop
        }
    }

    /**
     * commit writes synchronously, so the values are stored before the caller starts the update
     * service.
     */
    private void saveParameters(Context context) {
        SharedPreferences dateParams = context.getSharedPreferences(Const.DATE_PARAMETERS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dateParams.edit();
        editor.putInt(Const.THIS_YEAR, mThisYear);
        editor.putInt(Const.THIS_MONTH, mThisMonth);
        editor.putInt(Const.THIS_DAY, mThisDay);
        editor.putInt(Const.DISPLAY_YEAR, mDisplayYear);
        editor.putInt(Const.DISPLAY_MONTH, mDisplayMonth);
        editor.commit();
    }

    /**
     * Missing keys read as 0, for example before onEnabled has saved anything.
     */
    private void loadParameters(Context context) {
        SharedPreferences dateParams = context.getSharedPreferences(Const.DATE_PARAMETERS, Context.MODE_PRIVATE);
        mThisYear = dateParams.getInt(Const.THIS_YEAR, 0);
        mThisMonth = dateParams.getInt(Const.THIS_MONTH, 0);
        mThisDay = dateParams.getInt(Const.THIS_DAY, 0);
        mDisplayYear = dateParams.getInt(Const.DISPLAY_YEAR, 0);
        mDisplayMonth = dateParams.getInt(Const.DISPLAY_MONTH, 0);
    }

    /**
     * Wait time by sensitivity: NORMAL 500 ms, SENSITIVE 300 ms, any other value 800 ms. A second
     * tap while pending counts as a double tap only if it hits the same area and comes within 1000
     * + waitTime ms of the first (1500 ms for NORMAL). Because the timeout normally clears the
     * pending state after waitTime, the elapsed-time check only matters if the timeout runs late.
     * A second tap on a different area cancels the held tap, and neither action runs.
     */
    public void onClick(Context context, String actionReceived, String actionDoubleTap, String actionTimeout) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        long waitTime;
        String sensitivity = defaultPref.getString(context.getString(R.string.key_sensitivity_value), Const.NORMAL);
        if (sensitivity.equals(Const.NORMAL)) {
            waitTime = 500;
        } else if (sensitivity.equals(Const.SENSITIVE)) {
            waitTime = 300;
        } else {
            waitTime = 800;
        }

        if (mIsPending) {
            // The shared Handler drops the first tap's timeout, whichever instance posted it.
            mHandler.removeCallbacksAndMessages(null);
            mIsPending = false;
            // Timeout用ブロードキャストイベントのキャンセル（対応するイベントを特定するためにPendingIntentを取り出し直す）
            Intent intent = new Intent();
            intent.setAction(actionTimeout);
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(operation);
            if (actionReceived.equals(mPendingAction) && ((System.currentTimeMillis() - mTimeOfTapping) < (1000 + waitTime))) {
                executeAction(context, actionDoubleTap);
            }
            mPendingAction = "";
            mTimeOfTapping = 0;
        } else {
            // First tap: record it and schedule the single-tap fallback on the shared main-thread
            // Handler.
            mIsPending = true;
            mPendingAction = actionReceived;
            mTimeOfTapping = System.currentTimeMillis();
            TimeOutHandler timeOutHandler = new TimeOutHandler(context, actionTimeout);
            mHandler.postDelayed(timeOutHandler, waitTime);
        }
    }

    /**
     * Posted after a first tap; if that tap is still pending when it runs, it clears the tap state
     * and runs the area's single-tap action. It reads the exchange flag at run time, not at tap
     * time, and calls the provider instance that posted it.
     */
    private class TimeOutHandler implements Runnable {
        private Context context;
        private String actionTimeout;

        TimeOutHandler(Context context, String actionTimeout) {
            this.context = context;
            this.actionTimeout = actionTimeout;
        }

        @Override
        public void run() {
            if (mIsPending) {
                mIsPending = false;
                mPendingAction = "";
                mTimeOfTapping = 0;
                switch (actionTimeout) {
                    case Const.ACTION_TIMEOUT_CENTER:
                        if (mAreActionsNotExchanged) {
                            executeAction(context, Const.ACTION_THIS_MONTH);
                        } else {
                            executeAction(context, Const.ACTION_START_CENTER);
                        }
                        break;
                    case Const.ACTION_TIMEOUT_LEFT:
                        if (mAreActionsNotExchanged) {
                            executeAction(context, Const.ACTION_PREV_MONTH);
                        } else {
                            executeAction(context, Const.ACTION_START_LEFT);
                        }
                        break;
                    case Const.ACTION_TIMEOUT_RIGHT:
                        if (mAreActionsNotExchanged) {
                            executeAction(context, Const.ACTION_NEXT_MONTH);
                        } else {
                            executeAction(context, Const.ACTION_START_RIGHT);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
