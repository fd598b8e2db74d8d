/*
 * Wraps three int codes, 0 through 2, in one shared instance each, with conversion from a code or
 * a constant name back to that instance by scanning a three-slot array that the constructor fills
 * during class initialization.
 */
package MDW;


public final class EModBarInfoType
{
    public static final int _EMBI_REMARK = 0;
    
    public static final int _EMBI_IMAGE = 1;
    
    public static final int _EMBI_TYPE = 2;
    

    // Must be created before the instances below register themselves in it
    private static EModBarInfoType[] __values = new EModBarInfoType[3];

    /**
     * Slot and code are equal for each constant here; the array size above must equal the number
     * of constants.
     */
    public static final EModBarInfoType EMBI_REMARK = new EModBarInfoType(0, _EMBI_REMARK, "EMBI_REMARK");
    public static final EModBarInfoType EMBI_IMAGE = new EModBarInfoType(1, _EMBI_IMAGE, "EMBI_IMAGE");
    public static final EModBarInfoType EMBI_TYPE = new EModBarInfoType(2, _EMBI_TYPE, "EMBI_TYPE");

    public int value()
    {
        return __value;
    }

    public static EModBarInfoType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Any code outside 0 to 2 ends here and yields null when assertions are disabled.
        assert(false);
        return null;
    }

    public static EModBarInfoType convert(String val)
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

    private EModBarInfoType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
