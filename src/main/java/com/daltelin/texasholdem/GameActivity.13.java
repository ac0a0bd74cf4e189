package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.SoundManager;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener 
{
	public static TexasPlayer[] gamePlayers;	
	
	static String playerConfigPlayerName;
	public static TexasPlayer localPlayerData;
	
	private static byte mIndexAvatarSelected = 1;
	private static byte playerConfigDefaultAction = 1;
	
	public static QualeZaNetWorker mfNetWorker;
	public static byte gameType = 0;
	public static byte gameStage = 0;	

	static public TexasPlayer localGamePlayer;
	
	public static boolean isUserFinish = false;

	public static BookKeeping currentBK;
	public static int chipsTotalCredit = 0;

	public static byte gamePlayersNo = 8;
	public static byte playersStillInTheGame = 0;

	public static int currLobbyRoomIdx = 0;
	public static int currTableBigBlind = 0;

	public static CardKeeper[] communityCardsDeck = new CardKeeper[5];
	public static CardKeeper[] communityCardsTable = new CardKeeper[5];
	
	public static int gamePotsNo = 0;
	public static int[] gamePotAmount = new int[MAX_POTS_NO];

	public static byte[][] gamePotWinnersID;
	public static int[][] gamePotWinAmount;
	public static byte[][][] gamePotWinnersCards;
	public static byte[] gamePotWinnersIDNum;
	public static String[] gamePotWinName;
	
	static PanelViewHolders panelTexasPlayer[];
	private static Handler mChildHandler;

	public static Queue<RequestServer> mQueueAction;

	private static GameThread myThread;
	Handler mMainHandler;
	static Context cnt;
	private static FrameLayout mAvatar[];
	public static String currTexasCurrency = "\u00A3";
	
	static TexasHoldemApplication app;	

	public void GoBackFromGameToLobby()
	{	
		mQueueAction.clear();	
		SendPlayerActionToServer((byte) 7, currLobbyRoomIdx);
		
		try
        {
			Thread.sleep(30);
        }
        catch (Exception e){}			
	}

	public static void SendPlayerActionToServer(byte iAction, int iValue)
	{	
		if (mChildHandler != null)
		{
			Message tmpMsg = mChildHandler.obtainMessage();
			tmpMsg.arg1 = iAction;
			tmpMsg.arg2 = iValue;
			mChildHandler.sendMessage(tmpMsg);
		}			
	}


	public boolean UpdatePlayerAvatarFromFacebook(DataInputStream dis)
	{	
		boolean bImageError = false;	
		
		if ((dis != null) && (dis != null))
		{
			InputStream targetStream = (InputStream)dis;
			
			if (targetStream != null)
			{
			    localPlayerData.imgFacebookAvatar = null;
				localPlayerData.dataNotAvailable = true;
				try 
                {
					localPlayerData.imgFacebookAvatar = BitmapFactory.decodeStream(targetStream);	
                } 
			    catch (Exception e){bImageError = true;}					
			}				
		}
		else
		{
			bImageError = true;
		}
			
		if (!bImageError)
		{	
			localPlayerData.dataNotAvailable = false;		
		}
		
		System.gc();
		return bImageError;
	}
	
	public void SetupWinners(String szWinners)
	{
		if ((szWinners != null) && (szWinners.length() >= 1))
		{	
			String szTemp;
			if (szWinners.charAt(szWinners.length() - 1) != ';')
				szWinners += ";";
			
			int idx = szWinners.indexOf(';');			
			if (idx > -1)
			{	
				byte winnersNo = 0;				
				int lastIdx = 0;
				int potId = 0;
				
				szTemp = szWinners.substring(lastIdx, idx);
				winnersNo = (byte)Integer.parseInt(szTemp);
				
				for (int i = 0; i < winnersNo; i++)
				{
					// extract winner id
					lastIdx = idx + 1;	
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					int lastWinnerID = (byte)Integer.parseInt(szTemp);

					// extract pot id
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					potId = Integer.parseInt(szTemp);
					
					gamePotWinnersID[potId][gamePotWinnersIDNum[potId]] = (byte)lastWinnerID;
					
					// extract winner cards
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);

					int indexOfChar = 0;
					
					for(int k = 0; k < 7; k++)
						gamePotWinnersCards[potId][lastWinnerID][k] = 0;
					
					for(int j = 0; j < szTemp.length(); j++)
					{
						indexOfChar = szTemp.charAt(j);
						indexOfChar = indexOfChar - 48;
								
						if ((indexOfChar >= 0) && (indexOfChar < 7))
							gamePotWinnersCards[potId][lastWinnerID][indexOfChar] = 1;
					}
					szTemp = "";
					for(int j = 0; j < 7; j++)
						szTemp += ((int)gamePotWinnersCards[potId][lastWinnerID][j]);
					
					// extract winner win amount
					lastIdx = idx + 1;
					idx = szWinners.indexOf(',', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					gamePotWinAmount[potId][gamePotWinnersIDNum[potId]] = Integer.parseInt(szTemp);		

					// extract winner hand name
					lastIdx = idx + 1;
					idx = szWinners.indexOf(';', lastIdx);
					szTemp = szWinners.substring(lastIdx, idx);
					gamePotWinName[potId] = szTemp;
					
					String szLogWin = ((gamePlayers[lastWinnerID].playerName + " wins " + FormatGameMoney(gamePotWinAmount[potId][gamePotWinnersIDNum[potId]], currTexasCurrency, currTableBigBlind)));

					if (PlayerStillInTheGame(localGamePlayer))
					{
						szLogWin += (" with " + gamePotWinName[potId]); 
					}
					
					gamePotWinnersIDNum[potId]++;
				}
				
			}
		}
	}

	public void ShowWinners()
	{
		long startTimePot = 100;
		final long stepTimePot = (gamePotsNo < 3) ? 4000 : 2000;
		final byte MAX_PLAYERS_PER_TABLE_AFTER_STARTGAME = 8;
		final int MAX_CARDS_PER_PLAYER = 7;

		for (byte potIndex = 0; potIndex < GameActivity.gamePotsNo; potIndex++)
        {
			final byte indexPot = potIndex; 
			Timer t = new Timer();		
			t.schedule
			(
					new TimerTask()
					{
						@Override
						public void run()
						{										
							byte indexWinner = 0;
							byte playerID = 0;
							
							for (indexWinner = 0; indexWinner < gamePotWinnersIDNum[indexPot]; indexWinner++)
							{
								playerID = gamePotWinnersID[indexPot][indexWinner];
								
								if ( (indexWinner >= 0) && (indexWinner < MAX_PLAYERS_PER_TABLE_AFTER_STARTGAME) )
								{
									gamePlayers[playerID].playerWinAmount = gamePotWinAmount[indexPot][indexWinner];
									updateUI(32, indexPot);
									updateUI(30, playerID);
								}
								
								// highlight only if there are more than one player in the game
								if (GameActivity.playersStillInTheGame >= 2)
								{
									for (byte cardID = 0; cardID < MAX_CARDS_PER_PLAYER; cardID++)
									{
										if (gamePotWinnersCards[indexPot][playerID][cardID] == 1)
										{
											// cards 0 and 1 are the player's own, 2 to 6 the community cards
											switch(cardID)
											{
												case 0: 
													updateUI(47, GameActivity.gamePlayers[playerID].cards[0].cardKeeperIndex);
													break;
													
												case 1: 
													updateUI(47, GameActivity.gamePlayers[playerID].cards[1].cardKeeperIndex); 
													break;
													
												case 2: 
													updateUI(35, GameActivity.communityCardsDeck[0].cardKeeperIndex);
													break;
													
												case 3: 
													updateUI(35, GameActivity.communityCardsDeck[1].cardKeeperIndex); 
													break;
													
												case 4: 
													updateUI(35, GameActivity.communityCardsDeck[2].cardKeeperIndex);
													break;
													
												case 5: 
													updateUI(35, GameActivity.communityCardsDeck[3].cardKeeperIndex); 
													break;
													
												case 6: 
													updateUI(35, GameActivity.communityCardsDeck[4].cardKeeperIndex);
													break;
															
												default: 
													break;
											}
										}
									}
								}
								
								updateUI(24, playerID);
							}
							
							updateUI(26, indexPot);
						}
					},
					startTimePot
			);			

		    // keep a gap between showing different pots
		    startTimePot += stepTimePot;	
        }
	}

	public void SetCurrentAvatarInGallery(int selectedAvatar)
	{	
		if (gameStage == 1)
		{
			int indexAvatar = selectedAvatar;			
	    	ImageView avatarImage =  (ImageView)mAvatar[indexAvatar].findViewById(R.id.imageViewAvatar);
	    			
	    	if (indexAvatar == 0)
	    	{
	    		if (!localPlayerData.dataNotAvailable)
	    			avatarImage.setImageBitmap(localPlayerData.imgFacebookAvatar);
	    		else
	    			avatarImage.setBackgroundResource(R.drawable.avatar_001);
	    	}
	    	else
	    		// avatar drawable picked by resource id offset
				avatarImage.setBackgroundResource(2130837504 + indexAvatar);
		}			
	}	

	void exitGame(String message)
	{
		HideMenuMessage();
		mfNetWorker.mOperationTimeout = 60000;
		app.setLoggedIn(null);
		mfNetWorker.setStampLock(false);
		isUserFinish = true;
		TexasHoldemActivity.setGameReturnMessage(message);
		setResult(127);
		((GameActivity)cnt).finish();
	}

	public void UpdateLocalPlayerData()
	{
		if (gameStage == 1)
		{
			localPlayerData.playerName = playerConfigPlayerName;
			localPlayerData.avatarID = mIndexAvatarSelected;
			localPlayerData.defaultPlayerAction = playerConfigDefaultAction;
		}
	}
	
	public class GameThread extends Thread
    {
          private volatile boolean stop = false;

          @Override
          public void run()
          {
                try
                {
                	while(!stop)
                	{
                		try
                		{  
                            Thread.currentThread();
							Thread.sleep(10);
                        }
                        catch (Exception e){}
                	
                		ProcessGame(); 
                	} 
                }
                catch (Exception e)
                {
                }                               
          }

          public synchronized void requestStop()
          {
        	  stop = true;
          }
	}	
	
	class CharsetInputFilter implements InputFilter
	{
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{
			if (Pattern.matches("[ 0-9A-Za-z\\Q$.,:;_-=+*/\\?!%&()@\\E]*", source.subSequence(start, end)))
			{
				return null; // null indicates accept character
			}
			else
			{
				return "";
			}
		}
	}

	public class CountTimerProgress extends CountDownTimer
	{	
		private byte idPlayer = 0;
		  	  
		public CountTimerProgress(long millisInFuture, long countDownInterval, byte id)
	    {
	         super(millisInFuture, countDownInterval);
	         idPlayer = id;
	    }
	  
	    @Override
	    public void onFinish() 
	    {	    	
    		if (gameStage != -1 && gameStage != 2)
    		{
				if (gamePlayers[idPlayer].bTurnTime)
				{
					if (gamePlayers[idPlayer].localPlayer && (gameStage != 4))
					{
						SetGameState((byte) 4);
					}
					
					panelTexasPlayer[idPlayer].progressPlayer.setVisibility(View.INVISIBLE);
			    	panelTexasPlayer[idPlayer].antenaPlayer.setVisibility(View.VISIBLE);
			    	panelTexasPlayer[idPlayer].antenaAnimation.start();
					panelTexasPlayer[idPlayer].imageViewSelection.clearAnimation();			

			        gamePlayers[idPlayer].bTurnTime = false;
				}
			}
	    }

	 	@Override
		public void onTick(long millisUntilFinished) 
		{
	 		if (gameStage != -1)
    		{
				int progress = (int) Math.round(100L * millisUntilFinished / gamePlayers[idPlayer].turnTimerFull);
				if (panelTexasPlayer != null)
				{
					if (progress < 35) // begin to blink
					{
						if (gamePlayers[idPlayer].localPlayer) 
						{
							if (panelTexasPlayer[idPlayer].progressPlayer.getProgress() != 0)
							{
								SoundManager.playSound(8, false);
							
								panelTexasPlayer[idPlayer].imageViewSelection.post(new Runnable() 
								{									
									@Override
									public void run()
									{
										AlphaAnimation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
										blinkAnimation.setDuration(500);
										blinkAnimation.setRepeatCount(-1);
										blinkAnimation.setFillAfter(true);										
										panelTexasPlayer[idPlayer].imageViewSelection.startAnimation(blinkAnimation);
									}
								});
							}
						}
						
						panelTexasPlayer[idPlayer].progressPlayer.setProgress(0);
						panelTexasPlayer[idPlayer].progressPlayer.setSecondaryProgress(progress);
					}				
					else
					{
						panelTexasPlayer[idPlayer].progressPlayer.setProgress(progress);
						panelTexasPlayer[idPlayer].progressPlayer.setSecondaryProgress(0);
					}
				}			
			}
		}
	}
	
	
	// View holder pattern. Using holders to avoid multiple lookups
	static class SeatViewHolders 
	{
		RelativeLayout seatPlayer;
	}
	
	static class ChipHolder
	{
       ImageView imageChip;
       TextView valueChip;
       LinearLayout panelChip;
	}
	
	static class RoundHolder
	{
	   TextView round;
	}
	
	static class RequestServer
	{		
		boolean isBlockingRequest = false;
		byte playerAction = 0;
		int playerActionValue = 0;
		
		public RequestServer(boolean isBlocking, byte rqtMessage, int value) 
		{
			super();
			isBlockingRequest = isBlocking;
			playerAction = rqtMessage;
			playerActionValue = value;
		}		
	}
	
	public int GetPlayersNumber()
	{
		int no = 0;
		
		for (int i = 0; i < gamePlayersNo; i++)
		{
			if (gamePlayers[i].seatTaken)
				no++;
		}
		
		return no;
	}
	
	public void ComputePlayingPlayersNumber()
	{
		playersStillInTheGame = 0;
		
		for (int i = 0; i < 8; i++)
		{
			if (gamePlayers[i].seatTaken && (!gamePlayers[i].notReady) && (gamePlayers[i].lastActionID != 17))
				playersStillInTheGame++;
		}
	}
	
	public void JoinGameForceUpdate(int cardsNo)
	{	
		for (int i = 0; i < cardsNo; i++)
		{
			communityCardsTable[i].cardType = communityCardsDeck[i].cardType;
			communityCardsTable[i].cardValue = communityCardsDeck[i].cardValue;
			updateUI(34, i);
		}
	}
	
	public boolean PlayerStillInTheGame(TexasPlayer ply)
	{
		return ((ply != null) 		 && 
				!ply.notReady  		 &&
				((ply.statusOnServer != 2)));
	}	

	public int GetPlayerCredit()
	{
		return (gameType == 0) ? currentBK.TotalCredit : chipsTotalCredit;
	}
	
	public static String FormatGameMoney(int val, String szCurr)
	{		
		String s = "";
		
		if (gameType == 0)
		{
			if (szCurr != null)
				s = szCurr + formatDecimal(val);
			else
				s = TexasHoldemApplication.sCurrency_TTF_FONT + formatDecimal(val);
		}
		else
		{
			if (val >= 1000)
			{
				int j = val / 1000;
				int r;

				r = val - j * 1000;
				
				s = j + "";
				if (r < 10)
					s += ",00" + r;
				else
					if (r < 100)
						s += ",0" + r;
					else
						s += "," + r;
			}
			else
				s = val + "";	
		}
		
		return s;
	}
	
	public static String FormatGameMoney(int val, String szCurr, int bigBlind)
	{
		String s = "";
		
		if (gameType == 0)
		{
			if (szCurr != null)
				s = szCurr + formatDecimal(val);
			else
				s = TexasHoldemApplication.sCurrency_TTF_FONT + formatDecimal(val);
		}
		else
		{	
			java.text.DecimalFormat formatter = new java.text.DecimalFormat("#,###,###");
			
			if (bigBlind >= 1000000) // millions
			{			
				int anx = val / 1000000;
				int nik = val % 1000000;
				String dec = "";
				
				if (nik >= 9999)
				{
					int keep_zecimals = (nik / 10000);
					dec = "." + keep_zecimals;
				}
								
				s = formatter.format((long)anx) + dec + "M";
			}
			else
			{ 
				if (bigBlind >= 1000) // thousands
				{			
					int anx = val / 1000;
					int nik = val % 1000;
					String dec = "";
					
					if (nik >= 99)
					{
						int keep_zecimals = (nik / 100);
						dec = "." + keep_zecimals;
					}
					
					
					s = formatter.format((long)anx) + dec + "K";
				}
				else
					s = formatter.format((long)val);
			}
		}
		
		return s;
	}
	

	public static String formatDecimal(int number) 
	{
		int n = number % 100;
		String strTemp = "";

		if (n < 10)
	    	strTemp = (number / 100) + ".0" + n;
		else
	    	strTemp = (number / 100) + "." + n;

		return strTemp;
	}
	
	static public int getPotAmount()
	{
		int pot = 0;
		
		for (byte i = 0; i < gamePotsNo; i++)
		{
			if (gamePotAmount[i] > 0)
				pot += gamePotAmount[i];
		}
		
		return pot;
	}
	
	public static void UpdateRankPlayer(int rank, byte idPlayer)
	{
		if (idPlayer >= 0 && idPlayer <= 7 && rank >= 0 && rank <= 9)
		{	
			// rank category
			int cat = 0;
			if (rank == 0)
				cat = 0;
			else
	   			cat =  ((rank - 1) / 3) + 1;
			
			// stars within the category
			int stars = 0;
			if (rank == 0)	
				stars = 0;
			else
				stars =  ((rank - 1) % 3) + 1;	

			switch (cat)
			{
			    case 0:
			    	for (byte i = 0; i < 3; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
								panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
			    	}		    		
			    break;
			    
			    case 1:
			    	
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_red);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
			    
			    case 2:
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_green);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
			    
			    case 3:
			    	for (byte i = 0; i < stars; i++)
			    	{
			    		final byte index_star = i;
			    		panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
			    				panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_full_yellow);
							}
						});
			    	}
			    	
		    		for (int i = stars; i < 3; i++)
		    		{
		    			final int index_star = i;
		    			panelTexasPlayer[idPlayer].starsRating[i].post(new Runnable()
						{
							public void run()
							{
		    					panelTexasPlayer[idPlayer].starsRating[index_star].setBackgroundResource(R.drawable.game_star_empty);
							}
						});
		    		}
			    break;
	    	}
		}
	}
	
	public static void UpdateRankStars (int rank, RelativeLayout playerRating)
	{
		if (rank >= 0 && rank <= 9)
		{	
			// rank category
			int cat = 0;
			if (rank == 0)
				cat = 0;
			else
	   			cat =  ((rank - 1) / 3) + 1;
			
			// stars within the category
			int stars = 0;
			if (rank == 0)	
				stars = 0;
			else
				stars =  ((rank - 1) % 3) + 1;	

			ImageView[] starsImages = new ImageView[3];
			starsImages[0] = (ImageView)playerRating.findViewById(R.id.imageViewStar0);
			starsImages[1] = (ImageView)playerRating.findViewById(R.id.imageViewStar1);
			starsImages[2] = (ImageView)playerRating.findViewById(R.id.imageViewStar2);
			
			switch (cat)
			{
			    case 0:
			    	for (byte i = 0; i < 3; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 1:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_red);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 2:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_green);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
			    
			    case 3:
			    	for (byte i = 0; i < stars; i++)
			    		starsImages[i].setBackgroundResource(R.drawable.game_star_full_yellow);
			    	
		    		for (int i = stars; i < 3; i++)
		    			starsImages[i].setBackgroundResource(R.drawable.game_star_empty);
			    break;
					
			}
		}
	  }
	
	// handle messages from threads
	public void updateUI(int typeData, int idPanel)
	{
		Message toMain = mMainHandler.obtainMessage();
		toMain.arg1 = typeData;
		toMain.arg2 = idPanel;
		mMainHandler.sendMessage(toMain);
	}


	public void updateUI(int typeData, int idPanel, long delayTime)
	{
		Message toMain = mMainHandler.obtainMessage();
		toMain.arg1 = typeData;
		toMain.arg2 = idPanel;
		mMainHandler.sendMessageDelayed(toMain, delayTime);
	}

	synchronized public void startGameThread()
	{
		if (myThread == null)
		{	
			myThread = new GameThread();
			myThread.start(); 
		}
	}

	synchronized public void stopGameThread()
	{
		if (myThread != null)
		{
			myThread.requestStop();
			myThread = null;
		}
	}
	
}
