package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.PopupBox;
import com.qualeza.common.SoundManager;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity serves the settings, lobby, friends, menu and table screens. Nearly all state is
 * static and shared by the listeners built in the constructor, and gameStage decides which screen
 * a tap belongs to. Changing a stage number therefore means changing every switch and stage list
 * below that tests it.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
	static Button addFriendActionBtn;
	static TranslateAnimation[] animationEnterPanel;
	static TranslateAnimation[] animationExitPanel;
	static CheckBox checkBoxCallAny;
	static CheckBox checkBoxCheckFold;
	static ChipHolder[] chipTexasPlayer;
	static Context cnt;
	static ImageView dealerMarkHolder;
	static EditText editTextSearchName;
	static AlphaAnimation flashAnimation;
	static FrameLayout[] frameCard;
	static Button[] gameButtons;
	public static TexasPlayer[] gamePlayers;
	static ChipHolder[] gamePots;
	static Button ignoreChatActionBtn;
	static LinearLayout linearLayoutDefaultAction;
	public static TexasPlayer localGamePlayer;
	private static FriendListAdapter mAdapterFriends;
	private static TableListAdapter mAdapterTables;
	private static TableViewListAdapter mAdapterTablesView;
	static Card[] mCards;
	static CountTimerProgress[] mCountProgressBar;
	private static List<FriendItem> mListFriends;
	static ListView mListViewTables;
	private static ListView mListViewTablesView;
	static String mNameSearch;
	public static PopupBox mPopup;
	public static Queue<RequestServer> mQueueAction;
	public static QualeZaNetWorker mfNetWorker;
	static RelativeLayout panelBuy;
	static PanelViewHolders[] panelTexasPlayer;
	static String playerConfigPlayerName;
	public static PopupWindow pwPanelBetRaiseQuit;
	static RelativeLayout relativeLayoutPanelTableTypes;
	static RoundHolder roundGame;
	static SeatViewHolders[] seatTexasPlayer;
	static RelativeLayout stageView;
	static TextView textViewBuyPanel1Label;
	static TextView textViewBuyPanel2Label;
	static TextView textViewBuyPanel3Label;
	static TextView textViewBuyPanelAmount;
	static TextView textViewBuyPanelCreditPlayer;
	static TextView textViewFriendStatus;
	static TextView textViewIgnoredChat;
	static TextView textViewRaiseBetPanelAmount;
	static TextView tvPanelTableTypesBigBlind;
	static TextView tvPanelTableTypesMaxBuy;
	static TextView tvPanelTableTypesMinBuy;
	static TextView tvPanelTableTypesRake;
	static TextView tvPanelTableTypesSmallBlind;
	static TextView tvPanelTableTypesTitle;
	public static HashMap<String, TypeTableHoldem> typeTables;
	/**
	 * The pixel positions below start at zero. The card, chip, pot, dealer-mark and gift
	 * animations add them directly, so while they are zero every one of those animations starts
	 * and ends at the layout origin.
	 */
	private static int LIST_TABLE_VIEW_POS_Y = 0;
	/**
	 * One entry per seat, 0..7. The seat, panel and card cases index these arrays directly with
	 * the seat number.
	 */
	private static short[] PANEL_PLAYER_POS_X = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_PLAYER_POS_Y = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_CHIP_POS_X = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_CHIP_POS_Y = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short CARD_PLAYER_WIDTH = 0;
	private static short CARD_PLAYER_OFFSET_X = 0;
	private static short CARD_PLAYER_OFFSET_Y = 0;
	private static short CARDS_HAND_PLAYER_OFFSET_X = 0;
	private static short CARD_COMUNITY_POS_X = 0;
	private static short CARD_COMUNITY_POS_Y = 0;
	private static short COMUNITY_CARD_DIST = 0;
	private static short POT_CENTER_POS_X = 0;
	private static short POT_CENTER_POS_Y = 0;
	private static int GIFT_PANEL_OFFSET_X = 0;
	private static int GIFT_PANEL_OFFSET_Y = 0;
	static boolean bLessSounds = false;
	/**
	 * Update 17 shows a numbered avatar only when avatarID lies in 0..AVATARS_NO-1.
	 */
	public static byte AVATARS_NO = 25;
	/**
	 * Duration, in ms, used when scrolling the avatar picker on the settings screen.
	 */
	static long TIME_ANIMATION = 600L;
	/**
	 * 1 is the check/fold choice and 2 the check/call choice, as set by the radio listener below.
	 */
	private static byte playerConfigDefaultAction = 1;
	/**
	 * The gift listener appends one "seat,gift;" entry per gift. For example, gift 7 for seat 3
	 * adds "3,7;".
	 */
	public static String szSendGiftsBuffer = "";
	/**
	 * -1 means no target. The gift listener indexes gamePlayers with this value, so it must hold a
	 * seat 0..7 before a gift is picked.
	 */
	public static byte selectedGiftTargetSeat = -1;
	/**
	 * The add-friend action appends "seat," for each request. For example, seats 1 and 4 give
	 * "1,4,".
	 */
	public static String szRequestFriendships = "";
	private static boolean mIsRunning = false;
	/**
	 * Text, display time and style of the next popup. Handler message 0 reads all three together.
	 */
	static String strTextMessage = "";
	static int timeToDisplayMessage = 0;
	static int styleMessage = 0;
	public static String currTexasCurrency = "\u00a3";
	public static byte gameType = 0;
	public static byte prevGameStage = 0;
	public static byte gameStage = 0;
	public static boolean bRequestIgnore = true;
	public static boolean bSytemMessageException = false;
	public static boolean bShowFriendInfo = false;
	/**
	 * Index into the friendsTable* arrays. Accepting an invitation reads it there, so it must stay
	 * below the filled length of those arrays.
	 */
	public static short currPendingFriend = 0;
	public static short friendsTotalNumber = 0;
	public static byte pendingGameInvitesTotalNumber = 0;
	public static int friendsPagesNo = 0;
	public static int friendsCurrPage = 0;
	/**
	 * Parallel arrays, one entry per pending invitation, indexed by currPendingFriend. They are
	 * null until they are filled.
	 */
	public static String[] friendsTableID = null;
	public static short[] friendsTableTypeSmallBlind = null;
	public static short[] friendsTableTypeBigBlind = null;
	public static short[] friendsTableTypeMinBuy = null;
	public static short[] friendsTableTypeMaxBuy = null;
	/**
	 * An empty value means no private table exists yet. The create-private-table button tests its
	 * length before offering to reopen one.
	 */
	public static String createPrivateTableID = "";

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
				case 1:
					switch (checkedId) {
					case R.id.radioCheckFold: {
						GameActivity.playerConfigDefaultAction = 1;
						SoundManager.playSound(5, false);
						return;
					}
					case R.id.radioCheckCall: {
						GameActivity.playerConfigDefaultAction = 2;
						SoundManager.playSound(5, false);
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
				SoundManager.playSound(5, false);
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
				SoundManager.playSound(6, false);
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
						GameActivity.this.SetGameState((byte) 3);
					} else {
						GameActivity.bSytemMessageException = true;
						GameActivity.this.ShowMenuMessage("please wait...", 6000, true);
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
					GameActivity.this.ShowMenuMessage("The player has left the table", 6000, false);
				} else if (id > 0L && id <= 26L) {
					String szgift = (int) GameActivity.selectedGiftTargetSeat + "," + id + ";";
					GameActivity.szSendGiftsBuffer = GameActivity.szSendGiftsBuffer + szgift;
				}
			}
		};
		mButtonsFriendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(6, false);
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
					FriendItem friend = (FriendItem) GameActivity.mAdapterFriends.getItem(pos);
					GameActivity.bGameEnteredFromLobby = true;
					GameActivity.currTableSmallBlind = friend.getTableSmallBlind();
					GameActivity.currTableBigBlind = friend.getTableBigBlind();
					GameActivity.currTableMinBuy = friend.getTableMinBuy();
					GameActivity.currTableMaxBuy = friend.getTableMaxBuy();
					GameActivity.nextTableToEnter = friend.getTableId();
					GameActivity.nextTableToEnterMaxPlayers = friend.getTableMaxPlayers();
					GameActivity.nextTableToEnterLimited = friend.getTableLimited();
					GameActivity.this.SetGameState((byte) 3);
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
					if (GameActivity.gameStage != 14 && GameActivity.gameStage != 16) {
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
						GameActivity.this.showConfirmFriendPanel(GameActivity.currPendingFriend);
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
					GameActivity.this.SetGameState((byte) 3);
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
					GameActivity.this.SetGameState((byte) 3);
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
				long offsetIime = 0L;
				// With no popup panel shown, the minimum gap between taps grows from 250 ms to 750
				// ms. For example, taps at 1000 ms and 1600 ms are 600 ms apart: the second is
				// dropped with no panel but accepted with one.
				if (!GameActivity.bShowPanel) {
					offsetIime += 500L;
				}
				// ignore taps that come too fast after the previous one
				if (thisTime - GameActivity.lastTouchTime >= 250L + offsetIime) {
					// Only an accepted tap moves lastTouchTime. Rejected taps do not extend the
					// quiet window.
					GameActivity.lastTouchTime = thisTime;
					SoundManager.playSound(6, false);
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
						if (GameActivity.gameStage == 5) {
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
						if (GameActivity.gameStage == 5) {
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
						GameActivity.this.SetGameState((byte) 15);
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
							if (GameActivity.gameStage == 8) {
								GameActivity.SendPlayerActionToServer((byte) 2, 0);
							}
							break;
						case 1002:
							if (GameActivity.gameStage != 9 && GameActivity.gameStage != 7) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 1, 0);
							break;
						case 1003:
							if (GameActivity.gameStage != 11 && GameActivity.gameStage != 8
									&& GameActivity.gameStage != 9 && GameActivity.gameStage != 7) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 5, 0);
							break;
						case 1004:
							if (GameActivity.gameStage != 11 && GameActivity.gameStage != 8
									&& GameActivity.gameStage != 9 && GameActivity.gameStage != 7) {
								break;
							}
							GameActivity.SendPlayerActionToServer((byte) 6, 0);
							break;
						// Opens the stage-6 amount panel, whose confirm sends request 3.
						case 1005:
							if (GameActivity.gameStage != 8 && GameActivity.gameStage != 7) {
								break;
							}
							GameActivity.this.SetGameState((byte) 6);
							break;
						// Opens the stage-10 amount panel, whose confirm sends request 4 and which
						// offers pot-fraction presets.
						case 1006:
							if (GameActivity.gameStage == 9) {
								GameActivity.this.SetGameState((byte) 10);
							}
							break;
						// In stage 18 a player with shouldPostBlind set is first asked whether to
						// wait or to post. That panel sends 32 or 31. Everyone else sends 34 at
						// once.
						case 1007:
							if (GameActivity.gameStage == 18) {
								if (GameActivity.localGamePlayer != null
										&& GameActivity.localGamePlayer.shouldPostBlind) {
									GameActivity.this.showCheckWaitPostBB();
								} else {
									GameActivity.SendPlayerActionToServer((byte) 34, 0);
								}
							}
							break;
						case 1008:
							if (GameActivity.gameStage == 19) {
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
							if (GameActivity.gameStage == 5) {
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
										// -2 is WRAP_CONTENT for both sizes, and 17 centres the
										// popup on the stage view. The window is focusable.
										GameActivity.pwPanelBetRaiseQuit = new PopupWindow(GameActivity.panelBuy,
												-2, -2, true);
										GameActivity.pwPanelBetRaiseQuit.showAtLocation(GameActivity.stageView, 17,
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
							GameActivity.this.ShowMenuMessage("Please wait...", 6000, true);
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
							GameActivity.this.ShowMenuMessage("Please enter a name to search", 6000, false);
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
					case 1:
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
							GameActivity.this.scrollLefttAvatars(GameActivity.TIME_ANIMATION);
							break;
						case R.id.buttonScrollRight:
							GameActivity.this.scrollRightAvatars(GameActivity.TIME_ANIMATION);
							break;
						default:
							break;
						}
						break;
					case 2:
						switch (v.getId()) {
						// Same guard as the double tap in the table list: entering waits until no
						// request is busy or queued.
						case R.id.buttonJoin:
							if (!GameActivity.mfNetWorker.isBusy() && GameActivity.mQueueAction.isEmpty()) {
								GameActivity.nextTableToEnter = "";
								GameActivity.this.SetGameState((byte) 3);
								break;
							}
							GameActivity.bSytemMessageException = true;
							GameActivity.this.ShowMenuMessage("please wait...", 6000, true);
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
								if (GameActivity.this.scrollDirection != -1) {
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
								GameActivity.this.scrollDirection = -1;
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
								if (GameActivity.this.scrollDirection != 1) {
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
								GameActivity.this.scrollDirection = 1;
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
					case 3:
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
					case 6:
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
					case 10:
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
							GameActivity.this.SetGameState((byte) 9);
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
					case 13:
						switch (v.getId()) {
						case R.id.buttonSettings:
							GameActivity.bSytemMessageException = true;
							GameActivity.this.ShowMenuMessage("please wait...", 6000, true);
							GameActivity.this.SetGameState((byte) 1);
							break;
						case R.id.buttonBuyChips:
							GameActivity.mfNetWorker.pingAuth();
							GameActivity.this.ShowMenuMessage("Please wait...", 6000, true);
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
								if (GameActivity.gameType == 0 && GameActivity.privateTablePlayForMoney
										|| GameActivity.gameType == 1 && !GameActivity.privateTablePlayForMoney) {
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
					case 16:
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
								if (GameActivity.gameType == 0) {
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
								if (GameActivity.gameType == 0) {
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
								GameActivity.this.SetGameState((byte) 3);
								break;
							}
							GameActivity.this.ShowMenuMessage(
									"You have to invite at least one friend to join your private table", 6000, false);
							break;
						case R.id.buttonCancel:
							GameActivity.this.SetGameState((byte) 13);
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
						GameActivity.this.ShowMenuMessage("The player has left the table", 6000, false);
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
						GameActivity.this.ShowMenuMessage("The player has left the table", 6000, false);
					}
					break;
				}
				case R.id.buttonaddFriend: {
					int posID = (Integer) v.getTag();
					if (GameActivity.gamePlayers[posID] != null) {
						if (GameActivity.gamePlayers[posID].seatTaken) {
							// Status 3 is set locally, and the seat is appended to the batched
							// friendship requests.
							GameActivity.gamePlayers[posID].friendshipStatus = 3;
							GameActivity.szRequestFriendships = GameActivity.szRequestFriendships + posID + ",";
							GameActivity.addFriendActionBtn.setVisibility(View.GONE);
							GameActivity.textViewFriendStatus.setText(R.string.game_panel_actions_pending_friend);
							GameActivity.textViewFriendStatus.setVisibility(View.VISIBLE);
							GameActivity.this.hideActionsPanel();
							break;
						}
						GameActivity.this.ShowMenuMessage("The player has left the table", 6000, false);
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
				case 0:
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
				case 1:
					// Messages 1 and 2 act only on a visible style-1 popup. Any exception is
					// swallowed so that a stale popup cannot stop the handler.
					try {
						if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE
								&& GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE
								&& (GameActivity.mPopup.getStyle() & 3) == 1) {
							GameActivity.mPopup.run();
						}
						break;
					} catch (Exception e) {
						break;
					}
				case 2:
					try {
						if (GameActivity.stageView != null && GameActivity.stageView.getVisibility() == View.VISIBLE
								&& GameActivity.mPopup != null && GameActivity.mPopup.getVisibility() == View.VISIBLE
								&& (GameActivity.mPopup.getStyle() & 3) == 1) {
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
				if (GameActivity.gameStage == 4 || GameActivity.gameStage == 3 || GameActivity.gameStage == 5
						|| GameActivity.gameStage == 6 || GameActivity.gameStage == 7 || GameActivity.gameStage == 8
						|| GameActivity.gameStage == 9 || GameActivity.gameStage == 10 || GameActivity.gameStage == 11
						|| GameActivity.gameStage == 18 || GameActivity.gameStage == 19) {
					GameActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch (typeAction) {
							case 0: {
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
										if (GameActivity.gamePlayers[idEntity].markID == 1
												|| GameActivity.gamePlayers[idEntity].markID == 4) {
											GameActivity.this.updateUI(13, idEntity);
										}
										// A status-8 player is dimmed, and the cards are folded
										// once a round is running. Any other status shows the
										// cards and the bet chip.
										if (GameActivity.gamePlayers[idEntity].statusOnServer == 8) {
											GameActivity.this.updateUI(53, idEntity);
											if (GameActivity.gameRound != 0) {
												GameActivity.this.updateUI(45, idEntity);
											}
										} else {
											GameActivity.this.showPlayerCard(idEntity);
											GameActivity.this.updateUI(27, idEntity);
										}
									}
								});
								break;
							}
							case 1:
								GameActivity.this.updateUI(50, idEntity);
								// Gifts are cleared first, then the panel is removed at once with
								// no animation.
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.setVisibility(View.GONE);
								break;
							case 2: {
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
															GameActivity.this.updateUI(53, idEntity);
															if (GameActivity.gameRound != 0) {
																GameActivity.this.updateUI(45, idEntity);
															}
														} else {
															GameActivity.this.updateUI(27, idEntity);
															if (GameActivity.gamePlayers[idEntity].markID == 1
																	|| GameActivity.gamePlayers[idEntity].markID == 4) {
																GameActivity.this.updateUI(13, idEntity);
															}
														}
													}
												});
									}
								});
								break;
							}
							case 3: {
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.INVISIBLE);
										GameActivity.this.updateUI(50, idEntity);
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
							case 4:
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
							case 5:
								if (GameActivity.seatTexasPlayer[idEntity].seatPlayer.getVisibility() == View.VISIBLE) {
									GameActivity.seatTexasPlayer[idEntity].seatPlayer.post(new Runnable() {
										@Override
										public void run() {
											GameActivity.seatTexasPlayer[idEntity].seatPlayer.setVisibility(View.INVISIBLE);
										}
									});
								}
								break;
							case 6:
								GameActivity.this.disableChat();
								break;
							case 7:
								GameActivity.this.enableChat();
								break;
							case 8: {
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
								SoundManager.playSound(4, false);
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
							case 9: {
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
							case 10: {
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
							case 11: {
								GameActivity.panelTexasPlayer[idEntity].imageViewSelection.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewSelection.setVisibility(View.VISIBLE);
									}
								});
								break;
							}
							case 12: {
								// The sound plays only while the turn highlight is still visible,
								// so a player's action is not voiced twice.
								if (GameActivity.panelTexasPlayer[idEntity].imageViewSelection.getVisibility() == View.VISIBLE) {
									switch (GameActivity.gamePlayers[idEntity].lastActionID) {
									case 12:
									case 13:
									case 16:
										SoundManager.playSound(10, false);
										break;
									case 14:
										SoundManager.playSound(12, false);
										break;
									case 17:
										SoundManager.playSound(11, false);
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
							case 13: {
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										// Each pair has equal start and end values, and the
										// duration is zero with fillAfter. Together they place the
										// mark at the seat without moving its layout position.
										// That is why clearAnimation in update 14 sends the mark
										// back to its layout origin.
										TranslateAnimation translate = new TranslateAnimation(0,
												GameActivity.PANEL_PLAYER_POS_X[idEntity], 0,
												GameActivity.PANEL_PLAYER_POS_X[idEntity], 0,
												GameActivity.PANEL_PLAYER_POS_Y[idEntity], 0,
												GameActivity.PANEL_PLAYER_POS_Y[idEntity]);
										translate.setDuration(0L);
										translate.setFillAfter(true);
										GameActivity.dealerMarkHolder.setVisibility(View.VISIBLE);
										GameActivity.dealerMarkHolder.startAnimation(translate);
									}
								});
								break;
							}
							case 14: {
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.dealerMarkHolder.clearAnimation();
										GameActivity.dealerMarkHolder.setVisibility(View.GONE);
									}
								});
								break;
							}
							case 15: {
								// A hidden mark is placed straight on the seat. A visible mark
								// slides from the previous dealer over 600 ms.
								if (GameActivity.dealerMarkHolder.getVisibility() == View.GONE) {
									GameActivity.dealerMarkHolder.post(new Runnable() {
										@Override
										public void run() {
											TranslateAnimation translate = new TranslateAnimation(0,
													GameActivity.PANEL_PLAYER_POS_X[idEntity], 0,
													GameActivity.PANEL_PLAYER_POS_X[idEntity], 0,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity], 0,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity]);
											translate.setDuration(0L);
											translate.setFillAfter(true);
											GameActivity.dealerMarkHolder.setVisibility(View.VISIBLE);
											GameActivity.dealerMarkHolder.startAnimation(translate);
										}
									});
									break;
								}
								// move the dealer mark from the last dealer to the new one
								byte fromIndex = GameActivity.dealerMarkLastPlayerIdx;
								byte toIndex = GameActivity.dealerMarkNewPlayerIdx;
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										TranslateAnimation translate = new TranslateAnimation(0,
												GameActivity.PANEL_PLAYER_POS_X[fromIndex], 0,
												GameActivity.PANEL_PLAYER_POS_X[toIndex], 0,
												GameActivity.PANEL_PLAYER_POS_Y[fromIndex], 0,
												GameActivity.PANEL_PLAYER_POS_Y[toIndex]);
										translate.setDuration(600L);
										translate.setFillAfter(true);
										GameActivity.dealerMarkHolder.startAnimation(translate);
									}
								});
								break;
							}
							case 16: {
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
							case 17:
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
																+ 2130837504);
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
							case 18:
								GameActivity.UpdateRankPlayer(GameActivity.gamePlayers[idEntity].playerRank, idEntity);
								break;
							case 19: {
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
							case 20: {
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
							case 21: {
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
										if (GameActivity.gameStage == 4 || GameActivity.gameStage == 3
												|| GameActivity.gameStage == 5 || GameActivity.gameStage == 6
												|| GameActivity.gameStage == 7 || GameActivity.gameStage == 8
												|| GameActivity.gameStage == 9 || GameActivity.gameStage == 10
												|| GameActivity.gameStage == 11 || GameActivity.gameStage == 18
												|| GameActivity.gameStage == 19) {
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
							case 22: {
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
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setMax(100);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setProgress(0);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setSecondaryProgress(0);
										GameActivity.panelTexasPlayer[idEntity].progressPlayer.setVisibility(View.VISIBLE);
										if (GameActivity.mCountProgressBar[idEntity] != null) {
											GameActivity.mCountProgressBar[idEntity].cancel();
											GameActivity.mCountProgressBar[idEntity] = null;
										}
										GameActivity.mCountProgressBar[idEntity] = new CountTimerProgress(
												GameActivity.gamePlayers[idEntity].turnTimer, 250L,
												GameActivity.gamePlayers[idEntity].seatID);
										GameActivity.mCountProgressBar[idEntity].start();
									}
								});
								break;
							}
							case 23: {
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
							case 24: {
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
							case 25:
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
							case 26:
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
							case 27:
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
												if (GameActivity.gamePlayers[idEntity].markID != 3
														&& GameActivity.gamePlayers[idEntity].markID != 2
														&& GameActivity.gamePlayers[idEntity].markID != 4) {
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
							case 28:
								GameActivity.chipTexasPlayer[idEntity].valueChip.setText("");
								GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.INVISIBLE);
								break;
							case 29: {
								// player chips slide to the pot
								TranslateAnimation translate = new TranslateAnimation(0, 0.0F, 0,
										GameActivity.POT_CENTER_POS_X - GameActivity.PANEL_CHIP_POS_X[idEntity], 0, 0.0F, 0,
										GameActivity.POT_CENTER_POS_Y - GameActivity.PANEL_CHIP_POS_Y[idEntity]);
								translate.setInterpolator(new LinearInterpolator());
								translate.setDuration(800L);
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
									SoundManager.playSound(3, false);
								}
								break;
							}
							case 30:
								// winnings slide from the pot to the player
								if (GameActivity.gamePlayers[idEntity].playerWinAmount > 0) {
									GameActivity.chipTexasPlayer[idEntity].imageChip
											.setBackgroundResource(R.drawable.game_chips_multicolor);
									GameActivity.chipTexasPlayer[idEntity].valueChip.setText(""
											+ GameActivity.FormatGameMoney(GameActivity.gamePlayers[idEntity].playerWinAmount,
													GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
									TranslateAnimation translate = new TranslateAnimation(0,
											GameActivity.POT_CENTER_POS_X - GameActivity.PANEL_CHIP_POS_X[idEntity], 0, 0.0F,
											0, GameActivity.POT_CENTER_POS_Y - GameActivity.PANEL_CHIP_POS_Y[idEntity], 0,
											0.0F);
									translate.setInterpolator(new LinearInterpolator());
									translate.setDuration(800L);
									GameActivity.chipTexasPlayer[idEntity].panelChip.setVisibility(View.VISIBLE);
									GameActivity.chipTexasPlayer[idEntity].panelChip.startAnimation(translate);
									if (!GameActivity.bLessSounds) {
										SoundManager.playSound(3, false);
									}
								}
								break;
							case 31:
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
												TranslateAnimation translate = new TranslateAnimation(0,
														GameActivity.gamePotX[GameActivity.gamePotsNo - 1][indexPot], 0,
														GameActivity.gamePotX[GameActivity.gamePotsNo - 1][indexPot], 0,
														GameActivity.gamePotY[GameActivity.gamePotsNo - 1][indexPot], 0,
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
							case 32: {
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
							case 33:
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
							case 34:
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
							case 35:
								GameActivity.this.flashCommunityCard(idEntity);
								break;
							case 36:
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
							case 37:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X
												+ GameActivity.CARDS_HAND_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD0_ROTATION_PLAYER, false);
								break;
							case 38:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.moveCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, false, 300L, 0L);
								break;
							case 39:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.VISIBLE);
								GameActivity.this.showCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex,
										(short) (GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.CARD_PLAYER_OFFSET_X),
										(short) (GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.CARD_PLAYER_OFFSET_Y),
										GameActivity.CARD1_ROTATION_PLAYER, false);
								break;
							case 40:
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
							case 41:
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
							case 42:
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
							case 43:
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
							case 44:
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.INVISIBLE);
								GameActivity.frameCard[GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex]
										.getChildAt(0).setVisibility(View.INVISIBLE);
								GameActivity.this.cardToDeck(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex);
								GameActivity.this.cardToDeck(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex);
								break;
							case 45:
								GameActivity.this.foldPlayerCard(GameActivity.gamePlayers[idEntity].cards[0].cardKeeperIndex);
								GameActivity.this.foldPlayerCard(GameActivity.gamePlayers[idEntity].cards[1].cardKeeperIndex);
								break;
							case 46:
								// Hides all 22 card frames before returning every card to the
								// deck, so frameCard must hold at least 22 entries.
								for (byte i = 0; i < 22; i++) {
									GameActivity.frameCard[i].getChildAt(0).setVisibility(View.INVISIBLE);
								}
								GameActivity.this.cardsToDeck();
								break;
							case 47:
								GameActivity.this.flashPlayerCard(idEntity);
								break;
							case 48:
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
							case 49: {
								GameActivity.panelTexasPlayer[idEntity].imageViewGift.post(new Runnable() {
									@Override
									public void run() {
										// Frame 0 means no gift. Frame n uses resource base + n -
										// 1, so gift drawables must keep consecutive ids.
										if (GameActivity.gamePlayers[idEntity].giftFrame > 0) {
											GameActivity.panelTexasPlayer[idEntity].imageViewGift
													.setBackgroundResource(2130837841
															+ GameActivity.gamePlayers[idEntity].giftFrame - 1);
											AnimationSet animationSet = new AnimationSet(true);
											TranslateAnimation translate = new TranslateAnimation(0,
													GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, 0,
													GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, 0,
													GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y, 0,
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
							case 50: {
								GameActivity.panelTexasPlayer[idEntity].imageViewGift.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.setVisibility(View.GONE);
									}
								});
								break;
							}
							case 51: {
								// gift flies from the sender's seat, then blinks on the receiver
								GameActivity.dealerMarkHolder.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].imageViewGift.clearAnimation();
										GameActivity.panelTexasPlayer[idEntity].imageViewGift
												.setBackgroundResource(2130837841
														+ GameActivity.gamePlayers[idEntity].giftFrame - 1);
										TranslateAnimation translate = new TranslateAnimation(0,
												GameActivity.PANEL_PLAYER_POS_X[GameActivity.gamePlayers[idEntity].giftSenderSeatID],
												0, GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, 0,
												GameActivity.PANEL_PLAYER_POS_Y[GameActivity.gamePlayers[idEntity].giftSenderSeatID],
												0, GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y);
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
												TranslateAnimation translate = new TranslateAnimation(0,
														GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, 0,
														GameActivity.PANEL_PLAYER_POS_X[idEntity] + GameActivity.GIFT_PANEL_OFFSET_X, 0,
														GameActivity.PANEL_PLAYER_POS_Y[idEntity] + GameActivity.GIFT_PANEL_OFFSET_Y, 0,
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
							case 52: {
								GameActivity.panelTexasPlayer[idEntity].panelPlayer.post(new Runnable() {
									@Override
									public void run() {
										GameActivity.panelTexasPlayer[idEntity].panelPlayer.clearAnimation();
									}
								});
								break;
							}
							case 53: {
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
}
