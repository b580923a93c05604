/*
 * Renders one month of a calendar into a bitmap. The constructor copies the colour and font
 * settings from Parameters and fills a LayoutInfo with fixed sizes and offsets picked by the
 * layout id, all in unscaled units. makeBitmap multiplies those numbers by the display's
 * scaledDensity. It then draws the rounded background as a plain fill or a clipped image, adds an
 * optional border and shadow, and calls drawTitle and drawDate. Those two methods read the shared
 * mLayout, mColor and FontInfo fields. No field changes after construction, so one maker can
 * render several months in a row.
 */
package net.braronix.LauncherCalendarPro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarBitmapMaker
{
  private Context mContext;
  private Parameters mParams;
  private ColorInfo mColor;
  private LayoutInfo mLayout;
  private FontInfo mTitleFont;
  private FontInfo mDateFont;

  /**
   * Title direction codes. VERTICAL draws the title rotated along an upward path at the title's
   * startX.
   */
  private final static int HORIZONTAL = 1;
  private final static int VERTICAL = 2;
  /**
   * Title alignment codes. They are only checked for HORIZONTAL titles, and CENTER ignores startX.
   */
  private final static int CENTER = 1;
  private final static int LEFT = 2;
  /**
   * Unscaled offset between the background and its shadow. The background is shrunk by GAP on the
   * right and bottom so the shifted shadow still fits in the bitmap.
   */
  private final static int GAP = 3;

  CalendarBitmapMaker(Context context, Parameters params)
  {
    mContext = context;
    mParams  = params;
    mColor   = params.getColorInfo();
    mTitleFont = params.getTitleFontInfo();
    mDateFont  = params.getDateFontInfo();

    mLayout = new LayoutInfo();
    LayoutInfo.TitleLayout t = mLayout.getTitleLayout();
    LayoutInfo.DateLayout  d = mLayout.getDateLayout();

    // Each case sets the bitmap size, the title anchor, direction and size, and the date grid. The
    // date grid is its first column's x, first baseline y, column and row steps, text size and
    // horizontal squeeze. The bitmap is 96 wide for single-month styles and 136 for the 2M styles,
    // and 72 high for the S styles instead of 96. Any id without a case uses the default values.
    switch (params.getLayoutId())
    {
      case Parameters.LAYOUT_STYLE2:
        // The id is kept so drawDate can choose row spacing per style.
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(96);
        mLayout.setHeight(96);
        t.setStartX(4);
        t.setStartY(13);
        t.setDirection(HORIZONTAL);
        t.setAlignment(LEFT);
        t.setSize(12);
        // Dates are right-aligned at their x, so startX 16 with gapX 12 puts the right edges of
        // the seven columns at 16, 28, ..., 88 inside the 96-wide bitmap.
        d.setStartX(16);
        d.setStartY(15);
        d.setGapX(12);
        d.setGapY(14);
        d.setSize(11);
        d.setScaleX((float)0.8);
        break;

      case Parameters.LAYOUT_STYLE3:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(96);
        mLayout.setHeight(96);
        t.setStartX(15);
        t.setStartY(18);
        // Vertical titles take a strip on the left at x = 15, so the date grid starts further
        // right at 27 with narrower columns and a 0.7 squeeze.
        t.setDirection(VERTICAL);
        t.setAlignment(CENTER);
        t.setSize(10);
        d.setStartX(27);
        d.setStartY(16);
        d.setGapX(10);
        d.setGapY(14);
        d.setSize(11);
        d.setScaleX((float)0.7);
        break;

      case Parameters.LAYOUT_STYLE2M1:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(136);
        mLayout.setHeight(96);
        t.setStartX(16);
        t.setStartY(13);
        t.setDirection(HORIZONTAL);
        t.setAlignment(CENTER);
        t.setSize(12);
        d.setStartX(24);
        d.setStartY(30);
        d.setGapX(16);
        d.setGapY(11);
        d.setSize(11);
        d.setScaleX((float)1.0);
        break;

      case Parameters.LAYOUT_STYLE2M2:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(136);
        mLayout.setHeight(96);
        t.setStartX(7);
        t.setStartY(13);
        t.setDirection(HORIZONTAL);
        t.setAlignment(LEFT);
        t.setSize(12);
        d.setStartX(40);
        d.setStartY(15);
        d.setGapX(14);
        d.setGapY(14);
        d.setSize(11);
        d.setScaleX((float) 1.0);
        break;

      case Parameters.LAYOUT_STYLE2M3:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(136);
        mLayout.setHeight(96);
        t.setStartX(22);
        t.setStartY(18);
        t.setDirection(VERTICAL);
        t.setAlignment(CENTER);
        t.setSize(16);
        d.setStartX(40);
        d.setStartY(16);
        d.setGapX(14);
        d.setGapY(14);
        d.setSize(11);
        d.setScaleX((float)1.0);
        break;

      case Parameters.LAYOUT_STYLE2S:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(96);
        // The short styles use 72 units of height and a row step of 10 instead of 14 so up to
        // seven rows still fit.
        mLayout.setHeight(72);
        t.setStartX(3);
        t.setStartY(12);
        t.setDirection(HORIZONTAL);
        t.setAlignment(LEFT);
        t.setSize(10);
        d.setStartX(16);
        d.setStartY(15);
        d.setGapX(12);
        d.setGapY(10);
        d.setSize(11);
        d.setScaleX((float)0.8);
        break;

      case Parameters.LAYOUT_STYLE3S:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(96);
        mLayout.setHeight(72);
        t.setStartX(15);
        t.setStartY(8);
        t.setDirection(VERTICAL);
        t.setAlignment(CENTER);
        t.setSize(10);
        d.setStartX(27);
        d.setStartY(14);
        d.setGapX(10);
        d.setGapY(10);
        d.setSize(11);
        d.setScaleX((float)0.7);
        break;

      default:
        mLayout.setId(params.getLayoutId());
        mLayout.setWidth(96);
        mLayout.setHeight(96);
        t.setStartX(16);
        t.setStartY(13);
        t.setDirection(HORIZONTAL);
        t.setAlignment(CENTER);
        t.setSize(12);
        d.setStartX(16);
        d.setStartY(30);
        d.setGapX(12);
        d.setGapY(11);
        d.setSize(11);
        d.setScaleX((float)0.8);
        break;
    }
  }

  /**
   * Takes a 1-based month (1 = January) and returns a new ARGB_8888 bitmap that no other code here
   * keeps.
   */
  public Bitmap makeBitmap(int year, int month)
  {
    // Every layout number is multiplied by this density, so with scale 2.0 a 96x96 layout becomes
    // a 192x192 bitmap.
    float scale = mContext.getResources().getDisplayMetrics().scaledDensity;

    // title
    Calendar cal =  Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    // Calendar months are 0-based, hence month - 1. Day 1 is set before getTime(), so a current
    // day such as 31 cannot roll the date into the following month.
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    // Locale.US keeps month names in the title fixed whatever the device language.
    SimpleDateFormat sdf = new SimpleDateFormat(mParams.getYearMonthFormat(), Locale.US);
    String title = sdf.format(cal.getTime());

    // create canvas
    Bitmap bmp = Bitmap.createBitmap((int)(mLayout.getWidth() * scale), (int)(mLayout.getHeight() * scale), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path path = new Path();

    // draw the background
    paint.setColor(mColor.getBgColor());
    paint.setStyle(Paint.Style.FILL);
    // The background ends GAP units short of the right and bottom edges, leaving room for the
    // shadow offset.
    RectF rect = new RectF(0, 0, (mLayout.getWidth() - GAP) * scale, (mLayout.getHeight() - GAP) * scale);
    path.reset();
    // This one rounded path is the image clip, the plain fill, the border outline and the area
    // removed from the shadow.
    path.addRoundRect(rect, 2.0f * scale, 2.0f * scale, Path.Direction.CW);

    // draw the image
    if (mParams.useImage())
    {
      // Clipping keeps the image inside the rounded corners. restore() removes the clip before the
      // border and shadow are drawn.
      canvas.save();
      canvas.clipPath(path, Region.Op.INTERSECT);
      try
      {
        // If opening or decoding the stored image fails, including a null decode result, the error
        // is printed and nothing is drawn. In that case the background area stays transparent
        // because no fill is made in image mode.
        FileInputStream is = mContext.openFileInput(Const.BACKGROUND_IMAGE);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // setAlpha changes only the paint's alpha. The later setColor calls for the border and
        // shadow replace it with their own colour's alpha.
        paint.setAlpha(mParams.getImageAlpha());
        // The image is stretched to the bitmap size less 2 units, and the clip trims whatever
        // falls outside the rounded path.
        Rect dst = new Rect(0, 0, (int) ((mLayout.getWidth() - 2) * scale), (int) ((mLayout.getHeight() - 2) * scale));
        canvas.drawBitmap(bitmap, src, dst, paint);
        bitmap.recycle();
      } catch (Exception e) {
        e.printStackTrace();
      }
      canvas.restore();
    }
    else // No Image
    {
      canvas.drawPath(path, paint);
    }

    // draw the border
    if (mColor.getBgBorderColor() != 0)
    {
      paint.setColor(mColor.getBgBorderColor());
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawPath(path, paint);
    }

    // draw the shadow
    if (mColor.getBgShadowColor() != 0)
    {
      canvas.save();
      Path pathShadow = new Path();
      paint.setColor(mColor.getBgShadowColor());
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      // The shadow rectangle is the background rectangle moved GAP units right and down. Clipping
      // with DIFFERENCE removes the part under the background, so only the offset rim shows.
      RectF rectShadow = new RectF(GAP * scale, GAP * scale, mLayout.getWidth() * scale, mLayout.getHeight() * scale);
      pathShadow.addRoundRect(rectShadow, 2.0f * scale, 2.0f * scale, Path.Direction.CW);
      canvas.clipPath(path, Region.Op.DIFFERENCE);
      canvas.drawPath(pathShadow, paint);
      canvas.restore();
    }

    // Title and dates are drawn last so they sit above the background, border and shadow.
    drawTitle(canvas, title, scale);
    drawDate(canvas, year, month, scale, mParams);

    return bmp;
  }

  /**
   * draw the title
   * 
   */
  private void drawTitle(Canvas canvas, String text, float scale)
  {
    LayoutInfo.TitleLayout l = mLayout.getTitleLayout();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setSubpixelText(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(mColor.getTitleColor());
    // The vertical font scale enlarges the text size, and the horizontal factor is divided by it.
    // The net width factor is therefore layout scaleX times font scaleX, for example size 12,
    // scale 2, font scales 1.2 and 0.9 give text size 28.8 and scaleX 0.75.
    paint.setTextSize(l.getSize() * scale * mTitleFont.getScaleY());
    paint.setTextScaleX(l.getScaleX() * mTitleFont.getScaleX() / mTitleFont.getScaleY());
    if (mColor.getTitleShadowColor() != 0)
    {
      paint.setShadowLayer(l.getShadowRadius(), l.getShadowDx() * scale, l.getShadowDy() * scale, mColor.getTitleShadowColor());
    }

    // A custom font path joins the font directory and name with exactly one slash. If the file
    // can't be loaded, a null typeface makes the paint use the default font.
    if (mTitleFont.getTypeface() == FontInfo.CUSTOM)
    // Original
    {
      try
      {
        String path = mTitleFont.getFontDir();
        if (path.endsWith("/"))
        {
          path += mTitleFont.getFontName();
        }
        else
        {
          path += "/" + mTitleFont.getFontName();
        }
        paint.setTypeface(Typeface.createFromFile(path));
      }
      catch (Exception e)
      {
        paint.setTypeface(null);
      }
    }
    else
    {
      Typeface family;
      // Any typeface code other than SANS_SERIF or SERIF, with CUSTOM already handled, falls back
      // to MONOSPACE.
      switch (mTitleFont.getTypeface())
      {
        case FontInfo.SANS_SERIF :
          family = Typeface.SANS_SERIF;
          break;

        case FontInfo.SERIF :
          family = Typeface.SERIF;
          break;

        default :
          family = Typeface.MONOSPACE;
          break;
      }

      int style = Typeface.NORMAL;
      if (mTitleFont.isBold())   { style |= Typeface.BOLD; }
      if (mTitleFont.isItalic()) { style |= Typeface.ITALIC; }

      paint.setTypeface(Typeface.create(family, style));
    }
    if (mTitleFont.isUnderLined())
    {
      paint.setUnderlineText(true);
    }
    
    // LEFT draws from startX. Any other alignment centres the measured text across the full bitmap
    // width, so startX is not used.
    if (l.getDirection() == HORIZONTAL)
    {
      if (l.getAlignment() == LEFT)
      {
        canvas.drawText(text, l.getStartX() * scale, l.getStartY() * scale, paint);
      }
      else
      {
        canvas.drawText(text,
                        (mLayout.getWidth() * scale - paint.measureText(text)) / 2.0f,
                        l.getStartY() * scale,
                        paint);
      }
    }
    else
    {
      // The path runs from the bottom edge straight up at x = startX, so the text reads bottom to
      // top. The hOffset centres it along the bitmap height, and the vOffset of -2 units moves it
      // off the path line.
      Path path = new Path();
      path.reset();
      path.moveTo(l.getStartX() * scale, mLayout.getHeight() * scale);
      path.rLineTo(0.0f, -mLayout.getHeight() * scale);
      canvas.drawTextOnPath(text, path, (mLayout.getHeight() * scale - paint.measureText(text)) / 2.0f, -2.0f * scale, paint);
    }
  }

  /** 
   * draw the dates of month
   * 
   */
  private void drawDate(Canvas canvas, int year, int month, float scale, Parameters params)
  {
    LayoutInfo.DateLayout d = mLayout.getDateLayout();

    // get first date and last date
    int lastDate;
    // day is the date number of the top-left cell. Values below 1 and above lastDate are blank
    // cells.
    int day;
    int gapAdjust = 0;

    Calendar cal =  Calendar.getInstance();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month - 1);
    cal.set(Calendar.DAY_OF_MONTH, 1);

    // last day of month
    lastDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

    cal.set(Calendar.DAY_OF_MONTH, 1);
    int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    
    // Both chains set day to 1 minus the zero-based column of the 1st. For example, with weeks
    // starting on Sunday and the 1st on a Wednesday, day becomes -2, so the cells -2, -1 and 0 are
    // blank and 1 lands in the fourth column.
    if (params.startFromSunday())
    {
      // calendar starts from sunday
      if (firstDayOfWeek == Calendar.SUNDAY)
      {
        // 1st is sunday
        day = 1;
      }
      else if (firstDayOfWeek == Calendar.MONDAY)
      {
        // 1st is monday
        day = 0;
      }
      else if (firstDayOfWeek == Calendar.TUESDAY)
      {
        // 1st is tuesday
        day = -1;
      }
      else if (firstDayOfWeek == Calendar.WEDNESDAY)
      {
        // 1st is wednesday
        day = -2;
      }
      else if (firstDayOfWeek == Calendar.THURSDAY)
      {
        // 1st is thursday
        day = -3;
      }
      else if (firstDayOfWeek == Calendar.FRIDAY)
      {
        // 1st is friday
        day = -4;
      }
      else
      {
        // 1st is saturday
        day = -5;
      }
    }
    else
    {
      // calendar starts from monday
      if (firstDayOfWeek == Calendar.MONDAY)
      {
        // 1st is monday
        day = 1;
      }
      else if (firstDayOfWeek == Calendar.TUESDAY)
      {
        // 1st is tuesday
        day = 0;
      }
      else if (firstDayOfWeek == Calendar.WEDNESDAY)
      {
        // 1st is wednesday
        day = -1;
      }
      else if (firstDayOfWeek == Calendar.THURSDAY)
      {
        // 1st is thursday
        day = -2;
      }
      else if (firstDayOfWeek == Calendar.FRIDAY)
      {
        // 1st is friday
        day = -3;
      }
      else if (firstDayOfWeek == Calendar.SATURDAY)
      {
        // 1st is saturday
        day = -4;
      }
      else
      {
        // 1st is sunday
        day = -5;
      }
    }
    // The cells from day to lastDate number lastDate - day + 1, so this test passes when the month
    // fits in five rows. A 30-day month starting Monday with Sunday weeks (day 0) passes, and a
    // 31-day month starting Friday (day -4) needs six rows. In the five-row case, some styles
    // widen row spacing through gapAdjust, and others subtract 7 so the first row is blank and the
    // dates start on row two.
    if (lastDate - day < 35)
    {
      switch (mLayout.getId())
      {
        case Parameters.LAYOUT_STYLE1:
        case Parameters.LAYOUT_STYLE3:
        case Parameters.LAYOUT_STYLE2M1:
        case Parameters.LAYOUT_STYLE2M3:
          gapAdjust = 3;
          break;
        
        case Parameters.LAYOUT_STYLE2:
        case Parameters.LAYOUT_STYLE2M2:
        case Parameters.LAYOUT_STYLE2S:
          day -= 7;
          break;

        default:
          gapAdjust = 2;
          break;
      }
    }

    // Holidays receives the 1-based month, while InternalHoliday.listHoliDays receives month - 1.
    Holidays holidays = new Holidays(mContext, year, month);
    int[] internalHolidays = null;
    if (params.useInternalHoliday())
    {
      internalHolidays = InternalHoliday.listHoliDays(year, month - 1);
    }

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setSubpixelText(true);
    // Uses the same size and width formula as the title, with the date layout and date font.
    paint.setTextSize(d.getSize() * scale * mDateFont.getScaleY());
    paint.setTextScaleX(d.getScaleX() * mDateFont.getScaleX() / mDateFont.getScaleY());

    // Custom and built-in fonts are resolved the same way as in drawTitle, with the same null
    // fallback.
    if (mDateFont.getTypeface() == FontInfo.CUSTOM)
    // Original
    {
      try
      {
        String path = mDateFont.getFontDir();
        if (path.endsWith("/"))
        {
          path += mDateFont.getFontName();
        }
        else
        {
          path += "/" + mDateFont.getFontName();
        }
        paint.setTypeface(Typeface.createFromFile(path));
      }
      catch (Exception e)
      {
        paint.setTypeface(null);
      }
    }
    else
    // global
    {
      Typeface family;
      switch (mDateFont.getTypeface())
      {
        case FontInfo.SANS_SERIF :
          family = Typeface.SANS_SERIF;
          break;

        case FontInfo.SERIF :
          family = Typeface.SERIF;
          break;

        default :
          family = Typeface.MONOSPACE;
          break;
      }

      int style = Typeface.NORMAL;
      if (mDateFont.isBold())   { style |= Typeface.BOLD; }
      if (mDateFont.isItalic()) { style |= Typeface.ITALIC; }

      paint.setTypeface(Typeface.create(family, style));
    }

    // All 7x7 cells are walked even when only five or six rows hold dates. day and x advance on
    // every cell, so blank cells still take up their space.
    int y = d.getStartY();
    for (int i = 0; i < 7; i++)
    {
      int x = d.getStartX();
      for (int j = 0; j < 7; j++)
      {
        if (day >= 1 && day <= lastDate)
        {
          String dt = String.valueOf(day);
          float width = paint.measureText(dt);
          float ascent = paint.ascent();
          float descent = paint.descent();

          // Is this today ?
          boolean isToday = false;
          // Today's cell gets a rounded box whose right edge is x + 1 and whose left edge is x - 1
          // minus the text width. Vertically it spans from one unit above the ascent (which is
          // negative) to one unit below the descent around the baseline.
          if (year == params.getThisYear() && month == params.getThisMonth() && day == params.getThisDay())
          {
            paint.setColor(mColor.getTodayColor());
            // This glow only affects the box, because each colour branch below sets its own colour
            // and shadow before the number is drawn.
            paint.setShadowLayer(2, 0, 0, mColor.getTodayColor());
            paint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF((x - 1) * scale - width, (y - 1) * scale + ascent, (x + 1) * scale, (y + 1) * scale + descent);
            canvas.drawRoundRect(rect, 2.0f * scale, 2.0f * scale, paint);
            isToday = true;
          }

          // The first column is Sunday for Sunday weeks and the last column is Sunday for Monday
          // weeks. Listed holidays from either source use the holiday colour too, and this takes
          // priority over the Saturday colour.
          if ((params.startFromSunday() && j == 0) || (params.startFromSunday() == false && j == 6)
              || holidays.isHoliday(day)
              || (internalHolidays != null && isHoliday(internalHolidays, day)))
          {
            // holiday
            paint.setColor(mColor.getHolidayColor());
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(d.getShadowRadius(), d.getShadowDx() * scale, d.getShadowDy() * scale, mColor.getHolidayShadowColor());
          }
          else if ((params.startFromSunday() && j == 6) || (params.startFromSunday() == false && j == 5))
          {
            // Saturday
            paint.setColor(mColor.getSaturdayColor());
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(d.getShadowRadius(), d.getShadowDx() * scale, d.getShadowDy() * scale, mColor.getSaturdayShadowColor());
          }
          else
          {
            // others ( weekdays )
            paint.setColor(mColor.getDateColor());
            paint.setShadowLayer(d.getShadowRadius(), d.getShadowDx() * scale, d.getShadowDy() * scale, mColor.getDateShadowColor());
          }

          // The paint is shared across cells, so underline must be switched off again for every
          // cell that is not today.
          if (isToday && mDateFont.isUnderLined())
          {
            // underline
            paint.setUnderlineText(true);
          }
          else
          {
            paint.setUnderlineText(false);
          }

          // The number is right-aligned so its right edge sits at x. The width is truncated to an
          // int before it is subtracted.
          canvas.drawText(dt, x * scale - (int) width, y * scale, paint);
        }

        day++;
        x += d.getGapX();
      }
      // gapAdjust is 0 unless the five-row case set it, and it adds the same extra space after
      // every row.
      y += d.getGapY() + gapAdjust;
    }
  }

  /**
   * Linear search through the array, returning false when the array is empty or the day is absent.
   */
  private boolean isHoliday(int []holidays, int day)
  {
    boolean ret = false;
    int len = holidays.length;
    for (int i = 0; i < len; i++)
    {
      if (holidays[i] == day)
      {
        ret = true;
        break;
      }
    }

    return ret;
  }
}
