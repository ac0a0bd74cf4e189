package com.daltelin.texasholdem;

import android.content.pm.PackageManager;

import com.qualeza.and_serverconn.QualeZaNetWorker;
import com.qualeza.common.QualeZaApplication;

/*
 *	Custom application class needed for whole application
 *	Global application attributes could be initiated here
 */
public class TexasHoldemApplication extends QualeZaApplication
{
	private static final String AFFILIATE_ID = "2688";
	
	public static String PORTING_BRAND_NAME = "";
	
	@Override
	protected void setApplicationInfo()
	{
		// Game version
		try
		{
			VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
        catch (PackageManager.NameNotFoundException e)
		{
            VERSION = "Not Found";
        }

		// Set brand 
		INDEX_PORTING_BRAND = 3;
		
		// Set game name
		GAME_NAME = "DaltelinHoldemPoker";
		
		// Game ID
		sGameID = String.valueOf(22);			
		
		// Affiliate ID
		if (AFFILIATE_ID != null && AFFILIATE_ID.length() > 0)
			sAffiliateID = AFFILIATE_ID;
		
		// INDEX_PORTING_BRAND, set to 3 above, must be a valid index into BRAND_NAMES, or this
		// line throws.
		PORTING_BRAND_NAME = QualeZaNetWorker.BRAND_NAMES[INDEX_PORTING_BRAND];
	}
}
