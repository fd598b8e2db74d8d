/*
 * Wraps five single-bit int codes, 1, 2, 4, 8 and 16, in one shared instance each, and converts a
 * code or a constant name back to its instance by scanning a five-slot array filled at class
 * initialization.
 */
package MDW;

public final class EModMoment
{
    
    public static final int _E_MOD_PIC = 1;
    
    public static final int _E_MOD_BRIEF = 2;
    
    public static final int _E_MOD_TAG = 4;
    
    public static final int _E_MOD_URL = 8;
    
    public static final int _E_MOD_STATE = 16;
    

    // Must be created before the instances below register themselves in it
    private static EModMoment[] __values = new EModMoment[5];

    /**
     * Slot i holds code 2 to the power i, e.g. slot 4 holds 16.
     */
    public static final EModMoment E_MOD_PIC = new EModMoment(0, _E_MOD_PIC, "E_MOD_PIC");
    public static final EModMoment E_MOD_BRIEF = new EModMoment(1, _E_MOD_BRIEF, "E_MOD_BRIEF");
    public static final EModMoment E_MOD_TAG = new EModMoment(2, _E_MOD_TAG, "E_MOD_TAG");
    public static final EModMoment E_MOD_URL = new EModMoment(3, _E_MOD_URL, "E_MOD_URL");
    public static final EModMoment E_MOD_STATE = new EModMoment(4, _E_MOD_STATE, "E_MOD_STATE");

    public int value()
    {
        return __value;
    }

    /**
     * Only single-bit codes match; a combined value such as 5 (PIC | TAG), or 0, returns null when
     * assertions are off, so combined flags must be checked bit by bit.
     */
    public static EModMoment convert(int val)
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

    public static EModMoment convert(String val)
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

    private EModMoment(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
