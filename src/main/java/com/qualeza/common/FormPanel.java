/*
 * A relative-layout form container with a panel background and a hairline border. It passes its
 * enabled state and result collection to its direct form-item children.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import java.util.HashMap;

class FormPanel extends RelativeLayout implements FormItem
{
  private final Paint mBorderPaint;
  private final RectF mBorderRect;

  public FormPanel(Context context)
  {
    super(context);

    setBackgroundColor(MenuLayout.attrBackgroundColorFormPanel);
    mBorderPaint = new Paint();
    mBorderPaint.setStyle(Paint.Style.STROKE);
    mBorderPaint.setColor(MenuLayout.attrBorderColorFormPanel);
    mBorderRect = new RectF();
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Inset by one pixel so the right and bottom border lines fall inside the view.
    mBorderRect.set(0, 0, getWidth() - 1, getHeight() - 1);
    canvas.drawRect(mBorderRect, mBorderPaint);
  }

  /**
   * Child form items follow the panel's enabled state; other children are left as they are.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    int max = getChildCount();
    for(int loop = 0; loop < max; loop++)
    {
      if(getChildAt(loop) instanceof FormItem)
      {
        FormItem item = (FormItem)getChildAt(loop);
        item.setEnabled(enabled);
      }
    }
  }

  /**
   * Each form-item child adds its own entries to the same map.
   */
  public void setResult(HashMap<String, String> form)
  {
    int max = getChildCount();

    for(int loop = 0; loop < max; loop++)
    {
      if(getChildAt(loop) instanceof FormItem)
      {
        FormItem item = (FormItem)getChildAt(loop);
        item.setResult(form);
      }
    }
  }

  public void setResultKey(String key)
  {
  }
}
