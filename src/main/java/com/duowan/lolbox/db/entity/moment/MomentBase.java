/*
 * Base for the moment entities: setShareUri turns a null or empty share URL into "" and parses it
 * for video and audio moments. It also picks a link flag resource, or -1 when the URL is empty.
 */
package com.duowan.lolbox.db.entity.moment;

import MDW.MomentInf;

import android.text.TextUtils;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.utils.CommonUtil;

public class MomentBase extends BoxMoment {
	@Override
	public void setShareUri( final MomentInf info) {
		shareUri = TextUtils.isEmpty(info.sShareUrl) ? "" : info.sShareUrl; 
		// viewType comes from the subclass constructor, which has already run by the time this
		// method is called.
		if (viewType == BoxMomentViewType.VIDEO || viewType == BoxMomentViewType.AUDIO) {
			initUriParams(shareUri);
		}
		if (!"".equals(shareUri)) {
			linkFlagResId = CommonUtil.getLinkFlagResByUrl(shareUri);
		} else {
			linkFlagResId = -1;
		}
	}
}
