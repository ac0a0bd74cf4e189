package com.qualeza.and_serverconn;

import java.util.Enumeration;
import java.util.Hashtable;

/** This class implements a parsed QualeZa Protocol packet. */
public class QualeZaPacket
{
	/**
	 * Header names are stored lowercased, so header lookups ignore case. QualeZa field names are
	 * kept as given and matched exactly.
	 */
	private Hashtable<String, String> headerFields			= null;
	private Hashtable<String, FieldData> qualezaFields	= null;

	/**
	 * Creates a new instance of the <code>QualeZaPacket</code> class.
	 */
	public QualeZaPacket()
	{
		headerFields	= new Hashtable<String, String>();
		qualezaFields	= new Hashtable<String, FieldData>();
	}

	/**
	 * Returns the value of the field with the specified name in the packet
	 * header.
	 * 
	 * @param name The field name.
	 * 
	 * @return The value of the field with the specified name.
	 * 
	 * @throws NullPointerException if <code>name</code> is <code>null</code>.
	 */
	public String getHeaderField(String name)
	{
		if(name == null)
			throw new NullPointerException("Field name is null.");

		// The name of all fields in the header are lowercase.
		String lowercaseName = name.toLowerCase();

		return headerFields.get(lowercaseName);
	}

	/**
	 * Returns an <code>Enumeration</code> of the field names in the packet
	 * header.
	 * 
	 * @return An <code>Enumeration</code> of the field names in the packet
	 * 				 header.
	 */
	public Enumeration<String> getHeaders()
	{
		// The enumeration reads the live table.
		return headerFields.keys();
	}

	/**
	 * Returns the value of the field with the specified name in the packet's QualeZa
	 * protocol fields.
	 * 
	 * @param name The field name.
	 * 
	 * @return The value of the field with the specified name.
	 * 
	 * @throws NullPointerException if <code>name</code> is <code>null</code>.
	 */
	public FieldData getQualeZaField(String name)
	{
		if(name == null)
			throw new NullPointerException("Field name is null.");

		return qualezaFields.get(name);
	}

	/**
	 * Returns an <code>Enumeration</code> of the field names in the packet's QualeZa
	 * fields.
	 * 
	 * @return An <code>Enumeration</code> of the field names in the packet's QualeZa
	 * 				 fields.
	 */
	public Enumeration<String> getQualeZaFields()
	{
		return qualezaFields.keys();
	}

	/**
	 * Returns the QualeZa protocol status code for this packet.
	 * 
	 * @return The status code or -1 if the status code is not found in the packet's
	 * 				 header.
	 */
	public int getStatusCode()
	{
		// Returns -1 both when the header is missing and when it is not a whole number, so a real
		// status of -1 cannot be told apart.
		int statusCode = -1;
		String statusCodeString = getHeaderField("X-QualeZa-Status");

		if(statusCodeString != null)
		{
			try
			{
				statusCode = Integer.parseInt(statusCodeString);
			}
			catch(NumberFormatException e) {}
		}

		return statusCode;
	}

	/**
	 * Sets the value for the field with the specified name in the packet header.
	 * 
	 * @param name The field name.
	 * @param value The value.
	 * 
	 * @throws NullPointerException if <code>name</code> is <code>null</code>.
	 */
	public void setHeaderField(String name, String value)
	{
		if(name == null)
			throw new NullPointerException("Field name is null.");

		// The name of all fields in the header are lowercase.
		String lowercaseName = name.toLowerCase();

		// Hashtable rejects null values, so a null value throws NullPointerException here.
		headerFields.put(lowercaseName, value);
	}

	/**
	 * Sets the value for the field with the specified name in the packet's
	 * QualeZa fields.
	 * 
	 * @param name The field's name.
	 * @param data The field's value.
	 * 
	 * @throws NullPointerException if <code>name</code> is <code>null</code>.
	 */
	public void setQualeZaField(String name, FieldData data)
	{
		if(name == null)
			throw new NullPointerException("Field name is null.");

		// Hashtable rejects null values, so null data throws NullPointerException here.
		qualezaFields.put(name, data);
	}

	/**
	 * Sets the QualeZa protocol status code for this packet.
	 * 
	 * @param statusCode The status code.
	 */
	public void setStatusCode(int statusCode)
	{
		// Stored through setHeaderField, so getStatusCode finds it under the lowercased name.
		setHeaderField("X-QualeZa-Status", Integer.toString(statusCode));
	}
}
