/*
 * Holds the list of rich-text blocks that make up one rich-text official-account message, as a
 * single JCE field under tag 0. On read, a static prototype list containing one empty
 * PublicMsgRichTextBlock tells the stream which struct to decode each element into.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceUtil;

/** 
 * 富文本消息类型
 */  
public final class PublicMsgRichTextType extends com.duowan.taf.jce.JceStruct implements Cloneable {

    public String className() {
        return "MDW.PublicMsgRichTextType";
    }

    public String fullClassName() {
        return "MDW.PublicMsgRichTextType";
    }
    

    /** 
     * 消息内容列表,包含一条或多条消息摘要
     */  
    public java.util.ArrayList<MDW.PublicMsgRichTextBlock> vPublicMsgRichTextBlock = null;
    

    public PublicMsgRichTextType() {
    }
    
    public PublicMsgRichTextType(java.util.ArrayList<MDW.PublicMsgRichTextBlock> vPublicMsgRichTextBlock) {
        this.vPublicMsgRichTextBlock = vPublicMsgRichTextBlock;
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PublicMsgRichTextType t = (PublicMsgRichTextType) o;
        return (JceUtil.equals(vPublicMsgRichTextBlock, t.vPublicMsgRichTextBlock));
    }
    
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the clone shares the same list and the same block objects.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }
    
    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        if (null != vPublicMsgRichTextBlock) {
            _os.write(vPublicMsgRichTextBlock, 0);
        }
    }
    
    /**
     * Static prototype shared by every instance and built once, on the first readFrom.
     */
    static java.util.ArrayList<MDW.PublicMsgRichTextBlock> cache_vPublicMsgRichTextBlock;
	
    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
		// Builds the prototype lazily with a single default block, which serves only to name the
		// element type for the stream.
		if (null == cache_vPublicMsgRichTextBlock) {
			cache_vPublicMsgRichTextBlock = new java.util.ArrayList<MDW.PublicMsgRichTextBlock>();
			MDW.PublicMsgRichTextBlock tTemp0 = new MDW.PublicMsgRichTextBlock();
			cache_vPublicMsgRichTextBlock.add(tTemp0);
		}
        vPublicMsgRichTextBlock = (java.util.ArrayList<MDW.PublicMsgRichTextBlock>) _is.read(cache_vPublicMsgRichTextBlock, 0, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vPublicMsgRichTextBlock, "vPublicMsgRichTextBlock");
    }

}
