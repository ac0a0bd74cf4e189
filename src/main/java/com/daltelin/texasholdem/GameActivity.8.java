package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.qualeza.common.SoundManager;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener
{		
	static RelativeLayout stageView;
	boolean bShowWinners;
	View.OnClickListener mButtonListener;
		
	public static HashMap<String, TypeTableHoldem> typeTables;

	public static byte AVATARS_NO = 25;
	static float SPACE_BETWEEN_ITEMS_X = 20f;
	static float SPACE_BETWEEN_ITEMS_Z = 40f;
	static float SPACE_ITEMS_X = 120f;
	static float SPACE_ITEMS_Z = 200f;
	private static FrameLayout[] mAvatar;
	private static byte mIndexAvatarSelected = 1;
	private static boolean mIsRunning = false;
	
	public static String currTexasCurrency = "£";		
	
	public static byte gamePlayersNo = 8;
	public static byte playersStillInTheGame = 0;
	public static short lobbyRoomsNo = 0;
	public static int currLobbyRoomIdx = 0;	
	public static String[] szLobbyRoomID = null;
	public static int currTableBigBlind = 0;
	public static short lobbyTablesNo = 0;
	public static String[] lobbyTableID = null;
	public static String[] lobbyTableTypeID = null;
	public static String[] lobbyTableNames = null;
	public static String[] lobbyTablePlayers =  null;
	public static byte[] lobbyTableSpeed =  null;
	public static boolean[] lobbyTableFixedBet =  null;	
	
	public static byte gameRound = -1;	
	
    public static CardKeeper[] communityCardsTable = new CardKeeper[5];
        
    public static TexasPlayer currPly;
    public static TexasPlayer[] gamePlayers;
    public static TexasPlayer localPlayerData;
    public static boolean bPotsGivenToPlayers = false;
    public static byte MAX_POTS_NO = 7;
	public static int gamePotsNo = 0;
	
	public static int[] gamePotAmount = new int[MAX_POTS_NO];	
	public static String[] szGamePotAmount = new String[MAX_POTS_NO];	
	public static int[][] gamePotWinAmount;	
	
	public static byte[] gamePotWinnersIDNum;
	public static byte gamePotCurrentPotIdx;	
		
	public static Typeface gameFont;
	
	class TypeTableHoldem
	{
		public String szLobbyRoomNames;
		public int lobbyRoomSmallBlinds;
		public int lobbyRoomBigBlinds;
		public int lobbyRoomMinBuy;
		public int lobbyRoomMaxBuy;
		public String szLobbyRoomRake;
		
		public TypeTableHoldem(String roomName, int smallBlinds, int bigBlinds, int minBuy, int maxBuy, String rake)
		{
			szLobbyRoomNames = roomName;
			lobbyRoomSmallBlinds = smallBlinds;
			lobbyRoomBigBlinds = bigBlinds;
			lobbyRoomMinBuy = minBuy; 
			lobbyRoomMaxBuy = maxBuy; 
			szLobbyRoomRake = rake;
		}
	}
	
	@Override
	protected void onResume() 
	{
	   	
		super.onResume();		
		mIsRunning = true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();	
		mIsRunning = false;
	}

	public static void loadResources(Context cnt)
	{
		gameFont = Typeface.createFromAsset(cnt.getAssets(), "fonts/Arial Bold.ttf");
	}
			
	public void initAvatars()
	{				
		int index;
		for(index = 0; index < mIndexAvatarSelected; index++)
		{			
			final int avatarIndex = index;
			
			// Posted rather than run at once, so the rotation starts from the view's message queue
			// after a layout pass has given the avatars the width and height used for the pivot.
			mAvatar[index].post(new Runnable()
			{
				@Override
				public void run()
				{				
					// Avatars left of the selection are spaced further out and deeper the farther
					// they are. Example: with selection 3, avatar 0 gets x = -120 - 2*20 = -160
					// and z = 200 + 2*40 = 280.
					applyRotation(avatarIndex, 0, -20, -20, -20, 0, -SPACE_ITEMS_X - (mIndexAvatarSelected - avatarIndex - 1) * SPACE_BETWEEN_ITEMS_X, 0, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - avatarIndex - 1) * SPACE_BETWEEN_ITEMS_Z, 0, true, true, false, false);
				}
			});			
		
		}
				
		// Stacking starts from the far right end so the avatars nearer the selection end up drawn
		// on top.
		for(index = AVATARS_NO - 1; index > mIndexAvatarSelected; index--)
		{
			final int avatarIndex = index;
			mAvatar[index].bringToFront();
			mAvatar[index].post(new Runnable()
			{
				@Override
				public void run()
				{					
					// Mirror of the left side. Example: with selection 3, avatar 5 gets x = 120 +
					// 1*20 = 140 and z = 200 + 1*40 = 240.
					applyRotation(avatarIndex, 0, 20, 20, 20, 0, SPACE_ITEMS_X + (avatarIndex - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, 0, 0, 0, SPACE_ITEMS_Z + (avatarIndex - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, 0, true, true, false, false);
				}
			});			
		}
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.VISIBLE);					
	}
	
	private void scrollRightAvatars(long time)
	{
		// The last avatar cannot scroll further right.
		if (mIndexAvatarSelected == AVATARS_NO - 1)
		{
			return;
		}
		
		int index = 0;
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.INVISIBLE);					
		
		for (index = 0; index < mIndexAvatarSelected; index++)
		{
			// Every avatar already on the left moves one step farther out: x by -20 and z by +40.
			applyRotation(index, 0, -20, -20, -20, -SPACE_ITEMS_X - (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_X, -SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_Z , SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}
		// The selected avatar leaves the centre for the nearest left slot at x -120 and z 200.
		applyRotation(mIndexAvatarSelected, 0, 0, -20, -30, 0, -SPACE_ITEMS_X , 0, 0, 0, SPACE_ITEMS_Z, time, true, false, false, false);
		
		for (index = AVATARS_NO - 1; index > mIndexAvatarSelected + 1; index--)
		{
			mAvatar[index].bringToFront();
			applyRotation(index, 0, 20, 20, 20, SPACE_ITEMS_X + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, -SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, -SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}

		mAvatar[mIndexAvatarSelected + 1].bringToFront();
		// The next avatar comes in from x 120, z 200 to the centre; its selection frame is shown
		// only when its animation ends.
		applyRotation(mIndexAvatarSelected + 1, 0, 20, 0, 30, SPACE_ITEMS_X, -SPACE_ITEMS_X, 0, 0, SPACE_ITEMS_Z, -SPACE_ITEMS_Z, time, true, false, mIndexAvatarSelected + 1 == 0, true);		
		
		// The refresh button belongs to avatar 0, so it is hidden once the selection moves off it.
		if (mIndexAvatarSelected == 0)
		{		
			hideRefreshFbButton();			
		}		
		
		// The index is moved only after all animations were set up from the old value.
		mIndexAvatarSelected++;
		
		SoundManager.playSound(9, false);
	}
	
	private void scrollLefttAvatars(long time)
	{
		if (mIndexAvatarSelected == 0)
		{
			return;
		}
		
		int index = 0;
		
		ImageView avatarSelection;
		avatarSelection = (ImageView) mAvatar[mIndexAvatarSelected].findViewById(R.id.imageViewAvatarSelection);
		avatarSelection.setVisibility(View.INVISIBLE);					
		
		for (index = AVATARS_NO - 1; index > mIndexAvatarSelected; index--)
		{
			mAvatar[index].bringToFront();
			applyRotation(index, 0, 20, 20, 20, SPACE_ITEMS_X + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_X, SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (index - mIndexAvatarSelected - 1) * SPACE_BETWEEN_ITEMS_Z, SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}

		mAvatar[mIndexAvatarSelected].bringToFront();
		applyRotation(mIndexAvatarSelected, 0, 0, 20, 30, 0, SPACE_ITEMS_X , 0, 0, 0, SPACE_ITEMS_Z, time, true, false, false, false);
		
		// The avatar coming in from the left shows the refresh button on arrival only if it is
		// avatar 0.
		applyRotation(mIndexAvatarSelected - 1, 0, -20, 0, -30, -SPACE_ITEMS_X, SPACE_ITEMS_X, 0, 0, SPACE_ITEMS_Z, -SPACE_ITEMS_Z, time, true, false, mIndexAvatarSelected - 1 == 0, true);		
		
		for (index = 0; index < mIndexAvatarSelected - 1; index++)
		{		
			applyRotation(index, 0, -20, -20, -20, -SPACE_ITEMS_X - (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_X , SPACE_BETWEEN_ITEMS_X, 0, 0, SPACE_ITEMS_Z + (mIndexAvatarSelected - index - 1) * SPACE_BETWEEN_ITEMS_Z, -SPACE_BETWEEN_ITEMS_Z, time, true, false, false, false);			
		}
		
		if (mIndexAvatarSelected == 0)
		{			
			hideRefreshFbButton();			
		}			
		
		mIndexAvatarSelected--;
		
		SoundManager.playSound(9, false);
	}
	
	public void showRefreshFbButton()
	{
		Button fbRefreshButton = (Button)stageView.findViewById(R.id.buttonFbRefresh);
		fbRefreshButton.setOnClickListener(mButtonListener);
		fbRefreshButton.setVisibility(View.VISIBLE);
	}
	
	public void hideRefreshFbButton()
	{
		Button fbRefreshButton = (Button)stageView.findViewById(R.id.buttonFbRefresh);
		fbRefreshButton.setOnClickListener(mButtonListener);
		fbRefreshButton.setVisibility(View.INVISIBLE);
	}
	
	private void applyRotation(int index, int count, float start, float end, float peek, float from_x, float trans_x, float from_y, float trans_y, float from_z, float trans_z, long time, boolean rev, boolean isInit, final boolean isFacebookIndex, final boolean isSelectedIndex) 
	{
		// Find the center of the container
		final float centerX = mAvatar[index].getWidth() / 2.0f;
		final float centerY = mAvatar[index].getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// When it ends, the listener shows the Facebook button or the selection frame
		final Rotate3dAnimation rotation =
				new Rotate3dAnimation(start, end, peek, centerX, centerY, from_x, trans_x, from_y, trans_y, from_z, trans_z, rev, isInit);
		// setFillAfter keeps each avatar at its end position, because the next scroll computes
		// offsets from that position.
		rotation.setDuration(time);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{			
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{			
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{						
				if (isFacebookIndex)
				{
					showRefreshFbButton();				
				}
				
				if (isSelectedIndex)
				{
					ImageView avatarSelection;
					avatarSelection = (ImageView) mAvatar[index].findViewById(R.id.imageViewAvatarSelection);
					avatarSelection.setVisibility(View.VISIBLE);					
				}
			}

		});

		mAvatar[index].startAnimation(rotation);
	}

	public void initGameStage()
	{
				
		// Sets the time base for dt so the first frame does not count the time spent before the
		// stage started.
		timePreviousUpdate = System.currentTimeMillis();                
        dt = 0;                                                                 		
	}

	private static long timePreviousUpdate;
	public static int dt;

	public void InitChipsAnimation()
	{		
		boolean bStartAnim = false;
		
		for (int index = 0; index < 8; index++)
		{
			TexasPlayer currPly = gamePlayers[index];
			// Empty seats and players marked notReady are skipped; only bets above 0 start a chip
			// animation.
			if (currPly != null && currPly.seatTaken)
			{
				if (currPly.notReady == false)
				{
					if (currPly.playerLastRoundBet > 0)
					{
						bStartAnim = true;
						if (playersStillInTheGame > 1)
						{															
							updateUI(29, currPly.seatID);
						}
						else
						{
							updateUI(28, currPly.seatID);
						}						
						// The bet is zeroed so the same chips are not animated again on the next
						// call.
						currPly.playerLastRoundBet = 0;						
					}
				}			
			}
		}
		
		// In round 5 the winners follow after 150 ms, or after 1150 ms when chips are still moving
		// to the pot. ShowWinners then runs on the Timer thread, not the UI thread.
		if (gameRound == 5)
		{
			long delayStartWinners = 150;
			if (bStartAnim)
			{
				delayStartWinners += 1000; 
			}
									
			Timer timer = new Timer();
			timer.schedule(new TimerTask() 
			{
				public void run() 
				{
					ShowWinners();
				};
			}, delayStartWinners);
		}
	}
	
	public void InitWinnerChipsAnimation()
	{
	
		bPotsGivenToPlayers = true;
		// Pots are handed out from the last one; gamePotsNo must be at least 1 here, or the index
		// becomes -1 and the array access throws.
		gamePotCurrentPotIdx = (byte)(gamePotsNo - 1);
		if (gamePotWinnersIDNum[gamePotCurrentPotIdx] > 0)
		{
			// The shown pot amount becomes the first winner's share of that pot.
			gamePotAmount[gamePotCurrentPotIdx] = gamePotWinAmount[gamePotCurrentPotIdx][0];																																		
			szGamePotAmount[gamePotCurrentPotIdx] =  FormatGameMoney(gamePotAmount[gamePotCurrentPotIdx], currTexasCurrency, currTableBigBlind);															
		}
	}
	
	public void ResetTableCardsAndChips()
	{
		for (int idx = 0;idx < 5; idx++)
		{
			if (communityCardsTable[idx] != null)
			{
				// cardType -1 marks an empty community card slot; slots that were never created
				// stay null.
				communityCardsTable[idx].cardType = -1;
			}			
		}
		
		updateUI(46, 0);
		
		gamePotsNo = 0;
		bShowWinners = false;		
		bPotsGivenToPlayers = false;
		// All MAX_POTS_NO pots are cleared, not only gamePotsNo of them, so gamePotWinnersIDNum
		// must hold at least that many entries.
		for (int index = 0; index < MAX_POTS_NO; index++)
		{									
			gamePotAmount[index] = 0;
			szGamePotAmount[index] = "";
			
			updateUI(32, index);
			gamePotWinnersIDNum[index] = 0;
		}
		
		for (int idx = 0; idx < 8; idx++)
		{
			updateUI(28, idx);
		}		
	}
	
	public void ResetPlayersLastAction()
	{
		for (int idx = 0; idx < 8; idx++)
		{
			// In round 5 every seat's last action is cleared; in other rounds players with action
			// 16 or 17, or server status 7, keep theirs.
			if (gameRound == 5 || (gamePlayers[idx].lastActionID != 17 && gamePlayers[idx].lastActionID != 16 && gamePlayers[idx].statusOnServer != 7))
			{
				gamePlayers[idx].bShowLastAction = false;
				if (gamePlayers[idx].bTurnTime == false && gamePlayers[idx].seatTaken && gamePlayers[idx].lastActionID > 0)
	        	{
	        		updateUI(21, gamePlayers[idx].seatID);
	        	}
			}
		}
	}
	public void ResetPlayersForNewGame()
	{
		for (int idx = 0; idx < 8; idx++)
		{
			// Only players taking part in the game are reset; notReady seats keep their old action
			// text and amounts.
			if (gamePlayers[idx].notReady == false)
			{
				gamePlayers[idx].lastAction = "";
				gamePlayers[idx].playerWinAmount = 0;
				gamePlayers[idx].playerLastRoundBet = 0;
				updateUI(20, gamePlayers[idx].seatID);
			}
		}
	}
	
	public void InitPlayers()
	{		
		gamePlayersNo = 8;
		gamePlayers = null;		
		gamePlayers = new TexasPlayer[gamePlayersNo]; 
		for (byte idx = 0; idx < 8; idx++)
		{
			gamePlayers[idx] = new TexasPlayer();
			// Each seat owns two card keepers after slot 0. Example: seat 0 uses 1 and 2, seat 7
			// uses 15 and 16.
			gamePlayers[idx].cards[0].cardKeeperIndex = (byte)(idx * 2 + 1);
			gamePlayers[idx].cards[1].cardKeeperIndex = (byte)(idx * 2 + 2);
			
			gamePlayers[idx].avatarID = 1;
			gamePlayers[idx].seatID = idx;
			
			gamePlayers[idx].active = true;
			gamePlayers[idx].seatTaken = false;
			gamePlayers[idx].playerName = "";
			gamePlayers[idx].lastAction = "";
			gamePlayers[idx].playerRank = 0;
			gamePlayers[idx].localPlayer = false;
			gamePlayers[idx].bTurnTime = false;			
			gamePlayers[idx].playerLastRoundBet = 0;
			gamePlayers[idx].playerRoundBet = 0;
		}

		// The local player's data is a separate object and is not one of the eight seat entries.
		localPlayerData = new TexasPlayer();
    	localPlayerData.avatarID = 1;
    	localPlayerData.seatTaken = false;
    	localPlayerData.playerName = "";
    	localPlayerData.lastAction = "CHECK";
    	localPlayerData.playerRank = 0;
    	localPlayerData.bTurnTime = false;
    	localPlayerData.localPlayer = true;
    	localPlayerData.playerLastRoundBet = 0;
    	localPlayerData.playerRoundBet = 0;
	}
	
	public void InitTablesList(String szTables)
	{				
		// Names, players and IDs are cleared before the null check, so empty input leaves them
		// null rather than holding the previous list.
		lobbyTableNames = null;
		lobbyTablePlayers = null;
		lobbyTableID = null;
		
		if (szTables == null || szTables.length() <= 1)
		{
			return;
		}
		
		// A trailing comma is added so the last field is closed like every other one and can be
		// found by indexOf.
		if (szTables.charAt(szTables.length() - 1) != ',')
		{
			szTables += ",";
		}
			
		int first = 0;
		int last;
		String szTemp;
		last = szTables.indexOf(',');

		// read table number
		szTemp = szTables.substring(first, last);
		// The first field is the table count; a non-numeric value throws NumberFormatException,
		// and a negative one is clamped to 0.
		lobbyTablesNo = (short)Integer.parseInt(szTemp);
		if (lobbyTablesNo < 0)
		{
			lobbyTablesNo = 0;
		}
		lobbyTableNames = new String[lobbyTablesNo];
		lobbyTablePlayers = new String[lobbyTablesNo];
		lobbyTableID = new String[lobbyTablesNo];
		lobbyTableTypeID = new String[lobbyTablesNo];
		lobbyTableSpeed = new byte[lobbyTablesNo];		
		lobbyTableFixedBet = new boolean[lobbyTablesNo];
		
		int idx = 0;
		while (true)
		{
			first = last + 1;
			last = szTables.indexOf(',', first);

			// Each table is exactly six comma-closed fields; the loop stops at the declared count
			// or at the first incomplete record, whichever comes first.
			if (idx >= lobbyTablesNo || !hasFields(szTables, first, 6))
			{
				break;
			}

			// 1. ID
			szTemp = szTables.substring(first, last);
			lobbyTableID[idx] = new String(szTemp);
			
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			// 2. TYPE ID, to be used later when selecting a table, to show the table specifics			
			szTemp = szTables.substring(first, last);
			lobbyTableTypeID[idx] = new String(szTemp);
			
			
						
			// 3. NAME
			first = last + 1;
			last = szTables.indexOf(',', first);

			szTemp = szTables.substring(first, last);
			lobbyTableNames[idx] = new String(szTemp);

			// 4. TOTAL PLAYERS
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			szTemp = szTables.substring(first, last);
			lobbyTablePlayers[idx] = new String(szTemp);					

			// 5. MOVE SPEED
			first = last + 1;
			last = szTables.indexOf(',', first);

			szTemp = szTables.substring(first, last);						
			if (Integer.parseInt(szTemp) > 0)
			{										
				lobbyTableSpeed[idx] = (byte)Integer.parseInt(szTemp);
			}
			else
			{
				lobbyTableSpeed[idx] = 0;
			}

			// 6. FIXED BET, a value above 0 means true
			first = last + 1;
			last = szTables.indexOf(',', first);
			
			szTemp = szTables.substring(first, last);		
			// Any value above 0 means fixed bet; 0 or a negative value means not fixed.
			if (Integer.parseInt(szTemp) > 0)
			{										
				lobbyTableFixedBet[idx] = true;
			}
			else
			{
				lobbyTableFixedBet[idx] = false;
			}
	
			idx++;
			if (idx >= lobbyTablesNo || last >= szTables.length())
			{
				break;
			}
		}
	}
	
	public void InitTableTypes(String szRooms)
	{			
		// Unlike InitTablesList, nothing is cleared here, so null or one-character input keeps the
		// earlier rooms and typeTables entries.
		if (szRooms == null || szRooms.length() <= 1)
		{
			return;
		}
		
		if (szRooms.charAt(szRooms.length() - 1) != ',')
		{
			szRooms += ",";
		}
		
		int first = 0;
		int last;
		String szTemp;
		last = szRooms.indexOf(',');

		// read room number
		szTemp = szRooms.substring(first, last);
		lobbyRoomsNo = (short)Integer.parseInt(szTemp);
		if (lobbyRoomsNo < 0)
		{
			lobbyRoomsNo = 0;
		}
		szLobbyRoomID = new String[lobbyRoomsNo];
		
		int idx = 0;
		while (true)
		{
			first = last + 1;
			last = szRooms.indexOf(',', first);

			// Each room is seven comma-closed fields: ID, name, small blind, big blind, min buy,
			// max buy, rake.
			if (idx >= lobbyRoomsNo || !hasFields(szRooms, first, 7))
			{
				break;
			}

			// 1. ID
			szTemp = szRooms.substring(first, last);
			szLobbyRoomID[idx] = new String(szTemp);
			
			// Read name of room
			first = last + 1;
			last = szRooms.indexOf(',', first);
			
			szTemp = szRooms.substring(first, last);
			String szLobbyRoomName = new String(szTemp.toUpperCase());
	
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomSmallBlind = Integer.parseInt(szRooms.substring(first, last));
	
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomBigBlind = Integer.parseInt(szRooms.substring(first, last));
	
			// Read min buy
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomMinBuy = Integer.parseInt(szRooms.substring(first, last));
	
			// Read max buy
			first = last + 1;
			last = szRooms.indexOf(',', first);
			int lobbyRoomMaxBuy = Integer.parseInt(szRooms.substring(first, last));
	
			// Read rake
			first = last + 1;
			last = szRooms.indexOf(',', first);
			
			szTemp = szRooms.substring(first, last);
			String szLobbyRoomRake = szTemp;
						
			TypeTableHoldem type = new TypeTableHoldem(szLobbyRoomName, lobbyRoomSmallBlind, lobbyRoomBigBlind, lobbyRoomMinBuy, lobbyRoomMaxBuy, szLobbyRoomRake); 
			// typeTables must already exist; a repeated room ID replaces the earlier entry.
			typeTables.put(szLobbyRoomID[idx], type);						
			
			idx++;
			if (idx >= lobbyRoomsNo || last >= szRooms.length())
			{
				break;
			}
		}
		
		// The selection goes back to the first room whenever the room list is reloaded.
		currLobbyRoomIdx = 0;
	}
	
	private static boolean hasFields(String text, int from, int count)
	{
		int pos = from;
		for (int i = 0; i < count; i++)
		{
			pos = text.indexOf(',', pos);
			if (pos < 0)
			{
				return false;
			}
			pos++;
		}
		return true;
	}
}
