package com.qualeza.and_serverconn;

import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

public class QualeZaNetWorker extends Thread
{	
	/**
	 * Public data structures
	 */		
	public static class GameInformation
	{
		public String mGameName=null;
		public String mStageName=null;
		public String mMIDletName=null;
		public String mVersion=null;
		public String mVendor=null;
		public String mGameURL=null;
	}
	
	public static class PlayerBKInfo /* Bank information */
	{					
		public int mCashCredit=0;
		public int mBonusCredit=0;
	}
	
	public static class PlayerBetSettings /* the Bet Settings as the user needs to proceed with playing */
	{
		public int minBet=0;
		public int maxBet=0;
		public int betStep=0;
		public int defaultBet=0;
		public int currencyID=0;
	}

	/**
	 * The registration information, kept as a set of named fields.
	 */
	public static class RegistrationInfo
	{
		/**
		 * This is only the initial capacity; the table grows when more fields are stored.
		 */
		private static final int HASH_CAPACITY = 21;
		
		public static final String FIELD_ACCOUNTID = "AccountID";
		public static final String FIELD_USERNAME = "UserName";
		public static final String FIELD_BRANDNAME = "BrandName";
		public static final String FIELD_AFFILIATE = "AffiliateID";
		public static final String FIELD_PHONENR = "Phoneno";
		public static final String FIELD_PASSWORD = "Password";
		/**
		 * This has the same key as FIELD_USERNAME, so both names read and write one entry.
		 * FIELD_REG_BRANDNAME and FIELD_BRANDNAME share one entry in the same way.
		 */
		public static final String FIELD_REG_USERNAME = "UserName";
		public static final String FIELD_REG_BRANDNAME = "BrandName";
		/**
		 * Keys are case-sensitive, so "PhoneNo" and FIELD_PHONENR's "Phoneno" are separate
		 * entries.
		 */
		public static final String FIELD_REG_PHONENO = "PhoneNo";
		public static final String FIELD_REG_STEP = "RegStep";
		public static final String FIELD_CURRENCY = "Currency";
		public static final String FIELD_BIRTHDATE = "BirthDate";
		public static final String FIELD_GENDER = "Gender";
		public static final String FIELD_COUNTRY = "Country";
		public static final String FIELD_REG_RESP_MESSAGE = "ResponseMessage";
		public static final String FIELD_ADDRESS = "Address";
		public static final String FIELD_CITY = "City";
		public static final String FIELD_STATE = "State";
		public static final String FIELD_ZIPCODE = "ZipCode";
		public static final String FIELD_PREMISE = "Premise";
		public static final String FIELD_FIRSTNAME = "FirstName";
		public static final String FIELD_LASTNAME = "LastName";
		public static final String FIELD_EMAIL = "Email";
		public static final String FIELD_CARD_ISSUE_NO = "CardIssueNo";
		public static final String FIELD_CARD_EXP_DATE = "CardExpDate";
		public static final String FIELD_CARD_HOLDER = "CardHolder";
		public static final String FIELD_CARD_ID = "CardID";
		public static final String FIELD_CARD_BRAND = "CardBrand";
		public static final String FIELD_CARD_NUMBER = "CardNumber";

		// Registration Step Flags
		public static final byte REG_STEP_CHECK_AGE_AND_ID = (byte)1;
		public static final byte REG_STEP_REGISTER_ACCOUNT = (byte)2;
		public static final byte REG_STEP_COMPLETE_EDIT_REGINFO = (byte)3;
		public static final byte REG_STEP_VALIDATE_PHONE_NO = (byte)5;
		public static final byte REG_STEP_VALIDATE_LOGIN_DETAILS=(byte)6;
		
		// Login Registration Step Flags
		public static final byte REG_LSTEP_VALIDATE_LOGIN_DETAILS = (byte)10;
		public static final byte REG_LSTEP_COMPLETE_REGISTRATION = (byte)11;
				
		private final Hashtable<String, String> regFields;
		
		public RegistrationInfo()
		{
			// Initialize the registration fields to be used by this registration
			regFields =  new Hashtable<String, String>(HASH_CAPACITY);
		}
		
		/** 
		 * Creates a duplicate copy of the given registration info.
		 */
		public RegistrationInfo(RegistrationInfo oldInfo)
		{
			// Initialize the registration fields to be used by this registration
			// and copy the old data
			regFields =  new Hashtable<String, String>(oldInfo.regFields);
		}
				
		/*
		 * Adds the value to the given field
		 * @param field		The field
		 * @param value		The value
		 */
		public void setRegistrationField(String field, String value)
		{			
			if(field == null)
				throw new NullPointerException("Field is null.");
				
			// Hashtable rejects null values, so a null value throws NullPointerException just like
			// a null field. Setting a field again replaces its old value.
			regFields.put(field, value);	
		}
		
		/**
		 * Gets the value of the given registration field.
		 */
		public String getRegistrationField(String field)
		{
			if(field == null)
				throw new NullPointerException("Field is null.");
			// Return the data
			return regFields.get(field);
		}	
		
		/**
		 * Gets an enumeration interface to iterate through all the fields
		 */
		public Enumeration<String> getRegistrationFields()
		{
			// The enumeration is of the live key set and lists each distinct key once.
			return regFields.keys();
		}
	}
		
	private Object[] opParameterList;
	private byte opByteParam1;
	public  byte crOp;
	private int  opIntParam1;
	private int  opIntParam2;
	private boolean opBoolParam1;
	private String opStringParam1;
	private String opStringParam2;
		
	public int mLastResponseCode; // retain the response value after the basic operation is completed
	public boolean mLastRequestResult;
	
	public HttpURLConnection mCrConnection = null; // current connection
	private boolean trucking; // global quit marker
	private boolean cancel;   // cancel marker, cleared before each task
	
	private QualeZaGameListener gameListener = null;
	private QualeZaMenuListener menuListener = null;
	private QualeZaFormListener formListener = null;

	private boolean isStampLocked = false;
	private Object syncObj = null;

	/**
	 * After the given delay, marks the current request as timed out
	 * and drops the current connection.
	 */
	private class ConnectionTimeoutWatcher extends Thread
	{
		private int tOut;

		public ConnectionTimeoutWatcher(int tOut)
		{
			this.tOut = tOut;
			// Priority 7 is above the default of 5, which helps the watcher run promptly once its
			// sleep ends.
			setPriority(7);
		}

		/**
		 * If interrupted during the sleep, it exits without touching the result fields. Once the
		 * delay passes, it sets the response code to -2 and the result to false. Disconnecting
		 * makes the worker's blocked connection I/O fail.
		 */
		public void run()
		{
			try {
				this.sleep(this.tOut);
				QualeZaNetWorker.this.mLastResponseCode = -2;
				QualeZaNetWorker.this.mLastRequestResult = false;
				if(QualeZaNetWorker.this.mCrConnection != null) {
					QualeZaNetWorker.this.mCrConnection.disconnect();
				}
			} catch (InterruptedException ie) {
			} catch (Exception e) {
				QualeZaNetWorker.this.mLastRequestResult = false;
			}
		}
	}

	/**
	 * The worker handles one operation at a time. Requests only fill the op fields and set crOp;
	 * the worker reads them, runs performTask and resets crOp to 0 afterwards.
	 */
	public void run()
	{
		while(this.trucking)
		{
			this.cancel = false;
			// wait until an operation is queued or the worker is stopped
			try
			{
				synchronized (this.syncObj)
				{
					// Waits only while nothing is queued. A request posted before this thread got
					// the lock is not lost, because crOp is already set and no notify is needed.
					if(this.crOp == 0)
						this.syncObj.wait();
				}
			} catch (InterruptedException e) {;}
			// A wake-up from stop_thread, or an interrupt, ends here without running the operation
			// that may still be held in crOp.
			if(this.trucking) {
				this.performTask();
				this.notifyTaskCompleted();
				// crOp is cleared only after the listeners are notified. Any send call made during
				// performTask or notifyTaskCompleted sees a non-zero crOp and is dropped.
				this.crOp = 0;
			}
		}
	}

	public void sendBankingCCDepositRequest(byte errArg,
	                                        String cardId,
	                                        String amount,
	                                        int currencyISO)
	{
		// Every request follows the same rule: if an operation is pending or running, the call
		// returns without queueing anything and without telling the caller.
		synchronized (this.syncObj) {
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 1;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[2];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = amount;
				// All banking requests share crOp 16 and differ only in opByteParam1. The amount
				// or currency goes in opIntParam2, and the rest goes in opParameterList.
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingCCWithdrawRequest(byte errArg,
	                                         String cardId,
	                                         int currencyISO)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 9;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[2];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = "123"; // fixed dummy value
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingChequeWithdrawRequest(int amount,
	                                             RegistrationInfo regInfo)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 10;
				this.opIntParam2 = amount;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = regInfo;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingDirectTransferWithdrawRequest(int amount,
	                                                     String cardId,
	                                                     String cardIssueNo,
	                                                     String cardExpDate,
	                                                     String cvv,
	                                                     String cardBrand,
	                                                     RegistrationInfo regInfo)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 11;
				this.opIntParam2 = amount;
				this.opParameterList = new Object[6];
				this.opParameterList[0] = cardId;
				this.opParameterList[1] = cardIssueNo;
				this.opParameterList[2] = cardExpDate;
				this.opParameterList[3] = cvv;
				// The order here is not the parameter order: regInfo goes at index 4 and cardBrand
				// at 5. Whatever reads the list must use these same indexes.
				this.opParameterList[4] = regInfo;
				this.opParameterList[5] = cardBrand;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingMXTelecomBillingDepositRequest(int errArg)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				// opParameterList is not replaced here, so it still holds whatever the previous
				// operation stored in it.
				this.opByteParam1 = (byte) 2;
				this.opIntParam2 = errArg;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingReverseWithdrawRequest(String requestId)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 17;
				this.opIntParam2 = 0;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = requestId;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	/**
	 * Send the scratch card to reload the account.
	 *
	 * @param scratchCardNumber The scratch card number used to reload the user account.
	 */
	public void sendBankingScratchCardDepositRequest(String scratchCardNumber)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 4;
				this.opIntParam2 = 0;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = scratchCardNumber;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendBankingUkashDepositRequest(String transactionId,
	                                           int currencyISO)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = (byte) 3;
				this.opIntParam2 = currencyISO;
				this.opParameterList = new Object[1];
				this.opParameterList[0] = transactionId;
				this.crOp = 16;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendChatRequest(byte operation,
	                            String playerId,
	                            String message)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opByteParam1 = operation;
				this.opStringParam1 = playerId;
				this.opStringParam2 = message;
				this.crOp = 24;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendFacebookRequest(byte command,
	                                Object args[])
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.crOp = 72;
				this.opByteParam1 = command;
				// The caller's array is stored by reference. Changing it before the worker runs
				// changes what gets sent.
				this.opParameterList = args;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendInboxRequest(byte command,
	                             Object args[])
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.crOp = 71;
				this.opByteParam1 = command;
				this.opParameterList = args;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void sendOptionsRequest(String param1,
	                               String param2)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opStringParam1 = param1;
				this.opStringParam2 = param2;
				this.crOp = 25;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void setQualeZaFormListener(QualeZaFormListener fl)
	{
		this.formListener = fl;
	}

	public void setQualeZaGameListener(QualeZaGameListener gl)
	{
		this.gameListener = gl;
	}

	public void setQualeZaMenuListener(QualeZaMenuListener ml)
	{
		this.menuListener = ml;
	}

	public void setResponsibleGamblingLimits(int value,
	                                         int currencyID)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opIntParam1 = value;
				this.opIntParam2 = currencyID;
				this.crOp = 22;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void setStampLock(boolean value)
	{
		this.isStampLocked = value;
	}

	/**
	 * Sets the quit marker under the lock and wakes the worker. A task already running is left to
	 * finish, and the loop then exits at its next check.
	 */
	public void stop_thread() /* no interruptions here, just finish the job! */
	{
		synchronized (this.syncObj)
		{
			this.trucking = false;
			this.syncObj.notify(); /* W-A-K-E and start */
		}
	}

	public void storeGameState(boolean requestStateStore)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opBoolParam1 = requestStateStore;
				this.crOp = 8;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}

	public void supportRequest(String subject)
	{
		synchronized (this.syncObj)
		{
			if(this.crOp == 0)
			{
				this.opStringParam1 = subject;
				this.crOp = 18;
				this.syncObj.notify(); /* W-A-K-E and start */
			}
		}
	}
}
