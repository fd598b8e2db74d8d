/*
 * Enum-like class with three fixed instances, EMG_KING, EMG_REWARD and EMG_TOP, holding values 0
 * to 2. Each constructor registers its instance in the values array, which lets both convert
 * methods look it up by number or by name.
 */
package MDW;

final public class MomGiftReqType 
{
      static final public int _EMG_KING = 0;
      static final public int _EMG_REWARD = 1;
      static final public int _EMG_TOP = 2;
    
    /**
     * Must stay above the three constants, since static fields initialise in order and each
     * constructor writes into this array.
     */
    static private MomGiftReqType[] values = new MomGiftReqType[3];    
	public static final MomGiftReqType EMG_KING = new MomGiftReqType(_EMG_KING, 0, "EMG_KING");
	public static final MomGiftReqType EMG_REWARD = new MomGiftReqType(_EMG_REWARD, 1, "EMG_REWARD");
	public static final MomGiftReqType EMG_TOP = new MomGiftReqType(_EMG_TOP, 2, "EMG_TOP");
	public static MomGiftReqType convert(int value)
	{
	   for(int i = 0; i < values.length; ++i)
	   {
	       if(values[i].value() == value)
	       {
	             return values[i];
	       }
	   }
	   // An unknown value trips this only when assertions are enabled; otherwise the caller gets
	   // null.
	   assert false;
	   return null;
	}
	public static MomGiftReqType convert(String name)
	{
	   for(int i = 0; i < values.length; ++i)
	   {
	       if(values[i].toString().equals(name))
	       {
	             return values[i];
	       }
	   }
	   assert false;
	   return null;
	}
	private int value = 0;
	private String name = new String();
	private MomGiftReqType(int index, int v, String n)
	{
	     this.name = n;
	     this.value = v;
	     values[index] = this;
	}
	public int value()
	{
	     return this.value;
	}
	public String toString()
	{
	     return this.name;
	}
}
