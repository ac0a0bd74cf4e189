package com.qualeza.and_serverconn;

/** This class holds a field's data. */
public class FieldData
{
	private final byte[] data;

	/**
	 * Creates a new instance of the <code>FieldData</code> class.
	 * 
	 * @param length The length of the field data.
	 * @param data The field data.
	 */
	public FieldData(int length, byte[] data)
	{
		// Only the first length bytes are copied, so data must hold at least that many, and later
		// changes to the caller's array do not show here.
		if(data == null)
			throw new NullPointerException("Field data is null.");

		this.data = new byte[length];

		for(int i = 0; i < length; i++)
			this.data[i] = data[i];
	}

	/**
	 * Returns the field data.
	 * 
	 * @return The field data.
	 */
	public byte[] getData()
	{
		// Returns the internal array itself, so writes to it change this field.
		return data;
	}

	/**
	 * Interprets the field data as an integer.
	 * 
	 * @return The field data as an integer.
	 */
	public int getDataAsInteger()
	{
		int intValue = 0;

		// Reads the bytes big-endian and unsigned: {0x01, 0x02} gives 258. Empty data gives 0.
		// With more than four bytes, only the last four remain.
		for(int i = 0; i < data.length; i++)
			intValue = intValue << 8 | ((data[i] < 0) ? data[i] + 256 : (int)data[i]);

		return intValue;
	}

	/**
	 * Interprets a part of the field data as an integer.
	 * 
	 * @param off The starting index in the data array.
	 * 
	 * @return The field data as an integer.
	 */
	public int getDataAsInteger(int off)
	{
		int intValue = 0;

		// Reads exactly four bytes from off, so off + 4 must not exceed the length.
		for(int i = off; i < off + 4; i++)
			intValue = intValue << 8 | ((data[i] < 0) ? data[i] + 256 : (int)data[i]);

		return intValue;
	}

	/**
	 * Interprets the field data as a string.
	 * 
	 * @return The field data as a string.
	 */
	public String getDataAsString()
	{
		return new String(data);
	}

	/**
	 * Returns the length of the field data.
	 * 
	 * @return The length of the field data.
	 */
	public int getLength()
	{
		return data.length;
	}
}
