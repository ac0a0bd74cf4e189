/*
 * Declares callbacks for in-game server results, each starting with a success flag, a message and
 * an int status.
 */
package com.qualeza.and_serverconn;

/** Listener interface for game-related server responses. */
public interface QualeZaGameListener
{
	void optionsRequestResponse(boolean success, String msg, int status);
	void pingAuthResponse(boolean success, String msg, int status);
	void friendsRequestResponse(boolean success, String msg, int status, byte requestID, byte status2, QualeZaPacket additionalData); 
	/**
	 * Passes both a HoldemPokerNetworkGame and the QualeZaPacket, so fields outside the game model
	 * stay reachable.
	 */
	void holdemRequestResponse(boolean success, String msg, int status, byte requestID, byte status2,	HoldemPokerNetworkGame game,	QualeZaPacket additionalData);
	void chatRequestResponse(boolean success, String msg, int status, String opponentNick, String message);
	void facebookRequestResponse(boolean success, String msg, int status, byte requestID,	Object[] objects);
}
