/*
 * Shows the logged-in user's avatar as the fragment's whole view and redraws it when user-detail
 * events arrive. onCreateView builds the image view, records the current auth uid and draws from
 * the cached login profile, falling back to a default portrait. onRequestDetailUserInfo repeats
 * the same drawing for events that match the recorded uid. Tapping the avatar sends a message to
 * plugin-manager clients.
 */
package com.yy.mobile.ui.ylink.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.IPluginManagerClient;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

public class YLUserInfoFragment extends BaseFragment implements View.OnClickListener {

  private RecycleImageView avatar;

  public static YLUserInfoFragment newInstance() {
    YLUserInfoFragment fragment = new YLUserInfoFragment();
    return fragment;
  }

  /**
   * Auth user id captured in onCreateView, and onRequestDetailUserInfo ignores events for any
   * other uid.
   */
  long uid;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    avatar = new RecycleImageView(getContext());
    // The id lets onClick recognise this view by R.id.id_avatar.
    avatar.setId(R.id.id_avatar);
    avatar.setOnClickListener(this);
    uid = CoreManager.getAuthCore().getUserId();

    UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();

    // A face is loaded only when logged in with a cached profile, and otherwise the default
    // portrait is loaded with the small image config.
    if (isLogined() && userInfo != null) {
      FaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex,
          FaceHelperFactory.FaceType.FriendFace, avatar,
          ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
    } else {
      ImageManager.instance()
          .loadImageResource(R.drawable.default_portrait, avatar, ImageConfig.smallImageConfig());
    }

    return avatar;
  }

  @Override public void onResume() {
    super.onResume();
    if (isLogined()) {
    }
  }

  private void getUserInfo() {
    UserInfo userInfo = CoreManager.getUserCore().getCacheLoginUserInfo();
    if (userInfo != null) {
      // A cached profile goes through the event handler as local data, so both paths share one
      // drawing routine.
      onRequestDetailUserInfo(userInfo.userId, userInfo, true, null);
      MLog.info(this, "onRequestDetailUserInfo");
    } else {
      // With no cached profile, a detail request for the stored uid is issued instead.
      CoreManager.getUserCore().requestDetailUserInfo(uid, false);
      MLog.info(this, "requestDetailUserInfo");
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.id_avatar:
        // Sends onGetAnnotationMsg with a fixed text to IPluginManagerClient listeners through
        // CoreManager.
        CoreManager.notifyClients(IPluginManagerClient.class, "onGetAnnotationMsg", "Hello from UI");
        break;
      default:
        break;
    }
  }

  @CoreEvent(coreClientClass = IUserClient.class)
  public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean isLocalData,
      CoreError error) {
    // Events for other users, or events that arrive while logged out, are ignored, and a null
    // profile resets the avatar to the default portrait.
    if (isLogined() && uid == this.uid) {
      if (userInfo != null) {
        FaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex,
            FaceHelperFactory.FaceType.FriendFace, avatar,
            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
      } else {
        ImageManager.instance()
            .loadImageResource(R.drawable.default_portrait, avatar, ImageConfig.smallImageConfig());
      }
    }
  }
}
