/*
 * Shows a message in a PopupWindow centred over a parent view, drawing the box either with vector
 * shapes coloured by a PopupTheme or by copying the four corners of a bitmap shared by all
 * instances. showPopupBox stores the message and style, sizes the text box from the wrapped text
 * height and shows the window. onMeasure then fixes the view's size and, for the gradient style,
 * places the animated BusyBar, and onDraw paints the box, the centred text and the bar. The bar
 * schedules its frames through this view, and a temporary popup closes itself after a delay or on
 * a tap through run.
 */
package com.qualeza.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupBox extends View implements Runnable {
	/**
	 * Extra spacing between wrapped lines, passed to every text height and text drawing call so
	 * measuring and drawing agree.
	 */
	private static final byte LINE_EXTRA_SPACING = (byte)FormLayout.dpi(5);
	/**
	 * Animated strip in which a mirrored gradient block twice attrGradWidth wide slides back and
	 * forth inside the bounds; it needs setBounds before draw, since bounds is null until then.
	 */
	private static final class BusyBar extends Drawable implements Runnable {
		/**
		 * Pixels moved per frame, milliseconds between frames, and the gradient's half-period in
		 * pixels.
		 */
		private static final int attrAnimStep = 5;
		private static final int attrAnimSpeed = 50;
		private static final int attrGradWidth = 50;
		
		private final int attrGradLight;
		private final int attrGradDark;
		private Paint gradPaint;
		private int gradientX;
		private int direction;
		private Rect bounds;

		public BusyBar(PopupTheme theme) {
			super();
			attrGradDark = theme.busyBarDarkColor;
			attrGradLight = theme.busyBarLightColor;
			// The gradient starts at theme.busyX, the same x that onMeasure uses as the bar's left
			// edge, so at gradientX 0 it lines up with the bar.
			LinearGradient grad = new LinearGradient(theme.busyX, 0, theme.busyX + attrGradWidth, 0, attrGradDark, attrGradLight, TileMode.MIRROR);
			gradPaint = new Paint();
			gradPaint.setShader(grad);
			gradientX = 0;
			direction = 1;
			bounds = null;
		}
		@Override
		public void draw(Canvas canvas) {
			// Filling the rectangle grown by one pixel and then clipping to the exact bounds
			// leaves a one-pixel dark border around the bar.
			canvas.clipRect(bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1);
			canvas.drawColor(attrGradDark);
			canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
			canvas.drawColor(attrGradDark);
			// The clip and translation are not restored, so anything drawn on this canvas
			// afterwards is clipped and shifted; onDraw therefore draws the bar last.
			canvas.translate(gradientX, 0);
			canvas.drawRect(bounds.left, bounds.top, bounds.left + 2 * attrGradWidth, bounds.bottom, gradPaint);
			// Each draw queues the next frame; PopupBox.scheduleDrawable treats 50 as a delay
			// rather than an absolute time.
			scheduleSelf(this, attrAnimSpeed);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void run() {
			// Reverses before a step would push the block past the right edge. With bounds.left 15
			// and right 215, gradientX goes 95, 100, then the next test gives 220 > 215, so it
			// turns back and bounces between 0 and 100.
			if (bounds.left + gradientX + (direction * attrAnimStep) + 2 * attrGradWidth > bounds.right) {
				direction = -1;
			} else
			if (gradientX + (direction * attrAnimStep) < 0) {
				direction = 1;
			}
			gradientX += (direction * attrAnimStep);
			invalidateSelf();
		}

		@Override
		public void setAlpha(int alpha) {
			
		}

		@Override
		public void setBounds(Rect bounds) {
			super.setBounds(bounds);
			// Keeps its own copy of the bounds so run and draw read a stable rectangle.
			this.bounds = copyBounds();
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			
		}
		
	}

	/**
	 * A style value's low two bits select one of these; for STYLE_TEMP the higher bits hold the
	 * auto-dismiss delay in ms, so (3000 << 2) | STYLE_TEMP closes after 3 seconds.
	 */
	public static final int STYLE_TEMP = 0;
	public static final int STYLE_GRADIENT = 1;
	public static final int STYLE_CONFIRM = 2;
	
	/**
	 * Layout sizes in pixels and ARGB colours; the box is boxWidthPadding, then textWidthPadding,
	 * then textWidth, mirrored on the right.
	 */
	public static final class PopupTheme {
		public int backColor;
		public int backColorDark;
		public int textBackColor;
		/**
		 * Left edge of the busy bar measured from the view's left, and also the start of its
		 * gradient.
		 */
		public int busyX;
		public int busyHeight;
		public int busyBarLightColor;
		public int busyBarDarkColor;
		public int busyHeightPadding;
		public int busyWidth;
		public int boxWidthPadding;
		public int boxHeightPadding;
		public int textWidthPadding;
		public int textHeightPadding;
		public int textWidth;
	}

	public static final class PopupThemeRes {
		public Bitmap imgPopUp;  
	}
	
	/**
	 * Static, so once loadThemeRes has run every PopupBox draws from the bitmap instead of the
	 * theme colours.
	 */
	private static PopupThemeRes mThemeRes;
	private final TextFontTTF mTextFont;
	private BusyBar mBusyBar;
	private Paint mPaint;
	private PopupWindow mContainer;
	private PopupTheme mTheme;
	private int mStyle;
	private int mBusyY;
	/**
	 * Uptime when the view was attached, used to ignore an early release; set to -1 on dismissal.
	 */
	private long mShowStartTime;
	private Runnable mDismissAction;
	private String mMessage;
	/**
	 * Height of the inner text box including text padding and, for the gradient style, the busy
	 * bar; set by showPopupBox and read by measuring and drawing.
	 */
	private int mTextBoxHeight;
	
	public PopupBox(Context context, TextFontTTF textFont, int animationStyle) {
		this(context, textFont, animationStyle, null);
	}
	
	public PopupBox(Context context, TextFontTTF theFont, int animationStyle, PopupTheme theme) {
		super(context);
		mTextFont = theFont;
		mPaint = new Paint();
		mPaint.setStyle(Style.FILL_AND_STROKE);
		// Built-in theme; busyX of 15 aligns the bar with the text column.
		if (theme == null) {
			mTheme = new PopupTheme();
			mTheme.backColor = 0xFFBB0000;
			mTheme.backColorDark = 0xFF000000;
			mTheme.textBackColor = 0xFF440000;
			mTheme.busyBarLightColor = 0xFFFF0000;
			mTheme.busyBarDarkColor = 0xFF770000;
			mTheme.boxHeightPadding = 10;
			mTheme.boxWidthPadding = 5;
			mTheme.busyHeight = 10;
			mTheme.busyHeightPadding = 5;
			mTheme.textWidth = 200;
			mTheme.busyWidth = 200;
			mTheme.textHeightPadding = 10;
			mTheme.textWidthPadding = 10;
			mTheme.busyX = mTheme.boxWidthPadding + mTheme.textWidthPadding; 
		} else {
			mTheme = theme;
		}
		mBusyBar = new BusyBar(mTheme);
		// Routes the bar's invalidate and schedule requests to this view.
		mBusyBar.setCallback(this);
		mContainer = new PopupWindow(this.getContext());
		mContainer.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mContainer.setBackgroundDrawable(null);
		// no popup animation on the Acer Liquid
		String phoneModel = android.os.Build.MODEL;

	    String phoneBrand = android.os.Build.BRAND;

	    if (phoneModel.equals("Liquid") && phoneBrand.equals("acer"))
	    	mContainer.setAnimationStyle(0);
	    else
	    	mContainer.setAnimationStyle(animationStyle);	 
		
		// Touches outside the popup are delivered to it instead of passing through.
		mContainer.setOutsideTouchable(true);
		mDismissAction = null;
	}
	
	/**
	 * Reads "key=value" items from a string array; colour keys go through Color.parseColor and the
	 * rest through Integer.parseInt, unknown keys are skipped, a repeated key keeps the last
	 * value, and keys that never appear stay 0.
	 */
	public static PopupTheme loadThemeFromFile(Resources resources, int resId) {		
		int i;
		String data[] = resources.getStringArray(resId);		
		PopupTheme pt = new PopupTheme();		
		for (i = 0; i < data.length; i++) 
		{
			String line = data[i];
			// Only tokens[1] is used, so a matching key with no "=" throws
			// ArrayIndexOutOfBoundsException and a bad value throws from the parser.
			String tokens[] = line.split("=");
			if (tokens[0].equals("backColor")) 
			{
				pt.backColor = Color.parseColor(tokens[1]);
			}
			else if (tokens[0].equals("backColorDark")) 
			{
				pt.backColorDark = Color.parseColor(tokens[1]);
			}
			else if (tokens[0].equals("textBackColor")) 
			{
				pt.textBackColor = Color.parseColor(tokens[1]);
			}
			else if (tokens[0].equals("busyHeight")) 
			{
				pt.busyHeight = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("busyBarLightColor")) 
			{
				pt.busyBarLightColor = Color.parseColor(tokens[1]);
			}
			else if (tokens[0].equals("busyBarDarkColor")) 
			{
				pt.busyBarDarkColor = Color.parseColor(tokens[1]);
			}
			else if (tokens[0].equals("busyHeightPadding")) 
			{
				pt.busyHeightPadding = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("busyX")) 
			{
				pt.busyX = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("busyWidth")) 
			{
				pt.busyWidth = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("boxWidthPadding")) 
			{
				pt.boxWidthPadding = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("boxHeightPadding")) 
			{
				pt.boxHeightPadding = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("textWidth")) 
			{
				pt.textWidth = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("textWidthPadding")) 
			{
				pt.textWidthPadding = Integer.parseInt(tokens[1]);
			}
			else if (tokens[0].equals("textHeightPadding")) 
			{
				pt.textHeightPadding = Integer.parseInt(tokens[1]);
			}
		}
		return pt;
	}
	/**
	 * Loads the popup bitmap, scaled when ScaleRes says so, into the static slot that switches
	 * every popup to bitmap drawing.
	 */
	public static void loadThemeRes(Context context, int resId) {
		Resources resources = context.getResources(); 
		mThemeRes = new PopupThemeRes();
		mThemeRes.imgPopUp =  ScaleRes.getScaleBitmap(resources, ScaleRes.needScale() , resId);
	}	 
	/**
	 * Swaps the first two PNG currency strings for their TTF counterparts so the TTF font can
	 * render them.
	 */
	public static String replaceCurrencyFromPngToTtf(String text){
		String strPngCurncy1 = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[0];
		String strTTFCurncy1 = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[0];
		String strPngCurncy2 = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[1];
		String strTTFCurncy2 = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[1];
		return text.replace(strPngCurncy1, strTTFCurncy1).replace(strPngCurncy2, strTTFCurncy2); 
	}
	public int getStyle() {
		return mStyle;
	}
	
	/**
	 * Repaints only the drawable's area, which for the busy bar is its bounds.
	 */
	@Override
	public void invalidateDrawable(Drawable drawable) {
		invalidate(drawable.getBounds());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mShowStartTime = SystemClock.uptimeMillis();
		// Starts the auto-dismiss timer only for temporary popups, once the view is in a window.
		if ((mStyle & 0x03) == STYLE_TEMP) {
			postDelayed(this, mStyle >> 2);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Vector drawing is used only while no theme bitmap has been loaded.
		if (mThemeRes == null)
		{
			mPaint.setAntiAlias(true);
			
			Rect aRect = new Rect(0, 0, getWidth(), getHeight());
			RectF bRect = new RectF(aRect);
			int radius = FormLayout.dpi(10);
			// background
			mPaint.setColor(mTheme.backColor);
			mPaint.setStyle(Style.FILL);
			canvas.drawRoundRect(bRect, radius, radius, mPaint);
			// top and bottom bands
			mPaint.setShader(new LinearGradient(0, 0, 0, mTheme.boxHeightPadding, mTheme.backColorDark, mTheme.backColor, TileMode.CLAMP));
			aRect = new Rect(0, 0, getWidth(), mTheme.boxHeightPadding);
			bRect = new RectF(aRect);
			canvas.drawRoundRect(bRect, radius, radius, mPaint);
			// Mirror of the top band: it spans the bottom padding, from the normal colour to the
			// dark colour.
			mPaint.setShader(new LinearGradient(0, mTextBoxHeight + mTheme.boxHeightPadding, 0, mTextBoxHeight + 2 * mTheme.boxHeightPadding - 1, mTheme.backColor, mTheme.backColorDark, TileMode.CLAMP));
			aRect = new Rect(0, mTextBoxHeight + mTheme.boxHeightPadding, getWidth(), mTextBoxHeight + 2 * mTheme.boxHeightPadding);
			bRect = new RectF(aRect);
			canvas.drawRoundRect(bRect, radius, radius, mPaint);
			// frame
			mPaint.setStyle(Style.STROKE);
			mPaint.setColor(Color.BLACK);
			mPaint.setStrokeWidth(1);
			mPaint.setShader(null);
			aRect = new Rect(0, 0, getWidth(), getHeight());
			bRect = new RectF(aRect);
			canvas.drawRoundRect(bRect, radius, radius, mPaint);
			// text box
			mPaint.setStyle(Style.STROKE);
			mPaint.setColor(Color.BLACK);
			mPaint.setStrokeWidth(1);
			// Outline of the text box; the -1 keeps the right and bottom lines inside the box.
			// With defaults it runs from x 5 to 224 in a 230-wide view.
			canvas.drawRect(mTheme.boxWidthPadding, mTheme.boxHeightPadding, mTheme.boxWidthPadding + mTheme.textWidth + mTheme.textWidthPadding * 2 - 1, mTheme.boxHeightPadding + mTextBoxHeight - 1, mPaint);
		}
		else{
			// Top left
			Rect src_rect = new Rect(0, 0, (getWidth())/2, (getHeight())/2); // select rect from source image            
	        // Each quadrant copies half the view's size from the matching corner of the bitmap
	        // without scaling, so the image's corners sit at the view's corners; for a 230x100
	        // view and a 300x200 bitmap the top right source starts at x 185.
	        Rect dst_rect = new Rect(0, 0, (getWidth())/2, (getHeight())/2); // copy selected rect to current canvas
	        canvas.drawBitmap(mThemeRes.imgPopUp, src_rect, dst_rect, mPaint); 
	        
			// Top right
	        src_rect =  new Rect((mThemeRes.imgPopUp.getWidth())-((getWidth())/2), 0, mThemeRes.imgPopUp.getWidth(), (getHeight())/2); // select rect from source image            
	        dst_rect = new Rect((getWidth())/2, 0, getWidth(), (getHeight())/2); // copy selected rect to current canvas
	        canvas.drawBitmap(mThemeRes.imgPopUp, src_rect, dst_rect, mPaint);
	        
			// Bottom left
	        src_rect = new Rect(0, (mThemeRes.imgPopUp.getHeight())-((getHeight())/2), (getWidth())/2, mThemeRes.imgPopUp.getHeight()); // select rect from source image            
	        dst_rect = new Rect(0, (getHeight())/2, (getWidth())/2, getHeight()); // copy selected rect to current canvas
	        canvas.drawBitmap(mThemeRes.imgPopUp, src_rect, dst_rect, mPaint);

			// Bottom right
	        src_rect = new Rect((mThemeRes.imgPopUp.getWidth())-((getWidth())/2), (mThemeRes.imgPopUp.getHeight())-((getHeight())/2), mThemeRes.imgPopUp.getWidth(), mThemeRes.imgPopUp.getHeight()); // select rect from source image            
	        dst_rect = new Rect((getWidth())/2, (getHeight())/2, getWidth(), getHeight()); // copy selected rect to current canvas
	        canvas.drawBitmap(mThemeRes.imgPopUp, src_rect, dst_rect, mPaint);
		}
		// The gradient style leaves room for the busy bar below the text and draws the bar after
		// the text.
		if ((mStyle & 0x03) == STYLE_GRADIENT) {
			mTextFont.drawCenteredStringWordWrapped(canvas, mMessage, 
					mTheme.boxWidthPadding + mTheme.textWidthPadding, mTheme.boxHeightPadding + mTheme.textHeightPadding, 
					mTheme.textWidth, mTextBoxHeight - mTheme.busyHeight - mTheme.busyHeightPadding - mTheme.textHeightPadding * 2, 
					LINE_EXTRA_SPACING);
			mBusyBar.draw(canvas);
		} else {
			mTextFont.drawCenteredStringWordWrapped(canvas, mMessage, 
					mTheme.boxWidthPadding + mTheme.textWidthPadding, mTheme.boxHeightPadding + mTheme.textHeightPadding,
					mTheme.textWidth, mTextBoxHeight - mTheme.textHeightPadding * 2,
					LINE_EXTRA_SPACING);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size does not depend on the parent's measure specs; with defaults the width is 200 +
		// 20 + 10 = 230.
		setMeasuredDimension(mTheme.textWidth + mTheme.textWidthPadding * 2 + mTheme.boxWidthPadding * 2,
				mTextBoxHeight + mTheme.boxHeightPadding * 2);
		if ((mStyle & 0x03) == STYLE_GRADIENT) { // setup busy
			// Puts the bar busyHeightPadding above the text box's bottom. With text 40 high,
			// mTextBoxHeight is 40 + 20 + 5 + 10 = 75, so mBusyY = 75 + 10 - 10 - 5 = 70 and the
			// bar spans 70 to 80 above a box bottom of 85.
			mBusyY = mTextBoxHeight + mTheme.boxHeightPadding - mTheme.busyHeight - mTheme.busyHeightPadding;
			mBusyBar.setBounds(new Rect(mTheme.busyX, mBusyY, mTheme.busyX + mTheme.busyWidth, mBusyY + mTheme.busyHeight));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		boolean result = true;
		// A release on a temporary popup closes it, but only after the first 100 ms on screen.
		if (action == MotionEvent.ACTION_UP &&
				(mStyle & 0x03) == STYLE_TEMP &&
				(SystemClock.uptimeMillis() - mShowStartTime > 100)) {
			// Cancels the pending timed dismissal before closing at once.
			removeCallbacks(this);
			run();			
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void run() {
		if (mContainer != null && mContainer.isShowing()) {
			// Dismissing fires the OnDismissListener before the dismiss action, and the action
			// runs at most once.
			mShowStartTime = -1;
			mContainer.dismiss(); // invoke an event OnDismiss
			if (mDismissAction != null) {
				mDismissAction.run();
				mDismissAction = null;
			}
		}
	}
	
	@Override
	public void scheduleDrawable(Drawable drawable, Runnable action, long when) {
		// Treats when as a relative delay, which matches BusyBar passing its frame interval.
		postDelayed(action, when);
	}
	
	public void setDismissAction(Runnable dismissAction) {
		mDismissAction = dismissAction;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mContainer.setOnDismissListener(listener);
	}
	
	public void showPopupBox(View parent, int style, String msg) {
		mMessage = msg;
		mMessage = replaceCurrencyFromPngToTtf(mMessage);
		mStyle = style;
		// Gradient and temporary popups take focus; other styles leave focus with the window
		// below.
		if ((style & 0x03) == STYLE_GRADIENT || (style & 0x03) == STYLE_TEMP) {
			mContainer.setFocusable(true);
		} else { // STYLE_CONFIRM
			mContainer.setFocusable(false);
		}
		if ((style & 0x03) == STYLE_GRADIENT) {
			// Text height plus top and bottom text padding, plus the busy bar and its gap for the
			// gradient style.
			mTextBoxHeight = mTextFont.getCenteredStringWrappedTextHeight(mMessage, mTheme.textWidth, LINE_EXTRA_SPACING) + mTheme.textHeightPadding * 2 + mTheme.busyHeightPadding + mTheme.busyHeight;
		} else {
			mTextBoxHeight = mTextFont.getCenteredStringWrappedTextHeight(mMessage, mTheme.textWidth, LINE_EXTRA_SPACING) + mTheme.textHeightPadding * 2;
		}
		// The message, style and mTextBoxHeight must be set before the window measures and draws
		// this view.
		mContainer.setContentView(this);
		mContainer.setWidth(MeasureSpec.makeMeasureSpec(mTheme.textWidth + mTheme.textWidthPadding * 2 + mTheme.boxWidthPadding * 2, MeasureSpec.AT_MOST));
		mContainer.setHeight(MeasureSpec.makeMeasureSpec(mTextBoxHeight + mTheme.boxHeightPadding * 2, MeasureSpec.AT_MOST));
		mContainer.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
