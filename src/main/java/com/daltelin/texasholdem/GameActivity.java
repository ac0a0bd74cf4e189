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
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import com.qualeza.and_serverconn.HoldemPokerNetworkGame;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import com.qualeza.common.SoundManager;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.RadioButton;
import com.qualeza.common.FormLayout;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.MyWebView;
import java.util.ArrayList;
import java.util.LinkedList;
import android.view.KeyEvent;
import android.view.animation.RotateAnimation;
import android.view.animation.AccelerateInterpolator;
import android.graphics.BitmapFactory;
import com.qualeza.and_serverconn.FieldData;
import com.qualeza.and_serverconn.QualeZaPacket;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;
import android.text.Spanned;
import java.io.InputStream;
import java.util.regex.Pattern;
import com.qualeza.and_serverconn.QualeZaGameListener;
import com.qualeza.common.FormActivity;
import android.net.Uri;
import com.qualeza.common.QualeZaApplication;
import com.qualeza.common.MenuActivity;
import android.graphics.drawable.StateListDrawable;
import com.qualeza.common.VibrateManager;
import android.view.MotionEvent;
import android.widget.BaseAdapter;

/**
 * Through PopupWindow.OnDismissListener, any popup that registers this activity calls its
 * onDismiss when the popup closes.
 */
/**
 * Nearly all state here is static, so it is shared by every instance of this activity and outlives
 * any one instance while the class stays loaded.
 */
/**
 * One activity serves the settings, lobby, friends, menu and table screens. Nearly all state is
 * static and shared by the listeners built in the constructor, and gameStage decides which screen
 * a tap belongs to. Changing a stage number therefore means changing every switch and stage list
 * below that tests it.
 */
/**
 * Nearly all state is static, so it outlives any single instance of the activity. Each onCreate
 * builds a new view tree for the current gameStage and rebinds the static view fields to it.
 */
/**
 * Activity that keeps its views, popups and game state in static fields. Statics outlive the
 * instance, so onDestroy must null them; otherwise the next instance would see the old views, and
 * each old view still holds the destroyed Activity as its Context.
 */
/**
 * Holds the table layout as static fields, filled from dimension resources by getdimen. All
 * instances share these values.
 */
/**
 * Most state is static and shared by all instances. mCards and frameCard are parallel arrays
 * indexed by the same card index. The activity re-enables the stage when a popup is dismissed.
 */
/**
 * Static fields keep table, lobby and friend state shared across the whole class. The show and
 * hide methods do their view work on the UI thread.
 */
/**
 * Game Activity
 */
/**
 * Game and lobby screen. Almost all state is static and is written by the network callback thread.
 * View changes from that thread go through runOnUiThread.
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
	/**
	 * Update 17 shows a numbered avatar only when avatarID lies in 0..AVATARS_NO-1.
	 */
    /**
     * Avatar IDs from 1 up to one below this value have built-in images.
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
	
    // ////////////////////////////////////////////////////////////////////////////
    // STAGE VIEW AND POPUP PANEL (ANIMATION MOVES) MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
	static CountTimerProgress 	mCountProgressBar[];	
	
	/**
	 * Parallel arrays indexed by gift; used up to giftsNo entries when the game stage builds the
	 * gift list.
	 */
	public static byte[]		giftID;	
	public static byte[]		giftPrice;	
	
	//pre-selected check/fold and call-any actions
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
    // ////////////////////////////////////////////////////////////////////////////
    // TEXAS HOLD'EM TABLE OBJECTS MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
	static PanelViewHolders 	panelTexasPlayer[];
	static ChipHolder 			chipTexasPlayer[];
	static RoundHolder 			roundGame;

    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT SUB-ELEMENTTABLEID MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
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
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT BUTTON MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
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
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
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
    static TextView 			textViewHostMessage;
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT TEXTVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static ScrollView 			scrollViewHostMessage;
    
		// statics
    static TextView 			textViewLog;
    static TextView 			textViewChat;
    static TextView 			textViewIgnoredChat;
    // ////////////////////////////////////////////////////////////////////////////
    // STAGE VIEW AND POPUP MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static RelativeLayout 		stageView;
    /**
     * One name per seat, indexed 0 to 7, with eight entries to match MAX_PLAYERS. The entries
     * start as empty strings, not null.
     */
    /**
     * One name per entry of the server's players list, 8 in total.
     */
    public static String[] 		plsNames = {"","","","","","","",""};
    
    static ImageView 			dealerMarkHolder;
    
    // ////////////////////////////////////////////////////////////////////////////
    // GRIDVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static GridView 			mGridviewGifts;
// thread used as child thread
    static GiftListAdapter 		mAdapterGift;
    static List<GiftItem> 		mListGiftItem;
    
    static TexasHoldemApplication 	app;
    
    public static TexasPlayer 		gamePlayers[];	
    public static TexasPlayer 		localGamePlayer;
    public static TexasPlayer 		localPlayerData;
    public static TexasPlayer 		currPly;
    public static BookKeeping 		currentBK;
    
	//delta time
    public static int 			dt;
    
    public static HashMap<String, TypeTableHoldem> typeTables;
    
	/**
	 * Created once on first launch, before the child thread starts.
	 */
    /**
     * Set to null by the teardown in onDestroy. Any code that uses it afterwards must check for
     * null first.
     */
    public static Queue<RequestServer> mQueueAction;
    
	//bet-raise UI
    static LinearLayout linearLayoutFastBetPanel;
	public static PopupWindow  pwPanelActions;	
	public static PopupWindow  pwPanelConfirmActions;
	public static PopupWindow  pwPanelAddFunds;
	public static PopupWindow  pwPanelUrl;
	public static PopupWindow  pwPanelQuit;
	public static PopupWindow  pwPanelCheckBB;
	public static PopupWindow  pwPanelItems;
	// panels
	public static PopupWindow  pwPanelChatLog;
	public static PopupWindow  pwPanelBetRaiseQuit;
	public static PopupWindow  pwPanelRebuy;
	static LinearLayout linearLayoutDefaultAction;
	/**
	 * These static references to views and the Context outlive any one GameActivity instance. Each
	 * keeps pointing at the last object assigned to it until it is replaced.
	 */
    // ////////////////////////////////////////////////////////////////////////////
    // GAME COMMUNICATION
    // ////////////////////////////////////////////////////////////////////////////
	static Context 		cnt;
	
	static ScrollView scrollViewLog;
	static ScrollView scrollViewChat;
	
	/**
	 * These defaults stay in use until getdimen replaces them with resource values.
	 */
	static float 			SPACE_BETWEEN_ITEMS_X 	= 20;
	static float 			SPACE_BETWEEN_ITEMS_Y 	= 2;
	static float 			SPACE_BETWEEN_ITEMS_Z 	= 40;
	
	static float 			SPACE_ITEMS_X 			= 120;
	static float 			SPACE_ITEMS_Z 			= 200;	
	
	/**
	 * Duration, in ms, used when scrolling the avatar picker on the settings screen.
	 */
	static long 			TIME_ANIMATION 			= 600; 
	
	// THREAD	
	private static GameThread myThread;		
	private static ChildThread myChildThread;
	
 	/**
 	 * Assigned in ChildThread.run; stays null until that thread starts.
 	 */
	private static Handler mChildHandler;
	
	//client-server comm
	public static QualeZaNetWorker mfNetWorker;
	
	static String mNameSearch;
	static String playerConfigPlayerName;
			
	// FRIENDS		
	private static ListView mListViewFriends;
	private static FriendListAdapter mAdapterFriends;
	private static List<FriendItem> mListFriends;
	
	// TABLES
	//game tables
    // ////////////////////////////////////////////////////////////////////////////
    // LISTVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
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
	
	/**
	 * The gift listener appends one "seat,gift;" entry per gift. For example, gift 7 for seat 3
	 * adds "3,7;".
	 */
	public static String szSendGiftsBuffer = "";
	
	/**
	 * -1 lies outside the seat range 0 to MAX_PLAYERS - 1, and a byte can hold it.
	 */
	/**
	 * -1 means no target. The gift listener indexes gamePlayers with this value, so it must hold a
	 * seat 0..7 before a gift is picked.
	 */
	public static byte selectedGiftTargetSeat = -1;
	
	/**
	 * The default pre-selected action is CHECK_FOLD (1). CHECK_CALL is 2.
	 */
	/**
	 * 1 is the check/fold choice and 2 the check/call choice, as set by the radio listener below.
	 */
	private static byte playerConfigDefaultAction = CHECK_FOLD;
	
	// UI POSITION IN PIXELS
	/**
	 * Must be assigned before getdimen runs, because the centring and scroll offsets are computed
	 * from them.
	 */
	public static short SCREEN_WIDTH = 0;
	public static short SCREEN_HEIGHT = 0;
	
	/**
	 * The pixel positions below start at zero. The card, chip, pot, dealer-mark and gift
	 * animations add them directly, so while they are zero every one of those animations starts
	 * and ends at the layout origin.
	 */
	/**
	 * The y position a row must have to count as aligned. Every snap distance is measured from it.
	 */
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
	/**
	 * One entry per seat, 0..7. The seat, panel and card cases index these arrays directly with
	 * the seat number.
	 */
	/**
	 * One slot per seat, indices 0 to 7. Every seat loop in this class assumes exactly eight
	 * seats.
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
	
	/**
	 * Lobby room description: name, blinds, buy-in limits and rake text.
	 */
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

	//DTO for server request
	/**
	 * An action waiting for the networker: the blocking flag at queue time, the action ID and its
	 * value.
	 */
	static class RequestServer
	{
		boolean isBlockingRequest = false;
		byte playerAction = 0;
		int playerActionValue = 0;
		
		/**
		 * Holds one player action waiting in mQueueAction. ProcessGame sends its action code and
		 * value.
		 */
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

	// View holder pattern. Using holders to avoid multiple lookups
	static class SeatViewHolders
	{
			RelativeLayout seatPlayer;    		    		
	}

//-------------------------------------------------------------------------------------------------

	/**
	 * Views of one player panel, kept together.
	 */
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
	
	public static String szRequestFriendshipStatus = "";
	/**
	 * The add-friend action appends "seat," for each request. For example, seats 1 and 4 give
	 * "1,4,".
	 */
	public static String szRequestFriendships = "";
	public static String szFacebookLoginURL = "";
	
	// process invites
	public static byte MAX_FRIENDS_PER_PAGE = 10;
	public boolean bUpdatingAvatar = false;
	
	public static boolean	bShowFriendInfo = false;

	/**
	 * Index into the friendsTable* arrays. Accepting an invitation reads it there, so it must stay
	 * below the filled length of those arrays.
	 */
	public static short		currPendingFriend = 0;
	
	/**
	 * A short counter wraps past 32767.
	 */
	public static short		friendsTotalNumber = 0;
	/**
	 * The friend arrays stay null until something assigns them. Reading them before that throws.
	 */
	/**
	 * Parallel arrays: index i refers to the same friend in each. populateFriendList reads indexes
	 * 0 to friendsNoCurrPage-1 from all of them.
	 */
	public static String[]	friendsFirstName;
	public static String[]	friendsLastName;
	public static String[]	friendsNickname;
	public static String[]	friendsLastActionDate;
	// rank and avatar
	public static byte[]	friendsRank;
	public static byte[]	friendsAvatarID;
	public static Bitmap[]	friendsAvatar;
	// ids, invites and status
	public static String[]	friendsAID;
	public static long[]	friendsInviteTimestamp;
	public static String[]	friendsStatus;

	/**
	 * Parallel arrays, one entry per pending invitation, indexed by currPendingFriend. They are
	 * null until they are filled.
	 */
	// table data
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
	
	/**
	 * An empty value means no private table exists yet. The create-private-table button tests its
	 * length before offering to reopen one.
	 */
	//private table
	public static String	createPrivateTableID = "";
	public static String	createPrivateTableToken = "";
	public static String	szPrivateInvitationList = "";
	// private table data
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
    /**
     * A value of -1 means no dealer mark is on the table.
     */
	public static byte dealerPlayerIdx = -1;
	//multithreading and request - polling from server, managing when to execute
    /**
     * Set to 0 to stop refreshing and to 1 to run the next request at once. The other values used
     * are 500, 3000 and 5000.
     */
	public static short refreshGameFromServerTimer = 0 ;
	/**
	 * The first poll after this flag is set asks for the full game state.
	 */
	public static boolean bRequestFullStateGame = true ;
	public static boolean bRequestAllAvatars = false ;
	
	public static String nextTableToEnter = "";
	/**
	 * This stays -1 until a table is picked from the list in SetGameState(3).
	 */
	public static byte nextTableToEnterMaxPlayers = -1;
	public static byte nextTableToEnterLimited = -1;
	
	public static byte dealState = 0;
	public static int chipsTotalCredit = 0;
	
	//bet raise panel
	public static int minBet = 10;
	public static int maxBet = 1000;
	public static int betStep = 10;
	public static int defaultBet = 100;
	
	public static boolean bIgnoreChatUpdate = false;

	public static byte lastPlayerActionID = 0;
	public static int lastPlayerActionValue = 0;
	
	
	public static boolean bFixedRaiseAndBet = false;
	
	//buy panel 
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
	
	// gifts
	public static byte giftsNo = 0;
	public static byte gamePlayersNo = 8;
	
    static boolean bIsNickSet = false;
    static String mNick = "";	

	
	public static byte playersStillInTheGame = 0;
	
	static float			CARD0_ROTATION_PLAYER = -10.0f;
	static float			CARD1_ROTATION_PLAYER = 10.0f;

	
	private static boolean mIsRunning = false;	
	
	/**
	 * Text, display time and style of the next popup. Handler message 0 reads all three together.
	 */
	static String strTextMessage="";
	static int timeToDisplayMessage=0;
	static int styleMessage=0;
	
	public static HoldemPokerNetworkGame holdemNetGame = null;
	public static byte nNetErrorsNo = 0;

	/**
	 * The pound sign is a non-ASCII literal, so the source must be compiled with an encoding that
	 * keeps it intact.
	 */
	//general
	static public String currTexasCurrency = "£";
	public static boolean bRestoreChat = false;
	// global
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
    /**
     * A value of -1 means no game state has been received yet. A showdown reached straight from -1
     * reveals all five cards.
     */
	public static byte gameRound = -1;
	static public int panelMoneyAmount = 50;
	static public int callAmount = 0;
	static public int tableCurrentBetAmount = 0;
	static public int panelPotAmount = 50;
	

    /**
     * Starts at 0. onDestroy sets it to -1 when it tears the game down.
     */
	public static byte gameStage = 0 ;
	public static byte prevGameStage = 0;

	/**
	 * Both arrays start with five null references. Each CardKeeper has to be created before it is
	 * dereferenced.
	 */
    /**
     * The deck array holds dealt values, and the table array holds what is shown. Values are
     * copied one slot at a time during dealing.
     */
	// community cards
    /**
     * Cards as the server reports them. communityCardsTable holds the cards already shown.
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
	public static boolean	bSystemMessageException = false;
	public static boolean	bBlockingRequest = false;
	public static boolean	bIsQuitting = false;
	
	public boolean bStoreGameStateResponse = false;
	public boolean bCanStoreInRMS = false;
	public boolean bSavingGameResults = false;
	
	public static String playerEditLine;
	
	public static short gameMaxLogLinesNo;
	/**
	 * Set to null on entering the lobby or the table list.
	 */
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
	
    /**
     * Index of the deck card to copy on the next community deal step. -1 means nothing is pending.
     */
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

	/**
	 * The constructor fills the per-instance timing and stage constants and builds every listener
	 * and handler. The listeners capture this instance through GameActivity.this.
	 */
	public GameActivity() {
		PLAYER_NAME_LENGTH_MAX = 16;
		PLAYER_CHAT_LENGTH_MAX = 64;
		SELECTED_SEAT_MOVE_TIMER_FULL = 350;
		// Holds the parameters of one request; the array has nine slots.
		gameReqParam = new Object[9];
		DEAL_PLAYER_CARDS_TIME = 300;
		DEAL_COMMUNITY_CARDS_TIME = 600;
		DEAL_CARDS_OFFSET_TIME = 250;
		dealTableCardsIdx = -1;
		privateTableMaxPlayerNo = 8;
		bHaveLeaderboard = true;
		// Refresh intervals in ms: 5 s while watching a table, 3 s while seated.
		REFRESH_TIME_SPECTATOR = 5000;
		REFRESH_TIME_PLAYER = 3000;
		bSearchForTheLocalPlayer = false;
		bGetTablesList = false;
		// Deal phases 1..4: player cards, flop, turn, river.
		DEALSTATE_PLAYERCARDS = 1;
		DEALSTATE_FLOP = 2;
		DEALSTATE_TURN = 3;
		DEALSTATE_RIVER = 4;
		gameBK = new BookKeeping(this);
		demoBK = new BookKeeping(this);
		bPlayersInUse = false;
		showLastActionFromAllPlayersTimer = 0;
		bShowWinners = false;
		// These numbers match the round label in update 25: 1 opening bets, 2 flop, 3 turn, 4
		// river, and 0 hides the label.
		HOLDEM_STAGE_INACTIVE_TABLE = 0;
		HOLDEM_STAGE_OPENING_BETS = 1;
		HOLDEM_STAGE_FLOP = 2;
		HOLDEM_STAGE_TURN = 3;
		HOLDEM_STAGE_RIVER = 4;
		HOLDEM_STAGE_SHOW_WINS = 5;
		scrollDirection = 0;
		lobbySelectedTable = 0;
		// default action chosen in the player settings
		mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The choice is stored only on the settings screen (stage 1). In any other stage
				// the change is ignored and no sound plays.
				switch (GameActivity.gameStage) {
				case GAMESTAGE_PLAYER_CONFIG:
					switch (checkedId) {
					case R.id.radioCheckFold: {
						GameActivity.playerConfigDefaultAction = CHECK_FOLD;
						SoundManager.playSound(SOUND_SWITCH, false);
						return;
					}
					case R.id.radioCheckCall: {
						GameActivity.playerConfigDefaultAction = CHECK_CALL;
						SoundManager.playSound(SOUND_SWITCH, false);
						return;
					}
					default:
						return;
					}
				default:
					break;
				}
			}
		};
		// the two default-action check boxes exclude each other
		mCheckedChangeListenerCheckBox = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SoundManager.playSound(SOUND_SWITCH, false);
				// Only checking a box clears the other one; unchecking a box leaves the other as
				// it is. The setChecked(false) call runs this listener again with isChecked false.
				// That plays the click sound a second time but goes no deeper.
				if (isChecked) {
					switch (buttonView.getId()) {
					case R.id.checkBoxCheckFold:
						GameActivity.checkBoxCallAny.setChecked(false);
						break;
					case R.id.checkBoxCallAny:
						GameActivity.checkBoxCheckFold.setChecked(false);
						break;
					default:
						break;
					}
				}
			}
		};
		// a double tap on the same table opens it; a single tap previews it
		mItemClickListener = new AdapterView.OnItemClickListener() {
			// Double-tap state. The first tap records its row and starts a 600 ms window. A second
			// tap on the same row inside the window enters the table.
			private CountDownTimer mCountdownTillNextEvent;
			private boolean mTakeEvent = false;
			private boolean mTimerRunning = false;
			private final long TIMEOUT_DOUBLE_TAPPING = 600L;
			private int mPositionHolder = -1;
			private int lastPosition = -1;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundManager.playSound(SOUND_CLICK, false);
				// Only the first tap of a pair records the row. The second tap is compared against
				// it.
				if (!mTakeEvent) {
					mPositionHolder = position;
					mTakeEvent = true;
				}
				// No window is open, so open one. When it ends without a matching second tap,
				// every field is reset and the next tap starts a new pair.
				if (mCountdownTillNextEvent == null && !mTimerRunning) {
					mTimerRunning = true;
					mCountdownTillNextEvent = new CountDownTimer(600L, 1L) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							mTakeEvent = false;
							mCountdownTillNextEvent = null;
							mTimerRunning = false;
							mPositionHolder = -1;
						}
					};
					mCountdownTillNextEvent.start();
				} else if (mCountdownTillNextEvent != null && mTimerRunning && mPositionHolder == position) {
					mTakeEvent = false;
					mCountdownTillNextEvent = null;
					mTimerRunning = false;
					// Entering is refused while the network worker is busy or actions are still
					// queued. The user gets a wait message instead.
					if (!GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty()) {
						// Clearing the id keeps state 3 from reusing a table id left by a friend
						// or invitation join.
						GameActivity.nextTableToEnter = "";
						GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
					} else {
						GameActivity.bSystemMessageException = true;
						GameActivity.this.ShowMenuMessage("please wait...", SYSTEM_MESSAGE_TIME, true);
						GameActivity.bRequestIgnore = true;
					}
				}
				// The preview runs once per newly selected row. The second tap of a double tap
				// hits the same row and skips it.
				if (position != lastPosition) {
					lastPosition = position;
					// The preview list is shifted by one, so it is scrolled to position + 1. Rows
					// position (except row 0), position + 1 and position + 2 are flagged as
					// loading. Position + 2 is flagged only while it stays below the last row.
					if (position > 0) {
						((TableViewItem) GameActivity.mListViewTablesView.getItemAtPosition(position))
								.setIsLoading(true);
					}
					((TableViewItem) GameActivity.mListViewTablesView.getItemAtPosition(position + 1))
							.setIsLoading(true);
					if (position < GameActivity.mListViewTablesView.getCount() - 3) {
						((TableViewItem) GameActivity.mListViewTablesView.getItemAtPosition(position + 2))
								.setIsLoading(true);
					}
					GameActivity.mAdapterTablesView.notifyDataSetChanged();
					GameActivity.mListViewTablesView.setSelectionFromTop(position + 1,
							GameActivity.LIST_TABLE_VIEW_POS_Y);
					// Requests the preview for the selected table. The table list is refreshed on
					// a later pass of the UI queue.
					GameActivity.SendPlayerActionToServer((byte) 30, 0);
					GameActivity.mListViewTables.post(new Runnable() {
						@Override
						public void run() {
							GameActivity.mAdapterTables.notifyDataSetChanged();
						}
					});
				}
			}
		};
		mGiftClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				GameActivity.this.hideItemsPanel();
				// The seat may have emptied while the item panel was open, so the gift is dropped
				// with a message.
				if (!GameActivity.gamePlayers[GameActivity.selectedGiftTargetSeat].seatTaken) {
					GameActivity.this.ShowMenuMessage("The player has left the table", SYSTEM_MESSAGE_TIME, false);
				} else if (id > 0L && id <= 26L) {
					String szgift = (int) GameActivity.selectedGiftTargetSeat + "," + id + ";";
					GameActivity.szSendGiftsBuffer = GameActivity.szSendGiftsBuffer + szgift;
				}
			}
		};
		mButtonsFriendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(SOUND_CLICK, false);
				switch (v.getId()) {
				case R.id.buttonConfirmNo:
					if (GameActivity.bShowPanelRemoveFriend) {
						GameActivity.this.hideRemoveFriendPanel();
					}
					break;
				case R.id.buttonConfirmYes:
					if (GameActivity.bShowPanelRemoveFriend) {
						GameActivity.this.hideRemoveFriendPanel();
						// The button tag holds the friend's row position, and that position is
						// sent as the request parameter.
						int pos = (Integer) v.getTag();
						GameActivity.SendPlayerActionToServer((byte) 19, pos);
					}
					break;
				case R.id.buttonFriendAdd: {
					int pos = (Integer) v.getTag();
					GameActivity.SendPlayerActionToServer((byte) 20, pos);
					break;
				}
				case R.id.buttonFriendRemove: {
					int pos = (Integer) v.getTag();
					FriendItem itemFriendForRemove = GameActivity.mListFriends.get(pos);
					GameActivity.this.showRemoveFriendPanel(itemFriendForRemove.getNickName(), pos);
					break;
				}
				case R.id.buttonFriendTableJoin: {
					int pos = (Integer) v.getTag();
					FriendItem friend = GameActivity.mAdapterFriends.getItem(pos);
					GameActivity.bGameEnteredFromLobby = true;
					GameActivity.currTableSmallBlind = friend.getTableSmallBlind();
					GameActivity.currTableBigBlind = friend.getTableBigBlind();
					GameActivity.currTableMinBuy = friend.getTableMinBuy();
					GameActivity.currTableMaxBuy = friend.getTableMaxBuy();
					GameActivity.nextTableToEnter = friend.getTableId();
					GameActivity.nextTableToEnterMaxPlayers = friend.getTableMaxPlayers();
					GameActivity.nextTableToEnterLimited = friend.getTableLimited();
					GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
					break;
				}
				case R.id.buttonFriendInvite: {
					int pos = (Integer) v.getTag();
					GameActivity.SendPlayerActionToServer((byte) 24, pos);
					break;
				}
				// The page number is incremented before it is sent. Stages 14 and 16 reload with
				// request 17; every other stage, the name search included, pages with request 18.
				case R.id.buttonMore:
					GameActivity.friendsCurrPage++;
					if (GameActivity.gameStage != GAMESTAGE_PLAY_WITH_FRIENDS && GameActivity.gameStage != GAMESTAGE_PRIVATETABLE) {
						GameActivity.SendPlayerActionToServer((byte) 18, GameActivity.friendsCurrPage);
						break;
					}
					GameActivity.SendPlayerActionToServer((byte) 17, GameActivity.friendsCurrPage);
					break;
				case R.id.buttonReject:
					GameActivity.this.hideConfirmFriendPanel();
					GameActivity.SendPlayerActionToServer((byte) 22, GameActivity.currPendingFriend);
					break;
				case R.id.buttonAccept:
					GameActivity.this.hideConfirmFriendPanel();
					GameActivity.SendPlayerActionToServer((byte) 21, GameActivity.currPendingFriend);
					break;
				// Rejecting moves on to the next pending invitation. After the last one, the
				// friend paging is reset and page 1 is requested again.
				case R.id.buttonRejectInvitation:
					GameActivity.this.hideConfirmInvitationPanel();
					GameActivity.currPendingFriend++;
					if (GameActivity.currPendingFriend < GameActivity.pendingGameInvitesTotalNumber) {
						GameActivity.this.showConfirmInvitationPanel(GameActivity.currPendingFriend);
						break;
					}
					GameActivity.this.InitFriends();
					GameActivity.friendsCurrPage = 0;
					GameActivity.friendsPagesNo = 0;
					GameActivity.bShowFriendInfo = false;
					GameActivity.friendsCurrPage = 1;
					GameActivity.pendingGameInvitesTotalNumber = 0;
					GameActivity.SendPlayerActionToServer((byte) 17, GameActivity.friendsCurrPage);
					break;
				// Entry limits come from the invitation's slot in the parallel arrays. Invited
				// tables are always entered with 8 seats and limit -1.
				case R.id.buttonAcceptInvitation:
					GameActivity.this.hideConfirmInvitationPanel();
					GameActivity.bGameEnteredFromLobby = true;
					GameActivity.currTableSmallBlind = GameActivity.friendsTableTypeSmallBlind[GameActivity.currPendingFriend];
					GameActivity.currTableBigBlind = GameActivity.friendsTableTypeBigBlind[GameActivity.currPendingFriend];
					GameActivity.currTableMinBuy = GameActivity.friendsTableTypeMinBuy[GameActivity.currPendingFriend];
					GameActivity.currTableMaxBuy = GameActivity.friendsTableTypeMaxBuy[GameActivity.currPendingFriend];
					GameActivity.nextTableToEnter = GameActivity.friendsTableID[GameActivity.currPendingFriend];
					GameActivity.nextTableToEnterMaxPlayers = 8;
					GameActivity.nextTableToEnterLimited = -1;
					GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
					break;
				case R.id.buttonCancelResume:
					GameActivity.this.hideResumeLastTablePanel();
					GameActivity.SendPlayerActionToServer((byte) 7, 0);
					break;
				// Resuming reuses the stored private-table limits and id, exactly as creating the
				// table would.
				case R.id.buttonAcceptResume:
					GameActivity.this.hideResumeLastTablePanel();
					GameActivity.bGameEnteredFromLobby = true;
					GameActivity.currTableSmallBlind = GameActivity.privateTableSmallBlind;
					GameActivity.currTableBigBlind = GameActivity.privateTableBigBlind;
					GameActivity.currTableMinBuy = GameActivity.privateTableMinBuy;
					GameActivity.currTableMaxBuy = GameActivity.privateTableMaxBuy;
					GameActivity.nextTableToEnter = GameActivity.createPrivateTableID;
					GameActivity.nextTableToEnterMaxPlayers = GameActivity.this.privateTableMaxPlayerNo;
					GameActivity.nextTableToEnterLimited = -1;
					GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
					break;
				default:
					break;
				}
			}
		};
		mButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long thisTime = System.currentTimeMillis();
				long offsetTime = 0L;
				// With no popup panel shown, the minimum gap between taps grows from 250 ms to 750
				// ms. For example, taps at 1000 ms and 1600 ms are 600 ms apart: the second is
				// dropped with no panel but accepted with one.
				if (!GameActivity.bShowPanel) {
					offsetTime += 500L;
				}
				// ignore taps that come too fast after the previous one
				if (thisTime - GameActivity.lastTouchTime >= 250L + offsetTime) {
					// Only an accepted tap moves lastTouchTime. Rejected taps do not extend the
					// quiet window.
					GameActivity.lastTouchTime = thisTime;
					SoundManager.playSound(SOUND_CLICK, false);
					// Stage-independent buttons are handled here. The gameStage switch after this
					// one handles the same tap again, so a button id may act in both places.
					switch (v.getId()) {
					case R.id.buttonBack:
						// While a popup is shown, the return skips the stage switch as well, not
						// only this switch.
						if (!GameActivity.mPopup.isShown()) {
							GameActivity.this.performBackOperation();
							break;
						}
						return;
					// On a rebuy the lower bound is the big blind. On a first buy-in it is the
					// table minimum.
					case R.id.buttonBuyMin: {
						if (GameActivity.bShowPanelRebuy) {
							GameActivity.panelMoneyAmount = GameActivity.currTableBigBlind;
						} else {
							GameActivity.panelMoneyAmount = GameActivity.currTableMinBuy;
						}
						GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
								GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
								GameActivity.currTableBigBlind));
						// The blink runs seven 100 ms passes (one plus six repeats) that alternate
						// fade-in and fade-out. Because the repeat count is even, the last pass
						// fades in, so fillAfter leaves the amount fully visible. An odd count
						// would leave the amount invisible.
						AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
						blink.setDuration(100L);
						blink.setRepeatCount(6);
						blink.setRepeatMode(Animation.REVERSE);
						blink.setFillAfter(true);
						GameActivity.textViewBuyPanelAmount.startAnimation(blink);
						break;
					}
					// Rebuy: the midpoint of the big blind and the room left under the maximum.
					// With BB 20, max 1000 and credit 400 that is (20 + 600) / 2 = 310. Buy-in:
					// the midpoint of min and max, so 200 and 1000 give 600. Integer division
					// rounds down.
					case R.id.buttonBuyHalf: {
						if (GameActivity.bShowPanelRebuy) {
							GameActivity.panelMoneyAmount = (GameActivity.currTableBigBlind
									+ GameActivity.currTableMaxBuy - GameActivity.localGamePlayer.playerCredit) / 2;
						} else {
							GameActivity.panelMoneyAmount = (GameActivity.currTableMinBuy
									+ GameActivity.currTableMaxBuy) / 2;
						}
						GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
								GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
								GameActivity.currTableBigBlind));
						AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
						blink.setDuration(100L);
						blink.setRepeatCount(6);
						blink.setRepeatMode(Animation.REVERSE);
						blink.setFillAfter(true);
						GameActivity.textViewBuyPanelAmount.startAnimation(blink);
						break;
					}
					// A rebuy may only top the stack up to the table maximum. With max 1000 and
					// credit 400 that leaves 600.
					case R.id.buttonBuyMax: {
						if (GameActivity.bShowPanelRebuy) {
							GameActivity.panelMoneyAmount = GameActivity.currTableMaxBuy
									- GameActivity.localGamePlayer.playerCredit;
						} else {
							GameActivity.panelMoneyAmount = GameActivity.currTableMaxBuy;
						}
						GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
								GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
								GameActivity.currTableBigBlind));
						AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
						blink.setDuration(100L);
						blink.setRepeatCount(6);
						blink.setRepeatMode(Animation.REVERSE);
						blink.setFillAfter(true);
						GameActivity.textViewBuyPanelAmount.startAnimation(blink);
						break;
					}
					// A rebuy steps by the big blind and stops at the big blind. A buy-in steps by
					// a tenth of the min..max range and stops at the minimum. For example,
					// 200..1000 gives a step of 80. A range under 10 gives a step of 0, and the
					// button then changes nothing.
					case R.id.buttonCreditMinus: {
						int step;
						if (GameActivity.bShowPanelRebuy) {
							step = GameActivity.currTableBigBlind;
							GameActivity.panelMoneyAmount -= step;
							if (GameActivity.panelMoneyAmount < GameActivity.currTableBigBlind) {
								GameActivity.panelMoneyAmount = GameActivity.currTableBigBlind;
							}
						} else {
							step = (GameActivity.currTableMaxBuy - GameActivity.currTableMinBuy) / 10;
							GameActivity.panelMoneyAmount -= step;
							if (GameActivity.panelMoneyAmount < GameActivity.currTableMinBuy) {
								GameActivity.panelMoneyAmount = GameActivity.currTableMinBuy;
							}
						}
						// Stops any running blink so the new amount is not shown mid-fade.
						GameActivity.textViewBuyPanelAmount.clearAnimation();
						GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
								GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
								GameActivity.currTableBigBlind));
						break;
					}
					// Same steps as minus. The upper bound is the maximum minus the current stack
					// on a rebuy, and the table maximum on a buy-in.
					case R.id.buttonCreditPlus: {
						int step;
						if (GameActivity.bShowPanelRebuy) {
							step = GameActivity.currTableBigBlind;
							GameActivity.panelMoneyAmount += step;
							if (GameActivity.panelMoneyAmount > GameActivity.currTableMaxBuy
									- GameActivity.localGamePlayer.playerCredit) {
								GameActivity.panelMoneyAmount = GameActivity.currTableMaxBuy
										- GameActivity.localGamePlayer.playerCredit;
							}
						} else {
							step = (GameActivity.currTableMaxBuy - GameActivity.currTableMinBuy) / 10;
							GameActivity.panelMoneyAmount += step;
							if (GameActivity.panelMoneyAmount > GameActivity.currTableMaxBuy) {
								GameActivity.panelMoneyAmount = GameActivity.currTableMaxBuy;
							}
						}
						GameActivity.textViewBuyPanelAmount.clearAnimation();
						GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
								GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
								GameActivity.currTableBigBlind));
						break;
					}
					// On a rebuy only the rebuy panel closes. On the buy-in screen (stage 5) the
					// popup is dismissed on the UI thread, and the queue is emptied before request
					// 7 so no earlier queued action follows it.
					case R.id.buttonCancelBuy:
						if (GameActivity.bShowPanelRebuy) {
							GameActivity.this.hidePanelRebuy();
							break;
						}
						if (GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							GameActivity.mQueueAction.clear();
							GameActivity.SendPlayerActionToServer((byte) 7, 0);
						}
						break;
					// A rebuy sends request 35 and a buy-in sends request 12, each with the chosen
					// amount.
					case R.id.buttonBuy:
						if (GameActivity.bShowPanelRebuy) {
							GameActivity.SendPlayerActionToServer((byte) 35, GameActivity.panelMoneyAmount);
							GameActivity.this.hidePanelRebuy();
							break;
						}
						if (GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
							GameActivity.SendPlayerActionToServer((byte) 12, GameActivity.panelMoneyAmount);
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
						}
						break;
					case R.id.buttonCloseDialog:
						if (GameActivity.bShowGameChat) {
							GameActivity.this.hideGameChat();
						}
						if (GameActivity.bShowGameLog) {
							GameActivity.this.hideGameLog();
						}
						break;
					case R.id.buttonSay:
						if (GameActivity.bShowGameChat) {
							GameActivity.this.SendCurrentChatLine();
						}
						break;
					case R.id.buttonConfirmNo:
						if (GameActivity.bShowPanelQuit) {
							GameActivity.this.hideQuitPanel();
						}
						break;
					case R.id.buttonConfirmYes:
						if (GameActivity.bShowPanelQuit) {
							GameActivity.this.hideQuitPanel();
							GameActivity.this.GoBackFromGameToLobby();
						}
						break;
					case R.id.buttonSearchFriends:
						GameActivity.this.SetGameState(GAMESTAGE_SEARCH_FRIENDS);
						break;
					case R.id.buttonGame0:
					case R.id.buttonGame1:
					// The three game buttons map to index 0..2 of gameButtons, and the action
					// comes from that button's tag.
					case R.id.buttonGame2: {
						byte indexButton = 0;
						if (v.getId() == R.id.buttonGame1) {
							indexButton = 1;
						} else if (v.getId() == R.id.buttonGame2) {
							indexButton = 2;
						}
						// the tag holds the action currently bound to the game button
						switch ((Integer) GameActivity.gameButtons[indexButton].getTag()) {
						// Each tag code acts only in the stages listed with it. A tap in any other
						// stage does nothing.
						case 1001:
							if (GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_CALL) {
								GameActivity.SendPlayerActionToServer((byte) 2, 0);
							}
							break;
						case 1002:
							if (GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_BET && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CHECK) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 1, 0);
							break;
						case 1003:
							if (GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_ALLIN && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CALL
									&& GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_BET && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CHECK) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 5, 0);
							break;
						case 1004:
							if (GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_ALLIN && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CALL
									&& GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_BET && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CHECK) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 6, 0);
							break;
						// Opens the stage-6 amount panel, whose confirm sends request 3.
						case 1005:
							if (GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CALL && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CHECK) {
								break;
							}
							GameActivity.this.SetGameState(GAMESTAGE_PLAYER_TURN_RAISE_PANEL);
							break;
						// Opens the stage-10 amount panel, whose confirm sends request 4 and which
						// offers pot-fraction presets.
						case 1006:
							if (GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_BET) {
								GameActivity.this.SetGameState(GAMESTAGE_PLAYER_TURN_BET_PANEL);
							}
							break;
						// In stage 18 a player with shouldPostBlind set is first asked whether to
						// wait or to post. That panel sends 32 or 31. Everyone else sends 34 at
						// once.
						case 1007:
							if (GameActivity.gameStage == GAMESTAGE_GAME_AWAY) {
								if (GameActivity.localGamePlayer != null
										&& GameActivity.localGamePlayer.shouldPostBlind) {
									GameActivity.this.showCheckWaitPostBB();
								} else {
									GameActivity.SendPlayerActionToServer((byte) 34, 0);
								}
							}
							break;
						case 1008:
							if (GameActivity.gameStage == GAMESTAGE_SITIN_POSTWAITBLIND) {
								GameActivity.SendPlayerActionToServer((byte) 31, 0);
							}
							break;
						default:
							break;
						}
						break;
					}
					case R.id.buttonChat:
						GameActivity.this.showGameChat();
						break;
					case R.id.buttonLog:
						GameActivity.this.showGameLog();
						break;
					// Declining to add funds returns to the buy-in panel. The amount is reset to
					// the table minimum and every label is refilled before the popup is rebuilt.
					case R.id.buttonCancelAddFunds:
						if (GameActivity.bShowPanelAddFunds) {
							GameActivity.this.hideAddFundsPanel();
							if (GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
								GameActivity.panelMoneyAmount = GameActivity.currTableMinBuy;
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.textViewBuyPanel1Label.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.textViewBuyPanel1Label.setText(GameActivity.FormatGameMoney(
														GameActivity.currTableMinBuy, GameActivity.currTexasCurrency,
														GameActivity.currTableBigBlind));
											}
										});
										GameActivity.textViewBuyPanel2Label.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.textViewBuyPanel2Label.setText(GameActivity.FormatGameMoney(
														(GameActivity.currTableMinBuy + GameActivity.currTableMaxBuy) / 2,
														GameActivity.currTexasCurrency,
														GameActivity.currTableBigBlind));
											}
										});
										GameActivity.textViewBuyPanel3Label.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.textViewBuyPanel3Label.setText(GameActivity.FormatGameMoney(
														GameActivity.currTableMaxBuy, GameActivity.currTexasCurrency,
														GameActivity.currTableBigBlind));
											}
										});
										GameActivity.textViewBuyPanelAmount.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(
														GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
														GameActivity.currTableBigBlind));
											}
										});
										GameActivity.textViewBuyPanelCreditPlayer.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.textViewBuyPanelCreditPlayer.setText(GameActivity.FormatGameMoney(
														GameActivity.this.GetPlayerCredit(), null, 0));
											}
										});
										GameActivity.bShowPanel = true;
										// The window is focusable.
										GameActivity.pwPanelBetRaiseQuit = new PopupWindow(GameActivity.panelBuy,
												LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
										GameActivity.pwPanelBetRaiseQuit.showAtLocation(GameActivity.stageView, Gravity.CENTER,
												0, 0);
									}
								});
							}
						}
						break;
					// Asks the network worker for authentication and shows a wait message.
					case R.id.buttonAddFunds:
						if (GameActivity.bShowPanelAddFunds) {
							GameActivity.this.hideAddFundsPanel();
							GameActivity.mfNetWorker.pingAuth();
							GameActivity.this.ShowMenuMessage("Please wait...", SYSTEM_MESSAGE_TIME, true);
						}
						break;
					case R.id.buttonWaitBB:
						if (GameActivity.bShowPanelWaitPostBB) {
							GameActivity.this.hideCheckWaitPostBB();
							GameActivity.SendPlayerActionToServer((byte) 32, 0);
						}
						break;
					case R.id.buttonPostBB:
						if (GameActivity.bShowPanelWaitPostBB) {
							GameActivity.this.hideCheckWaitPostBB();
							GameActivity.SendPlayerActionToServer((byte) 31, 0);
						}
						break;
					case R.id.buttonSearch:
						GameActivity.mNameSearch = GameActivity.editTextSearchName.getText().toString();
						if (GameActivity.mNameSearch != null) {
							// An empty name is not searched. The friend list is cleared and the
							// search restarts at page 1 with request 18.
							if (GameActivity.mNameSearch.length() > 0) {
								GameActivity.friendsCurrPage = 1;
								GameActivity.mListFriends.clear();
								GameActivity.mAdapterFriends.notifyDataSetChanged();
								GameActivity.SendPlayerActionToServer((byte) 18, GameActivity.friendsCurrPage);
								break;
							}
							GameActivity.this.ShowMenuMessage("Please enter a name to search", SYSTEM_MESSAGE_TIME, false);
						}
						break;
					case R.id.buttonCloseUrlDialog:
						GameActivity.this.hideUrlDialog();
						break;
					default:
						break;
					}
					// buttons whose meaning depends on the current game stage
					switch (GameActivity.gameStage) {
					case GAMESTAGE_PLAYER_CONFIG:
						switch (v.getId()) {
						case R.id.buttonSubmit:
							GameActivity.playerConfigPlayerName = GameActivity.this.playerConfigPlName.getText()
									.toString();
							GameActivity.SendPlayerActionToServer((byte) 16, 0);
							break;
						case R.id.buttonFbRefresh:
							GameActivity.SendPlayerActionToServer((byte) 14, 0);
							break;
						case R.id.buttonScrollLeft:
							GameActivity.this.scrollLeftAvatars(GameActivity.TIME_ANIMATION);
							break;
						case R.id.buttonScrollRight:
							GameActivity.this.scrollRightAvatars(GameActivity.TIME_ANIMATION);
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_VIEW_TABLES:
						switch (v.getId()) {
						// Same guard as the double tap in the table list: entering waits until no
						// request is busy or queued.
						case R.id.buttonJoin:
							if (!GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty()) {
								GameActivity.nextTableToEnter = "";
								GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
								break;
							}
							GameActivity.bSystemMessageException = true;
							GameActivity.this.ShowMenuMessage("please wait...", SYSTEM_MESSAGE_TIME, true);
							GameActivity.bRequestIgnore = true;
							break;
						case R.id.buttonFindSeat:
							GameActivity.SendPlayerActionToServer((byte) 15, GameActivity.currLobbyRoomIdx);
							break;
						// Room index -1 stands for all tables. The left button is hidden there,
						// and request 11 is sent with -1.
						case R.id.buttonLeftTypeTable:
							if (GameActivity.currLobbyRoomIdx > -1) {
								// The slide animations are swapped only when the scroll direction
								// changes.
								if (GameActivity.this.scrollDirection != SCROLL_DIRECTION_LEFT) {
									GameActivity.this.roomTypeTextSwitcher.clearAnimation();
									GameActivity.this.roomTypeTextSwitcher.setInAnimation(GameActivity.this.roomTypeRightIn);
									GameActivity.this.roomTypeTextSwitcher.setOutAnimation(GameActivity.this.roomTypeRightOut);
								}
								// Leaving the last room brings back the right button, which was
								// hidden there.
								if (GameActivity.currLobbyRoomIdx == GameActivity.lobbyRoomsNo - 1) {
									((Button) GameActivity.stageView.findViewById(R.id.buttonRightTypeTable))
											.setVisibility(View.VISIBLE);
								}
								GameActivity.currLobbyRoomIdx--;
								GameActivity.this.scrollDirection = SCROLL_DIRECTION_LEFT;
								if (GameActivity.currLobbyRoomIdx == -1) {
									v.setVisibility(View.INVISIBLE);
									GameActivity.this.roomTypeTextSwitcher.setText("ALL TABLES");
									GameActivity.SendPlayerActionToServer((byte) 11, -1);
								} else {
									GameActivity.this.roomTypeTextSwitcher.setText(GameActivity.typeTables
											.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomNames);
									GameActivity.SendPlayerActionToServer((byte) 11, GameActivity.currLobbyRoomIdx);
								}
							}
							break;
						case R.id.buttonRightTypeTable:
							// The upper bound alone would let the index reach lobbyRoomsNo. What
							// stops it is that the button is made invisible at index lobbyRoomsNo
							// - 1, so after the increment the index is at most the last room.
							if (GameActivity.currLobbyRoomIdx < GameActivity.lobbyRoomsNo) {
								if (GameActivity.this.scrollDirection != SCROLL_DIRECTION_RIGHT) {
									GameActivity.this.roomTypeTextSwitcher.clearAnimation();
									GameActivity.this.roomTypeTextSwitcher.setInAnimation(GameActivity.this.roomTypeLeftIn);
									GameActivity.this.roomTypeTextSwitcher.setOutAnimation(GameActivity.this.roomTypeLeftOut);
								}
								// Leaving index -1 brings back the left button.
								if (GameActivity.currLobbyRoomIdx == -1) {
									((Button) GameActivity.stageView.findViewById(R.id.buttonLeftTypeTable))
											.setVisibility(View.VISIBLE);
								}
								GameActivity.currLobbyRoomIdx++;
								GameActivity.this.scrollDirection = SCROLL_DIRECTION_RIGHT;
								if (GameActivity.currLobbyRoomIdx == GameActivity.lobbyRoomsNo - 1) {
									v.setVisibility(View.INVISIBLE);
								}
								GameActivity.this.roomTypeTextSwitcher.setText(GameActivity.typeTables
										.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomNames);
								GameActivity.SendPlayerActionToServer((byte) 11, GameActivity.currLobbyRoomIdx);
							}
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_GAME_SPECTATOR:
						switch (v.getId()) {
						// Each seat layout sends request 8 with its own seat number, 0..7.
						case R.id.relativeLayoutSeat0:
							GameActivity.SendPlayerActionToServer((byte) 8, 0);
							break;
						case R.id.RelativeLayoutSeat1:
							GameActivity.SendPlayerActionToServer((byte) 8, 1);
							break;
						case R.id.RelativeLayoutSeat2:
							GameActivity.SendPlayerActionToServer((byte) 8, 2);
							break;
						case R.id.RelativeLayoutSeat3:
							GameActivity.SendPlayerActionToServer((byte) 8, 3);
							break;
						case R.id.RelativeLayoutSeat4:
							GameActivity.SendPlayerActionToServer((byte) 8, 4);
							break;
						case R.id.RelativeLayoutSeat5:
							GameActivity.SendPlayerActionToServer((byte) 8, 5);
							break;
						case R.id.RelativeLayoutSeat6:
							GameActivity.SendPlayerActionToServer((byte) 8, 6);
							break;
						case R.id.RelativeLayoutSeat7:
							GameActivity.SendPlayerActionToServer((byte) 8, 7);
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_PLAYER_TURN_RAISE_PANEL:
						switch (v.getId()) {
						// The bet amount stays between minBet and maxBet, moving by betStep.
						case R.id.buttonBetMinus:
							GameActivity.panelMoneyAmount -= GameActivity.betStep;
							if (GameActivity.panelMoneyAmount < GameActivity.minBet) {
								GameActivity.panelMoneyAmount = GameActivity.minBet;
							}
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							break;
						case R.id.buttonBetPlus:
							GameActivity.panelMoneyAmount += GameActivity.betStep;
							if (GameActivity.panelMoneyAmount > GameActivity.maxBet) {
								GameActivity.panelMoneyAmount = GameActivity.maxBet;
							}
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							break;
						case R.id.buttonCancelRaiseBet:
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							// Cancel returns to the stage that opened this panel.
							GameActivity.this.SetGameState(GameActivity.prevGameStage);
							break;
						case R.id.buttonAllInRaiseBet:
							GameActivity.SendPlayerActionToServer((byte) 6, 0);
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							break;
						// An amount equal to the whole stack is sent as request 6 instead of
						// request 3 with that amount.
						case R.id.buttonRaiseBet:
							if (GameActivity.panelMoneyAmount == GameActivity.localGamePlayer.playerCredit) {
								GameActivity.SendPlayerActionToServer((byte) 6, 0);
							} else {
								GameActivity.SendPlayerActionToServer((byte) 3, GameActivity.panelMoneyAmount);
							}
							if (GameActivity.bShowPanel) {
								GameActivity.bShowPanel = false;
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_PLAYER_TURN_BET_PANEL:
						switch (v.getId()) {
						case R.id.buttonBet12: {
							// Presets are fractions of the pot, capped at maxBet only. A pot of
							// 300 gives 150, 225 and 300.
							int amount = GameActivity.panelPotAmount / 2;
							if (amount > GameActivity.maxBet) {
								amount = GameActivity.maxBet;
							}
							GameActivity.panelMoneyAmount = amount;
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
							blink.setDuration(100L);
							blink.setRepeatCount(6);
							blink.setRepeatMode(Animation.REVERSE);
							blink.setFillAfter(true);
							GameActivity.textViewRaiseBetPanelAmount.startAnimation(blink);
							break;
						}
						case R.id.buttonBet34: {
							// Multiplying before dividing keeps precision. A pot of 302 gives 906
							// / 4 = 226, where 302 / 4 * 3 would give 225.
							int amount = GameActivity.panelPotAmount * 3 / 4;
							if (amount > GameActivity.maxBet) {
								amount = GameActivity.maxBet;
							}
							GameActivity.panelMoneyAmount = amount;
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
							blink.setDuration(100L);
							blink.setRepeatCount(6);
							blink.setRepeatMode(Animation.REVERSE);
							blink.setFillAfter(true);
							GameActivity.textViewRaiseBetPanelAmount.startAnimation(blink);
							break;
						}
						case R.id.buttonBet11: {
							int amount = GameActivity.panelPotAmount;
							if (amount > GameActivity.maxBet) {
								amount = GameActivity.maxBet;
							}
							GameActivity.panelMoneyAmount = amount;
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							AlphaAnimation blink = new AlphaAnimation(0.0F, 1.0F);
							blink.setDuration(100L);
							blink.setRepeatCount(6);
							blink.setRepeatMode(Animation.REVERSE);
							blink.setFillAfter(true);
							GameActivity.textViewRaiseBetPanelAmount.startAnimation(blink);
							break;
						}
						case R.id.buttonBetMinus:
							GameActivity.panelMoneyAmount -= GameActivity.betStep;
							if (GameActivity.panelMoneyAmount < GameActivity.minBet) {
								GameActivity.panelMoneyAmount = GameActivity.minBet;
							}
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							break;
						case R.id.buttonBetPlus:
							GameActivity.panelMoneyAmount += GameActivity.betStep;
							if (GameActivity.panelMoneyAmount > GameActivity.maxBet) {
								GameActivity.panelMoneyAmount = GameActivity.maxBet;
							}
							GameActivity.textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(
									GameActivity.panelMoneyAmount, GameActivity.currTexasCurrency,
									GameActivity.currTableBigBlind));
							break;
						case R.id.buttonCancelRaiseBet:
							// Cancel in this panel always returns to stage 9.
							GameActivity.this.SetGameState(GAMESTAGE_PLAYER_TURN_BET);
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							break;
						case R.id.buttonAllInRaiseBet:
							GameActivity.SendPlayerActionToServer((byte) 6, 0);
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							break;
						case R.id.buttonRaiseBet:
							// An amount equal to the whole stack is sent as request 6 instead of
							// request 4 with that amount.
							if (GameActivity.panelMoneyAmount == GameActivity.localGamePlayer.playerCredit) {
								GameActivity.SendPlayerActionToServer((byte) 6, 0);
							} else {
								GameActivity.SendPlayerActionToServer((byte) 4, GameActivity.panelMoneyAmount);
							}
							if (GameActivity.bShowPanel) {
								GameActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										GameActivity.bShowPanel = false;
										if (GameActivity.pwPanelBetRaiseQuit != null
												&& GameActivity.pwPanelBetRaiseQuit.isShowing()) {
											GameActivity.pwPanelBetRaiseQuit.dismiss();
										}
									}
								});
							}
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_LOBBY:
						switch (v.getId()) {
						case R.id.buttonSettings:
							GameActivity.bSystemMessageException = true;
							GameActivity.this.ShowMenuMessage("please wait...", SYSTEM_MESSAGE_TIME, true);
							GameActivity.this.SetGameState(GAMESTAGE_PLAYER_CONFIG);
							break;
						case R.id.buttonBuyChips:
							GameActivity.mfNetWorker.pingAuth();
							GameActivity.this.ShowMenuMessage("Please wait...", SYSTEM_MESSAGE_TIME, true);
							break;
						case R.id.buttonGoToTables:
							GameActivity.SendPlayerActionToServer((byte) 10, 0);
							break;
						case R.id.buttonPlayWithFriends:
							GameActivity.SendPlayerActionToServer((byte) 25, 0);
							break;
						case R.id.buttonCreatePrivateTable:
							// If a private table already exists, request 26 is sent only when its
							// money mode matches the game type: type 0 with money, or type 1
							// without. A mismatch does nothing.
							if (GameActivity.createPrivateTableID.length() > 0) {
								if (GameActivity.gameType == GAMETYPE_MONEY && GameActivity.privateTablePlayForMoney
										|| GameActivity.gameType == GAMETYPE_CHIPS && !GameActivity.privateTablePlayForMoney) {
									GameActivity.SendPlayerActionToServer((byte) 26, 0);
								}
								break;
							}
							// A private table needs at least one friend. Otherwise creation starts
							// by requesting the room types with request 10.
							if (GameActivity.friendsTotalNumber == 0) {
								GameActivity.this.ShowMenuMessage(
										"You can create private tables only when you have a friend list. Find friends using the 'Play with friends' menu entry",
										12000, false);
								break;
							}
							GameActivity.bCreatingPrivateTable = true;
							GameActivity.SendPlayerActionToServer((byte) 10, 0);
							break;
						default:
							break;
						}
						break;
					case GAMESTAGE_PRIVATETABLE:
						switch (v.getId()) {
						case R.id.buttonScrollLeft:
							// This picker starts at room 0 and has no all-tables entry, unlike the
							// lobby picker.
							if (GameActivity.currLobbyRoomIdx > 0) {
								if (GameActivity.currLobbyRoomIdx == GameActivity.lobbyRoomsNo - 1) {
									((Button) GameActivity.stageView.findViewById(R.id.buttonScrollRight))
											.setVisibility(View.VISIBLE);
								}
								GameActivity.currLobbyRoomIdx--;
								if (GameActivity.currLobbyRoomIdx == 0) {
									v.setVisibility(View.INVISIBLE);
								}
								GameActivity.tvPanelTableTypesTitle.setText(GameActivity.typeTables
										.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomNames);
								GameActivity.tvPanelTableTypesSmallBlind.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomSmallBlinds,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesBigBlind.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesMinBuy.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMinBuy,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesMaxBuy.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMaxBuy,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								// The rake line is updated only when gameType is 0.
								if (GameActivity.gameType == GAMETYPE_MONEY) {
									GameActivity.tvPanelTableTypesRake.setText(GameActivity.typeTables
											.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomRake);
								}
							}
							break;
						case R.id.buttonScrollRight:
							// As in the lobby, hiding the right button at the last room is what
							// keeps the index in range.
							if (GameActivity.currLobbyRoomIdx < GameActivity.lobbyRoomsNo) {
								if (GameActivity.currLobbyRoomIdx == 0) {
									((Button) GameActivity.stageView.findViewById(R.id.buttonScrollLeft))
											.setVisibility(View.VISIBLE);
								}
								GameActivity.currLobbyRoomIdx++;
								if (GameActivity.currLobbyRoomIdx == GameActivity.lobbyRoomsNo - 1) {
									v.setVisibility(View.INVISIBLE);
								}
								GameActivity.tvPanelTableTypesTitle.setText(GameActivity.typeTables
										.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomNames);
								GameActivity.tvPanelTableTypesSmallBlind.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomSmallBlinds,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesBigBlind.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesMinBuy.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMinBuy,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								GameActivity.tvPanelTableTypesMaxBuy.setText(GameActivity.FormatGameMoney(
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMaxBuy,
										GameActivity.currTexasCurrency,
										GameActivity.typeTables.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds));
								if (GameActivity.gameType == GAMETYPE_MONEY) {
									GameActivity.tvPanelTableTypesRake.setText(GameActivity.typeTables
											.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).szLobbyRoomRake);
								}
							}
							break;
						case R.id.buttonEnterPrivateTable:
							// A private table can be entered only after at least one friend is
							// invited. It is always entered with 8 seats and limit -1.
							if (GameActivity.this.GetInvitedFriendsNumber() > 0) {
								GameActivity.bGameEnteredFromLobby = true;
								GameActivity.currTableSmallBlind = GameActivity.privateTableSmallBlind;
								GameActivity.currTableBigBlind = GameActivity.privateTableBigBlind;
								GameActivity.currTableMinBuy = GameActivity.privateTableMinBuy;
								GameActivity.currTableMaxBuy = GameActivity.privateTableMaxBuy;
								GameActivity.nextTableToEnter = GameActivity.createPrivateTableID;
								GameActivity.nextTableToEnterMaxPlayers = 8;
								GameActivity.nextTableToEnterLimited = -1;
								GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
								break;
							}
							GameActivity.this.ShowMenuMessage(
									"You have to invite at least one friend to join your private table", SYSTEM_MESSAGE_TIME, false);
							break;
						case R.id.buttonCancel:
							GameActivity.this.SetGameState(GAMESTAGE_LOBBY);
							break;
						case R.id.buttonCreate:
							// The chosen room's limits become the current table limits before the
							// table is requested with the room index.
							GameActivity.currTableSmallBlind = GameActivity.typeTables
									.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomSmallBlinds;
							GameActivity.currTableBigBlind = GameActivity.typeTables
									.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomBigBlinds;
							GameActivity.currTableMinBuy = GameActivity.typeTables
									.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMinBuy;
							GameActivity.currTableMaxBuy = GameActivity.typeTables
									.get(GameActivity.szLobbyRoomID[GameActivity.currLobbyRoomIdx]).lobbyRoomMaxBuy;
							GameActivity.relativeLayoutPanelTableTypes.setVisibility(View.INVISIBLE);
							GameActivity.SendPlayerActionToServer((byte) 23, GameActivity.currLobbyRoomIdx);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				}
			}
		};
		mActionsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Each player panel opens the actions panel for its seat, 0..7.
				case R.id.relativeLayoutPlayer0:
					GameActivity.this.showActionsPanel(0);
					break;
				case R.id.relativeLayoutPlayer1:
					GameActivity.this.showActionsPanel(1);
					break;
				case R.id.relativeLayoutPlayer2:
					GameActivity.this.showActionsPanel(2);
					break;
				case R.id.relativeLayoutPlayer3:
					GameActivity.this.showActionsPanel(3);
					break;
				case R.id.relativeLayoutPlayer4:
					GameActivity.this.showActionsPanel(4);
					break;
				case R.id.relativeLayoutPlayer5:
					GameActivity.this.showActionsPanel(5);
					break;
				case R.id.relativeLayoutPlayer6:
					GameActivity.this.showActionsPanel(6);
					break;
				case R.id.relativeLayoutPlayer7:
					GameActivity.this.showActionsPanel(7);
					break;
				case R.id.buttonClosePanel:
					if (GameActivity.bShowPanelActions) {
						GameActivity.this.hideActionsPanel();
					}
					if (GameActivity.bShowPanelItems) {
						GameActivity.this.hideItemsPanel();
					}
					break;
				case R.id.buttonIgnoreChat: {
					// The tag holds the seat index of the player whose actions panel is open.
					int posID = (Integer) v.getTag();
					if (GameActivity.gamePlayers[posID] != null) {
						if (GameActivity.gamePlayers[posID].seatTaken) {
							GameActivity.this.AddPlayerOnIgnoreChatList(GameActivity.gamePlayers[posID].playerName);
							GameActivity.ignoreChatActionBtn.setVisibility(View.GONE);
							GameActivity.textViewIgnoredChat.setVisibility(View.VISIBLE);
							GameActivity.this.hideActionsPanel();
							break;
						}
						GameActivity.this.ShowMenuMessage("The player has left the table", SYSTEM_MESSAGE_TIME, false);
					}
					break;
				}
				case R.id.buttonSendGift: {
					int posID = (Integer) v.getTag();
					if (GameActivity.gamePlayers[posID] != null) {
						if (GameActivity.gamePlayers[posID].seatTaken) {
							GameActivity.this.hideActionsPanel();
							GameActivity.this.showItemsPanel();
							break;
						}
						GameActivity.this.ShowMenuMessage("The player has left the table", SYSTEM_MESSAGE_TIME, false);
					}
					break;
				}
				case R.id.buttonaddFriend: {
					int posID = (Integer) v.getTag();
					if (GameActivity.gamePlayers[posID] != null) {
						if (GameActivity.gamePlayers[posID].seatTaken) {
							// Status 3 is set locally, and the seat is appended to the batched
							// friendship requests.
							GameActivity.gamePlayers[posID].friendshipStatus = TexasPlayer.FRST_PENDING;
							GameActivity.szRequestFriendships = GameActivity.szRequestFriendships + posID + ",";
							GameActivity.addFriendActionBtn.setVisibility(View.GONE);
							GameActivity.textViewFriendStatus.setText(R.string.game_panel_actions_pending_friend);
							GameActivity.textViewFriendStatus.setVisibility(View.VISIBLE);
							GameActivity.this.hideActionsPanel();
							break;
						}
						GameActivity.this.ShowMenuMessage("The player has left the table", SYSTEM_MESSAGE_TIME, false);
					}
					break;
				}
				case R.id.buttonRebuy:
					if (GameActivity.bShowPanelActions) {
						GameActivity.this.hideActionsPanel();
					}
					if (!GameActivity.bShowPanelRebuy) {
						int playerCredit = GameActivity.localGamePlayer.playerCredit;
						// A rebuy is allowed only while the room left under the maximum is at
						// least one big blind. With max 1000 and BB 20, a stack of 990 is refused
						// and a stack of 900 is allowed.
						if (GameActivity.currTableMaxBuy - GameActivity.localGamePlayer.playerCredit >= GameActivity.currTableBigBlind
								&& GameActivity.localGamePlayer.playerCredit < GameActivity.currTableMaxBuy) {
							GameActivity.this.showPanelRebuy();
							break;
						}
						GameActivity.this.ShowMenuMessage(
								"You can't re-buy less than big blind and you can\u0092t bring to the table more than maximum buy-in!",
								8000, false);
					}
					break;
				case R.id.buttonSitOut:
					if (GameActivity.bShowPanelActions) {
						// Request 33 is sent only from an open actions panel.
						GameActivity.this.hideActionsPanel();
						GameActivity.SendPlayerActionToServer((byte) 33, 0);
					}
					break;
				default:
					break;
				}
			}
		};
		hMessage = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_POPUP:
					// Messages that arrive while mIsRunning is false are dropped, not queued. The
					// popup argument packs the style into the low two bits and the display time
					// above them. For example, style 1 with 6000 ms gives 1 | (6000 << 2) = 24001,
					// and getStyle() & 3 turns that back into 1. A style must therefore fit in
					// 0..3.
					if (GameActivity.mIsRunning) {
						if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE
								&& GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE) {
							GameActivity.mPopup.run();
						}
						// style in the low two bits, display time above them
						GameActivity.showPopupBox(GameActivity.strTextMessage,
								GameActivity.styleMessage | GameActivity.timeToDisplayMessage << 2);
					}
					break;
				case HIDE_POPUP:
					// Messages 1 and 2 act only on a visible style-1 popup. Any exception is
					// swallowed so that a stale popup cannot stop the handler.
					try {
						if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE
								&& GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE
								&& (GameActivity.mPopup.getStyle() & 3) == PopupBox.STYLE_GRADIENT) {
							GameActivity.mPopup.run();
						}
						break;
					} catch (Exception e) {
						break;
					}
				case HIDE_POPUP_GRADIENT:
					try {
						if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE
								&& GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE
								&& (GameActivity.mPopup.getStyle() & 3) == PopupBox.STYLE_GRADIENT) {
							GameActivity.mPopup.run();
						}
						break;
					} catch (Exception e) {
						break;
					}
				default:
					break;
				}
			}
		};
		// table UI updates: arg1 is the kind of update, arg2 the seat / card / pot index
		mMainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// These are copied into effectively final locals for the nested runnables. The
				// cast keeps arg2 as a byte, so indices must be 0..127.
				int typeAction = msg.arg1;
				byte idEntity = (byte) msg.arg2;
				// Updates are dropped unless the game is in one of the table stages. The delayed
				// status clear in update 21 repeats the same stage list.
				if (GameActivity.gameStage == GAMESTAGE_GAME || GameActivity.gameStage == GAMESTAGE_GAME_SPECTATOR || GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT
						|| GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_RAISE_PANEL || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_CHECK || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_CALL
						|| GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_BET || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_BET_PANEL || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_ALLIN
						|| GameActivity.gameStage == GAMESTAGE_GAME_AWAY || GameActivity.gameStage == GAMESTAGE_SITIN_POSTWAITBLIND) {
					GameActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch (typeAction) {
							case UI_PANEL_SHOW: {
								// Shows a panel without the entry slide. Avatar 0 gets the
								// spinning wheel until update 17 sets an image.
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.setVisibility(View.VISIBLE);
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.INVISIBLE);
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setText("");
										if (GameActivity.gamePlayers[idEntity].avatarID == 0) {
											GameActivity.panelTexasPlayer[idEntity].avatarPlayer.setImageBitmap(null);
											GameActivity.panelTexasPlayer[idEntity].avatarPlayer
													.setBackgroundResource(R.drawable.game_animation_wheel);
											AnimationDrawable frameAnimation = (AnimationDrawable) GameActivity.panelTexasPlayer[idEntity].avatarPlayer
													.getBackground();
											frameAnimation.start();
										}
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.VISIBLE);
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.INVISIBLE);
										GameActivity.panelTexasPlayer[idEntity].namePlayer.setText("");
										if (GameActivity.gamePlayers[idEntity].localPlayer) {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText2Color));
										} else {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText1Color));
										}
										if (GameActivity.seatTexasPlayer[idEntity].seatPlayer.getVisibility() == View.VISIBLE) {
											GameActivity.seatTexasPlayer[idEntity].seatPlayer.post(new Runnable() {
												@Override
												public void run() {
													GameActivity.seatTexasPlayer[idEntity].seatPlayer
															.setVisibility(View.INVISIBLE);
												}
											});
										}
										// markID 1 or 4 places the dealer mark on this seat.
										if (GameActivity.gamePlayers[idEntity].markID == TexasPlayer.MARK_DEALER
												|| GameActivity.gamePlayers[idEntity].markID == TexasPlayer.MARK_DEALER_BLIND) {
											GameActivity.this.updateUI(UI_PANEL_DEALER_SHOW, idEntity);
										}
										// A status-8 player is dimmed, and the cards are folded
										// once a round is running. Any other status shows the
										// cards and the bet chip.
										if (GameActivity.gamePlayers[idEntity].statusOnServer == 8) {
											GameActivity.this.updateUI(UI_PANEL_INACTIVE, idEntity);
											if (GameActivity.gameRound != 0) {
												GameActivity.this.updateUI(UI_TABLE_FOLD_PLAYER_CARDS, idEntity);
											}
										} else {
											GameActivity.this.showPlayerCard(idEntity);
											GameActivity.this.updateUI(UI_TABLE_CHIPS_SHOW, idEntity);
										}
									}
								});
								break;
							}
							case UI_PANEL_HIDE:
								GameActivity.this.updateUI(UI_PANEL_GIFT_HIDE, idEntity);
								// Gifts are cleared first, then the panel is removed at once with
								// no animation.
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.setVisibility(View.GONE);
								break;
							case UI_PANEL_ENTER: {
								// Like update 0 but with the entry slide. The bet chip, dealer
								// mark or dimming is applied only after the slide ends.
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.setVisibility(View.VISIBLE);
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.INVISIBLE);
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setText("");
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.VISIBLE);
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.INVISIBLE);
										GameActivity.panelTexasPlayer[idEntity].namePlayer.setText("");
										if (GameActivity.gamePlayers[idEntity].localPlayer) {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText2Color));
										} else {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText1Color));
										}
										GameActivity.panelTexasPlayer[idEntity].creditPlayer.setText("");
										GameActivity.panelTexasPlayer[idEntity].avatarPlayer.setImageBitmap(null);
										GameActivity.panelTexasPlayer[idEntity].avatarPlayer
												.setBackgroundResource(R.drawable.game_animation_wheel);
										AnimationDrawable frameAnimation = (AnimationDrawable) GameActivity.panelTexasPlayer[idEntity].avatarPlayer
												.getBackground();
										frameAnimation.start();
										GameActivity.panelTexasPlayer[idEntity].panelPlayer
												.startAnimation(GameActivity.animationEnterPanel[idEntity]);
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.getAnimation()
												.setAnimationListener(new Animation.AnimationListener() {
													@Override
													public void onAnimationStart(Animation animation) {
														if (GameActivity.seatTexasPlayer[idEntity].seatPlayer
																.getVisibility() == View.VISIBLE) {
															GameActivity.seatTexasPlayer[idEntity].seatPlayer
																	.post(new Runnable() {
																		@Override
																		public void run() {
																			GameActivity.seatTexasPlayer[idEntity].seatPlayer
																					.setVisibility(View.INVISIBLE);
																		}
																	});
														}
													}

													@Override
													public void onAnimationRepeat(Animation animation) {
													}

													@Override
													public void onAnimationEnd(Animation animation) {
														if (GameActivity.gamePlayers[idEntity].statusOnServer == 8) {
															GameActivity.this.updateUI(UI_PANEL_INACTIVE, idEntity);
															if (GameActivity.gameRound != 0) {
																GameActivity.this.updateUI(UI_TABLE_FOLD_PLAYER_CARDS, idEntity);
															}
														} else {
															GameActivity.this.updateUI(UI_TABLE_CHIPS_SHOW, idEntity);
															if (GameActivity.gamePlayers[idEntity].markID == TexasPlayer.MARK_DEALER
																	|| GameActivity.gamePlayers[idEntity].markID == TexasPlayer.MARK_DEALER_BLIND) {
																GameActivity.this.updateUI(UI_PANEL_DEALER_SHOW, idEntity);
															}
														}
													}
												});
									}
								});
								break;
							}
							case UI_PANEL_EXIT: {
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.INVISIBLE);
										GameActivity.this.updateUI(UI_PANEL_GIFT_HIDE, idEntity);
										// The listener must be set before startAnimation, so that
										// the panel is hidden only when the slide-out has
										// finished.
										GameActivity.animationExitPanel[idEntity]
												.setAnimationListener(new Animation.AnimationListener() {
													@Override
													public void onAnimationStart(Animation animation) {
													}

													@Override
													public void onAnimationRepeat(Animation animation) {
													}

													@Override
													public void onAnimationEnd(Animation animation) {
														GameActivity.panelTexasPlayer[idEntity].panelPlayer
																.post(new Runnable() {
																	@Override
																	public void run() {
																		GameActivity.panelTexasPlayer[idEntity].panelPlayer
																				.setVisibility(View.INVISIBLE);
																	}
																});
													}
												});
										GameActivity.panelTexasPlayer[idEntity].panelPlayer
												.startAnimation(GameActivity.animationExitPanel[idEntity]);
									}
								});
								break;
							}
							case UI_SHOW_SEATS:
								// Seat placeholders are toggled only when their visibility would
								// actually change.
								if (GameActivity.seatTexasPlayer[idEntity].seatPlayer.getVisibility() == View.INVISIBLE) {
									GameActivity.seatTexasPlayer[idEntity].seatPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.seatTexasPlayer[idEntity].seatPlayer.setVisibility(View.VISIBLE);
										}
									});
								}
								break;
							case UI_HIDE_SEATS:
								if (GameActivity.seatTexasPlayer[idEntity].seatPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.seatTexasPlayer[idEntity].seatPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.seatTexasPlayer[idEntity].seatPlayer.setVisibility(View.INVISIBLE);
										}
									});
								}
								break;
							case UI_DISABLE_CHAT:
								GameActivity.this.disableChat();
								break;
							case UI_ENABLE_CHAT:
								GameActivity.this.enableChat();
								break;
							case UI_SAY_MESSAGE: {
								GameActivity.panelTexasPlayer[idEntity].textMessage.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].textMessage
												.setText(GameActivity.gamePlayers[idEntity].szSayMessage);
									}
								});
								GameActivity.panelTexasPlayer[idEntity].scrollViewMessage.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].scrollViewMessage.setVisibility(View.VISIBLE);
									}
								});
								SoundManager.playSound(SOUND_SHOW_MESSAGE, false);
								// hide the chat bubble after three seconds
								Timer t = new Timer();
								t.schedule(new TimerTask() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].scrollViewMessage.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.panelTexasPlayer[idEntity].scrollViewMessage
														.setVisibility(View.INVISIBLE);
											}
										});
										// Each bubble creates its own Timer, and a Timer's thread
										// keeps running until cancel. The task cancels its own
										// Timer after it has posted the hide, so a thread is not
										// left behind per message.
										t.cancel();
									}
								}, 3000L);
								break;
							}
							case UI_SHOW_DEFAULT_ACTION: {
								// Opening and closing the default-action bar both clear the check
								// boxes, so a choice never carries over to another turn.
								GameActivity.linearLayoutDefaultAction.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.checkBoxCheckFold.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.checkBoxCheckFold.setChecked(false);
											}
										});
										GameActivity.checkBoxCallAny.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.checkBoxCallAny.setChecked(false);
											}
										});
										GameActivity.linearLayoutDefaultAction.setVisibility(View.VISIBLE);
									}
								});
								break;
							}
							case UI_HIDE_DEFAULT_ACTION: {
								GameActivity.linearLayoutDefaultAction.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.checkBoxCheckFold.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.checkBoxCheckFold.setChecked(false);
											}
										});
										GameActivity.checkBoxCallAny.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.checkBoxCallAny.setChecked(false);
											}
										});
										GameActivity.linearLayoutDefaultAction.setVisibility(View.INVISIBLE);
									}
								});
								break;
							}
							case UI_SHOW_SELECTION: {
								GameActivity.panelTexasPlayer[idEntity].imageViewSelection.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection.setVisibility(View.VISIBLE);
									}
								});
								break;
							}
							case UI_HIDE_SELECTION: {
								// The sound plays only while the turn highlight is still visible,
								// so a player's action is not voiced twice.
								if (GameActivity.panelTexasPlayer[idEntity].imageViewSelection.getVisibility() == View.VISIBLE) {
									switch (GameActivity.gamePlayers[idEntity].lastActionID) {
									case 12:
									case 13:
									case 16:
										SoundManager.playSound(SOUND_CHIP, false);
										break;
									case 14:
										SoundManager.playSound(SOUND_CHECK, false);
										break;
									case 17:
										SoundManager.playSound(SOUND_FOLD, false);
										break;
									default:
										break;
									}
								}
								GameActivity.panelTexasPlayer[idEntity].imageViewSelection.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection
												.setVisibility(View.INVISIBLE);
									}
								});
								break;
							}
							case UI_PANEL_DEALER_SHOW: {
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										// Each pair has equal start and end values, and the
										// duration is zero with fillAfter. Together they place the
										// mark at the seat without moving its layout position.
										// That is why clearAnimation in update 14 sends the mark
										// back to its layout origin.
										TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_X[idEntity], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_X[idEntity], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_Y[idEntity], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_Y[idEntity]);
										translate.setDuration(0L);
										translate.setFillAfter(true);
										GameActivity.dealerMarkHolder.setVisibility(View.VISIBLE);
										GameActivity.dealerMarkHolder.startAnimation(translate);
									}
								});
								break;
							}
							case UI_PANEL_DEALER_HIDE: {
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.dealerMarkHolder.clearAnimation();
										GameActivity.dealerMarkHolder.setVisibility(View.GONE);
									}
								});
								break;
							}
							case UI_PANEL_DEALER_MOVE: {
								// A hidden mark is placed straight on the seat. A visible mark
								// slides from the previous dealer over 600 ms.
								if (GameActivity.dealerMarkHolder.getVisibility() == View.GONE) {
									GameActivity.dealerMarkHolder.post(new Runnable() {
										@Override
										public void run() {
											TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_X[idEntity], Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_X[idEntity], Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity], Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity]);
											translate.setDuration(0L);
											translate.setFillAfter(true);
											GameActivity.dealerMarkHolder.setVisibility(View.VISIBLE);
											GameActivity.dealerMarkHolder.startAnimation(translate);
										}
									});
									break;
								}
								// move the dealer mark from the last dealer to the new one, the seat
								// this message carries (the game thread resets the shared index to -1
								// when it takes the next update)
								byte fromIndex = GameActivity.dealerMarkLastPlayerIdx;
								byte toIndex = idEntity;
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_X[fromIndex], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_X[toIndex], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_Y[fromIndex], Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_Y[toIndex]);
										translate.setDuration(ANIMATION_DEALER);
										translate.setFillAfter(true);
										GameActivity.dealerMarkHolder.startAnimation(translate);
									}
								});
								break;
							}
							case UI_PANEL_NICK: {
								GameActivity.panelTexasPlayer[idEntity].namePlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].namePlayer
												.setText(GameActivity.gamePlayers[idEntity].playerName);
										if (GameActivity.gamePlayers[idEntity].localPlayer) {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText2Color));
										} else {
											GameActivity.panelTexasPlayer[idEntity].namePlayer.setTextColor(GameActivity.cnt
													.getResources().getColor(R.color.attrPanelText1Color));
										}
									}
								});
								break;
							}
							case UI_PANEL_AVATAR:
								// Seats 0..7 and avatars 0..AVATARS_NO-1 only. Any other update
								// leaves the avatar unchanged.
								if (idEntity >= 0 && idEntity <= 7 && GameActivity.gamePlayers[idEntity].avatarID >= 0
										&& GameActivity.gamePlayers[idEntity].avatarID < GameActivity.AVATARS_NO) {
									Drawable currentBkg = GameActivity.this.lobbyPlayerImageAvatar.getBackground();
									if (currentBkg != null && currentBkg instanceof AnimationDrawable) {
										AnimationDrawable frameAnimation = (AnimationDrawable) currentBkg;
										frameAnimation.stop();
									}
									GameActivity.panelTexasPlayer[idEntity].avatarPlayer.post(new Runnable() {
										@Override
										public void run() {
											// A non-zero avatarID is added to a fixed resource
											// base, so these drawables must keep consecutive ids
											// in avatar order. Avatar 0 uses the player's
											// downloaded bitmap, or the default avatar when there
											// is none.
											if (GameActivity.gamePlayers[idEntity].avatarID != 0) {
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer.setImageBitmap(null);
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer
														.setBackgroundResource(GameActivity.gamePlayers[idEntity].avatarID
																+ R.drawable.avatar_001);
											} else if (GameActivity.gamePlayers[idEntity].imgFacebookAvatar != null) {
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer.setBackgroundResource(0);
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer
														.setImageBitmap(GameActivity.gamePlayers[idEntity].imgFacebookAvatar);
											} else {
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer.setImageBitmap(null);
												GameActivity.panelTexasPlayer[idEntity].avatarPlayer
														.setBackgroundResource(R.drawable.avatar_001);
											}
										}
									});
								}
								break;
							case UI_PANEL_RANK:
								GameActivity.UpdateRankPlayer(GameActivity.gamePlayers[idEntity].playerRank, idEntity);
								break;
							case UI_PANEL_MONEY: {
								GameActivity.panelTexasPlayer[idEntity].creditPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].creditPlayer.setText(GameActivity.FormatGameMoney(
												GameActivity.gamePlayers[idEntity].playerCredit,
												GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
									}
								});
								break;
							}
							case UI_PANEL_SHOW_STATUS: {
								// The timer bar and its countdown are removed before the last
								// action is shown.
								if (GameActivity.panelTexasPlayer[idEntity].progressPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].progressPlayer.post(new Runnable() {
										@Override
										public void run() {
											if (GameActivity.mCountProgressBar[idEntity] != null) {
												GameActivity.mCountProgressBar[idEntity].cancel();
												GameActivity.mCountProgressBar[idEntity] = null;
											}
											GameActivity.panelTexasPlayer[idEntity].progressPlayer
													.setVisibility(View.INVISIBLE);
										}
									});
								}
								GameActivity.panelTexasPlayer[idEntity].antenaPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].antenaAnimation.stop();
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.INVISIBLE);
									}
								});
								GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].statusPlayer
												.setText(GameActivity.gamePlayers[idEntity].lastAction);
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.VISIBLE);
									}
								});
								break;
							}
							case UI_PANEL_SHOW_LAST_STATUS: {
								if (GameActivity.panelTexasPlayer[idEntity].progressPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].progressPlayer.post(new Runnable() {
										@Override
										public void run() {
											if (GameActivity.mCountProgressBar[idEntity] != null) {
												GameActivity.mCountProgressBar[idEntity].cancel();
												GameActivity.mCountProgressBar[idEntity] = null;
											}
											GameActivity.panelTexasPlayer[idEntity].progressPlayer
													.setVisibility(View.INVISIBLE);
										}
									});
								}
								GameActivity.panelTexasPlayer[idEntity].antenaPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].antenaAnimation.stop();
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.INVISIBLE);
									}
								});
								GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].statusPlayer
												.setText(GameActivity.gamePlayers[idEntity].lastAction);
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.VISIBLE);
									}
								});
								// clear the shown action after a short delay
								Timer t = new Timer();
								// After 1400 ms the action text is cleared, unless the table
								// screen has been left, the action is meant to stay shown, or the
								// player is not ready.
								t.schedule(new TimerTask() {
									@Override
									public void run() {
										if (GameActivity.gameStage == GAMESTAGE_GAME || GameActivity.gameStage == GAMESTAGE_GAME_SPECTATOR
												|| GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_RAISE_PANEL
												|| GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_CHECK || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_CALL
												|| GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_BET || GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_BET_PANEL
												|| GameActivity.gameStage == GAMESTAGE_PLAYER_TURN_ALLIN || GameActivity.gameStage == GAMESTAGE_GAME_AWAY
												|| GameActivity.gameStage == GAMESTAGE_SITIN_POSTWAITBLIND) {
											if (GameActivity.panelTexasPlayer[idEntity].statusPlayer
													.getVisibility() == View.VISIBLE
													&& !GameActivity.gamePlayers[idEntity].bShowLastAction) {
												GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
													@Override
													public void run() {
														if (!GameActivity.gamePlayers[idEntity].notReady) {
															GameActivity.gamePlayers[idEntity].lastAction = "";
															GameActivity.panelTexasPlayer[idEntity].statusPlayer
																	.setText(GameActivity.gamePlayers[idEntity].lastAction);
														}
													}
												});
											}
										}
										t.cancel();
									}
								}, 1400L);
								break;
							}
							case UI_PANEL_SHOW_TURN_TIMER: {
								GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setText("");
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.INVISIBLE);
									}
								});
								if (GameActivity.panelTexasPlayer[idEntity].antenaPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].antenaPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.panelTexasPlayer[idEntity].antenaAnimation.stop();
											GameActivity.panelTexasPlayer[idEntity].antenaPlayer
													.setVisibility(View.INVISIBLE);
										}
									});
								}
								// start the turn timer bar for this player
								GameActivity.panelTexasPlayer[idEntity].progressPlayer.post(new Runnable() {
									@Override
									public void run() {
										// The bar runs 0..100. The countdown ticks every 250 ms
										// for the player's turnTimer, and any countdown still
										// running for the seat is cancelled first so that two
										// never update one bar.
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setMax(PROGRESS_BAR_MAX_PROGRESS);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setProgress(0);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setSecondaryProgress(0);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.VISIBLE);
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.mCountProgressBar[idEntity] = new CountTimerProgress(
												GameActivity.gamePlayers[idEntity].turnTimer, PROGRESS_BAR_TIME_TICK,
												GameActivity.gamePlayers[idEntity].seatID);
										GameActivity.mCountProgressBar[idEntity].start();
									}
								});
								break;
							}
							case UI_PANEL_SHOW_CONNECTING: {
								if (GameActivity.panelTexasPlayer[idEntity].progressPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].progressPlayer.post(new Runnable() {
										@Override
										public void run() {
											if (GameActivity.mCountProgressBar[idEntity] != null) {
												GameActivity.mCountProgressBar[idEntity].cancel();
												GameActivity.mCountProgressBar[idEntity] = null;
											}
											GameActivity.panelTexasPlayer[idEntity].progressPlayer
													.setVisibility(View.INVISIBLE);
										}
									});
								}
								if (GameActivity.panelTexasPlayer[idEntity].statusPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.panelTexasPlayer[idEntity].statusPlayer.setText("");
											GameActivity.panelTexasPlayer[idEntity].statusPlayer
													.setVisibility(View.INVISIBLE);
										}
									});
								}
								// Turn updates 20, 21, 22, 23 and 24 each stop or start the
								// antenna together with the timer bar, so only one of the two
								// shows.
								GameActivity.panelTexasPlayer[idEntity].antenaPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.VISIBLE);
										GameActivity.panelTexasPlayer[idEntity].antenaAnimation.start();
									}
								});
								break;
							}
							case UI_PANEL_WIN: {
								if (GameActivity.panelTexasPlayer[idEntity].progressPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.panelTexasPlayer[idEntity].progressPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.panelTexasPlayer[idEntity].progressPlayer
													.setVisibility(View.INVISIBLE);
											if (GameActivity.mCountProgressBar[idEntity] != null) {
												GameActivity.mCountProgressBar[idEntity].cancel();
												GameActivity.mCountProgressBar[idEntity] = null;
											}
										}
									});
								}
								GameActivity.panelTexasPlayer[idEntity].antenaPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].antenaAnimation.stop();
										GameActivity.panelTexasPlayer[idEntity].antenaPlayer.setVisibility(View.INVISIBLE);
									}
								});
								// The status label is made visible before the text is set and
								// flashAnimation starts.
								GameActivity.panelTexasPlayer[idEntity].statusPlayer.post(new Runnable() {
									@Override
									public void run() {
										if (GameActivity.panelTexasPlayer[idEntity].statusPlayer
												.getVisibility() == View.INVISIBLE) {
											GameActivity.panelTexasPlayer[idEntity].statusPlayer.setVisibility(View.VISIBLE);
										}
										GameActivity.panelTexasPlayer[idEntity].statusPlayer.setText("WIN");
										GameActivity.panelTexasPlayer[idEntity].statusPlayer
												.startAnimation(GameActivity.flashAnimation);
									}
								});
								break;
							}
							case UI_TABLE_ROUND:
								switch (idEntity) {
								case 0:
									GameActivity.roundGame.round.clearAnimation();
									GameActivity.roundGame.round.setVisibility(View.INVISIBLE);
									break;
								case 1:
									GameActivity.roundGame.round.clearAnimation();
									GameActivity.roundGame.round.setText("Opening bets");
									GameActivity.roundGame.round.setVisibility(View.VISIBLE);
									break;
								case 2:
									GameActivity.roundGame.round.setText("Flop");
									if (GameActivity.roundGame.round.getVisibility() == View.GONE) {
										GameActivity.roundGame.round.setVisibility(View.VISIBLE);
									}
									break;
								case 3:
									GameActivity.roundGame.round.setText("Turn");
									if (GameActivity.roundGame.round.getVisibility() == View.GONE) {
										GameActivity.roundGame.round.setVisibility(View.VISIBLE);
									}
									break;
								case 4:
									GameActivity.roundGame.round.setText("River");
									if (GameActivity.roundGame.round.getVisibility() == View.GONE) {
										GameActivity.roundGame.round.setVisibility(View.VISIBLE);
									}
									break;
								default:
									break;
								}
								break;
							case UI_TABLE_WINNING_ROUND:
								if (GameActivity.roundGame.round.getVisibility() == View.GONE) {
									GameActivity.roundGame.round.setVisibility(View.VISIBLE);
								}
								// Winner names are shown only when at least two players are still
								// in the hand.
								if (GameActivity.playersStillInTheGame >= 2
										&& GameActivity.gamePotWinName[idEntity].length() > 0) {
									GameActivity.roundGame.round.setText(GameActivity.gamePotWinName[idEntity]);
									GameActivity.roundGame.round.startAnimation(GameActivity.flashAnimation);
								}
								break;
							case UI_TABLE_CHIPS_SHOW:
								// The chip is shown only for a positive round bet.
								if (GameActivity.gamePlayers[idEntity].playerRoundBet > 0) {
									GameActivity.chipTexasPlayer[idEntity].panelChip.post(new Runnable() {
										@Override
										public void run() {
											// chip colour depends on the betting round
											switch (GameActivity.gameRound) {
											// In round 1, markID 2, 3 and 4 get blue chips and all
											// others orange. Each later round has its own colour.
											case 1:
												if (GameActivity.gamePlayers[idEntity].markID != TexasPlayer.MARK_BIG_BLIND
														&& GameActivity.gamePlayers[idEntity].markID != TexasPlayer.MARK_SMALL_BLIND
														&& GameActivity.gamePlayers[idEntity].markID != TexasPlayer.MARK_DEALER_BLIND) {
													GameActivity.chipTexasPlayer[idEntity].imageChip
															.setBackgroundResource(R.drawable.game_chips_orange);
													break;
												}
												GameActivity.chipTexasPlayer[idEntity].imageChip
														.setBackgroundResource(R.drawable.game_chips_blue);
												break;
											case 2:
												GameActivity.chipTexasPlayer[idEntity].imageChip
														.setBackgroundResource(R.drawable.game_chips_green);
												break;
											case 3:
												GameActivity.chipTexasPlayer[idEntity].imageChip
														.setBackgroundResource(R.drawable.game_chips_red);
												break;
											case 4:
												GameActivity.chipTexasPlayer[idEntity].imageChip
														.setBackgroundResource(R.drawable.game_chips_yellow);
												break;
											default:
												break;
											}
											GameActivity.chipTexasPlayer[idEntity].valueChip.setText(""
													+ GameActivity.FormatGameMoney(GameActivity.gamePlayers[idEntity].playerRoundBet,
															GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
											GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.VISIBLE);
										}
									});
								}
								break;
							case UI_TABLE_CHIPS_HIDE:
								GameActivity.chipTexasPlayer[idEntity].valueChip.setText("");
								GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.INVISIBLE);
								break;
							case UI_TABLE_CHIPS_ANIMATION_TO_POT: {
								// player chips slide to the pot
								TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE,
										GameActivity.POT_CENTER_POS_X - GameActivity.PANEL_CHIP_POS_X[idEntity], Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE,
										GameActivity.POT_CENTER_POS_Y - GameActivity.PANEL_CHIP_POS_Y[idEntity]);
								translate.setInterpolator(new LinearInterpolator());
								translate.setDuration(ANIMATION_CHIPS);
								translate.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										GameActivity.chipTexasPlayer[idEntity].panelChip.post(new Runnable() {
											@Override
											public void run() {
												GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.INVISIBLE);
											}
										});
									}
								});
								GameActivity.chipTexasPlayer[idEntity].panelChip.startAnimation(translate);
								if (!GameActivity.bLessSounds) {
									SoundManager.playSound(SOUND_MOVE_CHIPS, false);
								}
								break;
							}
							case UI_TABLE_CHIPS_ANIMATION_TO_PLAYER:
								// winnings slide from the pot to the player
								if (GameActivity.gamePlayers[idEntity].playerWinAmount > 0) {
									GameActivity.chipTexasPlayer[idEntity].imageChip
											.setBackgroundResource(R.drawable.game_chips_multicolor);
									GameActivity.chipTexasPlayer[idEntity].valueChip.setText(""
											+ GameActivity.FormatGameMoney(GameActivity.gamePlayers[idEntity].playerWinAmount,
													GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
									TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
											GameActivity.POT_CENTER_POS_X - GameActivity.PANEL_CHIP_POS_X[idEntity], Animation.ABSOLUTE, 0.0F,
											Animation.ABSOLUTE, GameActivity.POT_CENTER_POS_Y - GameActivity.PANEL_CHIP_POS_Y[idEntity], Animation.ABSOLUTE,
											0.0F);
									translate.setInterpolator(new LinearInterpolator());
									translate.setDuration(ANIMATION_CHIPS);
									GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.VISIBLE);
									GameActivity.chipTexasPlayer[idEntity].panelChip.startAnimation(translate);
									if (!GameActivity.bLessSounds) {
										SoundManager.playSound(SOUND_MOVE_CHIPS, false);
									}
								}
								break;
							case UI_TABLE_SHOW_POTS:
								for (byte i = 0; i < GameActivity.gamePotsNo; i++) {
									// The loop variable is copied into a final local for the
									// posted runnable. Only pots holding chips are shown.
									byte indexPot = i;
									if (GameActivity.gamePotAmount[indexPot] > 0) {
										GameActivity.gamePots[indexPot].panelChip.post(new Runnable() {
											@Override
											public void run() {
												// The pot layout row is chosen by how many pots
												// exist. With three pots every pot reads row 2 of
												// gamePotX and gamePotY, so each row must hold at
												// least gamePotsNo entries.
												TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
														GameActivity.gamePotX[GameActivity.gamePotsNo - 1][indexPot], Animation.ABSOLUTE,
														GameActivity.gamePotX[GameActivity.gamePotsNo - 1][indexPot], Animation.ABSOLUTE,
														GameActivity.gamePotY[GameActivity.gamePotsNo - 1][indexPot], Animation.ABSOLUTE,
														GameActivity.gamePotY[GameActivity.gamePotsNo - 1][indexPot]);
												GameActivity.gamePots[indexPot].valueChip.setText(GameActivity.FormatGameMoney(
														GameActivity.gamePotAmount[indexPot],
														GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
												GameActivity.gamePots[indexPot].panelChip.setVisibility(View.VISIBLE);
												translate.setDuration(0L);
												translate.setFillAfter(true);
												GameActivity.gamePots[indexPot].panelChip.startAnimation(translate);
											}
										});
									}
								}
								break;
							case UI_TABLE_HIDE_POT: {
								GameActivity.gamePots[idEntity].panelChip.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.gamePots[idEntity].panelChip.clearAnimation();
										GameActivity.gamePots[idEntity].valueChip.setText("");
										GameActivity.gamePots[idEntity].panelChip.setVisibility(View.INVISIBLE);
									}
								});
								break;
							}
							case UI_TABLE_DEAL_COMMUNITY_CARD:
								GameActivity.frameCard[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								// A card index is value * 4 + type. For example, value 10 with
								// type 2 gives 42. The result is cast to byte, so value * 4 + type
								// must stay below 128.
								GameActivity.mCards[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex].cardIndex = (byte) (GameActivity.communityCardsDeck[idEntity].cardValue
										* 4 + GameActivity.communityCardsDeck[idEntity].cardType);
								GameActivity.mCards[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex].bFaceUp = false;
								// Community cards sit in a row spaced by card width plus gap. With
								// base 100, gap 5, width 40 and slot 2, x = 100 + 45 * 2 = 190.
								GameActivity.this.moveCard(GameActivity.communityCardsDeck[idEntity].cardKeeperIndex,
										(short) (GameActivity.CARD_COMUNITY_POS_X
												+ (GameActivity.COMUNITY_CARD_DIST + GameActivity.CARD_PLAYER_WIDTH) * idEntity),
										GameActivity.CARD_COMUNITY_POS_Y, -1.0F, true, 600L, 0L);
								break;
							case UI_TABLE_SHOW_COMMUNITY_CARD:
								GameActivity.frameCard[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.mCards[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex].cardIndex = (byte) (GameActivity.communityCardsDeck[idEntity].cardValue
										* 4 + GameActivity.communityCardsDeck[idEntity].cardType);
								GameActivity.mCards[GameActivity.communityCardsDeck[idEntity].cardKeeperIndex].bFaceUp = false;
								GameActivity.this.showCard(GameActivity.communityCardsDeck[idEntity].cardKeeperIndex,
										(short) (GameActivity.CARD_COMUNITY_POS_X
												+ (GameActivity.COMUNITY_CARD_DIST + GameActivity.CARD_PLAYER_WIDTH) * idEntity),
										GameActivity.CARD_COMUNITY_POS_Y, -1.0F, true);
								break;
							case UI_TABLE_FLASH_COMMUNITY_CARD:
								GameActivity.this.flashCommunityCard(idEntity);
								break;
							case UI_TABLE_DEAL_PLAYER_CARD0:
								// Updates 36 to 39 deal or place cards without setting a card
								// index. Updates 40 to 43 set the index first and pass true. Card
								// 0 is shifted by an extra hand offset so the two cards do not
								// cover each other.
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								// moveCard animates for 300 ms, while showCard in the odd-numbered
								// cases places the card at once.
								GameActivity.this.moveCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X
												+ GameActivity.CARDS_HAND_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD0_ROTATION_PLAYER, false, 300L, 0L);
								break;
							case UI_TABLE_SHOW_PLAYER_CARD0:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X
												+ GameActivity.CARDS_HAND_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD0_ROTATION_PLAYER, false);
								break;
							case UI_TABLE_DEAL_PLAYER_CARD1:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.moveCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, false, 300L, 0L);
								break;
							case UI_TABLE_SHOW_PLAYER_CARD1:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, false);
								break;
							case UI_TABLE_DEAL_PLAYER_CARD0_FLIP:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[0].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[0].cardType);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].bFaceUp = false;
								GameActivity.this.moveCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X
												+ GameActivity.CARDS_HAND_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD0_ROTATION_PLAYER, true, 300L, 0L);
								break;
							case UI_TABLE_SHOW_PLAYER_CARD0_FLIP:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[0].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[0].cardType);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].bFaceUp = false;
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X
												+ GameActivity.CARDS_HAND_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD0_ROTATION_PLAYER, true);
								break;
							case UI_TABLE_DEAL_PLAYER_CARD1_FLIP:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[1].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[1].cardType);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].bFaceUp = false;
								GameActivity.this.moveCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, true, 300L, 0L);
								break;
							case UI_TABLE_SHOW_PLAYER_CARD1_FLIP:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[1].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[1].cardType);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].bFaceUp = false;
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, true);
								break;
							case UI_TABLE_REMOVE_PLAYER_CARDS:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.INVISIBLE);
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.INVISIBLE);
								GameActivity.this.cardToDeck(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex);
								GameActivity.this.cardToDeck(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex);
								break;
							case UI_TABLE_FOLD_PLAYER_CARDS:
								GameActivity.this.foldPlayerCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex);
								GameActivity.this.foldPlayerCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex);
								break;
							case UI_TABLE_DEAL_DECK_CARDS:
								// Hides all 22 card frames before returning every card to the
								// deck, so frameCard must hold at least 22 entries.
								for (byte i = 0; i < 22; i++) {
									GameActivity.frameCard[i].getChildAt(0).setVisibility(View.INVISIBLE);
								}
								GameActivity.this.cardsToDeck();
								break;
							case UI_TABLE_FLASH_PLAYER_CARD:
								GameActivity.this.flashPlayerCard(idEntity);
								break;
							case UI_TABLE_REVEAL_CARDS:
								// Both card indices are filled in before the cards are revealed.
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[0].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[0].cardType);
								GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].cardIndex = (byte) (GameActivity.gamePlayers[idEntity].cards[1].cardValue
										* 4 + GameActivity.gamePlayers[idEntity].cards[1].cardType);
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.revealPlayerCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex].cardIndex);
								GameActivity.this.revealPlayerCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										GameActivity.mCards[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex].cardIndex);
								break;
							case UI_PANEL_GIFT_SHOW: {
								GameActivity.panelTexasPlayer[idEntity].imageViewGift.post(new Runnable() {
									@Override
									public void run() {
										// Frame 0 means no gift. Frame n uses resource base + n -
										// 1, so gift drawables must keep consecutive ids.
										if (GameActivity.gamePlayers[idEntity].giftFrame > 0) {
											GameActivity.panelTexasPlayer[idEntity].imageViewGift
													.setBackgroundResource(R.drawable.game_item01
															+ GameActivity.gamePlayers[idEntity].giftFrame - 1);
											AnimationSet animationSet = new AnimationSet(true);
											TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y, Animation.ABSOLUTE,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y);
											animationSet.addAnimation(translate);
											// A status-8 player's gift is held at half opacity to
											// match the dimmed panel.
											if (GameActivity.gamePlayers[idEntity].statusOnServer == 8) {
												AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
												animationSet.addAnimation(alpha);
											}
											animationSet.setFillAfter(true);
											GameActivity.panelTexasPlayer[idEntity].imageViewGift.setVisibility(View.VISIBLE);
											GameActivity.panelTexasPlayer[idEntity].imageViewGift.startAnimation(animationSet);
										}
									}
								});
								break;
							}
							case UI_PANEL_GIFT_HIDE: {
								GameActivity.panelTexasPlayer[idEntity].imageViewGift.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.setVisibility(View.GONE);
									}
								});
								break;
							}
							case UI_PANEL_GIFT_MOVE: {
								// gift flies from the sender's seat, then blinks on the receiver
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewGift
												.setBackgroundResource(R.drawable.game_item01
														+ GameActivity.gamePlayers[idEntity].giftFrame - 1);
										TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_X[GameActivity.gamePlayers[idEntity].giftSenderSeatID],
												Animation.ABSOLUTE, GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, Animation.ABSOLUTE,
												GameActivity.PANEL_PLAYER_POS_Y[GameActivity.gamePlayers[idEntity].giftSenderSeatID],
												Animation.ABSOLUTE, GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y);
										// A gift sent to oneself appears in place at once. A gift
										// from another seat travels for 2 s before it blinks.
										if (GameActivity.gamePlayers[idEntity].giftSenderSeatID == GameActivity.gamePlayers[idEntity].seatID) {
											translate.setDuration(0L);
										} else {
											translate.setDuration(2000L);
										}
										translate.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {
											}

											@Override
											public void onAnimationRepeat(Animation animation) {
											}

											@Override
											public void onAnimationEnd(Animation animation) {
												AnimationSet animationSet = new AnimationSet(true);
												TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
														GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, Animation.ABSOLUTE,
														GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, Animation.ABSOLUTE,
														GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y, Animation.ABSOLUTE,
														GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y);
												translate.setDuration(0L);
												animationSet.addAnimation(translate);
												AlphaAnimation blink;
												if (GameActivity.gamePlayers[idEntity].statusOnServer == 8) {
													blink = new AlphaAnimation(0.0F, 0.5F);
												} else {
													blink = new AlphaAnimation(0.0F, 1.0F);
												}
												blink.setDuration(400L);
												blink.setStartOffset(0L);
												blink.setInterpolator(new LinearInterpolator());
												// The blink is 5 passes of 400 ms (one plus four
												// repeats), and it ends on the fade-in. A player
												// with status 8 blinks only up to half opacity,
												// which matches the dimmed panel.
												blink.setRepeatCount(4);
												blink.setRepeatMode(Animation.REVERSE);
												animationSet.addAnimation(blink);
												animationSet.setFillAfter(true);
												GameActivity.panelTexasPlayer[idEntity].imageViewGift.startAnimation(animationSet);
											}
										});
										translate.setFillAfter(true);
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.setVisibility(View.VISIBLE);
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.startAnimation(translate);
										// This reset has to come after the TranslateAnimation
										// above is built, because that constructor is where the
										// sender seat is read. Moving it earlier would index the
										// position arrays with -1.
										GameActivity.gamePlayers[idEntity].giftSenderSeatID = -1;
									}
								});
								break;
							}
							case UI_PANEL_ACTIVE: {
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.clearAnimation();
									}
								});
								break;
							}
							case UI_PANEL_INACTIVE: {
								// dim the panel of a sitting-out player
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										// Dims the panel to half opacity within 100 ms and keeps
										// it that way. Update 52 removes the dimming.
										AnimationSet animationSet = new AnimationSet(true);
										animationSet.setInterpolator(new LinearInterpolator());
										AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
										alpha.setDuration(100L);
										animationSet.addAnimation(alpha);
										animationSet.setFillAfter(true);
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.startAnimation(animationSet);
									}
								});
								break;
							}
							default:
								break;
							}
						}
					});
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		// The window feature request below must come before setContentView, which is why the
		// content view is set only at the very end of onCreate.
		super.onCreate(savedInstanceState);
		
		//apply specific options for full-screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		//no title bar
		getWindow().requestFeature(Window.FEATURE_NO_TITLE );
		
		//set initial input mode for EditText
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		
		//set initial input mode for EditText
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED );
		
		getWindow().setBackgroundDrawable(null);
		
		// Hardware volume keys control the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent startIntent = getIntent();
		// One-time setup runs only when the GAME_ACTIVITY extra is absent or false. A relaunch
		// with it set to true keeps the existing static queue, child thread, bookkeeping and
		// gameStage, and only rebuilds the views for the current stage.
		if (!startIntent.getBooleanExtra("GAME_ACTIVITY", false))
		{
			// CHIPS defaults to true when the extra is missing, so gameType is 1 unless the intent
			// explicitly passes false.
			if (startIntent.getBooleanExtra("CHIPS", true))
			{
				gameType = GAMETYPE_CHIPS;
			}
			else
			{
				gameType = GAMETYPE_MONEY;
			}
			
			//running queue
			mQueueAction = new LinkedList<RequestServer>();
			// Started only on first launch; relaunches reuse this thread and mQueueAction.
			myChildThread = new ChildThread();
			myChildThread.start();
			
			startGameThread();
			
			//set info book keeping
			currentBK = gameBK;
			// mfNetWorker starts out null and is read here right after startGameThread, so it and
			// its mLastBKInfo must already be set. TotalCredit is cash plus bonus, e.g. 500 cash
			// and 200 bonus give 700.
			currentBK.TotalCredit = mfNetWorker.mLastBKInfo.mCashCredit + mfNetWorker.mLastBKInfo.mBonusCredit;
			
			//initialize players
			InitPlayers();
			// first go to the Lobby 
			gameStage = GAMESTAGE_LOBBY;
			
			// Both stages are 13 only on this first launch. The lobby case checks prevGameStage ==
			// 13 to show the waiting wheel instead of player data that has not arrived yet.
			prevGameStage = gameStage;
			
			// Pending friend and invitation counts start at zero on first launch.
			pendingFriendsNo = 0;
			pendingGameInvitesTotalNumber = 0;
			wasFirstEnter = true;
			isUserFinish = false;
		}
		
		// cnt is replaced on every onCreate, so it always refers to the latest instance.
		cnt = this;
		LayoutInflater mInflater = LayoutInflater.from(cnt);
		stageView = new RelativeLayout(cnt);
		
		// Cleared on every creation, whatever the stage.
		bIsQuitting = false;
		
		// Each case inflates a different layout into a fresh stageView. A gameStage with no case
		// here still gets an empty stageView set as content.
		switch (gameStage) 
		{		
			case GAMESTAGE_PLAYER_CONFIG: 
			{
				mInflater.inflate(R.layout.game_player_settings, stageView, true);

				//set player name and avatar image
				playerConfigPlName = (EditText)stageView.findViewById(R.id.editTextPlayerNick);
				playerConfigPlName.setText(localPlayerData.playerName);
				// Puts the cursor after the stored name; playerName must not be null.
				playerConfigPlName.setSelection(localPlayerData.playerName.length());
				
				RelativeLayout bgkChoose = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutAvatars);
				mAvatar = new FrameLayout[AVATARS_NO];

				for (int i = 0; i < AVATARS_NO; i++)
				{
					mAvatar[i] = new FrameLayout(getBaseContext());
					
					mInflater.inflate(R.layout.game_avatar, mAvatar[i], true);

					ImageView avatarImage = (ImageView)mAvatar[i].findViewById(R.id.imageViewAvatar);
					
					// Slot 0 is the Facebook picture. It falls back to avatar_001 when that data
					// is not available.
					if(i==0)
					{
						if(!localPlayerData.dataNotAvailable)
						{
							avatarImage.setImageBitmap(localPlayerData.imgFacebookAvatar);	
						}
						else
						{
							avatarImage.setBackgroundResource(R.drawable.avatar_001);
						}
					}
					else
					{
						// Relies on the avatar drawables having consecutive resource ids starting
						// at avatar_001, so slot i maps to avatar_001 + i.
						avatarImage.setBackgroundResource(R.drawable.avatar_001 + i);
					}

					ImageView avatarSelectionImage = (ImageView)mAvatar[i].findViewById(R.id.imageViewAvatarSelection);
					avatarSelectionImage.setVisibility(View.INVISIBLE);
					
					// Every avatar frame gets the same centred params, so all AVATARS_NO frames
					// start stacked on the same spot.
					RelativeLayout.LayoutParams params =	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					bgkChoose.addView(mAvatar[i], params);
				}		
				mIndexAvatarSelected = localPlayerData.avatarID;
				initAvatars();

				if(mIndexAvatarSelected == 0)
				{
					//show refresh Fb button
					showRefreshFbButton();
				}
				else
				{
					//hide refresh Fb button
					hideRefreshFbButton();
				}
				
				RadioGroup radioTypeDefaultAction = ( RadioGroup)stageView.findViewById(R.id.radioGroupDefaultAction);
				// The listener is attached before the setChecked calls below, so those
				// programmatic checks also reach mCheckedChangeListener.
				radioTypeDefaultAction.setOnCheckedChangeListener(mCheckedChangeListener );
				
				RadioButton radioButtonCheckFold = (RadioButton)radioTypeDefaultAction.findViewById(R.id.radioCheckFold);
				RadioButton radioButtonCheckCall = (RadioButton)radioTypeDefaultAction.findViewById(R.id.radioCheckCall);
				
				//set the value from persistence
				switch (localPlayerData.defaultPlayerAction) 
				{
					case CHECK_FOLD:
					{
						radioButtonCheckFold.setChecked(true);
						radioButtonCheckCall.setChecked(false);
						playerConfigDefaultAction = CHECK_FOLD;
						
						break;
					}
							
					case CHECK_CALL:
					{
						radioButtonCheckFold.setChecked(false);
						radioButtonCheckCall.setChecked(true);
						playerConfigDefaultAction = CHECK_CALL;
						
						break;
					}
					// Any other stored value shows check/fold but leaves playerConfigDefaultAction
					// with whatever value it already had.
					default:
					{
						radioButtonCheckFold.setChecked(true);
						radioButtonCheckCall.setChecked(false);
					}
					
				}
				
				//scroll avatars left
				Button lftButton = (Button)stageView.findViewById(R.id.buttonScrollLeft);
				lftButton.setOnClickListener(mButtonListener);		
			
			
				//scroll avatars right
				Button rgtButton = (Button)stageView.findViewById(R.id.buttonScrollRight);
				rgtButton.setOnClickListener(mButtonListener);		
			
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);		
							
				
				//submit settings
				Button nextButton = (Button)stageView.findViewById(R.id.buttonSubmit);
				nextButton.setOnClickListener(mButtonListener);
				
				//refresh-> facebook
				Button fbRefreshButton = (Button)stageView.findViewById(R.id.buttonFbRefresh);
				fbRefreshButton.setOnClickListener(mButtonListener);
				
				break;
			}
			
			case GAMESTAGE_VIEW_TABLES:
			{
				mInflater.inflate(R.layout.game_tables_settings, stageView, true);
				// Log and chat text from the last table are dropped on entering the table list.
				wasFirstEnter = true;
				bRequestIgnore = false;
				bIsQuitting = false;
				
				gameLog = null;
				logString = null;
				gameChat = null;
				chatString = null;

				// A chat or log popup still showing from a table is closed on return to the table
				// list.
				if(pwPanelChatLog!=null && pwPanelChatLog.isShowing())
				{
					pwPanelChatLog.dismiss();
				}
				
				//to show data for each room type
				currLobbyRoomIdx = 0;
				
				// Set the Animation Text For Name switcher
				roomTypeTextSwitcher = (TextSwitcher)stageView.findViewById(R.id.textSwitcherTypeTable);
				roomTypeLeftIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_left_in);
				roomTypeLeftOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_left_out);
				roomTypeRightIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_in);
				roomTypeRightOut = AnimationUtils.loadAnimation(getBaseContext(), R.anim.push_right_out);

				// tables list
				mListTables = new ArrayList<TableItem>();
				mAdapterTables = new TableListAdapter(this, mListTables);
				mListViewTables = (ListView) stageView.findViewById(R.id.listViewTablesList);
				if(mListViewTables != null)
				{
					mListViewTables.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListViewTables.setAdapter(mAdapterTables);
					// A transparent cache colour hint keeps the list background visible while
					// scrolling.
					mListViewTables.setCacheColorHint(0);
					mListViewTables.setItemsCanFocus(false);
					mListViewTables.setOnItemClickListener(mItemClickListener);
				}
				
				// tables view list
				mListTablesView = new ArrayList<TableViewItem>();
				mAdapterTablesView = new TableViewListAdapter(this, mListTablesView);
				mListViewTablesView = (ListView) stageView.findViewById(R.id.listViewTablesViewList);
				if(mListViewTablesView != null)
				{
					mListViewTablesView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					
					//add header
					RelativeLayout header = new RelativeLayout(getBaseContext());
					mInflater.inflate(R.layout.game_table_view_header, header, true);			
					// addHeaderView and addFooterView are called before setAdapter, as older
					// ListView versions require.
					mListViewTablesView.addHeaderView(header);
					
					//add footer
					RelativeLayout footer = new RelativeLayout(getBaseContext());
					mInflater.inflate(R.layout.game_table_view_footer, footer, true);			
					mListViewTablesView.addFooterView(footer);
					
					
					mListViewTablesView.setAdapter(mAdapterTablesView);
					mListViewTablesView.setCacheColorHint(0);
					// A transparent selector means a tapped row shows no highlight.
					mListViewTablesView.setSelector(new ColorDrawable(0));//hide selector
					mListViewTablesView.setItemsCanFocus(false);

					mMotionEventHandler = new FakeMotionEventHandler(getBaseContext(), mListViewTablesView);
					mFingerTracker = new FingerTracker();
					mListViewTablesView.setOnTouchListener(mFingerTracker);
				}
				
				//arrow type button
				Button leftTypeTableButton = (Button)stageView.findViewById(R.id.buttonLeftTypeTable);
				leftTypeTableButton.setVisibility(View.INVISIBLE);
				leftTypeTableButton.setOnClickListener(mButtonListener);
				
				Button rightTypeTableButton = (Button)stageView.findViewById(R.id.buttonRightTypeTable);					
				rightTypeTableButton.setOnClickListener(mButtonListener);
				
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);		
			
				// join the selected table
				Button joinButton = (Button)stageView.findViewById(R.id.buttonJoin);
				// Without bCanSelectTable the join button is hidden and gets no click listener.
				if(bCanSelectTable)
				{
					//show button
					joinButton.setVisibility(View.VISIBLE);
					joinButton.setOnClickListener(mButtonListener);
				}
				else
				{
					//make invisible button
					joinButton.setVisibility(View.INVISIBLE);
				}
				
				// find a seat
				Button findSeatButton = (Button)stageView.findViewById(R.id.buttonFindSeat);
				findSeatButton.setOnClickListener(mButtonListener);
				
				break;			
			}//END CHOOSE_TABLE_STATE
			
			case GAMESTAGE_GAME_SPECTATOR:
			{
				mInflater.inflate(R.layout.game_game, stageView, true);
				wasFirstEnter = true;
				
				InitGameLog();
				InitGameChat();
				InitTableCards();
				
				//prepare buy chips dialog
				panelBuy = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_buy_dialog, panelBuy, true);	
				textViewBuyPanelAmount = (TextView ) panelBuy.findViewById(R.id.textViewCreditToBuy);
				textViewBuyPanelCreditPlayer = (TextView ) panelBuy.findViewById(R.id.textViewPlayerCredit);

				Button buttonMinBuy = (Button)panelBuy.findViewById(R.id.buttonBuyMin);
				textViewBuyPanel1Label = (TextView ) panelBuy.findViewById(R.id.textViewBuyMin);
				textViewBuyPanel2Label = (TextView ) panelBuy.findViewById(R.id.textViewBuyHalf);
				textViewBuyPanel3Label = (TextView ) panelBuy.findViewById(R.id.textViewBuyMax);
				
				buttonMinBuy.setOnClickListener(mButtonListener);
				
				Button buttonHalfBuy = (Button)panelBuy.findViewById(R.id.buttonBuyHalf);
				buttonHalfBuy.setOnClickListener(mButtonListener);

				Button buttonMaxBuy = (Button)panelBuy.findViewById(R.id.buttonBuyMax);
				buttonMaxBuy.setOnClickListener(mButtonListener);
				
				Button buttonCancelBuy = (Button)panelBuy.findViewById(R.id.buttonCancelBuy);
				buttonCancelBuy.setOnClickListener(mButtonListener);
				
				Button buttonBuy = (Button)panelBuy.findViewById(R.id.buttonBuy);
				buttonBuy.setOnClickListener(mButtonListener);

				Button buttonCreditMinus = (Button)panelBuy.findViewById(R.id.buttonCreditMinus);
				buttonCreditMinus.setOnClickListener(mButtonListener);
				
				Button buttonCreditPlus = (Button)panelBuy.findViewById(R.id.buttonCreditPlus);
				buttonCreditPlus.setOnClickListener(mButtonListener);
				
				//prepare raise dialog
				panelRaiseBet = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_raise_bet_dialog, panelRaiseBet, true);	
				textViewRaiseBetPanelAmount = (TextView ) panelRaiseBet.findViewById(R.id.textViewAmountRaiseBet);
				textViewRaiseBetPanelCreditPlayer = (TextView ) panelRaiseBet.findViewById(R.id.textViewPlayerTotalCredit);

				linearLayoutFastBetPanel = (LinearLayout)panelRaiseBet.findViewById(R.id.linearLayoutFastBet);
				
				textViewBetPanel1Label = (TextView ) linearLayoutFastBetPanel.findViewById(R.id.textViewBet12);
				textViewBetPanel2Label = (TextView ) linearLayoutFastBetPanel.findViewById(R.id.textViewBet34);
				textViewBetPanel3Label = (TextView ) linearLayoutFastBetPanel.findViewById(R.id.textViewBet11);
				
				Button buttonFastBet12 = (Button)linearLayoutFastBetPanel.findViewById(R.id.buttonBet12);
				buttonFastBet12.setOnClickListener(mButtonListener);
				
				Button buttonFastBet34 = (Button)linearLayoutFastBetPanel.findViewById(R.id.buttonBet34);
				buttonFastBet34.setOnClickListener(mButtonListener);

				Button buttonFastBet11 = (Button)linearLayoutFastBetPanel.findViewById(R.id.buttonBet11);
				buttonFastBet11.setOnClickListener(mButtonListener);
				
				Button buttonCancelRaiseBet = (Button)panelRaiseBet.findViewById(R.id.buttonCancelRaiseBet);
				buttonCancelRaiseBet.setOnClickListener(mButtonListener);
				
				Button buttonRaiseBet = (Button)panelRaiseBet.findViewById(R.id.buttonRaiseBet);
				buttonRaiseBet.setOnClickListener(mButtonListener);

				Button buttonBetMinus = (Button)panelRaiseBet.findViewById(R.id.buttonBetMinus);
				buttonBetMinus.setOnClickListener(mButtonListener);
				
				Button buttonBetPlus = (Button)panelRaiseBet.findViewById(R.id.buttonBetPlus);
				buttonBetPlus.setOnClickListener(mButtonListener);

				Button buttonAllIn = (Button)panelRaiseBet.findViewById(R.id.buttonAllInRaiseBet);
				buttonAllIn.setOnClickListener(mButtonListener);
				
				//Panel player actions
				panelActions = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_player_actions, panelActions, true);	
				textViewNamePanelActions = (TextView ) panelActions.findViewById(R.id.textViewPanelPlayerActionsName);
				textViewNamePanelActions.setText("");
				textViewFriendStatus = (TextView ) panelActions.findViewById(R.id.textViewStatusFriend);
				textViewFriendStatus.setText("");

				textViewIgnoredChat = (TextView ) panelActions.findViewById(R.id.textViewIgnoreChat);
				
				ImageViewAvatarPanelActions = (ImageView ) panelActions.findViewById(R.id.imageViewAvatar);
				
				//go to send gift
				giftActionBtn = (Button)(panelActions.findViewById(R.id.buttonSendGift));
				giftActionBtn.setOnClickListener(mActionsListener);
				
				addFriendActionBtn = (Button)(panelActions.findViewById(R.id.buttonaddFriend));
				addFriendActionBtn.setOnClickListener(mActionsListener);
				
				ignoreChatActionBtn = (Button)(panelActions.findViewById(R.id.buttonIgnoreChat));
				ignoreChatActionBtn.setOnClickListener(mActionsListener);
				
				sitOutActionBtn = (Button)(panelActions.findViewById(R.id.buttonSitOut));
				sitOutActionBtn.setOnClickListener(mActionsListener);	
				
				rebuyActionBtn = (Button)(panelActions.findViewById(R.id.buttonRebuy));
				rebuyActionBtn.setOnClickListener(mActionsListener);	
				
				//Close
				Button buttonClosePanel = (Button)(panelActions.findViewById(R.id.buttonClosePanel));
				buttonClosePanel.setOnClickListener(mActionsListener);
				
				// The fourth argument makes the popup focusable, so it receives key and touch
				// input while shown.
				pwPanelActions = new PopupWindow(panelActions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			
				//Panel player items:
				panelItems = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_items, panelItems, true);	
				
				//Close
				Button buttonCloseP = (Button)(panelItems.findViewById(R.id.buttonClosePanel));
				buttonCloseP.setOnClickListener(mActionsListener);
				
				pwPanelItems = new PopupWindow(panelItems, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					
				//List Gifts
				mListGiftItem = new ArrayList<GiftItem>();
				// giftID and giftPrice are parallel arrays and must each hold at least giftsNo
				// entries. The byte prices are signed, so a stored value of 0 or anything read as
				// negative shows no cost.
				for(int i=0; i<giftsNo; i++)
				{
					String scost; 
					if (giftPrice[i] > 0)
					{
						scost = FormatGameMoney( giftPrice[i], currTexasCurrency, 0);
					}
					else
					{
						scost = "";
					}
					mListGiftItem.add(new GiftItem(giftID[i], scost));
				}
				
				mAdapterGift = new GiftListAdapter(this, mListGiftItem);
				mGridviewGifts = (GridView)(panelItems.findViewById(R.id.gridViewGifts));
				if(mGridviewGifts != null)
				{
					//gift grid
					mGridviewGifts.setAdapter(mAdapterGift);
					mGridviewGifts.setCacheColorHint(0);
					mGridviewGifts.setSelector(new ColorDrawable(0));//hide selector
					mGridviewGifts.setOnItemClickListener(mGiftClickListener);
					mGridviewGifts.setGravity(Gravity.CENTER);
				}
			
				// host message
				scrollViewHostMessage = (ScrollView)stageView.findViewById(R.id.scrollViewHostMessage);
				scrollViewHostMessage.setVisibility(View.INVISIBLE);
				textViewHostMessage = (TextView) stageView.findViewById(R.id.textViewHostMessage);
				textViewHostMessage.setTypeface(gameFont);
				
				// prepare confirm panel
				panelConfirm = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_confirm_dialog, panelConfirm, true);
				textViewConfirmPanel = (TextView)panelConfirm.findViewById(R.id.textViewMessage);
				// This local shadows the static confirmYesButton. In this stage the static field
				// is left as it was; only the friends stage assigns it.
				Button confirmYesButton = (Button)panelConfirm.findViewById(R.id.buttonConfirmYes);
				confirmYesButton.setOnClickListener(mButtonListener);
				
				Button buttonConfirmNo = (Button)panelConfirm.findViewById(R.id.buttonConfirmNo);
				buttonConfirmNo.setOnClickListener(mButtonListener);

				//prepare log dialog
				{
					panelLog = new RelativeLayout(getBaseContext());
					mInflater.inflate(R.layout.game_log_dialog, panelLog, true);
					//cache for scroll action 
					panelLog.setAlwaysDrawnWithCacheEnabled(true);
					
					textViewLog = (TextView)panelLog.findViewById(R.id.textViewLog);
					scrollViewLog = (ScrollView)panelLog.findViewById(R.id.scrollViewLog);

					Button buttonCloseDialog = (Button)panelLog.findViewById(R.id.buttonCloseDialog);
					buttonCloseDialog.setOnClickListener(mButtonListener);
				}
				
				//prepare chat dialog
				{
					panelChat = new RelativeLayout(getBaseContext());
					mInflater.inflate(R.layout.game_chat_dialog, panelChat, true);
					
					textViewChat = (TextView)panelChat.findViewById(R.id.textViewChat);
					editTextChatLine = (EditText)panelChat.findViewById(R.id.editTextChatLine);
					
					 InputFilter[] FilterArray = new InputFilter[2];
					 // Filters apply in array order: the chat line is first capped at 64
					 // characters, then passed through CharsetInputFilter.
					 FilterArray[0] = new InputFilter.LengthFilter(64);
					 FilterArray[1] = new CharsetInputFilter();
					 
					editTextChatLine.setFilters(FilterArray);
					
					//no auto complete and auto correct
					editTextChatLine.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					
					scrollViewChat = (ScrollView)panelChat.findViewById(R.id.scrollViewChat);
					Button buttonClosePanelChat = (Button)(panelChat.findViewById(R.id.buttonCloseDialog));
					buttonClosePanelChat.setOnClickListener(mButtonListener);
						
					//say button
					sayButton = (Button)panelChat.findViewById(R.id.buttonSay);
					sayButton.setOnClickListener(mButtonListener);
				}
				
				//prepare Wait For Post BB/Post BB
				panelWaitPostBB = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_check_post_bb, panelWaitPostBB, true);			
				
				Button buttonWaitBB = (Button)panelWaitPostBB.findViewById(R.id.buttonWaitBB);
				buttonWaitBB.setOnClickListener(mButtonListener);
				
				Button buttonPostBB = (Button)panelWaitPostBB.findViewById(R.id.buttonPostBB);
				buttonPostBB.setOnClickListener(mButtonListener);
				
				// Full-screen and focusable, so the post/wait big blind choice covers the whole
				// table while it is open.
				pwPanelCheckBB = new PopupWindow(panelWaitPostBB, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
				
				//prepare Add Funds dialog
				panelAddFunds = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_add_funds, panelAddFunds, true);
				
				tvDetailsAddFunds = (TextView) panelAddFunds.findViewById(R.id.textViewTitleAddFunds);
				
				Button buttonAddFunds = (Button)panelAddFunds.findViewById(R.id.buttonAddFunds);
				buttonAddFunds.setOnClickListener(mButtonListener);
				
				Button buttonCancelAddFunds = (Button)panelAddFunds.findViewById(R.id.buttonCancelAddFunds);
				buttonCancelAddFunds.setOnClickListener(mButtonListener);
				
				// Full-screen and focusable like the big blind panel, so the add-funds choice
				// blocks the table behind it.
				pwPanelAddFunds = new PopupWindow(panelAddFunds, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
				
				//Show CheckBox as well for player action default
				
				//check box
				linearLayoutDefaultAction = (LinearLayout)stageView.findViewById(R.id.linearLayoutCheckBox);
				
				// Posted rather than called directly, so it runs on the UI thread after onCreate
				// has returned and the layout is attached.
				linearLayoutDefaultAction.post(new Runnable(){
					public void run() 
					{
						linearLayoutDefaultAction.setVisibility(View.INVISIBLE);
					}
				});
				
				checkBoxCheckFold = (CheckBox)linearLayoutDefaultAction.findViewById(R.id.checkBoxCheckFold);
				checkBoxCheckFold.setOnCheckedChangeListener(mCheckedChangeListenerCheckBox);
				
				checkBoxCallAny = (CheckBox)linearLayoutDefaultAction.findViewById(R.id.checkBoxCallAny);
				checkBoxCallAny.setOnCheckedChangeListener(mCheckedChangeListenerCheckBox);

				//Init the panels info and position
				InitPanelAnimation();
				
				// Five linear passes of 200 ms each, alternating direction (1 to 0, 0 to 1, 1 to
				// 0, 0 to 1, 1 to 0), last 1000 ms in total.
				flashAnimation = new AlphaAnimation(1.0f, 0.0f);
				// 200ms for one animation
		        flashAnimation.setDuration(200);
		        flashAnimation.setInterpolator(new LinearInterpolator());
		        // repeat 4 more times, reversing each time
	            flashAnimation.setRepeatCount(4);
	            flashAnimation.setRepeatMode(Animation.REVERSE);
				
				//******************** PLAYER VIEW *********************
	            
	            //init count down relative players array
	            mCountProgressBar = new CountTimerProgress[8];

	            //init player panels
				panelTexasPlayer = new PanelViewHolders[8];
				for(int index = 0 ; index < 8 ; ++ index)
				{
					panelTexasPlayer[index] = new PanelViewHolders();
				}
				panelTexasPlayer[0].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer0);
				panelTexasPlayer[1].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer1);
				panelTexasPlayer[2].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer2);
				panelTexasPlayer[3].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer3);
				panelTexasPlayer[4].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer4);
				panelTexasPlayer[5].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer5);
				panelTexasPlayer[6].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer6);
				panelTexasPlayer[7].panelPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayer7);
				
				panelTexasPlayer[0].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL0);
				panelTexasPlayer[1].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL1);
				panelTexasPlayer[2].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL2);
				panelTexasPlayer[3].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL3);
				panelTexasPlayer[4].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL4);
				panelTexasPlayer[5].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL5);
				panelTexasPlayer[6].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL6);
				panelTexasPlayer[7].scrollViewMessage = (ScrollView)stageView.findViewById(R.id.scrollViewMessagePL7);
				
				panelTexasPlayer[0].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem0);
				panelTexasPlayer[1].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem1);
				panelTexasPlayer[2].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem2);
				panelTexasPlayer[3].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem3);
				panelTexasPlayer[4].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem4);
				panelTexasPlayer[5].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem5);
				panelTexasPlayer[6].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem6);
				panelTexasPlayer[7].imageViewGift = (ImageView)stageView.findViewById(R.id.imageViewItem7);
				
				for(int index = 0 ; index < 8 ; ++ index)
				{
					panelTexasPlayer[index].panelPlayer.setOnClickListener(mActionsListener);
					
					panelTexasPlayer[index].namePlayer = (TextView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.textViewPlayerName);
					panelTexasPlayer[index].namePlayer.setTypeface(gameFont);
					
					panelTexasPlayer[index].starsRating = new ImageView[3];
					panelTexasPlayer[index].starsRating[0] = (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewStar0);
					panelTexasPlayer[index].starsRating[1] = (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewStar1);
					panelTexasPlayer[index].starsRating[2] = (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewStar2);
					
					panelTexasPlayer[index].avatarPlayer = (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewPlayerAvatar);
					
					panelTexasPlayer[index].statusPlayer = (TextView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.textViewPlayerLastAction);
					panelTexasPlayer[index].statusPlayer.setTypeface(gameFont);
					
					panelTexasPlayer[index].progressPlayer = (ProgressBar)panelTexasPlayer[index].panelPlayer.findViewById(R.id.progressBarPlayer);
					panelTexasPlayer[index].antenaPlayer = (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewAntenaPlayer);
					// The antenna image in the layout must have an AnimationDrawable background,
					// otherwise this cast throws.
					panelTexasPlayer[index].antenaAnimation = (AnimationDrawable) panelTexasPlayer[index].antenaPlayer.getBackground();
					
					panelTexasPlayer[index].creditPlayer = (TextView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.textViewPlayerCredit);
					panelTexasPlayer[index].creditPlayer.setTypeface(gameFont);
					
					panelTexasPlayer[index].textMessage  = (TextView)panelTexasPlayer[index].scrollViewMessage.findViewById(R.id.textViewChatMessagePlayer);
					panelTexasPlayer[index].textMessage.setTypeface(gameFont);
					
					//the photo selection
					panelTexasPlayer[index].imageViewSelection =  (ImageView)panelTexasPlayer[index].panelPlayer.findViewById(R.id.imageViewPanelSelection);
				}
					
				// The index is copied into a final local because the Runnables can only capture
				// final variables. Every reset is queued on the UI thread rather than applied
				// immediately.
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					final byte TEMP_INDEX = index;
					panelTexasPlayer[TEMP_INDEX].namePlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].namePlayer.setText("");
						}
					});
					panelTexasPlayer[TEMP_INDEX].starsRating[0].post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].starsRating[0].setBackgroundResource(R.drawable.game_star_empty);
						}
					});
					panelTexasPlayer[TEMP_INDEX].starsRating[1].post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].starsRating[1].setBackgroundResource(R.drawable.game_star_empty);
						}
					});
					panelTexasPlayer[TEMP_INDEX].starsRating[2].post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].starsRating[2].setBackgroundResource(R.drawable.game_star_empty);
						}
					});
					panelTexasPlayer[TEMP_INDEX].avatarPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].avatarPlayer.setBackgroundResource(0);
						}
					});
					panelTexasPlayer[TEMP_INDEX].statusPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].statusPlayer.setText("");
							panelTexasPlayer[TEMP_INDEX].statusPlayer.setVisibility(View.INVISIBLE);
						}
					});
					panelTexasPlayer[TEMP_INDEX].progressPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].progressPlayer.setProgress(0);
							panelTexasPlayer[TEMP_INDEX].progressPlayer.setSecondaryProgress(0);
							panelTexasPlayer[TEMP_INDEX].progressPlayer.setVisibility(View.INVISIBLE);
						}
					});
					panelTexasPlayer[index].antenaPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].progressPlayer.setVisibility(View.INVISIBLE);
						}
					});
					panelTexasPlayer[TEMP_INDEX].creditPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].creditPlayer.setText("");
						}
					});
					panelTexasPlayer[TEMP_INDEX].scrollViewMessage.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].scrollViewMessage.setVisibility(View.INVISIBLE);
						}
					});
					panelTexasPlayer[TEMP_INDEX].textMessage.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].textMessage.setText("");						
						}
					});
					panelTexasPlayer[TEMP_INDEX].imageViewSelection.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].imageViewSelection.clearAnimation();
							panelTexasPlayer[TEMP_INDEX].imageViewSelection.setVisibility(View.INVISIBLE);
						}
					});
					panelTexasPlayer[TEMP_INDEX].imageViewGift.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].imageViewGift.clearAnimation();
							panelTexasPlayer[TEMP_INDEX].imageViewGift.setVisibility(View.GONE);
						}
					});
				}
				
				// These hides are queued after the resets above on the same UI thread, so each
				// panel is cleared first and then set to GONE.
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					final byte TEMP_INDEX = index;
					panelTexasPlayer[TEMP_INDEX].panelPlayer.post(new Runnable(){
						public void run() 
						{
							panelTexasPlayer[TEMP_INDEX].panelPlayer.setVisibility(View.GONE);
						}
					});
				}
				
				//******************** SEAT VIEW *********************
				//init player seats
				seatTexasPlayer = new SeatViewHolders[8];
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					seatTexasPlayer[index] = new SeatViewHolders();
				}
				seatTexasPlayer[0].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutSeat0);
				seatTexasPlayer[1].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat1);
				seatTexasPlayer[2].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat2);
				seatTexasPlayer[3].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat3);
				seatTexasPlayer[4].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat4);
				seatTexasPlayer[5].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat5);
				seatTexasPlayer[6].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat6);
				seatTexasPlayer[7].seatPlayer = (RelativeLayout)stageView.findViewById(R.id.RelativeLayoutSeat7);
				
				//add listeners
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					// Seats are clickable through mButtonListener but start hidden until the table
					// state shows them.
					seatTexasPlayer[index].seatPlayer.setOnClickListener(mButtonListener);
				}
				
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					//update UI
					seatTexasPlayer[index].seatPlayer.setVisibility(View.INVISIBLE);
				}
				
				//******************** CHIP VIEW *********************
				//init player chips
				chipTexasPlayer = new ChipHolder[8];
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					chipTexasPlayer[index] = new ChipHolder();
				}
				chipTexasPlayer[0].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips0);
				chipTexasPlayer[1].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips1);
				chipTexasPlayer[2].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips2);
				chipTexasPlayer[3].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips3);
				chipTexasPlayer[4].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips4);
				chipTexasPlayer[5].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips5);
				chipTexasPlayer[6].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips6);
				chipTexasPlayer[7].panelChip = (LinearLayout)stageView.findViewById(R.id.includeChips7);
					
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					chipTexasPlayer[index].imageChip = (ImageView) chipTexasPlayer[index].panelChip.findViewById(R.id.imageViewChips);
					chipTexasPlayer[index].valueChip  = (TextView) chipTexasPlayer[index].panelChip.findViewById(R.id.textViewBet);
					chipTexasPlayer[index].valueChip.setTypeface(gameFont);
				}
				
				for(byte index = 0 ; index < 8 ; ++ index)
				{
					//update UI
					chipTexasPlayer[index].panelChip.setVisibility(View.GONE);
					chipTexasPlayer[index].valueChip.setText("");
				}
		
				//******************** POT VIEW *********************
				gamePots = new ChipHolder[MAX_POTS_NO];
				for(int index = 0 ; index < MAX_POTS_NO ; ++ index)
				{
					gamePots[index] = new ChipHolder();
				}
				gamePots[0].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot0);
				gamePots[1].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot1);
				gamePots[2].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot2);
				gamePots[3].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot3);
				gamePots[4].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot4);
				gamePots[5].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot5);
				gamePots[6].panelChip = (LinearLayout)stageView.findViewById(R.id.includePot6);
				
				for(int index = 0 ; index < MAX_POTS_NO ; ++ index)
				{
					gamePots[index].imageChip = (ImageView) gamePots[index].panelChip.findViewById(R.id.imageViewChips);
					gamePots[index].valueChip  = (TextView) gamePots[index].panelChip.findViewById(R.id.textViewBet);
					gamePots[index].valueChip.setTypeface(gameFont);
				}
		
				for(int i=0; i<MAX_POTS_NO; i++)
				{
					gamePots[i].valueChip.setText("");
					gamePots[i].panelChip.setVisibility(View.GONE);
					// Pots start hidden and empty, with drawing cache on for their later moves.
					gamePots[i].panelChip.setDrawingCacheEnabled(true);
				}	
				
				initPotPositions();
				
				//dealer mark
				dealerMarkHolder = (ImageView)stageView.findViewById(R.id.imageViewMarkDealer);
				dealerMarkHolder.setVisibility(View.GONE);
				// The dealer mark starts hidden until a dealer is known.
				dealerMarkHolder.setDrawingCacheEnabled(true);
				
				//round
				roundGame = new RoundHolder();
				roundGame.round = (TextView) stageView.findViewById(R.id.textViewRound);
				roundGame.round.setVisibility(View.GONE);
				roundGame.round.setText("");
				roundGame.round.setTypeface(gameFont);

				//dealer deck
				RelativeLayout zoneGame = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutCards);
				
				// Frames and Card records are index-aligned, 22 of each. Every card starts face
				// down, showing the back image at CARD_PLAYER_WIDTH by CARD_PLAYER_HEIGHT.
				frameCard = new FrameLayout[22];
				mCards = new Card[22];
				
				for (int i = 0; i < 22; i++)
				 {
					RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(CARD_PLAYER_WIDTH, CARD_PLAYER_HEIGHT);
					frameCard[i] = new FrameLayout(getBaseContext());
					
					//card back image
					
					ImageView card = new ImageView(getBaseContext());
					
					card.setBackgroundResource(R.drawable.backcard);
					
					card.setPadding(3,3,3,3);
					
					frameCard[i].addView(card, params);
					
					zoneGame.addView(frameCard[i], params);

					mCards[i] = new Card();
					mCards[i].bFaceUp = false;
					
					frameCard[i].setAnimationCacheEnabled(true);
					}
		
				// The deck is initialised only after all 22 frames and Card records exist.
				InitDeck();
				
				textViewSmallPanel = (TextView) stageView.findViewById(R.id.textViewSmallPanel);
				textViewSmallPanel.setVisibility(View.INVISIBLE);
				
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);

				// All three action buttons start hidden.
				gameButtons = new Button[GAME_BUTTONS_NUMBER];
				//button0
				gameButtons[0] = (Button)stageView.findViewById(R.id.buttonGame0);
				gameButtons[0].setOnClickListener(mButtonListener);
				gameButtons[0].setVisibility(View.INVISIBLE);
				
				//button1
				gameButtons[1] = (Button)stageView.findViewById(R.id.buttonGame1);
				gameButtons[1].setOnClickListener(mButtonListener);
				gameButtons[1].setVisibility(View.INVISIBLE);
				
				//button2				
				gameButtons[2] = (Button)stageView.findViewById(R.id.buttonGame2);
				gameButtons[2].setOnClickListener(mButtonListener);
				gameButtons[2].setVisibility(View.INVISIBLE);

				// Chat
				chatButton = (Button)stageView.findViewById(R.id.buttonChat);
				chatButton.setOnClickListener(mButtonListener);
				chatButton.setVisibility(View.VISIBLE);
				
				// Log
				logButton = (Button)stageView.findViewById(R.id.buttonLog);
				logButton.setOnClickListener(mButtonListener);
				logButton.setVisibility(View.VISIBLE);
				
				//enter the selected table
				EnterTable(nextTableToEnter, nextTableToEnterMaxPlayers, nextTableToEnterLimited);
				
				break;
			}
			
			
			case GAMESTAGE_EXIT_TO_FACEBOOK:
			{
				mInflater.inflate(R.layout.game_web, stageView, true);
				
				//allow web actions
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				MyWebView myWebView = new MyWebView(this);
				// JavaScript is on and history and cache are cleared, so the login page at
				// szFacebookLoginURL is always fetched fresh with LOAD_NO_CACHE.
				myWebView.getSettings().setJavaScriptEnabled(true); 		
				myWebView.clearHistory();
				myWebView. clearCache(true);
				myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				myWebView.loadUrl(szFacebookLoginURL);

					myWebView.setWebViewClient(new CustomWebViewClient());	

					//get panel
					RelativeLayout panelWeb = (RelativeLayout)(stageView.findViewById(R.id.relativeLayoutPanelWeb));

					LinearLayout.LayoutParams params4 =	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					// Keeps a 5 dp margin on every side of the web view, scaled through
					// FormLayout.dpi.
					params4.setMargins(FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5));
					panelWeb.addView(myWebView, params4);
	     
	      //go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);

				break;
			}
			
			
			case GAMESTAGE_LOBBY:
			{
				mInflater.inflate(R.layout.game_lobby, stageView, true);	
				wasFirstEnter = true;
				holdemNetGame = null;
				
				// Entering the lobby drops the current net game and clears log and chat state, the
				// same as the table list stage.
				gameLog = null;
				logString = null;
				gameChat = null;
				chatString = null;
				bIsQuitting = false;

				bCreatingPrivateTable = false;

				//set dummy table type
				typeTables = new HashMap<>();
				
				// url view
				panelUrl = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_url_dialog, panelUrl, true);		
				imageLoad = (ImageView) panelUrl.findViewById(R.id.imageViewLoad);		
				imageLoad.setBackgroundResource(R.drawable.game_animation_wheel);
				
				Button buttonCloseUrlDialog = (Button)panelUrl.findViewById(R.id.buttonCloseUrlDialog);
				buttonCloseUrlDialog.setOnClickListener(mButtonListener);
				

				// get data available to show
				//refresh name
				lobbyPlayerName = (TextView)stageView.findViewById(R.id.textViewPlayerName);
				
				//refresh avatar
				lobbyPlayerImageAvatar = (ImageView)stageView.findViewById(R.id.imageViewPlayerAvatar);
				
				//refresh player action default 
				lobbyPlayerDefaultAction = (TextView)stageView.findViewById(R.id.textViewDefaultAction);
						
				// A prevGameStage still at 13 means the player data has not been shown yet.
				if(prevGameStage == GAMESTAGE_LOBBY)
				{
					// player data not shown yet: show the waiting wheel
					lobbyPlayerName.setText("");
					// The bitmap is cleared so only the animated wheel background is visible.
					lobbyPlayerImageAvatar.setImageBitmap(null);
					lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.game_animation_wheel);
					lobbyPlayerDefaultAction.setText("");
				}
				else
				{
					lobbyPlayerName.setText(localPlayerData.playerName);
					if(localPlayerData.avatarID == 0)
					{
						if(!localPlayerData.dataNotAvailable)
						{
							lobbyPlayerImageAvatar.setImageBitmap(localPlayerData.imgFacebookAvatar);
							// Clearing the background keeps the waiting wheel or a previous
							// drawable from showing behind the Facebook bitmap.
							lobbyPlayerImageAvatar.setBackgroundResource(0);
						}
						else
						{
							lobbyPlayerImageAvatar.setImageBitmap(null);
							lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_001);
						}
					}
					else if((localPlayerData.avatarID > 0) && (localPlayerData.avatarID < AVATARS_NO))
					{
						lobbyPlayerImageAvatar.setImageBitmap(null);
						lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_001 + localPlayerData.avatarID);
					}
					else
					{
						lobbyPlayerImageAvatar.setImageBitmap(null);
						lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_002);
					}
					 
					switch(localPlayerData.defaultPlayerAction)
					{
						case CHECK_FOLD:
						{
							lobbyPlayerDefaultAction.setText(R.string.game_header_check_fold);
						}break;
						
						case CHECK_CALL:
						{
							lobbyPlayerDefaultAction.setText(R.string.game_header_check_call);
						}break;
						
						default:
						{
							lobbyPlayerDefaultAction.setText(R.string.game_header_check_fold);
						}break;
					
					}
				}
								
				//set rank stars
				//refresh ranking
				lobbyPlayerRanking = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutPlayerRating);

				// Stars are drawn from playerRank even while the name and avatar still show the
				// waiting wheel.
				UpdateRankStars(localPlayerData.playerRank, lobbyPlayerRanking);
				
				//refresh player credit
				lobbyPlayerCredit = (TextView)stageView.findViewById(R.id.textViewCreditPlayer);
				// The credit is formatted without a currency and prefixed with two spaces.
				lobbyPlayerCredit.setText("  " + FormatGameMoney( GetPlayerCredit(),null, 0));
				
				// Continue last table
		
				// prepare resume Last Table dialog
				panelResumeLastTable = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_resume_last_table, panelResumeLastTable, true);			

				tvDetailsResumeLastTable = (TextView)panelResumeLastTable.findViewById(R.id.textViewDetailsResumeTable);
					
				Button buttonAcceptResume = (Button)panelResumeLastTable.findViewById(R.id.buttonAcceptResume);
				// The resume dialog buttons go to mButtonsFriendListener, not mButtonListener.
				buttonAcceptResume.setOnClickListener(mButtonsFriendListener);
				
				Button buttonCancelResume = (Button)panelResumeLastTable.findViewById(R.id.buttonCancelResume);
				buttonCancelResume.setOnClickListener(mButtonsFriendListener);

				// go to normal settings
				Button settingsButton = (Button)stageView.findViewById(R.id.buttonSettings);
				settingsButton.setOnClickListener(mButtonListener);
		
				// buy chips
				Button buyChipsButton = (Button)stageView.findViewById(R.id.buttonBuyChips);
				buyChipsButton.setOnClickListener(mButtonListener);
				
				// go to tables list
				Button goToTablesButton = (Button)stageView.findViewById(R.id.buttonGoToTables);
				goToTablesButton.setOnClickListener(mButtonListener);

				// play with friends
				playWithFriendsButton = (Button)stageView.findViewById(R.id.buttonPlayWithFriends);
				playWithFriendsButton.setOnClickListener(mButtonListener);
				// create private table
				createPrivateTableButton = (Button)stageView.findViewById(R.id.buttonCreatePrivateTable);
				createPrivateTableButton.setOnClickListener(mButtonListener);
		
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);
				
				break;
			}
				
			case GAMESTAGE_PLAY_WITH_FRIENDS:
			{
				mInflater.inflate(R.layout.game_friends, stageView, true);			
				wasFirstEnter = true;
				
				mListFriends = new ArrayList<FriendItem>();
				mAdapterFriends = new FriendListAdapter(this, mListFriends , mButtonsFriendListener);
				mListViewFriends = (ListView) stageView.findViewById(R.id.listViewFriend);
				if(mListViewFriends != null)
				{
					mListViewFriends.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListViewFriends.setAdapter(mAdapterFriends);
					mListViewFriends.setCacheColorHint(0);
					mListViewFriends.setItemsCanFocus(false);
				}
				
				// prepare confirm panel
				panelConfirm = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_confirm_dialog, panelConfirm, true);
				textViewConfirmPanel = (TextView)panelConfirm.findViewById(R.id.textViewMessage);
				// This assigns the static confirmYesButton, which routes the shared confirm dialog
				// to the friends listener in this stage.
				confirmYesButton = (Button)panelConfirm.findViewById(R.id.buttonConfirmYes);
				confirmYesButton.setOnClickListener(mButtonsFriendListener);
				
				Button buttonConfirmNo = (Button)panelConfirm.findViewById(R.id.buttonConfirmNo);
				buttonConfirmNo.setOnClickListener(mButtonsFriendListener);
				
				//prepare Confirm Friend dialog
				panelConfirmFriend = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_confirm_friend, panelConfirmFriend, true);			

				tvConfirmFriendPanelNick = (TextView)panelConfirmFriend.findViewById(R.id.textViewNickName);
				tvConfirmFriendPanelName = (TextView)panelConfirmFriend.findViewById(R.id.textViewName);
				tvConfirmFriendPanelStatus = (TextView)panelConfirmFriend.findViewById(R.id.textViewStatus);
				tvConfirmFriendPanelLastSeen = (TextView)panelConfirmFriend.findViewById(R.id.textViewLastSeen);
				ivConfirmFriendPanelAvatar = (ImageView)panelConfirmFriend.findViewById(R.id.imageViewAvatar);
				
				Button buttonAccept = (Button)panelConfirmFriend.findViewById(R.id.buttonAccept);
				buttonAccept.setOnClickListener(mButtonsFriendListener);
				
				Button buttonReject = (Button)panelConfirmFriend.findViewById(R.id.buttonReject);
				buttonReject.setOnClickListener(mButtonsFriendListener);
				
				//prepare Confirm Invitation dialog
				panelConfirmInvitation = new RelativeLayout(getBaseContext());
				mInflater.inflate(R.layout.game_panel_confirm_invitation, panelConfirmInvitation, true);			

				tvConfirmInvitationText = (TextView)panelConfirmInvitation.findViewById(R.id.textViewConfirmInvitationText);
				tvConfirmInvitationSmallBlind = (TextView)panelConfirmInvitation.findViewById(R.id.textViewSmallBlind);
				tvConfirmInvitationBigBlind  = (TextView)panelConfirmInvitation.findViewById(R.id.textViewBigBlind);
				tvConfirmInvitationMinBuy = (TextView)panelConfirmInvitation.findViewById(R.id.textViewMinBuy);
				tvConfirmInvitationMaxBuy = (TextView)panelConfirmInvitation.findViewById(R.id.textViewMaxBuy);
				ivConfirmInvitationPanelAvatar = (ImageView)panelConfirmInvitation.findViewById(R.id.imageViewAvatar);

				Button buttonAcceptInvitation = (Button)panelConfirmInvitation.findViewById(R.id.buttonAcceptInvitation);
				buttonAcceptInvitation.setOnClickListener(mButtonsFriendListener);
				
				Button buttonRejectInvitation = (Button)panelConfirmInvitation.findViewById(R.id.buttonRejectInvitation);
				buttonRejectInvitation.setOnClickListener(mButtonsFriendListener);
				
				// search friends
				Button searchFriendButton = (Button)stageView.findViewById(R.id.buttonSearchFriends);
				searchFriendButton.setOnClickListener(mButtonListener);
				
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);
				break;
			}
			
			case GAMESTAGE_SEARCH_FRIENDS:
			{
				mInflater.inflate(R.layout.game_search_friends, stageView, true);			
				wasFirstEnter = true;
				
				//init friends
				InitFriends();
				
				editTextSearchName = (EditText)stageView.findViewById(R.id.editTextNameSearch);				
				// The search box starts empty on each entry.
				editTextSearchName.setText("");
				mListFriends = new ArrayList<FriendItem>();
				mAdapterFriends = new FriendListAdapter(this, mListFriends , mButtonsFriendListener);
				mListViewFriends = (ListView) stageView.findViewById(R.id.listViewFriend);
				if(mListViewFriends != null)
				{
					mListViewFriends.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListViewFriends.setAdapter(mAdapterFriends);
					mListViewFriends.setCacheColorHint(0);
					mListViewFriends.setItemsCanFocus(false);
				}
				
				// search
				Button searchButton = (Button)stageView.findViewById(R.id.buttonSearch);
				searchButton.setOnClickListener(mButtonListener);
				
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);
				break;
			}
			
			case GAMESTAGE_PRIVATETABLE:
			{
				mInflater.inflate(R.layout.game_private_table, stageView, true);			
				wasFirstEnter = true;
				
				//init friends
				InitFriends();
				
				mListFriends = new ArrayList<FriendItem>();
				mAdapterFriends = new FriendListAdapter(this, mListFriends , mButtonsFriendListener);
				mListViewFriends = (ListView) stageView.findViewById(R.id.listViewFriend);
				if(mListViewFriends != null)
				{
					mListViewFriends.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListViewFriends.setAdapter(mAdapterFriends);
					mListViewFriends.setCacheColorHint(0);
					mListViewFriends.setItemsCanFocus(false);
				}
				
				//prepare the dialog for types tables
				relativeLayoutPanelTableTypes = (RelativeLayout)stageView.findViewById(R.id.relativeLayoutChooseTable);
				
				// All table type fields start blank and the panel stays invisible until a type is
				// shown.
				tvPanelTableTypesTitle = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewTypeTable);			
				tvPanelTableTypesTitle.setTypeface(gameFont);
				tvPanelTableTypesTitle.setText("");
				
				tvPanelTableTypesSmallBlind  = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewSmallBlind);
				tvPanelTableTypesSmallBlind.setTypeface(gameFont);
				tvPanelTableTypesSmallBlind.setText("");

				tvPanelTableTypesBigBlind = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewBigBlind);
				tvPanelTableTypesBigBlind.setTypeface(gameFont);
				tvPanelTableTypesBigBlind.setText("");

				tvPanelTableTypesMinBuy = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewMinBuy);
				tvPanelTableTypesMinBuy.setTypeface(gameFont);
				tvPanelTableTypesMinBuy.setText("");

				tvPanelTableTypesMaxBuy  = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewMaxBuy);
				tvPanelTableTypesMaxBuy.setTypeface(gameFont);
				tvPanelTableTypesMaxBuy.setText("");
				
				tvPanelTableTypesRake = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewRake);
				tvPanelTableTypesRake.setTypeface(gameFont);
				tvPanelTableTypesRake.setText("");
				
				// no rake shown for chips games
				if(gameType == GAMETYPE_CHIPS)
		    {
					TextView tvPanelTableTypesHeaderRake  = (TextView)relativeLayoutPanelTableTypes.findViewById(R.id.textViewHeaderRake);
					tvPanelTableTypesHeaderRake.setVisibility(View.GONE);

					tvPanelTableTypesRake.setVisibility(View.GONE);
		    }
			
				//set invisible dialog for types tables
				relativeLayoutPanelTableTypes.setVisibility(View.INVISIBLE);
				
				//arrow type button
				Button scrolLftButton = (Button)stageView.findViewById(R.id.buttonScrollLeft);
				scrolLftButton.setOnClickListener(mButtonListener);
				// The left scroll arrow starts hidden, as the first table type is shown first.
				scrolLftButton.setVisibility(View.INVISIBLE);
				
				Button scrolRgtButton = (Button)stageView.findViewById(R.id.buttonScrollRight);					
				scrolRgtButton.setOnClickListener(mButtonListener);
				
				//cancel Creation
				Button cancelButton = (Button)stageView.findViewById(R.id.buttonCancel);
				cancelButton.setOnClickListener(mButtonListener);
				
				//Creation
				Button createButton = (Button)stageView.findViewById(R.id.buttonCreate);
				createButton.setOnClickListener(mButtonListener);

				//enter private table
				enterPrivateTableButton = (Button)stageView.findViewById(R.id.buttonEnterPrivateTable);
				enterPrivateTableButton.setOnClickListener(mButtonListener);
				
				//go back
				backButton = (Button)stageView.findViewById(R.id.buttonBack);
				backButton.setOnClickListener(mButtonListener);
				break;
			}
			
		} // end switch
		
		// mPopup is static, so it may still hold a box built for an earlier instance. That box is
		// run once before a new one bound to the current context replaces it.
		if (mPopup != null)
			mPopup.run();
		mPopup = new PopupBox(cnt,
							  MenuLayout.formFont,
							  MenuLayout.resPopupAnim,
							  PopupBox.loadThemeFromFile(getResources(), R.array.GameDefault));
		// Dismissals of the popup box come back to this activity through onDismiss.
		mPopup.setOnDismissListener(this);
		// setContentView is the last step, after the window flags, feature request and stage views
		// are all set up.
		setContentView(stageView);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result for request code 333. Action 13 is re-sent with a value of 0 only if the stage is
        // still 13 when the result arrives. Otherwise the result is ignored.
        if (requestCode == 333) {
            if (gameStage == GAMESTAGE_LOBBY) {
                SendPlayerActionToServer((byte) 13, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        int i;
        // Removes only message codes 0 to 47 from the child handler. A message posted with any
        // other code stays queued.
        for (i = 0; i < 48; i++) {
            if (mChildHandler != null) {
                mChildHandler.removeMessages(i);
            }
        }

        if (hMessage != null) {
            hMessage.removeMessages(SHOW_POPUP);
            hMessage.removeMessages(HIDE_POPUP);
        }
        // UI updates still queued for this screen would reach the views released below.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mQueueAction != null) {
            mQueueAction.clear();
        }
        // Static state is kept only when the activity is finishing and isUserFinish is unset.
        // Every other destroy tears it down, including one where isFinishing() is false.
        if (isFinishing() && !isUserFinish) {
        } else {
            // The stage is set to -1 before the thread stops, so any code that reads gameStage
            // during shutdown sees a value no stage case matches. The byte type holds -1.
            gameStage = -1;
            stopGameThread();
            // Quitting the looper ends the child thread's message loop. The handler reference is
            // dropped only after that, because the looper is reached through it.
            if (mChildHandler != null) {
                mChildHandler.getLooper().quit();
            }
            mChildHandler = null;
            myChildThread = null;
            mQueueAction = null;

            gamePlayers = null;
            localPlayerData = null;

            // Release the popup box.
            mPopup = null;

            /* Stage Views */
            stageView = null;
            cnt = null;
            if (typeTables != null) {
                typeTables.clear();
                typeTables = null;
            }
            szLobbyRoomID = null;
            if (mListFriends != null) {
                mListFriends.clear();
                mListFriends = null;
            }
            if (mAdapterFriends != null) {
                mAdapterFriends.clear();
                mAdapterFriends = null;
            }
            MakeFriendsDataNull();
        }
        // Cleared after it has been read, so the next destroy sees only a finish requested after
        // this point.
        isUserFinish = false;


        // Release the views of the stage that was shown before
        switch (prevGameStage) {
            case GAMESTAGE_PLAYER_CONFIG:
                mAvatar = null;
                break;
            case GAMESTAGE_VIEW_TABLES:
                if (mListTables != null) {
                    mListTables.clear();
                    mListTables = null;
                }
                if (mAdapterTables != null) {
                    mAdapterTables.clear();
                    mAdapterTables = null;
                }
                mListViewTables = null;
                if (mListTablesView != null) {
                    mListTablesView.clear();
                    mListTablesView = null;
                }
                if (mAdapterTablesView != null) {
                    mAdapterTablesView.clear();
                    mAdapterTablesView = null;
                }
                mListViewTablesView = null;
                lobbyTableNames = null;
                lobbyTablePlayers = null;
                lobbyTableID = null;
                lobbyTableTypeID = null;
                lobbyTableSpeed = null;
                lobbyTableFixedBet = null;
                localGamePlayer = null;
                currPly = null;
                mMotionEventHandler = null;
                mFingerTracker = null;
                break;

            case GAMESTAGE_GAME_SPECTATOR:
            case GAMESTAGE_GAME:
            case GAMESTAGE_SET_TABLE_CREDIT:
            case GAMESTAGE_PLAYER_TURN_RAISE_PANEL:
            case GAMESTAGE_PLAYER_TURN_CHECK:
            case GAMESTAGE_PLAYER_TURN_CALL:
            case GAMESTAGE_PLAYER_TURN_BET:
            case GAMESTAGE_PLAYER_TURN_BET_PANEL:
            case GAMESTAGE_PLAYER_TURN_ALLIN:
            case GAMESTAGE_GAME_AWAY:
            case GAMESTAGE_SITIN_POSTWAITBLIND:
                // Both community card arrays have five slots.
                for (i = 0; i < 5; i++) {
                    communityCardsTable[i] = null;
                    communityCardsDeck[i] = null;
                }
                panelBuy = null;
                textViewBuyPanelAmount = null;
                textViewBuyPanelCreditPlayer = null;
                textViewBuyPanel1Label = null;
                textViewBuyPanel2Label = null;
                textViewBuyPanel3Label = null;
                panelRaiseBet = null;
                textViewRaiseBetPanelAmount = null;
                panelWaitPostBB = null;
                linearLayoutFastBetPanel = null;
                panelActions = null;
                textViewNamePanelActions = null;
                textViewFriendStatus = null;
                textViewIgnoredChat = null;
                ImageViewAvatarPanelActions = null;
                giftActionBtn = null;
                addFriendActionBtn = null;
                ignoreChatActionBtn = null;
                sitOutActionBtn = null;

                rebuyActionBtn = null;
                panelItems = null;
                mGridviewGifts = null;
                textViewRaiseBetPanelCreditPlayer = null;
                textViewBetPanel1Label = null;
                textViewBetPanel2Label = null;
                textViewBetPanel3Label = null;
                scrollViewHostMessage = null;
                textViewHostMessage = null;
                panelConfirm = null;
                textViewConfirmPanel = null;

                panelAddFunds = null;
                tvDetailsAddFunds = null;

                panelLog = null;
                textViewLog = null;
                scrollViewLog = null;
                panelChat = null;
                textViewChat = null;
                editTextChatLine = null;
                scrollViewChat = null;
                sayButton = null;
                linearLayoutDefaultAction = null;

                checkBoxCheckFold = null;
                checkBoxCallAny = null;

                /* Release the PopupWindow references */
                pwPanelChatLog = null;
                pwPanelUrl = null;
                pwPanelItems = null;
                pwPanelAddFunds = null;
                pwPanelCheckBB = null;
                pwPanelRebuy = null;
                pwPanelActions = null;
                pwPanelQuit = null;

                /* Clear the timer progress bars */
                if (mCountProgressBar != null) {
                    // Expects at least 8 entries. Each timer is cancelled before its reference is
                    // dropped, so it cannot fire into views that have already been released.
                    for (i = 0; i < 8; i++) {
                        if (mCountProgressBar[i] != null) {
                            mCountProgressBar[i].cancel();
                            mCountProgressBar[i] = null;
                        }
                    }
                }
                mCountProgressBar = null;

                /* Animations */
                animationEnterPanel = null;
                animationExitPanel = null;
                flashAnimation = null;

                mCountProgressBar = null;

                /* Table & Players members */
                panelTexasPlayer = null;
                seatTexasPlayer = null;
                chipTexasPlayer = null;
                gamePots = null;
                dealerMarkHolder = null;
                roundGame = null;
                frameCard = null;
                mCards = null;
                textViewSmallPanel = null;

                /* Button members */
                gameButtons = null;
                chatButton = null;
                logButton = null;

                /* LocalPlayer specific information */
                localGamePlayer = null;
                currPly = null;
                break;
            case GAMESTAGE_PLAY_WITH_FRIENDS:
                // The friend list is freed here only when the current stage is 13.
                if (gameStage == GAMESTAGE_LOBBY) {
                    if (mListFriends != null) {
                        mListFriends.clear();
                        mListFriends = null;
                    }
                    if (mAdapterFriends != null) {
                        mAdapterFriends.clear();
                        mAdapterFriends = null;
                    }
                    MakeFriendsDataNull();
                    mListViewFriends = null;
                }
                // panelConfirm and textViewConfirmPanel are also used by the table stages. They
                // are left in place when the current stage is 3.
                if (gameStage != GAMESTAGE_GAME_SPECTATOR) {
                    panelConfirm = null;
                    textViewConfirmPanel = null;
                    confirmYesButton = null;
                    panelConfirmFriend = null;
                }
                tvConfirmFriendPanelNick = null;
                tvConfirmFriendPanelName = null;
                tvConfirmFriendPanelStatus = null;
                tvConfirmFriendPanelLastSeen = null;
                ivConfirmFriendPanelAvatar = null;
                panelConfirmInvitation = null;
                tvConfirmInvitationText = null;
                tvConfirmInvitationSmallBlind = null;
                tvConfirmInvitationBigBlind = null;
                tvConfirmInvitationMinBuy = null;
                tvConfirmInvitationMaxBuy = null;
                ivConfirmInvitationPanelAvatar = null;
                break;

            case GAMESTAGE_SEARCH_FRIENDS:
                editTextSearchName = null;
                break;

            case GAMESTAGE_PRIVATETABLE:
                if (mListFriends != null) {
                    mListFriends.clear();
                    mListFriends = null;
                }
                if (mAdapterFriends != null) {
                    mAdapterFriends.clear();
                    mAdapterFriends = null;
                }
                mListViewFriends = null;
                MakeFriendsDataNull();
                /* Table types members (lobby screen) */
                relativeLayoutPanelTableTypes = null;

                tvPanelTableTypesTitle = null;
                tvPanelTableTypesSmallBlind = null;
                tvPanelTableTypesBigBlind = null;
                tvPanelTableTypesMinBuy = null;
                tvPanelTableTypesMaxBuy = null;
                tvPanelTableTypesRake = null;
                enterPrivateTableButton = null;

                break;


            default:
                break;
        }

        // Only a hint to the VM after the references above are dropped. It does not guarantee a
        // collection.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed without effect while the popup box is shown or mIsRunning is
        // false. mPopup must be non-null here, and the teardown in onDestroy sets it to null.
        if (mPopup.isShown() == false && mIsRunning) {
            long offsetTime, thisTime;

            thisTime = System.currentTimeMillis();
            offsetTime = 750;

            // Ignore key presses that follow the previous one too quickly
            if ((thisTime - lastTouchTime) >= offsetTime) {
                lastTouchTime = thisTime;
            } else {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                performBackOperation();
            } else {
                // Keys other than Back reach the default handling only after passing the debounce.
                return super.onKeyDown(keyCode, event);
            }

            return true;
        } else {
            return true;
        }
    }


    /**
     * Posts to the UI thread, so a non-UI thread can call it. The tag is set to typeButton, which
     * lets a click be mapped back to its action. positionButton must index into gameButtons and be
     * non-negative, since byte is signed. A type outside 1001 to 1008 leaves the button unchanged.
     */
    public void addButton(final int typeButton, final byte positionButton) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (typeButton) {
                    case 1001:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_call);
                        gameButtons[positionButton].setTag(1001);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;


                    case 1002:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_check);
                        gameButtons[positionButton].setTag(1002);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    case 1003:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_fold);
                        gameButtons[positionButton].setTag(1003);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    case 1004:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_all_in);
                        gameButtons[positionButton].setTag(1004);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    case 1005:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_raise);
                        gameButtons[positionButton].setTag(1005);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    case 1006:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_bet);
                        gameButtons[positionButton].setTag(1006);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;


                    case 1007:
                        gameButtons[positionButton]
                                .setText(R.string.game_button_sitin);
                        gameButtons[positionButton].setTag(1007);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    case 1008:

                        gameButtons[positionButton]
                                .setText(R.string.game_button_post_bb);
                        gameButtons[positionButton].setTag(1008);
                        gameButtons[positionButton].setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the button's layout space, so the other buttons do not shift. Tag 0 matches
     * none of the types that addButton sets.
     */
    public void removeButton(final byte positionButton) {
        runOnUiThread(new Runnable() {
            public void run() {
                gameButtons[positionButton].setVisibility(View.INVISIBLE);
                gameButtons[positionButton].setText("");
                gameButtons[positionButton].setTag(0);
            }
        });
    }

    /**
     * Seats that are notReady or have statusOnServer 2 show nothing. The local player's seat and
     * the other seats use different updateUI codes. idSeat must index into gamePlayers.
     */
    public void showPlayerCard(byte idSeat) {
        if ((!gamePlayers[idSeat].notReady)
                && (gamePlayers[idSeat].statusOnServer != 2)) {
            if (gamePlayers[idSeat].localPlayer) {
                updateUI(UI_TABLE_SHOW_PLAYER_CARD0_FLIP, idSeat);
                updateUI(UI_TABLE_SHOW_PLAYER_CARD1_FLIP, idSeat);
            } else {
                updateUI(UI_TABLE_SHOW_PLAYER_CARD0, idSeat);
                updateUI(UI_TABLE_SHOW_PLAYER_CARD1, idSeat);
            }
        }

    }

    /**
     * An open game log or chat is closed first, and that Back press changes no stage. Stages not
     * listed below ignore Back.
     */
    public void performBackOperation() {
        if (bShowGameLog) {
            hideGameLog();
        } else if (bShowGameChat) {
            hideGameChat();
        } else {
            switch (gameStage) {
                case GAMESTAGE_PLAYER_CONFIG:
                    // With an empty player name, Back finishes the activity instead of changing
                    // stage.
                    if (localPlayerData.playerName.length() < 1) {
                        ((Activity) cnt).finish();
                        // Setting this after finish() is still in time. finish() only schedules
                        // onDestroy, which reads the flag later.
                        isUserFinish = true;
                    } else {
                        SetGameState(GAMESTAGE_LOBBY);
                    }
                    break;
                case GAMESTAGE_VIEW_TABLES:
                    SetGameState(GAMESTAGE_LOBBY);
                    break;
                case GAMESTAGE_GAME_SPECTATOR:
                case GAMESTAGE_GAME_AWAY:
                case GAMESTAGE_SITIN_POSTWAITBLIND:
                    GoBackFromGameToLobby();
                    break;
                case GAMESTAGE_GAME:
                case GAMESTAGE_PLAYER_TURN_CHECK:
                case GAMESTAGE_PLAYER_TURN_CALL:
                case GAMESTAGE_PLAYER_TURN_BET:
                case GAMESTAGE_PLAYER_TURN_ALLIN:
                    // The quit panel is shown only during a running round (gameRound != 0) when
                    // the local player is seated, ready, and whose last action was not 17. In
                    // every other case the player returns to the lobby at once.
                    if ((gameRound != 0)
                            && (localGamePlayer.seatTaken
                            && (!localGamePlayer.notReady))
                            && (localGamePlayer.lastActionID != 17)) {
                        showQuitPanel();
                    } else {
                        GoBackFromGameToLobby();
                    }
                    break;

                case GAMESTAGE_EXIT_TO_FACEBOOK:
                    SetGameState(GAMESTAGE_PLAYER_CONFIG);
                    break;
                case GAMESTAGE_LOBBY:
                    ((Activity) cnt).finish();
                    isUserFinish = true;
                    break;
                case GAMESTAGE_PLAY_WITH_FRIENDS:
                    SetGameState(GAMESTAGE_LOBBY);
                    break;
                case GAMESTAGE_SEARCH_FRIENDS:
                    // Friends data is cleared before switching to stage 14, so that stage starts
                    // without it.
                    MakeFriendsDataNull();
                    SetGameState(GAMESTAGE_PLAY_WITH_FRIENDS);
                    break;

                case GAMESTAGE_PRIVATETABLE:
                    SetGameState(GAMESTAGE_LOBBY);
                    break;
                default:
                    break;
            }
        }
    }

	public static void getdimen(Context context) {

		try {
			int offs_pl0_x;
            int displacement;

			// SCREEN_WIDTH must already hold the screen width, because this centres the table in
			// the space left of the right-hand button area. getDimension returns pixels, so with a
			// width of 1280, buttons 200 and table 800 the displacement is -(1280 - 200 - 800) / 2
			// = -140.
			displacement = -(int) ((SCREEN_WIDTH - context.getResources().getDimension(R.dimen.attrRightAreaButtonsWidth) - context.getResources().getDimension(R.dimen.attrTableGameWidth))/2);
			// Seat 0's X position moved by the same centring shift. The scroll offsets below use
			// this value.
			offs_pl0_x = (int)(displacement + context.getResources().getDimension(R.dimen.attrTableGamePl0PosX));

			LIST_TABLE_VIEW_POS_Y = (int) context.getResources().getDimension(R.dimen.attrTableListStartPosY);

			AVATAR_IMAGE_WIDTH = (int) context.getResources().getDimension(R.dimen.attrAvatarImageWidth);
			AVATAR_IMAGE_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrAvatarImageHeight);
			// Starts seats 0 and 1 one panel width beyond seat 0's shifted position. The left-hand
			// value below is the mirror of this one.
			AVATAR_SCROLL_RIGHT_FROM = offs_pl0_x - (int) context.getResources().getDimension(R.dimen.attrPanelPlayerWidth) ;
			AVATAR_SCROLL_DOWN_FROM = -(int) context.getResources().getDimension(R.dimen.attrTableGamePl1PosY) - (int) context.getResources().getDimension(R.dimen.attrPanelPlayerHeight);
			AVATAR_SCROLL_LEFT_FROM = -offs_pl0_x + (int) context.getResources().getDimension(R.dimen.attrPanelPlayerWidth) ;
			// Reads SCREEN_HEIGHT, so that field must also be set before this call.
			AVATAR_SCROLL_UP_FROM = SCREEN_HEIGHT - (int) context.getResources().getDimension(R.dimen.attrTableGamePl5PosY);

			// Casting to short drops the fractional pixels. A dimension above 32767 would wrap to
			// a negative value.
			PANEL_PLAYER_POS_X[0] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl0PosX) ;
			PANEL_PLAYER_POS_Y[0] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl0PosY) ;
			PANEL_PLAYER_POS_X[1] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl1PosX) ;
			PANEL_PLAYER_POS_Y[1] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl1PosY) ;
			PANEL_PLAYER_POS_X[2] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl2PosX) ;
			PANEL_PLAYER_POS_Y[2] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl2PosY) ;
			PANEL_PLAYER_POS_X[3] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl3PosX) ;
			PANEL_PLAYER_POS_Y[3] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl3PosY) ;
			PANEL_PLAYER_POS_X[4] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl4PosX) ;
			PANEL_PLAYER_POS_Y[4] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl4PosY) ;
			PANEL_PLAYER_POS_X[5] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl5PosX) ;
			PANEL_PLAYER_POS_Y[5] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl5PosY) ;
			PANEL_PLAYER_POS_X[6] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl6PosX) ;
			PANEL_PLAYER_POS_Y[6] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl6PosY) ;
			PANEL_PLAYER_POS_X[7] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl7PosX) ;
			PANEL_PLAYER_POS_Y[7] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl7PosY) ;

			PANEL_CHIP_POS_X[0] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl0PosX) ;
			PANEL_CHIP_POS_Y[0] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl0PosY) ;
			PANEL_CHIP_POS_X[1] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl1PosX) ;
			PANEL_CHIP_POS_Y[1] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl1PosY) ;
			PANEL_CHIP_POS_X[2] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl2PosX) ;
			PANEL_CHIP_POS_Y[2] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl2PosY) ;
			PANEL_CHIP_POS_X[3] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl3PosX) ;
			PANEL_CHIP_POS_Y[3] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl3PosY) ;
			PANEL_CHIP_POS_X[4] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl4PosX) ;
			PANEL_CHIP_POS_Y[4] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl4PosY) ;
			PANEL_CHIP_POS_X[5] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl5PosX) ;
			PANEL_CHIP_POS_Y[5] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl5PosY) ;
			PANEL_CHIP_POS_X[6] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl6PosX) ;
			PANEL_CHIP_POS_Y[6] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl6PosY) ;
			PANEL_CHIP_POS_X[7] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl7PosX) ;
			PANEL_CHIP_POS_Y[7] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl7PosY) ;

			CARD_PLAYER_WIDTH = (short) context.getResources().getDimension(R.dimen.attrCardWidth);
			CARD_PLAYER_HEIGHT = (short) context.getResources().getDimension(R.dimen.attrCardHeight);
			CARD_DECK_POS_X = (short) context.getResources().getDimension(R.dimen.attrDeckCardPosX);
			CARD_DECK_POS_Y = (short) context.getResources().getDimension(R.dimen.attrDeckCardPosY);
			CARD_PLAYER_OFFSET_X = (short) context.getResources().getDimension(R.dimen.attrCardOffsetX);
			CARD_PLAYER_OFFSET_Y = (short) context.getResources().getDimension(R.dimen.attrCardOffsetY);
			CARDS_HAND_PLAYER_OFFSET_X = (short) context.getResources().getDimension(R.dimen.attrCardsHandPlayerOffsetX);
			CARD_COMUNITY_POS_X = (short) context.getResources().getDimension(R.dimen.attrCardCommunityPosX);
			CARD_COMUNITY_POS_Y = (short) context.getResources().getDimension(R.dimen.attrCardCommunityPosY);
			COMUNITY_CARD_DIST = (short) context.getResources().getDimension(R.dimen.attrCardCommunityOffsetX);

			POT_CENTER_POS_X = (short) context.getResources().getDimension(R.dimen.attrPotCenterPosX);
			POT_CENTER_POS_Y = (short) context.getResources().getDimension(R.dimen.attrPotCenterPosY);
			POT_HALF_DIST_X = (short) context.getResources().getDimension(R.dimen.attrPotHalfDistX);
			POT_HALF_DIST_Y = (short) context.getResources().getDimension(R.dimen.attrPotHalfDistY);

			AVATAR_FRIEND_LIST_IMAGE_WIDTH = (int) context.getResources().getDimension(R.dimen.attrAvatarFriendListImageWidth);
			AVATAR_FRIEND_LIST_IMAGE_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrAvatarFriendListImageHeight);

			SPACE_BETWEEN_ITEMS_X = context.getResources().getDimension(R.dimen.SPACE_BETWEEN_ITEMS_X);
			SPACE_BETWEEN_ITEMS_Z = context.getResources().getDimension(R.dimen.SPACE_BETWEEN_ITEMS_Z);
			SPACE_ITEMS_X = context.getResources().getDimension(R.dimen.SPACE_ITEMS_X);
			SPACE_ITEMS_Z = context.getResources().getDimension(R.dimen.SPACE_ITEMS_Z);
			POPUP_LOG_WIDTH = (int) context.getResources().getDimension(R.dimen.attrLogPanelWidth);
			POPUP_LOG_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrLogPanelHeight);

            GIFT_PANEL_OFFSET_X = (int) context.getResources().getDimension(R.dimen.attrItemOffsetX);
            GIFT_PANEL_OFFSET_Y = (int) context.getResources().getDimension(R.dimen.attrItemOffsetY);


		} catch (Exception e) {
        }

	}

    /**
     * Builds one enter and one exit slide for each of the eight seats. The offsets are read once,
     * at construction, so getdimen must run first or every slide has zero distance.
     */
    public void InitPanelAnimation() {

        animationEnterPanel = new TranslateAnimation[8];
		animationExitPanel = new TranslateAnimation[8];

        for (byte i = 0; i < 8; i++) {
            // Seats pair up by direction: 0 and 1 slide horizontally by the right offset, 2 and 3
            // vertically by the down offset, 4 and 5 by the left offset, and 6 and 7 by the up
            // offset.
            switch (i) {
                case 0:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 1:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 2:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM);

					break;

                case 3:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM);

					break;

                case 4:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 5:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 6:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM);

					break;

                case 7:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM);

					break;
                // Never reached, because i stays between 0 and 7.
                default:
                        break;

            }
	        animationEnterPanel[i].setDuration(1000);
			animationExitPanel[i].setDuration(1000);
			// Only the exit slide keeps its end state, so the panel stays off-screen after
			// leaving. An enter slide snaps back to the panel's own layout position when it ends.
			animationExitPanel[i].setFillAfter(true);
        }
    }

/**
 * gamePotX and gamePotY must already be allocated with at least 7 rows of 7. Row r holds the
 * offsets for r + 1 pots, and column c is the offset of pot c. Entries past column r are -1. Call
 * this after getdimen; otherwise both half distances are 0 and every used offset is 0.
 */
public void  initPotPositions() {

	gamePotY[0][0]= 0;
	gamePotY[0][1]= -1;
	gamePotY[0][2]= -1;
	gamePotY[0][3]= -1;
	gamePotY[0][4]= -1;
	gamePotY[0][5]= -1;
	gamePotY[0][6]= -1;

	gamePotY[1][0]= 0;
	gamePotY[1][1]= 0;
	gamePotY[1][2]= -1;
	gamePotY[1][3]= -1;
	gamePotY[1][4]= -1;
	gamePotY[1][5]= -1;
	gamePotY[1][6]= -1;

	gamePotY[2][0]= 0;
	gamePotY[2][1]= 0;
	gamePotY[2][2]= 0;
	gamePotY[2][3]= -1;
	gamePotY[2][4]= -1;
	gamePotY[2][5]= -1;
	gamePotY[2][6]= -1;

	gamePotY[3][0]=0;
	gamePotY[3][1]=0;
	gamePotY[3][2]=0;
	// From four pots on, pots 3 and beyond go on a second line, two half distances lower.
	gamePotY[3][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[3][4]=-1;
	gamePotY[3][5]=-1;
	gamePotY[3][6]=-1;

	gamePotY[4][0]=0;
	gamePotY[4][1]=0;
	gamePotY[4][2]=0;
	gamePotY[4][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[4][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[4][5]=-1;
	gamePotY[4][6]=-1;

	gamePotY[5][0]=0;
	gamePotY[5][1]=0;
	gamePotY[5][2]=0;
	gamePotY[5][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][5]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][6]=-1;

	gamePotY[6][0]=0;
	gamePotY[6][1]=0;
	gamePotY[6][2]=0;
	gamePotY[6][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[6][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[6][5]=(short)(POT_HALF_DIST_Y * 2);
	// A seventh pot goes on a third line, four half distances down.
	gamePotY[6][6]=(short)(POT_HALF_DIST_Y * 4);


	gamePotX[0][0]=0;
	gamePotX[0][1]=-1;
	gamePotX[0][2]=-1;
	gamePotX[0][3]=-1;
	gamePotX[0][4]=-1;
	gamePotX[0][5]=-1;
	gamePotX[0][6]=-1;

	gamePotX[1][0]=(short)(POT_HALF_DIST_X * -1);
	gamePotX[1][1]=POT_HALF_DIST_X;
	gamePotX[1][2]=-1;
	gamePotX[1][3]=-1;
	gamePotX[1][4]=-1;
	gamePotX[1][5]=-1;
	gamePotX[1][6]=-1;

	// Three pots spread evenly around the centre. With POT_HALF_DIST_X = 30 they land at -60, 0
	// and 60.
	gamePotX[2][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[2][1]=0;
	gamePotX[2][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[2][3]=-1;
	gamePotX[2][4]=-1;
	gamePotX[2][5]=-1;
	gamePotX[2][6]=-1;

	gamePotX[3][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[3][1]=0;
	gamePotX[3][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[3][3]=0;
	gamePotX[3][4]=-1;
	gamePotX[3][5]=-1;
	gamePotX[3][6]=-1;

	gamePotX[4][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[4][1]=0;
	gamePotX[4][2]=(short)(POT_HALF_DIST_X * 2);
	// The second line reuses the centred spacing for its own pot count: with two pots there, they
	// sit at -h and +h, as in row 1.
	gamePotX[4][3]=(short)(POT_HALF_DIST_X * -1);
	gamePotX[4][4]=POT_HALF_DIST_X;
	gamePotX[4][5]=-1;
	gamePotX[4][6]=-1;

	gamePotX[5][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[5][1]=0;
	gamePotX[5][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[5][3]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[5][4]=0;
	gamePotX[5][5]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[5][6]=-1;

	gamePotX[6][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[6][1]=0;
	gamePotX[6][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[6][3]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[6][4]=0;
	gamePotX[6][5]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[6][6]=0;
	}

	/**
	 * frameCard must hold at least 22 frames. Every card is placed at the deck position.
	 */
	public void InitDeck() {
		for (byte i = 0; i < 22; i++) {
			// Copied into a final local because the anonymous Runnable can only capture
			// effectively final variables.
			final byte indexC = i;
			// Hiding the first child is posted to the view's queue, so it runs on the UI thread
			// later, after showCard below has already run for this card.
			frameCard[i].post(new Runnable() {
				@Override
				public void run() {
					frameCard[indexC].getChildAt(0).setVisibility(View.INVISIBLE);
				}
			});
			showCard(i, CARD_DECK_POS_X, CARD_DECK_POS_Y, -1f, false);

		}


	}

	public void CardsDeal( byte state ) {
		switch ( state ) {

			case 1: {	
		        long timerDelayCard = 0;
				byte noPl = 0;
				byte index_first = 0;
				byte big_blind = -1;
				byte small_blind = -1;
				for ( byte k = 0; k < 8; k++ ) {
					if ( gamePlayers[ k ].seatTaken &&
							!gamePlayers[ k ].notReady ) {
						if ( gamePlayers[ k ].markID == TexasPlayer.MARK_BIG_BLIND ) {
							big_blind = gamePlayers[ k ].seatID;
						} else if ( gamePlayers[ k ].markID == TexasPlayer.MARK_SMALL_BLIND ) {
							small_blind = gamePlayers[ k ].seatID;
						}
						noPl++;
					}
				}

				// With more than two ready players dealing starts at the small blind seat,
				// otherwise at the big blind seat. The seat ID is used directly as an index into
				// gamePlayers.
				if ( noPl > 2 )
					index_first = small_blind;
				else
					index_first = big_blind;

				// A blind left at -1 because no ready player carried its mark, or any seat ID
				// outside 0..7, falls back to seat 0.
				if ( index_first < 0 || index_first >= 8 ) {
					index_first = 0;
				}

				for( int indexPlCard = 0 ; indexPlCard < 2 ; indexPlCard++ ) {

					// Each pass walks from the first seat to seat 7 and then wraps to seats below
					// it, so every ready seat gets one card per pass in table order.
					for ( int indexPl1 = index_first; indexPl1 < 8; indexPl1++ ) {
						if ( gamePlayers[ indexPl1 ].seatTaken &&
								!gamePlayers[ indexPl1 ].notReady ) {
							
							// The delay keeps growing across both passes, so the second card round
							// starts only after the first. With three ready players the first
							// cards land at 250, 500 and 750 ms and the second cards at 1000, 1250
							// and 1500 ms.
							timerDelayCard += 250;
							final int indexPl = indexPl1;
					        
							if( indexPlCard == 0 ) {
								// TimerTask bodies run on the timer's own thread, not the UI
								// thread, and each card gets a separate Timer.
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD0_FLIP, indexPl );
											} else {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD0, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							} else {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD1_FLIP, indexPl );
											}	else {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD1, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							}
						}
					}

					for ( int indexPl1 = 0; indexPl1 < index_first; indexPl1++ ) {
						if ( gamePlayers[ indexPl1 ].seatTaken &&
								!gamePlayers[ indexPl1 ].notReady ) {
							
							timerDelayCard += 250;
							final int indexPl = indexPl1;
							
							if( indexPlCard == 0 ) {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD0_FLIP, indexPl );
											} else {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD0, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							} else {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD1_FLIP, indexPl );
											} else {
												updateUI( UI_TABLE_DEAL_PLAYER_CARD1, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							}
						}
					}
				}

			} break;

			case 2: {

				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	// The deck card is copied into the table slot once, and the index is
		                	// reset to -1 so a later deal step cannot copy it again.
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
		    				// The first three community slots are refreshed together after the 500
		    				// ms delay.
		    				for ( int indexPl = 0; indexPl < 3; indexPl++ ) {
		    					updateUI( UI_TABLE_DEAL_COMMUNITY_CARD , indexPl );
		    				}
		    				if ( !bLessSounds ) {
		    				    SoundManager.playSound( SOUND_CARDS_DEAL, false );
		    				}
		 	            }
		                
		 	    }, 500 );

			} break;

			case 3: {
	
				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
	    					// Slot 3 is refreshed only while its cardType is still negative.
	    					// dealState becomes 3 only in that case and otherwise stays at the 0
	    					// set just above.
	    					if ( communityCardsTable[3].cardType < 0 ) {
		    					updateUI( UI_TABLE_DEAL_COMMUNITY_CARD , 3 );
		    					if ( !bLessSounds ) {
		    					    SoundManager.playSound( SOUND_CARD_DEAL, false );
		    					}
		                    	dealState = 3;
	    					}
		 	            }
		                
		 	    }, 500 );
		 	    
			} break;

			case 4: {

				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
	    					// Same as the previous step but for slot 4. dealState becomes 4 only
	    					// when the slot was still empty.
	    					if ( communityCardsTable[4].cardType < 0 ) {
		    					updateUI( UI_TABLE_DEAL_COMMUNITY_CARD , 4 );
		    					if ( !bLessSounds ) {
		    					    SoundManager.playSound( SOUND_CARD_DEAL, false );
		    					}
		                    	dealState = 4;
	    					}
		 	            }
		                
		 	    }, 500 );
		 	    
			} break;
			
			default:
				break;
		}
	}
		
	public void showCard( final byte indexCard, short pos_x, short pos_y,
			float rot, boolean bFaceUp ) {

		// A zero-length animation with fill-after parks the card at the given spot. The pivot is
		// half the card size plus 3 pixels.
		final CardAnimation card = new CardAnimation( (short) indexCard,
				pos_x, pos_x, pos_y, pos_y, rot, rot, bFaceUp,
				CARD_PLAYER_WIDTH / 2 + 3, CARD_PLAYER_HEIGHT / 2 + 3);

		card.setInterpolator( new LinearInterpolator() );
		card.setDuration( 0 );
		card.setFillAfter( true );
		frameCard[ indexCard ].post(new Runnable() {
			public void run() {
				frameCard[ indexCard ].startAnimation(card);

			}
			});

		// -1 means "leave unchanged" for the stored position and rotation.
		if( pos_x != -1 ) mCards[ indexCard ].pos_x = pos_x;
		if( pos_y != -1 ) mCards[ indexCard ].pos_y = pos_y;
		if( rot != -1 ) mCards[ indexCard ].rot = rot;
	}
	
	public void moveCard( final byte indexCard, final short pos_x, final short pos_y,
			float rot, boolean bFaceUp, long duration, long delay ) {
	
		// The move starts from the last stored position and rotation, so those must match where
		// the card is drawn now.
		final CardAnimation card = new CardAnimation( (short) indexCard,
				mCards[ indexCard ].pos_x, pos_x,
				mCards[ indexCard ].pos_y, pos_y, mCards[ indexCard ].rot, rot,
				bFaceUp, CARD_PLAYER_WIDTH / 2 + 3,
				CARD_PLAYER_HEIGHT / 2 + 3 );
	
		card.setInterpolator( new LinearInterpolator() );
		card.setDuration( duration );
		if ( delay > 0 ) {
			card.setStartOffset( delay );
		}
		card.setFillAfter( true );
		frameCard[ indexCard ].post(new Runnable() {
			public void run() {
				frameCard[ indexCard ].startAnimation(card);
			}
		});
	
		// Stored values change at once, before the posted animation runs. A second moveCard issued
		// right away therefore starts from this target. A value of -1 keeps the previous one.
		if( pos_x != -1 )
			mCards[ indexCard ].pos_x = pos_x;
		if( pos_y != -1 )
			mCards[ indexCard ].pos_y = pos_y;
		if( rot != -1 )
			mCards[ indexCard ].rot = rot;
	}

	public void flashCommunityCard( final byte index_card ) {
		
		final AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		// Starting a new animation replaces the held one, so a zero-length translate keeps the
		// card at its stored position during the flash.
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		AlphaAnimation alpha = new AlphaAnimation( 0f, 1f );
		alpha.setDuration( 200 );
		// Four reverse repeats give five 200 ms runs (0→1, 1→0, 0→1, 1→0, 0→1). The flash lasts
		// one second and ends fully visible.
		alpha.setRepeatCount( 4 );
		alpha.setRepeatMode( android.view.animation.Animation.REVERSE );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );
		final byte i = index_card;
		frameCard[ i ].post( new Runnable() {
			public void run() {
				frameCard[ i ].startAnimation( animationSet );
			}
		});
	}
	
	public void flashPlayerCard( final byte index_card ) {
		
		final AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		// Player cards also carry a rotation, which must be reapplied or the card would snap
		// upright while flashing.
		RotateAnimation rotate = new RotateAnimation( mCards[index_card].rot,
				mCards[index_card].rot, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		AlphaAnimation alpha = new AlphaAnimation( 0f, 1f );
		alpha.setDuration( 200 );
		alpha.setInterpolator( new LinearInterpolator() );
		alpha.setRepeatCount( 4 );
		alpha.setRepeatMode( android.view.animation.Animation.REVERSE );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );

		final byte i = index_card;
		frameCard[ i ].post( new Runnable() {
			public void run() {
				frameCard[ i ].startAnimation( animationSet );
			}
		});
	}

	public void foldPlayerCard( final byte index_card ) {
		
		AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		RotateAnimation rotate = new RotateAnimation( mCards[index_card].rot,
				mCards[index_card].rot, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		// The card fades to one third opacity over 100 ms and stays there.
		AlphaAnimation alpha = new AlphaAnimation( 1f, 0.33f );
		alpha.setDuration( 100 );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );
		// Started directly rather than posted, so this must be called on the UI thread.
		frameCard[ index_card ].startAnimation( animationSet );
	}

	public void cardsToDeck() {
	
		// Resets all 22 card frames to face down at the deck position with no rotation.
		for ( byte i = 0; i < 22; i++ ) {
			
			final byte indexC = i;
			AnimationSet animationSet = new AnimationSet( true );
			animationSet.setInterpolator( new LinearInterpolator() );
			RotateAnimation rotate = new RotateAnimation( 0f, 0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			rotate.setDuration( 0 );
			animationSet.addAnimation( rotate );
			TranslateAnimation translate = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y );
			translate.setDuration( 0 );
			animationSet.addAnimation( translate );
			animationSet.setFillAfter( true );

			frameCard[ i ].post( new Runnable() {
				public void run() {
					frameCard[ indexC ].getChildAt( 0 ).setBackgroundResource(
							R.drawable.backcard );
				}
			});
			mCards[ i ].bFaceUp = false;
			// The animation starts directly while the back image is posted, so this must run on
			// the UI thread.
			frameCard[ i ].startAnimation( animationSet );

			mCards[ i ].pos_x = CARD_DECK_POS_X;
			mCards[ i ].pos_y = CARD_DECK_POS_Y;
			mCards[ i ].rot = 0;
		}
	}
	
	public void revealPlayerCard( byte indexCard, byte indexValueCard ) {
		
		final byte indexValueCardF = indexValueCard;
		final byte i = indexCard;

		frameCard[ i ].post( new Runnable() {
			public void run() {
				
				// Values outside 0..52 leave the image unchanged, but the card is still marked
				// face up below.
				if ( indexValueCardF >= 0 && indexValueCardF <= 52 ) {
					// card face drawables have consecutive resource ids starting at this one
					frameCard[ i ].getChildAt( 0 ).setBackgroundResource(
							R.drawable.card_01a + indexValueCardF );
				}
			}
		});
		mCards[ indexCard ].bFaceUp = true;	
	}

	public void cardToDeck( byte indexCard ) {
	
		final byte indexC = indexCard;
		AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		RotateAnimation rotate = new RotateAnimation( 0f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		animationSet.setFillAfter( true );

		// Sets the back image directly, so this must run on the UI thread.
		frameCard[ indexCard ].getChildAt(0).setBackgroundResource(
				R.drawable.backcard );
		mCards[ indexCard ].bFaceUp = false;

	    animationSet.setAnimationListener( new Animation.AnimationListener() {
	        public void onAnimationStart( Animation arg0 ) {
	        }
	        public void onAnimationRepeat( Animation arg0 ) {
	        }
	        // The card frame is hidden only once the snap to the deck has been applied.
	        public void onAnimationEnd( Animation arg0 ) {
	            frameCard[ indexC ].setVisibility( View.INVISIBLE );
	        }
	    });

		frameCard[ indexCard ].startAnimation( animationSet );

		mCards[ indexCard ].pos_x = CARD_DECK_POS_X;
		mCards[ indexCard ].pos_y = CARD_DECK_POS_Y;
		mCards[ indexCard ].rot = 0;
	}
	public void onDismiss() {
		stageView.setEnabled( true );
	}
	
	/**
	 * Shown only when the stage is visible and a popup exists. The stage stays disabled until
	 * onDismiss enables it again. Exceptions are caught and ignored.
	 */
	public static void showPopupBox( String text, int style ) {
			
		try {
			if ( stageView != null && stageView.getVisibility() == View.VISIBLE && mPopup != null ) {
				stageView.setEnabled( false );
				mPopup.showPopupBox( stageView, style, text );
			}
		} catch ( Exception e ) {
		}
	}
	
	public void ShowMenuMessage(String strLine, int timeToDisplay, boolean bSystemMessage) {
		
		// Text and duration are stored before the handler is signalled.
		strTextMessage = strLine;
		timeToDisplayMessage = timeToDisplay;

		if ( bSystemMessage ) {
			styleMessage = PopupBox.STYLE_GRADIENT;
			// A system message is shown only during a blocking request or when the exception flag
			// is set. The flag is cleared on use, so it lets through one message.
			if ( bBlockingRequest || bSystemMessageException ) {
				bSystemMessageException = false;
				hMessage.sendEmptyMessage( SHOW_POPUP );
			}
		} else {
			styleMessage = PopupBox.STYLE_TEMP;
			hMessage.sendEmptyMessage( SHOW_POPUP );
		}
	}

	public void HideMenuMessage() {
		hMessage.sendEmptyMessage( HIDE_POPUP );
	}

	public void HideMenuMessageGradient() {
		hMessage.sendEmptyMessage( HIDE_POPUP_GRADIENT );
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		
		super.onWindowFocusChanged( hasFocus );

		if ( hasFocus ) {
			switch ( gameStage ) {
				case GAMESTAGE_VIEW_TABLES : {
					
					// Each stage does its first-focus work once, and wasFirstEnter is cleared
					// afterward.
					if ( wasFirstEnter ) {
						// -1 selects all tables in the lobby request.
						currLobbyRoomIdx = -1;
						if ( roomTypeTextSwitcher != null ) {
							roomTypeTextSwitcher.setText("ALL TABLES");
						}
						SendPlayerActionToServer( (byte) 11, currLobbyRoomIdx );
						wasFirstEnter = false;
					}
				} break;
				
				case GAMESTAGE_GAME_SPECTATOR : {					
					if ( wasFirstEnter ) {		
						refreshGameFromServerTimer = 100;

						// Seat views are hidden through post because they belong to the UI thread.
						for ( byte i = 0; i < 8; i++ ) {
							
							final byte index = i;
							seatTexasPlayer[ index ].seatPlayer.post( new Runnable() {
								public void run() {	
									seatTexasPlayer[ index ].seatPlayer.setVisibility( View.INVISIBLE );
								}
							});
						}
						wasFirstEnter = false;
					}
				} break;
				
				case GAMESTAGE_LOBBY : {
					
					if ( wasFirstEnter && hasFocus ) {
						if ( lobbyPlayerImageAvatar != null ) {
							Drawable currentBkg = lobbyPlayerImageAvatar.getBackground();
							if ( currentBkg instanceof AnimationDrawable ) {
								currentBkg = (AnimationDrawable) currentBkg;
								AnimationDrawable frameAnimation = (AnimationDrawable) currentBkg;
								frameAnimation.start();
							}
						}
						SendPlayerActionToServer( (byte) 13, 0 );
						wasFirstEnter = false;
					}
				} break;

				case GAMESTAGE_PLAY_WITH_FRIENDS : {
					
					if ( wasFirstEnter && hasFocus ) {		
						// Pending invitations take precedence. Otherwise the friends list is
						// requested from page 1.
						if ( pendingGameInvitesTotalNumber > 0 ) {
							currPendingFriend = 0;
							showConfirmInvitationPanel( currPendingFriend );
						} else {
							InitFriends();
							friendsPagesNo = friendsCurrPage = 0;
							bShowFriendInfo = false;
							friendsCurrPage = 1;
							SendPlayerActionToServer( (byte) 17, friendsCurrPage );
						}
						wasFirstEnter = false;
					}
				} break;
				
				case GAMESTAGE_PRIVATETABLE : {
			
					if ( wasFirstEnter && hasFocus ) {	
						// An existing private table whose game type matches the money flag (type 0
						// with money, type 1 without) goes straight to the friends list.
						if ( createPrivateTableID.length() > 0 &&
								( ( gameType == GAMETYPE_MONEY && privateTablePlayForMoney ) ||
									( gameType == GAMETYPE_CHIPS && !privateTablePlayForMoney ) ) ) {
							friendsPagesNo = friendsCurrPage = 0;
							bShowFriendInfo = false;
							friendsCurrPage = 1;
							SendPlayerActionToServer( (byte) 17, friendsCurrPage );
						} else {
							// The table type panel opens on room 0, with back and enter disabled
							// while it is showing.
							relativeLayoutPanelTableTypes.setVisibility( View.VISIBLE );

							currLobbyRoomIdx = 0;								
							backButton.setEnabled( false );
							backButton.setFocusable( false );
							enterPrivateTableButton.setEnabled( false );
							enterPrivateTableButton.setFocusable( false );

							// szLobbyRoomID must be non-null, and typeTables must hold an entry
							// for its first ID, since these lookups are not null-checked.
							tvPanelTableTypesTitle.setText(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).szLobbyRoomNames );

							tvPanelTableTypesSmallBlind.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomSmallBlinds,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							tvPanelTableTypesBigBlind.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							tvPanelTableTypesMinBuy.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomMinBuy,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds  ) );
							tvPanelTableTypesMaxBuy.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomMaxBuy,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							
							// Rake text is set only for game type 0.
							if ( gameType == GAMETYPE_MONEY ) {
								tvPanelTableTypesRake.setText(
										typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).szLobbyRoomRake);
							}
						}

						wasFirstEnter = false;
					}
				} break;

				default : break;
			}
		}
	}
	
	@Override
	protected void onResume() 
	{
	   	
		super.onResume();		
		mIsRunning = true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();	
		mIsRunning = false;
	}

	public static void loadResources(Context cnt)
	{
		gameFont = Typeface.createFromAsset(cnt.getAssets(), "fonts/Arial Bold.ttf");
	}
			
	public void initAvatars()
	{				
		int index;
		for(index = 0; index < mIndexAvatarSelected; index++)
		{			
			final int avatarIndex = index;
			
			// Posted rather than run at once, so the rotation starts from the view's message queue
			// after a layout pass has given the avatars the width and height used for the pivot.
			mAvatar[index].post(new Runnable()
			{
				@Override
				public void run()
				{				
					// Avatars left of the selection are spaced further out and deeper the farther
					// they are. Example: with selection 3, avatar 0 gets x = -120 - 2*20 = -160
					// and z = 200 + 2*40 = 280.
					applyRotation(avatarIndex, 0, -20, -20, -20, 0, -SPACE_ITEMS_X - (mIndexAvatarSelected - avatarIndex - 1) * SPACE_BETWEEN_ITEMS_X, 0, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - avatarIndex - 1) * SPACE_BETWEEN_ITEMS_Z, 0, true, true, false, false);
				}
			});			
		
		}
				
		// Stacking starts from the far right end so the avatars nearer the selection end up drawn
		// on top.
		for(index = AVATARS_NO - 1; index > mIndexAvatarSelected; index--)
		{
			final int avatarIndex = index;
			mAvatar[index].bringToFront();
			mAvatar[index].post(new Runnable()
			{
				@Override
				public void run()
				{					
					// Mirror of the left side. Example: with selection 3, avatar 5 gets x = 120 +
					// 1*20 = 140 and z = 200 + 1*40 = 240.
					applyRotation(avatarIndex, 0, 20, 20, 20, 0, SPACE_ITEMS_X + (avatarIndex - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, 0, 0, 0, SPACE_ITEMS_Z + (avatarIndex - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, 0, true, true, false, false);
				}
			});			
		}
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.VISIBLE);					
	}
	
	private void scrollRightAvatars(long time)
	{
		// The last avatar cannot scroll further right.
		if (mIndexAvatarSelected == AVATARS_NO - 1)
		{
			return;
		}
		
		int index = 0;
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.INVISIBLE);					
		
		for (index = 0; index < mIndexAvatarSelected; index++)
		{
			// Every avatar already on the left moves one step farther out: x by -20 and z by +40.
			applyRotation(index, 0, -20, -20, -20, -SPACE_ITEMS_X - (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_X, -SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_Z , SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}
		// The selected avatar leaves the centre for the nearest left slot at x -120 and z 200.
		applyRotation(mIndexAvatarSelected, 0, 0, -20, -30, 0, -SPACE_ITEMS_X , 0, 0, 0, SPACE_ITEMS_Z, time, true, false, false, false);
		
		for (index = AVATARS_NO - 1; index > mIndexAvatarSelected + 1; index--)
		{
			mAvatar[index].bringToFront();
			applyRotation(index, 0, 20, 20, 20, SPACE_ITEMS_X + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, -SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, -SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}

		mAvatar[mIndexAvatarSelected + 1].bringToFront();
		// The next avatar comes in from x 120, z 200 to the centre; its selection frame is shown
		// only when its animation ends.
		applyRotation(mIndexAvatarSelected + 1, 0, 20, 0, 30, SPACE_ITEMS_X, -SPACE_ITEMS_X, 0, 0, SPACE_ITEMS_Z, -SPACE_ITEMS_Z, time, true, false, mIndexAvatarSelected + 1 == 0, true);		
		
		// The refresh button belongs to avatar 0, so it is hidden once the selection moves off it.
		if (mIndexAvatarSelected == 0)
		{		
			hideRefreshFbButton();			
		}		
		
		// The index is moved only after all animations were set up from the old value.
		mIndexAvatarSelected++;
		
		SoundManager.playSound(SOUND_SCROLL, false);
	}
	
	private void scrollLeftAvatars(long time)
	{
		if (mIndexAvatarSelected == 0)
		{
			return;
		}
		
		int index = 0;
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.INVISIBLE);					
		
		for (index = AVATARS_NO - 1; index > mIndexAvatarSelected; index--)
		{
			mAvatar[index].bringToFront();
			applyRotation(index, 0, 20, 20, 20, SPACE_ITEMS_X + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}

		mAvatar[mIndexAvatarSelected].bringToFront();
		applyRotation(mIndexAvatarSelected, 0, 0, 20, 30, 0, SPACE_ITEMS_X , 0, 0, 0, SPACE_ITEMS_Z, time, true, false, false, false);
		
		// The avatar coming in from the left shows the refresh button on arrival only if it is
		// avatar 0.
		applyRotation(mIndexAvatarSelected - 1, 0, -20, 0, -30, -SPACE_ITEMS_X, SPACE_ITEMS_X, 0, 0, SPACE_ITEMS_Z, -SPACE_ITEMS_Z, time, true, false, mIndexAvatarSelected - 1 == 0, true);		
		
		for (index = 0; index < mIndexAvatarSelected - 1; index++)
		{		
			applyRotation(index, 0, -20, -20, -20, -SPACE_ITEMS_X - (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_X , SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_Z, -SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}
		
		if (mIndexAvatarSelected == 0)
		{			
			hideRefreshFbButton();			
		}			
		
		mIndexAvatarSelected--;
		
		SoundManager.playSound(SOUND_SCROLL, false);
	}
	
	public void showRefreshFbButton()
	{
		Button fbRefreshButton = (Button)stageView.findViewById(R.id.buttonFbRefresh);
		fbRefreshButton.setOnClickListener(mButtonListener);
		fbRefreshButton.setVisibility(View.VISIBLE);
	}
	
	public void hideRefreshFbButton()
	{
		Button fbRefreshButton = (Button)stageView.findViewById(R.id.buttonFbRefresh);
		fbRefreshButton.setOnClickListener(mButtonListener);
		fbRefreshButton.setVisibility(View.INVISIBLE);
	}
	
	private void applyRotation(int index, int count, float start, float end, float peek, float from_x, float trans_x, float from_y, float trans_y, float from_z, float trans_z, long time, boolean rev, boolean isInit, final boolean isFacebookIndex, final boolean isSelectedIndex) 
	{
		// Find the center of the container
		final float centerX = mAvatar[index].getWidth() / 2.0f;
		final float centerY = mAvatar[index].getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// When it ends, the listener shows the Facebook button or the selection frame
		final Rotate3dAnimation rotation =
				new Rotate3dAnimation(start, end, peek, centerX, centerY, from_x, trans_x, from_y, trans_y, from_z, trans_z, rev, isInit);
		// setFillAfter keeps each avatar at its end position, because the next scroll computes
		// offsets from that position.
		rotation.setDuration(time);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{			
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{			
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{						
				if (isFacebookIndex)
				{
					showRefreshFbButton();				
				}
				
				if (isSelectedIndex)
				{
					ImageView avatarSelection;
					avatarSelection = (ImageView) mAvatar[index].findViewById(R.id.imageViewAvatarSelection);
					avatarSelection.setVisibility(View.VISIBLE);					
				}
			}

		});

		mAvatar[index].startAnimation(rotation);
	}

	public void initGameStage()
	{
				
		// Sets the time base for dt so the first frame does not count the time spent before the
		// stage started.
		timePreviousUpdate = System.currentTimeMillis();                
        dt = 0;                                                                 		
	}

	public void InitChipsAnimation()
	{		
		boolean bStartAnim = false;
		
		for (int index = 0; index < 8; index++)
		{
			TexasPlayer currPly = gamePlayers[index];
			// Empty seats and players marked notReady are skipped; only bets above 0 start a chip
			// animation.
			if (currPly != null && currPly.seatTaken)
			{
				if (currPly.notReady == false)
				{
					if (currPly.playerLastRoundBet > 0)
					{
						bStartAnim = true;
						if (playersStillInTheGame > 1)
						{															
							updateUI(UI_TABLE_CHIPS_ANIMATION_TO_POT, currPly.seatID);
						}
						else
						{
							updateUI(UI_TABLE_CHIPS_HIDE, currPly.seatID);
						}						
						// The bet is zeroed so the same chips are not animated again on the next
						// call.
						currPly.playerLastRoundBet = 0;						
					}
				}			
			}
		}
		
		// In round 5 the winners follow after 150 ms, or after 1150 ms when chips are still moving
		// to the pot. ShowWinners then runs on the Timer thread, not the UI thread.
		if (gameRound == 5)
		{
			long delayStartWinners = 150;
			if (bStartAnim)
			{
				delayStartWinners += 1000; 
			}
									
			Timer timer = new Timer();
			timer.schedule(new TimerTask() 
			{
				public void run() 
				{
					ShowWinners();
				};
			}, delayStartWinners);
		}
	}
	
	public void InitWinnerChipsAnimation()
	{
	
		bPotsGivenToPlayers = true;
		// Pots are handed out from the last one; gamePotsNo must be at least 1 here, or the index
		// becomes -1 and the array access throws.
		gamePotCurrentPotIdx = (byte)(gamePotsNo - 1);
		if (gamePotWinnersIDNum[gamePotCurrentPotIdx] > 0)
		{
			// The shown pot amount becomes the first winner's share of that pot.
			gamePotAmount[gamePotCurrentPotIdx] = gamePotWinAmount[gamePotCurrentPotIdx][0];																																		
			szGamePotAmount[gamePotCurrentPotIdx] =  FormatGameMoney(gamePotAmount[gamePotCurrentPotIdx], currTexasCurrency, currTableBigBlind);															
		}
	}
	
	public void ResetTableCardsAndChips()
	{
		for (int idx = 0;idx < 5; idx++)
		{
			if (communityCardsTable[idx] != null)
			{
				// cardType -1 marks an empty community card slot; slots that were never created
				// stay null.
				communityCardsTable[idx].cardType = -1;
			}			
		}
		
		updateUI(UI_TABLE_DEAL_DECK_CARDS, 0);
		
		gamePotsNo = 0;
		bShowWinners = false;		
		bPotsGivenToPlayers = false;
		// All MAX_POTS_NO pots are cleared, not only gamePotsNo of them, so gamePotWinnersIDNum
		// must hold at least that many entries.
		for (int index = 0; index < MAX_POTS_NO; index++)
		{									
			gamePotAmount[index] = 0;
			szGamePotAmount[index] = "";
			
			updateUI(UI_TABLE_HIDE_POT, index);
			gamePotWinnersIDNum[index] = 0;
		}
		
		for (int idx = 0; idx < 8; idx++)
		{
			updateUI(UI_TABLE_CHIPS_HIDE, idx);
		}		
	}
	
	public void ResetPlayersLastAction()
	{
		for (int idx = 0; idx < 8; idx++)
		{
			// In round 5 every seat's last action is cleared; in other rounds players with action
			// 16 or 17, or server status 7, keep theirs.
			if (gameRound == 5 || (gamePlayers[idx].lastActionID != 17 && gamePlayers[idx].lastActionID != 16 && gamePlayers[idx].statusOnServer != 7))
			{
				gamePlayers[idx].bShowLastAction = false;
				if (gamePlayers[idx].bTurnTime == false && gamePlayers[idx].seatTaken && gamePlayers[idx].lastActionID > 0)
	        	{
	        		updateUI(UI_PANEL_SHOW_LAST_STATUS, gamePlayers[idx].seatID);
	        	}
			}
		}
	}
	public void ResetPlayersForNewGame()
	{
		for (int idx = 0; idx < 8; idx++)
		{
			// Only players taking part in the game are reset; notReady seats keep their old action
			// text and amounts.
			if (gamePlayers[idx].notReady == false)
			{
				gamePlayers[idx].lastAction = "";
				gamePlayers[idx].playerWinAmount = 0;
				gamePlayers[idx].playerLastRoundBet = 0;
				updateUI(UI_PANEL_SHOW_STATUS, gamePlayers[idx].seatID);
			}
		}
	}
	
	public void InitPlayers()
	{		
		gamePlayersNo = 8;
		gamePlayers = null;		
		gamePlayers = new TexasPlayer[gamePlayersNo]; 
		for (byte idx = 0; idx < 8; idx++)
		{
			gamePlayers[idx] = new TexasPlayer();
			// Each seat owns two card keepers after slot 0. Example: seat 0 uses 1 and 2, seat 7
			// uses 15 and 16.
			gamePlayers[idx].cards[0].cardKeeperIndex = (byte)(idx * 2 + 1);
			gamePlayers[idx].cards[1].cardKeeperIndex = (byte)(idx * 2 + 2);
			
			gamePlayers[idx].avatarID = 1;
			gamePlayers[idx].seatID = idx;
			
			gamePlayers[idx].active = true;
			gamePlayers[idx].seatTaken = false;
			gamePlayers[idx].playerName = "";
			gamePlayers[idx].lastAction = "";
			gamePlayers[idx].playerRank = 0;
			gamePlayers[idx].localPlayer = false;
			gamePlayers[idx].bTurnTime = false;			
			gamePlayers[idx].playerLastRoundBet = 0;
			gamePlayers[idx].playerRoundBet = 0;
		}

		// The local player's data is a separate object and is not one of the eight seat entries.
		localPlayerData = new TexasPlayer();
    	localPlayerData.avatarID = 1;
    	localPlayerData.seatTaken = false;
    	localPlayerData.playerName = "";
    	localPlayerData.lastAction = "CHECK";
    	localPlayerData.playerRank = 0;
    	localPlayerData.bTurnTime = false;
    	localPlayerData.localPlayer = true;
    	localPlayerData.playerLastRoundBet = 0;
    	localPlayerData.playerRoundBet = 0;
	}
	
	public void InitTablesList(String szTables)
	{				
		// Names, players and IDs are cleared before the null check, so empty input leaves them
		// null rather than holding the previous list.
		lobbyTableNames = null;
		lobbyTablePlayers = null;
		lobbyTableID = null;
		
		if (szTables == null || szTables.length() <= 1)
		{
			return;
		}
		
		// A trailing comma is added so the last field is closed like every other one and can be
		// found by indexOf.
		if (szTables.charAt(szTables.length() - 1) != ',')
		{
			szTables += ",";
		}
			
		int first = 0;
		int last;
		String szTemp;
		last = szTables.indexOf(',');

		// read table number
		szTemp = szTables.substring(first, last);
		// The first field is the table count; a non-numeric value throws NumberFormatException,
		// and a negative one is clamped to 0.
		lobbyTablesNo = (short)Integer.parseInt(szTemp);
		if (lobbyTablesNo < 0)
		{
			lobbyTablesNo = 0;
		}
		lobbyTableNames = new String[lobbyTablesNo];
		lobbyTablePlayers = new String[lobbyTablesNo];
		lobbyTableID = new String[lobbyTablesNo];
		lobbyTableTypeID = new String[lobbyTablesNo];
		lobbyTableSpeed = new byte[lobbyTablesNo];		
		lobbyTableFixedBet = new boolean[lobbyTablesNo];
		
		int idx = 0;
		while (true)
		{
			first = last + 1;
			last = szTables.indexOf(',', first);

			// Each table is exactly six comma-closed fields; the loop stops at the declared count
			// or at the first incomplete record, whichever comes first.
			if (idx >= lobbyTablesNo || !hasFields(szTables, first, 6))
			{
				break;
			}

			// 1. ID
			szTemp = szTables.substring(first, last);
			lobbyTableID[idx] = new String(szTemp);
			
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			// 2. TYPE ID, to be used later when selecting a table, to show the table specifics			
			szTemp = szTables.substring(first, last);
			lobbyTableTypeID[idx] = new String(szTemp);
			
			
						
			// 3. NAME
			first = last + 1;
			last = szTables.indexOf(',', first);

			szTemp = szTables.substring(first, last);
			lobbyTableNames[idx] = new String(szTemp);

			// 4. TOTAL PLAYERS
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			szTemp = szTables.substring(first, last);
			lobbyTablePlayers[idx] = new String(szTemp);					

			// 5. MOVE SPEED
			first = last + 1;
			last = szTables.indexOf(',', first);

			szTemp = szTables.substring(first, last);						
			if (Integer.parseInt(szTemp) > 0)
			{										
				lobbyTableSpeed[idx] = (byte)Integer.parseInt(szTemp);
			}
			else
			{
				lobbyTableSpeed[idx] = 0;
			}

			// 6. FIXED BET, a value above 0 means true
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			szTemp = szTables.substring(first, last);		
			// Any value above 0 means fixed bet; 0 or a negative value means not fixed.
			if (Integer.parseInt(szTemp) > 0)
			{										
				lobbyTableFixedBet[idx] = true;
			}
			else
			{
				lobbyTableFixedBet[idx] = false;
			}
	
			idx++;
			if (idx >= lobbyTablesNo || last >= szTables.length())
			{
				break;
			}
		}
	}
	
	public void InitTableTypes(String szRooms)
	{			
		// Unlike InitTablesList, nothing is cleared here, so null or one-character input keeps the
		// earlier rooms and typeTables entries.
		if (szRooms == null || szRooms.length() <= 1)
		{
			return;
		}
		
		if (szRooms.charAt(szRooms.length() - 1) != ',')
		{
			szRooms += ",";
		}
		
		int first = 0;
		int last;
		String szTemp;
		last = szRooms.indexOf(',');

		// read room number
		szTemp = szRooms.substring(first, last);
		lobbyRoomsNo = (short)Integer.parseInt(szTemp);
		if (lobbyRoomsNo < 0)
		{
			lobbyRoomsNo = 0;
		}
		szLobbyRoomID = new String[lobbyRoomsNo];
		
		int idx = 0;
		while (true)
		{
			first = last + 1;
			last = szRooms.indexOf(',', first);

			// Each room is seven comma-closed fields: ID, name, small blind, big blind, min buy,
			// max buy, rake.
			if (idx >= lobbyRoomsNo || !hasFields(szRooms, first, 7))
			{
				break;
			}

			// 1. ID
			szTemp = szRooms.substring(first, last);
			szLobbyRoomID[idx] = new String(szTemp);
			
			// Read name of room
			first = last + 1;
			last = szRooms.indexOf(',', first);
			
			szTemp = szRooms.substring(first, last);
			String szLobbyRoomName = new String(szTemp.toUpperCase());
	
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomSmallBlind = Integer.parseInt(szRooms.substring(first, last));
	
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomBigBlind = Integer.parseInt(szRooms.substring(first, last));
	
			// Read min buy
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomMinBuy = Integer.parseInt(szRooms.substring(first, last));
	
			// Read max buy
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomMaxBuy = Integer.parseInt(szRooms.substring(first, last));
	
			// Read rake
			first = last + 1;
			last = szRooms.indexOf(',', first);
			
			szTemp = szRooms.substring(first, last);
			String szLobbyRoomRake = szTemp;
						
			TypeTableHoldem type = new TypeTableHoldem(szLobbyRoomName, lobbyRoomSmallBlind, lobbyRoomBigBlind, lobbyRoomMinBuy, lobbyRoomMaxBuy, szLobbyRoomRake); 
			// typeTables must already exist; a repeated room ID replaces the earlier entry.
			typeTables.put(szLobbyRoomID[idx], type);						
			
			idx++;
			if (idx >= lobbyRoomsNo || last >= szRooms.length())
			{
				break;
			}
		}
		
		// The selection goes back to the first room whenever the room list is reloaded.
		currLobbyRoomIdx = 0;
	}
	
	private static boolean hasFields(String text, int from, int count)
	{
		int pos = from;
		for (int i = 0; i < count; i++)
		{
			pos = text.indexOf(',', pos);
			if (pos < 0)
			{
				return false;
			}
			pos++;
		}
		return true;
	}

	/****************************************************
	 * Method to parse the friends on the current page
	 * **************************************************
	 */
	public void SetupFriendsOnCurrentPage (String szFriendsData)
	{
		int endIdx 		= -1;
		
		// the first entry
		int startIdx 	= 0;
		int frCount 	= 0;
		// try to identify the end index for the char "#"
		endIdx = szFriendsData.indexOf("#");
		
		if (endIdx >= 0)
		{
			frCount = Integer.parseInt(szFriendsData.substring(startIdx, endIdx));
			// never parse more entries than the allocated friends arrays can hold
			if ((frCount < 0) || (friendsAID == null))
			{
				frCount = 0;
			}
			else if (frCount > friendsAID.length)
			{
				frCount = friendsAID.length;
			}
			friendsNoCurrPage = frCount;
		}
		
		int endFriendIdx = endIdx;
		
		for (int i=0; i<frCount; ++i)
		{
			startIdx = endFriendIdx + 1;
			endFriendIdx = szFriendsData.indexOf("#", startIdx);
			
			if (endFriendIdx < 0)
			{
				break;
			}
					
			String szFriend = szFriendsData.substring(startIdx, endFriendIdx);
			
			String szTemp		= "";
			int endidx			= -1;
			int startidx		= endidx + 1;

			endidx = szFriend.indexOf("|",startidx);
			if (endidx > 0)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsAID[ i] = szTemp;
			}
					
			
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsStatus[ i] = szTemp;
			}
			

			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsFirstName[ i] = szTemp;
			}
			else
			{
				friendsFirstName[ i] = ("");
			}
		
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsLastName[ i] = szTemp;
			}
			else
			{
				friendsLastName[ i] = "";
			}
			
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsNickname[ i] = szTemp;
			}
			else
			{
				friendsNickname[ i] = "";
			}
			
			
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsAvatarID[ i] = Byte.parseByte(szTemp);
			}
			
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsLastActionDate[ i] = szTemp;
			}
			
			startidx = endidx + 1;
			endidx = szFriend.indexOf("|",startidx);
			if (endidx > startidx)
			{
				szTemp = szFriend.substring(startidx, endidx);
				friendsRank[ i] = Byte.parseByte(szTemp);
			}
			
			
			// table data is only sent for these stages
			if (gameStage == GAMESTAGE_PLAY_WITH_FRIENDS || gameStage == GAMESTAGE_PRIVATETABLE)
			{
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					szTemp = szFriend.substring(startidx, endidx);
					friendsTableID[ i] = szTemp;
				}
				else
				{
					friendsTableID[ i] = "";
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int isPlayForMoney = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTablePlayForMoney[ i] = (byte)isPlayForMoney;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int smallblind = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableTypeSmallBlind[ i] = (short)smallblind;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int bigblind = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableTypeBigBlind[ i] = (short)bigblind;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int minbuy = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableTypeMinBuy[ i] = (short)minbuy;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int maxbuy = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableTypeMaxBuy[ i] = (short)maxbuy;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int maxplyno = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableMaxPlayers[ i] = (byte)maxplyno;
				}
				
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					int limitedTable = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableLimitedTable[ i] = (byte)limitedTable;
				}
			}
		}
	}
			
	/****************************************************
	 * Method to setup pending friends
	 * **************************************************
	 */
	public void SetupPendingFriends (String szFriendsData)
	{		
		int endIdx 		= -1;
		
		// the first entry
		int startIdx 	= 0;
		int frCount 	= 0;
		
		// try to identify the end index for the char "#"
		endIdx = szFriendsData.indexOf("#");
		if (endIdx >= 0)
		{
			frCount = Integer.parseInt(szFriendsData.substring(startIdx, endIdx));
			// each entry is terminated by "#", so the data cannot hold more entries than characters
			if (frCount < 0)
			{
				frCount = 0;
			}
			else if (frCount > szFriendsData.length())
			{
				frCount = szFriendsData.length();
			}
		}
		
		
		MakeFriendsDataNull ();
		AllocFriends (frCount);
		
		SetupFriendsOnCurrentPage (szFriendsData);
	
		currPendingFriend 	= 0;
	}		
	
	public void UpdateFriendsAvatars (QualeZaPacket responseField, int no)
	{
		for (int i=0; i<no; ++i)
		{
			if (friendsAvatarID [i] == 0)
			{
				FieldData responseData = responseField.getQualeZaField("Friends_AvatarImage_" + friendsAID [i]);
				if (responseData != null)
				{
					ByteArrayInputStream bais = new ByteArrayInputStream(responseData.getData());
					DataInputStream dis = new DataInputStream(bais);
					// get the friend image
					try
					{
						friendsAvatar [i] 	= BitmapFactory.decodeStream(dis);
					}
					catch (Exception e) 
					{
						friendsAvatar [i] = null;
					}
				}
			}
		}
		
	}
	
	/****************************************************
	 * Method to parse the gifts data from server
	 * **************************************************
	 */
	public void SetCurrentGifts (String szCurrGifts)
	{
		giftsNo = 0;
		if ((szCurrGifts == null) || (szCurrGifts.length() < 2))
		{
			return;
		}	
		else
		{
			int endIdx 		= -1;
			
			// the first entry
			int startIdx 	= 0;
			int count		= 0;
			
			// try to identify the end index for the char ";"
			endIdx = szCurrGifts.indexOf(";", startIdx);
			
			
			if (endIdx >= 0)
			{
				giftsNo	= (byte)Integer.parseInt(szCurrGifts.substring(startIdx, endIdx));
				if (giftsNo < 0)
				{
					giftsNo = 0;
				}
			
				giftID 		= new byte[giftsNo];
				giftPrice 	= new byte[giftsNo];
				
				for (int i=0; i<giftsNo; ++i)
				{
					startIdx= endIdx + 1;
					endIdx	= szCurrGifts.indexOf(",", startIdx);
					
					int gift_id 	= Integer.parseInt(szCurrGifts.substring(startIdx, endIdx));
					startIdx= endIdx + 1;
					endIdx	= szCurrGifts.indexOf(";", startIdx);
					int gift_price 	= Integer.parseInt(szCurrGifts.substring(startIdx, endIdx));
					
					giftID[count] 	= (byte)gift_id;
					giftPrice[count]= (byte)gift_price;
					
					count++;
				}
			}
			else
			{
				giftsNo = 0;
			}
		}
	}
	
	
	/****************************************************
	 * Method to make all friends array null
	 * **************************************************
	 */
	public void MakeFriendsDataNull ()
	{
		friendsFirstName 		= null;
		friendsLastName 		= null;
		
		friendsNickname 		= null;
		
		friendsAID 				= null;
		friendsStatus 			= null;
		
		friendsRank 			= null;
		friendsAvatarID 		= null;
		friendsAvatar 			= null;
		
		friendsLastActionDate 	= null;
		
		friendsTableID 				= null;
		friendsTableMaxPlayers 		= null;
		friendsTablePlayForMoney 	= null;
		friendsTableLimitedTable 	= null;
		friendsTableTypeSmallBlind 	= null;
		friendsTableTypeBigBlind 	= null;
		friendsTableTypeMinBuy 		= null;
		friendsTableTypeMaxBuy 		= null;
		
		friendsInviteTimestamp 	= null;
	}
	
	public void AllocFriends (int num)
	{
		friendsFirstName 		= new String[num];
		friendsLastName 		= new String[num];
		
		friendsNickname 		= new String[num];
		
		friendsLastActionDate 	= new String[num];
		
		friendsAID 				= new String[num];
		friendsStatus 			= new String[num];
		
		friendsRank 			= new byte[num];
		friendsAvatarID 		= new byte[num];
		
		friendsAvatar 			= new Bitmap[num];
		
		friendsTableID 				= new String[num];
		friendsTableMaxPlayers 		= new byte[num];
		friendsTablePlayForMoney 	= new byte[num];
		friendsTableLimitedTable 	= new byte[num];
		friendsTableTypeSmallBlind 	= new short[num];
		friendsTableTypeBigBlind 	= new short[num];
		friendsTableTypeMinBuy 		= new short[num];
		friendsTableTypeMaxBuy 		= new short[num];
	}
	
	public void InitFriends ()
	{
		MakeFriendsDataNull();
		
		AllocFriends (MAX_FRIENDS_PER_PAGE);
	}
	
	/****************************************************
	 * Method to setup pending Game invite
	 * **************************************************
	 */
	public void ParsePendingGameInvites (String szGameInvites)
	{
		if (szGameInvites.length() == 0)
		{
			return;
		}
		
		if (szGameInvites.charAt(szGameInvites.length()-1) != '#')
		{
			szGameInvites += "#";
		}
		
		// get the count of game invites
		pendingFriendsNo	= 0;
		
		int endIdx 		= -1;
		
		// the first entry
		int startIdx 	= 0;
		
		// try to identify the end index for the char "#"
		endIdx = szGameInvites.indexOf("#");
		if (endIdx >= 0)
		{
			pendingFriendsNo = (short) Integer.parseInt(szGameInvites.substring(startIdx, endIdx));
			
			if (pendingFriendsNo > 0)
			{
				// remake the invites
				// realloc the friends 
				MakeFriendsDataNull ();
				AllocFriends (pendingFriendsNo);
				
				friendsInviteTimestamp 		= new long[pendingFriendsNo];
				
				for (int i=0; i<pendingFriendsNo; ++i)
				{
					startIdx 	= endIdx + 1;
					endIdx 		= szGameInvites.indexOf ("#", startIdx);
					
					if (endIdx > startIdx)
					{
						String szCurrentInvitation = szGameInvites.substring(startIdx, endIdx);
						ParseCurrentGameInvitation (i, szCurrentInvitation + "#");
					}
				}
			}
			else
			{
				pendingFriendsNo = 0;
			}
		}
	}
	
	public void ParseCurrentGameInvitation (int idx, String szCurrentInvitation)
	{
		int startidx, endidx;
		startidx= 0;endidx = szCurrentInvitation.indexOf("|",startidx);
		String szTemp = "";
		// Inviter AID
		if (endidx > startidx)
		{
			szTemp = szCurrentInvitation.substring(startidx, endidx);
			
			friendsAID[idx] = szTemp;
		}
		
		
		// invitation timestamp
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf("|",startidx);
		if (endidx > startidx)
		{
			szTemp 				= szCurrentInvitation.substring(startidx, endidx);
			
			friendsInviteTimestamp [idx] = Long.parseLong (szTemp);
		}
		
		// skip the next two fields
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf("|",startidx);
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf("|",startidx);
		// table ID
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 				= szCurrentInvitation.substring(startidx, endidx);
			friendsTableID[idx] = szTemp;
		}
		// first name
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 				= szCurrentInvitation.substring(startidx, endidx);
			friendsFirstName[idx] = szTemp;
		}
		// Nick name
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 				= szCurrentInvitation.substring(startidx, endidx);
			friendsNickname[idx] = szTemp;
		}
		// Avatar ID
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 		= szCurrentInvitation.substring(startidx, endidx);
			friendsAvatarID[idx] = (byte)Integer.parseInt (szTemp);
		}
		// smallblind
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 		= szCurrentInvitation.substring(startidx, endidx);
			friendsTableTypeSmallBlind[idx] = (short)Integer.parseInt (szTemp);
		}
		// BigBlind
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 		= szCurrentInvitation.substring(startidx, endidx);
			friendsTableTypeBigBlind[idx] = (short)Integer.parseInt (szTemp);
		}
		// MinBuy
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf(",",startidx);
		if (endidx > startidx)
		{
			szTemp 		= szCurrentInvitation.substring(startidx, endidx);
			friendsTableTypeMinBuy[idx] = (short)Integer.parseInt (szTemp);
		}
		// MaxBuy
		startidx = endidx + 1; 	endidx = szCurrentInvitation.indexOf("#",startidx);
		if (endidx > startidx)
		{
			szTemp 		= szCurrentInvitation.substring(startidx, endidx);
			friendsTableTypeMaxBuy[idx] = (short)Integer.parseInt (szTemp);
		}
	}
				
	/****************************************************
	 * Method to parse the private table data from server
	 * **************************************************
	 */
	public void SetPrivateTableData (String szOwnTableData)
	{
		int startidx 	= 0;
		int endidx 		= szOwnTableData.indexOf(',');
		
		if (endidx > 0)
		{
			createPrivateTableID = szOwnTableData.substring(startidx, endidx);
		}
		
		// play for money flag
		startidx = endidx+1; 	endidx = szOwnTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			int pfc = Integer.parseInt(szOwnTableData.substring(startidx, endidx));
			if (pfc > 0)
			{
				privateTablePlayForMoney 	= true;
			}
			else
			{
				privateTablePlayForMoney 	= false;
			}
		}
		
		// Small Blind
		startidx = endidx+1; 	endidx = szOwnTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableSmallBlind = Integer.parseInt(szOwnTableData.substring(startidx, endidx));
		}
		
		// Big Blind
		startidx = endidx+1; 	endidx = szOwnTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableBigBlind = Integer.parseInt(szOwnTableData.substring(startidx, endidx));
		}
		
		// Min Buy
		startidx = endidx+1; 	endidx = szOwnTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableMinBuy = Integer.parseInt(szOwnTableData.substring(startidx, endidx));
		}
		
		// Max Buy
		startidx = endidx+1; 	endidx = szOwnTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableMaxBuy = Integer.parseInt(szOwnTableData.substring(startidx, endidx));
		}
	}
	
	
	/****************************************************
	 * Method to parse the resume table data from server
	 * **************************************************
	 */
	public void SetResumeTableData (String szResumeTableData)
	{
		int startidx 	= 0;
		
		int endidx 		= szResumeTableData.indexOf(',');		
		if (endidx > 0)
		{
			createPrivateTableID = szResumeTableData.substring(startidx, endidx);
		}
		
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableName = szResumeTableData.substring(startidx, endidx);
		}
		
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			int pfc = Integer.parseInt(szResumeTableData.substring(startidx, endidx));
			if (pfc > 0)
			{
				privateTablePlayForMoney 	= true;
			}
			else
			{
				privateTablePlayForMoney 	= false;
			}
		}
		
		// Small Blind
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableSmallBlind = Integer.parseInt(szResumeTableData.substring(startidx, endidx));
		}

		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableBigBlind = Integer.parseInt(szResumeTableData.substring(startidx, endidx));
		}
		
		// Min Buy
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableMinBuy = Integer.parseInt(szResumeTableData.substring(startidx, endidx));
		}
		
		// Max Buy
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableMaxBuy = Integer.parseInt(szResumeTableData.substring(startidx, endidx));
		}
		
		// max players no
		startidx = endidx+1; 	endidx = szResumeTableData.indexOf(',', startidx);
		if (endidx > 0)
		{
			privateTableMaxPlayerNo = (byte)Integer.parseInt(szResumeTableData.substring(startidx, endidx));
		}
	}
	
	
	/****************************************************
	 * Method to test if a player is already in the ignore chat list
	 * **************************************************
	 */
	public boolean IsPlayerOnTheIgnoreChatList (String nickname)
	{
		int idx = szIgnoreChatList.indexOf("," + nickname + ",");
		if (idx >= 0)
		{
			return true;
		}
		return false;
	}
	
	
	/****************************************************
	 * Method to add a player on the ignore chat list
	 * **************************************************
	 */
	public void AddPlayerOnIgnoreChatList (String nickname)
	{
		szIgnoreChatList += ",";
		szIgnoreChatList += nickname;
		szIgnoreChatList += ",";
	}
	
	
	
	/****************************************************
	 * Method to get the number of friends invited to the
	 * current table.
	 * **************************************************
	 */
	public byte GetInvitedFriendsNumber ()
	{
		byte num 		= 0;
		
		int idx 		= -1;
		int startIdx 	= 0;
		
		while (true)
		{
			idx = szPrivateInvitationList.indexOf(',', startIdx);
			if (idx < 0)
			{
				break;
			}
			
			num++;
			startIdx = idx +1;
		}
		
		return num;
	}
	
	
	/****************************************************
	 * Method to get to identify if a friend is already 
	 * invited to the current table
	 * @param aid unique id of friend to be tested
	 * @return true if the friend is already invited
	 *  **************************************************
	 */
	public boolean IsFriendAlreadyInvited (String aid)
	{
		int idx = szPrivateInvitationList.indexOf(aid + ",");
		if (idx >= 0)
		{
			return true;
		}
		return false;
	}
	
	
	/****************************************************
	 * Method to add an friend to the invitation string
	 * @param szAID string
	 * **************************************************
	 */
	public void AddToInvitationList (String szAID)
	{
		szPrivateInvitationList	+= szAID;
		szPrivateInvitationList	+= ",";
	}
	
	/****************************************************
	 * Method to init table / deck cards
	 * **************************************************
	 */
	public void InitTableCards ()
	{
		for (int i=0; i<5; ++i)
		{
			communityCardsTable[i] = new CardKeeper ();
			communityCardsTable[i].cardType= -1;
			communityCardsTable[i].cardKeeperIndex = (byte) (i + 17);
			
			communityCardsDeck[i] = new CardKeeper ();
			communityCardsDeck[i].cardKeeperIndex = (byte) (i + 17);
		}
	}
	
	/****************************************************
	 * Method to clear the game log lines
	 * **************************************************
	 */
	public void ClearGameLog ()
	{
		for (int i=0; i<gameMaxLogLinesNo; ++i)
		{
			gameLog[i] = "";
		}
		logString = "";
	}
	
	
	/****************************************************
	 * Method to add a new line to the game log
	 * **************************************************
	 */
	public void AddNewGameLogLine (String szNewLine)
	{
		if ((szNewLine == null) || (gameLog == null))
		{
			return;
		}
		
		if (szNewLine.length() >0)
		   if (szNewLine.charAt(szNewLine.length()-1) == ' ')
		   {
			 szNewLine = szNewLine + ".";
		   }
		
		for (int i=0; i<gameMaxLogLinesNo-1; ++i)
		{
			gameLog[i] = gameLog[i+1];
		}
		
		gameLog[gameMaxLogLinesNo-1] = szNewLine;
		
		logString = "";
		boolean bFirstEmptyLines = false;
		for (int i=0; i<gameMaxLogLinesNo; ++i)
		{
			if (!bFirstEmptyLines)
			{
				if (gameLog[i].length() > 0)
				{
					bFirstEmptyLines = true;
				}
			}
			if (bFirstEmptyLines)
			{
				logString = logString + gameLog[i] + "\n";
			}
		}
		
		if (bShowGameLog == true)
		   if (pwPanelChatLog != null)
		      if (pwPanelChatLog.isShowing())
		      {
				textViewLog.post(new Runnable() 
				{
					public void run() 
					{
						textViewLog.setText(logString);
					}
				});
				
				// scroll it down
				Timer t = new Timer();
				t.schedule(new TimerTask() 
				{
					public void run() 
					{
						scrollViewLog.post(new Runnable() 
						{
							public void run() 
							{
								scrollViewLog.fullScroll(View.FOCUS_DOWN);
							}
						});
					}
				}, 250);
		      }
	}
	
	/****************************************************
	 * Method to init game log
	 * **************************************************
	 */
	public void InitGameLog ()
	{
		gameLog = null;
		gameLog = new String[gameMaxLogLinesNo];
		for (int i=0; i<gameMaxLogLinesNo; ++i)
		{
			gameLog[i] = new String("");
		}
		bShowGameLog = false;
		logString = "";
	}	
	
	
	
	public void showGameLog() 
	{
		runOnUiThread(new Runnable() 
		{
            public void run() {
            	
            	// The table buttons are hidden while the full-screen panel is open and are
            	// restored by hideGameLog.
            	chatButton.setVisibility(View.INVISIBLE);
        		logButton.setVisibility(View.INVISIBLE);
        		backButton.setVisibility(View.INVISIBLE);                              
        		
            	textViewLog.post(new Runnable()
            	{
            		public void run()
            		{
            			textViewLog.setText(logString);            			
            		}
            	});
            	
        		// pwPanelChatLog is shared by the log and chat panels. The hide methods and
        		// AddNewGameChatLine rely on the show flags to tell which panel it holds.
        		bShowGameLog = true;  
        		pwPanelChatLog = new PopupWindow(panelLog, LayoutParams.FILL_PARENT,
    					LayoutParams.FILL_PARENT, true);    			
    			pwPanelChatLog.showAtLocation(stageView, Gravity.CENTER, 0, 0);     
    			
    			/* Update the scroll */
    			Timer t = new Timer();     			
    			// The scroll waits 250 ms so the text set above has been laid out before scrolling
    			// to the bottom. The timer thread cannot touch views, so the scroll is posted back
    			// to the view, and it is skipped if the popup has already closed.
    			t.schedule(new TimerTask() 
    			{         	           
    			    public void run() {               			       
    			    	if(pwPanelChatLog.isShowing())
    			    	{
    			    		scrollViewLog.post(new Runnable() {
    			    	        public void run() {
    			    	        	scrollViewLog.fullScroll(ScrollView.FOCUS_DOWN);
    			    	        }
    			    		});    			    		            			    	
    			    	}
    			    }
    			}, 250);
            }
        });
	}
	
	public void hideGameLog() 
	{
		// The flag is read on the calling thread but cleared on the UI thread. Two calls made
		// before the first runnable runs can both get past this check.
		if(bShowGameLog)
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowGameLog = false;
	            	if(pwPanelChatLog != null && pwPanelChatLog.isShowing()) 
	        			pwPanelChatLog.dismiss();        		
	        		
	        		chatButton.setVisibility(View.VISIBLE);
	        		logButton.setVisibility(View.VISIBLE);
	        		backButton.setVisibility(View.VISIBLE);        		
	            }
	        });
		}	
	}
	
	public void ClearGameChat() 
	{
		/* Clean lines */
		for( int i = 0; i < gameMaxChatLinesNo; i++ )
		{
			gameChat[i] = "";			
		}
		
		/* Clear chat string */
		chatString = "";					
	}
	
	public void AddNewGameChatLine(String szNewLine) 
	{
		// A null line is dropped before the shift, so no null reaches gameChat; the build loop
		// below calls length() on every slot.
		if( szNewLine == null )
			return;
		
		if(szNewLine.length() > 0) 
		{
			// A line ending in a space gets a period appended, so "hi " is stored as "hi .". An
			// empty line is still stored and takes up a slot.
			if( szNewLine.charAt(szNewLine.length() - 1) == ' ' )
				szNewLine = szNewLine + ".";
		}
		
		/* Shift the lines up */
		int i;
		// Fixed-size window of gameMaxChatLinesNo lines: each line moves up one slot, the oldest
		// is dropped and the last slot takes the new line. With 3 slots, ["", "a", "b"] plus "c"
		// gives ["a", "b", "c"].
		for( i = 0; i < gameMaxChatLinesNo - 1; i++ )
		{			
			gameChat[i] = gameChat[i + 1];			
		}
		
		/* Add the new line */
		gameChat[gameMaxChatLinesNo - 1] = szNewLine;
		
		/* Build the chat text, skipping the leading empty lines */
		chatString = "";
		boolean bFirstEmptyLines = false;
		for( i = 0; i < gameMaxChatLinesNo; i++ )
		{
			// From the first non-empty line on, every line, empty or not, is appended
			// with a trailing newline.
			if( bFirstEmptyLines == false )
			{
				if( gameChat[i].length() > 0 )
				{
					bFirstEmptyLines = true;	
					chatString += gameChat[i] + "\n";
				}				
			}
			else
				chatString += gameChat[i] + "\n";
		}								
		
		/* Update current chat text */
		if( bShowGameChat && pwPanelChatLog != null && pwPanelChatLog.isShowing() )
		{
			textViewChat.post(new Runnable() 
			{
		        public void run() {       	
		        	textViewChat.setText(chatString);        		        	
		        }
			});
				
			Timer t = new Timer();     			
			t.schedule(new TimerTask() 
			{         	           
			    public void run() {	    	      
			    	scrollViewChat.post(new Runnable() {
			    	    public void run() {
			    	    	scrollViewChat.fullScroll(ScrollView.FOCUS_DOWN);
			    	    }
			    	});    			    		            			    	
			    }
			}, 250);
		}
	}
	
	public void SendCurrentChatLine()
	{
		playerEditLine = editTextChatLine.getText().toString();						
		if(playerEditLine.length() > 0)
		{	
			editTextChatLine.post(new Runnable() {
				public void run() {
					editTextChatLine.setText("");	
				}
			});
			
			// chatCache holds one "name: text" entry per line, with a newline only between
			// entries. Starting from "", it becomes "Bob: hi" and then "Bob: hi\nBob: yo".
			// chatCache must be non-null before the first send.
			if( chatCache.length() > 0 ) chatCache += "\n";
			chatCache += (localGamePlayer.playerName + ": " + playerEditLine);						
		}
		playerEditLine = "";	
		
		// The chat panel closes after every send, even when the edit line was empty.
		if(bShowGameChat) hideGameChat();
	}
	
	public void enableChat()
	{
		// The flag changes at once; the views are updated by posting to them, so this can be
		// called from a thread other than the UI thread.
		bEnableGameChat = true;
		
		editTextChatLine.post(new Runnable() {
			public void run() {
				editTextChatLine.setText("");
				editTextChatLine.setVisibility(View.VISIBLE);	
			}
		});
		sayButton.post(new Runnable() {
		public void run() {
				sayButton.setVisibility(View.VISIBLE);	
			}
		});					
	}
	
	public void disableChat()
	{
		bEnableGameChat = false;
		
		editTextChatLine.post(new Runnable() {
			public void run() {
				editTextChatLine.setText("");
				editTextChatLine.setVisibility(View.INVISIBLE);	
			}
		});
		
		sayButton.post(new Runnable() {
			public void run() {
				sayButton.setVisibility(View.INVISIBLE);	
			}
		});
	}
	
	public void InitGameChat()
	{
		gameChat = null;
		// Every slot starts as a non-null empty string; AddNewGameChatLine and ClearGameChat index
		// up to gameMaxChatLinesNo and call length() on each slot. gameMaxChatLinesNo must be set
		// before this runs and must stay unchanged afterwards.
		gameChat = new String[gameMaxChatLinesNo];
    	for( int i = 0; i < gameMaxChatLinesNo; i++ )
    		gameChat[i] = new String("");
    	
    	bShowGameChat = false;
    	chatString = "";
	}
	
	public void showGameChat() 
	{
		runOnUiThread(new Runnable() 
		{
            public void run() 
            {            	
            	chatButton.setVisibility(View.INVISIBLE);
        		logButton.setVisibility(View.INVISIBLE);
        		backButton.setVisibility(View.INVISIBLE);             	
        		
        		/* Init text view */
            	textViewChat.post(new Runnable() {
        			public void run() {
        				textViewChat.setText(chatString);
        			}
            	});                
            	bShowGameChat = true;
            	
            	// The popup is focusable so the chat EditText can take input. Pan mode moves the
            	// popup instead of resizing it when the keyboard opens.
            	pwPanelChatLog = new PopupWindow(panelChat, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            	pwPanelChatLog.setClippingEnabled(true);
            	pwPanelChatLog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        		pwPanelChatLog.showAtLocation(stageView, Gravity.CENTER, 0, 0);     
        		
        		/* Update the scroll */
        		Timer t = new Timer();     			
        		t.schedule(new TimerTask() {         	           
	    			    public void run() {               			       
	    			    	if(pwPanelChatLog.isShowing())
	    			    	{
	    			    		scrollViewChat.post(new Runnable() 
	    			    		{
		    			    	    public void run() {
		    			    	    	scrollViewChat.fullScroll(ScrollView.FOCUS_DOWN);
		    			    	    }
	    			    		});
	    			    	}
	    			    }
	    			}, 250);
            }
        });
	}
	
	public void hideGameChat() 
	{
		if( bShowGameChat )
		{
			runOnUiThread(new Runnable() 
			{				
	            public void run() {
	            	
	            	bShowGameChat = false;
	            	
	            	/* Hide the keyboard */	            	
	            	try
	            	{
		            	// The keyboard is hidden before the popup is dismissed. getCurrentFocus
		            	// can return null when nothing has focus, and any exception from that path
		            	// is ignored so the panel still closes.
		            	InputMethodManager imm = (InputMethodManager) getSystemService(
		            		      Context.INPUT_METHOD_SERVICE);
		            	
		            	if( imm != null )
		            		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	            	}
	            	catch(Exception e) {}
	            	
	            	if(pwPanelChatLog != null && pwPanelChatLog.isShowing()) 
	        			pwPanelChatLog.dismiss();        		
	        		
	        		chatButton.setVisibility(View.VISIBLE);
	        		logButton.setVisibility(View.VISIBLE);
	        		backButton.setVisibility(View.VISIBLE);
	        		
	        		// Closing the chat always clears the request to reopen it.
	        		bRestoreChat = false;
	            }
	        });
		}	
	}
	
	public void showQuitPanel() 
	{
		if( bShowPanelQuit == false )
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	backButton.setVisibility(View.INVISIBLE);                              
	            	
	            	textViewConfirmPanel.post(new Runnable() {
	        			public void run() {
	        				textViewConfirmPanel.setText("You are in the middle of a game. Going back to the lobby will quit your game. Do you want to continue ?");
	        			}
	            	});                
	            	bShowPanelQuit = true;                
	        		// The confirm panel wraps its content and is centred over the table.
	        		pwPanelQuit = new PopupWindow(panelConfirm, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);    		
	        		pwPanelQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
	   }	
	}
	
	public void hideQuitPanel() 
	{
		if(bShowPanelQuit) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelQuit = false;
	        		if(pwPanelQuit != null && pwPanelQuit.isShowing()) 
	        			pwPanelQuit.dismiss();        		
	        		
	        		backButton.setVisibility(View.VISIBLE);	        		
	            }
	        });
		}	
	}
	
	public void showCheckWaitPostBB() 
	{
		if(bShowPanelWaitPostBB == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	bShowPanelWaitPostBB = true;                    			
	        		// This popup is not created here, so pwPanelCheckBB must already exist before
	        		// this is called.
	        		pwPanelCheckBB.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideCheckWaitPostBB() 
	{
		if(bShowPanelWaitPostBB) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelWaitPostBB = false;
	        		if(pwPanelCheckBB != null && pwPanelCheckBB.isShowing()) 
	        			pwPanelCheckBB.dismiss();        		
	            }
	        });
		}	
	}
	
	public void showActionsPanel(final int idSeat) 
	{
		if( bShowPanelActions == false )
		{		
			// The gift target is recorded before the seat checks below, so it changes even when
			// the panel is not shown. The cast to byte wraps any seat index above 127.
			selectedGiftTargetSeat = (byte)idSeat;						
			
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	// The panel is shown only when both the chosen seat and the local player are
	            	// seated. On an early return bShowPanelActions stays false, so a later call
	            	// can try again.
	            	if( gamePlayers[idSeat] == null || gamePlayers[idSeat].seatTaken == false )
	            		return;
	            	if( localGamePlayer == null || localGamePlayer.seatTaken == false )
	            		return;
	            	
	            	/* Update the name */
	            	textViewNamePanelActions.post(new Runnable() {
	        			public void run() {
	        				textViewNamePanelActions.setText(gamePlayers[idSeat].playerName);
	        			}
	            	});
	            	
	            	/* Update the avatar */
	            	ImageViewAvatarPanelActions.post(new Runnable() {
		    			public void run() 
		    			{
		    				/* Check if we need to load avatar from resource */
		    				if(gamePlayers[idSeat].avatarID != 0) 
		    				{	
		    					ImageViewAvatarPanelActions.setImageBitmap(null);
		    					/* avatar_001 has the base id of the avatar drawables */
		    					ImageViewAvatarPanelActions.setBackgroundResource(gamePlayers[idSeat].avatarID + R.drawable.avatar_001);
		    				}
		    			    else 
		    			    {
		    			    	/* Is Avatar imported from Facebook */
		    			        if(gamePlayers[idSeat].imgFacebookAvatar != null) 
		    			        {	
		    			        	ImageViewAvatarPanelActions.setBackgroundResource(0);
		    			        	ImageViewAvatarPanelActions.setImageBitmap(gamePlayers[idSeat].imgFacebookAvatar);
		    			        }
		    			        else {
		    			        	ImageViewAvatarPanelActions.setImageBitmap(null);
		    			        	ImageViewAvatarPanelActions.setBackgroundResource(R.drawable.avatar_001);
		    			        }
		    			     }		    			     
		    			}
		        	});
	            	
	            	/* Modify according to role */	            	
	            	if(gamePlayers[idSeat].localPlayer) 
	            	{	            	
	            		giftActionBtn.setBackgroundResource(R.drawable.game_button_add_gift);
	            		// The seat index is stored as the tag so the click handler knows which
	            		// player the button targets.
	            		giftActionBtn.setTag(idSeat);
	            	
	            		((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.GONE);
	            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.GONE);
	            		
	            		/* 8: player is sitting out */
	            		if( gamePlayers[idSeat].statusOnServer == 8 )
	            			sitOutActionBtn.setVisibility(View.INVISIBLE);
	            		else
	            			sitOutActionBtn.setVisibility(View.VISIBLE);
	            		
	            		rebuyActionBtn.setVisibility(View.VISIBLE);
	            	}
	            	else
	            	{
	            		// For a player already ignored, the button is replaced by the ignored-chat
	            		// label.
	            		if( IsPlayerOnTheIgnoreChatList(gamePlayers[idSeat].playerName) )
	            		{
	            			((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setVisibility(View.GONE);
	            			textViewIgnoredChat.setVisibility(View.VISIBLE);
	            		}
	            		else
	            		{
	            			((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setTag(idSeat);
	            			textViewIgnoredChat.setVisibility(View.GONE);				    		
	            		}
	            		
	            		giftActionBtn.setBackgroundResource(R.drawable.game_button_send_gift);
	            		giftActionBtn.setTag(idSeat);
	            		
	            		/* Friendship status: 1 none, 2 friends, 3 request pending */
	            		if( gamePlayers[idSeat].friendshipStatus == TexasPlayer.FRST_NOTFRIEND )
	            		{
		            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			addFriendActionBtn.setVisibility(View.VISIBLE);
		            		addFriendActionBtn.setTag(idSeat);
		            		textViewFriendStatus.setVisibility(View.GONE);
	            		}
	            		else
	            		{	
		            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			addFriendActionBtn.setVisibility(View.GONE);
		            		if( gamePlayers[idSeat].friendshipStatus == TexasPlayer.FRST_PENDING )
		            			textViewFriendStatus.setText(R.string.game_panel_actions_pending_friend);
		            		if( gamePlayers[idSeat].friendshipStatus == TexasPlayer.FRST_FRIEND )
		            			textViewFriendStatus.setText(R.string.game_panel_actions_already_friend);
	            			textViewFriendStatus.setVisibility(View.VISIBLE);
	            		}

	            		sitOutActionBtn.setVisibility(View.GONE);
	            		rebuyActionBtn.setVisibility(View.GONE);
	            	}	            		            	
	            	
	            	bShowPanelActions = true;                    			
	        		pwPanelActions.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideActionsPanel() 
	{
		if(bShowPanelActions) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelActions = false;
	        		if(pwPanelActions != null && pwPanelActions.isShowing()) 
	        			pwPanelActions.dismiss();        		
	        		
	        		backButton.setVisibility(View.VISIBLE);
	            }
	        });
		}	
	}
	
	public void showItemsPanel() 
	{
		if(bShowPanelItems == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelItems = true;                    			
	        		pwPanelItems.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideItemsPanel() 
	{
		if(bShowPanelItems) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelItems = false;
	        		if(pwPanelItems != null && pwPanelItems.isShowing()) 
	        			pwPanelItems.dismiss();        		
	            	
	        		backButton.setVisibility(View.VISIBLE);
	            }
	        });
		}	
	}
	
	public void showPanelRebuy()
	{
		if( bShowPanelRebuy == false )
		{
			// The chosen amount always starts at the big blind, whatever was picked the last time
			// the panel was open.
			panelMoneyAmount = currTableBigBlind;
			
			runOnUiThread(new Runnable() 
			{
	            public void run() 
	            {
	            	textViewBuyPanel1Label.post(new Runnable() {
	        			public void run() {
	        				textViewBuyPanel1Label.setText(FormatGameMoney(currTableBigBlind, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanel2Label.post(new Runnable() {
	        			public void run() {
	        				// Middle choice: half of big blind plus the room left under the table
	        				// maximum, using integer division. With big blind 100, max buy 2000
	        				// and credit 500, this is (100 + 2000 - 500) / 2 = 800.
	        				textViewBuyPanel2Label.setText(FormatGameMoney( (currTableBigBlind + currTableMaxBuy - localGamePlayer.playerCredit) / 2, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanel3Label.post(new Runnable() {
	        			public void run() {
	        				// Top choice: the credit needed to reach the table maximum. With the
	        				// numbers above, 2000 - 500 = 1500.
	        				textViewBuyPanel3Label.setText(FormatGameMoney( currTableMaxBuy - localGamePlayer.playerCredit, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanelAmount.post(new Runnable() {
	        			public void run() {
	        				textViewBuyPanelAmount.setText(FormatGameMoney(panelMoneyAmount, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanelCreditPlayer.post(new Runnable() {
	        			public void run() {
	        				// The player's own credit is formatted with no currency and a zero big
	        				// blind, unlike the amounts above.
	        				textViewBuyPanelCreditPlayer.setText(FormatGameMoney(GetPlayerCredit(), null, 0));
	        			}
	            	});
	            	
	            	bShowPanelRebuy = true;                    			            	
	            	pwPanelRebuy = new PopupWindow(panelBuy,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);    		
	        		pwPanelRebuy.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hidePanelRebuy()
	{
		if(bShowPanelRebuy) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelRebuy = false;
	        		if(pwPanelRebuy != null && pwPanelRebuy.isShowing()) 
	        			pwPanelRebuy.dismiss();        		
	            }
	        });
		}					
	}
	
	public void showUrlDialog(final String url) 
	{
		if(bShowUrlDialog == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowUrlDialog = true;                    			            	
	            	
	            	// A new WebView is built on each open with caching off, so the page is always
	            	// fetched fresh. CustomWebViewClient handles link loads inside it.
	            	WebView myWebView = new WebView(cnt);
	            	myWebView.getSettings().setJavaScriptEnabled(true);
	            	myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	            	myWebView.loadUrl(url);
	            	myWebView.setWebViewClient(new CustomWebViewClient());
	            	myWebView.setVerticalScrollbarOverlay(true);
	            	
	            	RelativeLayout panelWeb = (RelativeLayout)panelUrl.findViewById(R.id.relativeLayoutUrl);
	            	
	            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    			// 5 dp margin on every side between the page and the panel edge.
	    			params.setMargins(FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5));  // l, t, r, b	    		    			
	    			panelWeb.addView(myWebView, params);            	            	
	            	
	            	pwPanelUrl = new PopupWindow(panelUrl, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);    		
	        		pwPanelUrl.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideUrlDialog() 
	{
		if(bShowUrlDialog) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowUrlDialog = false;
	        		if(pwPanelUrl != null && pwPanelUrl.isShowing()) 
	        			pwPanelUrl.dismiss();        		
	            }
	        });
		}	
	}

	public void showRemoveFriendPanel(final String nick, final int fromPositionIdx){
		// The flag keeps a second copy of this popup from being opened over the first.
		if(bShowPanelRemoveFriend==false){
			runOnUiThread(new Runnable() {
				public void run() {
					GameActivity.textViewConfirmPanel.post(new Runnable() {
						public void run() {
							GameActivity.textViewConfirmPanel.setText("Are you sure you no longer want to be friend with "+nick+"?");						
						}				
					});
					// The friend's position index travels with the yes button as its tag.
					GameActivity.confirmYesButton.setTag(new Integer(fromPositionIdx));
					GameActivity.bShowPanelRemoveFriend=true;
					// Every confirm panel stores its popup in this one shared field. Any of the
					// hide methods dismisses whichever confirm popup is currently held there.
					pwPanelConfirmActions = new PopupWindow(panelConfirm, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
					pwPanelConfirmActions.showAtLocation(stageView,Gravity.CENTER, 0, 0);

				}
			});
		}
	}
	public void hideRemoveFriendPanel(){
		if(bShowPanelRemoveFriend==true){
			runOnUiThread(new Runnable() {
				public void run() {
					bShowPanelRemoveFriend=false;
					if(pwPanelConfirmActions!=null)
						if(pwPanelConfirmActions.isShowing())
							pwPanelConfirmActions.dismiss();		   
				}
			});
		}
	}
	public void showConfirmFriendPanel(final int indexFriendRequest){
		if(bShowPanelConfirmFriend==false){
			runOnUiThread(new Runnable() {
				public void run() {
			 		// These updates are posted, so they run after the popup below is already
			 		// showing; the panel appears first and then fills in.
			 		ivConfirmFriendPanelAvatar.post(new Runnable() {
						public void run() {
							// A nonzero ID picks a built-in drawable by offset from avatar_001,
							// which needs the avatar resource IDs to be consecutive. IDs outside
							// 0..AVATARS_NO-1 fall back to avatar_001. ID 0 uses the downloaded
							// bitmap if there is one, else avatar_001.
							if(friendsAvatarID[indexFriendRequest]!=0){
								byte avatar=friendsAvatarID[indexFriendRequest];
								if(friendsAvatarID[indexFriendRequest]<0 || friendsAvatarID[indexFriendRequest]>=AVATARS_NO){
									avatar=0;
								}
								ivConfirmFriendPanelAvatar.setBackgroundResource(R.drawable.avatar_001+avatar);
								ivConfirmFriendPanelAvatar.setImageBitmap(null);
							}else if(friendsAvatar[indexFriendRequest]!=null){

								ivConfirmFriendPanelAvatar.setBackgroundResource(0);
								ivConfirmFriendPanelAvatar.setImageBitmap(friendsAvatar[indexFriendRequest]);
							}else{
								ivConfirmFriendPanelAvatar.setBackgroundResource(R.drawable.avatar_001);
								ivConfirmFriendPanelAvatar.setImageBitmap(null);
							}
						}				
					});
					tvConfirmFriendPanelNick.post(new Runnable() {
						public void run() {
							tvConfirmFriendPanelNick.setText(friendsNickname[indexFriendRequest]);	
						}				
					});
					tvConfirmFriendPanelName.post(new Runnable() {
						public void run() {
							String name="";
							// Missing names are skipped. The first name always carries a trailing
							// space, so a first name alone ends in a space.
							if(friendsFirstName[indexFriendRequest]!=null)
								name+=friendsFirstName[indexFriendRequest]+" ";
							if(friendsLastName[indexFriendRequest]!=null)
								name+=friendsLastName[indexFriendRequest];
							tvConfirmFriendPanelName.setText(name);	
						}				
					});
					tvConfirmFriendPanelStatus.post(new Runnable() {
						public void run() {
							tvConfirmFriendPanelStatus.setText(friendsStatus[indexFriendRequest]);
						}				
					});
					tvConfirmFriendPanelLastSeen.post(new Runnable() {
						public void run() {
							tvConfirmFriendPanelLastSeen.setText(friendsLastActionDate[indexFriendRequest]);							
						}				
					});

					bShowPanelConfirmFriend=true;
					pwPanelConfirmActions = new PopupWindow(panelConfirmFriend, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
					pwPanelConfirmActions.showAtLocation(stageView,Gravity.CENTER, 0, 0);

				}
			});
		}
	}
	public void hideConfirmFriendPanel(){
		if(bShowPanelConfirmFriend==true){
			runOnUiThread(new Runnable() {
				public void run() {
					bShowPanelConfirmFriend=false;
					if(pwPanelConfirmActions!=null)
						if(pwPanelConfirmActions.isShowing())
							pwPanelConfirmActions.dismiss();		   
				}
			});
		}
	}

	public void showConfirmInvitationPanel(final int indexFriendRequest){
		if(bShowPanelConfirmInvitation==false){
			runOnUiThread(new Runnable() {
				public void run() {
			 		ivConfirmInvitationPanelAvatar.post(new Runnable() {
						public void run() {
							if(friendsAvatarID[indexFriendRequest]!=0){
								byte avatar=friendsAvatarID[indexFriendRequest];
								if(friendsAvatarID[indexFriendRequest]<0 || friendsAvatarID[indexFriendRequest]>=AVATARS_NO){
									avatar=0;
								}
									
								ivConfirmInvitationPanelAvatar.setBackgroundResource(R.drawable.avatar_001+avatar);
								ivConfirmInvitationPanelAvatar.setImageBitmap(null);
							}else if(friendsAvatar[indexFriendRequest]!=null){
								ivConfirmInvitationPanelAvatar.setBackgroundResource(0);
								ivConfirmInvitationPanelAvatar.setImageBitmap(friendsAvatar[indexFriendRequest]);
							}else{
								ivConfirmInvitationPanelAvatar.setBackgroundResource(R.drawable.avatar_001);
								ivConfirmInvitationPanelAvatar.setImageBitmap(null);
							}
						}				
					});
					tvConfirmInvitationText.post(new Runnable() {
						public void run() {				
							// The placeholder of the invitation text is replaced by the inviter's nickname.
							String text= getString(R.string.game_confirm_invitation_text);
							text = text.replace("[name]", friendsNickname[indexFriendRequest]);
							tvConfirmInvitationText.setText(text);
						}				
					});
					tvConfirmInvitationSmallBlind.post(new Runnable() {
						public void run() {			
							// Every amount on this panel is formatted against the invited table's
							// big blind, including the big blind itself.
							tvConfirmInvitationSmallBlind.setText(FormatGameMoney(friendsTableTypeSmallBlind[indexFriendRequest],currTexasCurrency,friendsTableTypeBigBlind[indexFriendRequest]));
						}				
					});	
					tvConfirmInvitationBigBlind.post(new Runnable() {
						public void run() {					
							tvConfirmInvitationBigBlind.setText(FormatGameMoney(friendsTableTypeBigBlind[indexFriendRequest],currTexasCurrency,friendsTableTypeBigBlind[indexFriendRequest]));
						}				
					});		
					tvConfirmInvitationMinBuy.post(new Runnable() {
						public void run() {					
							tvConfirmInvitationMinBuy.setText(FormatGameMoney(friendsTableTypeMinBuy[indexFriendRequest],currTexasCurrency,friendsTableTypeBigBlind[indexFriendRequest]));
						}				
					});		
					tvConfirmInvitationMaxBuy.post(new Runnable() {
						public void run() {					
							tvConfirmInvitationMaxBuy.setText(FormatGameMoney(friendsTableTypeMaxBuy[indexFriendRequest],currTexasCurrency,friendsTableTypeBigBlind[indexFriendRequest]));
						}				
					});	
					bShowPanelConfirmInvitation=true;
					pwPanelConfirmActions = new PopupWindow(panelConfirmInvitation, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
					pwPanelConfirmActions.showAtLocation(stageView,Gravity.CENTER, 0, 0);

				}
			});
		}
	}
	public void hideConfirmInvitationPanel(){
		if(bShowPanelConfirmInvitation==true){
			runOnUiThread(new Runnable() {
				public void run() {
					bShowPanelConfirmInvitation=false;
					if(pwPanelConfirmActions!=null)
						if(pwPanelConfirmActions.isShowing())
							pwPanelConfirmActions.dismiss();		   
				}
			});
		}
	}
	
	public void showResumeLastTablePanel(final String details){
		if(bShowPanelResumeLastTable==false){
			runOnUiThread(new Runnable() {
				public void run() {
			 		tvDetailsResumeLastTable.post(new Runnable() {
						public void run() {
							tvDetailsResumeLastTable.setText(details);
						}				
					});
					bShowPanelResumeLastTable=true;
					// This panel fills the whole screen, unlike the other confirm panels, which
					// wrap their content.
					pwPanelConfirmActions = new PopupWindow(panelResumeLastTable, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
					pwPanelConfirmActions.showAtLocation(stageView,Gravity.CENTER, 0, 0);

				}
			});
		}
	}
	public void hideResumeLastTablePanel(){
		if(bShowPanelResumeLastTable==true){
			runOnUiThread(new Runnable() {
				public void run() {
					bShowPanelResumeLastTable=false;
					if(pwPanelConfirmActions!=null)
						if(pwPanelConfirmActions.isShowing())
							pwPanelConfirmActions.dismiss();		   
				}
			});
		}
	}
	
	public void showAddFundsPanel(final String details){
		if(bShowPanelAddFunds==false){
			runOnUiThread(new Runnable() {
				public void run() {
			 		tvDetailsAddFunds.post(new Runnable() {
						public void run() {
							tvDetailsAddFunds.setText(details);
						}				
					});
					bShowPanelAddFunds=true;
					// Unlike the confirm panels, this popup is reused rather than recreated, so
					// pwPanelAddFunds must already exist here.
					pwPanelAddFunds.showAtLocation(stageView,Gravity.CENTER, 0, 0);				
				}
			});
		}
	}
	public void hideAddFundsPanel(){
		if(bShowPanelAddFunds==true){
			runOnUiThread(new Runnable() {
				public void run() {
					bShowPanelAddFunds=false;
					if(pwPanelAddFunds!=null)
						if(pwPanelAddFunds.isShowing())
							pwPanelAddFunds.dismiss();		   
				}
			});
		}
	}
	
	

	public static void SetupPlayerSeatsAtEnteringTable() {
		// All 8 seats are reset whatever the table size, so gamePlayers must hold at least 8
		// entries.
		gamePlayersNo = 8;
		for (int i = 0; i < gamePlayersNo; i++) {
			gamePlayers[i].Reset();
		}
	}

	/**
	 * Every open panel is closed before the player acts. The chat is remembered in bRestoreChat so
	 * it can be reopened afterwards.
	 */
	public void SetupLocalPlayerTurn() {
		HideMenuMessage();
		if(bShowGameChat){
			hideGameChat();
			bRestoreChat=true;
		}
		if(bShowGameLog)hideGameLog();
		if(bShowPanelQuit)hideQuitPanel();
		if(bShowPanelItems)hideItemsPanel();
		if(bShowPanelActions)hideActionsPanel();
		if(bShowPanelRebuy)hidePanelRebuy();
		if(bShowPanelWaitPostBB)hideCheckWaitPostBB();

		// Example: a table bet of 200 and a round bet of 50 give callAmount 150. A player with
		// credit 150 or less gets state 11 instead of 8.
		if (tableCurrentBetAmount > localGamePlayer.playerRoundBet) {
			callAmount = tableCurrentBetAmount-localGamePlayer.playerRoundBet;
			if(callAmount >=localGamePlayer.playerCredit ){
				SetGameState(GAMESTAGE_PLAYER_TURN_ALLIN);
			}
			else {
				SetGameState(GAMESTAGE_PLAYER_TURN_CALL);
			}
		} else {
			callAmount = 0; // this means the player has called the table bet or
							// it is the first player of the round

			if(tableCurrentBetAmount == 0)
				SetGameState(GAMESTAGE_PLAYER_TURN_BET);
			else
				SetGameState(GAMESTAGE_PLAYER_TURN_CHECK);
		}
	}

	

	public void EnterTable(String tableID,int tableType,byte limitedTable) {
		szCurrentTableID = tableID;
		// Seats are reset before the request flags below are raised, so the first full state
		// arrives into empty seats.
		SetupPlayerSeatsAtEnteringTable();
		bNextStageWaitBB=false;
		for(byte i=0;i<lobbyTablesNo;i++)
			if(lobbyTableID!=null && lobbyTableID[i]!=null && lobbyTableID[i].compareToIgnoreCase(szCurrentTableID)==0){
				currLobbyRoomIdx=i;
				break;
			}

		bSearchForTheLocalPlayer=true;
		bRequestAllAvatars=true;
		bRequestFullStateGame=true;
		bFirstTimeEnter=true;
		bNeedSeatsUpdate=true;
		
		// a negative value takes the max players from the last character of the lobby entry
		if(tableType<0){
			// The max player count comes from the entry at lobbySelectedTable, not from tableID,
			// so lobbySelectedTable must point at the same table.
			int len=lobbyTablePlayers[lobbySelectedTable].length();
			if(len>0){
				// Only the last character is parsed, as a single digit; an entry ending "/6" gives
				// 6. A non-digit there makes parseByte throw NumberFormatException.
				currTableMaxPlayers=Byte.parseByte(""+lobbyTablePlayers[lobbySelectedTable].charAt(len-1));
			}else{
				currTableMaxPlayers=8;
			}
		}else{
			currTableMaxPlayers=(byte)tableType;
		}

		gameRound = -1;
		playersStillInTheGame = 0;

		ResetTableCardsAndChips();
		ClearGameLog();
		ClearGameChat();
		bShowPanel = false;
		// Chat updates are ignored until the first full state. Without this, lines from the
		// previous table could show up.
		bIgnoreChatUpdate=true;
		refreshGameFromServerTimer=0;

		playerEditLine = "";
		chatLastLineIdx = "0";

		updateUI(UI_DISABLE_CHAT, 0);
		
		szRequestFriendshipStatus = "";
		szRequestFriendships = "";
		System.gc();
		bIsCheckFoldActive=false;
		bIsCallAnyActive=false;
	}

	public void EnterTable(int tableNo) {
		// Passing -1 as tableType makes the max player count come from the lobby entry text.
		EnterTable(lobbyTableID[tableNo],-1,(byte) -1);
	}
	public void ShowHostMessage(final String szTableHostMessage) {
		if(szTableHostMessage!=null && szTableHostMessage.length()>=1){
		
			// Delay in milliseconds is 20 per character plus 5 seconds, so a 10-character message
			// stays for 5200 ms. The short holds this only for messages up to 1388 characters.
			final short hostMessageTimer= (short)(szTableHostMessage.length()*20+5000);
			runOnUiThread(new Runnable() {
				public void run() {

					textViewHostMessage.setText(szTableHostMessage);
					scrollViewHostMessage.setVisibility(View.VISIBLE);
					// A fresh Timer is made for each message and cancelled after its single run,
					// so its thread does not linger.
					final Timer t = new Timer();
					t.schedule(new TimerTask() {
						public void run() {
							// This runs on the timer thread, so the view change is posted to the
							// UI thread. A message hidden earlier by other code is left alone.
							if(scrollViewHostMessage!=null)
								if(scrollViewHostMessage.getVisibility()==View.VISIBLE)
									scrollViewHostMessage.post(new Runnable() {
										public void run() {
											scrollViewHostMessage.setVisibility(View.INVISIBLE);
										}
									});

							t.cancel();
						}
					}, hostMessageTimer);
				}
			});
		}
	}

	//scene and ui management
	public void SetGameState(byte newGameState)
	{
		switch(newGameState)
		{
			case GAMESTAGE_PLAYER_CONFIG:
			{
				// prevGameStage must be saved before gameStage is overwritten, because later
				// transitions branch on where the game came from.
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_VIEW_TABLES:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				// Coming from stage 13 keeps the queued actions and the seat panels as they are.
				if( prevGameStage != GAMESTAGE_LOBBY)
				{
					mQueueAction.clear();
					SetupPlayerSeatsAtEnteringTable(); 
					runOnUiThread(new Runnable() 
					{
		                public void run() 
		                {
		                	byte i;
		                	// The loop assumes gamePlayers, mCountProgressBar and panelTexasPlayer
		                	// each hold at least 8 seats.
		                	for(i=0;i<8;i++)
		                	{
		                		if( gamePlayers[i].seatTaken == true )
		                		{
		                			if( mCountProgressBar[i] != null)
		                			{
		                				// The running countdown is cancelled and dropped, so a new
		                				// one can be created for the seat later.
		                				mCountProgressBar[i].cancel();
		                				mCountProgressBar[i] = null;
		                			}
		                			
		                			panelTexasPlayer[i].progressPlayer.setVisibility(View.INVISIBLE);
		                			panelTexasPlayer[i].antenaAnimation.stop();
		                			panelTexasPlayer[i].antenaPlayer.setVisibility(View.INVISIBLE);
		                			
		                			panelTexasPlayer[i].statusPlayer.setText("");
		                			panelTexasPlayer[i].statusPlayer.setVisibility(View.INVISIBLE);
		                		}
		                	}
		                }
					});
				}
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_GAME_SPECTATOR:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				if( prevGameStage == GAMESTAGE_VIEW_TABLES )
				{
					// The table selection is read only when no table was chosen beforehand. A
					// preset nextTableToEnter keeps its stored limits.
					if( nextTableToEnter.length() == 0 )
					{
						TableItem selectedTable = (TableItem)mListViewTables.getItemAtPosition(mListViewTables.getCheckedItemPosition());
						// For the same checked position, the second list is read one row further
						// down than the first.
						TableViewItem selectedTableView = (TableViewItem)mListViewTablesView.getItemAtPosition(mListViewTables.getCheckedItemPosition() + 1);
						nextTableToEnter = selectedTable.getId();
				    	String s = selectedTable.getNoPlayers();
				    	// This takes the text after '/', e.g. "3/8" gives 8. Byte.parseByte throws
				    	// NumberFormatException if that text is not a number.
				    	nextTableToEnterMaxPlayers = Byte.parseByte(s.substring(s.indexOf('/') + 1, s.length())); 
				    	currTableMinBuy = selectedTableView.getTableMinBuy();
				    	currTableMaxBuy =  selectedTableView.getTableMaxBuy();
				    	currTableSmallBlind =  selectedTableView.getTableSmallBlind();
				    	currTableBigBlind =  selectedTableView.getTableBigBlind();
					}
					Intent intent = new Intent();
					intent.putExtra("GAME_ACTIVITY", true);
					startActivity(intent.setClass(this, GameActivity.class));
					
					((GameActivity)cnt).finish();
					refreshGameFromServerTimer = 0;
				}
				else
				{
					if( prevGameStage == GAMESTAGE_PLAY_WITH_FRIENDS || prevGameStage == GAMESTAGE_PRIVATETABLE || prevGameStage == GAMESTAGE_LOBBY )
					{
						Intent intent = new Intent();
						intent.putExtra("GAME_ACTIVITY", true);
						startActivity(intent.setClass(this, GameActivity.class));
						
						((GameActivity)cnt).finish();
						refreshGameFromServerTimer = 0;
					}
					else
					{
						byte i;
						for(i = 0; i < 3; i++)
						{
							removeButton(i);
						}
						if( bShowSmallCallPanel == true)
						{
							runOnUiThread(new Runnable() 
			                {
			                	public void run()
			                	{
			                		textViewSmallPanel.setVisibility(View.INVISIBLE);
			                	}
			                });
						}
						
						refreshGameFromServerTimer = 1;
					}
				}
				break;
			}
			case GAMESTAGE_GAME:
			{
				// A local player with server status 8 goes straight to stage 18. This branch does
				// not record stage 4.
				if( localGamePlayer != null && localGamePlayer.statusOnServer == 8 )
				{
					SetGameState(GAMESTAGE_GAME_AWAY);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					if( bShowSmallCallPanel == true)
					{
						runOnUiThread(new Runnable() 
		                {
		                	public void run()
		                	{
		                		textViewSmallPanel.setVisibility(View.INVISIBLE);
		                	}
		                });
					}
					
					//remove all action buttons
					byte i;
					for(i = 0; i < 3; i++)
					{
						removeButton(i);
					}
				}
				break;
			}
			case GAMESTAGE_SET_TABLE_CREDIT:
			{	
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				// The buy amount starts at the table minimum.
				panelMoneyAmount = currTableMinBuy;
				
				runOnUiThread(new Runnable() 
                {
                	public void run()
                	{
    					// The posted text updates run after this runnable returns, so they land
    					// after the popup is shown.
    					textViewBuyPanel1Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {		                	
    		                	textViewBuyPanel1Label.setText(GameActivity.FormatGameMoney(GameActivity.currTableMinBuy, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanel2Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	// The middle label uses integer division, e.g. a min of 100 and a
    		                	// max of 501 give 300.
    		                	textViewBuyPanel2Label.setText(GameActivity.FormatGameMoney((GameActivity.currTableMinBuy + GameActivity.currTableMaxBuy)/2, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanel3Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanel3Label.setText(GameActivity.FormatGameMoney(GameActivity.currTableMaxBuy, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanelAmount.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanelCreditPlayer.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanelCreditPlayer.setText(GameActivity.FormatGameMoney(GetPlayerCredit(), null, 0));
    		                }
    		            });
    		            
    					bShowPanel = true;
    					pwPanelBetRaiseQuit = new PopupWindow(panelBuy, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    					pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
                	}
                });
				break;
			}
			case GAMESTAGE_PLAYER_TURN_RAISE_PANEL: //raise
			{
				// The raise is twice the pending call, but never below the big blind. For example,
				// call 30 with big blind 20 gives 60, and call 5 gives 20.
				int betAmount = callAmount * 2;
				
				if( betAmount < currTableBigBlind )
					betAmount = currTableBigBlind;
				
				// With fixed raises, action 3 is sent at once and gameStage stays unchanged.
				if( bFixedRaiseAndBet == true ) 
				{
					SendPlayerActionToServer((byte)3, betAmount);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					// The panel ranges from the minimum raise up to all the player's credit, in
					// big-blind steps.
					minBet = betAmount;
					maxBet = localGamePlayer.playerCredit;
					betStep = currTableBigBlind;
					
					panelMoneyAmount = minBet;
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		linearLayoutFastBetPanel.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	linearLayoutFastBetPanel.setVisibility(View.GONE);
	    		                }
	    		            });
	                		
	    					textViewRaiseBetPanelAmount.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    					
	    					textViewRaiseBetPanelCreditPlayer.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelCreditPlayer.setText(GameActivity.FormatGameMoney(localGamePlayer.playerCredit, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    		            
	    					bShowPanel = true;
							pwPanelBetRaiseQuit = new PopupWindow(panelRaiseBet, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
							pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
	                	}
	                });
				}
				break;
			}
			case GAMESTAGE_PLAYER_TURN_CHECK:
			{
				// A preselected check/fold or call-any answers with action 1 instead of showing
				// buttons. The preselection is consumed.
				if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					
					//show a raise button only if the player can afford more than the big blind
					if( currTableBigBlind < localGamePlayer.playerCredit )
						addButton(1005, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1002, (byte)0);
				}
				
				break;
			}
			case GAMESTAGE_PLAYER_TURN_CALL: //call
			{
				// Here call-any sends action 2 and check/fold sends action 5.
				if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)2, 0);
				}
				else if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)5, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					//show a raise button only if the player can afford more than the raise amount
					int raiseAmount = callAmount * 2; if( raiseAmount < currTableBigBlind ) raiseAmount = currTableBigBlind;
					if( raiseAmount < localGamePlayer.playerCredit )
						addButton(1005, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1001, (byte)0);
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	    					bShowSmallCallPanel = true;
	    					
	    					// The small call label is anchored to the bottom of buttonGame0.
	    					LayoutParams test = (LayoutParams)textViewSmallPanel.getLayoutParams();
	    					test.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buttonGame0); 
	    		    		textViewSmallPanel.setLayoutParams(test);
	    					
	    		    		// callAmount here is the static field. No local of that name is in
	    		    		// scope in this runnable.
	    		    		textViewSmallPanel.setText(FormatGameMoney(callAmount, currTexasCurrency, currTableBigBlind));
	    					textViewSmallPanel.setVisibility(View.VISIBLE);
	                	}
	                });
				}

				break;
			}
			case GAMESTAGE_PLAYER_TURN_BET:
			{				
				if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					
					if( currTableBigBlind < localGamePlayer.playerCredit )
						addButton(1006, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1002, (byte)0);
				}
				
				break;
			}
			case GAMESTAGE_PLAYER_TURN_BET_PANEL:
			{
				//minimum bet is the big blind
				int betAmount = currTableBigBlind;
				
				if( bFixedRaiseAndBet == true )
				{
					// With fixed bets, action 4 is sent at the big blind and gameStage stays
					// unchanged.
					SendPlayerActionToServer((byte)4, betAmount);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					minBet = betAmount;
					maxBet = localGamePlayer.playerCredit;
					betStep = currTableBigBlind;
					panelMoneyAmount = minBet;
					
					panelPotAmount = getPotAmount();
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		// With an empty pot, the quick-bet row is hidden.
	                		if( panelPotAmount > 0 )
	                		{
	                			//fast bet panel set-up: half pot, three quarters of pot, pot
	        					linearLayoutFastBetPanel.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	linearLayoutFastBetPanel.setVisibility(View.VISIBLE);
	        		                }
	        		            });
	        					
	        					textViewBetPanel1Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	textViewBetPanel1Label.setText(GameActivity.FormatGameMoney(panelPotAmount/2, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	        					
	        					textViewBetPanel2Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	// The multiplication comes first to keep precision. For
	        		                	// example, pot 10 gives 7, where 3*(10/4) would give 6.
	        		                	// Pot 100 gives labels 50, 75 and 100.
	        		                	textViewBetPanel2Label.setText(GameActivity.FormatGameMoney(3*panelPotAmount/4, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	        					
	        					textViewBetPanel3Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	textViewBetPanel3Label.setText(GameActivity.FormatGameMoney(panelPotAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	                		}
	                		else
	                		{
	                			linearLayoutFastBetPanel.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	linearLayoutFastBetPanel.setVisibility(View.GONE);
	        		                }
	        		            });
	                		}
	                		
	                		textViewRaiseBetPanelAmount.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    					
	    					textViewRaiseBetPanelCreditPlayer.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelCreditPlayer.setText(GameActivity.FormatGameMoney(localGamePlayer.playerCredit, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    		            
	    					bShowPanel = true;
							pwPanelBetRaiseQuit = new PopupWindow(panelRaiseBet, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
							pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
	                	}
	                });
				}
				break;
			}
			case GAMESTAGE_PLAYER_TURN_ALLIN:
			{
				// Here call-any sends action 6 and check/fold sends action 5.
				if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)6, 0);
				}
				else if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)5, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					// Only two buttons remain, in slots 1 and 0.
					removeButton((byte)2);
					
					addButton(1003, (byte)1);
					
					addButton(1004, (byte)0);
				}
				break;
			}
			case GAMESTAGE_EXIT_TO_FACEBOOK:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_LOBBY:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_PLAY_WITH_FRIENDS:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_SEARCH_FRIENDS:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case GAMESTAGE_PRIVATETABLE:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			// Stage 17 is a no-op, and gameStage is not updated.
			case GAMESTAGE_LEADERBOARD:
			{
				break;
			}
			case GAMESTAGE_GAME_AWAY:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				if( bShowSmallCallPanel == true)
				{
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		textViewSmallPanel.setVisibility(View.INVISIBLE);
	                	}
	                });
				}
				
				// Slots 2 and 1 are cleared, so slot 0 holds the single remaining button.
				removeButton((byte)2);
				removeButton((byte)1);
				
				addButton(1007, (byte)0);
				break;
			}
			case GAMESTAGE_SITIN_POSTWAITBLIND:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				if( bShowSmallCallPanel == true)
				{
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		textViewSmallPanel.setVisibility(View.INVISIBLE);
	                	}
	                });
				}
				
				removeButton((byte)2);
				removeButton((byte)1);
				
				addButton(1008, (byte)0);
				break;
			}
		}
	}
	
	public void DealPlayersCards()
	{
		// dealState is set before scheduling because the task reads it when it fires, not when it
		// is scheduled.
		dealState = 1;
		
		Timer t = new Timer();
		// The deal starts 300 ms later on a Timer thread, not the UI thread. Each call creates its
		// own Timer.
		t.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				CardsDeal(dealState);
			}
		}, 300);
	}

	//Conversions between server and UI conventions
    public byte ConvertCardValueFromServerToGame(byte card)
    {
    	// Worked values: server 11 gives 0, server 12 gives 10, server 14 gives 12, and server 2
    	// gives 1. Server 11 is moved to the bottom, and values above it shift down one to close
    	// the gap.
    	byte retVal = card;
	    if( card == 11 ) //A - 1
	    	retVal = 1;
	    else if( card > 11 )
	    	retVal = (byte)(retVal - 1);
    	
    	// After this step the result is 0-based.
    	retVal = (byte)(retVal - 1);//from 1-base to 0-base
    	
    	return retVal;
    }
    
    /**
     * This only swaps 0 and 3 and leaves other values unchanged, so applying it twice gives back
     * the input.
     */
    public byte ConvertCardColorFromServerToGame(byte color)
    {
    	//colors 0 and 3 are swapped between server and game
    	if( color == 0 )
    		color = 3;
	    else if( color == 3 )
	    	color = 0;
    	
    	return color;
    }
    
    public void CheckChatRestore()
    {
    	if( bRestoreChat == true )
		{
			// The flag is cleared before the chat is shown, so a pending restore happens only
			// once.
			bRestoreChat = false;
			
			showGameChat();
		}
    }
		
    public void UpdateTickTimer()
    {
    	long timeNow = System.currentTimeMillis();
    	dt = (int)(timeNow - timePreviousUpdate);
    	// A gap of more than one second, such as after the app was paused, counts as 1 ms so the
    	// server timer is not consumed in one step. Otherwise dt is the real elapsed time, e.g. 40
    	// ms between calls gives dt = 40.
    	if (dt > 1000) dt = 1;//long gap since last update (e.g. app pause)
    	timePreviousUpdate = timeNow;
    }
    
    public void ProcessGame()//MAIN MANAGER LOOP
	{
		UpdateTickTimer();
		
		// refreshGameFromServerTimer is a countdown in milliseconds. 0 means no server request is
		// pending, and SetGameState(3) arms it with 1 so the request goes out on the next tick.
		if( refreshGameFromServerTimer > 0 )
		{
			refreshGameFromServerTimer -= dt;
			if( refreshGameFromServerTimer <= 0 )
			{
				if( mfNetWorker.isBusy() == true )
				{
					// While the network worker is busy, this retries on the next tick instead of
					// dropping the request.
					refreshGameFromServerTimer = 1;
				}
				else
				{
					// The timer is disarmed before sending, so at most one request goes out per
					// expiry. Polling resumes only when something sets the timer again.
					refreshGameFromServerTimer = 0;
					
					if( bIsQuitting == false )
					{
						//send queued player action first, otherwise poll the game state
						if( mQueueAction.isEmpty() == false )
						{
							// Only one queued action is sent per expiry. Further queued actions
							// wait for the next time the timer is armed.
							runOnUiThread(new Runnable() 
				            {
				                public void run() 
				                {
			                		RequestServer dataPlayerAction = mQueueAction.poll();
			                		SendPlayerActionToServer(dataPlayerAction.playerAction, dataPlayerAction.playerActionValue);
				                }
				            });
						}
						else
						{	
							// Stages 13, 1 and 12 do not poll the server for game state.
							if( gameStage != GAMESTAGE_LOBBY && gameStage != GAMESTAGE_PLAYER_CONFIG && gameStage != GAMESTAGE_EXIT_TO_FACEBOOK )
							{
								if( bRequestFullStateGame == true )
								{
									//request full game state
									runOnUiThread(new Runnable() 
						            {
						                public void run() 
						                {
						                	SendPlayerActionToServer((byte)28, 0);
						                }
						            });
									// The full-state request (28) is sent once after the flag is
									// set. Later polls use the incremental update (29).
									bRequestFullStateGame = false;
								}
								else
								{
									//request regular game state update
									runOnUiThread(new Runnable() 
						            {
						                public void run() 
						                {
						                	SendPlayerActionToServer((byte)29, 0);
						                }
						            });
								}
							}
						}
					}
				}
			}
		}
	}	

	public void GoBackFromGameToLobby()
	{	
		mQueueAction.clear();	
		SendPlayerActionToServer((byte) 7, currLobbyRoomIdx);
		
		try
        {
			Thread.sleep(30);
        }
        catch (Exception e){}			
	}

	public static void SendPlayerActionToServer(byte iAction, int iValue)
	{	
		if (mChildHandler != null)
		{
			Message tmpMsg = mChildHandler.obtainMessage();
			tmpMsg.arg1 = iAction;
			tmpMsg.arg2 = iValue;
			mChildHandler.sendMessage(tmpMsg);
		}			
	}


	public boolean UpdatePlayerAvatarFromFacebook(DataInputStream dis)
	{	
		boolean bImageError = false;	
		
		if ((dis != null) && (dis != null))
		{
			InputStream targetStream = (InputStream)dis;
			
			if (targetStream != null)
			{
			    localPlayerData.imgFacebookAvatar = null;
				localPlayerData.dataNotAvailable = true;
				try 
                {
					localPlayerData.imgFacebookAvatar = BitmapFactory.decodeStream(targetStream);	
                } 
			    catch (Exception e){bImageError = true;}					
			}				
		}
		else
		{
			bImageError = true;
		}
			
		if (!bImageError)
		{	
			localPlayerData.dataNotAvailable = false;		
		}
		
		System.gc();
		return bImageError;
	}
	
	public void SetupWinners(String szWinners)
	{
		if ((szWinners != null) && (szWinners.length() >= 1))
		{	
			String szTemp;
			if (szWinners.charAt(szWinners.length() - 1) != ';')
				szWinners += ";";
			
			int idx = szWinners.indexOf(';');			
			if (idx > -1)
			{	
				byte winnersNo = 0;				
				int lastIdx = 0;
				int potId = 0;
				
				szTemp = szWinners.substring(lastIdx, idx);
				winnersNo = (byte)Integer.parseInt(szTemp);
				
				for (int i = 0; i < winnersNo; i++)
				{
					// extract winner id
					lastIdx = idx + 1;	
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					int lastWinnerID = (byte)Integer.parseInt(szTemp);

					// extract pot id
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					potId = Integer.parseInt(szTemp);
					
					gamePotWinnersID[potId][gamePotWinnersIDNum[potId]] = (byte)lastWinnerID;
					
					// extract winner cards
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);

					int indexOfChar = 0;
					
					for(int k = 0; k < 7; k++)
						gamePotWinnersCards[potId][lastWinnerID][k] = 0;
					
					for(int j = 0; j < szTemp.length(); j++)
					{
						indexOfChar = szTemp.charAt(j);
						indexOfChar = indexOfChar - 48;
								
						if ((indexOfChar >= 0) && (indexOfChar < 7))
							gamePotWinnersCards[potId][lastWinnerID][indexOfChar] = 1;
					}
					szTemp = "";
					for(int j = 0; j < 7; j++)
						szTemp += ((int)gamePotWinnersCards[potId][lastWinnerID][j]);
					
					// extract winner win amount
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					gamePotWinAmount[potId][gamePotWinnersIDNum[potId]] = Integer.parseInt(szTemp);		

					// extract winner hand name
					lastIdx = idx + 1;
					idx = szWinners.indexOf(';', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					gamePotWinName[potId] = szTemp;
					
					String szLogWin = ((gamePlayers[lastWinnerID].playerName + " wins " + FormatGameMoney(gamePotWinAmount[potId][gamePotWinnersIDNum[potId]], currTexasCurrency, currTableBigBlind)));

					if (PlayerStillInTheGame(localGamePlayer))
					{
						szLogWin += (" with " + gamePotWinName[potId]); 
					}
					
					gamePotWinnersIDNum[potId]++;
				}
				
			}
		}
	}

	public void ShowWinners()
	{
		long startTimePot = 100;
		final long stepTimePot = (gamePotsNo < 3) ? 4000 : 2000;
		final byte MAX_PLAYERS_PER_TABLE_AFTER_STARTGAME = 8;
		final int MAX_CARDS_PER_PLAYER = 7;

		for (byte potIndex = 0; potIndex < GameActivity.gamePotsNo; potIndex++)
        {
			final byte indexPot = potIndex; 
			Timer t = new Timer();		
			t.schedule
			(
					new TimerTask()
					{
						@Override
						public void run()
						{										
							byte indexWinner = 0;
							byte playerID = 0;
							
							for (indexWinner = 0; indexWinner < gamePotWinnersIDNum[indexPot]; indexWinner++)
							{
								playerID = gamePotWinnersID[indexPot][indexWinner];
								
								if ( (indexWinner >= 0) && (indexWinner < MAX_PLAYERS_PER_TABLE_AFTER_STARTGAME) )
								{
									gamePlayers[playerID].playerWinAmount = gamePotWinAmount[indexPot][indexWinner];
									updateUI(UI_TABLE_HIDE_POT, indexPot);
									updateUI(UI_TABLE_CHIPS_ANIMATION_TO_PLAYER, playerID);
								}
								
								// highlight only if there are more than one player in the game
								if (GameActivity.playersStillInTheGame >= 2)
								{
									for (byte cardID = 0; cardID < MAX_CARDS_PER_PLAYER; cardID++)
									{
										if (gamePotWinnersCards[indexPot][playerID][cardID] == 1)
										{
											// cards 0 and 1 are the player's own, 2 to 6 the community cards
											switch(cardID)
											{
												case 0: 
													updateUI(UI_TABLE_FLASH_PLAYER_CARD, GameActivity.gamePlayers[playerID].cards[0].cardKeeperIndex);
													break;
													
												case 1: 
													updateUI(UI_TABLE_FLASH_PLAYER_CARD, GameActivity.gamePlayers[playerID].cards[1].cardKeeperIndex); 
													break;
													
												case 2: 
													updateUI(UI_TABLE_FLASH_COMMUNITY_CARD, GameActivity.communityCardsDeck[0].cardKeeperIndex);
													break;
													
												case 3: 
													updateUI(UI_TABLE_FLASH_COMMUNITY_CARD, GameActivity.communityCardsDeck[1].cardKeeperIndex); 
													break;
													
												case 4: 
													updateUI(UI_TABLE_FLASH_COMMUNITY_CARD, GameActivity.communityCardsDeck[2].cardKeeperIndex);
													break;
													
												case 5: 
													updateUI(UI_TABLE_FLASH_COMMUNITY_CARD, GameActivity.communityCardsDeck[3].cardKeeperIndex); 
													break;
													
												case 6: 
													updateUI(UI_TABLE_FLASH_COMMUNITY_CARD, GameActivity.communityCardsDeck[4].cardKeeperIndex);
													break;
															
												default: 
													break;
											}
										}
									}
								}
								
								updateUI(UI_PANEL_WIN, playerID);
							}
							
							updateUI(UI_TABLE_WINNING_ROUND, indexPot);
						}
					},
					startTimePot
			);			

		    // keep a gap between showing different pots
		    startTimePot += stepTimePot;	
        }
	}

	public void SetCurrentAvatarInGallery(int selectedAvatar)
	{	
		if (gameStage == GAMESTAGE_PLAYER_CONFIG)
		{
			int indexAvatar = selectedAvatar;			
	    	ImageView avatarImage =  (ImageView)mAvatar[indexAvatar].findViewById(R.id.imageViewAvatar);
	    			
	    	if (indexAvatar == 0)
	    	{
	    		if (!localPlayerData.dataNotAvailable)
	    			avatarImage.setImageBitmap(localPlayerData.imgFacebookAvatar);
	    		else
	    			avatarImage.setBackgroundResource(R.drawable.avatar_001);
	    	}
	    	else
	    		// avatar drawable picked by resource id offset
				avatarImage.setBackgroundResource(R.drawable.avatar_001 + indexAvatar);
		}			
	}	

	void exitGame(String message)
	{
		HideMenuMessage();
		mfNetWorker.mOperationTimeout = 60000;
		app.setLoggedIn(null);
		mfNetWorker.setStampLock(false);
		isUserFinish = true;
		TexasHoldemActivity.setGameReturnMessage(message);
		setResult(MenuActivity.GAME_RETURN_MESSAGE);
		((GameActivity)cnt).finish();
	}

	public void UpdateLocalPlayerData()
	{
		if (gameStage == GAMESTAGE_PLAYER_CONFIG)
		{
			localPlayerData.playerName = playerConfigPlayerName;
			localPlayerData.avatarID = mIndexAvatarSelected;
			localPlayerData.defaultPlayerAction = playerConfigDefaultAction;
		}
	}	
	
	class CharsetInputFilter implements InputFilter
	{
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{
			if (Pattern.matches("[ 0-9A-Za-z\\Q$.,:;_-=+*/\\?!%&()@\\E]*", source.subSequence(start, end)))
			{
				return null; // null indicates accept character
			}
			else
			{
				return "";
			}
		}
	}

	public class CountTimerProgress extends CountDownTimer
	{	
		private byte idPlayer = 0;
		  	  
		public CountTimerProgress(long millisInFuture, long countDownInterval, byte id)
	    {
	         super(millisInFuture, countDownInterval);
	         idPlayer = id;
	    }
	  
	    @Override
	    public void onFinish() 
	    {	    	
    		if (gameStage != -1 && gameStage != GAMESTAGE_VIEW_TABLES)
    		{
				if (gamePlayers[idPlayer].bTurnTime)
				{
					if (gamePlayers[idPlayer].localPlayer && (gameStage != GAMESTAGE_GAME))
					{
						SetGameState(GAMESTAGE_GAME);
					}
					
					panelTexasPlayer[idPlayer].progressPlayer.setVisibility(View.INVISIBLE);
			    	panelTexasPlayer[idPlayer].antenaPlayer.setVisibility(View.VISIBLE);
			    	panelTexasPlayer[idPlayer].antenaAnimation.start();
					panelTexasPlayer[idPlayer].imageViewSelection.clearAnimation();			

			        gamePlayers[idPlayer].bTurnTime = false;
				}
			}
	    }

	 	@Override
		public void onTick(long millisUntilFinished) 
		{
	 		if (gameStage != -1)
    		{
				int progress = Math.round(100L * millisUntilFinished / gamePlayers[idPlayer].turnTimerFull);
				if (panelTexasPlayer != null)
				{
					if (progress < 35) // begin to blink
					{
						if (gamePlayers[idPlayer].localPlayer) 
						{
							if (panelTexasPlayer[idPlayer].progressPlayer.getProgress() != 0)
							{
								SoundManager.playSound(SOUND_ATTENTION, false);
							
								panelTexasPlayer[idPlayer].imageViewSelection.post(new Runnable() 
								{									
									@Override
									public void run()
									{
										AlphaAnimation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
										blinkAnimation.setDuration(500);
										blinkAnimation.setRepeatCount(Animation.INFINITE);
										blinkAnimation.setFillAfter(true);										
										panelTexasPlayer[idPlayer].imageViewSelection.startAnimation(blinkAnimation);
									}
								});
							}
						}
						
						panelTexasPlayer[idPlayer].progressPlayer.setProgress(0);
						panelTexasPlayer[idPlayer].progressPlayer.setSecondaryProgress(progress);
					}				
					else
					{
						panelTexasPlayer[idPlayer].progressPlayer.setProgress(progress);
						panelTexasPlayer[idPlayer].progressPlayer.setSecondaryProgress(0);
					}
				}			
			}
		}
	}
	
	public int GetPlayersNumber()
	{
		int no = 0;
		
		for (int i = 0; i < gamePlayersNo; i++)
		{
			if (gamePlayers[i].seatTaken)
				no++;
		}
		
		return no;
	}
	
	public void ComputePlayingPlayersNumber()
	{
		playersStillInTheGame = 0;
		
		for (int i = 0; i < 8; i++)
		{
			if (gamePlayers[i].seatTaken && (!gamePlayers[i].notReady) && (gamePlayers[i].lastActionID != 17))
				playersStillInTheGame++;
		}
	}
	
	public void JoinGameForceUpdate(int cardsNo)
	{	
		for (int i = 0; i < cardsNo; i++)
		{
			communityCardsTable[i].cardType = communityCardsDeck[i].cardType;
			communityCardsTable[i].cardValue = communityCardsDeck[i].cardValue;
			updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, i);
		}
	}
	
	public boolean PlayerStillInTheGame(TexasPlayer ply)
	{
		return ((ply != null) 		 && 
				!ply.notReady  		 &&
				((ply.statusOnServer != 2)));
	}	

	public int GetPlayerCredit()
	{
		return (gameType == GAMETYPE_MONEY) ? currentBK.TotalCredit : chipsTotalCredit;
	}
	
	public static String FormatGameMoney(int val, String szCurr)
	{		
		String s = "";
		
		if (gameType == GAMETYPE_MONEY)
		{
			if (szCurr != null)
				s = szCurr + formatDecimal(val);
			else
				s = TexasHoldemApplication.sCurrency_TTF_FONT + formatDecimal(val);
		}
		else
		{
			if (val >= 1000)
			{
				int j = val / 1000;
				int r;

				r = val - j * 1000;
				
				s = j + "";
				if (r < 10)
					s += ",00" + r;
				else
					if (r < 100)
						s += ",0" + r;
					else
						s += "," + r;
			}
			else
				s = val + "";	
		}
		
		return s;
	}
	
	public static String FormatGameMoney(int val, String szCurr, int bigBlind)
	{
		String s = "";
		
		if (gameType == GAMETYPE_MONEY)
		{
			if (szCurr != null)
				s = szCurr + formatDecimal(val);
			else
				s = TexasHoldemApplication.sCurrency_TTF_FONT + formatDecimal(val);
		}
		else
		{	
			java.text.DecimalFormat formatter = new java.text.DecimalFormat("#,###,###");
			
			if (bigBlind >= 1000000) // millions
			{			
				int wholePart = val / 1000000;
				int remainder = val % 1000000;
				String dec = "";
				
				if (remainder >= 9999)
				{
					dec = "." + (remainder / 10000);
				}
								
				s = formatter.format((long)wholePart) + dec + "M";
			}
			else
			{ 
				if (bigBlind >= 1000) // thousands
				{			
					int wholePart = val / 1000;
					int remainder = val % 1000;
					String dec = "";
					
					if (remainder >= 99)
					{
						dec = "." + (remainder / 100);
					}
					
					
					s = formatter.format((long)wholePart) + dec + "K";
				}
				else
					s = formatter.format((long)val);
			}
		}
		
		return s;
	}
	

	public static String formatDecimal(int number) 
	{
		int n = number % 100;
		String strTemp = "";

		if (n < 10)
	    	strTemp = (number / 100) + ".0" + n;
		else
	    	strTemp = (number / 100) + "." + n;

		return strTemp;
	}
	
	static public int getPotAmount()
	{
		int pot = 0;
		
		for (byte i = 0; i < gamePotsNo; i++)
		{
			if (gamePotAmount[i] > 0)
				pot += gamePotAmount[i];
		}
		
		return pot;
	}
	
	public static void UpdateRankPlayer(int rank, byte idPlayer)
	{
		if (idPlayer >= 0 && idPlayer <= 7 && rank >= 0 && rank <= 9)
		{	
			// rank category
			int cat = 0;
			if (rank == 0)
				cat = 0;
			else
	   			cat =  ((rank - 1) / 3) + 1;
			
			// stars within the category
			int stars = 0;
			if (rank == 0)	
				stars = 0;
			else
				stars =  ((rank - 1) % 3) + 1;	

			switch (cat)
			{
			    case 0:
			    	for (byte i = 0; i < 3; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
								panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
			    	}		    		
			    break;
			    
			    case 1:
			    	
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_red);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
			    
			    case 2:
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_green);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
			    
			    case 3:
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_yellow);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
	    	}
		}
	}
	
	public static void UpdateRankStars (int rank, RelativeLayout playerRating)
	{
		if (rank >= 0 && rank <= 9)
		{	
			// rank category
			int cat = 0;
			if (rank == 0)
				cat = 0;
			else
	   			cat =  ((rank - 1) / 3) + 1;
			
			// stars within the category
			int stars = 0;
			if (rank == 0)	
				stars = 0;
			else
				stars =  ((rank - 1) % 3) + 1;	

			ImageView[] starsImages = new ImageView[3];
			starsImages[0] = (ImageView)playerRating.findViewById(R.id.imageViewStar0);
			starsImages[1] = (ImageView)playerRating.findViewById(R.id.imageViewStar1);
			starsImages[2] = (ImageView)playerRating.findViewById(R.id.imageViewStar2);
			
			switch (cat)
			{
			    case 0:
			    	for (byte i = 0; i < 3; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 1:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_red);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 2:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_green);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 3:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_yellow);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
					
			}
		}
	  }
	
	// handle messages from threads
	public void updateUI(int typeData, int idPanel)
	{
		Message toMain = mMainHandler.obtainMessage();
		toMain.arg1 = typeData;
		toMain.arg2 = idPanel;
		mMainHandler.sendMessage(toMain);
	}


	public void updateUI(int typeData, int idPanel, long delayTime)
	{
		Message toMain = mMainHandler.obtainMessage();
		toMain.arg1 = typeData;
		toMain.arg2 = idPanel;
		mMainHandler.sendMessageDelayed(toMain, delayTime);
	}

	synchronized public void startGameThread()
	{
		if (myThread == null)
		{	
			myThread = new GameThread();
			myThread.start(); 
		}
	}

	synchronized public void stopGameThread()
	{
		if (myThread != null)
		{
			myThread.requestStop();
			myThread = null;
		}
	}


	/**
	 * Worker thread with its own Looper. It turns action messages into server requests, with arg1
	 * carrying the action and arg2 its value.
	 */
	/**
	 * Listener callbacks are handled by posting to the UI thread, since views may only be touched
	 * there.
	 */
    /**
     * Receives server responses for this activity.
     */
	/**
	 * Server response callbacks. Every change to mListFriends is posted through runOnUiThread.
	 */
	class ChildThread extends Thread implements QualeZaGameListener {

		  /**
		   * Runs on the creating thread and registers this thread as the networker's game
		   * listener. app and mfNetWorker are static, so each new ChildThread replaces them.
		   */
		  public ChildThread() {
			  app = (TexasHoldemApplication)getApplication();
			  mfNetWorker = app.getNetworker();
			  mfNetWorker.setQualeZaGameListener(this);
		  }

		  @Override
		  public void run() {
		    Looper.prepare();

		    // Created after Looper.prepare(), so this Handler is bound to this thread's looper.
		    // Every message is handled here, one at a time, in the order it was sent.
		    // mChildHandler stays unset until run() reaches this point, so messages can only be
		    // posted after the thread has started.
		    mChildHandler = new Handler() {
		      public void handleMessage(Message msg) {
		    	  try{
		    		  boolean bReadyToSend = true;
						final byte action = (byte)msg.arg1;
						final int val = msg.arg2;
				    	// Recorded before the busy check, so these always hold the latest action
				    	// even when it is only queued.
				    	lastPlayerActionID = action;
				    	lastPlayerActionValue = val;
				    	
						// a request is still running: queue this action
						if(mfNetWorker.isBusy())
						{
							refreshGameFromServerTimer = 1;
							// drop a pending table select (action 30) waiting at the head of the queue
							if(gameStage == GAMESTAGE_VIEW_TABLES && !mQueueAction.isEmpty())
							{
								RequestServer req = mQueueAction.peek();
								if(req != null && req.playerAction == 30){
									mQueueAction.poll();
								}
							}
							// The stored blocking flag is whatever bBlockingRequest holds now,
							// which an earlier send set. The switch has not run for this action
							// yet.
							mQueueAction.add(new RequestServer(bBlockingRequest,action, val));
							// Player turn actions end the local turn at once, even when they are
							// only queued. The turn timer is cleared, the bet panel is hidden on
							// the UI thread, and the game moves to stage 4.
							if(action == 31 || action == 32 || action == 33 || action == 5 || action == 1 || action == 3 || action == 6 || action == 2 || action == 4)
							{
								if(localGamePlayer != null && localGamePlayer.turnTimer > 0)
								{
									updateGameUI(UI_PANEL_SHOW_CONNECTING, localGamePlayer.seatID);
									localGamePlayer.turnTimer = 0L;
								}
								// force hide
								if(bShowPanel){
									// The PopupWindow is dismissed from a runnable posted to the
									// UI thread rather than here. bShowPanel is cleared inside
									// that runnable, so it can still read true right after this
									// call.
									GameActivity.this.runOnUiThread(  new Runnable(){  
										public void run() {
											bShowPanel = false;
										    if(pwPanelBetRaiseQuit != null && pwPanelBetRaiseQuit.isShowing())
										    {
										    	pwPanelBetRaiseQuit.dismiss();
											}
											}  
									 });    
								}
								if(gameStage != GAMESTAGE_GAME)
								{
									SetGameState(GAMESTAGE_GAME);
								}
							}
							
							bReadyToSend = false;
						}
						if(bReadyToSend)
						{
		    		  
							// Clears the nine shared parameter slots so values from the previous
							// request never carry into this one. gameReqParam must hold at least
							// nine entries.
							for ( int i = 0; i < 9; i++ ) 
								gameReqParam[i] = null;
							// fill the request parameters for the action and send it
							switch(action)
						  	{
						  		// Actions 1, 5, 6, 33 and 34 send a value of 0, whatever arg2
						  		// holds.
						  		case 1:
						  		{
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)14);
									gameReqParam[2] = new Integer(0); 
									gameReqParam[3] = new String(chatLastLineIdx);
									
									mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 2:
				    			{	
				    				bBlockingRequest = true;
				    				gameReqParam[0] = szCurrentTableID;
									// A bet at or above the player's credit goes out with code 16,
									// the same code action 6 sends, instead of 13. Example: with
									// credit 500, val 500 sends 16 and val 499 sends 13.
									if(val >= localGamePlayer.playerCredit)
									{
										gameReqParam[1] = new Byte((byte)16);
									}
									else
									{
										gameReqParam[1] = new Byte((byte)13);
									}
				    				gameReqParam[2] = new Integer(val);
				    				gameReqParam[3] = new String(chatLastLineIdx);
									
				    				mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
				    			}
				    			break;
				    			
				    			case 3:
				    			{	
				    				bBlockingRequest = true;  
				    				gameReqParam[0] = szCurrentTableID;
									// Same rule as action 2: a val at or above credit sends 16
									// instead of 15.
									if(val >= localGamePlayer.playerCredit)
									{
										gameReqParam[1] = new Byte((byte)16);
									}
									else
									{
										gameReqParam[1] = new Byte((byte)15);
									}
				    				gameReqParam[2] = new Integer(val);
				    				gameReqParam[3] = new String(chatLastLineIdx);
				    				
		        					mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
				    			}
				    			break;
				    			
				    			case 4:
				    			{	
				    				bBlockingRequest = true;
				    				gameReqParam[0] = szCurrentTableID;
				    				gameReqParam[1] = new Byte((byte)12);
				    				gameReqParam[2] = new Integer(val);
				    				gameReqParam[3] = new String(chatLastLineIdx);
									
		        					mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
				    			}
				    			break;
				    			
				    			case 5:
						  		{
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)17);
									gameReqParam[2] = new Integer(0);
									gameReqParam[3] = new String(chatLastLineIdx);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 6:
						  		{
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)16);
									gameReqParam[2] = new Integer(0);
									gameReqParam[3] = new String(chatLastLineIdx);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  	    case 7:
						  	    {
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Quitting game, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				bIsQuitting = true;
				    				gameReqParam[0] = null;
									gameReqParam[1] = null;
									gameReqParam[2] = null;
									gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)18);
									gameReqParam[2] = new Integer(0);
									gameReqParam[3] = new String(chatLastLineIdx);
									mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  	    }
						  		break;
						  		
						  		case 8:
						  		{
						  			ShowMenuMessage("Join to table, please wait...", SYSTEM_MESSAGE_TIME, true);
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)10);
									gameReqParam[2] = new Integer(val);
									gameReqParam[3] = new String(chatLastLineIdx);
									mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
				    			case 10:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Getting table types,\nplease wait...", SYSTEM_MESSAGE_TIME, true);
				    				// gameType 0 sends 1; any other value sends 0.
				    				if(gameType == GAMETYPE_MONEY)
				    				{
				    					gameReqParam[0] = new Byte((byte)1);
				    				}
				    				else
				    				{
				    					gameReqParam[0] = new Byte((byte)0);
				    				}
				    				
				    				mfNetWorker.holdemSendRequest((byte)6, gameReqParam);
				    			}
				    			break;
				    			
				    			case 11:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Getting tables list, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				String szRoomIDs = "";
				    				// A val of 0 or more picks one room by index. A negative val
				    				// joins every room ID with commas and no trailing comma, so
				    				// IDs "a", "b", "c" give "a,b,c". With lobbyRoomsNo 0 the
				    				// string stays empty.
				    				if(val >= 0)
				    				{
				    					szRoomIDs = szLobbyRoomID[val];
				    				}
				    				else
				    				{
				    					for(int i = 0; i < lobbyRoomsNo; i++)
					    				{
					    					szRoomIDs += szLobbyRoomID[i];
					    					if(i != lobbyRoomsNo - 1)
					    						szRoomIDs += ",";
					    				}
				    				}
				    				gameReqParam[0] = szRoomIDs;
				    				mfNetWorker.holdemSendRequest((byte)4, gameReqParam);
				    			}
				    			break;
				    			
				    			case 12:
						  		{
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)11);
									gameReqParam[2] = new Integer(val);
									gameReqParam[3] = new String(chatLastLineIdx);
									ShowMenuMessage("Buying, please wait...", SYSTEM_MESSAGE_TIME, true);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
				    			case 13:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Getting your profile information, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				// gameType 1 sends 0; any other value, including 0, sends 1.
				    				if(gameType == GAMETYPE_CHIPS)
				    				{
				    					gameReqParam[0] = new Byte((byte)0);
				    				}
				    				else
				    				{
				    					gameReqParam[0] = new Byte((byte)1);
				    				}
				    				gameReqParam[1] = new Integer(AVATAR_IMAGE_WIDTH);
				    				gameReqParam[2] = new Integer(AVATAR_IMAGE_HEIGHT);
				    				mfNetWorker.holdemSendRequest((byte)3, gameReqParam);
				    			}
				    			break;
				    			
						  		case 14:
				    			{
				    				bBlockingRequest = true;	
				    				ShowMenuMessage("Updating picture from Facebook, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				gameReqParam[0] = new Integer(AVATAR_IMAGE_WIDTH);
				    				gameReqParam[1] = new Integer(AVATAR_IMAGE_HEIGHT);
				    				gameReqParam[2] = new Byte((byte)2);
				    				// Expiry and token fill slots 3 and 4 only when a Facebook
				    				// token is present. Otherwise those slots stay null from the
				    				// reset above.
				    				boolean bUseToken = FormActivity.userFbAccesToken.length() > 0;
									if(bUseToken){
										String strExpire = new Long(FormActivity.userFbAccesExpire).toString();
										gameReqParam[3] = strExpire;
										gameReqParam[4] = FormActivity.userFbAccesToken;
									}
				    				mfNetWorker.sendFacebookRequest((byte)20, gameReqParam);
				    			}
				    			break;
				    			
						  		case 15:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Searching a seat for you, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				String szLobbyRoomIDsCSV = "";
				    				// A negative val sends every room ID as a comma list, as in
				    				// action 11. Otherwise val indexes szLobbyRoomID and must be
				    				// in range.
				    				if(val < 0)
				    				{
				    					for(byte i = 0; i < lobbyRoomsNo; i++)
				    					{
				    						szLobbyRoomIDsCSV += szLobbyRoomID[i];
					    					if(i < lobbyRoomsNo - 1)
					    						szLobbyRoomIDsCSV += ",";
				    					}
				    				}
				    				else
				    				{
				    					szLobbyRoomIDsCSV = szLobbyRoomID[val];
				    				}
				    				gameReqParam[0] = szLobbyRoomIDsCSV;
				    				mfNetWorker.holdemSendRequest((byte)7, gameReqParam);
				    			}
				    			break;
				    			
				    			case 16:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Sending information to server, please wait...", SYSTEM_MESSAGE_TIME, true);
				    			
				    				gameReqParam[0] = playerConfigPlayerName;
									gameReqParam[1] = mIndexAvatarSelected;
									// A default action of 1 sends 17; any other value sends 13.
									if(playerConfigDefaultAction == CHECK_FOLD)
									{
										gameReqParam[2] = new Byte((byte)17);
									}
									else
									{
										gameReqParam[2] = new Byte((byte)13);
									}
									mfNetWorker.holdemSendRequest((byte)8, gameReqParam);
				    			}
				    			break;
				    			
				    			case 17:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Getting friends list, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				// val is narrowed to a byte here, so the page index must fit
				    				// in a byte.
				    				gameReqParam[0] = new Byte((byte)val);
				    				gameReqParam[1] = new Byte(MAX_FRIENDS_PER_PAGE);
				    				gameReqParam[2] = new Integer(AVATAR_IMAGE_WIDTH);
				    				gameReqParam[3] = new Integer(AVATAR_IMAGE_HEIGHT);
				    				mfNetWorker.friendsSendRequest((byte)10, gameReqParam);
				    			}
				    			break;
				    			
				    			case 18:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Searching, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				gameReqParam[0] = mNameSearch;
				    				gameReqParam[1] = new Byte((byte)val);
				    				gameReqParam[2] = new Byte(MAX_FRIENDS_PER_PAGE);
				    				gameReqParam[3] = new Integer(AVATAR_FRIEND_LIST_IMAGE_WIDTH);
				    				gameReqParam[4] = new Integer(AVATAR_FRIEND_LIST_IMAGE_HEIGHT);
				    				mfNetWorker.friendsSendRequest((byte)20, gameReqParam);
				    			}
				    			break;
				    			
				    			case 19:
				    			{
				    				bBlockingRequest = true;
				    				FriendItem itemFriendForRemove = null;
				    				itemFriendForRemove = mListFriends.get(val);
				    				// posFriendRequest stays -1 when the list slot holds null, and
				    				// then no request is sent. It is set to val only when a
				    				// request goes out. mListFriends.get throws for an index out
				    				// of range, and the catch below absorbs that.
				    				posFriendRequest = -1;
				    				if(itemFriendForRemove != null)
				    				{
				    					ShowMenuMessage("Removing friend, please wait...", SYSTEM_MESSAGE_TIME, true);
				    					posFriendRequest = val;
				    					gameReqParam[0] = itemFriendForRemove.getId();
				    					mfNetWorker.friendsSendRequest((byte)39, gameReqParam);
				    				}
				    			}
				    			break;
				    			
				    			case 20:
				    			{
				    				bBlockingRequest = true;
				    				FriendItem itemFriendForAdd = null;
				    				itemFriendForAdd = mListFriends.get(val);
				    				posFriendRequest = -1;
				    				if(itemFriendForAdd != null)
				    				{
				    					ShowMenuMessage("Sending friend invite, please wait...", SYSTEM_MESSAGE_TIME, true);
				    					posFriendRequest = val;
				    					gameReqParam[0] = itemFriendForAdd.getId();
				    					mfNetWorker.friendsSendRequest((byte)30, gameReqParam);
				    				}
				    			}
				    			break;
				    			
				    			case 21:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Accepting friend request, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				gameReqParam[0] = friendsAID[val];
				    				// 2 accepts and 3 rejects. Actions 21 and 22 share request 31
				    				// and differ only in this byte.
				    				gameReqParam[1] = new Byte((byte)2);
				    				mfNetWorker.friendsSendRequest((byte)31, gameReqParam);
				    			}
				    			break;
				    			
				    			case 22:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Rejecting friend request, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				gameReqParam[0] = friendsAID[val];
				    				gameReqParam[1] = new Byte((byte)3);
				    				mfNetWorker.friendsSendRequest((byte)31, gameReqParam);
				    			}
				    			break;
				    			
				    			case 23:
				    			{
				    				ShowMenuMessage("Creating table, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				bBlockingRequest = true;
				    				gameReqParam[0] = szLobbyRoomID[val];
				    				mfNetWorker.holdemSendRequest((byte)9, gameReqParam);
				    			}
				    			break;
				    			
				    			case 24:
				    			{
				    				bBlockingRequest = true;
				    				FriendItem itemFriendForInvite = null;
				    				itemFriendForInvite = mListFriends.get(val);
				    				posFriendRequest = -1;
				    				if(itemFriendForInvite != null)
				    				{
				    					ShowMenuMessage("Sending invitation, please wait...", SYSTEM_MESSAGE_TIME, true);
				    					posFriendRequest = val;
				    					gameReqParam[0] = itemFriendForInvite.getId();
				    					gameReqParam[1] = new String(createPrivateTableToken);
				    					mfNetWorker.friendsSendRequest((byte)40, gameReqParam);
				    				}
				    			}
				    			break;
				    			
				    			case 25:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Checking game invites, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				if(gameType == GAMETYPE_CHIPS)
				    				{
				    					gameReqParam[0] = new String("FUN_GAME");
				    				}
				    				else
				    				{
				    					gameReqParam[0] = new String("MONEY_GAME");
				    				}
				    				gameReqParam[1] = new Integer(AVATAR_IMAGE_WIDTH);
				    				gameReqParam[2] = new Integer(AVATAR_IMAGE_HEIGHT);
				    				mfNetWorker.friendsSendRequest((byte)41, gameReqParam);
				    			}
				    			break;
				    			
				    			case 26:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Entering private table, please wait...", SYSTEM_MESSAGE_TIME, true);
				    				gameReqParam[0] = createPrivateTableID;
				    				mfNetWorker.holdemSendRequest((byte)10, gameReqParam);
				    			}
				    			break;
				    			
				    			case 28:
				    			{
				    				// enter the table stored in nextTableToEnter
			    					gameReqParam[0] = nextTableToEnter;
				    				// chatCache must not be null here, or new String throws. The
				    				// text is copied before chatCache is cleared, so each cached
				    				// line is sent once.
				    				gameReqParam[1] = new String(chatCache);
				    				gameReqParam[2] = new String(chatLastLineIdx);
				    				chatCache = "";
				    				
									szRequestAvatars = "";
									int nrAvatars = 0;
									// bRequestAllAvatars asks for all eight seats once and is then
									// reset. Otherwise only taken seats with avatarID 0, no
									// Facebook image and repeatRequestFB above 0 are listed. Seats
									// 2 and 5 give "2,5,", keeping the trailing comma.
									if(bRequestAllAvatars)
						  			{
						  				nrAvatars = 8;
						  				szRequestAvatars = "0,1,2,3,4,5,6,7,";
						  				bRequestAllAvatars = false;
						  			}
									else
									{
										for(int i = 0; i < 8; i++)
							  			{
							  				TexasPlayer player = gamePlayers[i];
							  				if(player != null && player.seatTaken)
							  				{
							  					if(player.avatarID == 0 && player.imgFacebookAvatar == null && player.repeatRequestFB > 0)
							  					{
							  						nrAvatars++;
							  						szRequestAvatars += "" + player.seatID + ",";
							  					}
							  				}
							  			}
									}
									// Slots 3 to 5 are filled together or left null together.
									if(nrAvatars > 0)
						  			{
						  				gameReqParam[3] = szRequestAvatars;
						  				gameReqParam[4] = new Integer(AVATAR_IMAGE_WIDTH);
						  				gameReqParam[5] = new Integer(AVATAR_IMAGE_HEIGHT);
						  			}
						  			else
						  			{
						  				gameReqParam[3] = null;
						  				gameReqParam[4] = null;
						  				gameReqParam[5] = null;
						  			}
						  			szRequestFriendshipStatus = "";
						  			// Lists other taken seats whose friendshipStatus is still 0,
						  			// skipping the local player by reference. Slot 6 is null when
						  			// no seat matches. gamePlayers must hold at least eight
						  			// entries.
						  			for(int i = 0; i < 8; i++)
						  			{
						  				TexasPlayer player = gamePlayers[i];
						  				if(player != null && player != localGamePlayer && player.seatTaken && player.friendshipStatus == 0)
						  				{
						  					szRequestFriendshipStatus = szRequestFriendshipStatus + (int)player.seatID + ",";
						  				}
						  			}
						  			if(szRequestFriendshipStatus.length() > 0)
						  				gameReqParam[6] = szRequestFriendshipStatus;
						  			else
						  				gameReqParam[6] = null;
						  			// The pending friendship and gift buffers are handed over and
						  			// cleared in the same step, so each entry rides on one request
						  			// only.
						  			if(szRequestFriendships.length() > 0)
						  			{
						  				gameReqParam[7] = szRequestFriendships;
						  				szRequestFriendships = "";
						  			}
						  			else
						  				gameReqParam[7] = null;
						  			if(szSendGiftsBuffer.length() > 0)
						  			{
						  				gameReqParam[8] = szSendGiftsBuffer;
						  				szSendGiftsBuffer = "";
						  			}
						  			else
						  				gameReqParam[8] = null;
				    				mfNetWorker.holdemSendRequest((byte)1, gameReqParam);
				    			}
				    			break;
				    			
				    			case 29:
				    			{
			    					gameReqParam[0] = szCurrentTableID;
				    				gameReqParam[1] = new String(chatCache);
				    				gameReqParam[2] = new String(chatLastLineIdx);
				    				chatCache = "";
				    				
									// Builds the same fields as action 28 but for
									// szCurrentTableID.
									szRequestAvatars = "";
									int nrAvatars = 0;
									if(bRequestAllAvatars)
						  			{
						  				nrAvatars = 8;
						  				szRequestAvatars = "0,1,2,3,4,5,6,7,";
						  				bRequestAllAvatars = false;
						  			}
									else
									{
										for(int i = 0; i < 8; i++)
							  			{
							  				TexasPlayer player = gamePlayers[i];
							  				if(player != null && player.seatTaken)
							  				{
							  					if(player.avatarID == 0 && player.imgFacebookAvatar == null && player.repeatRequestFB > 0)
							  					{
							  						nrAvatars++;
							  						szRequestAvatars += "" + player.seatID + ",";
							  					}
							  				}
							  			}
									}
									if(nrAvatars > 0)
						  			{
						  				gameReqParam[3] = szRequestAvatars;
						  				gameReqParam[4] = new Integer(AVATAR_IMAGE_WIDTH);
						  				gameReqParam[5] = new Integer(AVATAR_IMAGE_HEIGHT);
						  			}
						  			else
						  			{
						  				gameReqParam[3] = null;
						  				gameReqParam[4] = null;
						  				gameReqParam[5] = null;
						  			}
						  			szRequestFriendshipStatus = "";
						  			for(int i = 0; i < 8; i++)
						  			{
						  				TexasPlayer player = gamePlayers[i];
						  				if(player != null && player != localGamePlayer && player.seatTaken && player.friendshipStatus == 0)
						  				{
						  					szRequestFriendshipStatus = szRequestFriendshipStatus + (int)player.seatID + ",";
						  				}
						  			}
						  			if(szRequestFriendshipStatus.length() > 0)
						  				gameReqParam[6] = szRequestFriendshipStatus;
						  			else
						  				gameReqParam[6] = null;
						  			if(szRequestFriendships.length() > 0)
						  			{
						  				gameReqParam[7] = szRequestFriendships;
						  				szRequestFriendships = "";
						  			}
						  			else
						  				gameReqParam[7] = null;
						  			if(szSendGiftsBuffer.length() > 0)
						  			{
						  				gameReqParam[8] = szSendGiftsBuffer;
						  				szSendGiftsBuffer = "";
						  			}
						  			else
						  				gameReqParam[8] = null;
				    				mfNetWorker.holdemSendRequest((byte)2, gameReqParam);
				    			}
				    			break;
				    			
				    			case 30:
				    			{
				    				// Reads the checked row of the tables list. With no row
				    				// checked the position is -1, the item is null and getId
				    				// throws, which the catch below absorbs.
				    				int indexItem = mListViewTables.getCheckedItemPosition();
									mLastTableIDRequest = ((TableItem)mListViewTables.getItemAtPosition(indexItem)).getId();
				    				gameReqParam[0] = mLastTableIDRequest;
				    				// Sent as request 1, like action 28, but with empty chat
				    				// fields and avatars requested for all eight seats.
				    				gameReqParam[1] = "";
				    				gameReqParam[2] = "";
				    				gameReqParam[3] = "0,1,2,3,4,5,6,7,";
				    				gameReqParam[4] = new Integer(AVATAR_IMAGE_WIDTH);
				    				gameReqParam[5] = new Integer(AVATAR_IMAGE_HEIGHT);
						  			gameReqParam[6] = null;
						  			gameReqParam[7] = null;
						  			gameReqParam[8] = null;
				    				
				    				mfNetWorker.holdemSendRequest((byte)1, gameReqParam);
				    			}		    			
				    			break;
				    			
						  		case 31:
						  		{
						  			// 32 sets bNextStageWaitBB, while 31, 33 and 34 clear it. 31,
						  			// 32 and 34 share code 19 and differ only in slot 2 (21, 22 or
						  			// 0).
						  			bNextStageWaitBB = false;
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)19);
									gameReqParam[2] = new Integer(21);
									gameReqParam[3] = new String(chatLastLineIdx);
									ShowMenuMessage("Sending action, please wait...", SYSTEM_MESSAGE_TIME, true);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 32:
						  		{
						  			bNextStageWaitBB = true;
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)19);
									gameReqParam[2] = new Integer(22);
									gameReqParam[3] = new String(chatLastLineIdx);
									ShowMenuMessage("Sending action, please wait...", SYSTEM_MESSAGE_TIME, true);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 33:
						  		{
						  			bNextStageWaitBB = false;
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)20);
									gameReqParam[2] = new Integer(0);
									gameReqParam[3] = new String(chatLastLineIdx);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 34:
						  		{
						  			bNextStageWaitBB = false;
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)19);
									gameReqParam[2] = new Integer(0);
									gameReqParam[3] = new String(chatLastLineIdx);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		case 35:
						  		{
						  			bBlockingRequest = true;
						  			gameReqParam[0] = szCurrentTableID;
									gameReqParam[1] = new Byte((byte)21);
									gameReqParam[2] = new Integer(val);
									gameReqParam[3] = new String(chatLastLineIdx);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
						  		// Unknown actions send nothing and skip the turn handling below.
						  		default:
						  		break;
		    	    	}
						}
	    	    			
	    	    			// Runs for sent and queued turn actions alike. After the busy branch
	    	    			// has already run, turnTimer is 0, so the timer update is skipped, and
	    	    			// the isShowing check keeps a second dismiss from acting.
	    	    			if(action == 31 || action == 32 || action == 33 || action == 5 || action == 1 || action == 3 || action == 6 || action == 2 || action == 4)
							{
								if(localGamePlayer != null && localGamePlayer.turnTimer > 0)
								{
									updateGameUI(UI_PANEL_SHOW_CONNECTING, localGamePlayer.seatID);
									localGamePlayer.turnTimer = 0L;
								}
								// force hide
								if(bShowPanel){
									GameActivity.this.runOnUiThread(  new Runnable(){  
										public void run() {
											bShowPanel = false;
										    if(pwPanelBetRaiseQuit != null && pwPanelBetRaiseQuit.isShowing())
										    {
										    	pwPanelBetRaiseQuit.dismiss();
											}
											}  
									 });    
								}
								if(gameStage != GAMESTAGE_GAME)
								{
									SetGameState(GAMESTAGE_GAME);
								}
							}
		    	  }catch (Exception exception){ exception.printStackTrace(); }
		      }
		    };

		    // Blocks for the life of the thread and dispatches messages to mChildHandler. Nothing
		    // after this line runs until the looper quits.
		    Looper.loop();
		  }		
		public void updateGameUI(int typeAction, int idEntity)
		{
			// Only entity ids 0 to 7 are forwarded, and none once quitting has started. The action
			// travels in arg1, the entity in arg2, and delivery is delayed by 50 ms.
			if (idEntity >= 0 && idEntity <= 7 && bIsQuitting == false)
			{
				// Forward the update to the main thread handler
				Message msg = mMainHandler.obtainMessage();
				msg.arg1 = typeAction;
				msg.arg2 = idEntity;
				mMainHandler.sendMessageDelayed(msg, 50);
			}
		}
		
		public void chatRequestResponse(boolean success, String details, int lastResponseCode, String lastInfo, String lastMessageID) { /*No Action*/ }
		
		/**
 		* Facebook server responses
 		*/
		public void facebookRequestResponse(boolean success, final String details, final int lastResponseCode, final byte lastRequestID, final Object[] dataInfo)
		{
			if (success == true)
			{
				(GameActivity.this).runOnUiThread(new Runnable()
				{
					public void run()
					{
						(GameActivity.this).HideMenuMessage();
						
						if (lastResponseCode == 141)
						{
							// Response code 141 carries the login URL in dataInfo[0]. With empty
							// details, state 12 is set at once; otherwise it waits for the popup
							// to be dismissed.
							szFacebookLoginURL = (String) dataInfo[0];
							if (details != null && details.length() > 0)
							{
								if (mIsRunning == true)
								{
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (stageView != null && stageView.getVisibility() == View.VISIBLE && mPopup != null && mPopup.getVisibility() == View.VISIBLE)
												mPopup.run();
											mPopup.setDismissAction(new Runnable()
											{
												@Override
												public void run()
												{
													SetGameState(GAMESTAGE_EXIT_TO_FACEBOOK);
												}
											});
											ShowMenuMessage(QualeZaApplication.replaceCurrency_TTF_FONT(details), SYSTEM_MESSAGE_TIME, false);
										}
									});
								}
							}
							else
								SetGameState(GAMESTAGE_EXIT_TO_FACEBOOK);
						}
						else if (lastRequestID == 20)
						{
							// For request 20, dataInfo[0] holds the avatar stream. On success the
							// cached image is cleared and marked unavailable; otherwise gallery
							// avatar 0 is used.
							DataInputStream dis = (DataInputStream) dataInfo[0];
							if (UpdatePlayerAvatarFromFacebook(dis))
							{
								localPlayerData.imgFacebookAvatar = null;
								localPlayerData.dataNotAvailable = true;
							}
							else
								SetCurrentAvatarInGallery(0);
						}
					} 
				});
			}
			else
			{
 				// Code 10 ends the game. Other failures only show details for 2 seconds, or
 				// nothing if they are empty.
 				if (lastResponseCode == 10)
 				{
					(GameActivity.this).runOnUiThread(new Runnable()
					{
						public void run()
						{
							(GameActivity.this).exitGame(details);
						}
					});
				}
				else
				{
					(GameActivity.this).runOnUiThread(new Runnable()
					{
						public void run()
						{
							(GameActivity.this).HideMenuMessage();
							if (details != null && details.length() > 0)
								(GameActivity.this).ShowMenuMessage(QualeZaApplication.replaceCurrency_TTF_FONT(details), 2000, false);
						}
					});
				}
			}
		}
		
		public void pingAuthResponse(boolean succeeded, final String details, int responseCode)
		{
			if (succeeded == true)
			{
				(GameActivity.this).runOnUiThread(new Runnable() 
				{
					public void run()
					{
						(GameActivity.this).HideMenuMessage();
						// The session id is URL-encoded because it is passed as a query parameter.
						String urlBanking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&bn=Standix&baID=1&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						Intent webAct = new Intent();
						webAct.setAction(Intent.ACTION_VIEW);
						webAct.addCategory(Intent.CATEGORY_BROWSABLE);
						webAct.setData(Uri.parse(urlBanking));
						startActivityForResult(webAct, 333);
					} 
				});
			}
			else
			{
				(GameActivity.this).runOnUiThread(new Runnable()
				{
					public void run()
					{
						// With null details a failed auth does nothing.
						if (details != null)
							(GameActivity.this).exitGame(details);
					}
				}); 
			}
		}

        /**
         * Handles one server response. The response is dropped once the activity is gone
         * (gameStage -1 or not running). On success it copies the credit totals, resets the error
         * count and dispatches on requestActionID. On failure it counts errors for actions 1 and
         * 2. The tail then kicks or reschedules and clears bPlayersInUse and bBlockingRequest.
         * Every early return below skips that tail, so a branch that returns must reset whatever
         * flags it needs itself.
         */
        @Override
        public void holdemRequestResponse(boolean success, String details, int lastResponseCode, byte shouldLogout,
                byte requestActionID, HoldemPokerNetworkGame holdemgame, QualeZaPacket responseFields) {
            if (GameActivity.gameStage != -1 && GameActivity.mIsRunning) {
                // Released at the start of every handled response, whatever its outcome.
                GameActivity.mfNetWorker.setStampLock(false);

                String msgDetails = details;
                // The lobby keeps its gradient while requests are ignored in stage 2. It is hidden
                // at 268 once the table can be entered.
                if (!GameActivity.bRequestIgnore || GameActivity.gameStage != GAMESTAGE_VIEW_TABLES) {
                    GameActivity.this.HideMenuMessageGradient();
                }
                boolean bDontSetRefreshTimer = false;
                boolean bError = false;
                if (success) {
                    // Cash and bonus are added, so 1500 cash and 250 bonus show 1750.
                    GameActivity.currentBK.TotalCredit = GameActivity.mfNetWorker.mLastBKInfo.mCashCredit + GameActivity.mfNetWorker.mLastBKInfo.mBonusCredit;
                    GameActivity.chipsTotalCredit = GameActivity.mfNetWorker.mLastPlayCreditsValue;
                    // Any success resets the count that kicks after two failures in a row.
                    GameActivity.nNetErrorsNo = (byte) 0;
                    FieldData responseData;

                    switch (requestActionID) {
                        case (byte) 1:
                        case (byte) 2:
                        case (byte) 5:
                            // game state responses are only handled while at a table or in the lobby
                            if (GameActivity.gameStage != GAMESTAGE_VIEW_TABLES && GameActivity.gameStage != GAMESTAGE_GAME && GameActivity.gameStage != GAMESTAGE_GAME_SPECTATOR && GameActivity.gameStage != GAMESTAGE_SET_TABLE_CREDIT && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_RAISE_PANEL && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CHECK && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_CALL && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_BET && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_BET_PANEL && GameActivity.gameStage != GAMESTAGE_PLAYER_TURN_ALLIN && GameActivity.gameStage != GAMESTAGE_GAME_AWAY && GameActivity.gameStage != GAMESTAGE_SITIN_POSTWAITBLIND && GameActivity.gameStage != GAMESTAGE_LOBBY) {
                                return;
                            }
                            // Stage 13 only reports the result of the action. Anything other than
                            // respCode 1, including a missing field, shows the server text for 3
                            // seconds.
                            if (GameActivity.gameStage == GAMESTAGE_LOBBY) {
                                responseData = responseFields.getQualeZaField("Holdem_PlayerActionID");
                                if (responseData != null) {
                                    byte playerActionID = responseData.getData()[0];
                                }
                                responseData = responseFields.getQualeZaField("Holdem_ActionRespCode");
                                byte respCode = (byte) 0;
                                if (responseData != null) {
                                    respCode = responseData.getData()[0];
                                }
                                GameActivity.this.HideMenuMessage();
                                if (respCode != (byte) 1) {
                                    GameActivity.this.ShowMenuMessage(details, 3000, false);
                                }
                                return;
                            }
                            // In the lobby, action 1 fills the preview of the selected table.
                            if (requestActionID == (byte) 1 && GameActivity.gameStage == GAMESTAGE_VIEW_TABLES) {
                                GameActivity.holdemNetGame = holdemgame;
                                // A response without game data ends the session. The queue and
                                // refresh timer are cleared first, and bBlockingRequest is reset
                                // by hand because the return skips the tail.
                                if (GameActivity.holdemNetGame == null) {
                                    GameActivity.mQueueAction.clear();
                                    GameActivity.refreshGameFromServerTimer = (short) 0;
                                    GameActivity.this.bKickPlayer = true;
                                    GameActivity.bBlockingRequest = false;
                                    GameActivity.this.exitGame("Error: data package missing");
                                    return;
                                }
                                byte noPlayers = (byte) 0;
                                // The index i is the position in the players list and seatID is
                                // the seat. plsNames is indexed by i and gamePlayers by seatID.
                                // Seats outside 0..7 are skipped.
                                for (int i = 0; i < 8; i++) {
                                    // Cleared on every pass so it never carries a seat from an
                                    // earlier entry.
                                    GameActivity.currPly = null;
                                    HoldemPokerNetworkGame.HoldemPokerPlayerInfo netPly = GameActivity.holdemNetGame.players[i];
                                    if (netPly.status != (byte) 0) {
                                        if (netPly.seatID >= 0 && netPly.seatID < 8) {
                                            GameActivity.currPly = GameActivity.gamePlayers[netPly.seatID];
                                            GameActivity.currPly.seatTaken = true;
                                            GameActivity.currPly.playerName = netPly.nickname.trim();
                                            GameActivity.currPly.avatarID = netPly.avatarID;
                                            GameActivity.plsNames[i] = GameActivity.currPly.playerName;
                                            noPlayers = (byte) (noPlayers + 1);
                                        }
                                    } else if (netPly.seatID >= 0 && netPly.seatID < 8) {
                                        GameActivity.gamePlayers[netPly.seatID].Reset();
                                        GameActivity.plsNames[i] = "";
                                    }
                                }
                                // The avatar list is a run of comma-terminated seat IDs. The nth
                                // entry's image is in the field "Holdem_Image_n", counting every
                                // entry, including seats skipped as not taken. For example, "2,5,"
                                // reads seat 2 from Holdem_Image_0 and seat 5 from Holdem_Image_1.
                                // Text after the last comma is ignored, and seat IDs are expected
                                // in 0..7.
                                responseData = responseFields.getQualeZaField("Holdem_AvatarList");
                                if (responseData != null) {
                                    String szUsersAvatarsData = responseData.getDataAsString();
                                    if (szUsersAvatarsData != null && szUsersAvatarsData.length() > 1) {
                                        boolean bEnd = false;
                                        int endIdx = -1;
                                        int currentIndex = 0;
                                        do {
                                            int beginIdx = endIdx + 1;
                                            endIdx = szUsersAvatarsData.indexOf(44, beginIdx);
                                            if (endIdx >= 0) {
                                                int currSeatID = Integer.parseInt(szUsersAvatarsData.substring(beginIdx, endIdx));
                                                if (GameActivity.gamePlayers[currSeatID].seatTaken) {
                                                    responseData = responseFields.getQualeZaField("Holdem_Image_" + currentIndex);
                                                    if (responseData != null) {
                                                        InputStream currIS = new DataInputStream(new ByteArrayInputStream(responseData.getData()));
                                                        if (currIS != null) {
                                                            try {
                                                                GameActivity.gamePlayers[currSeatID].imgFacebookAvatar = BitmapFactory.decodeStream(currIS);
                                                            } catch (Exception ex) {
                                                                GameActivity.gamePlayers[currSeatID].imgFacebookAvatar = null;
                                                                GameActivity.gamePlayers[currSeatID].dataNotAvailable = true;
                                                            }
                                                        }
                                                        GameActivity.gamePlayers[currSeatID].dataNotAvailable = false;
                                                    }
                                                }
                                            } else {
                                                bEnd = true;
                                            }
                                            currentIndex++;
                                        } while (!bEnd);
                                    }
                                }
                                // noPlayers changes inside the loop, so it is not effectively
                                // final and cannot be captured by the Runnable. This copy can be.
                                byte noPL = noPlayers;
                                GameActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The table view list runs one row ahead of the table
                                        // list: row n of mListViewTables is row n + 1 of
                                        // mListViewTablesView. The same offset is used by
                                        // setSelectionFromTop(1, ...) when the lists are rebuilt.
                                        int indexItem = GameActivity.mListViewTables.getCheckedItemPosition();
                                        TableViewItem itemView = (TableViewItem) GameActivity.mListViewTablesView.getItemAtPosition(indexItem + 1);
                                        TableItem item = (TableItem) GameActivity.mListViewTables.getItemAtPosition(indexItem);
                                        // The count is applied only if this response is for the
                                        // table requested last. The checked table then becomes the
                                        // next expected ID, so a late response for a table the
                                        // user has moved away from is ignored.
                                        if (GameActivity.mLastTableIDRequest.equalsIgnoreCase(itemView.getId())) {
                                            String tmp = item.getNoPlayers();
                                            // Keeps everything from the '/' on and puts the new
                                            // count in front. For example, "3/5" with noPL 4
                                            // becomes "4/5". The stored string must contain a '/'.
                                            String newNo = (int) noPL + tmp.substring(tmp.indexOf(47), tmp.length());
                                            itemView.setIsLoading(false);
                                            itemView.setTableNumberPlayers(newNo);
                                            itemView.setPlayersName(GameActivity.plsNames);
                                            GameActivity.mAdapterTablesView.notifyDataSetChanged();
                                            item.setNoPlayers(newNo);
                                            GameActivity.mAdapterTables.notifyDataSetChanged();
                                        }
                                        int i = GameActivity.mListViewTables.getCheckedItemPosition();
                                        GameActivity.mLastTableIDRequest = ((TableItem) GameActivity.mListViewTables.getItemAtPosition(i)).getId();
                                    }
                                });
                                // While requests are ignored, the lobby moves to stage 3 only once
                                // the queue is empty and nothing blocks. Otherwise the refresh
                                // timer is set to 1 so the queued work goes out first.
                                if (GameActivity.bRequestIgnore) {
                                    if (GameActivity.mQueueAction.isEmpty() && !GameActivity.bBlockingRequest) {
                                        GameActivity.this.HideMenuMessageGradient();
                                        GameActivity.bRequestIgnore = false;
                                        GameActivity.nextTableToEnter = "";
                                        GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                                        break;
                                    }
                                    GameActivity.refreshGameFromServerTimer = (short) 1;
                                }
                                break;
                            }
                            if (GameActivity.gameStage != GAMESTAGE_VIEW_TABLES) {
                                String szLastLineNumber = null;
                                String chatLines = null;
                                responseData = responseFields.getQualeZaField("Chat_Lines");
                                if (responseData != null) {
                                    chatLines = responseData.getDataAsString();
                                }
                                responseData = responseFields.getQualeZaField("Chat_LastMsgID");
                                if (responseData != null) {
                                    szLastLineNumber = responseData.getDataAsString();
                                }
                                // Chat lines are dropped while quitting or for one response after
                                // bIgnoreChatUpdate is set, since the flag is cleared right after.
                                // Chat_LastMsgID is stored in either case.
                                if (!GameActivity.bIgnoreChatUpdate && !GameActivity.bIsQuitting && chatLines != null) {
                                    String szLines = chatLines;
                                    // each chat line has the form "token: message" and ends with a newline
                                    for (int idx = szLines.indexOf(10); idx >= 0; idx = szLines.indexOf(10)) {
                                        String currString = szLines.substring(0, idx);
                                        int playerEndPos = currString.indexOf(58);
                                        // A line without ':' ends parsing for this response. Later
                                        // lines and any text after the last newline are not shown.
                                        if (playerEndPos < 0) {
                                            break;
                                        }
                                        // Only the first ':' splits the line, so the message may
                                        // itself contain colons. For example, "Ann: at 9:30" gives
                                        // token "Ann" and message "at 9:30".
                                        String token = currString.substring(0, playerEndPos).trim();
                                        String chatMsg = currString.substring(playerEndPos + 1).trim();
                                        boolean bSpecialLine = false;
                                        if (token.compareTo("[game]") == 0) {
                                            bSpecialLine = true;
                                            GameActivity.this.AddNewGameLogLine(chatMsg);
                                        }
                                        // The payload is "sender,receiver". Only when the local
                                        // seat is the receiver does the sender's seat get
                                        // friendship status 3, the same value as server status 1
                                        // at 998. For example, "2,5" with the local player in seat
                                        // 5 marks seat 2.
                                        if (token.compareTo("[addfriend]") == 0) {
                                            bSpecialLine = true;
                                            int beginIdx = 0;
                                            int endIdx = chatMsg.indexOf(44, beginIdx);
                                            if (endIdx >= 0) {
                                                int senderSeatID = Integer.parseInt(chatMsg.substring(beginIdx, endIdx).trim());
                                                beginIdx = endIdx + 1;
                                                int receiverSeatID = Integer.parseInt(chatMsg.substring(beginIdx).trim());
                                                if (receiverSeatID >= 0 && receiverSeatID < 8 && senderSeatID >= 0 && senderSeatID < 8 && GameActivity.localGamePlayer != null && GameActivity.localGamePlayer.seatID == receiverSeatID) {
                                                    TexasPlayer ply = GameActivity.gamePlayers[senderSeatID];
                                                    ply.friendshipStatus = TexasPlayer.FRST_PENDING;
                                                }
                                            }
                                        }
                                        // The payload is "sender,receiver". The sender seat is
                                        // kept on the receiver so the gift update at 614 can use
                                        // it.
                                        if (token.compareTo("[gift]") == 0) {
                                            bSpecialLine = true;
                                            int beginIdx = 0;
                                            int endIdx = chatMsg.indexOf(44, beginIdx);
                                            if (endIdx >= 0) {
                                                int senderSeatID = Integer.parseInt(chatMsg.substring(beginIdx, endIdx).trim());
                                                beginIdx = endIdx + 1;
                                                int receiverSeatID = Integer.parseInt(chatMsg.substring(beginIdx).trim());
                                                if (receiverSeatID >= 0 && receiverSeatID < 8) {
                                                    TexasPlayer ply = GameActivity.gamePlayers[receiverSeatID];
                                                    if (ply != null) {
                                                        ply.giftSenderSeatID = (byte) senderSeatID;
                                                    }
                                                }
                                            }
                                        }
                                        // The name match is exact and case-sensitive. A sender on
                                        // the ignore list still counts as found, so it is never
                                        // treated as a host line.
                                        boolean bPlayerFound = false;
                                        if (!bSpecialLine) {
                                            for (int i = 0; i < 8; i++) {
                                                if (GameActivity.gamePlayers[i].seatTaken && GameActivity.gamePlayers[i].playerName.compareTo(token) == 0) {
                                                    if (!GameActivity.this.IsPlayerOnTheIgnoreChatList(token)) {
                                                        GameActivity.gamePlayers[i].Say(chatMsg);
                                                        GameActivity.this.updateUI(UI_SAY_MESSAGE, GameActivity.gamePlayers[i].seatID);
                                                        GameActivity.this.AddNewGameChatLine(token + ": " + chatMsg);
                                                    }
                                                    bPlayerFound = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // Unmatched lines from admin, host or caller, in any case,
                                        // are shown as host messages. Other unmatched lines are
                                        // dropped.
                                        if (!bPlayerFound && !bSpecialLine && (token.toLowerCase().compareTo("admin") == 0 || token.toLowerCase().compareTo("host") == 0 || token.toLowerCase().compareTo("caller") == 0)) {
                                            GameActivity.this.ShowHostMessage(QualeZaApplication.replaceCurrency_PNG_FONT(chatMsg));
                                        }
                                        szLines = szLines.substring(idx + 1);
                                    }
                                }
                                GameActivity.bIgnoreChatUpdate = false;
                                if (szLastLineNumber != null) {
                                    GameActivity.chatLastLineIdx = szLastLineNumber;
                                }
                                boolean[] needPanelUpdateAlpha = new boolean[8];
                                for (byte b = (byte) 0; b < (byte) 8; b = (byte) (b + 1)) {
                                    needPanelUpdateAlpha[b] = false;
                                }
                                if (requestActionID == (byte) 5) {
                                    responseData = responseFields.getQualeZaField("Holdem_PlayerActionID");
                                    byte requestSent = (byte) 0;
                                    if (responseData != null) {
                                        requestSent = responseData.getData()[0];
                                    }
                                    responseData = responseFields.getQualeZaField("Holdem_ActionRespCode");
                                    byte respCode = (byte) 0;
                                    if (responseData != null) {
                                        respCode = responseData.getData()[0];
                                    }
                                    // At this point holdemNetGame is still the previous snapshot;
                                    // the new one is stored at 510. So this pass and the switch
                                    // below see statuses and localGamePlayer as of the last
                                    // response.
                                    for (int i = 0; i < 8; i++) {
                                        HoldemPokerNetworkGame.HoldemPokerPlayerInfo netPly = null;
                                        if (GameActivity.holdemNetGame != null && GameActivity.holdemNetGame.players[i] != null) {
                                            netPly = GameActivity.holdemNetGame.players[i];
                                        }
                                        if (netPly != null && netPly.seatID >= 0 && netPly.seatID < 8) {
                                            TexasPlayer currPly = GameActivity.gamePlayers[netPly.seatID];
                                            currPly.shouldPostBlind = netPly.shouldPostBigBlind > (byte) 0;
                                            // Only changes into or out of status 8 flag the seat
                                            // for the panel refresh at 776.
                                            if (currPly.statusOnServer != netPly.status && (currPly.statusOnServer == (byte) 8 || netPly.status == (byte) 8)) {
                                                needPanelUpdateAlpha[currPly.seatID] = true;
                                            }
                                            currPly.statusOnServer = netPly.status;
                                            if (GameActivity.holdemNetGame.localPlayerSeatID == currPly.seatID) {
                                                GameActivity.localGamePlayer = currPly;
                                            }
                                        }
                                    }
                                    // requestSent is the action the reply is for, and respCode 1
                                    // means success. Both default to 0 when the field is missing,
                                    // which falls through to the default case. Branches that show
                                    // a message set msgDetails to null so the tail does not show
                                    // it twice.
                                    switch (requestSent) {
                                        // respCode 3 with a logout request only kicks. Otherwise
                                        // the server text is shown for 6 seconds.
                                        case (byte) 10:
                                            if (respCode == (byte) 1) {
                                                if (GameActivity.bShowGameChat) {
                                                    GameActivity.this.hideGameChat();
                                                }
                                                if (GameActivity.bShowGameLog) {
                                                    GameActivity.this.hideGameLog();
                                                }
                                                if (GameActivity.bShowPanelItems) {
                                                    GameActivity.this.hideItemsPanel();
                                                }
                                                if (GameActivity.bShowPanelActions) {
                                                    GameActivity.this.hideActionsPanel();
                                                }
                                                if (GameActivity.bShowPanelRebuy) {
                                                    GameActivity.this.hidePanelRebuy();
                                                }
                                                GameActivity.this.SetGameState(GAMESTAGE_SET_TABLE_CREDIT);
                                                break;
                                            }
                                            if (respCode == (byte) 2) {
                                                GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                                                msgDetails = null;
                                                break;
                                            }
                                            if (respCode == (byte) 3) {
                                                if (shouldLogout > (byte) 0) {
                                                    GameActivity.this.bKickPlayer = true;
                                                    break;
                                                }
                                                GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                                                msgDetails = null;
                                                break;
                                            }
                                            if (respCode == (byte) 5) {
                                                GameActivity.this.showAddFundsPanel(details);
                                                msgDetails = null;
                                            }
                                            break;
                                        // After success, a local player owing a blind gets the
                                        // post-BB prompt instead of a stage change.
                                        case (byte) 11:
                                            if (respCode == (byte) 1) {
                                                if (GameActivity.localGamePlayer.shouldPostBlind) {
                                                    GameActivity.this.showCheckWaitPostBB();
                                                    break;
                                                }
                                                if (GameActivity.prevGameStage == GAMESTAGE_SET_TABLE_CREDIT) {
                                                    GameActivity.bNeedSeatsUpdate = true;
                                                }
                                                GameActivity.this.SetGameState(GAMESTAGE_GAME);
                                                break;
                                            }
                                            if (respCode == (byte) 5) {
                                                GameActivity.this.showAddFundsPanel(details);
                                                msgDetails = null;
                                                break;
                                            }
                                            GameActivity.this.ShowMenuMessage(details, 3000, false);
                                            msgDetails = null;
                                            break;
                                        case (byte) 12:
                                        case (byte) 13:
                                        case (byte) 14:
                                        case (byte) 15:
                                        case (byte) 16:
                                        case (byte) 17:
                                        case (byte) 21:
                                            if (respCode == (byte) 1) {
                                                GameActivity.this.SetGameState(GAMESTAGE_GAME);
                                                break;
                                            }
                                            if (respCode == (byte) 5) {
                                                GameActivity.this.showAddFundsPanel(details);
                                                msgDetails = null;
                                                break;
                                            }
                                            GameActivity.this.ShowMenuMessage(details, 3000, false);
                                            msgDetails = null;
                                            break;
                                        // A success in stage 5 goes back to stage 3. Any other
                                        // success returns to stage 13 or 2 and stops refreshes.
                                        // Its return skips the shared tail, so bBlockingRequest
                                        // and shouldLogout are not handled for it.
                                        case (byte) 18:
                                            if (respCode == (byte) 1) {
                                                if (GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
                                                    GameActivity.bNeedSeatsUpdate = true;
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.bIsQuitting = false;
                                                    GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                                                    break;
                                                }
                                                if (GameActivity.bGameEnteredFromLobby) {
                                                    GameActivity.bGameEnteredFromLobby = false;
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.this.SetGameState(GAMESTAGE_LOBBY);
                                                } else {
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.this.SetGameState(GAMESTAGE_VIEW_TABLES);
                                                }
                                                GameActivity.mQueueAction.clear();
                                                GameActivity.refreshGameFromServerTimer = (short) 0;
                                                GameActivity.this.bPlayersInUse = false;
                                                return;
                                            }
                                            GameActivity.this.ShowMenuMessage(details, 3000, false);
                                            msgDetails = null;
                                            break;
                                        // The reply code is not checked here. A pending wait for
                                        // the big blind wins over stage 4 and is consumed.
                                        case (byte) 19:
                                            if (GameActivity.bNextStageWaitBB) {
                                                GameActivity.bNextStageWaitBB = false;
                                                GameActivity.this.SetGameState(GAMESTAGE_SITIN_POSTWAITBLIND);
                                                break;
                                            }
                                            GameActivity.this.SetGameState(GAMESTAGE_GAME);
                                            break;
                                        case (byte) 20:
                                            GameActivity.this.SetGameState(GAMESTAGE_GAME_AWAY);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The snapshot is replaced only now. A null snapshot ends the
                                // session the same way as at 185.
                                GameActivity.holdemNetGame = holdemgame;
                                if (GameActivity.holdemNetGame == null) {
                                    GameActivity.mQueueAction.clear();
                                    GameActivity.refreshGameFromServerTimer = (short) 0;
                                    GameActivity.this.bKickPlayer = true;
                                    GameActivity.bBlockingRequest = false;
                                    GameActivity.this.exitGame("Error: data package missing");
                                    return;
                                }

                                // The previous round drives the deal, reset and showdown steps
                                // further down.
                                int lastGameRound = GameActivity.gameRound;
                                GameActivity.gameRound = GameActivity.holdemNetGame.gameRound;
                                boolean bSetupLocalPlayerTurn = false;
                                boolean bEndLocalPlayerTurn = false;
                                // Remembers which seat showed a dealer mark (1 or 4) before this
                                // update. Comparing it with the new dealer seat at 701 decides
                                // whether the mark is moved or first placed.
                                GameActivity.dealerMarkLastPlayerIdx = (byte) -1;
                                int i;
                                for (i = 0; i < 8; i++) {
                                    if (GameActivity.gamePlayers[i].markID == TexasPlayer.MARK_DEALER || GameActivity.gamePlayers[i].markID == TexasPlayer.MARK_DEALER_BLIND) {
                                        GameActivity.dealerMarkLastPlayerIdx = (byte) i;
                                        break;
                                    }
                                }
                                // localGamePlayer is null after this loop whenever the local user
                                // has no seat in the snapshot.
                                GameActivity.localGamePlayer = null;
                                GameActivity.dealerMarkNewPlayerIdx = (byte) -1;
                                for (i = 0; i < 8; i++) {
                                    HoldemPokerNetworkGame.HoldemPokerPlayerInfo netPly = GameActivity.holdemNetGame.players[i];
                                    if (netPly.status != (byte) 0) {
                                        if (netPly.seatID >= 0 && netPly.seatID < 8) {
                                            TexasPlayer currPly = GameActivity.gamePlayers[netPly.seatID];
                                            if (currPly.statusOnServer != netPly.status && (currPly.statusOnServer == (byte) 8 || netPly.status == (byte) 8)) {
                                                needPanelUpdateAlpha[currPly.seatID] = true;
                                            }
                                            currPly.statusOnServer = netPly.status;
                                            currPly.shouldPostBlind = netPly.shouldPostBigBlind > (byte) 0;
                                            if (GameActivity.holdemNetGame.localPlayerSeatID == currPly.seatID) {
                                                GameActivity.localGamePlayer = currPly;
                                                if (currPly.localPlayer) {
                                                    updateGameUI(UI_PANEL_NICK, currPly.seatID);
                                                }
                                                currPly.localPlayer = true;
                                                // Status 8 moves to stage 18 here only while the
                                                // local player is being searched for.
                                                if (GameActivity.this.bSearchForTheLocalPlayer && GameActivity.localGamePlayer.statusOnServer == (byte) 8 && GameActivity.gameStage != GAMESTAGE_GAME_AWAY) {
                                                    GameActivity.this.SetGameState(GAMESTAGE_GAME_AWAY);
                                                }
                                            } else {
                                                currPly.localPlayer = false;
                                            }
                                            // A new round clears bTurnTime, so the timers reload
                                            // at 653 and the turn check at 794 can start a fresh
                                            // countdown.
                                            if (lastGameRound != GameActivity.gameRound) {
                                                currPly.bTurnTime = false;
                                            }
                                            boolean playerIsEnter = false;
                                            // A seat that just became taken gets its avatar
                                            // cleared and a countdown of 4. This response
                                            // decrements it at 969 to 3, the next two take it to
                                            // 1, and the fourth response counting this one sends
                                            // updateGameUI(17), unless an image arrives first. The
                                            // 500 refresh value is protected from the reset at
                                            // 1116 by bDontSetRefreshTimer.
                                            if (!currPly.seatTaken) {
                                                if (GameActivity.bFirstTimeEnter) {
                                                    updateGameUI(UI_PANEL_SHOW, currPly.seatID);
                                                } else {
                                                    updateGameUI(UI_PANEL_ENTER, currPly.seatID);
                                                }
                                                GameActivity.gamePlayers[currPly.seatID].imgFacebookAvatar = null;
                                                GameActivity.gamePlayers[currPly.seatID].repeatRequestFB = (byte) 4;
                                                GameActivity.refreshGameFromServerTimer = (short) 500;
                                                bDontSetRefreshTimer = true;
                                                GameActivity.bNeedSeatsUpdate = true;
                                                GameActivity.bRequestFullStateGame = true;
                                                playerIsEnter = true;
                                            }
                                            currPly.seatTaken = true;
                                            if (requestActionID == (byte) 1) {
                                                currPly.dataNotAvailable = false;
                                            }
                                            // Statuses 7 to 10 make a seat not ready. 8 is shown
                                            // as AWAY, 9 as WAITING BB, and 7 or 10 as WAITING.
                                            // Status 8 on the local seat moves to stage 18, and
                                            // status 9 moves to stage 19 after closing the post-BB
                                            // panel.
                                            if (currPly.statusOnServer == (byte) 7 || currPly.statusOnServer == (byte) 8 || currPly.statusOnServer == (byte) 9 || currPly.statusOnServer == (byte) 10) {
                                                currPly.notReady = true;
                                                if (currPly.statusOnServer == (byte) 8) {
                                                    currPly.lastAction = "AWAY";
                                                    if (currPly.localPlayer && GameActivity.gameStage != GAMESTAGE_GAME_AWAY) {
                                                        GameActivity.this.SetGameState(GAMESTAGE_GAME_AWAY);
                                                    }
                                                } else if (currPly.statusOnServer == (byte) 9) {
                                                    currPly.lastAction = "WAITING BB";
                                                    if (currPly.localPlayer && GameActivity.gameStage != GAMESTAGE_SITIN_POSTWAITBLIND) {
                                                        if (GameActivity.bShowPanelWaitPostBB) {
                                                            GameActivity.this.hideCheckWaitPostBB();
                                                        }
                                                        GameActivity.this.SetGameState(GAMESTAGE_SITIN_POSTWAITBLIND);
                                                    }
                                                } else {
                                                    currPly.lastAction = "WAITING";
                                                }
                                                updateGameUI(UI_PANEL_SHOW_STATUS, currPly.seatID);
                                            } else {
                                                currPly.notReady = false;
                                            }
                                            String previousName = currPly.playerName;
                                            // Action 2 responses never rename a seat. A
                                            // case-insensitive match also keeps the current
                                            // spelling.
                                            if (!(requestActionID == (byte) 2 || currPly.playerName.compareToIgnoreCase(netPly.nickname.trim()) == 0)) {
                                                currPly.playerName = netPly.nickname.trim();
                                                updateGameUI(UI_PANEL_NICK, currPly.seatID);
                                            }
                                            // A changed name means a different occupant, so the
                                            // previous avatar image and friendship state are
                                            // discarded.
                                            if (!(currPly.playerName == null || previousName == null || currPly.playerName.compareTo(previousName) == 0)) {
                                                currPly.imgFacebookAvatar = null;
                                                currPly.friendshipStatus = (byte) 0;
                                            }
                                            // Item 0 removes the gift and forgets its sender.
                                            // Otherwise, a known sender from a [gift] chat line
                                            // selects updateUI 51 instead of 49.
                                            if (currPly.giftFrame != netPly.itemID) {
                                                if (netPly.itemID == 0) {
                                                    currPly.giftFrame = netPly.itemID;
                                                    currPly.giftSenderSeatID = (byte) -1;
                                                    GameActivity.this.updateUI(UI_PANEL_GIFT_HIDE, currPly.seatID);
                                                } else if (currPly.giftSenderSeatID >= 0) {
                                                    currPly.giftFrame = netPly.itemID;
                                                    if (currPly.seatTaken) {
                                                        GameActivity.this.updateUI(UI_PANEL_GIFT_MOVE, currPly.seatID);
                                                    }
                                                } else {
                                                    currPly.giftFrame = netPly.itemID;
                                                    if (currPly.seatTaken) {
                                                        GameActivity.this.updateUI(UI_PANEL_GIFT_SHOW, currPly.seatID);
                                                    }
                                                }
                                            }
                                            // The local player with avatar 0 shows the account's
                                            // own picture. Any other avatar ID drops that picture.
                                            if (currPly.localPlayer) {
                                                if (currPly.avatarID == (byte) 0) {
                                                    if (currPly.imgFacebookAvatar == null && GameActivity.localPlayerData.imgFacebookAvatar != null) {
                                                        currPly.imgFacebookAvatar = GameActivity.localPlayerData.imgFacebookAvatar;
                                                    }
                                                } else {
                                                    currPly.imgFacebookAvatar = null;
                                                }
                                            }
                                            if (currPly.avatarID != netPly.avatarID) {
                                                currPly.avatarID = netPly.avatarID;
                                                // An avatar change seen in an action 2 response is
                                                // stored as -1 rather than applied. The next
                                                // response that is not action 2 therefore still
                                                // differs from the server value and runs the avatar
                                                // update.
                                                if (requestActionID != (byte) 2) {
                                                    if (currPly.avatarID != (byte) 0 || currPly.imgFacebookAvatar != null) {
                                                        currPly.repeatRequestFB = (byte) 0;
                                                        updateGameUI(UI_PANEL_AVATAR, currPly.seatID);
                                                    }
                                                } else {
                                                    currPly.avatarID = (byte) -1;
                                                }
                                            }
                                            if (!(requestActionID == (byte) 2 || currPly.playerRank == netPly.skillLevelID)) {
                                                currPly.playerRank = netPly.skillLevelID;
                                                if (currPly.localPlayer) {
                                                    GameActivity.localPlayerData.playerRank = currPly.playerRank;
                                                }
                                                updateGameUI(UI_PANEL_RANK, currPly.seatID);
                                            }
                                            // The server sends seconds, so 15 and 30 become 15000
                                            // and 30000 ms. The values are reloaded only while no
                                            // countdown runs, so a refresh mid-turn does not
                                            // restart the clock.
                                            if (!currPly.bTurnTime) {
                                                currPly.turnTimer = netPly.secondsToAct * 1000;
                                                currPly.turnTimerFull = netPly.maxSecondsToAct * 1000;
                                            }
                                            byte color = HoldemPokerNetworkGame.getCardColor(netPly.card1);
                                            byte value = HoldemPokerNetworkGame.getCardValue(netPly.card1);
                                            currPly.cards[0].cardType = GameActivity.this.ConvertCardColorFromServerToGame(color);
                                            currPly.cards[0].cardValue = GameActivity.this.ConvertCardValueFromServerToGame(value);
                                            color = HoldemPokerNetworkGame.getCardColor(netPly.card2);
                                            value = HoldemPokerNetworkGame.getCardValue(netPly.card2);
                                            currPly.cards[1].cardType = GameActivity.this.ConvertCardColorFromServerToGame(color);
                                            currPly.cards[1].cardValue = GameActivity.this.ConvertCardValueFromServerToGame(value);
                                            if (currPly.playerCredit != netPly.money) {
                                                currPly.playerCredit = netPly.money;
                                                updateGameUI(UI_PANEL_MONEY, currPly.seatID);
                                            }
                                            currPly.playerRoundBet = netPly.betAmount;
                                            boolean bPlayerNeedToAct_LastVal = currPly.bPlayerNeedsToAct;
                                            if (netPly.playerIsNotRequiredAction > (byte) 0) {
                                                currPly.bPlayerNeedsToAct = false;
                                            } else {
                                                currPly.bPlayerNeedsToAct = true;
                                            }
                                            // The displayed bet rises only when the round bet
                                            // grows. Nothing is animated on the first full update
                                            // after entering.
                                            if (!(currPly.playerLastRoundBet >= currPly.playerRoundBet || GameActivity.bFirstTimeEnter)) {
                                                currPly.playerLastRoundBet = currPly.playerRoundBet;
                                                if (!currPly.notReady) {
                                                    updateGameUI(UI_TABLE_CHIPS_SHOW, currPly.seatID);
                                                }
                                            }
                                            // Marks are rebuilt from zero on every response.
                                            // Dealer gives 1. Small blind overwrites with 2, even
                                            // on the dealer seat. Big blind gives 3, or 4 when the
                                            // seat already holds 1. Blind marks are set only in
                                            // rounds below 2 or right after round 1.
                                            currPly.markID = (byte) 0;
                                            // dealerIndex, smallBlindIndex and bigBlindIndex are
                                            // compared with the list index i, not with seatID.
                                            if (GameActivity.holdemNetGame.dealerIndex == i) {
                                                GameActivity.dealerMarkNewPlayerIdx = currPly.seatID;
                                                if (currPly.markID == TexasPlayer.MARK_BIG_BLIND) {
                                                    currPly.markID = TexasPlayer.MARK_DEALER_BLIND;
                                                } else {
                                                    currPly.markID = TexasPlayer.MARK_DEALER;
                                                }
                                            }
                                            if (GameActivity.holdemNetGame.smallBlindIndex == i && (GameActivity.gameRound < 2 || lastGameRound == 1)) {
                                                currPly.markID = TexasPlayer.MARK_SMALL_BLIND;
                                            }
                                            if (GameActivity.holdemNetGame.bigBlindIndex == i && (GameActivity.gameRound < 2 || lastGameRound == 1)) {
                                                if (currPly.markID == TexasPlayer.MARK_DEALER) {
                                                    currPly.markID = TexasPlayer.MARK_DEALER_BLIND;
                                                } else {
                                                    currPly.markID = TexasPlayer.MARK_BIG_BLIND;
                                                }
                                            }
                                            // With a previous mark, updateGameUI(15) runs when the
                                            // dealer seat changed. Without one, updateGameUI(13)
                                            // runs, except on the pass for a seat that just became
                                            // taken.
                                            if (GameActivity.dealerMarkLastPlayerIdx != (byte) -1) {
                                                if (!(GameActivity.dealerMarkNewPlayerIdx == GameActivity.dealerMarkLastPlayerIdx || GameActivity.dealerMarkNewPlayerIdx == (byte) -1)) {
                                                    updateGameUI(UI_PANEL_DEALER_MOVE, GameActivity.dealerMarkNewPlayerIdx);
                                                    GameActivity.dealerPlayerIdx = GameActivity.dealerMarkNewPlayerIdx;
                                                }
                                            } else if (!(GameActivity.dealerMarkNewPlayerIdx == (byte) -1 || playerIsEnter || GameActivity.dealerMarkNewPlayerIdx == GameActivity.dealerMarkLastPlayerIdx)) {
                                                updateGameUI(UI_PANEL_DEALER_SHOW, GameActivity.dealerMarkNewPlayerIdx);
                                                GameActivity.dealerPlayerIdx = GameActivity.dealerMarkNewPlayerIdx;
                                            }
                                            boolean bPlayerHasBet = false;
                                            switch (netPly.lastActionID) {
                                                case (byte) 11:
                                                    if (!currPly.notReady) {
                                                        currPly.lastAction = "BUY IN";
                                                    }
                                                    if ((currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) && currPly.playerName.length() > 0) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    break;
                                                case (byte) 12:
                                                    currPly.lastAction = "BET";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    bPlayerHasBet = true;
                                                    break;
                                                case (byte) 13:
                                                    currPly.lastAction = "CALL";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    bPlayerHasBet = true;
                                                    break;
                                                case (byte) 14:
                                                    currPly.lastAction = "CHECK";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    break;
                                                case (byte) 15:
                                                    currPly.lastAction = "RAISE";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    bPlayerHasBet = true;
                                                    break;
                                                case (byte) 16:
                                                    currPly.lastAction = "ALL IN";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    bPlayerHasBet = true;
                                                    break;
                                                case (byte) 17:
                                                    currPly.lastAction = "FOLD";
                                                    if (currPly.lastActionID != netPly.lastActionID || (!currPly.bPlayerNeedsToAct && bPlayerNeedToAct_LastVal)) {
                                                        updateGameUI(UI_TABLE_FOLD_PLAYER_CARDS, currPly.seatID);
                                                        currPly.bShowLastAction = true;
                                                    }
                                                    break;
                                                default:
                                                    if (!currPly.notReady) {
                                                        currPly.lastAction = "";
                                                    }
                                                    break;
                                            }
                                            currPly.lastActionID = netPly.lastActionID;
                                            // bShowLastAction finally follows bPlayerNeedsToAct
                                            // alone, whatever the switch above set.
                                            if (currPly.bPlayerNeedsToAct) {
                                                currPly.bShowLastAction = false;
                                            } else {
                                                currPly.bShowLastAction = true;
                                            }
                                            if (currPly.bShowLastAction && currPly.seatTaken && currPly.lastActionID > (byte) 0 && !currPly.notReady) {
                                                updateGameUI(UI_PANEL_SHOW_STATUS, currPly.seatID);
                                            }
                                            // A seat entering status 8 has its panel, bet and fold
                                            // state refreshed, and the pre-turn controls are
                                            // updated. Leaving status 8 only restores the panel. A
                                            // gift frame is redrawn either way.
                                            if (needPanelUpdateAlpha[currPly.seatID]) {
                                                if (currPly.statusOnServer == (byte) 8) {
                                                    updateGameUI(UI_PANEL_INACTIVE, currPly.seatID);
                                                    updateGameUI(UI_TABLE_CHIPS_HIDE, currPly.seatID);
                                                    GameActivity.this.updateUI(UI_HIDE_DEFAULT_ACTION, 0);
                                                    if (GameActivity.gameRound != (byte) 0) {
                                                        updateGameUI(UI_TABLE_FOLD_PLAYER_CARDS, currPly.seatID);
                                                    }
                                                    if (currPly.playerLastRoundBet > 0) {
                                                        updateGameUI(UI_TABLE_CHIPS_HIDE, currPly.seatID);
                                                    }
                                                } else {
                                                    updateGameUI(UI_PANEL_ACTIVE, currPly.seatID);
                                                }
                                                if (currPly.giftFrame > 0) {
                                                    GameActivity.this.updateUI(UI_PANEL_GIFT_SHOW, currPly.seatID);
                                                }
                                            }
                                            // The turn applies only in rounds 1 to 4, and only to
                                            // the seat equal to currentPlayerIndex with server
                                            // status 1. It starts once per turn because bTurnTime
                                            // stays set until the turn or round ends.
                                            if (GameActivity.gameRound != (byte) 5 && GameActivity.gameRound != (byte) 0 && GameActivity.holdemNetGame.currentPlayerIndex == currPly.seatID && currPly.statusOnServer == (byte) 1) {
                                                if (!currPly.bTurnTime && currPly.turnTimer > 0L) {
                                                    // On the local turn, the pre-turn boxes are read and
                                                    // hidden, the phone vibrates for 300 ms and the
                                                    // timer restarts from its full length.
                                                    // SetupLocalPlayerTurn itself waits until all seats
                                                    // are processed, at 1123.
                                                    if (currPly.localPlayer) {
                                                        if (GameActivity.bShowDefaultAction) {
                                                            GameActivity.bShowDefaultAction = false;
                                                            GameActivity.bIsCheckFoldActive = GameActivity.checkBoxCheckFold.isChecked();
                                                            GameActivity.bIsCallAnyActive = GameActivity.checkBoxCallAny.isChecked();
                                                            GameActivity.this.updateUI(UI_HIDE_DEFAULT_ACTION, 0);
                                                        }
                                                        if (VibrateManager.isEnabledVibrate()) {
                                                            VibrateManager.vibratePhone(300L);
                                                        }
                                                        bSetupLocalPlayerTurn = true;
                                                        currPly.turnTimer = currPly.turnTimerFull;
                                                        SoundManager.playSound(SOUND_TICK, false);
                                                    }
                                                    // When a local check/fold or call-any box is active,
                                                    // the turn countdown is not started. That leaves the
                                                    // turn to the chosen automatic action.
                                                    if (!currPly.localPlayer || (!GameActivity.bIsCheckFoldActive && !GameActivity.bIsCallAnyActive)) {
                                                        currPly.bTurnTime = true;
                                                        updateGameUI(UI_SHOW_SELECTION, currPly.seatID);
                                                        updateGameUI(UI_PANEL_SHOW_TURN_TIMER, currPly.seatID);
                                                    }
                                                }
                                            } else {
                                                // On the first response of a new round, the previous
                                                // actor who bet but has no recorded last-round bet
                                                // gets 1. This only marks the value as above 0.
                                                if (!(lastGameRound == GameActivity.gameRound || !bPlayerHasBet || GameActivity.holdemNetGame.previousPlayerIndex != i || currPly.playerLastRoundBet > 0)) {
                                                    currPly.playerLastRoundBet = 1;
                                                }
                                                currPly.bTurnTime = false;
                                                updateGameUI(UI_HIDE_SELECTION, currPly.seatID);
                                                if (currPly.localPlayer) {
                                                    bEndLocalPlayerTurn = true;
                                                }
                                            }
                                        }
                                    } else if (netPly.seatID >= 0 && netPly.seatID < 8) {
                                        // the seat was left since the last update
                                        if (GameActivity.gamePlayers[netPly.seatID].seatTaken) {
                                            updateGameUI(UI_TABLE_REMOVE_PLAYER_CARDS, netPly.seatID);
                                            if (GameActivity.dealerPlayerIdx == netPly.seatID) {
                                                updateGameUI(UI_PANEL_DEALER_HIDE, netPly.seatID);
                                                GameActivity.dealerPlayerIdx = (byte) -1;
                                                GameActivity.dealerMarkLastPlayerIdx = (byte) -1;
                                            }
                                            updateGameUI(UI_PANEL_EXIT, netPly.seatID);
                                            if (GameActivity.gamePlayers[netPly.seatID].playerRoundBet > 0) {
                                                updateGameUI(UI_TABLE_CHIPS_ANIMATION_TO_POT, netPly.seatID);
                                            }
                                            if (GameActivity.gamePlayers[netPly.seatID].playerWinAmount > 0) {
                                                updateGameUI(UI_TABLE_CHIPS_HIDE, netPly.seatID);
                                            }
                                            // The local player leaving a seat returns to stage 3
                                            // before the seat is reset.
                                            if (GameActivity.gamePlayers[netPly.seatID].localPlayer) {
                                                GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                                            }
                                            GameActivity.gamePlayers[netPly.seatID].Reset();
                                            GameActivity.bNeedSeatsUpdate = true;
                                        }
                                        GameActivity.gamePlayers[netPly.seatID].Reset();
                                    }
                                }
                                // A seated local player only sees free seats as updateUI 5.
                                // Unseated in stage 3 or 5, free seats use 4 while
                                // GetPlayersNumber is below currTableMaxPlayers, and 5 once the
                                // table is full.
                                if (GameActivity.bNeedSeatsUpdate) {
                                    GameActivity.bNeedSeatsUpdate = false;
                                    if (GameActivity.localGamePlayer != null && GameActivity.localGamePlayer.seatTaken) {
                                        for (byte id = (byte) 0; id < (byte) 8; id = (byte) (id + 1)) {
                                            if (!GameActivity.gamePlayers[id].seatTaken) {
                                                GameActivity.this.updateUI(UI_HIDE_SEATS, id);
                                            }
                                        }
                                    } else if (GameActivity.gameStage == GAMESTAGE_GAME_SPECTATOR || GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
                                        if (GameActivity.this.GetPlayersNumber() < GameActivity.currTableMaxPlayers) {
                                            for (byte id = (byte) 0; id < (byte) 8; id = (byte) (id + 1)) {
                                                if (!GameActivity.gamePlayers[id].seatTaken) {
                                                    GameActivity.this.updateUI(UI_SHOW_SEATS, id);
                                                } else {
                                                    GameActivity.this.updateUI(UI_HIDE_SEATS, id);
                                                }
                                            }
                                        } else {
                                            for (byte id = (byte) 0; id < (byte) 8; id = (byte) (id + 1)) {
                                                if (!GameActivity.gamePlayers[id].seatTaken) {
                                                    GameActivity.this.updateUI(UI_HIDE_SEATS, id);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Chat is switched on with the seat and off without it. Each
                                // updateUI call is sent only when the flag disagrees.
                                if (GameActivity.localGamePlayer == null) {
                                    if (GameActivity.bEnableGameChat) {
                                        GameActivity.this.updateUI(UI_DISABLE_CHAT, 0);
                                    }
                                } else if (!GameActivity.bEnableGameChat) {
                                    GameActivity.this.updateUI(UI_ENABLE_CHAT, 0);
                                }
                                if (GameActivity.gameRound == (byte) 1 || GameActivity.gameRound == (byte) 2 || GameActivity.gameRound == (byte) 3 || GameActivity.gameRound == (byte) 4) {
                                    GameActivity.this.ComputePlayingPlayersNumber();
                                }
                                // Without a seat, any stage other than 3 closes the bet panel and
                                // moves to stage 3. The panel flag is cleared on the UI thread,
                                // together with the dismiss.
                                if (GameActivity.localGamePlayer == null && GameActivity.gameStage != GAMESTAGE_GAME_SPECTATOR) {
                                    if (GameActivity.bShowPanel) {
                                        GameActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameActivity.bShowPanel = false;
                                                if (GameActivity.pwPanelBetRaiseQuit != null && GameActivity.pwPanelBetRaiseQuit.isShowing()) {
                                                    GameActivity.pwPanelBetRaiseQuit.dismiss();
                                                }
                                            }
                                        });
                                    }
                                    GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                                }
                                // The server's cards always go to the deck copy. The table copy is
                                // filled only when cards are dealt or revealed below, and its
                                // cardType < 0 marks a card not yet on the table.
                                for (i = 0; i < 5; i++) {
                                    byte color2 = HoldemPokerNetworkGame.getCardColor(GameActivity.holdemNetGame.communityCards[i]);
                                    byte value2 = HoldemPokerNetworkGame.getCardValue(GameActivity.holdemNetGame.communityCards[i]);
                                    GameActivity.communityCardsDeck[i].cardType = GameActivity.this.ConvertCardColorFromServerToGame(color2);
                                    GameActivity.communityCardsDeck[i].cardValue = GameActivity.this.ConvertCardValueFromServerToGame(value2);
                                }
                                GameActivity.tableCurrentBetAmount = GameActivity.holdemNetGame.currentBet;
                                // Once pots are handed to players, the pot values are no longer
                                // refreshed. gamePotsNo counts positive pots and is not the
                                // highest index. For example, pots of 300, 0 and 120 give a count
                                // of 2 at indexes 0 and 2. At least 7 slots are read, so
                                // MAX_POTS_NO must be 7 or more.
                                if (!GameActivity.bPotsGivenToPlayers) {
                                    int oldGamePotsNo = GameActivity.gamePotsNo;
                                    boolean needUpdatePot = false;
                                    GameActivity.gamePotsNo = 0;
                                    for (i = 0; i < 7; i++) {
                                        if (GameActivity.holdemNetGame.tablePots[i] > 0) {
                                            if (GameActivity.gamePotAmount[i] != GameActivity.holdemNetGame.tablePots[i]) {
                                                GameActivity.gamePotAmount[i] = GameActivity.holdemNetGame.tablePots[i];
                                                needUpdatePot = true;
                                            }
                                            GameActivity.szGamePotAmount[i] = GameActivity.FormatGameMoney(GameActivity.gamePotAmount[i], GameActivity.currTexasCurrency, GameActivity.currTableBigBlind);
                                            GameActivity.gamePotsNo++;
                                        }
                                    }
                                    // The pot display is redrawn when any amount changed or the
                                    // number of pots changed.
                                    if (!needUpdatePot) {
                                        if (oldGamePotsNo != GameActivity.gamePotsNo) {
                                            needUpdatePot = true;
                                        } else {
                                            needUpdatePot = false;
                                        }
                                    }
                                    if (needUpdatePot) {
                                        updateGameUI(UI_TABLE_SHOW_POTS, 0);
                                    }
                                }
                                // This is the same list format as at 211. Here a received image
                                // also stops the avatar re-request countdown and refreshes that
                                // seat's avatar. A decode exception leaves dataNotAvailable false.
                                responseData = responseFields.getQualeZaField("Holdem_AvatarList");
                                if (responseData != null) {
                                    String szUsersAvatarsData2 = responseData.getDataAsString();
                                    if (szUsersAvatarsData2 != null && szUsersAvatarsData2.length() > 1) {
                                        boolean bEnd2 = false;
                                        int endIdx2 = -1;
                                        int currentIndex2 = 0;
                                        do {
                                            int beginIdx2 = endIdx2 + 1;
                                            endIdx2 = szUsersAvatarsData2.indexOf(44, beginIdx2);
                                            if (endIdx2 >= 0) {
                                                int currSeatID = Integer.parseInt(szUsersAvatarsData2.substring(beginIdx2, endIdx2));
                                                if (GameActivity.gamePlayers[currSeatID].seatTaken) {
                                                    responseData = responseFields.getQualeZaField("Holdem_Image_" + currentIndex2);
                                                    if (responseData != null) {
                                                        InputStream currIS2 = new DataInputStream(new ByteArrayInputStream(responseData.getData()));
                                                        if (currIS2 != null) {
                                                            try {
                                                                GameActivity.gamePlayers[currSeatID].imgFacebookAvatar = BitmapFactory.decodeStream(currIS2);
                                                            } catch (Exception ex2) {
                                                                GameActivity.gamePlayers[currSeatID].imgFacebookAvatar = null;
                                                            }
                                                        }
                                                        GameActivity.gamePlayers[currSeatID].dataNotAvailable = false;
                                                        GameActivity.gamePlayers[currSeatID].repeatRequestFB = (byte) 0;
                                                        updateGameUI(UI_PANEL_AVATAR, GameActivity.gamePlayers[currSeatID].seatID);
                                                    }
                                                }
                                            } else {
                                                bEnd2 = true;
                                            }
                                            currentIndex2++;
                                        } while (!bEnd2);
                                    }
                                }
                                // Counts down the avatar re-request for each taken seat.
                                // updateGameUI(17) fires only on the response where the count is
                                // 1, and the count then ends at 0.
                                for (byte r = (byte) 0; r < (byte) 8; r = (byte) (r + 1)) {
                                    if (GameActivity.gamePlayers[r].seatTaken && GameActivity.gamePlayers[r].repeatRequestFB > (byte) 0) {
                                        if (GameActivity.gamePlayers[r].repeatRequestFB == (byte) 1) {
                                            updateGameUI(UI_PANEL_AVATAR, GameActivity.gamePlayers[r].seatID);
                                        }
                                        TexasPlayer player = GameActivity.gamePlayers[r];
                                        player.repeatRequestFB = (byte) (player.repeatRequestFB - 1);
                                    }
                                }
                                responseData = responseFields.getQualeZaField("Holdem_FriendsStatus");
                                if (responseData != null) {
                                    String szUsersFriendshipData = responseData.getDataAsString();
                                    if (szUsersFriendshipData != null && szUsersFriendshipData.length() > 1) {
                                        // entries have the form "seatID,status;"
                                        boolean bEnd3 = false;
                                        int endIdx3 = -1;
                                        // Parsing stops at the first entry missing its ',' or ';'.
                                        // Server status 0 maps to 1, 1 maps to 3, and anything
                                        // else maps to 2. For example, "1,0;4,1;" sets seat 1 to 1
                                        // and seat 4 to 3.
                                        do {
                                            int beginIdx3 = endIdx3 + 1;
                                            endIdx3 = szUsersFriendshipData.indexOf(44, beginIdx3);
                                            if (endIdx3 >= 0) {
                                                int currSeatID = Integer.parseInt(szUsersFriendshipData.substring(beginIdx3, endIdx3));
                                                beginIdx3 = endIdx3 + 1;
                                                endIdx3 = szUsersFriendshipData.indexOf(59, beginIdx3);
                                                if (endIdx3 >= 0) {
                                                    int currFriendStatus = Integer.parseInt(szUsersFriendshipData.substring(beginIdx3, endIdx3));
                                                    if (currSeatID >= 0 && currSeatID < 8) {
                                                        if (currFriendStatus == 0) {
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = TexasPlayer.FRST_NOTFRIEND;
                                                        } else if (currFriendStatus == 1) {
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = TexasPlayer.FRST_PENDING;
                                                        } else {
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = TexasPlayer.FRST_FRIEND;
                                                        }
                                                    }
                                                } else {
                                                    bEnd3 = true;
                                                }
                                            } else {
                                                bEnd3 = true;
                                            }
                                        } while (!bEnd3);
                                    }
                                }
                                // Round changes are acted on once, when gameRound differs from the
                                // round of the previous response.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 0) {
                                    updateGameUI(UI_TABLE_ROUND, GameActivity.gameRound);
                                    GameActivity.this.bShowWinners = false;
                                    GameActivity.this.ResetPlayersForNewGame();
                                    GameActivity.this.ResetTableCardsAndChips();
                                }
                                // On the first full update, a hand already in round 1 is neither
                                // reset on the table nor dealt.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 1) {
                                    updateGameUI(UI_TABLE_ROUND, GameActivity.gameRound);
                                    GameActivity.this.bShowWinners = false;
                                    GameActivity.this.ResetPlayersForNewGame();
                                    if (!GameActivity.bFirstTimeEnter) {
                                        GameActivity.this.ResetTableCardsAndChips();
                                        GameActivity.this.ResetPlayersLastAction();
                                        GameActivity.this.DealPlayersCards();
                                    }
                                }
                                // From round 1 the flop is dealt starting at table card 0, if it
                                // is not shown yet. A jump from any other round calls
                                // JoinGameForceUpdate with the next round number. For example, 0
                                // to 2 passes 3.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 2) {
                                    updateGameUI(UI_TABLE_ROUND, GameActivity.gameRound);
                                    if (lastGameRound != 1) {
                                        GameActivity.this.JoinGameForceUpdate(3);
                                    } else {
                                        if (GameActivity.communityCardsTable[0].cardType < 0) {
                                            GameActivity.dealState = (byte) 2;
                                            GameActivity.this.CardsDeal(GameActivity.dealState);
                                        }
                                        GameActivity.this.InitChipsAnimation();
                                        GameActivity.this.ResetPlayersLastAction();
                                    }
                                }
                                // Turn card index 3 is dealt only after round 2. Otherwise
                                // JoinGameForceUpdate(4) runs.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 3) {
                                    updateGameUI(UI_TABLE_ROUND, GameActivity.gameRound);
                                    if (lastGameRound != 2) {
                                        GameActivity.this.JoinGameForceUpdate(4);
                                    } else {
                                        if (GameActivity.communityCardsTable[3].cardType < 0) {
                                            GameActivity.dealState = (byte) 3;
                                            GameActivity.this.CardsDeal(GameActivity.dealState);
                                        }
                                        GameActivity.this.InitChipsAnimation();
                                        GameActivity.this.ResetPlayersLastAction();
                                    }
                                }
                                // River card index 4 is dealt only after round 3. Otherwise
                                // JoinGameForceUpdate(5) runs.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 4) {
                                    updateGameUI(UI_TABLE_ROUND, GameActivity.gameRound);
                                    if (lastGameRound != 3) {
                                        GameActivity.this.JoinGameForceUpdate(5);
                                    } else {
                                        if (GameActivity.communityCardsTable[4].cardType < 0) {
                                            GameActivity.dealState = (byte) 4;
                                            GameActivity.this.CardsDeal(GameActivity.dealState);
                                        }
                                        GameActivity.this.InitChipsAnimation();
                                        GameActivity.this.ResetPlayersLastAction();
                                    }
                                }
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 5) {
                                    GameActivity.bIsCallAnyActive = false;
                                    GameActivity.bIsCheckFoldActive = false;
                                    if (GameActivity.bShowDefaultAction) {
                                        GameActivity.bShowDefaultAction = false;
                                        GameActivity.this.updateUI(UI_HIDE_DEFAULT_ACTION, 0);
                                    }
                                    GameActivity.this.ComputePlayingPlayersNumber();
                                    // When round 5 arrives without round 4 and at least 2 players
                                    // remain, missing table cards are copied from the deck and
                                    // revealed. From 1 or -1 all five are revealed, from 2 cards 3
                                    // and 4, and from 3 card 4 only.
                                    if (lastGameRound != 4 && GameActivity.playersStillInTheGame >= (byte) 2) {
                                        for (i = 0; i < 5; i++) {
                                            if (GameActivity.communityCardsTable[i].cardType < 0) {
                                                GameActivity.communityCardsTable[i].cardType = GameActivity.communityCardsDeck[i].cardType;
                                                GameActivity.communityCardsTable[i].cardValue = GameActivity.communityCardsDeck[i].cardValue;
                                            }
                                        }
                                        if (lastGameRound == 1 || lastGameRound == -1) {
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 0);
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 1);
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 2);
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 3);
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 4);
                                        } else if (lastGameRound == 2) {
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 3);
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 4);
                                        } else if (lastGameRound == 3) {
                                            GameActivity.this.updateUI(UI_TABLE_SHOW_COMMUNITY_CARD, 4);
                                        }
                                    }
                                    GameActivity.this.ResetPlayersLastAction();
                                    // bShowWinners keeps the reveal and winner setup to once per
                                    // showdown. It is cleared again when round 0 or 1 starts.
                                    if (!GameActivity.this.bShowWinners) {
                                        if (GameActivity.playersStillInTheGame > (byte) 1) {
                                            for (i = 0; i < 8; i++) {
                                                // Other seated, ready players not in server status 2
                                                // have their cards shown. This happens only when
                                                // more than one player is still in the hand.
                                                if (GameActivity.gamePlayers[i].seatTaken && !GameActivity.gamePlayers[i].notReady && GameActivity.gamePlayers[i] != GameActivity.localGamePlayer && GameActivity.gamePlayers[i].statusOnServer != (byte) 2) {
                                                    GameActivity.this.updateUI(UI_TABLE_REVEAL_CARDS, GameActivity.gamePlayers[i].seatID);
                                                }
                                            }
                                        }
                                        responseData = responseFields.getQualeZaField("Holdem_Winners");
                                        if (responseData != null) {
                                            String winners = responseData.getDataAsString();
                                            GameActivity.this.SetupWinners(winners);
                                            GameActivity.this.bShowWinners = true;
                                        }
                                        GameActivity.this.InitChipsAnimation();
                                    }
                                }
                                // bFirstTimeEnter lasts exactly one full update. It affects seat
                                // entry, bet display and dealing above.
                                if (GameActivity.bFirstTimeEnter) {
                                    GameActivity.bFirstTimeEnter = false;
                                }
                                // The next refresh is 5000, or 3000 for a seated player whose
                                // status is not 7, unless a new seat already set 500. The timer is
                                // a short, so values must stay below 32768.
                                if (!bDontSetRefreshTimer) {
                                    GameActivity.refreshGameFromServerTimer = (short) 5000;
                                    if (GameActivity.localGamePlayer != null && GameActivity.localGamePlayer.statusOnServer != (byte) 7) {
                                        GameActivity.refreshGameFromServerTimer = (short) 3000;
                                    }
                                }
                                if (GameActivity.localGamePlayer != null) {
                                    if (bSetupLocalPlayerTurn) {
                                        GameActivity.this.SetupLocalPlayerTurn();
                                    }
                                    // The end of the local turn is handled except in stage 5. In
                                    // stage 19 it is handled only once the player is ready.
                                    if (bEndLocalPlayerTurn && GameActivity.gameStage != GAMESTAGE_SET_TABLE_CREDIT && (GameActivity.gameStage != GAMESTAGE_SITIN_POSTWAITBLIND || (GameActivity.gameStage == GAMESTAGE_SITIN_POSTWAITBLIND && !GameActivity.localGamePlayer.notReady))) {
                                        if (GameActivity.bShowPanel) {
                                            GameActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    GameActivity.bShowPanel = false;
                                                    if (GameActivity.pwPanelBetRaiseQuit != null && GameActivity.pwPanelBetRaiseQuit.isShowing()) {
                                                        GameActivity.pwPanelBetRaiseQuit.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                        if (GameActivity.gameStage != GAMESTAGE_GAME) {
                                            GameActivity.this.SetGameState(GAMESTAGE_GAME);
                                        }
                                        GameActivity.this.CheckChatRestore();
                                        // The pre-turn boxes are shown again, unchecked, after the
                                        // local turn while the hand runs. They are not shown when
                                        // the player is not ready or in server status 2 or 3.
                                        if (GameActivity.gameRound != (byte) 5 && !GameActivity.localGamePlayer.notReady && GameActivity.localGamePlayer.statusOnServer != (byte) 2 && GameActivity.localGamePlayer.statusOnServer != (byte) 3 && !GameActivity.bShowDefaultAction) {
                                            GameActivity.bShowDefaultAction = true;
                                            GameActivity.bIsCheckFoldActive = false;
                                            GameActivity.bIsCallAnyActive = false;
                                            GameActivity.this.updateUI(UI_SHOW_DEFAULT_ACTION, 0);
                                        }
                                    }
                                    // the local player is out of chips for this table
                                    if ((!GameActivity.localGamePlayer.notReady && GameActivity.localGamePlayer.statusOnServer != (byte) 2) || GameActivity.localGamePlayer.playerCredit >= GameActivity.currTableBigBlind || GameActivity.bShowPanel || GameActivity.bBlockingRequest || GameActivity.gameStage == GAMESTAGE_SET_TABLE_CREDIT) {
                                        break;
                                    }
                                    // An account that still covers the minimum buy-in goes to
                                    // stage 5 with overlays closed. For example, big blind 20,
                                    // table chips 15, account 500 and minimum buy-in 400 lead
                                    // there. Otherwise the player is sent back to the lobby when
                                    // the message is dismissed.
                                    if (GameActivity.this.GetPlayerCredit() >= GameActivity.currTableMinBuy) {
                                        if (GameActivity.bShowGameChat) {
                                            GameActivity.this.hideGameChat();
                                        }
                                        if (GameActivity.bShowGameLog) {
                                            GameActivity.this.hideGameLog();
                                        }
                                        if (GameActivity.bShowPanelItems) {
                                            GameActivity.this.hideItemsPanel();
                                        }
                                        if (GameActivity.bShowPanelActions) {
                                            GameActivity.this.hideActionsPanel();
                                        }
                                        if (GameActivity.bShowPanelRebuy) {
                                            GameActivity.this.hidePanelRebuy();
                                        }
                                        if (!GameActivity.bShowPanelQuit) {
                                            GameActivity.this.SetGameState(GAMESTAGE_SET_TABLE_CREDIT);
                                        }
                                        break;
                                    }
                                    GameActivity.mPopup.setDismissAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (GameActivity.bGameEnteredFromLobby) {
                                                GameActivity.this.SetGameState(GAMESTAGE_LOBBY);
                                            } else {
                                                GameActivity.this.SetGameState(GAMESTAGE_VIEW_TABLES);
                                            }
                                        }
                                    });
                                    GameActivity.this.ShowMenuMessage("Sorry, you don't have enough credit to play anymore at this table. Use the deposit options in the Banking menu to add more credit to your account.", 3000, false);
                                }
                                // Leaves the switch so the shared tail still runs.
                                break;
                            }
                            // Reached only when the stage is 2 and the action is 2 or 5. Such
                            // responses are dropped here, and the return skips the shared tail
                            // that clears bPlayersInUse and bBlockingRequest.
                            return;
                        // The profile and login reply. The local data, counts and private-table
                        // details are set before the messages below decide what to show.
                        case (byte) 3: {
                            responseData = responseFields.getQualeZaField("Nickname");
                            if (responseData != null) {
                                GameActivity.localPlayerData.playerName = responseData.getDataAsString();
                            }
                            responseData = responseFields.getQualeZaField("AvatarID");
                            if (responseData != null) {
                                GameActivity.localPlayerData.avatarID = responseData.getData()[0];
                            }
                            responseData = responseFields.getQualeZaField("Holdem_DefaultAction");
                            if (responseData != null) {
                                byte defAction = responseData.getData()[0];
                                // Server action 17 selects the check/fold label and any other
                                // value selects check/call.
                                if (defAction == (byte) 17) {
                                    GameActivity.localPlayerData.defaultPlayerAction = CHECK_FOLD;
                                } else {
                                    GameActivity.localPlayerData.defaultPlayerAction = CHECK_CALL;
                                }
                            }
                            responseData = responseFields.getQualeZaField("Holdem_PlayerRank");
                            if (responseData != null) {
                                byte playerRank = responseData.getData()[0];
                                GameActivity.localPlayerData.playerRank = playerRank;
                            }
                            responseData = responseFields.getQualeZaField("Holdem_PlayerChooseTable");
                            if (responseData != null) {
                                byte canSelectTable = responseData.getData()[0];
                                if (canSelectTable > (byte) 0) {
                                    GameActivity.bCanSelectTable = true;
                                } else {
                                    GameActivity.bCanSelectTable = false;
                                }
                            }
                            responseData = responseFields.getQualeZaField("Image_Bytes");
                            if (responseData != null) {
                                DataInputStream dis3 = new DataInputStream(new ByteArrayInputStream(responseData.getData()));
                                if (GameActivity.this.UpdatePlayerAvatarFromFacebook(dis3)) {
                                    GameActivity.localPlayerData.imgFacebookAvatar = null;
                                    GameActivity.localPlayerData.dataNotAvailable = true;
                                }
                            }
                            GameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (GameActivity.this.lobbyPlayerName != null && GameActivity.gameStage != -1) {
                                        GameActivity.this.lobbyPlayerName.setText(GameActivity.localPlayerData.playerName);
                                        if (GameActivity.localPlayerData.avatarID == (byte) 0) {
                                            if (!GameActivity.localPlayerData.dataNotAvailable) {
                                                GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(0);
                                                GameActivity.this.lobbyPlayerImageAvatar.setImageBitmap(GameActivity.localPlayerData.imgFacebookAvatar);
                                            } else {
                                                GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(0);
                                                GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_001);
                                            }
                                        } else if (GameActivity.localPlayerData.avatarID > (byte) 0 && GameActivity.localPlayerData.avatarID < GameActivity.AVATARS_NO) {
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(0);
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(GameActivity.localPlayerData.avatarID + R.drawable.avatar_001);
                                        } else {
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(0);
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_002);
                                        }
                                        GameActivity.UpdateRankStars(GameActivity.localPlayerData.playerRank, GameActivity.this.lobbyPlayerRanking);
                                        GameActivity.this.lobbyPlayerCredit.setText("  " + GameActivity.FormatGameMoney(GameActivity.this.GetPlayerCredit(), null, 0));
                                        switch (GameActivity.localPlayerData.defaultPlayerAction) {
                                            case CHECK_FOLD:
                                                GameActivity.this.lobbyPlayerDefaultAction.setText(R.string.game_header_check_fold);
                                                break;
                                            case CHECK_CALL:
                                                GameActivity.this.lobbyPlayerDefaultAction.setText(R.string.game_header_check_call);
                                                break;
                                            default:
                                                GameActivity.this.lobbyPlayerDefaultAction.setText("");
                                                break;
                                        }
                                    }
                                }
                            });
                            GameActivity.szPrivateInvitationList = "";
                            responseData = responseFields.getQualeZaField("Friends_PendingCount");
                            if (responseData != null) {
                                // Only the first byte of each count is read, so the counts range
                                // from -128 to 127.
                                GameActivity.pendingFriendsNo = (short) responseData.getData()[0];
                            } else {
                                GameActivity.pendingFriendsNo = (short) 0;
                            }
                            responseData = responseFields.getQualeZaField("Friends_Count");
                            if (responseData != null) {
                                GameActivity.friendsTotalNumber = (short) responseData.getData()[0];
                            } else {
                                GameActivity.friendsTotalNumber = (short) 0;
                            }
                            responseData = responseFields.getQualeZaField("Friends_PendingInviteCount");
                            if (responseData != null) {
                                GameActivity.pendingGameInvitesTotalNumber = responseData.getData()[0];
                            } else {
                                GameActivity.pendingGameInvitesTotalNumber = (byte) 0;
                            }
                            if (GameActivity.pendingFriendsNo > (short) 0 || GameActivity.pendingGameInvitesTotalNumber > (byte) 0) {
                                GameActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameActivity.playWithFriendsButton.setBackgroundResource(R.drawable.game_button_play_friends_flashing);
                                        StateListDrawable bkg = (StateListDrawable) GameActivity.playWithFriendsButton.getBackground();
                                        Drawable currentBkg = bkg.getCurrent();
                                        if (currentBkg instanceof AnimationDrawable) {
                                            AnimationDrawable btnAnimation = (AnimationDrawable) currentBkg;
                                            btnAnimation.start();
                                        }
                                    }
                                });
                            }
                            GameActivity.createPrivateTableID = "";
                            responseData = responseFields.getQualeZaField("Holdem_OwnPrivateTable");
                            if (responseData != null) {
                                String szOwnTableData = responseData.getDataAsString();
                                // A comma is appended so the last field is comma-terminated like
                                // the others.
                                GameActivity.this.SetPrivateTableData(szOwnTableData + ",");
                            }
                            // A private table is resumable only when its money flag matches the
                            // game type: type 0 plays for money, type 1 does not.
                            if (GameActivity.createPrivateTableID.length() > 0 && ((GameActivity.gameType == (byte) 0 && GameActivity.privateTablePlayForMoney) || (GameActivity.gameType == (byte) 1 && !GameActivity.privateTablePlayForMoney))) {
                                GameActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameActivity.createPrivateTableButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameActivity.createPrivateTableButton.setBackgroundResource(R.drawable.game_button_resume_private_table);
                                            }
                                        });
                                    }
                                });
                            }
                            responseData = responseFields.getQualeZaField("Holdem_ItemList");
                            if (responseData != null) {
                                GameActivity.this.SetCurrentGifts(responseData.getDataAsString());
                            } else {
                                GameActivity.giftsNo = (byte) 0;
                            }
                            GameActivity.this.bHaveLeaderboard = false;
                            responseData = responseFields.getQualeZaField("Holdem_ShowLeaderboard");
                            if (responseData != null && responseData.getData()[0] > (byte) 0) {
                                GameActivity.this.bHaveLeaderboard = true;
                            }
                            boolean haveTableToResume = false;
                            String detailsResume = "";
                            responseData = responseFields.getQualeZaField("Holdem_LastTableDetails");
                            if (responseData != null) {
                                String szResumeTableData = responseData.getDataAsString();
                                GameActivity.this.SetResumeTableData(szResumeTableData + ",");
                                detailsResume = GameActivity.privateTableName + "\n" + GameActivity.FormatGameMoney(GameActivity.privateTableSmallBlind, GameActivity.currTexasCurrency, GameActivity.privateTableBigBlind) + "/" + GameActivity.FormatGameMoney(GameActivity.privateTableBigBlind, GameActivity.currTexasCurrency, GameActivity.privateTableBigBlind) + "\n" + (int) GameActivity.this.privateTableMaxPlayerNo + " players table";
                                if (GameActivity.createPrivateTableID != null && GameActivity.createPrivateTableID.length() > 0 && ((GameActivity.privateTablePlayForMoney && GameActivity.gameType == (byte) 0) || (!GameActivity.privateTablePlayForMoney && GameActivity.gameType == (byte) 1))) {
                                    haveTableToResume = true;
                                }
                            }
                            // detailsResume is reassigned above, so this copy is what the Runnable
                            // can capture.
                            String detailsResumeTable = detailsResume;
                            if (GameActivity.localPlayerData != null) {
                                // An empty nickname stops the rest and moves to stage 1 behind a
                                // wait message.
                                GameActivity.bIsNickSet = GameActivity.localPlayerData.playerName.length() > 0;
                                if (!GameActivity.bIsNickSet) {
                                    msgDetails = null;
                                    if (GameActivity.mIsRunning) {
                                        GameActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameActivity.bSystemMessageException = true;
                                                GameActivity.this.ShowMenuMessage("Please wait...", SYSTEM_MESSAGE_TIME, true);
                                                GameActivity.this.SetGameState(GAMESTAGE_PLAYER_CONFIG);
                                            }
                                        });
                                    }
                                    break;
                                }
                                // The server text is shown first. Its dismissal then shows a
                                // pending login URL, or else the login message, and the URL clears
                                // both.
                                if (details != null && details.length() > 1) {
                                    if (GameActivity.mIsRunning) {
                                        GameActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (GameActivity.gameStage != -1) {
                                                    // A popup already on screen is run before its
                                                    // dismiss action is replaced.
                                                    if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE && GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE) {
                                                        GameActivity.mPopup.run();
                                                    }
                                                    GameActivity.mPopup.setDismissAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (GameActivity.gameStage != -1) {
                                                                if (TexasHoldemApplication.sLoginUrlMessage != null && TexasHoldemApplication.sLoginUrlMessage.length() > 0) {
                                                                    GameActivity.this.showUrlDialog(TexasHoldemApplication.sLoginUrlMessage);
                                                                    TexasHoldemApplication.sLoginUrlMessage = "";
                                                                    TexasHoldemApplication.sLoginMessage = "";
                                                                } else if (TexasHoldemApplication.sLoginMessage != null && TexasHoldemApplication.sLoginMessage.length() != 0) {
                                                                    GameActivity.this.ShowMenuMessage(TexasHoldemApplication.sLoginMessage, 10000, false);
                                                                    TexasHoldemApplication.sLoginMessage = "";
                                                                }
                                                            }
                                                        }
                                                    });
                                                    GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                                                }
                                            }
                                        });
                                    }
                                    msgDetails = null;
                                    break;
                                }
                                // The order of precedence is URL dialog, then login message with
                                // the resume panel after dismissal, then the resume panel alone.
                                if (TexasHoldemApplication.sLoginUrlMessage != null && TexasHoldemApplication.sLoginUrlMessage.length() > 0) {
                                    GameActivity.this.showUrlDialog(TexasHoldemApplication.sLoginUrlMessage);
                                    TexasHoldemApplication.sLoginUrlMessage = "";
                                    TexasHoldemApplication.sLoginMessage = "";
                                    break;
                                }
                                if (TexasHoldemApplication.sLoginMessage != null && TexasHoldemApplication.sLoginMessage.length() != 0) {
                                    if (haveTableToResume) {
                                        GameActivity.mPopup.setDismissAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameActivity.this.showResumeLastTablePanel(detailsResumeTable);
                                            }
                                        });
                                    }
                                    GameActivity.this.ShowMenuMessage(TexasHoldemApplication.sLoginMessage, 10000, false);
                                    TexasHoldemApplication.sLoginMessage = "";
                                    break;
                                }
                                if (haveTableToResume) {
                                    GameActivity.this.showResumeLastTablePanel(detailsResumeTable);
                                }
                                break;
                            }
                            return;
                        }
                        // Both lists are rebuilt from the same lobby arrays in the same order.
                        // Every table's type ID must be a key in typeTables.
                        case (byte) 4:
                            responseData = responseFields.getQualeZaField("Holdem_TablesList");
                            if (responseData != null) {
                                String szTables = responseData.getDataAsString();
                                GameActivity.this.InitTablesList(szTables);
                            }
                            GameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GameActivity.mListTables.clear();
                                    int i;
                                    for (i = 0; i < GameActivity.lobbyTablesNo; i++) {
                                        GameActivity.mListTables.add(new TableItem(GameActivity.lobbyTableID[i], GameActivity.lobbyTableNames[i], GameActivity.lobbyTableSpeed[i], GameActivity.lobbyTablePlayers[i]));
                                    }
                                    if (GameActivity.lobbyTablesNo > (short) 0) {
                                        GameActivity.mListViewTables.setItemChecked(0, true);
                                    }
                                    GameActivity.mAdapterTables.notifyDataSetChanged();
                                    GameActivity.mListTablesView.clear();
                                    for (i = 0; i < GameActivity.lobbyTablesNo; i++) {
                                        GameActivity.mListTablesView.add(new TableViewItem(GameActivity.lobbyTableID[i], GameActivity.lobbyTableNames[i], GameActivity.lobbyTableSpeed[i], GameActivity.lobbyTablePlayers[i], GameActivity.typeTables.get(GameActivity.lobbyTableTypeID[i]).lobbyRoomSmallBlinds, GameActivity.typeTables.get(GameActivity.lobbyTableTypeID[i]).lobbyRoomBigBlinds, GameActivity.typeTables.get(GameActivity.lobbyTableTypeID[i]).lobbyRoomMinBuy, GameActivity.typeTables.get(GameActivity.lobbyTableTypeID[i]).lobbyRoomMaxBuy, "" + GameActivity.typeTables.get(GameActivity.lobbyTableTypeID[i]).szLobbyRoomRake, GameActivity.plsNames, true));
                                    }
                                    GameActivity.mAdapterTablesView.notifyDataSetChanged();
                                    GameActivity.mListViewTablesView.setSelectionFromTop(1, GameActivity.LIST_TABLE_VIEW_POS_Y);
                                    GameActivity.SendPlayerActionToServer((byte) 30, 0);
                                }
                            });
                            break;
                        // An empty or missing type list leaves the stage unchanged.
                        case (byte) 6:
                            responseData = responseFields.getQualeZaField("Holdem_TablesTypes");
                            if (responseData != null) {
                                String szRooms = responseData.getDataAsString();
                                if (szRooms != null && szRooms.length() > 0) {
                                    GameActivity.this.InitTableTypes(szRooms);
                                    if (GameActivity.bCreatingPrivateTable) {
                                        GameActivity.this.SetGameState(GAMESTAGE_PRIVATETABLE);
                                        GameActivity.bCreatingPrivateTable = false;
                                        break;
                                    }
                                    GameActivity.this.SetGameState(GAMESTAGE_VIEW_TABLES);
                                }
                            }
                            break;
                        // Both fields are required, and the table must be in the view list. In
                        // that case its buy-in and blinds become current. Otherwise nothing
                        // changes and no message is shown.
                        case (byte) 7:
                            responseData = responseFields.getQualeZaField("Holdem_TableID");
                            if (responseData != null) {
                                GameActivity.nextTableToEnter = responseData.getDataAsString();
                            } else {
                                bError = true;
                            }
                            responseData = responseFields.getQualeZaField("Holdem_MaxPlayers");
                            if (responseData != null) {
                                GameActivity.nextTableToEnterMaxPlayers = responseData.getData()[0];
                            } else {
                                bError = true;
                            }
                            if (!bError) {
                                bError = true;
                                if (GameActivity.nextTableToEnter.length() > 0) {
                                    for (byte i = (byte) 0; i < GameActivity.mListViewTablesView.getCount(); i = (byte) (i + 1)) {
                                        TableViewItem itemView = (TableViewItem) GameActivity.mListViewTablesView.getItemAtPosition(i);
                                        if (itemView != null && itemView.getId().compareToIgnoreCase(GameActivity.nextTableToEnter) == 0) {
                                            GameActivity.currTableMinBuy = itemView.getTableMinBuy();
                                            GameActivity.currTableMaxBuy = itemView.getTableMaxBuy();
                                            GameActivity.currTableSmallBlind = itemView.getTableSmallBlind();
                                            GameActivity.currTableBigBlind = itemView.getTableBigBlind();
                                            bError = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!bError) {
                                GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                            }
                            break;
                        case (byte) 8:
                            GameActivity.this.UpdateLocalPlayerData();
                            if (GameActivity.mIsRunning) {
                                GameActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE && GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE) {
                                            GameActivity.mPopup.run();
                                        }
                                        GameActivity.mPopup.setDismissAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameActivity.this.SetGameState(GAMESTAGE_LOBBY);
                                            }
                                        });
                                        GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                                    }
                                });
                            }
                            msgDetails = null;
                            break;
                        // A new private table takes the current blinds and buy-ins. With both
                        // fields present, the buttons are enabled and the first friends page is
                        // requested.
                        case (byte) 9:
                            responseData = responseFields.getQualeZaField("Holdem_TableID");
                            if (responseData != null) {
                                GameActivity.createPrivateTableID = responseData.getDataAsString();
                                GameActivity.privateTableSmallBlind = GameActivity.currTableSmallBlind;
                                GameActivity.privateTableBigBlind = GameActivity.currTableBigBlind;
                                GameActivity.privateTableMinBuy = GameActivity.currTableMinBuy;
                                GameActivity.privateTableMaxBuy = GameActivity.currTableMaxBuy;
                            } else {
                                bError = true;
                            }
                            GameActivity.createPrivateTableToken = "";
                            responseData = responseFields.getQualeZaField("Friends_Invitation");
                            if (responseData != null) {
                                GameActivity.createPrivateTableToken = responseData.getDataAsString();
                            } else {
                                bError = true;
                            }
                            if (!bError) {
                                GameActivity.friendsCurrPage = 1;
                                GameActivity.friendsPagesNo = 0;
                                GameActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameActivity.backButton.setEnabled(true);
                                        GameActivity.backButton.setFocusable(true);
                                        GameActivity.enterPrivateTableButton.setEnabled(true);
                                        GameActivity.enterPrivateTableButton.setFocusable(true);
                                    }
                                });
                                GameActivity.SendPlayerActionToServer((byte) 17, GameActivity.friendsCurrPage);
                            }
                            break;
                        case (byte) 10:
                            GameActivity.createPrivateTableToken = "";
                            responseData = responseFields.getQualeZaField("Friends_Invitation");
                            if (responseData != null) {
                                GameActivity.createPrivateTableToken = responseData.getDataAsString();
                                if (GameActivity.createPrivateTableToken.length() == 0) {
                                }
                            }
                            responseData = responseFields.getQualeZaField("Holdem_PrivateInvites");
                            if (responseData != null) {
                                GameActivity.szPrivateInvitationList = responseData.getDataAsString();
                            }
                            GameActivity.bGameEnteredFromLobby = true;
                            GameActivity.currTableSmallBlind = GameActivity.privateTableSmallBlind;
                            GameActivity.currTableBigBlind = GameActivity.privateTableBigBlind;
                            GameActivity.currTableMinBuy = GameActivity.privateTableMinBuy;
                            GameActivity.currTableMaxBuy = GameActivity.privateTableMaxBuy;
                            // Below 7 invitations the invite screen stays open. At 7 or more the
                            // private table is entered with 8 seats.
                            if (GameActivity.this.GetInvitedFriendsNumber() < 7) {
                                GameActivity.this.SetGameState(GAMESTAGE_PRIVATETABLE);
                                break;
                            }
                            GameActivity.bGameEnteredFromLobby = true;
                            GameActivity.nextTableToEnter = GameActivity.createPrivateTableID;
                            GameActivity.nextTableToEnterMaxPlayers = (byte) 8;
                            GameActivity.nextTableToEnterLimited = (byte) -1;
                            GameActivity.this.SetGameState(GAMESTAGE_GAME_SPECTATOR);
                            break;
                        default:
                            break;
                    }
                    // The shared message for successes whose branch did not show or clear the
                    // text.
                    if (msgDetails != null && msgDetails.length() > 0) {
                        GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                    }
                } else {
                    // Two consecutive failed state requests kick the player. A single failure
                    // retries after 5000 in stage 3 and after 3000 elsewhere. Failures of actions
                    // 6 and 8 only show the text, and any other failed action kicks.
                    switch (requestActionID) {
                        case (byte) 1:
                        case (byte) 2:
                            GameActivity.nNetErrorsNo++;
                            if (GameActivity.nNetErrorsNo >= (byte) 2) {
                                GameActivity.this.bKickPlayer = true;
                                break;
                            }
                            if (GameActivity.gameStage == GAMESTAGE_GAME_SPECTATOR) {
                                GameActivity.refreshGameFromServerTimer = (short) 5000;
                                break;
                            }
                            GameActivity.refreshGameFromServerTimer = (short) 3000;
                            break;
                        case (byte) 6:
                        case (byte) 8:
                            if (details != null && details.length() > 0) {
                                GameActivity.this.ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);
                            }
                            break;
                        default:
                            GameActivity.this.bKickPlayer = true;
                            break;
                    }
                }
                // A server logout request applies on success and failure alike.
                if (shouldLogout > (byte) 0) {
                    GameActivity.this.bKickPlayer = true;
                }
                // A kick stops refreshes and drops queued actions before leaving. Otherwise queued
                // actions set the timer to 1 so they go out next.
                if (GameActivity.this.bKickPlayer) {
                    GameActivity.refreshGameFromServerTimer = (short) 0;
                    GameActivity.mQueueAction.clear();
                    GameActivity.this.exitGame(details);
                } else if (!GameActivity.mQueueAction.isEmpty()) {
                    GameActivity.refreshGameFromServerTimer = (short) 1;
                }
                // Reached by every handled response that does not return early. It releases the
                // player data and unblocks requests.
                GameActivity.this.bPlayersInUse = false;
                GameActivity.bBlockingRequest = false;
            }
        }

		@Override
		public void friendsRequestResponse(boolean success, String details, int errorcode,byte LogOut, byte requestToken,QualeZaPacket responseField) {
			// bBlockingRequest is cleared at the end unless a branch sets this false. Cases 30 and
			// 39 keep it set, and so does the last-pending branch of 31, which sends another
			// request at once.
			boolean bUnblockGame = true;
			HideMenuMessage();
			if (success == false) {
				if (details.length() > 1)
					ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);

				if (LogOut > 0)
					bKickPlayer = true;
			} else {
				switch (requestToken) {
				case 10:
				case 20: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);

					FieldData responseData = responseField.getQualeZaField("Friends_PageCount");
					if (responseData != null){
						// The page count comes from the field's first byte. Zero is treated as one
						// page.
						friendsPagesNo = responseData.getData()[0];
						if (friendsPagesNo == 0)
							friendsPagesNo = 1;

						if (friendsCurrPage > friendsPagesNo)
							friendsCurrPage = 1;
					}

					boolean bPendingFriends = false;
					responseData = responseField.getQualeZaField("Friends_PendingList");
					// Pending friend requests come first. When any arrive, the confirm panel is
					// shown and the page list is skipped for this response. This does not happen
					// while gameStage is 16.
					if (responseData != null &&  gameStage != GAMESTAGE_PRIVATETABLE) {
						String szFriendsData = responseData.getDataAsString();
						if (szFriendsData.length() > 1) {
							SetupPendingFriends(szFriendsData);
							UpdateFriendsAvatars(responseField, friendsFirstName.length);
							showConfirmFriendPanel(currPendingFriend);
							bPendingFriends = true;
						}
					}
					if (bPendingFriends == false) {
						responseData = responseField.getQualeZaField("Friends_PageList");
						if (responseData != null) {
							String szFriendsData = responseData.getDataAsString();
							if (szFriendsData.length() > 1){
								if (friendsCurrPage > friendsPagesNo)
									friendsCurrPage = 1;
							}else
							{
								// With an empty page list, friendsCurrPage of 1 removes no old
								// row, and since 1 is not less than 0, no "load more" row is
								// added.
								friendsPagesNo = 0;
								friendsCurrPage = 1;
								friendsNoCurrPage = 0;
							}
							SetupFriendsOnCurrentPage(szFriendsData);
							UpdateFriendsAvatars(responseField, friendsNoCurrPage);

							class populateFriendList implements Runnable {
								public void run() {
									// drop the trailing "load more" entry of the previous page
									if (friendsCurrPage != 1)
										mListFriends.remove( mListFriends.size()  -1);

									// The relation comes from the stage: 14 gives 1, 15 gives 0,
									// anything else gives -1. In stage 16 each friend gets 3 if
									// already invited, else 2, the same value case 40 sets after
									// an invite.
									byte rel =-1;
									if (gameStage==GAMESTAGE_PLAY_WITH_FRIENDS)
										rel=1;
									else if (gameStage==GAMESTAGE_SEARCH_FRIENDS)
										rel= 0;
									else
										rel=-1;

									for (int i = 0; i < friendsNoCurrPage; i++) {
										if (gameStage==GAMESTAGE_PRIVATETABLE)
									{
											if (IsFriendAlreadyInvited(friendsAID[i]))
												rel=3;
											else
												rel=2;
									}
										mListFriends.add(new FriendItem(false,
												rel,
												friendsAID[i],
												friendsStatus[i],
												friendsFirstName[i],
												friendsLastName[i],
												friendsNickname[i],
												friendsAvatarID[i],
												friendsLastActionDate[i],
												friendsRank[i],
												friendsTableID[i],
												friendsTablePlayForMoney[i],
												friendsTableTypeSmallBlind[i],
												friendsTableTypeBigBlind[i],
												friendsTableTypeMinBuy[i],
												friendsTableTypeMaxBuy[i],
												friendsTableMaxPlayers[i],
												friendsTableLimitedTable[i]
												,friendsAvatar[i]));
									}
									
									// The "load more" row is added only while later pages remain.
									// The next page's response removes it before adding rows.
									if (friendsCurrPage  <  friendsPagesNo)
										mListFriends.add(new FriendItem(true));
									
									mAdapterFriends.notifyDataSetChanged();
								}
							}
							runOnUiThread(new populateFriendList());
						}
					}
					break;
				}
				case 40: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);

					FieldData responseData = responseField.getQualeZaField("Friends_AccountID");
					if (responseData != null) {
						String friendAID = responseData.getDataAsString();
						AddToInvitationList(friendAID);

						for (int i = 0; i < mAdapterFriends.getCount(); i++)
						{
							// The index is copied per pass so each posted runnable looks up its
							// own row when it runs.
							final int index=i;
							class listUpdater implements Runnable {
								public void run() {
						FriendItem item= mAdapterFriends.getItem(index);
						if (item.getId().compareToIgnoreCase(friendAID)==0)
						{

									item.setRelation(FriendListAdapter.PERSON_RELATION_INVITED);
									mAdapterFriends.notifyDataSetChanged();
								}
								}}
							runOnUiThread(new listUpdater());
						
						}
					}
					break;
				}
				
				case 30: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);

					// A negative posFriendRequest means there is no row to remove.
					if (posFriendRequest >= 0) {
						class listUpdater implements Runnable {
							public void run() {
								mListFriends.remove(posFriendRequest);
								mAdapterFriends.notifyDataSetChanged();
							}
						}
						runOnUiThread(new listUpdater());
					}

				bUnblockGame=false;
					break;
				}
				case 31: {
					// Pending requests are confirmed one at a time. After the last one the friend
					// state is reset and page 1 is requested.
					currPendingFriend++;
					if (currPendingFriend >= friendsAID.length) {
						currPendingFriend = 0;
						bShowFriendInfo = false;
						pendingFriendsNo = 0;

						InitFriends();

						friendsPagesNo = 0;
						friendsCurrPage = 1;
						SendPlayerActionToServer((byte) 17, friendsCurrPage);
						bUnblockGame=false;
					} else {
						showConfirmFriendPanel(currPendingFriend);
					}

					break;
				}
				case 39: {
					if (details != null && details.length() > 1)
						ShowMenuMessage(details, SYSTEM_MESSAGE_TIME, false);

					if (posFriendRequest >= 0) {
						class listUpdater implements Runnable {
							public void run() {
								mListFriends.remove(posFriendRequest);
								mAdapterFriends.notifyDataSetChanged();
							}
						}
						runOnUiThread(new listUpdater());
					}
					bUnblockGame=false;
				
					break;
				}
				case 41: {
					FieldData responseData = responseField.getQualeZaField("Friends_InvitationsList");
					if (responseData != null) {
						String szGames = responseData.getDataAsString();

						ParsePendingGameInvites(szGames);
						pendingGameInvitesTotalNumber = (byte)pendingFriendsNo;
						if (pendingFriendsNo > 0)
							UpdateFriendsAvatars(responseField, pendingFriendsNo);
					}
					
					SetGameState(GAMESTAGE_PLAY_WITH_FRIENDS);
					
					break;
				}
				}
			}
			
			if (bUnblockGame) bBlockingRequest=false;
			
			// This runs after the blocking flag is handled, and only after a failure whose LogOut
			// is above 0.
			if (bKickPlayer)
				exitGame(details);
		

		}

		@Override
		public void optionsRequestResponse(boolean success, String details,
				int errorCode) {

		}
	  }
	
	/**
	 * Turns a vertical swipe on mListViewTablesView into a snap to the next table, the previous
	 * one or back to the current one. A real gesture only starts an animated move through
	 * mMotionEventHandler and sets isFakeMotion. The next up event seen with isFakeMotion set
	 * counts as the end of that move, and only then, when needUpdate is set, does the checked
	 * table change.
	 */
	private class FingerTracker implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downYValue = event.getY();
				break;
			}
			// Cancel is handled like up, so a gesture the list takes over still snaps to a row.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				float upYValue = event.getY();
				// Forward swipe
				if (upYValue < downYValue) {
					// The flag is cleared first, so a snap-back move (needUpdate false) ends here
					// without touching the checked item or the server.
					if (isFakeMotion) {

						isFakeMotion = false;

						if (needUpdate) {
							// Once the move ends, child 1 is the row aligned at
							// LIST_TABLE_VIEW_POS_Y. Its position minus one is the index checked
							// in mListViewTables, so if child 1 sits at position 5, table 4 is
							// checked.
							int posY = mListViewTablesView.getPositionForView(mListViewTablesView
									.getChildAt(1));
							
							//here I can update the View top index based on the fact that't a
							// copy of the previous
							int indexCheckedItem = posY - 1;
							mListViewTables.setItemChecked(indexCheckedItem, true);
							mListViewTables.setSelection(indexCheckedItem);
							// Marks up to three rows as loading around the new index:
							// indexCheckedItem only above 0, indexCheckedItem+1 always, and
							// indexCheckedItem+2 only below getCount()-3. With 10 rows, index 6
							// still marks row 8, but index 7 does not mark row 9.
							if (indexCheckedItem > 0){
								TableViewItem itemView0 = (TableViewItem) mListViewTablesView
										.getItemAtPosition(indexCheckedItem);
								itemView0.setIsLoading(true);
							}
							TableViewItem itemView1 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+1);
							itemView1.setIsLoading(true);
							if (indexCheckedItem < mListViewTablesView.getCount()-3){
								TableViewItem itemView2 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+2);
								itemView2.setIsLoading(true);
							}
							mAdapterTablesView.notifyDataSetChanged();

							SendPlayerActionToServer((byte) 30, 0);
							isFakeMotion = false;
							needUpdate = false;
							// Returning true consumes the event, so the list does not act on the
							// up that ended the move.
							return true;
						}
					}
					// moving to next table
					else if (downYValue - upYValue > toleranceMove) {
						
						//check if is the last selected item
						if (mListViewTables.getCheckedItemPosition() == mListViewTables.getCount()-1)
							return false;

						// The distance is measured from the top of the last visible child to
						// LIST_TABLE_VIEW_POS_Y. If that child is already aligned, no move starts
						// and the event goes on to the list.
						int firsttViewItemY = mListViewTablesView.getChildAt(
								mListViewTablesView.getChildCount() - 1).getTop();
						if (firsttViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(firsttViewItemY
									- LIST_TABLE_VIEW_POS_Y, 0);
							isFakeMotion = true;
							needUpdate = true;
							SoundManager
									.playSound(SOUND_SCROLL, false);
							return true;
						}
					}
					// back to the current table
					else {
						// The swipe was shorter than toleranceMove, so child 1 is moved back into
						// line. needUpdate stays false, so no request is sent when that move ends.
						int secondViewItemY = mListViewTablesView.getChildAt(1).getTop();
						if (secondViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(secondViewItemY
									- LIST_TABLE_VIEW_POS_Y, 0);
							isFakeMotion = true;
							needUpdate = false;
							return true;
						}
					}
				}
				// Backward swipe
				if (upYValue > downYValue) {
					if (isFakeMotion) {

						isFakeMotion = false;

						if (needUpdate) {
							int posY = mListViewTablesView.getPositionForView(mListViewTablesView
									.getChildAt(1));
							
							//here I can update the View top index based on the fact that't a
							// copy of the previous
							int indexCheckedItem = posY - 1;
							mListViewTables.setItemChecked(indexCheckedItem, true);
							mListViewTables.setSelection(indexCheckedItem);
							if (indexCheckedItem > 0){
								TableViewItem itemView0 = (TableViewItem) mListViewTablesView
										.getItemAtPosition(indexCheckedItem);
								itemView0.setIsLoading(true);
							}
							TableViewItem itemView1 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+1);
							itemView1.setIsLoading(true);
							if (indexCheckedItem < mListViewTablesView.getCount()-3){
								TableViewItem itemView2 = (TableViewItem) mListViewTablesView
									.getItemAtPosition(indexCheckedItem+2);
								itemView2.setIsLoading(true);
							}
							mAdapterTablesView.notifyDataSetChanged();

							SendPlayerActionToServer((byte) 30, 0);
							isFakeMotion = false;
							needUpdate = false;
							return true;
						}
						// The user has not scrolled enough, returning to the
						// current position
						break;
					}

					if (upYValue - downYValue > toleranceMove) {
						if (mListViewTables.getCheckedItemPosition() == 0)
							return false;

						int firstViewItemY = mListViewTablesView.getChildAt(0).getTop();

						if (firstViewItemY != LIST_TABLE_VIEW_POS_Y) {
							// Forward moves pass their offset in the first argument and backward
							// moves in the second. Each is taken between a child's top and
							// LIST_TABLE_VIEW_POS_Y.
							mMotionEventHandler.startMove(0, LIST_TABLE_VIEW_POS_Y - firstViewItemY);
							needUpdate = true;
							isFakeMotion = true;
							SoundManager.playSound(SOUND_SCROLL, false);
							return true;
						}
					} else {
						int secondViewItemY = mListViewTablesView.getChildAt(1).getTop();

						if (secondViewItemY != LIST_TABLE_VIEW_POS_Y) {
							mMotionEventHandler.startMove(0, LIST_TABLE_VIEW_POS_Y
									- secondViewItemY);
							needUpdate = false;
							isFakeMotion = true;
							return true;
						}
					}
				}

				break;
			}
			}
			return false;
		}

		float downYValue;

		boolean isFakeMotion = false;

		boolean needUpdate = false;

		/**
		 * Swipes shorter than this scaled distance snap back instead of changing table.
		 */
		int toleranceMove = FormLayout.dpi(55);
	}
	
	/**
	 * The row layout has eight player slots. Each slot whose TextView exists reads that index of
	 * getPlayersName(), so the array needs at least eight entries.
	 */
	class tablesViewAdapter extends BaseAdapter {

		private Context context;
		private List<tableViewSelection> listTablesView;
		private View.OnClickListener listener;

		public tablesViewAdapter(Context context,
				List<tableViewSelection> listTablesView, View.OnClickListener listener) {
			this.context = context;
			this.listTablesView = listTablesView;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return listTablesView.size();
		}

		@Override
		public Object getItem(int position) {
			return listTablesView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			tableViewSelection entry = listTablesView.get(position);

			// Only a new row is inflated. Every field is rewritten below, so a reused row keeps no
			// earlier table's text.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				RelativeLayout myRoot = new RelativeLayout(context);
				inflater.inflate(R.layout.game_table_view_selector, myRoot);
				view = myRoot;
			}

			TextView name = (TextView) view.findViewById(R.id.textViewTitleTableView);
			if (name != null) {
				name.setText(entry.getTableName());
				name.setTypeface(MenuLayout.mFont);
			}

			TextView playerName0 = (TextView) view.findViewById(R.id.textViewPlayerTable0);
			if (playerName0 != null) {
				playerName0.setText(entry.getPlayersName()[0]);
				playerName0.setTypeface(MenuLayout.mFont);
			}
			TextView playerName1 = (TextView) view.findViewById(R.id.textViewPlayerTable1);
			if (playerName1 != null) {
				playerName1.setText(entry.getPlayersName()[1]);
				playerName1.setTypeface(MenuLayout.mFont);
			}
			TextView playerName2 = (TextView) view.findViewById(R.id.textViewPlayerTable2);
			if (playerName2 != null) {
				playerName2.setText(entry.getPlayersName()[2]);
				playerName2.setTypeface(MenuLayout.mFont);
			}
			TextView playerName3 = (TextView) view.findViewById(R.id.textViewPlayerTable3);
			if (playerName3 != null) {
				playerName3.setText(entry.getPlayersName()[3]);
				playerName3.setTypeface(MenuLayout.mFont);
			}
			TextView playerName4 = (TextView) view.findViewById(R.id.textViewPlayerTable4);
			if (playerName4 != null) {
				playerName4.setText(entry.getPlayersName()[4]);
				playerName4.setTypeface(MenuLayout.mFont);
			}
			TextView playerName5 = (TextView) view.findViewById(R.id.textViewPlayerTable5);
			if (playerName5 != null) {
				playerName5.setText(entry.getPlayersName()[5]);
				playerName5.setTypeface(MenuLayout.mFont);
			}
			TextView playerName6 = (TextView) view.findViewById(R.id.textViewPlayerTable6);
			if (playerName6 != null) {
				playerName6.setText(entry.getPlayersName()[6]);
				playerName6.setTypeface(MenuLayout.mFont);
			}
			TextView playerName7 = (TextView) view.findViewById(R.id.textViewPlayerTable7);
			if (playerName7 != null) {
				playerName7.setText(entry.getPlayersName()[7]);
				playerName7.setTypeface(MenuLayout.mFont);
			}

			// The tag holds the entry id, not the list position.
			view.setTag(entry.getId());

			return view;
		}

	}

	class tableViewSelection {
		private int id;
		private String tableName;
		private String[] playersName;
		private boolean select;

		public tableViewSelection(int id, String name, String[] players) {
			this.id = id;
			this.tableName = name;
			this.playersName = players;
			this.select = false;
		}

		public int getId() {
			return id;
		}

		public String getTableName() {
			return tableName;
		}

		public String[] getPlayersName() {
			return playersName;
		}

		public boolean getCheckState() {
			return select;
		}

		public void setCheckState(boolean check) {
			select = check;
		}
	}

//-------------------------------------------------------------------------------------------------

}
