/*
 * Maps the int codes 1 and 2 to one shared instance each, and converts a code or a constant name
 * back to its instance by scanning a two-slot array filled at class initialization.
 */
package MDW;

public final class ELIVEUSERTYPE
{
    
    public static final int _EUSERTYPE_ANCHOR = 1;
    
    public static final int _EUSERTYPE_VIEWER = 2;
    

    // Must be created before the instances below register themselves in it
    private static ELIVEUSERTYPE[] __values = new ELIVEUSERTYPE[2];

    /**
     * convert(String) expects these names exactly, such as "EUSERTYPE_VIEWER", not prefixed with
     * the class name.
     */
    public static final ELIVEUSERTYPE EUSERTYPE_ANCHOR = new ELIVEUSERTYPE(0, _EUSERTYPE_ANCHOR, "EUSERTYPE_ANCHOR");
    public static final ELIVEUSERTYPE EUSERTYPE_VIEWER = new ELIVEUSERTYPE(1, _EUSERTYPE_VIEWER, "EUSERTYPE_VIEWER");

    public int value()
    {
        return __value;
    }

    public static ELIVEUSERTYPE convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Codes other than 1 and 2 end here and return null when assertions are off.
        assert(false);
        return null;
    }

    public static ELIVEUSERTYPE convert(String val)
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

    private ELIVEUSERTYPE(int index, int val, String s)
    {
        __T = s;
        __value = val;
        // Slot 0 receives code 1 and slot 1 code 2; slots serve only as storage for the lookups.
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
