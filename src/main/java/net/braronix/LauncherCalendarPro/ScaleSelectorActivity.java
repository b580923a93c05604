/*
 * Lets the user pick a scale factor on a seek bar and saves it as a float under the preference key
 * passed in the launching intent. The stored value, defaulting to 1.0, sets the bar's starting
 * position. Moving the bar updates mScale and the label. Only the OK button writes mScale to the
 * default shared preferences and closes the screen.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class ScaleSelectorActivity extends ActionBarActivity {
    private Context mContext;
    private String mKeyScaleName;
    private float mScale;
    private TextView mTextScale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        Intent intent = getIntent();
        mKeyScaleName = intent.getStringExtra(Const.EXTRA_KEY_SCALE);

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        mScale = defaultPref.getFloat(mKeyScaleName, 1.0f);

        setContentView(R.layout.scale_selector);

        final SeekBar seekScale = (SeekBar)findViewById(R.id.SeekScale);
        // Maps scale to progress as scale*10 - 5, so 1.0 gives 5. The cast truncates: 1.25 gives
        // 7.5, which becomes 7 and reads back as 1.2. The upper limit of the range comes from the
        // bar's max in the layout.
        seekScale.setProgress((int)(mScale * 10.0f - 5.0f));
        mTextScale = (TextView)findViewById(R.id.TextScale);
        mTextScale.setText(getString(R.string.label_scale) + String.format("%.1f", mScale));
        seekScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse of the mapping above: progress 0 gives 0.5, 5 gives 1.0 and 15 gives
                // 2.0.
                mScale = (progress + 5.0f) / 10.0f;
                mTextScale.setText(getString(R.string.label_scale) + String.format("%.1f", mScale));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes the scale from the final position, the same value the last
                // onProgressChanged produced.
                mScale = (seekBar.getProgress() + 5.0f) / 10.0f;
                mTextScale.setText(getString(R.string.label_scale) + String.format("%.1f", mScale));
            }
        });

        // OK saves the scale and closes; leaving any other way discards the change.
        Button buttonOk = (Button)findViewById(R.id.ButtonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = defaultPref.edit();
                editor.putFloat(mKeyScaleName, mScale);
                // apply queues the write in the background, so the click does not wait on storage
                // before finish.
                editor.apply();
                finish();
            }
        });
    }

}
