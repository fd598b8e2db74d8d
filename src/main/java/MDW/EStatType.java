/*
 * Defines a single EStatType constant, E_PUBLICACCOUNT with code 0, with the same convert, value
 * and toString lookups as the other code tables in this package.
 */
package MDW;

public final class EStatType {
    private String label = new String();
    private int intValue;
    public static final int _E_PUBLICACCOUNT = 0;
    /**
     * One slot for the one constant. The convert loops still scan it, so convert(0) and
     * convert("E_PUBLICACCOUNT") return E_PUBLICACCOUNT, and every other input ends at the assert.
     */
    private static EStatType[] valuesByIndex = new EStatType[1];
    public static final EStatType E_PUBLICACCOUNT = new EStatType(0, 0, "E_PUBLICACCOUNT");

    private EStatType(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    public static EStatType convert(int val) {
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

    public static EStatType convert(String val) {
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
