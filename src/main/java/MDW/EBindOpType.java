/*
 * Enum-like type with two constants, BIND at 1 and UNBIND at 2, each holding a value and a label
 * and registered in items.
 */
package MDW;

public final class EBindOpType
{
	public static final int _EBOP_BIND = 1;

	public static final int _EBOP_UNBIND = 2;

	private static EBindOpType[] items = new EBindOpType[2];

	public static final EBindOpType EBOP_BIND = new EBindOpType(0, 1, "EBOP_BIND");

	public static final EBindOpType EBOP_UNBIND = new EBindOpType(1, 2, "EBOP_UNBIND");

    private String  label = new String();

    private int value;

	private EBindOpType(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EBindOpType.items[index] = this;
	}

	/**
	 * Finds the constant by exact int match, so convert(2) returns EBOP_UNBIND, while a value with
	 * no constant, such as 3, falls through to the assert and a null return.
	 */
	public static EBindOpType convert(int value)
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

	public static EBindOpType convert(String  label)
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
