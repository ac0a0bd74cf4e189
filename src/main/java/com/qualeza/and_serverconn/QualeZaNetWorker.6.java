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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class QualeZaNetWorker extends Thread {

	public byte mLastReferActionType;
	
	public String mAccountID;
	public String mUserName;
	public String mPhoneNo;
	
	private RegistrationInfo crRegistrationInfo;

	public String mSessionID = null;

	public int mOperationTimeout = 5000;

	public GameInformation[] mGameList = null;

	public String[] mPackageList = null;

	private Context currentContext;
	public int mLastResponseCode;
	public String mLastRequestDetails;

	public String mLastCountry;
	public String mLastState;
	public String mLastCity;
	List<String> mLastListAddress;
	public String mLastPostCode;

	public PlayerBKInfo mLastBKInfo = null;
	public String mLastMotivationalMessage;
	public String mLastUrlMotivationalMessage;
	public int mLastNewInboxMessageCount;

	public static int mLastBankingFlags;
	public static long mLastBankingUIFlags;
	public static String ERROR_MSG_SESSION_EXPIRED;
	public String mLastUpdateMsg;
	public String mLastBillingAmounts;

	public int mLastRGMaxDeposit;
	public int mLastRGMaxDepositDays;


	// log in success
	public String  mLatestVersionNumber;

	public static byte mLastSourceUpdate;



	public static class PlayerBetSettings {
		public int minBet;
		public int maxBet;
		public int betStep;
		public int defaultBet;
		public int currencyID;
	};
	public PlayerBetSettings mLastBetSettings;

	private boolean syncLogInFB(String codApp, String crAccessToken, String crExpires)
	        throws IOException, QualeZaException, Exception {

		mSessionID = null;

		QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED = "Due to long inactivity period we had to take you out of the game. Press PLAY button to go back.";

		mLastNewInboxMessageCount = 0;

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crFbLogInPacket = new QualeZaPacket();

			crFbLogInPacket.setHeaderField("X-QualeZa-Request", "Log-in-Fb");

			if (codApp != null)
			{
				crFbLogInPacket.setQualeZaField("X-QualeZa-AccountID",
				        new FieldData(codApp.length(), codApp.getBytes()));

			}

			if((crAccessToken != null) && (crExpires != null))
			{
				crFbLogInPacket.setQualeZaField("FBook_AccessToken",
				        new FieldData(crAccessToken.length(),crAccessToken.getBytes()));

				crFbLogInPacket.setQualeZaField("FBook_AccessTokenExpiresIn",
				        new FieldData(crExpires.length(),crExpires.getBytes()));
			}

			writeRequest(crCon, crFbLogInPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket == null
		        || crPacket.getHeaderField("X-QualeZa-SessionID") == null) {
			if (mLastResponseCode == 21) {
				mLastRequestDetails = "Sorry, please make sure you follow the account activation link sent via SMS. If you did not received the activation link please contact suport.";
			}

			if (mLastResponseCode == 13) {
				mLastRequestDetails = "Sorry, incorrect login details!";
			}

		}
		else {
			mSessionID = crPacket.getHeaderField("X-QualeZa-SessionID");

			// Banking stuff
			FieldData crBankingFlagsData = crPacket.getQualeZaField("TransServicesFlags");

			if(crBankingFlagsData != null)
			{
				ByteArrayInputStream crServerDateISream = new ByteArrayInputStream(crBankingFlagsData.getData());

				DataInputStream s = new DataInputStream(crServerDateISream);
				mLastBankingFlags = s.readInt();

				FieldData crBankingUIFlagsData = crPacket.getQualeZaField("TransServicesUIFlags");

				if(crBankingUIFlagsData != null)
				{
					ByteArrayInputStream crServerDateISream1 = new ByteArrayInputStream(crBankingUIFlagsData.getData());

					DataInputStream s1 = new DataInputStream(crServerDateISream1);
					mLastBankingUIFlags = s1.readLong();

					FieldData crBookKeepingInfo = crPacket.getQualeZaField("BookKeeping");
					if (crBookKeepingInfo == null) {
						mLastRequestDetails = "Message format corrupted. Please try to login again.";
					}
					else {
						mLastBKInfo = readBKInfo(crBookKeepingInfo.getData());

						FieldData crRGMaxAmount = crPacket.getQualeZaField("RG_MaxAmount");

						if (crRGMaxAmount != null) {
							mLastRGMaxDeposit = Utils.readInt(crRGMaxAmount.getData(), 0);
						}

						FieldData crRGMaxAmountPeriod = crPacket.getQualeZaField("RG_MonitorPeriod");

						if (crRGMaxAmountPeriod != null) {
							mLastRGMaxDepositDays = Utils.readInt(crRGMaxAmountPeriod.getData(), 0);
						}

						FieldData crSourceUpdate = crPacket.getQualeZaField("AndroidMarketUpdate");

						if (crSourceUpdate != null) {
							mLastSourceUpdate = crSourceUpdate.getData()[0];
						}

						mLastBetSettings = new PlayerBetSettings();

						FieldData crMinBet = crPacket.getQualeZaField("MinBet");
						if (crMinBet != null) {
							ByteArrayInputStream crMinBetIStream = new ByteArrayInputStream(crMinBet.getData());

							DataInputStream d = new DataInputStream(crMinBetIStream);
							mLastBetSettings.minBet = d.readInt();

							FieldData crMaxBet = crPacket.getQualeZaField("MaxBet");
							if (crMaxBet != null) {
								ByteArrayInputStream crMaxBetIStream = new ByteArrayInputStream(crMaxBet.getData());

								d = new DataInputStream(crMaxBetIStream);
								mLastBetSettings.maxBet = d.readInt();

								FieldData crStepBet = crPacket.getQualeZaField("StepBet");
								if (crStepBet != null) {
									ByteArrayInputStream crStepBetIStream = new ByteArrayInputStream(crStepBet.getData());

									d = new DataInputStream(crStepBetIStream);
									mLastBetSettings.betStep = d.readInt();

									FieldData crDefaultBet = crPacket.getQualeZaField("DefaultBet");
									if (crDefaultBet != null) {
										ByteArrayInputStream crDefaultBetIStream = new ByteArrayInputStream(crDefaultBet.getData());

										d = new DataInputStream(crDefaultBetIStream);
										mLastBetSettings.defaultBet = d.readInt();

										FieldData crCurrencyIDFd = crPacket.getQualeZaField("Currency");
										if (crCurrencyIDFd != null) {
											ByteArrayInputStream crCurrencyIDIStream = new ByteArrayInputStream(crCurrencyIDFd.getData());

											d = new DataInputStream(crCurrencyIDIStream);
											mLastBetSettings.currencyID = d.readInt();

											crRegistrationInfo = new RegistrationInfo();

											FieldData crCity = crPacket.getQualeZaField("City");
											if (crCity != null) {
												crRegistrationInfo.setRegistrationField("City", crCity.getDataAsString());

												FieldData crState = crPacket.getQualeZaField("State");

												if (crState != null) {
													crRegistrationInfo.setRegistrationField("State", crState.getDataAsString());

													FieldData crAddress = crPacket.getQualeZaField("Address");

													if (crAddress != null) {
														crRegistrationInfo.setRegistrationField("Address", crAddress.getDataAsString());

														FieldData crPostCode = crPacket.getQualeZaField("ZipCode");

														if (crPostCode != null) {
															crRegistrationInfo.setRegistrationField("ZipCode", crPostCode.getDataAsString());

															FieldData crCountry = crPacket.getQualeZaField("Premise");

															if (crCountry != null) {
																crRegistrationInfo.setRegistrationField("Premise", crCountry.getDataAsString());

																FieldData crBirthDate = crPacket.getQualeZaField("BirthDate");

																if (crBirthDate != null) {
																	crRegistrationInfo.setRegistrationField("BirthDate",
																	        crBirthDate.getDataAsString());

																	FieldData crFirstName = crPacket.getQualeZaField("FirstName");

																	if (crFirstName != null) {
																		crRegistrationInfo.setRegistrationField("FirstName",
																		        crFirstName.getDataAsString());

																		FieldData crLastName = crPacket.getQualeZaField("LastName");

																		if (crLastName != null) {
																			crRegistrationInfo.setRegistrationField("LastName",
																			        crLastName.getDataAsString());

																			FieldData crMotivationalMessage = crPacket
																			        .getQualeZaField("M_Message");
																			if (crMotivationalMessage != null) {
																				mLastMotivationalMessage = crMotivationalMessage
																				        .getDataAsString();
																			}
																			else {
																				mLastMotivationalMessage = "";
																			}

																			if (crMotivationalMessage != null) {
																				mLastMotivationalMessage = crMotivationalMessage
																				        .getDataAsString();
																			}

																			FieldData crUrlMotivationalMessage = crPacket
																			        .getQualeZaField("LoginExMessageURL");

																			if (crUrlMotivationalMessage != null) {
																				mLastUrlMotivationalMessage = crUrlMotivationalMessage
																				        .getDataAsString();
																			}
																			else {
																				mLastUrlMotivationalMessage = "";
																			}

																			FieldData crInboxCount = crPacket.getQualeZaField("NewInboxMessagesCount");

																			if (crInboxCount != null) {
																				crServerDateISream = new ByteArrayInputStream(crInboxCount.getData());

																				DataInputStream crInputStream = new DataInputStream(
																				        crServerDateISream);

																				mLastNewInboxMessageCount = crInputStream.readInt();

																				FieldData crAID = crPacket.getQualeZaField("AccountID");

																				if (crAID != null) {
																					mAccountID = crAID.getDataAsString();

																					FieldData crUserName = crPacket.getQualeZaField("UserName");

																					if (crUserName != null)
																						mUserName = crUserName.getDataAsString();
																					else
																						mUserName = "";

																					FieldData crPhoneno = crPacket.getQualeZaField("Phoneno");

																					if (crPhoneno != null)
																						mPhoneNo = crPhoneno.getDataAsString();
																					else
																						mPhoneNo = "";

																					FieldData crPackageList = crPacket.getQualeZaField("PackageList");

																					if (crPackageList != null)
																						mPackageList = (crPackageList.getDataAsString()).split("\\|");
																					else
																						mPackageList = ("").split("\\|");

																					// Version number as received from the server
																					FieldData crLatestVersion = crPacket.getQualeZaField("LatestVersion");
																					if (crLatestVersion != null) {

																						mLatestVersionNumber = crLatestVersion.getDataAsString();

																						if((mLastBankingFlags & (1 << 2)) != 0)
																						{
																							FieldData crBillingAmounts = crPacket.getQualeZaField("TransPhoneBillAmounts");

																							if(crBillingAmounts == null)
																								return false;

																							mLastBillingAmounts = crBillingAmounts.getDataAsString();
																						}

																						FieldData crUpdateMsg = crPacket.getQualeZaField("UpdateMsg");
																						if (crUpdateMsg != null) {
																							mLastUpdateMsg = crUpdateMsg.getDataAsString();

																							if ((mGameList != null) && (mPackageList != null)) {
																								// Clear key "1" in the shared preferences of every game package
																								for (int li = 0; li < mGameList.length; li++) {
																									try {
																										Context crAppCtx = currentContext.createPackageContext(mPackageList[li], 0);
																										SharedPreferences pref = crAppCtx.getSharedPreferences(
																										        computePublicRSName(mGameList[li].mGameName),
																										        Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);

																										if (pref.getString("1", "") != "") {

																											SharedPreferences.Editor prefEditor = pref.edit();

																											prefEditor.putString("1", "");
																											prefEditor.commit();
																										}
																									}
																									catch (PackageManager.NameNotFoundException lle) {
																										// skip it
																									}
																									catch (Exception lle) {
																										// skip it
																									}
																								}
																							}

																							if (mLastResponseCode == 10)
																							{
																								mLastRequestDetails = "Sorry your account is deactivated. Please call support.";
																							}
																							else if (mLastResponseCode == 13) {
																								mLastRequestDetails = "The user name or password does not match.";
																							}
																							else if (mLastResponseCode == 21) {
																								mLastRequestDetails = "Sorry, please make sure you follow the account activation link sent via SMS. If you did not received the activation link please contact suport.";
																							}
																							else if (mLastResponseCode != 1) {
																								mLastRequestDetails = "Sorry, can not connect to the game server";
																							}
																							else {
																								mLastRequestDetails = "Logged in succesfully.";
																							}

																							if (mLastResponseCode == 1)
																								lbSuccess = true;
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

		return lbSuccess;

	}

	private boolean syncOptionsRequest(String crRegisterCode, String crOptionValue) throws IOException,
	        QualeZaException, Exception {

		mLastRequestDetails = "Sorry, could not connect to game server.";

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crOptionsRequestPacket = new QualeZaPacket();

			crOptionsRequestPacket.setHeaderField("X-QualeZa-Request", "Options-Request");
			crOptionsRequestPacket.setQualeZaField("Options_ID",
			        new FieldData(crRegisterCode.length(), crRegisterCode.getBytes()));

			crOptionsRequestPacket.setQualeZaField("Options_Value",
			        new FieldData(crOptionValue.length(), crOptionValue.getBytes()));

			writeRequest(crCon, crOptionsRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			if (mLastResponseCode == 10) {
				mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
			}
			else
			if (mLastResponseCode == 1)
			{
				FieldData crResultID = crPacket.getQualeZaField("Options_ResultID");

				if (crResultID != null) {
					byte code = crResultID.getData()[0];
					FieldData crMessageID = crPacket.getQualeZaField("Options_Message");
					if (crMessageID != null)
						mLastRequestDetails = crMessageID.getDataAsString();
					mLastResponseCode = code;

					lbSuccess = true;
				}
			}
		}

		return lbSuccess;
	}

	private boolean syncPingAuth() throws IOException, QualeZaException, Exception {

		mLastRequestDetails = "Sorry, could not connect to game server.";

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crOptionsRequestPacket = new QualeZaPacket();

			crOptionsRequestPacket.setHeaderField("X-QualeZa-Request", "Ping-Auth");

			writeRequest(crCon, crOptionsRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			FieldData crStatusMessage = (crPacket.getQualeZaField("x-qualeza-status-message"));

			if (crStatusMessage == null) {
				mLastRequestDetails = "";
			}
			else {
				mLastRequestDetails = new String(crStatusMessage.getDataAsString());
			}

			if (crPacket.getStatusCode() != 1) // QUALEZA_STATUS_SUCCESS
			{
				if (mLastResponseCode == 10) {
					mLastRequestDetails = QualeZaNetWorker.ERROR_MSG_SESSION_EXPIRED;
				}
			}
			else {
				lbSuccess = true;
			}
		}

		return lbSuccess;
	}

	private boolean syncReferAFriendRequest(byte aucActionType, Object[] apuAdditionalValues) throws IOException,
	        QualeZaException, Exception {

		mLastReferActionType = aucActionType;

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crRefFriendRequestPacket = new QualeZaPacket();

			crRefFriendRequestPacket.setHeaderField("X-QualeZa-Request", "Refer-Friend");

			ByteArrayOutputStream crOS = new ByteArrayOutputStream();
			crOS.write(aucActionType);

			crRefFriendRequestPacket.setQualeZaField("RFriend_ActionType", new FieldData(1, crOS.toByteArray()));

			String crAID = (String) apuAdditionalValues[0];

			crRefFriendRequestPacket.setQualeZaField("AID", new FieldData(crAID.length(), crAID.getBytes()));

			// 1: refer by SMS
			if (aucActionType == 1) {
				String lcPhoneNumber = (String) apuAdditionalValues[1];
				crRefFriendRequestPacket.setQualeZaField("PhoneNo", new FieldData(lcPhoneNumber.length(), lcPhoneNumber
				        .getBytes()));
			}

			// 2: refer by e-mail
			if (aucActionType == 2) {
				String lcFriendEmail = (String) apuAdditionalValues[1];
				crRefFriendRequestPacket.setQualeZaField("RFriend_EMail", new FieldData(lcFriendEmail.length(),
				        lcFriendEmail.getBytes()));
			}

			String crGID = (String) apuAdditionalValues[2];

			crRefFriendRequestPacket.setQualeZaField("GID", new FieldData(crGID.length(), crGID.getBytes()));

			writeRequest(crCon, crRefFriendRequestPacket);

			crPacket = readResponse(crCon);

		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			FieldData crStatusMessage = (crPacket.getQualeZaField("x-qualeza-status-message"));

			if (crStatusMessage == null) {
				mLastRequestDetails = "";
			}
			else {
				mLastRequestDetails = new String(crStatusMessage.getDataAsString());
			}

			if (crPacket.getStatusCode() == 1) { // QUALEZA_STATUS_SUCCESS
				lbSuccess = true;
			}
		}

		return lbSuccess;
	}

	private boolean syncRegister(byte currentVersionNumber, boolean newVersionUpdate, RegistrationInfo crRegInfo, byte status) throws IOException,
	        QualeZaException, Exception {

		QualeZaPacket crPacket = null;

		try {
			HttpURLConnection crCon = connectToServer(this.mOperationTimeout);

			QualeZaPacket crRegistrationPacket = new QualeZaPacket();

			if (currentVersionNumber == 0) {
				if (!newVersionUpdate) {
					crRegistrationPacket.setHeaderField("X-QualeZa-Request", "Register");
				}
				else {
					crRegistrationPacket.setHeaderField("X-QualeZa-Request", "RegisterEx");

					// Generate a new account ID
					mAccountID = generateAccountId(hashCode());
				}
			}

			if (currentVersionNumber == 1)
				crRegistrationPacket.setHeaderField("X-QualeZa-Request",
				        "EditRegistrationInfo");

			Enumeration<String> laFieldNames = crRegInfo.getRegistrationFields();

			while (laFieldNames.hasMoreElements()) {
				String lcFieldName = laFieldNames.nextElement();

				String lcFieldValue = crRegInfo.getRegistrationField(lcFieldName);

				crRegistrationPacket.setQualeZaField(lcFieldName, new FieldData(lcFieldValue.length(), lcFieldValue
				        .getBytes()));
			}

			byte[] lcStatus = { 0 };

			lcStatus[0] = status;
			// Set current registration step
			crRegistrationPacket.setQualeZaField("RegStep", new FieldData(1, lcStatus));
			writeRequest(crCon, crRegistrationPacket);

			crPacket = readResponse(crCon);
		}
		finally {
			closeConnection();
		}

		boolean lbSuccess = false;

		if (crPacket != null) {
			FieldData crFd = crPacket.getQualeZaField("ResponseMessage");
			if (crFd != null) {
				mLastRequestDetails = crFd.getDataAsString();

				mLastCountry = null;
				mLastState = null;
				mLastCity = null;
				mLastListAddress = null;
				mLastPostCode = null;

				FieldData crStreetLines = null;

				FieldData crCountryFD = crPacket.getQualeZaField("Country");

				if (crCountryFD != null)
					mLastCountry = crCountryFD.getDataAsString();

				FieldData crStateFD = crPacket.getQualeZaField("State");

				if (crStateFD != null)
					mLastState = crStateFD.getDataAsString();

				FieldData crCityFD = crPacket.getQualeZaField("City");

				if (crCityFD != null)
					mLastCity = crCityFD.getDataAsString();

				int liLineIndex = 1;

				mLastListAddress = new ArrayList<String>();

				do {
					crStreetLines = crPacket.getQualeZaField("StreetLine" + liLineIndex);

					if (crStreetLines != null)
						mLastListAddress.add(crStreetLines.getDataAsString());

					liLineIndex++;

				}
				while (crStreetLines != null);

				FieldData crZipCodeFD = crPacket.getQualeZaField("ZipCode");

				if (crZipCodeFD != null)
					mLastPostCode = crZipCodeFD.getDataAsString();

				if (mLastResponseCode == 1)
					lbSuccess = true;
			}
		}

		return lbSuccess;
	}
}
