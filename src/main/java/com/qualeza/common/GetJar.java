/*
 * Reports app events to a remote conversion-logging service over HTTPS. callConversionApi works
 * out a per-install user id once and saves it in shared preferences, where it also counts OPEN
 * events. It then builds a query URL and starts a new thread for each call. Each thread locks the
 * shared httpconn runnable, sets the static objURL and runs the request inside the lock, so
 * requests go out one at a time. Failures are caught and printed rather than thrown.
 */
package com.qualeza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GetJar
{

	/**
	 * The preferences file is named by this key, and both stored keys below are built from it.
	 */
	private static final String PREFS_KEY = "MyAppPrefs";
	private static final String PREFS_KEY_UID = PREFS_KEY + "_UID";
	private static final String PREFS_KEY_LAUNCH_NUM = PREFS_KEY + "_LaunchNum";
	
	// Change this default to your custom build key
	private static String BUILD_KEY = "{your build key}";
	
	private static final String DEVICE_STR = Build.MODEL;
	
	public static boolean bUseGetJarAnalytics = false;


	public static enum ConversionEvents
	{
		OPEN,
		CONVERSION,
		CUSTOM1,
		CUSTOM2;
	}

	private static URL objURL;
	
	/**
	 * Reads the static objURL instead of taking a parameter, so it must run while the caller holds
	 * this object's lock, after setting objURL.
	 */
	static Runnable httpconn = new Runnable() 
	{
		@Override
		public void run()
		{
			HttpURLConnection con = null;
			try
			{
				con =  (HttpURLConnection) objURL.openConnection();

				// getResponseCode sends the request and blocks until a reply arrives. Only 200 is
				// counted as success; any other code, redirects included, prints the failure line.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
					System.out.println("!!!callconversionapi response succces");
				else System.out.println("!!!callconversionapi response unsuccces");
			}
			catch (Exception e)
			{
				System.out.println("LOG MESSAGE TAG - Conversion API Call Failed " + e);
			}
			finally
			{
				if (con != null)
					con.disconnect();
			}
		}
	};

	public static void callConversionApi(Context context,ConversionEvents inEvent)
	{
		try
		{
			// OPEN becomes "open" and CUSTOM1 becomes "custom1" for the event parameter.
			String eventStr = inEvent.name().toLowerCase();

			SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
			
			String uniqueID = prefs.getString(PREFS_KEY_UID, null);
			
			// A stored empty id is treated like a missing one and is regenerated.
			if (uniqueID == null || uniqueID.length() <= 0)
			{
				TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// The id is the device id followed directly by the app's uid, e.g. device id "ABC"
				// and uid 10057 give "ABC10057"; a null device id prints as "null".
				uniqueID = String.format("%1$s%2$d", tManager.getDeviceId(), appInfo.uid);
				prefs.edit().putString(PREFS_KEY_UID, uniqueID).commit();	// Save device specific UID so it doesn't get re-calculated
			}
			int launchNum = prefs.getInt(PREFS_KEY_LAUNCH_NUM, 0);
			
			if (ConversionEvents.OPEN.equals(inEvent))
			{
				// Only OPEN increments the count; other events send the current total. The first
				// OPEN sends 1, and a CONVERSION before any OPEN sends 0.
				launchNum++;
				prefs.edit().putInt(PREFS_KEY_LAUNCH_NUM, launchNum).commit();	// Keep track of how many times the open event occurs
			}
			
			// The event name goes in unencoded because lowercased enum names hold only letters and
			// digits; the key, id and device model are URL-encoded.
			String fullConversionString = String.format("https://conversion.api.getjar.com/log?event=%1$s&build_key=%2$s&user_id=%3$s&launch_number=%4$d&device=%5$s", eventStr, URLEncoder.encode(BUILD_KEY,"UTF-8"), URLEncoder.encode(uniqueID,"UTF-8"), launchNum, URLEncoder.encode(DEVICE_STR,"UTF-8"));

			final URL url = new URL(fullConversionString);

			Thread newThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The lock stops another thread from overwriting objURL between this thread
					// setting it and the request being sent.
					synchronized (httpconn)
					{
						objURL = url;
						httpconn.run();
					}
				}
			});
			newThread.start(); 

		}
		catch (Throwable t)
		{
			// Catching Throwable means no error from building the id, URL or thread ever reaches
			// the caller.
			System.out.println("LOG MESSAGE TAG - Conversion API Call Failed " + t);
		}

	}

	public static boolean isEnabledGetJarAnalytics() {
		return bUseGetJarAnalytics;
	}

	public static void setBuildKey(String build_key)
	{
		BUILD_KEY = build_key;
	}
	
	public static void setEnabledGetJarAnalytics(boolean bUseGetJarAnalytics) {
		GetJar.bUseGetJarAnalytics = bUseGetJarAnalytics;
	}
}
