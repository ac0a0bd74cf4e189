package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.qualeza.and_serverconn.QualeZaGameListener;
import com.qualeza.common.QualeZaApplication;
import com.qualeza.common.MenuActivity;
import com.qualeza.common.MenuLayout;
import com.qualeza.common.PopupBox;
import java.io.DataInputStream;

/**
 * Game Activity
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener
{
	/**
	 * Listener callbacks are handled by posting to the UI thread, since views may only be touched
	 * there.
	 */
	class ChildThread extends Thread implements QualeZaGameListener
	{		
		public void updateGameUI(int typeAction, int idEntity)
		{
			// Only entity ids 0 to 7 are forwarded, and none once quitting has started. The action
			// travels in arg1, the entity in arg2, and delivery is delayed by 50 ms.
			if (idEntity >= 0 && idEntity <= 7 && bIsQuitting == false)
			{
				// Forward the update to the main thread handler
				Message msg = mMainHandler.obtainMessage();
				msg.arg1 = typeAction;
				msg.arg2 = idEntity;
				mMainHandler.sendMessageDelayed(msg, 50);
			}
		}
		
		public void chatRequestResponse(boolean success, String details, int lastResponseCode, String lastInfo, String lastMessageID) { /*No Action*/ }
		
		/**
 		* Facebook server responses
 		*/
		public void facebookRequestResponse(boolean success, final String details, final int lastResponseCode, final byte lastRequestID, final Object[] dataInfo)
		{
			if (success == true)
			{
				(GameActivity.this).runOnUiThread(new Runnable()
				{
					public void run()
					{
						(GameActivity.this).HideMenuMessage();
						
						if (lastResponseCode == 141)
						{
							// Response code 141 carries the login URL in dataInfo[0]. With empty
							// details, state 12 is set at once; otherwise it waits for the popup
							// to be dismissed.
							szFacebookLoginURL = (String) dataInfo[0];
							if (details != null && details.length() > 0)
							{
								if (mIsRunning == true)
								{
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (stageView != null && stageView.getVisibility() == View.VISIBLE && mPopup != null && mPopup.getVisibility() == View.VISIBLE)
												mPopup.run();
											mPopup.setDismissAction(new Runnable()
											{
												@Override
												public void run()
												{
													SetGameState((byte) 12);
												}
											});
											ShowMenuMessage(QualeZaApplication.replaceCurrency_TTF_FONT(details), 6000, false);
										}
									});
								}
							}
							else
								SetGameState((byte) 12);
						}
						else if (lastRequestID == 20)
						{
							// For request 20, dataInfo[0] holds the avatar stream. On success the
							// cached image is cleared and marked unavailable; otherwise gallery
							// avatar 0 is used.
							DataInputStream dis = (DataInputStream) dataInfo[0];
							if (UpdatePlayerAvatarFromFacebook(dis))
							{
								localPlayerData.imgFacebookAvatar = null;
								localPlayerData.dataNotAvailable = true;
							}
							else
								SetCurrentAvatarInGallery(0);
						}
					} 
				});
			}
			else
			{
 				// Code 10 ends the game. Other failures only show details for 2 seconds, or
 				// nothing if they are empty.
 				if (lastResponseCode == 10)
 				{
					(GameActivity.this).runOnUiThread(new Runnable()
					{
						public void run()
						{
							(GameActivity.this).exitGame(details);
						}
					});
				}
				else
				{
					(GameActivity.this).runOnUiThread(new Runnable()
					{
						public void run()
						{
							(GameActivity.this).HideMenuMessage();
							if (details != null && details.length() > 0)
								(GameActivity.this).ShowMenuMessage(QualeZaApplication.replaceCurrency_TTF_FONT(details), 2000, false);
						}
					});
				}
			}
		}
		
		public void pingAuthResponse(boolean succeeded, final String details, int responseCode)
		{
			if (succeeded == true)
			{
				(GameActivity.this).runOnUiThread(new Runnable() 
				{
					public void run()
					{
						(GameActivity.this).HideMenuMessage();
						// The session id is URL-encoded because it is passed as a query parameter.
						String urlBanking = "https://" + QualeZaApplication.portingWWWPage + "/games/banking/index.php?size=" + MenuLayout.resIDUrlPanelSizePage + "&bn=Standix&baID=1&SID=" + MenuActivity.URLencode(app.getNetworker().mSessionID);
						Intent webAct = new Intent();
						webAct.setAction(Intent.ACTION_VIEW);
						webAct.addCategory(Intent.CATEGORY_BROWSABLE);
						webAct.setData(Uri.parse(urlBanking));
						startActivityForResult(webAct, 333);
					} 
				});
			}
			else
			{
				(GameActivity.this).runOnUiThread(new Runnable()
				{
					public void run()
					{
						// With null details a failed auth does nothing.
						if (details != null)
							(GameActivity.this).exitGame(details);
					}
				}); 
			}
		}
	}
	
	static TexasHoldemApplication app;
	Handler mMainHandler;
	   
	public static TexasPlayer localPlayerData;
	public static PopupBox mPopup;
	static RelativeLayout stageView;
	public static String szFacebookLoginURL = "";
	
	private static boolean mIsRunning = false;	
	public static boolean bIsQuitting = false;
}
