/*
 * Holds three fixed instances with codes 1, 2 and 3 and their names, plus a table that convert
 * uses to turn a code or a name back into the shared instance.
 */
package MDW;

final public class EBulletScreenOpFrom {
    final public static int _EBSOF_PACKET =1;
    final public static int _EBSOF_CLIP =2;
    final public static int _EBSOF_OP =3;
    /**
     * Must stay declared above the instances: static fields initialize in text order, so the
     * constructor's values[index] store needs the array already allocated, and its length must
     * equal the instance count.
     */
    private static EBulletScreenOpFrom[] values = new EBulletScreenOpFrom[3];
    final public static EBulletScreenOpFrom EBSOF_PACKET = new EBulletScreenOpFrom(0,1,"EBSOF_PACKET");
    final public static EBulletScreenOpFrom EBSOF_CLIP = new EBulletScreenOpFrom(1,2,"EBSOF_CLIP");
    final public static EBulletScreenOpFrom EBSOF_OP = new EBulletScreenOpFrom(2,3,"EBSOF_OP");
    private String name = new String();
    private int value;
    private EBulletScreenOpFrom(int index,int value,String name){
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
    static public EBulletScreenOpFrom convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EBulletScreenOpFrom convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
