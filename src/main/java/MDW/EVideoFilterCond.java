/*
 * Describes seven video filter conditions as singleton instances with codes 1 through 7. The
 * private constructor registers them in __values, and they are looked up again by code or by
 * constant name.
 */
package MDW;

public final class EVideoFilterCond
{
	public static final int _E_VID_HOME = 1;
	public static final int _E_VID_NEARBY = 2;
	public static final int _E_VID_FOLLOW = 3;
	public static final int _E_VID_HUYA = 4;
	public static final int _E_VID_USER = 5;
	public static final int _E_VID_WEB = 6;
	public static final int _E_VID_ALBUM = 7;

	private static EVideoFilterCond[] __values = new EVideoFilterCond[7];

	public static final EVideoFilterCond E_VID_HOME = new EVideoFilterCond(0, _E_VID_HOME, "E_VID_HOME");
	public static final EVideoFilterCond E_VID_NEARBY = new EVideoFilterCond(1, _E_VID_NEARBY, "E_VID_NEARBY");
	public static final EVideoFilterCond E_VID_FOLLOW = new EVideoFilterCond(2, _E_VID_FOLLOW, "E_VID_FOLLOW");
	public static final EVideoFilterCond E_VID_HUYA = new EVideoFilterCond(3, _E_VID_HUYA, "E_VID_HUYA");
	public static final EVideoFilterCond E_VID_USER = new EVideoFilterCond(4, _E_VID_USER, "E_VID_USER");
	public static final EVideoFilterCond E_VID_WEB = new EVideoFilterCond(5, _E_VID_WEB, "E_VID_WEB");
	public static final EVideoFilterCond E_VID_ALBUM = new EVideoFilterCond(6, _E_VID_ALBUM, "E_VID_ALBUM");

	/**
	 * Each slot holds a code one higher than its index, so convert(5) returns E_VID_USER from
	 * index 4. Codes 0 or 8 fall through to the assert and otherwise return null.
	 */
	public static EVideoFilterCond convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static EVideoFilterCond convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	/**
	 * Runs once per constant during class initialization. The field initializers below run first,
	 * so __T is replaced by s and __value by value before the instance is stored.
	 */
	private EVideoFilterCond(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
