/*
 * Defines the four ERecomType constants, codes 0 to 3, and converts between those codes, their
 * names and the shared instances. Construction fills the static valuesByIndex table in declaration
 * order, and both convert methods walk that table.
 */
package MDW;

public final class ERecomType {
    private String label = new String();
    private int intValue;
    /**
     * Static final int fields with literal values are compile-time constants, so callers can use
     * them as switch case labels, which the object constants cannot be.
     */
    public static final int _RECOM_TYPE_ADD = 0;
    private static ERecomType[] valuesByIndex = new ERecomType[4];
    public static final ERecomType RECOM_TYPE_ADD = new ERecomType(0, 0, "RECOM_TYPE_ADD");
    public static final int _RECOM_TYPE_INVITE = 1;
    public static final ERecomType RECOM_TYPE_INVITE = new ERecomType(1, 1, "RECOM_TYPE_INVITE");
    public static final int _RECOM_TYPE_FRIEND = 2;
    public static final ERecomType RECOM_TYPE_FRIEND = new ERecomType(2, 2, "RECOM_TYPE_FRIEND");
    public static final int _RECOM_TYPE_FOLLOW = 3;
    public static final ERecomType RECOM_TYPE_FOLLOW = new ERecomType(3, 3, "RECOM_TYPE_FOLLOW");

    private ERecomType(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    public static ERecomType convert(int val) {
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
     * Matches on the exact, case-sensitive name. A null or unknown name passes every slot and
     * falls to the assert, so without assertions enabled the caller gets null.
     */
    public static ERecomType convert(String val) {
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
