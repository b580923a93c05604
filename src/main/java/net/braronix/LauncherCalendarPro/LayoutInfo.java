package net.braronix.LauncherCalendarPro;

/**
 * Sizes and positions of one calendar layout in unscaled units; CalendarBitmapMaker fills them in
 * by layout id and multiplies them by the screen's scaledDensity when drawing.
 */
public class LayoutInfo {
	private int mId;
	private int mWidth;
	private int mHeight;
	private TitleLayout mTitleLayout = new TitleLayout();
	private DateLayout mDateLayout = new DateLayout();

	/**
	 * What the title and the dates share: the start point, the text size and scale, and a small
	 * shadow.
	 */
	public static class TextLayout {
		private int mStartX;
		private int mStartY;
		private int mSize;
		protected float mScaleX = 1.0f;
		private float mShadowRadius = 1.0f;
		private float mShadowDx = 1.0f;
		private float mShadowDy = 1.0f;

		public int getStartX() {
			return mStartX;
		}

		public void setStartX(int startX) {
			mStartX = startX;
		}

		public int getStartY() {
			return mStartY;
		}

		public void setStartY(int startY) {
			mStartY = startY;
		}

		public int getSize() {
			return mSize;
		}

		public void setSize(int size) {
			mSize = size;
		}

		public float getScaleX() {
			return mScaleX;
		}

		public float getShadowRadius() {
			return mShadowRadius;
		}

		public float getShadowDx() {
			return mShadowDx;
		}

		public float getShadowDy() {
			return mShadowDy;
		}
	}

	/**
	 * Where and how the year-month title is drawn.
	 */
	public static class TitleLayout extends TextLayout {
		private int mDirection;
		private int mAlignment;

		public int getDirection() {
			return mDirection;
		}

		public void setDirection(int direction) {
			mDirection = direction;
		}

		public int getAlignment() {
			return mAlignment;
		}

		public void setAlignment(int alignment) {
			mAlignment = alignment;
		}
	}

	/**
	 * Where the dates are drawn: the start point is the right edge and baseline of the first
	 * cell, and the gaps are between columns and rows.
	 */
	public static class DateLayout extends TextLayout {
		private int mGapX;
		private int mGapY;

		public int getGapX() {
			return mGapX;
		}

		public void setGapX(int gapX) {
			mGapX = gapX;
		}

		public int getGapY() {
			return mGapY;
		}

		public void setGapY(int gapY) {
			mGapY = gapY;
		}

		public void setScaleX(float scaleX) {
			mScaleX = scaleX;
		}
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public TitleLayout getTitleLayout() {
		return mTitleLayout;
	}

	public DateLayout getDateLayout() {
		return mDateLayout;
	}
}
