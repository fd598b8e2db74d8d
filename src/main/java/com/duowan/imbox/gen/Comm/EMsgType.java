/*
 * Gives each of the five message type codes, 0 to 4, one shared instance that can be looked up by
 * code or by name. Each slot number equals its code, so values[2] holds E_MSG_TYPE_MSG_RSP with
 * code 2.
 */
package com.duowan.imbox.gen.Comm;

public final class EMsgType
{
	public final static int _E_MSG_TYPE_CHAT        		= 0;
	public final static int _E_MSG_TYPE_GROUP         		= 1;
	public final static int _E_MSG_TYPE_MSG_RSP         	= 2;
	public final static int _E_MSG_TYPE_ACK_RSP        		= 3;
	public final static int _E_MSG_TYPE_GROUP_HISTORY         	= 4;
	/**
	 * Declared before the instances so the constructor has an array to fill. Its length, 5, must
	 * match the instance count.
	 */
	private static EMsgType[] values = new EMsgType[5];
	public final static EMsgType E_MSG_TYPE_CHAT = new EMsgType(0,_E_MSG_TYPE_CHAT,"E_MSG_TYPE_CHAT");
	public final static EMsgType E_MSG_TYPE_GROUP = new EMsgType(1,_E_MSG_TYPE_GROUP,"E_MSG_TYPE_GROUP");
	public final static EMsgType E_MSG_TYPE_MSG_RSP = new EMsgType(2,_E_MSG_TYPE_MSG_RSP,"E_MSG_TYPE_MSG_RSP");
	public final static EMsgType E_MSG_TYPE_ACK_RSP = new EMsgType(3,_E_MSG_TYPE_ACK_RSP,"E_MSG_TYPE_ACK_RSP");
	public final static EMsgType E_MSG_TYPE_GROUP_HISTORY = new EMsgType(4,_E_MSG_TYPE_GROUP_HISTORY,"E_MSG_TYPE_GROUP_HISTORY");
	public int value()
	{
		return value;
	}
	/**
	 * A code outside 0 to 4 finds no match and returns null, or throws AssertionError when
	 * assertions are enabled.
	 */
	public static EMsgType convert(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].value() == value)
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	public static EMsgType convert(String name)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].toString().equals(name))
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	public String toString()
	{
		return this.name;
	}
	private EMsgType(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
