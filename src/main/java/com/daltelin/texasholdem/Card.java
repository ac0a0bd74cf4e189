/*
 * Mutable record for one table card: its type, value, index, face state, screen position and
 * rotation, all zeroed or false.
 */
package com.daltelin.texasholdem;

class Card {
	public Card()
	{
		enabled = false;
		cardType = 0;
		cardValue = 0;
		cardIndex = 0;
		bFaceUp = false;
		pos_x = 0;
		pos_y = 0;
		rot = 0;
	}

	public boolean	enabled;
	public byte cardType;
	public byte cardValue;
	public byte cardIndex;
	public boolean	bFaceUp;
	public short pos_x, pos_y;
	public float rot;
}
