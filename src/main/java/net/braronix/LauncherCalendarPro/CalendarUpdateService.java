/*
 * Rebuilds the calendar widget on IntentService's worker thread. onHandleIntent loads Parameters
 * and links three tap areas to broadcasts back to CalendarWidgetProvider. It then works out the
 * months before and after the displayed one and renders them with CalendarBitmapMaker into the
 * RemoteViews. The 2M styles get two months and every other style gets three. Finally it pushes
 * the views to all instances of the provider's widget.
 */
package net.braronix.LauncherCalendarPro;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

public class CalendarUpdateService extends IntentService
{
  public CalendarUpdateService(String name)
  {
    super(name);
  }

  /**
   * The system creates the service through this no-argument constructor, which also names the
   * worker thread.
   */
  public CalendarUpdateService()
  {
    super("CalendarUpdateService");
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onHandleIntent(Intent intent)
  {
    Parameters params = new Parameters(this);

    // set up pending intents
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.calendar);
    setPendingIntent(this, remoteViews, Const.ACTION_TAP_RIGHT, R.id.TapAreaRight);
    setPendingIntent(this, remoteViews, Const.ACTION_TAP_CENTER, R.id.TapAreaCenter);
    setPendingIntent(this, remoteViews, Const.ACTION_TAP_LEFT, R.id.TapAreaLeft);
    
    int prevYear = params.getDisplayYear();
    int prevMonth = params.getDisplayMonth();
    // Months are 1-based. The month before January is December of the previous year, and any other
    // month just steps back by one.
    if (prevMonth == 1)
    {
      prevYear --;
      prevMonth = 12;
    }
    else
    {
      --prevMonth;
    }

    int nextYear = params.getDisplayYear();
    int nextMonth = params.getDisplayMonth();
    // After December comes January of the following year.
    if (nextMonth == 12)
    {
      nextYear ++;
      nextMonth = 1;
    }
    else
    {
      ++nextMonth;
    }

    CalendarBitmapMaker maker = new CalendarBitmapMaker(this, params);
    switch (params.getLayoutId())
    {
      case Parameters.LAYOUT_STYLE2M1:
      case Parameters.LAYOUT_STYLE2M2:
      case Parameters.LAYOUT_STYLE2M3:
        // The 2M styles show the displayed month and the next one. The other styles show previous,
        // displayed and next. The container that is not used is set to GONE.
        remoteViews.setViewVisibility(R.id.Layout2Months, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.Layout3Months, View.GONE);

        remoteViews.setImageViewBitmap(R.id.ImageLeft2,   maker.makeBitmap(params.getDisplayYear(), params.getDisplayMonth()));
        remoteViews.setImageViewBitmap(R.id.ImageRight2,  maker.makeBitmap(nextYear, nextMonth));
        break;

      default:
        remoteViews.setViewVisibility(R.id.Layout2Months, View.GONE);
        remoteViews.setViewVisibility(R.id.Layout3Months, View.VISIBLE);

        remoteViews.setImageViewBitmap(R.id.ImageLeft,    maker.makeBitmap(prevYear, prevMonth));
        remoteViews.setImageViewBitmap(R.id.ImageCenter,  maker.makeBitmap(params.getDisplayYear(), params.getDisplayMonth()));
        remoteViews.setImageViewBitmap(R.id.ImageRight,   maker.makeBitmap(nextYear, nextMonth));
        break;
    }

    try
    {
      ComponentName thisWidget = new ComponentName(this, CalendarWidgetProvider.class);
      AppWidgetManager manager = AppWidgetManager.getInstance(this);
      // Using the ComponentName form of updateAppWidget replaces the views of every placed
      // instance of this widget at once.
      manager.updateAppWidget(thisWidget, remoteViews);

    }
    catch (Exception e)
    {
      // do nothing
    }
  }

  /*
   * setup pending intents into remote views
   */
  private void setPendingIntent(Context context, RemoteViews remoteViews, String action, int viewId)
  {
    // An explicit intent to the provider carries the action string, so the provider can tell which
    // tap area fired.
    Intent clickIntent = new Intent(context, CalendarWidgetProvider.class);
    clickIntent.setAction(action);
    // All three use request code 0. They stay separate PendingIntents because their actions
    // differ, and the action is part of intent matching.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
  }
}
