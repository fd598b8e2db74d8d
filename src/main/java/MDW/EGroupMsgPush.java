/*
 * Wraps three int codes, 0 through 2, in one shared instance each, and converts a code or a
 * constant name back to its instance by a linear scan of the slot array filled as the class
 * initializes.
 */
package MDW;

public final class EGroupMsgPush
{
    
    public static final int _E_SKIP = 0;
    
    public static final int _E_RECV = 1;
    
    public static final int _E_REJECT = 2;
    

    // Must be created before the instances below register themselves in it
    private static EGroupMsgPush[] __values = new EGroupMsgPush[3];

    public static final EGroupMsgPush E_SKIP = new EGroupMsgPush(0, _E_SKIP, "E_SKIP");
    public static final EGroupMsgPush E_RECV = new EGroupMsgPush(1, _E_RECV, "E_RECV");
    public static final EGroupMsgPush E_REJECT = new EGroupMsgPush(2, _E_REJECT, "E_REJECT");

    public int value()
    {
        return __value;
    }

    public static EGroupMsgPush convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Codes outside 0 to 2 end here; with assertions disabled the result is null, so callers
        // must handle it.
        assert(false);
        return null;
    }

    /**
     * Comparison uses String.equals, so " E_RECV" with a leading space or "e_recv" returns no
     * instance.
     */
    public static EGroupMsgPush convert(String val)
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

    private EGroupMsgPush(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
