/*
 * Enumerates five video-list sources with codes 1 through 5, each one above its table slot.
 * convert maps a code or name back to the single shared instance, so callers can compare results
 * with ==.
 */
package MDW;

final public class ECommVideoType {
    final public static int _ECommV_HOMEPAGE =1;
    final public static int _ECommV_KKHOME =2;
    final public static int _ECommV_KKFOLLOW =3;
    final public static int _ECommV_KKTOPIC =4;
    final public static int _ECommV_USER =5;
    private static ECommVideoType[] values = new ECommVideoType[5];
    final public static ECommVideoType ECommV_HOMEPAGE = new ECommVideoType(0,1,"ECommV_HOMEPAGE");
    final public static ECommVideoType ECommV_KKHOME = new ECommVideoType(1,2,"ECommV_KKHOME");
    final public static ECommVideoType ECommV_KKFOLLOW = new ECommVideoType(2,3,"ECommV_KKFOLLOW");
    final public static ECommVideoType ECommV_KKTOPIC = new ECommVideoType(3,4,"ECommV_KKTOPIC");
    final public static ECommVideoType ECommV_USER = new ECommVideoType(4,5,"ECommV_USER");
    private String name = new String();
    private int value;
    private ECommVideoType(int index,int value,String name){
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
     * The scan is linear over five entries; code 3, for example, matches at slot 2 after two
     * misses, while 0 or 6 match nothing and reach the assert.
     */
    static public ECommVideoType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public ECommVideoType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
