/*
 * Defines six ESkillType constants, SKILL_NO with code 0 and five others with the powers of two 1
 * to 16. It converts codes or names back to them through the static valuesByIndex table.
 */
package MDW;

public final class ESkillType {
    private String label = new String();
    private int intValue;
    public static final int _SKILL_NO = 0;
    private static ESkillType[] valuesByIndex = new ESkillType[6];
    public static final ESkillType SKILL_NO = new ESkillType(0, 0, "SKILL_NO");
    public static final int _SKILL_TOP = 1;
    public static final ESkillType SKILL_TOP = new ESkillType(1, 1, "SKILL_TOP");
    public static final int _SKILL_MID = 2;
    public static final ESkillType SKILL_MID = new ESkillType(2, 2, "SKILL_MID");
    public static final int _SKILL_ADC = 4;
    public static final ESkillType SKILL_ADC = new ESkillType(3, 4, "SKILL_ADC");
    public static final int _SKILL_SUPPORT = 8;
    public static final ESkillType SKILL_SUPPORT = new ESkillType(4, 8, "SKILL_SUPPORT");
    public static final int _SKILL_JUNGLE = 16;
    /**
     * Slot 5 holds code 16. From slot 3 on, codes double while slots grow by one.
     */
    public static final ESkillType SKILL_JUNGLE = new ESkillType(5, 16, "SKILL_JUNGLE");

    private ESkillType(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * Accepts only the six single codes: convert(0) returns SKILL_NO, but a sum such as 1 + 4 = 5
     * matches no entry. That gives null, or an AssertionError when assertions are enabled.
     */
    public static ESkillType convert(int val) {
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

    public static ESkillType convert(String val) {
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
