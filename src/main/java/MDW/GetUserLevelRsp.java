/*
 * Carries a response of user level figures: eight int values and two lists, one of LightenIcon and
 * one of TaskItem, encoded as JCE tags 0 through 9. writeTo emits the fields in tag order, and
 * readFrom reads them back in the same order with every tag optional, so a missing int keeps the
 * value it had before the read. The two static list templates are shared by all instances and
 * built on the first decode.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetUserLevelRsp extends JceStruct implements Cloneable {

	public String className() {
		return "MDW.GetUserLevelRsp";
	}

	public String fullClassName() {
		return "MDW.GetUserLevelRsp";
	}

	public int iLevel = 0;

	public int iTodayGot = 0;

	public int iExpPoints = 0;

	public int iNextNeed = 0;

	public int iLightenRights = 0;

	public ArrayList<LightenIcon> vLightenIcon = null;

	public ArrayList<TaskItem> vTaskItem = null;

	public int iIntervalLen = 0;

	public int iIsHeziExpert = 0;

	public int iExtraExp = 0;

	public GetUserLevelRsp() {
	}

	/**
	 * The lists are stored by reference, so later changes to the caller's lists show through this
	 * object.
	 */
	public GetUserLevelRsp(int iLevel, int iTodayGot, int iExpPoints,
			int iNextNeed, int iLightenRights,
			ArrayList<LightenIcon> vLightenIcon, ArrayList<TaskItem> vTaskItem,
			int iIntervalLen, int iIsHeziExpert, int iExtraExp) {
		this.iLevel = iLevel;
		this.iTodayGot = iTodayGot;
		this.iExpPoints = iExpPoints;
		this.iNextNeed = iNextNeed;
		this.iLightenRights = iLightenRights;
		this.vLightenIcon = vLightenIcon;
		this.vTaskItem = vTaskItem;
		this.iIntervalLen = iIntervalLen;
		this.iIsHeziExpert = iIsHeziExpert;
		this.iExtraExp = iExtraExp;
	}

	/**
	 * Compares all ten fields with JceUtil.equals, lists included, and accepts only objects of
	 * exactly this class.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GetUserLevelRsp t = (GetUserLevelRsp) o;

		return (JceUtil.equals(this.iLevel, t.iLevel)
				&& JceUtil.equals(this.iTodayGot, t.iTodayGot)
				&& JceUtil.equals(this.iExpPoints, t.iExpPoints)
				&& JceUtil.equals(this.iNextNeed, t.iNextNeed)
				&& JceUtil.equals(this.iLightenRights, t.iLightenRights)
				&& JceUtil.equals(this.vLightenIcon, t.vLightenIcon)
				&& JceUtil.equals(this.vTaskItem, t.vTaskItem)
				&& JceUtil.equals(this.iIntervalLen, t.iIntervalLen)
				&& JceUtil.equals(this.iIsHeziExpert, t.iIsHeziExpert) && JceUtil
					.equals(this.iExtraExp, t.iExtraExp));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Object.clone gives a shallow copy, so the clone shares the same two list objects with the
	 * original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}

		return o;
	}

	/**
	 * The ints are always written, even when zero; each list is written only when non-null, so a
	 * null list leaves its tag (5 or 6) absent.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iLevel, 0);

		_os.write(this.iTodayGot, 1);

		_os.write(this.iExpPoints, 2);

		_os.write(this.iNextNeed, 3);

		_os.write(this.iLightenRights, 4);

		if (this.vLightenIcon != null) {
			_os.write(this.vLightenIcon, 5);
		}

		if (this.vTaskItem != null) {
			_os.write(this.vTaskItem, 6);
		}

		_os.write(this.iIntervalLen, 7);

		_os.write(this.iIsHeziExpert, 8);

		_os.write(this.iExtraExp, 9);
	}

	/**
	 * Template list holding one sample LightenIcon, so the reader knows which element type to
	 * decode tag 5 into; built on the first readFrom.
	 */
	static ArrayList<LightenIcon> cache_vLightenIcon;

	static ArrayList<TaskItem> cache_vTaskItem;

	public void readFrom(JceInputStream _is) {
		// Each int read passes the field's current value as the fallback used when its tag is
		// missing.
		this.iLevel = _is.read(this.iLevel, 0, false);

		this.iTodayGot = _is.read(this.iTodayGot, 1, false);

		this.iExpPoints = _is.read(this.iExpPoints, 2, false);

		this.iNextNeed = _is.read(this.iNextNeed, 3, false);

		this.iLightenRights = _is.read(this.iLightenRights, 4, false);

		// The sample element is added only inside this null check, so a template built here holds
		// one item.
		if (null == cache_vLightenIcon) {
			cache_vLightenIcon = new ArrayList<LightenIcon>();
			LightenIcon tTmp = new LightenIcon();
			cache_vLightenIcon.add(tTmp);
		}
		this.vLightenIcon = (ArrayList<LightenIcon>) _is.read(
				cache_vLightenIcon, 5, false);

		// Same pattern as tag 5, with a TaskItem sample for tag 6.
		if (null == cache_vTaskItem) {
			cache_vTaskItem = new ArrayList<TaskItem>();
			TaskItem tTmp = new TaskItem();
			cache_vTaskItem.add(tTmp);
		}
		this.vTaskItem = (ArrayList<TaskItem>) _is
				.read(cache_vTaskItem, 6, false);

		this.iIntervalLen = _is.read(this.iIntervalLen, 7, false);

		this.iIsHeziExpert = _is.read(this.iIsHeziExpert, 8, false);

		this.iExtraExp = _is.read(this.iExtraExp, 9, false);
	}

	/**
	 * Prints each field under its own name, in tag order, at the given indent level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iLevel, "iLevel");
		_ds.display(this.iTodayGot, "iTodayGot");
		_ds.display(this.iExpPoints, "iExpPoints");
		_ds.display(this.iNextNeed, "iNextNeed");
		_ds.display(this.iLightenRights, "iLightenRights");
		_ds.display(this.vLightenIcon, "vLightenIcon");
		_ds.display(this.vTaskItem, "vTaskItem");
		_ds.display(this.iIntervalLen, "iIntervalLen");
		_ds.display(this.iIsHeziExpert, "iIsHeziExpert");
		_ds.display(this.iExtraExp, "iExtraExp");
	}

}
