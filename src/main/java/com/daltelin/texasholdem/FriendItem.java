/*
 * Holds one friend entry: identity, status, avatar, rank, and a group of table fields. One
 * constructor fills everything from its arguments, while the other takes only the more-flag and
 * puts -1, empty strings and a null image everywhere else. Plain getters and setters then read and
 * change each field. The last-action text is stored with each space turned into a line break.
 */
package com.daltelin.texasholdem;

import android.graphics.Bitmap;

public class FriendItem {
	/**
	 * Every other field gets -1, an empty string or null, so nothing real can be read from this
	 * form until the setters run.
	 */
	public FriendItem(boolean bMore) {
		bHaveMore = bMore;
		relation = -1;
		id = "";
		status = "";
		firstName = "";
		lastName = "";																		
		nickName = ""; 
		avatarID = -1;
		lastActionDate = "";    
		rank = -1;
		tableId = "";
		tableRealMoney = -1;
		tableSmallBlind = -1;
		tableBigBlind = -1;
		tableMinBuy = -1;
		tableMaxBuy = -1;
		tableMaxPlayers = -1;
		tableLimited = -1;
		avatarImage = null;
	}
	
	/**
	 * Numbers arrive already narrowed to byte or short: a blind of 40000 cast to short would be
	 * stored as -25536. _lastActionDate must not be null, since replace is called on it.
	 */
	public FriendItem(boolean bMore, byte _relation, String _id, String _status, String _firstName,
			String _lastName, String _nickName, byte _avatarID, String _lastActionDate,
			byte _rank, String _tableId, byte _tableRealMoney, short _tableSmallBlind,
			short _tableBigBlind, short _tableMinBuy, short _tableMaxBuy,
			byte _tableMaxPlayers, byte _tableLimited, Bitmap _avatarImage) {
		bHaveMore = bMore;
		relation = _relation;
		id = _id;
		status = _status;
		firstName = _firstName;
		lastName = _lastName;																		
		nickName = _nickName; 
		avatarID = _avatarID;
		// Each space becomes a newline, so "a b" is kept as a and b on two separate lines.
		lastActionDate = _lastActionDate.replace(' ', '\n');    
		rank = _rank;
		tableId = _tableId;
		tableRealMoney = _tableRealMoney;
		tableSmallBlind = _tableSmallBlind;
		tableBigBlind = _tableBigBlind;
		tableMinBuy = _tableMinBuy;
		tableMaxBuy = _tableMaxBuy;
		tableMaxPlayers = _tableMaxPlayers;
		tableLimited = _tableLimited;
		// The bitmap is kept by reference, so later changes to that bitmap show through here.
		avatarImage = _avatarImage;
	}
	
	/**
	 * Getters return fields exactly as stored, including the -1 placeholders.
	 */
	public boolean getHaveMore() { return bHaveMore; }
	public byte getRelation() { return relation; }
	public String getId() { return id; }
	public String getStatus() { return status; }																		
	public String getFirstName() { return firstName; }
	public String getLastName() { return lastName; }
	public String getNickName() { return nickName; }																		
	public byte getAvatarID() { return avatarID; }
	public String getLastActionDate() { return lastActionDate; }    
	public byte getRank() { return rank; }
	
	public String getTableId() { return tableId; }
	public byte getTableRealMoney() { return tableRealMoney; }
	public short getTableSmallBlind() { return tableSmallBlind; }
	public short getTableBigBlind() { return tableBigBlind; }
	public short getTableMinBuy() { return tableMinBuy; }
	public short getTableMaxBuy() { return tableMaxBuy; }																	
	public byte getTableMaxPlayers() { return tableMaxPlayers; }
	public byte getTableLimited() { return tableLimited; }
	public Bitmap getAvatarImage() { return avatarImage; }

	
	/**
	 * Setters store values as given, except setLastActionDate.
	 */
	public void setHaveMore(boolean bMore) { bHaveMore = bMore; }

	public void setRelation(byte b) { relation = b; }
	public void setId(String _id) { id = _id; }
	public void setStatus(String st) { status = st; }
	public void setFirstName(String st) { firstName = st; }
	public void setLastName(String st) { lastName = st; }
	public void setNickName(String st) { nickName = st; }
	public void setAvatarID(byte b) { avatarID = b; }
	/**
	 * Same space-to-newline step as the constructor, so no stored last-action text ever holds a
	 * space.
	 */
	public void setLastActionDate(String st) { lastActionDate = st.replace(' ', '\n'); }
	public void setRank(byte b) { rank = b; }

	public void setTableId(String st) { tableId = st; }
	public void setTableRealMoney(byte b) { tableRealMoney = b; }
	public void setTableSmallBlind(short s) { tableSmallBlind = s; }
	public void setTableBigBlind(short s) { tableBigBlind = s; }
	public void setTableMinBuy(short s) { tableMinBuy = s; }
	public void setTableMaxBuy(short s) { tableMaxBuy = s; }
	public void setTableMaxPlayers(byte b) { tableMaxPlayers = b; }
	public void setTableLimited(byte b) { tableLimited = b; }
	public void setAvatarImage(Bitmap b) { avatarImage = b; }

	private boolean		bHaveMore;
	private byte 		relation;
	private String 		id;
	private String 		status;																					
	private String 		firstName;
	private String 		lastName;
	private String 		nickName;																				
	private byte 		avatarID;
	private String 		lastActionDate;     
	private byte 		rank;
	
	/**
	 * Byte and short widths cap these fields: a byte at 127 and a short at 32767.
	 */
	private String 		tableId;
	private byte 		tableRealMoney;
	private short 		tableSmallBlind;
	private short 		tableBigBlind;
	private short 		tableMinBuy;
	private short 		tableMaxBuy;																
	private byte 		tableMaxPlayers;
	private byte 		tableLimited;
	private Bitmap 		avatarImage;
}
