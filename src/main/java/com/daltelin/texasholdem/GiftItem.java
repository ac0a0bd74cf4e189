/*
 * Holds one gift's byte id and its price, kept as display text, with plain getters and setters.
 */
package com.daltelin.texasholdem;

public class GiftItem {

	private byte idGift;
	private String priceGift;

	public GiftItem(byte id, String price) {
		idGift = id;
		priceGift = price;
	}

	public void setId(byte id) {
		idGift = id;
	}

	public byte getId() {
		return idGift;
	}

	public void setPrice(String price) {
		priceGift = price;
	}

	public String getPrice() {
		return priceGift;
	}
}
