package com.daltelin.texasholdem;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.qualeza.common.FormLayout;
import com.qualeza.common.GetJar;
import com.qualeza.common.QualeZaApplication;
import com.qualeza.common.MenuActivity;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.ProgressScreen;
import com.qualeza.common.ScaleRes;
import com.qualeza.common.SoundManager;
import com.qualeza.common.VibrateManager;

//-----------------------------------------------------------------------------------------------------------------------------------------

public class TexasHoldemActivity extends MenuActivity
{
	private static final String OLD_PACKAGE_NAME = "";
	
	/**
	 * Passed to the URL panel loader in the startup thread. It is set in onCreate before the
	 * thread starts, so the thread sees the final value. Starts at 2 and becomes 3 or 4 on the
	 * screens matched below.
	 */
	int sizePage = 2;
	private Thread startupThread;
	private ProgressScreen mProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);

	    sGameActivity = GameActivity.class;
	    sMenuActivity = TexasHoldemActivity.class;
	    
	    DisplayMetrics dm = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics(dm);	// get screen size
        
	    // Pixel sizes are narrowed to short, so values above 32767 would wrap.
	    GameActivity.SCREEN_WIDTH = (short)(dm.widthPixels); 	            
	    GameActivity.SCREEN_HEIGHT = (short)(dm.heightPixels);
    
	    // Width is forced to be the longer side, so the height checks below test the short edge
	    // whatever the orientation at launch; e.g. 480x800 becomes width 800, height 480.
	    if((GameActivity.SCREEN_HEIGHT) > (GameActivity.SCREEN_WIDTH))
	    {
	    	short temp = GameActivity.SCREEN_HEIGHT;
			
			GameActivity.SCREEN_HEIGHT = GameActivity.SCREEN_WIDTH;
			GameActivity.SCREEN_WIDTH = temp;
		}
	    
	    // Scaling is chosen by exact density and short-edge matches. Screens matching none keep
	    // sizePage 2 and get no scale set here.
	    if (dm.density == (float)1.0)
	    {
		    if(GameActivity.SCREEN_HEIGHT == 480)
		    {
		    	sizePage = 3;
		    	
		    	// Height 480 and height 752 or more cannot both match, so at most one of these two
		    	// branches applies.
		    	ScaleRes.setScaleFactor(3, 2); 
			    ScaleRes.setNeedScale(true); 	
		    }  
		    
		    if(GameActivity.SCREEN_HEIGHT >= 752)
		    {
		    	sizePage = 4;
		    	
		    	ScaleRes.setScaleFactor(5, 2);
			    ScaleRes.setNeedScale(true);
		    }
	    }
	    else if (dm.density == (float)1.5)
	    {
		    if(GameActivity.SCREEN_HEIGHT == 600)
		    {
		    	ScaleRes.setScaleFactor(5, 4);
			    ScaleRes.setNeedScale(true); 	
			    
			    sizePage = 3;
		    }
		    else if(GameActivity.SCREEN_HEIGHT == 540) 
		    {
		    	ScaleRes.setScaleFactor(9, 8);
			    ScaleRes.setNeedScale(true);	
		    }
	    }
	    else if (dm.density == (float)2)
	    {
	    	if (GameActivity.SCREEN_HEIGHT >= 624)
	    	{
	    		ScaleRes.setScaleFactor(9, 8);
			    ScaleRes.setNeedScale(true);   
	    	}
	    }

	    if (dm.density == (float)0.7)
	    {
			GameActivity.CARD0_ROTATION_PLAYER = -4.0f;
			GameActivity.CARD1_ROTATION_PLAYER = 4.0f;
	    }
	    
	    String model = Build.MODEL;   
	    String brand = Build.BRAND;
	    
	    // Exact model strings only; any other model leaves bLessSounds as it was.
	    if(model.equals("HTC Wildfire") || model.equals("HTC Hero"))
	    	GameActivity.bLessSounds = true;
	    
	    GetJar.setEnabledGetJarAnalytics(false);
	    GetJar.setBuildKey("{your build key}"); 
	    
	    // The progress screen is the content view while resources load. Its abort flag is how
	    // onDestroy stops the loader.
	    mProgress = new ProgressScreen(this);
	    mProgress.setProgressParams(R.color.attrFillColorLoadingSplash, 
	    							R.color.attrBkgFillColorLoadingSplash,
	    							R.dimen.loadingLogoDY,
	    							R.dimen.loadingSiteDY,
	    							R.drawable.splash_screen_logo, 
	    							R.drawable.splash_screen_site);
	    setContentView(mProgress);

	    // Loading runs off the UI thread. It checks isAborted between stages and returns early, so
	    // a destroyed activity stops loading.
	    startupThread = new Thread(new Runnable() 
	    {
	        public void run() 
	        {
	        	if (mProgress.isAborted())
	        		return;
	        	
			    Resources res = getResources();
			    
			    // Load the game Menu enter points and methods to be invoked on user press menu buttons
			    MenuLayout.loadMenuResID(R.layout.com_main_menu, 			// Menu Layout
										 R.id.com_button_inbox, 			// Inbox button ID on menu layout
										 R.id.com_button_options, 			// Options button ID on menu layout
										 R.id.com_button_help, 				// Help button ID on menu layout
										 R.id.com_button_back, 				// Back button ID on menu layout
										 R.id.scrollViewBlock, 				// ID for root ScrollView layout
										 R.id.textViewTitle,				// ID for TextView layout every buttons text
										 R.id.portrait,						// ID for Portrait layout
										 R.id.landscape,					// ID for Landscape layout
										 R.id.linearLayoutButtonIcons,		// ID for linearLayout button Icons
										 R.dimen.attrMainFontMenuButtonSize,// ID for dimen Button text size 
										 R.drawable.com_button_normal,		// ID for Drawable Button in normal state 
										 R.drawable.com_button_pressed,		// ID for Drawable Button in pressed state 
										 R.style.Animation_Popup,			// ID for Android animation style
										 R.array.PopupDefault,				// ID for Android array with popup window item arrows
										 R.color.attrBckColor);				// ID for Background Color of Menu  
	
			    if (OLD_PACKAGE_NAME != null && OLD_PACKAGE_NAME.length() > 0)
					setOldPackageName(OLD_PACKAGE_NAME);
			    
				// Progress steps 30, 50, 60 and 100 mark the stages. Four 250 ms sleeps and one
				// 100 ms sleep add about 1.1 s to startup.
				mProgress.setProgress(30);
				try { Thread.sleep(250); } catch (Exception e) { }
				if (mProgress.isAborted())
					return;
				
				// LOAD THE GAME SOUNDS
				int[] resSound = new int[] {
						R.raw.sound_select,
						R.raw.sound_deal,
						R.raw.sound_deal_cards,
						R.raw.sound_move_chips,
						R.raw.sound_show_message,
						R.raw.sound_switch,
						R.raw.sound_click,
						R.raw.sound_tick,
						R.raw.sound_turn,
						R.raw.sound_scroll,
						R.raw.sound_chip,
						R.raw.sound_fold,
						R.raw.sound_check,
				};
		    	SoundManager.loadSounds(TexasHoldemActivity.this, resSound, 0);
				// 0 is the position of sound_select in resSound.
				MenuLayout.mSoundSelect = GameActivity.SOUND_SELECT;
				
				mProgress.setProgress(50);
				try { Thread.sleep(250); } catch (Exception e) { }
				VibrateManager.init(TexasHoldemActivity.this);
				
				QualeZaApplication.bIsDemo = false;
				
				if (QualeZaApplication.bIsDemo)
					QualeZaApplication.sUrlGetVersion = "";
				
				if (mProgress.isAborted())
					return;
				
				// Font sizes are scaled through ScaleRes, so the scale factor chosen in onCreate
				// must already be set when this thread starts.
				try { Thread.sleep(250); } catch (Exception e) { }
				// LOAD THE GAME FONTS
				MenuLayout.loadMenuFonts(TexasHoldemActivity.this, 
										"fonts/Arial Bold.ttf",								// Font Name in assets
										res.getColor(R.color.attrFormTextColor), 			// Color resource ID
										ScaleRes.getScaleDimensionPixelSize(res, ScaleRes.needScale(), R.dimen.sizeFontBig), 				// Big font size
										ScaleRes.getScaleDimensionPixelSize(res, ScaleRes.needScale(), R.dimen.sizeFontSmall));				// Normal size
	
				mProgress.setProgress(60);
				try { Thread.sleep(250); } catch (Exception e) { }
				
				FormLayout.loadResIDForm(R.layout.com_form, 								// Base Form
					      					  R.id.relativeLayoutForm, 							// Base layout for form
					      					  -1, -1, -1, -1, -1, -1, 
					      					  R.layout.com_form_options_change_passcode,		// Layout for changing passcode
					      					  R.layout.com_form_refer_friend_by_phone,			// Layout for referring a friend by phone
					      					  R.layout.com_form_refer_friend_by_mail,			// Layout for referring a friend by mail
					      					  R.layout.com_form_refer_friend_by_facebook,		// Layout for referring a friend by facebook
					      					  R.layout.com_form_help, 							// Layout with Help Info
					      					  R.id.helpContent, 								// Conent text for Help
					      					  R.string.game_rules_form_title,					// Form TEXT ID
					      					  R.string.rulesString,								// Text resource ID
					      					  R.string.about_us_form_title,						// Form TEXT ID
					      					  R.string.aboutString,								// Text resource ID
					      					  R.string.payout_form_title,						// Form TEXT ID
					      					  R.string.payoutString,							// Text resource ID
					      					  R.string.support_form_title,						// Form TEXT ID
					      					  R.string.supportString,							// Text resource ID
					      					  R.string.ukash_shop_locations_form_title,			// ID ukash shop locations
					      					  -1, -1, -1, -1,
					      					  R.array.responsible_gambling_form_spinner,		// ID array for Spinner Values
					      					  -1, -1,
					      					  -1, -1, -1, -1, -1, 
											  -1, -1, -1, -1, -1,
											  -1, -1, -1, -1, -1, 
											  -1, -1, -1, -1, -1,
											  -1, -1, -1, -1, 
											  R.layout.com_form_inbox, 							// Layout form to inbox list
											  R.id.listInboxMessages, 							// ID list inbox messages
											  R.id.relativeLayoutNoMessages,					// ID no messages found 
											  R.layout.com_form_inbox_message_read,				// Inbox list Item read state
											  R.layout.com_form_inbox_message_unread,			// Inbox list Item unread state
											  R.layout.com_form_inbox_message_older,			// Inbox list Item older than a month 
											  R.id.inboxMessageListTitle,						// Inbox list Item Title control ID
											  R.id.inboxMessageListDate,						// Inbox list Item Date control ID
											  R.color.attrFormInboxSelectorColor,				// Color for resource selector inbox list
											  R.layout.com_form_message, 						// Layout for message
											  R.id.messageTitle, 								// Layout for message title
											  R.id.messageDate, 								// Layout for message date
											  R.id.messageSubtitle,								// Layout for message subtitle
											  R.id.messageText,									// ID for TextView on active message
											  R.string.facebook_form_title,						// Form string ID
											  -1, -1, -1, -1, -1, -1, -1, -1, 
											  -1, -1, -1, -1, -1, -1, -1, -1, 
											  R.id.spinnerCountry,								// ID Spinner for countrys
											  -1, -1,
											  R.id.editTextUsername,							// ID for Forms General Username EditText
											  -1,
											  R.id.formTitle,									// ID for Forms General Title TextView
											  -1, -1, -1, 
											  -1, -1, R.id.scrollViewForm,						// ID for Forms General Main ScrollView Layout
											  -1, -1, -1, -1, -1, -1,
											  R.id.buttonAction1,								// ID for Forms General Action1 Button
											  R.id.buttonAction2,								// ID for Forms General Action2 Button
											  R.id.buttonBack									// ID for Forms General Back Button
											 );
	
				FormLayout.loadResIDFunLogin("YOUR_FACEBOOK_APP_ID",								// Facebook application ID
											  R.drawable.com_fun_fb_button_close,				// Facebook close button
											  R.layout.com_fun_form_login,						// Fun login form
											  R.id.relativeLayoutLogged,						// Logged layout ID on fun login form
											  R.id.textViewName,								// Logged TextView ID on fun login form
											  R.id.buttonFbLogout,								// Logged Logout button ID on fun login form
											  R.id.buttonRegisterAccount,						// Logged Register Account button ID on fun login form
											  R.id.relativeLayoutNotLogged,						// NotLogged Layout ID on fun login form
											  R.id.buttonFbLogin,								// NotLogged Facebook Login button ID on fun login form
											  R.layout.com_fun_form_reg_lite,					// NotLogged RegisterLiteForm Layout ID 
											  R.id.editTextRegUserName,							// NotLogged RegisterLiteForm UserName EditText ID
											  R.id.editTextRegMail								// NotLogged RegisterLiteForm Mail EditText ID
											 );
				
				// LOAD THE URL PANEL Resource
			    MenuLayout.loadResIdUrlPanel(-1,
					    					   -1,
					    					   -1,
					    					   -1,
					    					   -1,
					    					   sizePage);

			    if (mProgress.isAborted())
			    	return;
				
				// LOAD THE GAME RESOURCES
				GameActivity.getdimen(TexasHoldemActivity.this);
				GameActivity.loadResources(TexasHoldemActivity.this);
				
				GameActivity.szIgnoreChatList = ""; // Reset Chat Ignore List
				
				mProgress.setProgress(100);
				try { Thread.sleep(100); } catch (Exception e) { }
	            // onResourcesLoaded runs on the UI thread. It is skipped if the screen was aborted
	            // while this last step was queued.
	            runOnUiThread(new Runnable() 
	            { 
	                public void run() 
		            {
	                	if (!mProgress.isAborted())
	                		onResourcesLoaded();
		            }
	            });
	        }
	    });
	    startupThread.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Abort before joining, so the loader returns at its next isAborted check instead of
		// finishing every stage first.
		mProgress.abort();
		
		boolean retry = true;
		// join is retried after each interrupt until the startup thread has ended.
		while (retry) {
		    try {
		    	startupThread.join();
		        retry = false;
		    } catch (InterruptedException e) {
		        // try again shutting down the thread
		    	e.printStackTrace();
		    }
		}
	}
}
