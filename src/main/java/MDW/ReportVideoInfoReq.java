/*
 * Describes one video-playback report as a twelve-field Jce struct under tags 0 to 11: user id,
 * video and client addresses, a coordinate pair, network details, two nested measurement structs,
 * play state and an error code. writeTo and readFrom walk the tags in declaration order, and
 * display prints the fields in that order too. Reading the three nested structs uses static
 * per-class prototype instances created on first use.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 视频播放信息上报Req
 */
public final class ReportVideoInfoReq extends JceStruct implements Cloneable
{
    /*用户YY信息*/
    public UserId tId;
    /*视频URL*/
    public String sVideoUrl;
    /*视频IP*/
    public String sVideoIp;
    /*用户IP*/
    public String sClientIp;
    /*定位*/
    public double dLng;
    /*定位*/
    public double dLat;
    /*客户端APN信息*/
    public String sAPN;
    /*NetWork类型*/
    public String sNetType;
    /*网络延迟信息*/
    public NetLatencyStat tNetLatency;
    /*下载速度测试*/
    public DownloadSpeed tDownloadSpeed;
    /*播放状态*/
    public int iPlayState;
    /**
     * Has no field note of its own; it is written and read last, under tag 11.
     */
    public int iErrCode;
    public String className() {
        return "MDW.ReportVideoInfoReq";
    }
    public String fullClassName() {
            return "MDW.ReportVideoInfoReq";
        }

    /**
     * Strings start empty, so they are still written. tId, tNetLatency and tDownloadSpeed start
     * null, so tags 0, 8 and 9 are omitted until those fields are set.
     */
    public ReportVideoInfoReq() {
        tId = null;
        sVideoUrl = "";
        sVideoIp = "";
        sClientIp = "";
        dLng = 0;
        dLat = 0;
        sAPN = "";
        sNetType = "";
        tNetLatency = null;
        tDownloadSpeed = null;
        iPlayState = 0;
        iErrCode = 0;
    }

    public ReportVideoInfoReq(UserId tId, String sVideoUrl, String sVideoIp, String sClientIp, double dLng, double dLat, String sAPN, String sNetType, NetLatencyStat tNetLatency, DownloadSpeed tDownloadSpeed, int iPlayState, int iErrCode) {
        this.tId = tId;
        this.sVideoUrl = sVideoUrl;
        this.sVideoIp = sVideoIp;
        this.sClientIp = sClientIp;
        this.dLng = dLng;
        this.dLat = dLat;
        this.sAPN = sAPN;
        this.sNetType = sNetType;
        this.tNetLatency = tNetLatency;
        this.tDownloadSpeed = tDownloadSpeed;
        this.iPlayState = iPlayState;
        this.iErrCode = iErrCode;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReportVideoInfoReq t = (ReportVideoInfoReq) o;
        // All twelve fields must match, compared in declaration order with short-circuit &&,
        // including both doubles through JceUtil.equals.
        return (JceUtil.equals(tId, t.tId)) 
        	&& (JceUtil.equals(sVideoUrl, t.sVideoUrl)) 
        	&& (JceUtil.equals(sVideoIp, t.sVideoIp)) 
        	&& (JceUtil.equals(sClientIp, t.sClientIp)) 
        	&& (JceUtil.equals(dLng, t.dLng)) 
        	&& (JceUtil.equals(dLat, t.dLat)) 
        	&& (JceUtil.equals(sAPN, t.sAPN)) 
        	&& (JceUtil.equals(sNetType, t.sNetType)) 
        	&& (JceUtil.equals(tNetLatency, t.tNetLatency)) 
        	&& (JceUtil.equals(tDownloadSpeed, t.tDownloadSpeed)) 
        	&& (JceUtil.equals(iPlayState, t.iPlayState)) 
        	&& (JceUtil.equals(iErrCode, t.iErrCode));
    }

    /**
     * Prints a stack trace on each call and returns 0 for every instance.
     */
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
            // Shallow copy: the clone shares the UserId, NetLatencyStat and DownloadSpeed objects
            // with the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Each reference field is written only when non-null, so any tag from 0 to 3 or 6 to 9 may
        // be missing.
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sVideoUrl) {
            _os.write(sVideoUrl, 1);
        }
        if (null != sVideoIp) {
            _os.write(sVideoIp, 2);
        }
        if (null != sClientIp) {
            _os.write(sClientIp, 3);
        }
        // dLng and dLat are primitives and are always written; a default instance sends 0 for
        // both.
        _os.write(dLng, 4);
        _os.write(dLat, 5);
        if (null != sAPN) {
            _os.write(sAPN, 6);
        }
        if (null != sNetType) {
            _os.write(sNetType, 7);
        }
        if (null != tNetLatency) {
            _os.write(tNetLatency, 8);
        }
        if (null != tDownloadSpeed) {
            _os.write(tDownloadSpeed, 9);
        }
        // The two trailing ints are likewise always present, even as 0.
        _os.write(iPlayState, 10);
        _os.write(iErrCode, 11);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // Every read passes false, so any missing tag leaves no error. Writer, reader and peer
        // must keep the same tag numbers.
        tId = (UserId) _is.read(cache_tId, 0, false);
        
        sVideoUrl = _is.readString(1, false);
        
        sVideoIp = _is.readString(2, false);
        
        sClientIp = _is.readString(3, false);
        
        dLng = _is.read(dLng, 4, false);
        
        dLat = _is.read(dLat, 5, false);
        
        sAPN = _is.readString(6, false);
        
        sNetType = _is.readString(7, false);
        
        // Each nested type has its own lazily built static instance, created before its tag is
        // read.
        if (null == cache_tNetLatency) {
            cache_tNetLatency = new NetLatencyStat();
        }
        tNetLatency = (NetLatencyStat) _is.read(cache_tNetLatency, 8, false);
        
        if (null == cache_tDownloadSpeed) {
            cache_tDownloadSpeed = new DownloadSpeed();
        }
        tDownloadSpeed = (DownloadSpeed) _is.read(cache_tDownloadSpeed, 9, false);
        
        iPlayState = _is.read(iPlayState, 10, false);
        
        iErrCode = _is.read(iErrCode, 11, false);
        
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sVideoUrl, "sVideoUrl");
        _ds.display(sVideoIp, "sVideoIp");
        _ds.display(sClientIp, "sClientIp");
        _ds.display(dLng, "dLng");
        _ds.display(dLat, "dLat");
        _ds.display(sAPN, "sAPN");
        _ds.display(sNetType, "sNetType");
        _ds.display(tNetLatency, "tNetLatency");
        _ds.display(tDownloadSpeed, "tDownloadSpeed");
        _ds.display(iPlayState, "iPlayState");
        _ds.display(iErrCode, "iErrCode");
    }

    /**
     * These caches are shared by all instances and serve only readFrom. They take no part in
     * equals, writeTo or display.
     */
    static UserId cache_tId;
    static NetLatencyStat cache_tNetLatency;
    static DownloadSpeed cache_tDownloadSpeed;
}
