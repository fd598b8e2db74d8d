/*
 * Enum-like type with four states whose values run from 0 to 3, so here each item's array index
 * equals its value.
 */
package MDW;

public final class EBarState
{
	public static final int _EBS_NEW = 0;

	public static final int _EBS_NORMAL = 1;

	public static final int _EBS_RECOM = 2;

	public static final int _EBS_PRIVACY = 3;

	private static EBarState[] items = new EBarState[4];

	public static final EBarState EBS_NEW = new EBarState(0, 0, "EBS_NEW");

	public static final EBarState EBS_NORMAL = new EBarState(1, 1, "EBS_NORMAL");

	public static final EBarState EBS_RECOM = new EBarState(2, 2, "EBS_RECOM");

	public static final EBarState EBS_PRIVACY = new EBarState(3, 3, "EBS_PRIVACY");

    private String  label = new String();

    private int value;

	private EBarState(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarState.items[index] = this;
	}

	/**
	 * convert(0) returns EBS_NEW on the first pass; a value outside 0 to 3 reaches the assert,
	 * which throws AssertionError with assertions on and returns null with them off.
	 */
	public static EBarState convert(int value)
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

	public static EBarState convert(String  label)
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

    /**
     * Returns the same number as the matching underscore constant, for example 2 for EBS_RECOM.
     */
    public int value()
    {
        return this.value;
    }

    public String    toString()
    {
        return this.label;
    }
}
