/*
 * Gives currency kinds codes 1 to 3 and one named instance each. The instances are registered at
 * class initialization in a three-slot table that convert reads to go from a stored code or name
 * back to the instance.
 */
package MDW;

final public class ECurrencyType {
    final public static int _ECurrencyType_yb =1;
    final public static int _ECurrencyType_HeziTicket =2;
    final public static int _ECurrencyType_IncomTicket =3;
    private static ECurrencyType[] values = new ECurrencyType[3];
    final public static ECurrencyType ECurrencyType_yb = new ECurrencyType(0,1,"ECurrencyType_yb");
    final public static ECurrencyType ECurrencyType_HeziTicket = new ECurrencyType(1,2,"ECurrencyType_HeziTicket");
    final public static ECurrencyType ECurrencyType_IncomTicket = new ECurrencyType(2,3,"ECurrencyType_IncomTicket");
    private String name = new String();
    private int value;
    /**
     * The name and value set here are not changed afterwards, so instances stay fixed once the
     * class is loaded; index chooses the slot in values.
     */
    private ECurrencyType(int index,int value,String name){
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
    static public ECurrencyType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public ECurrencyType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
