/*
 * Declares querying and updating the do-not-disturb status and reading its last cached value.
 */
package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

/**
 * 消息免打扰
 */
public interface IDontDisturbCore extends IBaseCore {

    //查询用户消息免打扰状态
    void queryDontDisturbStatus(long uid);

    //设置用户开启/关闭消息免打扰状态
    void updateDontDisturbSetting(int status);

    long getDonDisturbSetting();
}
