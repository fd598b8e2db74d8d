/*
 * Presenter contract for the program info area, adding anchor, authentication, online-count,
 * follow-state and profile actions to the base lifecycle.
 */
package com.yy.mobile.ui.programinfo.mvp;

import com.yy.mobile.ui.common.mvp.IBasePresenter;

public interface IProgramInfoPresenter extends IBasePresenter {

    public void loadAnchorNicknameFace(long sid);

    public void loadAuthvInfo(long sid);

    public void getOnlineCount();

    public void loadFollowState(long uid);

    public void profileAnchor(long uid);

    public void clickAnchorInfo(long currentUid);

}
