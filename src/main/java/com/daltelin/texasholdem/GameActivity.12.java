package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.qualeza.and_serverconn.QualeZaNetWorker;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener 
{
	//DTO for server request
	static class RequestServer
	{
		boolean isBlockingRequest;
		byte playerAction;
		int	  playerActionValue;
		
		/**
		 * Holds one player action waiting in mQueueAction. ProcessGame sends its action code and
		 * value.
		 */
		public RequestServer(boolean isBlockingFunc, byte plActionServer, int plActionValServer)
		{
			isBlockingRequest = isBlockingFunc;
			playerAction = plActionServer; 
			playerActionValue = plActionValServer;
		}
	}

	public static TexasPlayer gamePlayers[];
	public static TexasPlayer localGamePlayer;
	
	//general
	public static String currTexasCurrency = "£";
	static CountTimerProgress[] mCountProgressBar;
	static PanelViewHolders[] panelTexasPlayer;
	static ListView mListViewTables;
	private static ListView mListViewTablesView;
	static RelativeLayout stageView;
	static Context cnt;
	public static PopupWindow pwPanelBetRaiseQuit;
	public static boolean bRestoreChat = false;
	public static byte prevGameStage = 0;
	public static byte gameStage = 0;
	public static boolean bIsQuitting = false;
		
	//bet-raise UI
	static LinearLayout linearLayoutFastBetPanel;
	
	//multithreading and request - polling from server, managing when to execute
	public static short refreshGameFromServerTimer = 0;
	/**
	 * The first poll after this flag is set asks for the full game state.
	 */
	public static boolean bRequestFullStateGame = true;
	public static String nextTableToEnter = "";
	/**
	 * This stays -1 until a table is picked from the list in SetGameState(3).
	 */
	public static byte nextTableToEnterMaxPlayers = -1;
	public static byte dealState = 0;
	
	//pre-selected check/fold and call-any actions
	static boolean bIsCheckFoldActive;
	static boolean bIsCallAnyActive;
	
	//bet raise panel
	public static int minBet = 10;
	public static int maxBet = 1000;
	public static int betStep = 10;
	static RelativeLayout panelRaiseBet;
	public static boolean bFixedRaiseAndBet = false;
	static TextView textViewBetPanel1Label;
	static TextView textViewBetPanel2Label;
	static TextView textViewBetPanel3Label;
	static TextView textViewRaiseBetPanelAmount;
	static TextView textViewRaiseBetPanelCreditPlayer;
	
	//buy panel 
	public static boolean bShowSmallCallPanel = false;
	static TextView textViewSmallPanel;
	public static boolean bShowPanel = false;
	static RelativeLayout panelBuy;
	static TextView textViewBuyPanel1Label;
	static TextView textViewBuyPanel2Label;
	static TextView textViewBuyPanel3Label;
	static TextView textViewBuyPanelAmount;
	static TextView textViewBuyPanelCreditPlayer;
	public static int currTableMinBuy = 0;
	public static int currTableMaxBuy = 0;
	public static int currTableSmallBlind = 0;
	public static int currTableBigBlind = 0;
	public static int panelMoneyAmount = 50;
	
	public static int callAmount = 0;
	public static int panelPotAmount = 50;
	
	//delta time
	public static int dt = 0;
	private static long timePreviousUpdate;
	
	//client-server comm
	public static QualeZaNetWorker mfNetWorker;
	public static Queue<RequestServer> mQueueAction;

	//scene and ui management
	public void SetGameState(byte newGameState)
	{
		switch(newGameState)
		{
			case 1:
			{
				// prevGameStage must be saved before gameStage is overwritten, because later
				// transitions branch on where the game came from.
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 2:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				// Coming from stage 13 keeps the queued actions and the seat panels as they are.
				if( prevGameStage != 13)
				{
					mQueueAction.clear();
					SetupPlayerSeatsAtEnteringTable(); 
					runOnUiThread(new Runnable() 
					{
		                public void run() 
		                {
		                	byte i;
		                	// The loop assumes gamePlayers, mCountProgressBar and panelTexasPlayer
		                	// each hold at least 8 seats.
		                	for(i=0;i<8;i++)
		                	{
		                		if( gamePlayers[i].seatTaken == true )
		                		{
		                			if( mCountProgressBar[i] != null)
		                			{
		                				// The running countdown is cancelled and dropped, so a new
		                				// one can be created for the seat later.
		                				mCountProgressBar[i].cancel();
		                				mCountProgressBar[i] = null;
		                			}
		                			
		                			panelTexasPlayer[i].progressPlayer.setVisibility(View.INVISIBLE);
		                			panelTexasPlayer[i].antenaAnimation.stop();
		                			panelTexasPlayer[i].antenaPlayer.setVisibility(View.INVISIBLE);
		                			
		                			panelTexasPlayer[i].statusPlayer.setText("");
		                			panelTexasPlayer[i].statusPlayer.setVisibility(View.INVISIBLE);
		                		}
		                	}
		                }
					});
				}
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 3:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				if( prevGameStage == 2 )
				{
					// The table selection is read only when no table was chosen beforehand. A
					// preset nextTableToEnter keeps its stored limits.
					if( nextTableToEnter.length() == 0 )
					{
						TableItem selectedTable = (TableItem)mListViewTables.getItemAtPosition(mListViewTables.getCheckedItemPosition());
						// For the same checked position, the second list is read one row further
						// down than the first.
						TableViewItem selectedTableView = (TableViewItem)mListViewTablesView.getItemAtPosition(mListViewTables.getCheckedItemPosition() + 1);
						nextTableToEnter = selectedTable.getId();
				    	String s = selectedTable.getNoPlayers();
				    	// This takes the text after '/', e.g. "3/8" gives 8. Byte.parseByte throws
				    	// NumberFormatException if that text is not a number.
				    	nextTableToEnterMaxPlayers = Byte.parseByte(s.substring(s.indexOf('/') + 1, s.length())); 
				    	currTableMinBuy = selectedTableView.getTableMinBuy();
				    	currTableMaxBuy =  selectedTableView.getTableMaxBuy();
				    	currTableSmallBlind =  selectedTableView.getTableSmallBlind();
				    	currTableBigBlind =  selectedTableView.getTableBigBlind();
					}
					Intent intent = new Intent();
					intent.putExtra("GAME_ACTIVITY", true);
					startActivity(intent.setClass(this, GameActivity.class));
					
					((GameActivity)cnt).finish();
					refreshGameFromServerTimer = 0;
				}
				else
				{
					if( prevGameStage == 14 || prevGameStage == 16 || prevGameStage == 13 )
					{
						Intent intent = new Intent();
						intent.putExtra("GAME_ACTIVITY", true);
						startActivity(intent.setClass(this, GameActivity.class));
						
						((GameActivity)cnt).finish();
						refreshGameFromServerTimer = 0;
					}
					else
					{
						byte i;
						for(i = 0; i < 3; i++)
						{
							removeButton(i);
						}
						if( bShowSmallCallPanel == true)
						{
							runOnUiThread(new Runnable() 
			                {
			                	public void run()
			                	{
			                		textViewSmallPanel.setVisibility(View.INVISIBLE);
			                	}
			                });
						}
						
						refreshGameFromServerTimer = 1;
					}
				}
				break;
			}
			case 4:
			{
				// A local player with server status 8 goes straight to stage 18. This branch does
				// not record stage 4.
				if( localGamePlayer != null && localGamePlayer.statusOnServer == 8 )
				{
					SetGameState((byte)18);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					if( bShowSmallCallPanel == true)
					{
						runOnUiThread(new Runnable() 
		                {
		                	public void run()
		                	{
		                		textViewSmallPanel.setVisibility(View.INVISIBLE);
		                	}
		                });
					}
					
					//remove all action buttons
					byte i;
					for(i = 0; i < 3; i++)
					{
						removeButton(i);
					}
				}
				break;
			}
			case 5:
			{	
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				// The buy amount starts at the table minimum.
				panelMoneyAmount = currTableMinBuy;
				
				runOnUiThread(new Runnable() 
                {
                	public void run()
                	{
    					// The posted text updates run after this runnable returns, so they land
    					// after the popup is shown.
    					textViewBuyPanel1Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {		                	
    		                	textViewBuyPanel1Label.setText(GameActivity.FormatGameMoney(GameActivity.currTableMinBuy, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanel2Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	// The middle label uses integer division, e.g. a min of 100 and a
    		                	// max of 501 give 300.
    		                	textViewBuyPanel2Label.setText(GameActivity.FormatGameMoney((GameActivity.currTableMinBuy + GameActivity.currTableMaxBuy)/2, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanel3Label.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanel3Label.setText(GameActivity.FormatGameMoney(GameActivity.currTableMaxBuy, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanelAmount.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
    		                }
    		            });
    					
    					textViewBuyPanelCreditPlayer.post( new Runnable() 
    					{
    		                public void run() 
    		                {
    		                	textViewBuyPanelCreditPlayer.setText(GameActivity.FormatGameMoney(GetPlayerCredit(), null, 0));
    		                }
    		            });
    		            
    					bShowPanel = true;
    					pwPanelBetRaiseQuit = new PopupWindow(panelBuy, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    					pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
                	}
                });
				break;
			}
			case 6: //raise
			{
				// The raise is twice the pending call, but never below the big blind. For example,
				// call 30 with big blind 20 gives 60, and call 5 gives 20.
				int betAmount = callAmount * 2;
				
				if( betAmount < currTableBigBlind )
					betAmount = currTableBigBlind;
				
				// With fixed raises, action 3 is sent at once and gameStage stays unchanged.
				if( bFixedRaiseAndBet == true ) 
				{
					SendPlayerActionToServer((byte)3, betAmount);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					// The panel ranges from the minimum raise up to all the player's credit, in
					// big-blind steps.
					minBet = betAmount;
					maxBet = localGamePlayer.playerCredit;
					betStep = currTableBigBlind;
					
					panelMoneyAmount = minBet;
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		linearLayoutFastBetPanel.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	linearLayoutFastBetPanel.setVisibility(View.GONE);
	    		                }
	    		            });
	                		
	    					textViewRaiseBetPanelAmount.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    					
	    					textViewRaiseBetPanelCreditPlayer.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelCreditPlayer.setText(GameActivity.FormatGameMoney(localGamePlayer.playerCredit, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    		            
	    					bShowPanel = true;
							pwPanelBetRaiseQuit = new PopupWindow(panelRaiseBet, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
							pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
	                	}
	                });
				}
				break;
			}
			case 7:
			{
				// A preselected check/fold or call-any answers with action 1 instead of showing
				// buttons. The preselection is consumed.
				if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					
					//show a raise button only if the player can afford more than the big blind
					int callAmount = currTableBigBlind;
					if( callAmount < localGamePlayer.playerCredit )
						addButton(1005, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1002, (byte)0);
				}
				
				break;
			}
			case 8: //call
			{
				// Here call-any sends action 2 and check/fold sends action 5.
				if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)2, 0);
				}
				else if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)5, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					//show a raise button only if the player can afford more than the raise amount
					int raiseAmount = callAmount * 2; if( raiseAmount < currTableBigBlind ) raiseAmount = currTableBigBlind;
					if( raiseAmount < localGamePlayer.playerCredit )
						addButton(1005, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1001, (byte)0);
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	    					bShowSmallCallPanel = true;
	    					
	    					// The small call label is anchored to the bottom of buttonGame0.
	    					LayoutParams test = (LayoutParams)textViewSmallPanel.getLayoutParams();
	    					test.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.buttonGame0); 
	    		    		textViewSmallPanel.setLayoutParams(test);
	    					
	    		    		// callAmount here is the static field. No local of that name is in
	    		    		// scope in this runnable.
	    		    		textViewSmallPanel.setText(FormatGameMoney(callAmount, currTexasCurrency, currTableBigBlind));
	    					textViewSmallPanel.setVisibility(View.VISIBLE);
	                	}
	                });
				}

				break;
			}
			case 9:
			{				
				if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)1, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					addButton(1003, (byte)2);
					
					int callAmount = currTableBigBlind;
					if( callAmount < localGamePlayer.playerCredit )
						addButton(1006, (byte)1);
					else
						addButton(1004, (byte)1);
					
					addButton(1002, (byte)0);
				}
				
				break;
			}
			case 10:
			{
				//minimum bet is the big blind
				int betAmount = currTableBigBlind;
				
				if( bFixedRaiseAndBet == true )
				{
					// With fixed bets, action 4 is sent at the big blind and gameStage stays
					// unchanged.
					SendPlayerActionToServer((byte)4, betAmount);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					minBet = betAmount;
					maxBet = localGamePlayer.playerCredit;
					betStep = currTableBigBlind;
					panelMoneyAmount = minBet;
					
					panelPotAmount = getPotAmount();
					
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		// With an empty pot, the quick-bet row is hidden.
	                		if( panelPotAmount > 0 )
	                		{
	                			//fast bet panel set-up: half pot, three quarters of pot, pot
	        					linearLayoutFastBetPanel.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	linearLayoutFastBetPanel.setVisibility(View.VISIBLE);
	        		                }
	        		            });
	        					
	        					textViewBetPanel1Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	textViewBetPanel1Label.setText(GameActivity.FormatGameMoney(panelPotAmount/2, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	        					
	        					textViewBetPanel2Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	// The multiplication comes first to keep precision. For
	        		                	// example, pot 10 gives 7, where 3*(10/4) would give 6.
	        		                	// Pot 100 gives labels 50, 75 and 100.
	        		                	textViewBetPanel2Label.setText(GameActivity.FormatGameMoney(3*panelPotAmount/4, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	        					
	        					textViewBetPanel3Label.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	textViewBetPanel3Label.setText(GameActivity.FormatGameMoney(panelPotAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	        		                }
	        		            });
	                		}
	                		else
	                		{
	                			linearLayoutFastBetPanel.post( new Runnable() 
	        					{
	        		                public void run() 
	        		                {
	        		                	linearLayoutFastBetPanel.setVisibility(View.GONE);
	        		                }
	        		            });
	                		}
	                		
	                		textViewRaiseBetPanelAmount.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelAmount.setText(GameActivity.FormatGameMoney(panelMoneyAmount, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    					
	    					textViewRaiseBetPanelCreditPlayer.post( new Runnable() 
	    					{
	    		                public void run() 
	    		                {
	    		                	textViewRaiseBetPanelCreditPlayer.setText(GameActivity.FormatGameMoney(localGamePlayer.playerCredit, GameActivity.currTexasCurrency, GameActivity.currTableBigBlind));
	    		                }
	    		            });
	    		            
	    					bShowPanel = true;
							pwPanelBetRaiseQuit = new PopupWindow(panelRaiseBet, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
							pwPanelBetRaiseQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);
	                	}
	                });
				}
				break;
			}
			case 11:
			{
				// Here call-any sends action 6 and check/fold sends action 5.
				if( bIsCallAnyActive == true )
				{
					bIsCallAnyActive = false;
					SendPlayerActionToServer((byte)6, 0);
				}
				else if( bIsCheckFoldActive == true )
				{
					bIsCheckFoldActive = false;
					SendPlayerActionToServer((byte)5, 0);
				}
				else
				{
					prevGameStage = gameStage;
					gameStage = newGameState;
					
					// Only two buttons remain, in slots 1 and 0.
					removeButton((byte)2);
					
					addButton(1003, (byte)1);
					
					addButton(1004, (byte)0);
				}
				break;
			}
			case 12:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 13:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 14:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 15:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			case 16:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				
				Intent intent = new Intent();
				intent.putExtra("GAME_ACTIVITY", true);
				startActivity(intent.setClass(this, GameActivity.class));
		    	
				((GameActivity)cnt).finish();
				break;
			}
			// Stage 17 is a no-op, and gameStage is not updated.
			case 17:
			{
				break;
			}
			case 18:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				if( bShowSmallCallPanel == true)
				{
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		textViewSmallPanel.setVisibility(View.INVISIBLE);
	                	}
	                });
				}
				
				// Slots 2 and 1 are cleared, so slot 0 holds the single remaining button.
				removeButton((byte)2);
				removeButton((byte)1);
				
				addButton(1007, (byte)0);
				break;
			}
			case 19:
			{
				prevGameStage = gameStage;
				gameStage = newGameState;
				if( bShowSmallCallPanel == true)
				{
					runOnUiThread(new Runnable() 
	                {
	                	public void run()
	                	{
	                		textViewSmallPanel.setVisibility(View.INVISIBLE);
	                	}
	                });
				}
				
				removeButton((byte)2);
				removeButton((byte)1);
				
				addButton(1008, (byte)0);
				break;
			}
		}
	}
	
	public void DealPlayersCards()
	{
		// dealState is set before scheduling because the task reads it when it fires, not when it
		// is scheduled.
		dealState = 1;
		
		Timer t = new Timer();
		// The deal starts 300 ms later on a Timer thread, not the UI thread. Each call creates its
		// own Timer.
		t.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				CardsDeal(dealState);
			}
		}, 300);
	}

	//Conversions between server and UI conventions
    public byte ConvertCardValueFromServerToGame(byte card)
    {
    	// Worked values: server 11 gives 0, server 12 gives 10, server 14 gives 12, and server 2
    	// gives 1. Server 11 is moved to the bottom, and values above it shift down one to close
    	// the gap.
    	byte retVal = card;
	    if( card == 11 ) //A - 1
	    	retVal = 1;
	    else if( card > 11 )
	    	retVal = (byte)(retVal - 1);
    	
    	// After this step the result is 0-based.
    	retVal = (byte)(retVal - 1);//from 1-base to 0-base
    	
    	return retVal;
    }
    
    /**
     * This only swaps 0 and 3 and leaves other values unchanged, so applying it twice gives back
     * the input.
     */
    public byte ConvertCardColorFromServerToGame(byte color)
    {
    	//colors 0 and 3 are swapped between server and game
    	if( color == 0 )
    		color = 3;
	    else if( color == 3 )
	    	color = 0;
    	
    	return color;
    }
    
    public void CheckChatRestore()
    {
    	if( bRestoreChat == true )
		{
			// The flag is cleared before the chat is shown, so a pending restore happens only
			// once.
			bRestoreChat = false;
			
			showGameChat();
		}
    }
		
    public void UpdateTickTimer()
    {
    	long timeNow = System.currentTimeMillis();
    	dt = (int)(timeNow - timePreviousUpdate);
    	// A gap of more than one second, such as after the app was paused, counts as 1 ms so the
    	// server timer is not consumed in one step. Otherwise dt is the real elapsed time, e.g. 40
    	// ms between calls gives dt = 40.
    	if (dt > 1000) dt = 1;//long gap since last update (e.g. app pause)
    	timePreviousUpdate = timeNow;
    }
    
    public void ProcessGame()//MAIN MANAGER LOOP
	{
		UpdateTickTimer();
		
		// refreshGameFromServerTimer is a countdown in milliseconds. 0 means no server request is
		// pending, and SetGameState(3) arms it with 1 so the request goes out on the next tick.
		if( refreshGameFromServerTimer > 0 )
		{
			refreshGameFromServerTimer -= dt;
			if( refreshGameFromServerTimer <= 0 )
			{
				if( mfNetWorker.isBusy() == true )
				{
					// While the network worker is busy, this retries on the next tick instead of
					// dropping the request.
					refreshGameFromServerTimer = 1;
				}
				else
				{
					// The timer is disarmed before sending, so at most one request goes out per
					// expiry. Polling resumes only when something sets the timer again.
					refreshGameFromServerTimer = 0;
					
					if( bIsQuitting == false )
					{
						//send queued player action first, otherwise poll the game state
						if( mQueueAction.isEmpty() == false )
						{
							// Only one queued action is sent per expiry. Further queued actions
							// wait for the next time the timer is armed.
							runOnUiThread(new Runnable() 
				            {
				                public void run() 
				                {
			                		RequestServer dataPlayerAction = mQueueAction.poll();
			                		SendPlayerActionToServer(dataPlayerAction.playerAction, dataPlayerAction.playerActionValue);
				                }
				            });
						}
						else
						{	
							// Stages 13, 1 and 12 do not poll the server for game state.
							if( gameStage != 13 && gameStage != 1 && gameStage != 12 )
							{
								if( bRequestFullStateGame == true )
								{
									//request full game state
									runOnUiThread(new Runnable() 
						            {
						                public void run() 
						                {
						                	SendPlayerActionToServer((byte)28, 0);
						                }
						            });
									// The full-state request (28) is sent once after the flag is
									// set. Later polls use the incremental update (29).
									bRequestFullStateGame = false;
								}
								else
								{
									//request regular game state update
									runOnUiThread(new Runnable() 
						            {
						                public void run() 
						                {
						                	SendPlayerActionToServer((byte)29, 0);
						                }
						            });
								}
							}
						}
					}
				}
			}
		}
	}
}
