/*
 * Enumerates fourteen message kinds as singleton objects, each pairing an int code with a name.
 * Class loading builds the array first, then runs each constructor, which stores its object at its
 * slot. Both convert methods walk the slots in order and stop at the first code or name match.
 */
package MDW;

public final class EPublicMsgType 
{
  public final static int _ENULL = 0;
  public final static int _ETEXT = 1;
  public final static int _EIMAGE = 2;
  public final static int _EVOICE = 3;
  public final static int _EPHONE = 4;
  public final static int _EZHANJI = 5;
  public final static int _EKAIHEI = 6;
  public final static int _ESHARELINK = 7;
  public final static int _ERICHTEXT = 8;
  public final static int _ERICHTEXTMULTILINE = 9;
  public final static int _EWEBAPP = 10;
  public final static int _EREDIRECT = 11;
  public final static int _EVIDEO = 12;
  /**
   * Code 1000 stands apart from the run 0 to 12, but the linear scan needs no contiguous range:
   * convert(1000) checks slots 0 to 12, then returns ECLEARMSG from slot 13.
   */
  public final static int _ECLEARMSG = 1000;

  /**
   * The array is sized 14, for codes 0 to 12 plus ECLEARMSG, so one lookup costs up to fourteen
   * comparisons.
   */
  private static EPublicMsgType[] __values = new EPublicMsgType[14];

  public final static EPublicMsgType ENULL = new EPublicMsgType(0,_ENULL,"ENULL");
  public final static EPublicMsgType ETEXT = new EPublicMsgType(1,_ETEXT,"ETEXT");
  public final static EPublicMsgType EIMAGE = new EPublicMsgType(2,_EIMAGE,"EIMAGE");
  public final static EPublicMsgType EVOICE = new EPublicMsgType(3,_EVOICE,"EVOICE");
  public final static EPublicMsgType EPHONE = new EPublicMsgType(4,_EPHONE,"EPHONE");
  public final static EPublicMsgType EZHANJI = new EPublicMsgType(5,_EZHANJI,"EZHANJI");
  public final static EPublicMsgType EKAIHEI = new EPublicMsgType(6,_EKAIHEI,"EKAIHEI");
  public final static EPublicMsgType ESHARELINK = new EPublicMsgType(7,_ESHARELINK,"ESHARELINK");
  public final static EPublicMsgType ERICHTEXT = new EPublicMsgType(8,_ERICHTEXT,"ERICHTEXT");
  public final static EPublicMsgType ERICHTEXTMULTILINE = new EPublicMsgType(9,_ERICHTEXTMULTILINE,"ERICHTEXTMULTILINE");
  public final static EPublicMsgType EWEBAPP = new EPublicMsgType(10,_EWEBAPP,"EWEBAPP");
  public final static EPublicMsgType EREDIRECT = new EPublicMsgType(11,_EREDIRECT,"EREDIRECT");
  public final static EPublicMsgType EVIDEO = new EPublicMsgType(12,_EVIDEO,"EVIDEO");
  public final static EPublicMsgType ECLEARMSG = new EPublicMsgType(13,_ECLEARMSG,"ECLEARMSG");


  public int value()
  {
    return __value;
  }

  public static EPublicMsgType convert(int val)
  {
    for(int __i = 0; __i < __values.length; ++__i)
    {
      if (__values[__i].value() == val)
      {
        return __values[__i];
      }
    }
    // Unknown codes such as 13 fall through to here and yield null, or an AssertionError with
    // assertions on.
    assert(false);
    return null;
  }

  public static EPublicMsgType convert(String val)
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
  private EPublicMsgType(int index, int val, String s)
  {
    __T = s;
    __value = val;
    // Objects exist only through these fourteen constructor calls in a final class, so callers can
    // compare them with ==.
    __values[index] = this;
  }

  private String __T = new String();
  private int __value;
}
