package com.garvato.core.bench;

import com.garvato.core.IBaseCore;

/**
 * 功能/主要方法: 需要对应用层（界面）暴露的方法放到这里，供调用
 */

public interface IBenchCore extends IBaseCore{
}
