package com.qualeza.and_serverconn;

/**
 *QualeZaNetWorker.java <br>
 *The core worker class responsible for connecting to the server and for
 *retrieving all kind of data and information.
 */ 

public class QualeZaNetWorker extends Thread
{
	// api calls
	private static final byte MF_OP_NOOP = 0;
	/**
	 * Operation codes are bytes, so a new one must stay within -128 to 127. The values have gaps
	 * and MF_OP_CARD_DETAILS (7) sits out of order, so nothing may assume they are contiguous or
	 * sorted.
	 */
	private static final byte MF_OP_LOGIN = 1;
	private static final byte MF_OP_LOGIN_EX = 2;
	private static final byte MF_OP_REGISTER_EX = 3;
	private static final byte MF_OP_REGISTER = 4;
	private static final byte MF_OP_STOREGAMESTATE = 8;
	private static final byte MF_OP_REFER_A_FRIEND = 9;
	private static final byte MF_OP_RETRIEVE_GAME_LIST = 11;
	private static final byte MF_OP_CARD_BRANDS = 12;
	private static final byte MF_OP_REGISTER_CARD = 13;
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
	private static final byte MF_OP_GET_COUNTRIES_LIST = 66;
	
	/**
	 * These operation codes are int while the ones above are byte. Their values 71 to 76 still fit
	 * in a byte, but putting them into a byte variable needs an explicit cast.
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
	 * Inbox actions step by 10, so list headers is 10 and get message is 20.
	 */
	public static final byte MF_INBOX_ACTION_GET_MESSAGE = 20;
	
	//inbox request and response fields
	public static final String QUALEZA_FIELD_INBOX_ACTION_TYPE = "Inbox_ActionType";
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
	public static final String QUALEZA_FIELD_RG_MONITOR_PERIOD = "RG_MonitorPeriod";
	public static final String QUALEZA_FIELD_RG_MAX_DEPOSIT = "RG_MaxAmount";
	//REG
	public static final String QUALEZA_FIELD_REG_USERNAME = "UserName";
	public static final String QUALEZA_FIELD_REG_EMAIL = "Email";
	public static final String QUALEZA_FIELD_REG_PHONE_NO = "Phoneno";
	public static final String QUALEZA_FIELD_REG_ACCOUNTID = "AccountID";
	//motivational message
	public static final String QUALEZA_FIELD_MOTIVATIONAL_MESSAGE = "M_Message";
	//FBook
	public static final String QUALEZA_FIELD_FBOOK_LOGIN_DIALOG_URL = "FBook_LoginDialogURL";
	public static final String QUALEZA_FIELD_FBOOK_AUTHORIZATION_CODE = "FBook_AuthorizationCode";
	/**
	 * Same literal as HTTP_QUALEZA_FBOOK_ACCESS_TOKEN.
	 */
	public static final String QUALEZA_FIELD_FBOOK_ACCESS_TOKEN = "FBook_AccessToken";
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
	 * The negative values, NOT_SET (-1) and TIMEOUT (-2), stay apart from every positive code in
	 * this group.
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
	/**
	 * Not in numeric order: 16 follows 17 here, and 18 and 19 are swapped the same way below.
	 */
	public static final byte QUALEZA_RESPONSE_REGISTRATION_FAILED = 16;
	public static final byte QUALEZA_RESPONSE_NOT_REGISTERED = 20;
	public static final byte QUALEZA_RESPONSE_ACCOUNT_DISABLED = 21;
	public static final byte QUALEZA_RESPONSE_ACCOUNT_BANNED = 22;
	public static final byte QUALEZA_RESPONSE_SYNCHRONIZATION_ERROR = 19;
	public static final byte QUALEZA_RESPONSE_INSUFFICIENT_CREDIT = 18;
	/**
	 * 98 and 100 both fit in a byte, so the casts here change no value.
	 */
	public static final byte QUALEZA_RESPONSE_INTERNAL_ERROR = (byte)98;
	public static final byte QUALEZA_RESPONSE_UNKNOWN_ERROR = 99;
	/**
	 * Maintenance has the value 100, the same as MF_REFERED_RESPONSE_OK, so a bare 100 has a
	 * meaning only together with the request it answers.
	 */
	public static final byte QUALEZA_RESPONSE_MAINTENANCE = (byte) 100;
	public static final byte QUALEZA_RESPONSE_TIMEOUT = -2;
	/**
	 * Declared as short because 141 is past the byte maximum of 127. Stored in a byte it would
	 * wrap to 141 - 256 = -115.
	 */
	public static final short MF_RESPONSE_FBOOK_ACCESS_TOKEN_EXPIRED = 141;
	
	//request types
	private static final int MF_REQ_TYPE_REGISTER = 0;
	/**
	 * Request types start at 0, while among the operation codes above 0 is taken by MF_OP_NOOP.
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
	 * The games list results continue right after the referral codes, 100 to 104.
	 */
	public static final byte MF_GAMES_LIST_RESULT_DATABASE_ERROR = 106;
	
	//OPTIONS
	public static final String MF_OPTIONS_SET_NICKNAME = "Nickname";
	
	//BANKING
	public static final String MF_BANKING_REQ_TRANSACTION_SERVICE = "TransactionService";
	public static final String MF_BANKING_REQ_AMOUNT = "TransactionAmount";
	public static final String MF_BANKING_REQ_METACHARGE_CV2_CODE = "CV2Code";
	public static final String MF_BANKING_REQ_UKASH_VOUCHER_NO = "VoucherNo";
	public static final String MF_BANKING_REQ_SCRATCHCARD_VALIDATION_CODE = "ScratchcardVC";
	public static final String MF_BANKING_REQ_PLAYER_CARD_ID = "CardID";
	//merchant service
	public static final byte MF_BANKING_PROVIDER_METACHARGE = (byte) 11;
	/**
	 * Provider codes cover 11 to 19 without gaps but are not declared in numeric order.
	 */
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
	public static final byte MF_BANKING_SERVICE_DEPOSIT_PHONEBILL = (byte) 2;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_CASHVOUCH = (byte) 3;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_SCRATCHCARD = (byte) 4;
	public static final byte MF_BANKING_SERVICE_DEPOSIT_PAYPAL = (byte) 5; 
	public static final byte MF_BANKING_SERVICE_DEPOSIT_MBOOK = (byte) 6; 
	//credit withdraws
	public static final byte MF_BANKING_SERVICE_WITHDRAW_CC = (byte) 9;
	public static final byte MF_BANKING_SERVICE_WITHDRAW_CHEQ = (byte) 10;
	public static final byte MF_BANKING_SERVICE_WITHDRAW_BANKTRANSFER = (byte) 11;
	public static final byte MF_BANKING_SERVICE_REVERSE_WITHDRAW = (byte) 17;
	
	public static final String MF_BANKING_RESP_TRANSACTION_RESULT = "TransactionResult";
	/**
	 * Same literal as MF_BANKING_REQ_AMOUNT, so request and response use one field name for the
	 * amount.
	 */
	public static final String MF_BANKING_RESP_TRANSACTION_AMOUNT = "TransactionAmount";
	public static final String MF_BANKING_RESP_TRANSACTION_MESSAGE = "TransactionMessage";
	
	//banking results
	public static final byte MF_BANKING_RESPONSE_ID_CHECK_FAILED = (byte) 120;
	/**
	 * Banking results run from 120 to 126, above the referral results (100 to 104) and the games
	 * list results (105, 106).
	 */
	public static final byte MF_BANKING_RESPONSE_NOT_DEFINED = (byte) 121;
	public static final byte MF_BANKING_RESPONSE_SUCCESS = (byte) 122;
	public static final byte MF_BANKING_RESPONSE_MALFORMED_REQUEST = (byte) 123;
	public static final byte MF_BANKING_RESPONSE_DATABASE_ERROR = (byte) 124;
	public static final byte MF_BANKING_RESPONSE_HTTPS_POST_ERROR = (byte) 125;
	public static final byte MF_BANKING_RESPONSE_TRANSACTION_REFUSED = (byte) 126;
	
	//transaction type
	public static final byte MF_BANKING_TRANSACTION_DEPOSIT = 21;
	/**
	 * Transaction types run 21 to 23. They share no value with the service or provider codes above
	 * only because of these choices, not by any check.
	 */
	public static final byte MF_BANKING_TRANSACTION_WITHDRAW = 22;
	public static final byte MF_BANKING_TRANSACTION_REVERSE_WITHDRAW = 23;
	
	//get card details
	public static final byte MF_CARD_DETAILS_CREDIT_TYPE = 1;
	/**
	 * Credit, debit and withdraw card are 1 to 3. ALL is the separate value 4, not a bit
	 * combination of the others (1 | 2 | 3 gives 3).
	 */
	public static final byte MF_CARD_DETAILS_DEBIT_TYPE = 2;
	public static final byte MF_CARD_DETAILS_WITHDRAW_CARD_TYPE = 3;
	public static final byte MF_CARD_DETAILS_ALL = 4;
	
	//operator id
	public static final int INDEX_BRAND_QUALEZA = 0;
	/**
	 * Brand indexes run from 0 to 3 without gaps, so they can index an array of four entries.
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
	 * Holdem actions run from 1 to 10 without gaps, each sent under Holdem_ActionType.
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
	
	public static final String HOLDEM_REQ_ACTION = "Holdem_ActionType";
	
	//friends
	public static final String FRIENDS_REQ_ACTION = "Friends_ActionType";
	
	/**
	 * Friends actions share the value 10 with MF_INBOX_ACTION_LIST_HEADERS. They go under their
	 * own field name, Friends_ActionType, which tells the two apart.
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
	 * Facebook actions step by 10, starting at 20.
	 */
	public static final byte MF_FBOOK_ACTION_LIKE = 30;
	public static final byte MF_FBOOK_ACTION_COMMENT = 40;
	public static final byte MF_FBOOK_ACTION_SHARE = 50;
	public static final byte MF_FBOOK_ACTION_POST = 60;
	
	//client settings
	public static final int DEFAULT_TIMEOUT_VALUE = 5000;
	
	//client data
	public static final String DEFAULT_CONTENT_TYPE = "application/vnd.intouch.qualeza";
	public static final String DEFAULT_CLIENT_NAME = "qualeZa/Generic/1.0";
	
	//error messages
	public static final String ERROR_MSG_MAINTENANCE = "Sorry, game server is under maintenance. Try again a bit later.";
	public static final String ERROR_MSG_SESSION_EXPIRED_LOGIN_FB = "Due to long inactivity period we had to take you out of the game. Press PLAY button to go back.";
	public static final String ERROR_MSG_COULD_NOT_CONNECT = "Sorry, could not connect to game server.";
	public static final String ERROR_MSG_SESSION_EXPIRED_LOGIN_EX = "Your session is expired. Please login again.";
   
}
