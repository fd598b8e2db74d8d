/*
 * Gives six ranking time frames singleton objects with codes 0 to 5 and names. Each constructor
 * registers its object in the static array while the class loads, and convert maps a code or an
 * exact name back to the object by linear search.
 */
package MDW;

public final class ERankTimeFrame 
{
  public final static int _ETOTAL = 0;
  public final static int _EWEEKLY = 1;
  public final static int _EMONTHLY = 2;
  public final static int _ELAST_MONTH = 3;
  public final static int _EDAYLY = 4;
  public final static int _EYESTERDAY = 5;

  /**
   * Static initializers run top to bottom, so this array must be created above the constants.
   * Otherwise the constructors would store into a null array and class loading would fail.
   */
  private static ERankTimeFrame[] __values = new ERankTimeFrame[6];

  public final static ERankTimeFrame ETOTAL = new ERankTimeFrame(0,_ETOTAL,"ETOTAL");
  public final static ERankTimeFrame EWEEKLY = new ERankTimeFrame(1,_EWEEKLY,"EWEEKLY");
  public final static ERankTimeFrame EMONTHLY = new ERankTimeFrame(2,_EMONTHLY,"EMONTHLY");
  public final static ERankTimeFrame ELAST_MONTH = new ERankTimeFrame(3,_ELAST_MONTH,"ELAST_MONTH");
  public final static ERankTimeFrame EDAYLY = new ERankTimeFrame(4,_EDAYLY,"EDAYLY");
  public final static ERankTimeFrame EYESTERDAY = new ERankTimeFrame(5,_EYESTERDAY,"EYESTERDAY");


  public int value()
  {
    return __value;
  }

  public static ERankTimeFrame convert(int val)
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

  public static ERankTimeFrame convert(String val)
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
  private ERankTimeFrame(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
