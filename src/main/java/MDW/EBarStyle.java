/*
 * Enum-like type with two constants, LIST at 1 and HORIZ at 2. The int mirrors are compile-time
 * constants, so unlike the objects they can serve as switch labels.
 */
package MDW;

public final class EBarStyle
{
	public static final int _EBS_LIST = 1;

	public static final int _EBS_HORIZ = 2;

	private static EBarStyle[] items = new EBarStyle[2];

	public static final EBarStyle EBS_LIST = new EBarStyle(0, 1, "EBS_LIST");

	public static final EBarStyle EBS_HORIZ = new EBarStyle(1, 2, "EBS_HORIZ");

    private String  label = new String();

    private int value;

	private EBarStyle(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarStyle.items[index] = this;
	}

	public static EBarStyle convert(int value)
	{
		for(int i = 0; i < items.length; i++)
		{
			if(items[i].value() == value)
			{
				return items[i];
			}
		}
		assert false;
		return null;
	}

	/**
	 * convert(null) does not throw, because the call is toString().equals(label) and equals(null)
	 * is false for every item; it falls through to the assert.
	 */
	public static EBarStyle convert(String  label)
	{
		for(int i = 0; i < items.length; i++)
		{
			if(items[i].toString().equals(label))
			{
				return items[i];
			}
		}
		assert false;
		return null;
	}

    public int value()
    {
        return this.value;
    }

    public String    toString()
    {
        return this.label;
    }
}
