/*
 * Carries a set of server-supplied URL strings, a list of integer shortcut ids and a list of
 * VideoPageTab entries, and moves them to and from a Jce byte stream under tags 0 through 11.
 * writeTo emits each non-null field under its tag, and readFrom reads the same tags back in the
 * same ascending order, so the two methods must be changed together and a tag number must never be
 * reused for another field. readFrom leans on two static one-element prototype lists to learn each
 * list's element type. equals compares all twelve fields, and clone is the shallow copy made by
 * Object.clone.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 业务定制资源
 */
public final class ServerCustomResource extends JceStruct  implements Cloneable {

    /**
     * The string fields start as empty strings, so a freshly built instance writes every one of
     * them. Only an explicit null keeps a string out of the stream. The two lists start as null
     * and are therefore omitted until they are set.
     */
    public String sRedEnvSecretUrl = "";

    public String sRedEnvPasswordUrl = "";

    public String sRedEnvDetailsUrl = "";

    /**
     * 快捷方式
     */
    public ArrayList<Integer> vShortcuts = null;

    /**
     * 单通页面信息
     */
    public ArrayList<VideoPageTab> vTab = null;

    public String sDnsTestUrl = "";

    /**
     * 红包聊天url
     */
    public String sRedEnvIMUrl = "";

    /**
     * 红包取出url
     */
    public String sRedEnvSnatchOutUrl = "";

    /**
     * 红包PwdKey url
     */
    public String sRedEnvPwdKeyUrl = "";

    /**
     * 红包提示文字 url
     */
    public String sRedEnvHintUrl = "";

    /**
     * 抢红包没抢到页面 url
     */
    public String sRedEnvSnatchHintUrl = "";

    /**
     * 土豪页面 url
     */
    public String sRedEnvCrownUrl = "";

    public String className() {
        return "Comm.ServerCustomResource";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.ServerCustomResource";
    }

    public ServerCustomResource() {
    }

    /**
     * Arguments are stored as given: the two list references are kept, not copied, so later
     * changes by the caller show up here. Null arguments are accepted, and writeTo then skips
     * those tags.
     */
    public ServerCustomResource(String sRedEnvSecretUrl, String sRedEnvPasswordUrl, String sRedEnvDetailsUrl, ArrayList<Integer> vShortcuts, ArrayList<VideoPageTab> vTab, String sDnsTestUrl, String sRedEnvIMUrl, String sRedEnvSnatchOutUrl, String sRedEnvPwdKeyUrl, String sRedEnvHintUrl, String sRedEnvSnatchHintUrl, String sRedEnvCrownUrl) {
        this.sRedEnvSecretUrl = sRedEnvSecretUrl;
        this.sRedEnvPasswordUrl = sRedEnvPasswordUrl;
        this.sRedEnvDetailsUrl = sRedEnvDetailsUrl;
        this.vShortcuts = vShortcuts;
        this.vTab = vTab;
        this.sDnsTestUrl = sDnsTestUrl;
        this.sRedEnvIMUrl = sRedEnvIMUrl;
        this.sRedEnvSnatchOutUrl = sRedEnvSnatchOutUrl;
        this.sRedEnvPwdKeyUrl = sRedEnvPwdKeyUrl;
        this.sRedEnvHintUrl = sRedEnvHintUrl;
        this.sRedEnvSnatchHintUrl = sRedEnvSnatchHintUrl;
        this.sRedEnvCrownUrl = sRedEnvCrownUrl;
    }

    /**
     * Instances are equal only when they are of the exact same class and every one of the twelve
     * fields matches under JceUtil.equals. A single differing list or URL makes the result false.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        ServerCustomResource t = (ServerCustomResource) o;

        return JceUtil.equals(this.sRedEnvSecretUrl, t.sRedEnvSecretUrl)
            && JceUtil.equals(this.sRedEnvPasswordUrl, t.sRedEnvPasswordUrl)
            && JceUtil.equals(this.sRedEnvDetailsUrl, t.sRedEnvDetailsUrl)
            && JceUtil.equals(this.vShortcuts, t.vShortcuts)
            && JceUtil.equals(this.vTab, t.vTab)
            && JceUtil.equals(this.sDnsTestUrl, t.sDnsTestUrl)
            && JceUtil.equals(this.sRedEnvIMUrl, t.sRedEnvIMUrl)
            && JceUtil.equals(this.sRedEnvSnatchOutUrl, t.sRedEnvSnatchOutUrl)
            && JceUtil.equals(this.sRedEnvPwdKeyUrl, t.sRedEnvPwdKeyUrl)
            && JceUtil.equals(this.sRedEnvHintUrl, t.sRedEnvHintUrl)
            && JceUtil.equals(this.sRedEnvSnatchHintUrl, t.sRedEnvSnatchHintUrl)
            && JceUtil.equals(this.sRedEnvCrownUrl, t.sRedEnvCrownUrl);
    }

    @Override
	public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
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
        if (null != this.sRedEnvSecretUrl) {
            _os.write(this.sRedEnvSecretUrl, 0);
        }
        if (null != this.sRedEnvPasswordUrl) {
            _os.write(this.sRedEnvPasswordUrl, 1);
        }
        if (null != this.sRedEnvDetailsUrl) {
            _os.write(this.sRedEnvDetailsUrl, 2);
        }
        if (null != this.vShortcuts) {
            _os.write(this.vShortcuts, 3);
        }
        if (null != this.vTab) {
            _os.write(this.vTab, 4);
        }
        if (null != this.sDnsTestUrl) {
            _os.write(this.sDnsTestUrl, 5);
        }
        if (null != this.sRedEnvIMUrl) {
            _os.write(this.sRedEnvIMUrl, 6);
        }
        if (null != this.sRedEnvSnatchOutUrl) {
            _os.write(this.sRedEnvSnatchOutUrl, 7);
        }
        if (null != this.sRedEnvPwdKeyUrl) {
            _os.write(this.sRedEnvPwdKeyUrl, 8);
        }
        if (null != this.sRedEnvHintUrl) {
            _os.write(this.sRedEnvHintUrl, 9);
        }
        if (null != this.sRedEnvSnatchHintUrl) {
            _os.write(this.sRedEnvSnatchHintUrl, 10);
        }
        if (null != this.sRedEnvCrownUrl) {
            _os.write(this.sRedEnvCrownUrl, 11);
        }
    }

    /**
     * These prototypes are shared by every instance and built lazily on the first readFrom. Each
     * holds one placeholder element, 0 for the shortcuts and a default VideoPageTab for the tabs,
     * so the stream can tell which element type to decode.
     */
    static ArrayList<Integer> cache_vShortcuts;
    static ArrayList<VideoPageTab> cache_vTab;

    @Override
	public void readFrom(JceInputStream _is) {
        this.sRedEnvSecretUrl = _is.readString(0, false);
        this.sRedEnvPasswordUrl = _is.readString(1, false);
        this.sRedEnvDetailsUrl = _is.readString(2, false);
        if (null == cache_vShortcuts) {
            cache_vShortcuts = new ArrayList<Integer>();
            Integer _tmp_cache_vShortcuts_elem;
            _tmp_cache_vShortcuts_elem = 0;
            cache_vShortcuts.add(_tmp_cache_vShortcuts_elem);
        }
        // The stream returns a plain Object, so the result is cast back to the list type the
        // prototype describes.
        this.vShortcuts = (ArrayList<Integer>)_is.read(cache_vShortcuts, 3, false);
        if (null == cache_vTab) {
            cache_vTab = new ArrayList<VideoPageTab>();
            VideoPageTab _tmp_cache_vTab_elem;
            _tmp_cache_vTab_elem = new VideoPageTab();
            cache_vTab.add(_tmp_cache_vTab_elem);
        }
        this.vTab = (ArrayList<VideoPageTab>)_is.read(cache_vTab, 4, false);
        this.sDnsTestUrl = _is.readString(5, false);
        this.sRedEnvIMUrl = _is.readString(6, false);
        this.sRedEnvSnatchOutUrl = _is.readString(7, false);
        this.sRedEnvPwdKeyUrl = _is.readString(8, false);
        this.sRedEnvHintUrl = _is.readString(9, false);
        this.sRedEnvSnatchHintUrl = _is.readString(10, false);
        this.sRedEnvCrownUrl = _is.readString(11, false);
    }

    @Override
	public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sRedEnvSecretUrl, "sRedEnvSecretUrl");
        _ds.display(this.sRedEnvPasswordUrl, "sRedEnvPasswordUrl");
        _ds.display(this.sRedEnvDetailsUrl, "sRedEnvDetailsUrl");
        _ds.display(this.vShortcuts, "vShortcuts");
        _ds.display(this.vTab, "vTab");
        _ds.display(this.sDnsTestUrl, "sDnsTestUrl");
        _ds.display(this.sRedEnvIMUrl, "sRedEnvIMUrl");
        _ds.display(this.sRedEnvSnatchOutUrl, "sRedEnvSnatchOutUrl");
        _ds.display(this.sRedEnvPwdKeyUrl, "sRedEnvPwdKeyUrl");
        _ds.display(this.sRedEnvHintUrl, "sRedEnvHintUrl");
        _ds.display(this.sRedEnvSnatchHintUrl, "sRedEnvSnatchHintUrl");
        _ds.display(this.sRedEnvCrownUrl, "sRedEnvCrownUrl");
    }

}
