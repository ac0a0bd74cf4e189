/*
 * A TextView that always reports itself focused, so focus-dependent behaviour such as marquee
 * scrolling keeps running. Focus changes reach TextView only when focus is gained.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
	   super(context);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	}

	// always report focus so the marquee keeps scrolling
	@Override 
	public boolean isFocused() {
	   return true;
	}

	@Override 
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	   if (focused) {
	       super.onFocusChanged(focused, direction, previouslyFocusedRect);
	   }
	}

	@Override 
	public void onWindowFocusChanged(boolean focused) { 
	   if (focused) {
	       super.onWindowFocusChanged(focused);
	   }
	}
}
