package com.qualeza.and_serverconn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.qualeza.and_utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QualeZaNetWorker extends Thread {

	public static int mLastBankingFlags;
	public static long mLastBankingUIFlags;
	public static byte mLastSourceUpdate;
	public static String ERROR_MSG_SESSION_EXPIRED;

	
	public String[] mUserList;


	public String mSessionID = null;

	private RegistrationInfo crRegistrationInfo;

	public static class GameInformation {
		public String mGameName = null;
		public String mStageName = null;
		public String mMIDletName = null;
		public String mVersion = null;
		public String mVendor = null;
		public String mGameURL = null;
	}

	public String mLastRequestDetails;
	public GameInformation[] mGameList = null;
	public String[] mPackageList = null;
	public int mLastNewInboxMessageCount;

	public String mLastUpdateMsg;
	public byte mLastForceChangePINFlag;
	public String mLastBillingAmounts;
	public PlayerBKInfo mLastBKInfo = null;
	public int mOperationTimeout = 5000;

	public String mLastMotivationalMessage;
	public String mLastUrlMotivationalMessage;
	
	// LoginEx
	public String mAccountID;
	public String mUserName;
	public String mPhoneNo;	
	
	public String mLatestVersionNumber;

	public int mLastResponseCode;

	public int mLastRGMaxDeposit;
	public int mLastRGMaxDepositDays;
	
	private Context currentContext;
	
	public static class PlayerBetSettings {
		public int minBet;
		public int maxBet;
		public int betStep;
		public int defaultBet ;
		public int currencyID;
	};
	
	public PlayerBetSettings mLastBetSettings;
		
	// sync methods

	private boolean syncLocateUkashShop(String strGgAddress)
			throws IOException, QualeZaException, Exception {
		HttpURLConnection httpConn = null;
		boolean result = false;

		mLastRequestDetails = "Sorry, could not connect to game server.";
		QualeZaPacket response;
		try {
			httpConn = connectToServer(mOperationTimeout);

			QualeZaPacket request = new QualeZaPacket();
			request.setHeaderField("X-QualeZa-Request", "Locator");
			request.setQualeZaField("LocGgAddress", new FieldData(strGgAddress.length(), strGgAddress.getBytes()));

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			outStream.write( 15); 
			request.setQualeZaField(	"LocProvider", new FieldData(1, outStream.toByteArray()));

			writeRequest(httpConn, request);

			response = readResponse(httpConn);
		} finally {
			closeConnection();
		}

		if (response != null) {
			if (mLastResponseCode == 10)
				mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			else if (mLastResponseCode == 1) {
				FieldData locFldId = response.getQualeZaField("LocResultID");
				if (locFldId != null) {
					if( locFldId.getData()[0] != 100 )
						mLastRequestDetails = "Sorry, we could not find an Ukash shop close to you.";
					else {
						locFldId = response.getQualeZaField("LocList");
						if( locFldId != null)
							mLastRequestDetails = locFldId.getDataAsString();
						result = true;
					}
				}
			}
		}

		return result;
	}	

	private boolean syncLogIn(String password) throws IOException,
			QualeZaException, Exception {
		return syncLogInEx (null,password);
	}	
	
	private boolean syncLogInEx(String un, String password) throws IOException,
		QualeZaException, Exception {
		HttpURLConnection httpConn = null;

		boolean result = false;
		mSessionID = null;
		ERROR_MSG_SESSION_EXPIRED = "Your session is expired. Please login again.";
						
		mLastNewInboxMessageCount = 0;
		QualeZaPacket response;
		try {
				httpConn = connectToServer(mOperationTimeout);

				QualeZaPacket request = new QualeZaPacket();
				if( un != null )
				{
					request.setHeaderField("X-QualeZa-Username",
						un);
					request.setHeaderField("X-QualeZa-Request", "Log-in-Ex");					
						
				}
				else
				{
					
					request.setHeaderField("X-QualeZa-AccountID",
						mAccountID);				
					request.setHeaderField("X-QualeZa-Request", "Log-in");					
				}
	
					

				request.setHeaderField("X-QualeZa-Password", password);
				if( mPackageList != null )
					if( mUserList != null)
						if( mGameList != null )
						{
							// look up the account ID of the given user name or phone number
							if( un != null )
							{
							Pattern checkIfAllDigit =  Pattern.compile("[0-9]");
							boolean good = true;
							for( int i = 0 ;i < un.length() - 1; i++ )
							{
									CharSequence str = un.subSequence(i, i+1);
									Matcher m = checkIfAllDigit.matcher(str);
									if(!m.matches()){
										good = false;
										break;
									} 
								
							}
							
							if( good )
							{
								int i;
								//  trim leadin 0 from phone no.
								if( un.startsWith("0"))
									un = un.substring(1);
									for( i = 1;i < mUserList.length-1; i+=3 )
										if( mUserList[i].endsWith(un) )
										{
											mAccountID = mUserList[i+1];
											break;
										}
							}
							else
								for( int i = 0 ;i < mUserList.length-2; i+=3 )
									if( un.compareTo( mUserList[i]) == 0 )
									{
										mAccountID = mUserList[i+2];
										break;
									}
							}
								
				  		for(int i = 0; i < mGameList.length;i++ )
						{
				  			try {
								String strKey;
								Context c1 =currentContext.createPackageContext(
										mPackageList[i], 0);
								SharedPreferences prefs1 = c1
										.getSharedPreferences(
												this.computePublicRSName(mGameList[i].mGameName),
												Context.MODE_WORLD_READABLE
												| Context.MODE_WORLD_WRITEABLE);
				  		strKey = "1";
								String a = prefs1.getString(strKey, "");
								if( a != "")
								{
									byte[] data = Base64Coder.decode(a);
									if( data!= null)
										if( data.length > 0)
									request.setQualeZaField("StatePath"+mGameList[i].mGameName, new FieldData(data.length,data));
								
								}
								
						      

							} catch (PackageManager.NameNotFoundException e) {
							}catch (java.lang.Exception e) 
							{
							}
						}			  
							
						}
					
					
				
				writeRequest(httpConn, request);

				response = readResponse(httpConn);		
			} finally {
				closeConnection();
			}

		if (response != null) {
			FieldData rField = response.getQualeZaField("x-qualeza-status-message");
			if (rField != null)
				mLastRequestDetails = new String(rField.getDataAsString());

			mSessionID = response
					.getHeaderField("X-QualeZa-SessionID");
			if (mSessionID != null) {
				rField = response.getQualeZaField("TransServicesFlags");
				if (rField != null) {
					ByteArrayInputStream inByte = new ByteArrayInputStream(
							rField.getData());
					DataInputStream in = new DataInputStream(inByte);
					mLastBankingFlags = in.readInt();
					rField = response.getQualeZaField("TransServicesUIFlags");
					if( rField != null )
					{
						inByte = new ByteArrayInputStream(rField.getData());
						in = new DataInputStream(inByte);
						mLastBankingUIFlags = in.readLong();

						rField = response.getQualeZaField("BookKeeping");
						if( rField != null) {
							mLastBKInfo = readBKInfo(rField.getData());
							rField = response.getQualeZaField("RG_MaxAmount");
							if( rField != null) 
								mLastRGMaxDeposit = Utils.readInt(rField.getData(), 0);
							rField = response.getQualeZaField("RG_MonitorPeriod");
							if( rField != null) 
								mLastRGMaxDepositDays = Utils.readInt(rField.getData(), 0);
							rField = response.getQualeZaField("AndroidMarketUpdate");						
							if (rField != null)
								mLastSourceUpdate = rField.getData()[0];
							mLastBetSettings = new PlayerBetSettings();
							
							rField = response.getQualeZaField("MinBet");	
							if (rField != null) {
								inByte = new ByteArrayInputStream(rField.getData());
								in = new DataInputStream(inByte );
								mLastBetSettings.minBet = in.readInt();
								rField = response.getQualeZaField("MaxBet");	
								if (rField != null) {
									inByte = new ByteArrayInputStream(rField.getData());
									in = new DataInputStream(inByte );
									mLastBetSettings.maxBet = in.readInt();	
									rField = response.getQualeZaField("StepBet");	
									if (rField != null) {
										inByte = new ByteArrayInputStream(rField.getData());
										in = new DataInputStream(inByte );
										mLastBetSettings.betStep = in.readInt();
										rField = response.getQualeZaField("DefaultBet");	
										if (rField != null) {
											inByte = new ByteArrayInputStream(rField.getData());
											in = new DataInputStream(inByte );
											mLastBetSettings.defaultBet = in.readInt();
											rField = response.getQualeZaField("Currency");
											
											if (rField != null) {
												inByte = new ByteArrayInputStream(rField.getData());
												in = new DataInputStream(inByte );
												mLastBetSettings.currencyID = in.readInt();
											 	crRegistrationInfo = new RegistrationInfo();
											 	
											 	rField = response.getQualeZaField("City");
											 	if( rField != null )
											 	{
											 		crRegistrationInfo.setRegistrationField("City", rField.getDataAsString());
													rField = response.getQualeZaField("State");
												 	if( rField != null )
												 	{
												 		crRegistrationInfo.setRegistrationField("State", rField.getDataAsString());
														rField = response.getQualeZaField("Address");
													 	if( rField != null )
													 	{
													 		crRegistrationInfo.setRegistrationField("Address", rField.getDataAsString());
															rField = response.getQualeZaField("ZipCode");
														 	if( rField != null )
														 	{
														 		crRegistrationInfo.setRegistrationField("ZipCode", rField.getDataAsString());
																rField = response.getQualeZaField("Premise");
															 	if( rField != null )
															 	{
															 		crRegistrationInfo.setRegistrationField("Premise", rField.getDataAsString());
																	rField = response.getQualeZaField("BirthDate");
																 	if( rField != null )
																 	{
																 		crRegistrationInfo.setRegistrationField("BirthDate", rField.getDataAsString());
																	 	rField = response.getQualeZaField("FirstName");
																	 	if( rField != null )
																	 	{
																	 		crRegistrationInfo.setRegistrationField("FirstName", rField.getDataAsString());
																		 	rField = response.getQualeZaField("LastName");
																		 	if( rField != null )
																		 	{
																		 		crRegistrationInfo.setRegistrationField("LastName", rField.getDataAsString());
																		 			
																			 	rField = response.getQualeZaField("M_Message");																			 	
																			 	if(  rField != null )
																			 		mLastMotivationalMessage  = rField.getDataAsString();
																			 	else
																			 		mLastMotivationalMessage = "";
																			 	
																			 	rField = response.getQualeZaField("LoginExMessageURL");																			 	
																			 	if(  rField != null )
																			 		mLastUrlMotivationalMessage  = rField.getDataAsString();
																			 	else
																			 		mLastUrlMotivationalMessage = "";
																			 	
																				rField = response.getQualeZaField("NewInboxMessagesCount");
																				 
																				if( rField != null) {
																					inByte = new ByteArrayInputStream(rField.getData());
																					in = new DataInputStream(inByte);
																					mLastNewInboxMessageCount = in.readInt();
																			 
																					rField = response.getQualeZaField("AccountID");																			 	
																					if(  rField != null )
																					{
																						mAccountID = rField.getDataAsString();
																						rField = response.getQualeZaField("UserName");				
																						if( rField != null )
																							mUserName = rField.getDataAsString();
																						else
																							mUserName = "";
																						rField = response.getQualeZaField("Phoneno");				
																						if( rField != null )
																							mPhoneNo = rField.getDataAsString();
																						else
																							mPhoneNo = "";
																						
																						rField = response.getQualeZaField("PackageList");
																						String strINList = ""; 
																						if( rField != null )
																							strINList = rField.getDataAsString();
																						mPackageList = strINList.split( "\\|");
																				  
																						if( un != null )
																						{
				  
																							rField = response.getQualeZaField("GameList");
																							
																							if( rField == null)																
																								return false; 
																							inByte = new ByteArrayInputStream(rField.getData());
																							in = new DataInputStream(inByte);
																							
																							int gameCount = in.readInt();
																							// each entry takes at least six bytes of the remaining data
																							if( gameCount < 0 || gameCount > in.available() / 6 )
																								return false;
																							mGameList = 
																							  new GameInformation[gameCount];
																							int i,j;
																							byte c;
																							StringBuffer aa = new StringBuffer();
																							String[] strTokens = new String[6];
																							for( i = 0; i < gameCount; i++ )
																							{
																								// each game entry is six zero-terminated strings
																								for( j = 0; j < 6;j++ )
																								{
																									aa.setLength(0);
 																								while(  (c =  in.readByte()) > 0 )
																											aa.append((char)c);
																								strTokens[j] = aa.toString();																		
																								}
																								
		
																								mGameList[i] = new GameInformation();
																								mGameList[i].mGameName = strTokens[0];
																								mGameList[i].mStageName = strTokens[1];
																								mGameList[i].mMIDletName= strTokens[2];
																								mGameList[i].mVersion = strTokens[3];
																								mGameList[i].mVendor = strTokens[4];
																								mGameList[i].mGameURL = strTokens[5];
		
																							}
																							in.close();
																							saveGameList(); 
				  	
																									
																							rField = response
																							.getQualeZaField("LatestVersion");
																							if( rField == null )
																								return false;
																							mLatestVersionNumber = 
																							rField.getDataAsString();
																				
																							if ((mLastBankingFlags & 4) != 0) {
																								rField = response
																										.getQualeZaField("TransPhoneBillAmounts");
																								if( rField == null )
																									return false;
																								
																								mLastBillingAmounts = rField
																									.getDataAsString();
																							}																	
																																			
																							rField = response
																									.getQualeZaField("UpdateMsg");
																							if( rField == null )
																								return false;
																							mLastUpdateMsg = rField
																								.getDataAsString();
																			 
				
																						}
																						rField = response.getQualeZaField("ForceChangePIN");
																						if( rField != null )
																						{
																							mLastForceChangePINFlag = (byte)rField.getData()[0];
																							if (  mGameList != null )
																								if (  mPackageList != null )
																									for(int i = 0; i < mGameList.length;i++ )
																									{
																							  			try {
																											String strKey;
																											Context c1 =currentContext.createPackageContext(
																													mPackageList[i], 0);
																											SharedPreferences prefs1 = c1
																													.getSharedPreferences(
																															this.computePublicRSName(mGameList[i].mGameName),
																															Context.MODE_WORLD_READABLE
																															| Context.MODE_WORLD_WRITEABLE);
																							  		strKey = "1";
																											String a = prefs1.getString(strKey, "");
																											if( a != "")
																											{
																								    SharedPreferences.Editor e = prefs1.edit();
																								    e.putString("1","");
																								    e.commit();																																					
																											}
																						      
				
																										} catch (PackageManager.NameNotFoundException e) {
																										}catch (java.lang.Exception e) 
																										{
																										}
																									}	
																							if( mLastResponseCode == 1)
																									result = true;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

}
