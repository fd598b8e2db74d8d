/*
 * Enum-like type with three constants, ALL, HOT and ELITE, at values 1, 2 and 3; convert maps ints
 * or labels back to those shared instances.
 */
package MDW;

public final class EBarMomentType
{
	public static final int _EBM_ALL = 1;

	public static final int _EBM_HOT = 2;

	public static final int _EBM_ELITE = 3;

	private static EBarMomentType[] items = new EBarMomentType[3];

	public static final EBarMomentType EBM_ALL = new EBarMomentType(0, 1, "EBM_ALL");

	public static final EBarMomentType EBM_HOT = new EBarMomentType(1, 2, "EBM_HOT");

	public static final EBarMomentType EBM_ELITE = new EBarMomentType(2, 3, "EBM_ELITE");

    private String  label = new String();

    private int value;

	private EBarMomentType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarMomentType.items[index] = this;
	}

	/**
	 * Compares value() with the argument for each slot, so convert(2) returns EBM_HOT on the
	 * second pass; every slot must be filled, or items[i].value() throws NullPointerException.
	 */
	public static EBarMomentType convert(int value)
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

	public static EBarMomentType convert(String  label)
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
