/*
 * Declares one call that passes a list of virtual user ids with the mobile live sid and ssid.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 *<p>查询虚拟用户信息 Core 层逻辑</p>
 */

public interface IMobileLiveRequestVirtualUserInfoCore extends IBaseCore {

    void addUserList(List<Long> virtualUserList, long mobileLiveSid, long mobileLiveSsid);

}
