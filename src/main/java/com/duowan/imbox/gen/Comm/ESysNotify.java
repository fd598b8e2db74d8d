/*
 * Wraps a single code, 0, as the one shared E_MSG_TYPE_NOTIFY instance, which the private
 * constructor registers in a one-slot static array.
 */
package com.duowan.imbox.gen.Comm;

public final class ESysNotify
{
	public final static int _E_MSG_TYPE_NOTIFY        	= 0;
	private static ESysNotify[] values = new ESysNotify[1];
	public final static ESysNotify E_MSG_TYPE_NOTIFY = new ESysNotify(0,_E_MSG_TYPE_NOTIFY,"E_MSG_TYPE_NOTIFY");
	public int value()
	{
		return value;
	}
	public static ESysNotify convert(int value)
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
	/**
	 * Returns the instance only for the exact name "E_MSG_TYPE_NOTIFY". Any other name, including
	 * null, gives null, or an AssertionError when assertions are enabled.
	 */
	public static ESysNotify convert(String name)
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
	private ESysNotify(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
