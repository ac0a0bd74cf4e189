/*
 * A read-only form label that draws its text word-wrapped with a shared font and sizes itself from
 * that text. With a paint size of 0 its natural width is the text's single-line width; otherwise
 * it is the given size. Measuring wraps the text at the resolved width to find the height. It
 * takes part in form results but adds nothing to them, and setTextFont must be called before
 * construction.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.HashMap;

class FormLabelView extends View implements FormItem
{
  private static TextFontTTF sTextFont;

  private String mText;
  /**
   * Natural content width, excluding padding.
   */
  private int mWrapWidth;
  private int mMaxPaintSize;

  public FormLabelView(Context context, String text, int maxPaintSize)
  {
    super(context);
    mText = text;
    mMaxPaintSize = maxPaintSize;
    if(maxPaintSize == 0)
    	mWrapWidth = sTextFont.getStringWidth(text);
    else
      mWrapWidth = maxPaintSize;
    // No background, so only the text is drawn.
    setBackgroundDrawable(null);
  }

  public static void setTextFont(TextFontTTF font)
  {
    sTextFont = font;
  }

  protected void onDraw(Canvas canvas)
  {
    int paddingLeft   = getPaddingLeft();
    int paddingRight  = getPaddingRight();
    int paddingTop    = getPaddingTop();

    // Wraps at the content width, starting at the top-left padding.
    sTextFont.drawStringWordWrapped(canvas, mText, paddingLeft, paddingTop, getWidth() - paddingLeft - paddingRight);
  }

  /**
   * The width used for wrapping excludes padding and the measured width adds it back: wrap width
   * 200, padding 8 + 8 and at-most 150 give width min(200, 134) = 134 and a measured width of 150.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height;
    int width;

    int specSize  = MeasureSpec.getSize(widthMeasureSpec);
    int maxSize   = MeasureSpec.getSize(heightMeasureSpec);
    int specMode  = MeasureSpec.getMode(widthMeasureSpec);
    int maxMode   = MeasureSpec.getMode(heightMeasureSpec);

    if(specMode == MeasureSpec.EXACTLY)
    {
      // We were told how big to be
      width = specSize - getPaddingLeft() - getPaddingRight();
    }
    else
    {
      // Measure the text
      if(specMode == MeasureSpec.AT_MOST)
      {
        width   = Math.min(mWrapWidth, specSize - getPaddingLeft() - getPaddingRight());
        specSize= width + getPaddingLeft() + getPaddingRight();
      }
      else
      {
        width   = mWrapWidth;
        specSize= width + getPaddingLeft() + getPaddingRight();
      }
    }

    if(maxMode == MeasureSpec.EXACTLY)
    {
      // We were told how big to be
      height = maxSize;
    }
    else
    {
      // Measure the text
      if(maxMode == MeasureSpec.AT_MOST)
        height  = Math.min(sTextFont.getWrappedStringHeight(mText, (short)width) + getPaddingBottom() + getPaddingTop(), maxSize);
      else
        height  = sTextFont.getWrappedStringHeight(mText, (short)width) + getPaddingBottom() + getPaddingTop();
    }

    setMeasuredDimension(specSize, height);
  }

  /**
   * Recomputes the natural width only when auto-sized, and relayouts because the wrapped height
   * may change.
   */
  public void setText(String text)
  {
    mText = text;
    if(mMaxPaintSize == 0)
      mWrapWidth = sTextFont.getStringWidth(text);
    requestLayout();
    invalidate();
  }

  public void setResult(HashMap<String, String> form)
  {
  }

  public void setResultKey(String key)
  {
  }
}
