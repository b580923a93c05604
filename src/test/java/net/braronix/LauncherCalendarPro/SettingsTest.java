/*
 * Drives the settings screens through Robolectric the way a user would. It opens each screen with
 * the intent a tapped row started, picks dialog items, and edits text fields, seek bars and
 * pickers. It then checks the default shared preferences, the "COLOR_PARAMETERS" store, the row
 * summaries and the drawn bitmaps. Leaving the settings home starts CalendarUpdateService, and
 * runStartedService runs that service in place so its redraw can be inspected. Row positions given
 * to tapRow count category headers, so they follow the order of the preference screens.
 */
package net.braronix.LauncherCalendarPro;

import static net.braronix.LauncherCalendarPro.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Button;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * setup takes the activity through create, start and resume, so its views and fragment exist
	 * before the test reads them.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * Returns 0 for a missing key, which is how the reset and cancel tests tell that nothing is
	 * stored.
	 */
	private static int storedColor(String name) {
		return context().getSharedPreferences("COLOR_PARAMETERS", Context.MODE_PRIVATE).getInt(name, 0);
	}

	private static void click(Activity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		// Runs the work the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherIconOpensTheSettingsHomeAndItsRows() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The launcher icon must resolve to the settings home.
		assertEquals(PreferencesActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = open(PreferencesActivity.class, launch).get();
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { PreferencesCalendarActivity.class, PreferencesColorActivity.class,
				PreferencesBackgroundActivity.class, PreferencesFontActivity.class, PreferencesLauncherActivity.class };
		// Each of the first five rows must start its own screen, which is then opened to show it
		// sets up from that intent.
		for (int row = 0; row < screens.length; row++) {
			Intent started = tapRow(home, row);
			assertEquals(screens[row].getName(), started.getComponent().getClassName());
			open(screens[row], started);
		}
	}

	@Test
	public void leavingTheSettingsHomeRedrawsTheWidget() {
		open(PreferencesActivity.class, null).pause();
		// Pausing posts the service start, so the looper is idled before the started service is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CalendarUpdateService.class.getName(), runStartedService().getComponent().getClassName());
	}

	@Test
	public void resetAsksThenClearsEverySettingButNotTheWidgetsMonth() {
		// Placed first so a widget exists for the reset's redraw.
		View widget = placeWidget();
		// A non-default value in each store, so the reset has something to clear.
		setPref(R.string.key_layout_value, "12");
		context().getSharedPreferences("COLOR_PARAMETERS", Context.MODE_PRIVATE).edit().putInt("BG_COLOR", 1).commit();
		ActivityController<PreferencesActivity> home = open(PreferencesActivity.class, null);
		// Row 7 asks for confirmation; declining must leave the stored colour as it was.
		tapRow(home.get(), 7);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, storedColor("BG_COLOR"));

		tapRow(home.get(), 7);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, storedColor("BG_COLOR"));
		// After confirming, the colour reads 0 (absent) and the layout key is gone.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).contains(context().getString(R.string.key_layout_value)));

		home.pause();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing the home starts the redraw, which is run here so the widget shows its new
		// bitmap.
		runStartedService();
		Bitmap shown = image(widget, R.id.ImageCenter);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is 0-based and draw takes 1-based months, hence the +1; the widget must
		// match a fresh drawing of the current month with today marked.
		assertTrue(shown.sameAs(draw(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
		assertNotNull(find(shown, context().getColor(R.color.today_color)));
	}

	@Test
	public void calendarScreenShowsTheChosenNames() {
		Activity screen = open(PreferencesCalendarActivity.class, null).get();
		PreferenceScreen rows = fragment(screen).getPreferenceScreen();
		// Summaries wrap the chosen entry's name in << >>.
		assertEquals("<< 3 months, title centered >>", rows.getPreference(0).getSummary());
		assertEquals("<< 2015/01 >>", rows.getPreference(1).getSummary());
		tapRow(screen, 0);
		// Dialog item 4 stores the value "12" and the summary follows the new name at once.
		pickInDialog(4);
		assertEquals("12", ((ListPreference) rows.getPreference(0)).getValue());
		assertEquals("<< 2 months, title left >>", rows.getPreference(0).getSummary());
	}

	@Test
	public void colourMakerSavesTheEditedColour() {
		ActivityController<PreferencesColorActivity> screen = open(PreferencesColorActivity.class, null);
		PreferenceCategory dates = (PreferenceCategory) fragment(screen.get()).getPreferenceScreen().getPreference(1);
		// The first row under the second category shows the holiday colour's default.
		assertEquals("<< #FFD02020 >>", dates.getPreference(0).getSummary());

		Activity maker = open(ColorMakerActivity.class, tapRow(screen.get(), 4)).get();
		EditText value = (EditText) maker.findViewById(R.id.EditColorValue);
		assertEquals("#FFD02020", value.getText().toString());
		// The red bar shows the byte after alpha in #FFD02020, 0xD0.
		assertEquals(0xD0, ((SeekBar) maker.findViewById(R.id.SeekRed)).getProgress());
		((SeekBar) maker.findViewById(R.id.SeekRed)).setProgress(0x10);
		// Moving a bar rewrites the text from all four channels.
		assertEquals("#FF102020", value.getText().toString());
		// Typed text flows back to the bars: blue 0xAB and alpha 0x80.
		value.setText("#801020AB");
		assertEquals(0xAB, ((SeekBar) maker.findViewById(R.id.SeekBlue)).getProgress());
		assertEquals(0x80, ((SeekBar) maker.findViewById(R.id.SeekAlpha)).getProgress());
		// Taken before OK, so the later comparison shows the preview already used the edited
		// colour.
		Bitmap preview = image(maker.getWindow().getDecorView(), R.id.ImageSample);
		click(maker, R.id.ButtonOk);
		assertTrue(maker.isFinishing());
		// The literal 0x801020AB is a negative int, the same bits getInt returns.
		assertEquals(0x801020AB, storedColor("HOLIDAY_COLOR"));
		Parameters stored = new Parameters(context());
		assertTrue(preview.sameAs(new CalendarBitmapMaker(context(), stored).makeBitmap(stored.getThisYear(), stored.getThisMonth())));

		// Summaries are read again only after a pause and resume.
		screen.pause().resume();
		assertEquals("<< #801020AB >>", dates.getPreference(0).getSummary());
	}

	@Test
	public void colourMakerKeepsBadValuesAndCancelCopiesAndPicksAPreviewBackground() {
		// The extra names the colour key that the maker edits and saves.
		Activity maker = open(ColorMakerActivity.class, new Intent().putExtra(Const.EXTRA_KEY_COLOR, "TODAY_COLOR")).get();
		EditText value = (EditText) maker.findViewById(R.id.EditColorValue);
		// A long press copies the current value text to the clipboard.
		value.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("#FFFFE070", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		maker.findViewById(R.id.ImageSample).performClick();
		// Item 3 of the background dialog gives the preview a black background.
		pickInDialog(3);
		assertEquals(Color.BLACK, ((ColorDrawable) maker.findViewById(R.id.ImageSample).getBackground()).getColor());

		// A value this short is not taken: OK leaves the screen open, and Cancel closes it without
		// storing anything.
		value.setText("#FF12");
		click(maker, R.id.ButtonOk);
		assertFalse(maker.isFinishing());
		click(maker, R.id.ButtonCancel);
		assertTrue(maker.isFinishing());
		assertEquals(0, storedColor("TODAY_COLOR"));
	}

	@Test
	public void backgroundScreenSwitchesRowsStoresThePictureAndOpacity() throws Exception {
		Activity screen = open(PreferencesBackgroundActivity.class, null).get();
		PreferenceScreen rows = fragment(screen).getPreferenceScreen();
		// Index 0 is unused. Rows 1 to 3 are on in colour mode and rows 4 and 5 in picture mode,
		// and tapping row 0 switches every one of them.
		boolean[] colourMode = { true, true, true, true, false, false };
		for (int row = 1; row < 6; row++) {
			assertEquals(colourMode[row], rows.getPreference(row).isEnabled());
		}
		assertEquals("<< #F0FFFFFF >>", rows.getPreference(1).getSummary());
		tapRow(screen, 0);
		for (int row = 1; row < 6; row++) {
			assertEquals(!colourMode[row], rows.getPreference(row).isEnabled());
		}

		Intent pick = tapRow(screen, 4);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(context().getCacheDir(), "photo.png");
		try (FileOutputStream os = new FileOutputStream(photo)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		// The picked 800x600 picture comes back as a file URI and is stored as background.png at
		// 400x300.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Bitmap stored = BitmapFactory.decodeStream(context().openFileInput("background.png"));
		assertEquals(400, stored.getWidth());
		assertEquals(300, stored.getHeight());

		Activity alpha = open(AlphaSelectorActivity.class, tapRow(screen, 5)).get();
		((NumberPicker) alpha.findViewById(R.id.NumPickAlpha)).setValue(2);
		click(alpha, R.id.ButtonOk);
		assertEquals("<< 60% >>", rows.getPreference(5).getSummary());
	}

	@Test
	public void fontScreensTakeAFolderListItsFontsAndSetScales() throws Exception {
		File dir = new File(context().getCacheDir(), "fonts");
		// mkdirs makes sub.ttf a directory, so the font list must skip it despite its name.
		new File(dir, "sub.ttf").mkdirs();
		for (String name : new String[] { "a.ttf", "B.TTF", "notes.txt" }) {
			new File(dir, name).createNewFile();
		}
		Activity fonts = open(PreferencesFontActivity.class, null).get();
		EditTextPreference folder = (EditTextPreference) fragment(fonts).getPreferenceScreen().getPreference(0);
		String defaultDir = folder.getText();
		// The relative name comes first and must be refused with a toast and the old folder kept;
		// the absolute path is then taken.
		for (String typed : new String[] { "fonts", dir.getPath() }) {
			tapRow(fonts, 0);
			folder.getEditText().setText(typed);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (typed.equals("fonts")) {
				assertEquals(context().getString(R.string.msg_invalid_dir), ShadowToast.getTextOfLatestToast());
				assertEquals(defaultDir, folder.getText());
			}
		}
		assertEquals(dir.getPath(), folder.getText());

		PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putFloat(context().getString(R.string.key_title_scale_x_value), 1.25f).commit();
		Activity title = open(PreferencesTitleFontActivity.class, tapRow(fonts, 1)).get();
		PreferenceScreen rows = fragment(title).getPreferenceScreen();
		ListPreference files = (ListPreference) rows.getPreference(1);
		// Only the files whose names end in .ttf, in any case, are listed; notes.txt and the
		// directory are not.
		assertEquals(new HashSet<>(Arrays.asList("a.ttf", "B.TTF")), new HashSet<>(Arrays.asList(files.getEntries())));
		assertFalse(files.isEnabled());
		tapRow(title, 0);
		// Dialog item 3 on row 0 turns on the font file row and turns off rows 2 and 3.
		pickInDialog(3);
		assertTrue(files.isEnabled());
		assertFalse(rows.getPreference(2).isEnabled());
		assertFalse(rows.getPreference(3).isEnabled());

		Activity scale = open(ScaleSelectorActivity.class, tapRow(title, 5)).get();
		SeekBar seek = (SeekBar) scale.findViewById(R.id.SeekScale);
		// A stored scale of 1.25 shows as progress 7, and progress 10 as 1.5.
		assertEquals(7, seek.getProgress());
		seek.setProgress(10);
		assertEquals(context().getString(R.string.label_scale) + "1.5", ((TextView) scale.findViewById(R.id.TextScale)).getText().toString());
		click(scale, R.id.ButtonOk);
		assertEquals("<< 1.5 >>", rows.getPreference(5).getSummary());

		Activity date = open(PreferencesDateFontActivity.class, tapRow(fonts, 2)).get();
		// Row 6 of the date font screen passes the key of the vertical date scale to the selector.
		assertEquals(context().getString(R.string.key_date_scale_y_value), tapRow(date, 6).getStringExtra(Const.EXTRA_KEY_SCALE));
	}
}
