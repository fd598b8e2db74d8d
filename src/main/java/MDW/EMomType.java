/*
 * Represents thirteen item kinds as fixed singleton objects, each pairing an int code with its
 * constant name. The static array is initialized before the constants so that each private
 * constructor can register its object at its slot. The convert overloads then scan the array in
 * slot order to turn a code or a name back into the object.
 */
package MDW;

public final class EMomType 
{
  public final static int _E_MOMENT = 1;
  public final static int _E_SHARE = 2;
  public final static int _E_INTERVIEW = 3;
  public final static int _E_MICROVIDEO = 4;
  public final static int _E_SHAREVIDEO = 5;
  public final static int _E_NEW_SHARE = 6;
  public final static int _E_LIVE = 7;
  public final static int _E_REDENVLP = 8;
  public final static int _E_NEWS = 9;
  public final static int _E_LARGEVIDEO = 10;
  public final static int _E_SOME_PICS = 11;
  public final static int _E_SVIDEO = 12;
  public final static int _E_MOM_NEWS = 13;

  /**
   * The slot count of 13 matches the constants exactly, so a new constant needs a larger array and
   * the next free slot.
   */
  private static EMomType[] __values = new EMomType[13];

  public final static EMomType E_MOMENT = new EMomType(0,_E_MOMENT,"E_MOMENT");
  public final static EMomType E_SHARE = new EMomType(1,_E_SHARE,"E_SHARE");
  public final static EMomType E_INTERVIEW = new EMomType(2,_E_INTERVIEW,"E_INTERVIEW");
  public final static EMomType E_MICROVIDEO = new EMomType(3,_E_MICROVIDEO,"E_MICROVIDEO");
  public final static EMomType E_SHAREVIDEO = new EMomType(4,_E_SHAREVIDEO,"E_SHAREVIDEO");
  public final static EMomType E_NEW_SHARE = new EMomType(5,_E_NEW_SHARE,"E_NEW_SHARE");
  public final static EMomType E_LIVE = new EMomType(6,_E_LIVE,"E_LIVE");
  public final static EMomType E_REDENVLP = new EMomType(7,_E_REDENVLP,"E_REDENVLP");
  public final static EMomType E_NEWS = new EMomType(8,_E_NEWS,"E_NEWS");
  public final static EMomType E_LARGEVIDEO = new EMomType(9,_E_LARGEVIDEO,"E_LARGEVIDEO");
  public final static EMomType E_SOME_PICS = new EMomType(10,_E_SOME_PICS,"E_SOME_PICS");
  public final static EMomType E_SVIDEO = new EMomType(11,_E_SVIDEO,"E_SVIDEO");
  public final static EMomType E_MOM_NEWS = new EMomType(12,_E_MOM_NEWS,"E_MOM_NEWS");


  public int value()
  {
    return __value;
  }

  /**
   * Codes run 1 to 13 while slots run 0 to 12, so convert(1) returns E_MOMENT from slot 0 and
   * convert(0) finds nothing.
   */
  public static EMomType convert(int val)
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

  /**
   * Matching is exact and case-sensitive; a null argument matches nothing and returns null when
   * assertions are off.
   */
  public static EMomType convert(String val)
  {
    for(int __i = 0; __i<__values.length; ++__i)
    {
      if (__values[__i].toString().equals(val))
      {
        return __values[__i];
      }
    }
    assert(false);
    return null;
  }

  public String toString()
  {
    return __T;
  }
  private EMomType(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
