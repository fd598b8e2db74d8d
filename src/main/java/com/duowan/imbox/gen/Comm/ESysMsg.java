/*
 * Wraps a single code, 0, as one shared instance that convert returns for the code 0 or the name
 * E_MSG_TYPE_SYSMSG.
 */
package com.duowan.imbox.gen.Comm;

public final class ESysMsg
{
	public final static int _E_MSG_TYPE_SYSMSG        	= 0;
	/**
	 * Sized for the one instance and declared before it, since its constructor stores into this
	 * array.
	 */
	private static ESysMsg[] values = new ESysMsg[1];
	public final static ESysMsg E_MSG_TYPE_SYSMSG = new ESysMsg(0,_E_MSG_TYPE_SYSMSG,"E_MSG_TYPE_SYSMSG");
	public int value()
	{
		return value;
	}
	/**
	 * Any code other than 0 returns null, or throws AssertionError when assertions are enabled.
	 */
	public static ESysMsg convert(int value)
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
	public static ESysMsg convert(String name)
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
	private ESysMsg(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
