/*
 * Holds one row of the table list: id, name, a byte speed type and the player count kept as
 * display text, all replaceable through setters.
 */
package com.daltelin.texasholdem;

public class TableItem {

	private String id;
	private String tableName;
	/**
	 * TableListAdapter shows a fast icon for 1, a slow icon for 2 and none for any other value.
	 */
	private byte tableSpeedType;
	private String noPlayers;
	
	public TableItem(String id, String tableName, byte speed, String noPlayers) {
		super();
		this.id = id;
		this.tableName = tableName;
		this.tableSpeedType = speed;
		this.noPlayers = noPlayers;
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

	public String getNoPlayers() {
		return noPlayers;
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
	
	public void setNoPlayers(String v) {
		noPlayers = v;
	}
}
