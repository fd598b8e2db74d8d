/*
 * Pairs red-envelope chat codes 1 to 3 with named shared instances. Each instance stores itself in
 * values at construction, and convert resolves a code or name to it by scanning that table.
 */
package MDW;

final public class EChatRedenvlpType {
    final public static int _EChatRedenvlp_1VS1 =1;
    final public static int _EChatRedenvlp_BAR =2;
    final public static int _EChatRedenvlp_GROUP =3;
    private static EChatRedenvlpType[] values = new EChatRedenvlpType[3];
    final public static EChatRedenvlpType EChatRedenvlp_1VS1 = new EChatRedenvlpType(0,1,"EChatRedenvlp_1VS1");
    final public static EChatRedenvlpType EChatRedenvlp_BAR = new EChatRedenvlpType(1,2,"EChatRedenvlp_BAR");
    final public static EChatRedenvlpType EChatRedenvlp_GROUP = new EChatRedenvlpType(2,3,"EChatRedenvlp_GROUP");
    private String name = new String();
    private int value;
    private EChatRedenvlpType(int index,int value,String name){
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
    static public EChatRedenvlpType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    /**
     * Names compare case-sensitively with equals. A null argument matches nothing, since
     * equals(null) is false, so it falls through to the assert on the same path as an unknown
     * name.
     */
    static public EChatRedenvlpType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
