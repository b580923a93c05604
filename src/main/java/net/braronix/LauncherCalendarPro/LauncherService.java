/*
 * Launches the app stored for a tapped slot, or opens the preferences screen when none is stored.
 * The intent carries preference key names rather than the component itself. The shown month is
 * shifted for the left and right slots, and its first day is passed to the target as a start time.
 */
package net.braronix.LauncherCalendarPro;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * アプリケーション起動を行うためのIntentService.
 * インテント定義で受け取ったアプリケーションパッケージ名、クラス名を元に起動を行う。
 */
public class LauncherService extends IntentService {
	/**
	 * Extra name that carries the start time of the shown month to the launched app.
	 */
	private static final String EVENT_BEGIN_TIME = "beginTime";

	public LauncherService(String name) {
		super(name);
	}

	public LauncherService() {
		super("LauncherService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// Both extras are keys into INTENT_PARAMETERS, not package or class names themselves.
		final String keyPackageName = intent.getStringExtra(Const.PACKAGE_NAME);
		final String keyClassName = intent.getStringExtra(Const.CLASS_NAME);

		SharedPreferences prefParam = getSharedPreferences(Const.INTENT_PARAMETERS, MODE_PRIVATE);
		String packageName = prefParam.getString(keyPackageName, "");
		String className = prefParam.getString(keyClassName, "");
		SharedPreferences prefDate = getSharedPreferences(Const.DATE_PARAMETERS, Context.MODE_PRIVATE);
		// Both values default to 0 when the widget has never stored a month.
		int displayYear = prefDate.getInt(Const.DISPLAY_YEAR, 0);
		int displayMonth = prefDate.getInt(Const.DISPLAY_MONTH, 0);

		// 表示月の調整を行う。
		if (keyClassName.equals(Const.CLASS_NAME_LEFT)) {
			// The left slot steps back one month: month 1 of year Y becomes month 12 of year Y-1.
			displayMonth--;
			if (displayMonth < 1) {
				displayMonth = 12;
				displayYear--;
			}
		} else if (keyClassName.equals(Const.CLASS_NAME_RIGHT)) {
			displayMonth++;
			// The right slot steps forward one month: month 12 of year Y becomes month 1 of year
			// Y+1.
			if (displayMonth > 12) {
				displayMonth = 1;
				displayYear++;
			}
		}

		// カレンダー起動時に表示する月の指定は、起動アプリケーション側でサポートしているのであれば以下の処理を行う。
		Calendar cal = Calendar.getInstance();
		// The calendar is not cleared, so the hour, minute and second stay at the current time,
		// and only the year, month and day are replaced, in GMT.
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.set(Calendar.YEAR, displayYear);
		cal.set(Calendar.MONTH, displayMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		long beginTime = cal.getTimeInMillis();

		// アプリケーションのパッケージ名、クラス名が指定されていなければ、設定画面を起動する。
		try {
			// An app is launched only when both the package and the class name are stored.
			if (!packageName.isEmpty() && !className.isEmpty()) {
				Intent intentActivity = new Intent(Intent.ACTION_MAIN);
				intentActivity.addCategory(Intent.CATEGORY_LAUNCHER);
				intentActivity.setComponent(new ComponentName(packageName, className));
				// NEW_TASK is needed because a Service context has no task to start an activity
				// into.
				intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intentActivity.putExtra(EVENT_BEGIN_TIME, beginTime);
				startActivity(intentActivity);
			} else {
				// プリファレンスが開かれる。
				Intent intentActivity = new Intent(this, PreferencesActivity.class);
				intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intentActivity);
			}
		} catch (ActivityNotFoundException e) {
			// A stored component that no longer resolves ends here with a short toast instead of a
			// crash, shown from the main thread because this worker thread ends right away.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LauncherService.this, R.string.msg_start_failed, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
