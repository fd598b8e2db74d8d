package com.garvato.core.phonetype;

import com.garvato.core.IBaseCore;

/**
 * 设备处理器
 * <p/>
 * 1.控制高清低清切换
 *
 */
public interface PhoneTypeCore extends IBaseCore {
}
