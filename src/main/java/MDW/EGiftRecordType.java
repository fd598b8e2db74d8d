/*
 * Maps gift record type codes 1 and 2 to two named shared instances. value() and toString() give
 * the code and the name, and convert reverses either one through the static table.
 */
package MDW;

final public class EGiftRecordType {
    final public static int _E_GIFTRECD_TYPE_RECV =1;
    final public static int _E_GIFTRECD_TYPE_SEND =2;
    private static EGiftRecordType[] values = new EGiftRecordType[2];
    final public static EGiftRecordType E_GIFTRECD_TYPE_RECV = new EGiftRecordType(0,1,"E_GIFTRECD_TYPE_RECV");
    final public static EGiftRecordType E_GIFTRECD_TYPE_SEND = new EGiftRecordType(1,2,"E_GIFTRECD_TYPE_SEND");
    private String name = new String();
    private int value;
    private EGiftRecordType(int index,int value,String name){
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
     * Code 0 is not defined here, so convert(0) reaches the assert and yields null when assertions
     * are disabled.
     */
    static public EGiftRecordType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EGiftRecordType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
