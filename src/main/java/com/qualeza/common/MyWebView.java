/*
 * A web view that claims to be a text editor and takes focus on touch, so the soft keyboard can
 * target inputs on the page.
 */
package com.qualeza.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
		setOnTouchListener(webViewListener);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// Returning true tells the input method framework that this view accepts text input.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	};

	// Takes focus on touch so the page can receive keyboard input
	private OnTouchListener webViewListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:			
				if(!v.hasFocus()) {
					v.requestFocus();
				}
				break;
			}
			
			// Returning false leaves the touch unconsumed, so the web view still scrolls and
			// handles clicks as usual.
			return false;
		}
	};

}
