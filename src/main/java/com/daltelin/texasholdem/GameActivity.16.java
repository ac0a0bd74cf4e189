package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.qualeza.and_serverconn.FieldData;
import com.qualeza.and_serverconn.HoldemPokerNetworkGame;
import com.qualeza.and_serverconn.QualeZaGameListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.and_serverconn.QualeZaPacket;
import com.qualeza.common.QualeZaApplication;
import com.qualeza.common.PopupBox;
import com.qualeza.common.SoundManager;
import com.qualeza.common.VibrateManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * Game and lobby screen. Almost all state is static and is written by the network callback thread.
 * View changes from that thread go through runOnUiThread.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
    static boolean bIsCallAnyActive;
    static boolean bIsCheckFoldActive;
    static Button backButton;
    static CheckBox checkBoxCallAny;
    static CheckBox checkBoxCheckFold;
    static Button createPrivateTableButton;
    public static TexasPlayer currPly;
    public static BookKeeping currentBK;
    static Button enterPrivateTableButton;
    public static TexasPlayer[] gamePlayers;
    public static TexasPlayer localGamePlayer;
    public static TexasPlayer localPlayerData;
    private static TableListAdapter mAdapterTables;
    private static TableViewListAdapter mAdapterTablesView;
    private static List<TableItem> mListTables;
    private static List<TableViewItem> mListTablesView;
    static ListView mListViewTables;
    private static ListView mListViewTablesView;
    public static PopupBox mPopup;
    public static Queue<RequestServer> mQueueAction;
    public static QualeZaNetWorker mfNetWorker;
    static Button playWithFriendsButton;
    public static PopupWindow pwPanelBetRaiseQuit;
    static RelativeLayout stageView;
    public static HashMap<String, TypeTableHoldem> typeTables;
    /**
     * One name per entry of the server's players list, 8 in total.
     */
    public static String[] plsNames = new String[]{"", "", "", "", "", "", "", ""};
    private static String mLastTableIDRequest = "";
    private static int LIST_TABLE_VIEW_POS_Y = 0;
    static boolean bCanSelectTable = true;
    /**
     * Avatar IDs from 1 up to one below this value have built-in images.
     */
    public static byte AVATARS_NO = 25;
    private static boolean mIsRunning = false;
    public static HoldemPokerNetworkGame holdemNetGame = null;
    public static byte nNetErrorsNo = 0;
    public static String currTexasCurrency = "\u00a3";
    public static byte gameType = 0;
    public static byte prevGameStage = 0;
    public static byte gameStage = 0;
    public static boolean bFirstTimeEnter = true;
    public static boolean bRequestIgnore = true;
    public static boolean bNeedSeatsUpdate = true;
    public static boolean bSytemMessageException = false;
    public static boolean bBlockingRequest = false;
    public static boolean bIsQuitting = false;
    public static short friendsTotalNumber = 0;
    public static byte pendingGameInvitesTotalNumber = 0;
    public static short pendingFriendsNo = 0;
    public static int friendsPagesNo = 0;
    public static int friendsCurrPage = 0;
    public static boolean bCreatingPrivateTable = false;
    public static String createPrivateTableID = "";
    public static String createPrivateTableToken = "";
    public static String szPrivateInvitationList = "";
    public static boolean privateTablePlayForMoney = true;
    public static int privateTableSmallBlind = 0;
    public static int privateTableBigBlind = 0;
    public static int privateTableMinBuy = 0;
    public static int privateTableMaxBuy = 0;
    public static String privateTableName = "";
    public static boolean bGameEnteredFromLobby = false;
    public static byte dealerMarkLastPlayerIdx = 0;
    public static byte dealerMarkNewPlayerIdx = 0;
    /**
     * A value of -1 means no dealer mark is on the table.
     */
    public static byte dealerPlayerIdx = -1;
    /**
     * Set to 0 to stop refreshing and to 1 to run the next request at once. The other values used
     * are 500, 3000 and 5000.
     */
    public static short refreshGameFromServerTimer = 0;
    public static boolean bRequestFullStateGame = true;
    public static String nextTableToEnter = "";
    public static byte nextTableToEnterMaxPlayers = -1;
    public static byte nextTableToEnterLimited = -1;
    public static byte dealState = 0;
    public static int chipsTotalCredit = 0;
    public static boolean bIgnoreChatUpdate = false;
    public static boolean bShowPanelQuit = false;
    public static boolean bShowPanelWaitPostBB = false;
    public static boolean bShowPanelActions = false;
    public static boolean bShowPanelItems = false;
    public static boolean bShowPanelRebuy = false;
    public static boolean bNextStageWaitBB = false;
    public static boolean bShowPanel = false;
    public static byte giftsNo = 0;
    static boolean bIsNickSet = false;
    public static byte playersStillInTheGame = 0;
    public static int currTableMinBuy = 0;
    public static int currTableMaxBuy = 0;
    public static int currTableSmallBlind = 0;
    public static int currTableBigBlind = 0;
    public static byte currTableMaxPlayers = 5;
    public static short lobbyTablesNo = 0;
    public static String[] lobbyTableID = null;
    public static String[] lobbyTableTypeID = null;
    public static String[] lobbyTableNames = null;
    public static String[] lobbyTablePlayers = null;
    public static byte[] lobbyTableSpeed = null;
    /**
     * A value of -1 means no game state has been received yet. A showdown reached straight from -1
     * reveals all five cards.
     */
    public static byte gameRound = -1;
    public static int tableCurrentBetAmount = 0;
    /**
     * Cards as the server reports them. communityCardsTable holds the cards already shown.
     */
    public static CardKeeper[] communityCardsDeck = new CardKeeper[5];
    public static CardKeeper[] communityCardsTable = new CardKeeper[5];
    public static boolean bPotsGivenToPlayers = false;
    public static int gamePotsNo = 0;
    public static int[] gamePotAmount = new int[GameActivity.MAX_POTS_NO];
    public static String[] szGamePotAmount = new String[GameActivity.MAX_POTS_NO];
    public static String chatLastLineIdx;
    public static boolean bShowGameLog;
    public static boolean bShowGameChat;
    public static boolean bEnableGameChat;
    public static boolean bShowDefaultAction;

    /**
     * Receives server responses for this activity.
     */
    class ChildThread extends Thread implements QualeZaGameListener {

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
                if (!GameActivity.bRequestIgnore || GameActivity.gameStage != 2) {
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
                            if (GameActivity.gameStage != 2 && GameActivity.gameStage != 4 && GameActivity.gameStage != 3 && GameActivity.gameStage != 5 && GameActivity.gameStage != 6 && GameActivity.gameStage != 7 && GameActivity.gameStage != 8 && GameActivity.gameStage != 9 && GameActivity.gameStage != 10 && GameActivity.gameStage != 11 && GameActivity.gameStage != 18 && GameActivity.gameStage != 19 && GameActivity.gameStage != 13) {
                                return;
                            }
                            // Stage 13 only reports the result of the action. Anything other than
                            // respCode 1, including a missing field, shows the server text for 3
                            // seconds.
                            if (GameActivity.gameStage == 13) {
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
                            if (requestActionID == (byte) 1 && GameActivity.gameStage == 2) {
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
                                        GameActivity.this.SetGameState((byte) 3);
                                        break;
                                    }
                                    GameActivity.refreshGameFromServerTimer = (short) 1;
                                }
                                break;
                            }
                            if (GameActivity.gameStage != 2) {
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
                                                    ply.friendshipStatus = (byte) 3;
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
                                                        GameActivity.this.updateUI(8, GameActivity.gamePlayers[i].seatID);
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
                                                GameActivity.this.SetGameState((byte) 5);
                                                break;
                                            }
                                            if (respCode == (byte) 2) {
                                                GameActivity.this.ShowMenuMessage(details, 6000, false);
                                                msgDetails = null;
                                                break;
                                            }
                                            if (respCode == (byte) 3) {
                                                if (shouldLogout > (byte) 0) {
                                                    GameActivity.this.bKickPlayer = true;
                                                    break;
                                                }
                                                GameActivity.this.ShowMenuMessage(details, 6000, false);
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
                                                if (GameActivity.prevGameStage == (byte) 5) {
                                                    GameActivity.bNeedSeatsUpdate = true;
                                                }
                                                GameActivity.this.SetGameState((byte) 4);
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
                                                GameActivity.this.SetGameState((byte) 4);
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
                                                if (GameActivity.gameStage == (byte) 5) {
                                                    GameActivity.bNeedSeatsUpdate = true;
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.bIsQuitting = false;
                                                    GameActivity.this.SetGameState((byte) 3);
                                                    break;
                                                }
                                                if (GameActivity.bGameEnteredFromLobby) {
                                                    GameActivity.bGameEnteredFromLobby = false;
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.this.SetGameState((byte) 13);
                                                } else {
                                                    GameActivity.this.HideMenuMessage();
                                                    GameActivity.this.SetGameState((byte) 2);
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
                                                GameActivity.this.SetGameState((byte) 19);
                                                break;
                                            }
                                            GameActivity.this.SetGameState((byte) 4);
                                            break;
                                        case (byte) 20:
                                            GameActivity.this.SetGameState((byte) 18);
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
                                    if (GameActivity.gamePlayers[i].markID == 1 || GameActivity.gamePlayers[i].markID == 4) {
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
                                                    updateGameUI(16, currPly.seatID);
                                                }
                                                currPly.localPlayer = true;
                                                // Status 8 moves to stage 18 here only while the
                                                // local player is being searched for.
                                                if (GameActivity.this.bSearchForTheLocalPlayer && GameActivity.localGamePlayer.statusOnServer == (byte) 8 && GameActivity.gameStage != 18) {
                                                    GameActivity.this.SetGameState((byte) 18);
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
                                                    updateGameUI(0, currPly.seatID);
                                                } else {
                                                    updateGameUI(2, currPly.seatID);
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
                                                    if (currPly.localPlayer && GameActivity.gameStage != 18) {
                                                        GameActivity.this.SetGameState((byte) 18);
                                                    }
                                                } else if (currPly.statusOnServer == (byte) 9) {
                                                    currPly.lastAction = "WAITING BB";
                                                    if (currPly.localPlayer && GameActivity.gameStage != 19) {
                                                        if (GameActivity.bShowPanelWaitPostBB) {
                                                            GameActivity.this.hideCheckWaitPostBB();
                                                        }
                                                        GameActivity.this.SetGameState((byte) 19);
                                                    }
                                                } else {
                                                    currPly.lastAction = "WAITING";
                                                }
                                                updateGameUI(20, currPly.seatID);
                                            } else {
                                                currPly.notReady = false;
                                            }
                                            String previousName = currPly.playerName;
                                            // Action 2 responses never rename a seat. A
                                            // case-insensitive match also keeps the current
                                            // spelling.
                                            if (!(requestActionID == (byte) 2 || currPly.playerName.compareToIgnoreCase(netPly.nickname.trim()) == 0)) {
                                                currPly.playerName = netPly.nickname.trim();
                                                updateGameUI(16, currPly.seatID);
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
                                                    GameActivity.this.updateUI(50, currPly.seatID);
                                                } else if (currPly.giftSenderSeatID >= 0) {
                                                    currPly.giftFrame = netPly.itemID;
                                                    if (currPly.seatTaken) {
                                                        GameActivity.this.updateUI(51, currPly.seatID);
                                                    }
                                                } else {
                                                    currPly.giftFrame = netPly.itemID;
                                                    if (currPly.seatTaken) {
                                                        GameActivity.this.updateUI(49, currPly.seatID);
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
                                                        updateGameUI(17, currPly.seatID);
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
                                                updateGameUI(18, currPly.seatID);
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
                                                updateGameUI(19, currPly.seatID);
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
                                                    updateGameUI(27, currPly.seatID);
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
                                                if (currPly.markID == 3) {
                                                    currPly.markID = (byte) 4;
                                                } else {
                                                    currPly.markID = (byte) 1;
                                                }
                                            }
                                            if (GameActivity.holdemNetGame.smallBlindIndex == i && (GameActivity.gameRound < 2 || lastGameRound == 1)) {
                                                currPly.markID = (byte) 2;
                                            }
                                            if (GameActivity.holdemNetGame.bigBlindIndex == i && (GameActivity.gameRound < 2 || lastGameRound == 1)) {
                                                if (currPly.markID == 1) {
                                                    currPly.markID = (byte) 4;
                                                } else {
                                                    currPly.markID = (byte) 3;
                                                }
                                            }
                                            // With a previous mark, updateGameUI(15) runs when the
                                            // dealer seat changed. Without one, updateGameUI(13)
                                            // runs, except on the pass for a seat that just became
                                            // taken.
                                            if (GameActivity.dealerMarkLastPlayerIdx != (byte) -1) {
                                                if (!(GameActivity.dealerMarkNewPlayerIdx == GameActivity.dealerMarkLastPlayerIdx || GameActivity.dealerMarkNewPlayerIdx == (byte) -1)) {
                                                    updateGameUI(15, GameActivity.dealerMarkNewPlayerIdx);
                                                    GameActivity.dealerPlayerIdx = GameActivity.dealerMarkNewPlayerIdx;
                                                }
                                            } else if (!(GameActivity.dealerMarkNewPlayerIdx == (byte) -1 || playerIsEnter || GameActivity.dealerMarkNewPlayerIdx == GameActivity.dealerMarkLastPlayerIdx)) {
                                                updateGameUI(13, GameActivity.dealerMarkNewPlayerIdx);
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
                                                        updateGameUI(45, currPly.seatID);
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
                                                updateGameUI(20, currPly.seatID);
                                            }
                                            // A seat entering status 8 has its panel, bet and fold
                                            // state refreshed, and the pre-turn controls are
                                            // updated. Leaving status 8 only restores the panel. A
                                            // gift frame is redrawn either way.
                                            if (needPanelUpdateAlpha[currPly.seatID]) {
                                                if (currPly.statusOnServer == (byte) 8) {
                                                    updateGameUI(53, currPly.seatID);
                                                    updateGameUI(28, currPly.seatID);
                                                    GameActivity.this.updateUI(10, 0);
                                                    if (GameActivity.gameRound != (byte) 0) {
                                                        updateGameUI(45, currPly.seatID);
                                                    }
                                                    if (currPly.playerLastRoundBet > 0) {
                                                        updateGameUI(28, currPly.seatID);
                                                    }
                                                } else {
                                                    updateGameUI(52, currPly.seatID);
                                                }
                                                if (currPly.giftFrame > 0) {
                                                    GameActivity.this.updateUI(49, currPly.seatID);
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
                                                            GameActivity.this.updateUI(10, 0);
                                                        }
                                                        if (VibrateManager.isEnabledVibrate()) {
                                                            VibrateManager.vibratePhone(300L);
                                                        }
                                                        bSetupLocalPlayerTurn = true;
                                                        currPly.turnTimer = currPly.turnTimerFull;
                                                        SoundManager.playSound(7, false);
                                                    }
                                                    // When a local check/fold or call-any box is active,
                                                    // the turn countdown is not started. That leaves the
                                                    // turn to the chosen automatic action.
                                                    if (!currPly.localPlayer || (!GameActivity.bIsCheckFoldActive && !GameActivity.bIsCallAnyActive)) {
                                                        currPly.bTurnTime = true;
                                                        updateGameUI(11, currPly.seatID);
                                                        updateGameUI(22, currPly.seatID);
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
                                                updateGameUI(12, currPly.seatID);
                                                if (currPly.localPlayer) {
                                                    bEndLocalPlayerTurn = true;
                                                }
                                            }
                                        }
                                    } else if (netPly.seatID >= 0 && netPly.seatID < 8) {
                                        // the seat was left since the last update
                                        if (GameActivity.gamePlayers[netPly.seatID].seatTaken) {
                                            updateGameUI(44, netPly.seatID);
                                            if (GameActivity.dealerPlayerIdx == netPly.seatID) {
                                                updateGameUI(14, netPly.seatID);
                                                GameActivity.dealerPlayerIdx = (byte) -1;
                                                GameActivity.dealerMarkLastPlayerIdx = (byte) -1;
                                            }
                                            updateGameUI(3, netPly.seatID);
                                            if (GameActivity.gamePlayers[netPly.seatID].playerRoundBet > 0) {
                                                updateGameUI(29, netPly.seatID);
                                            }
                                            if (GameActivity.gamePlayers[netPly.seatID].playerWinAmount > 0) {
                                                updateGameUI(28, netPly.seatID);
                                            }
                                            // The local player leaving a seat returns to stage 3
                                            // before the seat is reset.
                                            if (GameActivity.gamePlayers[netPly.seatID].localPlayer) {
                                                GameActivity.this.SetGameState((byte) 3);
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
                                                GameActivity.this.updateUI(5, id);
                                            }
                                        }
                                    } else if (GameActivity.gameStage == 3 || GameActivity.gameStage == 5) {
                                        if (GameActivity.this.GetPlayersNumber() < GameActivity.currTableMaxPlayers) {
                                            for (byte id = (byte) 0; id < (byte) 8; id = (byte) (id + 1)) {
                                                if (!GameActivity.gamePlayers[id].seatTaken) {
                                                    GameActivity.this.updateUI(4, id);
                                                } else {
                                                    GameActivity.this.updateUI(5, id);
                                                }
                                            }
                                        } else {
                                            for (byte id = (byte) 0; id < (byte) 8; id = (byte) (id + 1)) {
                                                if (!GameActivity.gamePlayers[id].seatTaken) {
                                                    GameActivity.this.updateUI(5, id);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Chat is switched on with the seat and off without it. Each
                                // updateUI call is sent only when the flag disagrees.
                                if (GameActivity.localGamePlayer == null) {
                                    if (GameActivity.bEnableGameChat) {
                                        GameActivity.this.updateUI(6, 0);
                                    }
                                } else if (!GameActivity.bEnableGameChat) {
                                    GameActivity.this.updateUI(7, 0);
                                }
                                if (GameActivity.gameRound == (byte) 1 || GameActivity.gameRound == (byte) 2 || GameActivity.gameRound == (byte) 3 || GameActivity.gameRound == (byte) 4) {
                                    GameActivity.this.ComputePlayingPlayersNumber();
                                }
                                // Without a seat, any stage other than 3 closes the bet panel and
                                // moves to stage 3. The panel flag is cleared on the UI thread,
                                // together with the dismiss.
                                if (GameActivity.localGamePlayer == null && GameActivity.gameStage != 3) {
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
                                    GameActivity.this.SetGameState((byte) 3);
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
                                        updateGameUI(31, 0);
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
                                                        updateGameUI(17, GameActivity.gamePlayers[currSeatID].seatID);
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
                                            updateGameUI(17, GameActivity.gamePlayers[r].seatID);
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
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = (byte) 1;
                                                        } else if (currFriendStatus == 1) {
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = (byte) 3;
                                                        } else {
                                                            GameActivity.gamePlayers[currSeatID].friendshipStatus = (byte) 2;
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
                                    updateGameUI(25, GameActivity.gameRound);
                                    GameActivity.this.bShowWinners = false;
                                    GameActivity.this.ResetPlayersForNewGame();
                                    GameActivity.this.ResetTableCardsAndChips();
                                }
                                // On the first full update, a hand already in round 1 is neither
                                // reset on the table nor dealt.
                                if (GameActivity.gameRound != lastGameRound && GameActivity.gameRound == (byte) 1) {
                                    updateGameUI(25, GameActivity.gameRound);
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
                                    updateGameUI(25, GameActivity.gameRound);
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
                                    updateGameUI(25, GameActivity.gameRound);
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
                                    updateGameUI(25, GameActivity.gameRound);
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
                                        GameActivity.this.updateUI(10, 0);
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
                                            GameActivity.this.updateUI(34, 0);
                                            GameActivity.this.updateUI(34, 1);
                                            GameActivity.this.updateUI(34, 2);
                                            GameActivity.this.updateUI(34, 3);
                                            GameActivity.this.updateUI(34, 4);
                                        } else if (lastGameRound == 2) {
                                            GameActivity.this.updateUI(34, 3);
                                            GameActivity.this.updateUI(34, 4);
                                        } else if (lastGameRound == 3) {
                                            GameActivity.this.updateUI(34, 4);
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
                                                    GameActivity.this.updateUI(48, GameActivity.gamePlayers[i].seatID);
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
                                    if (bEndLocalPlayerTurn && GameActivity.gameStage != 5 && (GameActivity.gameStage != 19 || (GameActivity.gameStage == 19 && !GameActivity.localGamePlayer.notReady))) {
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
                                        if (GameActivity.gameStage != 4) {
                                            GameActivity.this.SetGameState((byte) 4);
                                        }
                                        GameActivity.this.CheckChatRestore();
                                        // The pre-turn boxes are shown again, unchecked, after the
                                        // local turn while the hand runs. They are not shown when
                                        // the player is not ready or in server status 2 or 3.
                                        if (GameActivity.gameRound != (byte) 5 && !GameActivity.localGamePlayer.notReady && GameActivity.localGamePlayer.statusOnServer != (byte) 2 && GameActivity.localGamePlayer.statusOnServer != (byte) 3 && !GameActivity.bShowDefaultAction) {
                                            GameActivity.bShowDefaultAction = true;
                                            GameActivity.bIsCheckFoldActive = false;
                                            GameActivity.bIsCallAnyActive = false;
                                            GameActivity.this.updateUI(9, 0);
                                        }
                                    }
                                    // the local player is out of chips for this table
                                    if ((!GameActivity.localGamePlayer.notReady && GameActivity.localGamePlayer.statusOnServer != (byte) 2) || GameActivity.localGamePlayer.playerCredit >= GameActivity.currTableBigBlind || GameActivity.bShowPanel || GameActivity.bBlockingRequest || GameActivity.gameStage == 5) {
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
                                            GameActivity.this.SetGameState((byte) 5);
                                        }
                                        break;
                                    }
                                    GameActivity.mPopup.setDismissAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (GameActivity.bGameEnteredFromLobby) {
                                                GameActivity.this.SetGameState((byte) 13);
                                            } else {
                                                GameActivity.this.SetGameState((byte) 2);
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
                                    GameActivity.localPlayerData.defaultPlayerAction = (byte) 1;
                                } else {
                                    GameActivity.localPlayerData.defaultPlayerAction = (byte) 2;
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
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(GameActivity.localPlayerData.avatarID + 2130837504);
                                        } else {
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(0);
                                            GameActivity.this.lobbyPlayerImageAvatar.setBackgroundResource(R.drawable.avatar_002);
                                        }
                                        GameActivity.UpdateRankStars(GameActivity.localPlayerData.playerRank, GameActivity.this.lobbyPlayerRanking);
                                        GameActivity.this.lobbyPlayerCredit.setText("  " + GameActivity.FormatGameMoney(GameActivity.this.GetPlayerCredit(), null, 0));
                                        switch (GameActivity.localPlayerData.defaultPlayerAction) {
                                            case (byte) 1:
                                                GameActivity.this.lobbyPlayerDefaultAction.setText(R.string.game_header_check_fold);
                                                break;
                                            case (byte) 2:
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
                                                GameActivity.bSytemMessageException = true;
                                                GameActivity.this.ShowMenuMessage("Please wait...", 6000, true);
                                                GameActivity.this.SetGameState((byte) 1);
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
                                                    GameActivity.this.ShowMenuMessage(details, 6000, false);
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
                                        GameActivity.this.SetGameState((byte) 16);
                                        GameActivity.bCreatingPrivateTable = false;
                                        break;
                                    }
                                    GameActivity.this.SetGameState((byte) 2);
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
                                GameActivity.this.SetGameState((byte) 3);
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
                                                GameActivity.this.SetGameState((byte) 13);
                                            }
                                        });
                                        GameActivity.this.ShowMenuMessage(details, 6000, false);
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
                                GameActivity.this.SetGameState((byte) 16);
                                break;
                            }
                            GameActivity.bGameEnteredFromLobby = true;
                            GameActivity.nextTableToEnter = GameActivity.createPrivateTableID;
                            GameActivity.nextTableToEnterMaxPlayers = (byte) 8;
                            GameActivity.nextTableToEnterLimited = (byte) -1;
                            GameActivity.this.SetGameState((byte) 3);
                            break;
                        default:
                            break;
                    }
                    // The shared message for successes whose branch did not show or clear the
                    // text.
                    if (msgDetails != null && msgDetails.length() > 0) {
                        GameActivity.this.ShowMenuMessage(details, 6000, false);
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
                            if (GameActivity.gameStage == 3) {
                                GameActivity.refreshGameFromServerTimer = (short) 5000;
                                break;
                            }
                            GameActivity.refreshGameFromServerTimer = (short) 3000;
                            break;
                        case (byte) 6:
                        case (byte) 8:
                            if (details != null && details.length() > 0) {
                                GameActivity.this.ShowMenuMessage(details, 6000, false);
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
    }

}
