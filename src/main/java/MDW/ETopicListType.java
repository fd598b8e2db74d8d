/*
 * Enumerates six topic list kinds as singleton instances with codes 1, 2, 3, 4, 8 and 16. The
 * private constructor registers each one in __values at its declaration index. The convert methods
 * scan that table by code or name, and value() returns the code for callers to use.
 */
package MDW;

public final class ETopicListType
{
	public static final int _E_TOPIC_RECOM = 1;
	public static final int _E_TOPIC_HOT = 2;
	public static final int _E_TOPIC_SELECT = 3;
	public static final int _E_TOPIC_USER = 4;
	public static final int _E_TOPIC_OFFICE = 8;
	public static final int _E_TOPIC_OFFICE_ALLLIST = 16;

	private static ETopicListType[] __values = new ETopicListType[6];

	public static final ETopicListType E_TOPIC_RECOM = new ETopicListType(0, _E_TOPIC_RECOM, "E_TOPIC_RECOM");
	public static final ETopicListType E_TOPIC_HOT = new ETopicListType(1, _E_TOPIC_HOT, "E_TOPIC_HOT");
	public static final ETopicListType E_TOPIC_SELECT = new ETopicListType(2, _E_TOPIC_SELECT, "E_TOPIC_SELECT");
	public static final ETopicListType E_TOPIC_USER = new ETopicListType(3, _E_TOPIC_USER, "E_TOPIC_USER");
	public static final ETopicListType E_TOPIC_OFFICE = new ETopicListType(4, _E_TOPIC_OFFICE, "E_TOPIC_OFFICE");
	public static final ETopicListType E_TOPIC_OFFICE_ALLLIST = new ETopicListType(5, _E_TOPIC_OFFICE_ALLLIST, "E_TOPIC_OFFICE_ALLLIST");

	/**
	 * Only exact codes match: convert(8) reaches E_TOPIC_OFFICE at index 4, while a sum such as 5
	 * matches no entry and returns null when assertions are disabled.
	 */
	public static ETopicListType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
				return __values[i];
		}
		assert false;
		return null;
	}

	public static ETopicListType convert(String name)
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

	private ETopicListType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
