package com.qualeza.and_serverconn;

import java.util.Hashtable;

/** This class implements the exception that gets returned from all QualeZaNetWorker methods on failure. */
public class QualeZaException extends Exception
{
	private static final long serialVersionUID = 4081704535917314582L;

	/** Not authenticated. */
	public static final int NOT_AUTHENTICATED			= 0x01;
	/** Malformed response body. */
	public static final int MALFORMED_RESPONSE_BODY		= 0x02;
	/** Malformed response header. */
	public static final int MALFORMED_RESPONSE_HEADER	= 0x04;
	/** Already authenticated. */
	public static final int ALREADY_AUTHENTICATED		= 0x08;
	
	/**
	 * Each code is a separate bit. The int constructor looks up one exact code, so a combined
	 * value such as 0x03 has no message.
	 */
	public static final int INVALID_STATE_INFORMATION = 0x10;
	public static final int POKER_GAME_ERROR = 0x20;
	public static final int BLACKJACK_GAME_ERROR = 0x40;

	/**
	 * Filled once by the static block before any constructor can run.
	 */
	private static Hashtable<Integer, String> errorCodes = new Hashtable<Integer, String>();

	static
	{
		errorCodes.put(new Integer(NOT_AUTHENTICATED), "The session is not authenticated.");
		// Body and header failures show the same user-facing text.
		errorCodes.put(new Integer(MALFORMED_RESPONSE_BODY), "Sorry, could not reach the game server.");
		errorCodes.put(new Integer(MALFORMED_RESPONSE_HEADER), "Sorry, could not reach the game server.");
		errorCodes.put(new Integer(ALREADY_AUTHENTICATED), "Already authenticated.");
		errorCodes.put(new Integer(INVALID_STATE_INFORMATION), "Invalid graph information.");
		errorCodes.put(new Integer(POKER_GAME_ERROR), "Poker game error.");
		errorCodes.put(new Integer(BLACKJACK_GAME_ERROR), "Black Jack game error.");
	}


	/**
	 * Creates a new instance of the exception.
	 */
	public QualeZaException()
	{
		super();
	}

	/**
	 * Creates a new instance of the exception.
	 * 
	 * @param message The error message.
	 */
	public QualeZaException(String message)
	{
		super(message);
	}

	/**
	 * Creates a new instance of the exception.
	 * 
	 * @param code The error code. Can be one of the QualeZaException
	 * 						 error code constants.
	 */
	public QualeZaException(int code)
	{
		// A code not in the table yields a null message.
		super(errorCodes.get(new Integer(code)));
	}
}
