/*
 * Response struct pairing a list of user profiles (tag 0) with a map from long keys to integer
 * values (tag 1). writeTo emits each field only when it is not null. readFrom rebuilds both using
 * class-wide prototype containers that carry one sample element each, so the stream knows the
 * element, key and value types. display prints both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GameOnlineFriendRsp extends JceStruct implements Cloneable {

  public ArrayList<UserProfile> vProfile = null;
  /**
   * Keyed by Long and valued by Integer. These generic types must stay in step with the boxed
   * sample entry put into cache_mGameState.
   */
  public Map<Long,Integer> mGameState = null;

  public String className()
  {
    return "MDW.GameOnlineFriendRsp";
  }

  public String fullClassName()
  {
    return "MDW.GameOnlineFriendRsp";
  }

  public GameOnlineFriendRsp()
  {
  }

  public GameOnlineFriendRsp(ArrayList<UserProfile> vProfile, Map<Long,Integer> mGameState)
  {
    this.vProfile = vProfile;
    this.mGameState = mGameState;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    GameOnlineFriendRsp t = (GameOnlineFriendRsp) o;
    return (JceUtil.equals(vProfile, t.vProfile) && JceUtil.equals(mGameState, t.mGameState));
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
    if (null != this.vProfile) {
      _os.write(vProfile, 0);
    }
    if (null != this.mGameState) {
      _os.write(mGameState, 1);
    }
  }

  static ArrayList<UserProfile> cache_vProfile;
  /**
   * Both prototypes are static and built lazily on the first readFrom, then reused by every
   * instance and every later read.
   */
  static Map<Long,Integer> cache_mGameState;

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_vProfile) {
      cache_vProfile = new ArrayList<UserProfile>();
      UserProfile _tmp_cache_vProfile = new UserProfile();
      cache_vProfile.add(_tmp_cache_vProfile);
    }
    this.vProfile = (ArrayList)_is.read(cache_vProfile, 0, false);
    if (null == cache_mGameState) {
      cache_mGameState = new HashMap<Long,Integer>();
      // The sample pair 0L to 0 only fixes the key and value types for the reader and is not read
      // back as data.
      Long _k = 0L;
      Integer _v = 0;
      cache_mGameState.put(_k, _v);
    }
    this.mGameState = (Map)_is.read(cache_mGameState, 1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(vProfile, "vProfile");
    _ds.display(mGameState, "mGameState");
  }

}
