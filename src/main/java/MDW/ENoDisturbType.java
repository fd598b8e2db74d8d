/*
 * Holds E_NoDisturb_1VS1 and E_NoDisturb_GROUP, with codes 1 and 2, as singleton objects that the
 * constructor records in a static array during class loading. The convert methods look them up by
 * code or by exact name.
 */
package MDW;

public final class ENoDisturbType 
{
  public final static int _E_NoDisturb_1VS1 = 1;
  public final static int _E_NoDisturb_GROUP = 2;

  private static ENoDisturbType[] __values = new ENoDisturbType[2];

  public final static ENoDisturbType E_NoDisturb_1VS1 = new ENoDisturbType(0,_E_NoDisturb_1VS1,"E_NoDisturb_1VS1");
  public final static ENoDisturbType E_NoDisturb_GROUP = new ENoDisturbType(1,_E_NoDisturb_GROUP,"E_NoDisturb_GROUP");


  public int value()
  {
    return __value;
  }

  public static ENoDisturbType convert(int val)
  {
    for(int __i = 0; __i < __values.length; ++__i)
    {
      if (__values[__i].value() == val)
      {
        return __values[__i];
      }
    }
    // Any code other than 1 or 2 reaches this point: it throws AssertionError under -ea and
    // otherwise returns null.
    assert(false);
    return null;
  }

  public static ENoDisturbType convert(String val)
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
  private ENoDisturbType(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
