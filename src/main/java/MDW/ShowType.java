/*
 * Defines a closed set of two appearance types, CASTSHOW with value 0 and PUNSTER with value 1.
 * They are modelled as a class with a private constructor and one shared instance per type. The
 * constructor registers each instance in __values at its index, and both convert methods scan that
 * array linearly.
 */
package MDW;

/**
 * 出场形象类型
 *
 */
public final class ShowType {
    public final static int _CASTSHOW = 0;
    public final static int _PUNSTER = 1;

    // must be initialized before the instances below, whose constructor registers into it
    private static ShowType[] __values = new ShowType[2];

    public final static ShowType CASTSHOW = new ShowType(0,_CASTSHOW,"CASTSHOW");
    public final static ShowType PUNSTER = new ShowType(1,_PUNSTER,"PUNSTER");

    public int value() {
        return __value;
    }

    /**
     * Returns the instance whose value equals val; for example, 1 gives PUNSTER. For an unmatched
     * value it fails the assertion when assertions are enabled and otherwise returns null.
     */
    public static ShowType convert(int val) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == val) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Matches on the name returned by toString, case-sensitively, so "PUNSTER" matches and
     * "punster" does not. A null argument matches nothing.
     */
    public static ShowType convert(String val) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(val)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public String toString() {
        return __T; }

    /**
     * index picks the slot in __values, while val becomes what value() returns; for both shown
     * instances the two are equal.
     */
    private ShowType(int index, int val, String s) {
        __T = s;
        __value = val;
        __values[index] = this;
    }

    private int __value;
    private String __T = new String();

}
