/*
 * Defines four ERegionType constants with codes 0 to 3, equal to their table slots, and converts
 * codes or names back to the shared instances. value() and toString() give the code and name that
 * convert(int) and convert(String) look up, so convert(x.value()) and convert(x.toString()) both
 * return x.
 */
package MDW;

public final class ERegionType {
    private String label = new String();
    private int intValue;
    public static final int _REGION_TYPE_NATION = 0;
    /**
     * Must stay above the first constant. Static fields initialize in textual order, so a constant
     * declared earlier would store into a still-null array, and class loading would fail with a
     * NullPointerException.
     */
    private static ERegionType[] valuesByIndex = new ERegionType[4];
    public static final ERegionType REGION_TYPE_NATION = new ERegionType(0, 0, "REGION_TYPE_NATION");
    public static final int _REGION_TYPE_PROVINCE = 1;
    public static final ERegionType REGION_TYPE_PROVINCE = new ERegionType(1, 1, "REGION_TYPE_PROVINCE");
    public static final int _REGION_TYPE_CITY = 2;
    public static final ERegionType REGION_TYPE_CITY = new ERegionType(2, 2, "REGION_TYPE_CITY");
    public static final int _REGION_TYPE_DISTRICT = 3;
    public static final ERegionType REGION_TYPE_DISTRICT = new ERegionType(3, 3, "REGION_TYPE_DISTRICT");

    private ERegionType(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    public static ERegionType convert(int val) {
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

    public static ERegionType convert(String val) {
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
