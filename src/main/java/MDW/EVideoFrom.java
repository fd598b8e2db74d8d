/*
 * Names six video sources as singleton instances whose codes run from 1 to 5 and then jump to 50.
 * Each is stored in __values at its declaration index for lookup by code or name.
 */
package MDW;

public final class EVideoFrom
{
	public static final int _E_VF_HOME = 1;
	public static final int _E_VF_NEARBY = 2;
	public static final int _E_VF_FOLLOW = 3;
	public static final int _E_VF_TOPIC = 4;
	public static final int _E_VF_MOMENT = 5;
	public static final int _E_VF_WEB = 50;

	private static EVideoFrom[] __values = new EVideoFrom[6];

	public static final EVideoFrom E_VF_HOME = new EVideoFrom(0, _E_VF_HOME, "E_VF_HOME");
	public static final EVideoFrom E_VF_NEARBY = new EVideoFrom(1, _E_VF_NEARBY, "E_VF_NEARBY");
	public static final EVideoFrom E_VF_FOLLOW = new EVideoFrom(2, _E_VF_FOLLOW, "E_VF_FOLLOW");
	public static final EVideoFrom E_VF_TOPIC = new EVideoFrom(3, _E_VF_TOPIC, "E_VF_TOPIC");
	public static final EVideoFrom E_VF_MOMENT = new EVideoFrom(4, _E_VF_MOMENT, "E_VF_MOMENT");
	public static final EVideoFrom E_VF_WEB = new EVideoFrom(5, _E_VF_WEB, "E_VF_WEB");

	/**
	 * Index and code differ for the last entry: convert(50) scans all six slots before matching
	 * E_VF_WEB at index 5, and a code such as 6 returns null.
	 */
	public static EVideoFrom convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static EVideoFrom convert(String name)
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

	/**
	 * Returns the constant name, which convert(String) matches against.
	 */
	public String toString()
	{
		return __T;
	}

	private EVideoFrom(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
