/*
 * Two constants, 0 and 1, each have a named shared instance kept in a two-slot table, so convert
 * can map a stored code or name back to the instance.
 */
package MDW;

final public class EGetTopNConType {
    final public static int _E_GETTOPN_CON_LIST =0;
    final public static int _E_GETTOPN_CON_PROFILE =1;
    private static EGetTopNConType[] values = new EGetTopNConType[2];
    final public static EGetTopNConType E_GETTOPN_CON_LIST = new EGetTopNConType(0,0,"E_GETTOPN_CON_LIST");
    final public static EGetTopNConType E_GETTOPN_CON_PROFILE = new EGetTopNConType(1,1,"E_GETTOPN_CON_PROFILE");
    private String name = new String();
    private int value;
    private EGetTopNConType(int index,int value,String name){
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
    static public EGetTopNConType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    /**
     * Matches the exact constant name, such as "E_GETTOPN_CON_PROFILE", which toString also
     * returns, so toString and this method round-trip.
     */
    static public EGetTopNConType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
