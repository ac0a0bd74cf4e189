package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualeza.and_serverconn.FieldData;
import com.qualeza.and_serverconn.QualeZaPacket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener
{
	// global
	public static String 		szIgnoreChatList		= "";
	
	public static byte			gameStage			= 0;
	
	// process invites
	public static byte			MAX_FRIENDS_PER_PAGE 	= 10;
	
	public static short			currPendingFriend 		= 0;
	public static short			pendingFriendsNo 		= 0;
	
	public static int				friendsNoCurrPage 		= 0;
	public static String [] 	friendsFirstName 		= null;
	public static String [] 	friendsLastName 		= null;
	public static String [] 	friendsNickname 		= null;
	public static String [] 	friendsLastActionDate 	= null;
	// rank and avatar
	public static byte []			friendsRank 			= null;
	public static byte []			friendsAvatarID 		= null;
	public static Bitmap[]			friendsAvatar			= null;
	// ids, invites and status
	public static String []		friendsAID				= null;
	public static long []		friendsInviteTimestamp	= null;
	public static String []		friendsStatus 			= null;
	// table data
	public static String []		friendsTableID 				= null;
	public static byte []		friendsTableMaxPlayers 		= null;
	public static byte []		friendsTablePlayForMoney 	= null;
	public static byte []		friendsTableLimitedTable 	= null;
	public static short []		friendsTableTypeSmallBlind 	= null;
	public static short []		friendsTableTypeBigBlind 	= null;
	public static short []		friendsTableTypeMinBuy 		= null;
	public static short []		friendsTableTypeMaxBuy 		= null;
	
	
	//private table
	public static String 		createPrivateTableID 	= "";
	public static String		szPrivateInvitationList	= "";
	
	// private table data
	public static boolean		privateTablePlayForMoney 	= true;
	public static int		privateTableSmallBlind 	= 0;
	public static int		privateTableBigBlind 	= 0;
	public static int		privateTableMinBuy 		= 0;
	public static int		privateTableMaxBuy 			= 0;
	public static String		privateTableName		= "";
	
	// gifts
	public static byte			giftsNo 		= 0;
	public static byte []		giftID 			= null;
	public static byte []		giftPrice 		= null;
	
	// panels
	public static PopupWindow	pwPanelChatLog 	= null;
		// statics
	static TextView			textViewLog 		= null;
	static ScrollView 		scrollViewLog 		= null;
	public static String		logString;
	
	// community cards
	public static CardKeeper [] communityCardsDeck 	= new CardKeeper[5];
	public static CardKeeper [] communityCardsTable = new CardKeeper[5];
	
	public static short			gameMaxLogLinesNo;
	public static String [] 	gameLog 			= null;
	public static boolean		bShowGameLog 		= false;
	
	public byte privateTableMaxPlayerNo;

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
			if (gameStage == 14 || gameStage == 16)
			{
				startidx = endidx + 1;
				endidx = szFriend.indexOf("|",startidx);
				if (endidx > startidx)
				{
					szTemp = szFriend.substring(startidx, endidx);
					friendsTableID[ i] = szTemp;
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
					int maxplyno = Integer.parseInt(szFriend.substring(startidx, endidx));
					friendsTableLimitedTable[ i] = (byte)maxplyno;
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
			else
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
}
