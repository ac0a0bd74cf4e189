/*
 * Zero-initialised record of a card's type, value and slot index.
 */
package com.daltelin.texasholdem;

class CardKeeper {
	public CardKeeper() {
		cardType = 0;
		cardValue = 0;
		cardKeeperIndex = 0;
	}

	public byte cardType;
	public byte cardValue;
	public byte cardKeeperIndex;
}
