/*
 * Runs requests to a game server on its own background thread and keeps each outcome in public
 * mLast* fields. A caller queues one operation by storing its code in crOp and its arguments in
 * the op* fields while holding syncObj, then calling notify. run wakes, performTask calls the
 * matching sync* method, and notifyTaskCompleted hands the results to the form, menu or game
 * listener that fits that code; then crOp goes back to 0 and the next call is accepted. Each sync*
 * method opens a fresh connection with connectToServer, sends a QualeZaPacket through
 * writeRequest, parses the reply with readResponse and always ends with closeConnection. Both
 * directions use records of the form name;length CRLF data CRLF, masked byte by byte with XOR
 * 0x61. The game list and the known users are cached in the shared preferences of the brand's
 * installed packages by loadGameList and saveGameList.
 */
package com.qualeza.and_serverconn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import biz.source_code.base64Coder.Base64Coder;
import com.qualeza.and_utils.Utils;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.Enumeration;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 *QualeZaNetWorker.java <br>
 *The core worker class responsible for connecting to the server and for
 *retrieving all kind of data and information.
 */
/**
 * Worker that talks to the QualeZa server. Results come back through the public mLast* fields as
 * well as the boolean return, so each call overwrites what the previous call left. The sync*
 * methods run one request on the calling thread and block until the response has been read.
 */
public class QualeZaNetWorker extends Thread
{
	// api calls
	private static final byte MF_OP_NOOP = 0;
	/**
	 * These are the values that go into crOp. performTask and notifyTaskCompleted switch on the
	 * bare numbers, not on these constants, so changing a value here leaves both switches
	 * unchanged. crOp 0 (MF_OP_NOOP) means idle: every queue method accepts work only while crOp
	 * is 0.
	 */
	private static final byte MF_OP_LOGIN = 1;
	private static final byte MF_OP_LOGIN_EX = 2;
	private static final byte MF_OP_REGISTER_EX = 3;
	private static final byte MF_OP_REGISTER = 4;
	/**
	 * storeGameState queues this code, and opBoolParam1 carries its flag.
	 */
	private static final byte MF_OP_STOREGAMESTATE = 8;
	private static final byte MF_OP_REFER_A_FRIEND = 9;
	private static final byte MF_OP_RETRIEVE_GAME_LIST = 11;
	private static final byte MF_OP_CARD_BRANDS = 12;
	private static final byte MF_OP_REGISTER_CARD = 13;
	/**
	 * Declared out of numeric order. Only the value matters, and cardDetailsRequest stores 7 in
	 * crOp.
	 */
	private static final byte MF_OP_CARD_DETAILS = 7;
	private static final byte MF_OP_BANKING = 16;
	private static final byte MF_OP_SUPPORT_REQUEST = 18;
	private static final byte MF_OP_CHANGE_PASSCODE = 21;
	private static final byte MF_OP_CHANGE_RG_LIMITS = 22;
	private static final byte MF_OP_CHAT = 24;
	private static final byte MF_OP_SET_OPTIONS = 25;
	private static final byte MF_OP_UKASH_LOCATE = 27;
	private static final byte MF_OP_LOGIN_FB = 28;
	private static final byte MF_OP_REGISTER_LITE = 29;
	private static final byte MF_OP_RETRIEVE_PENDING_WITHDRAWALS = 63;
	/**
	 * notifyTaskCompleted matches this operation with the expression 63 + 3, which equals 66.
	 */
	private static final byte MF_OP_GET_COUNTRIES_LIST = 66;
	
	/**
	 * These are declared as int, but all of them are below 128, so they fit in the byte crOp that
	 * the queue methods assign them to.
	 */
	private static final int MF_OP_INBOX_REQ = 71;
	private static final int MF_OP_FACEBOOK_REQ = 72;
	private static final int MF_OP_EDIT_REGISTRATION_INFO_REQ = 73;
	private static final int MF_OP_HOLDEM_REQ = 74;
	private static final int MF_OP_FRIENDS_REQ = 75;
	private static final int MF_OP_PING_AUTH_REQ = 76;
	
	//profile picture source
    public static final byte MF_FBOOK_PROFILE_PICTUE_URL = 1;
    public static final byte MF_FBOOK_PROFILE_PICTUE_BYTEARRAY = 2;
	
    //http constants
    public static final String HTTP_QUALEZA_HDR_PREFIX = "X-QualeZa-";
    
    /**
     * Each header name is a concatenation of compile-time constants, so it is itself a constant
     * and can serve as a case label in a switch on String. This one is "X-QualeZa-Client".
     */
    public static final String HTTP_QUALEZA_CLIENT = HTTP_QUALEZA_HDR_PREFIX + "Client";
    /**
     * readResponse puts any reply record whose name starts with the exact prefix X-QualeZa- into
     * the packet's header table and every other record into the field table. So these prefixed
     * names are read back with getHeaderField, as X-QualeZa-SessionID is after login.
     */
    public static final String HTTP_QUALEZA_REQTYPE = HTTP_QUALEZA_HDR_PREFIX + "Request";
    public static final String HTTP_QUALEZA_STATUS = HTTP_QUALEZA_HDR_PREFIX + "Status";
    public static final String HTTP_QUALEZA_SESSID = HTTP_QUALEZA_HDR_PREFIX + "SessionID";
    public static final String HTTP_QUALEZA_USERNAME = HTTP_QUALEZA_HDR_PREFIX + "Username";
    /**
     * Written out in lower case instead of being built from HTTP_QUALEZA_HDR_PREFIX. HTTP header
     * names are case-insensitive, but a String.equals check against a mixed-case, prefixed name
     * will not match this one.
     */
    public static final String HTTP_QUALEZA_LOGOUT = "x-qualeza-logout";
	/**
	 * The lower-case logout and status-message names fail that case-sensitive startsWith test, so
	 * they arrive in the field table and the sync methods read them with getQualeZaField. The
	 * password goes out as a header field, which writeRequest then copies into the body like every
	 * other header.
	 */
	public static final String HTTP_QUALEZA_PASSWORD = HTTP_QUALEZA_HDR_PREFIX + "Password";
	/**
	 * Lower case and not built from the prefix, like the logout header above, so only a
	 * case-insensitive comparison matches it against an X-QualeZa- name.
	 */
	public static final String HTTP_QUALEZA_STATUS_MESSAGE = "x-qualeza-status-message";
	public static final String HTTP_QUALEZA_ACCOUNTID = HTTP_QUALEZA_HDR_PREFIX + "AccountID";
	
	/**
	 * These two names carry no X-QualeZa- prefix. The access-token name is the same literal as
	 * QUALEZA_FIELD_FBOOK_ACCESS_TOKEN, and editing one leaves the other as it is.
	 */
	public static final String HTTP_QUALEZA_FBOOK_EXPIRES_IN = "FBook_AccessTokenExpiresIn";
	public static final String HTTP_QUALEZA_FBOOK_ACCESS_TOKEN = "FBook_AccessToken";
	
	//request constants
	public static final String QUALEZA_REQUEST_LOGIN = "Log-in";
	/**
	 * Each sync method writes one of these values as the X-QualeZa-Request header. The methods use
	 * the string literals directly rather than these constants, so a renamed constant changes
	 * nothing on the wire.
	 */
	public static final String QUALEZA_REQUEST_LOGIN_EX = "Log-in-Ex";
	public static final String QUALEZA_REQUEST_LOGIN_FB = "Log-in-Fb"; 
	public static final String QUALEZA_REQUEST_REGISTER = "Register";
	public static final String QUALEZA_REQUEST_REGISTER_EX = "RegisterEx";
	public static final String QUALEZA_REQUEST_REGISTER_LITE = "RegisterLite";
	public static final String QUALEZA_REQUEST_STARTUP = "Start-up";
	public static final String QUALEZA_REQUEST_RETRIEVE_GAME_LIST = "Games-List"; 
	public static final String QUALEZA_REQUEST_REFER_A_FRIEND = "Refer-Friend";
	public static final String QUALEZA_REQUEST_SET_OPTIONS = "Options-Request";
	public static final String QUALEZA_REQUEST_RG_LIMITS = "RGLimit-Request";
	public static final String QUALEZA_REQUEST_CARD_BRANDS = "Card-Brands";
	public static final String QUALEZA_REQUEST_REGISTER_CARD = "Register-Card";
	public static final String QUALEZA_REQUEST_GAME = "Game"; 
	public static final String QUALEZA_REQUEST_CHANGE_PASS = "ChgPass-Request";
	public static final String QUALEZA_REQUEST_SUPPORT = "Support-Request";
	public static final String QUALEZA_REQUEST_BANKING = "Banking";
	public static final String QUALEZA_REQUEST_UKASH_LOCATOR = "Locator";
	public static final String QUALEZA_REQUEST_CARD_DETAILS = "CardDetails";
	public static final String QUALEZA_REQUEST_CHAT = "Chat-Request";
	public static final String QUALEZA_REQUEST_REV_WITHDRAWAL_LIST = "Withdrawals-List";
	public static final String QUALEZA_REQUEST_INBOX = "Inbox";
	public static final String QUALEZA_REQUEST_PING_AUTH = "Ping-Auth";
	public static final String QUALEZA_REQUEST_COUNTRIES_LIST = "Countries-List";
	public static final String QUALEZA_REQUEST_FACEBOOK = "Facebook";
	public static final String QUALEZA_REQUEST_EDIT_REGISTRATION_INFO = "EditRegistrationInfo";
	public static final String QUALEZA_REQUEST_FRIENDS = "Friends";
	
	//inbox actions
	public static final byte MF_INBOX_ACTION_LIST_HEADERS = 10;
	/**
	 * syncInboxRequest sends a page index and a page count with action 10, and a message ID with
	 * action 20. It also chooses how to fill mLastInboxRespFields from the same value.
	 */
	public static final byte MF_INBOX_ACTION_GET_MESSAGE = 20;
	
	//inbox request and response fields
	public static final String QUALEZA_FIELD_INBOX_ACTION_TYPE = "Inbox_ActionType";
	/**
	 * The response names here are the keys that syncInboxRequest looks up. A reply missing any of
	 * the keys for the requested action makes that request return false.
	 */
	public static final String QUALEZA_FIELD_NEW_INBOX_MESSAGES_COUNT = "NewInboxMessagesCount";
	public static final String QUALEZA_FIELD_INBOX_PAGE_HCOUNT = "Inbox_PageHCount";
	public static final String QUALEZA_FIELD_INBOX_PAGE_HEADERS = "Inbox_PageHeaders";
	public static final String QUALEZA_FIELD_INBOX_PAGE_INDEX = "Inbox_PageIndex";
	public static final String QUALEZA_FIELD_INBOX_PAGES_COUNT = "Inbox_PagesCount";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_ID = "Inbox_MessageID";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_DATE = "Inbox_MessageDate";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_TITLE = "Inbox_MessageTitle";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_SUBTITLE = "Inbox_MessageSubtitle";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_CONTENT = "Inbox_MessageContent";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_LIKEME = "Inbox_MessageLikeMe";
	public static final String QUALEZA_FIELD_INBOX_MESSAGE_SHAREME = "Inbox_MessageShareMe";
	
	//field names
	public static final String QUALEZA_FIELD_STAMP = "Stamp";
	public static final String QUALEZA_FIELD_LOGINEX_MESSAGE_URL = "LoginExMessageURL";
	public static final String QUALEZA_FIELD_COUNTRY_LIST = "CountriesList";
	//RG
	public static final String QUALEZA_FIELD_PENDINGBETS = "PendingBets";
	/**
	 * Both RG values are read at login with Utils.readInt at offset 0 into mLastRGMaxDeposit and
	 * mLastRGMaxDepositDays. Each is optional, so a missing one keeps its earlier value.
	 */
	public static final String QUALEZA_FIELD_RG_MONITOR_PERIOD = "RG_MonitorPeriod";
	public static final String QUALEZA_FIELD_RG_MAX_DEPOSIT = "RG_MaxAmount";
	//REG
	public static final String QUALEZA_FIELD_REG_USERNAME = "UserName";
	/**
	 * These are also the names that the login responses use for the user name, phone number and
	 * account ID that replace mUserName, mPhoneNo and mAccountID.
	 */
	public static final String QUALEZA_FIELD_REG_EMAIL = "Email";
	public static final String QUALEZA_FIELD_REG_PHONE_NO = "Phoneno";
	public static final String QUALEZA_FIELD_REG_ACCOUNTID = "AccountID";
	//motivational message
	public static final String QUALEZA_FIELD_MOTIVATIONAL_MESSAGE = "M_Message";
	//FBook
	public static final String QUALEZA_FIELD_FBOOK_LOGIN_DIALOG_URL = "FBook_LoginDialogURL";
	/**
	 * The login-dialog URL is the only value syncFacebookRequest keeps when the status is 141. The
	 * width, height and type names are the request fields for action 20.
	 */
	public static final String QUALEZA_FIELD_FBOOK_AUTHORIZATION_CODE = "FBook_AuthorizationCode";
	/**
	 * Same literal as HTTP_QUALEZA_FBOOK_ACCESS_TOKEN.
	 */
	public static final String QUALEZA_FIELD_FBOOK_ACCESS_TOKEN = "FBook_AccessToken";
	/**
	 * The server returns the picture bytes under this name. syncFacebookRequest wraps them in a
	 * DataInputStream and places it in mLastFacebookRespFields[0].
	 */
	public static final String QUALEZA_FIELD_FBOOK_PROFILE_PICTURE = "FBook_ProfPictureBytes";
	public static final String QUALEZA_FIELD_FBOOK_PROFILE_PICTURE_WIDTH = "FBook_ProfPictureWidth";
	public static final String QUALEZA_FIELD_FBOOK_PROFILE_PICTURE_HEIGHT = "FBook_ProfPictureHeight";
	public static final String QUALEZA_FIELD_FBOOK_PROFILE_PICTURE_TYPE = "FBook_ProfPictureType";
	public static final String QUALEZA_FIELD_FBOOK_SOCIAL_ID = "FBook_SocialID";
	public static final String QUALEZA_FIELD_FBOOK_ACTION_TYPE = "FBook_ActionType";
	public static final String QUALEZA_FIELD_FBOOK_MESSAGE_ID = "FBook_MessageID";
	public static final String QUALEZA_FIELD_FBOOK_COMMENT = "FBook_Comment";
	
	//LIGHT BOOK KEEPING
	public static final String QUALEZA_FIELD_BOOKKEEPING= "BookKeeping";
	
	//response constants
	public static final byte QUALEZA_RESPONSE_NOT_SET = -1;
	/**
	 * readResponse copies the packet status into mLastResponseCode. performTask first sets it to
	 * -1 (NOT_SET), and the timeout watcher writes -2 (TIMEOUT). Most sync methods treat 1 as
	 * success and 10 as an expired session.
	 */
	public static final byte QUALEZA_RESPONSE_OK = 1;
	public static final byte QUALEZA_RESPONSE_DUPLICATE = 3;
	public static final byte QUALEZA_RESPONSE_NOT_AUTHENTICATED = 10;
	public static final byte QUALEZA_RESPONSE_MALFORMED_REQUEST = 11;
	public static final byte QUALEZA_RESPONSE_NOT_IMPLEMENTED = 12; 
	public static final byte QUALEZA_RESPONSE_AUTH_FAILED = 13;
	public static final byte QUALEZA_RESPONSE_INVALID_CLIENT = 14;
	public static final byte QUALEZA_RESPONSE_DATABASE_ERROR = 15;
	public static final byte QUALEZA_RESPONSE_ALREADY_REGISTERED = 17;
	public static final byte QUALEZA_RESPONSE_REGISTRATION_FAILED = 16;
	public static final byte QUALEZA_RESPONSE_NOT_REGISTERED = 20;
	public static final byte QUALEZA_RESPONSE_ACCOUNT_DISABLED = 21;
	public static final byte QUALEZA_RESPONSE_ACCOUNT_BANNED = 22;
	public static final byte QUALEZA_RESPONSE_SYNCHRONIZATION_ERROR = 19;
	public static final byte QUALEZA_RESPONSE_INSUFFICIENT_CREDIT = 18;
	public static final byte QUALEZA_RESPONSE_INTERNAL_ERROR = (byte)98;
	public static final byte QUALEZA_RESPONSE_UNKNOWN_ERROR = 99;
	/**
	 * notifyTaskCompleted replaces mLastRequestDetails with the maintenance text whenever the last
	 * status is 100, whatever the operation was.
	 */
	public static final byte QUALEZA_RESPONSE_MAINTENANCE = (byte) 100;
	public static final byte QUALEZA_RESPONSE_TIMEOUT = -2;
	/**
	 * This is a short because 141 is above the byte range. mLastResponseCode is an int, so the
	 * comparison in syncFacebookRequest still works. That method counts 141 as a successful call
	 * and keeps the login-dialog URL.
	 */
	public static final short MF_RESPONSE_FBOOK_ACCESS_TOKEN_EXPIRED = 141;
	
	//request types
	private static final int MF_REQ_TYPE_REGISTER = 0;
	/**
	 * These match the 0 and 1 that register, registerEx and editRegistrationInfo store in
	 * opByteParam1. syncRegister reads that byte to choose between a new registration and an edit
	 * of an existing one.
	 */
	private static final int MF_REQ_TYPE_EDIT_REGISTRATION_INFO = 1;
	
	//Referral Service
	public static final byte MF_REFERED_RESPONSE_OK = 100;
	public static final byte MF_REFERED_RESPONSE_PLAYER_EXISTS = 101;
	public static final byte MF_REFERED_RESPONSE_PHONE_NO_INVALID = 102;
	public static final byte MF_REFERED_RESPONSE_ALREADY_REFFERED = 103;
	public static final byte MF_REFERED_RESPONSE_FAILED = 104;
	
	//LIST GAMES
	public static final byte MF_GAMES_LIST_RESULT_SUCCESS = 105;
	/**
	 * syncRetrieveGameList compares the first byte of GamesListResultID with 105. Any other value,
	 * including 106, makes the call fail with the generic text.
	 */
	public static final byte MF_GAMES_LIST_RESULT_DATABASE_ERROR = 106;
	
	//OPTIONS
	public static final String MF_OPTIONS_SET_NICKNAME = "Nickname";
	
	//BANKING
	public static final String MF_BANKING_REQ_TRANSACTION_SERVICE = "TransactionService";
	/**
	 * syncSendBankingRequest writes these field names as string literals. The service goes out as
	 * one byte and the amount as a four-byte big-endian int.
	 */
	public static final String MF_BANKING_REQ_AMOUNT = "TransactionAmount";
	public static final String MF_BANKING_REQ_METACHARGE_CV2_CODE = "CV2Code";
	public static final String MF_BANKING_REQ_UKASH_VOUCHER_NO = "VoucherNo";
	public static final String MF_BANKING_REQ_SCRATCHCARD_VALIDATION_CODE = "ScratchcardVC";
	public static final String MF_BANKING_REQ_PLAYER_CARD_ID = "CardID";
	//merchant service
	public static final byte MF_BANKING_PROVIDER_METACHARGE = (byte) 11;
	public static final byte MF_BANKING_PROVIDER_UKASH = (byte) 12;
	public static final byte MF_BANKING_PROVIDER_SCRATCHCARD = (byte) 14;
	public static final byte MF_BANKING_PROVIDER_CHEQUE = (byte) 15;
	public static final byte MF_BANKING_PROVIDER_BANKTRANSFER = (byte) 16;
	public static final byte MF_BANKING_PROVIDER_REVERSE_WITHDRAW = (byte) 19;
	public static final byte MF_BANKING_PROVIDER_MXT_BILLING = (byte) 17;
	public static final byte MF_BANKING_PROVIDER_MONEYBOOKERS = (byte) 13;
	public static final byte MF_BANKING_PROVIDER_PSL = (byte) 18;
	
	//service type
	//credit deposits
	public static final byte MF_BANKING_SERVICE_DEPOSIT_CC = (byte) 1;
	/**
	 * syncSendBankingRequest switches on these service bytes to pick the extra fields it sends.
	 * Service 2 also gets 20000 ms added to its timeout.
	 */
	public static final byte MF_BANKING_SERVICE_DEPOSIT_PHONEBILL = (byte) 2;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_CASHVOUCH = (byte) 3;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_SCRATCHCARD = (byte) 4;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_PAYPAL = (byte) 5; 
	public static final byte MF_BANKING_SERVICE_DEPOSIT_MBOOK = (byte) 6; 
	//credit withdraws
	public static final byte MF_BANKING_SERVICE_WITHDRAW_CC = (byte) 9;
	/**
	 * Service 11 sends different bank fields depending on bits 0x80000 and 0x100000 of
	 * mLastBankingUIFlags, which login sets.
	 */
	public static final byte MF_BANKING_SERVICE_WITHDRAW_CHEQ = (byte) 10;
	public static final byte MF_BANKING_SERVICE_WITHDRAW_BANKTRANSFER = (byte) 11;
	public static final byte MF_BANKING_SERVICE_REVERSE_WITHDRAW = (byte) 17;
	
	/**
	 * On reply, TransactionResult, TransactionMessage, TransactionAmount and BookKeeping must all
	 * be present, in that order of lookup, before the banking call can succeed.
	 */
	public static final String MF_BANKING_RESP_TRANSACTION_RESULT = "TransactionResult";
	public static final String MF_BANKING_RESP_TRANSACTION_AMOUNT = "TransactionAmount";
	public static final String MF_BANKING_RESP_TRANSACTION_MESSAGE = "TransactionMessage";
	
	//banking results
	public static final byte MF_BANKING_RESPONSE_ID_CHECK_FAILED = (byte) 120;
	/**
	 * 122 is the success byte checked by the card brands, card details, card registration and
	 * banking requests. Every other value in this block counts as failure.
	 */
	public static final byte MF_BANKING_RESPONSE_NOT_DEFINED = (byte) 121;
	public static final byte MF_BANKING_RESPONSE_SUCCESS = (byte) 122;
	public static final byte MF_BANKING_RESPONSE_MALFORMED_REQUEST = (byte) 123;
	public static final byte MF_BANKING_RESPONSE_DATABASE_ERROR = (byte) 124;
	public static final byte MF_BANKING_RESPONSE_HTTPS_POST_ERROR = (byte) 125;
	public static final byte MF_BANKING_RESPONSE_TRANSACTION_REFUSED = (byte) 126;
	
	//transaction type
	public static final byte MF_BANKING_TRANSACTION_DEPOSIT = 21;
	public static final byte MF_BANKING_TRANSACTION_WITHDRAW = 22;
	public static final byte MF_BANKING_TRANSACTION_REVERSE_WITHDRAW = 23;
	
	//get card details
	public static final byte MF_CARD_DETAILS_CREDIT_TYPE = 1;
	/**
	 * syncCardDetailsRequest always reads the IDs, masked numbers, count and provider. Only with
	 * type 4 (ALL) does it also require the full numbers, holders, expiry dates, issue numbers and
	 * both brand lists.
	 */
	public static final byte MF_CARD_DETAILS_DEBIT_TYPE = 2;
	public static final byte MF_CARD_DETAILS_WITHDRAW_CARD_TYPE = 3;
	public static final byte MF_CARD_DETAILS_ALL = 4;
	
	//operator id
	public static final int INDEX_BRAND_QUALEZA = 0;
	/**
	 * These indices select an entry from BRAND_NAMES. loadGameList uses mIndexBrandName to pick
	 * the package prefix from Utils.PACKAGE_PREFIX.
	 */
	public static final int INDEX_BRAND_POCKETWIN = 1;
	public static final int INDEX_BRAND_MMMPLAY = 2;
	public static final int INDEX_BRAND_DALTELIN = 3;
	
	//casino
	public static final String QUALEZA_GAME_VEGASVEGAS = "VegasVegas";
	public static final String QUALEZA_GAME_GOLDRUSH = "GoldRush";
	public static final String QUALEZA_GAME_MONTECARLO = "MonteCarlo";
	public static final String QUALEZA_GAME_CATANDMOUSE = "CatAndMouse";
	public static final String QUALEZA_GAME_BLACKJACK = "BlackJack";
	public static final String QUALEZA_GAME_ROULETTE = "Roulette";
	public static final String QUALEZA_GAME_LORDMELVIN = "LordMelvin";
	public static final String QUALEZA_GAME_FRUITMACHINE = "FruitMachine";
	public static final String QUALEZA_GAME_PIRATESTREASURE = "PiratesTreasure";
	//poker
	public static final String QUALEZA_GAME_POKER = "Poker";
	public static final String QUALEZA_GAME_SEXY_POKER = "SexyPoker";
	//chat rooms
	public static final byte QUALEZA_CHAT_ROOM_GREYHOUNDS = 12;
	//bingo
	public static final String QUALEZA_GAME_BINGO = "Bingo";
	public static final String QUALEZA_GAME_SKILLBINGO = "SkillBingo";
	//others
	public static final String QUALEZA_GAME_ALIENFRUITS = "AlienFruits";
	public static final String QUALEZA_GAME_QUIZ = "Quiz";
	public static final String QUALEZA_GAME_GREYHOUNDS = "Greyhounds";
	public static final String QUALEZA_GAME_HOLDEMPOKER = "HoldemPoker";
	
	//holdem actions
	public static final byte HOLDEM_ACTION_GET_GAME_STATE_FULL = 1;
	/**
	 * syncHoldemRequest decides from this action byte which positions of its parameter array to
	 * read. Actions 1, 2 and 5 also rebuild crHoldemPokerGame from the reply.
	 */
	public static final byte HOLDEM_ACTION_GET_GAME_STATE_MINIMAL = 2;
	public static final byte HOLDEM_ACTION_GET_PLAYER_SETTINGS = 3;
	public static final byte HOLDEM_ACTION_GET_TABLES_LIST = 4;
	public static final byte HOLDEM_ACTION_PLAYER_ACTS = 5;
	public static final byte HOLDEM_ACTION_GET_TABLES_TYPES = 6;
	public static final byte HOLDEM_ACTION_FIND_SEAT = 7;
	public static final byte HOLDEM_ACTION_SET_PLAYER_SETTINGS = 8;
	public static final byte HOLDEM_ACTION_CREATE_PRIVATE_TABLE = 9;
	public static final byte HOLDEM_ACTION_RESUME_PRIVATE_TABLE = 10;
	
	/**
	 * The action byte goes out under this name in every hold'em request, ahead of the fields
	 * specific to that action.
	 */
	public static final String HOLDEM_REQ_ACTION = "Holdem_ActionType";
	
	//friends
	public static final String FRIENDS_REQ_ACTION = "Friends_ActionType";
	
	/**
	 * syncFriendsRequest expects a different Object[] layout for each of these actions. Any action
	 * outside the list sends only the action byte.
	 */
	public static final byte FRIENDS_ACTION_LIST = 10;
	public static final byte FRIENDS_ACTION_SEARCH_FRIEND = 20;
	public static final byte FRIENDS_ACTION_ADD_FRIEND = 30;
	public static final byte FRIENDS_ACTION_ACCEPT_FRIEND = 31;
	public static final byte FRIENDS_ACTION_REMOVE_FRIEND = 39;
	public static final byte FRIENDS_ACTION_NOTIFY_FRIEND = 40;
	public static final byte FRIENDS_ACTION_LIST_INVITATIONS = 41;
	
	//facebook
	public static final byte MF_FBOOK_ACTION_GET_PROFILE_PICTURE = 20;
	/**
	 * syncFacebookRequest sends 60 on the wire as 50 but still branches on 60 for its own fields.
	 * So a post carries FBook_SocialID instead of FBook_MessageID.
	 */
	public static final byte MF_FBOOK_ACTION_LIKE = 30;
	public static final byte MF_FBOOK_ACTION_COMMENT = 40;
	public static final byte MF_FBOOK_ACTION_SHARE = 50;
	public static final byte MF_FBOOK_ACTION_POST = 60;
	
	//client settings
	public static final int DEFAULT_TIMEOUT_VALUE = 5000;
	
	//client data
	public static final String DEFAULT_CONTENT_TYPE = "application/vnd.intouch.qualeza";
	/**
	 * These repeat the initial values of mClientName and mContentType. Changing a default here
	 * does not change those fields.
	 */
	public static final String DEFAULT_CLIENT_NAME = "qualeZa/Generic/1.0";
	
	//error messages
	public static final String ERROR_MSG_MAINTENANCE = "Sorry, game server is under maintenance. Try again a bit later.";
	/**
	 * syncLogInEx and syncLogInFB copy one of the two session-expired texts into the mutable
	 * static ERROR_MSG_SESSION_EXPIRED. The text that later replies show therefore depends on
	 * which login ran last.
	 */
	public static final String ERROR_MSG_SESSION_EXPIRED_LOGIN_FB = "Due to long inactivity period we had to take you out of the game. Press PLAY button to go back.";
	public static final String ERROR_MSG_COULD_NOT_CONNECT = "Sorry, could not connect to game server.";
	public static final String ERROR_MSG_SESSION_EXPIRED_LOGIN_EX = "Your session is expired. Please login again.";
	
	
	/**
	 * After the given delay, marks the current request as timed out
	 * and drops the current connection.
	 */
	private class ConnectionTimeoutWatcher extends Thread {
		/**
		 * The delay in milliseconds before the watcher marks the request as timed out. It is the
		 * same value that connectToServer passed as the connect timeout.
		 */
		private int tOut;
		
		/**
		 * MAX_PRIORITY is 10, so the watcher runs at priority 7, above the worker's NORM_PRIORITY
		 * of 5.
		 */
		public ConnectionTimeoutWatcher (int tOut) {
			this.tOut = tOut;
			setPriority(Thread.MAX_PRIORITY - 3);
		}
		
		/**
		 * closeConnection interrupts this thread before tOut ends when the request finishes in
		 * time. sleep then throws InterruptedException and nothing is touched. Otherwise the
		 * status is set to -2 and the connection is dropped, so a blocked read or write on the
		 * worker throws and performTask reports a failure.
		 */
		public void run() {
			try {
				sleep(tOut); // go to sleep for tOut
				// if we get to this point then it means we blocked for too long on some operation
				// (most probably connect)
				// so close everything to the communication because it cannot be used
				mLastResponseCode = -2;
				mLastRequestResult = false;
				if (mCrConnection != null) {
					mCrConnection.disconnect();
				}
			} catch (InterruptedException ex) {
				// this exception should be uninteresting for us so it will be ignored.
			} catch (Exception ex) {
				// we do not expect any other exception - if there is one - benignly truncate request
				mLastRequestResult = false;
			}
		}
	} // class ConnectionTimeoutWatcher
	
	private static final String TAG = "NetWorker";
	
	// for xor scrambling
	public static final byte MF_XOR_SCRAMBLE_KEY = 0x61;
	public static final byte MF_XOR_SCRAMBLE_FLAG = 10;
	
	/**
	 * These are filled once in the static block below. readFieldName compares each byte against
	 * SEPARATOR[0], so the separator must stay a single byte.
	 */
	public static byte[] CRLF = null;  
	public static byte[] SEPARATOR = null;
	
	static { CRLF = "\r\n".getBytes(); SEPARATOR = ";".getBytes(); }
	//local data members
	
	// LoginEx
	public String mAccountID;
	
	//this field is set from the creating thread, and is not altered
	public final String mGameName;
	
	// name of the shared preferences file holding the game list
	private static final String mGameListPreferences = "gameListI";
	
	// brand names
	public static final String BRAND_NAMES[] = {"qualeZa","PocketWin","mmmPlay", "Daltelin"};
	

	
	/**
	 * Names of the different pocketwin games running on the platform.
	 */
	public static final String POCKET_WIN_GAME_BLACKJACK  = "PocketWinBlackJack";
	/**
	 * These names do not appear in any request built here.
	 */
	public static final String POCKET_WIN_GAME_JACKPOT_AGENT = "PocketWinJackpotAgent";
	public static final String POCKET_WIN_GAME_POKER = "PocketWinPoker";
	public static final String POCKET_WIN_GAME_ROULETTE = "PocketWinRoulette";
	
	/**
	 * Name of the game running on the Daltelin platform
	 * 
	 */
	public static final String DALTELIN_GAME_HOLDEMPOKER = "DaltelinHoldemPoker";
	
	//this field is true when the last request has been successful
 // retain the response value after the basic operation is completed
	public boolean mLastRequestResult;

	//this field is the last response code
	public int mLastResponseCode;
	
	/**
	 * This is static, so it is shared by every worker instance, and each login overwrites it from
	 * TransServicesFlags. Bit value 4 makes the login also require TransPhoneBillAmounts.
	 */
	public static int mLastBankingFlags = 0;
	/**
	 * Read at login from the eight-byte TransServicesUIFlags with readLong. syncSendBankingRequest
	 * tests bits 0x80000 and 0x100000 to choose between sort-code and SWIFT fields.
	 */
	public static long mLastBankingUIFlags = 0;
	
	//this single byte status indicates where the retrieved game list has been loaded from
	public static byte mLastSourceUpdate = 0;
	
	//this field is set to the last request details
    //Request results
	public String mLastRequestDetails;
	
	//the server URL
	public String mServerUrl = "";
	
	//this field is the session ID
    //QualeZa Network Settings
	public String mSessionID = null;
	
	//this is the list of game informations
	public GameInformation[] mGameList = null;
	
	//this is the list of user names
	public String[] mUserList;
	
	//this is the list of packages of the local installed games
	public String[] mPackageList = null;
	
	//the name of the client
	public String mClientName = "qualeZa/Generic/1.0";
	
	//the type of transferred content. Should be filled in before any other operation
	public String mContentType = "application/vnd.intouch.qualeza";
	
	//the last card brand names
	public String mLastCardBrandsNames;
	
	/**
	 * The field starts at 0 before the constructor body runs, and the constructor calls
	 * loadGameList straight away. So that first load always uses the package prefix at index 0.
	 */
	public int mIndexBrandName = 0;
	
	//URL connection - for cancelling operations (when properly advised)
	public HttpURLConnection mCrConnection = null;
	
	//DIS and DOS - used to read the response/write the request
	public DataInputStream mConnDis = null;
	/**
	 * writeRequest keeps the request stream here so that performTask and cancel can close it from
	 * outside the sync method.
	 */
	public OutputStream mConnOs = null;
	
	/**
	 * readBKInfo fills this from the eight-byte BookKeeping field that login, banking, Facebook
	 * and hold'em replies carry. A reply without the field keeps the previous object.
	 */
	public PlayerBKInfo mLastBKInfo = null;
	
	//operation timeout in milliseconds 
	/**
	 * The longer game timeout is used for friends and hold'em requests. Inbox and countries
	 * requests use mOperationTimeout.
	 */
    //Async Operation support
	public int mOperationTimeout = 5000;
	
	//game operation timeout in milliseconds
	public int mGameOperationTimeout = 20000;

	//holds the values of the last transaction
	public int mLastTransactionAmount = 0;
	/**
	 * This holds the raw TransactionResult byte, stored even when the call fails later for a
	 * missing message, amount or BookKeeping field.
	 */
	public int mLastTransactionResult;
	
	// holds the get-once result from the last pin-change
	public byte mLastForceChangePINFlag = 0;
	
	//holds chat last chat id
	public String mLastChatMessageID;
	
	//holds the list of billing amounts
	public String mLastBillingAmounts;

	//holds the chat lines of the last success
	public String mLastChatLines;
	
	//holds last registration/login information
	public String mLastUserName;

	public String mLastEmail;
	public String mLastCountry;
	public String mLastState;
	public String mLastCity;
	public String mLastAddress;
	public String mLastPostCode;
	
	/**
	 * syncRegister refills this with the StreetLine1, StreetLine2, ... values of the reply, in
	 * order. It has package access, unlike the neighbouring fields.
	 */
	List<String> mLastListAddress;
	
	/**
	 * syncGetCountriesList stores the CountriesList text here as sent. The call succeeds exactly
	 * when that field is present.
	 */
	public String mLastCountriesList;
	
	//holds the last object from the ReferAFriendRequest call
	public byte mLastReferActionType = 0; // see the action types from the MF_RFRIEND_ACTION_ values
	/**
	 * What each position means depends on the operation. Every sync method casts entries by index,
	 * so a wrong type or a short array throws ClassCastException or
	 * ArrayIndexOutOfBoundsException, which performTask catches and reports as a failed request.
	 */
	private Object[] opParameterList; // the parameter list replaces all enumerated parameters (used for more complicated calls)
	
	//holds the last object from the InboxRequest call
	public byte mLastInboxReqAction = 0;
	/**
	 * After action 10 this holds [page headers String, pages count Byte]. After action 20 it holds
	 * [date, title, subtitle, content, like Byte, share Byte]. It keeps the old value when the
	 * request fails before it is rebuilt.
	 */
	public Object[] mLastInboxRespFields = null;
	// The latest version number
	// log in success
	public String mLatestVersionNumber;
	
	// retrieved motivational message from server
	public String mLastMotivationalMessage;
	//url received on last login
	public String mLastUrlMotivationalMessage;
	
	//holds the last object from the HoldemPokerRequest call
	public byte mLastHoldemReqAction = 0;
	/**
	 * The whole reply packet is kept, so listeners can read hold'em fields that syncHoldemRequest
	 * does not decode itself.
	 */
	public QualeZaPacket mLastHoldemRespFields = null;
	
	//the current hold'em poker game
	public HoldemPokerNetworkGame crHoldemPokerGame;
	
	//holds the last object from the FacebookRequest call
	public byte mLastFacebookReqAction = 0;
	/**
	 * On status 141 this is [login dialog URL String]. After a successful action 20 it is
	 * [DataInputStream over the picture bytes]. Otherwise it keeps its previous content.
	 */
	public Object[] mLastFacebookRespFields = null;
	
	//holds the last object from the FriendsRequest call
	public byte mLastFriendsReqAction = 0;
	/**
	 * Set only when a friends reply arrives with a status other than 10.
	 */
	public QualeZaPacket mLastFriendsRespFields = null;

	
	//the status of the first tasks executed by the network worker
	public byte MF_FIRST_TASK_NOT_INITIATED = (byte)0;
	/**
	 * These three are instance fields, not constants. performTask moves mFirstTaskStatus from
	 * NOT_INITIATED to INITIATED when it starts a real operation and to COMPLETED when that
	 * operation ends. cancel sets INITIATED back to NOT_INITIATED.
	 */
	public byte MF_FIRST_TASK_INITIATED = (byte)1;
	public byte MF_FIRST_TASK_COMPLETED = (byte)2;
	public byte mFirstTaskStatus = MF_FIRST_TASK_NOT_INITIATED;
	
	//holds the account status at login
	public byte mAccountStatus = (byte)20;
	
	//holds the last provider id
	public byte mLastProviderID;
	
	//holds last given number
	public String mPhoneNo;
	/**
	 * Both logins overwrite these from the UserName and Phoneno fields, or with "" when a field is
	 * missing. saveGameList uses them to build the user-list entry.
	 */
	public String mUserName;
	public String mLastPlayerFullName;
	
	//holds last sent game credits
	public int mLastPlayCreditsValue = 0;
	
	//holds fields from the last bank withdrawal request retrieved from the server.
	//they are valid when the mLastRequestResult is set to true
	public String mLastPendingWithdrawalsTransIDs = null;
	/**
	 * Both are set only when RWLTransID is present, and the details only when RWLTransDetails is
	 * present too. So a failed call can leave values from an earlier one.
	 */
	public String mLastPendingWithdrawalsDetails = null;
	
	/** holds card information from last card details request */
	public byte mLastCardDetailsCount = 0;
	/**
	 * All of these come from syncCardDetailsRequest. The count and the provider are single raw
	 * bytes, and the rest are strings as the server sent them.
	 */
	public String mLastCardDetailsBrandsNames = null;
	public String mLastCardDetailsHolders = null;
	public String mLastCardDetailsNumbers = null;
	public String mLastCardDetailsIDs = null;
	public String mLastCardDetailsIssueNos = null;
	public String mLastCardDetailsMaskedNOs = null;
	/**
	 * Along with the numbers, holders, issue numbers and brand names, this is refreshed only for
	 * detail type 4.
	 */
	public String mLastCardDetailsExpDates = null;
	
	//this field shows if the game has been taken from the server
	public boolean mLastGameTakenFromServerFlag = false;
	
	/** data field for responsible gambling. */
	public byte mLastRGResult = 0; // result of last responsible gambling query
	/**
	 * Both logins set this, but only when RG_MaxAmount is in the reply.
	 */
	public int mLastRGMaxDeposit = 0; // last given maximum deposit amount
	public int mLastRGMaxDepositDays = 0; // last given allowed days to deposit
	public String mLastRGMessage; // last responsible gambling message received by server
	
	/**
	 * Required by both logins: Log-in-Ex and Log-in-Fb fail when UpdateMsg is missing.
	 */
	public String mLastUpdateMsg = null;
	
	//whether the last request requires the player to log out
	public byte mLastRequestShouldLogout;
	
	/**
	 * The bet settings for the player.
	 */
	public PlayerBetSettings mLastBetSettings;
	
	//this field is the list of resource names from last options request
	public String mLastRetrievedGamesLinks;
	/**
	 * The names and links are kept as single strings exactly as the GameNames and GameLinks fields
	 * carry them. Any splitting is left to the listener.
	 */
	public String mLastRetrievedGamesNames;
	
	//holds the number of unread messages at last request
	public int mLastNewInboxMessageCount = 0;
	
	
	/**
	 * Contains the default bet settings for the player
	 * in the currency specified.
	 */
	public static class PlayerBetSettings {
		  
		/**
		 * At login each value is read as a four-byte big-endian int, in the order min, max, step,
		 * default, currency. The chain stops at the first missing field, so the later values stay
		 * 0.
		 */
		public int currencyID;
		public int defaultBet;
		public int minBet;
		public int maxBet;
		public int betStep;
		
	}
	
	public static class PlayerBKInfo {
		/**
		 * readBKInfo reads the cash credit from offset 0 and the bonus credit from offset 4 of the
		 * BookKeeping bytes.
		 */
		public int mCashCredit;
		public int mBonusCredit;
	}
	
	/**
	 * Public data structures
	 */		
	public static class GameInformation {
		/**
		 * saveGameList stores each game as name|stage|MIDlet|version|vendor|URL|package, and
		 * loadGameList splits that back into these fields.
		 */
		public String mGameName = null;
		public String mStageName = null;
		public String mMIDletName = null;
		public String mVersion = null;
		public String mVendor = null;
		public String mGameURL = null;
	}
	
	//withdrawal list result codes
	public static final byte MF_RESPV_REV_WITHDRAW_LIST_RESULT_SUCCESS = 105;
	/**
	 * syncRetrievePendingWithdrawals compares the first byte of RWLResultID with 105.
	 */
	public static final byte MF_RESPV_REV_WITHDRAW_LIST_DATABASE_ERROR = 106;
	
	/**
	 * syncSetResponsibleGamblingLimits stores the RespGambResult byte in mLastRGResult unchanged.
	 * Its own success test uses the packet status, not these codes.
	 */
	public static final byte RESPONSE_RESPGAMBLING_SUCCESS = 110;
	public static final byte RESPONSE_RESPGAMBLING_MAXDEPOSITAMOUNT_ERROR  = 111;
	public static final byte RESPONSE_RESPGAMBLING_MAYSETLIMITS_ERROR = 112;
	
	//result codes from client libraries
	public static final short MF_RESPONSE_FBOOK_HTTPS_ERROR = (short)0x008c;
	public static final short MF_RESPONSE_FBOOK_PROFILE_PICTURE_UNAVAILABLE = (short)0x008e;
	public static final short MF_RESPONSE_FBOOK_LIKE_FAILED = (short)0x008f;
	public static final short MF_RESPONSE_FBOOK_SHARE_FAILED = (short)0x0090;
	
	//UI transaction types - binary mapped flags
	public static final byte MF_TRANSDEPOSIT_CREDITCARD_UI_WEB = (byte)0x01;
	/**
	 * These are bit values that can be combined. The 0x1n values mark withdrawal screens and the
	 * 0x0n values mark deposit screens.
	 */
	public static final byte MF_TRANSDEPOSIT_PHONEBILL_UI_WEB = (byte)0x02;
	//
	public static final byte MF_TRANSWITHDRAW_CREDITCARD_UI_WEB = (byte)0x11;
	public static final byte MF_TRANSWITHDRAW_BANKTRANSFER_UI_SORTCODE = (byte)0x13;
	public static final byte MF_TRANSWITHDRAW_BANKT_UI_SWIFTCODE = (byte)0x14;
	
	//refer a friend action types
	public static final byte MF_RFRIEND_ACTION_REFER_BY_PHONE = 1;
	public static final byte MF_RFRIEND_ACTION_REFER_BY_EMAIL = 2;
	

	
	/**
	 * This is not final. syncLogInEx and syncLogInFB each assign it, and since it is static the
	 * change applies to every instance.
	 */
	public static String ERROR_MSG_SESSION_EXPIRED = "Your session is expired. Please login again.";
	public static final String RESPONSE_MSG_SUCCESS  = "Success.";
	
	/*
	 * @param US ASCII encoded strings 
	 * @ returns CRC16 
	 */
	public static int crcChecksum16 (byte[] dataToCrc){	
        // Starting at 0xFFFF with polynomial 0x1021, shifting most significant bit first and
        // applying no final XOR is the CRC-16 variant commonly called CCITT-FALSE. For the ASCII
        // bytes "123456789" it gives 0x29B1.
        int crc= 0xFFFF;          // initial value

        int polynomial = 0x1021;   // 0001 0000 0010 0001  (0, 5, 12)
                        
        // An empty array returns 0xFFFF unchanged, and a null array throws NullPointerException.
        for (int offset = 0; offset < dataToCrc.length; offset++) {
        	byte b = dataToCrc[offset];
        	
            // A negative byte sign-extends, which sets bits above 15. The mask after the first
            // shift clears them, so the result is the same as treating the byte as unsigned.
            crc ^= (int)b <<8;   			          	
            for (int i=0; i<8; i++) {
            	
                // When the top bit is set, the shift moves it out and the polynomial is XORed in.
                // Otherwise the value is only shifted.
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ polynomial;
                }
                else {
                    crc = (crc << 1);
                }
               // This keeps the register at 16 bits, so the value returned is always between 0 and
               // 0xFFFF.
               crc = crc & 0xFFFF;
            }             
          
         }
        return crc;
	}
	
	//the internal Random object
	private Random rand;
	
	/**
	 * Generates a random account ID.
	 * 
	 * @param pointer the pointer to use for generation
	 * @return the generated account ID
	 */
	private String generateAccountId(int pointer) {
		// Negating Integer.MIN_VALUE leaves it negative. In that case pointer % 10 is -8, and
		// every padding step appends the two characters "-8".
		pointer = pointer < 0 ? -pointer : pointer;
		
		// The first part is the uptime modulo 10000, so at most four digits, padded on the right
		// with the last digit of pointer. For example, uptime 42 with pointer 1234567 gives
		// "4277".
		long time1 = SystemClock.elapsedRealtime() % 10000;
		
		String acidS = String.valueOf(time1);
		while (acidS.length() < 4) 
			acidS = acidS + (pointer % 10); 
		
		// The second part appends the wall-clock time modulo 10000 and pads the total to 8
		// characters, so with a non-negative pointer the first two parts are always exactly 8
		// digits.
		long l = System.currentTimeMillis() % 10000;
		
		acidS = acidS + String.valueOf(l);
		while (acidS.length() < 8) 
			acidS = acidS + (pointer % 10);
		
		long nanos = System.nanoTime(); // in nanosecond precision
		
		// The product of two ints fits in a long. Taking it modulo 10^8 and then the absolute
		// value gives 0 to 99999999, so one to eight digits. The padding below then makes the
		// result exactly 16 characters.
		int s1 = (int)nanos;
		acidS = acidS + Math.abs((long) s1 * rand.nextInt() % 100000000L);
		
		while (acidS.length() < 16) 
			acidS = acidS + (pointer % 10);
		return acidS;
		
	}
	
	/**
	 * Creates an QualeZaNetWorker instance for the given account and game.
	 * 
	 * @param accountID the account id
	 * @param gameName the name of the game
	 * @param context the context used to read the game list
	 */
	public QualeZaNetWorker(String accountID, String gameName, Context context) {
		// Both nulls are rejected here because loadGameList and computePublicRSName use
		// mAccountID, and performTask's login and registration paths also rely on it.
		if (accountID == null)
			throw new NullPointerException("accountID is null");
		if (gameName == null)
			throw new NullPointerException("gameName is null");
		
		this.mAccountID = accountID;
		this.mGameName = gameName;
		// The context must be stored before loadGameList runs on the next lines, because that
		// method reads the shared preferences through it.
		this.currentContext = context;
		
		// generateAccountId uses rand, so it has to exist before any registration runs.
		rand = new Random();
		// This runs on the thread that creates the worker, not on the worker thread. So
		// shared-preference and package-manager reads happen during construction.
		this.loadGameList();

		// run and every queue method synchronize on syncObj, so it must be set before the thread
		// is started.
		syncObj = new Object();
		keepRunning = true;
		cancel = false;
		crOp = (byte)0;
		// The worker runs at normal priority, below the timeout watcher's priority of 7.
		this.setPriority(Thread.NORM_PRIORITY);
	}
	
	// interleaves the given string with the account id, after the "_MFPath" prefix
	private String computePublicRSName(String name) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("_MFPath");
		// Characters are paired until the shorter string runs out. For example, "Poker" with
		// account "12345678" gives "_MFPathP1o2k3e4r5". The logins use the result as the name of
		// each game's preferences file.
		int min = Math.min(name.length(), mAccountID.length());
		for (int i = 0; i < min; i++) {
			buffer.append(name.charAt(i));
			buffer.append(mAccountID.charAt(i));
			if (buffer.length() == 32) break;
		}
		return buffer.toString();
	}
	
	/**
	 * Each call opens a new connection and stores it in mCrConnection, so that cancel and the
	 * watcher can disconnect it.
	 */
	private HttpURLConnection connectToServer(int timeout) throws IOException {
		// With the default empty mServerUrl this constructor throws MalformedURLException.
		// performTask catches that as a general failure.
		URL url = new URL(mServerUrl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        
		conn.setDoInput(true);
		conn.setDoOutput(true);
		// This timeout covers only connecting. A timeout of 0 means no limit on connecting, and no
		// watcher is started either.
		conn.setConnectTimeout(timeout);
		this.mCrConnection = conn;
		
		// The watcher runs from here until closeConnection interrupts it, so its delay also limits
		// writing the request and reading the reply.
		if (timeout > 0) {
			watchDog = new ConnectionTimeoutWatcher(timeout);
			watchDog.start();
		}
		
		return conn;
	}
	
	private String generateStamp() {
		// While the lock is set and a stamp exists, every request reuses it, and the counter does
		// not advance. After unlocking, the next call makes a fresh stamp.
		if (isStampLocked && lastStampUsed != null) return lastStampUsed;
		    else {
		    	// The current time in milliseconds is concatenated with the counter without a
		    	// separator. For example, time 1000 and counter 3 give "10003", and the counter
		    	// then becomes 4.
		    	lastStampUsed = new StringBuffer().append(new Date().getTime()).append(internalCounter).toString();
		    	internalCounter ++;

		    	return lastStampUsed;
		    }
	}

	/**
	 * This is cached for the whole process after the first build, so later changes to the locale
	 * are not picked up.
	 */
	private static String userAgent;
	
	static String getUserAgent() {
		// For example, release "R", language "en", country "GB", model "M" and build ID "B" give
		// "Android R; en-gb; M Build/B".
		if (userAgent == null) {
			StringBuffer buffer = new StringBuffer();

			// Add version 
			final String version = Build.VERSION.RELEASE;
			// An empty release string falls back to "1.0".
			if (version.length() > 0) {
				buffer.append(version);
			} else {
				// default to "1.0"
				buffer.append("1.0");
			}

			buffer.append("; ");

			final Locale locale = Locale.getDefault();
			final String language = locale.getLanguage();
			if (language != null) {
				buffer.append(language.toLowerCase());
				// Locale.getCountry returns an empty string when no country is set, so the text
				// then ends in a bare "-", as in "en-".
				final String country = locale.getCountry();
				if (country != null) {
					buffer.append("-");
					buffer.append(country.toLowerCase());
				}
			} else {
				// default to "en"
				buffer.append("en");
			}

			// add the model
			final String model = Build.MODEL;
			// An empty model or build ID is left out together with its separator.
			if (model.length() > 0) {
				buffer.append("; ");
				buffer.append(model);
			}
			final String id = Build.ID;
			if (id.length() > 0) {
				buffer.append(" Build/");
				buffer.append(id);
			}

			userAgent =
					String.format("Android %s", buffer);
		}
		return userAgent;
	}


	/**
	 * Loads the list of games installed locally by reading data from the shared preferences file.
	 */
	private void loadGameList() {
		// All three lists are cleared first, so every early return below leaves them null rather
		// than holding an older list.
		this.mUserList = null;
		this.mGameList = null;
		this.mPackageList = null;
		
		// This starts as the worker's own context. It is replaced when the list is found in
		// another package, and the user list is later read from that same context.
		Context packageContext = this.currentContext;
		SharedPreferences settings = this.currentContext.getSharedPreferences(
				mGameListPreferences, Context.MODE_PRIVATE);
		
		// if the game list is not found locally, look for it in an installed package of the brand
		int count = settings.getInt("GameCount", -1);
	
		if (count == -1) {
			
			List <PackageInfo> list = this.currentContext.getPackageManager().getInstalledPackages(0);
	
			int i = 0;
			for (i = 0; i < list.size(); i++) {
				PackageInfo info = list.get(i);
				String packageName = info.packageName;
				// The first installed package whose name starts with the brand prefix and whose
				// own preferences hold GameCount is used. Packages with the prefix but no list are
				// skipped.
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[mIndexBrandName])) {
					try {
						packageContext = this.currentContext.createPackageContext(packageName, 0);
					}
					catch (PackageManager.NameNotFoundException ex) {
						// A package that cannot be opened is skipped, and the scan goes on.
						packageContext = null;
						continue;
					}
					
					settings = packageContext.getSharedPreferences(mGameListPreferences,
							Context.MODE_PRIVATE);
					count = settings.getInt("GameCount", -1);
					if (count != -1) break;
				}
			}
			
			// If the loop ran to the end without a break, no package held a list. The method
			// returns with all three lists null and without reading the user list.
			if (i == list.size()) return;
		}
		
		
		
		// A stored count of 0 gives two empty arrays, and the user list is still read.
		this.mGameList = new GameInformation[count];
		this.mPackageList = new String[count];
		
		
		for (int loopi = 0; loopi < count; loopi++) {
			// A missing "GameN" entry ends the method at once. Later slots stay null and the user
			// list is not read.
			String entry = settings.getString("Game" + Integer.toString(loopi), null);
			
			if (entry == null) return;
			
			// split takes a regex, so the bar is escaped. split also drops trailing empty strings,
			// so an entry like "a|b|c|d|e|f|" gives six fields and is rejected below.
			String fieldlist[] = entry.split("\\|");
			
			// A wrong field count drops both lists but still lets the user list be read after the
			// loop.
			if ((fieldlist == null) || (fieldlist.length != 7)) {
				this.mPackageList = null;
				this.mGameList = null;
				break;
			}
			
			this.mGameList[loopi] = new GameInformation();
			
			if (fieldlist[0] != null) this.mGameList[loopi].mGameName = fieldlist[0];
				else this.mGameList[loopi].mGameName = "";
			
			if (fieldlist[1] != null) this.mGameList[loopi].mStageName = fieldlist[1];
				else this.mGameList[loopi].mStageName = "";
			
			if (fieldlist[2] != null) this.mGameList[loopi].mMIDletName = fieldlist[2];
				else this.mGameList[loopi].mMIDletName = "";
			
			if (fieldlist[3] != null) this.mGameList[loopi].mVersion = fieldlist[3];
				else this.mGameList[loopi].mVersion = "";
			
			if (fieldlist[4] != null) this.mGameList[loopi].mVendor = fieldlist[4];
				else this.mGameList[loopi].mVendor = "";
			
			if (fieldlist[5] != null) this.mGameList[loopi].mGameURL = fieldlist[5];
				else this.mGameList[loopi].mGameURL = "";
			
			if (fieldlist[6] != null)
				this.mPackageList[loopi] = fieldlist[6];
				
			else {
				this.mPackageList[loopi] = null;
				this.mPackageList = null;
				
				break;
			}
		}
		
		//retrieve (if any) the user list
		SharedPreferences settingsForUserList = packageContext.getSharedPreferences("qualeZa",
				Context.MODE_PRIVATE);
		String userList = settingsForUserList.getString("userList", null);
		if (userList != null) this.mUserList = userList.split("\\|");
		
	}  // end of loadGameList
	
	
	private Context currentContext;
	
   // cancel marker, cleared before each task
	private QualeZaGameListener gameListener = null;
	private QualeZaMenuListener menuListener = null;
	private QualeZaFormListener formListener = null;
	
	/**
	 * This guards crOp and running. It is also the wait/notify channel between the queue methods
	 * and run.
	 */
	private Object syncObj = null;
	/**
	 * This is appended to each fresh stamp and increases only when generateStamp makes a new one.
	 */
	private int internalCounter = 0;

	//(monitor) the current operation 
 // current connection
	private boolean keepRunning;
	/**
	 * This is true while performTask and notifyTaskCompleted run. cancel clears crOp only when it
	 * is false, so it never removes the code of an operation already running.
	 */
	private boolean running;

	//request cancellation
 // global quit marker
	private boolean cancel;
	
	public String lastStampUsed = null;
	private boolean isStampLocked = false;
	
	/**
	 * performTask sets this before calling any sync method. writeRequest sends it as the Stamp
	 * field and calls getBytes on it without a null check, so a request needs performTask to have
	 * run first.
	 */
	public String currentRequestStamp = null;
	
	//timeout watch dog
	private ConnectionTimeoutWatcher watchDog = null;
	
	//--------------------------------------------------------------------------------------
	// runs the current operation and stores its result
	
	private void performTask()
	{
		// -1 stays in place when the request fails before readResponse parses a reply, unless the
		// timeout watcher overwrites it with -2.
		mLastResponseCode = -1;

		//reset the default request detail
		mLastRequestDetails = "Sorry, could not connect to game server.";
		
		// Only the first non-idle operation moves the status to INITIATED. Later calls find it
		// already at COMPLETED.
		if ((crOp != 0) && (this.mFirstTaskStatus == this.MF_FIRST_TASK_NOT_INITIATED))
			this.mFirstTaskStatus = this.MF_FIRST_TASK_INITIATED; 
		
		// One stamp is made per task, before dispatch, so a sync method that reads it sees the
		// value for this operation.
		currentRequestStamp = generateStamp();
		
		try {
			switch (crOp) {
				case 1:
					// login stores only a token, which goes to syncLogIn as the password of a
					// Log-in request keyed by mAccountID.
					mLastRequestResult = syncLogIn(opStringParam1);
					break;
					
				case 24:
					mLastRequestResult = syncChatRequest(opByteParam1, opStringParam1, opStringParam2);
					break;
					
				case 25:
					mLastRequestResult = syncOptionsRequest(opStringParam1, opStringParam2);
					break;
					
				case 2:
					// loginEx stores the password in opStringParam1 and the name in
					// opStringParam2. That is why they appear in reverse order here.
					mLastRequestResult = syncLogInEx(opStringParam2, opStringParam1);
					break;
							
				case 3:
				// A new extended registration (3) and an edit (73) share this call. The 0 or 1 in
				// opByteParam1 chooses RegisterEx or EditRegistrationInfo.
				case 73:
					mLastRequestResult = syncRegister(opByteParam1, true, crRegistrationInfo,crRegStep);
					break;
					
				case 29:
					mLastRequestResult = syncRegisterLite(crRegistrationInfo);
					break;
					
				case 13:
					mLastRequestResult = syncRegisterNewCard(crRegistrationInfo);
					break;
					
				case 4:
					// register does not set crRegStep, so the step left by an earlier registerEx
					// or editRegistrationInfo, or 0, is sent here.
					mLastRequestResult = syncRegister(opByteParam1, false, crRegistrationInfo,crRegStep);
					break;
				
				case 7:
					mLastRequestResult = syncCardDetailsRequest(opByteParam1); // card details action
					break;
					
				case 9:
					mLastRequestResult = syncReferAFriendRequest(opByteParam1,this.opParameterList); // refer a friend action
					break;
					
				case 12:
					mLastRequestResult = syncCardBrandsRequest();
					break;
					
				case 16:
					// syncSendBankingRequest sends opIntParam2 as the TransactionAmount field,
					// whichever banking queue method filled it.
					mLastRequestResult = syncSendBankingRequest(opByteParam1,opIntParam2, opParameterList);
					break;
					
				case 66:
					mLastRequestResult = syncGetCountriesList();
					break;
					
				case 18:
					mLastRequestResult = syncSupportRequest(opStringParam1); 
					break;

				case 27:
					mLastRequestResult = syncLocateUkashShop(opStringParam1); 
					break;
					
				case 11:
					mLastRequestResult = syncRetrieveGameList();
					break;
					
				case 63:
					mLastRequestResult = syncRetrievePendingWithdrawals();
					break;

				case 22:
					// The two ints go out as MaxDeposit and MaxDepositPeriod, in that order.
					mLastRequestResult = syncSetResponsibleGamblingLimits(opIntParam1, opIntParam2);
					break;
					
				case 21:
					// The three strings map by position onto the accountID, oldPass and newPass
					// parameters of syncChangePlayerPasscode.
					mLastRequestResult = syncChangePlayerPasscode(opStringParam1, opStringParam2, opStringParam3);
					break;
					
				case 71:
					mLastRequestResult = this.syncInboxRequest(opByteParam1, this.opParameterList);
					break;
					
				case 74:
					mLastRequestResult = this.syncHoldemRequest(opByteParam1, this.opParameterList);
					break;
					
				case 72:
					mLastRequestResult = this.syncFacebookRequest(opByteParam1, this.opParameterList);
					break;
					
				case 75:
					mLastRequestResult = this.syncFriendsRequest(opByteParam1, this.opParameterList);
					break;
					
				case 76: 
					mLastRequestResult = this.syncPingAuth();
					break;
					
				case 28:
					// The three strings of loginFB map by position onto codApp, crAccessToken and
					// crExpires.
					mLastRequestResult = this.syncLogInFB(opStringParam1,opStringParam2,opStringParam3);
					break;
			}
		} catch (QualeZaException ex) {
			// The streams are closed before the flag is set, so a stream left open by a failed
			// write or read does not stay open until the next task.
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex2) {
				
			}
			mLastRequestResult = false;
			// For a QualeZaException its message replaces the "could not connect" text set above.
			// Other exceptions keep that text.
			mLastRequestDetails = ex.getMessage();
		} catch (Exception ex) {
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex2) {
				
			}
			
			mLastRequestResult = false;
		} finally {
			// This runs after both catch blocks too, so the streams may be closed twice. Closing
			// an already closed stream has no effect here.
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex) {
			}
		}
		
		// This is reached after success and after failure alike, so COMPLETED says only that the
		// first task ended.
		if ((crOp != 0) && (this.mFirstTaskStatus == this.MF_FIRST_TASK_INITIATED))
			this.mFirstTaskStatus = this.MF_FIRST_TASK_COMPLETED;
	}

	/**
	 * This is public and written under syncObj by the queue methods and by run. isBusy reads it
	 * without the lock.
	 */
	public byte crOp;
	/**
	 * The op* fields are written under syncObj only while crOp is 0, and the worker reads them
	 * during performTask. A new queue call cannot overwrite them until crOp is back to 0.
	 */
	private RegistrationInfo crRegistrationInfo;
	private byte crRegStep;
	private boolean opBoolParam1;
	private byte opByteParam1, opByteParam2;
	private int opIntParam1, opIntParam2;
	private String opStringParam1, opStringParam2, opStringParam3;

	/**
	 * Utils.readInt is read at offsets 0 and 4, so the BookKeeping field has to hold at least
	 * eight bytes.
	 */
	private PlayerBKInfo readBKInfo(byte[] bkBuffer) {
		PlayerBKInfo bkInfo = new PlayerBKInfo();
		bkInfo.mCashCredit = Utils.readInt(bkBuffer, 0);
		bkInfo.mBonusCredit = Utils.readInt(bkBuffer, 4);
		return bkInfo;
	}

	/**
	 * This reads decimal digits up to CR LF and returns them without the line end. For example,
	 * "12\r\n" gives "12".
	 */
	private String readFieldLength(DataInputStream mConnDis)
			throws IOException, QualeZaException {
		int byteRead;
		StringBuffer fieldLength = new StringBuffer();
		while ((byteRead = mConnDis.read()) >= 0) {
			char charRead = (char) byteRead;
			if (!Character.isDigit(charRead)) {
				// When the first byte is not a digit the buffer is empty, so charAt(-1) throws
				// StringIndexOutOfBoundsException. performTask reports that as a general failure.
				if (fieldLength.charAt(fieldLength.length() - 1) == '\r') {
					if (charRead == '\n') {
						fieldLength.deleteCharAt(fieldLength.length() - 1);
						break;
					}
					throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
				} else if (charRead == '\r') {
					fieldLength.append(charRead);
				} else {
					throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
				}
			} else {
				fieldLength.append(charRead);
			}
		}
		// If the stream ends early, what was read is returned. A trailing "\r" then makes parseInt
		// fail, and the body is reported as malformed.
		return fieldLength.toString();
	}

	private String readFieldName(DataInputStream mConnDis) throws IOException,
			QualeZaException {
		String fieldName;
		StringBuffer fieldNameBuf = new StringBuffer();
		int byteRead;
		// The name ends at the first ';'. A CR or LF inside a name is malformed.
		while ((byteRead = mConnDis.read()) >= 0) {
			char charRead = (char) byteRead;
			if (charRead == '\r' || charRead == '\n')
				throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
			if (byteRead == SEPARATOR[0])
				break;
			fieldNameBuf.append(charRead);
		}
		// Reaching the end with nothing read returns "", which readResponse takes as the end of
		// the records. Reaching the end in the middle of a name is malformed.
		if (byteRead < 0 && fieldNameBuf.length() > 0)
			throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
		fieldName = fieldNameBuf.toString();
		return fieldName;
	}

	private int readIntegerFromStream(InputStream is) throws IOException,
			QualeZaException {
		byte[] toRead = new byte[4];
		// A single read may return fewer than four bytes even though more would arrive later. That
		// counts as malformed here.
		if (is.read(toRead) < 4) {
			throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
		}
		// The bytes are read big-endian. For example, 00 00 01 02 gives 258, the inverse of
		// writeIntegerToStream.
		int ret = ((toRead[0] & 0xFF) << 24) | ((toRead[1] & 0xFF) << 16)
				| ((toRead[2] & 0xFF) << 8) | ((toRead[3] & 0xFF));
		return ret;
	}

	private QualeZaPacket readResponse(HttpURLConnection conn)
			throws IOException, QualeZaException, Exception {

		QualeZaPacket retPckt = new QualeZaPacket();
		// The whole body is read first and parsing starts only afterwards, so the record parser
		// works on an in-memory copy.
		mConnDis = new DataInputStream(conn.getInputStream());

		// getContentLength returns -1 when the reply has no Content-Length header, so such a reply
		// and an empty one are both rejected as malformed.
		int retPcktSize = conn.getContentLength();

		if (retPcktSize <= 0)
			throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);

		byte[] responseBuf = new byte[retPcktSize];

		// readFully throws EOFException if the connection closes before retPcktSize bytes arrive.
		mConnDis.readFully(responseBuf);

		if (mConnDis != null)
			mConnDis.close();

		byte[] responseDecryptedBuf = new byte[retPcktSize];

		// The response body is XOR-masked with 0x61
		for (int i = 0; i < retPcktSize; i++) {
			// The same XOR as writeRequest undoes the masking, because applying XOR with 0x61
			// twice gives back the original byte.
			responseDecryptedBuf[i] = (byte) (responseBuf[i] ^ 0x61);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				responseDecryptedBuf);
		mConnDis = new DataInputStream(bais);

		String fieldName;
		do {
			// Each record is name;length CRLF data CRLF. For example, "Stamp;3\r\nabc\r\n" gives
			// the field Stamp with data "abc".
			fieldName = readFieldName(mConnDis);
			if (fieldName.length() == 0)
				break;

			FieldData fieldData;
			String tmp = readFieldLength(mConnDis);
			int fieldLength;
			try {
				// Only digits reach this point, so the value is never negative. More than ten
				// digits, or a value above Integer.MAX_VALUE, fails here and is reported as
				// malformed.
				fieldLength = Integer.parseInt(tmp);
			} catch (NumberFormatException ne) {
				throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);
			}

			byte[] data = new byte[fieldLength];
			// On a byte-array stream one read returns everything available up to the length asked
			// for, so a short count means the body was cut off.
			if (mConnDis.read(data, 0, fieldLength) < fieldLength)
				throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);

			if ((char) mConnDis.read() != '\r'
					|| (char) mConnDis.read() != '\n')
				throw new QualeZaException(QualeZaException.MALFORMED_RESPONSE_BODY);

			// The test is case-sensitive, so only names with exactly this prefix become header
			// fields.
			if (fieldName.startsWith("X-QualeZa-")) {
				String fieldValue = new String(data);
				retPckt.setHeaderField(fieldName, fieldValue);
			} else {
				fieldData = new FieldData(fieldLength, data);
				retPckt.setQualeZaField(fieldName, fieldData);
			}
		} while (fieldName.length() > 0);

		// Every caller sees the reply status through mLastResponseCode, which is set here for each
		// parsed reply.
		mLastResponseCode = retPckt.getStatusCode();

		if (mConnDis != null)
			mConnDis.close();

		return retPckt;
	}

	private void saveGameList() {
		// The early return also covers a package list shorter than the game list, because every
		// game entry is written together with its package name.
		if (mGameList == null || mPackageList == null || mPackageList.length < mGameList.length)
			return;
		for (int a = 0; a < mGameList.length; a++) {
			try {
				Context packageContext;
				// Each listed package gets its own copy of the full list. A package that is not
				// installed is skipped without affecting the others.
				packageContext = currentContext.createPackageContext(
						mPackageList[a], 0);
				SharedPreferences prefs = packageContext
						.getSharedPreferences(
								"gameListI",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// clear drops the old entries first, so a shorter new list leaves no stale "GameN"
				// keys behind.
				editor.clear();
				editor.putInt("GameCount",
						mGameList.length);
				for (int b = 0; b < mGameList.length; b++) {
					editor.putString("Game"
							+ Integer.toString(b),
							mGameList[b].mGameName + "|"
									+ mGameList[b].mStageName + "|"
									+ mGameList[b].mMIDletName + "|"
									+ mGameList[b].mVersion + "|"
									+ mGameList[b].mVendor + "|"
									+ mGameList[b].mGameURL + "|"
									+ mPackageList[b]);
				}
				// commit writes synchronously, and this runs on the worker thread during login.
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		SharedPreferences keepPrefs = currentContext.getSharedPreferences(
				"qualeZa",
				Context.MODE_PRIVATE);

		String keepUserList = keepPrefs.getString(
				"userList", "");
		// This compares references. It is false when getString returns the "" default literal,
		// which is the same interned instance, so a missing list skips the rebuild.
		if (keepUserList != "") {
			String[] listUserBuffer = keepUserList.split("\\|");
			keepUserList = "";
			// Entries are stored as userName|phoneNo|accountID triples
			for (int i = 2; i < listUserBuffer.length; i = i + 3) {
				// An entry matching the current account is dropped, unless its name and phone are
				// unchanged, in which case the method returns without writing anything.
				if (mAccountID.compareTo(listUserBuffer[i]) == 0) {
					if (mUserName.compareTo(listUserBuffer[i - 2]) == 0
							&& mPhoneNo
									.compareTo(listUserBuffer[i - 1]) == 0) {
						return;
					}
				} else {
					keepUserList += listUserBuffer[i - 2] + "|"
							+ listUserBuffer[i - 1] + "|"
							+ listUserBuffer[i] + "|";
				}
			}
		}
		// The current account is appended last, so each login moves it to the end of the stored
		// list.
		keepUserList += mUserName + "|" + mPhoneNo + "|" + mAccountID + "|";

		if (mGameList == null || mPackageList == null)
			return;
		for (int a = 0; a < mGameList.length; a++) {
			try {
				Context packageContext;
				packageContext = currentContext.createPackageContext(
						mPackageList[a], 0);
				SharedPreferences prefs = packageContext
						.getSharedPreferences(
								"qualeZa",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// The list is written into every listed package's "qualeZa" file. The worker's own
				// file, which the list was read from, is updated only if its package is in the
				// list.
				editor.putString("userList",
						keepUserList);
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

	}

	private boolean syncCardBrandsRequest() throws IOException,
			QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Card-Brands");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write CardBrandsType
			bao.write(opByteParam1);
			// The provider byte that cardBrandsRequest stored in opByteParam1 is sent as the
			// one-byte CardBrandsType field.
			FieldData fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("CardBrandsType", fd);
			bao.close();

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		// Status 10 returns before any reply field is read, with the session-expired text.
		if (this.mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		FieldData fieldData = respPckt
				.getQualeZaField("CardBrandsResultID");
		if (fieldData == null)
			return retVal;

		// getData()[0] throws ArrayIndexOutOfBoundsException for an empty field. performTask
		// reports that as a failure.
		byte resultID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardBrandsNames");
		if (fieldData == null)
			return retVal;
		// The names are stored before the result is checked, so they are updated even when the
		// result is not 122.
		mLastCardBrandsNames = fieldData.getDataAsString();

		// 122 means success. Every other result only changes the text.
		mLastRequestDetails = (resultID == 122) ? "Success."
				: "Sorry, could not retrieve cards brands list from the server.";

		retVal = (resultID == 122) ? true : false;
		return retVal;
	}

	private boolean syncCardDetailsRequest(byte cardDetailTypeVal)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"CardDetails");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write CardDetailTypeVal
			bao.write(cardDetailTypeVal);
			FieldData fd = new FieldData(1, bao.toByteArray());
			// The requested type goes out as a single byte under CardDetailsType, and the same
			// value decides below how many reply fields are required.
			reqPckt.setQualeZaField("CardDetailsType", fd);
			bao.close();

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		FieldData fieldData = respPckt
				.getQualeZaField("CardDetailsResultID");
		if (fieldData == null)
			return retVal;

		byte resultID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsCount");
		if (fieldData == null)
			return retVal;
		// Each required field is stored as soon as it is found. A missing later field returns
		// false and leaves the values stored so far.
		mLastCardDetailsCount = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsProviderID");
		if (fieldData == null)
			return retVal;
		mLastProviderID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsIDs");
		if (fieldData == null)
			return retVal;
		mLastCardDetailsIDs = fieldData.getDataAsString();

		fieldData = respPckt.getQualeZaField("CardDetailsMaskNOs");
		if (fieldData == null)
			return retVal;
		mLastCardDetailsMaskedNOs = fieldData.getDataAsString();

		// Only type 4 requires these six extra fields. Other types leave the matching mLast*
		// fields as they were.
		if (cardDetailTypeVal == 4) {

			fieldData = respPckt.getQualeZaField("CardDetailsNOs");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsNumbers = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsHolders");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsHolders = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsExpDates");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsExpDates = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsIssueNOs");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsIssueNos = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardBrandsNames");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsBrandsNames = fieldData
					.getDataAsString();

			fieldData = respPckt.getQualeZaField("AllCardBrandsNames");
			if (fieldData == null)
				return retVal;
			mLastCardBrandsNames = fieldData.getDataAsString();
		}

		// The result byte decides both the text and the return value.
		mLastRequestDetails = (resultID == 122) ? "Success."
				: "Sorry, could not retrieve registered card list from the server.";

		retVal = (resultID == 122) ? true : false;
		return retVal;
	}

	private boolean syncChangePlayerPasscode(String accountID, String oldPass,
			String newPass) throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		FieldData fd;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"ChgPass-Request");
			// The old pass, new pass and account ID are sent as three separate body fields.
			fd = new FieldData(oldPass.length(), oldPass.getBytes());
			reqPckt.setQualeZaField("OldPass", fd);
			fd = new FieldData(newPass.length(), newPass.getBytes());
			reqPckt.setQualeZaField("NewPass", fd);
			fd = new FieldData(accountID.length(), accountID.getBytes());
			reqPckt.setQualeZaField("AID", fd);
			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (respPckt == null)
			return retVal;

		fd = respPckt
				.getQualeZaField("x-qualeza-status-message");
		// The status message is kept only when present. Otherwise mLastRequestDetails keeps the
		// text performTask set before the call.
		if (fd != null)
			mLastRequestDetails = new String(fd.getDataAsString());

		// Byte.parseByte throws NumberFormatException on a non-numeric value, and performTask
		// reports that as a failure.
		fd = respPckt
				.getQualeZaField("x-qualeza-logout");
		if (fd == null)
			mLastRequestShouldLogout = 0x00;
		else
			mLastRequestShouldLogout = Byte.parseByte(fd
					.getDataAsString());

		// Success depends only on the status. The logout flag is reported separately to the
		// listener.
		retVal = (respPckt.getStatusCode() == 1) ? true : false;
		return retVal;
	}

	private boolean syncChatRequest(byte mChatRoomID,
			String mLastChatClientSay, String mLastChatMessageID)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		FieldData fd;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Chat-Request");
			// Both chat texts are optional. Only the room byte is always sent.
			if (mLastChatClientSay != null) {
				fd = new FieldData(mLastChatClientSay.getBytes().length,
						mLastChatClientSay.getBytes());
				reqPckt.setQualeZaField(
						"Chat_ClientSay", fd);
			}
			if (mLastChatMessageID != null) {
				fd = new FieldData(mLastChatMessageID.length(),
						mLastChatMessageID.getBytes());
				reqPckt.setQualeZaField("Chat_LastMsgID",
						fd);
			}

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bao.write(mChatRoomID);
			fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("Chat_RoomID", fd);

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (respPckt == null)
			return retVal;

		// Status 13 and every other non-1 status return false before the chat lines are read.
		if (mLastResponseCode == 13) {
			mLastRequestDetails = "Authentication failed !";
			return retVal;
		} else if (mLastResponseCode != 1) {
			mLastRequestDetails = "Sorry, could not connect to game server.";
			return retVal;
		}

		fd = respPckt
				.getQualeZaField("Chat_Lines");
		// A reply without lines sets an empty string, so the listener never gets lines from an
		// earlier call.
		if (fd != null) {
			this.mLastChatLines = fd.getDataAsString();
		} else {
			this.mLastChatLines = "";
		}
		fd = respPckt
				.getQualeZaField("Chat_LastMsgID");
		// The last message ID is kept from before when the reply leaves it out.
		if (fd != null) {
			this.mLastChatMessageID = fd.getDataAsString();
		}

		mLastRequestDetails = "Success.";
		retVal = true;

		return retVal;
	}

	private boolean syncFacebookRequest(byte fbReqAction, Object[] args)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;

		// The action is recorded before the session check, so even a rejected call reports the
		// action it was given.
		this.mLastFacebookReqAction = fbReqAction;

		// The QualeZaException is thrown before any connection opens. performTask then uses its
		// message as the request details.
		if (mSessionID == null)
			throw new QualeZaException(QualeZaException.NOT_AUTHENTICATED);

		QualeZaPacket respPckt;
		FieldData fd = null;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Facebook");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write FacebookActionType
			if (fbReqAction == 60) {
				bao.write(50);
			} else
				bao.write(fbReqAction);
			fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("FBook_ActionType", fd);

			// Write Facebook message ID
			if (fbReqAction == 30
					|| fbReqAction == 50) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_MessageID", fd);

				if (args.length == 3) {
					strToSend = (String) args[1];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn", fd);

					strToSend = (String) args[2];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}

			// A post sends args[0] as FBook_SocialID, with the same optional token pair as above.
			if (fbReqAction == 60) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_SocialID", fd);

				if (args.length == 3) {
					strToSend = (String) args[1];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn", fd);

					strToSend = (String) args[2];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}
			
			// A comment needs args[0] as the message ID and args[1] as the comment text.
			if (fbReqAction == 40) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_MessageID", fd);

				strToSend = (String) args[1];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_Comment", fd);
			}

			// For the profile picture, args holds [Integer width, Integer height, Byte type], plus
			// an optional expiry and token at positions 3 and 4 when both are non-null.
			if (fbReqAction == 20) {
				Integer intToSend = (Integer) args[0];
				bao.reset();
				writeIntegerToStream(intToSend, bao);
				fd = new FieldData(bao.size(), bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureWidth", fd);

				intToSend = (Integer) args[1];
				bao.reset();
				writeIntegerToStream(intToSend, bao);
				fd = new FieldData(bao.size(), bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureHeight", fd);

				Byte byteToSend = (Byte) args[2];
				bao.reset();
				bao.write(byteToSend.byteValue());
				fd = new FieldData(1, bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureType", fd);

				if (args.length > 4 && args[3] != null && args[4] != null) {
					String strToSend = (String) args[3];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn",
							fd);

					strToSend = (String) args[4];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		// BookKeeping is read whenever present, before the status decides anything else.
		fd = respPckt.getQualeZaField("BookKeeping");
		if (fd != null)
			mLastBKInfo = readBKInfo(fd.getData());

		// On 141 the response array is replaced with the login-dialog URL. If that field is
		// missing the call returns false and the array keeps a null entry.
		if (mLastResponseCode == 141) {
			mLastFacebookRespFields = new Object[1];
			fd = respPckt
					.getQualeZaField("FBook_LoginDialogURL");
			if (fd == null)
				return retVal;
			mLastFacebookRespFields[0] = (Object) new String(
					fd.getDataAsString());
		} else {
			// A picture reply without picture bytes leaves mLastFacebookRespFields from the
			// previous call.
			if (fbReqAction == 20) {
				fd = respPckt.getQualeZaField("FBook_ProfPictureBytes");
				if (fd != null) {
					this.mLastFacebookRespFields = new Object[1];
					ByteArrayInputStream bab = new ByteArrayInputStream(
							fd.getData());
					this.mLastFacebookRespFields[0] = (Object) new DataInputStream(
							bab);
				}
			}
		}

		fd = respPckt
				.getQualeZaField("x-qualeza-status-message");
		if (fd == null)
			mLastRequestDetails = "";
		else
			mLastRequestDetails = new String(fd.getDataAsString());

		// 141 counts as success, so the listener checks the response code to tell it apart from
		// status 1.
		retVal = (mLastResponseCode == 141) ? (true)
				: ((respPckt.getStatusCode() == 1) ? true : false);
		return retVal;
	}
	
	
	private boolean syncFriendsRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		mLastFriendsReqAction = action;
		boolean ret = false;
		if(mSessionID == null) throw new QualeZaException(QualeZaException.NOT_AUTHENTICATED);
		
		// The message is cleared first, so a reply without M_Message leaves it null.
		mLastMotivationalMessage = null;
		HttpURLConnection urlConnection = null;
		QualeZaPacket responseFields = null;
		try
		{
			// Friends requests use mGameOperationTimeout, which starts at 20000 ms, instead of
			// mOperationTimeout.
			urlConnection = connectToServer(mGameOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Friends");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(action);
			requestFields.setQualeZaField("Friends_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			// For action 10, params is [Byte page index, Byte page size, Integer avatar width,
			// Integer avatar height].
			if(action == 10)
			{
				// Send the page detail fields
				Byte pageIndex = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Friends_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte pageSize = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(pageSize.byteValue());
				requestFields.setQualeZaField("Friends_PageListCount", new FieldData(1, dosTemp.toByteArray()));
				
				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[3];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			// For action 20, the search text comes first, followed by the same four values as
			// action 10. Its length is the byte count of getBytes.
			if(action == 20)
			{
				// Send the search word
				String searchWord = (String) params[0];
				requestFields.setQualeZaField("Friends_SearchString", new FieldData(searchWord.getBytes().length,searchWord.getBytes()));
				
				// Send the page detail fields
				Byte pageIndex = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Friends_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte pageSize = (Byte) params[2];
				dosTemp.reset();
				dosTemp.write(pageSize.byteValue());
				requestFields.setQualeZaField("Friends_PageListCount", new FieldData(1, dosTemp.toByteArray()));

				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[3];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[4];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			// Add (30) and remove (39) both send only params[0] as Friends_AccountID.
			if(action == 30 || action == 39)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
			}
			
			// For accept (31), params is [String friend ID, Byte answer], and the answer is sent
			// as one byte.
			if(action == 31)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
				
				Byte response = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(response.byteValue());
				requestFields.setQualeZaField("Friends_Accept", new FieldData(1, dosTemp.toByteArray()));
			}
			
			// For notify (40), params is [friend ID, invitation text].
			if(action == 40)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
				
				String invitationMessage = (String) params[1];
				requestFields.setQualeZaField("Friends_Invitation", new FieldData(invitationMessage.length(),invitationMessage.getBytes()));
			}
			
			// For listing invitations (41), params is [String tag, Integer width, Integer height].
			if(action == 41)
			{
				// Send the invitation tag
				String invitationTag = (String) params[0];
				requestFields.setQualeZaField("Friends_InvitationTag", new FieldData(invitationTag.length(),invitationTag.getBytes()));
				
				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[1];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		// On status 10 the logout flag is forced to 1 and mLastFriendsRespFields is left as it
		// was.
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			mLastRequestShouldLogout = 1;
		}
		else if(responseFields != null)
		{
			FieldData motivMsg = responseFields.getQualeZaField("M_Message");
			if(motivMsg != null) mLastMotivationalMessage = motivMsg.getDataAsString();
			
			mLastFriendsRespFields = responseFields;
			
			FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
			if(requestStatusMsg == null) 
				mLastRequestDetails = "";
			else 
				mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
			FieldData shouldLogoutFld = responseFields.getQualeZaField("x-qualeza-logout");
			if(shouldLogoutFld == null) 
				mLastRequestShouldLogout = 0;
			else
				mLastRequestShouldLogout = Byte.parseByte(shouldLogoutFld.getDataAsString());
				
			// Success is status 1. The status message and the logout flag are set in every case
			// where a reply arrived.
			ret = responseFields.getStatusCode() == 1 ? true : false;
		}
		
		return ret;
	}
	
	private boolean syncGetCountriesList() throws IOException, QualeZaException, Exception
	{
		boolean ret = false;
		QualeZaPacket responseFields = null;
		try
		{
			HttpURLConnection urlConnection = connectToServer(mOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Countries-List");
			
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(opByteParam1);
			dosTemp.close();
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		if(responseFields == null)
		{
			// Success below depends only on the CountriesList field, not on the status.
			mLastRequestDetails = "Sorry, could not retreive coutries list from server.";
		}
		else
		{
			FieldData countriesList = responseFields.getQualeZaField("CountriesList");
			if(countriesList != null)
			{
				mLastCountriesList = countriesList.getDataAsString();
				ret = true;
			}
		}
		
		return ret;
	}
	
	private boolean syncHoldemRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		boolean ret = false;
		// The action is recorded before the session check, and the success test below reads this
		// field.
		mLastHoldemReqAction = action;
		if(mSessionID == null) throw new QualeZaException(QualeZaException.NOT_AUTHENTICATED);
		
		mLastMotivationalMessage = null;
		// The game object is created once and reused, so each state reply updates the same
		// instance.
		if(crHoldemPokerGame == null) crHoldemPokerGame = new HoldemPokerNetworkGame();
		
		QualeZaPacket responseFields = null;
		try
		{
			// Hold'em requests are sent with the request name "Game" and the longer game timeout.
			HttpURLConnection urlConnection = connectToServer(mGameOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Game");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(action);
			requestFields.setQualeZaField("Holdem_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			// Full (1) and minimal (2) state read nine positions: table ID, chat text, last
			// message ID, avatar list, width, height, friend list, add-friend and items. Width and
			// height are read only when the avatar list is non-null, but the array must still have
			// all nine entries.
			if(action == 1 || action == 2)
			{
				// Send the table ID
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
				
				// Optional chat fields
				String chatSay = (String) params[1];
				if(chatSay != null)
					requestFields.setQualeZaField("Chat_ClientSay", new FieldData(chatSay.length(),chatSay.getBytes()));
				
				String lastMsgID = (String) params[2];
				if(lastMsgID != null)
					requestFields.setQualeZaField("Chat_LastMsgID", new FieldData(lastMsgID.length(),lastMsgID.getBytes()));
				
				// Optional avatar list, with the requested image size
				String avatarList = (String) params[3];
				if(avatarList != null)
				{
					requestFields.setQualeZaField("Holdem_AvatarList", new FieldData(avatarList.length(),avatarList.getBytes()));
					
					Integer imageWidth = (Integer) params[4];
					dosTemp.reset();
					writeIntegerToStream(imageWidth, dosTemp);
					requestFields.setQualeZaField("Image_Width", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
					
					Integer imageHeight = (Integer) params[5];
					dosTemp.reset();
					writeIntegerToStream(imageHeight, dosTemp);
					requestFields.setQualeZaField("Image_Height", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				}
				
				String friendList = (String) params[6];
				if(friendList != null)
					requestFields.setQualeZaField("Holdem_FriendList", new FieldData(friendList.length(),friendList.getBytes()));
				
				String addFriend = (String) params[7];
				if(addFriend != null)
					requestFields.setQualeZaField("Holdem_AddFriend", new FieldData(addFriend.length(),addFriend.getBytes()));
				
				String sendItems = (String) params[8];
				if(sendItems != null)
					requestFields.setQualeZaField("Holdem_SendItems", new FieldData(sendItems.length(),sendItems.getBytes()));
			}
			else if(action == 4 || action == 7 || action == 9)
			{
				// Send the table type ID
				String tableTypeID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableTypeID", new FieldData(tableTypeID.length(),tableTypeID.getBytes()));
			}
			else if(action == 6)
			{
				// For table types (6), params[0] is a Byte sent as Holdem_PlayForReal.
				Byte playForReal = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(playForReal.byteValue());
				requestFields.setQualeZaField("Holdem_PlayForReal", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 8)
			{
				// For player settings (8), params is [nickname, Byte avatar ID, Byte default
				// action]. The nickname length is its byte count.
				String nickname = (String) params[0];
				requestFields.setQualeZaField("Nickname", new FieldData(nickname.getBytes().length,nickname.getBytes()));
				
				Byte avatarID = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(avatarID.byteValue());
				requestFields.setQualeZaField("AvatarID", new FieldData(1, dosTemp.toByteArray()));
				
				Byte defaultAction = (Byte) params[2];
				dosTemp.reset();
				dosTemp.write(defaultAction.byteValue());
				requestFields.setQualeZaField("Holdem_DefaultAction", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 5)
			{
				// Send the player's action on the table
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
				
				Byte playerActionID = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(playerActionID.byteValue());
				requestFields.setQualeZaField("Holdem_PlayerActionID", new FieldData(1, dosTemp.toByteArray()));
				
				Integer playerActionParam = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(playerActionParam, dosTemp);
				requestFields.setQualeZaField("Holdem_PlayerActionParam", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				String lastMsgID = (String) params[3];
				if(lastMsgID != null)
					requestFields.setQualeZaField("Chat_LastMsgID", new FieldData(lastMsgID.length(),lastMsgID.getBytes()));
			}
			else if(action == 3)
			{
				// For reading settings (3), params is [Byte play-for-real, Integer image width,
				// Integer image height].
				Byte playForReal = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(playForReal.byteValue());
				requestFields.setQualeZaField("Holdem_PlayForReal", new FieldData(1, dosTemp.toByteArray()));
				
				// Requesting images to that size
				Integer imageWidth = (Integer) params[1];
				dosTemp.reset();
				writeIntegerToStream(imageWidth, dosTemp);
				requestFields.setQualeZaField("Image_Width", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer imageHeight = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(imageHeight, dosTemp);
				requestFields.setQualeZaField("Image_Height", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			else if(action == 10)
			{
				// Resuming a private table (10) sends only the table ID.
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
			}
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		// On status 10 the logout flag is forced to 1 and none of the reply fields are read.
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			mLastRequestShouldLogout = 1;
		}
		else if(responseFields != null)
		{
			// BookKeeping, PlayCredits and the motivational message are read whenever present, for
			// every action.
			FieldData bookKeeping = responseFields.getQualeZaField("BookKeeping");
			if(bookKeeping != null) mLastBKInfo = readBKInfo(bookKeeping.getData());
			
			FieldData playCredits = responseFields.getQualeZaField("PlayCredits");
			if(playCredits != null) mLastPlayCreditsValue = playCredits.getDataAsInteger();
			
			FieldData motivMsg = responseFields.getQualeZaField("M_Message");
			if(motivMsg != null) mLastMotivationalMessage = motivMsg.getDataAsString();
			
			// State actions need Holdem_GameState and a players field. If either is missing the
			// call returns false before mLastHoldemRespFields and the logout flag are updated.
			if(mLastHoldemReqAction == 1 || mLastHoldemReqAction == 2 || mLastHoldemReqAction == 5)
			{
				FieldData gameState = responseFields.getQualeZaField("Holdem_GameState");
				if(gameState == null) return ret;
				DataInputStream gameStateStream = new DataInputStream(new ByteArrayInputStream(gameState.getData()));
				crHoldemPokerGame.readGameState(gameStateStream);
				
				// Full players state if present, the minimal one otherwise
				boolean minimalState = false;
				// The full players block is used when present, and the minimal one otherwise. The
				// reader chosen must match the block.
				FieldData players = responseFields.getQualeZaField("Holdem_PlayersFull");
				if(players == null)
				{
					players = responseFields.getQualeZaField("Holdem_PlayersMinimal");
					minimalState = true;
				}
				if(players == null) return ret;
				
				DataInputStream playersStream = new DataInputStream(new ByteArrayInputStream(players.getData()));
				if(minimalState)
					crHoldemPokerGame.readPlayersMinimalState(playersStream);
				else
					crHoldemPokerGame.readPlayersFullState(playersStream);
			}
			
			mLastHoldemRespFields = responseFields;
			
			FieldData shouldLogoutFld = responseFields.getQualeZaField("x-qualeza-logout");
			if(shouldLogoutFld == null) 
				mLastRequestShouldLogout = 0;
			else
				mLastRequestShouldLogout = Byte.parseByte(shouldLogoutFld.getDataAsString());
			
			FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
			if(requestStatusMsg == null) 
				mLastRequestDetails = "";
			else 
				mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
			ret = responseFields.getStatusCode() == 1 ? true : false;
		}
		
		return ret;
	}
	
	private boolean syncInboxRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		mLastInboxReqAction = action;
		if(mSessionID == null) throw new QualeZaException(QualeZaException.NOT_AUTHENTICATED);
		
		// The count is cleared first, so only a successful list-headers reply sets it again.
		mLastNewInboxMessageCount = 0;
		QualeZaPacket responseFields = null;
		try
		{
			HttpURLConnection urlConnection = connectToServer(mOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Inbox");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(action);
			requestFields.setQualeZaField("Inbox_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			// For action 10, params is [Byte page index, Byte headers per page]. For action 20 it
			// is [String message ID].
			if(action == 10)
			{
				// Send detail fields
				Byte pageIndex = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Inbox_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte numberofPages = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(numberofPages.byteValue());
				requestFields.setQualeZaField("Inbox_PageHCount", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 20)
			{
				// Send the message ID
				String messageId = (String) params[0];
				requestFields.setQualeZaField("Inbox_MessageID", new FieldData(messageId.length(),messageId.getBytes()));
			}

			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			return false;
		}
		
		if(responseFields == null) return false;
		// A status other than 1 returns false without setting the details text.
		if(responseFields.getStatusCode() != 1) return false;
		
		if(mLastInboxReqAction == 10)
		{
			// The array is replaced before its fields are checked, so a missing field returns
			// false with a partly filled array.
			mLastInboxRespFields = new Object[2];
			
			FieldData pageHeaders = responseFields.getQualeZaField("Inbox_PageHeaders");
			if(pageHeaders == null) return false; else mLastInboxRespFields[0] = new String(pageHeaders.getDataAsString());
			FieldData pageCount	  = responseFields.getQualeZaField("Inbox_PagesCount");
			if(pageCount == null) return false; else mLastInboxRespFields[1] = new Byte(pageCount.getData()[0]);
			
			FieldData newMsgCount = responseFields.getQualeZaField("NewInboxMessagesCount");
			if(newMsgCount == null) return false; 
			ByteArrayInputStream bai = new ByteArrayInputStream(newMsgCount.getData());
			DataInputStream di = new DataInputStream(bai);
			// readInt needs four bytes. A shorter field throws EOFException, which performTask
			// reports as a failure.
			mLastNewInboxMessageCount = di.readInt();
		}
		
		if(mLastInboxReqAction == 20)
		{
			// Every one of the six message fields is required. The like and share flags are the
			// first byte of their fields.
			mLastInboxRespFields = new Object[6];
			
			FieldData mDate		   = responseFields.getQualeZaField("Inbox_MessageDate"); 			if(mDate == null) return false; else mLastInboxRespFields[0] = new String(mDate.getDataAsString());
			FieldData mTitle	   = responseFields.getQualeZaField("Inbox_MessageTitle"); 		if(mTitle == null) return false; else mLastInboxRespFields[1] = new String(mTitle.getDataAsString());
			FieldData mSubtitle    = responseFields.getQualeZaField("Inbox_MessageSubtitle"); 		if(mSubtitle == null) return false; else mLastInboxRespFields[2] = new String(mSubtitle.getDataAsString());
			FieldData mContent     = responseFields.getQualeZaField("Inbox_MessageContent"); 		if(mContent == null) return false; else mLastInboxRespFields[3] = new String(mContent.getDataAsString());
			FieldData mLikeMe      = responseFields.getQualeZaField("Inbox_MessageLikeMe"); 		if(mLikeMe == null) return false; else mLastInboxRespFields[4] = new Byte(mLikeMe.getData()[0]);
			FieldData mShareMe	   = responseFields.getQualeZaField("Inbox_MessageShareMe"); 		if(mShareMe == null) return false; else mLastInboxRespFields[5] = new Byte(mShareMe.getData()[0]);
		}

		FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
		if(requestStatusMsg == null) 
			mLastRequestDetails = "";
		else 
			mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
		return true;
	}
		
	// sync methods

	private boolean syncLocateUkashShop(String strGgAddress)
			throws IOException, QualeZaException, Exception {
		HttpURLConnection httpConn = null;
		boolean result = false;

		mLastRequestDetails = "Sorry, could not connect to game server.";
		QualeZaPacket response;
		try {
			httpConn = connectToServer(mOperationTimeout);

			QualeZaPacket request = new QualeZaPacket();
			request.setHeaderField("X-QualeZa-Request", "Locator");
			request.setQualeZaField("LocGgAddress", new FieldData(strGgAddress.length(), strGgAddress.getBytes()));

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// The one-byte LocProvider value is always 15.
			outStream.write( 15); 
			request.setQualeZaField(	"LocProvider", new FieldData(1, outStream.toByteArray()));

			writeRequest(httpConn, request);

			response = readResponse(httpConn);
		} finally {
			closeConnection();
		}

		if (response != null) {
			if (mLastResponseCode == 10)
				mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			else if (mLastResponseCode == 1) {
				FieldData locFldId = response.getQualeZaField("LocResultID");
				if (locFldId != null) {
					// Only result 100 counts as found. The LocList text then becomes the details,
					// and success holds even when LocList is missing.
					if( locFldId.getData()[0] != 100 )
						mLastRequestDetails = "Sorry, we could not find an Ukash shop close to you.";
					else {
						locFldId = response.getQualeZaField("LocList");
						if( locFldId != null)
							mLastRequestDetails = locFldId.getDataAsString();
						result = true;
					}
				}
			}
		}

		return result;
	}	

	private boolean syncLogIn(String password) throws IOException,
			QualeZaException, Exception {
		// With no user name this sends a Log-in request keyed by mAccountID instead of Log-in-Ex.
		return syncLogInEx (null,password);
	}	
	
	private boolean syncLogInEx(String un, String password) throws IOException,
		QualeZaException, Exception {
		HttpURLConnection httpConn = null;

		boolean result = false;
		// The session ID is cleared first, so any failure below leaves the worker without a
		// session.
		mSessionID = null;
		ERROR_MSG_SESSION_EXPIRED = "Your session is expired. Please login again.";
						
		mLastNewInboxMessageCount = 0;
		QualeZaPacket response;
		try {
				httpConn = connectToServer(mOperationTimeout);

				QualeZaPacket request = new QualeZaPacket();
				// Log-in-Ex identifies the player by the X-QualeZa-Username header. Log-in uses
				// X-QualeZa-AccountID instead.
				if( un != null )
				{
					request.setHeaderField("X-QualeZa-Username",
						un);
					request.setHeaderField("X-QualeZa-Request", "Log-in-Ex");					
						
				}
				else
				{
					
					request.setHeaderField("X-QualeZa-AccountID",
						mAccountID);				
					request.setHeaderField("X-QualeZa-Request", "Log-in");					
				}
	
					

				request.setHeaderField("X-QualeZa-Password", password);
				// The local lookup and the saved-state upload run only when the game, package and
				// user lists were all loaded.
				if( mPackageList != null )
					if( mUserList != null)
						if( mGameList != null )
						{
							// look up the account ID of the given user name or phone number
							if( un != null )
							{
							Pattern checkIfAllDigit =  Pattern.compile("[0-9]");
							boolean good = true;
							// The loop stops one character early, so the last character is not
							// checked. For example, "0712x" counts as all digits.
							for( int i = 0 ;i < un.length() - 1; i++ )
							{
									CharSequence str = un.subSequence(i, i+1);
									Matcher m = checkIfAllDigit.matcher(str);
									if(!m.matches()){
										good = false;
										break;
									} 
								
							}
							
							if( good )
							{
								int i;
								//  trim leadin 0 from phone no.
								if( un.startsWith("0"))
									un = un.substring(1);
									for( i = 1;i < mUserList.length-1; i+=3 )
										if( mUserList[i].endsWith(un) )
										{
											mAccountID = mUserList[i+1];
											break;
										}
							}
							else
								for( int i = 0 ;i < mUserList.length-2; i+=3 )
									if( un.compareTo( mUserList[i]) == 0 )
									{
										mAccountID = mUserList[i+2];
										break;
									}
							}
								
				  		// For each game, key "1" of its preferences file is Base64-decoded and
				  		// sent as "StatePath" plus the game name. The file name depends on
				  		// mAccountID, which the lookup above may just have changed.
				  		for(int i = 0; i < mGameList.length;i++ )
						{
				  			try {
								String strKey;
								Context c1 =currentContext.createPackageContext(
										mPackageList[i], 0);
								SharedPreferences prefs1 = c1
										.getSharedPreferences(
												this.computePublicRSName(mGameList[i].mGameName),
												Context.MODE_PRIVATE);
				  		strKey = "1";
								String a = prefs1.getString(strKey, "");
								// This compares references. A missing key returns the "" default
								// literal and is skipped. Decoding errors and missing packages are
								// ignored game by game.
								if( a != "")
								{
									byte[] data = Base64Coder.decode(a);
									if( data!= null)
										if( data.length > 0)
									request.setQualeZaField("StatePath"+mGameList[i].mGameName, new FieldData(data.length,data));
								
								}
								
						      

							} catch (PackageManager.NameNotFoundException e) {
							}catch (java.lang.Exception e) 
							{
							}
						}			  
							
						}
					
					
				
				writeRequest(httpConn, request);

				response = readResponse(httpConn);		
			} finally {
				closeConnection();
			}

		if (response != null) {
			FieldData rField = response.getQualeZaField("x-qualeza-status-message");
			if (rField != null)
				mLastRequestDetails = new String(rField.getDataAsString());

			// Without a session ID the method keeps result false. Only the status message may have
			// been set.
			mSessionID = response
					.getHeaderField("X-QualeZa-SessionID");
			if (mSessionID != null) {
				// From here each field is required before the next is read: banking flags, UI
				// flags, BookKeeping, the five bet values, City, State, Address, ZipCode, Premise,
				// BirthDate, FirstName, LastName, the inbox count and AccountID. A missing one
				// stops the chain with result false, keeping the values already stored.
				rField = response.getQualeZaField("TransServicesFlags");
				if (rField != null) {
					ByteArrayInputStream inByte = new ByteArrayInputStream(
							rField.getData());
					DataInputStream in = new DataInputStream(inByte);
					mLastBankingFlags = in.readInt();
					rField = response.getQualeZaField("TransServicesUIFlags");
					if( rField != null )
					{
						inByte = new ByteArrayInputStream(rField.getData());
						in = new DataInputStream(inByte);
						// TransServicesUIFlags must hold at least eight bytes for readLong. A
						// shorter field throws EOFException and the login fails.
						mLastBankingUIFlags = in.readLong();

						rField = response.getQualeZaField("BookKeeping");
						if( rField != null) {
							mLastBKInfo = readBKInfo(rField.getData());
							rField = response.getQualeZaField("RG_MaxAmount");
							if( rField != null) 
								mLastRGMaxDeposit = Utils.readInt(rField.getData(), 0);
							rField = response.getQualeZaField("RG_MonitorPeriod");
							if( rField != null) 
								mLastRGMaxDepositDays = Utils.readInt(rField.getData(), 0);
							rField = response.getQualeZaField("AndroidMarketUpdate");						
							if (rField != null)
								mLastSourceUpdate = rField.getData()[0];
							// The bet settings are replaced before MinBet is checked, so a missing
							// MinBet leaves all five values at 0.
							mLastBetSettings = new PlayerBetSettings();
							
							rField = response.getQualeZaField("MinBet");	
							if (rField != null) {
								inByte = new ByteArrayInputStream(rField.getData());
								in = new DataInputStream(inByte );
								mLastBetSettings.minBet = in.readInt();
								rField = response.getQualeZaField("MaxBet");	
								if (rField != null) {
									inByte = new ByteArrayInputStream(rField.getData());
									in = new DataInputStream(inByte );
									mLastBetSettings.maxBet = in.readInt();	
									rField = response.getQualeZaField("StepBet");	
									if (rField != null) {
										inByte = new ByteArrayInputStream(rField.getData());
										in = new DataInputStream(inByte );
										mLastBetSettings.betStep = in.readInt();
										rField = response.getQualeZaField("DefaultBet");	
										if (rField != null) {
											inByte = new ByteArrayInputStream(rField.getData());
											in = new DataInputStream(inByte );
											mLastBetSettings.defaultBet = in.readInt();
											rField = response.getQualeZaField("Currency");
											
											if (rField != null) {
												inByte = new ByteArrayInputStream(rField.getData());
												in = new DataInputStream(inByte );
												mLastBetSettings.currencyID = in.readInt();
											 	// The registration object is replaced here.
											 	// notifyTaskCompleted later passes it to the login
											 	// listener, even when the login fails further on.
											 	crRegistrationInfo = new RegistrationInfo();
											 	
											 	rField = response.getQualeZaField("City");
											 	if( rField != null )
											 	{
											 		crRegistrationInfo.setRegistrationField("City", rField.getDataAsString());
													rField = response.getQualeZaField("State");
												 	if( rField != null )
												 	{
												 		crRegistrationInfo.setRegistrationField("State", rField.getDataAsString());
														rField = response.getQualeZaField("Address");
													 	if( rField != null )
													 	{
													 		crRegistrationInfo.setRegistrationField("Address", rField.getDataAsString());
															rField = response.getQualeZaField("ZipCode");
														 	if( rField != null )
														 	{
														 		crRegistrationInfo.setRegistrationField("ZipCode", rField.getDataAsString());
																rField = response.getQualeZaField("Premise");
															 	if( rField != null )
															 	{
															 		crRegistrationInfo.setRegistrationField("Premise", rField.getDataAsString());
																	rField = response.getQualeZaField("BirthDate");
																 	if( rField != null )
																 	{
																 		crRegistrationInfo.setRegistrationField("BirthDate", rField.getDataAsString());
																	 	rField = response.getQualeZaField("FirstName");
																	 	if( rField != null )
																	 	{
																	 		crRegistrationInfo.setRegistrationField("FirstName", rField.getDataAsString());
																		 	rField = response.getQualeZaField("LastName");
																		 	if( rField != null )
																		 	{
																		 		crRegistrationInfo.setRegistrationField("LastName", rField.getDataAsString());
																		 			
																			 	rField = response.getQualeZaField("M_Message");																			 	
																			 	if(  rField != null )
																			 		mLastMotivationalMessage  = rField.getDataAsString();
																			 	else
																			 		mLastMotivationalMessage = "";
																			 	
																			 	rField = response.getQualeZaField("LoginExMessageURL");																			 	
																			 	if(  rField != null )
																			 		mLastUrlMotivationalMessage  = rField.getDataAsString();
																			 	else
																			 		mLastUrlMotivationalMessage = "";
																			 	
																				rField = response.getQualeZaField("NewInboxMessagesCount");
																				 
																				if( rField != null) {
																					inByte = new ByteArrayInputStream(rField.getData());
																					in = new DataInputStream(inByte);
																					mLastNewInboxMessageCount = in.readInt();
																			 
																					rField = response.getQualeZaField("AccountID");																			 	
																					if(  rField != null )
																					{
																						// The server's account ID replaces the local one, so
																						// the user-list update and later logins use it.
																						mAccountID = rField.getDataAsString();
																						rField = response.getQualeZaField("UserName");				
																						if( rField != null )
																							mUserName = rField.getDataAsString();
																						else
																							mUserName = "";
																						rField = response.getQualeZaField("Phoneno");				
																						if( rField != null )
																							mPhoneNo = rField.getDataAsString();
																						else
																							mPhoneNo = "";
																						
																						rField = response.getQualeZaField("PackageList");
																						String strINList = ""; 
																						if( rField != null )
																							strINList = rField.getDataAsString();
																						// A missing PackageList gives "" split into one
																						// empty name. saveGameList then fails to open that
																						// package and skips it.
																						mPackageList = strINList.split( "\\|");
																				  
																						if( un != null )
																						{
				  
																							rField = response.getQualeZaField("GameList");
																							
																							if( rField == null)																
																								return false; 
																							inByte = new ByteArrayInputStream(rField.getData());
																							in = new DataInputStream(inByte);
																							
																							// Each game needs at least six bytes, one zero
																							// terminator per string. For example, a count of 2
																							// needs at least 12 bytes left, and a larger or
																							// negative count fails the login.
																							int gameCount = in.readInt();
																							// each entry takes at least six bytes of the remaining data
																							if( gameCount < 0 || gameCount > in.available() / 6 )
																								return false;
																							mGameList = 
																							  new GameInformation[gameCount];
																							int i,j;
																							byte c;
																							StringBuffer aa = new StringBuffer();
																							String[] strTokens = new String[6];
																							for( i = 0; i < gameCount; i++ )
																							{
																								// each game entry is six zero-terminated strings
																								for( j = 0; j < 6;j++ )
																								{
																									aa.setLength(0);
 																								// Each string ends at a zero byte. It also ends at
 																								// any byte of 0x80 or above, because such a byte
 																								// reads as negative, and reading past the end throws
 																								// EOFException.
 																								while(  (c =  in.readByte()) > 0 )
																											aa.append((char)c);
																								strTokens[j] = aa.toString();																		
																								}
																								
		
																								mGameList[i] = new GameInformation();
																								mGameList[i].mGameName = strTokens[0];
																								mGameList[i].mStageName = strTokens[1];
																								mGameList[i].mMIDletName= strTokens[2];
																								mGameList[i].mVersion = strTokens[3];
																								mGameList[i].mVendor = strTokens[4];
																								mGameList[i].mGameURL = strTokens[5];
		
																							}
																							in.close();
																							// The new list is stored before the remaining
																							// checks, so it is kept even if LatestVersion or
																							// UpdateMsg is missing.
																							saveGameList(); 
				  	
																									
																							rField = response
																							.getQualeZaField("LatestVersion");
																							if( rField == null )
																								return false;
																							mLatestVersionNumber = 
																							rField.getDataAsString();
																				
																							// Bit value 4 of the banking flags makes
																							// TransPhoneBillAmounts required.
																							if ((mLastBankingFlags & 4) != 0) {
																								rField = response
																										.getQualeZaField("TransPhoneBillAmounts");
																								if( rField == null )
																									return false;
																								
																								mLastBillingAmounts = rField
																									.getDataAsString();
																							}																	
																																			
																							rField = response
																									.getQualeZaField("UpdateMsg");
																							if( rField == null )
																								return false;
																							mLastUpdateMsg = rField
																								.getDataAsString();
																			 
				
																						}
																						// Both login kinds need ForceChangePIN for result to
																						// become true. Its first byte is kept for the
																						// listener.
																						rField = response.getQualeZaField("ForceChangePIN");
																						if( rField != null )
																						{
																							mLastForceChangePINFlag = rField.getData()[0];
																							if (  mGameList != null )
																								if (  mPackageList != null )
																									for(int i = 0; i < mGameList.length;i++ )
																									{
																							  			try {
																											String strKey;
																											Context c1 =currentContext.createPackageContext(
																													mPackageList[i], 0);
																											SharedPreferences prefs1 = c1
																													.getSharedPreferences(
																															this.computePublicRSName(mGameList[i].mGameName),
																															Context.MODE_PRIVATE);
																							  		strKey = "1";
																											String a = prefs1.getString(strKey, "");
																											if( a != "")
																											{
																								    // Key "1" is emptied in each game's file after
																								    // login, so the same saved state is not sent again.
																								    SharedPreferences.Editor e = prefs1.edit();
																								    e.putString("1","");
																								    e.commit();																																					
																											}
																						      
				
																										} catch (PackageManager.NameNotFoundException e) {
																										}catch (java.lang.Exception e) 
																										{
																										}
																									}	
																							// Even with every field present, only status 1
																							// counts as success.
																							if( mLastResponseCode == 1)
																									result = true;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	private boolean syncLogInFB(String codApp, String crAccessToken, String crExpires)
	        throws IOException, QualeZaException, Exception {

		mSessionID = null;

		// From now on replies reporting an expired session show the text for Log-in-Fb.
		QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED = "Due to long inactivity period we had to take you out of the game. Press PLAY button to go back.";

		mLastNewInboxMessageCount = 0;

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crFbLogInPacket = new QualeZaPacket();

			crFbLogInPacket.setHeaderField("X-QualeZa-Request", "Log-in-Fb");

			if (codApp != null)
			{
				// codApp is sent as a body field under the account-ID header name, not through
				// setHeaderField.
				crFbLogInPacket.setQualeZaField("X-QualeZa-AccountID",
				        new FieldData(codApp.length(), codApp.getBytes()));

			}

			// The token and its expiry are sent only as a pair, so one without the other sends
			// neither.
			if((crAccessToken != null) && (crExpires != null))
			{
				crFbLogInPacket.setQualeZaField("FBook_AccessToken",
				        new FieldData(crAccessToken.length(),crAccessToken.getBytes()));

				crFbLogInPacket.setQualeZaField("FBook_AccessTokenExpiresIn",
				        new FieldData(crExpires.length(),crExpires.getBytes()));
			}

			writeRequest(crCon, crFbLogInPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		// Without a packet or a session ID only statuses 21 and 13 get their own text. Every other
		// failure keeps the details set before the call.
		if (crPacket == null
		        || crPacket.getHeaderField("X-QualeZa-SessionID") == null) {
			if (mLastResponseCode == 21) {
				mLastRequestDetails = "Sorry, please make sure you follow the account activation link sent via SMS. If you did not received the activation link please contact suport.";
			}

			if (mLastResponseCode == 13) {
				mLastRequestDetails = "Sorry, incorrect login details!";
			}

		}
		else {
			mSessionID = crPacket.getHeaderField("X-QualeZa-SessionID");

			// Banking stuff
			FieldData crBankingFlagsData = crPacket.getQualeZaField("TransServicesFlags");

			if(crBankingFlagsData != null)
			{
				ByteArrayInputStream crFieldIStream = new ByteArrayInputStream(crBankingFlagsData.getData());

				DataInputStream s = new DataInputStream(crFieldIStream);
				mLastBankingFlags = s.readInt();

				FieldData crBankingUIFlagsData = crPacket.getQualeZaField("TransServicesUIFlags");

				if(crBankingUIFlagsData != null)
				{
					ByteArrayInputStream crBankingUIFlagsIStream = new ByteArrayInputStream(crBankingUIFlagsData.getData());

					DataInputStream s1 = new DataInputStream(crBankingUIFlagsIStream);
					mLastBankingUIFlags = s1.readLong();

					FieldData crBookKeepingInfo = crPacket.getQualeZaField("BookKeeping");
					// A missing BookKeeping field gives this text and ends the chain, leaving the
					// banking flags already stored.
					if (crBookKeepingInfo == null) {
						mLastRequestDetails = "Message format corrupted. Please try to login again.";
					}
					else {
						mLastBKInfo = readBKInfo(crBookKeepingInfo.getData());

						FieldData crRGMaxAmount = crPacket.getQualeZaField("RG_MaxAmount");

						if (crRGMaxAmount != null) {
							mLastRGMaxDeposit = Utils.readInt(crRGMaxAmount.getData(), 0);
						}

						FieldData crRGMaxAmountPeriod = crPacket.getQualeZaField("RG_MonitorPeriod");

						if (crRGMaxAmountPeriod != null) {
							mLastRGMaxDepositDays = Utils.readInt(crRGMaxAmountPeriod.getData(), 0);
						}

						FieldData crSourceUpdate = crPacket.getQualeZaField("AndroidMarketUpdate");

						if (crSourceUpdate != null) {
							mLastSourceUpdate = crSourceUpdate.getData()[0];
						}

						mLastBetSettings = new PlayerBetSettings();

						FieldData crMinBet = crPacket.getQualeZaField("MinBet");
						if (crMinBet != null) {
							ByteArrayInputStream crMinBetIStream = new ByteArrayInputStream(crMinBet.getData());

							DataInputStream d = new DataInputStream(crMinBetIStream);
							mLastBetSettings.minBet = d.readInt();

							FieldData crMaxBet = crPacket.getQualeZaField("MaxBet");
							if (crMaxBet != null) {
								ByteArrayInputStream crMaxBetIStream = new ByteArrayInputStream(crMaxBet.getData());

								d = new DataInputStream(crMaxBetIStream);
								mLastBetSettings.maxBet = d.readInt();

								FieldData crStepBet = crPacket.getQualeZaField("StepBet");
								if (crStepBet != null) {
									ByteArrayInputStream crStepBetIStream = new ByteArrayInputStream(crStepBet.getData());

									d = new DataInputStream(crStepBetIStream);
									mLastBetSettings.betStep = d.readInt();

									FieldData crDefaultBet = crPacket.getQualeZaField("DefaultBet");
									if (crDefaultBet != null) {
										ByteArrayInputStream crDefaultBetIStream = new ByteArrayInputStream(crDefaultBet.getData());

										d = new DataInputStream(crDefaultBetIStream);
										mLastBetSettings.defaultBet = d.readInt();

										FieldData crCurrencyIDFd = crPacket.getQualeZaField("Currency");
										if (crCurrencyIDFd != null) {
											ByteArrayInputStream crCurrencyIDIStream = new ByteArrayInputStream(crCurrencyIDFd.getData());

											d = new DataInputStream(crCurrencyIDIStream);
											mLastBetSettings.currencyID = d.readInt();

											crRegistrationInfo = new RegistrationInfo();

											FieldData crCity = crPacket.getQualeZaField("City");
											if (crCity != null) {
												crRegistrationInfo.setRegistrationField("City", crCity.getDataAsString());

												FieldData crState = crPacket.getQualeZaField("State");

												if (crState != null) {
													crRegistrationInfo.setRegistrationField("State", crState.getDataAsString());

													FieldData crAddress = crPacket.getQualeZaField("Address");

													if (crAddress != null) {
														crRegistrationInfo.setRegistrationField("Address", crAddress.getDataAsString());

														FieldData crPostCode = crPacket.getQualeZaField("ZipCode");

														if (crPostCode != null) {
															crRegistrationInfo.setRegistrationField("ZipCode", crPostCode.getDataAsString());

															FieldData crCountry = crPacket.getQualeZaField("Premise");

															if (crCountry != null) {
																crRegistrationInfo.setRegistrationField("Premise", crCountry.getDataAsString());

																FieldData crBirthDate = crPacket.getQualeZaField("BirthDate");

																if (crBirthDate != null) {
																	crRegistrationInfo.setRegistrationField("BirthDate",
																	        crBirthDate.getDataAsString());

																	FieldData crFirstName = crPacket.getQualeZaField("FirstName");

																	if (crFirstName != null) {
																		crRegistrationInfo.setRegistrationField("FirstName",
																		        crFirstName.getDataAsString());

																		FieldData crLastName = crPacket.getQualeZaField("LastName");

																		if (crLastName != null) {
																			crRegistrationInfo.setRegistrationField("LastName",
																			        crLastName.getDataAsString());

																			FieldData crMotivationalMessage = crPacket
																			        .getQualeZaField("M_Message");
																			if (crMotivationalMessage != null) {
																				mLastMotivationalMessage = crMotivationalMessage
																				        .getDataAsString();
																			}
																			else {
																				mLastMotivationalMessage = "";
																			}

																			if (crMotivationalMessage != null) {
																				mLastMotivationalMessage = crMotivationalMessage
																				        .getDataAsString();
																			}

																			FieldData crUrlMotivationalMessage = crPacket
																			        .getQualeZaField("LoginExMessageURL");

																			if (crUrlMotivationalMessage != null) {
																				mLastUrlMotivationalMessage = crUrlMotivationalMessage
																				        .getDataAsString();
																			}
																			else {
																				mLastUrlMotivationalMessage = "";
																			}

																			FieldData crInboxCount = crPacket.getQualeZaField("NewInboxMessagesCount");

																			if (crInboxCount != null) {
																				crFieldIStream = new ByteArrayInputStream(crInboxCount.getData());

																				DataInputStream crInputStream = new DataInputStream(
																				        crFieldIStream);

																				mLastNewInboxMessageCount = crInputStream.readInt();

																				FieldData crAID = crPacket.getQualeZaField("AccountID");

																				if (crAID != null) {
																					mAccountID = crAID.getDataAsString();

																					FieldData crUserName = crPacket.getQualeZaField("UserName");

																					if (crUserName != null)
																						mUserName = crUserName.getDataAsString();
																					else
																						mUserName = "";

																					FieldData crPhoneno = crPacket.getQualeZaField("Phoneno");

																					if (crPhoneno != null)
																						mPhoneNo = crPhoneno.getDataAsString();
																					else
																						mPhoneNo = "";

																					FieldData crPackageList = crPacket.getQualeZaField("PackageList");

																					// A missing PackageList gives an array holding one
																					// empty name, as in syncLogInEx.
																					if (crPackageList != null)
																						mPackageList = (crPackageList.getDataAsString()).split("\\|");
																					else
																						mPackageList = ("").split("\\|");

																					// Version number as received from the server
																					FieldData crLatestVersion = crPacket.getQualeZaField("LatestVersion");
																					// LatestVersion is required here too. Without it
																					// lbSuccess stays false.
																					if (crLatestVersion != null) {

																						mLatestVersionNumber = crLatestVersion.getDataAsString();

																						// 1 << 2 is 4, the same bit that syncLogInEx tests
																						// with & 4.
																						if((mLastBankingFlags & (1 << 2)) != 0)
																						{
																							FieldData crBillingAmounts = crPacket.getQualeZaField("TransPhoneBillAmounts");

																							if(crBillingAmounts == null)
																								return false;

																							mLastBillingAmounts = crBillingAmounts.getDataAsString();
																						}

																						FieldData crUpdateMsg = crPacket.getQualeZaField("UpdateMsg");
																						if (crUpdateMsg != null) {
																							mLastUpdateMsg = crUpdateMsg.getDataAsString();

																							// Unlike syncLogInEx, no ForceChangePIN field is
																							// needed before each game's key "1" is cleared.
																							if ((mGameList != null) && (mPackageList != null)) {
																								// Clear key "1" in the shared preferences of every game package
																								for (int li = 0; li < mGameList.length; li++) {
																									try {
																										Context crAppCtx = currentContext.createPackageContext(mPackageList[li], 0);
																										SharedPreferences pref = crAppCtx.getSharedPreferences(
																										        computePublicRSName(mGameList[li].mGameName),
																										        Context.MODE_PRIVATE);

																										if (pref.getString("1", "") != "") {

																											SharedPreferences.Editor prefEditor = pref.edit();

																											prefEditor.putString("1", "");
																											prefEditor.commit();
																										}
																									}
																									catch (PackageManager.NameNotFoundException lle) {
																										// skip it
																									}
																									catch (Exception lle) {
																										// skip it
																									}
																								}
																							}

																							// The text is chosen from the status. Status 10 here
																							// gives the deactivated-account text instead of the
																							// session text.
																							if (mLastResponseCode == 10)
																							{
																								mLastRequestDetails = "Sorry your account is deactivated. Please call support.";
																							}
																							else if (mLastResponseCode == 13) {
																								mLastRequestDetails = "The user name or password does not match.";
																							}
																							else if (mLastResponseCode == 21) {
																								mLastRequestDetails = "Sorry, please make sure you follow the account activation link sent via SMS. If you did not received the activation link please contact suport.";
																							}
																							else if (mLastResponseCode != 1) {
																								mLastRequestDetails = "Sorry, can not connect to the game server";
																							}
																							else {
																								mLastRequestDetails = "Logged in succesfully.";
																							}

																							if (mLastResponseCode == 1)
																								lbSuccess = true;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return lbSuccess;

	}

	private boolean syncOptionsRequest(String crRegisterCode, String crOptionValue) throws IOException,
	        QualeZaException, Exception {

		mLastRequestDetails = "Sorry, could not connect to game server.";

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crOptionsRequestPacket = new QualeZaPacket();

			crOptionsRequestPacket.setHeaderField("X-QualeZa-Request", "Options-Request");
			// The option ID and value are sent as two plain string fields, and the reply must
			// carry Options_ResultID for the call to succeed.
			crOptionsRequestPacket.setQualeZaField("Options_ID",
			        new FieldData(crRegisterCode.length(), crRegisterCode.getBytes()));

			crOptionsRequestPacket.setQualeZaField("Options_Value",
			        new FieldData(crOptionValue.length(), crOptionValue.getBytes()));

			writeRequest(crCon, crOptionsRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			if (mLastResponseCode == 10) {
				mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			}
			else
			if (mLastResponseCode == 1)
			{
				FieldData crResultID = crPacket.getQualeZaField("Options_ResultID");

				if (crResultID != null) {
					byte code = crResultID.getData()[0];
					FieldData crMessageID = crPacket.getQualeZaField("Options_Message");
					if (crMessageID != null)
						mLastRequestDetails = crMessageID.getDataAsString();
					// The option's result byte replaces the packet status in mLastResponseCode, so
					// the listener receives it instead of 1.
					mLastResponseCode = code;

					// Any result byte counts as success. Its value reaches the listener only
					// through mLastResponseCode.
					lbSuccess = true;
				}
			}
		}

		return lbSuccess;
	}

	private boolean syncPingAuth() throws IOException, QualeZaException, Exception {

		mLastRequestDetails = "Sorry, could not connect to game server.";

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crOptionsRequestPacket = new QualeZaPacket();

			// The request carries only the header and the standard fields that writeRequest adds.
			crOptionsRequestPacket.setHeaderField("X-QualeZa-Request", "Ping-Auth");

			writeRequest(crCon, crOptionsRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			FieldData crStatusMessage = (crPacket.getQualeZaField("x-qualeza-status-message"));

			if (crStatusMessage == null) {
				mLastRequestDetails = "";
			}
			else {
				mLastRequestDetails = new String(crStatusMessage.getDataAsString());
			}

			// A status other than 1 is a failure. Status 10 also gets the session-expired text.
			if (crPacket.getStatusCode() != 1) // QUALEZA_STATUS_SUCCESS
			{
				if (mLastResponseCode == 10) {
					mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
				}
			}
			else {
				lbSuccess = true;
			}
		}

		return lbSuccess;
	}

	private boolean syncReferAFriendRequest(byte aucActionType, Object[] apuAdditionalValues) throws IOException,
	        QualeZaException, Exception {

		mLastReferActionType = aucActionType;

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crRefFriendRequestPacket = new QualeZaPacket();

			crRefFriendRequestPacket.setHeaderField("X-QualeZa-Request", "Refer-Friend");

			ByteArrayOutputStream crOS = new ByteArrayOutputStream();
			crOS.write(aucActionType);

			crRefFriendRequestPacket.setQualeZaField("RFriend_ActionType", new FieldData(1, crOS.toByteArray()));

			// params is [AID, contact, GID]. Position 2 is always read, so the array needs three
			// entries even for an action that sends no contact.
			String crAID = (String) apuAdditionalValues[0];

			crRefFriendRequestPacket.setQualeZaField("AID", new FieldData(crAID.length(), crAID.getBytes()));

			// 1: refer by SMS
			if (aucActionType == 1) {
				String lcPhoneNumber = (String) apuAdditionalValues[1];
				crRefFriendRequestPacket.setQualeZaField("PhoneNo", new FieldData(lcPhoneNumber.length(), lcPhoneNumber
				        .getBytes()));
			}

			// 2: refer by e-mail
			if (aucActionType == 2) {
				String lcFriendEmail = (String) apuAdditionalValues[1];
				crRefFriendRequestPacket.setQualeZaField("RFriend_EMail", new FieldData(lcFriendEmail.length(),
				        lcFriendEmail.getBytes()));
			}

			String crGID = (String) apuAdditionalValues[2];

			crRefFriendRequestPacket.setQualeZaField("GID", new FieldData(crGID.length(), crGID.getBytes()));

			writeRequest(crCon, crRefFriendRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			FieldData crStatusMessage = (crPacket.getQualeZaField("x-qualeza-status-message"));

			if (crStatusMessage == null) {
				mLastRequestDetails = "";
			}
			else {
				mLastRequestDetails = new String(crStatusMessage.getDataAsString());
			}

			if (crPacket.getStatusCode() == 1) { // QUALEZA_STATUS_SUCCESS
				lbSuccess = true;
			}
		}

		return lbSuccess;
	}

	private boolean syncRegister(byte currentVersionNumber, boolean newVersionUpdate, RegistrationInfo crRegInfo, byte status) throws IOException,
	        QualeZaException, Exception {

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crRegistrationPacket = new QualeZaPacket();

			// With 0, false sends Register and true sends RegisterEx after generating a new
			// account ID.
			if (currentVersionNumber == 0) {
				if (!newVersionUpdate) {
					crRegistrationPacket.setHeaderField("X-QualeZa-Request", "Register");
				}
				else {
					crRegistrationPacket.setHeaderField("X-QualeZa-Request", "RegisterEx");

					// Generate a new account ID
					mAccountID = generateAccountId(hashCode());
				}
			}

			// 1 selects EditRegistrationInfo. Any other value leaves the request without a request
			// header.
			if (currentVersionNumber == 1)
				crRegistrationPacket.setHeaderField("X-QualeZa-Request",
				        "EditRegistrationInfo");

			// Hashtable enumerates its keys in no fixed order, so the field order on the wire can
			// vary between calls.
			Enumeration<String> laFieldNames = crRegInfo.getRegistrationFields();

			while (laFieldNames.hasMoreElements()) {
				String lcFieldName = laFieldNames.nextElement();

				String lcFieldValue = crRegInfo.getRegistrationField(lcFieldName);

				crRegistrationPacket.setQualeZaField(lcFieldName, new FieldData(lcFieldValue.length(), lcFieldValue
				        .getBytes()));
			}

			byte[] lcStatus = { 0 };

			lcStatus[0] = status;
			// Set current registration step
			crRegistrationPacket.setQualeZaField("RegStep", new FieldData(1, lcStatus));
			writeRequest(crCon, crRegistrationPacket);

			crPacket = readResponse(crCon);
		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			// Without ResponseMessage no reply field is read and the call returns false.
			FieldData crFd = crPacket.getQualeZaField("ResponseMessage");
			if (crFd != null) {
				mLastRequestDetails = crFd.getDataAsString();

				// The address fields are cleared first, so a field missing from this reply is
				// reported as null rather than kept from an earlier call.
				mLastCountry = null;
				mLastState = null;
				mLastCity = null;
				mLastListAddress = null;
				mLastPostCode = null;

				FieldData crStreetLines = null;

				FieldData crCountryFD = crPacket.getQualeZaField("Country");

				if (crCountryFD != null)
					mLastCountry = crCountryFD.getDataAsString();

				FieldData crStateFD = crPacket.getQualeZaField("State");

				if (crStateFD != null)
					mLastState = crStateFD.getDataAsString();

				FieldData crCityFD = crPacket.getQualeZaField("City");

				if (crCityFD != null)
					mLastCity = crCityFD.getDataAsString();

				int liLineIndex = 1;

				mLastListAddress = new ArrayList<String>();

				do {
					crStreetLines = crPacket.getQualeZaField("StreetLine" + liLineIndex);

					if (crStreetLines != null)
						mLastListAddress.add(crStreetLines.getDataAsString());

					liLineIndex++;

				}
				while (crStreetLines != null);

				FieldData crZipCodeFD = crPacket.getQualeZaField("ZipCode");

				if (crZipCodeFD != null)
					mLastPostCode = crZipCodeFD.getDataAsString();

				// Success also needs status 1, even though the fields above were already stored.
				if (mLastResponseCode == 1)
					lbSuccess = true;
			}
		}

		return lbSuccess;
	}
    
    private boolean syncRegisterLite(RegistrationInfo aRegInfo) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "RegisterLite");
            // All fields of the registration object are sent as given, with no required set.
            Enumeration<String> lRegFieldNames = aRegInfo.getRegistrationFields();
            String lFieldName;
            String lFieldValue;
            while(lRegFieldNames.hasMoreElements())
            {
                lFieldName = lRegFieldNames.nextElement();
                lFieldValue = aRegInfo.getRegistrationField(lFieldName);
                lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            }
            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("ResponseMessage");
            if (lFieldData != null)
            {
                mLastRequestDetails = lFieldData.getDataAsString();
                
                // Both are cleared, so a reply without UserName or Email reports null.
                mLastUserName = null;
                mLastEmail = null;                
                lFieldData = lResponse.getQualeZaField("UserName");
                if (lFieldData != null)
                {
                    mLastUserName = lFieldData.getDataAsString();
                }
                lFieldData = lResponse.getQualeZaField("Email");
                if (lFieldData != null)
                {
                    mLastEmail = lFieldData.getDataAsString();
                }
                
                // With ResponseMessage present, success is status 1.
                lResult = mLastResponseCode == 1;
            }
        }
        
        return lResult;
    }
    
    private boolean syncRegisterNewCard(RegistrationInfo aRegInfo) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        String lFieldName;
        String lFieldValue;      
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Register-Card");
            
            //Fill in the form data
            
            //First Name
            lFieldName = "FirstName";
            // Every field except CardID is required. A missing one returns null, its length()
            // throws NullPointerException, and performTask reports a failure.
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Last Name
            lFieldName = "LastName";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //City
            lFieldName = "City";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //State
            lFieldName = "State";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Address
            lFieldName = "Address";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Zip code
            lFieldName = "ZipCode";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card brand
            lFieldName = "CardBrand";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card Issue no.
            lFieldName = "CardIssueNo";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card number
            lFieldName = "CardNumber";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card holder
            lFieldName = "CardHolder";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card expiration date
            lFieldName = "CardExpDate";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card ID - optional
            lFieldName = "CardID";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            if (lFieldValue != null)
            {
                lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            }
            
            //Send request            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("CardRegistrationResultID");
            if (lFieldData != null)
            {
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("CardRegistrationMessage");
                if (lFieldData != null)
                {
                    mLastRequestDetails = lFieldData.getDataAsString();
                    
                    // Success needs both the result and the message fields, and the result must be
                    // 122.
                    if (lResultCode == 122)
                    {
                        lResult = true;
                    }
                }
            }
        }
        
        return lResult;
    }
    
    private boolean syncRetrieveGameList() throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Games-List");
            // The AID and GID come straight from opStringParam1 and opStringParam2, which
            // retrieveGameList set, not from method arguments.
            lRequest.setQualeZaField("AID", new FieldData(opStringParam1.length(), opStringParam1.getBytes()));
            lRequest.setQualeZaField("GID", new FieldData(opStringParam2.length(), opStringParam2.getBytes()));
            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("GamesListResultID");
            if (lFieldData != null)
            {
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("GameNames");
                if (lFieldData != null)
                {
                    mLastRetrievedGamesNames = lFieldData.getDataAsString();
                    lFieldData = lResponse.getQualeZaField("GameLinks");
                    if (lFieldData != null)
                    {
                        mLastRetrievedGamesLinks = lFieldData.getDataAsString();
                        // The names and links are stored before the result is checked, so they
                        // update even when it is not 105.
                        mLastRequestDetails = lResultCode == 105 ? "Success." : "Could not retrieve game list from the game server.";
                        lResult = lResultCode == 105;
                    }                    
                }
            }
        }
        
        return lResult;
    }
    
    private boolean syncRetrievePendingWithdrawals() throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Withdrawals-List");
            
            //Send request
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            // A missing result or ID field is reported as having no withdrawals, and the call
            // returns false.
            FieldData lFieldData = lResponse.getQualeZaField("RWLResultID");
            if (lFieldData == null)
            {
                mLastRequestDetails = "Sorry, there are no withdrawals to reverse for your account.";
            }
            else
            {
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("RWLTransID");
                if (lFieldData == null)
                {
                    mLastRequestDetails = "Sorry, there are no withdrawals to reverse for your account.";
                }
                else
                {
                    mLastPendingWithdrawalsTransIDs = lFieldData.getDataAsString();
                    lFieldData = lResponse.getQualeZaField("RWLTransDetails");
                    if (lFieldData != null)
                    {
                        mLastPendingWithdrawalsDetails = lFieldData.getDataAsString();
                        mLastRequestDetails = lResultCode == 105 ? "Success." : "Sorry, could not retrieve withdrawls list from the server.";
                        lResult = lResultCode == 105;
                    }
                }
            }
        }
        
        return lResult;
    }
    
    private boolean syncSendBankingRequest(byte aTransService, int aTransAmount, Object[] aParams) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        String lFieldName;
        String lFieldValue;
        
        //Prepare for error case
        mLastTransactionAmount = 0;
        
        //check if there is a session started
        if (mSessionID == null)
        {
            throw new QualeZaException(QualeZaException.NOT_AUTHENTICATED);
        }
        
        //Determine timeout
        int lTimeout = 0;
        // Service 2 waits 20000 ms longer than the others, so 25000 ms with the default
        // mOperationTimeout.
        if (aTransService == 2)
        {
            lTimeout = 20000;
        }
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(lTimeout+mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Banking");
            
            //Fill in the form data
            
            //Transaction Service
            ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            lBOS.write(aTransService);
            // The service goes out as one byte and the amount as four big-endian bytes.
            lRequest.setQualeZaField("TransactionService", new FieldData(1, lBOS.toByteArray()));
            
            //Transaction Amount
            lBOS.reset();
            writeIntegerToStream(aTransAmount, lBOS);
            lRequest.setQualeZaField("TransactionAmount", new FieldData(lBOS.size(), lBOS.toByteArray()));
            
            //Other fields
            switch(aTransService)
            {
                case 2:
                    //Do nothing...
                    break;
                case 11:
                    //Bank Name
                    String lBankName = (String)aParams[0];
                    lFieldName = "BankName";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lBankName.length(), lBankName.getBytes()));
                    
                    //Check if Bank Account / Sort Code are required
                    if ((mLastBankingUIFlags & 0x80000L) != 0)
                    {
                        //Bank Account
                        String lAccount = (String)aParams[1];
                        lFieldName = "BankAccount";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));

                        //Sort Code
                        String lSortCode = (String)aParams[2];
                        lFieldName = "SortCode";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSortCode.length(), lSortCode.getBytes()));

                        //IBAN
                        lFieldName = "IBAN";
                        String lIBAN = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lIBAN.length(), lIBAN.getBytes()));
                    }
                    else if ((mLastBankingUIFlags & 0x100000L) != 0)
                    {
                        //Bank Account
                        String lAccount = (String)aParams[1];
                        lFieldName = "BankAccount";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));
                        
                        //SWIFT Code
                        String lSWIFTCode = (String)aParams[5];
                        lFieldName = "SwiftCode";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSWIFTCode.length(), lSWIFTCode.getBytes()));
                    }
                    else
                    {
                        //Bank Account
                        lFieldName = "BankAccount";
                        String lAccount = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));
                        
                        //Sort Code
                        lFieldName = "SortCode";
                        String lSortCode = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSortCode.length(), lSortCode.getBytes()));
                        
                        //IBAN
                        String lIBAN = (String)aParams[3];
                        lFieldName = "IBAN";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lIBAN.length(), lIBAN.getBytes()));
                    }
                    
                    //Player Info from Registration Information
                    RegistrationInfo lRegInfo = (RegistrationInfo)aParams[4];
                    
                    //First Name
                    lFieldName = "FirstName";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Last Name
                    lFieldName = "LastName";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //City
                    lFieldName = "City";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //State
                    lFieldName = "State";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Address
                    lFieldName = "Address";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Zip code
                    lFieldName = "ZipCode";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
                    break;
                case 4:
                    //Scratchcard voucher code
                    String lVoucherCode = (String)aParams[0];
                    lFieldName = "ScratchcardVC";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lVoucherCode.length(), lVoucherCode.getBytes()));
                    break;
                case 3:
                    //Voucher no.
                    String lVoucherNo = (String)aParams[0];
                    lFieldName = "VoucherNo";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lVoucherNo.length(), lVoucherNo.getBytes()));
                    break;
                case 17:
                    //Transaction ID
                    String lTransactionID = (String)aParams[0];
                    lFieldName = "TransactionID";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lTransactionID.length(), lTransactionID.getBytes()));
                    break;
                case 10:
                    //Player Info from Registration Information
                    RegistrationInfo lPlayerRegInfo = (RegistrationInfo)aParams[0];

                    //First Name
                    lFieldName = "FirstName";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Last Name
                    lFieldName = "LastName";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //City
                    lFieldName = "City";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //State
                    lFieldName = "State";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Address
                    lFieldName = "Address";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Zip code
                    lFieldName = "ZipCode";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
                    break;
                case 1:
                case 9:
                    //CardID
                    String lCardID = (String)aParams[0];
                    lFieldName = "CardID";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lCardID.length(), lCardID.getBytes()));
                    
                    //CV2 Code
                    String lCV2Code = (String)aParams[1];
                    lFieldName = "CV2Code";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lCV2Code.length(), lCV2Code.getBytes()));
                    break;
                default:
                    // An unknown service returns before anything is written. The finally block
                    // still closes the connection and the watcher.
                    return false;
            }
            
            //Send request
            writeRequest(lConn, lRequest);
            
            //Retrieve response
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("TransactionResult");
            if (lFieldData != null)
            {
                byte lResultCode = lFieldData.getData()[0];
                mLastTransactionResult = lResultCode;
                
                lFieldData = lResponse.getQualeZaField("TransactionMessage");
                if (lFieldData != null)
                {
                    mLastRequestDetails = lFieldData.getDataAsString();
                    
                    lFieldData = lResponse.getQualeZaField("TransactionAmount");
                    if (lFieldData != null)
                    {
                        // The amount is stored even when BookKeeping is missing and the call
                        // fails.
                        mLastTransactionAmount = lFieldData.getDataAsInteger();
                        
                        //Success is reported only together with the book keeping data
                        lFieldData = lResponse.getQualeZaField("BookKeeping");
                        if (lFieldData != null)
                        {
                            mLastBKInfo = readBKInfo(lFieldData.getData());
                            lResult = lResultCode == 122;
                        }
                    }
                }
            }
        }
        
        return lResult;
    }
    
    private boolean syncSetResponsibleGamblingLimits(int aMaxDeposit, int aMaxDepositPeriod) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;        
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "RGLimit-Request");
            
            //max deposit
            ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            writeIntegerToStream(aMaxDeposit, lBOS);
            lRequest.setQualeZaField("MaxDeposit", new FieldData(lBOS.size(), lBOS.toByteArray()));
            
            //max deposit period
            lBOS.reset();
            writeIntegerToStream(aMaxDepositPeriod, lBOS);
            lRequest.setQualeZaField("MaxDepositPeriod", new FieldData(lBOS.size(), lBOS.toByteArray()));
            lBOS.close();
            
            //Send request
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
            
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("RespGambResult");
            if (lFieldData != null)
            {
                // The result byte is stored even when the message field is missing and the call
                // returns false.
                mLastRGResult = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("RespGambMessage");
                if (lFieldData != null)
                {
                    mLastRGMessage = lFieldData.getDataAsString();

                    // With both fields present, status 13, status 1 and anything else each give
                    // their own text. Only status 1 succeeds.
                    if (mLastResponseCode == 13)
                    {
                        mLastRequestDetails = "Authentication failed !";
                    }
                    else if (mLastResponseCode == 1)
                    {
                        mLastRequestDetails = "Your limits have been set.";
                        lResult = true;
                    }
                    else
                    {
                        mLastRequestDetails = "Sorry, limits can not be changed. Try again later.";
                    }
                }
            }
        }
        
        return lResult;
    }
    
    private boolean syncSupportRequest(String aAID) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Support-Request");
            
            String lCallMeString = "Call me.";
            // RequestType always carries the fixed text "Call me.". The argument is sent as AID.
            lRequest.setQualeZaField("RequestType", new FieldData(lCallMeString.length(), lCallMeString.getBytes()));
            lRequest.setQualeZaField("AID", new FieldData(aAID.length(), aAID.getBytes()));
            
            //Send request            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("SupportResponse");
            if (lFieldData != null)
            {
                byte lSupportResponse = lFieldData.getData()[0];
                
                // Only 100 sets the text and succeeds. Any other value keeps the text that
                // performTask set.
                if (lSupportResponse == 100)
                {
                    mLastRequestDetails = "Your request has been received. One of our operators will call you shortly.";
                }
                
                lResult = (lSupportResponse == 100);
            }
        }
        
        return lResult;
    }
    
    private void writeIntegerToStream(int aInt, OutputStream aDest) throws IOException
    {
        byte intBytes[] = new byte[4];

        //Get the MSB first
        intBytes[0] = (byte)(int)((aInt & 0xFF000000L) >> 24);
        // The bytes are written most significant first. For example, 258 gives 00 00 01 02, and -1
        // gives FF FF FF FF.
        intBytes[1] = (byte)(int)((aInt & 0x00FF0000L) >> 16);
        intBytes[2] = (byte)(int)((aInt & 0x0000FF00L) >> 8);
        intBytes[3] = (byte)(int)(aInt & 0x000000FFL);

        aDest.write(intBytes);
    }
	
	private void writeRequest(HttpURLConnection connection, QualeZaPacket packet) throws IOException, Exception {
		connection.setRequestMethod("POST");
		// The client name is re-added on every call, so a change to mClientName applies to the
		// next request.
		packet.setHeaderField("X-QualeZa-Client", mClientName);
		connection.setRequestProperty("User-Agent", getUserAgent());
		connection.setRequestProperty("Content-Type", mContentType);
		connection.setRequestProperty("Accept", mContentType);
		
		// Prevent the connection from being reused
		connection.setRequestProperty("Connection", "close");
		

		// The session ID is sent only after a login has set it.
		if (mSessionID != null) packet.setHeaderField("X-QualeZa-SessionID", mSessionID);			
		
		// Always set Stamp field
		byte[] tmpStampData = currentRequestStamp.getBytes();
		packet.setQualeZaField("Stamp", new FieldData(tmpStampData.length, tmpStampData));		
		
        // Headers are sent as regular fields of the packet body
        Enumeration<String> headerEnum = packet.getHeaders();
        while (headerEnum.hasMoreElements()) {
        	String sKey = headerEnum.nextElement();
        	String sValue = packet.getHeaderField(sKey);
        	packet.setQualeZaField(sKey, 
        			new FieldData(sValue.length(), sValue.getBytes()));
        }
		
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        // Each field: "<key>: <length>\r\n<data>\r\n"
        Enumeration<String> mfFieldsEnum = packet.getQualeZaFields();
        while (mfFieldsEnum.hasMoreElements()) {
	        String mfFieldKey = mfFieldsEnum.nextElement();
	        FieldData fData = packet.getQualeZaField(mfFieldKey);	        
	        // For example, the field AID with value "42" becomes "AID;2\r\n42\r\n".
	        dos.write(mfFieldKey.getBytes(), 0, mfFieldKey.length());	
	        dos.write(SEPARATOR, 0, SEPARATOR.length);
	        String valueLength = Integer.toString(fData.getLength());
	        dos.write(valueLength.getBytes(), 0, valueLength.length());	        
	        dos.write(CRLF, 0, CRLF.length);
	        byte[] mfFieldValue = fData.getData();
	        dos.write(mfFieldValue, 0, fData.getLength());
	        dos.write(CRLF, 0, CRLF.length);
        }        
        dos.close();
        byte[] toSend = baos.toByteArray();   
        // The one extra byte holds the 0x0a marker, which is sent unmasked. readResponse expects
        // no such byte in replies.
        byte[] encryptedToSend = new byte[toSend.length + 1];
        
        // Leading marker byte followed by the XOR-obscured body
        encryptedToSend[0] = 0x0a;
        for (int x = 0; x < toSend.length; ++x) {
        	encryptedToSend[x + 1] = (byte) (toSend[x] ^ 0x61);
        }
        // Getting the output stream opens the connection if needed, and closing it finishes the
        // body. The watcher started in connectToServer is already counting.
        mConnOs = connection.getOutputStream();
        mConnOs.write(encryptedToSend);
		if (mConnOs != null)
		{
			mConnOs.close();
		}  
	}
    
	public void cancel() {
		// run clears this flag at the start of every loop pass.
		cancel = true;
		synchronized (syncObj) {
			// If nothing is running yet, a queued but unstarted operation is dropped by clearing
			// crOp.
			if (!running) crOp = 0;
		}

		if (mFirstTaskStatus == MF_FIRST_TASK_INITIATED) {
			mFirstTaskStatus = MF_FIRST_TASK_NOT_INITIATED;
		}
		
		// Closing the streams and disconnecting makes a blocked read or write on the worker throw,
		// so the running task ends as a failure.
		try {
			if (mConnDis != null)
			 mConnDis.close();
		} catch (IOException e) {
		}
		try {
			if (mConnOs != null)
			 mConnOs.close();
		} catch (IOException e) {
		}		
		
		if (mCrConnection != null)
			mCrConnection.disconnect ();
	}
	
	
	/**
	 * This method and the other queue methods store an operation only while crOp is 0. A call made
	 * while the worker is busy is ignored without any signal, so callers check isBusy. The
	 * parameters are set under the lock before notify, so the worker sees them.
	 */
	public void cardBrandsRequest(byte mfProviderID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 12;
				
				opByteParam1 = mfProviderID;
				
				syncObj.notify();
			}
		}
	}	
	
	public void cardDetailsRequest(byte mfOpID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 7;
				
				// The byte is sent as CardDetailsType and also chooses how many reply fields are
				// required.
				opByteParam1 = mfOpID;
				
				syncObj.notify();
			}
		}
	}
	
	public void changePlayerPasscode(String currentPIN, String newPIN, String confirmNewPIN) {
		synchronized (syncObj) {
			if (crOp == 0) {
				
				opStringParam1 = currentPIN;
				opStringParam2 = newPIN;
				// The confirmation ends up as the new pass in syncChangePlayerPasscode. The
				// current PIN takes the account-ID position.
				opStringParam3 = confirmNewPIN;				
				
				crOp = 21;
				syncObj.notify();
			}
		}		
	}
	
	public void closeConnection() {
		if (mCrConnection != null)
		{
		try {
			// Disconnecting twice is harmless. The field is cleared in every case, so the watcher
			// and cancel find no connection to drop.
			mCrConnection.disconnect();
		} catch (Exception e) {
			
		} finally {
			mCrConnection = null;
		}
		}
		
		if (watchDog != null)
		{
		try {
			// The watcher is interrupted and joined, so it cannot fire later against the next
			// request's connection. If it has already fired it is no longer alive and is skipped.
			if (watchDog.isAlive()) {
				watchDog.interrupt();
				watchDog.join();
			}
		} catch (Exception e) {
			
		} finally {
			watchDog = null;
		}
		}
	}
	
	public void editRegistrationInfo(RegistrationInfo userInfo, byte regStep) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crRegStep = regStep;		
				// 1 marks editing of existing registration data
				opByteParam1 = 1;				
				crOp = 73;
				syncObj.notify();
			}
		}		
	}
	
	
	
	public void friendsSendRequest(byte actionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 75;
				opByteParam1 = actionType;
				// The array is kept by reference, so changing it before the worker reads it
				// changes what is sent.
				opParameterList = parameters;
				syncObj.notify();
			}
		}
	}
	
	public void getCountriesList() {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 66;
				syncObj.notify();
			}
		}	
	}
	
	public QualeZaFormListener getQualeZaFormListener() { return formListener; }
	public QualeZaGameListener getQualeZaGameListener() { return gameListener; }
	public QualeZaMenuListener getQualeZaMenuListener() { return menuListener; }	
	
	public void holdemSendRequest(byte actionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 74;
				opByteParam1 = actionType;
				opParameterList = parameters;
				syncObj.notify();
			}
		}
	}	
	
	/**
	 * This is read without the lock, so the answer may already be out of date when the caller acts
	 * on it.
	 */
	public boolean isBusy() {
		return crOp != 0;
	}
	
	/**
	 * The stamp lock is a plain field with no synchronization, like the listener fields.
	 */
	public boolean isStampLocked() {
		return isStampLocked;
	}
	
	public void locateUkashShop(String addressStr) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 27;
				opStringParam1 = addressStr;
				syncObj.notify();
			}
		}
	}
	
	public void login(String playerToken) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opStringParam1 = playerToken;
				crOp = 1;
				syncObj.notify();
			}
		}		
	}	
	
	public void loginEx(String name, String password) {
		synchronized (syncObj) {
			if (crOp == 0) {
				// The password goes in opStringParam1 and the name in opStringParam2, and
				// performTask swaps them back for syncLogInEx.
				opStringParam1 = password;
				opStringParam2 = name;
				crOp = 2;
				syncObj.notify();
			}
		}		
	}	
	
	public void loginFB (String fbUserID, String email, String userName) {
		synchronized (syncObj) {
			if (crOp == 0) {
				// The three arguments reach syncLogInFB as codApp, crAccessToken and crExpires, in
				// that order.
				opStringParam1 = fbUserID;
				opStringParam2 = email;
				opStringParam3 = userName;
				crOp = 28;
				syncObj.notify();
			}
		}
	}
	
	public void notifyTaskCompleted() {
		// This runs on the worker thread right after performTask and before crOp is reset, so the
		// switch sees the operation that just finished.
		if ((menuListener == null) && (gameListener == null) && (formListener == null)) return;		
		
		// The maintenance text replaces whatever details the operation set.
		if (mLastResponseCode == 100) {
			mLastRequestDetails = "Sorry, game server is under maintenance. Try again a bit later.";
		}
		
		switch (crOp) {
		case 1: // login
			// Login and the other cases without a null test call their listener directly, so those
			// operations need that listener set.
			formListener.loginResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays);
			break;
		case 28: // Facebook login
			if (formListener != null)
			formListener.loginFBResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount);
			if (menuListener != null)
			menuListener.loginFBResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount);			
			break;			
		case 3: // extended registration
		case 4: // registration
			formListener.registrationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountry, mLastState, mLastCity, mLastAddress, mLastListAddress, mLastPostCode);
			break;
		case 29: // lite registration
			if (formListener != null)
			formListener.registrationLiteResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastUserName, mLastEmail);
			break;
		case 2: // extended login
			formListener.loginExResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount, mLastForceChangePINFlag);
			break;
		case 76: // ping
			if (menuListener != null)
			menuListener.pingAuthResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			if (gameListener != null)
			gameListener.pingAuthResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 75: // friends
			if (gameListener != null)
			gameListener.friendsRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRequestShouldLogout, mLastFriendsReqAction, mLastFriendsRespFields);
			break;
		case 74: // hold'em
			if (gameListener != null)
			gameListener.holdemRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRequestShouldLogout, mLastHoldemReqAction, crHoldemPokerGame, mLastHoldemRespFields);
			break;
		case 24: // chat
			if (gameListener != null)
				gameListener.chatRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastChatLines, mLastChatMessageID);	
			break;
		case 11: // game list
			menuListener.retrieveGameListResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRetrievedGamesNames, mLastRetrievedGamesLinks);
			break;
		case 63: // pending withdrawals
			menuListener.retrievePendingWithdrawalsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastPendingWithdrawalsTransIDs, mLastPendingWithdrawalsDetails);
			break;
		case 16: // banking
			if (formListener != null)
			formListener.bankingOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastTransactionAmount, mLastTransactionResult);
			if (menuListener != null)
			menuListener.bankingOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastTransactionAmount, mLastTransactionResult);
			break;
		case 25: // options
			if (gameListener != null)
			gameListener.optionsRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 18: // support
			menuListener.supportRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 9: // refer a friend
			formListener.referAFriendResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastReferActionType);
			break;
		case 12: // card brands
			formListener.cardBrandsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardBrandsNames);
			break;
		case 7: // card details
			if (menuListener != null)
				menuListener.cardDetailsOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardDetailsCount, mLastCardDetailsIDs, mLastCardDetailsMaskedNOs, mLastProviderID, 
						mLastCardDetailsNumbers, mLastCardDetailsHolders, mLastCardDetailsExpDates, mLastCardDetailsIssueNos, mLastCardDetailsBrandsNames, 
						mLastCardBrandsNames);
			if (formListener != null)
				formListener.cardDetailsOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardDetailsCount, mLastCardDetailsIDs, mLastCardDetailsMaskedNOs, mLastProviderID, 
						mLastCardDetailsNumbers, mLastCardDetailsHolders, mLastCardDetailsExpDates, mLastCardDetailsIssueNos, mLastCardDetailsBrandsNames, 
						mLastCardBrandsNames);
			break;
		case 13: // register new card
			formListener.registerNewCardResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 27: // locate Ukash shop
			formListener.locateUkashShopResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 21: // change passcode
			formListener.changePasscodeResponse(mLastRequestResult, mLastRequestDetails, mLastRequestShouldLogout);
			break;			
		case 22: // responsible gambling limits
			formListener.setResponsibleGamblingLimitsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRGMessage, mLastRGResult);
			break;		
		// 63 + 3 equals 66, the code that getCountriesList queues.
		case 63 + 3: // countries list
			formListener.countriesListResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountriesList);
			break;
		case 71: // inbox
			if (formListener != null)
			formListener.inboxRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastInboxReqAction, mLastInboxRespFields, mLastNewInboxMessageCount);
			break;
		case 72: // Facebook
			
			if (formListener != null)
				formListener.facebookRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastFacebookReqAction, mLastFacebookRespFields);
			
			if (gameListener != null)
				gameListener.facebookRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastFacebookReqAction, mLastFacebookRespFields);
			break;
		case 73: // edit registration info
			if (formListener != null)
				formListener.editRegistrationInfoResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountry, mLastState, mLastCity, mLastAddress, mLastListAddress, mLastPostCode);
			break;			
		}
	}
	
	public void pingAuth() {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 76;
				syncObj.notify();
			}
		}		
	}
	
	public void referToAFriendRequest (byte referActionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opByteParam1 = referActionType;
				opParameterList = parameters;				
				crOp = 9;
				syncObj.notify();
			}
		}
	}
	
	public void register (RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				// 0 with newVersionUpdate false makes syncRegister send a plain Register.
				opByteParam1 = 0;
				crOp = 4;
				syncObj.notify();
			}
		}
	}
	
	public void registerEx (RegistrationInfo userInfo, byte regStep) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crRegStep = regStep;
				// 0 marks a new registration
				opByteParam1 = 0;
				crOp = 3;
				syncObj.notify();
			}
		}
	}
	
	public void registerLite (RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crOp = 29;
				syncObj.notify();
			}
		}
	}	
	
	public void registerNewCard(RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crOp = 13;
				syncObj.notify();
			}
		}
	}
	
	public void retrieveGameList(String token, String partnerID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				// Both strings go out as the AID and GID fields of the game-list request.
				opStringParam1 = token;
				opStringParam2 = partnerID;
				crOp = 11;
				syncObj.notify();
			}
		}		
	}	
	
	public void retrievePendingWithdrawals () {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 63;
				syncObj.notify();
			}
		}		
	}

	/**
	 * The registration information, kept as a set of named fields.
	 */
	public static class RegistrationInfo
	{
		/**
		 * This is only the initial table capacity. More fields than this still fit.
		 */
		private static final int HASH_CAPACITY = 21;
		
		public static final String FIELD_ACCOUNTID = "AccountID";
		public static final String FIELD_USERNAME = "UserName";
		public static final String FIELD_BRANDNAME = "BrandName";
		public static final String FIELD_AFFILIATE = "AffiliateID";
		public static final String FIELD_PHONENR = "Phoneno";
		public static final String FIELD_PASSWORD = "Password";
		/**
		 * Some names repeat others: FIELD_REG_USERNAME equals FIELD_USERNAME. FIELD_REG_PHONENO is
		 * "PhoneNo" while FIELD_PHONENR is "Phoneno", and keys are case-sensitive, so those two
		 * are different fields.
		 */
		public static final String FIELD_REG_USERNAME = "UserName";
		public static final String FIELD_REG_BRANDNAME = "BrandName";
		public static final String FIELD_REG_PHONENO = "PhoneNo";
		public static final String FIELD_REG_STEP = "RegStep";
		public static final String FIELD_CURRENCY = "Currency";
		public static final String FIELD_BIRTHDATE = "BirthDate";
		public static final String FIELD_GENDER = "Gender";
		public static final String FIELD_COUNTRY = "Country";
		public static final String FIELD_REG_RESP_MESSAGE = "ResponseMessage";
		public static final String FIELD_ADDRESS = "Address";
		public static final String FIELD_CITY = "City";
		public static final String FIELD_STATE = "State";
		public static final String FIELD_ZIPCODE = "ZipCode";
		public static final String FIELD_PREMISE = "Premise";
		public static final String FIELD_FIRSTNAME = "FirstName";
		public static final String FIELD_LASTNAME = "LastName";
		public static final String FIELD_EMAIL = "Email";
		public static final String FIELD_CARD_ISSUE_NO = "CardIssueNo";
		public static final String FIELD_CARD_EXP_DATE = "CardExpDate";
		public static final String FIELD_CARD_HOLDER = "CardHolder";
		public static final String FIELD_CARD_ID = "CardID";
		public static final String FIELD_CARD_BRAND = "CardBrand";
		public static final String FIELD_CARD_NUMBER = "CardNumber";

		// Registration Step Flags
		public static final byte REG_STEP_CHECK_AGE_AND_ID = (byte)1;
		/**
		 * syncRegister sends one of these as the one-byte RegStep field.
		 */
		public static final byte REG_STEP_REGISTER_ACCOUNT = (byte)2;
		public static final byte REG_STEP_COMPLETE_EDIT_REGINFO = (byte)3;
		public static final byte REG_STEP_VALIDATE_PHONE_NO = (byte)5;
		public static final byte REG_STEP_VALIDATE_LOGIN_DETAILS=(byte)6;
		
		// Login Registration Step Flags
		public static final byte REG_LSTEP_VALIDATE_LOGIN_DETAILS = (byte)10;
		public static final byte REG_LSTEP_COMPLETE_REGISTRATION = (byte)11;
				
		/**
		 * Hashtable accepts neither null keys nor null values, so a missing value reads back as
		 * null from get.
		 */
		private final Hashtable<String, String> regFields;
		
		/**
		 * The copy constructor copies the key/value pairs into a new table, so later changes to
		 * one object do not show in the other.
		 */
		public RegistrationInfo()
		{
			// Initialize the registration fields to be used by this registration
			regFields =  new Hashtable<String, String>(HASH_CAPACITY);
		}
		
		/** 
		 * Creates a duplicate copy of the given registration info.
		 */
		public RegistrationInfo(RegistrationInfo oldInfo)
		{
			// Initialize the registration fields to be used by this registration
			// and copy the old data
			regFields =  new Hashtable<String, String>(oldInfo.regFields);
		}
				
		/*
		 * Adds the value to the given field
		 * @param field		The field
		 * @param value		The value
		 */
		public void setRegistrationField(String field, String value)
		{			
			if(field == null)
				throw new NullPointerException("Field is null.");
				
			// Hashtable.put throws NullPointerException for a null value, so a field can only be
			// removed by replacing the whole object.
			regFields.put(field, value);	
		}
		
		/**
		 * Gets the value of the given registration field.
		 */
		public String getRegistrationField(String field)
		{
			// A name never set returns null. The card and banking builders call length() on the
			// result, so every field they read must be set.
			if(field == null)
				throw new NullPointerException("Field is null.");
			// Return the data
			return regFields.get(field);
		}	
		
		/**
		 * Gets an enumeration interface to iterate through all the fields
		 */
		public Enumeration<String> getRegistrationFields()
		{
			// The enumeration walks the keys in no fixed order, and syncRegister and
			// syncRegisterLite send them in that order.
			return regFields.keys();
		}
	}

	public void run()
	{
		while(this.keepRunning)
		{
			// The cancel flag is reset at the start of each pass, before waiting.
			this.cancel = false;
			// wait until an operation is queued or the worker is stopped
			try
			{
				synchronized (this.syncObj)
				{
					// The wait happens only when idle. A code queued while the worker was busy is
					// picked up without waiting, so its notify is not lost.
					if(this.crOp == 0)
						this.syncObj.wait();
				}
			} catch (InterruptedException e) {;}
			// After stop_thread, keepRunning is false when the worker wakes, so the loop ends
			// without running a queued operation.
			if(this.keepRunning) {
				synchronized (this.syncObj) { this.running = true; }
				this.performTask();
				this.notifyTaskCompleted();
				// Clearing crOp only after notifyTaskCompleted keeps new calls out until the
				// listener has been told.
				synchronized (this.syncObj) { this.crOp = 0; this.running = false; }
			}
		}
	}

	public void sendBankingCCDepositRequest(byte errArg,
	                                        String cardId,
	                                        String amount,
	                                        int currencyISO)
	{
		synchronized (this.syncObj) {
			if(this.crOp == 0)
			{
				// Service 1 with a two-entry list, which syncSendBankingRequest reads at positions
				// 0 and 1.
				this.opByteParam1 = (byte) 1;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[2];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = amount;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingCCWithdrawRequest(byte errArg,
	                                         String cardId,
	                                         int currencyISO)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 9 reads the same two positions as service 1.
				this.opByteParam1 = (byte) 9;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[2];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = "123"; // fixed dummy value
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingChequeWithdrawRequest(int amount,
	                                             RegistrationInfo regInfo)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 10 reads the RegistrationInfo from position 0.
				this.opByteParam1 = (byte) 10;
				this.opIntParam2 = amount;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = regInfo;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingDirectTransferWithdrawRequest(int amount,
	                                                     String cardId,
	                                                     String cardIssueNo,
	                                                     String cardExpDate,
	                                                     String cvv,
	                                                     String cardBrand,
	                                                     RegistrationInfo regInfo)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 11 reads this six-entry array by position: 0 to 3 as strings, 4 as the
				// RegistrationInfo and 5 as the SWIFT string.
				this.opByteParam1 = (byte) 11;
				this.opIntParam2 = amount;
				this.opParameterList = new Object[6];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = cardIssueNo;
				this.opParameterList[2] = cardExpDate;
				this.opParameterList[3] = cvv;
				this.opParameterList[4] = regInfo;
				this.opParameterList[5] = cardBrand;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingMXTelecomBillingDepositRequest(int errArg)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 2 reads no parameters. opParameterList keeps whatever the previous
				// operation left there.
				this.opByteParam1 = (byte) 2;
				this.opIntParam2 = errArg;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingReverseWithdrawRequest(String requestId)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 17 sends position 0 as TransactionID, with an amount of 0.
				this.opByteParam1 = (byte) 17;
				this.opIntParam2 = 0;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = requestId;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	/**
	 * Send the scratch card to reload the account.
	 *
	 * @param scratchCardNumber The scratch card number used to reload the user account.
	 */
	public void sendBankingScratchCardDepositRequest(String scratchCardNumber)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 4 sends position 0 as ScratchcardVC, with an amount of 0.
				this.opByteParam1 = (byte) 4;
				this.opIntParam2 = 0;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = scratchCardNumber;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingUkashDepositRequest(String transactionId,
	                                           int currencyISO)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// Service 3 sends position 0 as VoucherNo.
				this.opByteParam1 = (byte) 3;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = transactionId;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendChatRequest(byte operation,
	                            String playerId,
	                            String message)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// The three arguments map by position onto the room ID byte, Chat_ClientSay and
				// Chat_LastMsgID.
				this.opByteParam1 = operation;
				this.opStringParam1 = playerId;
				this.opStringParam2 = message;
				this.crOp = 24;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendFacebookRequest(byte command,
	                                Object args[])
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// The args array layout depends on the command, as laid out in
				// syncFacebookRequest.
				this.crOp = 72;
				this.opByteParam1 = command;
				this.opParameterList = args;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendInboxRequest(byte command,
	                             Object args[])
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// For command 10 args holds two Bytes, and for command 20 one message-ID string.
				this.crOp = 71;
				this.opByteParam1 = command;
				this.opParameterList = args;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendOptionsRequest(String param1,
	                               String param2)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// These become Options_ID and Options_Value, and both must be non-null.
				this.opStringParam1 = param1;
				this.opStringParam2 = param2;
				this.crOp = 25;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void setQualeZaFormListener(QualeZaFormListener fl)
	{
		// The listener fields are set without the lock and read on the worker thread in
		// notifyTaskCompleted.
		this.formListener = fl;
	}

	public void setQualeZaGameListener(QualeZaGameListener gl)
	{
		this.gameListener = gl;
	}

	public void setQualeZaMenuListener(QualeZaMenuListener ml)
	{
		this.menuListener = ml;
	}

	public void setResponsibleGamblingLimits(int value,
	                                         int currencyID)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// value goes out as MaxDeposit and currencyID as MaxDepositPeriod.
				this.opIntParam1 = value;
				this.opIntParam2 = currencyID;
				this.crOp = 22;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void setStampLock(boolean value)
	{
		// While locked, generateStamp keeps returning the last stamp, so the following requests
		// share one Stamp value.
		this.isStampLocked = value;
	}

	public void stop_thread() /* no interruptions here, just finish the job! */
	{
		synchronized (this.syncObj)
		{
			// A task already running finishes and notifies its listener before the loop sees the
			// flag and exits.
			this.keepRunning = false;
			this.syncObj.notify(); /* W-A-K-E and start */
		}
	}

	public void storeGameState(boolean requestStateStore)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// The flag is kept in opBoolParam1 under op code 8.
				this.opBoolParam1 = requestStateStore;
				this.crOp = 8;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void supportRequest(String subject)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// The subject is sent as the AID field of the support request.
				this.opStringParam1 = subject;
				this.crOp = 18;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}
   
}
