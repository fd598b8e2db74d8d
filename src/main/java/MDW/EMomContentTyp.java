/*
 * Wraps three content kinds as singleton objects with int codes 0 to 2 and names. Either convert
 * method turns a code or a name back into its object by linear search of the static array, which
 * the constructors fill during class loading.
 */
package MDW;

public final class EMomContentTyp 
{
  public final static int _E_CON_NEW = 0;
  public final static int _E_CON_OLD = 1;
  public final static int _E_CON_LOCATE = 2;

  private static EMomContentTyp[] __values = new EMomContentTyp[3];

  public final static EMomContentTyp E_CON_NEW = new EMomContentTyp(0,_E_CON_NEW,"E_CON_NEW");
  public final static EMomContentTyp E_CON_OLD = new EMomContentTyp(1,_E_CON_OLD,"E_CON_OLD");
  public final static EMomContentTyp E_CON_LOCATE = new EMomContentTyp(2,_E_CON_LOCATE,"E_CON_LOCATE");


  public int value()
  {
    return __value;
  }

  public static EMomContentTyp convert(int val)
  {
    for(int __i = 0; __i < __values.length; ++__i)
    {
      if (__values[__i].value() == val)
      {
        return __values[__i];
      }
    }
    // When nothing matches, this returns null; with assertions enabled by -ea, an AssertionError
    // is thrown first.
    assert(false);
    return null;
  }

  public static EMomContentTyp convert(String val)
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
  private EMomContentTyp(int index, int val, String s)
  {
    __T = s;
    __value = val;
    // Slot index equals code for all three constants, so convert(n) returns the object stored at
    // slot n.
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
