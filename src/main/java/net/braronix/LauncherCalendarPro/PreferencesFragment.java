/*
 * Shows the main preference screen and sends a broadcast with the Const.ACTION_REDRAW action every
 * time the fragment pauses. A click on the reset-preferences item opens an OK/Cancel dialog, and
 * only OK clears the stored values through Parameters.
 */
package net.braronix.LauncherCalendarPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class PreferencesFragment extends PreferenceFragment {

	private Context mContext;

	/*
	 * (non Javadoc)
	 * 
	 * @see android.preference.PreferenceFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		addPreferencesFromResource(R.xml.pref_main);
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.preference.PreferenceFragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Any exception from building or sending the broadcast is caught and dropped, so pausing
		// goes on regardless.
		try {
			Intent intent = new Intent();
			intent.setAction(Const.ACTION_REDRAW);
			mContext.sendBroadcast(intent);

		} catch (Exception e) {
			// Nothing to do.
		}
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.preference.PreferenceFragment#onPreferenceTreeClick(android.preference.PreferenceScreen,
	 * android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// The resource string is the receiver of equals, so a preference with a null key gives
		// false instead of throwing.
		if (this.getString(R.string.key_reset_preferences).equals(
				preference.getKey())) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mContext);
			alertDialogBuilder.setTitle(R.string.title_reset_preferences);
			alertDialogBuilder.setMessage(R.string.msg_reset_preferences);
			alertDialogBuilder.setPositiveButton(
					R.string.label_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This runs only on OK; summaries already on screen are not refreshed
							// here.
							Parameters params = new Parameters(mContext);
							params.clear();
						}
					});
			alertDialogBuilder.setNegativeButton(
					R.string.label_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Nothing to do.
						}
					});
			alertDialogBuilder.create().show();
		}

		// The superclass runs for every click, including reset, so default handling is kept. The
		// dialog is shown without waiting for the user's choice.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
