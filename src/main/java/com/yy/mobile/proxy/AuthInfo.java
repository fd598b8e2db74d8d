/*
 * Abstract proxy credentials: keeps a username and password and leaves subclasses to build a TCP
 * proxy auth line and HTTP proxy auth headers.
 */
package com.yy.mobile.proxy;

import java.util.Map;

public abstract class AuthInfo {
    /**
     * 认证用户名
     */
    public final String username;

    /**
     * 认证密码
     */
    public final String password;

    public AuthInfo(String userName, String password) {
        this.username = userName;
        this.password = password;
    }


    /**
     * 获取TCP代理认证信息
     *
     * @return
     */
    public abstract String getTcpProxyAuthInfo();

    /**
     * 获取http 代理认证header
     * @return <k,v>
     */
    public abstract Map<String,String> getHttpProxyAuthInfo();
}
