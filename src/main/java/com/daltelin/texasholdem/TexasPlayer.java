package com.daltelin.texasholdem;

import android.graphics.Bitmap;

/**
 * Class to control the playing scripts for table and players  
 */
public class TexasPlayer 
{
	// Constantas used to indicate the mark on a player position table
	public final static byte MARK_DEALER 		= 1;
	public final static byte MARK_SMALL_BLIND 	= 2;
	public final static byte MARK_BIG_BLIND 	= 3;
	public final static byte MARK_DEALER_BLIND	= 4;
	
	// Constantas used to indicate the marker on a player image avatar
	public final static byte FRST_FRIEND		= 2;
	public final static byte FRST_NOTFRIEND		= 1;
	public final static byte FRST_PENDING		= 3;
	
	// Default action
	public byte defaultPlayerAction = 1; 
	
	// Is the player taking a seat on the table
	public boolean seatTaken = false;
	
	// Is the player active 
	public boolean active = true;
	
	// Is this the local player
	public boolean localPlayer = false;
	
	// Is the avatar default or facebook fetched
	public boolean notReady = true;
	
	// Easier access to player's seat
	public byte seatID = 0;
	
	// No additional data available other card id's and dealer mark
	public boolean dataNotAvailable = true;
	
	// Player's avatar ID
	public byte avatarID = 0;	
	
	// Player's name
	public String playerName = "";
	
	// If player turn, this indicate is he can act or only wait at the moment 
	public boolean bPlayerNeedsToAct = true;	
	
	// Pass if the text message need to be shown 
	public boolean bShowLastAction = true;
	
	// Bitmap player on facebook
	public Bitmap imgFacebookAvatar = null;
	
	// ID of the last performed action of the player e.g. PROTOCOL_ACTION_BACK
	public byte lastActionID = -1;
	
	// Text representation of the action e.g. Pass, Bet, etc
	public String lastAction = "";
	
	// Remaining facebook request repeats
	public byte repeatRequestFB = 2;
	
	// Player's Rank
	public byte playerRank = 0;
	
	// Player's credit 
	public int playerCredit = 10000;
	
	// Player's bet in the last round
	public int playerLastRoundBet = 0;
	
	// Player current betting  
	public int playerRoundBet = 0;
	
	// For showing wines upon a game round finished
	public int playerWinAmount = 0;
	
	// How the player appears on the server after re logging
	public byte statusOnServer = 0;
	
	//	Raise the blinds
	public boolean shouldPostBlind = false;
	
	// Marks like Big Blind / Small Blind and Dealer
	public byte markID = 0;
	
	// Show marker on Avatar   
	public byte friendshipStatus = 0;
	
	// Animation for gift sending 
	public byte giftFrame = -1;
	
	// Sender ID 
	public byte giftSenderSeatID = -1;
	
	//	Timer progress bar step for players move
	public long turnTimer = 0;
	public long turnTimerFull = 10000; // Maximum 
	public boolean bTurnTime = false;
	
	public String szSayMessage = "";
	
	// Storage for the player's cards 
	public CardKeeper[] cards = new CardKeeper[2];

	//Default contructor	
	public TexasPlayer()
	{
		// Both card slots are allocated here, so cards[0] and cards[1] are non-null from
		// construction.
		for (int i = 0; i < 2; i++)
			cards[i] = new CardKeeper();
	}
	
	//	Reset the player state
	public void Reset()
	{
		// Request avatar update
		avatarID = -1;
		
		// Reset allows 4 Facebook request repeats, while a new player starts with 2.
		repeatRequestFB = 4;
		
		// Reset leaves cards, bets, lastActionID, seatID, active and szSayMessage untouched; clear
		// those separately. The avatarID of -1 set above falls outside the table adapter's valid
		// range, so no avatar is drawn until a new ID arrives.
		seatTaken 		= false;
		localPlayer 	= false;
		notReady 		= true;
		dataNotAvailable= true;

		playerName = "";
		lastAction = "";
		
		playerRank = -1;
		playerCredit = 0;
		playerWinAmount = 0;
		
		// Reset the animation stage to first frame 
		giftFrame = 0;
		
		// Sender ID 
		giftSenderSeatID = -1;
		
		// No friend available 
		friendshipStatus = 0;
		
		// Reset table position marker 
		markID = 0;
		
		// Rest timer 
		turnTimer 	= 0;
		bTurnTime	= false;
		
		// Reset player's Facebook Bitmap 
		imgFacebookAvatar = null;
	}
	
	// Say what?
	public void Say(String szMsg)
	{
		// Return to prevent crash
		if (szMsg == null || szMsg.length() < 1)
			return;
		
		// Update the gaming table
		if (szSayMessage.length() > 0)
			szSayMessage += "\n" + szMsg.trim();
		else
		{
			// The first message is stored trimmed and later ones are appended after a newline,
			// e.g. "hi " then " yo" gives "hi\nyo". A whitespace-only first message leaves
			// szSayMessage empty, so the next one starts fresh.
			szSayMessage = szMsg.trim();
			
			// Let's add that lovely dot...
			if(szSayMessage.length() > 0 && szSayMessage.charAt(szSayMessage.length() - 1) == ' ')
				szSayMessage += ".";
		}
	}
}
