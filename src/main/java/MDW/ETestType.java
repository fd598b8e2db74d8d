/*
 * Holds three test states as singleton instances whose codes start at 1; the constructor registers
 * them in __values and convert finds them again.
 */
package MDW;

public final class ETestType
{
	public static final int _ET_NOSELECTED = 1;
	public static final int _ET_SELECTED = 2;
	public static final int _ET_FINISHED = 3;

	private static ETestType[] __values = new ETestType[3];

	/**
	 * The first constructor argument is the table slot, not the code. ET_NOSELECTED sits at index
	 * 0 but has value 1, so convert(0) finds nothing and returns null.
	 */
	public static final ETestType ET_NOSELECTED = new ETestType(0, _ET_NOSELECTED, "ET_NOSELECTED");
	public static final ETestType ET_SELECTED = new ETestType(1, _ET_SELECTED, "ET_SELECTED");
	public static final ETestType ET_FINISHED = new ETestType(2, _ET_FINISHED, "ET_FINISHED");

	public static ETestType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static ETestType convert(String name)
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

	private ETestType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
