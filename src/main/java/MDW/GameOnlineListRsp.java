/*
 * Response struct carrying a list of GameOnlineItem entries at tag 0. writeTo emits the list only
 * when it is not null, readFrom decodes it through a static one-element prototype list, and
 * display prints it. Each element in turn encodes its own profile and two state integers.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GameOnlineListRsp extends JceStruct implements Cloneable {

  /**
   * Null by default, so a new object written without setting the list produces no tag 0.
   */
  public ArrayList<GameOnlineItem> vItems = null;

  public String className()
  {
    return "MDW.GameOnlineListRsp";
  }

  public String fullClassName()
  {
    return "MDW.GameOnlineListRsp";
  }

  public GameOnlineListRsp()
  {
  }

  public GameOnlineListRsp(ArrayList<GameOnlineItem> vItems)
  {
    this.vItems = vItems;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    GameOnlineListRsp t = (GameOnlineListRsp) o;
    return (JceUtil.equals(vItems, t.vItems));
  }

  public int hashCode()
  {
    try {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }

  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException ex) {
      assert false;
    }
    return o;
  }

  public void writeTo(JceOutputStream _os)
  {
    if (null != this.vItems) {
      _os.write(vItems, 0);
    }
  }

  static ArrayList<GameOnlineItem> cache_vItems;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_vItems) {
      // One blank GameOnlineItem in the shared prototype tells the reader the element type. The
      // list is built once and reused by all instances.
      cache_vItems = new ArrayList<GameOnlineItem>();
      GameOnlineItem _tmp_cache_vItems = new GameOnlineItem();
      cache_vItems.add(_tmp_cache_vItems);
    }
    this.vItems = (ArrayList)_is.read(cache_vItems, 0, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(vItems, "vItems");
  }

}
