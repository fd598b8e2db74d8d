package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.utils.DensityUtil;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.MobileLiveChatReplayManager;

public class MobileLiveReplayChatComponent extends BasicChatPluginComponent {

	private MobileLiveChatReplayManager mChatMgr;

	public static MobileLiveReplayChatComponent newInstance(int modelType) {
		MobileLiveReplayChatComponent fragment = new MobileLiveReplayChatComponent();
		fragment.modelType = modelType;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		resetLayout();
	}

	@Override
	public void onOrientationChanged(boolean isLand) {
		super.onOrientationChanged(isLand);
		if (!isLand) {
			resetLayout();
		}
	}


	/** 设置聊天框的大小 **/
	private void resetLayout() {
		setLayoutWidth();
		setLayoutHeight(DensityUtil.dip2px(getContext(), 142f));
	}


	private void setLayoutWidth() {
		boolean tem = ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().mNeedSpecialDeal;
		ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().mNeedSpecialDeal = true;
		measureUILocation(false);
		ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().mNeedSpecialDeal = tem;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
