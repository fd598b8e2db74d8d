/*
 * Bundles relationship-change codes, a nickname, a result code and an Intent; every field is
 * public and assigned after construction.
 */
package com.duowan.lolbox.event;

import android.content.Intent;

public class RelationShipEvent {
	/** 1：表示改变关系，2：重新获取用户关系图里的数据，3：收藏（收藏接口的requestCode也为3，为了统一判断） **/
	public int requestCode = 0;
	/** 1:加好友，2：解除好友，3：拉黑 4：删除粉丝 **/
	public int type = 0;
	public int rolation;
	public String nickName;
	public int resultCode;
	public Intent intent;
}
