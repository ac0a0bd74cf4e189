/*
 * Shows read-only text in a vertically scrolling area framed by a two-pixel border. It fills a
 * FormItem slot but adds nothing to a form's results.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.HashMap;

class FormScrollableLabel extends FrameLayout implements FormItem {

	private Paint mPaint;
	
	public FormScrollableLabel(Context context, String labelText)
	{
		super(context);
		setBackgroundColor(MenuLayout.attrBackgroundColorFormScrollableLabel);
		
		mPaint = new Paint();
		
		final int paddingSize = 5;
		
		final ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);

		FormLabelView labelView = new FormLabelView(context, labelText, 0);
		// Horizontal padding is twice the vertical: 10 pixels left and right, 5 top and bottom.
		labelView.setPadding(paddingSize*2, paddingSize, paddingSize*2, paddingSize);
		scrollView.addView(labelView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		

		addView(scrollView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Both FormItem callbacks are empty, so this label never adds a key or value to the result
	 * map.
	 */
	@Override
	public void setResult(HashMap<String, String> result) {
	}
	
	@Override
	public void setResultKey(String key) {
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth((float) 2);
		mPaint.setColor(MenuLayout.attrBorderColorFormScrollableLabel);
		// The 2-pixel stroke is centred on the rectangle's edge, so the 1-pixel inset keeps the
		// whole border inside the view: the left edge at x=1 paints pixels 0 to 2.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
	}	

}
