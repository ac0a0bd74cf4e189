package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.FormLayout;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.MyWebView;
import com.qualeza.common.PopupBox;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Nearly all state is static, so it outlives any single instance of the activity. Each onCreate
 * builds a new view tree for the current gameStage and rebinds the static view fields to it.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener 
{
	static SeatViewHolders seatTexasPlayer[];
	static private List<TableItem> mListTables;
	static private TableListAdapter mAdapterTables;
	
	private static FrameLayout mAvatar[];
	static Button playWithFriendsButton;
	static Button createPrivateTableButton;
	static Button enterPrivateTableButton;

	//game tables
	static ListView mListViewTables;
	static private List<FriendItem> mListFriends;
	
	static EditText editTextSearchName;
	public static BookKeeping currentBK;
	
	public static Typeface gameFont;
	static Context cnt;
	static private TableViewListAdapter mAdapterTablesView;
	/**
	 * Created once on first launch, before the child thread starts.
	 */
	public static Queue<RequestServer> mQueueAction;
	public static QualeZaNetWorker mfNetWorker = null;
	private static ChildThread myChildThread;// thread used as child thread
	
	static GiftListAdapter mAdapterGift;
	private static ListView mListViewFriends;
	public static String chatString, logString; 
	public static PopupWindow pwPanelActions, pwPanelItems, pwPanelChatLog, pwPanelCheckBB, pwPanelAddFunds;
	private static FriendListAdapter mAdapterFriends;
	
	static LinearLayout linearLayoutFastBetPanel;
	static RelativeLayout panelChat;
	static RelativeLayout panelItems;
	static ImageView ImageViewAvatarPanelActions;
	static ChipHolder  gamePots[];
	static ChipHolder chipTexasPlayer[];
	static Button sayButton;
	static Button giftActionBtn, addFriendActionBtn, ignoreChatActionBtn, sitOutActionBtn, rebuyActionBtn, backButton, chatButton, logButton, confirmYesButton;
	static TextView tvDetailsAddFunds;
	static EditText editTextChatLine;
	static RelativeLayout relativeLayoutPanelTableTypes, panelBuy, panelConfirm, panelWaitPostBB, panelResumeLastTable, panelAddFunds, panelConfirmFriend, panelConfirmInvitation;
	/**
	 * Parallel arrays indexed by gift; used up to giftsNo entries when the game stage builds the
	 * gift list.
	 */
	public static byte giftID[], giftPrice[];
	static TextView tvPanelTableTypesBigBlind, tvPanelTableTypesMaxBuy, tvDetailsResumeLastTable;
	static ScrollView scrollViewChat, scrollViewLog;
	static GridView mGridviewGifts;
	static List<GiftItem> mListGiftItem;
	static ImageView ivConfirmFriendPanelAvatar, ivConfirmInvitationPanelAvatar;
	static LinearLayout linearLayoutDefaultAction;
	static private ListView mListViewTablesView;
	static TextView textViewChat, textViewRaiseBetPanelAmount, textViewRaiseBetPanelCreditPlayer, textViewFriendStatus;
	static CheckBox checkBoxCheckFold, checkBoxCallAny;
	static ImageView dealerMarkHolder;
	static FrameLayout frameCard[];
	static RoundHolder roundGame;
	static AlphaAnimation flashAnimation;
	static Card[] mCards;
	static CountTimerProgress mCountProgressBar[];
	static PanelViewHolders panelTexasPlayer[];
	static RelativeLayout stageView, panelLog, panelActions;
	/**
	 * Set to null on entering the lobby or the table list.
	 */
	public static String gameLog[]; 
	static TextView textViewConfirmPanel;
	public static ImageView imageLoad;
	static ScrollView scrollViewHostMessage;
	static Button[] gameButtons;
	public static TexasPlayer localPlayerData;
	static private List<TableViewItem> mListTablesView;
	public static PopupBox mPopup;
	static RelativeLayout panelRaiseBet, panelUrl;
	static TextView textViewBetPanel1Label, textViewBetPanel2Label, textViewBetPanel3Label;
	static TextView textViewBuyPanel1Label, textViewBuyPanel2Label, textViewBuyPanel3Label;
	static TextView textViewBuyPanelAmount, textViewBuyPanelCreditPlayer;
	static TextView textViewHostMesssage, textViewIgnoredChat, textViewLog, textViewNamePanelActions, textViewSmallPanel;
	static TextView tvConfirmFriendPanelLastSeen, tvConfirmFriendPanelName, tvConfirmFriendPanelNick, tvConfirmFriendPanelStatus;
	static TextView tvConfirmInvitationBigBlind, tvConfirmInvitationMaxBuy, tvConfirmInvitationMinBuy, tvConfirmInvitationSmallBlind, tvConfirmInvitationText;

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
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED );
		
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
				gameType = 1;
			}
			else
			{
				gameType = 0;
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
			gameStage = 13;
			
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
			case 1: 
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
					case 1:
					{
						radioButtonCheckFold.setChecked(true);
						radioButtonCheckCall.setChecked(false);
						playerConfigDefaultAction = 1;
						
						break;
					}
							
					case 2:
					{
						radioButtonCheckFold.setChecked(false);
						radioButtonCheckCall.setChecked(true);
						playerConfigDefaultAction = 2;
						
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
			
			case 2:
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
			
			case 3:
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
				textViewHostMesssage = (TextView) stageView.findViewById(R.id.textViewHostMessage);
				textViewHostMesssage.setTypeface(gameFont);
				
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
				gameButtons = new Button[3];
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
			
			
			case 12:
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
			
			
			case 13:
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
				if(prevGameStage == 13)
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
						case 1:
						{
							lobbyPlayerDefaultAction.setText(R.string.game_header_check_fold);
						}break;
						
						case 2:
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
				
			case 14:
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
			
			case 15:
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
			
			case 16:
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
				if(gameType == 1)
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
}
