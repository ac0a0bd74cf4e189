package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.qualeza.common.PopupBox;
import java.util.List;
import java.util.Queue;

/**
 * Activity that keeps its views, popups and game state in static fields. Statics outlive the
 * instance, so onDestroy must null them; otherwise the next instance would see the old views, and
 * each old view still holds the destroyed Activity as its Context.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {

    private static List<TableItem> mListTables;

    private static List<TableViewItem> mListTablesView;

    // ////////////////////////////////////////////////////////////////////////////
    // STAGE VIEW AND POPUP MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static RelativeLayout stageView;
    public static PopupWindow pwPanelActions;
    public static PopupWindow pwPanelAddFunds;
    public static PopupWindow pwPanelChatLog;
    public static PopupWindow pwPanelCheckBB;
    public static PopupWindow pwPanelItems;
    public static PopupWindow pwPanelQuit;
    public static PopupWindow pwPanelRebuy;

    public static PopupWindow pwPanelUrl;
    // ////////////////////////////////////////////////////////////////////////////
    // STAGE VIEW AND POPUP PANEL (ANIMATION MOVES) MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static CountTimerProgress[] mCountProgressBar = null;
    static TranslateAnimation[] animationEnterPanel;
    static TranslateAnimation[] animationExitPanel;
    static AlphaAnimation flashAnimation;
    // ////////////////////////////////////////////////////////////////////////////
    // TEXAS HOLD'EM TABLE OBJECTS MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static PanelViewHolders[] panelTexasPlayer;
    static SeatViewHolders[] seatTexasPlayer;
    static ChipHolder[] chipTexasPlayer;
    static ChipHolder[] gamePots;
    private static FrameLayout[] mAvatar = null;
    static FrameLayout[] frameCard;
    static RoundHolder roundGame = null;
    static ImageView dealerMarkHolder = null;
    static Card[] mCards = null;
    static Button[] gameButtons = null;
    static Button chatButton = null;
    static Button logButton = null;
    static TextView textViewSmallPanel = null;
    static CheckBox checkBoxCheckFold = null;
    static CheckBox checkBoxCallAny = null;
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static RelativeLayout panelConfirm;
    static RelativeLayout panelActions;
    static RelativeLayout panelBuy;
    static Button enterPrivateTableButton;
    static RelativeLayout relativeLayoutPanelTableTypes;
    static RelativeLayout panelConfirmFriend;
    static RelativeLayout panelConfirmInvitation;
    static RelativeLayout panelRaiseBet;
    static RelativeLayout panelWaitPostBB;
    static RelativeLayout panelItems;
    static RelativeLayout panelLog;
    static RelativeLayout panelAddFunds;
    static RelativeLayout panelChat;
    static LinearLayout linearLayoutDefaultAction = null;
    static LinearLayout linearLayoutFastBetPanel;
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT BUTTON MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static Button sayButton;
    static Button giftActionBtn = null;
    static Button addFriendActionBtn = null;
    static Button ignoreChatActionBtn = null;
    static Button sitOutActionBtn = null;
    static Button rebuyActionBtn = null;
    static Button confirmYesButton;
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT TEXTVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static ScrollView scrollViewHostMessage;
    static ScrollView scrollViewLog;
    static ScrollView scrollViewChat;
    static TextView textViewRaiseBetPanelAmount;
    static TextView textViewBuyPanelAmount;
    static TextView tvDetailsAddFunds;
    static TextView textViewRaiseBetPanelCreditPlayer;
    static TextView textViewBuyPanelCreditPlayer;
    static TextView textViewConfirmPanel;
    static TextView textViewHostMesssage;
    static TextView textViewNamePanelActions;
    static TextView textViewFriendStatus;
    static TextView textViewIgnoredChat;
    static TextView textViewLog;
    static TextView textViewChat;
    static TextView textViewBetPanel1Label;
    static TextView textViewBetPanel2Label;
    static TextView textViewBetPanel3Label;
    static TextView textViewBuyPanel1Label;
    static TextView textViewBuyPanel2Label;
    static TextView textViewBuyPanel3Label;
    static TextView tvConfirmFriendPanelNick;
    static TextView tvConfirmFriendPanelName;
    static TextView tvConfirmFriendPanelStatus;
    static TextView tvConfirmFriendPanelLastSeen;
    static TextView tvConfirmInvitationText;
    static TextView tvConfirmInvitationSmallBlind;
    static TextView tvConfirmInvitationBigBlind;
    static TextView tvConfirmInvitationMinBuy;
    static TextView tvConfirmInvitationMaxBuy;
    static TextView tvPanelTableTypesSmallBlind;
    static TextView tvPanelTableTypesBigBlind;
    static TextView tvPanelTableTypesMinBuy;
    static TextView tvPanelTableTypesMaxBuy;
    static TextView tvPanelTableTypesRake;
    // ////////////////////////////////////////////////////////////////////////////
    // LAYOUT SUB-ELEMENTTABLEID MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static ImageView ImageViewAvatarPanelActions;
    static ImageView ivConfirmFriendPanelAvatar;
    static ImageView ivConfirmInvitationPanelAvatar;
    static EditText editTextChatLine;
    static EditText editTextSearchName;
    // ////////////////////////////////////////////////////////////////////////////
    // GRIDVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static GridView mGridviewGifts;
    // ////////////////////////////////////////////////////////////////////////////
    // LISTVIEW MEMBERS
    // ////////////////////////////////////////////////////////////////////////////
    static ListView mListViewTables;
    private static ListView mListViewTablesView;
    private static ListView mListViewFriends;
    private static TableListAdapter mAdapterTables;
    private static TableViewListAdapter mAdapterTablesView;
    private static FriendListAdapter mAdapterFriends;
    private static List<FriendItem> mListFriends;
    public static PopupBox mPopup;
    // ////////////////////////////////////////////////////////////////////////////
    // GAME COMMUNICATION
    // ////////////////////////////////////////////////////////////////////////////
    static Context cnt;
    /**
     * Set to null by the teardown in onDestroy. Any code that uses it afterwards must check for
     * null first.
     */
    public static Queue<RequestServer> mQueueAction;
    public static TexasPlayer currPly;
    public static TexasPlayer[] gamePlayers;
    public static TexasPlayer localGamePlayer;
    /**
     * Starts at 0. onDestroy sets it to -1 when it tears the game down.
     */
    public static byte gameStage = 0;
    public static TexasPlayer localPlayerData;
    private static ChildThread myChildThread = null;
    private static Handler mChildHandler = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result for request code 333. Action 13 is re-sent with a value of 0 only if the stage is
        // still 13 when the result arrives. Otherwise the result is ignored.
        if (requestCode == 333) {
            if (gameStage == 13) {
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
            hMessage.removeMessages(0);
            hMessage.removeMessages(1);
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
            case 1:
                mAvatar = null;
                break;
            case 2:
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

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 18:
            case 19:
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
                textViewHostMesssage = null;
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
            case 14:
                // The friend list is freed here only when the current stage is 13.
                if (gameStage == 13) {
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
                if (gameStage != 3) {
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

            case 15:
                editTextSearchName = null;
                break;

            case 16:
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
            long offsetIime, thisTime;

            thisTime = System.currentTimeMillis();
            offsetIime = 750;

            // Ignore key presses that follow the previous one too quickly
            if ((thisTime - lastTouchTime) >= offsetIime) {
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
                updateUI(41, idSeat);
                updateUI(43, idSeat);
            } else {
                updateUI(37, idSeat);
                updateUI(39, idSeat);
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
                case 1:
                    // With an empty player name, Back finishes the activity instead of changing
                    // stage.
                    if (localPlayerData.playerName.length() < 1) {
                        ((Activity) cnt).finish();
                        // Setting this after finish() is still in time. finish() only schedules
                        // onDestroy, which reads the flag later.
                        isUserFinish = true;
                    } else {
                        SetGameState((byte) 13);
                    }
                    break;
                case 2:
                    SetGameState((byte) 13);
                    break;
                case 3:
                case 18:
                case 19:
                    GoBackFromGameToLobby();
                    break;
                case 4:
                case 7:
                case 8:
                case 9:
                case 11:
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

                case 12:
                    SetGameState((byte) 1);
                    break;
                case 13:
                    ((Activity) cnt).finish();
                    isUserFinish = true;
                    break;
                case 14:
                    SetGameState((byte) 13);
                    break;
                case 15:
                    // Friends data is cleared before switching to stage 14, so that stage starts
                    // without it.
                    MakeFriendsDataNull();
                    SetGameState((byte) 14);
                    break;

                case 16:
                    SetGameState((byte) 13);
                    break;
                default:
                    break;
            }
        }
    }
}
