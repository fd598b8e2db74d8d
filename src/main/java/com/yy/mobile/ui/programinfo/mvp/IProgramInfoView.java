/*
 * View contract for the program info area; T is the host type, which LiveProgramInfoPresenter
 * fixes as Component.
 */
package com.yy.mobile.ui.programinfo.mvp;

import android.view.View;

public interface IProgramInfoView<T> {
    /**
     * LiveProgramInfoPresenter calls this only once, in its constructor.
     */
    public View getRootView();
    public void onSetNickName(String nickName);
    public void onLoadFace(String url, int defaultFaceResId);
    public void onLoadAuthV(int resId);
    public void onProfileAnchor(long uid);
    public void onUpdateOnlineCount(String currentOnlineCount);
    public void onUpdateFollowState();
    public long getCurrentUid();

    public T getIViewHost();
}
