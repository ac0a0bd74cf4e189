/*
 * Custom-drawn check box with a square box sized from the shared font height, an X when checked,
 * and text centered in the space to the right. onMeasure computes the box size and builds the bar
 * path that onDraw rotates into the X, so drawing depends on a measure pass having run first. A
 * press toggles the state, notifies an optional listener and redraws. setResult reports the state
 * as "true" or "false" under the key given by setResultKey. The shared font must be set through
 * setTextFont before measuring.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

class FormCheckBox extends View implements FormItem {
    private static final int attrCrossPadding = 5;
    private static final int attrBoxPadding = 2;
    private static final int attrCenterPadding = 1;
    private static TextFontTTF sTextFont;
       
    public static void setTextFont(TextFontTTF textFont) {
        sTextFont = textFont;
    }
    
    /**
     * One Paint is reused for fill, border and cross, so each step in onDraw sets its own color
     * and style before drawing.
     */
    private final Paint mBoxPaint;
    private Path mCross;
    private int mBoxSize;
    private String mText;
    private String mKey;
    private boolean mChecked;
    private OnCheckListener mListener;
    
    public interface OnCheckListener {
        abstract void onCheck(FormCheckBox checkbox);
    }
    
    public FormCheckBox(Context context, String text) {
        super(context);
        
        mText = text;
        mChecked = false;
        mBoxPaint = new Paint();
        mListener = null;
    }

    public boolean isChecked() {
        return mChecked;
    }
    
    /**
     * The text x is the midpoint of the area right of the box: with width 200 and box 30 it is
     * (200 - 32)/2 + 32 = 116. The y places the middle of the font height at the view's vertical
     * middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // fill box
        mBoxPaint.setColor(Color.WHITE);
        mBoxPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(
                            paddingLeft,
                            paddingTop,
                            paddingLeft + mBoxSize,
                            paddingTop + mBoxSize,
                            mBoxPaint);
        // border
        mBoxPaint.setColor(Color.BLACK);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2);
        canvas.drawRect(
                            paddingLeft,
                            paddingTop,
                            paddingLeft + mBoxSize,
                            paddingTop + mBoxSize,
                            mBoxPaint);
        // draw cross if checked
        if (mChecked) {
            mBoxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mBoxPaint.setStrokeWidth(2);
            // Each rotation is saved and restored so the second turn of -45 degrees starts from
            // the unrotated canvas. The same vertical bar drawn at both angles forms the X.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.rotate(45, paddingLeft + mBoxSize/2, paddingTop + mBoxSize/2);
            canvas.drawPath(mCross, mBoxPaint);
            canvas.restore();
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.rotate(-45, paddingLeft + mBoxSize/2, paddingTop + mBoxSize/2);
            canvas.drawPath(mCross, mBoxPaint);
            canvas.restore();
        }
        // draw text
        sTextFont.drawString(canvas, mText, (getWidth() - mBoxSize - attrBoxPadding)/2 + mBoxSize + attrBoxPadding, getHeight()/2 - sTextFont.getHeight()/2, Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes start with padding removed and get it added back at the end. An EXACTLY size
        // therefore comes out unchanged, while AT_MOST and UNSPECIFIED add padding around the
        // content.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
                
        // The box side is one and a half font heights, for example 30 pixels for a 20-pixel font.
        mBoxSize = sTextFont.getHeight() * 3/2;
               
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // Must be this size
                break;
            case MeasureSpec.AT_MOST:
                // Can't be bigger than...
                width = Math.min(sTextFont.getStringWidth(mText) + mBoxSize + attrBoxPadding, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Be whatever you want
                width = sTextFont.getStringWidth(mText) + mBoxSize + attrBoxPadding;
                break;
        }
        
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                // Must be this size
                break;
            case MeasureSpec.AT_MOST:
                // Can't be bigger than...
                height = Math.min(mBoxSize, height);
                break;
            case MeasureSpec.UNSPECIFIED:
                // Be whatever you want
                height = mBoxSize;
                break;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingBottom() + getPaddingTop();
        
        // The bar for the X is 2 pixels wide around the box's horizontal center and inset 5 pixels
        // top and bottom. For a 30-pixel box it spans x 14 to 16 and y 5 to 25 from the padding
        // corner, and onDraw rotates it about the box center.
        mCross = new Path();
        mCross.addRoundRect(
                new RectF(
                    getPaddingLeft() + mBoxSize/2 - 1,
                    getPaddingTop() + attrCrossPadding,
                    getPaddingLeft() + mBoxSize/2 + 1,
                    getPaddingTop() + mBoxSize - attrCrossPadding),
                    1, 1,
                    Path.Direction.CW);
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Toggles on press rather than release, so the listener sees the new state at once and a
        // cancelled touch still counts as a change.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mChecked = !mChecked;
            
            if (mListener != null) {
                mListener.onCheck(this);
            }
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Changes the state without calling the listener.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }

    @Override
    public void setResult(HashMap<String, String> result) {
        // The key stays null until setResultKey is called.
        result.put(mKey, Boolean.toString(mChecked));
    }

    @Override
    public void setResultKey(String key) {
        mKey = key;
    }
}
