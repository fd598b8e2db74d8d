/*
 * Maps the two tag list kinds, codes 0 and 1, to singleton instances that the constructor
 * registers in __values and that convert looks up by code or by name.
 */
package MDW;

public final class ETagListType
{
	public static final int _E_TAG_RECOM = 0;
	public static final int _E_TAG_MORE = 1;

	private static ETagListType[] __values = new ETagListType[2];

	public static final ETagListType E_TAG_RECOM = new ETagListType(0, _E_TAG_RECOM, "E_TAG_RECOM");
	public static final ETagListType E_TAG_MORE = new ETagListType(1, _E_TAG_MORE, "E_TAG_MORE");

	/**
	 * Here code and table index coincide, so convert(1) returns E_TAG_MORE. Any other code returns
	 * null unless assertions are enabled.
	 */
	public static ETagListType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static ETagListType convert(String name)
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

	private ETagListType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
