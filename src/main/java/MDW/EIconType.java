/*
 * Wraps the two int codes 1 and 2 in one shared instance each and converts a code or a constant
 * name back to its instance by scanning a two-slot array filled during class initialization.
 */
package MDW;


public final class EIconType
{
    public static final int _E_ICON_HEAD = 1;
    
    public static final int _E_ICON_MOMSKIN = 2;
    

    // Must be created before the instances below register themselves in it
    private static EIconType[] __values = new EIconType[2];

    /**
     * Slot 0 holds code 1 and slot 1 holds code 2, so convert(0) finds nothing and returns null
     * when assertions are off.
     */
    public static final EIconType E_ICON_HEAD = new EIconType(0, _E_ICON_HEAD, "E_ICON_HEAD");
    public static final EIconType E_ICON_MOMSKIN = new EIconType(1, _E_ICON_MOMSKIN, "E_ICON_MOMSKIN");

    public int value()
    {
        return __value;
    }

    public static EIconType convert(int val)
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

    public static EIconType convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        // Only the exact names "E_ICON_HEAD" and "E_ICON_MOMSKIN" match; anything else ends here.
        assert(false);
        return null;
    }

    public String
    toString()
    {
        return __T;
    }

    private EIconType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
