/*
 * Base for the feature models: each subclass supplies init and uninit, and inherits helpers that
 * read the logged-in user's id from the IM client and check it. An id counts as logged in when it
 * is non-null and its yyuid is zero or more. The token-checking variants also require a non-empty
 * vToken. The not-logged-in placeholder from getUnloginUserId uses yyuid -1, so it fails every one
 * of these checks.
 */
package com.duowan.lolbox.model;

import MDW.UserId;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.mobile.utils.YLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseModel {

	// 从本地获取
	public static final int FROM_LOCAL = 0;
	
	// 从网络获取
	public static final int FROM_NET = 1;
	
	// 本地和网络都获取
	public static final int FROM_ALL = 2;
	
	// 优先从本地获取
	public static final int FROM_LOCAL_FIRST = 3;

	/**
	 * 模型初始化.
	 */
	public abstract void init();

	/**
	 * 模型反初始化.
	 */
	public abstract void uninit();
	
	/**
	 * 查询的登录用的用户信息是否有效, 包括userid和token
	 * @param userId
	 * @return
	 */
	public boolean cheackUserId(UserId userId) {
		// Only this variant records an analytics event, labelled by the check that failed or
		// check_true on success. A yyuid of 0 still passes.
		if(userId != null && userId.yyuid >= 0) {
			if(userId.vToken != null && userId.vToken.length != 0) {
				MobclickAgent.onEvent(LolBoxApplication.getInstance(), "box_check_user_id", "check_true");
				return true;
			} else {
				YLog.error(AppModel.class, "webToken 无效");
				MobclickAgent.onEvent(LolBoxApplication.getInstance(), "box_check_user_id", "check_web_token_1_null");
			}
		}else {
			YLog.error(AppModel.class, "userid 无效");
			MobclickAgent.onEvent(LolBoxApplication.getInstance(), "box_check_user_id", "check_userId_null");
		}
		
		return false;
	}

	/**
	 * 查询的登录用的用户信息是否有效, 只包括userid
	 * @param userId
	 * @return
	 */
	public boolean IsUserIdValidWithoutToken(UserId userId) {
		if(userId != null && userId.yyuid >= 0)
			return true;
		
		YLog.error(AppModel.class, "userid 无效");
		return false;
	}
	
	/**
	 * Same test as cheackUserId(UserId), applied to the current login id, but it records no
	 * analytics event.
	 */
	public boolean cheackUserId() {
		UserId userId = getLoginUserId();
		
		if(userId != null && userId.yyuid >= 0) {
			if(userId.vToken != null && userId.vToken.length != 0) {
				return true;
			}
		}
		YLog.error(AppModel.class, "userid 无效");
		return false;
	}

	/**
	 * 查询的登录用的用户信息是否有效，只包括userid
	 * @return
	 */
	public boolean cheackUserIdWithoutToken() {
		UserId userId = getLoginUserId();
		
		if(userId != null && userId.yyuid >= 0) {
			return true;
		}
		
		YLog.error(AppModel.class, "userid 无效");
		return false;
	}

	
	/**
	 * 获取登录时的用户信息
	 * @return
	 */
	public UserId getLoginUserId() {
		UserId userid = ImClient.getUserId();
		// A negative yyuid is turned into null, so callers of this method only need a null check.
		if (userid == null || userid.yyuid < 0) {
			userid = null;
		}
		return userid;
	}
	
	/**
     * 获取未登录时的用户信息
     * @return
     */
    public UserId getUnloginUserId() {
        UserId userid = new UserId();
        userid.yyuid = -1;// 未登录yyuid统一设为-1
        userid.sBoxUA = CommonUtils.getBoxUA();
        return userid;
    }
	
	/**
	 * 获取登录时(如果已登录就优先获取userId)的用户信息
	 * @return
	 */
	public UserId getLoginUserIdPriority() {
		// Unlike getLoginUserId, no yyuid test is applied, so an id with a negative yyuid is
		// returned unchanged.
		return ImClient.getUserId();
	}

	public long getYyuid() {
		return ImClient.getYYuid();
	}
}
