/*
 * Models seven account kinds as singleton objects, each with an int code and a name. Each
 * constructor registers its object in the static array during class loading. The convert overloads
 * search that array linearly and return the first match by code or by exact name.
 */
package MDW;

public final class EPublicAccountType 
{
  public final static int _EAllOrNone = 0;
  public final static int _EFamousPlayer = 1;
  public final static int _EAdminAccount = 2;
  public final static int _EFamousPlayerSecondLine = 3;
  public final static int _EPowerPlayer = 4;
  public final static int _EAuthedGirl = 5;
  /**
   * Code 8 follows 5 with no 6 or 7, so EAuthedVideo sits in slot 6 but is found by convert(8),
   * while convert(6) returns null.
   */
  public final static int _EAuthedVideo = 8;

  private static EPublicAccountType[] __values = new EPublicAccountType[7];

  /**
   * Code 0 is a real constant here, so convert(0) returns EAllOrNone rather than failing.
   */
  public final static EPublicAccountType EAllOrNone = new EPublicAccountType(0,_EAllOrNone,"EAllOrNone");
  public final static EPublicAccountType EFamousPlayer = new EPublicAccountType(1,_EFamousPlayer,"EFamousPlayer");
  public final static EPublicAccountType EAdminAccount = new EPublicAccountType(2,_EAdminAccount,"EAdminAccount");
  public final static EPublicAccountType EFamousPlayerSecondLine = new EPublicAccountType(3,_EFamousPlayerSecondLine,"EFamousPlayerSecondLine");
  public final static EPublicAccountType EPowerPlayer = new EPublicAccountType(4,_EPowerPlayer,"EPowerPlayer");
  public final static EPublicAccountType EAuthedGirl = new EPublicAccountType(5,_EAuthedGirl,"EAuthedGirl");
  public final static EPublicAccountType EAuthedVideo = new EPublicAccountType(6,_EAuthedVideo,"EAuthedVideo");


  public int value()
  {
    return __value;
  }

  public static EPublicAccountType convert(int val)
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

  public static EPublicAccountType convert(String val)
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
  private EPublicAccountType(int index, int val, String s)
  {
    __T = s;
    __value = val;
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
