package com.daltelin.texasholdem;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.qualeza.common.PopupBox;
import com.qualeza.common.SoundManager;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state is static and shared by all instances. mCards and frameCard are parallel arrays
 * indexed by the same card index. The activity re-enables the stage when a popup is dismissed.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {
	
	static RelativeLayout stageView;
	TextSwitcher roomTypeTextSwitcher;
	static FrameLayout frameCard[];
	Handler hMessage;
	static Card mCards[];
	private static short CARD_PLAYER_WIDTH = 0;
	private static short CARD_PLAYER_HEIGHT = 0;
	private static short CARD_DECK_POS_X = 0;
	private static short CARD_DECK_POS_Y = 0;
	static boolean bLessSounds = false;
	ImageView lobbyPlayerImageAvatar;
	public static HashMap<String, TypeTableHoldem> typeTables = null;
	static Button backButton;
	boolean wasFirstEnter = false;
	static TextView tvPanelTableTypesTitle;
	static TextView tvPanelTableTypesSmallBlind;
	static TextView tvPanelTableTypesBigBlind;
	static TextView tvPanelTableTypesMinBuy;
	static TextView tvPanelTableTypesMaxBuy;
	static TextView tvPanelTableTypesRake;
	static Button enterPrivateTableButton;
	static RelativeLayout relativeLayoutPanelTableTypes;


	static String strTextMessage = "";
	static int timeToDisplayMessage = 0;
	static int styleMessage = 0;
	public static PopupBox mPopup;
	static SeatViewHolders seatTexasPlayer[];
    public static TexasPlayer gamePlayers[];

	public static String currTexasCurrency = "£";
	public static byte gameType = 0;
	public static byte gameStage = 0;
	public static byte pendingGameInvitesTotalNumber = 0;

	public static String createPrivateTableID = "";
	public static boolean privateTablePlayForMoney = true;
	
	public static short refreshGameFromServerTimer = 0;
    public static byte dealState = 0;
    public static int currLobbyRoomIdx = 0;
    public static String szLobbyRoomID[] = null;
    
    /**
     * The deck array holds dealt values, and the table array holds what is shown. Values are
     * copied one slot at a time during dealing.
     */
    public static CardKeeper communityCardsDeck[] = new CardKeeper[5];
    public static CardKeeper communityCardsTable[] = new CardKeeper[5];

    /**
     * Index of the deck card to copy on the next community deal step. -1 means nothing is pending.
     */
    public byte   dealTableCardsIdx;

	public void CardsDeal( byte state ) {
		switch ( state ) {

			case 1: {	
		        long timerDelayCard = 0;
				byte noPl = 0;
				byte index_first = 0;
				byte big_blind = -1;
				byte small_blind = -1;
				for ( byte k = 0; k < 8; k++ ) {
					if ( gamePlayers[ k ].seatTaken &&
							!gamePlayers[ k ].notReady ) {
						if ( gamePlayers[ k ].markID == 3 ) {
							big_blind = gamePlayers[ k ].seatID;
						} else if ( gamePlayers[ k ].markID == 2 ) {
							small_blind = gamePlayers[ k ].seatID;
						}
						noPl++;
					}
				}

				// With more than two ready players dealing starts at the small blind seat,
				// otherwise at the big blind seat. The seat ID is used directly as an index into
				// gamePlayers.
				if ( noPl > 2 )
					index_first = small_blind;
				else
					index_first = big_blind;

				// A blind left at -1 because no ready player carried its mark, or any seat ID
				// outside 0..7, falls back to seat 0.
				if ( index_first < 0 || index_first >= 8 ) {
					index_first = 0;
				}

				for( int indexPlCard = 0 ; indexPlCard < 2 ; indexPlCard++ ) {

					// Each pass walks from the first seat to seat 7 and then wraps to seats below
					// it, so every ready seat gets one card per pass in table order.
					for ( int indexPl1 = index_first; indexPl1 < 8; indexPl1++ ) {
						if ( gamePlayers[ indexPl1 ].seatTaken &&
								!gamePlayers[ indexPl1 ].notReady ) {
							
							// The delay keeps growing across both passes, so the second card round
							// starts only after the first. With three ready players the first
							// cards land at 250, 500 and 750 ms and the second cards at 1000, 1250
							// and 1500 ms.
							timerDelayCard += 250;
							final int indexPl = indexPl1;
					        
							if( indexPlCard == 0 ) {
								// TimerTask bodies run on the timer's own thread, not the UI
								// thread, and each card gets a separate Timer.
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( 40, indexPl );
											} else {
												updateUI( 36, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							} else {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( 42, indexPl );
											}	else {
												updateUI( 38, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							}
						}
					}

					for ( int indexPl1 = 0; indexPl1 < index_first; indexPl1++ ) {
						if ( gamePlayers[ indexPl1 ].seatTaken &&
								!gamePlayers[ indexPl1 ].notReady ) {
							
							timerDelayCard += 250;
							final int indexPl = indexPl1;
							
							if( indexPlCard == 0 ) {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( 40, indexPl );
											} else {
												updateUI( 36, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							} else {
								Timer t = new Timer();
						        t.schedule( new TimerTask() {
						 	            @Override
						 	            public void run() {
											if ( gamePlayers[ indexPl ].localPlayer ) {
												updateUI( 42, indexPl );
											} else {
												updateUI( 38, indexPl );
											}
						 	            }
							            
						 	    }, timerDelayCard );
							}
						}
					}
				}

			} break;

			case 2: {

				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	// The deck card is copied into the table slot once, and the index is
		                	// reset to -1 so a later deal step cannot copy it again.
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
		    				// The first three community slots are refreshed together after the 500
		    				// ms delay.
		    				for ( int indexPl = 0; indexPl < 3; indexPl++ ) {
		    					updateUI( 33 , indexPl );
		    				}
		    				if ( !bLessSounds ) {
		    				    SoundManager.playSound( 2, false );
		    				}
		 	            }
		                
		 	    }, 500 );

			} break;

			case 3: {
	
				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
	    					// Slot 3 is refreshed only while its cardType is still negative.
	    					// dealState becomes 3 only in that case and otherwise stays at the 0
	    					// set just above.
	    					if ( communityCardsTable[3].cardType < 0 ) {
		    					updateUI( 33 , 3 );
		    					if ( !bLessSounds ) {
		    					    SoundManager.playSound( 1, false );
		    					}
		                    	dealState = 3;
	    					}
		 	            }
		                
		 	    }, 500 );
		 	    
			} break;

			case 4: {

				Timer t = new Timer();
		        t.schedule( new TimerTask() {
		 	            @Override
		 	            public void run() {	
		                	if( dealTableCardsIdx >= 0 ) {
								communityCardsTable[dealTableCardsIdx].cardType =
		                			communityCardsDeck[dealTableCardsIdx].cardType;
		                		communityCardsTable[dealTableCardsIdx].cardValue =
		                			communityCardsDeck[dealTableCardsIdx].cardValue;
		                	}
		    				dealTableCardsIdx = -1;
		                	dealState = 0;
	    					// Same as the previous step but for slot 4. dealState becomes 4 only
	    					// when the slot was still empty.
	    					if ( communityCardsTable[4].cardType < 0 ) {
		    					updateUI( 33 , 4 );
		    					if ( !bLessSounds ) {
		    					    SoundManager.playSound( 1, false );
		    					}
		                    	dealState = 4;
	    					}
		 	            }
		                
		 	    }, 500 );
		 	    
			} break;
			
			default:
				break;
		}
	}
		
	public void showCard( final byte indexCard, short pos_x, short pos_y,
			float rot, boolean bFaceUp ) {

		// A zero-length animation with fill-after parks the card at the given spot. The pivot is
		// half the card size plus 3 pixels.
		final CardAnimation card = new CardAnimation( (short) indexCard,
				pos_x, pos_x, pos_y, pos_y, rot, rot, bFaceUp,
				(int) ( CARD_PLAYER_WIDTH / 2 + 3 ), (int) ( CARD_PLAYER_HEIGHT / 2 + 3 ));

		card.setInterpolator( new LinearInterpolator() );
		card.setDuration( 0 );
		card.setFillAfter( true );
		frameCard[ indexCard ].post(new Runnable() {
			public void run() {
				frameCard[ indexCard ].startAnimation(card);

			}
			});

		// -1 means "leave unchanged" for the stored position and rotation.
		if( pos_x != -1 ) mCards[ indexCard ].pos_x = pos_x;
		if( pos_y != -1 ) mCards[ indexCard ].pos_y = pos_y;
		if( rot != -1 ) mCards[ indexCard ].rot = rot;
	}
	
	public void moveCard( final byte indexCard, final short pos_x, final short pos_y,
			float rot, boolean bFaceUp, long duration, long delay ) {
	
		// The move starts from the last stored position and rotation, so those must match where
		// the card is drawn now.
		final CardAnimation card = new CardAnimation( (short) indexCard,
				mCards[ indexCard ].pos_x, pos_x,
				mCards[ indexCard ].pos_y, pos_y, mCards[ indexCard ].rot, rot,
				bFaceUp, (int) ( CARD_PLAYER_WIDTH / 2 + 3 ),
				(int) ( CARD_PLAYER_HEIGHT / 2 + 3 ) );
	
		card.setInterpolator( new LinearInterpolator() );
		card.setDuration( duration );
		if ( delay > 0 ) {
			card.setStartOffset( delay );
		}
		card.setFillAfter( true );
		frameCard[ indexCard ].post(new Runnable() {
			public void run() {
				frameCard[ indexCard ].startAnimation(card);
			}
		});
	
		// Stored values change at once, before the posted animation runs. A second moveCard issued
		// right away therefore starts from this target. A value of -1 keeps the previous one.
		if( pos_x != -1 )
			mCards[ indexCard ].pos_x = pos_x;
		if( pos_y != -1 )
			mCards[ indexCard ].pos_y = pos_y;
		if( rot != -1 )
			mCards[ indexCard ].rot = rot;
	}

	public void flashCommunityCard( final byte index_card ) {
		
		final AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		// Starting a new animation replaces the held one, so a zero-length translate keeps the
		// card at its stored position during the flash.
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		AlphaAnimation alpha = new AlphaAnimation( 0f, 1f );
		alpha.setDuration( 200 );
		// Four reverse repeats give five 200 ms runs (0→1, 1→0, 0→1, 1→0, 0→1). The flash lasts
		// one second and ends fully visible.
		alpha.setRepeatCount( 4 );
		alpha.setRepeatMode( android.view.animation.Animation.REVERSE );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );
		final byte i = index_card;
		frameCard[ i ].post( new Runnable() {
			public void run() {
				frameCard[ i ].startAnimation( animationSet );
			}
		});
	}
	
	public void flashPlayerCard( final byte index_card ) {
		
		final AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		// Player cards also carry a rotation, which must be reapplied or the card would snap
		// upright while flashing.
		RotateAnimation rotate = new RotateAnimation( mCards[index_card].rot,
				mCards[index_card].rot, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		AlphaAnimation alpha = new AlphaAnimation( 0f, 1f );
		alpha.setDuration( 200 );
		alpha.setInterpolator( new LinearInterpolator() );
		alpha.setRepeatCount( 4 );
		alpha.setRepeatMode( android.view.animation.Animation.REVERSE );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );

		final byte i = index_card;
		frameCard[ i ].post( new Runnable() {
			public void run() {
				frameCard[ i ].startAnimation( animationSet );
			}
		});
	}

	public void foldPlayerCard( final byte index_card ) {
		
		AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		RotateAnimation rotate = new RotateAnimation( mCards[index_card].rot,
				mCards[index_card].rot, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_x,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y,
				TranslateAnimation.ABSOLUTE, mCards[ index_card ].pos_y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		// The card fades to one third opacity over 100 ms and stays there.
		AlphaAnimation alpha = new AlphaAnimation( 1f, 0.33f );
		alpha.setDuration( 100 );
		animationSet.addAnimation( alpha );
		animationSet.setFillAfter( true );
		// Started directly rather than posted, so this must be called on the UI thread.
		frameCard[ index_card ].startAnimation( animationSet );
	}

	public void cardsToDeck() {
	
		// Resets all 22 card frames to face down at the deck position with no rotation.
		for ( byte i = 0; i < 22; i++ ) {
			
			final byte indexC = i;
			AnimationSet animationSet = new AnimationSet( true );
			animationSet.setInterpolator( new LinearInterpolator() );
			RotateAnimation rotate = new RotateAnimation( 0f, 0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			rotate.setDuration( 0 );
			animationSet.addAnimation( rotate );
			TranslateAnimation translate = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y,
					TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y );
			translate.setDuration( 0 );
			animationSet.addAnimation( translate );
			animationSet.setFillAfter( true );

			frameCard[ i ].post( new Runnable() {
				public void run() {
					frameCard[ indexC ].getChildAt( 0 ).setBackgroundResource(
							R.drawable.backcard );
				}
			});
			mCards[ i ].bFaceUp = false;
			// The animation starts directly while the back image is posted, so this must run on
			// the UI thread.
			frameCard[ i ].startAnimation( animationSet );

			mCards[ i ].pos_x = CARD_DECK_POS_X;
			mCards[ i ].pos_y = CARD_DECK_POS_Y;
			mCards[ i ].rot = 0;
		}
	}
	
	public void revealPlayerCard( byte indexCard, byte indexValueCard ) {
		
		final byte indexValueCardF = indexValueCard;
		final byte i = indexCard;

		frameCard[ i ].post( new Runnable() {
			public void run() {
				
				// Values outside 0..52 leave the image unchanged, but the card is still marked
				// face up below.
				if ( indexValueCardF >= 0 && indexValueCardF <= 52 ) {
					// card face drawables have consecutive resource ids starting at this one
					frameCard[ i ].getChildAt( 0 ).setBackgroundResource(
							2130837530 + indexValueCardF );
				}
			}
		});
		mCards[ indexCard ].bFaceUp = true;	
	}

	public void cardToDeck( byte indexCard ) {
	
		final byte indexC = indexCard;
		AnimationSet animationSet = new AnimationSet( true );
		animationSet.setInterpolator( new LinearInterpolator() );
		RotateAnimation rotate = new RotateAnimation( 0f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		rotate.setDuration( 0 );
		animationSet.addAnimation( rotate );
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_X,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y,
				TranslateAnimation.ABSOLUTE, CARD_DECK_POS_Y );
		translate.setDuration( 0 );
		animationSet.addAnimation( translate );
		animationSet.setFillAfter( true );

		// Sets the back image directly, so this must run on the UI thread.
		frameCard[ indexCard ].getChildAt(0).setBackgroundResource(
				R.drawable.backcard );
		mCards[ indexCard ].bFaceUp = false;

	    animationSet.setAnimationListener( new Animation.AnimationListener() {
	        public void onAnimationStart( Animation arg0 ) {
	        }
	        public void onAnimationRepeat( Animation arg0 ) {
	        }
	        // The card frame is hidden only once the snap to the deck has been applied.
	        public void onAnimationEnd( Animation arg0 ) {
	            frameCard[ indexC ].setVisibility( View.INVISIBLE );
	        }
	    });

		frameCard[ indexCard ].startAnimation( animationSet );

		mCards[ indexCard ].pos_x = CARD_DECK_POS_X;
		mCards[ indexCard ].pos_y = CARD_DECK_POS_Y;
		mCards[ indexCard ].rot = 0;
	}
	
	public static boolean bSytemMessageException = false;
	public static boolean bBlockingRequest = false;
	public static boolean bShowFriendInfo = false;
	public static short currPendingFriend = 0;
	public static int friendsPagesNo = 0;
	public static int friendsCurrPage = 0;
	public void onDismiss() {
		stageView.setEnabled( true );
	}
	
	/**
	 * Shown only when the stage is visible and a popup exists. The stage stays disabled until
	 * onDismiss enables it again. Exceptions are caught and ignored.
	 */
	public static void showPopupBox( String text, int style ) {
			
		try {
			if ( stageView != null && stageView.getVisibility() == View.VISIBLE && mPopup != null ) {
				stageView.setEnabled( false );
				mPopup.showPopupBox( stageView, style, text );
			}
		} catch ( Exception e ) {
		}
	}
	
	public void ShowMenuMessage(String strLine, int timeToDisplay, boolean bSystemMessage) {
		
		// Text and duration are stored before the handler is signalled.
		strTextMessage = strLine;
		timeToDisplayMessage = timeToDisplay;

		if ( bSystemMessage ) {
			styleMessage = 1;
			// A system message is shown only during a blocking request or when the exception flag
			// is set. The flag is cleared on use, so it lets through one message.
			if ( bBlockingRequest || bSytemMessageException ) {
				bSytemMessageException = false;
				hMessage.sendEmptyMessage( 0 );
			}
		} else {
			styleMessage = 0;
			hMessage.sendEmptyMessage( 0 );
		}
	}

	public void HideMenuMessage() {
		hMessage.sendEmptyMessage( 1 );
	}

	public void HideMenuMessageGradient() {
		hMessage.sendEmptyMessage( 2 );
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		
		super.onWindowFocusChanged( hasFocus );

		if ( hasFocus ) {
			switch ( gameStage ) {
				case 2 : {
					
					// Each stage does its first-focus work once, and wasFirstEnter is cleared
					// afterward.
					if ( wasFirstEnter ) {
						// -1 selects all tables in the lobby request.
						currLobbyRoomIdx = -1;
						if ( roomTypeTextSwitcher != null ) {
							roomTypeTextSwitcher.setText("ALL TABLES");
						}
						SendPlayerActionToServer( (byte) 11, currLobbyRoomIdx );
						wasFirstEnter = false;
					}
				} break;
				
				case 3 : {					
					if ( wasFirstEnter ) {		
						refreshGameFromServerTimer = 100;

						// Seat views are hidden through post because they belong to the UI thread.
						for ( byte i = 0; i < 8; i++ ) {
							
							final byte index = i;
							seatTexasPlayer[ index ].seatPlayer.post( new Runnable() {
								public void run() {	
									seatTexasPlayer[ index ].seatPlayer.setVisibility( View.INVISIBLE );
								}
							});
						}
						wasFirstEnter = false;
					}
				} break;
				
				case 13 : {
					
					if ( wasFirstEnter && hasFocus ) {
						if ( lobbyPlayerImageAvatar != null ) {
							Drawable currentBkg = lobbyPlayerImageAvatar.getBackground();
							if ( currentBkg instanceof AnimationDrawable ) {
								currentBkg = (AnimationDrawable) currentBkg;
								AnimationDrawable frameAnimation = (AnimationDrawable) currentBkg;
								frameAnimation.start();
							}
						}
						SendPlayerActionToServer( (byte) 13, 0 );
						wasFirstEnter = false;
					}
				} break;

				case 14 : {
					
					if ( wasFirstEnter && hasFocus ) {		
						// Pending invitations take precedence. Otherwise the friends list is
						// requested from page 1.
						if ( pendingGameInvitesTotalNumber > 0 ) {
							currPendingFriend = 0;
							showConfirmInvitationPanel( currPendingFriend );
						} else {
							InitFriends();
							friendsPagesNo = friendsCurrPage = 0;
							bShowFriendInfo = false;
							friendsCurrPage = 1;
							SendPlayerActionToServer( (byte) 17, friendsCurrPage );
						}
						wasFirstEnter = false;
					}
				} break;
				
				case 16 : {
			
					if ( wasFirstEnter && hasFocus ) {	
						// An existing private table whose game type matches the money flag (type 0
						// with money, type 1 without) goes straight to the friends list.
						if ( createPrivateTableID.length() > 0 &&
								( ( gameType == 0 && privateTablePlayForMoney ) ||
									( gameType == 1 && !privateTablePlayForMoney ) ) ) {
							friendsPagesNo = friendsCurrPage = 0;
							bShowFriendInfo = false;
							friendsCurrPage = 1;
							SendPlayerActionToServer( (byte) 17, friendsCurrPage );
						} else {
							// The table type panel opens on room 0, with back and enter disabled
							// while it is showing.
							relativeLayoutPanelTableTypes.setVisibility( View.VISIBLE );

							currLobbyRoomIdx = 0;								
							backButton.setEnabled( false );
							backButton.setFocusable( false );
							enterPrivateTableButton.setEnabled( false );
							enterPrivateTableButton.setFocusable( false );

							// szLobbyRoomID must be non-null, and typeTables must hold an entry
							// for its first ID, since these lookups are not null-checked.
							tvPanelTableTypesTitle.setText(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).szLobbyRoomNames );

							tvPanelTableTypesSmallBlind.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomSmallBlinds,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							tvPanelTableTypesBigBlind.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							tvPanelTableTypesMinBuy.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomMinBuy,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds  ) );
							tvPanelTableTypesMaxBuy.setText( FormatGameMoney(
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomMaxBuy,
									currTexasCurrency,
									typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).lobbyRoomBigBlinds ) );
							
							// Rake text is set only for game type 0.
							if ( gameType == 0 ) {
								tvPanelTableTypesRake.setText(
										typeTables.get(szLobbyRoomID[currLobbyRoomIdx]).szLobbyRoomRake);
							}
						}

						wasFirstEnter = false;
					}
				} break;

				default : break;
			}
		}
	}
}
