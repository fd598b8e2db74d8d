/*
 * Value struct naming a player by server name and player name at tags 0 and 1. compareTo orders by
 * server first and player second. hashCode combines the same two strings that equals compares.
 * writeTo and readFrom encode both as optional strings.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public final class GamePlayer extends JceStruct implements Comparable<GamePlayer>, Cloneable {

  public String sServerName = "";
  public String sPlayerName = "";

  public String className()
  {
    return "MDW.GamePlayer";
  }

  public String fullClassName()
  {
    return "MDW.GamePlayer";
  }

  public GamePlayer()
  {
  }

  public GamePlayer(String sServerName, String sPlayerName)
  {
    this.sServerName = sServerName;
    this.sPlayerName = sPlayerName;
  }

  public int compareTo(GamePlayer o)
  {
    int ret = 0;
    // Server name decides first. For example, server "a" sorts before "b" whatever the player
    // names are; only equal server names fall through to comparing player names.
    ret = JceUtil.compareTo(sServerName, o.sServerName);
    if (ret != 0) {
      return ret;
    }
    ret = JceUtil.compareTo(sPlayerName, o.sPlayerName);
    return ret;
  }

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (null == o || getClass() != o.getClass()) {
      return false;
    }
    GamePlayer t = (GamePlayer) o;
    return (JceUtil.equals(sServerName, t.sServerName) && JceUtil.equals(sPlayerName, t.sPlayerName));
  }

  public int hashCode()
  {
    // Arrays.hashCode folds the two per-field hashes as 31*(31+hc[0])+hc[1]; per-field hashes of 1
    // and 2 give 994.
    int[] hc = new int[2];
    hc[0] = JceUtil.hashCode(sServerName);
    hc[1] = JceUtil.hashCode(sPlayerName);
    return Arrays.hashCode(hc);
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
    // Null names are left out of the output rather than written as empty strings.
    if (null != this.sServerName) {
      _os.write(sServerName, 0);
    }
    if (null != this.sPlayerName) {
      _os.write(sPlayerName, 1);
    }
  }

  public void readFrom(JceInputStream _is)
  {
    this.sServerName = _is.readString(0, false);
    this.sPlayerName = _is.readString(1, false);
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(sServerName, "sServerName");
    _ds.display(sPlayerName, "sPlayerName");
  }

}
