/*
 * A linear layout that hands the result map to each direct child that is a form item, so nested
 * form containers pass it further down; it has no key of its own.
 */
package com.qualeza.common;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.HashMap;

class FormLinearLayout extends LinearLayout implements FormItem
{

  public FormLinearLayout(Context context)
  {
    super(context);
  }

  public void setResult(HashMap<String, String> form)
  {
    int count = getChildCount();

    for(int loop = 0; loop < count; loop++)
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
