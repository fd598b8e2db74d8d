/*
 * Models two video layout styles, list as code 1 and horizontal as code 2, as singletons
 * registered in __values and resolved by code or name.
 */
package MDW;

public final class EVideoStyle
{
	public static final int _E_VS_LIST = 1;
	public static final int _E_VS_HORIZ = 2;

	private static EVideoStyle[] __values = new EVideoStyle[2];

	public static final EVideoStyle E_VS_LIST = new EVideoStyle(0, _E_VS_LIST, "E_VS_LIST");
	public static final EVideoStyle E_VS_HORIZ = new EVideoStyle(1, _E_VS_HORIZ, "E_VS_HORIZ");

	/**
	 * Codes start at 1, so convert(2) returns E_VS_HORIZ, and convert(0) returns null when
	 * assertions are off.
	 */
	public static EVideoStyle convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static EVideoStyle convert(String name)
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

	private EVideoStyle(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
