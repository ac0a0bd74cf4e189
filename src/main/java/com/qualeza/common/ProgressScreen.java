/*
 * Splash screen that centres a logo bitmap and draws a second bitmap near the bottom over a bar
 * filled in proportion to a 0 to 100 progress value. setProgressParams must load the colours,
 * offsets and bitmaps before the first draw, or drawing fails on null bitmaps. setProgress and
 * abort are synchronized with drawing so another thread can report progress, or set and poll the
 * abort flag, while the UI thread repaints.
 */
package com.qualeza.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ProgressScreen extends View {
	/**
	 * Progress value at which the bar is full.
	 */
	private static final int FINAL_PROGRESS = 100;
	/**
	 * Vertical offsets in pixels, scaled by ScaleRes, added to the logo and the bar positions.
	 */
	private int logoDY;
	private int siteDY;
	private int BKG_FILL_COLOR;
	private int FILL_COLOR;
	private Bitmap mSplashLogo;
	private Bitmap mSplashSite;
	private int mProgress;
	private boolean mAbort;
	private Paint mPaint = new Paint();
	
	public ProgressScreen(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mAbort = false;
	}
	
	/**
	 * Only sets a flag for other code to poll; nothing here stops drawing.
	 */
	public synchronized void abort() {
		mAbort = true;
	}
	public synchronized boolean isAborted() {
		return mAbort;
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The logo is centred and then raised by the height of the site bitmap, plus logoDY.
		canvas.drawBitmap(mSplashLogo, (getWidth() - mSplashLogo.getWidth()) / 2,
				(getHeight() - mSplashLogo.getHeight()) / 2 - mSplashSite.getHeight() + logoDY, mPaint);
		mPaint.setColor(BKG_FILL_COLOR);
		// Empty track the width of the site bitmap, from 1.5 to 0.5 of its height above the
		// bottom, plus siteDY.
		canvas.drawRect((getWidth() - mSplashSite.getWidth()) / 2,
				getHeight() - (mSplashSite.getHeight() * 3) / 2 + siteDY,
				(getWidth() - mSplashSite.getWidth()) / 2 + mSplashSite.getWidth(),
				getHeight() - mSplashSite.getHeight() / 2 + siteDY,
				mPaint);
		mPaint.setColor(FILL_COLOR);
		// Filled width is progress% of the site width; with a 300-pixel bitmap and progress 40 it
		// is 120 pixels.
		canvas.drawRect((getWidth() - mSplashSite.getWidth()) / 2,
				getHeight() - (mSplashSite.getHeight() * 3) / 2 + siteDY,
				(getWidth() - mSplashSite.getWidth()) / 2 + (mProgress * mSplashSite.getWidth()) / FINAL_PROGRESS,
				getHeight() - mSplashSite.getHeight() / 2 + siteDY,
				mPaint);
		// The site bitmap is drawn last, over the same band as the bar.
		canvas.drawBitmap(mSplashSite, (getWidth() - mSplashSite.getWidth()) / 2,
				getHeight() - (mSplashSite.getHeight() * 3) / 2 + siteDY, mPaint);
	}
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full size offered by the parent.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	public synchronized void setProgress(int progress) {
		mProgress = progress;
		// postInvalidate lets a worker thread request the repaint.
		postInvalidate();
	}
	public void setProgressParams(int fillColorId, int bkgFillColorId, int logoDyRes, int siteDyRes, int logoId, int siteId) {
		Resources resources = this.getResources();
		FILL_COLOR = resources.getColor(fillColorId);
		BKG_FILL_COLOR = resources.getColor(bkgFillColorId);
		logoDY = ScaleRes.getScaleDimensionPixelSize(resources, ScaleRes.needScale(), logoDyRes);
		siteDY = ScaleRes.getScaleDimensionPixelSize(resources, ScaleRes.needScale(), siteDyRes);
		mSplashLogo = ScaleRes.getScaleBitmap(resources, ScaleRes.needScale() , logoId);
		mSplashSite = ScaleRes.getScaleBitmap(resources, ScaleRes.needScale() , siteId);
	}

	
}
