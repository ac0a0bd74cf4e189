package com.qualeza.and_serverconn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Each sync method runs one request on the calling thread and leaves its results in the public
 * mLast* fields, which callers read after it returns.
 */
public class QualeZaNetWorker extends Thread 
{
	/**
	 * Static and not final, so it is null until assigned. It is copied into mLastRequestDetails on
	 * session expiry.
	 */
	public static String ERROR_MSG_SESSION_EXPIRED;

	public String 	mLastRequestDetails			    = null;
	public int      mLastResponseCode               = 0;
	/**
	 * Set to 1 on session expiry. Otherwise it takes the server's logout field, or 0 when that
	 * field is absent.
	 */
	public byte 	mLastRequestShouldLogout        = 0;
	public String 	mLastMotivationalMessage        = null;
	
	
	private byte 	opByteParam1;
	
	public byte 		mLastHoldemReqAction;
	public String 		mLastCountriesList;
	public QualeZaPacket mLastHoldemRespFields;
	public String 	mSessionID = null;
	
	public HoldemPokerNetworkGame crHoldemPokerGame;
	public int 	mLastPlayCreditsValue;
	public PlayerBKInfo mLastBKInfo = null;
	
	public byte 		mLastFriendsReqAction;
	public QualeZaPacket mLastFriendsRespFields;
	
	public byte 	mLastInboxReqAction;
	public Object[]	mLastInboxRespFields;
	public int		mLastNewInboxMessageCount;
	
	/**
	 * The longer game timeout is used for friends and hold'em requests. Inbox and countries
	 * requests use mOperationTimeout.
	 */
	public int mOperationTimeout 		= 5000;
	public int mGameOperationTimeout 	= 20000;
	
	
	/**
	 * Sends one friends request and stores the outcome in the mLast* fields. The params layout
	 * depends on action: 10 is Byte page index, Byte page size, Integer avatar width, Integer
	 * avatar height. 20 is String search word followed by the same four values. 30 and 39 are
	 * String account ID. 31 is String account ID and Byte accept. 40 is String account ID and
	 * String invitation. 41 is String tag, Integer width and Integer height. A wrong type throws
	 * ClassCastException and a short array throws ArrayIndexOutOfBoundsException.
	 */
	private boolean syncFriendsRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		// The action is recorded before the session check, so it changes even when the call throws
		// for a missing session.
		mLastFriendsReqAction = action;
		boolean ret = false;
		if(mSessionID == null) throw new QualeZaException(1);
		
		mLastMotivationalMessage = null;
		HttpURLConnection urlConnection = null;
		QualeZaPacket responseFields = null;
		try
		{
			urlConnection = connectToServer(mGameOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Friends");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			// ByteArrayOutputStream.write keeps only the low 8 bits, so a negative action byte is
			// still sent as exactly one byte.
			dosTemp.write(action);
			requestFields.setQualeZaField("Friends_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			if(action == 10)
			{
				// Send the page detail fields
				Byte pageIndex = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Friends_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte pageSize = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(pageSize.byteValue());
				requestFields.setQualeZaField("Friends_PageListCount", new FieldData(1, dosTemp.toByteArray()));
				
				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[3];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			if(action == 20)
			{
				// Send the search word
				String searchWord = (String) params[0];
				requestFields.setQualeZaField("Friends_SearchString", new FieldData(searchWord.length(),searchWord.getBytes()));
				
				// Send the page detail fields
				Byte pageIndex = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Friends_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte pageSize = (Byte) params[2];
				dosTemp.reset();
				dosTemp.write(pageSize.byteValue());
				requestFields.setQualeZaField("Friends_PageListCount", new FieldData(1, dosTemp.toByteArray()));

				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[3];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[4];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			if(action == 30 || action == 39)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
			}
			
			if(action == 31)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
				
				Byte response = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(response.byteValue());
				requestFields.setQualeZaField("Friends_Accept", new FieldData(1, dosTemp.toByteArray()));
			}
			
			if(action == 40)
			{
				// Send the friend's ID
				String friendID = (String) params[0];
				requestFields.setQualeZaField("Friends_AccountID", new FieldData(friendID.length(),friendID.getBytes()));
				
				String invitationMessage = (String) params[1];
				requestFields.setQualeZaField("Friends_Invitation", new FieldData(invitationMessage.length(),invitationMessage.getBytes()));
			}
			
			if(action == 41)
			{
				// Send the invitation tag
				String invitationTag = (String) params[0];
				requestFields.setQualeZaField("Friends_InvitationTag", new FieldData(invitationTag.length(),invitationTag.getBytes()));
				
				// Requesting images in the player list to that size
				Integer avatrWidth = (Integer) params[1];
				dosTemp.reset();
				writeIntegerToStream(avatrWidth, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarWidth", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer avatarHeight = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(avatarHeight, dosTemp);
				requestFields.setQualeZaField("Friends_AvatarHeight", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			// Runs even when building or sending the request throws. The status handling below
			// runs only when no exception escaped.
			closeConnection();
		}
		
		// This is checked before responseFields, so a session expiry wins even if a packet was
		// parsed, and mLastFriendsRespFields keeps its previous value.
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			mLastRequestShouldLogout = 1;
		}
		else if(responseFields != null)
		{
			FieldData motivMsg = responseFields.getQualeZaField("M_Message");
			if(motivMsg != null) mLastMotivationalMessage = motivMsg.getDataAsString();
			
			mLastFriendsRespFields = responseFields;
			
			FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
			if(requestStatusMsg == null) 
				mLastRequestDetails = "";
			else 
				mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
			FieldData shouldLogoutFld = responseFields.getQualeZaField("x-qualeza-logout");
			if(shouldLogoutFld == null) 
				mLastRequestShouldLogout = 0;
			else
				mLastRequestShouldLogout = Byte.parseByte(shouldLogoutFld.getDataAsString());
				
			// Only status code 1 counts as success.
			ret = responseFields.getStatusCode() == 1 ? true : false;
		}
		
		return ret;
	}
	
	/**
	 * No session ID is required here, and the shorter mOperationTimeout is used. mLastResponseCode
	 * is not checked, so a status of 10 is not treated as expiry.
	 */
	private boolean syncGetCountriesList() throws IOException, QualeZaException, Exception
	{
		boolean ret = false;
		QualeZaPacket responseFields = null;
		try
		{
			HttpURLConnection urlConnection = connectToServer(mOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Countries-List");
			
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(opByteParam1);
			dosTemp.close();
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		// A response without a CountriesList field also returns false but leaves
		// mLastRequestDetails unchanged.
		if(responseFields == null)
		{
			mLastRequestDetails = "Sorry, could not retreive coutries list from server.";
		}
		else
		{
			FieldData countriesList = responseFields.getQualeZaField("CountriesList");
			if(countriesList != null)
			{
				mLastCountriesList = countriesList.getDataAsString();
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Sends one hold'em request. The params layout depends on action: 1 and 2 take nine entries
	 * (table ID, chat text, last message ID, avatar list, Integer width, Integer height, friend
	 * list, add-friend, send items). 3 is Byte, Integer, Integer. 4, 7 and 9 are table type ID. 5
	 * is table ID, Byte action ID, Integer action param, last message ID. 6 is Byte. 8 is
	 * nickname, Byte avatar ID, Byte default action. 10 is table ID.
	 */
	private boolean syncHoldemRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		boolean ret = false;
		mLastHoldemReqAction = action;
		if(mSessionID == null) throw new QualeZaException(1);
		
		mLastMotivationalMessage = null;
		// Created once and reused, so each state read updates the same game object across
		// requests.
		if(crHoldemPokerGame == null) crHoldemPokerGame = new HoldemPokerNetworkGame();
		
		QualeZaPacket responseFields = null;
		try
		{
			HttpURLConnection urlConnection = connectToServer(mGameOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Game");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(action);
			requestFields.setQualeZaField("Holdem_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			if(action == 1 || action == 2)
			{
				// Send the table ID
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
				
				// Optional chat fields
				String chatSay = (String) params[1];
				// Null means the optional field is left out of the request.
				if(chatSay != null)
					requestFields.setQualeZaField("Chat_ClientSay", new FieldData(chatSay.length(),chatSay.getBytes()));
				
				String lastMsgID = (String) params[2];
				if(lastMsgID != null)
					requestFields.setQualeZaField("Chat_LastMsgID", new FieldData(lastMsgID.length(),lastMsgID.getBytes()));
				
				// Optional avatar list, with the requested image size
				String avatarList = (String) params[3];
				if(avatarList != null)
				{
					requestFields.setQualeZaField("Holdem_AvatarList", new FieldData(avatarList.length(),avatarList.getBytes()));
					
					// Width and height are read only when an avatar list is given. The array still
					// needs all nine entries, because entries 6 to 8 are always read.
					Integer imageWidth = (Integer) params[4];
					dosTemp.reset();
					writeIntegerToStream(imageWidth, dosTemp);
					requestFields.setQualeZaField("Image_Width", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
					
					Integer imageHeight = (Integer) params[5];
					dosTemp.reset();
					writeIntegerToStream(imageHeight, dosTemp);
					requestFields.setQualeZaField("Image_Height", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				}
				
				String friendList = (String) params[6];
				if(friendList != null)
					requestFields.setQualeZaField("Holdem_FriendList", new FieldData(friendList.length(),friendList.getBytes()));
				
				String addFriend = (String) params[7];
				if(addFriend != null)
					requestFields.setQualeZaField("Holdem_AddFriend", new FieldData(addFriend.length(),addFriend.getBytes()));
				
				String sendItems = (String) params[8];
				if(sendItems != null)
					requestFields.setQualeZaField("Holdem_SendItems", new FieldData(sendItems.length(),sendItems.getBytes()));
			}
			else if(action == 4 || action == 7 || action == 9)
			{
				// Send the table type ID
				String tableTypeID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableTypeID", new FieldData(tableTypeID.length(),tableTypeID.getBytes()));
			}
			else if(action == 6)
			{
				Byte playForReal = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(playForReal.byteValue());
				requestFields.setQualeZaField("Holdem_PlayForReal", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 8)
			{
				String nickname = (String) params[0];
				requestFields.setQualeZaField("Nickname", new FieldData(nickname.length(),nickname.getBytes()));
				
				Byte avatarID = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(avatarID.byteValue());
				requestFields.setQualeZaField("AvatarID", new FieldData(1, dosTemp.toByteArray()));
				
				Byte defaultAction = (Byte) params[2];
				dosTemp.reset();
				dosTemp.write(defaultAction.byteValue());
				requestFields.setQualeZaField("Holdem_DefaultAction", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 5)
			{
				// Send the player's action on the table
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
				
				Byte playerActionID = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(playerActionID.byteValue());
				requestFields.setQualeZaField("Holdem_PlayerActionID", new FieldData(1, dosTemp.toByteArray()));
				
				Integer playerActionParam = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(playerActionParam, dosTemp);
				requestFields.setQualeZaField("Holdem_PlayerActionParam", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				String lastMsgID = (String) params[3];
				if(lastMsgID != null)
					requestFields.setQualeZaField("Chat_LastMsgID", new FieldData(lastMsgID.length(),lastMsgID.getBytes()));
			}
			else if(action == 3)
			{
				Byte playForReal = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(playForReal.byteValue());
				requestFields.setQualeZaField("Holdem_PlayForReal", new FieldData(1, dosTemp.toByteArray()));
				
				// Requesting images to that size
				Integer imageWidth = (Integer) params[1];
				dosTemp.reset();
				writeIntegerToStream(imageWidth, dosTemp);
				requestFields.setQualeZaField("Image_Width", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
				
				Integer imageHeight = (Integer) params[2];
				dosTemp.reset();
				writeIntegerToStream(imageHeight, dosTemp);
				requestFields.setQualeZaField("Image_Height", new FieldData(dosTemp.size(), dosTemp.toByteArray()));
			}
			else if(action == 10)
			{
				String tableID = (String) params[0];
				requestFields.setQualeZaField("Holdem_TableID", new FieldData(tableID.length(),tableID.getBytes()));
			}
			
			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			mLastRequestShouldLogout = 1;
		}
		else if(responseFields != null)
		{
			FieldData bookKeeping = responseFields.getQualeZaField("BookKeeping");
			if(bookKeeping != null) mLastBKInfo = readBKInfo(bookKeeping.getData());
			
			FieldData playCredits = responseFields.getQualeZaField("PlayCredits");
			if(playCredits != null) mLastPlayCreditsValue = playCredits.getDataAsInteger();
			
			FieldData motivMsg = responseFields.getQualeZaField("M_Message");
			if(motivMsg != null) mLastMotivationalMessage = motivMsg.getDataAsString();
			
			if(mLastHoldemReqAction == 1 || mLastHoldemReqAction == 2 || mLastHoldemReqAction == 5)
			{
				FieldData gameState = responseFields.getQualeZaField("Holdem_GameState");
				// When the game state is missing, the book-keeping, credits and message above are
				// already updated, but mLastHoldemRespFields, the logout flag and
				// mLastRequestDetails keep the previous request's values, and false is returned.
				if(gameState == null) return ret;
				DataInputStream gameStateStream = new DataInputStream(new ByteArrayInputStream(gameState.getData()));
				crHoldemPokerGame.readGameState(gameStateStream);
				
				// Full players state if present, the minimal one otherwise
				boolean minimalState = false;
				// The full players state is preferred, and the minimal one is used only when the
				// full one is absent.
				FieldData players = responseFields.getQualeZaField("Holdem_PlayersFull");
				if(players == null)
				{
					players = responseFields.getQualeZaField("Holdem_PlayersMinimal");
					minimalState = true;
				}
				// By now the game state has already been applied to crHoldemPokerGame. A response
				// without either players field leaves the table updated, skips the fields below
				// and returns false.
				if(players == null) return ret;
				
				DataInputStream playersStream = new DataInputStream(new ByteArrayInputStream(players.getData()));
				if(minimalState)
					crHoldemPokerGame.readPlayersMinimalState(playersStream);
				else
					crHoldemPokerGame.readPlayersFullState(playersStream);
			}
			
			mLastHoldemRespFields = responseFields;
			
			FieldData shouldLogoutFld = responseFields.getQualeZaField("x-qualeza-logout");
			if(shouldLogoutFld == null) 
				mLastRequestShouldLogout = 0;
			else
				mLastRequestShouldLogout = Byte.parseByte(shouldLogoutFld.getDataAsString());
			
			FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
			if(requestStatusMsg == null) 
				mLastRequestDetails = "";
			else 
				mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
			ret = responseFields.getStatusCode() == 1 ? true : false;
		}
		
		return ret;
	}
	
	private boolean syncInboxRequest(byte action, Object[] params) throws IOException, QualeZaException, Exception
	{
		mLastInboxReqAction = action;
		if(mSessionID == null) throw new QualeZaException(1);
		
		// Reset before the request, so a call that throws or fails reports zero new messages.
		mLastNewInboxMessageCount = 0;
		QualeZaPacket responseFields = null;
		try
		{
			HttpURLConnection urlConnection = connectToServer(mOperationTimeout);
			
			// Send packet header data
			QualeZaPacket requestFields = new QualeZaPacket();
			requestFields.setHeaderField("X-QualeZa-Request", "Inbox");
			
			// Send the common Action Type field
			ByteArrayOutputStream dosTemp = new ByteArrayOutputStream();
			dosTemp.write(action);
			requestFields.setQualeZaField("Inbox_ActionType", new FieldData(1, dosTemp.toByteArray()));
			
			if(action == 10)
			{
				// Send detail fields
				Byte pageIndex = (Byte) params[0];
				dosTemp.reset();
				dosTemp.write(pageIndex.byteValue());
				requestFields.setQualeZaField("Inbox_PageIndex", new FieldData(1, dosTemp.toByteArray()));
				
				Byte numberofPages = (Byte) params[1];
				dosTemp.reset();
				dosTemp.write(numberofPages.byteValue());
				requestFields.setQualeZaField("Inbox_PageHCount", new FieldData(1, dosTemp.toByteArray()));
			}
			else if(action == 20)
			{
				// Send the message ID
				String messageId = (String) params[0];
				requestFields.setQualeZaField("Inbox_MessageID", new FieldData(messageId.length(),messageId.getBytes()));
			}

			writeRequest(urlConnection, requestFields);
			responseFields = readResponse(urlConnection);
		}
		finally
		{
			closeConnection();
		}
		
		// Unlike the friends and hold'em requests, session expiry here leaves
		// mLastRequestShouldLogout unchanged.
		if(mLastResponseCode == 10)
		{
			// If we got X-Qualeza-Status: 10, this means session timeout
			mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			return false;
		}
		
		if(responseFields == null) return false;
		// A status other than 1 returns before mLastRequestDetails is set, so it still holds the
		// text of an earlier request.
		if(responseFields.getStatusCode() != 1) return false;
		
		if(mLastInboxReqAction == 10)
		{
			// The array is replaced before its fields are checked, so a false return can leave
			// null slots. Layout: [0] page headers String, [1] page count Byte.
			mLastInboxRespFields = new Object[2];
			
			FieldData pageHeaders = responseFields.getQualeZaField("Inbox_PageHeaders");
			if(pageHeaders == null) return false; else mLastInboxRespFields[0] = new String(pageHeaders.getDataAsString());
			FieldData pageCount	  = responseFields.getQualeZaField("Inbox_PagesCount");
			// Only the first byte is kept. An empty field throws ArrayIndexOutOfBoundsException.
			if(pageCount == null) return false; else mLastInboxRespFields[1] = new Byte(pageCount.getData()[0]);
			
			FieldData newMsgCount = responseFields.getQualeZaField("NewInboxMessagesCount");
			if(newMsgCount == null) return false; 
			ByteArrayInputStream bai = new ByteArrayInputStream(newMsgCount.getData());
			DataInputStream di = new DataInputStream(bai);
			// readInt needs four bytes and reads them big-endian, so bytes 00 00 00 03 give 3. A
			// shorter field throws EOFException out of the method.
			mLastNewInboxMessageCount = di.readInt();
		}
		
		if(mLastInboxReqAction == 20)
		{
			// Layout: [0] date, [1] title, [2] subtitle, [3] content as Strings, then [4] like-me
			// and [5] share-me as single Bytes. The first missing field returns false.
			mLastInboxRespFields = new Object[6];
			
			FieldData mDate		   = responseFields.getQualeZaField("Inbox_MessageDate"); 			if(mDate == null) return false; else mLastInboxRespFields[0] = new String(mDate.getDataAsString());
			FieldData mTitle	   = responseFields.getQualeZaField("Inbox_MessageTitle"); 		if(mTitle == null) return false; else mLastInboxRespFields[1] = new String(mTitle.getDataAsString());
			FieldData mSubtitle    = responseFields.getQualeZaField("Inbox_MessageSubtitle"); 		if(mSubtitle == null) return false; else mLastInboxRespFields[2] = new String(mSubtitle.getDataAsString());
			FieldData mContent     = responseFields.getQualeZaField("Inbox_MessageContent"); 		if(mContent == null) return false; else mLastInboxRespFields[3] = new String(mContent.getDataAsString());
			FieldData mLikeMe      = responseFields.getQualeZaField("Inbox_MessageLikeMe"); 		if(mLikeMe == null) return false; else mLastInboxRespFields[4] = new Byte(mLikeMe.getData()[0]);
			FieldData mShareMe	   = responseFields.getQualeZaField("Inbox_MessageShareMe"); 		if(mShareMe == null) return false; else mLastInboxRespFields[5] = new Byte(mShareMe.getData()[0]);
		}

		FieldData requestStatusMsg = responseFields.getQualeZaField("x-qualeza-status-message");
		if(requestStatusMsg == null) 
			mLastRequestDetails = "";
		else 
			mLastRequestDetails = new String(requestStatusMsg.getDataAsString());
			
		return true;
	}
	
}
