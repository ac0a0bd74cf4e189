/*
 * Custom-drawn push button with a one-pixel border, a background fill and centered text rendered
 * through a font shared by all buttons. Its measured size is the text size plus fixed padding.
 * Touch events swap the fill between a normal and a pressed color, while the base View turns the
 * release into a click for the listener. setTextFont must be called before any button is measured
 * or drawn, because both paths use the shared font without a check. The button contributes nothing
 * to form results.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

class FormButton extends View implements FormItem {
    private static final int attrBorderColor = 0xFF000000;
    private static TextFontTTF sTextFont;
    /**
     * Horizontal text padding is added on each side when the button sizes itself.
     * attrTextHeightPadding does the same vertically and also offsets the text from the top.
     */
    private static final int attrTextWidthPadding = FormLayout.dpi(20);
    private static final int attrTextHeightPadding = FormLayout.dpi(15);

    public static void setTextFont(TextFontTTF textFont) {
        sTextFont = textFont;
    }
    
    private final Paint mBorderPaint;
    private String mText;
    private int mBckColor;
    
    public FormButton(Context context, String text, View.OnClickListener listener) {
        super(context);
        mText = text;
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(attrBorderColor);
        mBckColor = MenuLayout.attrBackgroundColorFormButton;
        setClickable(true);
        setOnClickListener(listener);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        
        // draw border
        canvas.drawRect(paddingLeft,
                        paddingTop,
                        getWidth() - paddingRight - 1,
                        getHeight() - paddingBottom - 1,
                mBorderPaint);
        // fill the background
        canvas.clipRect(
                paddingLeft + 1,
                paddingTop + 1,
                getWidth() - paddingRight - 1,
                getHeight() - paddingBottom - 1);

        // The border is drawn first with its right and bottom edges one pixel in. The canvas is
        // then clipped one pixel inside it, so this fill covers only the interior and leaves the
        // border visible.
        canvas.drawColor(mBckColor);
        
        // draw text
        sTextFont.drawString(canvas, mText, getWidth()/2, paddingTop+ attrTextHeightPadding, Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // Example: a 100-pixel string with 20 pixels of text padding and no view padding wants
        // 140. An AT_MOST limit of 120 yields 120, a limit of 300 yields 140, and EXACTLY keeps
        // whatever size the parent gave.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // Must be this size
                break;
            case MeasureSpec.AT_MOST:
                // Can't be bigger than...
                width = Math.min(sTextFont.getStringWidth(mText) + attrTextWidthPadding * 2
                        + getPaddingLeft() + getPaddingRight(), width);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Be whatever you want
                width = sTextFont.getStringWidth(mText) + attrTextWidthPadding * 2
                        + getPaddingLeft() + getPaddingRight();
                break;
        }
        
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // Must be this size
                break;
            case MeasureSpec.AT_MOST:
                // Can't be bigger than...
                height = Math.min(sTextFont.getHeight() + attrTextHeightPadding * 2
                        + getPaddingBottom() + getPaddingTop(), height);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Be whatever you want
                height = sTextFont.getHeight() + attrTextHeightPadding * 2
                        + getPaddingBottom() + getPaddingTop();
                break;
        }
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Each branch still calls the base handler so click detection and the listener keep
        // working. The normal color is restored on cancel or outside as well, so an aborted press
        // does not leave the button highlighted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBckColor = MenuLayout.attrClickedColorFormButton;
            invalidate();
            return super.onTouchEvent(event);
        }
        
        if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)
                || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
            mBckColor = MenuLayout.attrBackgroundColorFormButton;
            invalidate();
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setResult(HashMap<String, String> result) {
        // Button result means nothing
    }

    @Override
    public void setResultKey(String key) {
        // Button result means nothing
    }
}
