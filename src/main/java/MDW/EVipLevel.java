/*
 * Provides two VIP levels, normal as code 0 and VIP as code 1, as singleton instances kept in
 * __values that convert maps from codes or names.
 */
package MDW;

public final class EVipLevel
{
	public static final int _EVPL_NORMAL = 0;
	public static final int _EVPL_VIP = 1;

	private static EVipLevel[] __values = new EVipLevel[2];

	public static final EVipLevel EVPL_NORMAL = new EVipLevel(0, _EVPL_NORMAL, "EVPL_NORMAL");
	public static final EVipLevel EVPL_VIP = new EVipLevel(1, _EVPL_VIP, "EVPL_VIP");

	public static EVipLevel convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static EVipLevel convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Gives the code to store or transmit. convert(int) turns it back into the same singleton, and
	 * because the constructor is private, instances can be compared with ==.
	 */
	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private EVipLevel(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
