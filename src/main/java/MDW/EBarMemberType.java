/*
 * Enum-like type with two constants, ADMIN at 1 and MEMBER at 2, each stored in items at index
 * value minus one.
 */
package MDW;

public final class EBarMemberType
{
	public static final int _EBM_ADMIN = 1;

	public static final int _EBM_MEMBER = 2;

	private static EBarMemberType[] items = new EBarMemberType[2];

	public static final EBarMemberType EBM_ADMIN = new EBarMemberType(0, 1, "EBM_ADMIN");

	public static final EBarMemberType EBM_MEMBER = new EBarMemberType(1, 2, "EBM_MEMBER");

    private String  label = new String();

    private int value;

	/**
	 * Private, so the two static constants are the only instances and can be compared with ==.
	 */
	private EBarMemberType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarMemberType.items[index] = this;
	}

	/**
	 * For an unknown value such as 0 the loop finds nothing; the assert throws AssertionError when
	 * assertions are enabled, and otherwise null is returned.
	 */
	public static EBarMemberType convert(int value)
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

	public static EBarMemberType convert(String  label)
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
