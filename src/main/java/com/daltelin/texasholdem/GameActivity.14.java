package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaGameListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.FormActivity;
import java.util.List;
import java.util.Queue;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener{
	
	/**
	 * Lobby room description: name, blinds, buy-in limits and rake text.
	 */
	class TypeTableHoldem
    {
		public String szLobbyRoomNames;
    	public int lobbyRoomSmallBlinds;
    	public int lobbyRoomBigBlinds;
    	public int lobbyRoomMinBuy;
    	public int lobbyRoomMaxBuy;
    	public String szLobbyRoomRake;
    	public TypeTableHoldem(String szLobbyRoomNamesIn, int lobbyRoomSmallBlindsIn, int lobbyRoomBigBlindsIn, int lobbyRoomMinBuyIn, int lobbyRoomMaxBuyIn, String szLobbyRoomRakeIn)
    	{
    		szLobbyRoomNames = szLobbyRoomNamesIn;
    		lobbyRoomSmallBlinds = lobbyRoomSmallBlindsIn;
        	lobbyRoomBigBlinds = lobbyRoomBigBlindsIn;
        	lobbyRoomMinBuy = lobbyRoomMinBuyIn;
        	lobbyRoomMaxBuy = lobbyRoomMaxBuyIn;
        	szLobbyRoomRake = szLobbyRoomRakeIn;
    	}
    }
	
	/**
	 * Views of one player panel, kept together.
	 */
	static class PanelViewHolders
 	{
		ImageView avatarPlayer;
 		TextView namePlayer;
 		TextView creditPlayer;
 		TextView statusPlayer; 
 		ProgressBar progressPlayer;
 		AnimationDrawable antenaAnimation;
 		ImageView antenaPlayer;
 		ImageView imageViewSelection;
 		ImageView[] starsRating;
 		TextView textMessage;
 		ImageView imageViewGift;
 		ScrollView scrollViewMessage;
 		RelativeLayout panelPlayer;
 	}
	/**
	 * An action waiting for the networker: the blocking flag at queue time, the action ID and its
	 * value.
	 */
	static class RequestServer{
 		boolean isBlockingRequest;
 		byte playerAction;
 				
 		int playerActionValue;
 	    public RequestServer(boolean isBlockingRequestIn, byte playerActionIn, int playerActionValueIn)
 	    {
 	    	isBlockingRequest = false;
			playerAction = 0;
			playerActionValue = 0;
			isBlockingRequest = isBlockingRequestIn;
			playerAction = playerActionIn;
			playerActionValue = playerActionValueIn;
 	    }
 	};
 	
 	public static QualeZaNetWorker mfNetWorker;
 	static TexasHoldemApplication app;
	
	public static TexasPlayer gamePlayers[];
	public static TexasPlayer localGamePlayer;
	public static Queue<RequestServer> mQueueAction;
	Object[] gameReqParam;
	public static PopupWindow pwPanelBetRaiseQuit;
	private static String mLastTableIDRequest = "";
	public static byte gameType;		
	public static byte gameStage;
	public static boolean bBlockingRequest;
	public static boolean bIsQuitting;
	static String mNameSearch;								
	private static int AVATAR_IMAGE_WIDTH = 0;			
	private static int AVATAR_IMAGE_HEIGHT = 0;			
	private static int AVATAR_FRIEND_LIST_IMAGE_WIDTH = 0;		
	private static int AVATAR_FRIEND_LIST_IMAGE_HEIGHT = 0;  		
	private static byte mIndexAvatarSelected = 1;		
	private static byte playerConfigDefaultAction = 1;	
	static String playerConfigPlayerName;					
    public static byte MAX_FRIENDS_PER_PAGE = 10;	
    public static int posFriendRequest = 0;					
    public static String[] friendsAID = null;					
    public static String createPrivateTableID = "";
	public static String createPrivateTableToken = "";
	public static short refreshGameFromServerTimer = 0;
	public static boolean bRequestAllAvatars = false;
	public String szRequestAvatars = "";
	public static String szSendGiftsBuffer = "";
	public static String szRequestFriendshipStatus = "";
	public static String szRequestFriendships = "";
	public static String nextTableToEnter = "";
	public static byte lastPlayerActionID = 0;
	public static int lastPlayerActionValue = 0;
	public static boolean bNextStageWaitBB = false;
	public static boolean bShowPanel = false;
	public static short lobbyRoomsNo = 0;
	private static List<FriendItem> mListFriends;
	public static String[] szLobbyRoomID = null;
	static ListView mListViewTables;
	public static String szCurrentTableID = "1";
	public static String chatLastLineIdx;
	public static String chatCache;
 	/**
 	 * Assigned in ChildThread.run; stays null until that thread starts.
 	 */
 	private static Handler mChildHandler;


	/**
	 * Worker thread with its own Looper. It turns action messages into server requests, with arg1
	 * carrying the action and arg2 its value.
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
							if(gameStage == 2 && !mQueueAction.isEmpty())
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
									updateGameUI(23, localGamePlayer.seatID);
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
								if(gameStage != 4)
								{
									SetGameState((byte)4);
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
				    				ShowMenuMessage("Quitting game, please wait...", 6000, true);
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
						  			ShowMenuMessage("Join to table, please wait...", 6000, true);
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
				    				ShowMenuMessage("Getting table types,\nplease wait...", 6000, true);
				    				// gameType 0 sends 1; any other value sends 0.
				    				if(gameType == 0)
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
				    				ShowMenuMessage("Getting tables list, please wait...", 6000, true);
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
				    				gameReqParam[0] = (String)szRoomIDs;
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
									ShowMenuMessage("Buying, please wait...", 6000, true);
									
						  			mfNetWorker.holdemSendRequest((byte)5, gameReqParam);
						  		}
						  		break;
						  		
				    			case 13:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Getting your profile information, please wait...", 6000, true);
				    				// gameType 1 sends 0; any other value, including 0, sends 1.
				    				if(gameType == 1)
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
				    				ShowMenuMessage("Updating picture from Facebook, please wait...", 6000, true);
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
				    				ShowMenuMessage("Searching a seat for you, please wait...", 6000, true);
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
				    				ShowMenuMessage("Sending information to server, please wait...", 6000, true);
				    			
				    				gameReqParam[0] = playerConfigPlayerName;
									gameReqParam[1] = mIndexAvatarSelected;
									// A default action of 1 sends 17; any other value sends 13.
									if(playerConfigDefaultAction == 1)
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
				    				ShowMenuMessage("Getting friends list, please wait...", 6000, true);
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
				    				ShowMenuMessage("Searching, please wait...", 6000, true);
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
				    					ShowMenuMessage("Removing friend, please wait...", 6000, true);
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
				    					ShowMenuMessage("Sending friend invite, please wait...", 6000, true);
				    					posFriendRequest = val;
				    					gameReqParam[0] = itemFriendForAdd.getId();
				    					mfNetWorker.friendsSendRequest((byte)30, gameReqParam);
				    				}
				    			}
				    			break;
				    			
				    			case 21:
				    			{
				    				bBlockingRequest = true;
				    				ShowMenuMessage("Accepting friend request, please wait...", 6000, true);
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
				    				ShowMenuMessage("Rejecting friend request, please wait...", 6000, true);
				    				gameReqParam[0] = friendsAID[val];
				    				gameReqParam[1] = new Byte((byte)3);
				    				mfNetWorker.friendsSendRequest((byte)31, gameReqParam);
				    			}
				    			break;
				    			
				    			case 23:
				    			{
				    				ShowMenuMessage("Creating table, please wait...", 6000, true);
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
				    					ShowMenuMessage("Sending invitation, please wait...", 6000, true);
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
				    				ShowMenuMessage("Checking game invites, please wait...", 6000, true);
				    				if(gameType == 1)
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
				    				ShowMenuMessage("Entering private table, please wait...", 6000, true);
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
									ShowMenuMessage("Sending action, please wait...", 6000, true);
									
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
									ShowMenuMessage("Sending action, please wait...", 6000, true);
									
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
									updateGameUI(23, localGamePlayer.seatID);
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
								if(gameStage != 4)
								{
									SetGameState((byte)4);
								}
							}
		    	  }catch (Exception exception){ exception.printStackTrace(); }
		      }
		    };

		    // Blocks for the life of the thread and dispatches messages to mChildHandler. Nothing
		    // after this line runs until the looper quits.
		    Looper.loop();
		  }
	  }
}
