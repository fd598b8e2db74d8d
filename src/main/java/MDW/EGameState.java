/*
 * Defines five game states with codes 0 to 4, each equal to its slot in values. They are wrapped
 * in shared named instances that convert resolves from a code or a name.
 */
package MDW;

final public class EGameState {
    final public static int _E_GAME_NODATA =0;
    final public static int _E_GAME_ONLINE =1;
    final public static int _E_GAME_OFFLINE =2;
    final public static int _E_GAME_STARTGAME =3;
    final public static int _E_GAME_ENDGAME =4;
    private static EGameState[] values = new EGameState[5];
    final public static EGameState E_GAME_NODATA = new EGameState(0,0,"E_GAME_NODATA");
    final public static EGameState E_GAME_ONLINE = new EGameState(1,1,"E_GAME_ONLINE");
    final public static EGameState E_GAME_OFFLINE = new EGameState(2,2,"E_GAME_OFFLINE");
    final public static EGameState E_GAME_STARTGAME = new EGameState(3,3,"E_GAME_STARTGAME");
    final public static EGameState E_GAME_ENDGAME = new EGameState(4,4,"E_GAME_ENDGAME");
    private String name = new String();
    private int value;
    /**
     * name is assigned here, replacing the empty string set by its initializer before the
     * constructor body runs.
     */
    private EGameState(int index,int value,String name){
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
     * Because code equals slot here, code n is found on the (n+1)th comparison; codes below 0 or
     * above 4 fall through to the assert.
     */
    static public EGameState convert(int value){
	for(int i=0;i<values.length;i++){
	    if(values[i].value()==value){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
    static public EGameState convert(String value){
	for(int i=0;i<values.length;i++){
	    if(values[i].toString().equals(value)){
		return values[i];
	    }
	}
	assert(false);
	return null;
    }	
}
