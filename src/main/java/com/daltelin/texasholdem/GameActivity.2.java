package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.qualeza.and_serverconn.HoldemPokerNetworkGame;

/**
 * Nearly all state here is static, so it is shared by every instance of this activity and outlives
 * any one instance while the class stays loaded.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
	
	public static String szRequestFriendshipStatus = "";
	public static String szRequestFriendships = "";
	public static String szFacebookLoginURL = "";
	
	public static byte MAX_FRIENDS_PER_PAGE = 10;
	public boolean bUpdatingAvatar = false;
	
	public static boolean	bShowFriendInfo = false;

	public static short		currPendingFriend = 0;
	
	/**
	 * A short counter wraps past 32767.
	 */
	public static short		friendsTotalNumber = 0;
	/**
	 * The friend arrays stay null until something assigns them. Reading them before that throws.
	 */
	public static String[]	friendsFirstName;
	public static String[]	friendsLastName;
	public static String[]	friendsNickname;
	public static String[]	friendsLastActionDate;
	public static byte[]	friendsRank;
	public static byte[]	friendsAvatarID;
	public static Bitmap[]	friendsAvatar;
	public static String[]	friendsAID;
	public static long[]	friendsInviteTimestamp;
	public static String[]	friendsStatus;

	public static String[]		friendsTableID;
	public static byte[]		friendsTableMaxPlayers;
	public static byte[]		friendsTablePlayForMoney;
	public static byte[]		friendsTableLimitedTable;
	public static short[]		friendsTableTypeSmallBlind;
	public static short[]		friendsTableTypeBigBlind;
	public static short[]		friendsTableTypeMinBuy;
	public static short[]		friendsTableTypeMaxBuy;
	
	public static boolean	bCreatingPrivateTable = false;
	/**
	 * Byte counters wrap past 127 to -128 without any error.
	 */
	public static byte		pendingGameInvitesTotalNumber = 0;
	public static short		pendingFriendsNo = 0;
	
	public static String	createPrivateTableID = "";
	public static String	createPrivateTableToken = "";
	public static String	szPrivateInvitationList = "";
	public static boolean	privateTablePlayForMoney = true;
	public static int		privateTableSmallBlind = 0;
	public static int		privateTableBigBlind = 0;
	public static int		privateTableMinBuy = 0;
	public static int		privateTableMaxBuy = 0;
	public static String	privateTableName = "";

	public static byte selectedFriendIdx = 0;
	
	public static int friendsPagesNo = 0;
	public static int friendsCurrPage = 0;
	public static int friendsNoCurrPage = 0;
	
	public static int posFriendRequest = 0;
	
	public static boolean bGameEnteredFromLobby = false;
	
	//dealer position
	public static byte dealerMarkLastPlayerIdx = 0;
	public static byte dealerMarkNewPlayerIdx = 0;
	/**
	 * This starts at -1, which lies below every valid array index. It has to be checked before
	 * being used as one.
	 */
	public static byte dealerPlayerIdx = -1;
	public static short refreshGameFromServerTimer = 0 ;
	public static boolean bRequestFullStateGame = true ;
	public static boolean bRequestAllAvatars = false ;
	
	public static String nextTableToEnter = "";
	public static byte nextTableToEnterMaxPlayers = -1;
	public static byte nextTableToEnterLimited = -1;
	
	public static byte dealState = 0;
	public static int chipsTotalCredit = 0;
	
	public static int minBet = 10;
	public static int maxBet = 1000;
	public static int betStep = 10;
	public static int defaultBet = 100;
	
	public static boolean bIgnoreChatUpdate = false;

	public static byte lastPlayerActionID = 0;
	public static int lastPlayerActionValue = 0;
	
	
	public static boolean bFixedRaiseAndBet = false;
	
	public static boolean bShowSmallCallPanel = false;
	public static boolean bShowSmallRaisePanel = false;
	public static boolean bShowSmallBetPanel = false;
	
	public static boolean bShowPanelQuit = false;
	public static boolean bShowPanelWaitPostBB = false;
	public static boolean bShowUrlDialog = false;
	public static boolean bShowPanelActions = false;
	public static boolean bShowPanelItems = false;
	public static boolean bShowPanelRebuy = false;
	public static boolean bShowPanelConfirmFriend = false;
	public static boolean bShowPanelConfirmInvitation = false;
	public static boolean bShowPanelRemoveFriend = false;
	public static boolean bShowPanelResumeLastTable = false;
	public static boolean	bShowPanelAddFunds = false;
	

	public static boolean bNextStageWaitBB = false;
	public static boolean bShowPanel = false;
	
	public static byte giftsNo = 0;
	public static byte gamePlayersNo = 8;
	
    static boolean bIsNickSet = false;
    static String mNick = "";	

	
	public static byte playersStillInTheGame = 0;
	
	static float			CARD0_ROTATION_PLAYER = -10.0f;
	static float			CARD1_ROTATION_PLAYER = 10.0f;

	
	private static boolean mIsRunning = false;	
	
	static String strTextMessage="";
	static int timeToDisplayMessage=0;
	static int styleMessage=0;
	
	public static HoldemPokerNetworkGame holdemNetGame = null;
	public static byte nNetErrorsNo = 0;

	/**
	 * The pound sign is a non-ASCII literal, so the source must be compiled with an encoding that
	 * keeps it intact.
	 */
	static public String currTexasCurrency = "£";
	public static boolean bRestoreChat = false;
	public static String szIgnoreChatList = "";

	public static short lobbyRoomsNo = 0;
	public static int currLobbyRoomIdx = 0;
	public static String[] szLobbyRoomID = null;
	public static String szLobbyCurrRoomBlinds = "";
	public static String szLobbyCurrRoomBuy = "";
	public static String szLobbyCurrRoomRake = "";


	public static String szCurrentTableID = "1";
	
	public static int currTableMinBuy = 0;
	public static int currTableMaxBuy = 0;
	public static int currTableSmallBlind = 0;
	public static int currTableBigBlind = 0;
	public static byte currTableMaxPlayers = 5;

	public static byte gameType = 0;
	public static short lobbyTablesNo = 0;
	public static String[] lobbyTableID = null;
	public static String[] lobbyTableTypeID = null;
	public static String[] lobbyTableNames = null;
	public static String[] lobbyTablePlayers = null;
	public static byte[] lobbyTableSpeed = null;
	public static boolean[] lobbyTableFixedBet = null;
	
	/**
	 * This starts at -1 too. Since it is a signed byte, its range is -128 to 127.
	 */
	public static byte gameRound = -1;
	static public int panelMoneyAmount = 50;
	static public int callAmount = 0;
	static public int tableCurrentBetAmount = 0;
	static public int panelPotAmount = 50;
	

	public static byte gameStage = 0 ;
	public static byte prevGameStage = 0;

	/**
	 * Both arrays start with five null references. Each CardKeeper has to be created before it is
	 * dereferenced.
	 */
	public static CardKeeper[] communityCardsDeck = new CardKeeper[5];
	public static CardKeeper[] communityCardsTable = new CardKeeper[5];
	public static boolean bPotsGivenToPlayers = false;

	/**
	 * This is not final and is read when the pot arrays below are created during class
	 * initialization. Changing it later does not resize those arrays, and it must stay declared
	 * above them: static initializers run in textual order, and a later declaration would still
	 * read 0 here and give zero-length arrays.
	 */
	public static byte MAX_POTS_NO = 7;
	
	public static int gamePotsNo = 0;
	/**
	 * Both pot arrays hold MAX_POTS_NO entries, so valid pot indices are 0 to 6.
	 */
	public static int[] gamePotAmount = new int[MAX_POTS_NO];
	public static String[] szGamePotAmount = new String[MAX_POTS_NO];
	public static byte[][] gamePotWinnersID;
	public static int[][] gamePotWinAmount;
	public static byte[] gamePotWinnersIDNum;
	public static String[] gamePotWinName;
	public static byte[][][] gamePotWinnersCards;
	
	public static short[][] gamePotX;
	public static short[][] gamePotY;
	public static byte gamePotCurrentPotIdx;
	

	/**
	 * The index is held as a String, starting at "0", not as a number.
	 */
	public static String chatLastLineIdx;
	public static String chatCache;

	
	static public boolean	isUserFinish = false;
	public static boolean	bFirstTimeEnter = true;
	public static boolean	bRequestIgnore = true;
	public static boolean	bNeedSeatsUpdate = true;
	public static boolean	bSytemMessageException = false;
	public static boolean	bBlockingRequest = false;
	public static boolean	bIsQuitting = false;
	
	public boolean bStoreGameStateResponse = false;
	public boolean bCanStoreInRMS = false;
	public boolean bSavingGameResults = false;
	
	public static String playerEditLine;
	
	public static short gameMaxLogLinesNo;
	static public String[] gameLog;
	public static boolean bShowGameLog;
	public static short gameMaxChatLinesNo;
	static public String[] gameChat;
	public static boolean bShowGameChat;
	public static boolean bEnableGameChat;
	
	/**
	 * These are blank finals. Every constructor must assign each of them exactly once, or the
	 * class does not compile.
	 */
	public final byte PLAYER_NAME_LENGTH_MAX;
	public final byte PLAYER_CHAT_LENGTH_MAX;
	public String szRequestAvatars = "";
	
	boolean wasFirstEnter = false;
	
	public boolean bKickPlayer = false;
	public static boolean bShowDefaultAction;
	
	TextSwitcher roomTypeTextSwitcher;
	RadioGroup.OnCheckedChangeListener mCheckedChangeListener;
	CompoundButton.OnCheckedChangeListener mCheckedChangeListenerCheckBox;
	
	AdapterView.OnItemClickListener mItemClickListener;
	private AdapterView.OnItemClickListener mGiftClickListener;
	private View.OnClickListener mButtonsFriendListener;
	
	View.OnClickListener mButtonListener;
	
	View.OnClickListener mActionsListener;
	
	Handler hMessage;
	Handler mMainHandler;
	
	/**
	 * This is a blank final as well, and like the stage and timing constants below it is fixed per
	 * instance once the constructor finishes.
	 */
	public final byte DEALSTATE_PLAYERCARDS;
	public final byte DEALSTATE_FLOP;
	public final byte DEALSTATE_TURN;
	public final byte DEALSTATE_RIVER;
	
	public final short DEAL_PLAYER_CARDS_TIME;
	public final short DEAL_COMMUNITY_CARDS_TIME;
	public final short DEAL_CARDS_OFFSET_TIME;
	public final short SELECTED_SEAT_MOVE_TIMER_FULL;
	public short showLastActionFromAllPlayersTimer = 0;
	
	public byte dealTableCardsIdx = 0;
	
	byte scrollDirection;	
	public int lobbySelectedTable;
		
	public final byte HOLDEM_STAGE_INACTIVE_TABLE;
	public final byte HOLDEM_STAGE_OPENING_BETS;
	public final byte HOLDEM_STAGE_FLOP;
	public final byte HOLDEM_STAGE_TURN;
	public final byte HOLDEM_STAGE_RIVER;
	public final byte HOLDEM_STAGE_SHOW_WINS;
	
	
	public byte privateTableMaxPlayerNo = 0;
	
	
	Object[] gameReqParam;

	private static long	lastTouchTime;
	
	
	TextView lobbyPlayerName, lobbyPlayerCredit, lobbyPlayerDefaultAction;
	ImageView lobbyPlayerImageAvatar;
	RelativeLayout lobbyPlayerRanking;
	EditText playerConfigPlName;
	
	public boolean bHaveLeaderboard = false;
	
	Animation roomTypeLeftIn, roomTypeLeftOut, roomTypeRightIn, roomTypeRightOut;
	
	public final short REFRESH_TIME_SPECTATOR;
	public final short REFRESH_TIME_PLAYER;
	
	boolean bShowWinners = false;
	
	public boolean bSearchForTheLocalPlayer = false;
	public boolean bGetTablesList = false;
	
	public BookKeeping gameBK;

	public BookKeeping demoBK;
	
	public boolean bPlayersInUse = false;
	
	// pot winner tables and pot positions, plus log and chat defaults
	static {
		// Each of the 7 pots gets 8 slots in the ID and amount tables.
		gamePotWinnersID	= new byte[MAX_POTS_NO][8];
		gamePotWinAmount	= new int[MAX_POTS_NO][8];
		gamePotWinnersIDNum	= new byte[MAX_POTS_NO];
		gamePotWinName		= new String[MAX_POTS_NO];
		// There are 7 pots × 8 slots × 7 bytes, so 392 bytes in all.
		gamePotWinnersCards	= new byte[MAX_POTS_NO][8][7];
		// These are square, MAX_POTS_NO by MAX_POTS_NO, so 7 × 7 = 49 values each.
		gamePotX			= new short[MAX_POTS_NO][MAX_POTS_NO];
		gamePotY			= new short[MAX_POTS_NO][MAX_POTS_NO];
		
		gamePotCurrentPotIdx = 0;
		
		chatLastLineIdx = "0";
		chatCache = "";
		
		// This is a separate empty String instance, so an == test against "" is false. Compare it
		// with equals.
		playerEditLine = new String();
		gameMaxLogLinesNo = 80;
		gameLog = null;
		bShowGameLog = false;
		gameMaxChatLinesNo = 80;
		gameChat = null;
		bShowGameChat = false;
		bEnableGameChat = false;
		
		bShowDefaultAction = false;
		
		// This starts at -1 rather than any real timestamp.
		lastTouchTime = -1;
	}
}
