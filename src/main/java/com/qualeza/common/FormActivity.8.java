package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ViewFlipper;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts a single form, chosen by the FORM_TYPE intent extra, and takes networker notifications
 * while it is in front. Paged forms sit in a ViewFlipper with page 0 shown first.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener
{
	private boolean mNeedListMessage = false;
	private boolean mNeedMessageRefresh = false;
	List <inboxMessage> listOfMessage;
	messagesAdapter adapter;
	private boolean mHasWelcomeMsg;
	private FormLayout mForm;
    /**
     * These are static and read by the show-message form. They must be filled before that form
     * starts.
     */
    private static boolean[] fbLikeShare;
	private static String[] message;
	/**
	 * Inbox paging state is shared across instances. Each byte holds values up to 127.
	 */
	static byte messageListPageCount = 0;
	static byte messageListPageCurrent = 1;
	private ViewFlipper mFormFlipper;
	// set when the passcode form was opened to force a PIN change
	private boolean mNeedChangePIN = false;
    private List <String[]> listAddress; 
    private static String urlWebForm = ""; 
	/**
	 * Keyed by country name. Both registration forms list these keys.
	 */
	static HashMap <String, String> mPrefixesForCountries;

	// Wake lock held while the form is resumed to keep the screen bright.
	private PowerManager.WakeLock mBrightScreenLock;
    public static String userName;
    public static String userFbAccesToken;
    public static String userFbName;

	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// This must run before setContentView, which is called at the end of onCreate. Calling it
		// later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setBackgroundDrawable(null);
		
		// Make this volume music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		QualeZaApplication app = (QualeZaApplication) getApplication();
		QualeZaNetWorker m_Networker = app.getNetworker();
		
		// let networker fire notifications to this form listener
		m_Networker.setQualeZaFormListener(this);

		int formType;
		mState = -1;
		
		TextFontTTF fontForm = MenuLayout.getFormFont();
		
		QualeZaNetWorker.RegistrationInfo saveInfo = app.getRegistrationInfo();
		
		Intent intent = getIntent(); 
		formType = intent.getIntExtra("FORM_TYPE", -1);
		FormLayout.setPopupTheme(PopupBox.loadThemeFromFile(getResources(), MenuLayout.getPopupThemeId()));
		
		mType = formType;
		switch (mType)
		{		
			case 19: // support
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormSupportTitle), getString(FormLayout.resIDFormSupportContent));
				break;
				
			case 17: // about us
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormAboutUsTitle), getString(FormLayout.resIDFormAboutUsContent));
				break;
				
			case 18: // payout
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormPayoutTitle), getString(FormLayout.resIDFormPayoutContent));
				break;
				
			case 16: // game rules
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildHelpForm(getString(FormLayout.resIDFormGameRulesTitle), getString(FormLayout.resIDFormGameRulesContent));
				break;
				
			case 15: // refer a friend by phone
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildReferFriendByPhoneForm();
				break;
				
			case 14: // login
				mHasWelcomeMsg = true;
				mNeedChangePIN = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				userName = ReadUserName(this);
				mForm.buildLoginExForm(userName);
				break;					
			case 27: // fun login
				mHasWelcomeMsg = true;
				mNeedChangePIN = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// The NEXT extra must be present. Known values add a target to "Go to ",
				// "Get_chips" replaces the whole label, and any other value leaves "Go to " as it
				// is.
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
				// userFbAccesToken must be non-null before this form opens. A non-empty token
				// shows the Facebook name, otherwise the stored user name is shown.
				boolean isAutoLogon = (userFbAccesToken.length() > 0) ? true:false;
				if(isAutoLogon){
					mForm.buildFunLoginForm(true, userFbName, forwardForm);
				}else
					mForm.buildFunLoginForm(false, userName, forwardForm);
				break;					
				
				
			case 1: // change passcode
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				CharSequence msgFrom = getIntent().getCharSequenceExtra("FROM");
				if (msgFrom != null)
				{
					String msgFromString = msgFrom.toString();
					if (msgFromString != null)
					{
						// Only the exact FROM value "ForceChangePIN" marks this as a forced PIN
						// change. A missing extra leaves the flag false.
						if (msgFromString.equals("ForceChangePIN"))
							mNeedChangePIN = true;
					}
				}
				mForm.buildOptionsChangePasscode();
				break;	
				
			case 0: // register card
				mFormFlipper = new ViewFlipper(this);
				String cardType = null;
				int cardTypeExtra = intent.getIntExtra("CARD_TYPE", 1);
				// CARD_TYPE defaults to 1 (credit), 2 means debit, and any other value passes a
				// null card type.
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
								
				
			case 4: // deposit by debit card
				mHasWelcomeMsg = true;
				String[] debitNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// Currency IDs start at 101, so ID 101 picks entry 0 of the symbol array. The same
				// offset is used by every deposit and withdraw form below.
				mForm.buildDepositXXXCard("debit", debitNOs, QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);					
				break;					


			case 3: // deposit by credit card
				mHasWelcomeMsg = true;
				String[] creditNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositXXXCard("credit", creditNOs, QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);					
				break;					
				
			case 6: // deposit by Ukash
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositUkash(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101]);
				break;					
				
			case 5: // deposit by scratch card
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildDepositScratchCard();
				break;					
				
			case 7: // find nearest Ukash shop
				mHasWelcomeMsg = true;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildFindUkashShop(new String[]{"United Kingdom","Belgium","Denmark","Germany","Spain","France","Ireland","Norway"},
	                                saveInfo.getRegistrationField("Address"),
	                                saveInfo.getRegistrationField("City"),
	                                saveInfo.getRegistrationField("State"),
	                                saveInfo.getRegistrationField("Premise")
	                                );
				break;					
			case 8: // Ukash shop locations
				mForm = new FormLayout(this, null, mCancelListener, mButtonListener, mEditorListener, fontForm);
				String locations = intent.getCharSequenceExtra("LOCATION").toString();
				// Each '|' in the LOCATION extra becomes a line break, one shop per line.
				locations = locations.replace('|', '\n');
				mForm.buildHelpForm(
						getString(FormLayout.resIDFormUkashShopLocationsTitle),
						locations);
				break;					
				
			case 9: // withdraw to card
				String[] withdrawCardNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawCard1(
						withdrawCardNOs, 
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						Integer.toString(m_Networker.mLastBKInfo.mCashCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mCashCredit%100), 
						Integer.toString(m_Networker.mLastBKInfo.mBonusCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mBonusCredit%100)
					);
				break;					
				
			case 10: // withdraw by cheque
				mFormFlipper = new ViewFlipper(this);
				
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawCheque1(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						Integer.toString(m_Networker.mLastBKInfo.mCashCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mCashCredit%100), 
						Integer.toString(m_Networker.mLastBKInfo.mBonusCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mBonusCredit%100)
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
				
			case 11: // withdraw to bank
				mFormFlipper = new ViewFlipper(this);
				
				mHasWelcomeMsg = true;
				long bankingFlags = QualeZaNetWorker.mLastBankingUIFlags;
				int bankType = 0;
				// Bit 0x100000 is checked first and wins when both bits are set. With neither bit
				// set, bankType stays 0.
				if ((bankingFlags & (long)0x100000) != 0)
					bankType = 2;
				else if ((bankingFlags & (long)0x80000) != 0)
					bankType = 1;
					
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildWithdrawBank1(
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101], 
						Integer.toString(m_Networker.mLastBKInfo.mCashCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mCashCredit%100), 
						Integer.toString(m_Networker.mLastBKInfo.mBonusCredit/100) + "." + Integer.toString(m_Networker.mLastBKInfo.mBonusCredit%100),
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

			case 12: // registration
				mFormFlipper = new ViewFlipper(this);
				listAddress = new ArrayList <String[]>();
				
				// Country names are the keys of mPrefixesForCountries, copied into an array and
				// sorted alphabetically for the picker. The map must be filled before this form
				// opens.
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
				
		    case 30: // lite registration
		    	listAddress = new ArrayList <String[]>();
				
				Object[] objCountriesLite = mPrefixesForCountries.keySet().toArray();
				// Slot 0 gets a dummy "0" before sorting because digits sort before letters, so
				// the dummy stays first and is then renamed "None" above the sorted names.
				// Example: keys {"France","Belgium"} give ["0","France","Belgium"], then
				// ["0","Belgium","France"], then ["None","Belgium","France"]. This holds only
				// while every country key starts with a character that sorts after '0'.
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

			case 23: // address confirmation
				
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
				
			case 20: // responsible gambling deposit limits
				
				// This form is built without a button listener.
				mForm = new FormLayout(this, mOkListener, mCancelListener, null, mEditorListener, fontForm);
				mForm.buildResponsibleGambling(
						QualeZaApplication.mRGLimit,
						QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[m_Networker.mLastBetSettings.currencyID - 101],
						spinnerListener
					);
				break;
				
			case 21: // edit card details
				
				String[] newCreditNOs = m_Networker.mLastCardDetailsMaskedNOs.split(",");
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				mForm.buildChangeCreditCardDetails(newCreditNOs);					
				break;					
				
			case 22: // edit card
				
				mFormFlipper = new ViewFlipper(this);
				int cardIndex = intent.getIntExtra("CARD_INDEX", 0);
				// The card detail strings are parallel comma-separated lists, and CARD_INDEX
				// (default 0) picks the same position in each. Every list must have at least
				// CARD_INDEX+1 entries.
				String cardBrand = m_Networker.mLastCardDetailsBrandsNames.split(",")[cardIndex];
				String cardNumber = m_Networker.mLastCardDetailsNumbers.split(",")[cardIndex];
				String cardHolderName = m_Networker.mLastCardDetailsHolders.split(",")[cardIndex];
				// The expiry is read as four characters, MMYY, so "0725" gives month "07" and year
				// "2025".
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
				
			case 26: // Facebook web form
		    	WebView mWebViewFb = new WebView(this);
		    	mWebViewFb.getSettings().setJavaScriptEnabled(true);
		    	mWebViewFb.clearHistory();
		    	// Clearing history and cache and turning off caching makes the page always load
		    	// from the network.
		    	mWebViewFb.clearCache(true);
		    	mWebViewFb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		        // urlWebForm is static and must be set before this form is opened. It starts as an
		        // empty string.
		        mWebViewFb.loadUrl(urlWebForm);
		        mWebViewFb.setWebViewClient ( new MyWebViewClient() ); 
 				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
 				mForm.buildWebViewForm(mWebViewFb, getString(FormLayout.resIDFacebookFormTitle));  
 				break;

		    case 24: // inbox
		    	mNeedMessageRefresh = false;
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				listOfMessage = new ArrayList<inboxMessage>();
		        adapter = new messagesAdapter(this, listOfMessage, mListListener);
		        // The count is shown in the title only when it is above zero, for example
		        // "Inbox(3)".
		        String set_title = (QualeZaApplication.sLastNewInboxMessagesCount>0)?"Inbox("+QualeZaApplication.sLastNewInboxMessagesCount+")" : "Inbox";
				mForm.buildInboxForm(adapter, set_title);
		        // Paging restarts at page 1 with no page count known, and the list starts empty
		        // for this form.
		        messageListPageCurrent = 1;
		        messageListPageCount = 0;
		        listOfMessage.clear();
				mNeedListMessage = true;
		        break;
		    case 25: // show message
				mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
				// The static message needs at least four entries and fbLikeShare at least two,
				// both set before this form is opened.
				mForm.buildMessageForm(message[0], message[1], message[2], message[3], fbLikeShare[0], fbLikeShare[1]);

				break;
		    case 28: // refer a friend by Facebook
		    	mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
		    	mForm.buildReferFriendByFacebookForm();
		    	break;
		    case 29: // refer a friend by mail
		    	mForm = new FormLayout(this, mOkListener, mCancelListener, mButtonListener, mEditorListener, fontForm);
		    	mForm.buildReferFriendByMailForm();
				break;
				
			default:
				break;
		}
		// After the switch, mForm holds the last page built. For paged forms the flipper's current
		// view, page 0, is the one shown and focused, not mForm.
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

	private int mType;
	private int mState;
	
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		Button b;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			FormLayout fl;
			if (mFormFlipper != null)
				fl = (FormLayout) mFormFlipper.getCurrentView();
			else
				fl = mForm;
			// run the popup first if its style bits request it
        	if ((fl.getPopup().getStyle() & 3) == 2)
        		fl.getPopup().run();
            b = (Button)fl.findViewById(FormLayout.resIDButtonBack);
            if (b != null)
            	// route the hardware back key through the form's back button handler
				mCancelListener.onClick(b);
			// The back key is always consumed here, even when the form has no back button, so the
			// activity is never finished by the system default.
			handled = true;
		}
		else
			handled =  super.onKeyDown(keyCode, event);
		return handled;
	}
	
	@Override
	protected void onPause()
	{
	    super.onPause();
	    // This releases the lock acquired in onResume. Each resume makes a new lock, so every
	    // acquire is paired with exactly one release.
	    mBrightScreenLock.release();
	    QualeZaApplication app = (QualeZaApplication) getApplication();

		// let networker know our listener does not want to be fired
	    QualeZaNetWorker m_Networker =  app.getNetworker();

	    // Clearing the listener stops notifications from reaching a paused form. onResume
	    // registers it again.
	    m_Networker.setQualeZaFormListener(null);
	 }
	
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
		// ON_AFTER_RELEASE keeps the screen on for a short time after the lock is released in
		// onPause, instead of dimming at once.
		mBrightScreenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, QualeZaApplication.GAME_NAME);
		mBrightScreenLock.acquire();
        
	}
	
    
}
