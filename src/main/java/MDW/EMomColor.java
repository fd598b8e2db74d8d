/*
 * Maps five colour constants between int codes, names and fixed singleton objects. Class loading
 * runs the static initializers in text order, so the array exists before each constructor call
 * stores its instance in it. The two convert methods then search that array linearly, by code or
 * by exact name.
 */
package MDW;

public final class EMomColor 
{
  public final static int _E_COLOR_GREEN = 1;
  public final static int _E_COLOR_BLUE = 2;
  public final static int _E_COLOR_PINK = 3;
  public final static int _E_COLOR_ORANGE = 4;
  public final static int _E_COLOR_YELLOW = 5;

  /**
   * This must stay above the constants and match their count, or a constructor fails during class
   * loading or convert reaches an empty slot.
   */
  private static EMomColor[] __values = new EMomColor[5];

  /**
   * Slot and code differ: green sits in slot 0 with code 1, so convert(1) finds it and convert(0)
   * does not.
   */
  public final static EMomColor E_COLOR_GREEN = new EMomColor(0,_E_COLOR_GREEN,"E_COLOR_GREEN");
  public final static EMomColor E_COLOR_BLUE = new EMomColor(1,_E_COLOR_BLUE,"E_COLOR_BLUE");
  public final static EMomColor E_COLOR_PINK = new EMomColor(2,_E_COLOR_PINK,"E_COLOR_PINK");
  public final static EMomColor E_COLOR_ORANGE = new EMomColor(3,_E_COLOR_ORANGE,"E_COLOR_ORANGE");
  public final static EMomColor E_COLOR_YELLOW = new EMomColor(4,_E_COLOR_YELLOW,"E_COLOR_YELLOW");


  public int value()
  {
    return __value;
  }

  public static EMomColor convert(int val)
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

  public static EMomColor convert(String val)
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
  private EMomColor(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
