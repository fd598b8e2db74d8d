package com.yy.mobile.ui.basicchanneltemplate.component;

import com.garvato.core.ICoreClient;

/**
 * 这个接口做为标识接口。本身什么都不需要实现。
 */
public interface IComponentClient extends ICoreClient {
}
