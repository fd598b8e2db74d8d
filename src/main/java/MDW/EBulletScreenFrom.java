/*
 * Maps the integer codes 1 and 2 to two shared named instances and back. Each private construction
 * registers its instance in the static values table, and both convert lookups scan that table
 * linearly, by code or by name.
 */
package MDW;

final public class EBulletScreenFrom {
    final public static int _EBSF_LARGEVDIEO =1;
    final public static int _EBSF_LIVE =2;
    private static EBulletScreenFrom[] values = new EBulletScreenFrom[2];
    final public static EBulletScreenFrom EBSF_LARGEVDIEO = new EBulletScreenFrom(0,1,"EBSF_LARGEVDIEO");
    final public static EBulletScreenFrom EBSF_LIVE = new EBulletScreenFrom(1,2,"EBSF_LIVE");
    private String name = new String();
    private int value;
    private EBulletScreenFrom(int index,int value,String name){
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
    static public EBulletScreenFrom convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	// Reached only when no code matches; with assertions enabled this throws AssertionError,
	// otherwise the method returns null.
	assert(false);
	return null;
    }	
    static public EBulletScreenFrom convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
