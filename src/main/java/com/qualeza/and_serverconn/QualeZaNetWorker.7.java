package com.qualeza.and_serverconn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;

/**
 * Worker that talks to the QualeZa server. Results come back through the public mLast* fields as
 * well as the boolean return, so each call overwrites what the previous call left. The sync*
 * methods run one request on the calling thread and block until the response has been read.
 */
public class QualeZaNetWorker extends Thread
{
    //QualeZa Network Settings
    public String mSessionID = null;
    
    //Async Operation support
    public int mOperationTimeout = 5000;
    /**
     * Copied into mLastRequestDetails whenever a method sees response code 10. As a static String
     * it stays null until assigned, and then the message is null too.
     */
    public static String ERROR_MSG_SESSION_EXPIRED;
    
    /**
     * Sent as AID and GID by syncRetrieveGameList. Both must be non-null before that call, because
     * their length() is taken while the request is built.
     */
    private String opStringParam1;
    private String opStringParam2;
    
    /**
     * Static, so it is shared by every worker. Bits 0x80000 and 0x100000 decide which bank fields
     * syncSendBankingRequest sends for service 11.
     */
    public static long mLastBankingUIFlags;
    
    //Request results
    public String mLastRequestDetails;
    public int mLastResponseCode;
    public String mLastRetrievedGamesNames;
    public String mLastRetrievedGamesLinks;
    public String mLastPendingWithdrawalsDetails;
    public String mLastPendingWithdrawalsTransIDs;
    /**
     * Replaced only when a banking response carries BookKeeping. Otherwise it keeps the value from
     * an earlier transaction.
     */
    public PlayerBKInfo mLastBKInfo = null;
    public int mLastTransactionAmount;
    public int mLastTransactionResult;
    public byte mLastRGResult;
    public String mLastRGMessage;
    public String mLastUserName;
    public String mLastEmail;
    
    /**
     * Sends every field the RegistrationInfo enumerates. Returns true only when ResponseMessage is
     * present and the response code is 1.
     */
    private boolean syncRegisterLite(RegistrationInfo aRegInfo) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            // closeConnection runs in finally whether the write or the read throws. Exceptions are
            // not caught here and reach the caller, and the response is parsed only after the
            // connection is closed.
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "RegisterLite");
            // Each enumerated field needs a non-null value, since its length() is taken.
            Enumeration<String> lRegFieldNames = aRegInfo.getRegistrationFields();
            String lFieldName;
            String lFieldValue;
            while(lRegFieldNames.hasMoreElements())
            {
                lFieldName = lRegFieldNames.nextElement();
                lFieldValue = aRegInfo.getRegistrationField(lFieldName);
                lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            }
            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("ResponseMessage");
            if (lFieldData != null)
            {
                mLastRequestDetails = lFieldData.getDataAsString();
                
                // Cleared first so a response without UserName or Email cannot leave values from
                // an earlier call behind.
                mLastUserName = null;
                mLastEmail = null;                
                lFieldData = lResponse.getQualeZaField("UserName");
                if (lFieldData != null)
                {
                    mLastUserName = lFieldData.getDataAsString();
                }
                lFieldData = lResponse.getQualeZaField("Email");
                if (lFieldData != null)
                {
                    mLastEmail = lFieldData.getDataAsString();
                }
                
                // Success follows the response code, not the UserName or Email fields.
                lResult = mLastResponseCode == 1;
            }
        }
        
        return lResult;
    }
    
    /**
     * Sends a fixed list of card and address fields. All of them must be non-null except CardID.
     */
    private boolean syncRegisterNewCard(RegistrationInfo aRegInfo) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        String lFieldName;
        String lFieldValue;      
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Register-Card");
            
            //Fill in the form data
            
            //First Name
            lFieldName = "FirstName";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Last Name
            lFieldName = "LastName";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //City
            lFieldName = "City";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //State
            lFieldName = "State";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Address
            lFieldName = "Address";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Zip code
            lFieldName = "ZipCode";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card brand
            lFieldName = "CardBrand";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card Issue no.
            lFieldName = "CardIssueNo";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card number
            lFieldName = "CardNumber";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card holder
            lFieldName = "CardHolder";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card expiration date
            lFieldName = "CardExpDate";
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            
            //Card ID - optional
            lFieldName = "CardID";
            // CardID is the only optional field. When it is null it is left out of the request
            // instead of being sent empty.
            lFieldValue = aRegInfo.getRegistrationField(lFieldName);
            if (lFieldValue != null)
            {
                lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
            }
            
            //Send request            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            // Response code 10 is checked before the body, and the method then returns false
            // whatever the body holds.
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("CardRegistrationResultID");
            if (lFieldData != null)
            {
                // Only the first byte carries the result code.
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("CardRegistrationMessage");
                if (lFieldData != null)
                {
                    mLastRequestDetails = lFieldData.getDataAsString();
                    
                    // 122 means success, but only together with CardRegistrationMessage. Without
                    // that message mLastRequestDetails is left unchanged and the result is false.
                    if (lResultCode == 122)
                    {
                        lResult = true;
                    }
                }
            }
        }
        
        return lResult;
    }
    
    /**
     * Asks for the game list for opStringParam1 (AID) and opStringParam2 (GID). Both names and
     * links must arrive before any message is set.
     */
    private boolean syncRetrieveGameList() throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Games-List");
            lRequest.setQualeZaField("AID", new FieldData(opStringParam1.length(), opStringParam1.getBytes()));
            lRequest.setQualeZaField("GID", new FieldData(opStringParam2.length(), opStringParam2.getBytes()));
            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("GamesListResultID");
            if (lFieldData != null)
            {
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("GameNames");
                if (lFieldData != null)
                {
                    // Names, and then links, are stored even when the result code is not 105.
                    // Callers should trust them only when this method returns true.
                    mLastRetrievedGamesNames = lFieldData.getDataAsString();
                    lFieldData = lResponse.getQualeZaField("GameLinks");
                    if (lFieldData != null)
                    {
                        mLastRetrievedGamesLinks = lFieldData.getDataAsString();
                        // 105 is the only success code for this request.
                        mLastRequestDetails = lResultCode == 105 ? "Success." : "Could not retrieve game list from the game server.";
                        lResult = lResultCode == 105;
                    }                    
                }
            }
        }
        
        return lResult;
    }
    
    /**
     * Fetches the pending withdrawals. A missing RWLResultID or RWLTransID is reported as "no
     * withdrawals" and returns false.
     */
    private boolean syncRetrievePendingWithdrawals() throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Withdrawals-List");
            
            //Send request
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("RWLResultID");
            if (lFieldData == null)
            {
                mLastRequestDetails = "Sorry, there are no withdrawals to reverse for your account.";
            }
            else
            {
                byte lResultCode = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("RWLTransID");
                if (lFieldData == null)
                {
                    mLastRequestDetails = "Sorry, there are no withdrawals to reverse for your account.";
                }
                else
                {
                    // Transaction IDs are stored before RWLTransDetails is checked. They can be
                    // updated even when this method returns false.
                    mLastPendingWithdrawalsTransIDs = lFieldData.getDataAsString();
                    lFieldData = lResponse.getQualeZaField("RWLTransDetails");
                    if (lFieldData != null)
                    {
                        mLastPendingWithdrawalsDetails = lFieldData.getDataAsString();
                        mLastRequestDetails = lResultCode == 105 ? "Success." : "Sorry, could not retrieve withdrawls list from the server.";
                        lResult = lResultCode == 105;
                    }
                }
            }
        }
        
        return lResult;
    }
    
    /**
     * aTransService selects the fields sent. aParams holds, by service: 11 = [0] bank name, [1]
     * account, [2] sort code, [3] IBAN, [4] RegistrationInfo, [5] SWIFT code; 4, 3, 17 = [0] code
     * string; 10 = [0] RegistrationInfo; 1, 9 = [0] card ID, [1] CV2. Any other service returns
     * false without sending anything.
     */
    private boolean syncSendBankingRequest(byte aTransService, int aTransAmount, Object[] aParams) throws IOException, QualeZaException, Exception
    {
        // mLastTransactionAmount is reset to 0 before the session check. Every failure path,
        // including the exception below, therefore leaves it at 0.
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        String lFieldName;
        String lFieldValue;
        
        //Prepare for error case
        mLastTransactionAmount = 0;
        
        //check if there is a session started
        if (mSessionID == null)
        {
            // Thrown before connectToServer, so no connection is opened and none is closed.
            throw new QualeZaException(1);
        }
        
        //Determine timeout
        int lTimeout = 0;
        // Service 2 gets 20000 extra. With the default mOperationTimeout of 5000 the total is
        // 25000.
        if (aTransService == 2)
        {
            lTimeout = 20000;
        }
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(lTimeout+mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Banking");
            
            //Fill in the form data
            
            //Transaction Service
            ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            // write(int) keeps only the low 8 bits, so this field is always exactly one byte.
            lBOS.write(aTransService);
            lRequest.setQualeZaField("TransactionService", new FieldData(1, lBOS.toByteArray()));
            
            //Transaction Amount
            lBOS.reset();
            // Four bytes, most significant first. For example, 1000 becomes 00 00 03 E8.
            writeIntegerToStream(aTransAmount, lBOS);
            lRequest.setQualeZaField("TransactionAmount", new FieldData(lBOS.size(), lBOS.toByteArray()));
            
            //Other fields
            switch(aTransService)
            {
                case 2:
                    //Do nothing...
                    break;
                // Flag 0x80000 is tested first and wins when both bits are set. That branch sends
                // BankAccount, SortCode and an empty IBAN. The 0x100000 branch sends BankAccount
                // and SwiftCode only. With neither bit set, BankAccount and SortCode are sent
                // empty and the IBAN is taken from aParams[3].
                case 11:
                    //Bank Name
                    String lBankName = (String)aParams[0];
                    lFieldName = "BankName";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lBankName.length(), lBankName.getBytes()));
                    
                    //Check if Bank Account / Sort Code are required
                    if ((mLastBankingUIFlags & 0x80000L) != 0)
                    {
                        //Bank Account
                        String lAccount = (String)aParams[1];
                        lFieldName = "BankAccount";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));

                        //Sort Code
                        String lSortCode = (String)aParams[2];
                        lFieldName = "SortCode";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSortCode.length(), lSortCode.getBytes()));

                        //IBAN
                        lFieldName = "IBAN";
                        String lIBAN = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lIBAN.length(), lIBAN.getBytes()));
                    }
                    else if ((mLastBankingUIFlags & 0x100000L) != 0)
                    {
                        //Bank Account
                        String lAccount = (String)aParams[1];
                        lFieldName = "BankAccount";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));
                        
                        //SWIFT Code
                        String lSWIFTCode = (String)aParams[5];
                        lFieldName = "SwiftCode";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSWIFTCode.length(), lSWIFTCode.getBytes()));
                    }
                    else
                    {
                        //Bank Account
                        lFieldName = "BankAccount";
                        String lAccount = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lAccount.length(), lAccount.getBytes()));
                        
                        //Sort Code
                        lFieldName = "SortCode";
                        String lSortCode = "";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lSortCode.length(), lSortCode.getBytes()));
                        
                        //IBAN
                        String lIBAN = (String)aParams[3];
                        lFieldName = "IBAN";
                        lRequest.setQualeZaField(lFieldName, new FieldData(lIBAN.length(), lIBAN.getBytes()));
                    }
                    
                    //Player Info from Registration Information
                    RegistrationInfo lRegInfo = (RegistrationInfo)aParams[4];
                    
                    //First Name
                    lFieldName = "FirstName";
                    // aParams[4] must be a RegistrationInfo whose six address fields are all
                    // non-null.
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Last Name
                    lFieldName = "LastName";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //City
                    lFieldName = "City";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //State
                    lFieldName = "State";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Address
                    lFieldName = "Address";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Zip code
                    lFieldName = "ZipCode";
                    lFieldValue = lRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
                    break;
                case 4:
                    //Scratchcard voucher code
                    String lVoucherCode = (String)aParams[0];
                    lFieldName = "ScratchcardVC";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lVoucherCode.length(), lVoucherCode.getBytes()));
                    break;
                case 3:
                    //Voucher no.
                    String lVoucherNo = (String)aParams[0];
                    lFieldName = "VoucherNo";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lVoucherNo.length(), lVoucherNo.getBytes()));
                    break;
                case 17:
                    //Transaction ID
                    String lTransactionID = (String)aParams[0];
                    lFieldName = "TransactionID";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lTransactionID.length(), lTransactionID.getBytes()));
                    break;
                case 10:
                    //Player Info from Registration Information
                    RegistrationInfo lPlayerRegInfo = (RegistrationInfo)aParams[0];

                    //First Name
                    lFieldName = "FirstName";
                    // Here the RegistrationInfo is aParams[0], not aParams[4] as for service 11.
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Last Name
                    lFieldName = "LastName";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //City
                    lFieldName = "City";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //State
                    lFieldName = "State";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Address
                    lFieldName = "Address";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));

                    //Zip code
                    lFieldName = "ZipCode";
                    lFieldValue = lPlayerRegInfo.getRegistrationField(lFieldName);
                    lRequest.setQualeZaField(lFieldName, new FieldData(lFieldValue.length(), lFieldValue.getBytes()));
                    break;
                // Services 1 and 9 share the same layout: card ID, then CV2 code.
                case 1:
                case 9:
                    //CardID
                    String lCardID = (String)aParams[0];
                    lFieldName = "CardID";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lCardID.length(), lCardID.getBytes()));
                    
                    //CV2 Code
                    String lCV2Code = (String)aParams[1];
                    lFieldName = "CV2Code";
                    lRequest.setQualeZaField(lFieldName, new FieldData(lCV2Code.length(), lCV2Code.getBytes()));
                    break;
                default:
                    // The request is never sent. The finally block still closes the connection
                    // that connectToServer already opened.
                    return false;
            }
            
            //Send request
            writeRequest(lConn, lRequest);
            
            //Retrieve response
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (mLastResponseCode == 10)
        {
            // Session expiry takes precedence over any body, and mLastTransactionAmount stays 0.
            mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
        }
        else if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("TransactionResult");
            if (lFieldData != null)
            {
                byte lResultCode = lFieldData.getData()[0];
                // Stored as soon as TransactionResult arrives, even if the fields checked below
                // are missing.
                mLastTransactionResult = lResultCode;
                
                lFieldData = lResponse.getQualeZaField("TransactionMessage");
                if (lFieldData != null)
                {
                    mLastRequestDetails = lFieldData.getDataAsString();
                    
                    lFieldData = lResponse.getQualeZaField("TransactionAmount");
                    if (lFieldData != null)
                    {
                        mLastTransactionAmount = lFieldData.getDataAsInteger();
                        
                        //Success is reported only together with the book keeping data
                        lFieldData = lResponse.getQualeZaField("BookKeeping");
                        if (lFieldData != null)
                        {
                            mLastBKInfo = readBKInfo(lFieldData.getData());
                            // 122 is the only success code for a banking transaction.
                            lResult = lResultCode == 122;
                        }
                    }
                }
            }
        }
        
        return lResult;
    }
    
    /**
     * Both limits go out as 4-byte big-endian integers. The outcome follows the response code, not
     * RespGambResult.
     */
    private boolean syncSetResponsibleGamblingLimits(int aMaxDeposit, int aMaxDepositPeriod) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;        
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "RGLimit-Request");
            
            //max deposit
            ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            writeIntegerToStream(aMaxDeposit, lBOS);
            lRequest.setQualeZaField("MaxDeposit", new FieldData(lBOS.size(), lBOS.toByteArray()));
            
            //max deposit period
            lBOS.reset();
            writeIntegerToStream(aMaxDepositPeriod, lBOS);
            lRequest.setQualeZaField("MaxDepositPeriod", new FieldData(lBOS.size(), lBOS.toByteArray()));
            lBOS.close();
            
            //Send request
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
            
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("RespGambResult");
            if (lFieldData != null)
            {
                // Kept whatever the outcome is. Both RespGambResult and RespGambMessage must be
                // present before any outcome is set.
                mLastRGResult = lFieldData.getData()[0];
                
                lFieldData = lResponse.getQualeZaField("RespGambMessage");
                if (lFieldData != null)
                {
                    mLastRGMessage = lFieldData.getDataAsString();

                    // Response code 13 means authentication failed and 1 means success. Any other
                    // code gives the generic "try again" message.
                    if (mLastResponseCode == 13)
                    {
                        mLastRequestDetails = "Authentication failed !";
                    }
                    else if (mLastResponseCode == 1)
                    {
                        mLastRequestDetails = "Your limits have been set.";
                        lResult = true;
                    }
                    else
                    {
                        mLastRequestDetails = "Sorry, limits can not be changed. Try again later.";
                    }
                }
            }
        }
        
        return lResult;
    }
    
    /**
     * Sends a fixed "Call me." support request for aAID. Only a SupportResponse of 100 counts as
     * success.
     */
    private boolean syncSupportRequest(String aAID) throws IOException, QualeZaException, Exception
    {
        boolean lResult = false;
        QualeZaPacket lResponse = null;
        
        //Synchronous part
        try
        {
            HttpURLConnection lConn = connectToServer(mOperationTimeout);
            
            //Prepare request
            QualeZaPacket lRequest = new QualeZaPacket();
            lRequest.setHeaderField("X-QualeZa-Request", "Support-Request");
            
            String lCallMeString = "Call me.";
            lRequest.setQualeZaField("RequestType", new FieldData(lCallMeString.length(), lCallMeString.getBytes()));
            lRequest.setQualeZaField("AID", new FieldData(aAID.length(), aAID.getBytes()));
            
            //Send request            
            writeRequest(lConn, lRequest);
            
            lResponse = readResponse(lConn);
        }
        finally
        {
            closeConnection();
        }
        
        //Process response
        if (lResponse != null)
        {
            FieldData lFieldData = lResponse.getQualeZaField("SupportResponse");
            if (lFieldData != null)
            {
                byte lSupportResponse = lFieldData.getData()[0];
                
                // On any other value mLastRequestDetails is left as it was.
                if (lSupportResponse == 100)
                {
                    mLastRequestDetails = "Your request has been received. One of our operators will call you shortly.";
                }
                
                lResult = (lSupportResponse == 100);
            }
        }
        
        return lResult;
    }
    
    /**
     * Writes aInt as 4 bytes, most significant first. For example, 0x12345678 becomes 12 34 56 78.
     */
    private void writeIntegerToStream(int aInt, OutputStream aDest) throws IOException
    {
        // Each byte is masked out of the int widened to long, shifted, then narrowed. A negative
        // value keeps its two's complement bytes, so -1 becomes FF FF FF FF.
        byte aIntata[] = new byte[4];

        //Get the MSB first
        aIntata[0] = (byte)(int)((aInt & 0xFF000000L) >> 24);
        aIntata[1] = (byte)(int)((aInt & 0x00FF0000L) >> 16);
        aIntata[2] = (byte)(int)((aInt & 0x0000FF00L) >> 8);
        aIntata[3] = (byte)(int)(aInt & 0x000000FFL);

        aDest.write(aIntata);
    }
}
