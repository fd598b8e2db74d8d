/*
 * Enum-like type for six paired values 1 to 6, each constant registered in items at index value
 * minus one.
 */
package MDW;

public final class EBarMomModType
{
	public static final int _EBM_INVISIBLE = 1;

	public static final int _EBM_VISIBLE = 2;

	public static final int _EBM_SETELITE = 3;

	public static final int _EBM_CANCELELITE = 4;

	public static final int _EBM_SETTOP = 5;

	public static final int _EBM_CANCELTOP = 6;

	/**
	 * Length 6 matches the six constructor calls below; the array must be initialized before them
	 * because static initializers run top to bottom.
	 */
	private static EBarMomModType[] items = new EBarMomModType[6];

	public static final EBarMomModType EBM_INVISIBLE = new EBarMomModType(0, 1, "EBM_INVISIBLE");

	public static final EBarMomModType EBM_VISIBLE = new EBarMomModType(1, 2, "EBM_VISIBLE");

	public static final EBarMomModType EBM_SETELITE = new EBarMomModType(2, 3, "EBM_SETELITE");

	public static final EBarMomModType EBM_CANCELELITE = new EBarMomModType(3, 4, "EBM_CANCELELITE");

	public static final EBarMomModType EBM_SETTOP = new EBarMomModType(4, 5, "EBM_SETTOP");

	public static final EBarMomModType EBM_CANCELTOP = new EBarMomModType(5, 6, "EBM_CANCELTOP");

    /**
     * The empty string set here is replaced by the constructor argument, since field initializers
     * run before the constructor body.
     */
    private String  label = new String();

    private int value;

	private EBarMomModType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBarMomModType.items[index] = this;
	}

	public static EBarMomModType convert(int value)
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
	 * Matches by exact, case-sensitive label through toString, so convert("EBM_SETTOP") returns
	 * the constant with value 5 while "ebm_settop" finds nothing.
	 */
	public static EBarMomModType convert(String  label)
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
