/*
 * Maps the int codes 1 and 2 to one shared instance each, with lookups from a code or from the
 * constant name; the constructor registers each instance in a two-slot static array that both
 * lookups scan in order.
 */
package MDW;

public final class ELIVESTATUS
{
    
    public static final int _ELIVESTATUS_LIVING = 1;
    
    public static final int _ELIVESTATUS_OVER = 2;
    

    // Must be created before the instances below register themselves in it
    private static ELIVESTATUS[] __values = new ELIVESTATUS[2];

    /**
     * Slot numbers run one below the codes, so convert(1) returns ELIVESTATUS_LIVING from slot 0.
     */
    public static final ELIVESTATUS ELIVESTATUS_LIVING = new ELIVESTATUS(0, _ELIVESTATUS_LIVING, "ELIVESTATUS_LIVING");
    public static final ELIVESTATUS ELIVESTATUS_OVER = new ELIVESTATUS(1, _ELIVESTATUS_OVER, "ELIVESTATUS_OVER");

    public int value()
    {
        return __value;
    }

    public static ELIVESTATUS convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Any other code, 0 included, yields null when assertions are disabled.
        assert(false);
        return null;
    }

    public static ELIVESTATUS convert(String val)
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

    private ELIVESTATUS(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
