/*
 * Holds a date and time as six public int fields and orders instances field by field, from year
 * down to second.
 */
package com.yy.base;

/*
 * 日期信息
 */
public class DateInfo implements Comparable<DateInfo>
{
	public int mYear, mMonth, mDay;
	public int mHour, mMinute, mSecond;

	public DateInfo()
	{}

	public DateInfo(int year, int month, int day, int hour, int minute, int second)
	{
		mYear = year;
		mMonth = month;
		mDay = day;
		mHour = hour;
		mMinute = minute;
		mSecond = second;
	}

	/**
	 * Collapses a difference to its sign, so 5 - 2 = 3 becomes 1.
	 */
	private int compareHelper(int ret)
	{
		if (ret == 0)
		{
			return 0;
		}
		else if (ret > 0)
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}

	@Override
	public int compareTo(DateInfo dateInfo)
	{
		// A null argument leaves -2 as the result, which callers see as less than; equal dates
		// fall through every branch and return 0.
		int ret = -2;
		if (dateInfo != null)
		{
			ret = 0;
			if (this.mYear != dateInfo.mYear)
			{
				ret = compareHelper(this.mYear - dateInfo.mYear);
			}
			else if (this.mMonth != dateInfo.mMonth)
			{
				ret = compareHelper(this.mMonth - dateInfo.mMonth);
			}
			else if (this.mDay != dateInfo.mDay)
			{
				ret = compareHelper(this.mDay - dateInfo.mDay);
			}
			else if (this.mHour != dateInfo.mHour)
			{
				ret = compareHelper(this.mHour - dateInfo.mHour);
			}
			else if (this.mMinute != dateInfo.mMinute)
			{
				ret = compareHelper(this.mMinute - dateInfo.mMinute);
			}
			else if (this.mSecond != dateInfo.mSecond)
			{
				ret = compareHelper(this.mSecond - dateInfo.mSecond);
			}
		}
		return ret;
	}
}
