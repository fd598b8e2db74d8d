package com.garvato.core.config;

import com.garvato.core.IBaseCore;

/**
 * 配置管理
 * <p>
 */
public interface IConfigCore extends IBaseCore {

	/**
	 * 注册相应配置<br>
	 * <p>
	 * 通常先于{@link #getConfig(Class)}方法使用<br>
	 * 首次调用此方法会返回一个新的Config，并请求一次相应配置信息<br>
	 * 之后会返回同一个Config
	 * <pre>
	 * e.g: {
	 *    CoreManager.getCore(IConfigCore.class).register(SomeConfig.class)
	 * }
	 * </pre>
	 */
	public <T extends Config> T register(Class<T> clz);

	/**
	 * 获取已注册的配置
	 * <p>
	 * 通常在{@link #register(Class)}后调用此方法，未注册时返回null
	 */
	public <T extends Config> T getConfig(Class<T> clz);

	/**
	 * 添加此配置Config到请求队列
	 * <p>
	 */
	public void requestConfig(Config config);
}
