/*
 * Defines five fixed picture types as singleton constants, each with an int value and a name, in
 * the style of an enum. Each constructor call registers its constant in a static array at its
 * index. The two convert methods search that array to map a wire value or a name back to the
 * constant.
 */
package MDW;

public final class DubbingPicType
{
  public static final int _DubbingPicType_Music = 0;
  public static final int _DubbingPicType_SimplePic = 1;
  public static final int _DubbingPicType_Chartlet = 2;
  public static final int _DubbingPicType_DynamicPic = 3;
  public static final int _DubbingPicType_SpecialEff = 4;
  /**
   * This array must be declared above the constants. Static fields initialize in textual order, so
   * otherwise the constructors would store into a null array.
   */
  private static DubbingPicType[] values = new DubbingPicType[5];
  public static final DubbingPicType DubbingPicType_Music = new DubbingPicType(0, 0, "DubbingPicType_Music");
  public static final DubbingPicType DubbingPicType_SimplePic = new DubbingPicType(1, 1, "DubbingPicType_SimplePic");
  public static final DubbingPicType DubbingPicType_Chartlet = new DubbingPicType(2, 2, "DubbingPicType_Chartlet");
  public static final DubbingPicType DubbingPicType_DynamicPic = new DubbingPicType(3, 3, "DubbingPicType_DynamicPic");
  public static final DubbingPicType DubbingPicType_SpecialEff = new DubbingPicType(4, 4, "DubbingPicType_SpecialEff");
  
  public static DubbingPicType convert(int val)
  {
    // A linear search over the five constants by value. Index and value are equal for each
    // constant.
    for (int i = 0; i < values.length; i++) {
      if (values[i].value() == val) {
        return values[i];
      }
    }
    // An unmatched value such as 5 fails this assert only when assertions are enabled; otherwise
    // null is returned.
    assert (false);
    return null;
  }
  
  public static DubbingPicType convert(String val)
  {
    for (int i = 0; i < values.length; i++) {
      // Matches the exact, case-sensitive constant name, such as "DubbingPicType_Chartlet".
      if (values[i].toString().equals(val)) {
        return values[i];
      }
    }
    assert (false);
    return null;
  }
  
  public int value()
  {
    return this.value;
  }
  
  public String toString()
  {
    return this.name;
  }
  
  /**
   * The field initializers run before this body, so the assigned name replaces the initial empty
   * string.
   */
  private DubbingPicType(int index, int val, String s)
  {
    this.name = s;
    this.value = val;
    values[index] = this;
  }
  
  private String name = new String();
  private int value;
}
