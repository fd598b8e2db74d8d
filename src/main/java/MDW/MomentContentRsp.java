/*
 * Holds a MomentInf, two Comment lists, a long and a boolean, and converts them to and from the
 * JCE tagged binary format. writeTo emits the fields under tags 0 to 4, and readFrom reads the
 * same tags back, so a tag changed on one side must change on the other. readFrom decodes through
 * static prototype objects that every instance shares and that are built on first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MomentContentRsp extends JceStruct implements Cloneable {

   public MomentInf tMoment = null;
   public ArrayList<Comment> vComments = null;
   /**
    * Starts at -1. readFrom passes the current value as the default for tag 2, so a fresh object
    * keeps -1 when that tag is absent.
    */
   public long lLasComId = -1L;
   public boolean bContinuous = false;
   public ArrayList<Comment> vHotComments = null;

   public String className() {
      return "MDW.MomentContentRsp";
   }

   public String fullClassName() {
      return "MDW.MomentContentRsp";
   }

   public MomentContentRsp() {}

   public MomentContentRsp(MomentInf tMoment, ArrayList<Comment> vComments, long lLasComId, boolean bContinuous, ArrayList<Comment> vHotComments) {
      this.tMoment = tMoment;
      this.vComments = vComments;
      this.lLasComId = lLasComId;
      this.bContinuous = bContinuous;
      this.vHotComments = vHotComments;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         MomentContentRsp t = (MomentContentRsp)o;
         // Stops at the first field JceUtil reports unequal, checking in declaration order; the
         // other object must have exactly this runtime class.
         return !JceUtil.equals(this.tMoment, t.tMoment)?false:(!JceUtil.equals(this.vComments, t.vComments)?false:(!JceUtil.equals(this.lLasComId, t.lLasComId)?false:(!JceUtil.equals(this.bContinuous, t.bContinuous)?false:JceUtil.equals(this.vHotComments, t.vHotComments))));
      } else {
         return false;
      }
   }

   /**
    * Always prints a stack trace and returns 0, so every instance gets the same hash code.
    */
   public int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception ex) {
         ex.printStackTrace();
         return 0;
      }
   }

   public Object clone() {
      Object o = null;

      try {
         o = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return o;
   }

   /**
    * Null references are skipped, so their tags are absent from the output; the long and the
    * boolean are written on every call.
    */
   public void writeTo(JceOutputStream _os) {
      if(this.tMoment != null) {
         _os.write(this.tMoment, 0);
      }

      if(this.vComments != null) {
         _os.write(this.vComments, 1);
      }

      _os.write(this.lLasComId, 2);
      _os.write(this.bContinuous, 3);
      if(this.vHotComments != null) {
         _os.write(this.vHotComments, 4);
      }

   }

   /**
    * Prototypes handed to the stream's read so it knows which type to decode. They are shared by
    * every instance and created lazily in readFrom.
    */
   static MomentInf cache_tMoment = null;
   static ArrayList<Comment> cache_vComments = null;
   static ArrayList<Comment> cache_vHotComments = null;


   public void display(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.display(this.tMoment, "tMoment");
      _ds.display(this.vComments, "vComments");
      _ds.display(this.lLasComId, "lLasComId");
      _ds.display(this.bContinuous, "bContinuous");
      _ds.display(this.vHotComments, "vHotComments");
   }

	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cache_tMoment) {
			cache_tMoment = new MomentInf();
		}

		this.tMoment = (MomentInf) _is.read(cache_tMoment, 0, false);
		if (null == cache_vComments) {
			// The seed element gives the list read a Comment to use as the element type.
			cache_vComments = new ArrayList();
			Comment comment = new Comment();
			cache_vComments.add(comment);
		}

		this.vComments = (ArrayList) _is.read(cache_vComments, 1, false);
		this.lLasComId = _is.read(this.lLasComId, 2, false);
		this.bContinuous = _is.read(this.bContinuous, 3, false);
		if (null == cache_vHotComments) {
			cache_vHotComments = new ArrayList();
			Comment hotComment = new Comment();
			cache_vHotComments.add(hotComment);
		}

		this.vHotComments = (ArrayList) _is.read(cache_vHotComments, 4, false);
	}
}
