/*
 * Enum-like type with four operation constants at values 1 to 4, each kept in items and found
 * again by value or label through convert.
 */
package MDW;

public final class EBarOp
{
	public static final int _EOP_SUPPORT = 1;

	public static final int _EOP_JOIN = 2;

	public static final int _EOP_APPLY = 3;

	public static final int _EOP_INVITE = 4;

	private static EBarOp[] items = new EBarOp[4];

	/**
	 * Index 0 holds value 1: the array position and the value are separate arguments, and
	 * convert(int) uses only the value.
	 */
	public static final EBarOp EOP_SUPPORT = new EBarOp(0, 1, "EOP_SUPPORT");

	public static final EBarOp EOP_JOIN = new EBarOp(1, 2, "EOP_JOIN");

	public static final EBarOp EOP_APPLY = new EBarOp(2, 3, "EOP_APPLY");

	public static final EBarOp EOP_INVITE = new EBarOp(3, 4, "EOP_INVITE");

    private String  label = new String();

    private int value;

	private EBarOp(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarOp.items[index] = this;
	}

	public static EBarOp convert(int value)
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

	public static EBarOp convert(String  label)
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

    /**
     * Returns the label, which convert(String) relies on for its match.
     */
    public String    toString()
    {
        return this.label;
    }
}
