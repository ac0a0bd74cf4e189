/*
 * Runs the game's main menu screen. It builds button pages in a MenuLayout, sends taps through
 * onClick and mIconButtonsListener, and starts the game activity, FormActivity forms or browser
 * pages for each choice. An action that needs a login or a server reply stores a STATE_BEFORE_*
 * value in mState. The QualeZaMenuListener callbacks read that value, move onto the UI thread with
 * runOnUiThread to finish the action, and reset it to -1. Static fields hold the screen size, the
 * orientation, the menu layout and a web popup so that static helpers such as
 * changeOrientationLayout can reach them. onResourcesLoaded must run before the menu and the back
 * key work, and each onResume takes a wake lock that onPause releases.
 */
package com.qualeza.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.qualeza.and_serverconn.QualeZaMenuListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the networker's menu callbacks and handles taps on menu buttons. The networker is
 * given this activity in onCreate and onResume and is given null in onPause.
 */
public class MenuActivity extends Activity implements
		QualeZaMenuListener, View.OnClickListener {
	/**
	 * Button ids and request codes share one consecutive range starting at 7000, each one more
	 * than the last, so inserting a constant in the middle shifts every later value. Buttons built
	 * from server lists use ids from 1 upward, which stay below this range.
	 */
	public static final int	ID_PLAY_FOR_MONEY		= 7000;
	private static final int	ID_PLAY_DEMO			= ID_PLAY_FOR_MONEY + 1;					//7001
	private static final int	ID_BANKING				= ID_PLAY_DEMO + 1;							//7002
	public static final int		ID_HELP_SUPPORT			= ID_BANKING + 1;							//7003
	private static final int	ID_REFER_FRIEND			= ID_HELP_SUPPORT + 1;						//7004
	public static final int		ID_OPTIONS				= ID_REFER_FRIEND + 1;						//7005
	private static final int	ID_MORE_GAMES			= ID_OPTIONS + 1;							//7006
	private static final int	ID_CALL_ME				= ID_MORE_GAMES + 1;						//7007
	private static final int	ID_GAME_RULES			= ID_CALL_ME + 1;							//7008
	private static final int	ID_PAYOUT				= ID_GAME_RULES + 1;						//7009
	private static final int	ID_SUPPORT				= ID_PAYOUT + 1;							//7010
	private static final int	ID_ABOUT				= ID_SUPPORT + 1;							//7011 	
	private static final int	ID_RESPONSIBLE_GAMBLING	= ID_ABOUT + 1;								//7012
	private static final int	ID_CHANGE_PASSCODE		= ID_RESPONSIBLE_GAMBLING + 1;				//7013
	private static final int	ID_MORE_INFO			= ID_CHANGE_PASSCODE + 1;					//7014
	private static final int	ID_DEPOSITS_LIMIT		= ID_MORE_INFO + 1;							//7015
	private static final int	ID_DEPOSIT				= ID_DEPOSITS_LIMIT + 1;					//7016
	private static final int	ID_WITHDRAW				= ID_DEPOSIT + 1;							//7017
	private static final int	ID_CHANGE_CARDS_DETAILS	= ID_WITHDRAW + 1;							//7018
	private static final int	ID_REVERSE_WITHDRAWALS	= ID_CHANGE_CARDS_DETAILS + 1;				//7019
	private static final int	ID_CREDIT_CARD			= ID_REVERSE_WITHDRAWALS + 1;				//7020
	private static final int	ID_DEBIT_CARD			= ID_CREDIT_CARD + 1;						//7021
	private static final int	ID_SCRATCH_CARD			= ID_DEBIT_CARD + 1;						//7022
	private static final int	ID_CASH_UKASH			= ID_SCRATCH_CARD + 1;						//7023
	private static final int	ID_CREDIT_DEBIT_CARD	= ID_CASH_UKASH + 1;						//7024
	private static final int	ID_CHEQUE				= ID_CREDIT_DEBIT_CARD + 1;					//7025
	private static final int	ID_BANK_TRANSFER		= ID_CHEQUE + 1;							//7026
	private static final int	ID_MX_TELECOM			= ID_BANK_TRANSFER + 1;						//7027
	private static final int	ID_PAYPAL				= ID_MX_TELECOM + 1;						//7028
	private static final int	ID_ENABLE_SOUND			= ID_PAYPAL + 1;							//7029
	private static final int	ID_ENABLE_VIBRATE		= ID_ENABLE_SOUND + 1;						//7030
	/**
	 * Sits in the id chain but serves only as the request code of the address-confirmation form.
	 * onActivityResult rebuilds the banking menu whenever this code comes back, whatever the
	 * result code.
	 */
	private static final int	REQ_CODE_BANKING_MENU	= ID_ENABLE_VIBRATE + 1;					//7031
	public static final int		ID_INBOX				= REQ_CODE_BANKING_MENU + 1;				//7032
	public static final int		ID_BACK					= ID_INBOX + 1;								//7033
	static final int			ID_PLAY_FOR_CHIPS		= ID_BACK + 1;								//7034
	public static final int		ID_GET_CHIPS			= ID_PLAY_FOR_CHIPS + 1;					//7035
	public static final int		ID_LOGOUT_ACCOUNT		= ID_GET_CHIPS + 1;							//7036
	private static final int	ID_REFER_FRIEND_BY_PHONE	= ID_LOGOUT_ACCOUNT + 1;					//7037
	private static final int	ID_REFER_FRIEND_BY_FACEBOOK	= ID_REFER_FRIEND_BY_PHONE + 1;				//7038
	private static final int	ID_REFER_FRIEND_BY_MAIL	= ID_REFER_FRIEND_BY_FACEBOOK + 1;			//7039
	private static final int	ID_MBOOK				= ID_REFER_FRIEND_BY_MAIL + 1;				//7040

	public static final int		GAME_RETURN_MESSAGE		= 127;

	/**
	 * The game screen started by every play button and after a chips login. It must be set before
	 * any play action, because intent.setClass receives it directly.
	 */
	public static Class<? extends Activity>			sGameActivity	= null;
	public static Class<? extends MenuActivity>		sMenuActivity	= null;
	/**
	 * Static so the static changeOrientationLayout can read it. It is updated in onCreate, onResume
	 * and onConfigurationChanged.
	 */
	public static boolean							mIsLandscape	= false;
	/**
	 * Holds package names separated by semicolons. onResourcesLoaded splits the list and offers
	 * removal of each listed package that is installed; after its loop this field holds the last
	 * entry of the list.
	 */
	public static String				 			resOldPackageString	= "";
	/**
	 * Filled in onCreate from the default display. In landscape HEIGHT_SCREEN is overwritten with
	 * the width, so it always holds the longer side.
	 */
	public static int								WIDTH_SCREEN=0;
	public static int								HEIGHT_SCREEN=0;

	/**
	 * Queued by setGameReturnMessage. The next onActivityResult that does not exit shows it once
	 * and clears it, and both play buttons clear it before starting a game.
	 */
	private static String							gameReturnMessage = null;

	/**
	 * Guards showUrlDialog and hideUrlDialog so that one web popup is built at a time. It is set
	 * to true inside the posted runnable and back to false when the close button hides the popup.
	 */
	public static boolean							bShowUrlDialog = false;
	
	public static PopupWindow pwPanelUrl;	
	public static RelativeLayout panelUrl;
	
	public static ImageView imageLoad;

	// States/
	private static final int	STATE_BEFORE_NEW_GAME	= 0;
	/**
	 * States run consecutively from 0 and are compared only against mState, where -1 means no
	 * pending action. Because 0 is a real state, clearing must set -1 and never 0.
	 */
	private static final int	STATE_BEFORE_GAMBLING_LIMITS	= STATE_BEFORE_NEW_GAME + 1;	//1;
	private static final int	STATE_BEFORE_BANKING	= STATE_BEFORE_GAMBLING_LIMITS + 1;	//2;
	private static final int	STATE_BEFORE_DEPOSIT_CREDIT	= STATE_BEFORE_BANKING + 1;		//3;
	private static final int	STATE_BEFORE_DEPOSIT_DEBIT = STATE_BEFORE_DEPOSIT_CREDIT + 1;	//4;
	private static final int	STATE_BEFORE_CHANGE_CARD_DETAILS = STATE_BEFORE_DEPOSIT_DEBIT + 1;	//5;
	private static final int	STATE_BEFORE_CALL_ME	= STATE_BEFORE_CHANGE_CARD_DETAILS + 1;	//6;
	private static final int	STATE_BEFORE_CARD_WITHDRAW	= STATE_BEFORE_CALL_ME + 1;		//7;
	private static final int	STATE_BEFORE_CHANGE_PASSCODE = STATE_BEFORE_CARD_WITHDRAW + 1;	//8;
	private static final int	STATE_BEFORE_MORE_GAMES	= STATE_BEFORE_CHANGE_PASSCODE + 1;	//9;
	private static final int	STATE_BEFORE_REVERSE_WITHDRAW = STATE_BEFORE_MORE_GAMES + 1;	//10;
	private static final int	STATE_BEFORE_ADDRESS_EDIT = STATE_BEFORE_REVERSE_WITHDRAW + 1;	//11;
	private static final int	STATE_BEFORE_INBOX		= STATE_BEFORE_ADDRESS_EDIT + 1;		//12;
	private static final int	STATE_BEFORE_GET_CHIPS	= STATE_BEFORE_INBOX + 1;			//13;
	private static final int	STATE_BEFORE_REFER_FRIEND = STATE_BEFORE_GET_CHIPS + 1;			//14

	// /States

	private static MenuLayout			mMainMenu;
	/**
	 * Becomes true at the end of onResourcesLoaded. Until then onKeyDown passes the back key to
	 * the system and onConfigurationChanged skips the relayout.
	 */
	private boolean							mResourcesLoaded;
	/**
	 * The action waiting for a login or a server reply, either a STATE_BEFORE_* value or -1. The
	 * callbacks check it to decide what to do next and reset it once the action has run.
	 */
	private int								mState;
	/**
	 * Index into mTransactions and mActions of the withdrawal chosen for reversal. It equals the
	 * tapped button id minus one.
	 */
	private int								mLastAction								= -1;
	/**
	 * Withdrawal captions from the last pending-withdrawals reply, used in the confirmation text.
	 * They are cleared after a reversal request is sent.
	 */
	private String[]						mTransactions;
	/**
	 * Comma-split actions from the latest game-list or pending-withdrawals reply, whichever
	 * arrived last. For games each entry is opened as a URI; for withdrawals it is passed to the
	 * reverse request.
	 */
	private String[]						mActions;
	/**
	 * A copy of QualeZaNetWorker.mLastBankingFlags, taken each time a banking page is built.
	 */
	private int								mBankingFlags;
	/**
	 * Amounts in cents as decimal strings, copied from QualeZaApplication.sBillingAmounts by
	 * createMXTMenu. mMXTListener indexes it by button id minus one.
	 */
	private String[]						mBillingAmounts;
	/**
	 * Created and acquired anew in each onResume and released in onPause.
	 */
	private PowerManager.WakeLock 			mBrightScreenLock;
	/**
	 * The intent delivered to onNewIntent. The onResume that follows reads it and clears it.
	 */
	private Intent							mNewIntent;
	/**
	 * Set together with STATE_BEFORE_ADDRESS_EDIT when a banking reply asks for address
	 * confirmation. mConfirmOkListener opens the address form only when both are set.
	 */
	private boolean							mConfirmAddressState					= false;
	/**
	 * Marks the open confirmation as the full-version offer shown for locked demo features.
	 * mConfirmOkListener checks it first, and either answer clears it.
	 */
	private boolean							mConfirmGetFullVersion					= false;
	
	private SQLiteDatabase db_referrer;

	/**
	 * Restores the sound and vibrate switches from the private "qualeZaSaves" preferences, and
	 * each defaults to on. A key is read only when its manager exists, that is when resSound or
	 * vibe is not null.
	 */
	public static void ReadSaves(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"qualeZaSaves", MODE_PRIVATE);

		if( SoundManager.resSound != null )
		{
			SoundManager.setEnabledSounds(settings.getBoolean("enableSound", true));
		}
		if( VibrateManager.vibe != null )
		{
			VibrateManager.setEnabledVibrate(settings.getBoolean("enableVibrate", true));
		}
	}

	/**
	 * Writes the same keys that ReadSaves reads. A key whose manager is missing is skipped, which
	 * leaves any earlier stored value as it was. commit writes on the calling thread before it
	 * returns.
	 */
	public static void writeSave(Context context) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				"qualeZaSaves", MODE_PRIVATE).edit();

		if( SoundManager.resSound != null )
		{
			editor.putBoolean("enableSound", SoundManager.isEnabledSounds());
		}
		if( VibrateManager.vibe != null )
		{
			editor.putBoolean("enableVibrate", VibrateManager.isEnabledVibrate());
		}
		editor.commit();
	}

	/**
	 * Opens in a browser the entry of mActions that matches the tapped game button.
	 * retrieveGameListResponse numbers these buttons from 1, so id 3 opens mActions[2].
	 */
	private View.OnClickListener	mMoreGamesListener				= new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				final MenuLayout.MenuButton button = (MenuLayout.MenuButton) v;
																				final Intent intent = new Intent();
																				intent.setAction("android.intent.action.VIEW");
																				intent.addCategory("android.intent.category.BROWSABLE");
																				intent.setData(Uri
																						.parse(mActions[button
																								.getId() - 1]));
																				startActivity(intent);
																			}
																		};

	/**
	 * Records which pending withdrawal was tapped and asks for confirmation. mConfirmOkListener
	 * sends the actual request when mState is STATE_BEFORE_REVERSE_WITHDRAW. For the second
	 * button, mLastAction is 1 and the prompt shows mTransactions[1] with its currency symbol
	 * replaced.
	 */
	private View.OnClickListener	mReverseWithdrawalListener		= new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				mState = STATE_BEFORE_REVERSE_WITHDRAW;

																				mLastAction = v
																						.getId() - 1;
																				mMainMenu
																						.showPopup("Do you want to reverse this withdrawal:\n"
																								+ (mTransactions != null ? QualeZaApplication.replaceCurrency_TTF_FONT(mTransactions[mLastAction]) : ""),
																								PopupBox.STYLE_CONFIRM,
																								"Yes",
																								"No");
																			}
																		};

	/**
	 * Sends a phone-bill deposit for the amount behind the tapped button, after showing a
	 * processing popup. The reply arrives in bankingOperationResponse, which replaces that popup.
	 */
	private View.OnClickListener	mMXTListener					= new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				final QualeZaApplication application = (QualeZaApplication) getApplication();

																				mMainMenu
																						.showPopup("Processing your request...", PopupBox.STYLE_GRADIENT);
																				application
																						.getNetworker()
																						.sendBankingMXTelecomBillingDepositRequest(
																								Integer.parseInt(mBillingAmounts[v
																										.getId() - 1]));
																			}
																		};

	/**
	 * Handles Yes on every confirmation popup. The pending flags and mState choose the action,
	 * checked in this order: full-version offer, address confirmation, call-me request, withdrawal
	 * reversal, and otherwise finishing the activity. Each branch that consumes a state sets
	 * mState to -1 so that a later Yes does not repeat it.
	 */
	private View.OnClickListener	mConfirmOkListener				= new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {

                // Runs only in demo builds. It opens the download address when sUrlGetVersion is
                // non-empty; with an empty one it only closes the offer.
                if (QualeZaApplication.bIsDemo && mConfirmGetFullVersion) 
                {
                	mConfirmGetFullVersion = false; //restore to default state 
                	if ( 0 < QualeZaApplication.sUrlGetVersion.length())
                	{
                		Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setData(Uri.parse(QualeZaApplication.sUrlGetVersion));

						startActivity(intent);
                	}
                	mState = -1;                	
                }                
               else                                                               
                if( mConfirmAddressState && mState ==STATE_BEFORE_ADDRESS_EDIT )
																			{
																				mConfirmAddressState = false;
																				mMainMenu.getPopup().run();

																				final Intent intent = new Intent();
																				intent.putExtra(
																						"FORM_TYPE",
																						FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM);
																				// The form returns with REQ_CODE_BANKING_MENU, so
																				// onActivityResult rebuilds the banking menu when
																				// the user comes back.
																				startActivityForResult(
																						intent.setClass(
																								MenuActivity.this,
																								FormActivity.class),
																						REQ_CODE_BANKING_MENU);
																				mState = -1;
																			} else
																			if( mState == STATE_BEFORE_CALL_ME )
																			{
																				QualeZaNetWorker networker = ((QualeZaApplication) getApplication())
																						.getNetworker();

																				mMainMenu
																						.getPopup()
																						.run();
																				// Sends a support request for the stored account id.
																				// supportRequestResponse shows the reply and
																				// replaces the "Please wait..." popup.
																				networker
																						.supportRequest(networker.mAccountID);
																				mMainMenu
																						.showPopup("Please wait...", PopupBox.STYLE_GRADIENT, null, null);
																				mState = -1;
																			}else 
																			if( mState ==STATE_BEFORE_REVERSE_WITHDRAW ){
																				QualeZaNetWorker networker = ((QualeZaApplication) getApplication())
																						.getNetworker();

																				mMainMenu
																						.getPopup()
																						.run();
																				mMainMenu
																						.showPopup("Processing your request...", PopupBox.STYLE_GRADIENT);
																				// mLastAction still holds the index set by
																				// mReverseWithdrawalListener. It and mTransactions
																				// are cleared right after, so a later confirmation
																				// cannot reuse them.
																				networker
																						.sendBankingReverseWithdrawRequest(mActions[mLastAction]);
																				mState = -1;
																				mLastAction = -1;
																				mTransactions = null;
																			}
																			else {
																				mMainMenu
																				.getPopup()
																				.run();
																				// Any other confirmation, with none of the states
																				// above pending, ends the activity.
																				finish();
																			}
																		}
																	};

	/**
	 * Clears every pending confirmation flag and the pending state, so the next Yes starts from
	 * nothing.
	 */
	private View.OnClickListener	mConfirmCancelListener			= new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				mState = -1;
																				mLastAction = -1;
																				mConfirmAddressState = false;
																				mConfirmGetFullVersion = false;
																			}
																		};

	/**
	 * Sets up the window and the screen globals and starts the networker. The menu is not built
	 * here; that happens in onResourcesLoaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must be called before any content view is set, and here the content
		// view is set only later, in onResourcesLoaded.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// While this activity is in front, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 HEIGHT_SCREEN = getWindow().getWindowManager().getDefaultDisplay()
				 .getHeight();
		 WIDTH_SCREEN =  getWindow().getWindowManager().getDefaultDisplay().getWidth();
		 mIsLandscape=WIDTH_SCREEN > HEIGHT_SCREEN; 
		 
		 // Example: a 480x320 landscape display leaves WIDTH_SCREEN at 480 and sets HEIGHT_SCREEN
		 // to 480, while a 320x480 portrait display gives 320 and 480.
		 if (mIsLandscape) HEIGHT_SCREEN = WIDTH_SCREEN;

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// FormLayout uses this for its dp conversions, and changeOrientationLayout reads it in its
		// low-density check.
		FormLayout.density = metrics.density;
		
		mBankingFlags = 0;
		mBillingAmounts = null;
		// Each session starts by assuming games come from the server; a successful login replaces
		// this with the server's value.
		QualeZaApplication.sGetGameSource = QualeZaApplication.GET_GAME_FROM_SERVER;
		mState = -1;

		mResourcesLoaded = false;

		final QualeZaApplication application = (QualeZaApplication) getApplication();
		// The networker thread is created and started here and joined in onDestroy. The listener
		// is set right away so that replies reach this activity.
		application.createNetworker();
		application.getNetworker().start();
		application.getNetworker().setQualeZaMenuListener(this);
	}

	/**
	 * Tears down the session and the networker thread and then kills the whole process, so static
	 * fields do not carry over to the next launch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SoundManager.release();
		
		final QualeZaApplication application = (QualeZaApplication) getApplication();

		application.setLoggedIn(null);
		application.setAcceptLicense(false);
		application.getNetworker().stop_thread();

		boolean retry = true;
		// join is retried until it returns without an interruption, so onDestroy blocks until the
		// networker thread has ended after stop_thread.
		while (retry) {
			try {
				application.getNetworker().join();
				retry = false;
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}

		MenuLayout.flushStaticObjects();
		System.gc();
		// After this, a new launch rebuilds all static state, sGameActivity included, starting
		// from onCreate.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Releases the wake lock taken by the matching onResume and clears the networker's listener,
	 * so the networker no longer holds this activity while it is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mBrightScreenLock.release();
		final QualeZaApplication app = (QualeZaApplication) getApplication();

		app.getNetworker().setQualeZaMenuListener(null);
	}

	/**
	 * Re-enables a menu that was disabled when the inbox form opened and sets the networker
	 * listener again. It then acts on any intent queued by onNewIntent, corrects the layout if the
	 * display shape no longer matches mIsLandscape, refreshes the inbox badge and takes a new
	 * screen-bright wake lock.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mMainMenu != null) {
			mMainMenu.setUIEnabled(true);
		}

		final QualeZaApplication application = (QualeZaApplication) getApplication();
		application.getNetworker().setQualeZaMenuListener(this);
		
		// The extras of the queued intent act as commands. EXIT finishes, DEPOSIT opens the
		// deposit page, and MSG shows a message and then returns to the main page logged out.
		// finish does not end this method, so the later checks still run.
		if (mNewIntent != null) {
			if (mNewIntent.getCharSequenceExtra("EXIT") != null) {
				finish();
			}
		}
		
		if(mNewIntent != null )
		{
			if(mNewIntent.getCharSequenceExtra("DEPOSIT") != null )
			{
				goToDepositMenu();
			}
		}

		if (mNewIntent != null) 
		{
			if (mNewIntent.getCharSequenceExtra("MSG") != null) 
			{
				// An empty MSG still triggers the logout; only the popup is skipped.
				if (mNewIntent.getCharSequenceExtra("MSG").length() > 0) 
				{
					mMainMenu.showPopup(mNewIntent.getCharSequenceExtra("MSG")
							.toString(), 40000);
				}
				// onResume runs on the UI thread, so runOnUiThread runs this logout at once, right
				// after the popup is requested.
				runOnUiThread(new Runnable() 
				{				
					@Override
					public void run() {
						goToMainMenuAndLogOut();						
					}
				});
			}
		}
		
		// Cleared so that the same commands do not run again on the next resume.
		mNewIntent = null;

		// check orinetation /
		if( (getWindow().getWindowManager().getDefaultDisplay().getHeight() < getWindow().getWindowManager().getDefaultDisplay().getWidth()) && !mIsLandscape )
		{
			mIsLandscape = true;
			MenuActivity.changeOrientationLayout();
		}
		else
		if( (getWindow().getWindowManager().getDefaultDisplay().getHeight() > getWindow().getWindowManager().getDefaultDisplay().getWidth()) && mIsLandscape )
		{
			mIsLandscape = false;
			MenuActivity.changeOrientationLayout();
		}
		// / check orinetation

		// set animation sign /
		if (mMainMenu != null) {
			final Button buttonInbox = (Button) mMainMenu
					.findViewById(MenuLayout.resIDButtonInbox);
			if (buttonInbox != null) {
				if (QualeZaApplication.sLastNewInboxMessagesCount > 0) {
					buttonInbox
							.setText(""
									+ QualeZaApplication.sLastNewInboxMessagesCount);
					buttonInbox.requestFocus();
					if (mIsLandscape) {
						final LinearLayout layoutButtons = (LinearLayout) mMainMenu
								.findViewById(MenuLayout.resIDLayoutButtonIcons);
						if (layoutButtons != null) {
							for (int i = 0; i < layoutButtons.getChildCount(); i++) {

								LinearLayout childLayout = (LinearLayout) layoutButtons
										.getChildAt(i);
								if (childLayout.getChildAt(0) != null) {
									String tag = (String) childLayout
											.getChildAt(0).getTag();
									if (tag != null
											&& tag.compareTo("Inbox") == 0) // animation
																			// sign
									{
										// Fades from opaque to transparent in 200 ms and back,
										// forever, so one blink lasts 400 ms.
										final AlphaAnimation anim = new AlphaAnimation(
												1.0f, 0.0f);
										anim.setDuration(200);
										anim.setInterpolator(new LinearInterpolator());
										anim.setRepeatCount(Animation.INFINITE);
										anim.setRepeatMode(Animation.REVERSE);
										childLayout.getChildAt(0)
												.startAnimation(anim);
									}
								}
								if (childLayout.getChildAt(2) != null) {
									String tag = (String) childLayout
											.getChildAt(2).getTag();
									if (tag != null
											&& tag.compareTo("Inbox") == 0) // text
																			// sign
									{
										childLayout.getChildAt(2)
												.clearAnimation();
									}
								}
							}
						}

					} else {
						final LinearLayout layoutButtons = (LinearLayout) mMainMenu
								.findViewById(MenuLayout.resIDLayoutButtonIcons);
						if (layoutButtons != null) {
							for (int i = 0; i < layoutButtons.getChildCount(); i++) {

								LinearLayout childLayout = (LinearLayout) layoutButtons
										.getChildAt(i);
								if (childLayout.getChildAt(0) != null) {
									String tag = (String) childLayout
											.getChildAt(0).getTag();
									if (tag != null
											&& tag.compareTo("Inbox") == 0) // animation
																			// sign
									{
										childLayout.getChildAt(0)
												.clearAnimation();
									}
								}
								if (childLayout.getChildAt(2) != null) {
									if (QualeZaApplication.sLastNewInboxMessagesCount > 0) {
										String tag = (String) childLayout
												.getChildAt(2).getTag();
										if (tag != null
												&& tag.compareTo("Inbox") == 0) // text
																				// sign
										{
											final AlphaAnimation anim = new AlphaAnimation(
													1.0f, 0.0f);
											anim.setDuration(200);
											anim.setInterpolator(new LinearInterpolator());
											anim.setRepeatCount(Animation.INFINITE);
											anim.setRepeatMode(Animation.REVERSE);
											childLayout.getChildAt(2)
													.startAnimation(anim);
										}
									}
								}
							}
						}
					}
				} else {
					buttonInbox.setText("");
					buttonInbox.requestFocus();
					final LinearLayout layoutButtons = (LinearLayout) mMainMenu
							.findViewById(MenuLayout.resIDLayoutButtonIcons);
					if (layoutButtons != null) {
						for (int i = 0; i < layoutButtons.getChildCount(); i++) {
							LinearLayout childLayout = (LinearLayout) layoutButtons
									.getChildAt(i);
							if (childLayout.getChildAt(0) != null) {

								String tag = (String) childLayout.getChildAt(0)
										.getTag();
								if (tag != null && tag.compareTo("Inbox") == 0) // animation
																				// sign
								{
									childLayout.getChildAt(0).clearAnimation();
								}

							}
							if (childLayout.getChildAt(2) != null) {
								String tag = (String) childLayout.getChildAt(2)
										.getTag();
								if (tag != null && tag.compareTo("Inbox") == 0) // animation
																				// sign
								{
									childLayout.getChildAt(2).clearAnimation();

								}
							}

						}
					}

				}

			}
		}

		// / set animation sign

		mBrightScreenLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
	            PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
	            QualeZaApplication.GAME_NAME);
		
	    // A new lock is created on every resume and released in onPause. SCREEN_BRIGHT_WAKE_LOCK
	    // keeps the screen at full brightness while the menu is visible, and ON_AFTER_RELEASE
	    // keeps it lit a little longer after release.
	    mBrightScreenLock.acquire();

	}

	/**
	 * Builds the first menu page. The third addButton argument marks a button as locked, and in
	 * demo builds onClick then shows the full-version offer instead of the action. Fun builds drop
	 * real-money play, banking and other games. The game name picks the play button: both poker
	 * names get a chips-play button, and any other name gets the demo button.
	 */
	private void createRootMenu(MenuLayout menu) {

		if( !QualeZaApplication.bIsFunVersion )
		{
			menu.addButton("Play for real money", ID_PLAY_FOR_MONEY,
					QualeZaApplication.bIsDemo);
		}
		if( QualeZaApplication.GAME_NAME.contentEquals("HoldemPoker" ))
		{
			if( !QualeZaApplication.bIsFunVersion )
			{
				menu.addButton("Play for fun", ID_PLAY_FOR_CHIPS, false);
			}
			else
			{
				menu.addButton("PLAY", ID_PLAY_FOR_CHIPS, false);
			}
		}
		else
		if( QualeZaApplication.GAME_NAME.contentEquals("DaltelinHoldemPoker" ))
		{
			menu.addButton("PLAY", ID_PLAY_FOR_CHIPS, false);
		}
		else
		{
			menu.addButton("Play demo", ID_PLAY_DEMO, false);
		}	
		if( !QualeZaApplication.bIsFunVersion )
		{
			menu.addButton("Banking", ID_BANKING, QualeZaApplication.bIsDemo);
		}	
		menu.addButton("Refer to a friend", ID_REFER_FRIEND,
				QualeZaApplication.bIsDemo);
		if( !QualeZaApplication.bIsFunVersion )
		{
			menu.addButton("Other games", ID_MORE_GAMES, QualeZaApplication.bIsDemo);	
		}

		// The page is pushed only after its buttons are added, with BACK_EXIT as the back mode of
		// this root page, and it is then drawn.
		menu.pushMenu("Main Menu", MenuLayout.BACK_EXIT);
		menu.redrawMenu();
	}

	/**
	 * Static, so it reads only static flags. It replaces the current page through resetMenuToMain,
	 * while the banking pages use resetMenu. Call me! and Responsible Gambling are left out of fun
	 * builds.
	 */
	private static void createHelpMenu(MenuLayout menu) {
		menu.resetMenuToMain("Help & Support", MenuLayout.BACK_BACK);
		if( !QualeZaApplication.bIsFunVersion )
		{
			menu.addButton("Call me!", ID_CALL_ME, QualeZaApplication.bIsDemo);
		}		
		menu.addButton("Rules", ID_GAME_RULES, false);
		menu.addButton("Payout", ID_PAYOUT, false);
		menu.addButton("Support", ID_SUPPORT, false);
		menu.addButton("About Us", ID_ABOUT, false);	
     	if( !QualeZaApplication.bIsFunVersion )
		{
     		menu.addButton("Responsible Gambling", ID_RESPONSIBLE_GAMBLING,
				false);
		}

		menu.redrawMenu();
	}

	/**
	 * Logout appears when a saved Facebook token with an expiry exists or the session is logged
	 * in. Change Passcode appears only for a logged-in session that has no saved token. The sound
	 * and vibrate buttons appear only when their manager exists, and they show the current state,
	 * which onClick flips.
	 */
	private void createOptionsMenu(MenuLayout menu) {
		menu.resetMenuToMain("Options", MenuLayout.BACK_BACK);
		 
		final String token = FormActivity.mPrefs.getString("access_token", null);
		final long expires = FormActivity.mPrefs.getLong("access_expires", -1);
		FormActivity.bAccesChange = false;
		
		final QualeZaApplication application = (QualeZaApplication) getApplication();
		if ((token != null && expires != -1) || (application.isLoggedIn()))
		{
			// Loads the saved token into the shared Facebook object so that a later logout request
			// acts on it. When the button appears only because of a passcode login, token is null,
			// so userFbAccesToken becomes null as well, and ID_LOGOUT_ACCOUNT treats that as a
			// passcode logout.
			FormActivity.mFacebook.setAccessToken(token);
			FormActivity.mFacebook.setAccessExpires(expires);
			FormActivity.userFbAccesToken = token;
			FormActivity.userFbAccesExpire = expires;
			menu.addButton("Logout", ID_LOGOUT_ACCOUNT, false);			
		}
		
		// Change Passcode only for logins without a Facebook token
		FormActivity.bAccesChange = false;  				
		if ((token == null || expires == -1) && (application.isLoggedIn()))
		{
			menu.addButton("Change Passcode", ID_CHANGE_PASSCODE, QualeZaApplication.bIsDemo);
		}
		
		if( SoundManager.resSound != null )
		{
			if( SoundManager.isEnabledSounds() )
			{
				menu.addButton( "Sound: on", ID_ENABLE_SOUND, false );
			}
			else
			{
				menu.addButton( "Sound: off", ID_ENABLE_SOUND, false );
			}
		}
	
		if( VibrateManager.vibe != null )
		{
			if( VibrateManager.isEnabledVibrate() )
			{
				menu.addButton( "Vibrate: on", ID_ENABLE_VIBRATE, false );
			}
			else
			{
				menu.addButton( "Vibrate: off", ID_ENABLE_VIBRATE, false );
			}
		}

		menu.redrawMenu();
	}

	/**
	 * Buttons follow QualeZaNetWorker.mLastBankingFlags, read each time the menu is built. Bit
	 * 0x2 adds both card buttons, 0x10 the scratch card, 0x8 cash, 0x4 phone bill, and 0x20 and
	 * 0x40 the two remaining options. With no bits set the menu shows only its title.
	 */
	private void createDepositMenu(MenuLayout menu) {
		// Example: flags 0x12, that is 0x10 | 0x2, give Credit card, Debit card and Scratch card,
		// in that order.
		mBankingFlags = QualeZaNetWorker.mLastBankingFlags;
		menu.resetMenu("Deposit", MenuLayout.BACK_BACK);
		if ((mBankingFlags & 0x2) != 0) {
			menu.addButton("Credit card", ID_CREDIT_CARD, QualeZaApplication.bIsDemo);
			menu.addButton("Debit card", ID_DEBIT_CARD, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x10) != 0) {
			menu.addButton("Scratch card", ID_SCRATCH_CARD, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x8) != 0) {
			menu.addButton("Cash deposit \\ Ukash", ID_CASH_UKASH, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x4) != 0) {
			menu.addButton("Pay by phone bill", ID_MX_TELECOM, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x20) != 0) {
			menu.addButton("PayPal", ID_PAYPAL, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x40) != 0) {
			menu.addButton("Skrill (Moneybookers)", ID_MBOOK, QualeZaApplication.bIsDemo);
		}
		menu.redrawMenu();
	}

	/**
	 * Withdrawal options follow bits 0x200, 0x400 and 0x800 of the same flags. For example, 0xA00
	 * shows the card and bank transfer buttons.
	 */
	private void createWithdrawMenu(MenuLayout menu) {
		mBankingFlags = QualeZaNetWorker.mLastBankingFlags;
		menu.resetMenu("Withdraw", MenuLayout.BACK_BACK);
		if ((mBankingFlags & 0x200) != 0) {
			menu.addButton("Credit\\Debit card", ID_CREDIT_DEBIT_CARD, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x400) != 0) {
			menu.addButton("Cheque", ID_CHEQUE, QualeZaApplication.bIsDemo);
		}
		if ((mBankingFlags & 0x800) != 0) {
			menu.addButton("Bank transfer", ID_BANK_TRANSFER, QualeZaApplication.bIsDemo);
		}
		menu.redrawMenu();
	}

	/**
	 * Deposit, Withdraw and Change cards details always appear; Reverse withdrawals appears only
	 * when bit 0x20000 of the banking flags is set. In demo builds every button here is locked.
	 */
	private void createBankingMenu(MenuLayout menu) {
		menu.resetMenu("Banking", MenuLayout.BACK_BACK);
		menu.addButton("Deposit", ID_DEPOSIT, QualeZaApplication.bIsDemo);
		menu.addButton("Withdraw", ID_WITHDRAW, QualeZaApplication.bIsDemo);
		menu.addButton("Change cards details", ID_CHANGE_CARDS_DETAILS, QualeZaApplication.bIsDemo);
		mBankingFlags = QualeZaNetWorker.mLastBankingFlags;
		if ((mBankingFlags & 0x20000) != 0) {
			menu.addButton("Reverse withdrawals", ID_REVERSE_WITHDRAWALS, QualeZaApplication.bIsDemo);
		}
		menu.redrawMenu();
	}
	
	
	/**
	 * Phone referral is left out of fun builds. onClick checks the login again for each of these
	 * buttons.
	 */
	private void createReferAFriendMemu(MenuLayout menu) {
		menu.resetMenu("Refer to a friend", MenuLayout.BACK_BACK);
		if( !QualeZaApplication.bIsFunVersion )
		{
			menu.addButton("Refer by Phone", ID_REFER_FRIEND_BY_PHONE, false);
		}
		menu.addButton("Refer by Facebook", ID_REFER_FRIEND_BY_FACEBOOK, false);
		menu.addButton("Refer by Email", ID_REFER_FRIEND_BY_MAIL, false);
		menu.redrawMenu();

	}
	private void createResponsibleMenu(MenuLayout menu) {
		menu.resetMenu("Responsible gambling", MenuLayout.BACK_BACK);
		menu.addButton("More Info", ID_MORE_INFO, false);
		menu.addButton("Set Deposits Limit", ID_DEPOSITS_LIMIT, QualeZaApplication.bIsDemo);
		menu.redrawMenu();
	}

	/**
	 * Each amount is a count of cents. "1050" splits into 10 and 50 and gives the caption "1.
	 * Deposit " plus the symbol plus "10.50"; "505" gives 5 and 5, padded to "5.05".
	 * sBillingAmounts must not be null here, because its length is read directly.
	 */
	private void createMXTMenu(MenuLayout menu) {
		mBillingAmounts = QualeZaApplication.sBillingAmounts;

		menu.resetMenu("Phone Invoice", MenuLayout.BACK_BACK);
		for (int i = 0; i < mBillingAmounts.length; i++) {
			final int amount = Integer.parseInt(mBillingAmounts[i]);
			final int centsAmount = amount % 100;
			final int intAmount = amount / 100;

			menu.addButton(i + 1 + ". Deposit " + QualeZaApplication.sCurrency_TTF_FONT + intAmount + "." + (centsAmount < 10 ? "0" : "") + centsAmount, i + 1, mMXTListener,QualeZaApplication.bIsDemo);
		}
		menu.redrawMenu();
	}

	/**
	 * Shows a banking reply on the UI thread. On success, dismissing the message steps back one
	 * menu level. On failure, response code 10 returns to the main page and logs out, transaction
	 * result 120 asks a Yes/No question that mConfirmOkListener turns into the address form, and
	 * any other failure shows the details with the currency symbol replaced.
	 */
	@Override
	public void bankingOperationResponse(final boolean success,final String details,final int lastResponseCode,
			final int result, final int transactionResult) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainMenu.getPopup().run();
				if (success) {
					mMainMenu.getPopup().setDismissAction(new Runnable() {
						@Override
						public void run() {
							mMainMenu.performBackOperation();
						}
					});
					if (details != null) {
						mMainMenu.showPopup(details, 40000);
					}
				} else {
					if (lastResponseCode == 10) {
						// This code already runs on the UI thread, so runOnUiThread runs the
						// logout at once, before the details popup below is shown.
						MenuActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								goToMainMenuAndLogOut();
							}
						});
						if (details != null) {
							mMainMenu.showPopup(details, 40000);
						}

					} else if (transactionResult == 120) {
						mConfirmAddressState = true;
						mState = STATE_BEFORE_ADDRESS_EDIT;

						if (details != null) {
							mMainMenu.showPopup(details, PopupBox.STYLE_CONFIRM, "Yes","No");
						}
					} else if (details != null) {
						mMainMenu.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 40000);
					}
				}
			}
		});
	}

	/**
	 * Answers the card-list requests sent from onClick, and does nothing when no action is
	 * pending. On success, mState chooses the form: the two deposit states open the credit or
	 * debit form directly, while change-details and card withdrawal first need at least one
	 * registered card. Of the many extra fields, only cardsCount is read.
	 */
	@Override
	public void cardDetailsOperationResponse(final boolean success,final String details, final int responseCode, final byte cardsCount,
			final String section, final String extraText, final byte rowsInfo,final String extraText2, final String extraText3, final String extraText4,
			final String extraText5,final String extraText6, final String extraText7) {
		if (mState != -1) {
			if (success) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMainMenu.getPopup().run();

						final Intent intent = new Intent();

						if (mState == STATE_BEFORE_DEPOSIT_CREDIT) { 
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_DEPOSIT_CREDIT_CARD_FORM);
						} else if (mState == STATE_BEFORE_DEPOSIT_DEBIT) 
						{
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_DEPOSIT_DEBIT_CARD_FORM);
						} else if (mState == STATE_BEFORE_CHANGE_CARD_DETAILS) 
						{
							if( cardsCount == 0 )
							{
								mMainMenu.showPopup("Sorry, there are no registered cards with your account", 12000);
								mState = -1;
								return;
							}
							
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_CHANGE_CARD_DETAILS);
						} 
						else if (mState == STATE_BEFORE_CARD_WITHDRAW) 
						{
							if( cardsCount == 0 )
							{
								mMainMenu.showPopup("Sorry, there are no registered cards with your account", 12000);
								mState = -1;
								return;
							}
							
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_WITHDRAW_CARD_FORM);
						}
						
						// mState is cleared before the form starts. Request code 0 matches no
						// request-code case in onActivityResult, so only the result-code checks
						// apply on return.
						mState = -1;
						startActivityForResult(intent.setClass(MenuActivity.this,FormActivity.class), 0);
					}
				});
			} else {
				// Both runnables are posted in order: first the logout, then the popup with the
				// details.
				if (responseCode == 10) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goToMainMenuAndLogOut();
						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMainMenu.getPopup().run();
						mMainMenu.showPopup(details, 12000);
					}
				});
			}
		}
	}

	/**
	 * Shows the server's message whether the request succeeded or not; success and responseCode
	 * are not read.
	 */
	@Override
	public void supportRequestResponse(final boolean success,
			final String message, final int responseCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMainMenu.getPopup().run();
				mMainMenu.showPopup(message, 16000, null, null);
			}
		});

	}

	/**
	 * Splits the comma-separated names and actions into two lists matched by position. Games "A,B"
	 * with actions "u1,u2" give button A with id 1 and button B with id 2, and tapping B opens u2
	 * through mMoreGamesListener. mActions is set before the UI runnable builds the buttons.
	 */
	@Override
	public void retrieveGameListResponse(final boolean success,final String details, final int responseCode,
			final String games, final String actions) {
		if (success) {
			final String[] gameNames = games.split(",");
			mActions = actions.split(",");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.resetMenu("Other games", MenuLayout.BACK_BACK);
					for (int i = 0; i < gameNames.length; i++) {
						mMainMenu.addButton(gameNames[i], i + 1,
								mMoreGamesListener, false);
					}
					mMainMenu.redrawMenu();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup(details, 12000);
				}
			});
		}
	}

	/**
	 * Works like the game list: the transactions become button captions and the actions become
	 * keys for the reverse request, both found by button id minus one. A failure with response
	 * code 10 also logs out, after the error popup is posted.
	 */
	@Override
	public void retrievePendingWithdrawalsResponse(final boolean success,
			final String details, final int responseCode, final String actions,
			final String transactions) {
		if (success) {
			final String[] tr = transactions.split(",");
			mActions = actions.split(",");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.resetMenu("Pending withdrawals", MenuLayout.BACK_BACK);
					for (int i = 0; i < tr.length; i++) {
						mMainMenu.addButton(QualeZaApplication.replaceCurrency_TTF_FONT(tr[i]),
								i + 1, mReverseWithdrawalListener, QualeZaApplication.bIsDemo);
					}
					mTransactions = tr;
					mMainMenu.redrawMenu();
				};
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup(details, 12000);
				};
			});
		}
		if (!success && responseCode == 10) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					goToMainMenuAndLogOut();
				}
			});
		}
	}

	/**
	 * Login result. On success the account id is saved, session-wide values are copied into
	 * QualeZaApplication, and the pending mState action continues. If the server version differs
	 * from VERSION, an update offer replaces that flow and the login state is not set.
	 */
	@Override
	public void loginFBResponse(boolean success, String details, final int responseCode, QualeZaNetWorker.RegistrationInfo registrationInfo, String loginMessage, String sLoginUrlMessage, int mRGLimit, int isRegion, String version, String billingAmounts, String sUrlUpdate, int mBankingFlags, long mBankingFlagsUI, QualeZaNetWorker.PlayerBetSettings mLastBetSettings, byte sGetGameSource, int sLastNewInboxMessagesCount) {
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		
		if (success) {
			
			SharedPreferences.Editor prefsEditor = FormActivity.mPrefs.edit();
			prefsEditor.putString("account_id", app.getNetworker().mAccountID);     	      
			prefsEditor.commit();											
			
			QualeZaApplication.mRGLimit = mRGLimit;
			QualeZaApplication.sGetGameSource = sGetGameSource;
			QualeZaApplication.sLastNewInboxMessagesCount = sLastNewInboxMessagesCount;

			QualeZaApplication.mBankingFlags = mBankingFlags;
			QualeZaApplication.mBankingFlagsUI = mBankingFlagsUI;
			QualeZaApplication.sBillingAmounts = (billingAmounts == null) ? null : billingAmounts.split(",");
			// Currency ids start at 101, so id 101 selects index 0 of both symbol tables and id
			// 103 selects index 2. The id is read from the networker's mLastBetSettings.
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[app.getNetworker().mLastBetSettings.currencyID-101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[app.getNetworker().mLastBetSettings.currencyID-101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT(loginMessage);
			QualeZaApplication.sLoginUrlMessage = sLoginUrlMessage;

			// A version mismatch skips setLoggedIn and leaves the pending state alone. When the
			// update message is dismissed, server-sourced builds open the update page and finish,
			// and other builds open the market details page for this package.
			if (!QualeZaApplication.VERSION.equals(version)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMainMenu.getPopup().run();
						mMainMenu.getPopup().setDismissAction(
								new Runnable() {
									@Override
									public void run() {										
										if (QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER) {											
											
											final String url = app.mServerAddress
													+ "cgi-bin/beforeInstall.cgi?"
													+ QualeZaApplication.sGameID
													+ "d&"
													+ app.getNetworker().mAccountID;
											
											final Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											intent.addCategory("android.intent.category.BROWSABLE");
											intent.setData(Uri.parse(url));
											startActivity(intent);
											finish();
										} else {
											final String url = "market://details?id="
												+ getApplicationContext().getPackageName();

											final Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											intent.addCategory("android.intent.category.BROWSABLE");
											intent.setData(Uri.parse(url));
											try{
												// No case in onActivityResult handles this request
												// code. If no market handler exists, the exception
												// is caught and nothing happens.
												startActivityForResult(intent, 6733);
											}catch(Exception e){
											}
										}
									}
								});
						if (sUrlUpdate != null) {
							mMainMenu
									.showPopup(QualeZaApplication
											.replaceCurrency_TTF_FONT(sUrlUpdate), 20000);
						}
					}
				});
			} else {
				// Only a matching version marks the session logged in and continues the action
				// stored in mState. Each branch clears mState inside its runnable: a new game
				// starts the chips game, inbox opens the inbox form, refer-a-friend shows its page
				// and get-chips opens the banking page. Any other state is left untouched.
				app.setLoggedIn(registrationInfo);
				if (mState == STATE_BEFORE_NEW_GAME) {
			
					runOnUiThread(new Runnable() {
						public void run() {
							mState = -1;
							mMainMenu.getPopup().run();
							final Intent intent = new Intent();
							intent.putExtra("CHIPS", true);
							startActivityForResult( intent.setClass( MenuActivity.this,sGameActivity ),ID_PLAY_FOR_CHIPS );
						}
					});
				}
				else
				if (mState == STATE_BEFORE_INBOX) {
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mState = -1;
							mMainMenu.getPopup().run();
							
							final Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_INBOX_FORM);
							
							startActivity(intent.setClass( MenuActivity.this,FormActivity.class ));							
						}
					});
				}
				else
				if (mState == STATE_BEFORE_REFER_FRIEND){
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mState = -1;
							mMainMenu.getPopup().run();
							
							createReferAFriendMemu(mMainMenu);
						}
					});
				}
				else
				if( mState ==STATE_BEFORE_GET_CHIPS ) {
					runOnUiThread(new Runnable() {
						public void run() {
							mState = -1;
							mMainMenu.getPopup().run();							
							startUrlBankingAction(mMainMenu, app.getNetworker().mSessionID);
						}
					});
				}
			}
		} else {
			runOnUiThread(new Runnable (){
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					if (details != null) {
						mMainMenu.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
					}
				}
			});			
		}
	}

	/**
	 * Checks the session before the chips banking page opens. Success with get-chips pending opens
	 * the page, and success in any other state does nothing. Failure with get-chips pending logs
	 * in again through loginFB, whose reply continues the same state in loginFBResponse. Any other
	 * failure closes the popup and shows the details.
	 */
	@Override
	public void pingAuthResponse(boolean success, String details, final int responseCode) {
		if (success) {									
				if (mState == STATE_BEFORE_GET_CHIPS) {					
					
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mState = -1;
								mMainMenu.getPopup().run();
								final QualeZaApplication app = (QualeZaApplication) getApplication();					
								startUrlBankingAction(mMainMenu,app.getNetworker().mSessionID);
							}
						});					
				}
		}
		else
		{	
			runOnUiThread(new Runnable (){
				@Override
				public void run() {
					if( mState == STATE_BEFORE_GET_CHIPS )
					{
						final QualeZaApplication app = (QualeZaApplication) getApplication();
						
						final String accountID = FormActivity.mPrefs.getString("account_id", null);
						
						final String expires=(new Long( FormActivity.userFbAccesExpire)).toString();
						
						// Sends the Facebook token and expiry when no account id is saved, or when
						// the token changed during this run (bAccesChange). A saved account with
						// an unchanged token sends nulls instead. With no saved id, accountID
						// itself is passed as null.
						if ( accountID != null )
						{	
							if ( FormActivity.bAccesChange )
							{
								app.getNetworker().loginFB(accountID, FormActivity.userFbAccesToken, expires);	
							}else app.getNetworker().loginFB(accountID, null, null);
							
						}else app.getNetworker().loginFB(accountID, FormActivity.userFbAccesToken, expires); 
					}
					else
					{
						mMainMenu.getPopup().run();
						if( details != null )
						{
							mMainMenu.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);							
						}
					}	
				}
			});
		}
	}
	
	/**
	 * Clears the inbox badge and its counter, returns to the main page and clears the logged-in
	 * session. It runs after a browser payment page opens, when the server reports code 10, and
	 * when a logout message is dismissed.
	 */
	public void goToMainMenuAndLogOut() {
		removeInboxSigns();
		
		mMainMenu.goToMainMenu(true);
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		app.setLoggedIn(null);
	}

	/**
	 * Logs in before the chips, inbox, refer or get-chips action whose mState the caller has
	 * already set. With a saved token and expiry, a valid session requests the user's profile,
	 * which leads to loginFB through mRequestMenuGetDataListener; an invalid session clears the
	 * saved data and opens Facebook authorization, whose result arrives in mMenuDialogListener.
	 * Without a saved token, the login form opens with nextAction as NEXT and comes back to
	 * onActivityResult with requestCode.
	 */
	public void startFunLogin (String nextAction, int requestCode)
	{
		final String token = FormActivity.mPrefs.getString("access_token", null);
		final long expires = FormActivity.mPrefs.getLong("access_expires", -1);
		FormActivity.bAccesChange = false; 
		
		if (token != null && expires != -1)
		{
			if (token != null) 
			{
				FormActivity.mFacebook.setAccessToken(token);
	        }
			if (expires != -1) 
			{
				FormActivity.mFacebook.setAccessExpires(expires);
	        }
			if (FormActivity.mFacebook.isSessionValid())
			{			
				mMainMenu.showPopup("Connecting...", PopupBox.STYLE_GRADIENT);				
				FormActivity.userFbName = "";
				FormActivity.userFbAccesToken = token;
				FormActivity.userFbAccesExpire = expires;
				
				FormActivity.mAsyncRunner.request("me", mRequestMenuGetDataListener);				
			}
			else 
			{				
				FormActivity.clearFBData(getBaseContext());
				FormActivity.mFacebook.authorize(MenuActivity.this, new String[] {	"read_stream", "publish_stream" }, -1, mMenuDialogListener);
			}				
		}
		// Non Facebook login 
		else 
		{
			final Intent intent = new Intent();
			FormActivity.userFbAccesToken = ""; 
			// A true bAccesChange together with an empty token marks a passcode login in progress.
			// ID_LOGOUT_ACCOUNT treats the empty token as a login without Facebook.
			FormActivity.bAccesChange = true;
			intent.putExtra("FORM_TYPE", FormLayout.TYPE_FUN_LOGIN_FORM);
			intent.putExtra("NEXT", nextAction);
			startActivityForResult(intent.setClass(MenuActivity.this, FormActivity.class), requestCode);
		}
	}

	/**
	 * Returns to the main page and then opens the banking page on top of it. goToMainMenu gets
	 * false here, while the logout path passes true.
	 */
	public void goToBankingMenu() {
		mMainMenu.goToMainMenu(false);
		createBankingMenu(mMainMenu);
	}

	public void goToDepositMenu() {
		mMainMenu.goToMainMenu(false);
		createDepositMenu(mMainMenu);
	}

	/**
	 * RESULT_EXIT finishes at once. Otherwise the checks below are independent, so a single result
	 * can trigger more than one of them. Any queued game message is shown last and then cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		final QualeZaNetWorker networker = app.getNetworker();

		if (resultCode == FormActivity.RESULT_EXIT) {
			finish();
		} else {
			if (resultCode == FormActivity.RESULT_RETURN_TO_MAIN_MENU) {
				mMainMenu.goToMainMenu(true);
			}

			if (resultCode == FormActivity.RESULT_BANKING_RETURN) {
				goToBankingMenu();
			}

			// Coming back from the address form always rebuilds the banking menu, whatever the
			// result.
			if (requestCode == REQ_CODE_BANKING_MENU) {
				goToBankingMenu();
			}

			if (requestCode == ID_BANKING && resultCode == RESULT_OK) {
				createBankingMenu(mMainMenu);
				// On RESULT_OK, the banking login form must put a RESULT text extra, because its
				// toString is shown directly.
				CharSequence result = data.getCharSequenceExtra("RESULT");
				mMainMenu.showPopup(result.toString(), 8000, null, null);
			}
			
			// RESULT_OK from the inbox reopens the inbox form with the same request code, so each
			// OK return shows it again.
			if( requestCode == ID_INBOX && resultCode == RESULT_OK ){
				final Intent intent = new Intent();
				intent.putExtra("FORM_TYPE", FormLayout.TYPE_INBOX_FORM);
				startActivityForResult(intent.setClass( MenuActivity.this,FormActivity.class ), ID_INBOX);
			}
			
			if( requestCode == ID_REFER_FRIEND && resultCode == RESULT_OK ){
				createReferAFriendMemu(mMainMenu);
			}
			
			if( requestCode == ID_GET_CHIPS && resultCode == RESULT_OK ){
				startUrlBankingAction(mMainMenu, app.getNetworker().mSessionID);
			}
			
			// A login for other games returns here. The list is fetched only on success and only
			// when games come from the server, and mState is cleared in every case.
			if (requestCode == ID_MORE_GAMES) {
				if (resultCode == RESULT_OK) {
					if( QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER )
					{
						networker.retrieveGameList(networker.mAccountID, QualeZaApplication.sGameID);
						mMainMenu.showPopup("Please wait...", PopupBox.STYLE_GRADIENT, null, null);
					}
				}
				mState = -1;
			}

			// After a login for Call me!, the confirmation is asked only if the session is now
			// logged in.
			if (requestCode == ID_CALL_ME && resultCode == RESULT_OK) {
				if( app.isLoggedIn() )
				{
					mState = STATE_BEFORE_CALL_ME;
					mMainMenu.showPopup("Are you sure you want to send a help request to our support center?", PopupBox.STYLE_CONFIRM, "Yes","No");
				}								
			}
			
			if( gameReturnMessage != null )
			{
				mMainMenu.showPopup(gameReturnMessage, 28000);
			}

			gameReturnMessage = null;
		}
	}

	/**
	 * Default handler for menu buttons. A locked button in a demo build only offers the full
	 * version, and outside demo builds the locked flag changes nothing here. Otherwise the button
	 * id picks the action. Actions that need a session run at once when logged in, or store their
	 * state in mState and open a login that continues in onActivityResult or loginFBResponse.
	 */
	@Override
	public void onClick(View v) {
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		final QualeZaNetWorker networker = app.getNetworker();
		final MenuLayout.MenuButton button = (MenuLayout.MenuButton) v;

		if( QualeZaApplication.bIsDemo && button.isLocked() )
		{
			  mMainMenu.showPopup(
		                "Sorry, this feature is only available in Play for Real version of this game."
		                + " Do you want to download and install it now?",
		                2,
		                "Yes",
		                "No");
		      
		      mConfirmGetFullVersion = true;    
		}
		else
		{
			switch (button.getId()) {
			case ID_PLAY_FOR_MONEY: 
				// The state is set before the login check and cleared only on the direct path, so
				// it is still set when the login form returns.
				mState = STATE_BEFORE_NEW_GAME;
				gameReturnMessage = null;
				
				if (app.isLoggedIn()) 
				{
					final Intent intent = new Intent();	
					intent.putExtra("DEMO", false);
					intent.putExtra("CHIPS", false);
					startActivityForResult(intent.setClass(this, sGameActivity), ID_PLAY_FOR_MONEY);
					mState = -1;
				} 
				else  
				{			
					final Intent intent = new Intent();
					intent.putExtra("FORM_TYPE", FormLayout.TYPE_LOGIN_FORM);
					intent.putExtra("NEXT", "Game");
					startActivityForResult(intent.setClass(this, FormActivity.class), ID_PLAY_FOR_MONEY);
				}			
				break;

			case ID_PLAY_DEMO: 			
			{
				final Intent intent = new Intent();
				intent.putExtra("DEMO", true);
				startActivity(intent.setClass(this, sGameActivity));
				break;			
			}

			case ID_BANKING:
				mState = STATE_BEFORE_BANKING;
				
				if( app.isLoggedIn() )
				{
					createBankingMenu(mMainMenu);
					mState = -1;
				}
				else
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_LOGIN_FORM);
					intent1.putExtra("NEXT", "Banking");
					startActivityForResult(intent1.setClass(this, FormActivity.class), ID_BANKING);
				}
				break;

			case ID_WITHDRAW:
				createWithdrawMenu(mMainMenu);
				break;

			case ID_DEPOSIT:
				createDepositMenu(mMainMenu);
				break;

			case ID_RESPONSIBLE_GAMBLING:
				createResponsibleMenu(mMainMenu);
				break;

			case ID_REFER_FRIEND:
				mState = STATE_BEFORE_REFER_FRIEND;
				if( app.isLoggedIn() )
				{
					mState = -1;
					createReferAFriendMemu(mMainMenu);
				}
				else
				{
					startFunLogin("ReferToAFriend", ID_REFER_FRIEND);
				}
				break;
			
			case ID_CREDIT_CARD:
				if( app.isLoggedIn() )
				{
					// When (mLastBankingUIFlags & 2) is zero, the card list is fetched and
					// cardDetailsOperationResponse opens the form. Otherwise the deposit page
					// opens in the browser and the local session ends.
					if( (QualeZaNetWorker.mLastBankingUIFlags & 2L) == 0 )
					{
						mState = STATE_BEFORE_DEPOSIT_CREDIT;
						networker.cardDetailsRequest((byte) 1);
						mMainMenu.showPopup("Retriving credit card list from server...", PopupBox.STYLE_GRADIENT, null, null);
					}
					else
					{
						final Intent intent1 = new Intent();
						// URLencode percent-encodes the session id before it is appended, and
						// MenuLayout.resIDUrlPanelSizePage supplies the page size parameter.
						final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=1&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						intent1.setAction("android.intent.action.VIEW");
						intent1.addCategory("android.intent.category.BROWSABLE");
						intent1.setData(Uri.parse(url_banking));
						startActivity(intent1);
						
						goToMainMenuAndLogOut();
					}
				}
				break;

			case ID_DEBIT_CARD:
				if( app.isLoggedIn() )
				{
					if( (QualeZaNetWorker.mLastBankingUIFlags & 2L) == 0 )
					{
						mState = STATE_BEFORE_DEPOSIT_DEBIT;
						networker.cardDetailsRequest((byte) 2);
						mMainMenu.showPopup("Retriving debit card list from server", PopupBox.STYLE_GRADIENT, null, null);
					} 
					else
					{
						final Intent intent1 = new Intent();
						final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=1&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						intent1.setAction("android.intent.action.VIEW");
						intent1.addCategory("android.intent.category.BROWSABLE");
						intent1.setData(Uri.parse(url_banking));
						startActivity(intent1);
						
						goToMainMenuAndLogOut();
					}
				}
				break;

			case ID_SCRATCH_CARD: 
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_DEPOSIT_SCRATCH_CARD_FORM);
					startActivityForResult(intent1.setClass(this, FormActivity.class), 0);
				}
				break;

			case ID_CASH_UKASH: 
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_DEPOSIT_UKASH_FORM);
					startActivityForResult(intent1.setClass(this, FormActivity.class), 0);
				}
				break;

			case ID_CREDIT_DEBIT_CARD: 
				if( app.isLoggedIn() )
				{
					// Card withdrawal tests bit 0x20000 of the UI flags, the same value that
					// createBankingMenu tests in mLastBankingFlags.
					if( (QualeZaNetWorker.mLastBankingUIFlags & 0x20000L) == 0 )
					{
						mState = STATE_BEFORE_CARD_WITHDRAW;
						networker.cardDetailsRequest((byte) 4);
						mMainMenu.showPopup("Retriving credit/debit card list from server...", PopupBox.STYLE_GRADIENT, null, null);
					} 
					else
					{
						final Intent intent1 = new Intent();
						final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=9&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						intent1.setAction("android.intent.action.VIEW");
						intent1.addCategory("android.intent.category.BROWSABLE");
						intent1.setData(Uri.parse(url_banking));
						startActivity(intent1);
						
						goToMainMenuAndLogOut();
					}
				}
				break;

			case ID_CHEQUE:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_WITHDRAW_CHEQUE_FORM);
					startActivityForResult(intent1.setClass(this, FormActivity.class), 0);
				}
				break;

			case ID_BANK_TRANSFER:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_WITHDRAW_BANK_TRANSFER_FORM);
					startActivityForResult (intent1.setClass(this, FormActivity.class), 0);
				}
				break;

			case ID_CHANGE_CARDS_DETAILS: 
				if( app.isLoggedIn() )
				{
					mState = STATE_BEFORE_CHANGE_CARD_DETAILS;
					networker.cardDetailsRequest((byte) 4);
					mMainMenu.showPopup("Retriving credit/debit card list from server...", PopupBox.STYLE_GRADIENT, null, null);
				}
				break;

			case ID_REVERSE_WITHDRAWALS: 
				if( app.isLoggedIn() )
				{
					networker.retrievePendingWithdrawals();
					mMainMenu.showPopup("Retriving pending withdrawals from the server...", PopupBox.STYLE_GRADIENT);
				}
				break;

			case ID_PAYOUT: 
			{
				final Intent intent = new Intent();
				intent.putExtra("FORM_TYPE", FormLayout.TYPE_PAYOUT);
				startActivity(intent.setClass(this, FormActivity.class));
				break;
			}

			case ID_ABOUT: 
			{
				final Intent intent0 = new Intent();
				intent0.putExtra("FORM_TYPE", FormLayout.TYPE_ABOUT_US);
				startActivity(intent0.setClass(this, FormActivity.class));
				break;
			}

			case ID_SUPPORT:
			{
				final Intent intent1 = new Intent();
				intent1.putExtra("FORM_TYPE", FormLayout.TYPE_SUPPORT);
				startActivity(intent1.setClass(this, FormActivity.class));
				break;
			}

			case ID_GAME_RULES:
			{
				final Intent igame = new Intent();
				igame.putExtra("FORM_TYPE", FormLayout.TYPE_GAME_RULES);
				startActivity(igame.setClass(this, FormActivity.class));
				break;
			}

			case ID_MORE_INFO: 
			{
				final Intent intent2 = new Intent();
				String brandUrl = "";
				
				// The brand index picks the info page. Indexes 2 and 3, and any value outside the
				// listed cases, leave the address empty, so nothing opens.
				switch (QualeZaApplication.INDEX_PORTING_BRAND) {
				case 0:
					brandUrl = "http://mfmc.mobi/gamcare.wml";
					break;
					
				case 1:
					brandUrl = "http://pocketwin.mobi/gamcare.php";
					break;
				case 2:
					brandUrl = "";
					break;
				
				case 3:
					brandUrl = "";
					break;
				}

				intent2.setAction("android.intent.action.VIEW");
				intent2.addCategory("android.intent.category.BROWSABLE");
				intent2.setData(Uri.parse(brandUrl));

				if (brandUrl.length() > 0)
					startActivity(intent2);
				break;
			}

			// Server-sourced builds fetch the game list, logging in first if needed. Other builds
			// open a market search whose query depends on the brand index; an index outside 0 to 3
			// leaves the query empty, and any failure of startActivity is ignored.
			case ID_MORE_GAMES: 
				if( QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER )
				{
					mState = STATE_BEFORE_MORE_GAMES;
					if( app.isLoggedIn() )
					{		
						networker.retrieveGameList(networker.mAccountID, QualeZaApplication.sGameID);
						mMainMenu.showPopup("Please wait...", PopupBox.STYLE_GRADIENT, null, null);						
						mState = -1;
					}
					else
					{
						final Intent intent3 = new Intent();
						intent3.putExtra("FORM_TYPE", FormLayout.TYPE_LOGIN_FORM);
						intent3.putExtra("NEXT", "MoreGames");
						// The request code is the button id, ID_MORE_GAMES, which onActivityResult
						// handles by fetching the list after a successful login.
						startActivityForResult(intent3.setClass(this, FormActivity.class), v.getId());
					}
				}
				else
				{
					// A click handler already runs on the UI thread, so this runnable runs at
					// once.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String market = "";

							switch (QualeZaApplication.INDEX_PORTING_BRAND) {
							case 0:
								market = "market://search?q=\"mfortune\"";
								break;

							case 1:
								market = "market://search?q=\"pocketwin\"";
								break;

							case 2:
								market = "market://search?q=\"mmmplay\"";
								break;
						
							case 3:
								market = "market://search?q=\"standix\"";
								break;
							}

							final Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.BROWSABLE");
							intent.setData(Uri.parse(market));
							
							try {
								startActivity(intent);
							} catch (Exception e) {
							}
							
							mState = -1;
						}
					});
				}
				break;

			case ID_CALL_ME: 
				if( app.isLoggedIn() )
				{
					mState = STATE_BEFORE_CALL_ME;
					mMainMenu.showPopup("Are you sure you want to send a help request to our support center?", PopupBox.STYLE_CONFIRM, "Yes","No");
				}
				else
				{
					final Intent intent3 = new Intent();
					intent3.putExtra("FORM_TYPE", FormLayout.TYPE_LOGIN_FORM);
					intent3.putExtra("NEXT", "CallMe");
					startActivityForResult(intent3.setClass(this, FormActivity.class), v.getId());
				}
				break;

			case ID_PAYPAL: 
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=5&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
					intent1.setAction("android.intent.action.VIEW");
					intent1.addCategory("android.intent.category.BROWSABLE");
					intent1.setData(Uri.parse(url_banking));
					startActivity(intent1);
					
					goToMainMenuAndLogOut();
				}
				break;

			case ID_MX_TELECOM:
				if( app.isLoggedIn() )
				{
					// Without bit 4 of the UI flags, the amounts page is built in the app. With
					// it, the browser page opens and the local session ends.
					if( (QualeZaNetWorker.mLastBankingUIFlags & 4L) == 0 )
					{
						createMXTMenu(mMainMenu);
					}
					else
					{
						final Intent intent1 = new Intent();
						final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=2&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						intent1.setAction("android.intent.action.VIEW");
						intent1.addCategory("android.intent.category.BROWSABLE");
						intent1.setData(Uri.parse(url_banking));
						startActivity(intent1);
						
						goToMainMenuAndLogOut();
					}
				}
				break;
			case ID_MBOOK:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					final String url_banking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&baID=0&serviceID=6&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
					intent1.setAction("android.intent.action.VIEW");
					intent1.addCategory("android.intent.category.BROWSABLE");
					intent1.setData(Uri.parse(url_banking));
					startActivity(intent1);
					
					goToMainMenuAndLogOut();
				}
				break;
			
			// Unlike the other login paths, this login uses startActivity, so no result comes
			// back. mState stays STATE_BEFORE_CHANGE_PASSCODE until another action, a cancel or
			// the back key resets it.
			case ID_CHANGE_PASSCODE: 
			{
				mState = STATE_BEFORE_CHANGE_PASSCODE;
				final Intent intent2 = new Intent();

				if( app.isLoggedIn() )
				{
					mState = -1;
					
					intent2.putExtra("FORM_TYPE", FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE);
					startActivity(intent2.setClass(this, FormActivity.class));
				} 
				else
				{							
					final Intent intent3 = new Intent();
					intent3.putExtra("FORM_TYPE", FormLayout.TYPE_LOGIN_FORM);
					intent3.putExtra("NEXT", "ChangePasscode");
					startActivity(intent3.setClass(this, FormActivity.class));
				}
				break;
			}
			
			case ID_ENABLE_SOUND:
				// Flips the setting, plays the select sound only when the setting turns on,
				// relabels the button and saves at once, so ReadSaves restores the setting on the
				// next launch.
				SoundManager.setEnabledSounds(!SoundManager.isEnabledSounds());
					
				if (SoundManager.isEnabledSounds()) 															
				{
					button.setCaption("Sound: on"); // Enable sound
					SoundManager.playSound(MenuLayout.mSoundSelect, false);
				} else 
				{
					button.setCaption("Sound: off"); // "Disable sound"
				}
					
				MenuActivity.writeSave( getBaseContext());
				break;
				
			case ID_ENABLE_VIBRATE:	
				// Works like the sound switch: a 200 ms vibration confirms that vibration is on.
				VibrateManager.setEnabledVibrate(!VibrateManager.isEnabledVibrate());
				
				if (VibrateManager.isEnabledVibrate()) 
				{
					button.setCaption("Vibrate: on"); // Enable vibrate
					VibrateManager.vibratePhone(200);
				} 
				else 
				{
					button.setCaption("Vibrate: off"); // "Disable vibrate"
				}
				
				MenuActivity.writeSave( getBaseContext() );
				break;

			case ID_PLAY_FOR_CHIPS:
				mState = STATE_BEFORE_NEW_GAME;
				gameReturnMessage = null;
				
				if( app.isLoggedIn() )
				{
					final Intent intent3 = new Intent();
					intent3.putExtra("CHIPS", true);
					startActivityForResult(intent3.setClass(this, sGameActivity), ID_PLAY_FOR_CHIPS);
					mState = -1;		
				}
				else
				{
					startFunLogin("Game_chips", ID_PLAY_FOR_CHIPS);
				}
				break;
				
			case ID_GET_CHIPS:
				mState = STATE_BEFORE_GET_CHIPS;
				if( app.isLoggedIn() )
				{	
					networker.pingAuth();
					mMainMenu.showPopup("Please wait...", PopupBox.STYLE_GRADIENT);
				}
				else
				{
					startFunLogin("Get_chips", ID_GET_CHIPS);
				}	
				break;
			
			case ID_LOGOUT_ACCOUNT:
			{
				// A non-empty token in memory means a Facebook login. That login is ended through
				// the async runner and completed in mLogoutMenuRequestListener; otherwise the
				// session is ended locally.
				final boolean bFacebookAccountLogin = (FormActivity.userFbAccesToken != null && 
						FormActivity.userFbAccesToken.length() > 0) ? true : false;
				
				if (bFacebookAccountLogin) // Facebook account login
				{
					FormActivity.mAsyncRunner.logout(getBaseContext(), mLogoutMenuRequestListener);
					mMainMenu.showPopup("Please wait...", PopupBox.STYLE_GRADIENT, null, null);
				}
				else // Passcode login
				{
					removeInboxSigns();	
					app.setLoggedIn(null);	

					// Already on the UI thread, so this runs at once. It hides the logout button,
					// and dismissing the message returns to the main page.
					runOnUiThread(new Runnable (){
						@Override
						public void run() {
							// Hide logout button
							final MenuLayout.MenuButton button = (MenuLayout.MenuButton) mMainMenu.findViewById(ID_LOGOUT_ACCOUNT);
							if (button != null) {
								button.setVisibility(View.GONE);
							}														
							mMainMenu.getPopup().run();
							mMainMenu.getPopup().setDismissAction(
									new Runnable() {
										@Override
										public void run() {
											goToMainMenuAndLogOut();
										}
									});
							mMainMenu.showPopup("You are logged out", 12000);
						}
					});
				}				
				break;
			}
				
			case ID_REFER_FRIEND_BY_PHONE:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_REFER_FRIEND_BY_PHONE);
					startActivity(intent1.setClass(this, FormActivity.class));
				}
				break;				
			
			case ID_REFER_FRIEND_BY_FACEBOOK:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_REFER_FRIEND_BY_FACEBOOK);
					startActivity(intent1.setClass(this, FormActivity.class));
				}
				break;
				
			case ID_REFER_FRIEND_BY_MAIL:
				if( app.isLoggedIn() )
				{
					final Intent intent1 = new Intent();
					intent1.putExtra("FORM_TYPE", FormLayout.TYPE_REFER_FRIEND_BY_MAIL);
					startActivity(intent1.setClass(this, FormActivity.class));
				}
				break;			
			}
		}
	}

	/**
	 * Percent-encodes every character except ASCII letters and digits, writing the char value in
	 * lowercase hex. A space (0x20) gives "%20", a newline (0x0a) gets a leading zero and gives
	 * "%0a", and "a b" gives "a%20b". Chars above 0xff give more than two hex digits, because the
	 * char value is written as it is. Null input returns null.
	 */
	public static String URLencode(String s) {
		String retval = null;

		if (s != null) {
			final StringBuffer tmp = new StringBuffer();

			int i = 0;
			// The loop has no bound of its own: charAt throws StringIndexOutOfBoundsException past
			// the end and the catch ends the loop, so an empty string returns "".
			while (true) 
			{
				try {
					final char ch = s.charAt(i++);

					if ((('0' <= ch) && (ch <= '9')) || (('A' <= ch) && (ch <= 'Z')) || (('a' <= ch) && (ch <= 'z'))) 
					{
						tmp.append(ch);
					}
					else 
					{
						tmp.append("%");

						if( ch <= 0x0f ) { tmp.append("0"); }
						tmp.append(Integer.toHexString(ch));
					}
				} catch (Exception e) {
					break;
				}
			}

			retval = tmp.toString();
		}

		return retval;
	}

	/**
	 * Reverses form encoding: '+' becomes a space and "%41" becomes 'A'. Other characters are
	 * written as single bytes, keeping only their low 8 bits, and the result is read back with the
	 * platform's default charset. Each '%' must be followed by two characters, because charAt is
	 * called without a length check, and str must not be null.
	 */
	public static String decodeURL(String str) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length());
		int i;

		for( i = 0; i < str.length(); i++ ) 
		{
			final char ch = str.charAt(i);

			if( ch == '+' )
			{
				baos.write(' ');
			}
			else if( ch == '%' ) 
			{
				i++;
				final int hex1 = Character.digit(str.charAt(i), 16);
				i++;
				final int hex2 = Character.digit(str.charAt(i), 16);

				baos.write((char)(hex1 * 16 + hex2));
			}
			else
			{
				baos.write(ch);
			}
		}

		return baos.toString();
	}

	/**
	 * Copies the message for the next onActivityResult to show. A null message throws
	 * NullPointerException from the String constructor.
	 */
	public static void setGameReturnMessage( String message )
	{
		gameReturnMessage = new String( message );
	}

	/**
	 * Returns the value of the first '|'-separated field when that field holds exactly one '='.
	 * "src=abc|x=1" gives "abc", while "abc" and "a=b=c" give "". "src=" also gives "", because
	 * split drops trailing empty strings and leaves a single part.
	 */
	static String getSourceReff( String sRef )
	{
		String _return = "";

		final String[] splittedRef = sRef.split("\\|");
		if( (splittedRef != null) && (splittedRef.length > 0) &&
				(splittedRef[0] != null) )
		{
			final String[] splittedSrcRef = splittedRef[0].split("=");
			if( (splittedSrcRef != null) && splittedSrcRef.length == 2 &&
					(splittedSrcRef[1] != null) )
			{
				_return = splittedSrcRef[1];
			}
		}

		return _return;
	}
	
	/**
	 * Does nothing when there are no new messages. Otherwise it zeroes the counter, clears the
	 * inbox button text and stops the blink on both the landscape sign and the portrait sign.
	 */
	public void removeInboxSigns(){
	// remove animation signs /
	if (QualeZaApplication.sLastNewInboxMessagesCount > 0) {
		QualeZaApplication.sLastNewInboxMessagesCount = 0;
		if (mMainMenu != null) {
			final Button buttonInbox = (Button) mMainMenu.findViewById(MenuLayout.resIDButtonInbox);
			if (buttonInbox != null) {
				buttonInbox.setText("");
				buttonInbox.requestFocus();
				final LinearLayout layoutButtons = (LinearLayout) mMainMenu.findViewById(MenuLayout.resIDLayoutButtonIcons);
				if (layoutButtons != null) {
					for (int i = 0; i < layoutButtons.getChildCount(); i++) {

						LinearLayout childLayout = (LinearLayout) layoutButtons.getChildAt(i);
						if (childLayout.getChildAt(0) != null) {
							String tag = (String) childLayout.getChildAt(0).getTag();
							if (tag != null && tag.compareTo("Inbox") == 0) // animation
																			// sign
							{
								childLayout.getChildAt(0).clearAnimation();

							}
						}
						if (childLayout.getChildAt(2) != null) {
							String tag = (String) childLayout.getChildAt(2).getTag();
							if (tag != null &&
								tag.compareTo("Inbox") == 0) // animation sign
							{
								childLayout.getChildAt(2).clearAnimation();

							}
						}
					}
				}
			}
		}
	}
	// / remove animation sign
	}
	
	
	/**
	 * Once resources are loaded, the back key is always consumed. An open confirmation popup is
	 * closed, the menu steps back one page and mState is cleared. While a Call me! confirmation is
	 * pending, back is consumed but does nothing, so the user must answer Yes or No. Other keys,
	 * and back before loading, get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean _return = false;
		
		if( (mResourcesLoaded) && (keyCode == KeyEvent.KEYCODE_BACK) )
		{	
			if(mState != STATE_BEFORE_CALL_ME){
					// close a confirmation popup before going back
					if( (mMainMenu.getPopup().getStyle() & 3) == PopupBox.STYLE_CONFIRM )
					{
						mMainMenu.getPopup().run();
					}
	
					mMainMenu.performBackOperation(); 
					mState = -1;
			}
			_return = true;
		}
		else
		{
			_return = super.onKeyDown(keyCode, event);
		}		
		
		return _return;
	}

	/**
	 * Only stores the intent; the onResume that follows acts on it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		mNewIntent = intent;		
	}

	/**
	 * Updates the static flag from the new configuration, and any other orientation value leaves
	 * it unchanged. The layout is swapped only once the menu exists.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	    if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
	    {
	    	mIsLandscape = true;
	    }
	    else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
	    {
	    	mIsLandscape = false;
	    }
	    
		if( mResourcesLoaded )
		{
			changeOrientationLayout();
		}
	}

	
	/**
	 * Builds the menu and wires its confirm, cancel and icon listeners. Next it creates
	 * FormActivity's shared Facebook objects and preferences, prepares the web popup panel and
	 * restores the sound settings, and only then marks resources as loaded. Last it restores a
	 * stored affiliate id, offers removal of listed old packages and reports an open event when
	 * analytics are enabled.
	 */
	protected void onResourcesLoaded() {
		mMainMenu = new MenuLayout(this, true, mConfirmOkListener,
				mConfirmCancelListener, mIconButtonsListener);
		mMainMenu.setDefaultMenuListener(this);
		
		createRootMenu(mMainMenu);
		
		// The menu starts in its portrait arrangement, so landscape needs an explicit swap here.
		if( mIsLandscape )
		{
			changeOrientationLayout();
		}
		
		mMainMenu.setFocusable(true);
		mMainMenu.setFocusableInTouchMode(true);
		setContentView(mMainMenu);
		
		 // createOptionsMenu, startFunLogin and the logout path all read these static objects, so
		 // those paths need this method to have run first.
		 FormActivity.mPrefs = getPreferences(MODE_PRIVATE);
		 FormActivity.mFacebook = new Facebook(QualeZaApplication.sFBappId,FormLayout.resIDButtonClose);
		 FormActivity.mAsyncRunner = new AsyncFacebookRunner(FormActivity.mFacebook);
		
        // WEB VIEW CUSTOM //
		prepareUrlPanel();
        // / WEB VIEW CUSTOM
        
		MenuActivity.ReadSaves(this);

		mResourcesLoaded = true;
		
		/************** AFFILIATE ID - *****************************/
		final SharedPreferences settings = getApplicationContext().getSharedPreferences("qualeZaAfill", MODE_PRIVATE);
		if( settings != null )
		{
			// An empty stored value leaves sAffiliateID as it was.
			final String sAffilTmp = settings.getString("afill", "");

			if( sAffilTmp.length() > 0 )
			{
				QualeZaApplication.sAffiliateID = sAffilTmp;
			}
		}
	
		final List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);

		// Each non-empty name is compared with every installed package. On a match, dismissing the
		// popup opens the system uninstall screen for that package, and the search for that name
		// stops.
		final String[] arrStrPackageName = resOldPackageString.split(";");

		if( (arrStrPackageName != null) && (arrStrPackageName.length > 0) )
		{					
			for( byte index = 0; index < arrStrPackageName.length; index++ )
			{
				resOldPackageString = arrStrPackageName[index];

				if( resOldPackageString.length() > 0 )
				{
					for( int i = 0; i < packages.size(); i++ )
					{
						final String namePackage = packages.get(i).packageName;

						if( namePackage.compareTo(resOldPackageString) ==  0 )
						{
							mMainMenu.getPopup().setDismissAction( new Runnable(){
								@Override
								public void run() {
									final Uri packageURI = Uri.parse("package:" + namePackage);
									Intent uninstallIntent;

									try 
									{
										uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
										MenuActivity.this.startActivity(uninstallIntent);
									}
									catch( Exception e )
									{
									}
								}
							} ); 
							mMainMenu.showPopup("Please remove the old qualeZa game version from your phone by touching OK in the next screen.", 40000);
							break;
						}			
					}			
				}
			}
		}
		
		
        // The conversion call runs on the UI thread and any exception it throws is swallowed, so
        // an analytics failure does not stop the menu.
        if (GetJar.isEnabledGetJarAnalytics())
        {
        	runOnUiThread(new Runnable (){
        		@Override
        		public void run() {
        			try
        			{
        				GetJar.callConversionApi(MenuActivity.this.getBaseContext(), GetJar.ConversionEvents.OPEN);
        			}
        			catch( Exception e )
        			{
        			}
        		}
        	});
        }									        	    		   		
	}

	/**
	 * Takes effect only if called before onResourcesLoaded, which is the only place the list is
	 * read.
	 */
	public static void setOldPackageName (String oldPackageName)
	{
		resOldPackageString = oldPackageName;
	}
	
	/**
	 * Static, so onResume and onConfigurationChanged can call it using the static mMainMenu; it
	 * does nothing before the menu exists. Landscape shows the landscape layout, lays the icons
	 * out in a row with each icon stacked vertically, and shows child 0 while hiding child 2.
	 * Portrait does the reverse. When there are new messages, the blink moves to whichever inbox
	 * sign is now visible.
	 */
	public static void changeOrientationLayout() 
	{
		//changeOrientationLayout - for change orientation layout
	    if (mIsLandscape)  //change layout to Landscape
	    {   	
	    	if (mMainMenu != null) 
	    	{ 
	    		// With density 0.75 and a longer side of 320 pixels, the portrait and landscape
	    		// layouts are not swapped; only the icon rows change.
	    		if(!(FormLayout.density == 0.75 && MenuActivity.HEIGHT_SCREEN == 320))
	    		{	

	    			final RelativeLayout relativeLayoutPortrait = (RelativeLayout) mMainMenu.findViewById(MenuLayout.resIDRelativeLayoutPortrait);
    				if( relativeLayoutPortrait != null ) relativeLayoutPortrait.setVisibility(View.GONE);
    				final RelativeLayout relativeLayoutLandscape = (RelativeLayout) mMainMenu.findViewById(MenuLayout.resIDRelativeLayoutLandscape);
    				if( relativeLayoutLandscape != null ) relativeLayoutLandscape.setVisibility(View.VISIBLE);
	    		}
	    		
	    			final LinearLayout layoutButtons = (LinearLayout) mMainMenu.findViewById(MenuLayout.resIDLayoutButtonIcons);
	    			if (layoutButtons != null ) 
	    			{
	    				layoutButtons.setOrientation(LinearLayout.HORIZONTAL);
	    				//change orientation of sub layouts by the first child
	    				for( int i = 0; i < layoutButtons.getChildCount(); i++ )
	    				{

	    					// Every child of the icon layout is cast to LinearLayout, so only
	    					// LinearLayouts may be placed there.
	    					LinearLayout childLayout = ((LinearLayout)layoutButtons.getChildAt(i));
	    					childLayout.setOrientation(LinearLayout.VERTICAL);

	    					if (childLayout.getChildAt(0) != null) {
	    					childLayout.getChildAt(0).setVisibility(View.VISIBLE);	// animation sign
	    						
	    						if (QualeZaApplication.sLastNewInboxMessagesCount > 0) {
									String tag = (String) childLayout.getChildAt(0).getTag();
									    									
									if (tag != null && tag.compareTo("Inbox") == 0) // Button Inbox
									{																		
										final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			        					anim.setDuration(200);
			        					anim.setInterpolator(new LinearInterpolator());
			        					anim.setRepeatCount(Animation.INFINITE);
			        					anim.setRepeatMode(Animation.REVERSE);																								
										childLayout.getChildAt(0).startAnimation(anim);
									}									
								}
	    						
	    					}	    				
	    					if (childLayout.getChildAt(2) != null) {
	    						childLayout.getChildAt(2).setVisibility(View.GONE); // text sign	    						
	    						String tag = (String)childLayout.getChildAt(2).getTag();	    							    						
								if (tag != null && tag.compareTo("Inbox") == 0) // animation sign
								{									
									childLayout.getChildAt(2).clearAnimation();									
								}
	    					}	    					
	    				}
	    			}
	    	}
	    }
	    else //change layout to Portrait
	    {
	    	if (mMainMenu != null) 
	    	{	
	    		if(!(FormLayout.density == 0.75 && MenuActivity.HEIGHT_SCREEN == 320))
	    		{	

	    			final RelativeLayout relativeLayoutPortrait = (RelativeLayout) mMainMenu.findViewById(MenuLayout.resIDRelativeLayoutPortrait);
    				if( relativeLayoutPortrait != null ) relativeLayoutPortrait.setVisibility(View.VISIBLE);
    				final RelativeLayout relativeLayoutLandscape = (RelativeLayout) mMainMenu.findViewById(MenuLayout.resIDRelativeLayoutLandscape);
    				if( relativeLayoutLandscape != null ) relativeLayoutLandscape.setVisibility(View.GONE);
	    		}
	    		final LinearLayout layoutButtons = (LinearLayout) mMainMenu.findViewById(MenuLayout.resIDLayoutButtonIcons);
	    		if (layoutButtons != null ) 
	    		{    		
	    			layoutButtons.setOrientation(LinearLayout.VERTICAL);
	    			//change orientation of sub layouts by the first child
	    			for( int i = 0; i < layoutButtons.getChildCount(); i++ )
	    			{
	    				LinearLayout childLayout = ((LinearLayout)layoutButtons.getChildAt(i));
	    				childLayout.setOrientation(LinearLayout.HORIZONTAL);

	    				if (childLayout.getChildAt(0) != null) {
	    					childLayout.getChildAt(0).setVisibility(View.GONE); // animation sign	    					
	    					String tag = (String) childLayout.getChildAt(0).getTag();
	    		
							 if (tag != null && tag.compareTo("Inbox") == 0) { // Button																								
									childLayout.getChildAt(0).clearAnimation();									
								}
	    				}
	    				if (childLayout.getChildAt(2) != null) {
	    					childLayout.getChildAt(2).setVisibility(View.VISIBLE);	// text sign
		    				if (QualeZaApplication.sLastNewInboxMessagesCount > 0) {
								String tag = (String)childLayout.getChildAt(2).getTag();	    							    						
								if (tag != null && tag.compareTo("Inbox") == 0) // Button Inbox
								{								
		    						final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		        					anim.setDuration(200);
		        					anim.setInterpolator(new LinearInterpolator());
		        					anim.setRepeatCount(Animation.INFINITE);
		        					anim.setRepeatMode(Animation.REVERSE);
		    						
		    						childLayout.getChildAt(2).startAnimation(anim);
		    					}
							}
	    				}			  
	    			}
	    		}		
	    	}
	    }
	}

	/**
	 * Inflates the web popup panel into the static panelUrl when its layout resource is set,
	 * meaning not -1. It keeps the loading image in imageLoad and wires the close button to
	 * hideUrlDialog. Every later showUrlDialog call reuses this one panel.
	 */
	public void prepareUrlPanel()
	{
		panelUrl = new RelativeLayout(getApplicationContext());
		final LayoutInflater inflaterUrlPanel = LayoutInflater.from(getApplicationContext());
		
		if( MenuLayout.resIDUrlPanelRelativeLayout != -1 )
		{	
			inflaterUrlPanel.inflate( MenuLayout.resIDUrlPanelRelativeLayout, panelUrl );
			
			if( panelUrl != null )
			{
				MenuActivity.imageLoad = (ImageView) panelUrl.findViewById(MenuLayout.resIDUrlPanelImageLoad);
				MenuActivity.imageLoad.setBackgroundResource(MenuLayout.resIDUrlPanelDrawableLoad);
				
				final Button buttonclose = (Button) panelUrl.findViewById(MenuLayout.resIDUrlPanelButtonClose);

				buttonclose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideUrlDialog();
					}
				});				
			}
		}
	}
	    
	/**
	 * Dismisses only when a dialog was marked as shown, and clears that flag even if the popup has
	 * already gone.
	 */
	public void hideUrlDialog()
	{
		if( bShowUrlDialog )
		{
			bShowUrlDialog = false;
			
			if( (pwPanelUrl != null) && (pwPanelUrl.isShowing()) )
			{
				pwPanelUrl.dismiss();
			}
		}
	}
	
	/**
	 * Builds a new web view for url with caching off, puts it in the panel in place of any earlier
	 * web view, and shows the panel centred over parentLayout in a focusable popup.
	 * prepareUrlPanel must have run first, because panelUrl is read directly.
	 */
	public void showUrlDialog(final ViewGroup parentLayout, final String url)
	{
		if( (!bShowUrlDialog) )
		{
			runOnUiThread(new Runnable(){
				@Override
		        public void run() {
		            				
					bShowUrlDialog = true;			
												
					final MyWebView webView = new MyWebView(getApplicationContext());
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webView.loadUrl(url);
					webView.setWebViewClient(new MyWebViewClient());
										
					final RelativeLayout relativeLayoutUrl = (RelativeLayout) MenuActivity.panelUrl.findViewById(
							MenuLayout.resIDUrlPanelRelativeLayoutUrl);		
				    final LinearLayout.LayoutParams parms_link = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);	    
				     
					parms_link.setMargins(FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5));					
					// Walks the children from last to first so that removing one does not shift
					// the indexes still to be visited; each removed web view is destroyed.
					for( int i = relativeLayoutUrl.getChildCount() - 1; i >= 0; i-- )
					{
						final View child = relativeLayoutUrl.getChildAt(i);
						if( child instanceof MyWebView )
						{
							relativeLayoutUrl.removeViewAt(i);
							((MyWebView) child).destroy();
						}
					}
			    	relativeLayoutUrl.addView(webView, parms_link);
					
			    	pwPanelUrl = new PopupWindow( MenuActivity.panelUrl, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );  
					pwPanelUrl.showAtLocation( parentLayout, Gravity.CENTER, 0, 0 );	
		        }
		    });
		}		
	}
	
    /**
     * Opens the chips banking page in the browser for the given session, with the session id
     * percent-encoded by URLencode.
     */
    public void startUrlBankingAction(final ViewGroup parentLayout, String sessionID)
	{
		final String url = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage +
				"&bn=" + "Daltelin" + "&baID=1&SID=" + MenuActivity.URLencode(sessionID);   
		final Intent intent = new Intent();		
		
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.BROWSABLE");
		intent.setData(Uri.parse(url));
		
		startActivity(intent);
	}
    
    /**
     * Handles the icon buttons, whose tag holds their id as an Integer. Each one plays the select
     * sound when sounds exist. Inbox offers the full version in demo builds, and otherwise opens
     * the inbox form or a login first. Back steps back only when no popup is shown. Help and
     * Options rebuild their page only when the current title is not already theirs.
     */
    public View.OnClickListener	mIconButtonsListener					= new View.OnClickListener() {
    	
		@Override		
		public void onClick(View v) 
		{
			final QualeZaApplication application = (QualeZaApplication) getApplication();
			application.getNetworker();
			final Button buttonMenu = (Button) v;
			
			switch( (Integer)buttonMenu.getTag() )
			{
				case ID_INBOX:
					if( SoundManager.resSound != null )
					{
						SoundManager.playSound(MenuLayout.mSoundSelect, false);
					}
					if( QualeZaApplication.bIsDemo ) 
					{
						mMainMenu.showPopup("Sorry, this feature is only available in Play for Real version of this game."
								+ " Do you want to download and install it now?",
								2,
								"Yes",
								"No");
						
						mConfirmGetFullVersion = true;
					}
					else
					{					
						mState = STATE_BEFORE_INBOX;
						
						if( application.isLoggedIn() )
						{	
							final Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_INBOX_FORM);
							startActivityForResult(intent.setClass( MenuActivity.this,FormActivity.class ), ID_INBOX);
							
							if( mMainMenu != null )										
							{
								// The menu stays disabled while the inbox form is open, and
								// onResume enables it again.
								mMainMenu.setUIEnabled(false);
							}
						}
						else
						{
							startFunLogin("Inbox", ID_INBOX);
						}
					}
				break;
					
				case ID_BACK:
					if( SoundManager.resSound != null )
					{
						SoundManager.playSound(MenuLayout.mSoundSelect, false);
					}
					if( !mMainMenu.getPopup().isShown() )
					{
						mMainMenu.performBackOperation();
					}
				break;
				
				case ID_HELP_SUPPORT:
					if( SoundManager.resSound != null )
					{
						SoundManager.playSound(MenuLayout.mSoundSelect, false);
					}
		            final TextView textviewTitle = (TextView) mMainMenu.findViewById(MenuLayout.resIDTextViewTitle);            
		            
		            if( (textviewTitle == null) || (!(textviewTitle.getText().equals("Help & Support"))) ) //to avoid many clicks
		            {
		            	createHelpMenu(mMainMenu);
		            }
				break;
				
				case ID_OPTIONS:
					if( SoundManager.resSound != null )
					{
						SoundManager.playSound(MenuLayout.mSoundSelect, false);
					}
		            final TextView textviewTitleOptions = (TextView) mMainMenu.findViewById(MenuLayout.resIDTextViewTitle);            
		            
		            if( (textviewTitleOptions == null) || (!(textviewTitleOptions.getText().equals("Options"))) ) //to avoid many clicks
		            {
		            	createOptionsMenu(mMainMenu);
		            }
				break;
			}		
		}
	};
	
	/**
	 * Handles the profile reply to the "me" request. The first error found wins, checked in this
	 * order: an error object's message, error_msg together with error_code, error_code alone,
	 * error_msg, and error_reason. An error offers a fresh Facebook login when its message is
	 * dismissed. Otherwise the user's name is stored and loginFB is sent, and its answer arrives
	 * in loginFBResponse.
	 */
	public AsyncFacebookRunner.RequestListener mRequestMenuGetDataListener = new AsyncFacebookRunner.RequestListener() {
	    
	    public void onComplete(final String response, final Object state) {
	        try
	        {       
	        	final JSONObject json;
	            String error = null;
	        	
	            if(response.equals("false"))
	            {
	                error = "request failed";
	            }	            
	            
	            json = new JSONObject(response);
	            
	            if( (error == null) && (json.has("error")) )
	            {
	                error = json.getJSONObject("error").getString("message");
	            }
	            if( (error == null) && (json.has("error_code")) && (json.has("error_msg")) )
	            {
	                error = json.getString("error_msg");
	            }
	            if( (error == null) && (json.has("error_code")) )
	            {
	                error = "request failed";
	            }	            
	            if( (error == null) && (json.has("error_msg")) )
	            {
	                error = json.getString("error_msg");
	            }
	            if( (error == null) && (json.has("error_reason")) )
	            {
	                error = json.getString("error_reason");
	            }
	            if( error != null )
	            {	
	                    final String tempError = error;
	                    
	                    runOnUiThread(new Runnable () {
							@Override
							public void run() {
								mMainMenu.getPopup().run();
				                mMainMenu.getPopup().setDismissAction(
				                        new Runnable() {
				                            @Override
				                            public void run() {								            	    
				                            	FormActivity.clearFBData(getBaseContext());
				                            	
				                            	//reLogin
				                            	FormActivity.mFacebook.authorize(MenuActivity.this,new String[] {"read_stream","publish_stream"}, -1, mMenuDialogListener);				                                								                                
				                            }
				                        });
				                mMainMenu.showPopup(tempError + "\nPlease re login to the Facebook!",20000);
							}		                    
	                    });		                
	            }
	            else
	            {	
	            	// getString throws JSONException when the name is missing, and the catch below
	            	// handles that.
	            	FormActivity.userFbName= json.getString("name");
				   	final QualeZaApplication application = (QualeZaApplication) getApplication();					    	
				    final String accountID = FormActivity.mPrefs.getString("account_id", null);
					final String expires=(new Long( FormActivity.userFbAccesExpire)).toString();
					
					if ( accountID != null )
					{	
						if ( FormActivity.bAccesChange )
						{
							application.getNetworker().loginFB(accountID, FormActivity.userFbAccesToken, expires);	
						}else application.getNetworker().loginFB(accountID, null, null);							
					}else application.getNetworker().loginFB(accountID, FormActivity.userFbAccesToken, expires); 						        
	            }
	        }
	        catch( JSONException e ) 
	        { 
	        	e.printStackTrace();	        	
	        	runOnUiThread(new Runnable () {
					@Override
					public void run() {
						mMainMenu.getPopup().run();
						mMainMenu.showPopup("Error: The request has a network or request error.",20000);
					}
	        	});
	        }	        
	        
	    }

	    // Each failure callback closes the current popup and shows a fixed message on the UI
	    // thread; none of them retries the login.
	    public void onIOException(IOException e, Object state) {
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Error: The request has a network or request error.",20000);					
				}
	    	});
	    }

	    public void onFileNotFoundException(FileNotFoundException e,
	            Object state) {	 
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
			        mMainMenu.showPopup("Error: The request fails because the requested resource is invalid or does not exist.",8000);					
				}
	    	});
	    }

	    public void onMalformedURLException(MalformedURLException e,
	            Object state) {
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
			        mMainMenu.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)",20000);					
				}
	    	});	        
	    }

	    public void onFacebookError(FacebookError e, final Object state) {
	    	final String messageError=e.getMessage();    	
	    	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Facebook error: " + messageError,20000);					
				}
	    	});	            
	    }
	};
	
	/**
	 * After Facebook authorization, the new token and expiry are kept in memory and saved to
	 * preferences, and bAccesChange marks them as changed so that loginFB sends them. The profile
	 * request then continues the login. Cancel does nothing, so any pending mState stays in place.
	 */
	public Facebook.DialogListener mMenuDialogListener = new Facebook.DialogListener() {
	    public void onComplete(Bundle values) {
	    	FormActivity.bAccesChange = true;
	    	final SharedPreferences.Editor editor = FormActivity.mPrefs.edit();	          
	        FormActivity.userFbAccesToken = FormActivity.mFacebook.getAccessToken();
	        FormActivity.userFbAccesExpire = FormActivity.mFacebook.getAccessExpires();
	        editor.putString("access_token", FormActivity.userFbAccesToken);
	        editor.putLong("access_expires", FormActivity.userFbAccesExpire);
	        editor.commit();
	        MenuActivity.this.runOnUiThread(new Runnable() 
			{	
		            @Override
		            public void run() 
		            {
		            	final String sMessage ="Connecting...";
						mMainMenu.showPopup(sMessage, PopupBox.STYLE_GRADIENT);						    						    				    
		            }
		        });
	        FormActivity.mAsyncRunner.request("me", mRequestMenuGetDataListener);	        
	    }

	    public void onFacebookError(FacebookError error) {
	    	final String messageError=error.getMessage();
	    	
	    	MenuActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Facebook error: " + messageError,20000);		
				}
	    	});	                	            
	    }

	    public void onError(final DialogError e) {	    	
	    	final String messageError=e.getMessage();
	    	MenuActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Facebook error: " + messageError,20000);							
				}
	    	});	            
	    }

	    public void onCancel() {}
	};
	
	/**
	 * Completes a Facebook logout by forgetting the token, the account id and the expiry both in
	 * memory and in preferences. Then, on the UI thread, it clears the inbox badge and the
	 * session, hides the logout button and returns to the main page when the message is dismissed.
	 * The failure callbacks below leave the session logged in and only show the error.
	 */
	public AsyncFacebookRunner.RequestListener mLogoutMenuRequestListener = new AsyncFacebookRunner.RequestListener() {
	    public void onComplete(String response, Object state) 
	    {       	  
	    	FormActivity.userFbAccesToken = null;
	        FormActivity.userFbAccesExpire = 0;
	          
	        final SharedPreferences.Editor editor = FormActivity.mPrefs.edit();
	        editor.putString("account_id", null);
	        editor.putString("access_token", null);
	        editor.putLong("access_expires", 0);	          
	        editor.commit();	        
	        
	        runOnUiThread(new Runnable(){
				@Override
				public void run() {
					removeInboxSigns();	
					final QualeZaApplication application = (QualeZaApplication) getApplication();						
					application.setLoggedIn(null);					
					
					// Hide logout button
					final MenuLayout.MenuButton button = (MenuLayout.MenuButton) mMainMenu.findViewById(ID_LOGOUT_ACCOUNT);
					if (button != null) {
						button.setVisibility(View.GONE);
					}															
					
					mMainMenu.getPopup().run();
					mMainMenu.getPopup().setDismissAction(
							new Runnable() {
								@Override
								public void run() {
									goToMainMenuAndLogOut();
								}
							});
					mMainMenu.showPopup("You are logged out", 12000);
				}
	        });
	        
	        
	    }
	    public void onIOException(IOException e, Object state) {	    	
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Error: The request has a network or request error.",20000);					
				}
	    	});	    	
	    }
	    public void onFileNotFoundException(FileNotFoundException e,
	            Object state) {
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
			        mMainMenu.showPopup("Error: The request fails because the requested resource is invalid or does not exist.",8000);					
				}
	    	});
	    	
	    }
	    public void onMalformedURLException(MalformedURLException e,
	            Object state) {
	    	runOnUiThread(new Runnable () {
				@Override
				public void run() {
					mMainMenu.getPopup().run();
			        mMainMenu.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)",20000);					
				}
	    	});           
	    }
	    public void onFacebookError(FacebookError e, Object state) {
	    	final String messageError = e.getMessage();
	    	runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					mMainMenu.getPopup().run();
					mMainMenu.showPopup("Facebook error: " + messageError,20000);		
				}
	    	});
	    }
	};
}
