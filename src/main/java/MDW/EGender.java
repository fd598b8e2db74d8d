/*
 * Maps gender codes to two shared constants. Each constant registers itself in a lookup array as
 * it is built, and the two convert methods turn a code or a name back into its constant.
 */
package MDW;


/**
 * MALE is 0 and FEMALE 1, as the screens that test eGender == 0 for the male text read it.
 */
public final class EGender
{
    public static final int _MALE = 0;
    
    public static final int _FEMALE = 1;
    

    /**
     * This must stay declared above MALE and FEMALE. Static fields initialize in text order, and
     * the constructor stores into this array by index 0 or 1.
     */
    private static EGender[] __values = new EGender[2];

    public static final EGender MALE = new EGender(0, _MALE, "MALE");
    public static final EGender FEMALE = new EGender(1, _FEMALE, "FEMALE");

    public int value()
    {
        return __value;
    }

    public static EGender convert(int val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            if(__values[__i].value() == val)
            {
                return __values[__i];
            }
        }
        // This is reached when no constant has the code, for example convert(2). It throws
        // AssertionError only when assertions are enabled; otherwise null is returned.
        assert(false);
        return null;
    }

    public static EGender convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            // The match is case-sensitive on the names "MALE" and "FEMALE". A null argument
            // matches neither constant.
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

    private EGender(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}
