/*
 * Lists three emoticon kinds with codes 1, 2 and 3. Each private construction fills one slot of
 * values, and both convert overloads walk that table to return the matching shared instance.
 */
package MDW;

final public class EEmoticonType {
    final public static int _EEMT_OFFICE_PICWORD =1;
    final public static int _EEMT_OFFICE_PIC =2;
    final public static int _EEMT_USER_CUSTOM =3;
    private static EEmoticonType[] values = new EEmoticonType[3];
    final public static EEmoticonType EEMT_OFFICE_PICWORD = new EEmoticonType(0,1,"EEMT_OFFICE_PICWORD");
    final public static EEmoticonType EEMT_OFFICE_PIC = new EEmoticonType(1,2,"EEMT_OFFICE_PIC");
    final public static EEmoticonType EEMT_USER_CUSTOM = new EEmoticonType(2,3,"EEMT_USER_CUSTOM");
    private String name = new String();
    private int value;
    private EEmoticonType(int index,int value,String name){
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
     * Returns the first instance whose code equals value. Because the codes are distinct, each
     * code resolves to one instance, and an unknown code returns null unless assertions are
     * enabled.
     */
    static public EEmoticonType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EEmoticonType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
