/*
 * Defines three ERedEnvlpType constants with codes 1, 2 and 3 and maps codes and names to them
 * through the static valuesByIndex table that each constructor call fills.
 */
package MDW;

public final class ERedEnvlpType {
    private String label = new String();
    private int intValue;
    public static final int _ERedEvnlp_COMM = 1;
    private static ERedEnvlpType[] valuesByIndex = new ERedEnvlpType[3];
    public static final ERedEnvlpType ERedEvnlp_COMM = new ERedEnvlpType(0, 1, "ERedEvnlp_COMM");
    public static final int _ERedEvnlp_PASSWD = 2;
    public static final ERedEnvlpType ERedEvnlp_PASSWD = new ERedEnvlpType(1, 2, "ERedEvnlp_PASSWD");
    public static final int _ERedEvnlp_SECRET = 3;
    public static final ERedEnvlpType ERedEvnlp_SECRET = new ERedEnvlpType(2, 3, "ERedEvnlp_SECRET");

    /**
     * Private, so the three instances below are the only ones, and callers can compare them with
     * == after convert returns one.
     */
    private ERedEnvlpType(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    public static ERedEnvlpType convert(int val) {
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
     * Uses the label passed to the constructor, so convert("ERedEvnlp_PASSWD") returns the
     * constant whose code is 2. The spelling must match exactly.
     */
    public static ERedEnvlpType convert(String val) {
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
