/*
 * A custom drop-down picker draws a text box with an arrow button and, when touched, shows its
 * options in a scrollable PopupWindow. onMeasure sizes the box from the widest option, builds a
 * new popup content view and window, and rebuilds the arrow path, so it must run before any touch.
 * onTouchEvent toggles the popup, and onTouch, attached to the popup content, selects a row on
 * touch-down, scrolls it on drag and dismisses it on a short tap. Dismissal resets the pressed
 * flag and notifies the listener. setResult copies the shown text into a results map under the key
 * set by setResultKey.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.HashMap;

/**
 * The static font must be set through setTextFont before this view is measured or drawn, because
 * onMeasure and onDraw dereference it directly.
 */
class FormComboBox extends View implements PopupWindow.OnDismissListener, View.OnTouchListener, FormItem {
    /**
     * Called from onDismiss after each popup dismissal, whether or not the text changed, and also
     * on every measure pass.
     */
    public interface OnSelectionChangedListener {
        void selectionChanged(FormComboBox sender);
    } 
    
    /**
     * Shared by every instance and by the popup rows; each user sets character spacing to 1 and
     * restores the previous value afterwards, so the others see the spacing they expect.
     */
    private static TextFontTTF sTextFont;
    
    private static final int attrArrowPadding = FormLayout.dpi(10);
    private static final int attrWidthPadding = FormLayout.dpi(10);
    private static final int attrHeightPadding = FormLayout.dpi(8);
    
    private String[] mOptions;
    
    private String mText;
    
    private Paint mPaint;
    
    /**
     * 1 while onTouchEvent has shown the popup, 0 otherwise; the next touch-down uses it to decide
     * between showing and dismissing.
     */
    private int mPressed;
    private int mLastTouchX, mLastTouchY;
    /**
     * Reused buffer for getLocationOnScreen, filled on every popup touch.
     */
    private int[] mLocation;
    
    private PopupWindow mPopupWindow;
    
    private Path mTriangle;
    private OnSelectionChangedListener mListener;
    
    /**
     * Index of the shown option in mOptions, or -1 when nothing is selected.
     */
    private int mOldSelected;
    /**
     * Row height is font height plus vertical padding twice; it is also the side of the square
     * arrow area. Item width is the widest option plus horizontal padding twice.
     */
    private int mItemHeight,mItemWidth;
    private String mKey;
    
    public FormComboBox(Context context, String[] options) {
        this(context, options, null);
    }
    /**
     * Constructor
     * @param context
     * @param options
     * @param initOption Initially selected (or null)
     */
    public FormComboBox(Context context, String[] options, String initOption) {
        super(context);
        
        mPopupWindow = null;
        
        mText = "";
        mOldSelected = -1;
        
        // An initOption that matches no entry leaves the text empty and the index at -1.
        if(initOption != null) {
            for(int i = 0; i < options.length; i++) {
                if(initOption.equals(options[i])) {
                    mOldSelected = i;
                    mText = initOption;
                    break;
                }
            }
        }
        else if(options != null && options.length > 0) {
            // With no initOption the first option is shown; a null or empty array leaves the text
            // empty.
            mText = options[0];
            mOldSelected = 0;
        }
        
        mPaint = new Paint();
        
        mOptions = options;
        
        mPressed = 0;
        mLocation = new int[2];
        
        mListener = null;
        
        setBackgroundDrawable(null);
    }
    
    public static void setTextFont(TextFontTTF font) {
        sTextFont = font;
    }
    
    /**
     * mOptions must be non-null here. requestLayout makes onMeasure rebuild the popup and width
     * with the new entry.
     */
    public void addOption(String option) {
        String[] newOptions = new String[mOptions.length + 1];
        System.arraycopy(mOptions, 0, newOptions, 0, mOptions.length);
        newOptions[mOptions.length] = option;
        mOptions = newOptions;
        
        mPressed = 0;
        // The index is cleared but mText keeps its old value.
        mOldSelected = -1;
        requestLayout();
    }
    
    public String getText() {
        return mText;
    }
    
    /**
     * Also runs when onMeasure dismisses an open popup, so listeners can be called on relayout.
     */
    @Override
    public void onDismiss() {
        mPressed = 0;
        
        if(mListener != null) {
            mListener.selectionChanged(this);
        }
        
        invalidate();
    }
    
    /**
     * The paint is left in stroke style with a grey colour at the end, so each fill step below
     * sets its style and colour again.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        
        int l = getPaddingLeft();
        int r = getPaddingRight();
        int t = getPaddingTop();
        int b = getPaddingBottom();
        
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Style.FILL);
        canvas.drawRect(l, t, getWidth() - r - 1, getHeight() - b - 1, mPaint);
        
        // Text is drawn at spacing 1 to match the widths measured in onMeasure.
        int cs = sTextFont.getCharSpacing();
        sTextFont.setCharSpacing(1);
            
        sTextFont.drawString(
                canvas, mText, 
                l + attrWidthPadding, 
                t + attrHeightPadding, 
                Align.LEFT);
        
        sTextFont.setCharSpacing(cs);
        
        // The arrow area is a square on the right whose side is the inner height, so its left edge
        // is the width minus right padding minus the inner height.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Style.FILL);
        canvas.drawRect(
                getWidth() - r - getHeight() + b,
                t, 
                getWidth() - r - 1,
                getHeight() - b - 1, 
                mPaint);
        
        // The rounded button is inset by 2 pixels inside that square, still in fill style.
        mPaint.setColor(MenuLayout.attrBkgndColorFormComboBox);
        mPaint.setPathEffect(new CornerPathEffect(3));
        mPaint.setAntiAlias(true);
        canvas.drawRect(
                getWidth() - getHeight() - r + t + b + 2,
                t + 2, 
                getWidth() - r - 3, 
                getHeight() - b - 3,
                mPaint);
        
        // The triangle is filled, then outlined in yellow with a 1-pixel stroke.
        mPaint.setPathEffect(null);
        mPaint.setColor(0xfff4ca35);
        canvas.drawPath(mTriangle, mPaint);
        
        mPaint.setColor(Color.YELLOW);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(1);
        canvas.drawPath(mTriangle, mPaint);
        
        mPaint.setAntiAlias(false);
        
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.BLACK);
        canvas.drawRect(
                l, 
                t, 
                getWidth() - r - 1,
                getHeight() - b - 1, 
                mPaint);
        
        // Grey divider at the left edge of the arrow square, separating text from button.
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0xff525252);
        canvas.drawLine(
                getWidth() - r - (getHeight() - b), 
                t + 1, 
                getWidth() - r - (getHeight() - b),
                getHeight() + t - b - 2, 
                mPaint);
    }
    
    /**
     * Measures the box, then builds a fresh popup sized to the inner width and one inner-height
     * row per option. If attrWidthPadding were 10, the suggested minimum 0, options 60 and 90
     * pixels wide and the row height 36, item width goes 20, then 80, then 110, and the measured
     * width is 146 plus horizontal padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;
        int heightMode;
        int widthSize;
        int heightSize;
        
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int cs = sTextFont.getCharSpacing();
        sTextFont.setCharSpacing(1);
        mItemHeight = sTextFont.getHeight() + 2 * attrHeightPadding;
        
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only non-exact widths are computed from the options; an exact width is taken as the item
        // width.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize =
                    widthSize != 0 ?
                        Math.min(getSuggestedMinimumWidth(), widthSize)
                        : widthSize;
            
            mItemWidth = widthSize + 2 * attrWidthPadding;
            
            int ow;
            
            for(int i = 0; i < mOptions.length; i++) {
                ow = sTextFont.getStringWidth(mOptions[i]);
                if(ow > (mItemWidth - 2 * attrWidthPadding)) {
                    mItemWidth = ow + 2 * attrWidthPadding;
                }
            }
            widthSize = mItemWidth + mItemHeight;
            widthSize =  widthSize + getPaddingLeft() + getPaddingRight();
        }
        else {
            mItemWidth = widthSize;
        }
        
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED uses one row height, AT_MOST uses the smaller of row height and the limit.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = heightMode == MeasureSpec.UNSPECIFIED ? 
                    mItemHeight : Math.min(mItemHeight, heightSize);
            heightSize += getPaddingTop() + getPaddingBottom();
        }
        
        setMeasuredDimension(widthSize, heightSize);
        
        PopupItems popupContent = new PopupItems(getContext());
        int ph = heightSize - getPaddingTop() - getPaddingBottom();
        popupContent.setSize(
                widthSize - getPaddingLeft() - getPaddingRight(),
                ph * mOptions.length
                );
        popupContent.setOptions(mOptions);
        popupContent.setOnTouchListener(this);
        popupContent.setSelectedIndex(mOldSelected);
        
        if(mListener != null) {
            mListener.selectionChanged(this);
        }
        
        // An open popup belongs to the window being replaced, so it is dismissed before the
        // reference is overwritten.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(popupContent);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        
        // Downward-pointing triangle inset by attrArrowPadding inside the right square: top edge
        // across the square, tip at its horizontal centre near the bottom.
        mTriangle = new Path();
        mTriangle.moveTo(
                widthSize - mItemHeight - getPaddingRight() + attrArrowPadding, 
                getPaddingTop() + attrArrowPadding);
        mTriangle.lineTo(
                widthSize - attrArrowPadding - getPaddingRight(),
                getPaddingTop() + attrArrowPadding);
        mTriangle.lineTo(
                widthSize - mItemHeight / 2 - getPaddingRight(),
                heightSize - getPaddingBottom() - attrArrowPadding);
        mTriangle.lineTo(
                widthSize - mItemHeight - getPaddingRight() + attrArrowPadding,
                getPaddingTop() + attrArrowPadding);
        
        sTextFont.setCharSpacing(cs);
        
        // The popup uses the inner height, padding excluded, as its row height. This
        // matches the row height used for the popup size above.
        popupContent.mItemHeight = ph;
    }
    
    /**
     * Registered only on the popup content, so v is always a PopupItems. Returning false lets the
     * event continue to the popup.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int x, y, dx, dy;
        
        if(!isEnabled())
            return false;
        
        PopupItems popupItems = (PopupItems)v;
        
        getLocationOnScreen(mLocation);
        
        // Touches over the combo box itself are consumed here and left to onTouchEvent
        dx = (int)event.getRawX();
        dy = (int)event.getRawY();
        if(dx >= mLocation[0] &&
            dx <= mLocation[0] + getWidth() - 
                getPaddingLeft() - getPaddingRight() &&
            dy >= mLocation[1] &&
            dy <= mLocation[1] + getHeight() - 
                getPaddingTop() - getPaddingBottom())
            return true;
        
        // Coordinates are now local to the popup; touches outside its bounds close it.
        x = (int)event.getX();
        y = (int)event.getY();
        
        if(x < 0 || x > popupItems.getWidth()) {
            mPopupWindow.dismiss();
            return false;
        }
        
        if(y < 0 || y > popupItems.getHeight()) {
            mPopupWindow.dismiss();
            return false;
        }
        
        if(event.getAction() ==  MotionEvent.ACTION_DOWN) {
            // Row under the finger, corrected for scroll. With rows of 36, an offset of -50 and y
            // 30, (30 + 50) / 36 gives row 2. The offset never exceeds mMaxScroll, which stays 0,
            // and y is at least 0, so idx is never negative.
            int idx = (y - (int)popupItems.mScrollOffset) / popupItems.mItemHeight;
            
            // A touch below the last row, possible when the list is shorter than the popup,
            // selects the last option.
            if(idx > (mOptions.length - 1))
                idx = mOptions.length - 1;
            
            if(idx != mOldSelected) {
                mOldSelected = idx;
                popupItems.setSelectedIndex(idx);
                
                mText = mOptions[idx];
                invalidate();
            }
            
            // Start point for the drag and tap tests in the move and up branches.
            mLastTouchX = x;
            mLastTouchY = y;
            popupItems.mLastScrollOffset = popupItems.mScrollOffset;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging moves the list by the finger's vertical travel since touch-down.
            popupItems.mScrollOffset = popupItems.mLastScrollOffset + y - mLastTouchY;
            // The minimum check runs last, so if mMinScroll exceeds mMaxScroll the minimum wins.
            if(popupItems.mScrollOffset > popupItems.mMaxScroll) {
                popupItems.mScrollOffset = popupItems.mMaxScroll;
            }
            if(popupItems.mScrollOffset < popupItems.mMinScroll) {
                popupItems.mScrollOffset = popupItems.mMinScroll;
            }
            
            invalidate();
            popupItems.invalidate();
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            dx = mLastTouchX - x;
            dy = mLastTouchY - y;
            // Under 5 pixels of travel counts as a tap and closes the popup; the selection was
            // already applied on touch-down. A longer drag leaves it open.
            if(dx * dx + dy * dy < 25) {
                mPopupWindow.dismiss();
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            mPopupWindow.dismiss();
        }
        
        return false;
    }
    
    /**
     * Needs onMeasure to have created mPopupWindow. Only touch-down acts; other actions are
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled())
            return false;
        
        if(event.getAction() != MotionEvent.ACTION_DOWN)
            return true;
        
        PopupItems popupItems = (PopupItems)mPopupWindow.getContentView();
        
        // Limits popup height to the parent space below this view, less 5 pixels. With parent
        // height 800, bottom 600 and a 360-pixel list, the height becomes 195.
        int by = getBottom();
        int ph = ((View)getParent()).getHeight();
        int h = popupItems.mHeight > (ph - by - 5) ?  ph - by - 5 : 
            popupItems.mHeight;
        // mHeight is overwritten with the clamped value, so later clamps start from it until
        // onMeasure builds a new popup.
        popupItems.setSize(popupItems.mWidth, h);
        popupItems.requestLayout();
        
        // The offsets place the popup at the drawn box's left edge and overlapping its bottom
        // padding.
        if(mPressed == 0) {
            mPopupWindow.showAsDropDown(this, 
                    getPaddingLeft(), -getPaddingBottom());
            mPressed = 1;
        }
        else {
            mPressed = 0;
            mPopupWindow.dismiss();
        }
        
        return true;
    }
    
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mListener = listener;
    }
    
    /**
     * When init is false the old index is kept if still in range and its text is reread from the
     * new array; otherwise selection is cleared.
     */
    public void setOptions(String[] options, boolean init) {
        mOptions = options;
        
        mPressed = 0;
        
        if(!init) {
            if(mOldSelected < 0 || mOptions.length <= mOldSelected) {
                mOldSelected = -1;
                mText = "";
            }
            else {
                mText = mOptions[mOldSelected];
            }
        }
        else {
            // With init true and an empty or null array, the previous text and index stay
            // unchanged.
            if(options != null && options.length > 0) {
                mText = options[0];
                mOldSelected = 0;
            }
        }
        
        requestLayout();
    }
    
    /**
     * mKey is null until setResultKey is called.
     */
    public void setResult(HashMap<String, String> results) {
        results.put(mKey, mText);
    }
    
    public void setResultKey(String key) {
        mKey = key;
    }
    
    /**
     * List content of the popup; the combo box writes its public scroll and size fields directly
     * from its touch handlers and onMeasure.
     */
    private static class PopupItems extends View {
        
        private Paint               mPaint;
        private String[]            mOptions;
        private int                 mSelectedIndex;
        public float               mScrollOffset, mLastScrollOffset;
        /**
         * mMaxScroll stays 0, so the list can only move upward from its initial position.
         */
        public float               mMaxScroll, mMinScroll;
        public int                 mHeight, mWidth;
        public int                 mItemHeight;
        
        public PopupItems(Context context) {
            super(context);
            
            mPaint = new Paint();
            mOptions = null;
            mHeight = 0;
            mWidth = 0;
            mSelectedIndex = -1;
            mScrollOffset = 0;
            mMaxScroll = 0;
            mMinScroll = 0;
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Style.FILL);
            canvas.drawRect(0.0f, 0.0f, getWidth() - 1, getHeight() - 1, mPaint);
            
            // Highlight and rows are drawn in scrolled space; the border after restore stays
            // fixed.
            canvas.save();
            canvas.translate(0.0f, mScrollOffset);
            
            // An index of -1 puts the highlight one row above the first, out of view.
            mPaint.setColor(Color.BLUE);
            canvas.drawRect(0.0f, mSelectedIndex * mItemHeight, 
                    getWidth() - 1, (mSelectedIndex + 1) * mItemHeight, 
                    mPaint);
            
            int cs = sTextFont.getCharSpacing();
            sTextFont.setCharSpacing(1);
            
            if(mOptions != null) {
                for(int i = 0; i < mOptions.length; i++) {
                    sTextFont.drawString(
                            canvas, 
                            mOptions[i], 
                            attrWidthPadding, 
                            mItemHeight * i + attrHeightPadding, 
                            Align.LEFT);
                }
            }
            
            sTextFont.setCharSpacing(cs);
            
            canvas.restore();
            
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Style.STROKE);
            mPaint.setStrokeWidth(2);
            canvas.drawRect(0.0f, 0.0f, getWidth() - 1, getHeight() - 1, mPaint);
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Scroll limit is the list height minus the popup height, negated. With 5 rows of 36,
            // no padding and height 100, the list can scroll up 80 pixels; a list that fits gets
            // 0.
            mMinScroll = -(mOptions.length * 
                    (mItemHeight - getPaddingTop() - getPaddingBottom()))
                        + mHeight;
            
            setMeasuredDimension(mWidth, mHeight);
        }
        
        public void setOptions(String[] options) {
            mOptions = options;
        }
        
        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
            invalidate();
        }
        
        public void setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }
}
