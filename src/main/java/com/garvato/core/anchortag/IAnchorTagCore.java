package com.garvato.core.anchortag;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * 主播标签修改
 */
public interface IAnchorTagCore extends IBaseCore {

    /**
     * 查询主播自己的标签
     *
     * @param uid 主播用户Id
     */
    void questAnchorTag(long uid);

    /**
     * 主播修改自己的标签
     *
     * @param uid   主播用户Id
     * @param isFans  是否粉丝
     * @param tags    主播标签
     */
    void questAnchorTagInput(long uid, boolean isFans, List<String> tags);

    /**
     * 获取主播标签  每次最多返回8条标签
     */
    List<String> getAnchorTags();

    /**
     * 查询主播的标签
     *
     * @param anchorUid 主播用户Id
     */
    void requestLabelData(long anchorUid);

    /**
     * 按主播Id请求直播标签，Id为0时不发请求；结果通过 onAnchorLiveLabelResponse 回调。
     */
    void requestLiveLabelData(long anchorUid);

    /**
     * 返回最近一次成功请求得到的直播标签列表，该列表在原处更新。
     */
    List<String> getAnchorLiveTags();
}
