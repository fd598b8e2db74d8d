/*
 * Describes an item made of a title, a list of BarInfo, two ints, a long and two strings, as a JCE
 * struct with tags 0 to 6. writeTo skips null strings and a null list but always writes iStyle,
 * iType and lYyuid. readFrom reads the strings with readString and decodes vItems against a static
 * one-element sample list shared by all instances. equals compares all seven fields and display
 * prints each one by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BarModuleItem extends JceStruct implements Cloneable {

    /**
     * The strings start as empty rather than null, so a default item still writes tags 0, 5 and 6;
     * only an explicit null drops them.
     */
    public String sTitle = "";

    public ArrayList<MDW.BarInfo> vItems = null;

    public int iStyle = 0;

    public int iType = 0;

    public long lYyuid = 0L;

    public String sTag = "";

    public String sIconUrl = "";

   public String className() {
        return "MDW.BarModuleItem";
   }
   public String fullClassName() {
        return "MDW.BarModuleItem";
   }

   public BarModuleItem() {
   }

   public BarModuleItem(String sTitle, ArrayList<MDW.BarInfo> vItems, int iStyle, int iType, long lYyuid, String sTag, String sIconUrl) {
        this.sTitle = sTitle;
        this.vItems = vItems;
        this.iStyle = iStyle;
        this.iType = iType;
        this.lYyuid = lYyuid;
        this.sTag = sTag;
        this.sIconUrl = sIconUrl;
   }

   public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) return true;
        if (o == null|| getClass() != o.getClass()) return false;
        BarModuleItem t = (BarModuleItem) o;
        // All seven fields take part, so two items with the same title but different vItems are
        // not equal.
        ret =  JceUtil.equals(this.sTitle, t.sTitle)&&JceUtil.equals(this.vItems, t.vItems)&&JceUtil.equals(this.iStyle, t.iStyle)&&JceUtil.equals(this.iType, t.iType)&&JceUtil.equals(this.lYyuid, t.lYyuid)&&JceUtil.equals(this.sTag, t.sTag)&&JceUtil.equals(this.sIconUrl, t.sIconUrl);
        return ret;
   }

   public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch(Exception e) {
                e.printStackTrace();
        }
        return 0;
   }

    @Override
   public Object clone() {
       Object o = null;
       try {
           // Shallow copy: the vItems list is shared between the clone and the original.
           o = (BarModuleItem)super.clone();
       } catch (CloneNotSupportedException ex) {
           assert false;
       }
       return o;
   }

	public void writeTo(JceOutputStream _os) {
		if (null != sTitle) {
			_os.write(sTitle, 0);
		}
		if (null != vItems) {
			_os.write(vItems, 1);
		}
		// The three primitive fields under tags 2 to 4 are written unconditionally.
		_os.write(iStyle, 2);
		_os.write(iType, 3);
		_os.write(lYyuid, 4);
		if (null != sTag) {
			_os.write(sTag, 5);
		}
		if (null != sIconUrl) {
			_os.write(sIconUrl, 6);
		}
	}
	
	/**
	 * Sample list whose single BarInfo tells read the element type, which generic erasure would
	 * otherwise hide. It is created once and shared.
	 */
	static java.util.ArrayList<MDW.BarInfo> vItemsCache;
	
	public void readFrom(JceInputStream _is) {
		// readString takes no fallback argument, unlike the primitive reads below, so the field
		// takes whatever the stream yields for tag 0 rather than keeping its prior value.
		this.sTitle = _is.readString(0, false);
		if (null == vItemsCache) {
			vItemsCache = new ArrayList<BarInfo>();
			vItemsCache.add(new MDW.BarInfo());
		}
		this.vItems = (ArrayList<MDW.BarInfo>)_is.read(vItemsCache, 1, false);
		this.iStyle = _is.read(iStyle, 2, false);
		this.iType = _is.read(iType, 3, false);
		this.lYyuid = _is.read(lYyuid, 4, false);
		this.sTag = _is.readString(5, false);
		this.sIconUrl = _is.readString(6, false);
	}
	
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sTitle, "sTitle");
		_ds.display(vItems, "vItems");
		_ds.display(iStyle, "iStyle");
		_ds.display(iType, "iType");
		_ds.display(lYyuid, "lYyuid");
		_ds.display(sTag, "sTag");
		_ds.display(sIconUrl, "sIconUrl");
	}
}
