/*
 * Stand-in for the widget host's side of AppWidgetManager.updateAppWidget(ComponentName,
 * RemoteViews), which Robolectric's own shadow leaves empty: the views are applied to every widget
 * id placed for that provider, as a launcher would show them. Named in robolectric.properties.
 */
package net.braronix.LauncherCalendarPro.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
