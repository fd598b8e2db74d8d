/*
 * Holds a list of MsgRichTextBlock entries for a rich-text message and serializes it in the JCE
 * tagged format under tag 0. writeTo emits the list only when it is non-null and leaves each
 * element's layout to MsgRichTextBlock. readFrom passes the stream a prototype list holding one
 * block, so the reader knows which element type to build. That prototype is created lazily in a
 * static field on the first read and reused by every later read on any instance.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 图文消息内容
 */
public final class MsgRichTextType extends JceStruct implements Cloneable {

	/**
	 * Shared prototype: a list with one default block, built on the first readFrom call and not
	 * modified afterwards.
	 */
	static ArrayList<MsgRichTextBlock> cache_vMsgRichTextBlock;

	/**
	 * 图文内容
	 */
	public ArrayList<MsgRichTextBlock> vMsgRichTextBlock = null;

	public String className() {
		return "Comm.MsgRichTextType";
	}

	public String fullClassName() {
		return "com.duowan.imbox.gen.Comm.MsgRichTextType";
	}

	public MsgRichTextType() {
	}

	/**
	 * Stores the given list reference itself; this constructor makes no copy.
	 */
	public MsgRichTextType(ArrayList<MsgRichTextBlock> vMsgRichTextBlock) {
		this.vMsgRichTextBlock = vMsgRichTextBlock;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		MsgRichTextType t = (MsgRichTextType) o;
		return (JceUtil.equals(this.vMsgRichTextBlock, t.vMsgRichTextBlock));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list is left out of the stream rather than written as an empty one.
		if (null != this.vMsgRichTextBlock) {
			_os.write(this.vMsgRichTextBlock, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The list gets a single sample MsgRichTextBlock so the reader has an element instance to
		// model each decoded entry on.
		if (null == cache_vMsgRichTextBlock) {
			cache_vMsgRichTextBlock = new ArrayList<MsgRichTextBlock>();
			MsgRichTextBlock tmp_MsgRichTextBlock;
			tmp_MsgRichTextBlock = new MsgRichTextBlock();
			cache_vMsgRichTextBlock.add(tmp_MsgRichTextBlock);
		}
		// The cached prototype is only the template for tag 0; the field receives the value the
		// read returns.
		this.vMsgRichTextBlock = (ArrayList<MsgRichTextBlock>) _is.read(cache_vMsgRichTextBlock, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vMsgRichTextBlock, "vMsgRichTextBlock");
	}

}
