/*
 * Maps each message content code to one shared instance, so an int code can be turned into an
 * object that is compared by identity and printed by name, and back again. Each public static int
 * holds a code. Each instance below is built with a slot number, its code and its name, and the
 * private constructor stores it in the static values array that both convert methods scan. Slot
 * and code are separate numbers: they agree for slots 0 to 28, but ECLEARMSG sits in slot 29 while
 * its code is 1000.
 */
package com.duowan.imbox.gen.Comm;

public final class EMsgContentType
{
	public final static int _ENULL        		= 0;
	public final static int _ETEXT         		= 1;
	public final static int _EIMAGE         	= 2;
	public final static int _EVOICE        		= 3;
	public final static int _EPHONE        		= 4;
	public final static int _EZHANJI            = 5;
	public final static int _EKAIHEI            = 6;
	public final static int _ESHARELINK         = 7;
	public final static int _ERICHTEXT          = 8;
	public final static int _ERICHTEXTMULTILINE = 9;
	public final static int _EWEBAPP            = 10;
	public final static int _EREDIRECT          = 11;
	public final static int _EVIDEO             = 12;
	public final static int _ENOTIFY            = 13;
	public final static int _EGIFT              = 14;
	public final static int _EGIFTNOTIFY        = 15;
	public final static int _EDUBIOUS           = 16;
	public final static int _ELIVE_BARRAGE_NORMAL          = 17;
	public final static int _ELIVE_BARRAGE_ENTRY           = 18;
	public final static int _ELIVE_BARRAGE_GIFT            = 19;
	public final static int _ELIVE_BARRAGE_FOLLOW          = 20;
	public final static int _ELIVE_BARRAGE_FAVOR           = 21;
	public final static int _ELIVE_BARRAGE_INFO            = 22;
	public final static int _ERED_ENVELOPE_NORMAL          = 23;
	public final static int _ERED_ENVELOPE_PRIVATE         = 24;
	public final static int _ERED_ENVELOPE_PASSWORD        = 25;
	public final static int _ERED_ENVELOPE_OBTAIN          = 26;
	public final static int _EGAME_DICE             = 27;
	public final static int _EGAME_CYCLES           = 28;
	public final static int _ECLEARMSG        = 1000;
	/**
	 * This array must be declared before the instances. Static fields initialize in text order, so
	 * if it came later the constructor would write into a null array and class loading would fail.
	 * Its length has to equal the number of instances, 30 here. An index past the end also fails
	 * class loading, and an unfilled slot would make convert throw a NullPointerException whenever
	 * a lookup misses.
	 */
	private static EMsgContentType[] values = new EMsgContentType[30];
	public final static EMsgContentType ENULL = new EMsgContentType(0,_ENULL,"ENULL");
	public final static EMsgContentType ETEXT = new EMsgContentType(1,_ETEXT,"ETEXT");
	public final static EMsgContentType EIMAGE = new EMsgContentType(2,_EIMAGE,"EIMAGE");
	public final static EMsgContentType EVOICE = new EMsgContentType(3,_EVOICE,"EVOICE");
	public final static EMsgContentType EPHONE = new EMsgContentType(4,_EPHONE,"EPHONE");
	public final static EMsgContentType EZHANJI = new EMsgContentType(5,_EZHANJI,"EZHANJI");
	public final static EMsgContentType EKAIHEI = new EMsgContentType(6,_EKAIHEI,"EKAIHEI");
	public final static EMsgContentType ESHARELINK = new EMsgContentType(7,_ESHARELINK,"ESHARELINK");
	public final static EMsgContentType ERICHTEXT = new EMsgContentType(8,_ERICHTEXT,"ERICHTEXT");
	public final static EMsgContentType ERICHTEXTMULTILINE = new EMsgContentType(9,_ERICHTEXTMULTILINE,"ERICHTEXTMULTILINE");
	public final static EMsgContentType EWEBAPP = new EMsgContentType(10,_EWEBAPP,"EWEBAPP");
	public final static EMsgContentType EREDIRECT = new EMsgContentType(11,_EREDIRECT,"EREDIRECT");
	public final static EMsgContentType EVIDEO = new EMsgContentType(12,_EVIDEO,"EVIDEO");
	public final static EMsgContentType ENOTIFY = new EMsgContentType(13,_ENOTIFY,"ENOTIFY");
	public final static EMsgContentType EGIFT = new EMsgContentType(14,_EGIFT,"EGIFT");
	public final static EMsgContentType EGIFTNOTIFY = new EMsgContentType(15,_EGIFTNOTIFY,"EGIFTNOTIFY");
	public final static EMsgContentType EDUBIOUS = new EMsgContentType(16,_EDUBIOUS,"EDUBIOUS");
	public final static EMsgContentType ELIVE_BARRAGE_NORMAL = new EMsgContentType(17,_ELIVE_BARRAGE_NORMAL,"ELIVE_BARRAGE_NORMAL");
	public final static EMsgContentType ELIVE_BARRAGE_ENTRY = new EMsgContentType(18,_ELIVE_BARRAGE_ENTRY,"ELIVE_BARRAGE_ENTRY");
	public final static EMsgContentType ELIVE_BARRAGE_GIFT = new EMsgContentType(19,_ELIVE_BARRAGE_GIFT,"ELIVE_BARRAGE_GIFT");
	public final static EMsgContentType ELIVE_BARRAGE_FOLLOW = new EMsgContentType(20,_ELIVE_BARRAGE_FOLLOW,"ELIVE_BARRAGE_FOLLOW");
	public final static EMsgContentType ELIVE_BARRAGE_FAVOR = new EMsgContentType(21,_ELIVE_BARRAGE_FAVOR,"ELIVE_BARRAGE_FAVOR");
	public final static EMsgContentType ELIVE_BARRAGE_INFO = new EMsgContentType(22,_ELIVE_BARRAGE_INFO,"ELIVE_BARRAGE_INFO");
	public final static EMsgContentType ERED_ENVELOPE_NORMAL = new EMsgContentType(23,_ERED_ENVELOPE_NORMAL,"ERED_ENVELOPE_NORMAL");
	public final static EMsgContentType ERED_ENVELOPE_PRIVATE = new EMsgContentType(24,_ERED_ENVELOPE_PRIVATE,"ERED_ENVELOPE_PRIVATE");
	public final static EMsgContentType ERED_ENVELOPE_PASSWORD = new EMsgContentType(25,_ERED_ENVELOPE_PASSWORD,"ERED_ENVELOPE_PASSWORD");
	public final static EMsgContentType ERED_ENVELOPE_OBTAIN = new EMsgContentType(26,_ERED_ENVELOPE_OBTAIN,"ERED_ENVELOPE_OBTAIN");
	public final static EMsgContentType EGAME_DICE = new EMsgContentType(27,_EGAME_DICE,"EGAME_DICE");
	public final static EMsgContentType EGAME_CYCLES = new EMsgContentType(28,_EGAME_CYCLES,"EGAME_CYCLES");
	/**
	 * This instance uses slot 29 with code 1000. A new type needs slot 30 and an array of 31. Its
	 * code must differ from every other instance's, since convert returns the first match.
	 */
	public final static EMsgContentType ECLEARMSG = new EMsgContentType(29,_ECLEARMSG,"ECLEARMSG");
	public int value()
	{
		return value;
	}
	/**
	 * Scans the slots in order and returns the first instance whose code equals value: convert(12)
	 * returns EVIDEO, and convert(1000) walks all 30 slots to return ECLEARMSG. An unknown code
	 * such as 29 reaches assert false, which throws AssertionError only when assertions are
	 * enabled. Otherwise the caller gets null and must check for it.
	 */
	public static EMsgContentType convert(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].value() == value)
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	/**
	 * Matches the exact, case-sensitive name given at construction. "EGIFT" finds EGIFT, but
	 * "egift" or null finds nothing and yields null, the same as the int form.
	 */
	public static EMsgContentType convert(String name)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].toString().equals(name))
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	public String toString()
	{
		return this.name;
	}
	/**
	 * The constructor is private, so the constants declared here are the only instances and can be
	 * compared with ==. The name field initializer runs before this body, which then replaces it.
	 */
	private EMsgContentType(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
