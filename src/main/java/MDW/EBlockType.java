/*
 * Enum-like type with two constants at values 1 and 2, stored in items and found by value or label
 * through the two convert methods.
 */
package MDW;

public final class EBlockType
{
	public static final int _E_BLOCK_SOMEONETOME = 1;

	public static final int _E_BLOCK_METOSOMEONE = 2;

	private static EBlockType[] items = new EBlockType[2];

	public static final EBlockType E_BLOCK_SOMEONETOME = new EBlockType(0, 1, "E_BLOCK_SOMEONETOME");

	public static final EBlockType E_BLOCK_METOSOMEONE = new EBlockType(1, 2, "E_BLOCK_METOSOMEONE");

    private String  label = new String();

    private int value;

	private EBlockType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBlockType.items[index] = this;
	}

	public static EBlockType convert(int value)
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
	 * The label match is exact and uses the constant's name, so convert("E_BLOCK_METOSOMEONE")
	 * returns the constant with value 2; an unmatched label reaches the assert.
	 */
	public static EBlockType convert(String  label)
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
