/*
 * Defines ten ERelationOp constants with codes 1 to 10, stored at slots 0 to 9 of valuesByIndex as
 * each is constructed, and converts codes or names back to them. Both convert methods scan the
 * slots in order and return the first match, so codes and names must stay unique to keep lookups
 * unambiguous.
 */
package MDW;

public final class ERelationOp {
    private String label = new String();
    private int intValue;
    public static final int _E_ADD_FOLLOW = 1;
    /**
     * Length 10 matches the ten constructor calls. Adding a constant means raising it, or class
     * initialization throws ArrayIndexOutOfBoundsException at the new slot index.
     */
    private static ERelationOp[] valuesByIndex = new ERelationOp[10];
    public static final ERelationOp E_ADD_FOLLOW = new ERelationOp(0, 1, "E_ADD_FOLLOW");
    public static final int _E_CANCEL_FOLLOW = 2;
    public static final ERelationOp E_CANCEL_FOLLOW = new ERelationOp(1, 2, "E_CANCEL_FOLLOW");
    public static final int _E_SET_BLACK = 3;
    public static final ERelationOp E_SET_BLACK = new ERelationOp(2, 3, "E_SET_BLACK");
    public static final int _E_CANCEL_BLACK = 4;
    public static final ERelationOp E_CANCEL_BLACK = new ERelationOp(3, 4, "E_CANCEL_BLACK");
    public static final int _E_ONLINE_NOTIFY = 5;
    public static final ERelationOp E_ONLINE_NOTIFY = new ERelationOp(4, 5, "E_ONLINE_NOTIFY");
    public static final int _E_CANCEL_NOTIFY = 6;
    public static final ERelationOp E_CANCEL_NOTIFY = new ERelationOp(5, 6, "E_CANCEL_NOTIFY");
    public static final int _E_ALLOW_NOTIFY = 7;
    public static final ERelationOp E_ALLOW_NOTIFY = new ERelationOp(6, 7, "E_ALLOW_NOTIFY");
    public static final int _E_FORBID_NOTIFY = 8;
    public static final ERelationOp E_FORBID_NOTIFY = new ERelationOp(7, 8, "E_FORBID_NOTIFY");
    public static final int _E_SET_RECVMSG = 9;
    public static final ERelationOp E_SET_RECVMSG = new ERelationOp(8, 9, "E_SET_RECVMSG");
    public static final int _E_CANCEL_RECVMSG = 10;
    public static final ERelationOp E_CANCEL_RECVMSG = new ERelationOp(9, 10, "E_CANCEL_RECVMSG");

    private ERelationOp(int indexArg, int intValueArg, String labelArg) {
        this.label = labelArg;
        this.intValue = intValueArg;
        valuesByIndex[indexArg] = this;
    }

    /**
     * The worst case touches every slot: convert(10) checks slots 0 through 9 before returning
     * E_CANCEL_RECVMSG. convert(0) or convert(11) finds nothing and ends at the assert.
     */
    public static ERelationOp convert(int val) {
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

    public static ERelationOp convert(String val) {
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

    /**
     * Returns the code fixed at construction, not the table slot, e.g. 1 for E_ADD_FOLLOW at slot
     * 0.
     */
    public int value() {
        return this.intValue;
    }

    public String toString() {
        return this.label;
    }
}
