/*
 * Defines six EShareDest constants with codes 1 to 6 at table slots 0 to 5 and converts codes or
 * names back to the same instances. Each private constructor call registers its instance in
 * valuesByIndex, the table both convert methods search.
 */
package MDW;

public final class EShareDest {
    private String label = new String();
    private int intValue;
    public static final int _E_SHARE_TOMOMENT = 1;
    /**
     * One slot per constant. If this length exceeded the six constants, convert would reach a null
     * slot on a miss and throw NullPointerException instead of reaching the assert.
     */
    private static EShareDest[] valuesByIndex = new EShareDest[6];
    public static final EShareDest E_SHARE_TOMOMENT = new EShareDest(0, 1, "E_SHARE_TOMOMENT");
    public static final int _E_SHARE_TOWEIBO = 2;
    public static final EShareDest E_SHARE_TOWEIBO = new EShareDest(1, 2, "E_SHARE_TOWEIBO");
    public static final int _E_SHARE_TOQQFRIENDS = 3;
    public static final EShareDest E_SHARE_TOQQFRIENDS = new EShareDest(2, 3, "E_SHARE_TOQQFRIENDS");
    public static final int _E_SHARE_TOQZONE = 4;
    public static final EShareDest E_SHARE_TOQZONE = new EShareDest(3, 4, "E_SHARE_TOQZONE");
    public static final int _E_SHARE_TOWEIXIN = 5;
    public static final EShareDest E_SHARE_TOWEIXIN = new EShareDest(4, 5, "E_SHARE_TOWEIXIN");
    public static final int _E_SHARE_TOWXFRIENDS = 6;
    public static final EShareDest E_SHARE_TOWXFRIENDS = new EShareDest(5, 6, "E_SHARE_TOWXFRIENDS");

    private EShareDest(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    public static EShareDest convert(int val) {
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

    /**
     * For example, convert("E_SHARE_TOQZONE") compares against slots 0 to 3 and returns the
     * constant whose value() is 4.
     */
    public static EShareDest convert(String val) {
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

    /**
     * Returns the exact label given at construction, which is what convert(String) compares
     * against, so changing a label changes which strings convert accepts.
     */
    public String toString() {
        return this.label;
    }
}
