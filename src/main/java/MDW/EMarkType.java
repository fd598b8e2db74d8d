/*
 * Wraps four int codes, 0 through 3, in one shared instance each, and converts a code or a
 * constant name back to its instance through a linear scan of a four-slot array filled at class
 * initialization.
 */
package MDW;

public final class EMarkType
{
    
    public static final int _EMarkNull = 0;
    
    public static final int _EMarkNew = 1;
    
    public static final int _EMarkNum = 2;
    
    public static final int _EMarkPoint = 3;
    

    // Must be created before the instances below register themselves in it
    private static EMarkType[] __values = new EMarkType[4];

    /**
     * Code 0 is an ordinary constant here, so convert(0) returns EMarkNull rather than null.
     */
    public static final EMarkType EMarkNull = new EMarkType(0, _EMarkNull, "EMarkNull");
    public static final EMarkType EMarkNew = new EMarkType(1, _EMarkNew, "EMarkNew");
    public static final EMarkType EMarkNum = new EMarkType(2, _EMarkNum, "EMarkNum");
    public static final EMarkType EMarkPoint = new EMarkType(3, _EMarkPoint, "EMarkPoint");

    public int value()
    {
        return __value;
    }

    public static EMarkType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Reached for codes below 0 or above 3; null is returned unless assertions are enabled.
        assert(false);
        return null;
    }

    public static EMarkType convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        // A null name also ends here, because equals(null) is false for every stored name.
        assert(false);
        return null;
    }

    public String
    toString()
    {
        return __T;
    }

    private EMarkType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
