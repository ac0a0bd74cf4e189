/*
 * Declares the callbacks through which form-related server results reach the client: countries and
 * card-brand lists, registration and login, card and banking operations, responsible-gambling
 * limits, passcode changes, inbox and Facebook requests. Every method takes a success flag, then a
 * text value, then a status. Request-specific data follows these three. Several signatures match
 * methods of QualeZaMenuListener or QualeZaGameListener, so a class implementing more than one of
 * these interfaces can answer both with a single method.
 */
package com.qualeza.and_serverconn;

import java.util.List;

/** Listener interface for form-related server responses. */
public interface QualeZaFormListener
{
	/**
	 * The countries come as one String, not as a List like the errorFieldsList passed to the
	 * registration callbacks.
	 */
	void countriesListResponse(boolean success, String msg, int status, String countriesList);

	void cardBrandsResponse(boolean success, String msg, int status, String cardBrandsList);
	
	void editRegistrationInfoResponse(boolean success, String nickname, int status, String emailAddress, String cellPhone, String firstName,
							String secondName, List<String> errorFieldsList, String alternativeHost);
	
	/**
	 * Same parameter types as QualeZaMenuListener.loginFBResponse, so one implementation serves
	 * both.
	 */
	void loginFBResponse(boolean success, String details, int status, QualeZaNetWorker.RegistrationInfo registrationInfo,
						String motivationalMessage, String urlMotivationalMessage, int rgMaxDeposit, int rgMaxDepositDays, String latestVersion, String billingAmounts, String updateMessage, 
						int bankingFlags, long bankingUIFlags, QualeZaNetWorker.PlayerBetSettings playerBetSettings, byte sourceUpdate, int newInboxMessageCount);
	
	/**
	 * Same arguments as loginFBResponse plus forceChangePINFlag.
	 */
	void loginExResponse(boolean success, String details, int status, QualeZaNetWorker.RegistrationInfo registrationInfo,
						String motivationalMessage, String urlMotivationalMessage, int rgMaxDeposit, int rgMaxDepositDays, String latestVersion, String billingAmounts, String updateMessage, 
						int bankingFlags, long bankingUIFlags, QualeZaNetWorker.PlayerBetSettings playerBetSettings, byte sourceUpdate,  int newInboxMessageCount, byte forceChangePINFlag);
	
	/**
	 * Plain login hands over a sessionToken and two int counters. The Facebook and extended login
	 * callbacks above instead carry banking flags and bet settings.
	 */
	void loginResponse(boolean success, String nickname, int status, QualeZaNetWorker.RegistrationInfo registrationInfo,
							String sessionToken, int gameHistoryID, int newlySubscribedGamesCount);
	

	/**
	 * The full registration result adds an alternative host, URLs and an error-field list.
	 * registrationLiteResponse keeps only the nickname, status, token and avatar URL.
	 */
	void registrationResponse(boolean success, String nickname, int status, String sessionToken,
							String alternativeHost, String siteOriginURL, String registerLinkURL, List<String> errorFieldsList, String avatarImageURL);

	void registrationLiteResponse(boolean success, String nickname, int status, String sessionToken, String avatarImageURL);

	/**
	 * Same parameter types as QualeZaMenuListener.bankingOperationResponse, so one method serves
	 * both.
	 */
	void bankingOperationResponse(boolean success, String msg, int status, int transactionAmount, int transactionResult);
	
	void referAFriendResponse(boolean success, String msg, int status, byte gameID);

	void setResponsibleGamblingLimitsResponse(boolean success, String msg, int status, String limitType, byte limitPeriod);
	
	/**
	 * Here status is a byte, unlike the int status of every other callback, so it cannot share a
	 * handler with them.
	 */
	void changePasscodeResponse(boolean success, String msg, byte status);

	void registerNewCardResponse(boolean success, String msg, int status);

	/**
	 * Card numbers, type and expiry are Strings, while foundCardLastDigits is a single byte.
	 */
	void cardDetailsOperationResponse(boolean success, String msg, int status, byte operationID, String email, String cellPhone, byte foundCardLastDigits, String cardholderName,
							String cardNumber, String cardType, String expiryDate, String cardIssueNumber, String additionalInfo);

	/**
	 * additionalData is an untyped Object array, so implementers must cast its elements.
	 * messagesNumber is the only parameter beyond facebookRequestResponse below.
	 */
	void inboxRequestResponse(boolean success, String msg, int status, byte requestID, Object[] additionalData, int messagesNumber);
	
	/**
	 * Same parameter types as QualeZaGameListener.facebookRequestResponse, so one method serves
	 * both interfaces.
	 */
	void facebookRequestResponse(boolean success, String msg, int status, byte requestID, Object[] additionalData);
	
	void locateUkashShopResponse(boolean success, String msg, int status);
}
