/*
 * Holds five codes, 1 to 5, as shared instances that can be found by code or by name. Each
 * instance's slot is one less than its code, so EVPT_GODLIVE, with code 5, sits in slot 4.
 */
package com.duowan.imbox.gen.Comm;

public final class EVideoPageTabType
{
	public final static int _EVPT_VIDEOCATEGORY        	= 1;
	public final static int _EVPT_VIDEOHOT        		= 2;
	public final static int _EVPT_MICROVIDEO        	= 3;
	public final static int _EVPT_VIDEOABLUM            = 4;
	public final static int _EVPT_GODLIVE           	= 5;
	/**
	 * Declared ahead of the instances because their constructor writes into it. Its length must
	 * stay equal to the instance count.
	 */
	private static EVideoPageTabType[] values = new EVideoPageTabType[5];
	public final static EVideoPageTabType EVPT_VIDEOCATEGORY = new EVideoPageTabType(0,_EVPT_VIDEOCATEGORY,"EVPT_VIDEOCATEGORY");
	public final static EVideoPageTabType EVPT_VIDEOHOT = new EVideoPageTabType(1,_EVPT_VIDEOHOT,"EVPT_VIDEOHOT");
	public final static EVideoPageTabType EVPT_MICROVIDEO = new EVideoPageTabType(2,_EVPT_MICROVIDEO,"EVPT_MICROVIDEO");
	public final static EVideoPageTabType EVPT_VIDEOABLUM = new EVideoPageTabType(3,_EVPT_VIDEOABLUM,"EVPT_VIDEOABLUM");
	public final static EVideoPageTabType EVPT_GODLIVE = new EVideoPageTabType(4,_EVPT_GODLIVE,"EVPT_GODLIVE");
	public int value()
	{
		return value;
	}
	/**
	 * convert(3) walks slots 0 to 2 and returns EVPT_MICROVIDEO. convert(0) finds nothing and
	 * returns null, or throws AssertionError when assertions are enabled.
	 */
	public static EVideoPageTabType convert(int value)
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
	public static EVideoPageTabType convert(String name)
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
	private EVideoPageTabType(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
