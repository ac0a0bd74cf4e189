package com.qualeza.and_serverconn;

/** Listener interface for menu-related server responses. */
public interface QualeZaMenuListener
{
	/**
	 * Identical parameter types to the form listener's loginFBResponse. The last int is named
	 * scBalance here.
	 */
	void loginFBResponse(boolean success, String nickname, int status, QualeZaNetWorker.RegistrationInfo registrationInfo,
			String sessionToken, String alternativeHost, int gameHistoryID, int newlySubscribedGamesCount, String firstName, String secondName, String emailAddress,
			int avatarID, long fortuneDollars, QualeZaNetWorker.PlayerBetSettings playerBetSettings, byte gameSoundsID,  int scBalance);
	
	void retrieveGameListResponse(boolean success, String msg, int status, String gameList, String lastGameCategory);
	void retrievePendingWithdrawalsResponse(boolean success, String msg, int status,String gameList, String lastGameCategory);
	void cardDetailsOperationResponse(boolean success, String msg, int status, byte operationID, String email, 
			String cellPhone, byte foundCardLastDigits, String cardholderName, String cardNumber, 
			String cardType, String expiryDate, String cardIssueNumber, String additionalInfo);
	/**
	 * Same signature as QualeZaGameListener.pingAuthResponse.
	 */
	void pingAuthResponse(boolean success, String msg, int status);
	/**
	 * Here the last two ints are a history ID and a count. The form listener's method with the
	 * same types names them gameID and gameStatus.
	 */
	void bankingOperationResponse(boolean success, String msg, int status,int gameHistoryID, int newlySubscribedGamesCount);
	void supportRequestResponse(boolean success, String msg, int status);
	
}
