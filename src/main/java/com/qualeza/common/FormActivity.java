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

public class FormActivity extends Activity implements
		QualeZaFormListener, FormComboBox.OnSelectionChangedListener {

	/**
	 * The result codes run 0x7D, 0x7E, 0x7F (125 to 127), and 128 continues that run. Each code
	 * must stay distinct so a returned result can be told apart.
	 */
	public static final int RESULT_BANKING_RETURN = 0x007D;
	public static final int RESULT_EXIT = 0x007E;
	private static final int RESULT_RETURN_TO_MENU = 0x007F;
	public static final int RESULT_RETURN_TO_MAIN_MENU = 128;

	private static final int STATE_BEFORE_SCRATCH_CARD_DEPOSIT = 1;
	private static final int STATE_BEFORE_CREDITDEBIT_CARD_DEPOSIT = 2;
	private static final int STATE_BEFORE_UKASH_DEPOSIT = 4;
	private static final int STATE_BEFORE_REGISTER_LICENSE = 5;
	private static final int STATE_BEFORE_CONFIRM_EDIT_ADDRESS = 6;

	// Inbox message list: paging and indexes into the message list strings
	static final byte INBOX_LIST_MESSAGES_COUNT_PER_PAGE = 10;
	static final byte INBOX_LIST_MESSAGES_FIRST_PAGE = 1;
	static final byte INBOX_INBOX_LIST_MESSAGES_COUNT_STRINGS = 4;
	static final byte INBOX_INBOX_LIST_MESSAGES_ID = 1;
	static final byte INBOX_INBOX_LIST_MESSAGES_DATE = 2;
	static final byte INBOX_INBOX_LIST_MESSAGES_TITLE = 3;
	static final byte INBOX_INBOX_LIST_MESSAGES_READ = 4;
	static final byte FLAG_INBOX_LIST_MESSAGES_READ = 1;

	// Single inbox message: indexes into the message strings and flags
	static final byte INBOX_MESSAGE_COUNT_STRINGS = 4;
	static final byte INBOX_MESSAGE_DATE = 0;
	static final byte INBOX_MESSAGE_TITLE = 1;
	static final byte INBOX_MESSAGE_SUBTITLE = 2;
	static final byte INBOX_MESSAGE_CONTENT = 3;
	static final byte INBOX_MESSAGE_COUNT_FLAGS = 2;
	static final byte INBOX_MESSAGE_LIKEME = 0;
	static final byte INBOX_MESSAGE_SHAREME = 1;
	/**
	 * Both flags equal 1 because each one is the "set" value for its own slot in the flag array.
	 * They are not separate bits, so they cannot be OR-ed together.
	 */
	static final byte FLAG_INBOX_MESSAGE_LIKEME = 1;
	static final byte FLAG_INBOX_MESSAGE_SHAREME = 1;

	// Animations for sliding form pieces in and out
	private static final long sAnimDuration = 500;
	/**
	 * Starts one full view width to the right and slides to its resting position. The vertical
	 * position does not change.
	 */
	private static final Animation sInLeftAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE, 0.0f,
			Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
	/**
	 * Being final, each of these is assigned exactly once, when the class is initialised.
	 */
	private static final Animation sInRightAnimation;
	private static final Animation sOutLeftAnimation;
	private static final Animation sOutRightAnimation;
	/**
	 * These static fields are shared by every instance of this activity.
	 */
	private static String mLastMessageID = "";
	private static String[] message;
	static byte messageListPageCount = 0;
	/**
	 * Pages are numbered from 1, the same as INBOX_LIST_MESSAGES_FIRST_PAGE. As a byte, the page
	 * can go no higher than 127, which is 1270 messages at 10 per page.
	 */
	static byte messageListPageCurrent = 1;
	public static boolean bAccesChange = false;
	public static String userName;
	public static String userFbName;
	public static String userFbAccesToken;
	public static long userFbAccesExpire;
	public static final String BUTTON_OLDER = "Older";

	private boolean mConfirmState;
	private boolean mConfirmAddressState = false;
	// View flipper to handle sliding
	private ViewFlipper mFormFlipper;
	private static String urlWebForm = "";
	// State - what we think is showing
	private int mState, mCardType;
	private FormLayout mForm;
	private List<String[]> listAddress;
	private boolean mHasWelcomeMsg;
	private String passCode;
	
	private boolean mNeedListMessage = false;
	private boolean mNeedMessageRefresh = false;
	private boolean mNeedChangePIN = false;
	private String lastAddressComboSeleted = "";
    private String phoneNoComplete;
    List<inboxMessage> listOfMessage;
    static HashMap<String,String> mPrefixesForCountries;
    static Facebook mFacebook;
    static AsyncFacebookRunner mAsyncRunner;
    messagesAdapter adapter;
    private static boolean[] fbLikeShare;
    private int mType;
    static SharedPreferences mPrefs;
    private PowerManager.WakeLock mBrightScreenLock;

}
