/*
 * Wraps nine single-bit int codes, 1 through 256, each double the one before, in one shared
 * instance apiece, and converts a code or a constant name back to its instance. The constructor
 * fills a nine-slot static array in declaration order; both lookups scan it from slot 0 and stop
 * at the first match. Because each code is a distinct bit, their raw ints can be combined without
 * overlap, but each instance stands for one bit only.
 */
package MDW;

public final class ELightenRights
{
    
    public static final int _ELightenRights_CreateBar = 1;
    
    public static final int _ELightenRights_FreeGift = 2;
    
    public static final int _ELightenRights_MomShow = 4;
    
    public static final int _ELightenRights_MoreFocus = 8;
    
    public static final int _ELightenRights_SpeBorder = 16;
    
    public static final int _ELightenRights_GroupChat = 32;
    
    public static final int _ELightenRights_ViewVisitMe = 64;
    
    public static final int _ELightenRights_ModifyId = 128;
    
    public static final int _ELightenRights_HighSpecGift = 256;
    

    // Must be created before the instances below register themselves in it
    private static ELightenRights[] __values = new ELightenRights[9];

    /**
     * Slot i holds code 2 to the power i, e.g. slot 8 holds 256; a further constant would take
     * slot 9, code 512, and a larger array.
     */
    public static final ELightenRights ELightenRights_CreateBar = new ELightenRights(0, _ELightenRights_CreateBar, "ELightenRights_CreateBar");
    public static final ELightenRights ELightenRights_FreeGift = new ELightenRights(1, _ELightenRights_FreeGift, "ELightenRights_FreeGift");
    public static final ELightenRights ELightenRights_MomShow = new ELightenRights(2, _ELightenRights_MomShow, "ELightenRights_MomShow");
    public static final ELightenRights ELightenRights_MoreFocus = new ELightenRights(3, _ELightenRights_MoreFocus, "ELightenRights_MoreFocus");
    public static final ELightenRights ELightenRights_SpeBorder = new ELightenRights(4, _ELightenRights_SpeBorder, "ELightenRights_SpeBorder");
    public static final ELightenRights ELightenRights_GroupChat = new ELightenRights(5, _ELightenRights_GroupChat, "ELightenRights_GroupChat");
    public static final ELightenRights ELightenRights_ViewVisitMe = new ELightenRights(6, _ELightenRights_ViewVisitMe, "ELightenRights_ViewVisitMe");
    public static final ELightenRights ELightenRights_ModifyId = new ELightenRights(7, _ELightenRights_ModifyId, "ELightenRights_ModifyId");
    public static final ELightenRights ELightenRights_HighSpecGift = new ELightenRights(8, _ELightenRights_HighSpecGift, "ELightenRights_HighSpecGift");

    public int value()
    {
        return __value;
    }

    /**
     * A combined mask such as 3 (CreateBar | FreeGift) equals no single code, so it falls through
     * to the assertion and null; zero also matches nothing.
     */
    public static ELightenRights convert(int val)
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

    /**
     * Names are matched exactly, so "ELightenRights_ModifyId" succeeds and "ModifyId" returns
     * null.
     */
    public static ELightenRights convert(String val)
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

    private ELightenRights(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
