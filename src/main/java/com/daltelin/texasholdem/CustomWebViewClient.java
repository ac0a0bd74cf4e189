/*
 * Keeps page loads inside the WebView and drives the shared loading indicator: starting a page
 * shows and animates GameActivity.imageLoad, and finishing one stops and hides it.
 */
package com.daltelin.texasholdem;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in the same view; returning true tells WebView the app has handled the
        // URL itself.
        view.loadUrl(url);
        return true;
    }
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (GameActivity.imageLoad != null) {
            // The cast requires imageLoad's background to be an AnimationDrawable; otherwise it
            // throws ClassCastException.
            AnimationDrawable frameAnimation = (AnimationDrawable) GameActivity.imageLoad.getBackground();
            frameAnimation.stop();
            GameActivity.imageLoad.setVisibility( View.INVISIBLE);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (GameActivity.imageLoad != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) GameActivity.imageLoad.getBackground();
            frameAnimation.start();
            GameActivity.imageLoad.setVisibility(View.VISIBLE);
		}
	}
}
