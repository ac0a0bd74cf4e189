/*
 * Declares callbacks for menu-level server results: Facebook login, game list, pending
 * withdrawals, card details, pings, banking and support requests. Several signatures repeat ones
 * in QualeZaFormListener or QualeZaGameListener, letting one class that implements several of
 * these interfaces answer each with a single method.
 */
package com.qualeza.and_serverconn;

/** Listener interface for menu-related server responses. */
public interface QualeZaMenuListener
{
	/**
	 * Identical parameters to the form listener's loginFBResponse.
	 */
	void loginFBResponse(boolean success, String details, int status, QualeZaNetWorker.RegistrationInfo registrationInfo,
			String motivationalMessage, String urlMotivationalMessage, int rgMaxDeposit, int rgMaxDepositDays, String latestVersion, String billingAmounts, String updateMessage,
			int bankingFlags, long bankingUIFlags, QualeZaNetWorker.PlayerBetSettings playerBetSettings, byte sourceUpdate,  int newInboxMessageCount);
	
	void retrieveGameListResponse(boolean success, String msg, int status, String gameList, String lastGameCategory);
	/**
	 * Actions and transactions arrive as two separate Strings.
	 */
	void retrievePendingWithdrawalsResponse(boolean success, String msg, int status,String actions, String transactions);
	/**
	 * Identical signature to QualeZaFormListener.cardDetailsOperationResponse.
	 */
	void cardDetailsOperationResponse(boolean success, String msg, int status, byte operationID, String email, 
			String cellPhone, byte foundCardLastDigits, String cardholderName, String cardNumber, 
			String cardType, String expiryDate, String cardIssueNumber, String additionalInfo);
	/**
	 * Same signature as QualeZaGameListener.pingAuthResponse.
	 */
	void pingAuthResponse(boolean success, String msg, int status);
	void bankingOperationResponse(boolean success, String msg, int status,int transactionAmount, int transactionResult);
	void supportRequestResponse(boolean success, String msg, int status);
	
}
