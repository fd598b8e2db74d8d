/*
 * Defines four ERecomVideoFrom constants whose int codes run from 1 to 4 while their table slots
 * run from 0 to 3, and converts codes or names back to those instances.
 */
package MDW;

public final class ERecomVideoFrom {
    private String label = new String();
    private int intValue;
    public static final int _E_RVF_HOMEPAGE = 1;
    private static ERecomVideoFrom[] valuesByIndex = new ERecomVideoFrom[4];
    /**
     * The first argument is the slot in valuesByIndex and the second is the code. They differ by
     * one here, so slot 0 holds code 1.
     */
    public static final ERecomVideoFrom E_RVF_HOMEPAGE = new ERecomVideoFrom(0, 1, "E_RVF_HOMEPAGE");
    public static final int _E_RVF_MOMENT = 2;
    public static final ERecomVideoFrom E_RVF_MOMENT = new ERecomVideoFrom(1, 2, "E_RVF_MOMENT");
    public static final int _E_RVF_BAR = 3;
    public static final ERecomVideoFrom E_RVF_BAR = new ERecomVideoFrom(2, 3, "E_RVF_BAR");
    public static final int _E_RVF_TOPIC = 4;
    public static final ERecomVideoFrom E_RVF_TOPIC = new ERecomVideoFrom(3, 4, "E_RVF_TOPIC");

    private ERecomVideoFrom(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * Compares codes, not slots: convert(1) returns E_RVF_HOMEPAGE. convert(0) matches nothing and
     * yields null, or an AssertionError when assertions are on.
     */
    public static ERecomVideoFrom convert(int val) {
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

    public static ERecomVideoFrom convert(String val) {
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
