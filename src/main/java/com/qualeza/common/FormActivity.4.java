package com.qualeza.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.qualeza.and_serverconn.QualeZaFormListener;
import com.qualeza.and_utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormActivity extends Activity implements QualeZaFormListener, FormComboBox.OnSelectionChangedListener
{
	static Facebook mFacebook;
	static SharedPreferences mPrefs;
	
	public static long userFbAccesExpire;
	public static String userFbAccesToken;
	public static String userFbName;
	
	public static String  userName;
	public static boolean bAccesChange=false;
	
	private static final Animation sInLeftAnimation 	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	private static final Animation sInRightAnimation	= new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	private static final Animation sOutLeftAnimation	= new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
	private static final Animation sOutRightAnimation 	= new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

	private FormLayout mForm;
	private ViewFlipper mFormFlipper;
	private int mState;
	private int mType;
	private String  passCode;
	private boolean mConfirmAddressState = false;
	
	// Request Listener to request login
    public Facebook.DialogListener mDialogListener = new Facebook.DialogListener() {
        public void onComplete(Bundle values) {
            bAccesChange = true;

            SharedPreferences.Editor editor = mPrefs.edit();
            userFbAccesToken = mFacebook.getAccessToken();
            userFbAccesExpire = mFacebook.getAccessExpires();
            editor.putString("access_token", userFbAccesToken);
            editor.putLong("access_expires", userFbAccesExpire);
            editor.commit();
            runOnUiThread(new Runnable() {
                public void run()
                {
		    		mForm.showPopup("Getting facebook profile information\nPlease wait...", 1);
                }
            });
            requestUserData();
        }

        public void onFacebookError(FacebookError e) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
                	mForm.getPopup().run();
    	    		mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	            
        }

        public void onError(DialogError e) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
                	mForm.getPopup().run();
    	    		mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }

        public void onCancel() {
        }
    };
	
	// Request Listener to get the user's data.
    public AsyncFacebookRunner.RequestListener mRequestGetDataListener = new AsyncFacebookRunner.RequestListener() {
        
        public void onComplete(final String response, final Object state) {
            JSONObject jsonUserData;
                         
            try {
            	runOnUiThread(new Runnable() {
                    public void run() {
                    	mForm.getPopup().run();
                    }
                });
            	String errorString = null;            	
            	if (response.equals("false")) {
            		errorString = "request failed";
            	}
                jsonUserData = new JSONObject(response);
                if (errorString == null && jsonUserData.has("error"))
                	errorString = jsonUserData.getJSONObject("error").getString("message");
                if (errorString == null && jsonUserData.has("error_code") && jsonUserData.has("error_msg"))
                	errorString = jsonUserData.getString("error_msg");
                if (errorString == null && jsonUserData.has("error_code"))
                	errorString = "request failed";
                if (errorString == null && jsonUserData.has("error_msg"))
                	errorString = jsonUserData.getString("error_msg");
                if (errorString == null && jsonUserData.has("error_reason"))
                	errorString = jsonUserData.getString("error_reason");
               
                if (errorString != null) {
                	final String msg = errorString;
                	runOnUiThread(new Runnable() {
                        public void run()
                        {
                    		mForm.getPopup().setDismissAction(new Runnable() {
                                public void run()
                                {
                                	requestLogIn();
                                }
                            });
    	            	    mForm.showPopup(msg + '\n' + "Please re login to the Facebook!", 20000);
                        }
                    });
                }
                else {
                	FBLoggedIn();                	
                	userFbName = jsonUserData.getString("name");
                	
                	//Set User Name in Field
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	TextView tvFbUserName = (TextView)mForm.findViewById(FormLayout.resIDTextViewFbName);
                        	if (tvFbUserName != null) {
                        		tvFbUserName.setText(userFbName);
                        	}
                        }
                    });
                }                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onIOException(IOException e, Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request has a network or request error.", 20000);
                }
            });	
        }

        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request fails because the requested resource is invalid or does not exist.", 8000);
                }
            });	
        }

        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)", 20000);
                }
            });	
        }

        public void onFacebookError(final FacebookError e, final Object state) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }
    }; // End Request Listener
	
	// Request listener for the logout request
    public AsyncFacebookRunner.RequestListener mLogoutRequestListener = new AsyncFacebookRunner.RequestListener() {
        public void onComplete(String response, Object state) {
        	FBLoggedOut();
        }

        public void onIOException(IOException e, Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request has a network or request error.", 20000);
                }
            });	
        }

        public void onFileNotFoundException(FileNotFoundException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: The request fails because the requested resource is invalid or does not exist.", 8000);
                }
            });	
        }

        public void onMalformedURLException(MalformedURLException e,
                Object state) {
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Error: Invalid graph path is provided (which may result in a malformed URL)", 20000);
                }
            });	
        }

        public void onFacebookError(final FacebookError e, final Object state) {
        	final String msg = e.getMessage();
        	runOnUiThread(new Runnable() {
                public void run()
                {
        	    	mForm.getPopup().run();
        	    	mForm.showPopup("Facebook error: " + msg, 20000);
                }
            });	
        }
    }; // End Request Listener	

	static
	{
		sInLeftAnimation.setDuration(500);
		sInRightAnimation.setDuration(500);
		sOutLeftAnimation.setDuration(500);
		sOutRightAnimation.setDuration(500);
	}

	// Reads the stored user name; if none is stored, looks for one in the other installed apps of the same brand
	public static String ReadUserName(Context context)
	{
		String storedName = context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)
				.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "");
		if ("".equals(storedName))
		{
			List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++)
			{
				String packageName = installedPackages.get(i).packageName;
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[QualeZaApplication.INDEX_PORTING_BRAND]))
				{
					try
					{
						storedName = context.createPackageContext(packageName, 0)
								.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)
								.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "");
						if (!"".equals(storedName))
						{
							SharedPreferences.Editor editor = context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME,
									Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit();
							editor.putString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", storedName);
							editor.commit();
							return storedName;
						}
					}
					catch (PackageManager.NameNotFoundException e)
					{
					}
				}
			}
		}
		return storedName;
	}

	// Stores a changed user name in the preferences of every installed app of the same brand
	public static void SaveUserName(Context context, String newName)
	{
		if (context.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE)
				.getString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", "").compareTo(newName) != 0)
		{
			List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++)
			{
				String packageName = installedPackages.get(i).packageName;
				if (packageName.startsWith(Utils.PACKAGE_PREFIX[QualeZaApplication.INDEX_PORTING_BRAND]))
				{
					try
					{
						SharedPreferences.Editor editor = context.createPackageContext(packageName, 0)
								.getSharedPreferences(QualeZaApplication.PORTING_BRAND_NAME, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE).edit();
						editor.putString(QualeZaApplication.PORTING_BRAND_NAME + "UserName", newName);
						editor.commit();
					}
					catch (PackageManager.NameNotFoundException e)
					{
					}
				}
			}
		}
	}
	
	public static void clearFBData(Context context) {
		try {
			userFbAccesToken = null;
			userFbAccesExpire = 0;
			
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("account_id", null);
			editor.putString("access_token", null);
			editor.putLong("access_expires", 0);
			editor.commit();
			
			mFacebook.setAccessExpires(0);
			mFacebook.setAccessToken(null);
			
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();	
		} catch (Exception e) {		
		}
	}

	private void flipPage(int direction, int initialPage)
	{
		FormLayout currentForm = (FormLayout) mFormFlipper.getCurrentView();
		int currentPage = mFormFlipper.getDisplayedChild();
		currentForm.setEnabled(false);

		if (direction == 1)
		{
			mFormFlipper.setInAnimation(sInLeftAnimation);
			mFormFlipper.setOutAnimation(sOutRightAnimation);
			mFormFlipper.setDisplayedChild(currentPage + initialPage);
		}
		else if (direction == -1)
		{
			mFormFlipper.setInAnimation(sInRightAnimation);
			mFormFlipper.setOutAnimation(sOutLeftAnimation);
			mFormFlipper.setDisplayedChild(currentPage - initialPage);
		}

		currentForm = (FormLayout) mFormFlipper.getCurrentView();
		currentForm.setEnabled(true);
		currentForm.resetFocus();
	}

	private static int getAmount(String sAmount) throws Exception
	{
		String tmp[] = new String[2];
		int dotLoc = sAmount.indexOf('.');
		if (dotLoc == -1)
		{
			tmp[0] = sAmount;
			tmp[1] = null;
		}
		else
		{
			tmp[0] = sAmount.substring(0, dotLoc);
			tmp[1] = sAmount.substring(dotLoc + 1);
		}

		int iAmount = Integer.parseInt(tmp[0]) * 100;
		if (dotLoc >= 0)
		{
			iAmount += ((tmp[1].length() == 2) ? Integer.parseInt(tmp[1]) : Integer.parseInt(tmp[1]) * 10);
		}

		return iAmount;
	}

	private void hideKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		catch (Exception e)
		{
		}
	}

	// dd == -1 checks a month/year date that must not be in the past
	private boolean isValidDate(int dd, int mm, int yyyy)
	{
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		if ((mm < 1) || (mm > 12))
		{
			return false;
		}

		if (dd == -1)
		{
			if ((curYear > yyyy) || (curYear == yyyy && cal.get(Calendar.MONTH) + 1 > mm))
				return false;
		}
		else
		{
			if ((curYear <= yyyy) || (yyyy < 1900))
				return false;

			GregorianCalendar cutomizedDate = new GregorianCalendar(yyyy, mm - 1, dd);
			if (cutomizedDate.get(Calendar.DATE) != dd)
				return false;
			if (cutomizedDate.get(Calendar.MONTH) != (mm - 1))
				return false;
			if (cutomizedDate.get(Calendar.YEAR) != yyyy)
				return false;
		}

		return true;
	}

	private void returnToMenu(String msgToShow)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", msgToShow);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent.setClass(this, MenuActivity.sMenuActivity));
	}

	private boolean validateFormPage(FormLayout form, int initPage)
	{
		HashMap<String, String> inputData = form.getResult2();

		switch (mType)
		{
			case 12: // register
				if (initPage == 0)
				{
					if (inputData.get("RegPhoneSuffix").length() <= 0)
					{
						form.showPopup("Please enter a mobile phone name", 8000);
						return false;
					}
				}
				else if (initPage == 1)
				{
					if ((inputData.get("RegUsername").trim()).length() == 0)
					{
						form.showPopup("Please enter a valid username", 8000);
						return false;
					}
					
					if (!inputData.get("ConfirmPass").equals(inputData.get("RegPasscode")))
					{
						form.showPopup("The passcodes do not match ", 8000);
						return false;
					}

					userName = inputData.get("RegUsername").toString();
					passCode = inputData.get("RegPasscode").toString();
				}
				else if (initPage == 2)
				{
					if (inputData.get("RegFirstName").length() == 0)
					{
						form.showPopup("Please enter a valid first name", 8000);
						return false;
					}
					if (inputData.get("RegLastName").length() == 0)
					{
						form.showPopup("Please enter a valid last name", 8000);
						return false;
					}

					int dd = 0, mm = 0, yyyy = 0;
					
					try
					{
						yyyy = Integer.parseInt(inputData.get("RegBirthYear"));
						mm = Integer.parseInt(inputData.get("RegBirthMonth"));
						dd = Integer.parseInt(inputData.get("RegBirthDay"));
					}
					catch (NumberFormatException e)
					{
						mm = 0;
						yyyy = 0;
					}
					if (!isValidDate(dd, mm, yyyy))
					{
						form.showPopup("Please enter a valid birth date", 8000);
						return false;
					}
					if (inputData.get("RegPostcode").length() == 0)
					{
						form.showPopup("Please enter a valid postcode", 8000);
						return false;
					}
					if ((inputData.get("RegBuilding").trim()).length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				else if (initPage == 3)
				{
					if (inputData.get("RegCountry").length() == 0)
					{
						form.showPopup("Country field is empty", 8000);
						return false;
					}
					if (inputData.get("RegRegion").length() == 0)
					{
						form.showPopup("Please enter a valid region", 8000);
						return false;
					}
					if (inputData.get("RegCity").length() == 0)
					{
						form.showPopup("Please enter a valid city", 8000);
						return false;
					}
					if (inputData.get("RegAddress").length() == 0)
					{
						form.showPopup("Please enter a valid address", 8000);
						return false;
					}
					if (inputData.get("RegBuilding").length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				break;
			case 23: // Facebook register
				if (initPage == 0)
				{
					if (inputData.get("RegFirstName").length() == 0)
					{
						form.showPopup("Please enter a valid first name", 8000);
						return false;
					}
					if (inputData.get("RegLastName").length() == 0)
					{
						form.showPopup("Please enter a valid last name", 8000);
						return false;
					}

					int dd = 0, mm = 0, yyyy = 0;
					try
					{
						yyyy = Integer.parseInt(inputData.get("RegBirthYear"));
						mm = Integer.parseInt(inputData.get("RegBirthMonth"));
						dd = Integer.parseInt(inputData.get("RegBirthDay"));
					}
					catch (NumberFormatException e)
					{
						mm = 0;
						yyyy = 0;
					}
					if (!isValidDate(dd, mm, yyyy))
					{
						form.showPopup("Please enter a valid birth date", 8000);
						return false;
					}
					
					if (inputData.get("RegPostcode").length() == 0)
					{
						form.showPopup("Please enter a valid postcode", 8000);
						return false;
					}
					if ((inputData.get("RegBuilding").trim()).length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				else if(initPage == 1)
				{
					if (inputData.get("RegCountry").length() == 0)
					{
						form.showPopup("Country field is empty", 8000);
						return false;
					}
					if (inputData.get("RegRegion").length() == 0)
					{
						form.showPopup("Please enter a valid region", 8000);
						return false;
					}
					if (inputData.get("RegCity").length() == 0)
					{
						form.showPopup("Please enter a valid city", 8000);
						return false;
					}
					if (inputData.get("RegAddress").length() == 0)
					{
						form.showPopup("Please enter a valid address", 8000);
						return false;
					}
					if (inputData.get("RegBuilding").length() == 0)
					{
						form.showPopup("Please enter a building number", 8000);
						return false;
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	public void FBLoggedIn() {
		runOnUiThread(new Runnable() {
            public void run()
            {
            	RelativeLayout rlLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutLogged);
            	RelativeLayout rlNotLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutNotLogged);
            	if (rlLogged != null)
            		rlLogged.setVisibility(View.VISIBLE);
            	if (rlNotLogged != null)
            		rlNotLogged.setVisibility(View.INVISIBLE);
            	mForm.getPopup().run();
            }
        });	
	}
	
	public void FBLoggedOut() {
		userFbAccesToken = null;
		userFbAccesExpire = 0;
		
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("account_id", null);
		editor.putString("access_token", null);
		editor.putLong("access_expires", 0);
		editor.commit();
		
		runOnUiThread(new Runnable() {
            public void run()
            {
            	RelativeLayout rlLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutLogged);
            	RelativeLayout rlNotLogged = (RelativeLayout) mForm.findViewById(FormLayout.resIDRelativeLayoutNotLogged);
            	if (rlLogged != null)
            		rlLogged.setVisibility(View.INVISIBLE);
            	if (rlNotLogged != null)
            		rlNotLogged.setVisibility(View.VISIBLE);
            	mForm.getPopup().run();
            }
        });	
	}

	@Override
	public void bankingOperationResponse(final boolean success, final String details, final int index, final int field, final int opcode)
	{
		if (success)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					mForm.getPopup().run();
					if (success)
					{						
						mForm.getPopup().setDismissAction(new Runnable()
						{
							public void run()
							{
								setResult(RESULT_OK);
								finish();
							}
						});
					}
					if (details != null)
					{
						mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 8000);
					}
				}
			});
		}
		else
		{
			if (index == 10)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (details != null)
						{
							returnToMenu(QualeZaApplication.replaceCurrency_TTF_FONT(details));
						}
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						mForm.getPopup().run();

						// 120: the address has to be confirmed by the user
						if (opcode == 120)
						{							
							if (details != null)
							{
							    mConfirmAddressState = true;
							    mState = 6;
							    mForm.showPopup(details, 2, "Yes", "No", false);
							}
						}
						else if (details != null)
						{
							mForm.showPopup(QualeZaApplication.replaceCurrency_TTF_FONT(details), 12000);
						}
					}
				});
			}
		}
	}
}
