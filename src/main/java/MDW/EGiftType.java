/*
 * Maps twelve int codes, 0 through 11, to one shared instance each, so callers can hold a typed
 * value and turn it back into its raw int or its constant name. Each constructor call stores its
 * instance in a static array slot during class initialization, and both convert methods scan that
 * array in slot order and return the first match.
 */
package MDW;

public final class EGiftType
{
    
    public static final int _E_GIFT_TYPE_ALL = 0;
    
    public static final int _E_GIFT_TYPE_COMM = 1;
    
    public static final int _E_GIFT_TYPE_ACCOST = 2;
    
    public static final int _E_GIFT_TYPE_IM = 3;
    
    public static final int _E_GIFT_TYPE_LEVELSPC = 4;
    
    public static final int _E_GIFT_TYPE_VIDEOMOM = 5;
    
    public static final int _E_GIFT_TYPE_LEVEL14 = 6;
    
    public static final int _E_GIFT_TYPE_GIFT_PACKET = 7;
    
    public static final int _E_GOOD_TYPE_ICON_FRAME = 8;
    
    public static final int _E_GOOD_TYPE_MOMENT_FRAME = 9;
    
    public static final int _E_GOOD_TYPE_VIP = 10;
    
    public static final int _E_GFIT_TYPE_VIPEXCLU = 11;
    

    // Must be created before the instances below register themselves in it
    private static EGiftType[] __values = new EGiftType[12];

    /**
     * The first argument is the array slot and the second the code; here they are equal, but
     * convert(int) compares codes, never slots.
     */
    public static final EGiftType E_GIFT_TYPE_ALL = new EGiftType(0, _E_GIFT_TYPE_ALL, "E_GIFT_TYPE_ALL");
    public static final EGiftType E_GIFT_TYPE_COMM = new EGiftType(1, _E_GIFT_TYPE_COMM, "E_GIFT_TYPE_COMM");
    public static final EGiftType E_GIFT_TYPE_ACCOST = new EGiftType(2, _E_GIFT_TYPE_ACCOST, "E_GIFT_TYPE_ACCOST");
    public static final EGiftType E_GIFT_TYPE_IM = new EGiftType(3, _E_GIFT_TYPE_IM, "E_GIFT_TYPE_IM");
    public static final EGiftType E_GIFT_TYPE_LEVELSPC = new EGiftType(4, _E_GIFT_TYPE_LEVELSPC, "E_GIFT_TYPE_LEVELSPC");
    public static final EGiftType E_GIFT_TYPE_VIDEOMOM = new EGiftType(5, _E_GIFT_TYPE_VIDEOMOM, "E_GIFT_TYPE_VIDEOMOM");
    public static final EGiftType E_GIFT_TYPE_LEVEL14 = new EGiftType(6, _E_GIFT_TYPE_LEVEL14, "E_GIFT_TYPE_LEVEL14");
    public static final EGiftType E_GIFT_TYPE_GIFT_PACKET = new EGiftType(7, _E_GIFT_TYPE_GIFT_PACKET, "E_GIFT_TYPE_GIFT_PACKET");
    public static final EGiftType E_GOOD_TYPE_ICON_FRAME = new EGiftType(8, _E_GOOD_TYPE_ICON_FRAME, "E_GOOD_TYPE_ICON_FRAME");
    public static final EGiftType E_GOOD_TYPE_MOMENT_FRAME = new EGiftType(9, _E_GOOD_TYPE_MOMENT_FRAME, "E_GOOD_TYPE_MOMENT_FRAME");
    public static final EGiftType E_GOOD_TYPE_VIP = new EGiftType(10, _E_GOOD_TYPE_VIP, "E_GOOD_TYPE_VIP");
    public static final EGiftType E_GFIT_TYPE_VIPEXCLU = new EGiftType(11, _E_GFIT_TYPE_VIPEXCLU, "E_GFIT_TYPE_VIPEXCLU");

    public int value()
    {
        return __value;
    }

    /**
     * For example convert(7) checks slots 0 to 7 and returns E_GIFT_TYPE_GIFT_PACKET.
     */
    public static EGiftType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Reached only for a code outside 0 to 11: with assertions enabled this throws
        // AssertionError, otherwise null is returned.
        assert(false);
        return null;
    }

    /**
     * Exact, case-sensitive match on the name as spelled here, e.g. "E_GFIT_TYPE_VIPEXCLU"; null
     * matches nothing, since equals(null) is false.
     */
    public static EGiftType convert(String val)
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

    private EGiftType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        // An index past the array length would fail class initialization, and an unfilled slot
        // would leave a null element that both convert loops dereference.
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
