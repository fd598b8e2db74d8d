/*
 * Holds the ten shortcut codes, 1 to 10, as shared instances registered by their private
 * constructor and looked up by code or name. The slot numbers start at 0 but the codes start at 1:
 * ESC_SHAREVIDEO sits in slot 0 with code 1, and ESC_VIDEO_JOKE in slot 9 with code 10.
 */
package com.duowan.imbox.gen.Comm;

public final class EShortcut
{
	public final static int _ESC_SHAREVIDEO        		= 1;
	public final static int _ESC_VIDEO  		        = 2;
	public final static int _ESC_MOMENT        			= 3;
	public final static int _ESC_LIVE        			= 4;
	public final static int _ESC_REDENVLP        		= 5;
	public final static int _ESC_VIDEOUPLOAD        	= 6;
	public final static int _ESC_PICMOVIE        		= 7;
	public final static int _ESC_AUDIO        			= 8;
	public final static int _ESC_VIDEO_IMITATE  		= 9;
	public final static int _ESC_VIDEO_JOKE        		= 10;
	/**
	 * Declared before the instances so the constructor can fill it, with ten slots for ten
	 * instances.
	 */
	private static EShortcut[] values = new EShortcut[10];
	public final static EShortcut ESC_SHAREVIDEO = new EShortcut(0,_ESC_SHAREVIDEO,"ESC_SHAREVIDEO");
	public final static EShortcut ESC_VIDEO = new EShortcut(1,_ESC_VIDEO,"ESC_VIDEO");
	public final static EShortcut ESC_MOMENT = new EShortcut(2,_ESC_MOMENT,"ESC_MOMENT");
	public final static EShortcut ESC_LIVE = new EShortcut(3,_ESC_LIVE,"ESC_LIVE");
	public final static EShortcut ESC_REDENVLP = new EShortcut(4,_ESC_REDENVLP,"ESC_REDENVLP");
	public final static EShortcut ESC_VIDEOUPLOAD = new EShortcut(5,_ESC_VIDEOUPLOAD,"ESC_VIDEOUPLOAD");
	public final static EShortcut ESC_PICMOVIE = new EShortcut(6,_ESC_PICMOVIE,"ESC_PICMOVIE");
	public final static EShortcut ESC_AUDIO = new EShortcut(7,_ESC_AUDIO,"ESC_AUDIO");
	public final static EShortcut ESC_VIDEO_IMITATE = new EShortcut(8,_ESC_VIDEO_IMITATE,"ESC_VIDEO_IMITATE");
	public final static EShortcut ESC_VIDEO_JOKE = new EShortcut(9,_ESC_VIDEO_JOKE,"ESC_VIDEO_JOKE");
	public int value()
	{
		return value;
	}
	/**
	 * Searches by code, not by slot: convert(1) returns ESC_SHAREVIDEO. convert(0) matches nothing
	 * and returns null, or throws AssertionError when assertions are enabled.
	 */
	public static EShortcut convert(int value)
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
	public static EShortcut convert(String name)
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
	private EShortcut(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
