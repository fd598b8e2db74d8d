/*
 * Enum-like type with nine constants: NORMAL at 0 and eight more at the powers of two from 1 to
 * 128, so each nonzero value occupies its own bit. Constructors place each constant in items at
 * index 0 to 8, and from index 3 on the index differs from the value.
 */
package MDW;

public final class EBlackType
{
	public static final int _BLACKTYPE_NORMAL = 0;

	public static final int _BLACKTYPE_LOGIN = 1;

	public static final int _BLACKTYPE_MOMENT = 2;

	public static final int _BLACKTYPE_RANK = 4;

	public static final int _BLACKTYPE_IM = 8;

	public static final int _BLACKTYPE_COMMENT = 16;

	public static final int _BLACKTYPE_REDENVELOPE = 32;

	public static final int _BLACKTYPE_HOTCOMMENT = 64;

	public static final int _BLACKTYPE_EMULATOR = 128;

	/**
	 * Nine slots for nine constructor calls; the array is declared above the constants so it
	 * exists when they run.
	 */
	private static EBlackType[] items = new EBlackType[9];

	public static final EBlackType BLACKTYPE_NORMAL = new EBlackType(0, 0, "BLACKTYPE_NORMAL");

	public static final EBlackType BLACKTYPE_LOGIN = new EBlackType(1, 1, "BLACKTYPE_LOGIN");

	public static final EBlackType BLACKTYPE_MOMENT = new EBlackType(2, 2, "BLACKTYPE_MOMENT");

	public static final EBlackType BLACKTYPE_RANK = new EBlackType(3, 4, "BLACKTYPE_RANK");

	public static final EBlackType BLACKTYPE_IM = new EBlackType(4, 8, "BLACKTYPE_IM");

	public static final EBlackType BLACKTYPE_COMMENT = new EBlackType(5, 16, "BLACKTYPE_COMMENT");

	public static final EBlackType BLACKTYPE_REDENVELOPE = new EBlackType(6, 32, "BLACKTYPE_REDENVELOPE");

	public static final EBlackType BLACKTYPE_HOTCOMMENT = new EBlackType(7, 64, "BLACKTYPE_HOTCOMMENT");

	public static final EBlackType BLACKTYPE_EMULATOR = new EBlackType(8, 128, "BLACKTYPE_EMULATOR");

    private String  label = new String();

    private int value;

	private EBlackType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBlackType.items[index] = this;
	}

	/**
	 * Matches exact values only, so a combined bit pattern such as 1 | 2 = 3 matches no constant
	 * and ends at the assert; only single values such as 4 or 128 resolve.
	 */
	public static EBlackType convert(int value)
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

	public static EBlackType convert(String  label)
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
