/*
 * Defines ten source constants as singleton objects, each holding an int code and a name. During
 * class loading the array is created first, then each constructor stores its object at the slot it
 * is given. convert(int) and convert(String) walk that array and return the first object whose
 * code or exact name matches.
 */
package MDW;

public final class EMomSource 
{
  public final static int _E_MOM_FRIEND = 1;
  public final static int _E_MOM_NEARBY = 2;
  public final static int _E_MOM_MYSELF = 3;
  /**
   * Codes skip 4, so convert(4) finds no match and returns null, or throws AssertionError under
   * -ea.
   */
  public final static int _E_MOM_FAMOUS = 5;
  public final static int _E_MOM_HOT = 6;
  public final static int _E_MOM_TOPFAVOR = 7;
  public final static int _E_MOM_GIRL = 8;
  public final static int _E_MOM_GOD = 9;
  public final static int _E_MOM_BAR = 10;
  public final static int _E_MOM_WANDER = 11;

  /**
   * The length must equal the number of constants. A shorter array makes a constructor throw
   * during class loading. A longer one leaves a null slot, which convert dereferences whenever no
   * earlier entry matches.
   */
  private static EMomSource[] __values = new EMomSource[10];

  public final static EMomSource E_MOM_FRIEND = new EMomSource(0,_E_MOM_FRIEND,"E_MOM_FRIEND");
  public final static EMomSource E_MOM_NEARBY = new EMomSource(1,_E_MOM_NEARBY,"E_MOM_NEARBY");
  public final static EMomSource E_MOM_MYSELF = new EMomSource(2,_E_MOM_MYSELF,"E_MOM_MYSELF");
  public final static EMomSource E_MOM_FAMOUS = new EMomSource(3,_E_MOM_FAMOUS,"E_MOM_FAMOUS");
  public final static EMomSource E_MOM_HOT = new EMomSource(4,_E_MOM_HOT,"E_MOM_HOT");
  public final static EMomSource E_MOM_TOPFAVOR = new EMomSource(5,_E_MOM_TOPFAVOR,"E_MOM_TOPFAVOR");
  public final static EMomSource E_MOM_GIRL = new EMomSource(6,_E_MOM_GIRL,"E_MOM_GIRL");
  public final static EMomSource E_MOM_GOD = new EMomSource(7,_E_MOM_GOD,"E_MOM_GOD");
  public final static EMomSource E_MOM_BAR = new EMomSource(8,_E_MOM_BAR,"E_MOM_BAR");
  public final static EMomSource E_MOM_WANDER = new EMomSource(9,_E_MOM_WANDER,"E_MOM_WANDER");


  public int value()
  {
    return __value;
  }

  public static EMomSource convert(int val)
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

  public static EMomSource convert(String val)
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
  private EMomSource(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
