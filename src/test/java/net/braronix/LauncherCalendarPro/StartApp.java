package net.braronix.LauncherCalendarPro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app here as a device would: the launcher icon opens the settings home, and the widget
 * host places the widget. What they show is written to target/*.png. Not part of the default test
 * run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity settings = Robolectric.buildActivity(PreferencesActivity.class, launch).setup().get();
		View root = settings.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		save(screen, "settings.png");

		View widget = Helpers.placeWidget();
		int[] images = { R.id.ImageLeft, R.id.ImageCenter, R.id.ImageRight };
		for (int i = 0; i < images.length; i++) {
			save(Helpers.image(widget, images[i]), "widget-" + i + ".png");
		}
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		try (FileOutputStream os = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("wrote target/" + name);
	}
}
