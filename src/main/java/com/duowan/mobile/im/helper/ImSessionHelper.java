package com.duowan.mobile.im.helper;

import com.duowan.mobile.im.manager.ImManager;
import com.duowan.mobile.im.model.UserInfo;

/**
 * The IM session of the login: the IM number the IM login got, kept in the user's IM profile.
 */
public class ImSessionHelper {

	public static void onImLogin(int imid) {
		ImManager.getInstance().getUserInfo().imid = imid;
	}

	/** Forgets the session: the user's IM profile is empty again. */
	public static void reset() {
		UserInfo info = ImManager.getInstance().getUserInfo();
		info.imid = 0;
		info.uid = 0;
		info.nickName = "";
		info.signature = "";
		info.birthday = "";
		info.portraitUrl = null;
	}
}
