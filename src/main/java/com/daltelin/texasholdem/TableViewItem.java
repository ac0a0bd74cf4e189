/*
 * Holds the full details of one table: name, speed type, player count text, small and big blinds,
 * minimum and maximum buy-in, rake as text, player names and a loading flag. Every field is set in
 * the constructor and can be replaced through its setter. No value is checked here, so nothing
 * ensures that min buy is at most max buy or that the small blind is below the big one.
 */
package com.daltelin.texasholdem;

class TableViewItem {
	
	private String id;
	private String tableName;
	private byte tableSpeedType;
	private String tableNumberPlayers;
	private int tableSmallBlinds;
	private int tableBigBlinds;	
	private int tableMinBuy;
	private int tableMaxBuy;
	private String tableRake;
	/**
	 * The array is stored and returned by reference, so changes made through the caller's array or
	 * the returned one are seen by both.
	 */
	private String [] playersName;
	/**
	 * Set in the constructor and by setIsLoading, and read through isLoadingState.
	 */
	private boolean isLoading;
	
	public TableViewItem (String id, String tableName, byte speedType, String numberPlayers, 
							int smallBlinds, int bigBlinds, int minBuy, int maxBuy, String rake, String [] playersName, boolean isLoading) {
		super();
		this.id = id;
		this.tableName = tableName;
		this.tableSpeedType = speedType;
		this.tableNumberPlayers = numberPlayers;
		this.tableSmallBlinds = smallBlinds;
		this.tableBigBlinds = bigBlinds;
		this.tableMinBuy = minBuy;
		this.tableMaxBuy = maxBuy;
		this.tableRake = rake;
		this.playersName = playersName;		
		this.isLoading = isLoading;
	}

	public String getId() {
		return id;
	}

	public String getTableName() {
		return tableName;
	}

	public byte getTableSpeedType() {
		return tableSpeedType;
	}

	public String getTableNumberPlayers() {
		return tableNumberPlayers;
	}

	public int getTableSmallBlind() {
		return tableSmallBlinds;
	}

	public int getTableBigBlind() {
		return tableBigBlinds;
	}
	
	public int getTableMinBuy() {
		return tableMinBuy;
	}

	public int getTableMaxBuy() {
		return tableMaxBuy;
	}
	
	public String getTableRake() {
		return tableRake;
	}

	public String [] getPlayersName() {
		return playersName;
	}
	
	public boolean isLoadingState() {
		return isLoading;
	}
	
	public void setId(String v) {
		id = v;
	}
	
	public void setTableName(String v) {
		tableName = v;
	}
	
	public void setTableSpeedType(byte v) {
		tableSpeedType = v;
	}
	
	public void setTableNumberPlayers(String v) {
		tableNumberPlayers = v;
	}
	
	public void setTableSmallBlind(int v) {
		tableSmallBlinds = v;
	}
	
	public void setTableBigBlind(int v) {
		tableBigBlinds = v;
	}
	
	public void setTableMinBuy(int v) {
		tableMinBuy = v;
	}
	
	public void setTableMaxBuy(int v) {
		tableMaxBuy = v;
	}
	
	public void setTableRake(String v) {
		tableRake = v;
	}

	public void setPlayersName(String [] v) {
		playersName = v;		
	}		
	
	public void setIsLoading(boolean v) {
		isLoading = v;
	}
}
