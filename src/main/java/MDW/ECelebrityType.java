/*
 * Defines celebrity-type constants as single-bit flags 1, 2, 4 and 8, plus 0 for none. Each has a
 * named instance registered in a five-slot table that convert searches by exact code or exact
 * name.
 */
package MDW;

final public class ECelebrityType {
    final public static int _ECelType_None =0;
    final public static int _ECelType_FamousPlayer =0x01;//名人
    final public static int _ECelType_GameGod =0x02;//大神
    final public static int _ECelType_AuthedGifrl =0x04;//真妹子
    final public static int _ECelType_AuthedVideo =0x08;//真视频
    private static ECelebrityType[] values = new ECelebrityType[5];
    final public static ECelebrityType ECelType_None = new ECelebrityType(0,0,"ECelType_None");
    final public static ECelebrityType ECelType_FamousPlayer = new ECelebrityType(1,1,"ECelType_FamousPlayer");
    final public static ECelebrityType ECelType_GameGod = new ECelebrityType(2,2,"ECelType_GameGod");
    final public static ECelebrityType ECelType_AuthedGifrl = new ECelebrityType(3,4,"ECelType_AuthedGifrl");
    final public static ECelebrityType ECelType_AuthedVideo = new ECelebrityType(4,8,"ECelType_AuthedVideo");
    private String name = new String();
    private int value;
    /**
     * index is the table slot and differs from the code from slot 3 on, where slot 3 holds code 4
     * and slot 4 holds code 8.
     */
    private ECelebrityType(int index,int value,String name){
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
     * Only exact single codes match, so a combined mask such as 3 (0x01 | 0x02) finds no instance
     * and ends at the assert, returning null when assertions are off.
     */
    static public ECelebrityType convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public ECelebrityType convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
