/*
 * Enum-style table of home-page item styles: thirteen int constants, each paired with a singleton
 * object that holds the number and its constant name. Each private constructor call stores its
 * object in __values at the given index. The two convert methods scan that array to map a wire
 * number or a name back to its singleton.
 */
package MDW;

/**
 * 首页条目样式
 */
public final class HomePageItemStyle
{
	/**
	 * 普通样式
	 */
	public static final int _EHPS_NORMAL = 0;
	/**
	 * 视频样式
	 */
	public static final int _EHPS_VIDEO = 1;
	/**
	 * 主播推荐
	 */
	public static final int _EHPS_SRECOMMEND = 2;
	/**
	 * 功能条目
	 */
	public static final int _EHPS_FUNCTION = 3;
	/**
	 * LOL视频条目
	 */
	public static final int _EHPS_LOLVIDEO = 4;
	/**
	 * 微视频
	 */
	public static final int _EHPS_MICROVIDOE = 5;
	/**
	 * 新闻视频混合条目
	 */
	public static final int _EHPS_NEWSVIDEO = 6;
	/**
	 * 视频组图条目
	 */
	public static final int _EHPS_VIDEOABLUM = 7;
	/**
	 * LOL视频列表
	 */
	public static final int _EHPS_LOLVIDEOLIST = 8;
	/**
	 * LOL新闻专题
	 */
	public static final int _EHPS_LOLNEWSTOPIC = 9;
	/**
	 * LOL直播
	 */
	public static final int _EHPS_LOLLIVE = 10;
	/**
	 * 内部直播
	 */
	public static final int _EHPS_INNERLIVE = 11;
	/**
	 * MOM专题
	 */
	public static final int _EHPS_MOMTOPIC = 12;

	// must be initialized before the instances below, whose constructors register into it
	private static HomePageItemStyle[] __values = new HomePageItemStyle[13];

	public static final HomePageItemStyle EHPS_NORMAL = new HomePageItemStyle(_EHPS_NORMAL, 0, "EHPS_NORMAL");

	public static final HomePageItemStyle EHPS_VIDEO = new HomePageItemStyle(_EHPS_VIDEO, 1, "EHPS_VIDEO");

	public static final HomePageItemStyle EHPS_SRECOMMEND = new HomePageItemStyle(_EHPS_SRECOMMEND, 2, "EHPS_SRECOMMEND");

	public static final HomePageItemStyle EHPS_FUNCTION = new HomePageItemStyle(_EHPS_FUNCTION, 3, "EHPS_FUNCTION");

	public static final HomePageItemStyle EHPS_LOLVIDEO = new HomePageItemStyle(_EHPS_LOLVIDEO, 4, "EHPS_LOLVIDEO");

	public static final HomePageItemStyle EHPS_MICROVIDOE = new HomePageItemStyle(_EHPS_MICROVIDOE, 5, "EHPS_MICROVIDOE");

	public static final HomePageItemStyle EHPS_NEWSVIDEO = new HomePageItemStyle(_EHPS_NEWSVIDEO, 6, "EHPS_NEWSVIDEO");

	public static final HomePageItemStyle EHPS_VIDEOABLUM = new HomePageItemStyle(_EHPS_VIDEOABLUM, 7, "EHPS_VIDEOABLUM");

	public static final HomePageItemStyle EHPS_LOLVIDEOLIST = new HomePageItemStyle(_EHPS_LOLVIDEOLIST, 8, "EHPS_LOLVIDEOLIST");

	public static final HomePageItemStyle EHPS_LOLNEWSTOPIC = new HomePageItemStyle(_EHPS_LOLNEWSTOPIC, 9, "EHPS_LOLNEWSTOPIC");

	public static final HomePageItemStyle EHPS_LOLLIVE = new HomePageItemStyle(_EHPS_LOLLIVE, 10, "EHPS_LOLLIVE");

	public static final HomePageItemStyle EHPS_INNERLIVE = new HomePageItemStyle(_EHPS_INNERLIVE, 11, "EHPS_INNERLIVE");

	public static final HomePageItemStyle EHPS_MOMTOPIC = new HomePageItemStyle(_EHPS_MOMTOPIC, 12, "EHPS_MOMTOPIC");

	/**
	 * Finds a style by numeric value with a linear scan; for example, convert(9) returns
	 * EHPS_LOLNEWSTOPIC. An unknown number fails the assert when assertions are enabled and
	 * otherwise returns null. The loop reads every slot, so all 13 slots must hold an instance.
	 * Adding a style means enlarging __values too, or an empty slot would throw a
	 * NullPointerException here.
	 */
	public static HomePageItemStyle convert(int value)
	{
		for (int __i = 0; __i < __values.length; ++__i)
		{
			if (__values[__i].value() == value)
			{
				return __values[__i];
			}
		}
		assert false;
		return null;
	}

	/**
	 * Matches against the constructor's name argument using String.equals, which is
	 * case-sensitive. So convert("EHPS_VIDEO") returns EHPS_VIDEO, while "ehps_video" or an
	 * unknown name returns null, or raises an AssertionError when assertions are enabled.
	 */
	public static HomePageItemStyle convert(String name)
	{
		for (int __i = 0; __i < __values.length; ++__i)
		{
			if (__values[__i].toString().equals(name))
			{
				return __values[__i];
			}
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

	/**
	 * index picks the array slot and value is what value() returns. Here both equal the constant's
	 * number, but convert(int) looks only at value.
	 */
	private HomePageItemStyle(int index, int value, String name)
	{
		__T = name;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;
}
