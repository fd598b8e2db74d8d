/*
 * Wraps three menu constants, with codes 0 to 2, as named singleton objects. Static initialization
 * registers each one in the array, and the convert methods scan that array by code or by name.
 */
package MDW;

public final class EPluginMenu 
{
  public final static int _MENU_NO = 0;
  public final static int _MENU_GOD = 1;
  public final static int _MENU_GIRL = 2;

  private static EPluginMenu[] __values = new EPluginMenu[3];

  public final static EPluginMenu MENU_NO = new EPluginMenu(0,_MENU_NO,"MENU_NO");
  public final static EPluginMenu MENU_GOD = new EPluginMenu(1,_MENU_GOD,"MENU_GOD");
  public final static EPluginMenu MENU_GIRL = new EPluginMenu(2,_MENU_GIRL,"MENU_GIRL");


  public int value()
  {
    return __value;
  }

  public static EPluginMenu convert(int val)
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

  public static EPluginMenu convert(String val)
  {
    for(int __i = 0; __i<__values.length; ++__i)
    {
      // toString returns the stored name, so convert("MENU_GOD") returns MENU_GOD while "menu_god"
      // matches nothing.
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
  private EPluginMenu(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
