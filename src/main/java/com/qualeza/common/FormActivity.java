/*
 * Drives every form screen of the app from one Activity. onCreate reads the FORM_TYPE extra into
 * mType and builds either a single FormLayout in mForm or a ViewFlipper of FormLayout pages,
 * wiring in the shared OK, cancel, button, editor and spinner listeners. Button presses validate
 * the values a page returns from getResult2() and hand requests to the application's
 * QualeZaNetWorker. The networker answers through the QualeZaFormListener callbacks, which use
 * runOnUiThread to dismiss the waiting popup and then flip a page, show a message, start another
 * FormActivity or finish with a result. mState, mConfirmState and mConfirmAddressState carry
 * confirm-popup steps between two OK presses, and static fields carry inbox, session and Facebook
 * data from one instance to the next. The listener is registered in onCreate and onResume and
 * cleared in onPause, so responses reach only the resumed form.
 */
package com.qualeza.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.qualeza.and_serverconn.QualeZaFormListener;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;
import com.qualeza.and_utils.Utils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Arrays;
import android.graphics.Color;
/**
 * Serves as the networker's form listener and as the listener for FormComboBox selection changes;
 * Spinner selections go through spinnerListener instead. Each instance shows exactly one form
 * type, chosen in onCreate and kept in mType. A new screen is opened as another FormActivity
 * instance with a different FORM_TYPE extra, and its result comes back through onActivityResult.
 */
public class FormActivity extends Activity implements
		QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

	/**
	 * Returned after the address-confirmation form started with request code 6735 comes back,
	 * whatever that form returned; onActivityResult sets it and finishes this form.
	 */
	public static final int RESULT_BANKING_RETURN = 0x007D;
	/**
	 * Returned when the update activity started with request code 6733 comes back, so that the
	 * caller closes too.
	 */
	public static final int RESULT_EXIT = 0x007E;
	/**
	 * Equals 127. The last registration page sets it when the popup is dismissed; a parent
	 * FormActivity that receives result code 127 in onActivityResult also finishes, so a chain of
	 * forms unwinds back to the menu.
	 */
	private static final int RESULT_RETURN_TO_MENU = 0x007F;
	/**
	 * Returned when the inbox form is cancelled after its first list request has gone out.
	 */
	public static final int RESULT_RETURN_TO_MAIN_MENU = 128;

	/**
	 * Values kept in mState. The deposit states are written just before the matching deposit
	 * request is sent. -1, set in onCreate and after each handled step, means that nothing is
	 * pending.
	 */
	private static final int STATE_BEFORE_SCRATCH_CARD_DEPOSIT = 1;
	private static final int STATE_BEFORE_CREDITDEBIT_CARD_DEPOSIT = 2;
	private static final int STATE_BEFORE_UKASH_DEPOSIT = 4;
	/**
	 * onWindowFocusChanged writes this value as a literal 5 when the terms popup opens, and
	 * mOkListener and mCancelListener compare against the literal 5.
	 */
	private static final int STATE_BEFORE_REGISTER_LICENSE = 5;
	/**
	 * bankingOperationResponse writes this on opcode 120 together with mConfirmAddressState. Both
	 * must be set for the next OK press to open the address confirmation form, and the cancel
	 * listener clears both.
	 */
	private static final int STATE_BEFORE_CONFIRM_EDIT_ADDRESS = 6;

	// Inbox message list: paging and indexes into the message list strings
	static final byte INBOX_LIST_MESSAGES_COUNT_PER_PAGE = 10;
	/**
	 * Page numbers start at 1. onCreate resets messageListPageCurrent to 1 and the page count to 0
	 * for every new inbox.
	 */
	static final byte INBOX_LIST_MESSAGES_FIRST_PAGE = 1;
	/**
	 * Field positions within a message-list record. inboxRequestResponse reads records on its own
	 * at offsets ii*4+1 to ii*4+4 after a leading count, so changing these values does not change
	 * that parsing.
	 */
	static final byte INBOX_INBOX_LIST_MESSAGES_COUNT_STRINGS = 4;
	static final byte INBOX_INBOX_LIST_MESSAGES_ID = 1;
	static final byte INBOX_INBOX_LIST_MESSAGES_DATE = 2;
	static final byte INBOX_INBOX_LIST_MESSAGES_TITLE = 3;
	static final byte INBOX_INBOX_LIST_MESSAGES_READ = 4;
	static final byte FLAG_INBOX_LIST_MESSAGES_READ = 1;

	// Single inbox message: indexes into the message strings and flags
	static final byte INBOX_MESSAGE_COUNT_STRINGS = 4;
	/**
	 * Positions in the static message array. inboxRequestResponse fills indexes 0 to 3 for action
	 * 20, and onCreate passes them in this order to buildMessageForm.
	 */
	static final byte INBOX_MESSAGE_DATE = 0;
	static final byte INBOX_MESSAGE_TITLE = 1;
	static final byte INBOX_MESSAGE_SUBTITLE = 2;
	static final byte INBOX_MESSAGE_CONTENT = 3;
	static final byte INBOX_MESSAGE_COUNT_FLAGS = 2;
	/**
	 * Positions in fbLikeShare. An entry is true when the server sent 1, and a message form hides
	 * resIDButtonAction1 or resIDButtonAction2 when the matching entry is false.
	 */
	static final byte INBOX_MESSAGE_LIKEME = 0;
	static final byte INBOX_MESSAGE_SHAREME = 1;
	static final byte FLAG_INBOX_MESSAGE_LIKEME = 1;
	static final byte FLAG_INBOX_MESSAGE_SHAREME = 1;

	// Animations for sliding form pieces in and out
	private static final long sAnimDuration = 500;
	/**
	 * Starts one view width to the right of its place and slides into it, so it is the incoming
	 * page when flipPage moves forward. The static block sets all four durations to 500.
	 */
	private static final Animation sInLeftAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
	/**
	 * Starts one width to the left and slides into place, so it is the incoming page when flipPage
	 * moves back.
	 */
	private static final Animation sInRightAnimation	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	/**
	 * Moves the leaving page one width to the right, so it is the outgoing page when flipPage
	 * moves back, paired with sInRightAnimation.
	 */
	private static final Animation sOutLeftAnimation	= new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	/**
	 * Moves the leaving page one width to the left, so it is the outgoing page when flipPage moves
	 * forward. It is paired with sInLeftAnimation so that both pages travel in the same direction.
	 */
	private static final Animation sOutRightAnimation 	= new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	/**
	 * ID of the message last opened from the inbox list. It is static because the message form and
	 * web form opened later are separate instances and use it to send share, like and refresh
	 * requests.
	 */
	private static String mLastMessageID = "";
	/**
	 * Date, title, subtitle and content of the last fetched message. inboxRequestResponse fills it
	 * before starting the TYPE_MESSAGE_FORM instance, whose onCreate reads all four entries, so
	 * that form can only open after a message has been fetched.
	 */
	private static String[] message;
	/**
	 * Page count reported by the server, and the last page loaded. An 'Older' entry is appended
	 * only while the current page is below the count: current 1 with count 3 shows it, current 3
	 * does not.
	 */
	static byte messageListPageCount = 0;
	static byte messageListPageCurrent = 1;
	/**
	 * Set when the Facebook dialog returns a fresh token. While it is true, the fun login sends
	 * that token along with the stored account ID. While it is false, a known account logs in with
	 * a null token and expiry.
	 */
	public static boolean bAccesChange = false;
	/**
	 * Name typed into the login or registration forms. loginExResponse saves it for every
	 * installed app of the same brand once the server accepts the login.
	 */
	public static String userName;
	/**
	 * Profile name read from the 'me' request and shown in the fun login form.
	 */
	public static String userFbName;
	// Facebook data
	// Facebook share
	public static String userFbAccesToken;
	/**
	 * Code tests the token with userFbAccesToken.length(), so the token must be non-null wherever
	 * a form reads it. FBLoggedOut resets it to an empty string and the expiry to 0.
	 */
	public static long userFbAccesExpire;
	/**
	 * Text of the inbox paging entry. mListListener compares the tag of a clicked view with
	 * 'Older', ignoring case.
	 */
	public static final String BUTTON_OLDER = "Older";

	/**
	 * True between a confirmation popup and the next OK press, which then carries out the action.
	 */
	// System
	private boolean mConfirmState;
	/**
	 * Set, together with mState 6, while the address-confirmation question is showing; either
	 * button clears it.
	 */
	private boolean mConfirmAddressState = false;
	// View flipper to handle sliding
	/**
	 * When this is null the activity shows the single form mForm instead of a multi-page flipper.
	 */
    // Provides the view changes for this form
	private ViewFlipper mFormFlipper;
	/**
	 * URL for the next web-view form. facebookRequestResponse stores it from a status-141 reply,
	 * and the TYPE_WEB_VIEW_FORM instance loads it in onCreate. It is static because these are two
	 * different instances.
	 */
	private static String urlWebForm = "";
	// State - what we think is showing
	private int mState, mCardType;
	/**
	 * In flipper mode this ends up as the last page built in onCreate, not the page on screen.
	 * Code that acts on the visible page uses mFormFlipper.getCurrentView(), while callbacks for
	 * single-page forms use mForm directly.
	 */
	private FormLayout mForm;
	/**
	 * Rebuilt on each registration response. Each element is an address line followed by its
	 * buildings. It must be non-null before that response arrives, since it is cleared there.
	 */
	//Form address
	private List<String[]> listAddress;
	/**
	 * Makes onWindowFocusChanged run one first-focus action for the form type: the terms question,
	 * a welcome popup or a Facebook profile fetch. It is cleared after the first focus gain.
	 */
	private boolean mHasWelcomeMsg;
	/**
	 * Passcode captured when registration page 1 passes validation; the requests read the field
	 * again from the page itself.
	 */
	private String passCode;
	
	// Messages
	private boolean mNeedListMessage = false;
	/**
	 * The close button of a web form opened from a message sets this; onWindowFocusChanged then
	 * sends one refresh of mLastMessageID when that window loses focus, and clears it.
	 * mNeedListMessage works the same way for the first inbox page, but on focus gain.
	 */
	private boolean mNeedMessageRefresh = false;
	// Forgot PIN
	// set when the passcode form was opened to force a PIN change
	private boolean mNeedChangePIN = false;
    // Last street chosen in the address combo, so the same selection is not handled twice
	private String lastAddressComboSeleted = "";
    /**
     * Country prefix plus the typed number from registration page 0. Later pages read only their
     * own fields, so each of their requests sends this saved value as Phoneno.
     */
    private String phoneNoComplete;
    /**
     * Backing list of the inbox adapter. As inboxRequestResponse sets them, entries of type 0 are
     * read, type 1 unread, and type 2 is the 'Older' paging entry.
     */
    List<inboxMessage> listOfMessage;
    /**
     * Maps a country name to its dialling prefix; countriesListResponse rebuilds it. The register
     * and lite-register forms read its keys in onCreate, so a countries list must have arrived
     * before they open.
     */
    static HashMap<String,String> mPrefixesForCountries;
    /**
     * Facebook SDK session and async runner, shared by every instance; requestLogIn,
     * requestLogout, requestUserData and clearFBData use them.
     */
    static Facebook mFacebook;
    static AsyncFacebookRunner mAsyncRunner;
    messagesAdapter adapter;
    private static boolean[] fbLikeShare;
    /**
     * Form type from the FORM_TYPE extra; every listener and callback switches on it.
     */
    private int mType;
    /**
     * Preferences that hold account_id, access_token and access_expires for the Facebook login.
     * The dialog listener, loginFBResponse, FBLoggedOut and clearFBData write them.
     */
    static SharedPreferences mPrefs;
	// Wake lock held while the form is resumed to keep the screen bright.
    private PowerManager.WakeLock mBrightScreenLock;

	/**
	 * Handles the OK button of every form type. It first completes a pending address-confirmation
	 * step; otherwise it switches on mType to validate fields, show an error popup, or send a
	 * network request under a waiting popup. The reply arrives later through one of the listener
	 * callbacks. onActivityResult also calls this with a null view, which the method never reads.
	 */
	private View.OnClickListener mOkListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{

			// The select sound plays only when the sound resources are loaded.
			if( SoundManager.resSound != null )
				SoundManager.playSound( MenuLayout.mSoundSelect, false );
			hideKeyboard();

			QualeZaApplication app = ((QualeZaApplication)getApplication());


			FormLayout topForm = null;

			// Messages go to the page on screen: the current flipper child for multi-page forms,
			// otherwise the single form.
			if (mFormFlipper != null)
				topForm = (FormLayout) mFormFlipper.getCurrentView();
			else
				topForm = mForm;

			// Second press after bankingOperationResponse showed its opcode-120 Yes/No popup. The
			// question is closed, and the address confirmation form opens with request code 6735.
			// onActivityResult handles its return by finishing this form with
			// RESULT_BANKING_RETURN.
			if (( mConfirmAddressState ) && (mState == STATE_BEFORE_CONFIRM_EDIT_ADDRESS))
			{
				mConfirmAddressState = false;

				// Running the popup closes the Yes/No question before the next screen opens.
				topForm.getPopup().run();

				Intent i = new Intent();
				i.putExtra( "FORM_TYPE", FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM );
				startActivityForResult(i.setClass(FormActivity.this, FormActivity.class), 6735);

				mState = -1;
			}
			else
			{

				switch( mType )
				{
				// Two-page card form: page 0 holds the card fields and page 1 the billing address.
				// Both pages are merged on every press, so the card checks run again even after
				// the flip to the address page.
				case FormLayout.TYPE_REGISTER_NEW_CARD:
				case FormLayout.TYPE_EDIT_CARD_FORM:
				{
					HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
					results.putAll(((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2());

					// Starts from a copy of the stored registration info, so fields not set here
					// keep their saved values.
					QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo(app.getRegistrationInfo());

					info.setRegistrationField("CardBrand", results.get("CardType"));

					String tempStr = results.get("CardHolder");
					if(tempStr.equals(""))
					{
						topForm.showPopup("Please insert a valid card holder name", 8000);
						break;
					}

					info.setRegistrationField("CardHolder", tempStr);
					// Maestro/Switch and Solo accept 16, 18 or 19 digits and send the typed issue
					// number. Every other brand needs exactly 16 digits and sends the issue number
					// '00'.
					if(
							(results.get("CardType").equals("Maestro/Switch")) ||
							(results.get("CardType").equals("Solo"))
					)
					{
						// For example, 17 digits fails for these brands, while 18 passes; at that
						// length spinnerListener and cardNumberWatcher also show the issue number
						// field.
						int errorCase = results.get("CardNumber").length();
						if((errorCase != 16) && (errorCase != 18) && (errorCase != 19))
						{
							topForm.showPopup("The card number must have 16, 18 or 19 digits", 8000);
							break;
						}
						info.setRegistrationField("CardNumber", results.get("CardNumber"));
						info.setRegistrationField("CardIssueNo", results.get("IssueNumber"));
					}
					else
					{
						if(results.get("CardNumber").length() != 16)
						{
							topForm.showPopup("The card number must have 16 digits", 8000);
							break;
						}
						info.setRegistrationField("CardNumber", results.get("CardNumber"));
						info.setRegistrationField("CardIssueNo", "00");
					}
					int tempYear  = 0;
					int tempMonth = 0;
					try
					{
						// A non-numeric year or month leaves tempYear at 0, which the expiry check
						// rejects because year 0 is earlier than the current year.
						tempYear  = Integer.parseInt(results.get("ExpiryYear"));
						tempMonth = Integer.parseInt(results.get("ExpiryMonth"));
					}
					catch(NumberFormatException ex)
					{
						tempYear = 0;
					}
					// dd -1 selects the expiry check. A card with month 3 of the current year
					// passes during March but fails from April on.
					if(!isValidDate(-1, tempMonth, tempYear))
					{
						topForm.showPopup("Please insert a valid expiry date", 8000);
						break;
					}
					// Sent as month-year without zero padding; month 3 gives '3-' followed by the
					// four-digit year.
					info.setRegistrationField("CardExpDate", String.valueOf(tempMonth) + "-" + String.valueOf(tempYear));

					// Page 0 is complete, so the form moves to the address page instead of
					// sending.
					if( mFormFlipper.getDisplayedChild() == 0 )			// Address form
					{
						flipPage( 1, 1 );
						break;
					}

					// On page 1 the address fields are checked in order. The first empty field
					// shows its message and the later ones are not checked.
					String address=  results.get("RegAddress");
					if(address.equals(""))
					{
						topForm.showPopup("Please insert a valid address", 8000);
					}
					else
					{
						info.setRegistrationField("Address", address);
						String city=  results.get("RegCity");
						if(city.equals(""))
						{
							topForm.showPopup("Please insert a valid city", 8000);
						}
						else
						{
							info.setRegistrationField("City", city);
							String region=  results.get("RegRegion");
							if(region.equals(""))
							{
								topForm.showPopup("Please insert a valid state/region", 8000);
							}
							else
							{
								info.setRegistrationField("State", region);
								String postCode=  results.get("RegPostcode");
								if(postCode.equals(""))
								{
									topForm.showPopup("Please insert a valid postcode", 8000);
								}
								else
								{
									info.setRegistrationField("ZipCode", postCode);
									// Both variants send registerNewCard and receive the reply in
									// registerNewCardResponse. The edit variant adds the stored
									// card's ID.
									if( mType == FormLayout.TYPE_REGISTER_NEW_CARD )
									{
										// In this message, CARD_TYPE 1 reads as credit and any
										// other value as debit.
										topForm.showPopup("Registering the new " + (getIntent().getIntExtra("CARD_TYPE", 1) == 1 ? "credit" : "debit") + " card", PopupBox.STYLE_GRADIENT);
									}
									else if( mType == FormLayout.TYPE_EDIT_CARD_FORM )
									{
										// CARD_INDEX, set by the change-card-details form, picks
										// the card's ID from the comma-separated ID list; index 1
										// of 'a,b,c' gives 'b'.
										info.setRegistrationField("CardID", app.getNetworker().mLastCardDetailsIDs.split(",")[getIntent().getIntExtra("CARD_INDEX", 0)]);
										topForm.showPopup("Updating card details", PopupBox.STYLE_GRADIENT);
									}
									app.getNetworker().registerNewCard(info);
								}
							}
						}
					}
				}
				break;

				// Four-page registration. Each page is sent to the server on its own, and
				// registrationResponse flips to the next page when that step succeeds.
				case FormLayout.TYPE_REGISTER_FORM:
					{
						// State 5 with mConfirmState means the terms popup from
						// onWindowFocusChanged is showing. OK accepts the licence, clears both
						// flags and shows a welcome popup.
						if( (mState == 5) && mConfirmState )
						{
							app.setAcceptLicense( true );
							mConfirmState = false;
							mState        = -1;
							topForm.getPopup().run();

							String popupText = "";
							// The welcome text is chosen by brand index 0 to 3; any other index
							// shows an empty popup.
							switch (QualeZaApplication.INDEX_PORTING_BRAND)
							{
							case 0:
								popupText = "Welcome to qualeZa Casino!\nPlease create an account.";
								break;
							case 1:
								popupText = "Welcome to PocketWin Casino!\nPlease create an account.";
								break;
							case 2:
								popupText = "Welcome to mmmPlay!\nPlease create an account.";
								break;
							case 3:
								popupText = "Welcome to Daltelin!\nPlease create an account.";
								break;
							}
							topForm.showPopup( popupText, 12000 );

						}
						else 
						if( validateFormPage( (FormLayout) mFormFlipper.getCurrentView(), mFormFlipper.getDisplayedChild() ) )
						{
							int nPage = mFormFlipper.getDisplayedChild();

							// Phone step: sends the country and the full phone number with step
							// byte 5.
							if( nPage == 0 )	// phone page
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								// The affiliate ID is added only when the application has one;
								// each page repeats this.
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Country", results.get("Country"));
								phoneNoComplete = results.get("RegPhonePrefix") + results.get("RegPhoneSuffix");
								info.setRegistrationField("Phoneno", phoneNoComplete);

								app.getNetworker().registerEx(info, (byte) 5);
								topForm.showPopup("Validating phone number...", PopupBox.STYLE_GRADIENT);

							}
							else 
							if( nPage == 1 )/** Login */
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Password", results.get("RegPasscode"));
								info.setRegistrationField("UserName", results.get("RegUsername"));

								info.setRegistrationField("Phoneno", phoneNoComplete);

								app.getNetworker().registerEx(info, (byte) 6);

								topForm.showPopup("Validating login details...", PopupBox.STYLE_GRADIENT);
							}
							else 
							if( nPage == 2 ) /** Details */
							{
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 2 )).getResult2();																		

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);
								info.setRegistrationField("Phoneno", phoneNoComplete);
								info.setRegistrationField("FirstName", results.get("RegFirstName"));
								info.setRegistrationField("LastName", results.get("RegLastName"));
								// The birth date is built from the three fields as typed, so month
								// 3 and day 7 go out as '3' and '7', with no zero padding.
								info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
								info.setRegistrationField("ZipCode", results.get("RegPostcode"));
								info.setRegistrationField("Premise", results.get("RegBuilding").trim());

								app.getNetworker().registerEx(info, (byte) 1);

								topForm.showPopup("Checking age and ID...", PopupBox.STYLE_GRADIENT);
							}
							else
							if( nPage == 3 ) /** Address Part */
							{
								// The merge lets later pages overwrite equal keys, so the final
								// request repeats every earlier field, with the values the pages
								// hold now.
								HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();																		
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2() );
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 2 )).getResult2() );
								results.putAll( ((FormLayout)mFormFlipper.getChildAt( 3 )).getResult2() );

								// Perform registration
								QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
								if (QualeZaApplication.sAffiliateID != null)
									info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

								info.setRegistrationField("Country", results.get("Country"));
								info.setRegistrationField("Phoneno", phoneNoComplete);
								info.setRegistrationField("Password", results.get("RegPasscode"));
								info.setRegistrationField("UserName", results.get("RegUsername"));
								info.setRegistrationField("FirstName", results.get("RegFirstName"));
								info.setRegistrationField("LastName", results.get("RegLastName"));
								info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
								info.setRegistrationField("ZipCode", results.get("RegPostcode"));
								info.setRegistrationField("Premise", results.get("RegBuilding"));
								info.setRegistrationField("Address", results.get("RegAddress"));
								info.setRegistrationField("City", results.get("RegCity"));
								info.setRegistrationField("State", results.get("RegRegion"));

								app.getNetworker().registerEx(info, (byte) 2);
								topForm.showPopup("Registering a new account...", PopupBox.STYLE_GRADIENT);

							}
						}
					}
					break;

				// With a Facebook token, login goes through loginFB and the stored account_id.
				// Without one, it falls back to the username and passcode login, as the plain
				// login form does.
				case FormLayout.TYPE_FUN_LOGIN_FORM:
				{

					// Is a facebook user
					boolean bUserHasFb = userFbAccesToken.length() > 0;						

					if( bUserHasFb )
					{
						mForm.showPopup("Connecting to server...", PopupBox.STYLE_GRADIENT);
						String sTemp = null;
						String sTemp2 = null;
						// sTemp is null, so a missing account_id yields null and a first-time
						// login sends the token.
						String sAccountID = mPrefs.getString("account_id", sTemp);
						String sFbAccesExpire = new Long(userFbAccesExpire).toString();
						// For a known account the token and expiry are sent only when the dialog
						// has produced a new token (bAccesChange); otherwise both go as null.
						if(sAccountID != null)
						{
							if(bAccesChange)
							{
								app.getNetworker().loginFB(sAccountID, userFbAccesToken, sFbAccesExpire);
							}
							else
							{
								app.getNetworker().loginFB(sAccountID, sTemp2, sTemp2);
							}
						}
						else
						{
							app.getNetworker().loginFB(sAccountID, userFbAccesToken, sFbAccesExpire);
						}
					}
					else
					{
						HashMap<String, String> results = mForm.getResult2();

						// A username of only spaces counts as empty.
						if( (results.get("RegUsername").trim().length() == 0) )
						{
							mForm.showPopup("Please enter a valid username", 8000);
						}
						else
						{
							// Kept so that loginExResponse can save it once the login succeeds.
							userName = results.get("RegUsername");

							mForm.showPopup( "Connecting to server...", PopupBox.STYLE_GRADIENT );
							app.getNetworker().loginEx(results.get("RegUsername"), results.get("LoginPass"));
						}
					}
				}

				break;
				// Two-step change. The first OK checks that NewPass equals ConfirmPass and asks
				// for confirmation; the second OK, with mConfirmState set, closes the question and
				// sends the old and new passcodes.
				case FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE:
				{
					HashMap<String, String> results = mForm.getResult2();
					if( mConfirmState )
					{
						mConfirmState = false;
						mForm.getPopup().run();
						mForm.showPopup("Sending request...", PopupBox.STYLE_GRADIENT);
						app.getNetworker().changePlayerPasscode(app.getNetworker().mAccountID, results.get("OldPass"), results.get("NewPass"));
					}
					else if( !results.get("NewPass").equals(results.get("ConfirmPass")) )
					{
						mForm.showPopup("The passcodes do not match", 12000);
					}
					else
					{
						// The No/Yes popup stays open until a button is pressed; mCancelListener
						// clears mConfirmState for No.
						mConfirmState = true;
						mForm.showPopup("Are you sure you want to change the passcode?", PopupBox.STYLE_CONFIRM, "No", "Yes");
					}
				}
				break;

				// Sends Facebook request 60 with a brand-specific game string; the reply comes
				// back in facebookRequestResponse with actionID 60.
				case FormLayout.TYPE_REFER_FRIEND_BY_FACEBOOK:
					mForm.showPopup( "Please wait...", PopupBox.STYLE_GRADIENT );
					String tempGameName = "";
					// Brands outside 0 to 3, or brand 2, send an empty string.
					switch(QualeZaApplication.INDEX_PORTING_BRAND)
					{
					case 0:
						tempGameName = "33";
						break;
					case 1:
						tempGameName = "59";
						break;
					case 2:
						tempGameName = "";
						break;
					case 3:
						tempGameName = "58";
						break;
					}

					// Is a facebook user
					boolean bUserHasFb = userFbAccesToken.length() > 0;

					// Expiry and token are appended only when a token exists, so the array holds
					// either three items or one.
					Object[] params;
					if( bUserHasFb )
					{
						params = new Object[]{tempGameName, new Long(userFbAccesExpire).toString(), FormActivity.userFbAccesToken };
					}
					else
					{
						params = new Object[]{tempGameName };
					}

					app.getNetworker().sendFacebookRequest( (byte) 60, params );

					break;
				// Finds the chosen masked number and opens TYPE_EDIT_CARD_FORM with its position
				// as CARD_INDEX. That form returns to onActivityResult, where RESULT_OK reloads
				// the card list for this form type.
				case FormLayout.TYPE_CHANGE_CARD_DETAILS:
				{
					HashMap<String, String> results = mForm.getResult2();
					if(results.get("CardList").length() == 0)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else
					{
						// j is the position in the comma-separated masked list; the edit form uses
						// the same index in its own comma lists.
						String[] maskedCards = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");
						int j;
						for(j = 0; j < maskedCards.length; j++)
						{
							if(maskedCards[j].equals(results.get("CardList")))
								break;
						}

						Intent i = new Intent();
						i.putExtra( "FORM_TYPE", FormLayout.TYPE_EDIT_CARD_FORM);
						i.putExtra( "CARD_INDEX", j);
						startActivityForResult(i.setClass(FormActivity.this, FormActivity.class), 0);
					}
				}
				break;

				// The chosen card must match one of the masked numbers. Its position i then
				// selects the card ID, so the ID list and the masked list must stay in the same
				// order.
				case FormLayout.TYPE_DEPOSIT_CREDIT_CARD_FORM:
				case FormLayout.TYPE_DEPOSIT_DEBIT_CARD_FORM:
				{
					HashMap<String, String> results = mForm.getResult2();
					String sTemp = results.get("CardList");
					String[] cardsArrayN = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");
					int i;
					for(i = 0; i < cardsArrayN.length;i++)
						if(sTemp.equals(cardsArrayN[i]))
							break;
					// A loop that finds no match leaves i equal to the list length.
					if(i==cardsArrayN.length)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else
					{
						if(sTemp.equals(""))
						{
							mForm.showPopup("Please select a card from the list", 8000);

						}
						else
						{
							// The CVV2 must be exactly 3 characters.
							if(results.get("CVV2").length() != 3)
							{
								mForm.showPopup("Please insert a valid CVV2 code", 8000);
							}
							else
							{
								String tempStr = results.get("AmountDeposit");
								if( tempStr.equals("") )
								{
									mForm.showPopup("Please insert a valid deposit amount", 8000);
								}
								else
								{
									int tempDepositAmount = 0;
									try
									{
										// getAmount returns cents: '20.5' gives 2050, and '20'
										// gives 2000.
										tempDepositAmount = getAmount(results.get("AmountDeposit"));

									}
									catch(Exception ex)
									{
										mForm.showPopup("Please insert a valid deposit amount", 8000);
										break;
									}
									// Recorded before the request goes out;
									// bankingOperationResponse reports the result.
									mState = STATE_BEFORE_CREDITDEBIT_CARD_DEPOSIT;
									mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
									String[] cardsArrayID = app.getNetworker().mLastCardDetailsIDs.split(",");
									app.getNetworker().sendBankingCCDepositRequest(app.getNetworker().mLastProviderID, cardsArrayID[i], results.get("CVV2"), tempDepositAmount);
								}
							}
						}
					}
				}
				break;


				// The scratch code must be exactly 16 characters long.
				case FormLayout.TYPE_DEPOSIT_SCRATCH_CARD_FORM:
				{
					String sScratchCode = mForm.getResult2().get("ScratchCode");

					if( sScratchCode.length() != 16 )
					{
						mForm.showPopup("The scratch code must have 16 digits", 8000);
					}
					else
					{
						mState = STATE_BEFORE_SCRATCH_CARD_DEPOSIT;
						mForm.showPopup( "Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT );
						app.getNetworker().sendBankingScratchCardDepositRequest( sScratchCode );
					}

				}
				break;

				// Voucher deposit: the number must be 19 characters and the value non-empty; the
				// value is sent in cents.
				case FormLayout.TYPE_DEPOSIT_UKASH_FORM:
				{
					HashMap<String, String> results = mForm.getResult2();
					if( results.get("VoucherNumber").length() != 19 )
					{
						mForm.showPopup("Please insert a valid voucher number", 8000);
					}
					else
					{
						if( results.get("VoucherValue").equals("") )
						{
							mForm.showPopup("Please insert a valid voucher value", 8000);
						}
						else
						{
							// mState is set before the amount is parsed, so it stays set even when
							// parsing fails.
							mState = STATE_BEFORE_UKASH_DEPOSIT;
							int tempDepositAmount = 0;
							try
							{
								tempDepositAmount = getAmount(results.get("VoucherValue"));

							}
							catch(Exception ex)
							{
								mForm.showPopup("Please insert a valid amount", 8000);
								break;
							}
							mForm.showPopup( "Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT );
							app.getNetworker().sendBankingUkashDepositRequest( results.get("VoucherNumber"), tempDepositAmount );
						}
					}
				}
				break;

				// Builds one free-text address, 'street building city, region, country', from the
				// form; locateUkashShopResponse opens the list of shops found.
				case FormLayout.TYPE_FIND_UKASH_SHOP_LOCATION:
				{
					HashMap results = mForm.getResult2();
					mForm.showPopup( "Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT );

					String address = (String)results.get("RegAddress") + " " + (String)results.get("RegBuilding") + " " + (String)results.get("RegCity") + ", " + (String)results.get("RegRegion") + ", " + (String)results.get("Country");
					app.getNetworker().locateUkashShop(address);
				}
				break;

				// 'No limits' sends -1; any other choice sends the typed limit in cents. The value
				// waits in mTempRGLimit and becomes mRGLimit only when the response id is 110.
				case FormLayout.TYPE_RESPONSIBLE_GAMBLING:
				{
					HashMap<String, String> results = mForm.getResult2();

					mForm.showPopup("Connecting to server...", PopupBox.STYLE_GRADIENT);

					int tempAmount;

					if( results.get("GamblingCombo").equals("No limits") )
					{
						tempAmount = -1;
					}
					else
					{						
						try
						{
							tempAmount = getAmount(results.get("GambLimits"));
							// Stored as the last maximum deposit right away, before the server
							// replies.
							app.getNetworker().mLastRGMaxDeposit = tempAmount;
						}
						catch(Exception ex)
						{
							mForm.showPopup("Invalid value for gambling limits", 8000);
							break;
						}

					}
					QualeZaApplication.mTempRGLimit = tempAmount;
					app.getNetworker().setResponsibleGamblingLimits( tempAmount, 1 );
				}
				break;

				// The phone number must be at least 6 characters. Request action 1 carries the
				// account ID, the friend's number and the game ID; the reply arrives in
				// referAFriendResponse.
				case FormLayout.TYPE_REFER_FRIEND_BY_PHONE:
				{
					HashMap<String, String> results = mForm.getResult2();
					if(results.get("ReferPhone").length() < 6)
					{
						mForm.showPopup("The phone number must be at least 6 digits long.", 8000);
					}
					else
					{
						mForm.showPopup("Please wait...", PopupBox.STYLE_GRADIENT);

						Object[] smsData = new Object[]{app.getNetworker().mAccountID, results.get("ReferPhone"), QualeZaApplication.sGameID}; 
						app.getNetworker().referToAFriendRequest( (byte) 1, smsData );
					}
				}
				break;

				// Same as the phone variant, with action 2 and a mail address of at least 6
				// characters.
				case FormLayout.TYPE_REFER_FRIEND_BY_MAIL:
				{
					HashMap<String, String> results = mForm.getResult2();
					if(results.get("ReferMail").length() < 6)
					{
						mForm.showPopup("Please enter a valid email address", 8000);
					}
					else
					{
						mForm.showPopup("Please wait...", PopupBox.STYLE_GRADIENT);

						Object[] mailData = new Object[]{app.getNetworker().mAccountID, results.get("ReferMail"), QualeZaApplication.sGameID}; 
						app.getNetworker().referToAFriendRequest( (byte) 2, mailData );
					}
				}
				break;
				// LOGIN TO EXISTING ACCOUNT TYPE
				case FormLayout.TYPE_LOGIN_FORM:
				{
					// Plain login: rejects a blank username, remembers the name for
					// loginExResponse, and sends the name and passcode with loginEx.
					HashMap<String, String> results = mForm.getResult2();
					if( (results.get("RegUsername").trim().length() == 0) )
					{
						mForm.showPopup("Please enter a valid username", 8000);
					}
					else
					{
						userName = results.get("RegUsername");

						mForm.showPopup( "Connecting to server...", PopupBox.STYLE_GRADIENT );
						app.getNetworker().loginEx(results.get("RegUsername"), results.get("LoginPass"));
					}
				}

				break;

				// Two-page withdrawal: page 0 holds the amount and, for bank transfers, the bank
				// fields; page 1 holds name and address. The page-0 checks run on every press,
				// including those made on page 1.
				case FormLayout.TYPE_WITHDRAW_CHEQUE_FORM:
				case FormLayout.TYPE_WITHDRAW_BANK_TRANSFER_FORM:
				{
					HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
					results.putAll(((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2());

					// A copy of the stored registration info is filled with the page-1 fields and
					// sent with the request.
					QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo(app.getRegistrationInfo());

					if( mType == FormLayout.TYPE_WITHDRAW_CHEQUE_FORM )
					{
						if(	(results.get("AmountWithdraw")).length() == 0)
						{
							topForm.showPopup("Please enter the amount you want to withdraw", 8000);
							break;
						}
					}
					else if( mType == FormLayout.TYPE_WITHDRAW_BANK_TRANSFER_FORM )
					{
						// 0: IBAN, 1: account number and sort code, 2: account number and swift code
						int accountKind = 0;
						// Bit 0x100000 is checked after bit 0x80000, so when both are set
						// accountKind ends as 2, matching the bankType that onCreate chose for the
						// form layout.
						long bankingUIFlags = QualeZaNetWorker.mLastBankingUIFlags;
						if ((bankingUIFlags & 0x80000L) != 0)
						{
							accountKind = 1;
						}
						if ((bankingUIFlags & 0x100000L) != 0)
						{
							accountKind = 2;
						}

						if((results.get("BankName")).length() == 0)
						{
							topForm.showPopup("Please enter your bank name", 8000);
							break;
						}
						if(accountKind == 1)
						{
							if((results.get("AccountNumber")).length() == 0)
							{
								topForm.showPopup("Please enter your account number", 8000);
								break;
							}
							// The sort code is three boxes of exactly 2 characters each.
							if((results.get("BankSort1")).length() != 2 ||
									(results.get("BankSort2")).length() != 2 ||
									(results.get("BankSort3")).length() != 2)
							{
								topForm.showPopup("Please enter a valid sort code", 8000);
								break;
							}
						}
						if(accountKind == 2)
						{
							if((results.get("AccountNumber")).length() == 0)
							{
								topForm.showPopup("Please enter your account number", 8000);
								break;
							}
							if((results.get("SwiftCode")).length() == 0)
							{
								topForm.showPopup("Please enter your swift code", 8000);
								break;
							}
						}
						// Kind 0 requires only the IBAN; the account number and swift code are not
						// checked.
						if(accountKind == 0 && (results.get("IBAN")).length() == 0)
						{
							topForm.showPopup("Please enter your IBAN code", 8000);
							break;
						}
						if((results.get("AmountWithdraw")).length() == 0)
						{
							topForm.showPopup("Please enter the amount you want to withdraw", 8000);
							break;
						}
					}

					// Page 0 is complete, so the form moves to the name and address page.
					if( mFormFlipper.getDisplayedChild() == 0 )			// Withdraw form
					{
						flipPage( 1, 1 );
						break;
					}

					// Name and address fields are checked in order, and the first empty field
					// stops the chain with its message.
					String firstName=  results.get("RegFirstName");
					if(firstName.equals(""))
					{
						topForm.showPopup("Please insert a valid first name", 8000);
					}
					else
					{
						info.setRegistrationField("FirstName", firstName);
						String lastName=  results.get("RegLastName");
						if(lastName.equals(""))
						{
							topForm.showPopup("Please insert a valid last name", 8000);
						}
						else
						{
							info.setRegistrationField("LastName", lastName);
							String address=  results.get("RegAddress");
							if(address.equals(""))
							{
								topForm.showPopup("Please insert a valid address", 8000);
							}
							else
							{
								info.setRegistrationField("Address", address);
								String city=  results.get("RegCity");
								if(city.equals(""))
								{
									topForm.showPopup("Please insert a valid city", 8000);
								}
								else
								{
									info.setRegistrationField("City", city);
									String region=  results.get("RegRegion");
									if(region.equals(""))
									{
										topForm.showPopup("Please insert a valid state/region", 8000);
									}
									else
									{
										info.setRegistrationField("State", region);
										String postCode=  results.get("RegPostcode");
										if(postCode.equals(""))
										{
											topForm.showPopup("Please insert a valid postcode", 8000);
										}
										else
										{
											info.setRegistrationField("ZipCode", postCode);
											int value = 0;
											try
											{
												// The amount must pass getAmount, for example
												// '10.25' becomes 1025; an invalid value leaves the
												// confirmation state unchanged.
												value = getAmount(results.get("AmountWithdraw"));
											}
											catch(Exception ex)
											{
												Log.i("cucu", ex.getMessage());
												topForm.showPopup("Please insert a valid amount", 8000);
												break;
											}

											// The first press only asks 'Do you want to withdraw
											// ...'; the second press, with mConfirmState set,
											// closes the question and sends.
											if( mConfirmState )
											{
												mConfirmState = false;
												topForm.getPopup().run();
												topForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
												if( mType == FormLayout.TYPE_WITHDRAW_CHEQUE_FORM )
												{
													app.getNetworker().sendBankingChequeWithdrawRequest( value, info );
												}
												else if( mType == FormLayout.TYPE_WITHDRAW_BANK_TRANSFER_FORM )
												{
													// The sort parts are concatenated, so '12', '34' and
													// '56' become '123456'. Fields the chosen account
													// kind does not use are sent as typed, possibly
													// empty.
													app.getNetworker().sendBankingDirectTransferWithdrawRequest( value,
															results.get("BankName"),
															results.get("AccountNumber"),
															results.get("BankSort1") + results.get("BankSort2") + results.get("BankSort3"),
															results.get("IBAN"),
															results.get("SwiftCode"), info );
												}
											}
											else
											{
												mConfirmState = true;
												// The currency symbol is taken at index currencyID -
												// 101, so currency ID 101 uses index 0. The same
												// lookup appears wherever a currency symbol is
												// shown.
												topForm.showPopup("Do you want to withdraw " + QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[(app.getNetworker().mLastBetSettings.currencyID-101)] + results.get("AmountWithdraw") + "?", PopupBox.STYLE_CONFIRM, "No", "Yes");
											}
										}
									}
								}
							}
						}
					}
				}
				break;

				// Card withdrawal: a card and an amount are required, and the same two-press
				// confirmation applies as for the cheque and bank withdrawals.
				case FormLayout.TYPE_WITHDRAW_CARD_FORM:
				{
					HashMap<String, String> results = mForm.getResult2();
					if((results.get("CardList")).length() == 0)
					{
						mForm.showPopup("Please select a card from the list", 8000);
					}
					else if((results.get("AmountWithdraw")).length() == 0)
					{
						mForm.showPopup("Please enter the amount you want to withdraw", 8000);
					}
					else
					{
						int value = 0;
						try
						{
							value = getAmount(results.get("AmountWithdraw"));
						}
						catch(Exception ex)
						{
							topForm.showPopup("Please insert a valid amount", 8000);
							break;
						}

						if( mConfirmState )
						{
							mConfirmState = false;
							topForm.getPopup().run();
							topForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);

							// The loop stops at the first masked number that matches the
							// selection; that index picks the card ID from the ID list, which is
							// in the same order.
							String[] cardsArrayN = app.getNetworker().mLastCardDetailsMaskedNOs.split(",");

							int i=0;
							while((i < cardsArrayN.length)&&(!cardsArrayN[i].equals(results.get("CardList")))) i++;
							String[] cardsArrayID = app.getNetworker().mLastCardDetailsIDs.split(",");
							app.getNetworker().sendBankingCCWithdrawRequest(app.getNetworker().mLastProviderID, cardsArrayID[i], value );
						}
						else
						{
							mConfirmState = true;
							mForm.showPopup("Do you want to withdraw " + QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[(app.getNetworker().mLastBetSettings.currencyID-101)] + results.get("AmountWithdraw") + "?", PopupBox.STYLE_CONFIRM, "No", "Yes");
						}
					}
				}
				break;

				// Two-page edit. Page 0 sends the personal details with step 1; page 1 merges both
				// pages and sends them with step 3. editRegistrationInfoResponse flips the page or
				// finishes.
				case FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM:
					if( validateFormPage( (FormLayout) mFormFlipper.getCurrentView(), mFormFlipper.getDisplayedChild() ) )
					{
						int nPage = mFormFlipper.getDisplayedChild();

						if( nPage == 0 )	/** Details */
						{
							HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();

							QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
							info.setRegistrationField("FirstName", results.get("RegFirstName"));
							info.setRegistrationField("LastName", results.get("RegLastName"));
							info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
							info.setRegistrationField("ZipCode", results.get("RegPostcode"));
							info.setRegistrationField("Premise", results.get("RegBuilding").trim());

							app.getNetworker().editRegistrationInfo(info, (byte) 1);
							topForm.showPopup("Connecting to server...", PopupBox.STYLE_GRADIENT);
						}
						else
						if( nPage == 1 )	/** Address Part */
						{
							// The address page also resends the page-0 details, so the server
							// receives the full record in the last step.
							HashMap<String, String> results = ((FormLayout)mFormFlipper.getChildAt( 0 )).getResult2();
							results.putAll( ((FormLayout)mFormFlipper.getChildAt( 1 )).getResult2() );

							QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
							info.setRegistrationField("FirstName", results.get("RegFirstName"));
							info.setRegistrationField("LastName", results.get("RegLastName"));
							info.setRegistrationField("BirthDate", results.get("RegBirthYear") + "-" + results.get("RegBirthMonth") + "-" + results.get("RegBirthDay"));
							info.setRegistrationField("ZipCode", results.get("RegPostcode"));
							info.setRegistrationField("Premise", results.get("RegBuilding").trim());
							info.setRegistrationField("Address", results.get("RegAddress"));
							info.setRegistrationField("City", results.get("RegCity"));
							info.setRegistrationField("State", results.get("RegRegion"));

							app.getNetworker().editRegistrationInfo(info, (byte) 3);
							topForm.showPopup("Connecting to server...", PopupBox.STYLE_GRADIENT);
						}
					}
					break;

				// Checks in order: a non-blank username, matching passcodes, a mail of at least 6
				// characters, a non-empty country. The first failure shows its message.
				case FormLayout.TYPE_REGISTER_LITE_FORM:
				{
					HashMap<String, String> results = mForm.getResult2();
					if( (results.get("RegUsername").trim().length() == 0) )
					{
						mForm.showPopup("Please enter a valid username", 8000);
					}
					else if( !results.get("ConfirmPass").equals(results.get("RegPasscode")) )
					{
						mForm.showPopup("The passcodes do not match ", 8000);
					}
					else if( results.get("RegMail").length() < 6 )
					{
						mForm.showPopup("Please enter a valid email address", 8000);
					}
					else if( results.get("Country").length() == 0 )
					{
						mForm.showPopup("Country field is empty", 8000);
					}
					else
					{
						// Perform registration
						QualeZaNetWorker.RegistrationInfo info = new QualeZaNetWorker.RegistrationInfo();
						if (QualeZaApplication.sAffiliateID != null)
							info.setRegistrationField("AffiliateID", QualeZaApplication.sAffiliateID);

						info.setRegistrationField("UserName", results.get("RegUsername"));
						info.setRegistrationField("Email", results.get("RegMail"));
						info.setRegistrationField("Password", results.get("RegPasscode"));
						info.setRegistrationField("Country", results.get("Country"));

						// The reply arrives in registrationLiteResponse.
						app.getNetworker().registerLite(info);
						topForm.showPopup("Connecting to server...", PopupBox.STYLE_GRADIENT);
					}
				}
				break;

				default:
					break;

				}
			}
		}
	};

	/**
	 * Cancel button listener
	 */
	private View.OnClickListener mCancelListener = new View.OnClickListener()
	{
		// Order of checks: first close a pending confirm popup (refusing the terms in state 5 also
		// ends the form with RESULT_CANCELED), then a pending address question, then leave from
		// the first page; otherwise go back one page. The hardware back key goes through here as
		// well.
		@Override
		public void onClick(View v) {
			FormActivity.this.hideKeyboard();
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			app.getNetworker();

			if (mConfirmState) {
				mConfirmState = false;
				// State 5 is the terms question, so 'No' ends registration with RESULT_CANCELED.
				if (mState == 5) { 
					FormActivity.this.setResult(RESULT_CANCELED);
					FormActivity.this.finish();
				}
				// Runs the popup to close it; when the activity is finishing, this only closes the
				// popup on the way out.
				mForm.getPopup().run();
			}
			else if ((mConfirmAddressState) && (mState == STATE_BEFORE_CONFIRM_EDIT_ADDRESS)){
				// Declining the address question only closes it; the form stays open.
				mConfirmAddressState = false;
				mState = -1;
				mForm.getPopup().run();
			}
			else if ((mFormFlipper == null) || 
					(mFormFlipper.getDisplayedChild() == 0)) {
				// Form cancelled
				if (mNeedChangePIN && (mType == FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE)) {
					// Cancelling a forced passcode change logs the user out with
					// setLoggedIn(null).
					QualeZaApplication application = (QualeZaApplication)FormActivity.this.getApplication();
					mNeedChangePIN = false;

					application.setLoggedIn(null);
				}

				// The inbox closes only once its first list request has gone out (mNeedListMessage
				// false), and it returns RESULT_RETURN_TO_MAIN_MENU instead of RESULT_CANCELED.
				if (mType == FormLayout.TYPE_INBOX_FORM) {
					if (!mNeedListMessage) {
						FormActivity.this.setResult(RESULT_RETURN_TO_MAIN_MENU);
						FormActivity.this.finish();
					}
				}
				else {
					FormActivity.this.setResult(RESULT_CANCELED);
					FormActivity.this.finish();
				}
			}
			else
				// Back to last page
				FormActivity.this.flipPage(-1, 1);
		}
	};
	/**
	 * Reacts to Spinner selections in the registration, address confirmation, responsible gambling
	 * and card forms. On the address pages it shows the building as a fixed label, an edit box or
	 * a building spinner, depending on how many entries listAddress holds for the chosen street.
	 */
	public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() { 
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (mType) {
			case FormLayout.TYPE_REGISTER_FORM:
				// On registration page 0, choosing a country writes its dialling prefix into the
				// prefix label, provided the map knows that country.
				if (mFormFlipper != null) {
					if (mFormFlipper.getDisplayedChild() == 0) {
						FormLayout page = (FormLayout)mFormFlipper.getChildAt(0);
						if (page != null) {
							String value = parent.getItemAtPosition(position).toString();
							TextView prefixLabel = (TextView)page.findViewById(FormLayout.resIDFormReg1PrefixNumber);

							if (prefixLabel != null) {
								String prefix = mPrefixesForCountries.get(value);

								if (prefix != null)
									prefixLabel.setText(prefix);
							}
						}
					}
					// Page 3 is the address page. The page-2 results supply the building typed
					// earlier, which is the reference for the label cases below.
					if (mFormFlipper.getDisplayedChild() == 3) {
						HashMap<String, String> result = ((FormLayout)mFormFlipper.getChildAt(2)).getResult2();
						FormLayout page = (FormLayout)mFormFlipper.getChildAt(3);

						if (page != null) {
							// Only the street and building spinners of this page are handled, and
							// hidden spinners are ignored.
							if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress)) ||
									(parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))) {
								if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									TextView labelBuilding = (TextView)page.findViewById(FormLayout.resIDTextViewBuilding);
									String value = parent.getItemAtPosition(position).toString();
									// 'Select' means no street is chosen, so every building widget
									// is hidden.
									if (value.compareTo("Select") == 0) {
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null)
											editBuilding.setVisibility(View.GONE);
										if (labelBuilding != null)
											labelBuilding.setVisibility(View.GONE);
									}
									else {
										// The chosen street is looked up by the first element of
										// each listAddress entry; the first match wins.
										int index = -1;
										for (int idx =0; idx < listAddress.size(); idx++) {
											if (parent.getItemAtPosition(position).toString().equals(listAddress.get(idx)[0])) {
												index = idx;
												break;
											}
										}
										if (index != -1) {
											// An entry holding only a street shows the page-2
											// building as a fixed label.
											if (listAddress.get(index).length == 1) {
												/*Visible labelbuilding*/
												if (spinnerBuilding != null)
													spinnerBuilding.setVisibility(View.GONE);
												if (editBuilding != null)
													editBuilding.setVisibility(View.GONE);
												if (labelBuilding != null) {
													labelBuilding.setVisibility(View.VISIBLE);
													labelBuilding.setText(result.get("RegBuilding"));
												}
											}
											else if (listAddress.get(index).length > 1) {
												// One building equal to the typed one is also shown
												// as a label; any other case offers the building
												// spinner.
												if ((listAddress.get(index).length == 2) && (listAddress.get(index)[1].equals(result.get("RegBuilding")))) {
													/*Visible labelbuilding*/
													if (spinnerBuilding != null)
														spinnerBuilding.setVisibility(View.GONE);
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (labelBuilding != null) {
														labelBuilding.setVisibility(View.VISIBLE);
														labelBuilding.setText(result.get("RegBuilding"));
													}
												}
												else {
													/*Visible buildingSpinner*/
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (labelBuilding != null)
														labelBuilding.setVisibility(View.GONE);
													if (spinnerBuilding != null) {
														// The list is 'Select', then the entry's buildings
														// from index 1, then 'Other'. For [street, b1, b2]
														// it becomes [Select, b1, b2, Other]: the entry
														// length plus one.
														String[] list = new String[listAddress.get(index).length + 1];

														list[0] = "Select";
														for (int i = 1; i < listAddress.get(index).length; i++) {
															list[i] = listAddress.get(index)[i];
														}
														list[listAddress.get(index).length] = "Other";

														ArrayAdapter adapter = new ArrayAdapter<String> (page.getContext(), android.R.layout.simple_spinner_item, list);
														adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );   
														spinnerBuilding.setAdapter(adapter);
														spinnerBuilding.setVisibility(View.VISIBLE);
													}													
												}
											}

										}
									}
								}
								// Building spinner of the same page: only 'Other' changes the
								// widgets; a listed building needs no action here.
								if (( parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									TextView labelBuilding = (TextView)page.findViewById(FormLayout.resIDTextViewBuilding);
									String value = parent.getItemAtPosition(position).toString();
									// 'Other' swaps the spinner for an empty edit box so any
									// building can be typed.
									if (value.compareTo("Other") == 0) {
										/*Visible editBuilding*/
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null) {
											editBuilding.setVisibility(View.VISIBLE);
											editBuilding.setText("");
										}
										if (labelBuilding != null)
											labelBuilding.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
				break;

			// Address confirmation page 1 follows the same steps, but it shows an editable
			// building box instead of a fixed label, and it has no label widget.
			case FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM:
				if ((mFormFlipper != null) &&
						(mFormFlipper.getDisplayedChild() == 1)){
					HashMap<String, String> result = ((FormLayout)mFormFlipper.getChildAt(0)).getResult2();
					FormLayout page = (FormLayout)mFormFlipper.getChildAt(1);

					if (page != null) {
						if (page != null) {
							if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress)) ||
									(parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))) {
								if ((parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerAddress))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									String value = parent.getItemAtPosition(position).toString();
									if (value.compareTo("Select") == 0) {
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null)
											editBuilding.setVisibility(View.GONE);
									}
									else {
										int index = -1;
										for (int idx =0; idx < listAddress.size(); idx++) {
											if (parent.getItemAtPosition(position).toString().equals(listAddress.get(idx)[0])) {
												index = idx;
												break;
											}
										}
										if (index != -1) {
											// With no building, or exactly one, the building box
											// is prefilled with page 0's building and stays
											// editable.
											if (listAddress.get(index).length == 1) {
												/*Visible editBuilding*/
												if (spinnerBuilding != null)
													spinnerBuilding.setVisibility(View.GONE);
												if (editBuilding != null) {
													editBuilding.setText(result.get("RegBuilding"));
													editBuilding.setVisibility(View.VISIBLE);
												}
											}
											else if (listAddress.get(index).length > 1) {
												if (listAddress.get(index).length == 2) {
													if (spinnerBuilding != null)
														spinnerBuilding.setVisibility(View.GONE);
													if (editBuilding != null) {
														editBuilding.setText(result.get("RegBuilding"));
														editBuilding.setVisibility(View.VISIBLE);
													}
												}												
												else {
													/*Visible buildingSpinner*/
													if (editBuilding != null)
														editBuilding.setVisibility(View.GONE);
													if (spinnerBuilding != null) {
														String[] list = new String[listAddress.get(index).length + 1];

														list[0] = "Select";
														for (int i = 1; i < listAddress.get(index).length; i++) {
															list[i] = listAddress.get(index)[i];
														}
														list[listAddress.get(index).length] = "Other";

														ArrayAdapter adapter = new ArrayAdapter<String> (page.getContext(), android.R.layout.simple_spinner_item, list);
														adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );   
														spinnerBuilding.setAdapter(adapter);
														spinnerBuilding.setVisibility(View.VISIBLE);
													}													
												}
											}

										}
									}
								}
								if (( parent == (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding))&&
										(parent.getVisibility() != View.GONE)) {
									Spinner spinnerBuilding = (Spinner)page.findViewById(FormLayout.resIDSpinnerBuilding);
									EditText editBuilding = (EditText)page.findViewById(FormLayout.resIDEditTextBuilding);
									String value = parent.getItemAtPosition(position).toString();
									if (value.compareTo("Other") == 0) {
										/*Visible editBuilding*/
										if (spinnerBuilding != null)
											spinnerBuilding.setVisibility(View.GONE);
										if (editBuilding != null) {
											editBuilding.setVisibility(View.VISIBLE);
											editBuilding.setText("");
										}
									}
								}
							}
						}
					}
				}
				break;

			// Position 0 shows the limit input; every other choice hides it.
			case FormLayout.TYPE_RESPONSIBLE_GAMBLING:
				LinearLayout layoutLimit = (LinearLayout)mForm.findViewById(FormLayout.resIDFormResponsibleGamblingLayoutLimit);

				if (layoutLimit != null) {
					if (position == 0)
						layoutLimit.setVisibility(View.VISIBLE);
					else {
						layoutLimit.setVisibility(View.GONE);
					}
				}
				break;

			// Brand choice on card page 0 sets the maximum number length (19 for Maestro/Switch
			// and Solo, 16 otherwise) and the issue number visibility.
			case FormLayout.TYPE_REGISTER_NEW_CARD:
			case FormLayout.TYPE_EDIT_CARD_FORM: {
				EditText editText = (EditText)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1CardNumber);
				if (editText != null) {
					int length = editText.getText().length();
					String cardType = parent.getItemAtPosition(position).toString();

					TextView label1 = (TextView)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1TextViewLabel16);
					TextView label2 = (TextView)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1TextViewLabel16_18_19);

					LinearLayout issueNumberLayout = (LinearLayout)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1LayoutIssueNumber);

					if ((cardType.equals("Maestro/Switch")) || (cardType.equals("Solo"))) {
						if (label1 != null)
							label1.setVisibility(View.GONE);
						if (label2 != null)
							label2.setVisibility(View.VISIBLE);
						// The length filter applies to input from now on; text already typed keeps
						// its length.
						InputFilter[] newInputFilters = new InputFilter[] {
								new InputFilter.LengthFilter(19)
						};
						editText.setFilters(newInputFilters);
					}
					else {
						if (label1 != null)
							label1.setVisibility(View.VISIBLE);
						if (label2 != null)
							label2.setVisibility(View.GONE);
						InputFilter[] newInputFilters = new InputFilter[] {
								new InputFilter.LengthFilter(16)
						};
						editText.setFilters(newInputFilters);
					}

					// The issue number is shown only for an 18- or 19-digit number of those two
					// brands; a 16-digit Solo number hides it.
					if (((length == 18) || (length == 19) )&& ((cardType.equals("Maestro/Switch")) || (cardType.equals("Solo")))
							&& (issueNumberLayout != null)) {
						issueNumberLayout.setVisibility(View.VISIBLE);
					}
					else
						issueNumberLayout.setVisibility(View.GONE);
				}
			}
			break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * Checks the issue number visibility again on every change of the card number, for the
	 * new-card form only. A Solo number that reaches 18 digits shows it; deleting back to 17 hides
	 * it.
	 */
	private TextWatcher cardNumberWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (mType) {
			case FormLayout.TYPE_REGISTER_NEW_CARD:
				Spinner cardType = (Spinner)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1SpinnerCardType);
				EditText cardNumber = (EditText)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1CardNumber);

				if (cardType != null) {
					if (cardNumber != null) {
						int length = cardNumber.getText().length();
						// The brand spinner's selected item gives the current brand text, which is
						// compared with the two brands that take an issue number.
						String cardTypeString = cardType.getSelectedItem().toString();


						LinearLayout issueNumberLayout = (LinearLayout)((FormLayout)mFormFlipper.getChildAt(0)).findViewById(FormLayout.resIDFormRegisterCard1LayoutIssueNumber);

						if (issueNumberLayout != null) {
							if (((length == 18) || (length == 19) )&& ((cardTypeString.equals("Maestro/Switch")) || (cardTypeString.equals("Solo")))) {
								issueNumberLayout.setVisibility(View.VISIBLE);
							}
							else
								issueNumberLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			}

		}
	};

	/**
	 * Message list listener: pages older messages or opens a single message
	 */
	private View.OnClickListener mListListener = new View.OnClickListener()
	{
		// Handles taps on inbox rows. The tag 'Older' loads the next page; any other tag is a
		// message ID, which is remembered and requested with action 20.
		@Override
		public void onClick(View view) {
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			QualeZaNetWorker networker = app.getNetworker();

			switch (mType) {
			case FormLayout.TYPE_INBOX_FORM: {
				// Row tags are strings: 'Older' for the paging entry, otherwise a message ID.
				String tag = (String)view.getTag();

				if (tag.compareToIgnoreCase("Older") == 0) {
					// On the last page a press on 'Older' does nothing, and the page counter is
					// not advanced.
					if (messageListPageCurrent < messageListPageCount) {
						messageListPageCurrent++;
						// Action 10 takes the page to load and the page size 10; the 'Older' entry
						// is replaced when the reply arrives.
						networker.sendInboxRequest((byte)10, new Byte[] {messageListPageCurrent, (byte)10});
						mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
					}
					break;
				}

				// The message ID stays in mLastMessageID so that share, like and refresh can name
				// it later.
				String[] parameters = {tag};
				mLastMessageID = tag;
				networker.sendInboxRequest((byte)20, parameters);
				mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
			}
			break;
			}
		}
	};

	/**
	 * Handles the extra buttons of the forms by their Integer tag, which the form builders set. A
	 * tag that matches no case does nothing.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) {
			if (SoundManager.resSound != null) SoundManager.playSound(MenuLayout.mSoundSelect, false);
			FormActivity.this.hideKeyboard();
			QualeZaApplication app = (QualeZaApplication)FormActivity.this.getApplication();
			QualeZaNetWorker networker = app.getNetworker();
			Button button = null;

			// A view that is not a Button leaves button null and is ignored.
			try {
				button  = (Button)view;
			}
			catch (Exception e) {}

			if(button != null)
				switch ((Integer)button.getTag()) {
				// mCardType 1 is kept so that cardBrandsResponse can open the new-card form with
				// it and use it as the request code.
				case 6702:
					mCardType = 1;
					mForm.showPopup("Retriving supported credit card list", PopupBox.STYLE_GRADIENT);
					networker.cardBrandsRequest((byte)mCardType);
					break;

				// The same flow as above, with mCardType 2.
				case 6704:
					mCardType = 2;
					mForm.showPopup("Retriving supported debit card list", PopupBox.STYLE_GRADIENT);
					networker.cardBrandsRequest((byte)mCardType);
					break;

				// Opens the shop-search form as a separate screen, without waiting for a result.
				case 6705:
					Intent intent = new Intent();

					intent.putExtra("FORM_TYPE", FormLayout.TYPE_FIND_UKASH_SHOP_LOCATION);
					FormActivity.this.startActivity(intent.setClass(FormActivity.this, FormActivity.class));
					break;

				// Closes this form. For a web form opened from a message, it first sets
				// mNeedMessageRefresh so that the focus loss that follows triggers a refresh.
				case 6742:
					switch (mType) {
					case FormLayout.TYPE_WEB_VIEW_FORM:
						// The FROM extra is always put on web-form intents by
						// facebookRequestResponse, so the extra is present here.
						if (getIntent().getCharSequenceExtra("FROM").toString().equals("MessageForm"))
							mNeedMessageRefresh = true;
						FormActivity.this.finish();
						break;
					default:
						FormActivity.this.finish();
						break;
					}

					// Closes any open popup while the form is finishing.
					if (mForm != null)
						mForm.getPopup().run();
					break;

				// Facebook request 30 for the last opened message; expiry and token are added when
				// a token exists. The reply hides resIDButtonAction1.
				case 6740:{
					String[] parameters;
					boolean haveToken = (userFbAccesToken.length() > 0) ?true: false;
					String expire;

					if (haveToken) {
						expire = (new Long(userFbAccesExpire)).toString();
						parameters = new String[3];
						parameters[0] = mLastMessageID;
						parameters[1] = expire;
						parameters[2] = userFbAccesToken;
					}
					else {
						parameters = new String[1];
						parameters[0] = mLastMessageID;
					}

					networker.sendFacebookRequest((byte)30, parameters);
					mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
				}	
				break;

				// Facebook request 50 with the same parameters; its reply hides
				// resIDButtonAction2.
				case 6741:{
					String[] parameters;
					boolean haveToken = (userFbAccesToken.length() > 0) ?true: false;
					String expire;

					if (haveToken) {
						expire = (new Long(userFbAccesExpire)).toString();
						parameters = new String[3];
						parameters[0] = mLastMessageID;
						parameters[1] = expire;
						parameters[2] = userFbAccesToken;
					}
					else {
						parameters = new String[1];
						parameters[0] = mLastMessageID;
					}

					networker.sendFacebookRequest((byte)50, parameters);
					mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
				}	
				break;

				// Both tags fetch the countries list; countriesListResponse then opens the lite
				// registration with request code 6745.
				case 6745:
					mForm.showPopup("Please wait...", PopupBox.STYLE_GRADIENT);
					networker.getCountriesList();
					break;

				case 6716:
					mForm.showPopup("Retriving supported countries list", PopupBox.STYLE_GRADIENT);
					networker.getCountriesList();
					break;

				// Starts the Facebook login dialog, whose result arrives in mDialogListener.
				case 6743:
					requestLogIn();
					break;

				// Logs out of Facebook; mLogoutRequestListener then clears the stored session.
				case 6744:
					mForm.showPopup("Logging out...", PopupBox.STYLE_GRADIENT);
					requestLogout();
					break;

				}
		}
	};
	/**
	 * Scrolls the form to the bottom when the keyboard's done action is pressed
	 */
	private TextView.OnEditorActionListener mEditorListener = new TextView.OnEditorActionListener()
	{
		// Only the DONE action scrolls the form. The scroll is posted so that it runs after the
		// current event is handled, and false is returned in every case, so the default DONE
		// handling still runs.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// Looks up the scroll view on the page in use: the current flipper child or the
				// single form.
				final ScrollView sv = (ScrollView)(mFormFlipper != null ?(FormLayout)mFormFlipper.getCurrentView():mForm)
						.findViewById(FormLayout.resIDScrollViewForm);

				if (sv == null)
					return false;

				sv.post(new Runnable() {
					@Override
					public void run() {
						sv.fullScroll(View.FOCUS_DOWN);        
					}
				});
				return false;
			}
			return false;
		}
	};
	
	// Request Listener to request login
    public Facebook.DialogListener mDialogListener = new Facebook.DialogListener() {
        // Stores the new token and expiry in the statics and in mPrefs, shows a waiting popup on
        // the UI thread, then requests the profile. bAccesChange makes the next fun login send
        // this token.
        public void onComplete(Bundle values) {
            bAccesChange = true;

            SharedPreferences.Editor editor = mPrefs.edit();
            userFbAccesToken = mFacebook.getAccessToken();
            userFbAccesExpire = mFacebook.getAccessExpires();
            editor.putString("access_token", userFbAccesToken);
            editor.putLong("access_expires", userFbAccesExpire);
            // commit() writes the preferences before the profile request starts.
            editor.commit();
            runOnUiThread(new Runnable() {
                public void run()
                {
		    		mForm.showPopup("Getting facebook profile information\nPlease wait...", PopupBox.STYLE_GRADIENT);
                }
            });
            requestUserData();
        }

        // Dialog errors close the waiting popup and show the SDK's message.
        public void onFacebookError(FacebookError e) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
                	mForm.getPopup().run();
    	    		mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	            
        }

        public void onError(DialogError e) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
                	mForm.getPopup().run();
    	    		mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }

        // A cancelled dialog leaves the form as it is.
        public void onCancel() {
        }
    };
	
	// Request Listener to get the user's data.
    public AsyncFacebookRunner.RequestListener mRequestGetDataListener = new AsyncFacebookRunner.RequestListener() {
        
        // Closes the waiting popup and then decides whether the reply is an error. A literal
        // 'false' is checked first, then error.message, error_msg with error_code, a bare
        // error_code, error_msg and error_reason; the first match wins. An error turns the popup
        // into a prompt to log in again. Otherwise the logged-in panel and the profile name are
        // shown.
        public void onComplete(final String response, final Object state) {
            JSONObject jsonUserData;
                         
            try {
            	runOnUiThread(new Runnable() {
                    public void run() {
                    	mForm.getPopup().run();
                    }
                });
            	String errorString = null;            	
            	if (response.equals("false")) {
            		errorString = "request failed";
            	}
                // A 'false' reply is replaced by an empty object, so the later checks find nothing
                // and the 'request failed' text stays.
                jsonUserData = (errorString == null) ? new JSONObject(response) : new JSONObject();
                if (errorString == null && jsonUserData.has("error"))
                	errorString = jsonUserData.getJSONObject("error").getString("message");
                if (errorString == null && jsonUserData.has("error_code") && jsonUserData.has("error_msg"))
                	errorString = jsonUserData.getString("error_msg");
                if (errorString == null && jsonUserData.has("error_code"))
                	errorString = "request failed";
                if (errorString == null && jsonUserData.has("error_msg"))
                	errorString = jsonUserData.getString("error_msg");
                if (errorString == null && jsonUserData.has("error_reason"))
                	errorString = jsonUserData.getString("error_reason");
               
                if (errorString != null) {
                	final String msg = errorString;
                	runOnUiThread(new Runnable() {
                        public void run()
                        {
                    		// Dismissing the error popup starts the Facebook login dialog again.
                    		mForm.getPopup().setDismissAction(new Runnable() {
                                public void run()
                                {
                                	requestLogIn();
                                }
                            });
    	            	    mForm.showPopup(msg + '\n' + "Please re login to the Facebook!", 20000);
                        }
                    });
                }
                else {
                	// The logged-in panel is switched before the name is read; if 'name' is
                	// missing, getString throws and the catch below only prints the exception.
                	FBLoggedIn();                	
                	userFbName = jsonUserData.getString("name");
                	
                	//Set User Name in Field
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	TextView tvFbUserName = (TextView)mForm.findViewById(FormLayout.resIDTextViewFbName);
                        	if (tvFbUserName != null) {
                        		tvFbUserName.setText(userFbName);
                        	}
                        }
                    });
                }                
            } catch (JSONException e) {
                // A reply that is not JSON ends here; the waiting popup is already closed.
                e.printStackTrace();
            }
        }

        // Each failure hook closes the waiting popup and shows a fixed message on the UI thread.
        public void onIOException(IOException e, Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request has a network or request error.", 20000);
                }
            });	
        }

        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request fails because the requested resource is invalid or does not exist.", 8000);
                }
            });	
        }

        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)", 20000);
                }
            });	
        }

        public void onFacebookError(final FacebookError e, final Object state) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }
    }; // End Request Listener
	
	// Request listener for the logout request
    public AsyncFacebookRunner.RequestListener mLogoutRequestListener = new AsyncFacebookRunner.RequestListener() {
        // A successful logout clears the token, expiry and stored account through FBLoggedOut.
        public void onComplete(String response, Object state) {
        	FBLoggedOut();
        }

        public void onIOException(IOException e, Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request has a network or request error.", 20000);
                }
            });	
        }

        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request fails because the requested resource is invalid or does not exist.", 8000);
                }
            });	
        }

        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)", 20000);
                }
            });	
        }

        public void onFacebookError(final FacebookError e, final Object state) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }
    }; // End Request Listener	

	/**
	 * Each animation lasts 500, the same value as sAnimDuration.
	 */
	static
	{
		sInLeftAnimation.setDuration(500);
		sInRightAnimation.setDuration(500);
		sOutLeftAnimation.setDuration(500);
		sOutRightAnimation.setDuration(500);
	}

	// Reads the stored user name; if none is stored, looks for one in the other installed apps of the same brand
	public static String ReadUserName(Context context)
	{
		// The name is stored under the brand name plus 'UserName', in a preferences file named
		// after the brand. When it is empty here, installed packages whose names start with the
		// brand's prefix are searched, and the first non-empty name found is copied locally and
		// returned. When none is found, '' is returned.
		String storedName = context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_PRIVATE)
				.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "");
		if ("".equals(storedName))
		{
			List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++)
			{
				String packageName = installedPackages.get(i).packageName;
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[QualeZaApplication.INDEX_PORTING_BRAND]))
				{
					try
					{
						// Reads the other package's preferences through its package context; a
						// package that cannot be opened is skipped.
						storedName = context.createPackageContext(packageName, 0)
								.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_PRIVATE)
								.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "");
						// Copying the name locally lets the next call return it without scanning
						// packages.
						if (!"".equals(storedName))
						{
							SharedPreferences.Editor editor = context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME,
									Context.MODE_PRIVATE).edit();
							editor.putString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", storedName);
							editor.commit();
							return storedName;
						}
					}
					catch (PackageManager.NameNotFoundException e)
					{
					}
				}
			}
		}
		return storedName;
	}

	// Stores a changed user name in the preferences of every installed app of the same brand
	public static void SaveUserName(Context context, String newName)
	{
		// Writes only when the stored local name differs from newName. It then writes the name
		// into the preferences of every installed package that starts with the brand prefix,
		// skipping packages that cannot be opened.
		if (context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_PRIVATE)
				.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "").compareTo(newName) != 0)
		{
			List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++)
			{
				String packageName = installedPackages.get(i).packageName;
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[QualeZaApplication.INDEX_PORTING_BRAND]))
				{
					try
					{
						SharedPreferences.Editor editor = context.createPackageContext(packageName, 0)
								.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_PRIVATE).edit();
						editor.putString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", newName);
						editor.commit();
					}
					catch (PackageManager.NameNotFoundException e)
					{
					}
				}
			}
		}
	}
	
	/**
	 * Clears the token statics and the stored account, token and expiry, resets the SDK session
	 * and removes all WebView cookies. Any exception is swallowed, and the steps after the failing
	 * one are skipped.
	 */
	public static void clearFBData(Context context) {
		try {
			// This sets the token to null, where FBLoggedOut sets an empty string.
			userFbAccesToken = null;
			userFbAccesExpire = 0;
			
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("account_id", null);
			editor.putString("access_token", null);
			editor.putLong("access_expires", 0);
			editor.commit();
			
			mFacebook.setAccessExpires(0);
			mFacebook.setAccessToken(null);
			
			// CookieSyncManager is created before CookieManager is used, as the older WebView
			// cookie API expects.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();	
		} catch (Exception e) {		
		}
	}

	/**
	 * Moves the flipper by initialPage pages: forward for direction 1, back for direction -1. Any
	 * other direction only re-enables and refocuses the current page.
	 */
	private void flipPage(int direction, int initialPage)
	{
		FormLayout currentForm = (FormLayout) mFormFlipper.getCurrentView();
		int currentPage = mFormFlipper.getDisplayedChild();
		// The leaving page is disabled, and the page shown afterwards is enabled and given focus.
		currentForm.setEnabled(false);

		if (direction == 1)
		{
			mFormFlipper.setInAnimation(sInLeftAnimation);
			mFormFlipper.setOutAnimation(sOutRightAnimation);
			// From page 1 with initialPage 1 this shows page 2; the caller must not go past the
			// last child.
			mFormFlipper.setDisplayedChild(currentPage + initialPage);
		}
		else if (direction == -1)
		{
			mFormFlipper.setInAnimation(sInRightAnimation);
			mFormFlipper.setOutAnimation(sOutLeftAnimation);
			mFormFlipper.setDisplayedChild(currentPage - initialPage);
		}

		currentForm = (FormLayout) mFormFlipper.getCurrentView();
		currentForm.setEnabled(true);
		currentForm.resetFocus();
	}

	/**
	 * Parses a decimal amount into whole cents. It throws NumberFormatException for any text that
	 * is not a plain number with at most two decimals; callers turn that into a popup.
	 */
	private static int getAmount(String sAmount) throws Exception
	{
		String tmp[] = new String[2];
		int dotLoc = sAmount.indexOf('.');
		if (dotLoc == -1)
		{
			tmp[0] = sAmount;
			tmp[1] = null;
		}
		else
		{
			tmp[0] = sAmount.substring(0, dotLoc);
			tmp[1] = sAmount.substring(dotLoc + 1);
		}

		// The whole part is multiplied by 100. An empty whole part, as in '.5', makes parseInt
		// throw.
		int iAmount = Integer.parseInt(tmp[0]) * 100;
		if (dotLoc >= 0)
		{
			// More than two decimals is refused: '1.234' throws.
			if (tmp[1].length() > 2)
				throw new NumberFormatException(sAmount);
			// One decimal counts tens of cents, two are used as they are: '1.5' gives 100 + 50 =
			// 150, and '1.05' gives 105. '1.' leaves an empty fraction, so parseInt throws.
			iAmount += ((tmp[1].length() == 2) ? Integer.parseInt(tmp[1]) : Integer.parseInt(tmp[1]) * 10);
		}

		return iAmount;
	}

	/**
	 * Formats cents with two decimals: 1205 gives '12.05' and 7 gives '0.07'.
	 */
	private static String formatCents(int amount)
	{
		int cents = amount % 100;
		return Integer.toString(amount / 100) + "." + (cents < 10 ? "0" : "") + Integer.toString(cents);
	}

	/**
	 * Hides the soft keyboard. Any exception is swallowed, such as when no view has focus and
	 * getCurrentFocus() returns null, so the caller's click carries on.
	 */
	private void hideKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch (Exception e)
		{
		}
	}

	// dd == -1 checks a month/year date that must not be in the past
	private boolean isValidDate(int dd, int mm, int yyyy)
	{
		// In both modes the month must be 1 to 12.
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		if ((mm < 1) || (mm > 12))
		{
			return false;
		}

		if (dd == -1)
		{
			// Expiry mode: the date is valid in any later year, or in the current year when its
			// month is not earlier than the current month (Calendar.MONTH counts from 0, hence the
			// + 1).
			if ((curYear > yyyy) || (curYear == yyyy && cal.get(Calendar.MONTH) + 1 > mm))
				return false;
		}
		else
		{
			// Birth-date mode: the year must be 1900 or later and strictly earlier than the
			// current one.
			if ((curYear <= yyyy) || (yyyy < 1900))
				return false;

			// GregorianCalendar is lenient by default, so day 31 of month 4 rolls over to day 1 of
			// month 5. Reading back a different day or month then rejects the date.
			GregorianCalendar cutomizedDate = new GregorianCalendar(yyyy, mm - 1, dd);
			if (cutomizedDate.get(Calendar.DATE) != dd)
				return false;
			if (cutomizedDate.get(Calendar.MONTH) != (mm - 1))
				return false;
			if (cutomizedDate.get(Calendar.YEAR) != yyyy)
				return false;
		}

		return true;
	}

	/**
	 * Opens the menu activity with the message in the MSG extra. FLAG_ACTIVITY_CLEAR_TOP closes
	 * the activities above it when it is already in the task.
	 */
	private void returnToMenu(String msgToShow)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", msgToShow);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent.setClass(this, MenuActivity.sMenuActivity));
	}

	/**
	 * Checks only the page given by initPage, and only for the registration and
	 * address-confirmation forms; every other type passes. The first failing field shows its popup
	 * and returns false.
	 */
	private boolean validateFormPage(FormLayout form, int initPage)
	{
		HashMap<String, String> inputData = form.getResult2();

		switch (mType)
		{
			// Pages 0 to 3 of registration match the four children built in onCreate; page 3 is
			// the address page.
			case FormLayout.TYPE_REGISTER_FORM: // register
				if (initPage == 0)
				{
					// Page 0 needs only a non-empty phone number; the country comes from the
					// spinner.
					if (inputData.get("RegPhoneSuffix").length() <= 0)
					{
						form.showPopup("Please enter a mobile phone name", 8000);
						return false;
					}
				}
				else if (initPage == 1)
				{
					if ((inputData.get("RegUsername").trim()).length() == 0)
					{
						form.showPopup("Please enter a valid username", 8000);
						return false;
					}
					
					// Passcode and confirmation must match exactly; two empty fields also match.
					if (!inputData.get("ConfirmPass").equals(inputData.get("RegPasscode")))
					{
						form.showPopup("The passcodes do not match ", 8000);
						return false;
					}

					// Page 1 remembers the username and passcode once they are valid.
					userName = inputData.get("RegUsername").toString();
					passCode = inputData.get("RegPasscode").toString();
				}
				else if (initPage == 2)
				{
					if (inputData.get("RegFirstName").length() == 0)
					{
						form.showPopup("Please enter a valid first name", 8000);
						return false;
					}
					if (inputData.get("RegLastName").length() == 0)
					{
						form.showPopup("Please enter a valid last name", 8000);
						return false;
					}

					// Non-numeric input sets month and year to 0, which isValidDate rejects.
					int dd = 0, mm = 0, yyyy = 0;
					
					try
					{
						yyyy = Integer.parseInt(inputData.get("RegBirthYear"));
						mm = Integer.parseInt(inputData.get("RegBirthMonth"));
						dd = Integer.parseInt(inputData.get("RegBirthDay"));
					}
					catch (NumberFormatException e)
					{
						mm = 0;
						yyyy = 0;
					}
					if (!isValidDate(dd, mm, yyyy))
					{
						form.showPopup("Please enter a valid birth date", 8000);
						return false;
					}
					if (inputData.get("RegPostcode").length() == 0)
					{
						form.showPopup("Please enter a valid postcode", 8000);
						return false;
					}
					if ((inputData.get("RegBuilding").trim()).length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				else if (initPage == 3)
				{
					// The address page checks country, region, city, address and building in that
					// order.
					if (inputData.get("RegCountry").length() == 0)
					{
						form.showPopup("Country field is empty", 8000);
						return false;
					}
					if (inputData.get("RegRegion").length() == 0)
					{
						form.showPopup("Please enter a valid region", 8000);
						return false;
					}
					if (inputData.get("RegCity").length() == 0)
					{
						form.showPopup("Please enter a valid city", 8000);
						return false;
					}
					if (inputData.get("RegAddress").length() == 0)
					{
						form.showPopup("Please enter a valid address", 8000);
						return false;
					}
					if (inputData.get("RegBuilding").length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				break;
			// Address confirmation uses the same checks as registration pages 2 and 3, shifted to
			// pages 0 and 1.
			case FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM: // address confirmation
				if (initPage == 0)
				{
					if (inputData.get("RegFirstName").length() == 0)
					{
						form.showPopup("Please enter a valid first name", 8000);
						return false;
					}
					if (inputData.get("RegLastName").length() == 0)
					{
						form.showPopup("Please enter a valid last name", 8000);
						return false;
					}

					int dd = 0, mm = 0, yyyy = 0;
					try
					{
						yyyy = Integer.parseInt(inputData.get("RegBirthYear"));
						mm = Integer.parseInt(inputData.get("RegBirthMonth"));
						dd = Integer.parseInt(inputData.get("RegBirthDay"));
					}
					catch (NumberFormatException e)
					{
						mm = 0;
						yyyy = 0;
					}
					if (!isValidDate(dd, mm, yyyy))
					{
						form.showPopup("Please enter a valid birth date", 8000);
						return false;
					}
					
					if (inputData.get("RegPostcode").length() == 0)
					{
						form.showPopup("Please enter a valid postcode", 8000);
						return false;
					}
					if ((inputData.get("RegBuilding").trim()).length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				else if(initPage == 1)
				{
					if (inputData.get("RegCountry").length() == 0)
					{
						form.showPopup("Country field is empty", 8000);
						return false;
					}
					if (inputData.get("RegRegion").length() == 0)
					{
						form.showPopup("Please enter a valid region", 8000);
						return false;
					}
					if (inputData.get("RegCity").length() == 0)
					{
						form.showPopup("Please enter a valid city", 8000);
						return false;
					}
					if (inputData.get("RegAddress").length() == 0)
					{
						form.showPopup("Please enter a valid address", 8000);
						return false;
					}
					if (inputData.get("RegBuilding").length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * Shows the logged-in panel, hides the logged-out one and closes the popup. The work is posted
	 * to the UI thread, so SDK callbacks can call it directly.
	 */
	public void FBLoggedIn() {
		runOnUiThread(new Runnable() {
            public void run()
            {
            	RelativeLayout rlLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutLogged);
            	RelativeLayout rlNotLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutNotLogged);
            	if (rlLogged != null)
            		rlLogged.setVisibility(View.VISIBLE);
            	if (rlNotLogged != null)
            		rlNotLogged.setVisibility(View.INVISIBLE);
            	mForm.getPopup().run();
            }
        });	
	}
	
	/**
	 * Resets the token to empty, the expiry to 0 and the stored account, then swaps the panels
	 * back on the UI thread.
	 */
	public void FBLoggedOut() {
		userFbAccesToken = "";
		userFbAccesExpire = 0;
		
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("account_id", null);
		editor.putString("access_token", null);
		editor.putLong("access_expires", 0);
		editor.commit();
		
		runOnUiThread(new Runnable() {
            public void run()
            {
            	RelativeLayout rlLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutLogged);
            	RelativeLayout rlNotLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutNotLogged);
            	if (rlLogged != null)
            		rlLogged.setVisibility(View.INVISIBLE);
            	if (rlNotLogged != null)
            		rlNotLogged.setVisibility(View.VISIBLE);
            	mForm.getPopup().run();
            }
        });	
	}

	/**
	 * On success, a popup whose dismissal finishes with RESULT_OK. On failure with index 10, a
	 * return to the menu with the message. For opcode 120 with details, a Yes/No popup that arms
	 * the address-confirmation step in mOkListener. Any other failure just shows the message.
	 */
	@Override
	public void bankingOperationResponse(final boolean success, final String details, final int index, final int field, final int opcode)
	{
		if (success)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					mForm.getPopup().run();
					if (success)
					{						
						// The form finishes only when the success popup is dismissed, so the user
						// reads the message first.
						mForm.getPopup().setDismissAction(new Runnable()
						{
							public void run()
							{
								setResult(RESULT_OK);
								finish();
							}
						});
					}
					if (details != null)
					{
						mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
					}
				}
			});
		}
		else
		{
			// Index 10 leaves for the menu, and only when details are present.
			if (index == 10)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (details != null)
						{
							returnToMenu(QualeZaApplication.replaceCurrency_TTF_FONT(details));
						}
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						mForm.getPopup().run();

						// 120: the address has to be confirmed by the user
						if (opcode == 120)
						{							
							// Arms the step in mOkListener: a Yes press there runs the address
							// confirmation form.
							if (details != null)
							{
							    mConfirmAddressState = true;
							    mState = STATE_BEFORE_CONFIRM_EDIT_ADDRESS;
							    mForm.showPopup(details, PopupBox.STYLE_CONFIRM, "Yes", "No", false);
							}
						}
						else if (details != null)
						{
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 12000);
						}
					}
				});
			}
		}
	}
	
	/**
	 * On success, opens the new-card form with CARD_TYPE mCardType and request code mCardType (1
	 * or 2), so that onActivityResult reloads the matching card list when it returns OK.
	 */
	@Override
	public void cardBrandsResponse(boolean isOk,final String message,final int statusCode,String response2)
	{
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						Intent myIntent=new Intent();
				   		myIntent.putExtra("FORM_TYPE", FormLayout.TYPE_REGISTER_NEW_CARD);
				   		myIntent.putExtra("CARD_TYPE",mCardType);
				   		FormActivity.this.startActivityForResult(myIntent.setClass(FormActivity.this, FormActivity.class),mCardType);
					}
				});
		} else {
			// status 10: the connection has expired
			if (statusCode == 10) {
				// Status 10 returns to the menu with the message; any other failure shows the
				// message here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						mForm.showPopup(message,12000);
					}
				});
			}
		}
	}	
	
	/**
	 * Fills the card-list spinner with the comma-separated masked numbers. Among failures only
	 * status 10 is acted on, returning to the menu.
	 */
	@Override
	public void cardDetailsOperationResponse(boolean isOk,final String message,final int statusCode,byte cmd,String cardNumber,final String cardsMaskedNOs,byte isOwner,String receipient,String contactDetails,String status,String customerCode,String cardID,String agentCode) 
	{
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						Spinner spCardsMaskedNOs = (Spinner)mForm.findViewById(FormLayout.resIDSpinnerCardList); 
						if (spCardsMaskedNOs!=null) {
				            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FormActivity.this, android.R.layout.simple_spinner_item,cardsMaskedNOs.split(","));						            
				            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				            spCardsMaskedNOs.setAdapter(dataAdapter);
						}						
					}
				});
		} else {
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			}
		}
	}


	
	/**
	 * Success clears the forced-PIN flag. With a message, the form finishes when its popup is
	 * dismissed; without one, it finishes at once. Failure with a positive status logs out, passes
	 * the message to the menu through setGameReturnMessage, and finishes; otherwise the message is
	 * shown.
	 */
	@Override
	public void changePasscodeResponse(boolean isOk, final String message, final byte statusCode) {
		if (isOk) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mForm.getPopup().run();
					mForm.getPopup().setDismissAction(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});					
					mNeedChangePIN=false;
					if(message != null && message.length()>0) {
						mForm.showPopup(message, 28000);
					} else {
						finish();
					}
				}
			});
		} else {
			// This branch calls setLoggedIn, setGameReturnMessage and finish from the calling
			// thread, without runOnUiThread.
			if (statusCode > 0) {
				((QualeZaApplication)getApplication()).setLoggedIn(null);
				MenuActivity.setGameReturnMessage(message);
				finish();
			} else { 
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						if(message != null && message.length() > 0) {
							mForm.showPopup(message, 12000);
						}					
					}
				});
			}
		}		
	}
	

	
	/**
	 * Rebuilds the country-to-prefix map and opens the lite registration with request code 6745;
	 * onActivityResult then fills in the stored username.
	 */
	@Override
	public void countriesListResponse(boolean isOk,final String message,final int statusCode,final String countriesList) {
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// entries are "description,prefix" separated by ';'
						String[] countries = countriesList.split(";");
						int countriesLength = countries.length;
						String[] desc_prefix;
						mPrefixesForCountries = new HashMap<String, String>();
						// Each entry splits into a name and a prefix, so 'A,1;B,2' gives the pairs
						// A to 1 and B to 2.
						for (int i = 0; i < countriesLength; i++) {
							desc_prefix = countries[i].split(",");
							mPrefixesForCountries.put(desc_prefix[0], desc_prefix[1]);
						}
						
						mForm.getPopup().run();

				   		Intent myIntent=new Intent();
				   		myIntent.putExtra("FORM_TYPE", FormLayout.TYPE_REGISTER_LITE_FORM);
				   		// No step is pending while the registration form is open.
				   		mState = -1;
				   		FormActivity.this.startActivityForResult(myIntent.setClass(FormActivity.this, FormActivity.class),6745);						
					}
				});
		} else {		
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						mForm.showPopup(message,12000);
					}
				});
			}
		}
	}
	
	/**
	 * The displayed page picks the success path. Page 0 resets the address page, rebuilds
	 * listAddress from the server entries, picks the widgets, fills country, city and region, and
	 * flips. Page 1 shows the message and finishes once it is dismissed. The views and page-0
	 * results are captured before the post.
	 */
	@Override
	public void editRegistrationInfoResponse(boolean isOk,final String message,final int statusCode,final String country,final String region,final String city,final String address,final List<String> mLastListAddress,final String mLastPostCode) {
		final FormLayout formActionFlipper = (FormLayout)mFormFlipper.getCurrentView();
		final FormLayout formWaitFlipper = (FormLayout)mFormFlipper.getChildAt(0);
		final FormLayout formConfirmFlipper = (FormLayout)mFormFlipper.getChildAt(1);
		HashMap <String,String>mapInitial = ((FormLayout)mFormFlipper.getChildAt(0)).getResult2();
		 
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				formActionFlipper.getPopup().run();
				int formType = mFormFlipper.getDisplayedChild();
				if (isOk) {
					switch (formType) {
						case 0:
							EditText editTextPostcode = (EditText)formWaitFlipper.findViewById(FormLayout.resIDEditTextPostcode);
							if (editTextPostcode != null) {
								editTextPostcode.setText(mLastPostCode);
							}
							
							EditText editTextAddress = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextAddress);
							if (editTextAddress != null) {
								editTextAddress.setText("");
								editTextAddress.setVisibility(View.VISIBLE);
							}
							
							TextView textViewAddress = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewAddress);
							if (textViewAddress != null) {
								textViewAddress.setText("");
								textViewAddress.setVisibility(View.GONE);
							}
							
							EditText editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
							if (editTextBuilding != null) {
								editTextBuilding.setText("");
								editTextBuilding.setVisibility(View.VISIBLE);
							}
							
							TextView textViewBuilding = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewBuilding);
							if (textViewBuilding != null) {
								textViewBuilding.setText("");
								textViewBuilding.setVisibility(View.GONE);
							}
							
							EditText editTextCity = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCity);
							if (editTextCity != null) {
								editTextCity.setText("");
								editTextCity.setVisibility(View.VISIBLE);
							}
							
							TextView textViewCity = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCity);
							if (textViewCity != null) {
								textViewCity.setText("");
								textViewCity.setVisibility(View.GONE);
							}
							
							EditText editTextRegion = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextRegion);
							if (editTextRegion != null) {
								editTextRegion.setText("");
								editTextRegion.setVisibility(View.VISIBLE);
							}
							
							TextView textViewRegion = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewRegion);
							if (textViewRegion != null) {
								textViewRegion.setText("");
								textViewRegion.setVisibility(View.GONE);
							}
							
							EditText editTextCountry = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCountry);
							if (editTextCountry != null) {
								editTextCountry.setText("");
								editTextCountry.setVisibility(View.GONE);
							}
							
							TextView textViewCountry = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCountry);
							if (textViewCountry != null) {
								textViewCountry.setText("");
								textViewCountry.setVisibility(View.VISIBLE);
							}							
							
							Spinner spinnerAddress = (Spinner)formConfirmFlipper.findViewById(FormLayout.resIDSpinnerAddress);
							if (spinnerAddress!=null) {
	    						String list[] = new String[] {"Select"};
	    						ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    						addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    						spinnerAddress.setAdapter(addressDataAdapter);
	    						spinnerAddress.setSelection(0);
	    						spinnerAddress.setVisibility(View.GONE);
							}
							
							Spinner spinnerBuilding = (Spinner)formConfirmFlipper.findViewById(FormLayout.resIDSpinnerBuilding);
							if (spinnerBuilding!=null) {
	    						String list[] = new String[] {"Select"};
	    						ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    						addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    						spinnerBuilding.setAdapter(addressDataAdapter);
	    						spinnerBuilding.setSelection(0);
	    						spinnerBuilding.setVisibility(View.GONE);
							}
							
							final String[] addressSeparator = new String[]{"&"};
							
							// listAddress must already exist; onCreate creates it for this form
							// type.
							listAddress.clear();
							
							if (mLastListAddress != null && !mLastListAddress.isEmpty()) {
								for (int iPos = 0; iPos < mLastListAddress.size(); iPos++) {
									// Each server entry splits on '&' and every part goes through
									// MenuActivity.decodeURL, so 'A&1&2' becomes [A, 1, 2]: the
									// street, then its buildings.
									String [] tmpArr = mLastListAddress.get(iPos).split(addressSeparator[0]);
									for (int i = 0; i < tmpArr.length; i++) {
										tmpArr[i] = MenuActivity.decodeURL(tmpArr[i]);
									} 
									listAddress.add(tmpArr);
								}
							}
							
							// No entries, or an empty first street: the server address and the
							// page-0 building go into editable boxes.
							if (listAddress.isEmpty() || listAddress.get(0)[0].length() == 0) {
								// Building
								if (spinnerBuilding!=null) {
									spinnerBuilding.setVisibility(View.GONE);
								}
								editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
								if (editTextBuilding!=null) {
									editTextBuilding.setText(mapInitial.get("RegBuilding"));
									editTextBuilding.setVisibility(View.VISIBLE);
								}
								if (spinnerAddress!=null) {
									spinnerAddress.setVisibility(View.GONE);
								}
								editTextAddress = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextAddress);
								if (editTextAddress!=null) {
									editTextAddress.setText(address);
									editTextAddress.setVisibility(View.VISIBLE);
								}
								
							} else {
								// Several streets: the address box is hidden and the street
								// spinner lists 'Select' plus each street; two entries give
								// [Select, s1, s2].
								if (listAddress.size() > 1) {
									// Needs Address selector
									if (editTextAddress!=null) {
										editTextAddress.setVisibility(View.GONE);
									}
									if (spinnerAddress!=null) {
	    								String[] list =new String[listAddress.size()+1];
	    								list[0]="Select";							
	    								for (int i = 0; i < listAddress.size(); i++) {
	    									list[i+1]=listAddress.get(i)[0];
	    								}
	    								ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
	    								addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    								spinnerAddress.setAdapter(addressDataAdapter);
	    								spinnerAddress.setSelection(0);
	    								spinnerAddress.setVisibility(View.VISIBLE);
									}
									
									if (spinnerBuilding!=null) {
										spinnerBuilding.setVisibility(View.GONE);
									}
									
								} else {
									// listAddress.size() == 1
									if (spinnerAddress!=null) {
										// A single street goes into the address box; the building
										// widgets then depend on the entry's length.
										spinnerAddress.setVisibility(View.GONE);
									}
									if (editTextAddress!=null) {
										editTextAddress.setText(listAddress.get(0)[0]);
										editTextAddress.setVisibility(View.VISIBLE);
									}
									
									// Length 1: an empty editable building box. Length 2: the one
									// building prefilled. More: the building spinner.
									if (listAddress.get(0).length == 1) {
										// Only Address Line is present without building name or number
										if (spinnerBuilding!=null) {
											spinnerBuilding.setVisibility(View.GONE);
										}
										editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
										if (editTextBuilding != null) {
											editTextBuilding.setVisibility(View.VISIBLE);
										}
										
									} else if (listAddress.get(0).length > 1) {
										editTextBuilding = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextBuilding);
										if (listAddress.get(0).length == 2) {
											if (spinnerBuilding!=null) {
												spinnerBuilding.setVisibility(View.GONE);
											}
											if (editTextBuilding!=null) {
												editTextBuilding.setText(listAddress.get(0)[1]);
												editTextBuilding.setVisibility(View.VISIBLE);
											}
										} else {
											// several buildings: offer them in the building selector
											if (editTextBuilding!=null) {
												editTextBuilding.setVisibility(View.GONE);
											}
											if (spinnerBuilding != null) {
												// The list is 'Select', the buildings, then 'Other',
												// so it has the entry's length plus one slots.
												String[] list =new String[listAddress.get(0).length+1];
												list[0]="Select";
												int i = 1;
												while (i < listAddress.get(0).length) {
													list[i]=listAddress.get(0)[i];
													i++;
												}
												list[listAddress.get(0).length] = "Other";
												
		    									ArrayAdapter<String> addressDataAdapter = new ArrayAdapter<String>(formConfirmFlipper.getContext(), android.R.layout.simple_spinner_item, list);
		    									addressDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    									spinnerBuilding.setAdapter(addressDataAdapter);
		    									spinnerBuilding.setSelection(0);
		    									spinnerBuilding.setVisibility(View.VISIBLE);
		    								}
										}
									}
								}
							}
							
							// Country is always shown as a label, while city and region stay
							// editable and are prefilled from the server.
							textViewCountry = (TextView)formConfirmFlipper.findViewById(FormLayout.resIDTextViewCountry);
							if (textViewCountry!=null) {
								textViewCountry.setText(country);
								textViewCountry.setVisibility(View.VISIBLE);
							}
							editTextCity = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextCity);
							if (editTextCity!=null) {
								editTextCity.setText(city);
								editTextCity.setVisibility(View.VISIBLE);
							}							
							editTextRegion = (EditText)formConfirmFlipper.findViewById(FormLayout.resIDEditTextRegion);
							if (editTextRegion!=null) {
								editTextRegion.setText(region);
								editTextRegion.setVisibility(View.VISIBLE);
							}							
							
							// Moves on to the address page after filling it.
							flipPage(1,1);
							break;
							
						case 1:
							mForm.getPopup().setDismissAction(new Runnable(){
								@Override
								public void run() {
									finish();									
								}
							});
							mForm.showPopup(message, 88000);
							break;
						default:
							break;
					}
				} else {
					// Status 10 returns to the menu; any other failure shows the message on the
					// current page.
					if (statusCode == 10) {
						returnToMenu(message);
					} else {
						mForm.showPopup(message, 12000);
					}
				}
			}
		});		
	}

	/**
	 * Status 141 takes a URL from otherFields[0] and opens the web-view form, after the message
	 * popup is dismissed if there is a message. Actions 30 and 50 hide the button that sent them;
	 * action 60 only shows the message.
	 */
	@Override
	public void facebookRequestResponse(boolean isOk,final String message,final int statusCode,final byte actionID,final Object[] otherFields) {
		if (isOk) {
	   		  runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						// status 141: the response carries the URL of the web form
						if (statusCode == 141) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String fbURL = (String) otherFields[0];
									// The URL is stored in the static urlWebForm because the web
									// form is a new instance that reads it in onCreate.
									urlWebForm = (String) otherFields[0];
									if(message != null && message.length() > 0) {
										mForm.getPopup().setDismissAction(new Runnable() {
											@Override
											public void run() {
												// FROM is 'MessageForm' only when this is a message
												// form; the web form's close button then arms the
												// message refresh.
												String fromForm = "";
												switch (mType) {
													case FormLayout.TYPE_MESSAGE_FORM:
														fromForm = "MessageForm";
														break;
												}
												Intent myIntent=new Intent();
												myIntent.putExtra("FROM",fromForm);
												myIntent.putExtra("FORM_TYPE", FormLayout.TYPE_WEB_VIEW_FORM);
												FormActivity.this.startActivity(myIntent.setClass(FormActivity.this, FormActivity.class));
											}
										});
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									} else {
										String fromForm = "";
										switch (mType) {
											case FormLayout.TYPE_MESSAGE_FORM:
												fromForm = "MessageForm";
												break;
										}
										Intent myIntent=new Intent();
										myIntent.putExtra("FROM",fromForm);
										myIntent.putExtra("FORM_TYPE", FormLayout.TYPE_WEB_VIEW_FORM);
										FormActivity.this.startActivity(myIntent.setClass(FormActivity.this, FormActivity.class));
									}
								}
							});							
						} else if (actionID == 30) {
							// Action 30 hides resIDButtonAction1, so the same request is not
							// offered twice.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
									if (mForm != null) {
										Button btFaceBook = (Button) mForm.findViewById(FormLayout.resIDButtonAction1);
										if (btFaceBook != null) btFaceBook.setVisibility(View.GONE);
									}
								}
							});
						} else if (actionID == 50) {
							// Action 50 hides resIDButtonAction2.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
									if (mForm != null) {
										Button btWebPermissions = (Button) mForm.findViewById(FormLayout.resIDButtonAction2);
										if (btWebPermissions != null) btWebPermissions.setVisibility(View.GONE);
									}
								}
							});
						} else if (actionID == 60) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(message != null && message.length() > 0) {
										mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
									}
								}
							});							
						} else if (actionID == 20) {
						}
					}
				});
		} else {
			// Status 10 returns to the menu; any other failure shows the message, if there is one.
			if (statusCode == 10) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	returnToMenu(message);
					}
				});
			} else {
		   		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();
						if(message != null && message.length() > 0) {
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(message), 8000);
						}					
					}
				});
			}
		}
	}

	/**
	 * Action 10 adds one page to the message list, updates the page count and the unread counter,
	 * and refreshes the title. Action 20 stores a single message and its share and like flags in
	 * the statics, then either opens the message form from the inbox or refreshes an open message
	 * form.
	 */
	@Override
	public void inboxRequestResponse (boolean success, final String details, final int errorCode, final byte requestActionID, final Object[] responseFields, final int noNewMessage) {
		if (success) {
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run(); // always dismiss
					if (requestActionID == 10) {
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
						// responseFields[0] holds the page text and [1] the page count as a Byte;
						// a null count keeps the previous value.
						String messageData = (String) responseFields[0];
						Byte pageCount = (Byte) responseFields[1];

						if (pageCount != null ) {
							messageListPageCount = pageCount;
						}

						if (messageData != null && messageData.length () > 0) {
							// remove the "Older" entry of the previous page
							if (messageListPageCurrent > 1) {
								// From page 2 onward, the 'Older' entry that ended the previous
								// page is removed before the new page is appended.
								listOfMessage.remove(listOfMessage.size() - 1);
							}
						
							// Carriage returns and backslashes are removed before the split on
							// '|'.
							messageData = messageData.replace("\r", "");
							messageData = messageData.replace("\\", "");
							String[] messageArray = messageData.split("\\|");

							// The first field is the record count, followed by four fields per
							// record: '2|d1|s1|t1|1|d2|s2|t2|0' gives two messages.
							for (int ii = 0; ii < Integer.parseInt(messageArray[0]); ii++) {
								String datetime = messageArray[ii * 4 + 1];
								String subject = messageArray[ii * 4 + 2];
								String message = QualeZaApplication.replaceCurrency_TTF_FONT(messageArray[ii * 4 + 3]);
								// A server flag of 1 becomes type 0 (read), and anything else
								// becomes type 1 (unread).
								byte read = (Integer.parseInt(messageArray[ii * 4 + 4]) == 1) ? (byte)0 : (byte)1;
								listOfMessage.add(new inboxMessage(datetime, subject, message, read));
							}

							// Type 2 marks the paging entry, added only while more pages remain.
							if (messageListPageCurrent < messageListPageCount) {
								listOfMessage.add (new inboxMessage("Older", null, null, (byte)2));
							}

							// refresh the list view
							adapter.notifyDataSetChanged();
							// show or hide the no-messages notice
							RelativeLayout noMsg = (RelativeLayout)mForm.findViewById(FormLayout.resIDRelLayInboxNoMessages);
							// The notice for no messages is shown only when the adapter is empty.
							if (adapter.isEmpty()) {
								if ( noMsg != null) noMsg.setVisibility (View.VISIBLE);
							} else { 
								if ( noMsg != null)	noMsg.setVisibility (View.GONE);
							}
						} else {
							// no message
							RelativeLayout noMsg = (RelativeLayout)mForm.findViewById(FormLayout.resIDRelLayInboxNoMessages);
							if ( noMsg != null) noMsg.setVisibility (View.VISIBLE);
						}
							
						// update the new message counter
						QualeZaApplication.sLastNewInboxMessagesCount = noNewMessage;
						// The title reads 'Inbox(n)' while n is above 0, otherwise 'Inbox'.
						String newTitle = (QualeZaApplication.sLastNewInboxMessagesCount > 0) ? ("Inbox(" + QualeZaApplication.sLastNewInboxMessagesCount + ")") : "Inbox";
						// change the title bar
						TextView titleBar = (TextView)mForm.findViewById (FormLayout.resIDFormTitle);
						if (titleBar != null) {
							titleBar.setText (newTitle);
						}
					} else if (requestActionID == 20) {
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
						// Subtitle, title and content go through the currency replacement and have
						// carriage returns and backslashes removed; the date is kept as it is.
						message = new String[4];
						message[0] = (String) responseFields[0];
						message[1] = (String) responseFields[1];
						message[1] = QualeZaApplication.replaceCurrency_TTF_FONT (message[1]);
						message[1] = message[1].replace ("\r", "");
						message[1] = message[1].replace ("\\", "");
						message[2] = (String) responseFields[2];
						message[2] = QualeZaApplication.replaceCurrency_TTF_FONT (message[2]);
						message[2] = message[2].replace ("\r", "");
						message[2] = message[2].replace ("\\", "");
						message[3] = (String) responseFields[3];
						message[3] = QualeZaApplication.replaceCurrency_TTF_FONT (message[3]);
						message[3] = message[3].replace ("\r", "");
						message[3] = message[3].replace ("\\", "");
						
						fbLikeShare = new boolean[2];
						// A flag of 1 makes share or like available in the message form.
						fbLikeShare[0] = (((Byte) responseFields[4]).byteValue () == 1);
						fbLikeShare[1] = (((Byte) responseFields[5]).byteValue () == 1);
						
						// view message detail, see if the message is unread
						if (mType == FormLayout.TYPE_INBOX_FORM) {
							// Finds the opened message by mLastMessageID, ignoring case. If it was
							// unread, it is marked read and the counter and title drop by one,
							// once.
							for (int i = 0; i < listOfMessage.size (); i++) {
								inboxMessage m = listOfMessage.get (i);
								if (m.getId ().compareToIgnoreCase (mLastMessageID) == 0) {
									if (m.getType () == 1) {
										// unread
										// change the state of the unread message as read
										m.setType ((byte) 0);
										listOfMessage.set (i, m);
										adapter.notifyDataSetChanged ();
										// decrease the counter
										QualeZaApplication.sLastNewInboxMessagesCount--;
										String newTitle = (QualeZaApplication.sLastNewInboxMessagesCount > 0) ? ("Inbox(" + QualeZaApplication.sLastNewInboxMessagesCount + ")") : "Inbox";
										
										TextView titleBar = (TextView)mForm.findViewById (FormLayout.resIDFormTitle);
										if (titleBar != null) {
											titleBar.setText (newTitle);
										}
										break;
									}
								}
							}
							// popup the detail window
							Intent i = new Intent();
							// The message form reads the static message and fbLikeShare in
							// onCreate, so these must be filled before it starts.
							i.putExtra ("FORM_TYPE", FormLayout.TYPE_MESSAGE_FORM);
							startActivity (i.setClass (FormActivity.this, FormActivity.class));
						} if (mForm != null && mType == FormLayout.TYPE_MESSAGE_FORM) { // receive from another message detail
							// A message form that receives the reply hides the buttons whose flag
							// is false.
							if (!fbLikeShare[0]) {
								Button btShare = (Button)mForm.findViewById (FormLayout.resIDButtonAction1);
								if (btShare != null) {
									btShare.setVisibility (View.GONE);
								}
							}
							if (!fbLikeShare[1]) {
								Button btLike = (Button)mForm.findViewById (FormLayout.resIDButtonAction2);
								if (btLike != null) {
									btLike.setVisibility (View.GONE);
								}
							}
						}
					}
				}
			});
		} else {
			// error
			if (errorCode == 10) {
				// Status 10 returns to the menu; any other error shows the details.
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						returnToMenu(details);
					}
				});
			} else {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run (); // always dismiss
						if (details != null && details.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
						}
					}
				});
			}
		}
	}

	/**
	 * On success, replaces this form with the list of locations: LOCATION holds lines separated by
	 * '|', which onCreate turns into newlines.
	 */
	@Override
	public void locateUkashShopResponse(boolean success, final String details, final int errorCode) {
		if (success) {
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run ();
					Intent i = new Intent ();
					i.putExtra ("FORM_TYPE", FormLayout.TYPE_UKASH_SHOP_LOCATIONS);
					// Paired with finish() right after, so the locations form takes this form's
					// place.
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.putExtra ("LOCATION", details);
					startActivity (i.setClass (FormActivity.this, FormActivity.class));
					finish ();
				}
			});
		} else {
			if (errorCode == 10) {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						returnToMenu(details);
					}
				});
			} else {
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run ();
						mForm.showPopup (details, 12000);
					}
				});
			}
		}
	}
	
	/**
	 * After the session values are set, the route depends on the NEXT extra: an outdated version
	 * leads to the update source, a forced passcode change to the passcode form, and otherwise the
	 * requested screen opens or a result is returned.
	 */
	@Override
	public void loginExResponse (final boolean success, final String	details, final int errorCode,
			final QualeZaNetWorker.RegistrationInfo registrationInfo, final String loginMessage, final String sLoginUrlMessage,
			final int mRGLimit, final int accountCountryID, final String version, final String billingAmounts, final String updateMessage, final int mBankingFlags, final long mBankingFlagsUI,
			final QualeZaNetWorker.PlayerBetSettings betSettings, final byte sGetGameSource, final int mNewInbox, final byte sAccessPinChange) {
		// On success, session values go into static QualeZaApplication fields before any routing,
		// so every target below sees them.
		final QualeZaApplication app = (QualeZaApplication)getApplication ();
		if  (success)	{
			// Saves the name that mOkListener set before the request, for every app of the same
			// brand.
			FormActivity.SaveUserName (FormActivity.this, userName);
			QualeZaApplication.mRGLimit = mRGLimit;
			QualeZaApplication.sGetGameSource = sGetGameSource;
			QualeZaApplication.sLastNewInboxMessagesCount = mNewInbox;
			QualeZaApplication.mBankingFlags = mBankingFlags;
			QualeZaApplication.mBankingFlagsUI = mBankingFlagsUI;
			// The billing amounts become an array split on commas; null stays null.
			QualeZaApplication.sBillingAmounts = (billingAmounts == null) ? null : billingAmounts.split(",");
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT [app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT [app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT (loginMessage);
			QualeZaApplication.sLoginUrlMessage = sLoginUrlMessage;

			// The NEXT extra must be present, because it selects where the user goes after login.
			String next = getIntent ().getCharSequenceExtra ("NEXT").toString ();

			// check the version first
			if (!QualeZaApplication.VERSION.equals (version)) {
				// Version mismatch: the update popup shows updateMessage, and its dismissal opens
				// the update source. Without a message the update source opens at once, and the
				// user is not marked logged in.
				runOnUiThread (new Runnable () {
					@Override
					public void run () {
						mForm.getPopup ().run ();
						mForm.getPopup ().setDismissAction (new Runnable () {
							@Override
							public void run () {
								Intent intent = null;
								if (QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER) {
									// Games from the server: the install page on the server opens
									// in a browser, and this form finishes.
									String url = app.mServerAddress + "cgi-bin/" + "beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker ().mAccountID;
									intent = new Intent ();
									intent.setAction (Intent.ACTION_VIEW);
									intent.addCategory (Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(url));
									FormActivity.this.startActivity (intent);
									FormActivity.this.finish();
								} else {
									// Otherwise the market page for this package opens with
									// request code 6733; onActivityResult then exits with
									// RESULT_EXIT. The catch keeps the form open when no app
									// handles the URI.
									String market_uri = "market://details?id=" + getApplicationContext ().getPackageName ();
									intent = new Intent ();
									intent.setAction (Intent.ACTION_VIEW);
									intent.addCategory (Intent.CATEGORY_BROWSABLE);
									intent.setData (Uri.parse(market_uri));
									try {
										FormActivity.this.startActivityForResult (intent, 6733);
									} catch (Exception e) {
										// in case the Google Play Store has not been installed
									}
								}
							}
						});
						if (updateMessage != null && updateMessage.length () > 0) {
							mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (updateMessage), 20000);
						} else {
							Intent intent = null;
							if (QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER) {
								String url = app.mServerAddress + "cgi-bin/" + "beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker ().mAccountID;
								intent = new Intent ();
								intent.setAction (Intent.ACTION_VIEW);
								intent.addCategory (Intent.CATEGORY_BROWSABLE);
								intent.setData(Uri.parse(url));
								FormActivity.this.startActivity (intent);
								FormActivity.this.finish();
							} else {
								String market_uri = "market://details?id=" + getApplicationContext ().getPackageName ();
								intent = new Intent ();
								intent.setAction (Intent.ACTION_VIEW);
								intent.addCategory (Intent.CATEGORY_BROWSABLE);
								intent.setData (Uri.parse(market_uri));
								try {
									FormActivity.this.startActivityForResult (intent, 6733);
								} catch (Exception e) {
									// in case the Google Play Store has not been installed
								}
							}
						}
					}
				});
			} else {
				((QualeZaApplication)getApplication ()).setLoggedIn  (registrationInfo);

				// A positive sAccessPinChange forces the change-passcode form, with FROM
				// 'ForceChangePIN', after the details popup if there are details.
				if (sAccessPinChange > 0) {
					// need to change access pin
					runOnUiThread (new Runnable () {
						@Override
						public void run () {
							mForm.getPopup ().run ();
							mForm.getPopup ().setDismissAction (new Runnable () {
								@Override
								public void run () {
									// change access pin screen
									Intent intent = new Intent ();
									intent.putExtra ("FORM_TYPE", FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE);
									intent.putExtra ("FROM", "ForceChangePIN");
									FormActivity.this.startActivity (intent.setClass (FormActivity.this, FormActivity.class));
									FormActivity.this.finish();
								}
							});

							if (details != null && details.length () > 0) {
								// The popup argument grows with the text: 20 characters give 1600,
								// raised to the minimum 3000, then shifted left by two to 12000.
								int duration = details.length () * 80;
								if (duration < 3000) duration = 3000;
								mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
							} else {
								// change access pin screen
								Intent intent = new Intent ();
								intent.putExtra ("FORM_TYPE", FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE);
								intent.putExtra ("FROM", "ForceChangePIN");
								FormActivity.this.startActivity (intent.setClass (FormActivity.this, FormActivity.class));
								FormActivity.this.finish();
							}
						}
					});
				} else {
					// next
					if (next.equals ("Game")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								mForm.getPopup ().setDismissAction (new Runnable () {
									@Override
									public void run () {
										// play screen
										Intent intent = new Intent ();
										intent.putExtra ("DEMO", false);
										intent.putExtra ("CHIPS", false);
										intent.setFlags (Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
										FormActivity.this.startActivityForResult (intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);
										FormActivity.this.finish ();
									}
								});

								if (details != null && details.length () > 0) {
									int duration = details.length () * 80;
									if (duration < 3000) duration = 3000;
									mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
								} else {
									// play screen
									Intent intent = new Intent ();
									intent.putExtra ("DEMO", false);
									intent.putExtra ("CHIPS", false);
									intent.setFlags (Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
									FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7000);
									FormActivity.this.finish ();
								}
							}
						});
					}
					// 'Game_chips' starts the game activity with CHIPS true and request code 7034,
					// after the same popup.
					if (next.equals ("Game_chips")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								mForm.getPopup ().setDismissAction (new Runnable () {
									@Override
									public void run () {
										// play screen
										Intent intent = new Intent ();
										intent.putExtra ("CHIPS", true);
										intent.setFlags (Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
										FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7034);
										FormActivity.this.finish ();
									}
								});

								if (details != null && details.length () > 0) {
									int duration = details.length () * 80;
									if (duration < 3000) duration = 3000;
									mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), duration << 2);
								} else {
									// play screen
									Intent intent = new Intent ();
									intent.putExtra ("CHIPS", true);
									intent.setFlags (Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
									FormActivity.this.startActivityForResult (intent.setClass (FormActivity.this, MenuActivity.sGameActivity), 7034);
									FormActivity.this.finish ();
								}
							}
						});
					} else if (next.equals ("Get_chips")) {
						// 'Get_chips', 'Banking' and 'Inbox' return RESULT_OK, carrying the
						// details in RESULT after currency replacement.
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent data = new Intent ();
								if (details != null)
									data.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, data);
								finish ();
							}
						});
					} else if (next.equals ("GamblingLimits")) {
						// 'GamblingLimits' replaces this form with the responsible-gambling form.
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								// dismiss wait dialog
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								i.putExtra ("FORM_TYPE", FormLayout.TYPE_RESPONSIBLE_GAMBLING);
								i.setFlags (Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
								startActivity (i.setClass (FormActivity.this, FormActivity.class));
								finish ();
							}
						});
					} else if (next.equals ("Banking")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								if (details != null)
									i.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, i);
								finish ();
							}
						});
					} else if (next.equals ("Inbox")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								if (details != null)
									i.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
								setResult (RESULT_OK, i);
								finish ();
							}
						});
					} else if (next.equals ("ChangePasscode")) {
						// 'ChangePasscode' replaces this form with the change-passcode form.
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								Intent i = new Intent ();
								i.putExtra ("FORM_TYPE", FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE);
								startActivity (i.setClass (FormActivity.this, FormActivity.class));
								finish ();
							}
						});
					} else if (next.equals ("CallMe")) {
						// 'CallMe' and 'ReferToAFriend' return RESULT_OK with the intent this form
						// was started with.
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								setResult (RESULT_OK, getIntent ());
								finish ();
							}
						});
					} else if (next.equals ("MoreGames")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								// Games from the server return RESULT_OK with the details.
								// Otherwise a market search is opened for a brand keyword, and the
								// form finishes in both cases.
								if (QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER) {
									Intent data = new Intent ();
									if (details != null)
										data.putExtra ("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT  (details));
									setResult (RESULT_OK, data);
								}	else {
									FormActivity.this.runOnUiThread (new Runnable () {

										@Override
										public void run () {
											String keyword = "";
											switch (QualeZaApplication.INDEX_PORTING_BRAND) {
											case 0:
												keyword = "qualeza";
												keyword = "\"" + keyword + "\"";
												break;
											case 1:
												keyword = "pocketwin";
												keyword = "\"" + keyword + "\"";
												break;
											case 2:
												keyword = "mmmplay";
												keyword = "\"" + keyword + "\"";
												break;
											case 3:
												keyword = "daltelin";
												keyword = "\"" + keyword + "\"";
												break;
											}
											// unknown brands get an empty uri
											String market_uri = keyword.length () > 0 ? "market://search?q=" + keyword : "";
											// A brand index outside 0 to 3 leaves the URI empty,
											// and the catch below ignores any failure to start the
											// view.
											Intent intent = new Intent ();
											intent.setAction (Intent.ACTION_VIEW);
											intent.addCategory (Intent.CATEGORY_BROWSABLE);
											intent.setData(Uri.parse(market_uri));
											try {
												FormActivity.this.startActivity(intent);
											} catch (Exception e) {
												// in case the Google Play Store has not been installed
											}
										}

									});
								}
								finish ();
							}
						});
					} else if (next.equals ("ReferToAFriend")) {
						runOnUiThread (new Runnable () {
							@Override
							public void run () {
								mForm.getPopup ().run ();
								setResult (RESULT_OK, getIntent ());
								finish ();
							}
						});
					}
				}
			}
		} else {
			// Failure shows the details and keeps the form open so that the user can try again.
			runOnUiThread (new Runnable () {
				@Override
				public void run () {
					mForm.getPopup ().run ();
					if (details != null && details.length () > 0) {
						mForm.showPopup (QualeZaApplication.replaceCurrency_TTF_FONT (details), 120000);
					}
				}
			});;
		}
	}

	/* here we analyze if the server confirms the login, and depending on the NEXT extra we
       start the next activity or return a result to the caller */

	@Override
	public void loginFBResponse(boolean val, final String details, int extra0, QualeZaNetWorker.RegistrationInfo info, 
			String loginMessage, String sLoginUrlMessage, final int mRGLimit, int extra3, 
			final String version, final String billingAmounts, final String updateMessage, 
			final int mBankingFlags, final long mBankingFlagsUI, QualeZaNetWorker.PlayerBetSettings betSettings, 
			final byte sGetGameSource, final int sLastNewInboxMessagesCount)
	{
		// Uses the same routing as loginExResponse, except that it stores the account ID for later
		// Facebook logins, does not save a user name, handles no forced passcode change, and opens
		// the game without a details popup.
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		
		if(val)
		{
			SharedPreferences.Editor ed = mPrefs.edit();
			// The fun login reads this account_id to decide which token to send.
			ed.putString("account_id", app.getNetworker().mAccountID);
			ed.commit();
			QualeZaApplication.mRGLimit = mRGLimit;
			QualeZaApplication.sGetGameSource = sGetGameSource;
			QualeZaApplication.sLastNewInboxMessagesCount = sLastNewInboxMessagesCount;
			QualeZaApplication.mBankingFlags = mBankingFlags;
			QualeZaApplication.mBankingFlagsUI = mBankingFlagsUI;
			QualeZaApplication.sBillingAmounts = billingAmounts == null ? null : billingAmounts.split(",");
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT(loginMessage);
			QualeZaApplication.sLoginUrlMessage = sLoginUrlMessage;

			final String next = getIntent().getCharSequenceExtra("NEXT").toString();
			
			// An outdated version shows the update popup only when updateMessage is not null; an
			// empty message still opens a popup.
			if(!QualeZaApplication.VERSION.equals(version))
			{
				// outdated client: once the update popup is dismissed, send the user to the update source
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						mForm.getPopup().run();
						// Update action: a server install page in the browser, or the market page
						// with request code 6733 for the market source.
						final Runnable updateAction = new Runnable() 
						{
							@Override
							public void run() 
							{
								if(QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER)
								{
									String url = app.mServerAddress + "cgi-bin/beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker().mAccountID;
									
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(url));
		
									startActivity(intent);
									
									finish();
								}
								else
								{
									String uri = "market://details?id=" + getApplicationContext().getPackageName();

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(uri));
		
									try
									{
										startActivityForResult(intent, 6733);
									}
									catch(Exception e){}
								}
							}
						};
						mForm.getPopup().setDismissAction(updateAction);
						
						if(updateMessage != null)
						{
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(updateMessage), 20000);
						}
						else
						{
							// Without an update message, the action runs at once.
							updateAction.run();
						}
					}
				});
			}
			else
			{
				// The user is marked logged in only when the versions match.
				app.setLoggedIn(info);
		
				// 'Game' is a separate if, so the chain below it starts at 'Game_chips'; each
				// branch closes the popup first.
				if(next.equals("Game"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("DEMO", false);
							intent.putExtra("CHIPS", false);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);
							
							finish();
						}
					});				
				}
				
				if(next.equals("Game_chips"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("CHIPS", true);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7034);
							
							finish();
						}
					});				
				}
				else if(next.equals("Get_chips"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("GamblingLimits"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_RESPONSIBLE_GAMBLING);
							intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
							startActivity(intent.setClass(FormActivity.this, FormActivity.class));
		
							finish();
						}
					});
				}				
				else if(next.equals("Banking"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("Inbox"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("ChangePasscode"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE);
							startActivity(intent.setClass(FormActivity.this, FormActivity.class));
							finish();
						}
					});				
				}
				else if(next.equals("CallMe"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							setResult(RESULT_OK, getIntent());
							finish();
						}
					});				
				}
				else if(next.equals("MoreGames"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
							
							// Games from the server return RESULT_OK; otherwise a market search
							// for a brand keyword opens, and the form finishes either way.
							if(QualeZaApplication.sGetGameSource == QualeZaApplication.GET_GAME_FROM_SERVER)
							{
								Intent intent = new Intent();
								if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
								setResult(RESULT_OK, intent);
							}
							else
							{						
								FormActivity.this.runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										// The keyword is chosen by brand index; an index outside 0
										// to 3 leaves the URI empty.
										String url = "";
										
										if(QualeZaApplication.INDEX_PORTING_BRAND == 0)
										{
											url = "market://search?q=\"mfortune\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 1)
										{
											url = "market://search?q=\"pocketwin\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 2)
										{
											url = "market://search?q=\"mmmplay\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 3)
										{
											url = "market://search?q=\"standix\"";								
										}
		
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_BROWSABLE);
										intent.setData(Uri.parse(url));
		
										try
										{
											startActivity(intent);
										}
										catch(Exception e){}
									}
								});
							}
							
							finish();
						}
					});				
				}
				else if(next.equals("ReferToAFriend"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							setResult(RESULT_OK, getIntent());
							finish();
						}
					});				
				}
			}
		}
		else
		{
			// Failure shows the details, when present, and keeps the form open.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mForm.getPopup().run();
					if(details != null)mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
				}
			});
		}
	}

	/**
	 * Older login reply. It marks the user logged in and sets the currency and login message, then
	 * handles only 'Game', 'Game_chips', 'GamblingLimits' and 'Banking'; any other NEXT value
	 * leaves the form open.
	 */
	@Override
	public void loginResponse(boolean val, final String details, int extra0, QualeZaNetWorker.RegistrationInfo info, final String loginMessage, int extra3, int extra4) {
		if (val) {
			QualeZaApplication app = (QualeZaApplication) getApplication();
			app.setLoggedIn(info);
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT(loginMessage);

			final String next = getIntent().getCharSequenceExtra("NEXT").toString();
			if (next.equals("Game")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("DEMO", false);
						intent.putExtra("CHIPS", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);

						finish();
					}
				});
			} else if (next.equals("Game_chips")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("CHIPS", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7034);

						finish();
					}
				});
			} else if (next.equals("GamblingLimits")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("FORM_TYPE", FormLayout.TYPE_RESPONSIBLE_GAMBLING);
						intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						startActivity(intent.setClass(FormActivity.this, FormActivity.class));

						finish();
					}
				});
			} else if (next.equals("Banking")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						// This branch returns the details as received, without currency
						// replacement.
						intent.putExtra("RESULT", details);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		} else {
			// Failure is posted to the form view, which runs it on the UI thread as well.
			mForm.post(new Runnable() {
				@Override
				public void run() {
					mForm.getPopup().run();
					mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
				}
			});
		}
	}

	/* handles results of launched activities; after an account was created the ok listener is triggered */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes 6733 (update) and 6735 (address confirmation) finish this form with their
		// own result codes, whatever the child returned.
		if (requestCode == 6733) {
			setResult(RESULT_EXIT);
			finish();
		}
		if (requestCode == 6735) {
			setResult(RESULT_BANKING_RETURN);
			finish();
		}
		// A child that returns 127 (RESULT_RETURN_TO_MENU) closes this form too, passing the
		// unwind down the chain.
		if (resultCode == 127) finish();
		if (resultCode == RESULT_OK) {
			QualeZaApplication app = (QualeZaApplication) getApplication();
			// On the change-card-details form, any successful child reloads the card list with
			// request byte 4.
			if (mType == FormLayout.TYPE_CHANGE_CARD_DETAILS) {
				app.getNetworker().cardDetailsRequest((byte) 4);
				mForm.showPopup("Retriving card list from server", PopupBox.STYLE_GRADIENT, null, null);
			} else if (requestCode == 6702) {
				app.getNetworker().cardDetailsRequest((byte) 1);
				mForm.showPopup("Retriving credit card list from server", PopupBox.STYLE_GRADIENT, null, null);
			} else if (requestCode == 6704) {
				app.getNetworker().cardDetailsRequest((byte) 2);
				mForm.showPopup("Retriving debit card list from server", PopupBox.STYLE_GRADIENT, null, null);
			} else if (requestCode == 1) {
				app.getNetworker().cardDetailsRequest((byte) 1);
				mForm.showPopup("Retriving credit card list from server", PopupBox.STYLE_GRADIENT, null, null);
			} else if (requestCode == 2) {
				app.getNetworker().cardDetailsRequest((byte) 2);
				mForm.showPopup("Retriving debit card list from server", PopupBox.STYLE_GRADIENT, null, null);
			} else if (requestCode == 6716) {
				((FormEditBox) mForm.findViewById(6720)).setText(intent.getCharSequenceExtra("USERNAME"));
				((FormEditBox) mForm.findViewById(6721)).setText(intent.getCharSequenceExtra("PASSCODE"));
				// Request 6716: the returned username and passcode are put into the login boxes,
				// and once the success popup is dismissed the OK listener logs in with them.
				mForm.getPopup().setDismissAction(new Runnable() {
					@Override
					public void run() {
						mOkListener.onClick(null);
					}
				});
				mForm.showPopup("Account succesfully created", 8000);
			} else if (requestCode == 6745) {
				// Request 6745: the name saved by the lite registration is read back and put into
				// the username box when it is not empty.
				userName = ReadUserName(FormActivity.this);
				EditText editTxtUserName = (EditText) mForm.findViewById(FormLayout.resIDEditTextUsername);
				if (userName != null && userName.length() > 0) {
					editTxtUserName.setText(userName);
				}
			}
		}
	}
	
	/**
	 * Records the new orientation for the menu activity; other orientation values keep the old
	 * flag. The layouts are then rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			MenuActivity.mIsLandscape = true;
		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			MenuActivity.mIsLandscape = false;
		}
		
		MenuActivity.changeOrientationLayout();
	}

	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets up the full-screen window, registers as the networker's listener, and builds the
		// form for FORM_TYPE. Several types read networker data or statics that an earlier screen
		// must already have filled.
		super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// requestWindowFeature must run before setContentView, which happens at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard starts hidden, and when it opens the window pans instead of resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setBackgroundDrawable(null);
		
		// Make this volume music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		QualeZaApplication app = (QualeZaApplication) getApplication();
		QualeZaNetWorker m_Networker = app.getNetworker();
		
		// let networker fire notifications to this form listener
		m_Networker.setQualeZaFormListener(this);

		int formType;
		// No confirmation step is pending when the form opens.
		mState = -1;
		
		TextFontTTF fontForm = MenuLayout.getFormFont();
		
		QualeZaNetWorker.RegistrationInfo saveInfo = app.getRegistrationInfo();
		
		Intent intent = getIntent(); 
		formType = intent.getIntExtra("FORM_TYPE", -1);
		// The popup theme is loaded before any form is built, so the forms' popups use it.
		FormLayout.setPopupTheme(PopupBox.loadThemeFromFile(getResources(), MenuLayout.getPopupThemeId()));
		
		mType = formType;
		switch (mType)
		{		
			// Help-style forms receive no OK listener; only cancel and buttons work.
			case FormLayout.TYPE_SUPPORT: // support
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormSupportTitle), getString(FormLayout.resIDFormSupportContent));
				break;
				
			case FormLayout.TYPE_ABOUT_US: // about us
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormAboutUsTitle), getString(FormLayout.resIDFormAboutUsContent));
				break;
				
			case FormLayout.TYPE_PAYOUT: // payout
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormPayoutTitle), getString(FormLayout.resIDFormPayoutContent));
				break;
				
			case FormLayout.TYPE_GAME_RULES: // game rules
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormGameRulesTitle), getString(FormLayout.resIDFormGameRulesContent));
				break;
				
			case FormLayout.TYPE_REFER_FRIEND_BY_PHONE: // refer a friend by phone
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildReferFriendByPhoneForm();
				break;
				
			case FormLayout.TYPE_LOGIN_FORM: // login
				// Login forms show a welcome popup on first focus and clear any forced passcode
				// change.
				mHasWelcomeMsg = true;
				mNeedChangePIN = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				userName = ReadUserName(this);
				mForm.buildLoginExForm(userName);
				break;					
			case FormLayout.TYPE_FUN_LOGIN_FORM: // fun login
				mHasWelcomeMsg = true;
				mNeedChangePIN = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// The NEXT extra sets the button text: 'Game_chips' gives 'Go to game',
				// 'Get_chips' gives 'Buy chips', and unknown values leave 'Go to '.
				String nextForm  = getIntent().getCharSequenceExtra("NEXT").toString();
				String forwardForm = "Go to ";
				if(nextForm.equals("Game_chips")){
					forwardForm += "game";
				}else if(nextForm.equals("Inbox")){
					forwardForm += "inbox";
				}else if(nextForm.equals("ReferToAFriend")){
					forwardForm += "Refer To A Friend";
				}else if(nextForm.equals("Get_chips")){
					forwardForm = "Buy chips";
				}
				userName = ReadUserName(this);
				// With a stored token the form shows the Facebook name; otherwise the saved
				// username.
				boolean isAutoLogon = (userFbAccesToken.length() > 0) ? true:false;
				if(isAutoLogon){
					mForm.buildFunLoginForm(true, userFbName, forwardForm);
				}else
					mForm.buildFunLoginForm(false, userName, forwardForm);
				break;					
				
				
			case FormLayout.TYPE_OPTIONS_CHANGE_PASSCODE: // change passcode
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// FROM 'ForceChangePIN' marks the change as forced, so cancelling it logs out.
				CharSequence msgFrom = getIntent().getCharSequenceExtra("FROM");
				if (msgFrom != null)
				{
					String msgFromString = msgFrom.toString();
					if (msgFromString != null)
					{
						if (msgFromString.equals("ForceChangePIN"))
							mNeedChangePIN = true;
					}
				}
				mForm.buildOptionsChangePasscode();
				break;	
				
			case FormLayout.TYPE_REGISTER_NEW_CARD: // register card
				// New-card form: page 0 lists the brands from mLastCardBrandsNames and wires
				// spinnerListener and cardNumberWatcher; page 1 is prefilled with the stored
				// address.
				mFormFlipper = new ViewFlipper(this);
				String cardType = null;
				int cardTypeExtra = intent.getIntExtra("CARD_TYPE", 1);
				if (cardTypeExtra == 1)
					cardType = "credit";
				else if (cardTypeExtra == 2)
					cardType = "debit";
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegisterCard1(
						cardType,
						m_Networker.mLastCardBrandsNames.split(","),
						null, null, null, null, null, null,
                        spinnerListener,
                        cardNumberWatcher);
				// The pages are added at indexes 0 and 1, which the listeners read back with
				// getChildAt.
				mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegisterCard2(
						saveInfo.getRegistrationField("Address"),
						saveInfo.getRegistrationField("City"),
						saveInfo.getRegistrationField("State"),
						saveInfo.getRegistrationField("ZipCode"),
						false
						);
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mHasWelcomeMsg = true;
				break;					
								
				
			case FormLayout.TYPE_DEPOSIT_DEBIT_CARD_FORM: // deposit by debit card
				mHasWelcomeMsg = true;
				// The deposit forms list the masked numbers in the same order the OK listener uses
				// to find the card ID.
				String[] debitNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositXXXCard("debit", debitNOs, QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);					
				break;					


			case FormLayout.TYPE_DEPOSIT_CREDIT_CARD_FORM: // deposit by credit card
				mHasWelcomeMsg = true;
				String[] creditNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositXXXCard("credit", creditNOs, QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);					
				break;					
				
			case FormLayout.TYPE_DEPOSIT_UKASH_FORM: // deposit by Ukash
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositUkash(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);
				break;					
				
			case FormLayout.TYPE_DEPOSIT_SCRATCH_CARD_FORM: // deposit by scratch card
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositScratchCard();
				break;					
				
			case FormLayout.TYPE_FIND_UKASH_SHOP_LOCATION: // find nearest Ukash shop
				mHasWelcomeMsg = true;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// A fixed list of countries for the shop search; the street, city, region and
				// building are prefilled from the stored registration.
				mForm.buildFindUkashShop(new String[]{"United Kingdom","Belgium","Denmark","Germany","Spain","France","Ireland","Norway"},
	                                saveInfo.getRegistrationField("Address"),
	                                saveInfo.getRegistrationField("City"),
	                                saveInfo.getRegistrationField("State"),
	                                saveInfo.getRegistrationField("Premise")
	                                );
				break;					
			case FormLayout.TYPE_UKASH_SHOP_LOCATIONS: // Ukash shop locations
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// The '|' separators from the server become line breaks in the help-style text.
				String locations = intent.getCharSequenceExtra("LOCATION").toString();
				locations = locations.replace('|', '\n');
				mForm.buildHelpForm(
						getString(FormLayout.resIDFormUkashShopLocationsTitle),
						locations);
				break;					
				
			case FormLayout.TYPE_WITHDRAW_CARD_FORM: // withdraw to card
				// Card withdrawal shows the cash and bonus balances, formatted from cents by
				// formatCents.
				String[] withdrawCardNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawCard1(
						withdrawCardNOs, 
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						formatCents(m_Networker.mLastBKInfo.mCashCredit), 
						formatCents(m_Networker.mLastBKInfo.mBonusCredit)
					);
				break;					
				
			case FormLayout.TYPE_WITHDRAW_CHEQUE_FORM: // withdraw by cheque
				// Cheque withdrawal: page 0 holds the amount and balances; page 1 holds the name
				// and address prefilled from the stored registration.
				mFormFlipper = new ViewFlipper(this);
				
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawCheque1(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						formatCents(m_Networker.mLastBKInfo.mCashCredit), 
						formatCents(m_Networker.mLastBKInfo.mBonusCredit)
					);
				mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawCheque2(
						saveInfo.getRegistrationField("FirstName"),
						saveInfo.getRegistrationField("LastName"),
						saveInfo.getRegistrationField("Address"),
						saveInfo.getRegistrationField("City"),
						saveInfo.getRegistrationField("State"),
						saveInfo.getRegistrationField("ZipCode"),
						true
						);
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				break;					
				
			case FormLayout.TYPE_WITHDRAW_BANK_TRANSFER_FORM: // withdraw to bank
				mFormFlipper = new ViewFlipper(this);
				
				mHasWelcomeMsg = true;
				long bankingFlags = QualeZaNetWorker.mLastBankingUIFlags;
				int bankType = 0;
				// Bit 0x100000 takes precedence over 0x80000, matching the accountKind logic in
				// mOkListener.
				if ((bankingFlags & (long)0x100000) != 0)
					bankType = 2;
				else if ((bankingFlags & (long)0x80000) != 0)
					bankType = 1;
					
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawBank1(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						formatCents(m_Networker.mLastBKInfo.mCashCredit), 
						formatCents(m_Networker.mLastBKInfo.mBonusCredit),
						bankType
					);
				mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawBank2(
					saveInfo.getRegistrationField("FirstName"),
					saveInfo.getRegistrationField("LastName"),
					saveInfo.getRegistrationField("Address"),
					saveInfo.getRegistrationField("City"),
					saveInfo.getRegistrationField("State"),
					saveInfo.getRegistrationField("ZipCode")
					);
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				break;					

			case FormLayout.TYPE_REGISTER_FORM: // registration
				mFormFlipper = new ViewFlipper(this);
				// Registration needs listAddress before any registrationResponse, which clears it.
				listAddress = new ArrayList <String[]>();
				
				// The country spinner lists the map's keys in sorted order; the map must already
				// be filled.
				Object[] objCountries = mPrefixesForCountries.keySet().toArray();
				String[] countryList = new String[objCountries.length];
				for (int i=0; i<objCountries.length; i++) countryList[i] = (String)objCountries[i];
	        	Arrays.sort(countryList);
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegForm1(
						spinnerListener,
                        countryList
					);
				mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegForm2();
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegForm3();
				mFormFlipper.addView(mForm, 2, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegForm4(spinnerListener);
				mFormFlipper.addView(mForm, 3, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mHasWelcomeMsg = true;
				break;
				
		    case FormLayout.TYPE_REGISTER_LITE_FORM: // lite registration
		    	listAddress = new ArrayList <String[]>();
				
				Object[] objCountriesLite = mPrefixesForCountries.keySet().toArray();
				// Slot 0 holds a placeholder '0' before sorting. A digit sorts ahead of names that
				// begin with a letter, so slot 0 keeps it and it is then replaced by 'None'.
				String[] countryListLite = new String[objCountriesLite.length+1];
				countryListLite[0]="0"; //Dummy
				for (int i=1; i<objCountriesLite.length+1; i++) countryListLite[i] = (String)objCountriesLite[i-1];
	        	Arrays.sort(countryListLite);
	        	countryListLite[0] = "None";
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegLiteForm(
						spinnerListener,
						countryListLite
					);
				break;

			case FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM: // address confirmation
				
		    	// Address confirmation also needs listAddress before editRegistrationInfoResponse
		    	// clears it.
		    	listAddress = new ArrayList <String[]>();
	        	
				mFormFlipper = new ViewFlipper(this);
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildAddressConfirmationForm1(
						saveInfo.getRegistrationField("FirstName"),
						saveInfo.getRegistrationField("LastName"),
						saveInfo.getRegistrationField("BirthDate"),
						saveInfo.getRegistrationField("ZipCode"),
						saveInfo.getRegistrationField("Premise")
					);
						mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildAddressConfirmationForm2(spinnerListener);
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				break;
				
			case FormLayout.TYPE_RESPONSIBLE_GAMBLING: // responsible gambling deposit limits
				
				// The responsible-gambling form gets no button listener; its spinner and OK button
				// do the work.
				mForm = new FormLayout(this, mOkListener, mCancelListener, null, mEditorListener, fontForm);
				mForm.buildResponsibleGambling(
						QualeZaApplication.mRGLimit,
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101],
						spinnerListener
					);
				break;
				
			case FormLayout.TYPE_CHANGE_CARD_DETAILS: // edit card details
				
				String[] newCreditNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildChangeCreditCardDetails(newCreditNOs);					
				break;					
				
			case FormLayout.TYPE_EDIT_CARD_FORM: // edit card
				
				mFormFlipper = new ViewFlipper(this);
				// CARD_INDEX selects the same position in every comma-separated card list.
				int cardIndex = intent.getIntExtra("CARD_INDEX", 0);
				String cardBrand = m_Networker.mLastCardDetailsBrandsNames.split(",")[cardIndex];
				String cardNumber = m_Networker.mLastCardDetailsNumbers.split(",")[cardIndex];
				String cardHolderName = m_Networker.mLastCardDetailsHolders.split(",")[cardIndex];
				// The expiry is stored as 'MMYY', giving month 'MM' and year '20YY'.
				String expMonth = m_Networker.mLastCardDetailsExpDates.split(",")[cardIndex].substring(0, 2);
				String expYear = "20" + m_Networker.mLastCardDetailsExpDates.split(",")[cardIndex].substring(2, 4);
				String issueNo = m_Networker.mLastCardDetailsIssueNos.split(",")[cardIndex];
				
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegisterCard1(
						null,
						m_Networker.mLastCardBrandsNames.split(","),
						cardBrand,
		    			cardNumber,
		    			cardHolderName,
		    			expMonth,
		    			expYear,
		    			issueNo,
                        spinnerListener,
                        cardNumberWatcher);
				mFormFlipper.addView(mForm, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildRegisterCard2(
						saveInfo.getRegistrationField("Address"),
						saveInfo.getRegistrationField("City"),
						saveInfo.getRegistrationField("State"),
						saveInfo.getRegistrationField("ZipCode"),
						true
						);
				mFormFlipper.addView(mForm, 1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				mHasWelcomeMsg = true;
				break;					
				
			case FormLayout.TYPE_WEB_VIEW_FORM: // Facebook web form
		    	// JavaScript is enabled and caching is off, so the page loads fresh; the page is
		    	// urlWebForm, stored earlier by facebookRequestResponse.
		    	WebView mWebViewFb = new WebView(this);
		    	mWebViewFb.getSettings().setJavaScriptEnabled(true);
		    	mWebViewFb.clearHistory();
		    	mWebViewFb.clearCache(true);
		    	mWebViewFb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		        mWebViewFb.loadUrl(urlWebForm);
		        mWebViewFb.setWebViewClient ( new MyWebViewClient() ); 
 				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
 				mForm.buildWebViewForm(mWebViewFb, getString(FormLayout.resIDFacebookFormTitle));  
 				break;

		    case FormLayout.TYPE_INBOX_FORM: // inbox
		    	mNeedMessageRefresh = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// The message list starts empty at page 1; the first fetch waits for window focus
				// through mNeedListMessage.
				listOfMessage = new ArrayList<inboxMessage>();
		        adapter = new messagesAdapter(this, listOfMessage, mListListener);
		        String set_title = (QualeZaApplication.sLastNewInboxMessagesCount>0)?"Inbox("+QualeZaApplication.sLastNewInboxMessagesCount+")" : "Inbox";
				mForm.buildInboxForm(adapter, set_title);
		        messageListPageCurrent = 1;
		        messageListPageCount = 0;
		        listOfMessage.clear();
				mNeedListMessage = true;
		        break;
		    case FormLayout.TYPE_MESSAGE_FORM: // show message
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// Reads the statics that inboxRequestResponse filled before starting this form.
				mForm.buildMessageForm(message[0], message[1], message[2], message[3], fbLikeShare[0], fbLikeShare[1]);

				break;
		    case FormLayout.TYPE_REFER_FRIEND_BY_FACEBOOK: // refer a friend by Facebook
		    	mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
		    	mForm.buildReferFriendByFacebookForm();
		    	break;
		    case FormLayout.TYPE_REFER_FRIEND_BY_MAIL: // refer a friend by mail
		    	mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
		    	mForm.buildReferFriendByMailForm();
				break;
				
			default:
				break;
		}
		// Single forms are shown directly; for flipper forms the flipper is shown and its first
		// page gets focus.
		if (mFormFlipper == null)
		{
			setContentView(mForm);
			mForm.resetFocus();
		}
		else
		{
			setContentView(mFormFlipper);
			((FormLayout)mFormFlipper.getCurrentView()).resetFocus();
		}
	                        	                        	                        
	}
	
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
    }

    /**
     * The back key closes a confirm-style popup first, then runs the cancel logic with the form's
     * back button. The key is always consumed, even when the page has no back button.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		Button b;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Uses the page on screen, so a multi-page form goes back one page instead of closing.
			FormLayout fl;
			if (mFormFlipper != null)
				fl = (FormLayout) mFormFlipper.getCurrentView();
			else
				fl = mForm;
			// run the popup first if its style bits request it
        	if ((fl.getPopup().getStyle() & 3) == PopupBox.STYLE_CONFIRM)
        		fl.getPopup().run();
            // The popup style's low two bits are compared with STYLE_CONFIRM to decide whether the
            // popup is run first.
            b = (Button)fl.findViewById(FormLayout.resIDButtonBack);
            if (b != null)
            	// route the hardware back key through the form's back button handler
				mCancelListener.onClick(b);
			handled = true;
		}
		else
			handled =  super.onKeyDown(keyCode, event);
		return handled;
	}
	
	/**
	 * Releases the wake lock taken in onResume and unregisters this form, so replies that arrive
	 * while it is paused are not delivered here.
	 */
	@Override
	protected void onPause()
	{
	    super.onPause();
	    mBrightScreenLock.release();
	    QualeZaApplication app = (QualeZaApplication) getApplication();

		// let networker know our listener does not want to be fired
	    QualeZaNetWorker m_Networker =  app.getNetworker();

	    m_Networker.setQualeZaFormListener(null);
	 }
	
	/**
	 * Registers this form again as the networker's listener and takes a new bright-screen wake
	 * lock; each resume's lock is released in the next onPause.
	 */
	@Override
	protected void onResume()
	{
	    super.onResume();
	    
	    QualeZaApplication app = (QualeZaApplication) getApplication();
		// let networker fire notifications to this form listener
	    QualeZaNetWorker m_Networker =  app.getNetworker();
		m_Networker.setQualeZaFormListener(this);
	    // Create a bright wake lock
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Keeps the screen on and bright while the lock is held; ON_AFTER_RELEASE keeps it on a
		// little longer after release.
		mBrightScreenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, QualeZaApplication.GAME_NAME);
		mBrightScreenLock.acquire();
        
	}

	/**
	 * On the first focus gain it runs the one-time action for the form type. On focus it also
	 * starts the first inbox fetch, and on focus loss the pending message refresh of a web form.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		QualeZaApplication app = (QualeZaApplication) getApplication();
		
		if (hasFocus && mHasWelcomeMsg) {
			int brand = QualeZaApplication.INDEX_PORTING_BRAND;
			
			switch (mType) {
	
			// registration: ask for acceptance of the terms
			case 12:
					
				// The licence is reset to not accepted, and mState 5 with mConfirmState arms the
				// terms question that mOkListener and mCancelListener handle. The text depends on
				// the brand index.
				app.setAcceptLicense(false);
				mConfirmState = true;
				mState = 5;
				String userTermsLine = "";
				if (brand == 0)
					userTermsLine = "To register an BrandOne account we are required to confirm you are over 18 & you accept our T&Cs found at\n www.brandone.example \n\nDo you agree with our usage terms?";
				else if (brand == 1)
					userTermsLine = "To register an BrandOne account we are required to confirm you are over 18 & you accept our T&Cs found at www.brandtwo.example & brandtwo-mobile.example\n\nDo you agree with our usage terms?";
				else if (brand == 2)
					userTermsLine = "To register a BrandThree account you must accept our Terms & Conditions found at brandthree.example or on wap at brandthree-wap.example\n\nDo you agree with our usage terms?"; 
				
				((FormLayout) mFormFlipper.getCurrentView()).showPopup(userTermsLine, 2, "Yes", "No", false);
				// The popup argument 2 is passed as a literal, and the buttons read 'Yes' and
				// 'No'.
				break;
				
			// welcome message
			case FormLayout.TYPE_LOGIN_FORM:
				String welcome = "";
				
				if (brand == 0) welcome = "Welcome to BrandOne Mobile Casino.\nPlease log in";
				else if (brand == 1) welcome = "Welcome to BrandTwo Casino.\nPlease log in";
				else if (brand == 2) welcome = "Welcome to BrandThree.\nPlease log in"; 
				else if (brand == 3) welcome = "Welcome to BrandFour.\nPlease log in"; 
				
				// A brand index outside 0 to 3 shows an empty welcome.
				mForm.showPopup(welcome, 8000);
				break;
			
			// facebook connect
			case FormLayout.TYPE_FUN_LOGIN_FORM:
						
				// With a stored token, the fun login fetches the profile to show the user's name.
				if (userFbAccesToken.length() > 0) {
					mForm.showPopup("Getting facebook profile information\nPlease wait...", PopupBox.STYLE_GRADIENT);
					requestUserData();
				}

				break;
	
			}
				
			// Cleared so that the action runs only once per form.
			mHasWelcomeMsg = false;
		}
		
		// The first inbox page is requested once the window has focus, and the flag is cleared so
		// that it is not requested again.
		if (mNeedListMessage && hasFocus && mType == FormLayout.TYPE_INBOX_FORM) 
		{
			// Try get the list of messages
			Byte[] p = new Byte[] { messageListPageCurrent, 10 };
			
			app.getNetworker().sendInboxRequest((byte) 10, p);
			
			mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
			
			mNeedListMessage = false;
		}
		// Runs when the web form loses focus after its close button set the flag, and asks for the
		// message again.
		if (mNeedMessageRefresh && !hasFocus && mType == FormLayout.TYPE_WEB_VIEW_FORM) {
			String[] params = new String[] { mLastMessageID };
			app.getNetworker().sendInboxRequest((byte) 20, params);
			
			mForm.showPopup("Processing your request\nPlease wait...", PopupBox.STYLE_GRADIENT);
			
			mNeedMessageRefresh = false;
		}
	}
	
	/**
	 * The response is shown whether or not the referral succeeded.
	 */
	@Override
	public void referAFriendResponse(final boolean success, final String response, final int lastResponseCode, final byte dataStatus) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mForm.getPopup().run();
				mForm.showPopup(response, 12000);
			}
		});
	}

	/**
	 * Success shows a popup whose dismissal returns RESULT_OK, so the caller reloads its card
	 * list. Status 10 returns to the menu; any other failure shows the response.
	 */
	@Override
	public void registerNewCardResponse(final boolean success, final String response, final int lastResponseCode) {
		// The page is captured on the calling thread, before the post.
		final FormLayout fl = (FormLayout) mFormFlipper.getCurrentView();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl.getPopup().run();
				
				if (success) {
					fl.getPopup().setDismissAction(
						new Runnable() {
							@Override
							public void run() {
								FormActivity.this.setResult(Activity.RESULT_OK);
								FormActivity.this.finish();
							}
						}
					);
					
				} else {
					if (lastResponseCode == 10) {
						returnToMenu(response);
						
						return;
					}
				}

				fl.showPopup(response, 8000);
			}
		});
	}
	
	/**
	 * On success with a name, the name is saved for every app of the brand, the returned name and
	 * mail go into the boxes, and dismissal returns RESULT_OK, which makes the caller read the
	 * saved name. Status 10 returns to the menu.
	 */
	@Override
	public void registrationLiteResponse(final boolean success, final String response, final int lastResponseCode, String userName, String email) {
		if (success && (userName != null && userName.length() > 0))
			SaveUserName(this, userName);
		
		final String userNameFinal = userName;
		final String eMailFinal = email;
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mForm.getPopup().run();
				
				// A success raises the delay from 2000 to 22000; after the shift these become 8000
				// and 88000.
				int hideDelay = 2000;
				
				if (success) {
					// get text views
					EditText user, mail;

					// view registration response
					if (userNameFinal!=null && userNameFinal.length()>0) {
						user = (EditText) mForm.findViewById(FormLayout.resIDEditTextRegLiteUserName);
						if (user!=null) user.setText(userNameFinal);
					}
					if (eMailFinal!=null && eMailFinal.length()>0) {
						mail = (EditText) mForm.findViewById(FormLayout.resIDEditTextRegLiteMail);
						if (mail!=null) mail.setText(eMailFinal);
					}
					
					mForm.getPopup().setDismissAction(
							new Runnable() {
								@Override
								public void run() {
									FormActivity.this.setResult(Activity.RESULT_OK);
									FormActivity.this.finish();
								}
							});
					hideDelay = 22000;
				} else {
					if (lastResponseCode == 10) {
						returnToMenu(response);
						return;
					}
				}

				// delay is passed shifted left by two, low bits clear
				mForm.showPopup(response, hideDelay << 2 | PopupBox.STYLE_TEMP);
			}
		});
	}

	/**
	 * Pages 0 and 1 flip forward on success. Page 2 prepares the address page from the server's
	 * postcode, address list, country, city and region, then flips. Page 3 ends registration with
	 * RESULT_RETURN_TO_MENU once the popup is dismissed.
	 */
	@Override
	public void registrationResponse(final boolean success, final String response, final int lastResponseCode,
			final String country, final String region, final String city, final String mLastAddress, final List<String> mLastListAddress,
			final String postCode) {
		
		// The page views and the page-2 results are captured before the post, on the calling
		// thread.
		final FormLayout fl = (FormLayout) mFormFlipper.getCurrentView();
		final FormLayout flAdress = (FormLayout)mFormFlipper.getChildAt(3);
		final FormLayout flBD = (FormLayout) mFormFlipper.getChildAt(2);
		
		final HashMap<String, String> result2 = ((FormLayout) mFormFlipper.getChildAt(2)).getResult2();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl.getPopup().run();
				
				int current = mFormFlipper.getDisplayedChild();
				int hideDelay = 2000;
				
				if (success) {
					switch (current) {
					
					// Phone and login steps just move to the next page.
					case 0:
						// No break statement to fall through into next case
					case 1:
						
						TextView th;
						
						// Success, goto age screen
						flipPage(1, 1);
						hideDelay = 2000;
						break;
	
					// Page 2 succeeded, so page 3 is reset and filled from the server data before
					// the flip.
					case 2:
						
						// Success, goto address screen
						th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);

						// Fill the postcode field with the returned postcode, if any.
						EditText postCodeField = (EditText) flBD
								.findViewById(FormLayout.resIDEditTextPostcode);
						
						// get text views
						EditText address;
						EditText building, citys, regions;
						EditText countrys;

						// A postcode returned by the server replaces the one typed on page 2.
						if (postCodeField != null && postCode != null && postCode.length() > 0)
							postCodeField.setText(postCode);
						
						address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
						if (address!=null) {
							address.setVisibility(View.VISIBLE);
							address.setText("");
						}
						building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
						if (building!=null) {
							building.setVisibility(View.VISIBLE);
							building.setText("");
						}
						citys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCity);
						if (citys!=null) {
							citys.setVisibility(View.VISIBLE);
							citys.setText("");
						}
						regions = (EditText) flAdress.findViewById(FormLayout.resIDEditTextRegion);
						if (regions!=null) {
							regions.setVisibility(View.VISIBLE);
							regions.setText("");
						}
						countrys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCountry);
						if (countrys!=null) {
							countrys.setVisibility(View.VISIBLE);
							countrys.setText("");
						}
						
						TextView addressView, buildingView, cityView, regionView, countryView;
						addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
						if (addressView!=null) {
							addressView.setVisibility(View.GONE);
							addressView.setText("");
						}
						buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
						if (buildingView!=null) {
							buildingView.setVisibility(View.GONE);
							buildingView.setText("");
						}
						cityView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCity);
						if (cityView!=null) {
							cityView.setVisibility(View.GONE);
							cityView.setText("");
						}
						regionView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion);
						if (regionView!=null) {
							regionView.setVisibility(View.GONE);
							regionView.setText("");
						}
						countryView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry);
						if (countryView!=null) {
							countryView.setVisibility(View.GONE);
							countryView.setText("");
						}

						Spinner spinnerAddress;
						spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
						if (spinnerAddress!=null) {
							String[] addressItems = new String[]{"Select"};
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinnerAddress.setAdapter(adapter);
							spinnerAddress.setSelection(0);
							spinnerAddress.setVisibility(View.GONE);
						}
						Spinner spinnerBuilding;
						spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
						if (spinnerBuilding!=null) {
							String[] addressItems = new String[]{"Select"};
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinnerBuilding.setAdapter(adapter);
							spinnerBuilding.setSelection(0);
							spinnerBuilding.setVisibility(View.GONE);
						}

						// listAddress is rebuilt from entries of the form 'street&building&...',
						// with each part URL-decoded.
						listAddress.clear();
						if (mLastListAddress!=null && !mLastListAddress.isEmpty()) {
							for (int i=0; i< mLastListAddress.size(); i++) {
								String[] item = mLastListAddress.get(i).split("&");
								for(int k=0; k<item.length; k++) {
									item[k] = MenuActivity.decodeURL(item[k]);
								}
								listAddress.add(item);
							}
						}
						
						// With no usable street, the address box stays editable and the page-2
						// building is shown as a fixed label.
						if (listAddress.isEmpty() || listAddress.get(0)[0].length() <= 0) {
							spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
							if (spinnerBuilding!=null)
								spinnerBuilding.setVisibility(View.GONE);
							
							buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
							building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
							if (building!=null)
								building.setVisibility(View.GONE);
							if (buildingView!=null) {
								buildingView.setText(result2.get("RegBuilding"));
								buildingView.setVisibility(View.VISIBLE);
							}
							
							spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
							if (spinnerAddress!=null)
								spinnerAddress.setVisibility(View.GONE);
							
							addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
							address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
							if (address!=null) address.setVisibility(View.VISIBLE);
							if (addressView!=null)
								addressView.setVisibility(View.GONE);
						} else {
							// Several streets: the address, building and label widgets are hidden,
							// and the street spinner lists 'Select' plus each street.
							if (listAddress.size() > 1) {
								// Spinner of address
								address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
								addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
								if (address!=null)
									address.setVisibility(View.GONE);
								if (addressView!=null)
									addressView.setVisibility(View.GONE);
								
								building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
								buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
								if (building!=null)
									building.setVisibility(View.GONE);
								if (buildingView!=null)
									buildingView.setVisibility(View.GONE);
								
								spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
								if (spinnerAddress!=null) {
									String[] addressItems = new String[listAddress.size() + 1];
									addressItems[0] = "Select";
									for (int i=0; i<listAddress.size(); i++)
										addressItems[i+1] = listAddress.get(i)[0];
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinnerAddress.setAdapter(adapter);
									spinnerAddress.setVisibility(View.VISIBLE);
								}
								
								spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
								if (spinnerBuilding!=null)
									spinnerBuilding.setVisibility(View.GONE);
							} else {
								spinnerAddress = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerAddress);
								if (spinnerAddress!=null)
									spinnerAddress.setVisibility(View.GONE);
								
								address = (EditText) flAdress.findViewById(FormLayout.resIDEditTextAddress);
								addressView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress);
								// A single street with text is shown as a fixed label; an empty
								// street keeps the edit box.
								if (listAddress.get(0)[0].length() > 0) {
									if (addressView!=null) {
										addressView.setVisibility(View.VISIBLE);
										addressView.setText(listAddress.get(0)[0]);
									}
									if (address!=null)
										address.setVisibility(View.GONE);
								} else {
									if (addressView!=null)
										addressView.setVisibility(View.GONE);
									if (address!=null)
										address.setVisibility(View.VISIBLE);
								}
								
								// Without buildings, or with one building equal to the typed one,
								// the typed building is shown as a label; otherwise the spinner
								// offers 'Select', the buildings and 'Other'.
								if (listAddress.get(0).length == 1) {
									spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
									if (spinnerBuilding!=null)
										spinnerBuilding.setVisibility(View.GONE);
									
									building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
									buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
									if (building!=null) building.setVisibility(View.GONE);
									if (buildingView!=null) {
										buildingView.setVisibility(View.VISIBLE);
										buildingView.setText(result2.get("RegBuilding"));
									}
								} else {
									building = (EditText) flAdress.findViewById(FormLayout.resIDEditTextBuilding);
									buildingView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding);
									if (listAddress.get(0).length > 1) {
										if (listAddress.get(0).length == 2 && listAddress.get(0)[1].equals(result2.get("RegBuilding"))) {
											spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
											if (spinnerBuilding!=null)
												spinnerBuilding.setVisibility(View.GONE);
											
											if (building!=null)
												building.setVisibility(View.GONE);
											if (buildingView!=null) {
												buildingView.setVisibility(View.VISIBLE);
												buildingView.setText(result2.get("RegBuilding"));
											}
										} else {
											if (building!=null)
												building.setVisibility(View.GONE);
											if (buildingView!=null)
												buildingView.setVisibility(View.GONE);
											
											spinnerBuilding = (Spinner) flAdress.findViewById(FormLayout.resIDSpinnerBuilding);
											if (spinnerBuilding!=null) {
												String[] addressItems = new String[listAddress.get(0).length+1];
												addressItems[0] = "Select";
												for (int i = 1; i < listAddress.get(0).length; i++)
													addressItems[i] = listAddress.get(0)[i];
												addressItems[listAddress.get(0).length] = "Other";
												ArrayAdapter<String> adapter = new ArrayAdapter<String>(flAdress.getContext(), android.R.layout.simple_spinner_item, addressItems);
												adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												spinnerBuilding.setAdapter(adapter);
												spinnerBuilding.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							}
						}

						// Country address
						countrys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCountry);
						
						countryView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry);
						// A country from the server replaces the country edit box with a label.
						// With no country, the edit box stays visible from the reset above.
						if (country != null && country.length() > 0) {
							if (countrys!=null)
								countrys.setVisibility(View.GONE);
							if (countryView!=null) {
								countryView.setText(country);
								countryView.setVisibility(View.VISIBLE);
							}
						}
						
						// City address 
						citys = (EditText) flAdress.findViewById(FormLayout.resIDEditTextCity);
						
						cityView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewCity);
						// City and region are each shown as a label when the server returns them,
						// otherwise as edit boxes.
						if (city != null && city.length() > 0) {
							if (citys!=null)
								citys.setVisibility(View.GONE);
							if (cityView!=null) {
								cityView.setText(city);
								cityView.setVisibility(View.VISIBLE);
							}
						}
						else {
							if (citys!=null)
								citys.setVisibility(View.VISIBLE);
							if (cityView!=null) {
								cityView.setVisibility(View.GONE);
							}
						}
						
						// Region address
						regions = (EditText) flAdress.findViewById(FormLayout.resIDEditTextRegion);
						
						regionView = (TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion);
						if (region != null && region.length() > 0) {
							if (regions!=null)
								regions.setVisibility(View.GONE);
							if (regionView!=null) {
								regionView.setText(region);
								regionView.setVisibility(View.VISIBLE);
							}
						} else {
							if (regions!=null)
								regions.setVisibility(View.VISIBLE);
							if (regionView!=null) {
								regionView.setVisibility(View.GONE);
							}
						}

						// When all five parts are fixed labels, the header switches to
						// resIDFormHeader1; otherwise the default header shows.
						if (((TextView) flAdress.findViewById(FormLayout.resIDTextViewAddress)).getVisibility() == View.VISIBLE && 
								((TextView) flAdress.findViewById(FormLayout.resIDTextViewBuilding)).getVisibility()
								 == View.VISIBLE && ((TextView) flAdress.findViewById(FormLayout.resIDTextViewCity)).getVisibility() == View.VISIBLE
								 && ((TextView) flAdress.findViewById(FormLayout.resIDTextViewRegion)).getVisibility() == View.VISIBLE &&
								 ((TextView) flAdress.findViewById(FormLayout.resIDTextViewCountry)).getVisibility() == View.VISIBLE)
						{
							th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);
							TextView th1 = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader1);
							
							if (th!=null)
								th.setVisibility(View.GONE);
							if (th1!=null)
								th1.setVisibility(View.VISIBLE);
						} else {
							th = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader);
							TextView th1 = (TextView) flAdress.findViewById(FormLayout.resIDFormHeader1);
							
							if (th!=null)
								th.setVisibility(View.VISIBLE);
							if (th1!=null)
								th1.setVisibility(View.GONE);
						}
						
						flipPage(1, 1);
						hideDelay = 2000;
						break;
						
					// Final page. When the analytics helper reports that it is enabled, a
					// conversion event is sent on the UI thread and any exception from it is
					// ignored.
					case 3:
						//Analytics 
						if (GetJar.isEnabledGetJarAnalytics()) {
							//GetJar Start Conversion Events
							FormActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									try {
										GetJar.callConversionApi(getBaseContext(), GetJar.ConversionEvents.CONVERSION);
									}
									catch (Exception e) {
										
									}
								}
							});
						}					
						
						// signal the caller that we are back to menu with actions
						// progressed
						fl.getPopup().setDismissAction(
							new Runnable() {

								@Override
								public void run() {
									FormActivity.this.setResult(RESULT_RETURN_TO_MENU);
									FormActivity.this.finish();
								}
							}
						);
						// The longer delay keeps the final message up before the form returns to
						// the menu.
						hideDelay = 22000;
					}
					
				} else {
					if (lastResponseCode == 10) {
						returnToMenu(response);
						
						return;
					}
				}

				// delay is passed shifted left by two, low bits clear
				fl.showPopup(response, hideDelay << 2 | PopupBox.STYLE_TEMP);
				
			}
		});
	}

    /**
     * Id 110 commits mTempRGLimit to mRGLimit and closes the form when the popup is dismissed;
     * other ids only show the message. A failure with flag 10 returns to the menu.
     */
    @Override
    public void setResponsibleGamblingLimitsResponse(boolean gotFormResponse, final String details, int iFlag, final String rgMessage, final byte byRGResponseId) {
        if (gotFormResponse) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mForm.getPopup().run();

                    final String finalStrError = QualeZaApplication.replaceCurrency_TTF_FONT(rgMessage);
                    if (byRGResponseId == 110) {

                        QualeZaApplication.mRGLimit = QualeZaApplication.mTempRGLimit;
                        mForm.getPopup().setDismissAction(new Runnable() {
                            @Override
                            public void run() {
                                FormActivity.this.finish();
                            }
                        });
                        mForm.showPopup(finalStrError, 12000);
                    } else {
                        mForm.showPopup(finalStrError, 12000);
                    }
                }
            });

        } else {
            if (iFlag == 10) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        FormActivity.this.returnToMenu(details);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mForm.getPopup().run();
                        mForm.showPopup(details, 12000);
                    }
                });
            }
        }

    }

    /**
     * Opens the Facebook authorize dialog with the read_stream and publish_stream permissions; the
     * result arrives in mDialogListener.
     */
    public void requestLogIn() {
        // -1: authorize through the dialog
        mFacebook.authorize(this, new String[] { "read_stream", "publish_stream" }, -1, mDialogListener);
    }

    /**
     * Logs out asynchronously; mLogoutRequestListener receives the result.
     */
    public void requestLogout() {

        mAsyncRunner.logout(getBaseContext(), mLogoutRequestListener);

    }

    /**
     * Requests the 'me' object; mRequestGetDataListener reads the name from it.
     */
    public void requestUserData() {

        mAsyncRunner.request("me", mRequestGetDataListener);

    }

    /**
     * FormComboBox counterpart of spinnerListener for the same form types. It handles the limit
     * visibility, the phone prefix, and the street and building choices on the address pages.
     */
    @Override
    public void selectionChanged(final FormComboBox currentComboBox) {

        switch (mType) {
        case FormLayout.TYPE_RESPONSIBLE_GAMBLING:
            // Views 6726 to 6729 are shown or hidden together, depending on whether 'No limits' is
            // chosen.
            final FormEditBox formEditBoxLimit = (FormEditBox) mForm.findViewById(6726);

            if (formEditBoxLimit != null) {

                if ("No limits".equals(currentComboBox.getText())) {
                    formEditBoxLimit.setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6727)).setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6728)).setVisibility(View.GONE);
                    ((FormLabelView) mForm.findViewById(6729)).setVisibility(View.GONE);

                } else {

                    formEditBoxLimit.setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6727)).setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6728)).setVisibility(View.VISIBLE);
                    ((FormLabelView) mForm.findViewById(6729)).setVisibility(View.VISIBLE);
                }
            }

            break;
        case FormLayout.TYPE_REGISTER_FORM:
            if (mFormFlipper != null) {
                // On page 0, choosing a country writes its prefix into the phone box 6717 when the
                // map knows the country.
                if (mFormFlipper.getDisplayedChild() == 0) {
                    FormLayout verifyPage1st = (FormLayout) mFormFlipper.getChildAt(0);
                    if (verifyPage1st == null)
                        return;
                    FormEditBox formPhoneNum = (FormEditBox) verifyPage1st.findViewById(6717);
                    if (formPhoneNum != null) {
                        String prefix = mPrefixesForCountries.get(currentComboBox.getText());
                        if (prefix != null) {
                            formPhoneNum.setText(prefix);
                        }
                    }
                }

                if (mFormFlipper.getDisplayedChild() == 3) {

                    // The reference building comes from getResult() of page 2, not getResult2().
                    HashMap<String, String> result0 = ((FormLayout) mFormFlipper.getChildAt(2)).getResult();
                    FormLayout regPage3rd = (FormLayout) mFormFlipper.getChildAt(3);
                    if (regPage3rd == null) {
                        return;
                    }

                    FormComboBox formComboBoxStreet = (FormComboBox) regPage3rd.findViewById(6732);
                    FormComboBox formComboBoxBuildingUnit = (FormComboBox) regPage3rd.findViewById(6731);

                    // Only the street (6732) and building (6731) combos of the address page are
                    // handled.
                    if ((currentComboBox != formComboBoxStreet) && (currentComboBox != formComboBoxBuildingUnit))
                        return;

                    if (currentComboBox == formComboBoxStreet) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        // Choosing the same street again is skipped. lastAddressComboSeleted is
                        // shared by both form types and is never reset, so a new list whose first
                        // choice matches the old street is skipped too.
                        if (currentComboBox.getText().equals(lastAddressComboSeleted) == true) {
                            return;
                        }
                        lastAddressComboSeleted = currentComboBox.getText();

                        FormComboBox formComboBoxBuildingUnitName = formComboBoxBuildingUnit;
                        FormEditBox formEditBoxBuildingUnitName = (FormEditBox) regPage3rd.findViewById(6730);
                        FormEditBox formEditAddressRecommend = (FormEditBox) regPage3rd.findViewById(6722);

                        // 'Select' hides the building widgets and clears the suggested address box
                        // 6722.
                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            if (formComboBoxBuildingUnitName != null) {
                                formComboBoxBuildingUnitName.setVisibility(View.GONE);
                            }

                            if (formEditBoxBuildingUnitName != null) {
                                formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                formEditBoxBuildingUnitName.setEditable(false);
                                formEditBoxBuildingUnitName.setFocusable(false);
                            }

                            if (formEditAddressRecommend != null) {
                                formEditAddressRecommend.setText("");
                            }

                        } else {

                            int indexBuildingUnit = -1;

                            // Find the address entry of the selected street
                            for (int i = 0; i < listAddress.size(); i++) {

                                if (currentComboBox.getText().equals(listAddress.get(i)[0])) {
                                    indexBuildingUnit = i;
                                    // Setting i to the list size ends the loop at the first match.
                                    i = listAddress.size();
                                }
                            }
                            if (indexBuildingUnit != -1) {
                                if (formEditAddressRecommend != null) {
                                    formEditAddressRecommend.setText(listAddress.get(indexBuildingUnit)[0]);
                                }

                                // Without buildings, or with one building equal to the typed one,
                                // the building shows in a read-only box coloured like the panel.
                                if (listAddress.get(indexBuildingUnit).length == 1) {
                                    if (formComboBoxBuildingUnitName != null) {
                                        formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                    }
                                    if (formEditBoxBuildingUnitName != null) {

                                        formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        formEditBoxBuildingUnitName.setFocusable(false);
                                        formEditBoxBuildingUnitName.setEditable(false);
                                        formEditBoxBuildingUnitName.setEditBoxColor(MenuLayout.attrBackgroundColorFormPanel,
                                                MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel,
                                                MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel);
                                        formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                    }

                                } else if (listAddress.get(indexBuildingUnit).length > 1) {

                                    if ((listAddress.get(indexBuildingUnit).length == 2) && (listAddress.get(indexBuildingUnit)[1].equals(result0.get("RegBuilding")))) {
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                        }
                                        if (formEditBoxBuildingUnitName != null) {

                                            formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                            formEditBoxBuildingUnitName.setFocusable(false);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setEditBoxColor(MenuLayout.attrBackgroundColorFormPanel,
                                                    MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel,
                                                    MenuLayout.attrBackgroundColorFormPanel, MenuLayout.attrBackgroundColorFormPanel);
                                            formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                        }

                                    } else {

                                        if (formEditBoxBuildingUnitName != null) {
                                            formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setFocusable(false);
                                        }
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        }
                                        // Options are rebuilt as 'Select', the entry's buildings,
                                        // then 'Other'.
                                        formComboBoxBuildingUnitName.setOptions(new String[] { "Select" }, true);
                                        for (int i = 1; i < listAddress.get(indexBuildingUnit).length; i++) {

                                            formComboBoxBuildingUnitName.addOption(listAddress.get(indexBuildingUnit)[i]);
                                        }
                                        formComboBoxBuildingUnitName.addOption("Other");
                                        formComboBoxBuildingUnitName.invalidate();
                                    }

                                }
                            }
                        }

                    }

                    // Building combo: 'Select' clears the building box, 'Other' swaps the combo
                    // for an editable box with default colours, and any listed building is copied
                    // into the box, which holds the value the form returns.
                    if (currentComboBox == formComboBoxBuildingUnit) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        FormEditBox formEditBoxBuildingAddress = (FormEditBox) regPage3rd.findViewById(6730);
                        if (formEditBoxBuildingAddress == null)
                            return;

                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            formEditBoxBuildingAddress.setText("");
                            return;
                        }
                        if (currentComboBox.getText().compareTo("Other") == 0) {

                            currentComboBox.setVisibility(View.GONE);

                            formEditBoxBuildingAddress.setVisibility(View.VISIBLE);
                            formEditBoxBuildingAddress.setEditable(true);
                            formEditBoxBuildingAddress.setFocusable(true);
                            formEditBoxBuildingAddress.setFocusableInTouchMode(true);
                            formEditBoxBuildingAddress.setText("");
                            formEditBoxBuildingAddress.setEditBoxColor(-1, -1, -1, -1, -1);

                            formEditBoxBuildingAddress.requestFocus();

                        } else {

                            formEditBoxBuildingAddress.setText(currentComboBox.getText());

                        }

                    }

                }
            }
            break;

        // The address confirmation variant works the same way on page 1, except that the building
        // box stays editable with white colours.
        case FormLayout.TYPE_EDIT_ADDRESS_CONFIRMATION_FORM:
            if (mFormFlipper != null) {

                if (mFormFlipper.getDisplayedChild() == 1) {

                    HashMap<String, String> result0 = ((FormLayout) mFormFlipper.getChildAt(0)).getResult();
                    FormLayout regPage2nd = (FormLayout) mFormFlipper.getChildAt(1);
                    if (regPage2nd == null) {
                        return;
                    }

                    FormComboBox formComboBoxStreet = (FormComboBox) regPage2nd.findViewById(6732);
                    FormComboBox formComboBoxBuildingUnit = (FormComboBox) regPage2nd.findViewById(6731);

                    if ((currentComboBox != formComboBoxStreet) && (currentComboBox != formComboBoxBuildingUnit))
                        return;

                    if (currentComboBox == formComboBoxStreet) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        if (currentComboBox.getText().equals(lastAddressComboSeleted) == true) {
                            return;
                        }
                        lastAddressComboSeleted = currentComboBox.getText();

                        FormComboBox formComboBoxBuildingUnitName = formComboBoxBuildingUnit;
                        FormEditBox formEditBoxBuildingUnitName = (FormEditBox) regPage2nd.findViewById(6730);
                        FormEditBox formEditAddressRecommend = (FormEditBox) regPage2nd.findViewById(6722);

                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            if (formComboBoxBuildingUnitName != null) {
                                formComboBoxBuildingUnitName.setVisibility(View.GONE);
                            }

                            if (formEditBoxBuildingUnitName != null) {
                                formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                formEditBoxBuildingUnitName.setEditable(false);
                                formEditBoxBuildingUnitName.setFocusable(false);
                            }

                            if (formEditAddressRecommend != null) {
                                formEditAddressRecommend.setText("");
                            }

                        } else {

                            int indexBuildingUnit = -1;

                            // Find the address entry of the selected street
                            for (int i = 0; i < listAddress.size(); i++) {

                                if (currentComboBox.getText().equals(listAddress.get(i)[0])) {
                                    indexBuildingUnit = i;
                                    i = listAddress.size();
                                }
                            }
                            if (indexBuildingUnit != -1) {
                                if (formEditAddressRecommend != null) {
                                    formEditAddressRecommend.setText(listAddress.get(indexBuildingUnit)[0]);
                                }

                                if (listAddress.get(indexBuildingUnit).length == 1) {
                                    if (formComboBoxBuildingUnitName != null) {
                                        formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                    }
                                    if (formEditBoxBuildingUnitName != null) {

                                        // Here the building box is prefilled with page 0's
                                        // building and left editable.
                                        formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);
                                        formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                        formEditBoxBuildingUnitName.setFocusable(true);
                                        formEditBoxBuildingUnitName.setEditable(true);
                                        formEditBoxBuildingUnitName.setEditBoxColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE);
                                    }

                                } else if (listAddress.get(indexBuildingUnit).length > 1) {

                                    if (listAddress.get(indexBuildingUnit).length == 2) {
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.GONE);
                                        }
                                        if (formEditBoxBuildingUnitName != null) {

                                            formEditBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                            formEditBoxBuildingUnitName.setText(result0.get("RegBuilding"));
                                            formEditBoxBuildingUnitName.setFocusable(true);
                                            formEditBoxBuildingUnitName.setEditable(true);
                                            formEditBoxBuildingUnitName.setEditBoxColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE);
                                        }

                                    } else {

                                        if (formEditBoxBuildingUnitName != null) {
                                            formEditBoxBuildingUnitName.setVisibility(View.GONE);
                                            formEditBoxBuildingUnitName.setEditable(false);
                                            formEditBoxBuildingUnitName.setFocusable(false);
                                        }
                                        if (formComboBoxBuildingUnitName != null) {
                                            formComboBoxBuildingUnitName.setVisibility(View.VISIBLE);

                                        }
                                        formComboBoxBuildingUnitName.setOptions(new String[] { "Select" }, true);
                                        for (int i = 1; i < listAddress.get(indexBuildingUnit).length; i++) {

                                            formComboBoxBuildingUnitName.addOption(listAddress.get(indexBuildingUnit)[i]);
                                        }
                                        formComboBoxBuildingUnitName.addOption("Other");
                                        formComboBoxBuildingUnitName.invalidate();
                                    }

                                }
                            }
                        }

                    }

                    if (currentComboBox == formComboBoxBuildingUnit) {

                        if (currentComboBox.getVisibility() == View.GONE)
                            return;

                        FormEditBox formEditBoxBuildingAddress = (FormEditBox) regPage2nd.findViewById(6730);
                        if (formEditBoxBuildingAddress == null)
                            return;

                        if (currentComboBox.getText().compareTo("Select") == 0) {
                            formEditBoxBuildingAddress.setText("");
                            return;
                        }
                        if (currentComboBox.getText().compareTo("Other") == 0) {

                            currentComboBox.setVisibility(View.GONE);

                            formEditBoxBuildingAddress.setVisibility(View.VISIBLE);
                            formEditBoxBuildingAddress.setText("");
                            formEditBoxBuildingAddress.setEditable(true);
                            formEditBoxBuildingAddress.setFocusable(true);
                            formEditBoxBuildingAddress.setFocusableInTouchMode(true);
                            formEditBoxBuildingAddress.setEditBoxColor(-1, -1, -1, -1, -1);

                            formEditBoxBuildingAddress.requestFocus();

                        } else {

                            formEditBoxBuildingAddress.setText(currentComboBox.getText());

                        }

                    }

                }
            }
            break;

        }

    }

}
