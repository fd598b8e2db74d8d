/*
 * Enum-like type with five member-change constants at values 1 to 5. Each int constant mirrors the
 * object constant of the same name without the underscore, and the two convert methods search
 * items linearly.
 */
package MDW;

public final class EBarMbrModType
{
	public static final int _EBM_SETBLACK = 1;

	public static final int _EBM_CANCELBLACK = 2;

	public static final int _EBM_TRANSFERADMIN = 3;

	public static final int _EBM_ADDMANAGER = 4;

	public static final int _EBM_DELMANAGER = 5;

	/**
	 * Sized to the constant count; a new constant needs a larger array and the next free index, or
	 * its constructor throws ArrayIndexOutOfBoundsException.
	 */
	private static EBarMbrModType[] items = new EBarMbrModType[5];

	public static final EBarMbrModType EBM_SETBLACK = new EBarMbrModType(0, 1, "EBM_SETBLACK");

	public static final EBarMbrModType EBM_CANCELBLACK = new EBarMbrModType(1, 2, "EBM_CANCELBLACK");

	public static final EBarMbrModType EBM_TRANSFERADMIN = new EBarMbrModType(2, 3, "EBM_TRANSFERADMIN");

	public static final EBarMbrModType EBM_ADDMANAGER = new EBarMbrModType(3, 4, "EBM_ADDMANAGER");

	public static final EBarMbrModType EBM_DELMANAGER = new EBarMbrModType(4, 5, "EBM_DELMANAGER");

    private String  label = new String();

    private int value;

	private EBarMbrModType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarMbrModType.items[index] = this;
	}

	/**
	 * Linear scan by value: convert(3) checks slots 0, 1 and 2 and returns EBM_TRANSFERADMIN.
	 */
	public static EBarMbrModType convert(int value)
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

	public static EBarMbrModType convert(String  label)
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
