/*
 * Enumerates fifteen filter conditions whose codes run 1 to 7, then 9 to 15, then 20. Each named
 * instance is stored in values by slot, and convert turns a code or name back into that instance
 * by linear search.
 */
package MDW;

final public class EFilterCond {
    final public static int _E_ALL =1;
    final public static int _E_NEARBY =2;
    final public static int _E_FRIEND =3;
    final public static int _E_SOMEONE =4;
    final public static int _E_FAMOUS =5;
    final public static int _E_HOT =6;
    final public static int _E_TOP_FAVOR =7;
    final public static int _E_VIDEO =9;
    final public static int _E_GIRL =10;
    final public static int _E_GOD =11;
    final public static int _E_RANDOM =12;
    final public static int _E_WANDER =13;
    final public static int _E_BAR =14;
    final public static int _E_FLIVE =15;
    final public static int _E_IOS_ALL =20;
    /**
     * Length must equal the number of instances below. A shorter array fails class initialization
     * with ArrayIndexOutOfBoundsException, and an unfilled slot would make the convert scans throw
     * NullPointerException when they reach it.
     */
    private static EFilterCond[] values = new EFilterCond[15];
    final public static EFilterCond E_ALL = new EFilterCond(0,1,"E_ALL");
    final public static EFilterCond E_NEARBY = new EFilterCond(1,2,"E_NEARBY");
    final public static EFilterCond E_FRIEND = new EFilterCond(2,3,"E_FRIEND");
    final public static EFilterCond E_SOMEONE = new EFilterCond(3,4,"E_SOMEONE");
    final public static EFilterCond E_FAMOUS = new EFilterCond(4,5,"E_FAMOUS");
    final public static EFilterCond E_HOT = new EFilterCond(5,6,"E_HOT");
    final public static EFilterCond E_TOP_FAVOR = new EFilterCond(6,7,"E_TOP_FAVOR");
    /**
     * From here slot and code diverge because code 8 is skipped: slot 7 holds 9, and code 8
     * converts to nothing.
     */
    final public static EFilterCond E_VIDEO = new EFilterCond(7,9,"E_VIDEO");
    final public static EFilterCond E_GIRL = new EFilterCond(8,10,"E_GIRL");
    final public static EFilterCond E_GOD = new EFilterCond(9,11,"E_GOD");
    final public static EFilterCond E_RANDOM = new EFilterCond(10,12,"E_RANDOM");
    final public static EFilterCond E_WANDER = new EFilterCond(11,13,"E_WANDER");
    final public static EFilterCond E_BAR = new EFilterCond(12,14,"E_BAR");
    final public static EFilterCond E_FLIVE = new EFilterCond(13,15,"E_FLIVE");
    /**
     * The last slot, 14, carries code 20, so codes 16 to 19 are unmatched as well.
     */
    final public static EFilterCond E_IOS_ALL = new EFilterCond(14,20,"E_IOS_ALL");
    private String name = new String();
    private int value;
    private EFilterCond(int index,int value,String name){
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
     * Walks all fifteen slots in order; code 15, for example, is found at slot 13, while 8
     * exhausts the table and reaches the assert.
     */
    static public EFilterCond convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EFilterCond convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
