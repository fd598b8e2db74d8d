/*
 * Callbacks for the version check. UpdateVersionCoreImpl calls onUpdateVersionActive with the
 * server's result code, its version string and the need-update flag.
 */
package com.garvato.core.updateversion;

import com.garvato.core.ICoreClient;
import com.garvato.core.ent.EntError;

/**
 * <p>
 * Description:版本更新回调接口
 * </p>
 */
public interface IUpdateVersionClient extends ICoreClient {

	/**
	 * 提示是否强制更新
	 */
	void onUpdateVersionActive(int result, String newVersion, boolean updating);

	void onUpdateVersionError(EntError entError);
}
