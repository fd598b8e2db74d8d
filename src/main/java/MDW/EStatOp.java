/*
 * Defines two EStatOp constants, codes 0 and 1 equal to their table slots, and converts codes or
 * names back to them.
 */
package MDW;

public final class EStatOp {
    private String label = new String();
    private int intValue;
    public static final int _E_Stat_Check = 0;
    private static EStatOp[] valuesByIndex = new EStatOp[2];
    public static final EStatOp E_Stat_Check = new EStatOp(0, 0, "E_Stat_Check");
    public static final int _E_Stat_Click = 1;
    public static final EStatOp E_Stat_Click = new EStatOp(1, 1, "E_Stat_Click");

    /**
     * Called only by the two static initializers, which run when the class loads, so valuesByIndex
     * is complete before any convert call can run.
     */
    private EStatOp(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * With two slots, convert(0) returns E_Stat_Check at once and convert(1) after one step. Any
     * other code falls through to the assert, and without -ea the method returns null.
     */
    public static EStatOp convert(int val) {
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

    public static EStatOp convert(String val) {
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
