/*
 * Holds one anchor's live info and lets callers reject incomplete records through validate.
 */
package com.garvato.core.live.gson;

import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.util.valid.Validateable;

@DontProguardClass
public class AnchorLiveInfo implements Validateable {

    /**
     * 直播id
     */
    public long liveId;

    /**
     * 直播名字
     */
    public String liveName;

    /**
     * 舞台名字
     */
    public String stageName;

    /**
     * 直播描述
     */
    public String liveDesc;

    /**
     * 主播的封面
     */
    public String thumb;

    /**
     * 主播的快照
     */
    public String snapshot;

    /**
     * 观众人数
     */
    public String users;

    /**
     * 自定义返回的出差对象是否合法的规则
     *
     * @return true = 合法 ，否则相反
     */
    @Override
    public boolean validate() {

        // True only when liveId is nonzero and liveName, thumb and snapshot are all non-blank;
        // stageName, liveDesc and users are not checked.
        return liveId != 0 && !BlankUtil.isBlank(liveName) && !BlankUtil.isBlank(thumb) && !BlankUtil.isBlank(snapshot);
    }

}
