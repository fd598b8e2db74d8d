/*
 * Models gift record status with codes 0, 1 and 2, one named instance per code. The instances are
 * registered into values during class initialization, and convert looks them up from a code or a
 * name.
 */
package MDW;

final public class EGiftRecordStatus {
    final public static int _E_GIFTRECD_STATUS_DONE =0;
    final public static int _E_GIFTRECD_STATUS_PROC =1;
    final public static int _E_GIFTRECD_STATUS_FAIL =2;
    private static EGiftRecordStatus[] values = new EGiftRecordStatus[3];
    final public static EGiftRecordStatus E_GIFTRECD_STATUS_DONE = new EGiftRecordStatus(0,0,"E_GIFTRECD_STATUS_DONE");
    final public static EGiftRecordStatus E_GIFTRECD_STATUS_PROC = new EGiftRecordStatus(1,1,"E_GIFTRECD_STATUS_PROC");
    final public static EGiftRecordStatus E_GIFTRECD_STATUS_FAIL = new EGiftRecordStatus(2,2,"E_GIFTRECD_STATUS_FAIL");
    private String name = new String();
    private int value;
    private EGiftRecordStatus(int index,int value,String name){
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
     * No code outside 0 to 2 matches. In that case assert(false) throws AssertionError under -ea;
     * without it the caller receives null and must check for it.
     */
    static public EGiftRecordStatus convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EGiftRecordStatus convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
