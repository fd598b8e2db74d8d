/*
 * Callback that ConfigImpl runs after a successful response has been parsed into the config; it is
 * not run for values restored from cache.
 */
package com.garvato.core.config;

/**
 * ConfigListener配置请求的回调<br>
 *
 */
public interface ConfigListener {

	void onUpdate(Config config);
}
