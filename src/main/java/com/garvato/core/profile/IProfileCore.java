package com.garvato.core.profile;

import com.garvato.core.IBaseCore;

import java.util.Map;

/**
 *  用户信息
 *
 */
public interface IProfileCore extends IBaseCore {

	/**
	 * 获取个人信息
	 * @param uid
	 */
	public void requestProfile(long uid);

	/**
	 * 缓存中获取个人信息
	 * @param uid
	 * @return
	 */
	public EntUserInfo getCachedProfileInfo(long uid);

	/**
	 * 通知获得到了上麦用户信息
	 * @param cInfo
	 */
	void onRequestProfileNotify(EntUserInfo cInfo);
	
	/**
	 * 查询主播粉丝数
	 * @param anchorId 主播id
	 */
	public void queryFansNum(long anchorId);
	
	/**
	 * 更新个人信息
	 */
	public void updateProfile(Map<String, String> info);

    /**
     * 个人中心 请求默认配置接口
     * @param url
     */
    void reqPersonalSwitch(String url);

	/**
	 * 请示手机绑定状态
	 * @param url
	 */
	void reqPhoneBindState(String url);
}
