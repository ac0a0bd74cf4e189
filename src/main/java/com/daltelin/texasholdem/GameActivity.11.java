package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static fields keep table, lobby and friend state shared across the whole class. The show and
 * hide methods do their view work on the UI thread.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
	public static short refreshGameFromServerTimer =0;


	public static byte AVATARS_NO=25;
	public static String szRequestFriendshipStatus = "";
	public static String szRequestFriendships = "";
	public static String currTexasCurrency= "£";
	public boolean bSearchForTheLocalPlayer;
	public static boolean bRestoreChat=false;

	public static String[] friendsFirstName=null;
	public static String[] friendsLastName=null;
	public static String[] friendsNickname=null;
	public static String[] friendsLastActionDate=null;
	public static byte[] friendsAvatarID=null;
	public static Bitmap[] friendsAvatar=null;
	public static String[] friendsStatus=null;
	public static short[] friendsTableTypeSmallBlind=null;
	public static short[] friendsTableTypeBigBlind=null;
	public static short[] friendsTableTypeMinBuy=null;
	public static short[] friendsTableTypeMaxBuy=null;

	public static boolean bRequestFullStateGame=true;
	public static boolean bRequestAllAvatars=false;

	static RelativeLayout panelConfirmInvitation;
	static RelativeLayout panelConfirmFriend;
	static ImageView ivConfirmInvitationPanelAvatar, ivConfirmFriendPanelAvatar;
	static TextView tvConfirmInvitationText, tvConfirmInvitationSmallBlind, tvConfirmInvitationBigBlind, tvConfirmInvitationMinBuy, tvConfirmInvitationMaxBuy;
	static TextView tvConfirmFriendPanelNick, tvConfirmFriendPanelName, tvConfirmFriendPanelStatus, tvConfirmFriendPanelLastSeen;
	static RelativeLayout panelResumeLastTable;
	static TextView tvDetailsResumeLastTable;
	static RelativeLayout panelConfirm;
	static TextView textViewConfirmPanel;
	static Button confirmYesButton;
	public static TexasPlayer localGamePlayer;
	public int lobbySelectedTable;
	public static PopupWindow pwPanelConfirmActions;
	public static PopupWindow pwPanelAddFunds;
	static TextView tvDetailsAddFunds;
	
	static ScrollView scrollViewHostMessage;
	static TextView textViewHostMesssage;
	
	public static boolean bFirstTimeEnter=true;
	public static boolean bNeedSeatsUpdate=true;
	public static boolean bIgnoreChatUpdate=false;



	public static TexasPlayer[] gamePlayers;

	public static boolean bShowPanelQuit=false;
	public static boolean bShowPanelWaitPostBB=false;
	public static boolean bShowPanelActions=false;
	public static boolean bShowPanelItems=false;
	public static boolean bShowPanelRebuy=false;
	public static boolean bShowPanelConfirmFriend=false;
	public static boolean bShowPanelConfirmInvitation=false;
	public static boolean bShowPanelRemoveFriend=false;
	public static boolean bShowPanelResumeLastTable=false;
	public static boolean bShowPanelAddFunds=false;
	public static boolean bNextStageWaitBB=false;
	public static boolean bShowPanel=false;
	static boolean bIsCheckFoldActive=false;
	static boolean bIsCallAnyActive=false;

	public static byte gamePlayersNo = 8;
	public static byte playersStillInTheGame = 0;

	public static int currLobbyRoomIdx=0;
	public static String szCurrentTableID="1";
	public static byte currTableMaxPlayers=5;

	public static short lobbyTablesNo = 0;
	public static String[] lobbyTableID = null; 
	public static String[] lobbyTablePlayers = null; 


	public static byte gameRound=-1;

	public static int callAmount = 0;
	public static int tableCurrentBetAmount = 0;

	static RelativeLayout stageView;
	public static String chatLastLineIdx;
	public static String playerEditLine;


	public static boolean bShowGameLog = false;
	public static boolean bShowGameChat = false;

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
							// A nonzero ID picks a built-in drawable by offset from avatar_000,
							// which needs the avatar resource IDs to be consecutive. IDs outside
							// 0..AVATARS_NO-1 fall back to avatar_000. ID 0 uses the downloaded
							// bitmap if there is one, else avatar_001.
							if(friendsAvatarID[indexFriendRequest]!=0){
								byte avatar=friendsAvatarID[indexFriendRequest];
								if(friendsAvatarID[indexFriendRequest]<0 || friendsAvatarID[indexFriendRequest]>=AVATARS_NO){
									avatar=0;
								}
								ivConfirmFriendPanelAvatar.setBackgroundResource(R.drawable.avatar_000+avatar);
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
									
								ivConfirmInvitationPanelAvatar.setBackgroundResource(R.drawable.avatar_000+avatar);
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
							// The placeholder is replaced in the text the view holds now. Once
							// replaced, the text no longer contains "[name]".
							String text= tvConfirmInvitationText.getText().toString();									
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
				SetGameState((byte) 11);
			}
			else {
				SetGameState((byte) 8);
			}
		} else {
			callAmount = 0; // this means the player has called the table bet or
							// it is the first player of the round

			if(tableCurrentBetAmount == 0)
				SetGameState((byte) 9);
			else
				SetGameState((byte) 7);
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

		updateUI(6, 0);
		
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

					textViewHostMesssage.setText(szTableHostMessage);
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


}
