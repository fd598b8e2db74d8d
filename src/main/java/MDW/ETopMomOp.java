/*
 * Represents the two top-moment operations, cancel as code 0 and top as code 1, as singletons kept
 * in __values for lookup by code or name.
 */
package MDW;

public final class ETopMomOp
{
	public static final int _E_TOPMOM_CANCEL = 0;
	public static final int _E_TOPMOM_TOP = 1;

	private static ETopMomOp[] __values = new ETopMomOp[2];

	public static final ETopMomOp E_TOPMOM_CANCEL = new ETopMomOp(0, _E_TOPMOM_CANCEL, "E_TOPMOM_CANCEL");
	public static final ETopMomOp E_TOPMOM_TOP = new ETopMomOp(1, _E_TOPMOM_TOP, "E_TOPMOM_TOP");

	public static ETopMomOp convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	/**
	 * Name lookup needs the exact constant text, so convert("E_TOPMOM_TOP") returns E_TOPMOM_TOP
	 * while a lower-case spelling returns null.
	 */
	public static ETopMomOp convert(String name)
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

	private ETopMomOp(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
