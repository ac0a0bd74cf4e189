package com.qualeza.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.EditText;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_serverconn.QualeZaNetWorker;

/**
 * A login/registration form. After a successful login it either opens the next screen or returns a
 * result to its caller, based on the NEXT extra. It also reacts to results from the sub-forms it
 * launches.
 */
public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener 
{
	/**
	 * This is shared across all instances. It must be set before a successful loginFBResponse,
	 * which writes account_id through it.
	 */
	static SharedPreferences mPrefs;
	public static String userName;
	private FormLayout mForm;
	private int mType;

	/* here we analyze if the server confirms the login, and depending on the NEXT extra we
       start the next activity or return a result to the caller */

	@Override
	public void loginFBResponse(boolean val, final String details, int extra0, QualeZaNetWorker.RegistrationInfo info, 
			String loginMessage, String sLoginUrlMessage, final int mRGLimit, int extra3, 
			final String version, final String billingAmounts, final String updateMessage, 
			final int mBankingFlags, final long mBankingFlagsUI, QualeZaNetWorker.PlayerBetSettings betSettings, 
			final byte sGetGameSource, final int sLastNewInboxMessagesCount)
	{
		final QualeZaApplication app = (QualeZaApplication) getApplication();
		
		if(val)
		{
			// commit() writes synchronously, so account_id is on disk before any routing below
			// starts another activity.
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("account_id", app.getNetworker().mAccountID);
			ed.commit();
			QualeZaApplication.mRGLimit = mRGLimit;
			QualeZaApplication.sGetGameSource = sGetGameSource;
			QualeZaApplication.sLastNewInboxMessagesCount = sLastNewInboxMessagesCount;
			QualeZaApplication.mBankingFlags = mBankingFlags;
			QualeZaApplication.mBankingFlagsUI = mBankingFlagsUI;
			// A null list stays null rather than becoming an empty array, so readers of
			// sBillingAmounts must check for null.
			QualeZaApplication.sBillingAmounts = billingAmounts == null ? null : billingAmounts.split(",");
			// The server's currency ID is offset by 101 to index the symbol arrays, so ID 101 maps
			// to element 0 and 102 to element 1. An ID below 101 or past the array end throws
			// ArrayIndexOutOfBoundsException.
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT(loginMessage);
			QualeZaApplication.sLoginUrlMessage = sLoginUrlMessage;

			// The launching intent must carry a NEXT extra; a missing extra makes toString()
			// throw. The value chooses the screen to open or the result to return.
			final String next = getIntent().getCharSequenceExtra("NEXT").toString();
			
			// When the versions differ, setLoggedIn is not called. The only way forward is the
			// update redirect that runs when the popup is dismissed.
			if(!QualeZaApplication.VERSION.equals(version))
			{
				// outdated client: once the update popup is dismissed, send the user to the update source
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						mForm.getPopup().run();
						// The dismiss action is registered before the update message is shown, so
						// closing that message triggers the redirect.
						mForm.getPopup().setDismissAction(new Runnable() 
						{
							@Override
							public void run() 
							{
								if(QualeZaApplication.sGetGameSource == 0)
								{
									String url = app.mServerAddress + "cgi-bin/beforeInstall.cgi?" + QualeZaApplication.sGameID + "d&" + app.getNetworker().mAccountID;
									
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(url));
		
									startActivity(intent);
									
									finish();
								}
								else
								{
									String uri = "market://details?id=" + getApplicationContext().getPackageName();

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(uri));
		
									try
									{
										// Request code 6733 is handled in onActivityResult, which
										// sets result 126 and finishes this form.
										startActivityForResult(intent, 6733);
									}
									catch(Exception e){}
								}
							}
						});
						
						if(updateMessage != null)
						{
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(updateMessage), 20000);
						}
					}
				});
			}
			else
			{
				app.setLoggedIn(info);
		
				if(next.equals("Game"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("DEMO", false);
							intent.putExtra("CHIPS", false);
							intent.setFlags(16777216);
							startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);
							
							finish();
						}
					});				
				}
				
				// This is a plain if, not else-if. It still matches at most one branch because
				// next equals a single value.
				if(next.equals("Game_chips"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("CHIPS", true);
							intent.setFlags(16777216);
							startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7034);
							
							finish();
						}
					});				
				}
				else if(next.equals("Get_chips"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("GamblingLimits"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", 20);
							intent.setFlags(16777216);
							startActivity(intent.setClass(FormActivity.this, FormActivity.class));
		
							finish();
						}
					});
				}				
				else if(next.equals("Banking"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("Inbox"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
							setResult(RESULT_OK, intent);
							finish();
						}
					});				
				}
				else if(next.equals("ChangePasscode"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							Intent intent = new Intent();
							intent.putExtra("FORM_TYPE", 1);
							startActivity(intent.setClass(FormActivity.this, FormActivity.class));
							finish();
						}
					});				
				}
				else if(next.equals("CallMe"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							setResult(RESULT_OK, getIntent());
							finish();
						}
					});				
				}
				else if(next.equals("MoreGames"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
							
							if(QualeZaApplication.sGetGameSource == 0)
							{
								Intent intent = new Intent();
								if(details != null)intent.putExtra("RESULT", QualeZaApplication.replaceCurrency_TTF_FONT(details));
								setResult(RESULT_OK, intent);
							}
							else
							{						
								// This block already runs on the UI thread, so this call runs
								// immediately and the market search starts before finish() below.
								FormActivity.this.runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										// A brand index outside 0–3 leaves the URL empty. Any
										// exception from starting the view is swallowed.
										String url = "";
										
										if(QualeZaApplication.INDEX_PORTING_BRAND == 0)
										{
											url = "market://search?q=\"mfortune\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 1)
										{
											url = "market://search?q=\"pocketwin\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 2)
										{
											url = "market://search?q=\"mmmplay\"";								
										}
										if(QualeZaApplication.INDEX_PORTING_BRAND == 3)
										{
											url = "market://search?q=\"standix\"";								
										}
		
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_BROWSABLE);
										intent.setData(Uri.parse(url));
		
										try
										{
											startActivity(intent);
										}
										catch(Exception e){}
									}
								});
							}
							
							finish();
						}
					});				
				}
				else if(next.equals("ReferToAFriend"))
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mForm.getPopup().run();
		
							setResult(RESULT_OK, getIntent());
							finish();
						}
					});				
				}
			}
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mForm.getPopup().run();
					if(details != null)mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
				}
			});
		}
	}

	/**
	 * This method handles only Game, Game_chips, GamblingLimits and Banking. For any other NEXT
	 * value the form stays open with nothing further done. Unlike loginFBResponse, it passes the
	 * Banking details on without currency replacement.
	 */
	@Override
	public void loginResponse(boolean val, final String details, int extra0, QualeZaNetWorker.RegistrationInfo info, final String loginMessage, int extra3, int extra4) {
		if (val) {
			QualeZaApplication app = (QualeZaApplication) getApplication();
			app.setLoggedIn(info);
			QualeZaApplication.sCurrency = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_PNG_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sCurrency_TTF_FONT = QualeZaApplication.CURRENCY_SYMBOL_ARRAY_TTF_FONT[app.getNetworker().mLastBetSettings.currencyID - 101];
			QualeZaApplication.sLoginMessage = QualeZaApplication.replaceCurrency_TTF_FONT(loginMessage);

			final String next = getIntent().getCharSequenceExtra("NEXT").toString();
			if (next.equals("Game")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("DEMO", false);
						intent.putExtra("CHIPS", false);
						intent.setFlags(16777216);
						startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7000);

						finish();
					}
				});
			} else if (next.equals("Game_chips")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("CHIPS", true);
						intent.setFlags(16777216);
						startActivityForResult(intent.setClass(FormActivity.this, MenuActivity.sGameActivity), 7034);

						finish();
					}
				});
			} else if (next.equals("GamblingLimits")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("FORM_TYPE", 20);
						intent.setFlags(16777216);
						startActivity(intent.setClass(FormActivity.this, FormActivity.class));

						finish();
					}
				});
			} else if (next.equals("Banking")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mForm.getPopup().run();

						Intent intent = new Intent();
						intent.putExtra("RESULT", details);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		} else {
			mForm.post(new Runnable() {
				@Override
				public void run() {
					mForm.getPopup().run();
					mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
				}
			});
		}
	}

	/* handles results of launched activities; after an account was created the ok listener is triggered */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The two request codes are not exclusive of the checks below, so the resultCode tests
		// still run after finish().
		if (requestCode == 6733) {
			setResult(126);
			finish();
		}
		if (requestCode == 6735) {
			setResult(125);
			finish();
		}
		// Result 127 closes this form too, which passes the close back through a chain of stacked
		// forms.
		if (resultCode == 127) finish();
		if (resultCode == RESULT_OK) {
			QualeZaApplication app = (QualeZaApplication) getApplication();
			// Form type 21 always reloads the full card list (type 4), whatever requestCode came
			// back. Request codes 6702/1 reload credit cards and 6704/2 reload debit cards.
			if (mType == 21) {
				app.getNetworker().cardDetailsRequest((byte) 4);
				mForm.showPopup("Retriving card list from server", 1, null, null);
			} else if (requestCode == 6702) {
				app.getNetworker().cardDetailsRequest((byte) 1);
				mForm.showPopup("Retriving credit card list from server", 1, null, null);
			} else if (requestCode == 6704) {
				app.getNetworker().cardDetailsRequest((byte) 2);
				mForm.showPopup("Retriving debit card list from server", 1, null, null);
			} else if (requestCode == 1) {
				app.getNetworker().cardDetailsRequest((byte) 1);
				mForm.showPopup("Retriving credit card list from server", 1, null, null);
			} else if (requestCode == 2) {
				app.getNetworker().cardDetailsRequest((byte) 2);
				mForm.showPopup("Retriving debit card list from server", 1, null, null);
			} else if (requestCode == 6716) {
				((FormEditBox) mForm.findViewById(6720)).setText(intent.getCharSequenceExtra("USERNAME"));
				((FormEditBox) mForm.findViewById(6721)).setText(intent.getCharSequenceExtra("PASSCODE"));
				// The newly created account's credentials are placed in the login fields first.
				// Dismissing the confirmation then submits them through the ok listener, which
				// logs in the new account.
				mForm.getPopup().setDismissAction(new Runnable() {
					@Override
					public void run() {
						mOkListener.onClick(null);
					}
				});
				mForm.showPopup("Account succesfully created", 8000);
			} else if (requestCode == 6745) {
				// The username field is overwritten only when a non-empty name was read, so a
				// blank result keeps what the user typed.
				userName = ReadUserName(FormActivity.this);
				EditText editTxtUserName = (EditText) mForm.findViewById(FormLayout.resIDEditTextUsername);
				if (userName != null && userName.length() > 0) {
					editTxtUserName.setText(userName);
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Orientations other than landscape and portrait leave mIsLandscape unchanged, but the
		// layout is still rebuilt.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			MenuActivity.mIsLandscape = true;
		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			MenuActivity.mIsLandscape = false;
		}
		
		MenuActivity.changeOrientationayout();
	}
}
