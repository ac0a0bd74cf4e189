/*
 * A single-line form text field that keeps its text in an Editable guarded by input filters and
 * draws the box, text and cursor itself with a shared TrueType font. It also talks to the soft
 * keyboard through its own input connection. Key events go through a key listener chosen by the
 * type bits, and the view redraws after each one. In masked mode the last typed character shows
 * plainly until run() hides it one second later. The text can be written into a result map under a
 * key and is saved and restored with the view state. setTextFont must be called before any
 * instance is built or measured.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also a Runnable, so the delayed hiding of the revealed character can be posted and cancelled
 * with removeCallbacks(this).
 */
public class FormEditBox extends View implements FormItem, Runnable
{
  /**
   * Called after the key listener handles a key down or key up, and after every setText call.
   */
  public interface OnTextChangeListener
  {
    public void onTextChanged(FormEditBox item);
  }

  /**
   * Shared by every edit box and used by the constructor's size estimate, onMeasure and onDraw, so
   * it must be set before any of them run.
   */
  private static TextFontTTF sTextFont;
  private static final int  attrWidthPadding  = FormLayout.dpi(10);
  private static final int  attrHeightPading  = FormLayout.dpi(8);

  /**
   * Bit 0 picks numeric (clear) or alphanumeric (set), and TYPE_MASKED is a separate bit, so 0x05
   * is a masked alphanumeric field and 0x04 a masked numeric one.
   */
  public final static int TYPE_NUMERIC        = 0x0;
  public final static int TYPE_ALPHANUMERIC   = 0x01;
  public final static int TYPE_MASKED         = 0x04;

  private boolean           bEnableTouchPadding = true;
  private boolean           isEnabledrawing     = true;
  /**
   * Static, so shared by all instances: records that the previous handled key had Alt, Shift or
   * Sym held, so the next key clears that meta state first.
   */
  private static boolean 		bIsLastKeyMeta			= false;
  /**
   * Static: set true when the IME asks for extracted text and false when a new input connection is
   * made; onDraw uses it to send either the real text or the display string.
   */
  private static boolean		bIsTypeFullscreen		= false;
  
  private int               attrTouchColorDefault      = 0xffebf34e;
  private int               attrNotTouchColorDefault   = 0xffffffff;
  private int               attrNotEditableColorDefault= 0xff888888;
  private int               attrBorderColorDefault     = 0xff000000;
  private int               attrCursorColorDefault     = 0xff000000;

  private int               attrTouchColor             = attrTouchColorDefault;
  private int               attrNotTouchColor          = attrNotTouchColorDefault;
  private int               attrNotEditableColor       = attrNotEditableColorDefault;
  private int               attrBorderColor            = attrBorderColorDefault;
  private int               attrCursorColor            = attrCursorColorDefault;
  
  /**
   * Character limit, where -1 means no limit; when the text length equals it, key handling skips
   * the reveal timer.
   */
  private int               mMaxLen           ;

  private Paint             mPaint;
  private Paint.Align       mAlign;
  private boolean           mStartsWithCaps     = false;
  private boolean           mIsEditable;
  private Editable          mText;
  private int               mType;
  private int               mMaxSize            = 0;
  private String						mKey;
  private KeyListener 			mKeyListener;
  /**
   * Set by setExtracting; while it is non-null, every onDraw pushes the current text and selection
   * to the IME.
   */
  private ExtractedTextRequest	mRequest;
  private ExtractedText				mExtracted;
  
  /**
   * Index of the single character shown unmasked; -1 shows none.
   */
  public int                mShownCharsPos;
  /**
   * Index of the first visible character, moved by onDraw to keep the cursor in view.
   */
  private int               mStringOffset;

  private OnTextChangeListener mListener;

  public FormEditBox(Context context, int maxPaintSize, int type)
  {
	  // A maxCharLen of -1 means no length filter is added.
	  this(context, maxPaintSize, type, -1);
  }

  public FormEditBox(Context context, int maxPaintSize, int type, int maxCharLen)
  {
    super(context);
    mType             = type;
    mShownCharsPos    = -1;
    mStringOffset     = 0;

    mIsEditable       = true;

    mText             = new SpannableStringBuilder();
    // The cursor starts at 0; onDraw and key handling read the selection start as the cursor
    // position.
    Selection.setSelection((Spannable)mText, 0);
    mExtracted				= new ExtractedText();
    
    // Auto width is the width of 'W' plus one pixel, per character: a 12 px 'W' and 8 characters
    // give 13 * 8 = 104.
    if(maxPaintSize == 0)
    {
    	mMaxSize = ((sTextFont.getCharWidth('W') + 1) * maxCharLen);
    }
    else
    {
    	mMaxSize = maxPaintSize;
    }
    
    mPaint            = new Paint();
    mAlign            = Paint.Align.LEFT;
    
    mMaxLen						= maxCharLen;
    InputFilter.LengthFilter maxlen = null;
    if(maxCharLen != -1)
    	maxlen = new InputFilter.LengthFilter(maxCharLen);
    
    // Only bit 0 is tested here, so the masked bit does not change the listener or the filters.
    switch(mType & TYPE_ALPHANUMERIC)
    {
    case TYPE_NUMERIC:
    	// Unsigned decimal digits; the listener is also the first filter, so inserted text passes
    	// through it before the length and amount filters.
    	mKeyListener					= DigitsKeyListener.getInstance(false, true);
    	AmountInputFilter amount= new AmountInputFilter();
    	if(maxlen == null)
    		mText.setFilters(new InputFilter[] { (InputFilter)mKeyListener, amount });
    	else
    		mText.setFilters(new InputFilter[] { (InputFilter)mKeyListener, maxlen, amount });
    	break;
    case TYPE_ALPHANUMERIC:
    	// The text listener is not added as a filter, so only the length and charset filters apply
    	// to alphanumeric text.
    	mKeyListener					= TextKeyListener.getInstance();
    	CharsetInputFilter alpha= new CharsetInputFilter();
    	if(maxlen == null)
    		mText.setFilters(new InputFilter[] { alpha });
    	else
    		mText.setFilters(new InputFilter[] { maxlen, alpha });
      break;
    }

    // Lets a touch give the view focus so the keyboard can attach to it.
    setFocusableInTouchMode(true);
    setClickable(true);
  }

  public static void setTextFont(TextFontTTF font)
  {
    sTextFont = font;
  }

  /**
   * Fills outText with the whole unmasked text and the current selection, and sets full-screen
   * mode so later onDraw updates also send the real text.
   */
  public boolean extractText(ExtractedTextRequest request, ExtractedText outText)
  {
  	outText.partialStartOffset= -1;
  	outText.partialEndOffset	= -1;
  	outText.startOffset				= 0;
  	outText.selectionEnd			= Selection.getSelectionEnd(mText);
  	outText.selectionStart		= Selection.getSelectionStart(mText);
  	// Keeps spans only when the IME asked for styled text; otherwise it sends a plain String copy.
  	if((request.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0)
  		outText.text						= mText.subSequence(0, mText.length());
 		else
 			outText.text						= TextUtils.substring(mText, 0, mText.length());
  	outText.flags							= 0;
  	outText.flags							|= ExtractedText.FLAG_SINGLE_LINE;
  	bIsTypeFullscreen					= true;
  	return true;
  }
  
  public Editable getEditable()
  {
    return mText;
  }

  public String getText()
  {
  	return mText.toString();
  }
  
  public int getType()
  {
    return mType;
  }

  public boolean onCheckIsTextEditor()
  {
    return true;
  }
  
  /**
   * Numeric fields ask for a decimal number keyboard; alphanumeric ones ask for a text keyboard,
   * with all-caps and password variations when those options are set.
   */
  public InputConnection onCreateInputConnection(EditorInfo outAttrs)
  {
  	InputConnection ic = new EditorInputConnection(this, true);
  	// A fresh connection means normal editing, not extracted editing.
  	bIsTypeFullscreen		= false;
	  switch (mType & TYPE_ALPHANUMERIC)
  	{
	  	case TYPE_NUMERIC:
	  		outAttrs.inputType	= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	  		break;
	  	case TYPE_ALPHANUMERIC:
	  		outAttrs.inputType	= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
	  		if(mStartsWithCaps)
	  			outAttrs.inputType	|= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
	  		if((mType & TYPE_MASKED) != 0)
	  			outAttrs.inputType	|= InputType.TYPE_TEXT_VARIATION_PASSWORD;
	  		break;
  	}
	  outAttrs.hintText		= "Please insert the information";
	  outAttrs.label			= "Editor";
  	// The Done action is used when no view lies below to move to, and Next otherwise.
  	if(focusSearch(View.FOCUS_DOWN) == null)
  		outAttrs.imeOptions	= EditorInfo.IME_ACTION_DONE;
  	else
  		outAttrs.imeOptions	= EditorInfo.IME_ACTION_NEXT;
  	if(mStartsWithCaps)
  		outAttrs.initialCapsMode	= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
  	else
  		outAttrs.initialCapsMode	= 0;
		outAttrs.actionLabel = null;
		outAttrs.initialSelStart									= -1;
		outAttrs.initialSelEnd										= -1;
	  return ic;
  }

  /**
   * Paints the box, builds the display string, scrolls so the cursor stays visible, draws the text
   * and cursor, then pushes extracted text if a request is set.
   */
  protected void onDraw(Canvas canvas)
  {
    int paddingLeft   = getPaddingLeft();
    int paddingRight  = getPaddingRight();
    int paddingTop    = getPaddingTop();
    int paddingBottom = getPaddingBottom();

    // The font is shared, so its spacing is set to 1 for this draw and restored at the end of the
    // method.
    int old = sTextFont.getCharSpacing();
    sTextFont.setCharSpacing(1);
    if(mIsEditable)
    {
      if(isFocused())
        mPaint.setColor(attrTouchColor);
      else
        mPaint.setColor(attrNotTouchColor);
    }
    else
    {
      mPaint.setColor(attrNotEditableColor);
    }

    if(isEnabledrawing == true)
    {
	    mPaint.setStyle(Paint.Style.FILL);
	    // The fill stops 2 px short of the right and bottom edges and the 2 px border stops 1 px
	    // short, so the stroke stays inside the view.
	    canvas.drawRect(paddingLeft, paddingTop, getWidth() - paddingRight - 2, getHeight() - paddingBottom - 2, mPaint);
	    mPaint.setColor(attrBorderColor);
	
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setStrokeWidth(2.0f);
	    canvas.drawRect(paddingLeft, paddingTop, getWidth() - paddingRight - 1, getHeight() - paddingBottom - 1, mPaint);
    }

    String s;
    // In masked mode every character becomes '*' except the one at mShownCharsPos, so "abc" with
    // position 2 shows "**c" and with -1 shows "***".
    if((mType & TYPE_MASKED) == 0)
      s = mText.toString();
    else
    {
      int len = mText.length();
      s = new String();
      for(int loop = 0; loop < len; loop++)
      {
        if(loop == mShownCharsPos)
          s += mText.charAt(loop);
        else
          s += "*";
      }
    }
    // If the cursor is left of the first visible character, the view jumps back to it; if the text
    // from the offset to the cursor is wider than the view minus dpi(12), the offset moves on by
    // one character, so a long jump scrolls one character per redraw.
    int curpos = Selection.getSelectionStart((Spannable)mText);
    if(curpos < mStringOffset)
      mStringOffset = curpos;
    else
      if(sTextFont.getStringWidth(s.substring(mStringOffset, curpos)) > (getWidth() - FormLayout.dpi(12)))
        mStringOffset++;
    // Read-only fields always show their text from the start.
    if(!mIsEditable)
    	mStringOffset = 0;

    int x = 0;
    int cursorX = 0;
    // Left-aligned text starts left of the padding by the width of the hidden prefix, so the
    // visible part begins at the inner padding; the cursor sits after the visible text up to
    // curpos.
    if(mAlign == Paint.Align.LEFT)
    {
      x = paddingLeft + attrWidthPadding - sTextFont.getStringWidth(s.substring(0, mStringOffset));
      cursorX = paddingLeft + attrWidthPadding + sTextFont.getStringWidth(s.substring(mStringOffset, curpos));
    }
    // Right and center pass an anchor x together with the align to drawString; right keeps the
    // cursor at the right edge, and center places it at the centered text start plus the prefix
    // width.
    if(mAlign == Paint.Align.RIGHT)
    {
      x = (getWidth() - paddingRight - attrWidthPadding);
      cursorX = (getWidth() - paddingRight - attrWidthPadding);
    }
    if(mAlign == Paint.Align.CENTER)
    {
      x = paddingLeft + (getWidth() - paddingLeft - paddingRight) / 2;
      cursorX = (getWidth() / 2) - sTextFont.getStringWidth(s) / 2 + sTextFont.getStringWidth(s.substring(0, curpos)) + 1;
    }
    
    if(isEnabledrawing == true)
    {
	    // Clips to the content area so scrolled-off text is not drawn over the padding.
	    canvas.clipRect(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
	    sTextFont.drawString(canvas, s, x, paddingTop + attrHeightPading, mAlign);
	
	    if(isFocused() && mIsEditable)
	    {
	      mPaint.setColor(attrCursorColor);
	      canvas.drawLine(cursorX, paddingTop + attrHeightPading, cursorX, paddingTop + attrHeightPading + (getHeight() - attrHeightPading * 2 - paddingBottom - paddingTop), mPaint);
	    }
    }
    // Sends the IME the selection and either the real text (full-screen) or the display string, so
    // a masked field shows asterisks outside full-screen mode.
    if(mRequest != null)
    {
    	mExtracted.partialStartOffset	= -1;
    	mExtracted.partialEndOffset		= -1;
    	mExtracted.startOffset				= 0;
    	mExtracted.selectionEnd				= Selection.getSelectionEnd(mText);
    	mExtracted.selectionStart			= Selection.getSelectionStart(mText);
    	if((mRequest.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0)
    	{
    		if(bIsTypeFullscreen)
    			mExtracted.text									= mText.subSequence(0, mText.length());
    		else
    			mExtracted.text									= s.subSequence(0, s.length());
    	}
   		else
   		{
    		if(bIsTypeFullscreen)
    			mExtracted.text								= TextUtils.substring(mText, 0, mText.length());
    		else
    			mExtracted.text								= TextUtils.substring(s, 0, s.length());
   		}
    	mExtracted.flags										= 0;
    	mExtracted.flags										|= ExtractedText.FLAG_SINGLE_LINE;
    	InputMethodManager imm							= (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.updateExtractedText(this, mRequest.token, mExtracted);
    }
    sTextFont.setCharSpacing(old);
  }
  
  /**
   * Redraws so the fill color and the cursor follow focus.
   */
  protected void onFocusChanged(boolean hasWindowFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(hasWindowFocus, direction, previouslyFocusedRect);
    invalidate();
  }

  /**
   * Arrow keys move the cursor one step and pass through at either end so focus can leave; other
   * keys go to the key listener, which edits mText directly.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
  	if(isEnabled() && mIsEditable)
  	{
  		// send is false when the text already holds mMaxLen characters, so a full field does not
  		// start the reveal timer.
  		boolean send = (mMaxLen == mText.length()) ? false : true;
	    int curpos = Selection.getSelectionStart((Spannable)mText);
	    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
	    {
	      if(curpos == 0)
	        return super.onKeyDown(keyCode, event);
	      Selection.setSelection((Spannable)mText, curpos - 1);
	      invalidate();
	      return true;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	    {
	      if(curpos == mText.length())
	        return super.onKeyDown(keyCode, event);
	      Selection.setSelection((Spannable)mText, curpos + 1);
	      invalidate();
	      return true;
	    }
	    else if(mKeyListener.onKeyDown(this, mText, keyCode, event))
	    {
	  		// After a non-delete key, clears meta state left by an earlier Alt/Shift/Sym key,
	  		// records whether this key used one, reveals the character before the cursor and
	  		// restarts the one-second hide timer.
	  		if((keyCode != KeyEvent.KEYCODE_DEL) && (send))
	      {
	  			if(bIsLastKeyMeta)
	  				mKeyListener.clearMetaKeyState(this,  getEditable(), MetaKeyKeyListener.META_ALT_ON | MetaKeyKeyListener.META_SHIFT_ON | MetaKeyKeyListener.META_SYM_ON);
	  			if(event.isAltPressed() || event.isShiftPressed() || event.isSymPressed())
		      	bIsLastKeyMeta	= true;
	  			else
	  				bIsLastKeyMeta	= false;
	      	mShownCharsPos	= Selection.getSelectionStart((Spannable)mText) - 1;
	      	// Cancels any pending hide so only the newest character's timer runs.
	      	removeCallbacks(this);
        	postDelayed(this, 1000);
	      }
	      if(mListener != null)
	        mListener.onTextChanged(this);
	    }
	    invalidate();
	    // The parent still receives the key after this handling.
	    return super.onKeyDown(keyCode, event);
	  }
  	else
      return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Does for handled key releases what onKeyDown does for presses: refreshes the revealed
   * character and its timer, then notifies the listener.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
  	if(isEnabled() && mIsEditable)
  	{
  		boolean send = (mMaxLen == mText.length()) ? false : true;
	    if(mKeyListener.onKeyUp(this, mText, keyCode, event))
	    {
	  		if(send)
	      {
	      	mShownCharsPos	= Selection.getSelectionStart((Spannable)mText) - 1;
	      	removeCallbacks(this);
         	 postDelayed(this, 1000);
	      }
	      if(mListener != null)
	        mListener.onTextChanged(this);
	    }
	    invalidate();
	    return super.onKeyUp(keyCode, event);
	  }
  	else
      return super.onKeyUp(keyCode, event);
  }
  
  /**
   * Each dimension follows the spec when it is exact; otherwise it is the content size (mMaxSize
   * or the font height), capped by an at-most spec, plus inner padding on both sides and the view
   * padding.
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
      width = specSize;
    }
    else
    {
      // Measure the text
      if(specMode == MeasureSpec.AT_MOST)
        width = Math.min(specSize, mMaxSize);
      else
        width = mMaxSize;
      // For example, mMaxSize 104 with no view padding gives 104 + 2 * attrWidthPadding.
      width += attrWidthPadding * 2 + getPaddingLeft() + getPaddingRight();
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
        height = Math.min(maxSize, sTextFont.getHeight());
      else
        height = (int)sTextFont.getHeight();

      height += attrHeightPading * 2 + getPaddingBottom() + getPaddingTop();
    }

    setMeasuredDimension(width, height);
  }
  
  /**
   * Replaces the text with the saved copy, which passes through the input filters again on append,
   * then restores the selection.
   */
  protected void onRestoreInstanceState(Parcelable state) 
  {
    SavedState ss = (SavedState)state;
    super.onRestoreInstanceState(ss.getSuperState());
    
    mText.clear();
    mText.append(ss.text);

    Selection.setSelection((Spannable)mText, ss.selStart, ss.selEnd);
  }
  
  /**
   * Saves the text as a plain String, so spans are not kept, along with the selection bounds.
   */
  protected Parcelable onSaveInstanceState()
  {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);

    ss.selStart = Selection.getSelectionStart((Spannable)mText);
    ss.selEnd = Selection.getSelectionEnd((Spannable)mText);
    ss.text = mText.toString();
    return ss;
  }
  
  /**
   * With touch padding disabled, touches in the bottom padding are refused. A release on an
   * enabled, editable box opens the soft keyboard and consumes the event; other events redraw and
   * return the default result.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
  	boolean send = super.onTouchEvent(event);
  	if(!bEnableTouchPadding && isEnabled() && (event.getY() > (getHeight() - getPaddingBottom())))
    	return false;
    if(event.getAction() == MotionEvent.ACTION_UP && isEnabled() && mIsEditable)
    {
      InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(this, 0);
      return true;
    }
    invalidate();
    return send;
  }

  /**
   * Posted one second after typing to hide the revealed character in masked mode.
   */
  public void run()
  {
    mShownCharsPos  = -1;
    invalidate();
  }

  public void setAlign(Paint.Align align)
  {
    mAlign = align;
  }

  public void setCaps(boolean startsWithCaps)
  {
    mStartsWithCaps = startsWithCaps;
  }

  /**
   * An argument of -1 restores that color's default instead of being used as a color value.
   */
  public void setEditBoxColor(int touch, int notTouch, int noEditable, int border, int cursor)
  {
    
    if(touch != -1)
    	attrTouchColor = touch;
    else
    	attrTouchColor = attrTouchColorDefault;
    
    if(notTouch != -1)
    	attrNotTouchColor = notTouch;
    else
			attrNotTouchColor = attrNotTouchColorDefault;

    if(noEditable != -1)
    	attrNotEditableColor = noEditable;
    else
    	attrNotEditableColor = attrNotEditableColorDefault;
    
    if(border != -1)
    	attrBorderColor = border;
    else 
      attrBorderColor = attrBorderColorDefault;
    
    if(cursor != -1)
    	attrCursorColor = cursor;
    else
    	attrCursorColor = attrCursorColorDefault;
  }

  /**
   * Also sets the enabled state, so key and touch editing both stop.
   */
  public void setEditable(boolean editable)
  {
  	mIsEditable = editable;
  	setEnabled(editable);
  	invalidate();
  }

  public void setEnableDrawing(boolean enable)
  {
  	isEnabledrawing = enable;
  }
  
  public void setEnableTouchPadding(boolean enable)
  {
  	bEnableTouchPadding = enable;
  }
  
  /**
   * Passing null stops onDraw from sending extracted text.
   */
  public void setExtracting(ExtractedTextRequest request)
  {
  	mRequest	= request;
  }
  
  /**
   * Truncates longer text to the new limit, then replaces an existing LengthFilter or appends one;
   * for example {digits, amount} becomes {digits, amount, LengthFilter(length)}, and the other
   * filters keep their order.
   */
  public void setMaxLength(int length)
  {
  	boolean addMaxLen = true;
  	mMaxLen = length;
  	if(length < mText.length())
  		mText.delete(length, mText.length());
    InputFilter[] filter = mText.getFilters();
    for(int loop = 0; loop < filter.length; loop++)
    {
    	if(filter[loop] instanceof InputFilter.LengthFilter)
    	{
    		filter[loop]	= new InputFilter.LengthFilter(length);
    		addMaxLen 		= false;
    		break;
    	}
    }
  	if(addMaxLen)
  	{
  		InputFilter[] newfilter	= new InputFilter[filter.length + 1];
  		System.arraycopy(filter, 0, newfilter, 0, filter.length);
  		newfilter[filter.length]= new InputFilter.LengthFilter(length);
    	mText.setFilters(newfilter);
  	}
  	else
  		mText.setFilters(filter);
  	invalidate();
  }
  public void setOnTextChangedListener(OnTextChangeListener l)
  {
    mListener = l;
  }

  /**
   * Stores the current text under the key given to setResultKey.
   */
  public void setResult(HashMap<String, String> form)
  {
  	form.put(mKey, mText.toString());
  }

  public void setResultKey(String key)
  {
  	mKey					= key;
  }
  
  /**
   * Newlines become spaces, and every character outside the allowed set (space, letters, digits
   * and the listed punctuation) becomes a space. The cleaned text then passes through the filters,
   * and the cursor goes to its end. Null text leaves the content as it is but still notifies and
   * redraws.
   */
  public void setText(CharSequence text)
  {
  	if(text != null)
  	{
  		mText.clear();
  		Pattern p1 = Pattern.compile("[ 0-9A-Za-z\\Q$.,:;_-=+*/\\?!%&()@\\E]*");
  		String result = ((String)text).replaceAll("\n", " ");
  		for(int loop = 0; loop < text.length(); loop++)
  		{
  			Matcher m = p1.matcher(text.subSequence(loop, loop + 1));
  			if(m.matches())
  				continue;
  			result = result.replace(text.charAt(loop), ' ');
  		}
  		text = result.subSequence(0, result.length());
  		mText.insert(0, text);
  		Selection.setSelection((Spannable)mText, text.length());
  	}
    if(mListener != null)
      mListener.onTextChanged(this);
    invalidate();
  }

  /**
   * Parcel state holding the selection and the text.
   */
  private static class SavedState extends BaseSavedState 
  {
    public int selStart;
    public int selEnd;
    public CharSequence text;

    SavedState(Parcelable superState) 
    {
        super(superState);
    }

    public void writeToParcel(Parcel out, int flags) 
    {
      super.writeToParcel(out, flags);
      out.writeInt(selStart);
      out.writeInt(selEnd);
      TextUtils.writeToParcel(text, out, flags);
    }

    private SavedState(Parcel in)
    {
      super(in);
      selStart = in.readInt();
      selEnd = in.readInt();
      // Fields are read in the same order writeToParcel wrote them.
      text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      public SavedState createFromParcel(Parcel in)
      {
        return new SavedState(in);
      }

      public SavedState[] newArray(int size)
      {
        return new SavedState[size];
      }
    };
  }
}
