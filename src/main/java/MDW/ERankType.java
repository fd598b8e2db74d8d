/*
 * Defines seventeen rank kinds as singleton objects, each holding an int code and its constant
 * name. The static array is created before the constants, so each private constructor can record
 * its object at the slot index it receives during class loading. Both convert overloads then scan
 * every slot in order and return the first object whose code, or exact case-sensitive name,
 * matches.
 */
package MDW;

public final class ERankType 
{
  public final static int _RANK_TYPE_ZDL = 0;
  public final static int _RANK_TYPE_FANS = 1;
  public final static int _RANK_TYPE_CHARM = 2;
  public final static int _RANK_TYPE_DONATE = 3;
  public final static int _RANK_TYPE_VIDEO = 4;
  public final static int _RANK_TYPE_NEWS = 5;
  public final static int _RANK_TYPE_VICTORY = 6;
  public final static int _RANK_TYPE_HERO = 7;
  public final static int _RANK_TYPE_MIN_VOICE = 8;
  public final static int _RANK_TYPE_MIN_VIDEO = 9;
  public final static int _RANK_TYPE_MICRO_VIDEO = 10;
  public final static int _RANK_TYPE_ALBUM_DOWNLOAD = 11;
  public final static int _RANK_TYPE_HOMEPAGE = 12;
  public final static int _RANK_TYPE_LARGE_VIDEO = 13;
  public final static int _RANK_TYPE_GAMEINFO = 14;
  /**
   * Codes jump from 14 to 20 here, so slots and codes part ways: RANK_TYPE_LARGEV sits in slot 15
   * with code 20, and RANK_TYPE_LIVE in slot 16 with code 21.
   */
  public final static int _RANK_TYPE_LARGEV = 20;
  public final static int _RANK_TYPE_LIVE = 21;

  /**
   * The array must hold exactly the seventeen constants; each slot is written once, by the
   * constructor calls below.
   */
  private static ERankType[] __values = new ERankType[17];

  public final static ERankType RANK_TYPE_ZDL = new ERankType(0,_RANK_TYPE_ZDL,"RANK_TYPE_ZDL");
  public final static ERankType RANK_TYPE_FANS = new ERankType(1,_RANK_TYPE_FANS,"RANK_TYPE_FANS");
  public final static ERankType RANK_TYPE_CHARM = new ERankType(2,_RANK_TYPE_CHARM,"RANK_TYPE_CHARM");
  public final static ERankType RANK_TYPE_DONATE = new ERankType(3,_RANK_TYPE_DONATE,"RANK_TYPE_DONATE");
  public final static ERankType RANK_TYPE_VIDEO = new ERankType(4,_RANK_TYPE_VIDEO,"RANK_TYPE_VIDEO");
  public final static ERankType RANK_TYPE_NEWS = new ERankType(5,_RANK_TYPE_NEWS,"RANK_TYPE_NEWS");
  public final static ERankType RANK_TYPE_VICTORY = new ERankType(6,_RANK_TYPE_VICTORY,"RANK_TYPE_VICTORY");
  public final static ERankType RANK_TYPE_HERO = new ERankType(7,_RANK_TYPE_HERO,"RANK_TYPE_HERO");
  public final static ERankType RANK_TYPE_MIN_VOICE = new ERankType(8,_RANK_TYPE_MIN_VOICE,"RANK_TYPE_MIN_VOICE");
  public final static ERankType RANK_TYPE_MIN_VIDEO = new ERankType(9,_RANK_TYPE_MIN_VIDEO,"RANK_TYPE_MIN_VIDEO");
  public final static ERankType RANK_TYPE_MICRO_VIDEO = new ERankType(10,_RANK_TYPE_MICRO_VIDEO,"RANK_TYPE_MICRO_VIDEO");
  public final static ERankType RANK_TYPE_ALBUM_DOWNLOAD = new ERankType(11,_RANK_TYPE_ALBUM_DOWNLOAD,"RANK_TYPE_ALBUM_DOWNLOAD");
  public final static ERankType RANK_TYPE_HOMEPAGE = new ERankType(12,_RANK_TYPE_HOMEPAGE,"RANK_TYPE_HOMEPAGE");
  public final static ERankType RANK_TYPE_LARGE_VIDEO = new ERankType(13,_RANK_TYPE_LARGE_VIDEO,"RANK_TYPE_LARGE_VIDEO");
  public final static ERankType RANK_TYPE_GAMEINFO = new ERankType(14,_RANK_TYPE_GAMEINFO,"RANK_TYPE_GAMEINFO");
  public final static ERankType RANK_TYPE_LARGEV = new ERankType(15,_RANK_TYPE_LARGEV,"RANK_TYPE_LARGEV");
  public final static ERankType RANK_TYPE_LIVE = new ERankType(16,_RANK_TYPE_LIVE,"RANK_TYPE_LIVE");


  public int value()
  {
    return __value;
  }

  /**
   * For convert(21), the loop compares codes 0 to 14 and then 20 before returning RANK_TYPE_LIVE
   * from slot 16; codes 15 to 19 match nothing.
   */
  public static ERankType convert(int val)
  {
    for(int __i = 0; __i < __values.length; ++__i)
    {
      if (__values[__i].value() == val)
      {
        return __values[__i];
      }
    }
    assert(false);
    return null;
  }

  public static ERankType convert(String val)
  {
    for(int __i = 0; __i<__values.length; ++__i)
    {
      if (__values[__i].toString().equals(val))
      {
        return __values[__i];
      }
    }
    assert(false);
    // A name that matches no slot, including null, ends here and returns null unless assertions
    // are enabled.
    return null;
  }

  public String toString()
  {
    return __T;
  }
  private ERankType(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  /**
   * The constructor runs after this initializer and replaces the empty string, so toString returns
   * the constant's name for every instance.
   */
  private String __T = new String();
  private int __value;
}
