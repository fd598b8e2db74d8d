/*
 * Shared auth flag; clear() sets it back to true.
 */
package com.garvato.core.lianmai;

/**
 * 连麦信息基类
 */

public class BaseLianMaiInfo {
    		//用户是否有连麦权限
    public boolean hasLianMaiAuth = true;

    public void clear() {
        hasLianMaiAuth = true;
    }
}
