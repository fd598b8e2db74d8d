/*
 * Describes a set of emoji bullet-screen entries. sPreUrl is a shared URL prefix and
 * vEmoBulletScreen is the list of EmoBulletScreenInfo items, sent as JCE tags 0 and 1. Neither
 * field is required: writeTo skips either one when it is null, and readFrom reads both as
 * optional. The list is decoded against a static template holding one default EmoBulletScreenInfo,
 * built on the first readFrom and shared across instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 通用表情弹幕
 */
public final class CommonEmoBulletScreen extends JceStruct implements
		Cloneable {

	public CommonEmoBulletScreen() {
	}

	/**
	 * Stores the list by reference. A default-constructed object instead starts with an empty
	 * prefix and a null list.
	 */
	public CommonEmoBulletScreen(String sPreUrl,
			ArrayList<EmoBulletScreenInfo> vEmoBulletScreen) {
		this.sPreUrl = sPreUrl;
		this.vEmoBulletScreen = vEmoBulletScreen;
	}

	public String className() {
		return "MDW.CommonEmoBulletScreen";
	}

	public String fullClassName() {
		return "MDW.CommonEmoBulletScreen";
	}

	// 表情URL前缀
	public String sPreUrl = "";
	// 表情弹幕列表
	public ArrayList<EmoBulletScreenInfo> vEmoBulletScreen = null;

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// No field here is written unconditionally, so an object whose two fields are both null
		// serializes to no tags at all.
		if (sPreUrl != null) {
			_os.write(sPreUrl, 0);
		}
		if (vEmoBulletScreen != null) {
			_os.write(vEmoBulletScreen, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		sPreUrl = _is.readString(0, false);
		// The single default EmoBulletScreenInfo only marks the element type for the list read. It
		// is created once and reused by every instance.
		if (cache_vEmoBulletScreen == null) {
			cache_vEmoBulletScreen = new ArrayList<EmoBulletScreenInfo>();
			EmoBulletScreenInfo tmp = new EmoBulletScreenInfo();
			cache_vEmoBulletScreen.add(tmp);
		}
		vEmoBulletScreen = (ArrayList<EmoBulletScreenInfo>) _is.read(
				cache_vEmoBulletScreen, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sPreUrl, "sPreUrl");
		_ds.display(vEmoBulletScreen, "vEmoBulletScreen");
	}

	/**
	 * Requires the same class, plus an equal prefix and an equal list under JceUtil.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CommonEmoBulletScreen t = (CommonEmoBulletScreen) o;
		return (JceUtil.equals(sPreUrl, t.sPreUrl) && JceUtil.equals(
				vEmoBulletScreen, t.vEmoBulletScreen));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	static ArrayList<EmoBulletScreenInfo> cache_vEmoBulletScreen;

}
