/*
 * Defines a fixed set of sixteen system message kinds as singleton instances, each pairing an int
 * code with its constant name. Each private constructor call stores its instance in the static
 * __values table at its index. The two convert methods scan that table to map a code or a name
 * back to its instance, and value() and toString() give the code and the name in the other
 * direction.
 */
package MDW;

public final class ESysMsgType
{
	public static final int _FRIEND_AUTH_APPLY = 0;
	public static final int _FRIEND_AUTH_PASS = 1;
	public static final int _GROUP_JOIN_MEMBER = 2;
	public static final int _GROUP_QUIT_MEMBER = 3;
	public static final int _GROUP_INFO_CHANGE = 4;
	public static final int _FRIEND_AUTH_DEL = 5;
	public static final int _GROUP_JOIN_MEMBER2 = 6;
	public static final int _PUBLIC_ACCOUNT_MSG = 7;
	public static final int _BOX_GIFT_RECV_MSG = 8;
	public static final int _APP_PRAISE_POPUP = 9;
	public static final int _BAR_JOIN_APPLY = 10;
	public static final int _BAR_JOIN_RESPONSE = 11;
	public static final int _BAR_INVITE_APPLY = 12;
	public static final int _BAR_INVITE_RESPONSE = 13;
	public static final int _COMMENT_NOTIFY = 14;
	public static final int _FAVOR_NOTIFY = 15;

	/**
	 * Lookup table filled by the constructors. It must be declared before the instance constants:
	 * static fields initialize in text order, so a constructor storing into a still-null array
	 * would throw.
	 */
	private static ESysMsgType[] __values = new ESysMsgType[16];

	public static final ESysMsgType FRIEND_AUTH_APPLY = new ESysMsgType(0, _FRIEND_AUTH_APPLY, "FRIEND_AUTH_APPLY");
	public static final ESysMsgType FRIEND_AUTH_PASS = new ESysMsgType(1, _FRIEND_AUTH_PASS, "FRIEND_AUTH_PASS");
	public static final ESysMsgType GROUP_JOIN_MEMBER = new ESysMsgType(2, _GROUP_JOIN_MEMBER, "GROUP_JOIN_MEMBER");
	public static final ESysMsgType GROUP_QUIT_MEMBER = new ESysMsgType(3, _GROUP_QUIT_MEMBER, "GROUP_QUIT_MEMBER");
	public static final ESysMsgType GROUP_INFO_CHANGE = new ESysMsgType(4, _GROUP_INFO_CHANGE, "GROUP_INFO_CHANGE");
	public static final ESysMsgType FRIEND_AUTH_DEL = new ESysMsgType(5, _FRIEND_AUTH_DEL, "FRIEND_AUTH_DEL");
	public static final ESysMsgType GROUP_JOIN_MEMBER2 = new ESysMsgType(6, _GROUP_JOIN_MEMBER2, "GROUP_JOIN_MEMBER2");
	public static final ESysMsgType PUBLIC_ACCOUNT_MSG = new ESysMsgType(7, _PUBLIC_ACCOUNT_MSG, "PUBLIC_ACCOUNT_MSG");
	public static final ESysMsgType BOX_GIFT_RECV_MSG = new ESysMsgType(8, _BOX_GIFT_RECV_MSG, "BOX_GIFT_RECV_MSG");
	public static final ESysMsgType APP_PRAISE_POPUP = new ESysMsgType(9, _APP_PRAISE_POPUP, "APP_PRAISE_POPUP");
	public static final ESysMsgType BAR_JOIN_APPLY = new ESysMsgType(10, _BAR_JOIN_APPLY, "BAR_JOIN_APPLY");
	public static final ESysMsgType BAR_JOIN_RESPONSE = new ESysMsgType(11, _BAR_JOIN_RESPONSE, "BAR_JOIN_RESPONSE");
	public static final ESysMsgType BAR_INVITE_APPLY = new ESysMsgType(12, _BAR_INVITE_APPLY, "BAR_INVITE_APPLY");
	public static final ESysMsgType BAR_INVITE_RESPONSE = new ESysMsgType(13, _BAR_INVITE_RESPONSE, "BAR_INVITE_RESPONSE");
	public static final ESysMsgType COMMENT_NOTIFY = new ESysMsgType(14, _COMMENT_NOTIFY, "COMMENT_NOTIFY");
	public static final ESysMsgType FAVOR_NOTIFY = new ESysMsgType(15, _FAVOR_NOTIFY, "FAVOR_NOTIFY");

	/**
	 * Linear scan by code; for example, convert(14) returns COMMENT_NOTIFY on the fifteenth check.
	 * A code outside 0 to 15 falls through to the assert, which throws only when assertions are
	 * enabled; otherwise the method returns null.
	 */
	public static ESysMsgType convert(int value)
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
	 * Matches the exact, case-sensitive constant name returned by toString(), and an unknown name
	 * is handled like an unknown code. A null name also yields null, since equals(null) is false.
	 */
	public static ESysMsgType convert(String name)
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

	private ESysMsgType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value = 0;
}
