/*
 * Defines five EReportReason constants whose codes are the powers of two 1, 2, 4, 8 and 16, and
 * converts single codes or names back to them through the static valuesByIndex table.
 */
package MDW;

public final class EReportReason {
    private String label = new String();
    private int intValue;
    public static final int _EReportReason_Disturb = 1;
    private static EReportReason[] valuesByIndex = new EReportReason[5];
    public static final EReportReason EReportReason_Disturb = new EReportReason(0, 1, "EReportReason_Disturb");
    public static final int _EReportReason_Sexy = 2;
    public static final EReportReason EReportReason_Sexy = new EReportReason(1, 2, "EReportReason_Sexy");
    public static final int _EReportReason_InvalidData = 4;
    /**
     * Slot 2 holds code 4. Slots count up by one while codes double from 1, so no slot number
     * equals its code.
     */
    public static final EReportReason EReportReason_InvalidData = new EReportReason(2, 4, "EReportReason_InvalidData");
    public static final int _EReportReason_Steal = 8;
    public static final EReportReason EReportReason_Steal = new EReportReason(3, 8, "EReportReason_Steal");
    public static final int _EReportReason_Spam = 16;
    public static final EReportReason EReportReason_Spam = new EReportReason(4, 16, "EReportReason_Spam");

    private EReportReason(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * Matches one code at a time. A sum of codes such as 2 + 4 = 6 equals no entry and returns
     * null, or throws AssertionError when assertions are enabled.
     */
    public static EReportReason convert(int val) {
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

    public static EReportReason convert(String val) {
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
