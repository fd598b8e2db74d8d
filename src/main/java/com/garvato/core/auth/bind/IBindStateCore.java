package com.garvato.core.auth.bind;

import com.garvato.core.IBaseCore;

/**
 * APP端外部登陆绑定状态查询.
 */
public interface IBindStateCore extends IBaseCore {

    /**
     * Check if bound to appid.
     */
    void queryBindState(long uid, int appid);
}
