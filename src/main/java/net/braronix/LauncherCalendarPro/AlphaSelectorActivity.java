/*
 * Lets the user pick the background image transparency from a wheel of named entries and saves the
 * matching value string in the default shared preferences. Two parallel string arrays are read:
 * one holds the names shown on the picker and the other the values stored, so index i in one must
 * match index i in the other. The wheel opens on the stored value. OK saves the chosen value and
 * returns RESULT_OK, and Cancel returns RESULT_CANCELED without saving.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

public class AlphaSelectorActivity extends ActionBarActivity
{
  private Context mContext;
  private SharedPreferences mSharedPref;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    mContext = this;
    mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

    final String []names = getResources().getStringArray(R.array.list_alpha_names);
    final String []values = getResources().getStringArray(R.array.list_alpha_values);
    setContentView(R.layout.alpha_selector);
    
    String interval = mSharedPref.getString(getString(R.string.key_bg_image_alpha_value), Util.getDefaultAlphaValue(mContext));
    // If the stored string matches no entry in values, idx stays 0 and the wheel opens on the
    // first name.
    int idx = 0;
    for (int i = 0; i < values.length; i++)
    {
      if (interval.equals(values[i]))
      {
        idx = i;
        break;
      }
    }

    final NumberPicker np = (NumberPicker) findViewById(R.id.NumPickAlpha);
    np.setMinValue(0);
    // With the range 0..names.length-1, getValue() can index values directly, so values needs at
    // least as many entries as names.
    np.setMaxValue(names.length - 1);
    np.setDisplayedValues(names);
    np.setValue(idx);
    np.setWrapSelectorWheel(false);

    Button buttonOk = (Button) findViewById(R.id.ButtonOk);
    buttonOk.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick(View v) 
          {
            int n = np.getValue();
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putString(getString(R.string.key_bg_image_alpha_value), values[n]);
            // apply() writes in the background, and the caller learns of the change from the
            // RESULT_OK code.
            editor.apply();

            setResult(RESULT_OK);
            finish();
          }
        }
    );
    
    Button buttonCancel = (Button) findViewById(R.id.ButtonCancel);
    buttonCancel.setOnClickListener(
        new View.OnClickListener()
        {
          public void onClick(View v) 
          {
            setResult(RESULT_CANCELED);
            finish();
          }
        }
    );
    
  }
}
