package com.qualeza.and_serverconn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.List;

public class QualeZaNetWorker extends Thread {
	
	public String mLastUserName;
	public String mLastEmail;
	public String mLastPostCode;
	public String mLastCountry;
	public String mLastState;
	public String mLastCity;
	public String mLastAddress;
	List<String> mLastListAddress;
	public String mLastCountriesList;

	
	public String mLastMotivationalMessage;
	public String mLastUrlMotivationalMessage;
	public int mLastRGMaxDeposit;
	public int mLastRGMaxDepositDays;
	public String mLatestVersionNumber;
	public String mLastBillingAmounts;
	public String mLastUpdateMsg;
	public static int mLastBankingFlags;
	public static long mLastBankingUIFlags;
	public PlayerBetSettings mLastBetSettings;
	public static byte mLastSourceUpdate;
	public int mLastNewInboxMessageCount;
	public byte mLastForceChangePINFlag;	
	
	
	public String mLastChatLines;
	public String mLastChatMessageID;	
	
	
	
	public byte mLastHoldemReqAction;
	public QualeZaPacket mLastHoldemRespFields;
	
	public byte mLastFriendsReqAction;
	public QualeZaPacket mLastFriendsRespFields; 
	
	public String mLastRetrievedGamesNames;
	public String mLastRetrievedGamesLinks;
	public String mLastPendingWithdrawalsTransIDs;
	public String mLastPendingWithdrawalsDetails;
	
	public int mLastTransactionAmount;
	public int mLastTransactionResult;
	
	public byte mLastReferActionType;
	
	public String mLastCardBrandsNames;
	public byte mLastCardDetailsCount;
	public String mLastCardDetailsIDs;
	public String mLastCardDetailsMaskedNOs;
	public byte mLastProviderID;	
	public String mLastCardDetailsNumbers, mLastCardDetailsHolders, mLastCardDetailsExpDates, mLastCardDetailsIssueNos, mLastCardDetailsBrandsNames;
	
	public int mLastResponseCode;
	public String mLastRequestDetails;
	public boolean mLastRequestResult;
	
	public byte mLastFacebookReqAction;
	public Object[] mLastFacebookRespFields;
	
	public byte mLastRequestShouldLogout;
	
	public String mLastRGMessage;
	public byte mLastRGResult;		
	
	public byte mLastInboxReqAction;
	public Object[] mLastInboxRespFields;
	
	private byte opByteParam1;
	private Object[] opParameterList;
	private String opStringParam1;
	private String opStringParam2;
	private String opStringParam3;
	
	private RegistrationInfo crRegistrationInfo;
	private byte crRegStep;
	
	public String mSessionID = null;
	public String mClientName = "qualeZa/Generic/1.0";
	public static byte[] CRLF;	
	public static byte[] SEPARATOR;
	public String mContentType = "application/vnd.intouch.qualeza";
	
	public HttpURLConnection mCrConnection = null;
	
	public DataInputStream mConnDis = null;
	public OutputStream mConnOs = null;
	
	public byte MF_FIRST_TASK_NOT_INITIATED = 0; 
	public byte MF_FIRST_TASK_INITIATED = 1;
	public byte mFirstTaskStatus = MF_FIRST_TASK_NOT_INITIATED;
	
	public HoldemPokerNetworkGame crHoldemPokerGame;
	
	private QualeZaGameListener gameListener = null;
	private QualeZaMenuListener menuListener = null;
	private QualeZaFormListener formListener = null;
	
	private boolean isStampLocked = false;
	public String currentRequestStamp = null;
	
	private ConnectionTimeoutWatcher watchDog = null;
	private Object syncObj = null;
	private boolean cancel;
	public byte crOp;
	
	private void writeRequest(HttpURLConnection connection, QualeZaPacket packet) throws IOException, Exception {
		connection.setRequestMethod("POST");
		packet.setHeaderField("X-QualeZa-Client", mClientName);
		connection.setRequestProperty("User-Agent", getUserAgent());
		connection.setRequestProperty("Content-Type", mContentType);
		connection.setRequestProperty("Accept", mContentType);
		
		// Prevent the connection from being reused
		connection.setRequestProperty("Connection", "close");
		

		if (mSessionID != null) packet.setHeaderField("X-QualeZa-SessionID", mSessionID);			
		
		// Always set Stamp field
		byte[] tmpStampData = currentRequestStamp.getBytes();
		packet.setQualeZaField("Stamp", new FieldData(tmpStampData.length, tmpStampData));		
		
        // Headers are sent as regular fields of the packet body
        Enumeration<String> headerEnum = packet.getHeaders();
        while (headerEnum.hasMoreElements()) {
        	String sKey = headerEnum.nextElement();
        	String sValue = packet.getHeaderField(sKey);
        	packet.setQualeZaField(sKey, 
        			new FieldData(sValue.length(), sValue.getBytes()));
        }
		
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        // Each field: "<key>: <length>\r\n<data>\r\n"
        Enumeration<String> mfFieldsEnum = packet.getQualeZaFields();
        while (mfFieldsEnum.hasMoreElements()) {
	        String mfFieldKey = mfFieldsEnum.nextElement();
	        FieldData fData = packet.getQualeZaField(mfFieldKey);	        
	        dos.write(mfFieldKey.getBytes(), 0, mfFieldKey.length());	
	        dos.write(SEPARATOR, 0, SEPARATOR.length);
	        String valueLength = Integer.toString(fData.getLength());
	        dos.write(valueLength.getBytes(), 0, valueLength.length());	        
	        dos.write(CRLF, 0, CRLF.length);
	        byte[] mfFieldValue = fData.getData();
	        dos.write(mfFieldValue, 0, fData.getLength());
	        dos.write(CRLF, 0, CRLF.length);
        }        
        dos.close();
        byte[] toSend = baos.toByteArray();   
        byte[] encryptedToSend = new byte[toSend.length + 1];
        
        // Leading marker byte followed by the XOR-obscured body
        encryptedToSend[0] = 0x0a;
        for (int x = 0; x < toSend.length; ++x) {
        	encryptedToSend[x + 1] = (byte) (toSend[x] ^ 0x61);
        }
        mConnOs = connection.getOutputStream();
        mConnOs.write(encryptedToSend);
		if (mConnOs != null)
		{
			mConnOs.close();
		}  
	}
    
	public void cancel() {
		cancel = true;
		crOp = 0;

		if (mFirstTaskStatus == MF_FIRST_TASK_INITIATED) {
			mFirstTaskStatus = MF_FIRST_TASK_NOT_INITIATED;
		}
		
		try {
			if (mConnDis != null)
			 mConnDis.close();
		} catch (IOException e) {
		}
		try {
			if (mConnOs != null)
			 mConnOs.close();
		} catch (IOException e) {
		}		
		
		if (mCrConnection != null)
			mCrConnection.disconnect ();
	}
	
	
	public void cardBrandsRequest(byte mfProviderID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 12;
				
				opByteParam1 = mfProviderID;
				
				syncObj.notify();
			}
		}
	}	
	
	public void cardDetailsRequest(byte mfOpID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 7;
				
				opByteParam1 = mfOpID;
				
				syncObj.notify();
			}
		}
	}
	
	public void changePlayerPasscode(String currentPIN, String newPIN, String confirmNewPIN) {
		synchronized (syncObj) {
			if (crOp == 0) {
				
				opStringParam1 = currentPIN;
				opStringParam2 = newPIN;
				opStringParam3 = confirmNewPIN;				
				
				crOp = 21;
				syncObj.notify();
			}
		}		
	}
	
	public void closeConnection() {
		if (mCrConnection != null)
		{
		try {
			mCrConnection.disconnect();
		} catch (Exception e) {
			
		} finally {
			mCrConnection = null;
		}
		}
		
		if (watchDog != null)
		{
		try {
			if (watchDog.isAlive()) {
				watchDog.interrupt();
				watchDog.join();
			}
		} catch (Exception e) {
			
		} finally {
			watchDog = null;
		}
		}
	}
	
	public void editRegistrationInfo(RegistrationInfo userInfo, byte regStep) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crRegStep = regStep;		
				// 1 marks editing of existing registration data
				opByteParam1 = 1;				
				crOp = 73;
				syncObj.notify();
			}
		}		
	}
	
	
	
	public void friendsSendRequest(byte actionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 75;
				opByteParam1 = actionType;
				opParameterList = parameters;
				syncObj.notify();
			}
		}
	}
	
	public void getCoutriesList() {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 66;
				syncObj.notify();
			}
		}	
	}
	
	public QualeZaFormListener getQualeZaFormListener() { return formListener; }
	public QualeZaGameListener getQualeZaGameListener() { return gameListener; }
	public QualeZaMenuListener getQualeZaMenuListener() { return menuListener; }	
	
	public void holdemSendRequest(byte actionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 74;
				opByteParam1 = actionType;
				opParameterList = parameters;
				syncObj.notify();
			}
		}
	}	
	
	public boolean isBusy() {
		return crOp != 0;
	}
	
	public boolean isStampLocked() {
		return isStampLocked;
	}
	
	public void locateUkashShop(String addressStr) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 27;
				opStringParam1 = addressStr;
				syncObj.notify();
			}
		}
	}
	
	public void login(String playerToken) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opStringParam1 = playerToken;
				crOp = 1;
				syncObj.notify();
			}
		}		
	}	
	
	public void loginEx(String name, String password) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opStringParam1 = password;
				opStringParam2 = name;
				crOp = 2;
				syncObj.notify();
			}
		}		
	}	
	
	public void loginFB (String fbUserID, String email, String userName) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opStringParam1 = fbUserID;
				opStringParam2 = email;
				opStringParam3 = userName;
				crOp = 28;
				syncObj.notify();
			}
		}
	}
	
	public void notifyTaskCompleted() {
		if ((menuListener == null) && (gameListener == null) && (formListener == null)) return;		
		
		if (mLastResponseCode == 100) {
			mLastRequestDetails = "Sorry, game server is under maintenance. Try again a bit later.";
		}
		
		switch (crOp) {
		case 1: // login
			formListener.loginResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays);
			break;
		case 28: // Facebook login
			if (formListener != null)
			formListener.loginFBResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount);
			if (menuListener != null)
			menuListener.loginFBResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount);			
			break;			
		case 3: // extended registration
		case 4: // registration
			formListener.registrationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountry, mLastState, mLastCity, mLastAddress, mLastListAddress, mLastPostCode);
			break;
		case 29: // lite registration
			if (formListener != null)
			formListener.registrationLiteResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastUserName, mLastEmail);
			break;
		case 2: // extended login
			formListener.loginExResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, crRegistrationInfo, mLastMotivationalMessage, mLastUrlMotivationalMessage, mLastRGMaxDeposit, mLastRGMaxDepositDays, mLatestVersionNumber, mLastBillingAmounts, mLastUpdateMsg, mLastBankingFlags, mLastBankingUIFlags, mLastBetSettings, mLastSourceUpdate, mLastNewInboxMessageCount, mLastForceChangePINFlag);
			break;
		case 76: // ping
			if (menuListener != null)
			menuListener.pingAuthResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			if (gameListener != null)
			gameListener.pingAuthResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 75: // friends
			if (gameListener != null)
			gameListener.friendsRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRequestShouldLogout, mLastFriendsReqAction, mLastFriendsRespFields);
			break;
		case 74: // hold'em
			if (gameListener != null)
			gameListener.holdemRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRequestShouldLogout, mLastHoldemReqAction, crHoldemPokerGame, mLastHoldemRespFields);
			break;
		case 24: // chat
			if (gameListener != null)
				gameListener.chatRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastChatLines, mLastChatMessageID);	
			break;
		case 11: // game list
			menuListener.retrieveGameListResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRetrievedGamesNames, mLastRetrievedGamesLinks);
			break;
		case 63: // pending withdrawals
			menuListener.retrievePendingWithdrawalsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastPendingWithdrawalsTransIDs, mLastPendingWithdrawalsDetails);
			break;
		case 16: // banking
			if (formListener != null)
			formListener.bankingOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastTransactionAmount, mLastTransactionResult);
			if (menuListener != null)
			menuListener.bankingOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastTransactionAmount, mLastTransactionResult);
			break;
		case 25: // options
			if (gameListener != null)
			gameListener.optionsRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 18: // support
			menuListener.supportRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 9: // refer a friend
			formListener.referAFriendResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastReferActionType);
			break;
		case 12: // card brands
			formListener.cardBrandsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardBrandsNames);
			break;
		case 7: // card details
			if (menuListener != null)
				menuListener.cardDetailsOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardDetailsCount, mLastCardDetailsIDs, mLastCardDetailsMaskedNOs, mLastProviderID, 
						mLastCardDetailsNumbers, mLastCardDetailsHolders, mLastCardDetailsExpDates, mLastCardDetailsIssueNos, mLastCardDetailsBrandsNames, 
						mLastCardBrandsNames);
			if (formListener != null)
				formListener.cardDetailsOperationResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCardDetailsCount, mLastCardDetailsIDs, mLastCardDetailsMaskedNOs, mLastProviderID, 
						mLastCardDetailsNumbers, mLastCardDetailsHolders, mLastCardDetailsExpDates, mLastCardDetailsIssueNos, mLastCardDetailsBrandsNames, 
						mLastCardBrandsNames);
			break;
		case 13: // register new card
			formListener.registerNewCardResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 27: // locate Ukash shop
			formListener.locateUkashShopResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode);
			break;
		case 21: // change passcode
			formListener.changePasscodeResponse(mLastRequestResult, mLastRequestDetails, mLastRequestShouldLogout);
			break;			
		case 22: // responsible gambling limits
			formListener.setResponsibleGamblingLimtsResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastRGMessage, mLastRGResult);
			break;		
		case 63 + 3: // countries list
			formListener.countriesListResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountriesList);
			break;
		case 71: // inbox
			if (formListener != null)
			formListener.inboxRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastInboxReqAction, mLastInboxRespFields, mLastNewInboxMessageCount);
			break;
		case 72: // Facebook
			
			if (formListener != null)
				formListener.facebookRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastFacebookReqAction, mLastFacebookRespFields);
			
			if (gameListener != null)
				gameListener.facebookRequestResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastFacebookReqAction, mLastFacebookRespFields);
			break;
		case 73: // edit registration info
			if (formListener != null)
				formListener.editRegistrationInfoResponse(mLastRequestResult, mLastRequestDetails, mLastResponseCode, mLastCountry, mLastState, mLastCity, mLastAddress, mLastListAddress, mLastPostCode);
			break;			
		}
	}
	
	public void pingAuth() {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 76;
				syncObj.notify();
			}
		}		
	}
	
	public void referToAFriendRequest (byte referActionType, Object[] parameters) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opByteParam1 = referActionType;
				opParameterList = parameters;				
				crOp = 9;
				syncObj.notify();
			}
		}
	}
	
	public void register (RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crOp = 4;
				syncObj.notify();
			}
		}
	}
	
	public void registerEx (RegistrationInfo userInfo, byte regStep) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crRegStep = regStep;
				// 0 marks a new registration
				opByteParam1 = 0;
				crOp = 3;
				syncObj.notify();
			}
		}
	}
	
	public void registerLite (RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crOp = 29;
				syncObj.notify();
			}
		}
	}	
	
	public void registerNewCard(RegistrationInfo userInfo) {
		synchronized (syncObj) {
			if (crOp == 0) {
				crRegistrationInfo = userInfo;
				crOp = 13;
				syncObj.notify();
			}
		}
	}
	
	public void retrieveGameList(String token, String partnerID) {
		synchronized (syncObj) {
			if (crOp == 0) {
				opStringParam1 = token;
				opStringParam2 = partnerID;
				crOp = 11;
				syncObj.notify();
			}
		}		
	}	
	
	public void retrievePendingWithdrawals () {
		synchronized (syncObj) {
			if (crOp == 0) {
				crOp = 63;
				syncObj.notify();
			}
		}		
	}	
	
}
