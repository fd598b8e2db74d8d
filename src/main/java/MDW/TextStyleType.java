/*
 * Type-safe set of four text style constants, each pairing an int code with its name text; the
 * constructor records every instance in a shared table, and both convert methods scan that table
 * to map a code or a name back to its constant.
 */
package MDW;

//文字标签集
public final class TextStyleType
{
	public static final int _TEXT_STYLE_NORMAL = 0;
	public static final int _TEXT_STYLE_HORIZONTAL = 1;
	public static final int _TEXT_STYLE_VERTICAL = 2;
	public static final int _TEXT_STYLE_COLOR = 3;

    /**
     * Must stay declared above the constants, because static fields initialize in source order and
     * each constructor writes into this array.
     */
    private static TextStyleType[] _values = new TextStyleType[4];

	public static final TextStyleType TEXT_STYLE_NORMAL = new TextStyleType(0, _TEXT_STYLE_NORMAL,"TEXT_STYLE_NORMAL");
	public static final TextStyleType TEXT_STYLE_HORIZONTAL = new TextStyleType(1, _TEXT_STYLE_HORIZONTAL,"TEXT_STYLE_HORIZONTAL");
	public static final TextStyleType TEXT_STYLE_VERTICAL = new TextStyleType(2, _TEXT_STYLE_VERTICAL,"TEXT_STYLE_VERTICAL");
	public static final TextStyleType TEXT_STYLE_COLOR = new TextStyleType(3, _TEXT_STYLE_COLOR,"TEXT_STYLE_COLOR");

	/**
	 * Linear scan by code, e.g. 2 yields TEXT_STYLE_VERTICAL; an unknown code falls through to
	 * return null.
	 */
	public static TextStyleType convert(int value)
	{
		for(int i = 0; i < _values.length; i++)
		{
			if(_values[i].value() == value)
			{
				return _values[i];
			}
		}
		
		assert false;
		return null;
	}
	/**
	 * Matches against the name text, e.g. "TEXT_STYLE_COLOR" yields TEXT_STYLE_COLOR; a null or
	 * unknown name returns null.
	 */
	public static TextStyleType convert(String value)
	{
		for(int i = 0; i < _values.length; i++)
		{
			if(_values[i].toString().equals(value))
			{
				return _values[i];
			}
		}
		
		assert false;
		return null;
	}

	public int value()
	{
		return _value;
	}

	public String toString()
	{
		return _text;
	}

        private TextStyleType(int index, int value, String text)
        {
            _text = text;
            _value = value;
            _values[index] = this;
        }

    private String _text = new String();
    private int _value;
}
