package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.PopupBox;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * Through PopupWindow.OnDismissListener, any popup that registers this activity calls its
 * onDismiss when the popup closes.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener
{
//-------------------------------------------------------------------------------------------------
	
	public static final byte 	TABLE_SPEED_NORMAL				= 0;	
	public static final byte 	TABLE_SPEED_FAST				= 1;	
	public static final byte 	TABLE_SPEED_SLOW				= 2;	
	
	static final byte 			CARD_FACE						= 0;
	static final byte 			CARD_BACK						= 1;	
	
	static final float 			CARD_ROTATION_DECK				= 0.0F;
	static final float 			CARD_SCALE_DECK					= 1.0F;
	static final float 			CARD_SCALE_PLAYER				= -1.0F;
	
	static final byte 			MAX_CARDS_GAME					= 22;
	
	/**
	 * Three categories of three levels each give nine combinations.
	 */
	static final byte 			NO_CATEGORIES_RANK				= 3;
	static final byte 			NO_LEVELS_CATEGORY_RANK			= 3;

	/**
	 * The Facebook avatar takes index 0 and the standard set starts at 1. mIndexAvatarSelected
	 * starts at STANDARD_AVATAR_INDEX.
	 */
	public static final byte 	STANDARD_AVATAR_INDEX			= 1;	
	public static final byte 	FACEBOOK_AVATAR_INDEX			= 0;
	
	/**
	 * Not final, unlike the neighbouring sizes, so it can be reassigned at runtime.
	 */
	public static byte 			AVATARS_NO						= 25;
	
//--------------------------------------------	
	
	public static final byte 	GAMETYPE_MONEY					= 0;
	public static final byte 	GAMETYPE_CHIPS					= 1;
	
//--------------------------------------------	
	
	public static final byte 	GAMESTAGE_PLAYER_CONFIG				= 1;
	public static final byte 	GAMESTAGE_VIEW_TABLES				= 2;
	public static final byte 	GAMESTAGE_GAME_SPECTATOR			= 3;
	public static final byte 	GAMESTAGE_GAME						= 4;
	public static final byte 	GAMESTAGE_SET_TABLE_CREDIT			= 5;
	public static final byte 	GAMESTAGE_PLAYER_TURN_RAISE_PANEL	= 6;
	public static final byte 	GAMESTAGE_PLAYER_TURN_CHECK			= 7;
	public static final byte 	GAMESTAGE_PLAYER_TURN_CALL			= 8;
	public static final byte 	GAMESTAGE_PLAYER_TURN_BET			= 9;
	public static final byte 	GAMESTAGE_PLAYER_TURN_BET_PANEL		= 10;
	public static final byte 	GAMESTAGE_PLAYER_TURN_ALLIN			= 11;
	public static final byte 	GAMESTAGE_EXIT_TO_FACEBOOK			= 12;
	public static final byte 	GAMESTAGE_LOBBY						= 13;
	public static final byte 	GAMESTAGE_PLAY_WITH_FRIENDS			= 14;
	public static final byte 	GAMESTAGE_SEARCH_FRIENDS			= 15;
	public static final byte 	GAMESTAGE_PRIVATETABLE				= 16;
	public static final byte 	GAMESTAGE_LEADERBOARD				= 17;
	public static final byte 	GAMESTAGE_GAME_AWAY					= 18;
	public static final byte 	GAMESTAGE_SITIN_POSTWAITBLIND		= 19;
	
//--------------------------------------------	
	
	public static final byte	ACTION_GET_TABLES_TYPES			= 10;
	public static final byte	ACTION_GET_TABLES_LIST			= 11;
	public static final byte	ACTION_BUY_CREDIT				= 12;
	public static final byte	ACTION_GET_PLAYER_DATA			= 13;
	public static final byte	ACTION_REFRESH_FACEBOOK_PICTURE	= 14;
	public static final byte	ACTION_FIND_SEAT				= 15;	
	public static final byte	ACTION_SUBMIT_PLAYER_DATA		= 16;	
	public static final byte	ACTION_GET_FRIENDS				= 17;
	public static final byte	ACTION_SEARCH_FRIENDS			= 18;
	public static final byte	ACTION_REMOVE_FRIEND			= 19;
	public static final byte	ACTION_ADD_FRIEND				= 20;
	public static final byte	ACTION_ACCEPT_FRIEND_REQUEST	= 21;
	public static final byte	ACTION_REJECT_FRIEND_REQUEST	= 22;
	public static final byte	ACTION_CREATE_PRIVATE_TABLE		= 23;
	public static final byte	ACTION_INVITE_FRIEND			= 24;
	public static final byte	ACTION_GET_GAME_INVITES			= 25;
	public static final byte	ACTION_RESUME_PRIVATE_TABLE		= 26;
	public static final byte	ACTION_GET_LEADERBOARD			= 27;
	public static final byte	ACTION_GET_GAME_STATE_FULL		= 28;
	public static final byte	ACTION_GET_GAME_STATE_MINIMAL	= 29;
	public static final byte	ACTION_GET_GAME_TABLE_LIST		= 30;
	public static final byte	ACTION_SITIN_POST_BLIND			= 31;
	public static final byte	ACTION_SITIN_WAIT_BLIND			= 32;
	public static final byte	ACTION_SITOUT					= 33;
	public static final byte	ACTION_SITIN					= 34;
	public static final byte	ACTION_REBUY					= 35;
	
	public static final long 	ANIMATION_BLINK_GIFT 			= 400;		// TIME IN MILISECONDS
	
	/**
	 * A short holds at most 32767, so these times cannot go past about 32.7 seconds without
	 * changing the type.
	 */
	public static final short 	HIDE_TIME 						= 1000;		// TIME IN MILISECONDS
	public static final short 	SHOW_UP_TIME 					= 1000;		// TIME IN MILISECONDS
	
	/**
	 * At 250 ms per tick the bar advances four times a second.
	 */
	static final long 			PROGRESS_BAR_TIME_TICK 			= 250;		// MILISECONDS BETWEEN TICKS	

	public static final long 	ANIMATION_TRANSLATE_GIFT		= 2000;		// TIME IN MILISECONDS
	public static final long 	ANIMATION_DEALER	  			= 600;		// TIME IN MILISECONDS
	public static final long 	ANIMATION_CHIPS 				= 800;		// TIME IN MILISECONDS

	public static final int 	SYSTEM_MESSAGE_TIME				= 6000;		// TIME IN MILISECONDS
	
	public static final short 	MAX_LINES_TEXT_SHOW_PANEL		= 80;
	
	/**
	 * Button types start at 1001, so none of them equals any of the small SOUND_, UI_ or ACTION_
	 * values.
	 */
	public static final int 	BUTTON_TYPE_CALL				= 1001;
	public static final int 	BUTTON_TYPE_CHECK				= 1002;
	public static final int 	BUTTON_TYPE_FOLD				= 1003;
	public static final int 	BUTTON_TYPE_ALLIN				= 1004;
	public static final int 	BUTTON_TYPE_RAISE				= 1005;
	public static final int 	BUTTON_TYPE_BET					= 1006;
	public static final int 	BUTTON_TYPE_SITIN				= 1007;
	public static final int 	BUTTON_TYPE_POST_BB				= 1008;

	static final int 			SOUND_SELECT					= 0;
	static final int 			SOUND_CARD_DEAL					= 1;
	static final int 			SOUND_CARDS_DEAL				= 2;
	static final int 			SOUND_MOVE_CHIPS				= 3;
	static final int 			SOUND_SHOW_MESSAGE				= 4;
	static final int 			SOUND_SWITCH					= 5;
	static final int 			SOUND_CLICK						= 6;
	static final int 			SOUND_TICK						= 7;
	static final int 			SOUND_ATTENTION					= 8;
	static final int 			SOUND_SCROLL					= 9;
	static final int 			SOUND_CHIP						= 10;
	static final int 			SOUND_FOLD						= 11;
	static final int 			SOUND_CHECK						= 12;
	
	static final int 			PROGRESS_BAR_MAX_PROGRESS		= 100;
	static final int 			PROGRESS_BAR_MAX_SECONDARY_PROGRESS = 35;

	static final int 			SCROLL_DIRECTION_RIGHT 			= 1;
	static final int 			SCROLL_DIRECTION_LEFT  			= -1;

	static final byte 			UI_SHOW_SEATS					= 4;
	static final byte 			UI_HIDE_SEATS					= 5;
	static final byte 			UI_DISABLE_CHAT					= 6;
	static final byte 			UI_ENABLE_CHAT					= 7;
	static final byte 			UI_SAY_MESSAGE					= 8;
	static final byte 			UI_SHOW_DEFAULT_ACTION			= 9;
	static final byte 			UI_HIDE_DEFAULT_ACTION			= 10;
	static final byte 			UI_SHOW_SELECTION				= 11;
	static final byte 			UI_HIDE_SELECTION				= 12;
	
	static final byte 			UI_PANEL_DEALER_SHOW			= 13;
	static final byte 			UI_PANEL_DEALER_HIDE			= 14;
	static final byte 			UI_PANEL_DEALER_MOVE			= 15;	

	/**
	 * Values here are not in declaration order (NICK is 16, AVATAR is 17), so go by the value, not
	 * the position.
	 */
	static final byte 			UI_PANEL_AVATAR					= 17;
	static final byte 			UI_PANEL_NICK					= 16;
	static final byte 			UI_PANEL_RANK					= 18;
	static final byte 			UI_PANEL_MONEY					= 19;
	static final byte 			UI_PANEL_SHOW_STATUS			= 20;
	static final byte 			UI_PANEL_SHOW_LAST_STATUS		= 21;
	static final byte 			UI_PANEL_SHOW_TURN_TIMER		= 22;
	static final byte 			UI_PANEL_SHOW_CONNECTING		= 23;
	static final byte 			UI_PANEL_WIN					= 24;
	static final byte 			UI_TABLE_ROUND					= 25;
	static final byte 			UI_TABLE_WINNING_ROUND			= 26;
	static final byte 			UI_TABLE_CHIPS_SHOW				= 27;
	static final byte 			UI_TABLE_CHIPS_HIDE				= 28;
	static final byte 			UI_TABLE_CHIPS_ANIMATION_TO_POT	= 29;
	static final byte 			UI_TABLE_CHIPS_ANIMATION_TO_PLAYER = 30;
	static final byte 			UI_TABLE_SHOW_POTS				= 31;
	static final byte 			UI_TABLE_HIDE_POT				= 32;
	/**
	 * Each DEAL code is one below its SHOW code: community cards 33/34, card0 36/37, card1 38/39,
	 * and the FLIP pairs 40/41 and 42/43.
	 */
	static final byte 			UI_TABLE_SHOW_COMMUNITY_CARD	= 34;
	static final byte 			UI_TABLE_DEAL_COMMUNITY_CARD	= 33;	
	static final byte 			UI_TABLE_FLASH_COMMUNITY_CARD	= 35;
	static final byte 			UI_TABLE_SHOW_PLAYER_CARD0		= 37;	
	static final byte 			UI_TABLE_DEAL_PLAYER_CARD0		= 36;	
	static final byte 			UI_TABLE_SHOW_PLAYER_CARD1		= 39;	
	static final byte 			UI_TABLE_DEAL_PLAYER_CARD1		= 38;	
	static final byte 			UI_TABLE_SHOW_PLAYER_CARD0_FLIP	= 41;	
	static final byte 			UI_TABLE_DEAL_PLAYER_CARD0_FLIP = 40;	
	static final byte 			UI_TABLE_SHOW_PLAYER_CARD1_FLIP	= 43;	
	static final byte 			UI_TABLE_DEAL_PLAYER_CARD1_FLIP	= 42;
	static final byte 			UI_TABLE_REMOVE_PLAYER_CARDS 	= 44;
	static final byte 			UI_TABLE_FOLD_PLAYER_CARDS 	  	= 45;
	static final byte 			UI_TABLE_DEAL_DECK_CARDS		= 46;
	static final byte 			UI_TABLE_FLASH_PLAYER_CARD		= 47;	
	static final byte 			UI_TABLE_REVEAL_CARDS			= 48;
	static final byte 			UI_PANEL_GIFT_SHOW 				= 49;
	static final byte 			UI_PANEL_GIFT_HIDE 				= 50;
	static final byte 			UI_PANEL_GIFT_MOVE 				= 51;
	static final byte 			UI_PANEL_ACTIVE			 		= 52;
	static final byte 			UI_PANEL_INACTIVE		 		= 53;	
	
	/**
	 * Together with the UI_ codes above, these cover every value from 0 to 53 with none repeated.
	 * All of them stay within a byte (at most 127).
	 */
	static final byte 			UI_PANEL_SHOW					= 0;
	static final byte 			UI_PANEL_HIDE					= 1;
	static final byte 			UI_PANEL_ENTER					= 2;
	static final byte 			UI_PANEL_EXIT					= 3;

	/**
	 * The eight-entry arrays plsNames and PANEL_PLAYER_POS_X/Y and PANEL_CHIP_POS_X/Y hold one
	 * slot per seat and must keep this length. Seat indices run from 0 to 7.
	 */
	public static final byte 	MAX_PLAYERS						= 8;
	
	static final int 			SHOW_POPUP						= 0;
	static final int 			HIDE_POPUP						= 1;
	static final int 			HIDE_POPUP_GRADIENT				= 2;
	
	static TranslateAnimation 	animationEnterPanel[];
	static TranslateAnimation 	animationExitPanel[];
	static AlphaAnimation 		flashAnimation;
	
	static CountTimerProgress 	mCountProgressBar[];	
	
	public static byte[]		giftID;	
	public static byte[]		giftPrice;	
	
	static boolean 				bIsCheckFoldActive;
	static boolean 				bIsCallAnyActive;
	
	static CheckBox 			checkBoxCheckFold;
	static CheckBox 			checkBoxCallAny;
	
//-------------------------------------------------------------------------------------------------

	// LOG CHAT TEST
	public static String 		logString;
	public static String 		chatString;

	
//-------------------------------------------------------------------------------------------------
	
	public static final byte 	PLAYER_ACTION_CHECK 			= 1;
	public static final byte 	PLAYER_ACTION_CALL 				= 2;
	public static final byte 	PLAYER_ACTION_RAISE 			= 3;
	public static final byte 	PLAYER_ACTION_BET 				= 4;
	public static final byte 	PLAYER_ACTION_FOLD 				= 5;
	public static final byte 	PLAYER_ACTION_ALLIN 			= 6;
	public static final byte 	PLAYER_ACTION_QUIT 				= 7;
	public static final byte 	PLAYER_ACTION_JOIN 				= 8;	

//-------------------------------------------------------------------------------------------------
	
	public static final byte 	CHECK_FOLD 						= 1;
	public static final byte 	CHECK_CALL 						= 2;
	
//-------------------------------------------------------------------------------------------------
	
	public static final byte 	GAME_BUTTON_FIRST 				= 0;
	public static final byte 	GAME_BUTTON_SECOND 				= 1;
	public static final byte 	GAME_BUTTON_THIRD 				= 2;
	
	/**
	 * Count of the GAME_BUTTON_ indices 0 to 2. Keep it one past the last index.
	 */
	public static final byte 	GAME_BUTTONS_NUMBER 			= 3;
	
	static Button 				gameButtons[];
	
	static ChipHolder 			gamePots[];
	static SeatViewHolders 		seatTexasPlayer[];
	static PanelViewHolders 	panelTexasPlayer[];
	static ChipHolder 			chipTexasPlayer[];
	static RoundHolder 			roundGame;

	static ImageView 			ImageViewAvatarPanelActions;
	static TextView 			textViewNamePanelActions;
	static Button 				sitOutActionBtn;
	static Button 				giftActionBtn;
	static Button 				ignoreChatActionBtn;
	static Button 				addFriendActionBtn;
	static Button 				rebuyActionBtn;
	static TextView 			textViewBetPanel1Label;
	static TextView 			textViewBetPanel2Label;
	static TextView 			textViewBetPanel3Label;
	static Button 				confirmYesButton;
	static Button 				chatButton;
	static Button 				logButton;
	static Button 				sayButton;
	static Button 				backButton;
	static Button 				playWithFriendsButton;
	static Button 				createPrivateTableButton;
	static Button 				enterPrivateTableButton;
	
	static TextView 			textViewBuyPanel1Label;
	static TextView 			textViewBuyPanel2Label;
	static TextView 			textViewBuyPanel3Label;
	
	static TextView 			textViewBuyPanelAmount;
	static TextView 			textViewRaiseBetPanelAmount;
	static TextView 			textViewBuyPanelCreditPlayer;
	static TextView 			textViewRaiseBetPanelCreditPlayer;
	static TextView 			textViewConfirmPanel;
	
	static Card	 				mCards[];
	static FrameLayout[] 		frameCard;	
	private static FrameLayout[] mAvatar;
	
	static RelativeLayout 		panelActions;
    static RelativeLayout 		panelRaiseBet;
    static RelativeLayout 		panelBuy;
    static RelativeLayout 		panelConfirm;
    static RelativeLayout 		panelWaitPostBB;
    static RelativeLayout 		panelAddFunds;
    static RelativeLayout 		panelResumeLastTable;
    static RelativeLayout 		panelLog;
    static RelativeLayout 		panelUrl;
    static RelativeLayout 		panelChat;
    static RelativeLayout 		panelItems;
    static RelativeLayout 		panelConfirmFriend;
    static RelativeLayout 		panelConfirmInvitation;
    static RelativeLayout 		relativeLayoutPanelTableTypes;
    
    static TextView 			textViewFriendStatus;
    static TextView 			tvConfirmFriendPanelStatus;
    static TextView 			tvConfirmFriendPanelNick;
    static TextView 			tvConfirmFriendPanelName;
    static TextView 			tvConfirmFriendPanelLastSeen;
    static TextView 			tvConfirmInvitationText;
    static TextView 			tvConfirmInvitationSmallBlind;
    static TextView 			tvConfirmInvitationBigBlind;
    static TextView 			tvConfirmInvitationMinBuy;
    static TextView 			tvConfirmInvitationMaxBuy;
    static ImageView 			ivConfirmFriendPanelAvatar;
    static ImageView 			ivConfirmInvitationPanelAvatar;
    
    static TextView 			tvDetailsResumeLastTable;
    static TextView 			tvDetailsAddFunds;
    
    static EditText 			editTextChatLine;
    static EditText 			editTextSearchName;
    
    static TextView 			tvPanelTableTypesRake;
    static TextView 			tvPanelTableTypesTitle;
    static TextView 			tvPanelTableTypesSmallBlind;
    static TextView 			tvPanelTableTypesBigBlind;
    static TextView 			tvPanelTableTypesMinBuy;
    static TextView 			tvPanelTableTypesMaxBuy;
    
    static TextView 			textViewSmallPanel;
    static TextView 			textViewHostMesssage;
    static ScrollView 			scrollViewHostMessage;
    
    static TextView 			textViewLog;
    static TextView 			textViewChat;
    static TextView 			textViewIgnoredChat;
    static RelativeLayout 		stageView;
    /**
     * One name per seat, indexed 0 to 7, with eight entries to match MAX_PLAYERS. The entries
     * start as empty strings, not null.
     */
    public static String[] 		plsNames = {"","","","","","","",""};
    
    static ImageView 			dealerMarkHolder;
    
    static GridView 			mGridviewGifts;
    static GiftListAdapter 		mAdapterGift;
    static List<GiftItem> 		mListGiftItem;
    
    static TexasHoldemApplication 	app;
    
    public static TexasPlayer 		gamePlayers[];	
    public static TexasPlayer 		localGamePlayer;
    public static TexasPlayer 		localPlayerData;
    public static TexasPlayer 		currPly;
    public static BookKeeping 		currentBK;
    
    public static int 			dt;
    
    public static HashMap<String, TypeTableHoldem> typeTables;
    
    public static Queue<RequestServer> mQueueAction;
    
    static LinearLayout linearLayoutFastBetPanel;
	public static PopupWindow  pwPanelActions;	
	public static PopupWindow  pwPanelConfirmActions;
	public static PopupWindow  pwPanelAddFunds;
	public static PopupWindow  pwPanelUrl;
	public static PopupWindow  pwPanelQuit;
	public static PopupWindow  pwPanelCheckBB;
	public static PopupWindow  pwPanelItems;
	public static PopupWindow  pwPanelChatLog;
	public static PopupWindow  pwPanelBetRaiseQuit;
	public static PopupWindow  pwPanelRebuy;
	static LinearLayout linearLayoutDefaultAction;
	/**
	 * These static references to views and the Context outlive any one GameActivity instance. Each
	 * keeps pointing at the last object assigned to it until it is replaced.
	 */
	static Context 		cnt;
	
	static ScrollView scrollViewLog;
	static ScrollView scrollViewChat;
	
	static float 			SPACE_BETWEEN_ITEMS_X 	= 20;
	static float 			SPACE_BETWEEN_ITEMS_Y 	= 2;
	static float 			SPACE_BETWEEN_ITEMS_Z 	= 40;
	
	static float 			SPACE_ITEMS_X 			= 120;
	static float 			SPACE_ITEMS_Z 			= 200;	
	
	static long 			TIME_ANIMATION 			= 600; 
	
	// THREAD	
	private static GameThread myThread;		
	private static ChildThread myChildThread;
	
	private static Handler mChildHandler;
	
	public static QualeZaNetWorker mfNetWorker;
	
	static String mNameSearch;
	static String playerConfigPlayerName;
			
	// FRIENDS		
	private static ListView mListViewFriends;
	private static FriendListAdapter mAdapterFriends;
	private static List<FriendItem> mListFriends;
	
	// TABLES
	static ListView mListViewTables;
	private static ListView mListViewTablesView;
	private static TableListAdapter mAdapterTables;
	private static TableViewListAdapter mAdapterTablesView;
	private static List<TableItem> mListTables;
	private static List<TableViewItem> mListTablesView;
	
	private static FakeMotionEventHandler mMotionEventHandler=null;	
	private static FingerTracker mFingerTracker = null;	
	
	public static PopupBox	mPopup;

	private static long timePreviousUpdate;
	
	
	private static String mLastTableIDRequest = "";
	
	private static byte mIndexAvatarSelected = STANDARD_AVATAR_INDEX;
	
	public static String szSendGiftsBuffer = "";
	
	/**
	 * -1 lies outside the seat range 0 to MAX_PLAYERS - 1, and a byte can hold it.
	 */
	public static byte selectedGiftTargetSeat = -1;
	
	/**
	 * The default pre-selected action is CHECK_FOLD (1). CHECK_CALL is 2.
	 */
	private static byte playerConfigDefaultAction = CHECK_FOLD;
	
	// UI POSITION IN PIXELS
	public static short SCREEN_WIDTH = 0;
	public static short SCREEN_HEIGHT = 0;
	
	private static int LIST_TABLE_VIEW_POS_Y = 0;
	
	private static int AVATAR_IMAGE_WIDTH = 0;
	private static int AVATAR_IMAGE_HEIGHT = 0;
	
	private static int AVATAR_SCROLL_RIGHT_FROM = 0;
	private static int AVATAR_SCROLL_DOWN_FROM = 0;
	private static int AVATAR_SCROLL_LEFT_FROM = 0;
	private static int AVATAR_SCROLL_UP_FROM = 0;
	
	/**
	 * Pixel positions, one per seat 0 to 7. They all start at 0, and the short type caps each at
	 * 32767.
	 */
	private static short PANEL_PLAYER_POS_X[] = {0,0,0,0,0,0,0,0};
	private static short PANEL_PLAYER_POS_Y[] = {0,0,0,0,0,0,0,0};
	private static short PANEL_CHIP_POS_X[] = {0,0,0,0,0,0,0,0};
	private static short PANEL_CHIP_POS_Y[] = {0,0,0,0,0,0,0,0};
		
	private static short CARD_PLAYER_WIDTH = 0;
	private static short CARD_PLAYER_HEIGHT = 0;
	private static short CARD_DECK_POS_X = 0;
	private static short CARD_DECK_POS_Y = 0;
	private static short CARD_PLAYER_OFFSET_X = 0;
	private static short CARD_PLAYER_OFFSET_Y = 0;
	private static short CARDS_HAND_PLAYER_OFFSET_X = 0;	
	private static short CARD_COMUNITY_POS_X = 0;
	private static short CARD_COMUNITY_POS_Y = 0;
	private static short COMUNITY_CARD_DIST  = 0;	
	private static short POT_CENTER_POS_X = 0;
	private static short POT_CENTER_POS_Y = 0;
	private static short POT_HALF_DIST_X = 0;
	private static short POT_HALF_DIST_Y = 0;
	
	private static int AVATAR_FRIEND_LIST_IMAGE_WIDTH = 0;
	private static int AVATAR_FRIEND_LIST_IMAGE_HEIGHT = 0;
	
	private static int POPUP_LOG_HEIGHT = 0;
	private static int POPUP_LOG_WIDTH = 0;
	
	private static int GIFT_PANEL_OFFSET_X = 0;
	private static int GIFT_PANEL_OFFSET_Y = 0;

	static boolean bLessSounds = false;
	
	static boolean bCanSelectTable = true;
	
	public static Typeface gameFont;
	public static ImageView imageLoad;
	
//-------------------------------------------------------------------------------------------------
	
	class TypeTableHoldem{
		public String 	szLobbyRoomNames;
		public int 		lobbyRoomSmallBlinds;
		public int 		lobbyRoomBigBlinds;
		public int 		lobbyRoomMinBuy;
		public int 		lobbyRoomMaxBuy;
		public String 	szLobbyRoomRake;
		
		public TypeTableHoldem(String tableName, int smallBlind, int bigBlind, 
				int minBuy, int maxBuy, String rake){
			szLobbyRoomNames		= tableName;
			lobbyRoomSmallBlinds	= smallBlind;
			lobbyRoomBigBlinds		= bigBlind;
			lobbyRoomMinBuy			= minBuy;
			lobbyRoomMaxBuy			= maxBuy;
			szLobbyRoomRake			= rake;			
		}
	}

//-------------------------------------------------------------------------------------------------

	public class GameThread extends Thread
	{	
		/**
		 * Volatile so a write made by requestStop from another thread is seen by the loop, which
		 * reads the flag without taking the lock.
		 */
		private volatile boolean stop = false;
		
		@Override
		public void run()
		{
			try
			{
				// Only requestStop ends this loop. An interrupt during sleep is caught and
				// ignored, so the loop carries on to ProcessGame. A stop request takes effect only
				// after the current ProcessGame call returns and the flag is checked again.
				while(!stop)
				{
					try
					{
						// Pauses about 10 ms between passes, so ProcessGame runs at most roughly
						// 100 times a second.
						Thread.currentThread().sleep(10);
					} 
					catch(Exception e)	{}				
		
					// An exception thrown here escapes the inner try and reaches the outer catch,
					// which ends run and the thread with it.
					ProcessGame();
				}
			}
			catch(Exception e){}
		}	
		
		/**
		 * Only sets the flag. It neither interrupts nor joins, so the thread may still be inside
		 * ProcessGame when this returns.
		 */
		public synchronized void requestStop()
	    {
	        stop = true;
	    }	
	}
	
//-------------------------------------------------------------------------------------------------

	static class RequestServer
	{
		boolean isBlockingRequest = false;
		byte playerAction = 0;
		int playerActionValue = 0;
		
		public RequestServer(boolean blocking, byte action, int value)
		{
			isBlockingRequest = blocking;
			playerAction = action;
			playerActionValue = value;
		}
	}
	
//-------------------------------------------------------------------------------------------------

	static class ChipHolder
	{
    	TextView valueChip;
    	LinearLayout panelChip;  
    	ImageView imageChip;
	}	
	
//-------------------------------------------------------------------------------------------------

	static class SeatViewHolders
	{
			RelativeLayout seatPlayer;    		    		
	}

//-------------------------------------------------------------------------------------------------

	static class PanelViewHolders
	{
			ImageView avatarPlayer;
			RelativeLayout panelPlayer;
			TextView namePlayer;
			TextView statusPlayer;
			TextView creditPlayer;
			ProgressBar progressPlayer;
			ImageView[] starsRating;
			ImageView antenaPlayer;
			ImageView imageViewSelection;	
			ImageView imageViewGift;
			TextView textMessage;
			ScrollView scrollViewMessage;		
			AnimationDrawable antenaAnimation;
	}

//-------------------------------------------------------------------------------------------------

	static class RoundHolder
	{
			TextView round;
	}

//-------------------------------------------------------------------------------------------------

}
