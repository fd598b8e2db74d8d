/*
 * Defines a one-member enum-like type. Its constant carries a value and a label and registers
 * itself in items, and convert maps a value or label back to that constant.
 */
package MDW;

public final class EAdLocation
{
	public static final int _E_AD_MOMENT = 1;

	/**
	 * Must stay above the constant, because static fields initialize in textual order and the
	 * constructor stores into this array.
	 */
	private static EAdLocation[] items = new EAdLocation[1];

	public static final EAdLocation E_AD_MOMENT = new EAdLocation(0, 1, "E_AD_MOMENT");

    private String  label = new String();

    private int value;

	private EAdLocation(int index, int value, String  label)
	{
		this.label = label;
		this.value = value;
		EAdLocation.items[index] = this;
	}

	public static EAdLocation convert(int value)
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

	public static EAdLocation convert(String  label)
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
