/*
 * Describes follow-related codes as bit values: 1 and 2, their union 3, and single bits 4 through
 * 128. Each code is backed by a named instance that convert finds by exact code or name.
 */
package MDW;

final public class EFollowType {
    final public static int _E_FOLLOW =1;
    final public static int _E_FANS =2;
    /**
     * Code 3 equals 1 | 2, the union of the two values above, and is the only code here that is
     * not a single bit.
     */
    final public static int _E_FRIENDS =3;
    final public static int _E_RECVMSG =4;
    final public static int _E_PUSHMSG =8;
    final public static int _E_BLACK =16;
    final public static int _E_BLACKED =32;
    final public static int _E_SUB_NOTIFY =64;
    final public static int _E_NOTIFY =128;
    private static EFollowType[] values = new EFollowType[9];
    final public static EFollowType E_FOLLOW = new EFollowType(0,1,"E_FOLLOW");
    final public static EFollowType E_FANS = new EFollowType(1,2,"E_FANS");
    final public static EFollowType E_FRIENDS = new EFollowType(2,3,"E_FRIENDS");
    final public static EFollowType E_RECVMSG = new EFollowType(3,4,"E_RECVMSG");
    final public static EFollowType E_PUSHMSG = new EFollowType(4,8,"E_PUSHMSG");
    final public static EFollowType E_BLACK = new EFollowType(5,16,"E_BLACK");
    final public static EFollowType E_BLACKED = new EFollowType(6,32,"E_BLACKED");
    final public static EFollowType E_SUB_NOTIFY = new EFollowType(7,64,"E_SUB_NOTIFY");
    final public static EFollowType E_NOTIFY = new EFollowType(8,128,"E_NOTIFY");
    private String name = new String();
    private int value;
    private EFollowType(int index,int value,String name){
	this.name  = name;
	this.value = value;
	values[index] = this;	
    }
    public int value(){
	return value;
    }
    public String toString(){
	return name;
    }
    /**
     * Only exact codes match, so convert(3) returns E_FRIENDS. A mask mixing other flags, such as
     * 5 (1 | 4), finds no instance and returns null when assertions are off.
     */
    static public EFollowType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EFollowType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
