package com.qualeza.and_serverconn;

import java.io.DataInputStream;

/** This class holds the state of a Texas Holdem Poker game. */
public class HoldemPokerNetworkGame
{
	/** Possible game stage values. */
	public static final byte HOLDEM_STAGE_INACTIVE_TABLE							= 0;
	public static final byte HOLDEM_STAGE_OPENING_BETS							= 1;
	public static final byte HOLDEM_STAGE_FLOP												= 2;
	public static final byte HOLDEM_STAGE_TURN												= 3;
	public static final byte HOLDEM_STAGE_RIVER												= 4;
	public static final byte HOLDEM_STAGE_SHOW_WINS										= 5;
	public static final byte HOLDEM_MAX_POTS													= 7;
	public static final byte HOLDEM_COMMUNITY_CARDS										= 5;
	public static final byte HOLDEM_PLAYER_CARDS											= 2;
	public static final byte HOLDEM_MAX_PLAYERS												= 8;
	public static final byte HOLDEM_MAX_NICKNAME_LEN									= 16;
	public static final byte HOLDEM_PLAYER_STATE_EMPTY								= 0;
	public static final byte HOLDEM_PLAYER_STATE_MY_TURN							= 1;
	public static final byte HOLDEM_PLAYER_STATE_FOLDED								= 2;
	public static final byte HOLDEM_PLAYER_STATE_ALL_IN								= 3;
	public static final byte HOLDEM_PLAYER_STATE_WAITING							= 4;
	public static final byte HOLDEM_PLAYER_STATE_BET									= 5;
	public static final byte HOLDEM_PLAYER_STATE_CALLED								= 6;
	public static final byte HOLDEM_PLAYER_STATE_INACTIVE							= 7;
	public static final byte HOLDEM_PLAYER_STATE_AWAY									= 8;
	
	public static final byte HOLDEM_PLAYER_STATE_WAITING_FOR_BIG_BLIND	= 9;
	
	public static final byte HOLDEM_PLAYER_STATE_WAITING_WILL_POST_BLIND = 10; //not required to post the blind but will do if the big blind gets his cards and must post the next round
	
	/** Holdem player actions */
	public static final byte HOLDEM_PLAYER_ACTION_JOIN                = 10;
  public static final byte HOLDEM_PLAYER_ACTION_BUY                 = 11;
  public static final byte HOLDEM_PLAYER_ACTION_BET                 = 12;
  public static final byte HOLDEM_PLAYER_ACTION_CALL               	= 13;
  public static final byte HOLDEM_PLAYER_ACTION_CHECK               = 14;
  public static final byte HOLDEM_PLAYER_ACTION_RAISE              	= 15;
  public static final byte HOLDEM_PLAYER_ACTION_ALL_IN              = 16;
  public static final byte HOLDEM_PLAYER_ACTION_FOLD                = 17;
  public static final byte HOLDEM_PLAYER_ACTION_QUIT                = 18;
  public static final byte HOLDEM_PLAYER_ACTION_SIT_IN              = 19;
  public static final byte HOLDEM_PLAYER_ACTION_SIT_OUT             = 20;
  public static final byte HOLDEM_PLAYER_ACTION_REBUY               = 21;
  
  /**
   * Has the same value, 21, as HOLDEM_PLAYER_ACTION_REBUY.
   */
  public static final byte HOLDEM_ACTION_SIT_IN_POST_BLIND 					= 21; //sit in and post blind resp action
  public static final byte HOLDEM_ACTION_SIT_IN_WAIT_BLIND 					= 22; //sit in and wait for big blind resp action
  

  public static final byte  AVATAR_ID_FACEBOOK_IMAGE		= 0;
  public static final byte  AVATAR_ID_DEFAULT_AVATAR		= 1;

	/** Returns the card color for a specified card value. */
	public static byte getCardColor(byte card)
	{
		// This is the low two bits. Card 49 (binary 110001) gives 1.
		return (byte)(card & 0x03);
	}

	/** Returns the card rank for a specified card value. */
	public static byte getCardValue(byte card)
	{
		// This is bits 2 to 5 plus 2, so results run from 2 to 17. Card 49 gives 12 + 2 = 14.
		int v = (card >> 2) & 0x0F;

		return (byte)(v + 2);
	}

	/** Class describing a player. */
	public class HoldemPokerPlayerInfo
	{
		/** Nickname of the player. */
		public String nickname;
		/** The first card of the player. */
		public byte card1;
		/** The second card of the player. */
		public byte card2;
		/** The status of the player. Possible values are in the HOLDEM_PLAYER_STATE_* constants. */
		public byte status;
		/** The latest player action, e.g. FOLD. */
		public byte lastActionID;
		/** The index of the player between 0 and <code>HOLDEM_MAX_PLAYERS</code> - 1. */
		public byte seatID;
		/** The amount of money the player has on the table. */
		public int money;
		/** The amount of money the player has already bet for the current stake. */
		public int betAmount;
		
		/** 0 - facebook image, 1 - default avatar */
		public byte avatarID;
		/** Skill level indicator of the player. */
		public byte skillLevelID;
		
		/** Seconds counter for the player's turn. */
		public byte secondsToAct;
		/** The total amount of seconds the player has to act on his turn. */
		public byte maxSecondsToAct;
		
		public byte itemID;
		/** Indicates whether the player is not required to act e.g. not his turn at the moment*/
		public byte playerIsNotRequiredAction;
		/** Indicates whether the player should be forced to post the big blind. */
		public byte shouldPostBigBlind;
		/** Create a new instance. */
		public HoldemPokerPlayerInfo()
		{
			// Fields not set here (lastActionID, itemID, playerIsNotRequiredAction,
			// shouldPostBigBlind) keep the default 0.
			nickname = "";
			card1 = 0;
			card2 = 0;
			status = HOLDEM_PLAYER_STATE_EMPTY;
			seatID = 0;
			money = 0;
			betAmount = 0;
			
			avatarID = AVATAR_ID_FACEBOOK_IMAGE;
			
			skillLevelID = 0;
			
			secondsToAct = 0;
			maxSecondsToAct = 0;
		}
	}


	/** The unique ID for this game. */
	public int tableID		= 0;
	public byte	gameType;
	public byte	currentPlayerIndex;
	public byte	previousPlayerIndex;
	public byte	dealerIndex;
	public byte	smallBlindIndex;
	public byte	bigBlindIndex;
	public byte	localPlayerSeatID;
	

	/** The array describing the pots on the table. */
	public int[] tablePots=new int[HOLDEM_MAX_POTS];

	/** Array holding the current community cards. */
	public byte[] communityCards=new byte[HOLDEM_COMMUNITY_CARDS];

	/** Current bet for the next action. */
	public int currentBet;

	/** Current round of the game. */
	public byte gameRound;

	/** The players in the game. */
	public HoldemPokerPlayerInfo[] players=new HoldemPokerPlayerInfo[HOLDEM_MAX_PLAYERS];

	
	/** Byte array used to read nicknames from a stream. */
	byte[] nicknameBytes=new byte[HOLDEM_MAX_NICKNAME_LEN];

	/**
	 * Creates a new instance of the poker game.
	 */
	public HoldemPokerNetworkGame()
	{
		int i;

		// Every slot gets a player whose seatID equals its index. The readers index by seat and
		// never allocate, so no slot may be left null.
		for(i=0;i<HOLDEM_MAX_PLAYERS;i++)
		{
			players[i]=new HoldemPokerPlayerInfo();
			players[i].seatID=(byte)i;
		}
	}

	/**
	 * Reads the current state of the game from the specified network stream.
	 * 
	 * @param dis The network stream to read the state from.
	 * 
	 * @throws Exception
	 */
	public void readGameState(DataInputStream dis) throws Exception
	{
		int i;

		// The read order is the wire layout, big-endian: an int, seven bytes, HOLDEM_MAX_POTS
		// ints, an int, a byte and HOLDEM_COMMUNITY_CARDS bytes, 49 bytes in all. Reordering any
		// read misaligns every later field.
		tableID = dis.readInt();
		gameType = dis.readByte();
		currentPlayerIndex = dis.readByte();
		previousPlayerIndex = dis.readByte();
		dealerIndex = dis.readByte();
		smallBlindIndex = dis.readByte();
		bigBlindIndex = dis.readByte();
		localPlayerSeatID = dis.readByte();
		
		for(i=0;i<HOLDEM_MAX_POTS;i++)
			tablePots[i] = dis.readInt();
		
		currentBet = dis.readInt();
		
		gameRound = dis.readByte();

		for(i = 0; i < HOLDEM_COMMUNITY_CARDS; i++)
			communityCards[i] = dis.readByte();
	}

	/** Reads the current state of the players from the specified network stream.
	 * 
	 * @param dis The network stream to read the state from.
	 * 
	 * @throws Exception
	 */
	public void readPlayersFullState(DataInputStream dis) throws Exception
	{
		int i, playersCount;
		byte seatID;
		byte card1;
		byte card2;
		byte status;

		// Reset player state.
		for(i = 0; i < HoldemPokerNetworkGame.HOLDEM_MAX_PLAYERS; i++)
			players[i].status = HoldemPokerNetworkGame.HOLDEM_PLAYER_STATE_EMPTY;

		// Read players' states.
		playersCount = dis.readByte();

		// The count is a signed byte, so zero or negative reads no records. Only status was reset
		// above, so unlisted seats keep their other old values.
		for(i = 0; i < playersCount; i++)
		{
			// Each record is 36 bytes: a fixed 16-byte nickname, four bytes, two ints and eight
			// bytes. The shared buffer is fully overwritten per record. Padding bytes stay in the
			// decoded nickname, which uses the platform default charset.
			dis.readFully(nicknameBytes);

			card1 = dis.readByte();
			card2 = dis.readByte();
			status = dis.readByte();
			seatID = dis.readByte();

			// seatID must be 0 to HOLDEM_MAX_PLAYERS - 1, or the array access throws. If a seat
			// repeats, the later record wins.
			players[seatID].nickname=new String(nicknameBytes);
			players[seatID].card1 = card1;
			players[seatID].card2 = card2;
			players[seatID].status = status;
			players[seatID].seatID = seatID;
			players[seatID].money = dis.readInt();
			players[seatID].betAmount = dis.readInt();
			
			players[seatID].avatarID = dis.readByte();
			players[seatID].skillLevelID = dis.readByte();
			
			players[seatID].secondsToAct = dis.readByte();
			players[seatID].maxSecondsToAct = dis.readByte();
			
			players[seatID].lastActionID = dis.readByte();
			
			players[seatID].playerIsNotRequiredAction = dis.readByte();
			players[seatID].shouldPostBigBlind = dis.readByte();
			
			players[seatID].itemID = dis.readByte();
		}
	}
	
	
	/** Reads the current state of the players from the specified network stream,
	 * without nicknames, avatars and skill levels.
	 * 
	 * @param dis The network stream to read the state from.
	 * 
	 * @throws Exception
	 */
	public void readPlayersMinimalState(DataInputStream dis) throws Exception
	{
		int i, playersCount;
		byte seatID;
		byte card1;
		byte card2;
		byte status;

		// Reset player state.
		for(i = 0; i < HoldemPokerNetworkGame.HOLDEM_MAX_PLAYERS; i++)
			players[i].status = HoldemPokerNetworkGame.HOLDEM_PLAYER_STATE_EMPTY;

		// Read players' states.
		playersCount = dis.readByte();

		// Same layout as the full state minus nickname, avatarID and skillLevelID, so each record
		// is 18 bytes. Those three fields keep their previous values.
		for(i = 0; i < playersCount; i++)
		{

			card1 = dis.readByte();
			card2 = dis.readByte();
			status = dis.readByte();
			seatID = dis.readByte();

			players[seatID].card1 = card1;
			players[seatID].card2 = card2;
			players[seatID].status = status;
			players[seatID].seatID = seatID;
			players[seatID].money = dis.readInt();
			players[seatID].betAmount = dis.readInt();
			
			players[seatID].secondsToAct = dis.readByte();
			players[seatID].maxSecondsToAct = dis.readByte();
			
			players[seatID].lastActionID = dis.readByte();
			players[seatID].playerIsNotRequiredAction = dis.readByte();
			players[seatID].shouldPostBigBlind = dis.readByte();
			players[seatID].itemID = dis.readByte();
		}
	}

}
