/*
 * Wraps the two int codes 1 and 2 as shared instances and converts either a code or a constant
 * name back to one of them; both lookups scan a two-slot array that the constructor fills while
 * the class initializes.
 */
package MDW;

public final class EIntervState
{
    
    public static final int _E_INTERV_BEGIN = 1;
    
    public static final int _E_INTERV_END = 2;
    

    // Must be created before the instances below register themselves in it
    private static EIntervState[] __values = new EIntervState[2];

    /**
     * Slots are 0 and 1 but codes are 1 and 2; value() and convert(int) use the code, not the
     * slot.
     */
    public static final EIntervState E_INTERV_BEGIN = new EIntervState(0, _E_INTERV_BEGIN, "E_INTERV_BEGIN");
    public static final EIntervState E_INTERV_END = new EIntervState(1, _E_INTERV_END, "E_INTERV_END");

    public int value()
    {
        return __value;
    }

    public static EIntervState convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Code 0 lands here, as does any value other than 1 or 2.
        assert(false);
        return null;
    }

    public static EIntervState convert(String val)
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

    private EIntervState(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
