/*
 * Application base that keeps process-wide game, currency and session settings in static fields
 * and builds the network client for the chosen brand. onCreate calls the subclass's
 * setApplicationInfo first, then clears the session flags. createNetworker reads GAME_NAME,
 * VERSION and INDEX_PORTING_BRAND, so they need values before it is called. Login, licence and
 * start-up state live in instance fields changed through the setters.
 */
package com.qualeza.common;

import android.app.Application;

import com.qualeza.and_serverconn.QualeZaNetWorker;

public abstract class QualeZaApplication extends Application
{
	public static final byte GET_GAME_FROM_SERVER = 0;
	public static final byte GET_GAME_FROM_MARKET = 1;

	// Index into QualeZaNetWorker.BRAND_NAMES
	public static int INDEX_PORTING_BRAND = 0;

	/**
	 * Set once at class load from the default index; createNetworker recomputes it so a changed
	 * INDEX_PORTING_BRAND takes effect.
	 */
	public static String PORTING_BRAND_NAME = QualeZaNetWorker.BRAND_NAMES[INDEX_PORTING_BRAND];
	public static String GAME_NAME;
	public static String VERSION;
	
	public static final String CURRENCY_CODE_SYMBOL = "{curr}";
	
	
	
	/**
	 * The two symbol arrays are parallel to CURRENCY_CODE_ARRAY: code i is replaced by symbol i.
	 * All three must keep the same order and hold at least four entries.
	 */
	public static final String[] CURRENCY_SYMBOL_ARRAY_PNG_FONT = {
			
		"#", 
		"<", 
		"$",
		"R",
		
	};
	
	public static final String[] CURRENCY_SYMBOL_ARRAY_TTF_FONT = {
		
		"£", 
		"€", 
		"$",
		"R",
		
	};



	
	public static final String[] CURRENCY_CODE_ARRAY = {
	
		"{pound}", 
		"{euro}", 
		"{dollar}",
		"{rand}",
		
	};
	
	
	/**
	 * The defaults equal index 0 of each symbol array.
	 */
	public static String sCurrency = "#";
	public static String sCurrency_TTF_FONT = "£";
	
	
	public static String[] sBillingAmounts;
	public static String sAffiliateID;
	public static String sGameID;
	
	public static String sLoginMessage = "";
	public static String sLoginUrlMessage = "";
	
	public static byte sGetGameSource = GET_GAME_FROM_SERVER;
	public static int sLastNewInboxMessagesCount = 0;
	public static boolean bIsDemo = false;
	
	public static String sUrlGetVersion = "";
	public static boolean bIsFunVersion = false;
	public static String sFBappId = "";
	public static String portingWWWPage;
	
	
	public static String replaceCurrency_PNG_FONT(String inString)
	{
		// Order matters. Every "$" is replaced first, so a "$" produced later from "{dollar}"
		// stays literal. With sCurrency "#", "Win $5" gives "Win #5" and "{euro}10" gives "<10".
		return inString.replace("$", sCurrency).replace(CURRENCY_CODE_ARRAY[0], CURRENCY_SYMBOL_ARRAY_PNG_FONT[0]).replace(CURRENCY_CODE_ARRAY[1], CURRENCY_SYMBOL_ARRAY_PNG_FONT[1]).replace(CURRENCY_CODE_ARRAY[2], CURRENCY_SYMBOL_ARRAY_PNG_FONT[2]).replace(CURRENCY_CODE_ARRAY[3], CURRENCY_SYMBOL_ARRAY_PNG_FONT[3]).replace(CURRENCY_CODE_SYMBOL, sCurrency);
	}
	
	public static String replaceCurrency_TTF_FONT(String inString)
	{
		// Same sequence with the TTF symbols, e.g. "{pound}5" gives "£5" and "{curr}5" gives
		// sCurrency_TTF_FONT followed by 5.
		return inString.replace("$", sCurrency_TTF_FONT).replace(CURRENCY_CODE_ARRAY[0], CURRENCY_SYMBOL_ARRAY_TTF_FONT[0]).replace(CURRENCY_CODE_ARRAY[1], CURRENCY_SYMBOL_ARRAY_TTF_FONT[1]).replace(CURRENCY_CODE_ARRAY[2], CURRENCY_SYMBOL_ARRAY_TTF_FONT[2]).replace(CURRENCY_CODE_ARRAY[3], CURRENCY_SYMBOL_ARRAY_TTF_FONT[3]).replace(CURRENCY_CODE_SYMBOL, sCurrency_TTF_FONT);
	}
	
	public static int mBankingFlags;
	public static long mBankingFlagsUI;
	
	public static int mRGLimit;
	public static int mTempRGLimit;
	
	public String mServerAddress;
	
	private QualeZaNetWorker mNetworker;
	private QualeZaNetWorker.RegistrationInfo mRegInfo;
	private boolean mLicenseAccepted;
	private boolean mLoggedIn;
	private boolean mStartUp;
	

	@Override
	public void onCreate()
	{
		super.onCreate();
		setApplicationInfo();
		mLoggedIn = false;
		mStartUp = false;
		mRegInfo = null;
		mLicenseAccepted = false;
	}

	protected abstract void setApplicationInfo();
	
	public void createNetworker()
	{
		mNetworker = new QualeZaNetWorker("", GAME_NAME, this);
		
		PORTING_BRAND_NAME = QualeZaNetWorker.BRAND_NAMES[INDEX_PORTING_BRAND];

		mNetworker.mIndexBrandName = INDEX_PORTING_BRAND;

		// Joins brand, game and version with slashes, e.g. game "Poker" and version "1.0" give the
		// brand name followed by "/Poker/1.0".
		mNetworker.mClientName =  PORTING_BRAND_NAME+"/"+GAME_NAME+"/"+VERSION;
		mNetworker.mOperationTimeout = 40000;
		// Game operations get half the general timeout.
		mNetworker.mGameOperationTimeout = 20000;
		
		// An index outside 0 to 3 leaves mServerUrl, mServerAddress and portingWWWPage at their
		// earlier values.
		switch (INDEX_PORTING_BRAND)
		{
		case 0:
			mNetworker.mServerUrl = "http://brand-one.example/games";
			mServerAddress = "http://brand-one.example/";
			portingWWWPage = "www.brand-one.example";
			break;
		case 1:
			mNetworker.mServerUrl = "http://brand-two.example/games";
			mServerAddress = "http://brand-two.example/";
			portingWWWPage = "www.brand-two.example";
			break;
		case 2:
			mNetworker.mServerUrl = "";
			mServerAddress = "";
			portingWWWPage = "";
			break;
		case 3:
			mNetworker.mServerUrl = "http://brand-test.example/games";
			mServerAddress = "http://brand-test.example/";
			
			portingWWWPage = "www.brand-one.example";
			break;
			
		}
		// A game server given from outside (for instance the stand-in on this machine) replaces the brand's.
		String server = System.getProperty("qualeza.server");
		// Overrides every brand, including index 2's empty values. A value "S" without a trailing
		// slash becomes address "S/" and server URL "S/games".
		if (server != null && server.length() > 0)
		{
			mServerAddress = server.endsWith("/") ? server : server + "/";
			mNetworker.mServerUrl = mServerAddress + "games";
		}
	}

	public QualeZaNetWorker getNetworker()
	{
		return mNetworker;
	}

	public QualeZaNetWorker.RegistrationInfo getRegistrationInfo()
	{
		return mRegInfo;
	}

	public boolean isLicenseAccepted()
	{
		return mLicenseAccepted;
	}

	public boolean isLoggedIn()
	{
		return mLoggedIn;
	}

	public boolean isStartUp()
	{
		return mStartUp;
	}

	public void setAcceptLicense(boolean b)
	{
		mLicenseAccepted = b;
	}

	/**
	 * A non-null registration marks the user logged in but leaves start-up as it was; null logs
	 * out and also clears start-up. The info is stored in both cases.
	 */
	public void setLoggedIn(QualeZaNetWorker.RegistrationInfo ri)
	{
		if (ri != null)
		{
			mLoggedIn = true;
		}
		else
		{
			mLoggedIn = false;
			mStartUp = false;
		}
		mRegInfo = ri;
	}

	public void setStartUp(boolean b)
	{
		mStartUp = b;
	}
}
