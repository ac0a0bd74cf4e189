/*
 * Holds one player's running totals for credit, stakes, prizes and bets, all starting at zero,
 * plus an update flag.
 */
package com.daltelin.texasholdem;

public class BookKeeping {
	public BookKeeping(GameActivity game) {
		theGame = game;
		TotalCredit = 0;
		Stakes = 0;
		Prizes = 0;
		HandBet = 0;
		TotalBet = 0;
	}

	GameActivity	theGame;
	public int		TotalCredit;
	public long		Stakes;
	public long		Prizes;
	public int		HandBet;	
	public int		TotalBet;
	public boolean	updated = true;
}
