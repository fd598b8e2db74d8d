/*
 * Wraps the four notification type codes, 0 to 3, as shared instances. Their private constructor
 * registers each one in a single static array, and convert finds them again by code or by name.
 */
package com.duowan.imbox.gen.Comm;

public final class ENotifyType
{
	public final static int _ENOTIFY_NORMAL        		= 0;
	public final static int _ENOTIFY_PROFIT         	= 1;
	public final static int _ENOTYFY_REDENVELOPE        = 2;
	public final static int _ENOTYFY_COMMENT        	= 3;
	/**
	 * Declared ahead of the instances, since the constructor writes into it during class
	 * initialization. Its length of 4 must equal the instance count.
	 */
	private static ENotifyType[] values = new ENotifyType[4];
	public final static ENotifyType ENOTIFY_NORMAL = new ENotifyType(0,_ENOTIFY_NORMAL,"ENOTIFY_NORMAL");
	public final static ENotifyType ENOTIFY_PROFIT = new ENotifyType(1,_ENOTIFY_PROFIT,"ENOTIFY_PROFIT");
	public final static ENotifyType ENOTYFY_REDENVELOPE = new ENotifyType(2,_ENOTYFY_REDENVELOPE,"ENOTYFY_REDENVELOPE");
	public final static ENotifyType ENOTYFY_COMMENT = new ENotifyType(3,_ENOTYFY_COMMENT,"ENOTYFY_COMMENT");
	public int value()
	{
		return value;
	}
	public static ENotifyType convert(int value)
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
	 * Names are compared exactly as spelled in the constants, so a lookup must pass
	 * "ENOTYFY_COMMENT" as written there.
	 */
	public static ENotifyType convert(String name)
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
	private ENotifyType(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
