/*
 * Wraps the two int codes 0 and 1 in one shared instance each, and converts either a code or a
 * constant name back to that instance by scanning a two-slot array filled during class
 * initialization.
 */
package MDW;

public final class EGoto
{
    public static final int _E_APP_HEZI = 0;
    
    public static final int _E_APP_HUYA = 1;
    
    
    // Must be created before the instances below register themselves in it
    private static EGoto[] __values = new EGoto[2];

    public static final EGoto E_APP_HEZI = new EGoto( 0, _E_APP_HEZI, "E_APP_HEZI" );
    
    public static final EGoto E_APP_HUYA = new EGoto( 1, _E_APP_HUYA, "E_APP_HUYA" );
    
    public int value()
    {
        return __value;
    }

    public static EGoto convert(int val)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].value() == val)
            {
                return __values[i];
            }
        }
        // Any other code, such as 2 or -1, reaches this point and yields null when assertions are
        // off.
        assert(false);
        return null;
    }

    public static EGoto convert(String val)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].toString().equals(val))
            {
                return __values[i];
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

    private EGoto(int index, int val, String s)
    {
        __T = s;
        __value = val;
        // Slot index and code coincide here, but the lookups rely only on the code and the name.
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
