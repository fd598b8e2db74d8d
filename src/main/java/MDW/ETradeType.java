/*
 * Lists seven trade kinds as singletons with codes 1 through 7, each stored one slot below its
 * code in __values. Lookups from code or name to instance go through the two convert methods, and
 * value() and toString() map back the other way.
 */
package MDW;

public final class ETradeType
{
	public static final int _ETradeType_SendGift = 1;
	public static final int _ETradeType_HeziTicket2Yb = 2;
	public static final int _ETradeType_HeziTicket2RMB = 3;
	public static final int _ETradeType_YbTask = 4;
	public static final int _ETradeType_MallConsume = 5;
	public static final int _ETradeType_RecvGift = 6;
	public static final int _ETradeType_TopUpYb = 7;

	/**
	 * Sized to the seven constants declared below. Adding a constant needs a larger array, or its
	 * constructor call throws ArrayIndexOutOfBoundsException during class initialization.
	 */
	private static ETradeType[] __values = new ETradeType[7];

	public static final ETradeType ETradeType_SendGift = new ETradeType(0, _ETradeType_SendGift, "ETradeType_SendGift");
	public static final ETradeType ETradeType_HeziTicket2Yb = new ETradeType(1, _ETradeType_HeziTicket2Yb, "ETradeType_HeziTicket2Yb");
	public static final ETradeType ETradeType_HeziTicket2RMB = new ETradeType(2, _ETradeType_HeziTicket2RMB, "ETradeType_HeziTicket2RMB");
	public static final ETradeType ETradeType_YbTask = new ETradeType(3, _ETradeType_YbTask, "ETradeType_YbTask");
	public static final ETradeType ETradeType_MallConsume = new ETradeType(4, _ETradeType_MallConsume, "ETradeType_MallConsume");
	public static final ETradeType ETradeType_RecvGift = new ETradeType(5, _ETradeType_RecvGift, "ETradeType_RecvGift");
	public static final ETradeType ETradeType_TopUpYb = new ETradeType(6, _ETradeType_TopUpYb, "ETradeType_TopUpYb");

	/**
	 * Scans every slot in order; for example, convert(7) checks codes 1 to 6 first and then
	 * returns ETradeType_TopUpYb. A code of 0 finds nothing.
	 */
	public static ETradeType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static ETradeType convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
				return __values[i];
		}
		assert false;
		return null;
	}

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private ETradeType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
