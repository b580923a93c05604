/*
 * Lets the user edit one stored color, picked by the id string in the launching Intent, with four
 * ARGB seek bars and a hex text field, and previews it on a rendered calendar bitmap. Each seek
 * bar change stores its channel in a field and calls updateScreen. updateScreen packs the
 * channels, writes the color into mInfo, redraws the preview from mParams and refreshes the labels
 * and, unless suppressed, the text field. Typing in the field parses it and moves the seek bars.
 * OK parses the field again and commits it to the COLOR_PARAMETERS preferences under the id, while
 * Cancel finishes without writing.
 */
package net.braronix.LauncherCalendarPro;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class ColorMakerActivity extends ActionBarActivity {

	/**
	 * Static, so the preview background picked from the dialog is kept for later instances of this
	 * activity in the same process; 0 means none was picked and the layout's own background stays.
	 */
	private static int mColorSampleBackground = 0;

	private Context mContext;
	private Parameters mParams;
	/**
	 * Key used both to read the color from ColorInfo and as the preference key when OK saves it.
	 */
	private String mColorId;
	
	private ColorInfo mInfo;
	
	private int mAlpha;
	private int mRed;
	private int mGreen;
	private int mBlue;
	
	/**
	 * Cleared while afterTextChanged runs so updateScreen does not rewrite the field the user is
	 * typing in, which would fire the watcher again.
	 */
	private boolean mUpdateEditText = true;
	
	/**
	 * Previous preview bitmap, kept only so it can be recycled before the next one is drawn.
	 */
	private Bitmap mBmp = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		Intent intent = getIntent();
		mColorId = intent.getStringExtra(Const.EXTRA_KEY_COLOR);
		
		mParams = new Parameters(mContext);
		mInfo = mParams.getColorInfo();
		int color = mInfo.getColorByName(mColorId);
		
		// Each channel is 0 to 255, e.g. 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
		mAlpha = Color.alpha(color);
		mRed = Color.red(color);
		mGreen = Color.green(color);
		mBlue = Color.blue(color);
		
		setContentView(R.layout.color_maker);

		// 透過色を背景色に設定
		final ImageView imageSample = (ImageView)findViewById(R.id.ImageSample);
		if (mColorSampleBackground != 0) {
			imageSample.setBackgroundColor(mColorSampleBackground);
		}
		
		SeekBar seekAlpha = (SeekBar)findViewById(R.id.SeekAlpha);
		// Progress is set before the listeners are attached, so these calls do not trigger
		// updateScreen; the explicit call below draws the first preview.
		seekAlpha.setProgress(mAlpha);
		SeekBar seekRed = (SeekBar)findViewById(R.id.SeekRed);
		seekRed.setProgress(mRed);
		SeekBar seekGreen = (SeekBar)findViewById(R.id.SeekGreen);
		seekGreen.setProgress(mGreen);
		SeekBar seekBlue = (SeekBar)findViewById(R.id.SeekBlue);
		seekBlue.setProgress(mBlue);
		
		updateScreen();
		
		seekAlpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// onProgressChanged also fires for setProgress calls from the text watcher, so
				// typed colors reach the fields through here too.
				mAlpha = seekBar.getProgress();
				updateScreen();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mAlpha = seekBar.getProgress();
				updateScreen();
			}
		});
		seekRed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mRed = seekBar.getProgress();
				updateScreen();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mRed = seekBar.getProgress();
				updateScreen();
			}
		});
		seekGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mGreen = seekBar.getProgress();
				updateScreen();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mGreen = seekBar.getProgress();
				updateScreen();
			}
		});
		seekBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mBlue = seekBar.getProgress();
				updateScreen();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mBlue = seekBar.getProgress();
				updateScreen();
			}
		});
		
		Button buttonOk = (Button)findViewById(R.id.ButtonOk);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textColorValue = (TextView)findViewById(R.id.EditColorValue);
				String val = textColorValue.getText().toString();
				try {
					// parseColor throws IllegalArgumentException for text it cannot read; the
					// catch then leaves the activity open and nothing is saved.
					int color = Color.parseColor(val);
					
					SharedPreferences preferences = mContext.getSharedPreferences(Const.COLOR_PARAMETERS, MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// The only preference write in this activity; commit writes synchronously
					// before finish.
					editor.putInt(mColorId, color);
				    editor.commit();
					
				    finish();
				} catch (IllegalArgumentException e) {
					// nothing
				}
			}
		});
		Button buttonCancel = (Button)findViewById(R.id.ButtonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing to preferences.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		EditText editColorValue = (EditText)findViewById(R.id.EditColorValue);
		editColorValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// nothing
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// nothing
			}
			@Override
			public void afterTextChanged(Editable s) {
				mUpdateEditText = false;
        		
				int rgb;
				try {
					// Each setProgress below fires onProgressChanged, which calls updateScreen
					// while mUpdateEditText is false, so the field text is left as typed.
					// Unparseable text is caught and logged, and the bars keep their old values.
					rgb = Color.parseColor(s.toString());

					SeekBar seekAlpha = (SeekBar)findViewById(R.id.SeekAlpha);
					seekAlpha.setProgress(Color.alpha(rgb));

					SeekBar seekRed = (SeekBar)findViewById(R.id.SeekRed);
					seekRed.setProgress(Color.red(rgb));
					
					SeekBar seekGreen = (SeekBar)findViewById(R.id.SeekGreen);
					seekGreen.setProgress(Color.green(rgb));
					
					SeekBar seekBlue = (SeekBar)findViewById(R.id.SeekBlue);
					seekBlue.setProgress(Color.blue(rgb));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even when parsing failed, so the labels and preview match the current
				// fields.
				updateScreen();
				
				// Restored so later seek bar moves rewrite the field again.
				mUpdateEditText = true;
			}
		});
		editColorValue.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
		        TextView textColorValue = (TextView)findViewById(R.id.EditColorValue);
				String val = textColorValue.getText().toString();

				// クリップボードへコピーする
		        ClipData.Item ci = new ClipData.Item(val);
		        String[] mimeType = new String[1];
		        mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
		        ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), ci);
		        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		        cm.setPrimaryClip(cd);

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		
		//--- サンプルカレンダーの背景色設定
		imageSample.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources res = mContext.getResources();
				// The two arrays are read in parallel: which indexes both, so they need the same
				// order and length, and values must be strings parseColor accepts.
				final String[] names = res.getStringArray(R.array.list_color_names);
				final String[] values = res.getStringArray(R.array.list_color_values);

				Builder builder = new Builder(mContext);
				
				builder.setTitle(R.string.title_sample_background);
				builder.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored in the static field so the choice outlives this activity
						// instance.
						mColorSampleBackground = Color.parseColor(values[which]);
						imageSample.setBackgroundColor(mColorSampleBackground);
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}
	
	private void updateScreen() {
		// Packs the channels into one int, e.g. alpha 255, red 16, green 32, blue 48 gives
		// 0xFF102030.
		int color = Color.argb(mAlpha, mRed, mGreen, mBlue);
		mInfo.setColorByName(mColorId, color);
		
		// 以前のやつを消す
    	if (mBmp != null) {
			// Frees the old preview's pixel memory before a new bitmap replaces it.
			mBmp.recycle();
		}
    	
		CalendarBitmapMaker maker = new CalendarBitmapMaker(ColorMakerActivity.this, mParams);
		mBmp = maker.makeBitmap(mParams.getThisYear(), mParams.getThisMonth());

		ImageView imageSample = (ImageView)findViewById(R.id.ImageSample);
		imageSample.setImageBitmap(mBmp);
		
		if (mUpdateEditText) {
			TextView textColorValue = (TextView)findViewById(R.id.EditColorValue);
			// %08X gives eight uppercase hex digits with zero padding, and an int with alpha 128
			// or more still prints as eight digits, e.g. 0x80FF0000 becomes "#80FF0000".
			// parseColor reads this form back, so OK can save it.
			textColorValue.setText("#" + String.format("%08X", color));
		}
		
		TextView textAlpha = (TextView)findViewById(R.id.TextAlpha);
		textAlpha.setText(getString(R.string.label_alpha) + mAlpha);
		TextView textRed = (TextView)findViewById(R.id.TextRed);
		textRed.setText(getString(R.string.label_red) + mRed);
		TextView textGreen = (TextView)findViewById(R.id.TextGreen);
		textGreen.setText(getString(R.string.label_green) + mGreen);
		TextView textBlue = (TextView)findViewById(R.id.TextBlue);
		textBlue.setText(getString(R.string.label_blue) + mBlue);
	}
}
