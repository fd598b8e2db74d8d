/*
 * Carries one page of comments back. vMsgs holds the Message entries and lNextBeginId the next
 * start index, under JCE tags 0 and 1. A null list is skipped on write. readFrom decodes the list
 * against a static one-element template that is shared by all instances.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 评论列表
 */
public final class CommentListRsp extends JceStruct implements Cloneable {

	public CommentListRsp() {
	}

	public CommentListRsp(ArrayList<Message> vMsgs, long lNextBeginId) {
		this.vMsgs = vMsgs;
		this.lNextBeginId = lNextBeginId;
	}

	public String className() {
		return "MDW.CommentListRsp";
	}

	public String fullClassName() {
		return "MDW.CommentListRsp";
	}

	public ArrayList<Message> vMsgs = null;
	// 下一个起点索引
	public long lNextBeginId = 0L;

	/**
	 * Shallow copy: the clone and the original share the same vMsgs list and the Message objects
	 * in it.
	 */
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
		if (vMsgs != null) {
			_os.write(vMsgs, 0);
		}
		_os.write(lNextBeginId, 1);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// One default Message in the template shows the stream the element type. The template is
		// built once and shared by every instance.
		if (cache_vMsgs == null) {
			cache_vMsgs = new ArrayList<Message>();
			Message tmp = new Message();
			cache_vMsgs.add(tmp);
		}
		// Unchecked cast of the list decoded for tag 0. An absent tag 1 on the next line keeps the
		// current lNextBeginId, which is 0 on a fresh object.
		vMsgs = (ArrayList<Message>) _is.read(cache_vMsgs, 0, false);
		lNextBeginId = _is.read(lNextBeginId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vMsgs, "vMsgs");
		_ds.display(lNextBeginId, "lNextBeginId");
	}

	/**
	 * Requires the same class, plus an equal list and an equal index under JceUtil.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (null == o || getClass() != o.getClass())
			return false;
		CommentListRsp t = (CommentListRsp) o;
		return (JceUtil.equals(vMsgs, t.vMsgs)
				&& JceUtil.equals(lNextBeginId, t.lNextBeginId));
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

	static ArrayList<Message> cache_vMsgs;

}
