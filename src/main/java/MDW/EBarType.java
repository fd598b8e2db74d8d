/*
 * Enum-like type with four constants at values 1 to 4; constructors fill items by index, and the
 * convert methods look constants up by value or label.
 */
package MDW;

public final class EBarType
{
	public static final int _EB_SOMEONE = 1;

	public static final int _EB_HOT = 2;

	public static final int _EB_NEW = 3;

	public static final int _EB_TAG = 4;

	private static EBarType[] items = new EBarType[4];

	public static final EBarType EB_SOMEONE = new EBarType(0, 1, "EB_SOMEONE");

	public static final EBarType EB_HOT = new EBarType(1, 2, "EB_HOT");

	public static final EBarType EB_NEW = new EBarType(2, 3, "EB_NEW");

	public static final EBarType EB_TAG = new EBarType(3, 4, "EB_TAG");

    private String  label = new String();

    private int value;

	private EBarType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarType.items[index] = this;
	}

	/**
	 * Scans in index order and returns on the first hit; with distinct values the order does not
	 * change the result, so convert(4) returns EB_TAG after four checks.
	 */
	public static EBarType convert(int value)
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

	public static EBarType convert(String  label)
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
