package com.qualeza.and_serverconn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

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

public class QualeZaNetWorker extends Thread {
	
	
	private class ConnectionTimeoutWatcher extends Thread {
		private int tOut;
		
		public ConnectionTimeoutWatcher (int tOut) {
			this.tOut = tOut;
			setPriority(Thread.MAX_PRIORITY - 3);
		}
		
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
	
	public static byte[] CRLF = null;  
	public static byte[] SEPARATOR = null;
	
	static { CRLF = "\r\n".getBytes(); SEPARATOR = ";".getBytes(); }
	//local data members
	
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
	public static final String POCKET_WIN_GAME_JACKPOT_AGENT = "PocketWinJackpotAgent";
	public static final String POCKET_WIN_GAME_POKER = "PocketWinPoker";
	public static final String POCKET_WIN_GAME_ROULETTE = "PocketWinRoulette";
	
	/**
	 * Name of the game running on the Daltelin platform
	 * 
	 */
	public static final String DALTELIN_GAME_HOLDEMPOKER = "DaltelinHoldemPoker";
	
	//this field is true when the last request has been successful
	public boolean mLastRequestResult;

	//this field is the last response code
	public int mLastResponseCode;
	
	public static int mLastBankingFlags = 0;
	public static long mLastBankingUIFlags = 0;
	
	//this single byte status indicates where the retrieved game list has been loaded from
	public static byte mLastSourceUpdate = 0;
	
	//this field is set to the last request details
	public String mLastRequestDetails;
	
	//the server URL
	public String mServerUrl = "";
	
	//this field is the session ID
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
	
	public int mIndexBrandName = 0;
	
	//URL connection - for cancelling operations (when properly advised)
	public HttpURLConnection mCrConnection = null;
	
	//DIS and DOS - used to read the response/write the request
	public DataInputStream mConnDis = null;
	public OutputStream mConnOs = null;
	
	public PlayerBKInfo mLastBKInfo = null;
	
	//operation timeout in milliseconds 
	public int mOperationTimeout = 5000;
	
	//game operation timeout in milliseconds
	public int mGameOperationTimeout = 20000;

	//holds the values of the last transaction
	public int mLastTransactionAmount = 0;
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
	
	List<String> mLastListAddress;
	
	public String mLastCountriesList;
	
	//holds the last object from the ReferAFriendRequest call
	public byte mLastReferActionType = 0; // see the action types from the MF_RFRIEND_ACTION_ values
	private Object[] opParameterList; // the parameter list replaces all enumerated parameters (used for more complicated calls)
	
	//holds the last object from the InboxRequest call
	public byte mLastInboxReqAction = 0;
	public Object[] mLastInboxRespFields = null;
	// The latest version number
	public String mLatestVersionNumber;
	
	// retrieved motivational message from server
	public String mLastMotivationalMessage;
	//url received on last login
	public String mLastUrlMotivationalMessage;
	
	//holds the last object from the HoldemPokerRequest call
	public byte mLastHoldemReqAction = 0;
	public QualeZaPacket mLastHoldemRespFields = null;
	
	//the current hold'em poker game
	public HoldemPokerNetworkGame crHoldemPokerGame;
	
	//holds the last object from the FacebookRequest call
	public byte mLastFacebookReqAction = 0;
	public Object[] mLastFacebookRespFields = null;
	
	//holds the last object from the FriendsRequest call
	public byte mLastFriendsReqAction = 0;
	public QualeZaPacket mLastFriendsRespFields = null;

	
	//the status of the first tasks executed by the network worker
	public byte MF_FIRST_TASK_NOT_INITIATED = (byte)0;
	public byte MF_FIRST_TASK_INITIATED = (byte)1;
	public byte MF_FIRST_TASK_COMPLETED = (byte)2;
	public byte mFirstTaskStatus = MF_FIRST_TASK_NOT_INITIATED;
	
	//holds the account status at login
	public byte mAccountStatus = (byte)20;
	
	//holds the last provider id
	public byte mLastProviderID;
	
	//holds last given number
	public String mPhoneNo;
	public String mUserName;
	public String mLastPlayerFullName;
	
	//holds last sent game credits
	public int mLastPlayCreditsValue = 0;
	
	//holds fields from the last bank withdrawal request retrieved from the server.
	//they are valid when the mLastRequestResult is set to true
	public String mLastPendingWithdrawalsTransIDs = null;
	public String mLastPendingWithdrawalsDetails = null;
	
	/** holds card information from last card details request */
	public byte mLastCardDetailsCount = 0;
	public String mLastCardDetailsBrandsNames = null;
	public String mLastCardDetailsHolders = null;
	public String mLastCardDetailsNumbers = null;
	public String mLastCardDetailsIDs = null;
	public String mLastCardDetailsIssueNos = null;
	public String mLastCardDetailsMaskedNOs = null;
	public String mLastCardDetailsExpDates = null;
	
	//this field shows if the game has been taken from the server
	public boolean mLastGameTakenFromServerFlag = false;
	
	/** data field for responsible gambling. */
	public byte mLastRGResult = 0; // result of last responsible gambling query
	public int mLastRGMaxDeposit = 0; // last given maximum deposit amount
	public int mLastRGMaxDepositDays = 0; // last given allowed days to deposit
	public String mLastRGMessage; // last responsible gambling message received by server
	
	public String mLastUpdateMsg = null;
	
	//whether the last request requires the player to log out
	public byte mLastRequestShouldLogout;
	
	/**
	 * The bet settings for the player.
	 */
	public PlayerBetSettings mLastBetSettings;
	
	//this field is the list of resource names from last options request
	public String mLastRetrievedGamesLinks;
	public String mLastRetrievedGamesNames;
	
	//holds the number of unread messages at last request
	public int mLastNewInboxMessageCount = 0;
	
	
	/**
	 * Contains the default bet settings for the player
	 * in the currency specified.
	 */
	public static class PlayerBetSettings {
		  
		public int currencyID;
		public int defaultBet;
		public int minBet;
		public int maxBet;
		public int betStep;
		
	}
	
	public static class PlayerBKInfo {
		public int mCashCredit;
		public int mBonusCredit;
	}
	
	public static class GameInformation {
		public String mGameName = null;
		public String mStageName = null;
		public String mMIDletName = null;
		public String mVersion = null;
		public String mVendor = null;
		public String mGameURL = null;
	}
	
	//withdrawal list result codes
	public static final byte MF_RESPV_REV_WITHDRAW_LIST_RESULT_SUCCESS = 105;
	public static final byte MF_RESPV_REV_WITHDRAW_LIST_DATABASE_ERROR = 106;
	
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
	public static final byte MF_TRANSDEPOSIT_PHONEBILL_UI_WEB = (byte)0x02;
	//
	public static final byte MF_TRANSWITHDRAW_CREDITCARD_UI_WEB = (byte)0x11;
	public static final byte MF_TRANSWITHDRAW_BANKTRANSFER_UI_SORTCODE = (byte)0x13;
	public static final byte MF_TRANSWITHDRAW_BANKT_UI_SWIFTCODE = (byte)0x14;
	
	//refer a friend action types
	public static final byte MF_RFRIEND_ACTION_REFER_BY_PHONE = 1;
	public static final byte MF_RFRIEND_ACTION_REFER_BY_EMAIL = 2;
	

	
	public static String ERROR_MSG_SESSION_EXPIRED = "Your session is expired. Please login again.";
	public static final String RESPONSE_MSG_SUCCESS  = "Success.";
	
	/*
	 * @param US ASCII encoded strings 
	 * @ returns CRC16 
	 */
	public static int crcChecksum16 (byte[] dataToCrc){	
        int crc= 0xFFFF;          // initial value

        int polynomial = 0x1021;   // 0001 0000 0010 0001  (0, 5, 12)
                        
        for (int offset = 0; offset < dataToCrc.length; offset++) {
        	byte b = dataToCrc[offset];
        	
            crc ^= (int)b <<8;   			          	
            for (int i=0; i<8; i++) {
            	
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ polynomial;
                }
                else {
                    crc = (crc << 1);
                }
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
		pointer = pointer < 0 ? -pointer : pointer;
		
		long time1 = SystemClock.elapsedRealtime() % 10000;
		
		String acidS = String.valueOf(time1);
		while (acidS.length() < 4) 
			acidS = acidS + (pointer % 10); 
		
		long l = System.currentTimeMillis() % 10000;
		
		acidS = acidS + String.valueOf(l);
		while (acidS.length() < 8) 
			acidS = acidS + (pointer % 10);
		
		long nanos = System.nanoTime(); // in nanosecond precision
		
		int s1 = (int)nanos;
		acidS = acidS + ((long) s1 * rand.nextInt() % 100000000L);
		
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
		if (accountID == null)
			throw new NullPointerException("accountID is null");
		if (gameName == null)
			throw new NullPointerException("gameName is null");
		
		this.mAccountID = accountID;
		this.mGameName = gameName;
		this.currentContext = context;
		
		rand = new Random();
		this.loadGameList();

		syncObj = new Object();
		trucking = true;
		cancel = false;
		crOp = (byte)0;
		this.setPriority(Thread.NORM_PRIORITY);
	}
	
	// interleaves the given string with the account id, after the "_MFPath" prefix
	private String computePublicRSName(String name) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("_MFPath");
		int min = Math.min(name.length(), mAccountID.length());
		for (int i = 0; i < min; i++) {
			buffer.append(name.charAt(i));
			buffer.append(mAccountID.charAt(i));
			if (buffer.length() == 32) break;
		}
		return buffer.toString();
	}
	
	private HttpURLConnection connectToServer(int timeout) throws IOException {
		URL url = new URL(mServerUrl);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(timeout);
		this.mCrConnection = conn;
		
		if (timeout > 0) {
			watchDog = new ConnectionTimeoutWatcher(timeout);
			watchDog.start();
		}
		
		return conn;
	}
	
	private String generateStamp() {
		if (isStampLocked && lastStampUsed != null) return lastStampUsed;
		    else {
		    	lastStampUsed = new StringBuffer().append(new Date().getTime()).append(internalCounter).toString();
		    	internalCounter ++;

		    	return lastStampUsed;
		    }
	}

	private static String userAgent;
	
	static String getUserAgent() {
		if (userAgent == null) {
			StringBuffer buffer = new StringBuffer();

			// Add version 
			final String version = Build.VERSION.RELEASE;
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
		this.mUserList = null;
		this.mGameList = null;
		this.mPackageList = null;
		
		Context packageContext = this.currentContext;
		SharedPreferences settings = this.currentContext.getSharedPreferences(
				mGameListPreferences, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		
		// if the game list is not found locally, look for it in an installed package of the brand
		int count = settings.getInt("GameCount", -1);
	
		if (count == -1) {
			
			List <PackageInfo> list = this.currentContext.getPackageManager().getInstalledPackages(0);
	
			int i = 0;
			for (i = 0; i < list.size(); i++) {
				PackageInfo info = list.get(i);
				String packageName = info.packageName;
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[mIndexBrandName])) {
					try {
						packageContext = this.currentContext.createPackageContext(packageName, 0);
					}
					catch (PackageManager.NameNotFoundException ex) {
						packageContext = null;
						continue;
					}
					
					settings = packageContext.getSharedPreferences(mGameListPreferences,
							Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
					count = settings.getInt("GameCount", -1);
					if (count != -1) break;
				}
			}
			
			if (i == list.size()) return;
		}
		
		
		
		this.mGameList = new GameInformation[count];
		this.mPackageList = new String[count];
		
		
		for (int loopi = 0; loopi < count; loopi++) {
			String entry = settings.getString("Game" + Integer.toString(loopi), null);
			
			if (entry == null) return;
			
			String fieldlist[] = entry.split("\\|");
			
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
				Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		String userList = settingsForUserList.getString("userList", null);
		if (userList != null) this.mUserList = userList.split("\\|");
		
	}  // end of loadGameList
	
	
	private Context currentContext;
	
	private QualeZaGameListener gameListener = null;
	private QualeZaMenuListener menuListener = null;
	private QualeZaFormListener formListener = null;
	
	private Object syncObj = null;
	private int internalCounter = 0;

	//(monitor) the current operation 
	private boolean trucking;

	//request cancellation
	private boolean cancel;
	
	public String lastStampUsed = null;
	private boolean isStampLocked = false;
	
	public String currentRequestStamp = null;
	
	//timeout watch dog
	private ConnectionTimeoutWatcher watchDog = null;
	
	//--------------------------------------------------------------------------------------
	// runs the current operation and stores its result
	
	private void performTask()
	{
		mLastResponseCode = -1;

		//reset the default request detail
		mLastRequestDetails = "Sorry, could not connect to game server.";
		
		if ((crOp != 0) && (this.mFirstTaskStatus == this.MF_FIRST_TASK_NOT_INITIATED))
			this.mFirstTaskStatus = this.MF_FIRST_TASK_INITIATED; 
		
		currentRequestStamp = generateStamp();
		
		try {
			switch (crOp) {
				case 1:
					mLastRequestResult = syncLogIn(opStringParam1);
					break;
					
				case 24:
					mLastRequestResult = syncChatRequest(opByteParam1, opStringParam1, opStringParam2);
					break;
					
				case 25:
					mLastRequestResult = syncOptionsRequest(opStringParam1, opStringParam2);
					break;
					
				case 2:
					mLastRequestResult = syncLogInEx(opStringParam2, opStringParam1);
					break;
							
				case 3:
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
					mLastRequestResult = syncSetResponsibleGamblingLimits(opIntParam1, opIntParam2);
					break;
					
				case 21:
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
					mLastRequestResult = this.syncLogInFB(opStringParam1,opStringParam2,opStringParam3);
					break;
			}
		} catch (QualeZaException ex) {
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex2) {
				
			}
			mLastRequestResult = false;
			mLastRequestDetails = ex.getMessage();
		} catch (Exception ex) {
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex2) {
				
			}
			
			mLastRequestResult = false;
		} finally {
			try {
				if (mConnDis != null) mConnDis.close();
				if (mConnOs != null) mConnOs.close();
			} catch (IOException ex) {
			}
		}
		
		if ((crOp != 0) && (this.mFirstTaskStatus == this.MF_FIRST_TASK_INITIATED))
			this.mFirstTaskStatus = this.MF_FIRST_TASK_COMPLETED;
	}

	public byte crOp;
	private RegistrationInfo crRegistrationInfo;
	private byte crRegStep;
	private boolean opBoolParam1;
	private byte opByteParam1, opByteParam2;
	private int opIntParam1, opIntParam2;
	private String opStringParam1, opStringParam2, opStringParam3;  

	
}
