package com.qualeza.common;

/**
 * One row of the inbox list: type 0 read, 1 unread, 2 the "Older" row that loads the next page.
 */
public class inboxMessage
{
	private String id;
	private String date;
	private String text;
	private byte type;

	public inboxMessage(String id, String date, String text, byte type) {
		this.id = id;
		this.date = date;
		this.text = text;
		this.type = type;
	}

	public String getId() { return id; }

	public String getDate() { return date; }

	public String getText() { return text; }

	public byte getType() { return type; }

	public void setType(byte type) { this.type = type; }
}
