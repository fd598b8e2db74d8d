/*
 * Carries four strings, six doubles, three ints and one long that describe a resource with size,
 * offset and text settings, and serializes them as JCE tagged fields. writeTo assigns tags 0 to 13
 * in declaration order, and readFrom reads the same tags in the same order. Adding a field means
 * giving it the next free tag in writeTo, readFrom and display alike. equals requires the exact
 * same class and compares all fourteen fields through JceUtil.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

@SuppressWarnings({"unchecked", "unused"})
public final class ChartletRes extends JceStruct implements Cloneable
{
	public String sIconUrl = "";

	public String sResourceUrl = "";

	public String sKey = "";

	public String sName = "";

	public double dWidthEditRange = 0.0;

	public double dHeightEditRange = 0.0;

	public double dxOffset = 0.0;

	public double dyOffset = 0.0;

	public int iTxtSize = 0;

	public long lTxtColor = 0;

	public int iTxtSpacing = 0;

	public int iTxtStyle = 0;

	public double dWidth = 0.0;

	public double dHeight = 0.0;

	public String className()
	{
		return "MDW.ChartletRes";
	}

	public String fullClassName()
	{
		return "MDW.ChartletRes";
	}

	public ChartletRes()
	{
	}

	// Stores the fourteen arguments as given; a string passed as null stays null and is later left
	// out by writeTo.
	public ChartletRes(String sIconUrl, String sResourceUrl, String sKey, String sName, double dWidthEditRange, double dHeightEditRange, double dxOffset, double dyOffset, int iTxtSize, long lTxtColor, int iTxtSpacing, int iTxtStyle, double dWidth, double dHeight)
	{
		this.sIconUrl = sIconUrl;
		this.sResourceUrl = sResourceUrl;
		this.sKey = sKey;
		this.sName = sName;
		this.dWidthEditRange = dWidthEditRange;
		this.dHeightEditRange = dHeightEditRange;
		this.dxOffset = dxOffset;
		this.dyOffset = dyOffset;
		this.iTxtSize = iTxtSize;
		this.lTxtColor = lTxtColor;
		this.iTxtSpacing = iTxtSpacing;
		this.iTxtStyle = iTxtStyle;
		this.dWidth = dWidth;
		this.dHeight = dHeight;
	}

	// The class is final, so the getClass check rejects only objects of other types; any one
	// differing field, such as dxOffset 1.0 against 1.5, makes the result false.
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ChartletRes t = (ChartletRes)o;
		return (JceUtil.equals(sIconUrl, t.sIconUrl)) && (JceUtil.equals(sResourceUrl, t.sResourceUrl)) && (JceUtil.equals(sKey, t.sKey)) && (JceUtil.equals(sName, t.sName)) && (JceUtil.equals(dWidthEditRange, t.dWidthEditRange)) && (JceUtil.equals(dHeightEditRange, t.dHeightEditRange)) && (JceUtil.equals(dxOffset, t.dxOffset)) && (JceUtil.equals(dyOffset, t.dyOffset)) && (JceUtil.equals(iTxtSize, t.iTxtSize)) && (JceUtil.equals(lTxtColor, t.lTxtColor)) && (JceUtil.equals(iTxtSpacing, t.iTxtSpacing)) && (JceUtil.equals(iTxtStyle, t.iTxtStyle)) && (JceUtil.equals(dWidth, t.dWidth)) && (JceUtil.equals(dHeight, t.dHeight));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false; // impossible
		}
		return o;
	}

	// Only the four strings at tags 0 to 3 can be skipped, when null; the ten numeric fields are
	// always written, so an instance with every string null still emits tags 4 through 13.
	public void writeTo(JceOutputStream _os)
	{
		if (null != sIconUrl)
		{
			_os.write(sIconUrl, 0);
		}
		if (null != sResourceUrl)
		{
			_os.write(sResourceUrl, 1);
		}
		if (null != sKey)
		{
			_os.write(sKey, 2);
		}
		if (null != sName)
		{
			_os.write(sName, 3);
		}
		_os.write(dWidthEditRange, 4);
		_os.write(dHeightEditRange, 5);
		_os.write(dxOffset, 6);
		_os.write(dyOffset, 7);
		_os.write(iTxtSize, 8);
		_os.write(lTxtColor, 9);
		_os.write(iTxtSpacing, 10);
		_os.write(iTxtStyle, 11);
		_os.write(dWidth, 12);
		_os.write(dHeight, 13);
	}

	// Reads the tags in the order writeTo emits them; each numeric read is handed the field's
	// current value, and the false argument marks every tag as not required.
	public void readFrom(JceInputStream _is)
	{
		sIconUrl = _is.readString(0, false);
		sResourceUrl = _is.readString(1, false);
		sKey = _is.readString(2, false);
		sName = _is.readString(3, false);
		dWidthEditRange = _is.read(dWidthEditRange, 4, false);
		dHeightEditRange = _is.read(dHeightEditRange, 5, false);
		dxOffset = _is.read(dxOffset, 6, false);
		dyOffset = _is.read(dyOffset, 7, false);
		iTxtSize = _is.read(iTxtSize, 8, false);
		lTxtColor = _is.read(lTxtColor, 9, false);
		iTxtSpacing = _is.read(iTxtSpacing, 10, false);
		iTxtStyle = _is.read(iTxtStyle, 11, false);
		dWidth = _is.read(dWidth, 12, false);
		dHeight = _is.read(dHeight, 13, false);
	}

	// Prints the fields in tag order, each labelled with its field name, at the indent level the
	// caller passes in _level.
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sIconUrl, "sIconUrl");
		_ds.display(sResourceUrl, "sResourceUrl");
		_ds.display(sKey, "sKey");
		_ds.display(sName, "sName");
		_ds.display(dWidthEditRange, "dWidthEditRange");
		_ds.display(dHeightEditRange, "dHeightEditRange");
		_ds.display(dxOffset, "dxOffset");
		_ds.display(dyOffset, "dyOffset");
		_ds.display(iTxtSize, "iTxtSize");
		_ds.display(lTxtColor, "lTxtColor");
		_ds.display(iTxtSpacing, "iTxtSpacing");
		_ds.display(iTxtStyle, "iTxtStyle");
		_ds.display(dWidth, "dWidth");
		_ds.display(dHeight, "dHeight");
	}

}
