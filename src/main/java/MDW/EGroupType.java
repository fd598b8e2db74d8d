/*
 * Wraps four int codes, 0 through 3, in one shared instance each, with conversion back from a code
 * or from the constant name. The constructors fill a four-slot static array in declaration order,
 * and both lookups walk it from slot 0.
 */
package MDW;


public final class EGroupType
{
    public static final int _E_GROUP = 0;
    
    public static final int _E_QUAN = 1;
    
    public static final int _E_BOTH = 2;
    
    public static final int _E_IMGROUP = 3;
    

    // Must be created before the instances below register themselves in it
    private static EGroupType[] __values = new EGroupType[4];

    /**
     * Each slot index equals its code here; adding a constant means raising the array size above
     * and using the next free slot.
     */
    public static final EGroupType E_GROUP = new EGroupType(0, _E_GROUP, "E_GROUP");
    public static final EGroupType E_QUAN = new EGroupType(1, _E_QUAN, "E_QUAN");
    public static final EGroupType E_BOTH = new EGroupType(2, _E_BOTH, "E_BOTH");
    public static final EGroupType E_IMGROUP = new EGroupType(3, _E_IMGROUP, "E_IMGROUP");

    public int value()
    {
        return __value;
    }

    public static EGroupType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Reached for any code outside 0 to 3; returns null unless assertions are enabled.
        assert(false);
        return null;
    }

    public static EGroupType convert(String val)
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

    private EGroupType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
