/*
 * Wraps five int codes, 1 through 5, each in one shared instance created at class initialization,
 * with lookups from a code or from a constant name back to that instance. Both lookups scan the
 * registration array in slot order.
 */
package MDW;


public final class EGoodsType
{
    public static final int _EGoodsType_Mix = 1;
    
    public static final int _EGoodsType_LolSkin = 2;
    
    public static final int _EGoodsType_LolHero = 3;
    
    public static final int _EGoodsType_QCoin = 4;
    
    public static final int _EGoodsType_MobilFlow = 5;
    

    // Must be created before the instances below register themselves in it
    private static EGoodsType[] __values = new EGoodsType[5];

    /**
     * Slots start at 0 while codes start at 1, so slot i holds code i + 1; convert(int) matches on
     * the code, so convert(1) returns EGoodsType_Mix.
     */
    public static final EGoodsType EGoodsType_Mix = new EGoodsType(0, _EGoodsType_Mix, "EGoodsType_Mix");
    public static final EGoodsType EGoodsType_LolSkin = new EGoodsType(1, _EGoodsType_LolSkin, "EGoodsType_LolSkin");
    public static final EGoodsType EGoodsType_LolHero = new EGoodsType(2, _EGoodsType_LolHero, "EGoodsType_LolHero");
    public static final EGoodsType EGoodsType_QCoin = new EGoodsType(3, _EGoodsType_QCoin, "EGoodsType_QCoin");
    public static final EGoodsType EGoodsType_MobilFlow = new EGoodsType(4, _EGoodsType_MobilFlow, "EGoodsType_MobilFlow");

    public int value()
    {
        return __value;
    }

    public static EGoodsType convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // Any code outside 1 to 5, including 0, ends here and yields null when assertions are
        // disabled.
        assert(false);
        return null;
    }

    public static EGoodsType convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        // A name that differs only in letter case finds no match and lands here.
        assert(false);
        return null;
    }

    public String
    toString()
    {
        return __T;
    }

    private EGoodsType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
