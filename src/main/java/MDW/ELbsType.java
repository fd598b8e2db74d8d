/*
 * Wraps five int codes, 0 and the single-bit values 1, 2, 4 and 8, in one shared instance each,
 * with conversion back from a code or a constant name by scanning a five-slot array filled during
 * class initialization.
 */
package MDW;

public final class ELbsType
{
    
    public static final int _LBS_ALL = 0;
    
    public static final int _LBS_GOD = 1;
    
    public static final int _LBS_GIRL = 2;
    
    public static final int _LBS_MOMENT = 4;
    
    public static final int _LBS_BOY = 8;
    

    // Must be created before the instances below register themselves in it
    private static ELbsType[] __values = new ELbsType[5];

    /**
     * Slot order and code order part ways after slot 2: slot 3 holds code 4 and slot 4 holds code
     * 8.
     */
    public static final ELbsType LBS_ALL = new ELbsType(0, _LBS_ALL, "LBS_ALL");
    public static final ELbsType LBS_GOD = new ELbsType(1, _LBS_GOD, "LBS_GOD");
    public static final ELbsType LBS_GIRL = new ELbsType(2, _LBS_GIRL, "LBS_GIRL");
    public static final ELbsType LBS_MOMENT = new ELbsType(3, _LBS_MOMENT, "LBS_MOMENT");
    public static final ELbsType LBS_BOY = new ELbsType(4, _LBS_BOY, "LBS_BOY");

    public int value()
    {
        return __value;
    }

    /**
     * Only exact codes match, so a combined value such as 6 (2 | 4) finds no instance; a bit
     * combination has to be tested one bit at a time.
     */
    public static ELbsType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        assert(false);
        return null;
    }

    public static ELbsType convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        assert(false);
        return null;
    }

    public String
    toString()
    {
        return __T;
    }

    private ELbsType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
