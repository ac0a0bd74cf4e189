/*
 * Builds an Android menu screen from an inflated layout: a row of icon buttons, a title and a
 * scrolling column of text buttons that slide in, plus one popup box for messages and yes/no
 * questions. Static setters (loadMenuResID, loadMenuFonts, setMenuColors) fill in resource ids,
 * fonts and colours that every instance and both inner button classes read, so they must run
 * before the constructor. Submenus work through a stack of MenuState records. pushMenu or
 * resetMenu saves the current buttons with a title and back behaviour, the caller adds new
 * buttons, and redrawMenu shows the top title and animates; performBackOperation, popMenu and
 * goToMainMenu put saved buttons back. While a popup is up the menu is made unclickable, and
 * confirm-style popups add a dimming view and two ConfirmButtons that onDismiss removes again.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Stack;

/**
 * Acts as its own popup dismiss listener, and as a touch listener whose release triggers the back
 * step.
 */
public class MenuLayout extends RelativeLayout implements PopupWindow.OnDismissListener,
		View.OnTouchListener {

	/**
	 * Back behaviours stored in each MenuState. With BACK_BACK on top, performBackOperation pops
	 * it and restores its buttons; with BACK_EXIT it asks to confirm exit; with BACK_NONE it only
	 * plays the click sound.
	 */
	public static final int BACK_BACK = 0;
	public static final int BACK_EXIT = 1;
	public static final int BACK_NONE = 2;

	private static final float ANIMATION_DELAY = 0.4f;
	private static final int ANIMATION_DURATION = 700;

	public static TextFontTTF menuFont = null;
	/**
	 * Sound id passed to SoundManager.playSound on each press and each back step; it starts at -1.
	 */
	public static int mSoundSelect = -1;

	/**
	 * Layout and view ids filled in by loadMenuResID; initViews and both button classes resolve
	 * them, so they hold usable values only after that call.
	 */
	public static int resIDMainMenu;
	public static int resIDButtonInbox;
	public static int resIDButtonOptions;
	public static int resIDButtonHelp;
	public static int resIDButtonBack;
	public static int resIDScrollViewMenu;
	public static int resIDTextViewTitle;
	public static int resIDRelativeLayoutPortrait;
	public static int resIDRelativeLayoutLandscape;
	public static int resIDLayoutButtonIcons;
	public static int resIDMenuButtonFontSize;		
	public static int resIDButtonNormal;
	public static int resIDButtonPressed;		
	public static int resIDColorBkg;
	private static int resMenuPopupTheme;
	public static int resPopupAnim;
	
	public static int resIDUrlPanelImageLoad;
	public static int resIDUrlPanelRelativeLayout = -1;
	public static int resIDUrlPanelDrawableLoad;
	public static int resIDUrlPanelButtonClose;
	public static int resIDUrlPanelRelativeLayoutUrl;
	public static int resIDUrlPanelSizePage = 1;

	/**
	 * Default colours, replaced position by position by setMenuColors.
	 */
	public static int attrBackgroundColorFormScrollableLabel = 0xff440000;
	public static int attrBorderColorFormScrollableLabel = 0xff990000;
	public static int attrBkgndColorFormComboBox = 0xffaa0000;
	public static int attrBackgroundColorFormButton = 0xff7d0000;
	public static int attrClickedColorFormButton = 0xff970000;
	public static int attrBackgroundColorFormPanel = 0xff4d0000;
	public static int attrBackColorFormLayout = 0xff4d0000;
	public static int attrBorderColorFormPanel = 0xffffff00;

	
	/**
	 * Shared by all MenuButtons: each measure pass overwrites them from the button being measured,
	 * height from its pressed image and width from its current width.
	 */
	private static int attrButtonHeight;
	private static int attrButtonWidth;
	/**
	 * Milliseconds the pressed image takes to fade in on a press.
	 */
	private static int attrFadeTime = 300;

	/**
	 * Written by each ConfirmButton constructor from the pressed image's intrinsic size, and read
	 * in ConfirmButton.onMeasure.
	 */
	private static int attrConfirmHeight;
	private static int attrConfirmWidth;

	// These are references to the first level menu buttons
	// All other state based menus are dynamic
	public static final int BUTTON_INBOX = 0;
	public static final int BUTTON_OPTIONS = 1;
	public static final int BUTTON_HELP = 2;
	public static final int BUTTON_BACK_EXIT = 3;
	/**
	 * Length of iconButtons; setUIEnabled walks all four slots.
	 */
	public static final int BUTTON_ICONS_COUNT = 4;

	public static final int ICON_HEADER_UP = 0;
	public static final int ICON_BUTTON = 1;
	public static final int ICON_HEADER_RIGHT = 2;

	/**
	 * One popup reused for every message; its dismissal calls onDismiss here.
	 */
	private PopupBox popupWnd;
	private LinearLayout buttonsLayout;
	/**
	 * The top entry belongs to the menu now on screen, and each entry holds the buttons to put
	 * back when it is popped.
	 */
	private Stack<MenuState> mMenuStack;
	private LayoutAnimationController layoutAnim;
	private ScrollView menuItemsContainer;
	private TextView titleTextView;
	/**
	 * Indexed by the BUTTON_ constants; a slot stays null when the layout lacks that id.
	 */
	private Button[] iconButtons;

	private View.OnClickListener mDefaultMenuListener;
	private View.OnClickListener mOkListener;
	private View.OnClickListener mCancelListener;
	private PopupBox.PopupTheme menuPopupTheme;

	/**
	 * The dim overlay and the confirm buttons exist only while a confirm-style popup is up;
	 * onDismiss removes them and sets them to null.
	 */
	private View darkGlass;
	private ConfirmButton okButton;
	private ConfirmButton cancelButton;
	public static Typeface mFont;
	public static int mSizeFont;	
	public static TextFontTTF formFont = null;
	
	/**
	 * Drops the font objects so a later loadMenuFonts builds fresh ones; mFont and the Typeface
	 * defaults it replaced are left as they are.
	 */
	public static void flushStaticObjects() {
		menuFont = null;
		formFont = null;
	}
	
	/**
	 * Builds the view tree once: loads the popup theme, inflates the main menu layout, wires the
	 * icon buttons to menuListener and sets up the animated button column inside the scroll view.
	 */
	private void initViews(OnClickListener menuListener) {
		Context context = getContext();
		// Reads resMenuPopupTheme and formFont, which the static setters fill in, so those must
		// have run first.
		menuPopupTheme = PopupBox.loadThemeFromFile(getResources(),
				resMenuPopupTheme);
		popupWnd = new PopupBox(context, formFont, resPopupAnim, menuPopupTheme);
		popupWnd.setOnDismissListener(this);

		iconButtons = new Button[BUTTON_ICONS_COUNT];
		RelativeLayout dmylayout = new RelativeLayout(context);		
		LayoutInflater mli = LayoutInflater.from(context);
		// Inflating with a root attaches the layout to dmylayout and returns that root, so the
		// lookups below search the inflated tree; dmylayout joins this view at the end.
		View ml = mli.inflate(resIDMainMenu, dmylayout);
		
		iconButtons[BUTTON_INBOX] = (Button) ml.findViewById(resIDButtonInbox);
		if (iconButtons[BUTTON_INBOX] != null) {
			iconButtons[BUTTON_INBOX].setOnClickListener(menuListener);
			// The tags let the shared menuListener tell the icon buttons apart; the inbox button's
			// caption is also cleared.
			iconButtons[BUTTON_INBOX].setTag(Integer.valueOf(7032));
			iconButtons[BUTTON_INBOX].setText("");
		}
		iconButtons[BUTTON_OPTIONS] = (Button) ml
				.findViewById(resIDButtonOptions);
		if (iconButtons[BUTTON_OPTIONS] != null) {
			iconButtons[BUTTON_OPTIONS].setOnClickListener(menuListener);
			iconButtons[BUTTON_OPTIONS].setTag(Integer.valueOf(7005));
		}
		iconButtons[BUTTON_HELP] = (Button) ml.findViewById(resIDButtonHelp);
		if (iconButtons[BUTTON_HELP] != null) {
			iconButtons[BUTTON_HELP].setOnClickListener(menuListener);
			iconButtons[BUTTON_HELP].setTag(Integer.valueOf(7003));
		}
		iconButtons[BUTTON_BACK_EXIT] = (Button) ml
				.findViewById(resIDButtonBack);
		if (iconButtons[BUTTON_BACK_EXIT] != null) {
			iconButtons[BUTTON_BACK_EXIT].setOnClickListener(menuListener);
			iconButtons[BUTTON_BACK_EXIT].setTag(Integer.valueOf(7033));
			// The back button takes the first focus.
			iconButtons[BUTTON_BACK_EXIT].requestFocus();
		}

		// Each child of the icon container is cast to a LinearLayout row, and its first and third
		// children to TextViews, so the layout must have that shape.
		LinearLayout lay = (LinearLayout) ml.findViewById(resIDLayoutButtonIcons);		
		if (lay != null){			
			lay.setOrientation(LinearLayout.VERTICAL);
			LinearLayout textlay;
			for (int i = 0; i < lay.getChildCount(); ++i){
				textlay = (LinearLayout) lay.getChildAt(i);
				textlay.setOrientation(LinearLayout.HORIZONTAL);
				if ((TextView)textlay.getChildAt(0) != null){
					((TextView)textlay.getChildAt(0)).setTypeface(mFont);
					// In demo builds the third row's labels turn grey, the colour MenuButton uses
					// for locked items.
					if (QualeZaApplication.bIsDemo && i == 2) ((TextView)textlay.getChildAt(0)).setTextColor(0xffc0c0c0);
				}
				if ((TextView)textlay.getChildAt(2) != null){
					((TextView)textlay.getChildAt(2)).setTypeface(mFont);
					if (QualeZaApplication.bIsDemo && i == 2) ((TextView)textlay.getChildAt(2)).setTextColor(0xffc0c0c0);
				}
			}
		}
		
		titleTextView = (TextView) ml.findViewById(resIDTextViewTitle);
		if (titleTextView != null) {
			titleTextView.setTypeface(mFont);
		}
		
		buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);

		// Each menu item starts one parent height above its place and slides down into it.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_PARENT,
				-1.0f,
				Animation.RELATIVE_TO_PARENT,
				0.0f);
		anim.setDuration(ANIMATION_DURATION);
		// The child delay is 0.4 of the 700 ms duration, so each item starts 280 ms after the one
		// before. In reverse order the last item leads: with three items they start at 0, 280 and
		// 560 ms, from the bottom up.
		layoutAnim = new LayoutAnimationController(anim, ANIMATION_DELAY);
		layoutAnim.setOrder(LayoutAnimationController.ORDER_REVERSE);

		menuItemsContainer = (ScrollView)ml.findViewById(resIDScrollViewMenu);
		if (menuItemsContainer != null) {
			// ScrollView params are FrameLayout params: full width, wrapped height, centred
			// horizontally. setFillViewport then stretches the column to at least the viewport
			// height.
			FrameLayout.LayoutParams params = new ScrollView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			
			menuItemsContainer.addView(buttonsLayout, params);
			menuItemsContainer.setHorizontalScrollBarEnabled(false);
			menuItemsContainer.setVerticalScrollBarEnabled(false);
			menuItemsContainer.setFillViewport(true);			
		}

		// The controller runs whenever redrawMenu or startLayoutAnimation starts the layout
		// animation on this column.
		buttonsLayout.setLayoutAnimation(layoutAnim);
		this.addView(dmylayout);

		cancelButton = null;
		okButton = null;
	}

	/**
	 * Builds two TextFontTTF fonts from one asset font, at the menu and form sizes, plus mFont for
	 * plain TextViews. It then uses reflection to set Typeface.DEFAULT and DEFAULT_BOLD to that
	 * same asset font, so views that fall back to the default typeface draw it too. Any exception
	 * in the reflection step is swallowed.
	 */
	public static void loadMenuFonts(Context context, String fontName,
			int fontEffect, int menuFontSize, int formFontSize) {
		menuFont = new TextFontTTF(context, fontName, menuFontSize, fontEffect,
				true, true);
		formFont = new TextFontTTF(context, fontName, formFontSize, fontEffect,
				false, true);
		mFont = Typeface.createFromAsset(context.getAssets(), fontName);
		mSizeFont = menuFontSize;
	    try {
	        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
	        final Field DEFAULT = Typeface.class.getField("DEFAULT");
	        DEFAULT.setAccessible(true);
	        final Field DEFAULT_BOLD = Typeface.class.getField("DEFAULT_BOLD");
	        DEFAULT_BOLD.setAccessible(true);
	        DEFAULT.set(null, typeface);
	        DEFAULT_BOLD.set(null, typeface);
	    } catch (Exception e) {
	    }
		
	}
	
	/**
	 * Stores the resource ids that initViews, MenuButton and ConfirmButton resolve; call it before
	 * constructing a MenuLayout.
	 */
	public static void loadMenuResID (int resIDMainMenu, int resIDButtonInbox, int resIDButtonOptions, int resIDButtonHelp, int resIDButtonBack,
			int resIDScrollViewMenu, int resIDTextViewTitle, int resIDRelativeLayoutPortrait, int resIDRelativeLayoutLandscape, int resIDLayoutButtonIcons,
			int resIDMenuButtonFontSize, int resIDButtonNormal, int resIDButtonPressed, int resPopupAnim, int resMenuPopupTheme, int resIDColorBkg) {
		MenuLayout.resIDMainMenu = resIDMainMenu;
		MenuLayout.resIDButtonInbox = resIDButtonInbox;
		MenuLayout.resIDButtonOptions = resIDButtonOptions; 
		MenuLayout.resIDButtonHelp = resIDButtonHelp; 
		MenuLayout.resIDButtonBack = resIDButtonBack; 
		MenuLayout.resIDScrollViewMenu = resIDScrollViewMenu;
		MenuLayout.resIDTextViewTitle = resIDTextViewTitle;
		MenuLayout.resIDRelativeLayoutPortrait = resIDRelativeLayoutPortrait;
		MenuLayout.resIDRelativeLayoutLandscape = resIDRelativeLayoutLandscape;
		MenuLayout.resIDLayoutButtonIcons = resIDLayoutButtonIcons;		
		MenuLayout.resIDMenuButtonFontSize = resIDMenuButtonFontSize; 
		MenuLayout.resIDButtonNormal = resIDButtonNormal;
		MenuLayout.resIDButtonPressed = resIDButtonPressed; 
		MenuLayout.resPopupAnim = resPopupAnim;
		MenuLayout.resMenuPopupTheme = resMenuPopupTheme;
		MenuLayout.resIDColorBkg = resIDColorBkg;
	}

	public static void loadResIdUrlPanel (int resIDUrlPanelImageLoad, int resIDUrlPanelRelativeLayout, int resIDUrlPanelDrawableLoad,
			int resIDUrlPanelButtonClose, int resIDUrlPanelRelativeLayoutUrl, int resIDUrlPanelSizePage) {
		MenuLayout.resIDUrlPanelImageLoad = resIDUrlPanelImageLoad;
		MenuLayout.resIDUrlPanelRelativeLayout = resIDUrlPanelRelativeLayout;
		MenuLayout.resIDUrlPanelDrawableLoad = resIDUrlPanelDrawableLoad;
		MenuLayout.resIDUrlPanelButtonClose = resIDUrlPanelButtonClose;
		MenuLayout.resIDUrlPanelRelativeLayoutUrl = resIDUrlPanelRelativeLayoutUrl;
		MenuLayout.resIDUrlPanelSizePage = resIDUrlPanelSizePage;
	}

	/**
	 * initViews reads the static ids and fonts, so loadMenuResID and loadMenuFonts must be called
	 * first. The stack starts empty, so a pushMenu or resetMenu must come before redrawMenu or
	 * performBackOperation, which peek it.
	 */
	public MenuLayout(Context context, boolean isPhone,
			OnClickListener okListener, OnClickListener cancelListener,
			OnClickListener menuListener) {
		super(context);

        initViews(menuListener);
		mMenuStack = new Stack<MenuLayout.MenuState>();
		mDefaultMenuListener = null;

		mOkListener = okListener;
		mCancelListener = cancelListener;
	}

	public void addButton(String caption, int id, OnClickListener listener,
			boolean isLocked) {
		// Locked buttons get grey text and no press effect but keep their listener, so a click on
		// them still reaches it.
		MenuButton button = new MenuButton(getContext(), caption, listener,
				isLocked);
		buttonsLayout.addView(button);
		button.setId(id);
	}

	/**
	 * Uses the default listener as it stands at call time, so buttons added before
	 * setDefaultMenuListener keep a null listener.
	 */
	public void addButton(String caption, int id, boolean isLocked) {
		addButton(caption, id, mDefaultMenuListener, isLocked);
	}

	/**
	 * Indexes 0 to 7 map in order to the eight colour fields. A shorter array sets only its
	 * leading entries, extra entries are ignored and null changes nothing; for example, a
	 * two-entry array sets only the scrollable label background and border.
	 */
	public static void setMenuColors(int[] menucolors) {
		if (menucolors == null) return;
		if (menucolors.length > 0) { attrBackgroundColorFormScrollableLabel = menucolors[0]; };
		if (menucolors.length > 1) { attrBorderColorFormScrollableLabel = menucolors[1]; };
		if (menucolors.length > 2) { attrBkgndColorFormComboBox = menucolors[2];  };
		if (menucolors.length > 3) { attrBackgroundColorFormButton = menucolors[3]; };
		if (menucolors.length > 4) { attrClickedColorFormButton = menucolors[4]; };
		if (menucolors.length > 5) { attrBackgroundColorFormPanel = menucolors[5]; };
		if (menucolors.length > 6) { attrBackColorFormLayout = menucolors[6]; };
		if (menucolors.length > 7) { attrBorderColorFormPanel = menucolors[7]; };		
	}
	
	public PopupBox getPopup() {
		return popupWnd;
	}

	/**
	 * Unwinds the menu stack to the main menu state and restores its buttons
	 */
	public void goToMainMenu(boolean animate) {
		// Pops until it finds a BACK_EXIT state, throwing away every state above it; if the stack
		// holds none, pop throws EmptyStackException.
		MenuState state = mMenuStack.pop();
		while (state.backTitle != BACK_EXIT) {
			state = mMenuStack.pop();
		}
		buttonsLayout.removeAllViews();

		for (int i = 0; i < state.buttons.length; i++) {
			buttonsLayout.addView(state.buttons[i]);
		}

		// The BACK_EXIT state is pushed back, so it stays the base that later back steps and
		// unwinds stop at.
		mMenuStack.push(state);
		if (animate) {
			redrawMenu();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Made focusable even in touch mode so the menu's scroll view can take focus when
		// attached.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		ScrollView menu = (ScrollView) findViewById(resIDScrollViewMenu);
		if (menu != null) {
			menu.requestFocus();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Drops any run of the popup posted through this view, then runs it once directly, as
		// ConfirmButton does by posting it after a release.
		this.removeCallbacks(popupWnd);
		popupWnd.run();
	}

	/**
	 * Undoes what showPopup did: clicks work again and the overlay and confirm buttons are
	 * removed. Setting them to null makes the next confirm popup build new buttons with its own
	 * captions; System.gc only asks for a collection.
	 */
	public void onDismiss() {
		setUIEnabled(true);
		if (darkGlass != null) {
			removeView(darkGlass);
		}
        if (okButton != null){
	        removeView(okButton);
        }
        if (cancelButton != null){
        	removeView(cancelButton);
        }
        cancelButton = null;
        okButton = null;
        darkGlass = null;
        System.gc();
	}

	/**
	 * Fires the back step on a release, but only while no popup is shown; returning false lets
	 * other handlers still see the event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!getPopup().isShown()) {
				performBackOperation();
			}
		}
		return false;
	}

	/**
	 * Plays the select sound only when SoundManager has sounds loaded. With BACK_BACK on top, the
	 * state is popped, its saved buttons return and the rows of the help and options icons are
	 * shown again. With BACK_EXIT an exit question opens, and any other value does nothing more.
	 */
	public void performBackOperation() {
		if (SoundManager.resSound != null) {
			SoundManager.playSound(mSoundSelect, false);
		}
		MenuState state = mMenuStack.peek();
		if (state.backTitle == BACK_BACK) {
			state = mMenuStack.pop();
			buttonsLayout.removeAllViews();
			// clearDisappearingChildren drops children still animating out, so old buttons don't
			// linger over the restored ones.
			buttonsLayout.clearDisappearingChildren();
			for (int i = 0; i < state.buttons.length; i++) {
				buttonsLayout.addView(state.buttons[i]);
			}
			LinearLayout v;
			v = (LinearLayout)iconButtons[BUTTON_HELP].getParent();
			if (v != null) {
				v.setVisibility(VISIBLE);
			}
			v = (LinearLayout)iconButtons[BUTTON_OPTIONS].getParent();
			if (v != null) {
				v.setVisibility(VISIBLE);
			}
			// redrawMenu peeks the new top, so another state must remain beneath the one just
			// popped.
			redrawMenu();
		} else if (state.backTitle == BACK_EXIT) {
			showPopup("Are you sure you want to exit?", PopupBox.STYLE_CONFIRM, "Yes", "No");
		}
	}

	/**
	 * Restores the top state's buttons without the sound, title change or animation that
	 * performBackOperation adds, and whatever its back behaviour.
	 */
	public void popMenu() {
		MenuState state = mMenuStack.pop();
		buttonsLayout.removeAllViews();
		buttonsLayout.clearDisappearingChildren();
		for (int i = 0; i < state.buttons.length; i++) {
			buttonsLayout.addView(state.buttons[i]);
		}
	}

	/**
	 * Saves the buttons now on screen under the new title and back behaviour, and leaves them in
	 * place; redrawMenu later shows this title. For example, with main items A and B shown,
	 * pushMenu("Options", BACK_BACK) stores {Options, BACK_BACK, [A, B]}, and the back step later
	 * pops it and puts A and B back.
	 */
	public void pushMenu(String title, int backOperation) {
		MenuState state = new MenuState();
		state.headerTitle = title;
		state.backTitle = backOperation;

		// Every child of the column is cast to MenuButton, so the column must hold only views
		// added by addButton.
		MenuButton[] children = new MenuButton[this.buttonsLayout
				.getChildCount()];
		for (int i = 0; i < children.length; i++) {
			children[i] = (MenuButton) this.buttonsLayout.getChildAt(i);
		}
		state.buttons = children;
		mMenuStack.push(state);
	}

	/**
	 * Shows the top state's title, scrolls back to the top and replays the slide-in on the current
	 * buttons.
	 */
	public void redrawMenu() {
		MenuState state = mMenuStack.peek();
		
		if (titleTextView != null){
			titleTextView.setText(state.headerTitle);
		}

		menuItemsContainer.scrollTo(0, 0);
		buttonsLayout.startLayoutAnimation();
	}

	/**
	 * Saves the current buttons on the stack and empties the column, for the caller to fill with
	 * addButton before calling redrawMenu.
	 */
	public void resetMenu(String title, int backOperation) {
		pushMenu(title, backOperation);
		buttonsLayout.removeAllViews();
		buttonsLayout.clearDisappearingChildren();
	}
	
	/**
	 * Runs the same unwind as goToMainMenu, without animation. It then saves the restored main
	 * buttons under the new title and clears the column, so the next back step returns to the main
	 * menu.
	 */
	public void resetMenuToMain(String title, int backOperation) {
		MenuState state = mMenuStack.pop();
		while (state.backTitle != BACK_EXIT) {
			state = mMenuStack.pop();
		}
		buttonsLayout.removeAllViews();

		for (int i = 0; i < state.buttons.length; i++) {
			buttonsLayout.addView(state.buttons[i]);
		}

		mMenuStack.push(state);
		pushMenu(title, backOperation);
		buttonsLayout.removeAllViews();
		buttonsLayout.clearDisappearingChildren();
	}

	public void setDefaultMenuListener(OnClickListener defaultMenuListener) {
		mDefaultMenuListener = defaultMenuListener;
	}

	/**
	 * Clickability also gates MenuButton's press effect, because its onTouchEvent skips the effect
	 * on a button that can't be clicked. Every icon slot is used, so all four icon ids must exist
	 * in the layout.
	 */
	public void setUIEnabled(boolean value) {
		for (int i = 0; i < MenuLayout.BUTTON_ICONS_COUNT; i++) {
			iconButtons[i].setClickable(value);
		}
		int count = buttonsLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			buttonsLayout.getChildAt(i).setClickable(value);
		}
		menuItemsContainer.setClickable(value);
	}

	public void showPopup(String text, int type) {
		showPopup(text, type, null, null);
	}

	public void showPopup(String text, int type, String okCaption,
			String cancelCaption) {		
		// While the popup is already shown the request is dropped, not queued.
		if (!popupWnd.isShown()) {
			popupWnd.showPopupBox(this, type, text);
			
			setUIEnabled(false);

			// Question boxes get a dimmed background and confirm/cancel buttons
			if ((type & 3) == PopupBox.STYLE_CONFIRM) {
                darkGlass = new View(getContext());
                // Semi-transparent black, added after the menu so it lies over it.
                darkGlass.setBackgroundColor(0x44000000);
                 this.addView(darkGlass, new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
                
                 // Built only when absent; onDismiss sets both to null, so each confirm popup gets
                 // fresh buttons with the captions given here.
                 if (okButton == null) {
                         okButton = new ConfirmButton(getContext(),
                                        okCaption, mOkListener,
                                        popupWnd);
                         LayoutParams LPokButton = new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                         // A rule value of -1 equals RelativeLayout.TRUE; OK sits at the bottom
                         // right and cancel at the bottom left.
                         LPokButton.addRule(
                                        RelativeLayout.ALIGN_PARENT_RIGHT,
                                        -1);
                         LPokButton.addRule(
                                        RelativeLayout.ALIGN_PARENT_BOTTOM,
                                        -1);
                         addView(okButton, LPokButton);
                 }
                 ;

                 if (cancelButton == null) {
                         cancelButton = new ConfirmButton(getContext(),
                                        cancelCaption, mCancelListener,
                                        popupWnd);
                         LayoutParams LPcancelButton = new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                         LPcancelButton.addRule(
                                        RelativeLayout.ALIGN_PARENT_LEFT,
                                        -1);
                         LPcancelButton.addRule(
                                        RelativeLayout.ALIGN_PARENT_BOTTOM,
                                        -1);
                         addView(cancelButton, LPcancelButton);
                 }
			}
		}
	}

	public static int getPopupThemeId() {
		return resMenuPopupTheme;
	}

	public void startLayoutAnimation() {
		buttonsLayout.startLayoutAnimation();
	}

	/**
	 * One saved menu level: a BACK_ value, the buttons to restore, and the title redrawMenu shows
	 * while this level is on top.
	 */
	private static class MenuState {
		public int backTitle;
		public MenuButton[] buttons;
		public String headerTitle;
	}

	/**
	 * Menu item drawn over a two-image background that fades to the pressed image on touch; locked
	 * items are grey and skip the press effect.
	 */
	static class MenuButton extends TextView {
		private TransitionDrawable background;
		private Drawable clicked;
		private boolean isLocked;
		private Drawable notClicked;
		private String text;

		/**
		 * Computed once when the class loads, in pixels via FormLayout.dpi.
		 */
		private static int attrButtonPadding = FormLayout.dpi(5);

		public MenuButton(Context context, String caption,
				OnClickListener listener, boolean isLocked) {
			super(context);

			setOnClickListener(listener);
			this.isLocked = isLocked;

			clicked = getResources().getDrawable(resIDButtonPressed);
			notClicked = getResources().getDrawable(resIDButtonNormal);

			background = new TransitionDrawable(new Drawable[] { notClicked,
					clicked });
			// The callback lets the transition invalidate this view while it fades; verifyDrawable
			// accepts it.
			background.setCallback(this);
			text = caption;
			setClickable(true);

			if (this.isLocked) {
				setTextColor(0xffc0c0c0);
			} else {
				setTextColor(0xfffffef2);
				setShadowLayer(FormLayout.dpi(2),
						FormLayout.dpi(2), FormLayout.dpi(2),
						0xff330202);
			}
			setTypeface(mFont);
			setTextSize(ScaleRes.getScaleDimensionPixelSize(context.getResources(),
					ScaleRes.needScale(), resIDMenuButtonFontSize));
			setText(caption);
			setGravity(Gravity.CENTER);

			getPaint().setFakeBoldText(true);
		}

		@Override
		public int getSolidColor() {
			// Reporting a solid colour tells the view system the background is opaque, which it
			// uses when drawing fading edges.
			return getResources().getColor(resIDColorBkg);
		}

		public boolean isLocked() {
			return isLocked;
		}

		@Override
		public void onDraw(Canvas c) {
			// The background is drawn first so the caption lies over it.
			background.draw(c);
			super.onDraw(c);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Height comes from the pressed image unless the parent demands an exact nonzero
			// height, and width from the current laid-out width, which is 0 before the first
			// layout. For example, with 5 px padding and a 60 px image, an unconstrained first
			// pass gives a height of 70 and a width of 10.
			attrButtonHeight = clicked.getIntrinsicHeight();
			attrButtonWidth = getWidth();
			
			int measuredHeight = View.MeasureSpec
					.getSize(heightMeasureSpec);
			int heightMode = View.MeasureSpec
					.getMode(heightMeasureSpec);
			int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
			if ((measuredHeight == 0)
					|| (heightMode != View.MeasureSpec.EXACTLY)) {
				measuredHeight = (attrButtonHeight + (2 * MenuButton.attrButtonPadding));
			}
			if ((measuredWidth == 0)
					|| (widthMode != View.MeasureSpec.EXACTLY)) {
				measuredWidth = (attrButtonWidth + (2 * MenuButton.attrButtonPadding));
			}

			// The background fills the measured box, inset by the padding on every side.
			Rect bdRect = new Rect(MenuButton.attrButtonPadding,
					MenuButton.attrButtonPadding, measuredWidth
							- MenuButton.attrButtonPadding, measuredHeight
							- MenuButton.attrButtonPadding);
			clicked.setBounds(bdRect);
			notClicked.setBounds(bdRect);
			background.setBounds(bdRect);

			// Once laid out, diffWidth is the current width minus the new measured width, and
			// otherwise 0; it is added to the left padding. For example, a current width of 300
			// and an exact spec of 300 give 0, so the left padding stays at the base value.
			int diffWidth = getWidth();
			if (diffWidth != 0) {
				diffWidth -= measuredWidth;
			} else {
				diffWidth = 0;
			}

			setMeasuredDimension(measuredWidth, measuredHeight);

			setPadding(MenuButton.attrButtonPadding + diffWidth,
					MenuButton.attrButtonPadding,
					MenuButton.attrButtonPadding,
					MenuButton.attrButtonPadding);			
			setGravity(Gravity.CENTER);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Skipped for the first size. Later width changes move the left padding by the change,
			// so going from 300 to 320 px adds 20, and a relayout and redraw follow.
			if (oldw > 0){
				setPadding(getPaddingLeft() + (w - oldw), getPaddingTop(), getPaddingRight(), getPaddingBottom());
				requestLayout();
				invalidate();
			};
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean result;

			// Locked or unclickable buttons get only the default handling: no sound, fade or
			// colour change.
			if (this.isLocked) {
				result = super.onTouchEvent(event);
			} else if (!isClickable()) {
				result = super.onTouchEvent(event);
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (SoundManager.resSound != null) {
						SoundManager.playSound(mSoundSelect, false);
					}
					// Fades from the normal to the pressed image over attrFadeTime ms and turns
					// the text gold; any end of the gesture snaps both back.
					background.startTransition(attrFadeTime);
					setTextColor(0xfff9e597);
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)
						|| (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
					background.resetTransition();
					setTextColor(0xfffffef2);
				}

				result = super.onTouchEvent(event);
			}

			return result;
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			super.scheduleDrawable(who, what, when);
		}

		void setCaption(String caption) {
			text = caption;

			setText(text);
			this.invalidate();
		}

		@Override
		protected boolean verifyDrawable(Drawable who) {
			// Accepting the background lets its invalidations during the fade redraw this view.
			boolean result;

			if (who == this.background) {
				result = true;
			} else {
				result = super.verifyDrawable(who);
			}

			return result;
		}
	}

	/**
	 * Yes/no button placed under a confirm popup; besides calling its listener, every release also
	 * schedules the popup to run.
	 */
	public static class ConfirmButton extends TextView {
		private TransitionDrawable background;
		private Drawable clicked;
		private Drawable notClicked;
		private PopupBox popup;
		private String text;

		private static int attrButtonPadding = FormLayout.dpi(5);

		public ConfirmButton(Context context, String caption,
				OnClickListener listener, PopupBox popup) {
			super(context);

			setOnClickListener(listener);
			this.popup = popup;

			clicked = getResources().getDrawable(resIDButtonPressed);
			notClicked = getResources().getDrawable(resIDButtonNormal);

			background = new TransitionDrawable(new Drawable[] { notClicked,
					clicked });
			background.setCallback(this);

			// Stored in shared static fields that onMeasure reads, so the last button built sets
			// the size for both.
			attrConfirmHeight = clicked.getIntrinsicHeight();
			attrConfirmWidth = clicked.getIntrinsicWidth();

			setTextColor(0xfffffef2);
			setShadowLayer(FormLayout.dpi(2),
					FormLayout.dpi(2), FormLayout.dpi(2),
					0xff330202);
			setTypeface(mFont);
			setTextSize(ScaleRes.getScaleDimensionPixelSize(context.getResources(),
					ScaleRes.needScale(), resIDMenuButtonFontSize));
			setText(caption);
			setGravity(Gravity.CENTER);

			getPaint().setFakeBoldText(true);

			this.text = caption;
			setClickable(true);
		}

		public String getCaption() {
			return getText().toString();
		}

		@Override
		public int getSolidColor() {
			return getResources().getColor(resIDColorBkg);
		}

		@Override
		public void onDraw(Canvas c) {
			background.draw(c);
			super.onDraw(c);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Sized like MenuButton but from the pressed image's intrinsic width, with fixed
            // padding and no left-padding shift.
            int measuredHeight = View.MeasureSpec
                            .getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec
                            .getMode(heightMeasureSpec);
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            if ((measuredHeight == 0)
                            || (heightMode != View.MeasureSpec.EXACTLY)) {
                    measuredHeight = (attrConfirmHeight + (2 * attrButtonPadding));
            }
            if ((measuredWidth == 0)
                            || (widthMode != View.MeasureSpec.EXACTLY)) {
                    measuredWidth = (attrConfirmWidth + (2 * attrButtonPadding));
            }

            Rect bdRect = new Rect(attrButtonPadding, attrButtonPadding,
                            measuredWidth - attrButtonPadding, measuredHeight
                                            - attrButtonPadding);
            clicked.setBounds(bdRect);
            notClicked.setBounds(bdRect);
            background.setBounds(bdRect);

            setMeasuredDimension(measuredWidth, measuredHeight);
            setPadding(attrButtonPadding, attrButtonPadding,
                            attrButtonPadding, attrButtonPadding);

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (SoundManager.resSound != null) {
					SoundManager.playSound(mSoundSelect, false);
				}
				background.startTransition(attrFadeTime);
				setTextColor(0xfff9e597);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				background.resetTransition();
				setTextColor(0xfffffef2);
			}
			if ((event.getAction() == MotionEvent.ACTION_CANCEL)
					|| (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
				background.resetTransition();
				setTextColor(0xfffffef2);
			}
			// Redraws after every touch event so colour and fade changes show at once.
			invalidate();
			final boolean result = super.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP && popup != null) {
				// Every release closes the popup, inside the bounds or not. It is posted after the
				// click that the superclass posted for this release: closing removes this button,
				// and a button removed from its window drops its pending click.
				post(popup);
			}
			return result;
		}

		public void setCaption(String caption) {
			text = caption;

			setText(text);
			invalidate();
		}

		@Override
		protected boolean verifyDrawable(Drawable who) {
			boolean result;

			if (who == this.background) {
				result = true;
			} else {
				result = super.verifyDrawable(who);
			}

			return result;
		}
	}
	
	public static TextFontTTF getFormFont(){
		return formFont;
	}

}
