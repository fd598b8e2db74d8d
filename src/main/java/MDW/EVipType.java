/*
 * Maps the two VIP types, E_NORMAL as code 0 and E_VIP as code 1, to singleton instances stored in
 * __values for lookup by code or name.
 */
package MDW;

public final class EVipType
{
	public static final int _E_NORMAL = 0;
	public static final int _E_VIP = 1;

	private static EVipType[] __values = new EVipType[2];

	public static final EVipType E_NORMAL = new EVipType(0, _E_NORMAL, "E_NORMAL");
	public static final EVipType E_VIP = new EVipType(1, _E_VIP, "E_VIP");

	public static EVipType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Compares names with equals, so only the exact text, such as "E_VIP", matches. An unmatched
	 * or null name ends at the assert or returns null.
	 */
	public static EVipType convert(String name)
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

	private EVipType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
