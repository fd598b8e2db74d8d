/*
 * Defines a fixed set of eleven ERecomSource constants, each pairing an int code with its name,
 * and maps either form back to the shared instance. Each private constructor call stores the new
 * instance in the static valuesByIndex table, which the two convert methods scan. value() and
 * toString() expose the code and the name. Because static fields initialize in textual order, the
 * table must be created before the first constant.
 */
package MDW;

public final class ERecomSource {
    private String label = new String();
    private int intValue;
    public static final int _RECOM_GAME = 0;
    /**
     * Sized to exactly the eleven constants below. One more slot would leave a null that convert
     * dereferences on a miss, and one fewer would throw ArrayIndexOutOfBoundsException while the
     * class initializes.
     */
    private static ERecomSource[] valuesByIndex = new ERecomSource[11];
    public static final ERecomSource RECOM_GAME = new ERecomSource(0, 0, "RECOM_GAME");
    public static final int _RECOM_NEARBY = 1;
    public static final ERecomSource RECOM_NEARBY = new ERecomSource(1, 1, "RECOM_NEARBY");
    public static final int _RECOM_SEARCH = 2;
    public static final ERecomSource RECOM_SEARCH = new ERecomSource(2, 2, "RECOM_SEARCH");
    public static final int _RECOM_NEARBY_GOD = 3;
    public static final ERecomSource RECOM_NEARBY_GOD = new ERecomSource(3, 3, "RECOM_NEARBY_GOD");
    public static final int _RECOM_NEARBY_GIRL = 4;
    public static final ERecomSource RECOM_NEARBY_GIRL = new ERecomSource(4, 4, "RECOM_NEARBY_GIRL");
    public static final int _RECOM_MOMENT = 5;
    public static final ERecomSource RECOM_MOMENT = new ERecomSource(5, 5, "RECOM_MOMENT");
    public static final int _RECOM_GROUP = 6;
    public static final ERecomSource RECOM_GROUP = new ERecomSource(6, 6, "RECOM_GROUP");
    public static final int _RECOM_GIFT = 7;
    public static final ERecomSource RECOM_GIFT = new ERecomSource(7, 7, "RECOM_GIFT");
    public static final int _RECOM_BAR = 8;
    public static final ERecomSource RECOM_BAR = new ERecomSource(8, 8, "RECOM_BAR");
    public static final int _RECOM_VIDEO = 9;
    public static final ERecomSource RECOM_VIDEO = new ERecomSource(9, 9, "RECOM_VIDEO");
    public static final int _RECOM_REGISTER = 10;
    public static final ERecomSource RECOM_REGISTER = new ERecomSource(10, 10, "RECOM_REGISTER");

    private ERecomSource(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * Linear scan by code: convert(8) stops at slot 8 and returns RECOM_BAR. A code outside 0 to
     * 10 ends at the assert, which throws AssertionError only when assertions are enabled;
     * otherwise the method returns null.
     */
    public static ERecomSource convert(int val) {
        int i = 0;
        while (i < valuesByIndex.length) {
            if (valuesByIndex[i].value() != val) {
                i++;
            } else {
                return valuesByIndex[i];
            }
        }
        assert false;
        return null;
    }

    public static ERecomSource convert(String val) {
        int i = 0;
        while (i < valuesByIndex.length) {
            if (!valuesByIndex[i].toString().equals(val)) {
                i++;
            } else {
                return valuesByIndex[i];
            }
        }
        assert false;
        return null;
    }

    public int value() {
        return this.intValue;
    }

    public String toString() {
        return this.label;
    }
}
