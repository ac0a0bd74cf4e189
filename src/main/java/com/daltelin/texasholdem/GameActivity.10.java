package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.qualeza.common.FormLayout;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
	
	
	static Context cnt;
	static RelativeLayout stageView = null;
	
	static RelativeLayout panelUrl = null;
	static public PopupWindow pwPanelUrl = null;	
	
	static RelativeLayout panelLog = null;
	static public PopupWindow pwPanelChatLog = null;
	static RelativeLayout panelChat = null;
	static RelativeLayout panelConfirm = null;	
	static RelativeLayout panelBuy = null;
	static TextView textViewChat = null;
	static TextView textViewLog = null;
	static Button chatButton = null;
	static Button logButton = null;
	static Button sayButton = null;
	static EditText editTextChatLine = null;
	
	static ScrollView scrollViewChat = null;
	static ScrollView scrollViewLog = null;
	static TextView textViewConfirmPanel = null;
	
	static TextView textViewNamePanelActions = null;
	static ImageView ImageViewAvatarPanelActions = null;
	static Button sitOutActionBtn = null;
	static Button rebuyActionBtn = null;
	static Button giftActionBtn = null;
	static Button addFriendActionBtn = null;
	static TextView textViewFriendStatus = null;
	static Button ignoreChatActionBtn = null;
	static TextView textViewIgnoredChat = null;
	static public PopupWindow pwPanelQuit = null;
	static public PopupWindow pwPanelCheckBB = null;
	static public PopupWindow pwPanelActions = null;
	static public PopupWindow pwPanelItems = null;	
	static public PopupWindow pwPanelRebuy = null;
	
	static TextView textViewBuyPanelCreditPlayer = null;
	static TextView textViewBuyPanelAmount = null;
	static TextView textViewBuyPanel1Label = null;
	static TextView textViewBuyPanel2Label = null;
	static TextView textViewBuyPanel3Label = null;
	
	static Button backButton = null;
	static public String chatCache;
	static public String playerEditLine;	
	
	static public TexasPlayer[] gamePlayers;
	static public TexasPlayer localGamePlayer;
	
	static public byte selectedGiftTargetSeat = -1;
	static public String currTexasCurrency = "\u00a3";
	
	static public boolean bRestoreChat = false;
	static public boolean bShowPanelQuit = false;
	static public boolean bShowPanelWaitPostBB = false;
	static public boolean bShowUrlDialog = false;	
	static public boolean bShowPanelActions = false;
	static public boolean bShowPanelItems = false;
	static public boolean bShowPanelRebuy = false;
	
	static public int currTableMaxBuy = 0;
	static public int currTableBigBlind = 0;
	
	static public int panelMoneyAmount = 50;
	
	static public String logString;
	static public boolean bShowGameLog;
	static public short gameMaxChatLinesNo;
	static public String[] gameChat;
	static public String chatString;
	static public boolean bShowGameChat;
	static public boolean bEnableGameChat;	
	
	
	
	public void showGameLog() 
	{
		runOnUiThread(new Runnable() 
		{
            public void run() {
            	
            	// The table buttons are hidden while the full-screen panel is open and are
            	// restored by hideGameLog.
            	chatButton.setVisibility(View.INVISIBLE);
        		logButton.setVisibility(View.INVISIBLE);
        		backButton.setVisibility(View.INVISIBLE);                              
        		
            	textViewLog.post(new Runnable()
            	{
            		public void run()
            		{
            			textViewLog.setText(logString);            			
            		}
            	});
            	
        		// pwPanelChatLog is shared by the log and chat panels. The hide methods and
        		// AddNewGameChatLine rely on the show flags to tell which panel it holds.
        		bShowGameLog = true;  
        		pwPanelChatLog = new PopupWindow(panelLog, LayoutParams.FILL_PARENT,
    					LayoutParams.FILL_PARENT, true);    			
    			pwPanelChatLog.showAtLocation(stageView, Gravity.CENTER, 0, 0);     
    			
    			/* Update the scroll */
    			Timer t = new Timer();     			
    			// The scroll waits 250 ms so the text set above has been laid out before scrolling
    			// to the bottom. The timer thread cannot touch views, so the scroll is posted back
    			// to the view, and it is skipped if the popup has already closed.
    			t.schedule(new TimerTask() 
    			{         	           
    			    public void run() {               			       
    			    	if(pwPanelChatLog.isShowing())
    			    	{
    			    		scrollViewLog.post(new Runnable() {
    			    	        public void run() {
    			    	        	scrollViewLog.fullScroll(ScrollView.FOCUS_DOWN);
    			    	        }
    			    		});    			    		            			    	
    			    	}
    			    }
    			}, 250);
            }
        });
	}
	
	public void hideGameLog() 
	{
		// The flag is read on the calling thread but cleared on the UI thread. Two calls made
		// before the first runnable runs can both get past this check.
		if(bShowGameLog)
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowGameLog = false;
	            	if(pwPanelChatLog != null && pwPanelChatLog.isShowing()) 
	        			pwPanelChatLog.dismiss();        		
	        		
	        		chatButton.setVisibility(View.VISIBLE);
	        		logButton.setVisibility(View.VISIBLE);
	        		backButton.setVisibility(View.VISIBLE);        		
	            }
	        });
		}	
	}
	
	public void ClearGameChat() 
	{
		/* Clean lines */
		for( int i = 0; i < gameMaxChatLinesNo; i++ )
		{
			gameChat[i] = "";			
		}
		
		/* Clear chat string */
		chatString = "";					
	}
	
	public void AddNewGameChatLine(String szNewLine) 
	{
		// A null line is dropped before the shift, so no null reaches gameChat; the build loop
		// below calls length() on every slot.
		if( szNewLine == null )
			return;
		
		if(szNewLine.length() > 0) 
		{
			// A line ending in a space gets a period appended, so "hi " is stored as "hi .". An
			// empty line is still stored and takes up a slot.
			if( szNewLine.charAt(szNewLine.length() - 1) == ' ' )
				szNewLine = szNewLine + ".";
		}
		
		/* Shift the lines up */
		int i;
		// Fixed-size window of gameMaxChatLinesNo lines: each line moves up one slot, the oldest
		// is dropped and the last slot takes the new line. With 3 slots, ["", "a", "b"] plus "c"
		// gives ["a", "b", "c"].
		for( i = 0; i < gameMaxChatLinesNo - 1; i++ )
		{			
			gameChat[i] = gameChat[i + 1];			
		}
		
		/* Add the new line */
		gameChat[gameMaxChatLinesNo - 1] = szNewLine;
		
		/* Build the chat text, skipping the leading empty lines */
		chatString = "";
		boolean bFirstEmptyLines = false;
		for( i = 0; i < gameMaxChatLinesNo; i++ )
		{
			// Once a non-empty line has been seen, every later line, empty or not, is appended
			// with a trailing newline.
			if( bFirstEmptyLines == false )
			{
				if( gameChat[i].length() > 0 )
				{
					bFirstEmptyLines = true;	
					if( i == (gameMaxChatLinesNo - 1) )
						chatString += gameChat[i] + "\n";
				}				
			}
			else
				chatString += gameChat[i] + "\n";
		}								
		
		/* Update current chat text */
		if( bShowGameChat && pwPanelChatLog != null && pwPanelChatLog.isShowing() )
		{
			textViewChat.post(new Runnable() 
			{
		        public void run() {       	
		        	textViewChat.setText(chatString);        		        	
		        }
			});
				
			Timer t = new Timer();     			
			t.schedule(new TimerTask() 
			{         	           
			    public void run() {	    	      
			    	scrollViewChat.post(new Runnable() {
			    	    public void run() {
			    	    	scrollViewChat.fullScroll(ScrollView.FOCUS_DOWN);
			    	    }
			    	});    			    		            			    	
			    }
			}, 250);
		}
	}
	
	public void SendCurrentChatLine()
	{
		playerEditLine = editTextChatLine.getText().toString();						
		if(playerEditLine.length() > 0)
		{	
			editTextChatLine.post(new Runnable() {
				public void run() {
					editTextChatLine.setText("");	
				}
			});
			
			// chatCache holds one "name: text" entry per line, with a newline only between
			// entries. Starting from "", it becomes "Bob: hi" and then "Bob: hi\nBob: yo".
			// chatCache must be non-null before the first send.
			if( chatCache.length() > 0 ) chatCache += "\n";
			chatCache += (localGamePlayer.playerName + ": " + playerEditLine);						
		}
		playerEditLine = "";	
		
		// The chat panel closes after every send, even when the edit line was empty.
		if(bShowGameChat) hideGameChat();
	}
	
	public void enableChat()
	{
		// The flag changes at once; the views are updated by posting to them, so this can be
		// called from a thread other than the UI thread.
		bEnableGameChat = true;
		
		editTextChatLine.post(new Runnable() {
			public void run() {
				editTextChatLine.setText("");
				editTextChatLine.setVisibility(View.VISIBLE);	
			}
		});
		sayButton.post(new Runnable() {
		public void run() {
				sayButton.setVisibility(View.VISIBLE);	
			}
		});					
	}
	
	public void disableChat()
	{
		bEnableGameChat = false;
		
		editTextChatLine.post(new Runnable() {
			public void run() {
				editTextChatLine.setText("");
				editTextChatLine.setVisibility(View.INVISIBLE);	
			}
		});
		
		sayButton.post(new Runnable() {
			public void run() {
				sayButton.setVisibility(View.INVISIBLE);	
			}
		});
	}
	
	public void InitGameChat()
	{
		gameChat = null;
		// Every slot starts as a non-null empty string; AddNewGameChatLine and ClearGameChat index
		// up to gameMaxChatLinesNo and call length() on each slot. gameMaxChatLinesNo must be set
		// before this runs and must stay unchanged afterwards.
		gameChat = new String[gameMaxChatLinesNo];
    	for( int i = 0; i < gameMaxChatLinesNo; i++ )
    		gameChat[i] = new String("");
    	
    	bShowGameChat = false;
    	chatString = "";
	}
	
	public void showGameChat() 
	{
		runOnUiThread(new Runnable() 
		{
            public void run() 
            {            	
            	chatButton.setVisibility(View.INVISIBLE);
        		logButton.setVisibility(View.INVISIBLE);
        		backButton.setVisibility(View.INVISIBLE);             	
        		
        		/* Init text view */
            	textViewChat.post(new Runnable() {
        			public void run() {
        				textViewChat.setText(chatString);
        			}
            	});                
            	bShowGameChat = true;
            	
            	// The popup is focusable so the chat EditText can take input. Pan mode moves the
            	// popup instead of resizing it when the keyboard opens.
            	pwPanelChatLog = new PopupWindow(panelChat, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            	pwPanelChatLog.setClippingEnabled(true);
            	pwPanelChatLog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        		pwPanelChatLog.showAtLocation(stageView, Gravity.CENTER, 0, 0);     
        		
        		/* Update the scroll */
        		Timer t = new Timer();     			
        		t.schedule(new TimerTask() {         	           
	    			    public void run() {               			       
	    			    	if(pwPanelChatLog.isShowing())
	    			    	{
	    			    		scrollViewChat.post(new Runnable() 
	    			    		{
		    			    	    public void run() {
		    			    	    	scrollViewChat.fullScroll(ScrollView.FOCUS_DOWN);
		    			    	    }
	    			    		});
	    			    	}
	    			    }
	    			}, 250);
            }
        });
	}
	
	public void hideGameChat() 
	{
		if( bShowGameChat )
		{
			runOnUiThread(new Runnable() 
			{				
	            public void run() {
	            	
	            	bShowGameChat = false;
	            	
	            	/* Hide the keyboard */	            	
	            	try
	            	{
		            	// The keyboard is hidden before the popup is dismissed. getCurrentFocus
		            	// can return null when nothing has focus, and any exception from that path
		            	// is ignored so the panel still closes.
		            	InputMethodManager imm = (InputMethodManager) getSystemService(
		            		      Context.INPUT_METHOD_SERVICE);
		            	
		            	if( imm != null )
		            		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	            	}
	            	catch(Exception e) {}
	            	
	            	if(pwPanelChatLog != null && pwPanelChatLog.isShowing()) 
	        			pwPanelChatLog.dismiss();        		
	        		
	        		chatButton.setVisibility(View.VISIBLE);
	        		logButton.setVisibility(View.VISIBLE);
	        		backButton.setVisibility(View.VISIBLE);
	        		
	        		// Closing the chat always clears the request to reopen it.
	        		bRestoreChat = false;
	            }
	        });
		}	
	}
	
	public void showQuitPanel() 
	{
		if( bShowPanelQuit == false )
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	backButton.setVisibility(View.INVISIBLE);                              
	            	
	            	textViewConfirmPanel.post(new Runnable() {
	        			public void run() {
	        				textViewConfirmPanel.setText("You are in the middle of a game. Going back to the lobby will quit your game. Do you want to continue ?");
	        			}
	            	});                
	            	bShowPanelQuit = true;                
	        		// The confirm panel wraps its content and is centred over the table.
	        		pwPanelQuit = new PopupWindow(panelConfirm, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);    		
	        		pwPanelQuit.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
	   }	
	}
	
	public void hideQuitPanel() 
	{
		if(bShowPanelQuit) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelQuit = false;
	        		if(pwPanelQuit != null && pwPanelQuit.isShowing()) 
	        			pwPanelQuit.dismiss();        		
	        		
	        		backButton.setVisibility(View.VISIBLE);	        		
	            }
	        });
		}	
	}
	
	public void showCheckWaitPostBB() 
	{
		if(bShowPanelWaitPostBB == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	bShowPanelWaitPostBB = true;                    			
	        		// This popup is not created here, so pwPanelCheckBB must already exist before
	        		// this is called.
	        		pwPanelCheckBB.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideCheckWaitPostBB() 
	{
		if(bShowPanelWaitPostBB) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelWaitPostBB = false;
	        		if(pwPanelCheckBB != null && pwPanelCheckBB.isShowing()) 
	        			pwPanelCheckBB.dismiss();        		
	            }
	        });
		}	
	}
	
	public void showActionsPanel(final int idSeat) 
	{
		if( bShowPanelActions == false )
		{		
			// The gift target is recorded before the seat checks below, so it changes even when
			// the panel is not shown. The cast to byte wraps any seat index above 127.
			selectedGiftTargetSeat = (byte)idSeat;						
			
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	// The panel is shown only when both the chosen seat and the local player are
	            	// seated. On an early return bShowPanelActions stays false, so a later call
	            	// can try again.
	            	if( gamePlayers[idSeat] == null || gamePlayers[idSeat].seatTaken == false )
	            		return;
	            	if( localGamePlayer == null || localGamePlayer.seatTaken == false )
	            		return;
	            	
	            	/* Update the name */
	            	textViewNamePanelActions.post(new Runnable() {
	        			public void run() {
	        				textViewNamePanelActions.setText(gamePlayers[idSeat].playerName);
	        			}
	            	});
	            	
	            	/* Update the avatar */
	            	ImageViewAvatarPanelActions.post(new Runnable() {
		    			public void run() 
		    			{
		    				/* Check if we need to load avatar from resource */
		    				if(gamePlayers[idSeat].avatarID != 0) 
		    				{	
		    					ImageViewAvatarPanelActions.setImageBitmap(null);
		    					/* 2130837504 is the base id of the drawable resources */
		    					ImageViewAvatarPanelActions.setBackgroundResource(gamePlayers[idSeat].avatarID + 2130837504);
		    				}
		    			    else 
		    			    {
		    			    	/* Is Avatar imported from Facebook */
		    			        if(gamePlayers[idSeat].imgFacebookAvatar != null) 
		    			        {	
		    			        	ImageViewAvatarPanelActions.setBackgroundResource(0);
		    			        	ImageViewAvatarPanelActions.setImageBitmap(gamePlayers[idSeat].imgFacebookAvatar);
		    			        }
		    			        else {
		    			        	ImageViewAvatarPanelActions.setImageBitmap(null);
		    			        	ImageViewAvatarPanelActions.setBackgroundResource(R.drawable.avatar_001);
		    			        }
		    			     }		    			     
		    			}
		        	});
	            	
	            	/* Modify according to role */	            	
	            	if(gamePlayers[idSeat].localPlayer) 
	            	{	            	
	            		giftActionBtn.setBackgroundResource(R.drawable.game_button_add_gift);
	            		// The seat index is stored as the tag so the click handler knows which
	            		// player the button targets.
	            		giftActionBtn.setTag(idSeat);
	            	
	            		((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.GONE);
	            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.GONE);
	            		
	            		/* 8: player is sitting out */
	            		if( gamePlayers[idSeat].statusOnServer == 8 )
	            			sitOutActionBtn.setVisibility(View.INVISIBLE);
	            		else
	            			sitOutActionBtn.setVisibility(View.VISIBLE);
	            		
	            		rebuyActionBtn.setVisibility(View.VISIBLE);
	            	}
	            	else
	            	{
	            		// For a player already ignored, the button is replaced by the ignored-chat
	            		// label.
	            		if( IsPlayerOnTheIgnoreChatList(gamePlayers[idSeat].playerName) )
	            		{
	            			((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setVisibility(View.GONE);
	            			textViewIgnoredChat.setVisibility(View.VISIBLE);
	            		}
	            		else
	            		{
	            			((RelativeLayout)ignoreChatActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setVisibility(View.VISIBLE);
	            			ignoreChatActionBtn.setTag(idSeat);
	            			textViewIgnoredChat.setVisibility(View.GONE);				    		
	            		}
	            		
	            		giftActionBtn.setBackgroundResource(R.drawable.game_button_send_gift);
	            		giftActionBtn.setTag(idSeat);
	            		
	            		/* Friendship status: 1 none, 2 friends, 3 request pending */
	            		if( gamePlayers[idSeat].friendshipStatus == 1 )
	            		{
		            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			addFriendActionBtn.setVisibility(View.VISIBLE);
		            		addFriendActionBtn.setTag(idSeat);
		            		textViewFriendStatus.setVisibility(View.GONE);
	            		}
	            		else
	            		{	
		            		((RelativeLayout)addFriendActionBtn.getParent()).setVisibility(View.VISIBLE);
	            			addFriendActionBtn.setVisibility(View.GONE);
		            		if( gamePlayers[idSeat].friendshipStatus == 3 )
		            			textViewFriendStatus.setText(R.string.game_panel_actions_pending_friend);
		            		if( gamePlayers[idSeat].friendshipStatus == 2 )
		            			textViewFriendStatus.setText(R.string.game_panel_actions_already_friend);
	            			textViewFriendStatus.setVisibility(View.VISIBLE);
	            		}

	            		sitOutActionBtn.setVisibility(View.GONE);
	            		rebuyActionBtn.setVisibility(View.GONE);
	            	}	            		            	
	            	
	            	bShowPanelActions = true;                    			
	        		pwPanelActions.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideActionsPanel() 
	{
		if(bShowPanelActions) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelActions = false;
	        		if(pwPanelActions != null && pwPanelActions.isShowing()) 
	        			pwPanelActions.dismiss();        		
	        		
	        		backButton.setVisibility(View.VISIBLE);
	            }
	        });
		}	
	}
	
	public void showItemsPanel() 
	{
		if(bShowPanelItems == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelItems = true;                    			
	        		pwPanelItems.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideItemsPanel() 
	{
		if(bShowPanelItems) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelItems = false;
	        		if(pwPanelItems != null && pwPanelItems.isShowing()) 
	        			pwPanelItems.dismiss();        		
	            	
	        		backButton.setVisibility(View.VISIBLE);
	            }
	        });
		}	
	}
	
	public void showPanelRebuy()
	{
		if( bShowPanelRebuy == false )
		{
			// The chosen amount always starts at the big blind, whatever was picked the last time
			// the panel was open.
			panelMoneyAmount = currTableBigBlind;
			
			runOnUiThread(new Runnable() 
			{
	            public void run() 
	            {
	            	textViewBuyPanel1Label.post(new Runnable() {
	        			public void run() {
	        				textViewBuyPanel1Label.setText(FormatGameMoney(currTableBigBlind, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanel2Label.post(new Runnable() {
	        			public void run() {
	        				// Middle choice: half of big blind plus the room left under the table
	        				// maximum, using integer division. With big blind 100, max buy 2000
	        				// and credit 500, this is (100 + 2000 - 500) / 2 = 800.
	        				textViewBuyPanel2Label.setText(FormatGameMoney( (currTableBigBlind + currTableMaxBuy - localGamePlayer.playerCredit) / 2, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanel3Label.post(new Runnable() {
	        			public void run() {
	        				// Top choice: the credit needed to reach the table maximum. With the
	        				// numbers above, 2000 - 500 = 1500.
	        				textViewBuyPanel3Label.setText(FormatGameMoney( currTableMaxBuy - localGamePlayer.playerCredit, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanelAmount.post(new Runnable() {
	        			public void run() {
	        				textViewBuyPanelAmount.setText(FormatGameMoney(panelMoneyAmount, currTexasCurrency, currTableBigBlind));
	        			}
	            	});
	            	
	            	textViewBuyPanelCreditPlayer.post(new Runnable() {
	        			public void run() {
	        				// The player's own credit is formatted with no currency and a zero big
	        				// blind, unlike the amounts above.
	        				textViewBuyPanelCreditPlayer.setText(FormatGameMoney(GetPlayerCredit(), null, 0));
	        			}
	            	});
	            	
	            	bShowPanelRebuy = true;                    			            	
	            	pwPanelRebuy = new PopupWindow(panelBuy,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);    		
	        		pwPanelRebuy.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hidePanelRebuy()
	{
		if(bShowPanelRebuy) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowPanelRebuy = false;
	        		if(pwPanelRebuy != null && pwPanelRebuy.isShowing()) 
	        			pwPanelRebuy.dismiss();        		
	            }
	        });
		}					
	}
	
	public void showUrlDialog(final String url) 
	{
		if(bShowUrlDialog == false) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowUrlDialog = true;                    			            	
	            	
	            	// A new WebView is built on each open with caching off, so the page is always
	            	// fetched fresh. CustomWebViewClient handles link loads inside it.
	            	WebView myWebView = new WebView(cnt);
	            	myWebView.getSettings().setJavaScriptEnabled(true);
	            	myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	            	myWebView.loadUrl(url);
	            	myWebView.setWebViewClient(new CustomWebViewClient());
	            	myWebView.setVerticalScrollbarOverlay(true);
	            	
	            	RelativeLayout panelWeb = (RelativeLayout)panelUrl.findViewById(R.id.relativeLayoutUrl);
	            	
	            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    			// 5 dp margin on every side between the page and the panel edge.
	    			params.setMargins(FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5), FormLayout.dpi(5));  // l, t, r, b	    		    			
	    			panelWeb.addView(myWebView, params);            	            	
	            	
	            	pwPanelUrl = new PopupWindow(panelUrl, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);    		
	        		pwPanelUrl.showAtLocation(stageView, Gravity.CENTER, 0, 0);     	
	            }
	        });
		}	
	}
	
	public void hideUrlDialog() 
	{
		if(bShowUrlDialog) 
		{
			runOnUiThread(new Runnable() 
			{
	            public void run() {
	            	
	            	bShowUrlDialog = false;
	        		if(pwPanelUrl != null && pwPanelUrl.isShowing()) 
	        			pwPanelUrl.dismiss();        		
	            }
	        });
		}	
	}			
}
