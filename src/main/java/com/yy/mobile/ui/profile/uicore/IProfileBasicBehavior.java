/*
 * Declares setters for the click listeners on the head icon, replay, private chat, photos and the
 * Duanpai entry, plus a switch for the private-chat button. It extends IComponentBehavior, so
 * implementers also carry that contract.
 */
package com.yy.mobile.ui.profile.uicore;

import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IProfileBasicBehavior extends IComponentBehavior {

  void setOnClickHeadIconListener(View.OnClickListener listener);

  void setOnClickReplayListener(View.OnClickListener listener);

  void setOnClickPrivateListener(View.OnClickListener listener);

  /**
   * 是否显示个人页私信开关
   *
   * @param isShow 为false时，不显示私信按钮，true时显示
   */
  void showPrivateChatBtn(boolean isShow);

  void setOnClickDuanpaiListener(View.OnClickListener l);

  void setOnClickPhotosListener(View.OnClickListener l);

}
