/*
 * Shows recently visited channels kept in LatestAccessPref. Each resume or login reads the stored
 * list and shows it at once. It then asks the channel-out core for the live status of every entry
 * and for details of entries missing a name or logo. Both replies patch the adapter's rows in
 * place.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.channelout.ChannelStatusId;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.profile.LatestAccessPref;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近访问
 */
public class LatestAccessFragment extends BaseFragment {

	private ListView mListView;
	private FavorChannelAdapter mMyChannelAdapter;

	private View view;
	private SimpleTitleBar mTitleBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_latest_acc_ch, container,
				false);

		mListView = (ListView) view.findViewById(R.id.myChannellist);

		mMyChannelAdapter = new FavorChannelAdapter(view.getContext());
		mMyChannelAdapter.adapterType = "latest";
		mListView.setAdapter(mMyChannelAdapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the list is re-read from storage each time the screen comes
		// back.
		reqPageData();
	}

	/**
	 * The stored list is shown before the live-status request goes out, so rows appear even if no
	 * status reply comes.
	 */
	private void reqPageData() {

		List<MyChannelInfo> storeIdList = LatestAccessPref.instance()
				.getChannelList();

		List<ChannelStatusId> idList = new ArrayList<ChannelStatusId>();
		for (MyChannelInfo info : storeIdList) {
			ChannelStatusId idms = new ChannelStatusId();
			idms.setTopSid(info.getTopSid());
			idms.setSubSid(info.getSubSid());
			idList.add(idms);
		}

		onRecents(storeIdList);
		CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(
				idList);
	}

	@Override
	public void onLoginSucceed(long uid) {
		reqPageData();
	}

	/**
	 * Replaces the adapter's rows with the given list; a blank list shows the empty state and
	 * sends no request. Only entries lacking a name or a logo are sent for details. Example: of
	 * three entries, one without a logo gives a single id pair to request, and if all have both,
	 * nothing is sent.
	 */
	public synchronized void onRecents(List<MyChannelInfo> data) {

		hideStatus();

		mMyChannelAdapter.setData(data);
		mMyChannelAdapter.notifyDataSetChanged();
		if (BlankUtil.isBlank(data)) {
			// 没有数据
			showNoData(view, R.drawable.icon_neirongkong,
					R.string.no_resent_channel);
		} else {

			// 缺少名称或logo的频道才去请求频道信息
			List<ChannelStatusId> idList = new ArrayList<ChannelStatusId>();
			for (MyChannelInfo info : data) {
				if (!StringUtils.isEmptyString(info.getChannelName())
						&& !StringUtils.isEmptyString(info.getChannelLogo())) {
					continue;
				}
				ChannelStatusId idms = new ChannelStatusId();
				idms.setTopSid(info.getTopSid());
				idms.setSubSid(info.getSubSid());
				idList.add(idms);
			}
			if(idList.size() > 0 ) {
				CoreManager.getCore(IChannelOutCore.class).reqChannelInfoList(idList);
			}
		}

	}

	/**
	 * topCid所有名称, topCid 频道logo
	 * 
	 * @param infoList
	 */
	@CoreEvent(coreClientClass = IChannelOutClient.class)
	public void onReqChannelInfoListById(List<MyChannelInfo> infoList) {
		MLog.debug("hsj", "onReqChannelInfoListById");
		if (infoList == null || mMyChannelAdapter == null
				|| infoList.size() == 0) {
			return;
		}
		// Merges into the adapter's own row objects. Matching uses topSid alone, so every row with
		// that top id receives the values. Only empty names or logos are filled, never
		// overwritten. Example: a row with a name but no logo keeps its name and takes the reply's
		// logo.
		List<MyChannelInfo> channelInfoList = mMyChannelAdapter.getData();
		if (channelInfoList == null)
			return;

		for (int i = 0; i < infoList.size(); i++) {
			MyChannelInfo channelInfo = infoList.get(i);
			for (int j = 0; j < channelInfoList.size(); j++) {
				if (channelInfo.getTopSid() == channelInfoList.get(j)
						.getTopSid()) {
					if (StringUtils.isEmptyString(channelInfoList.get(j)
							.getChannelName())) {
						channelInfoList.get(j).setChannelName(
								channelInfo.getChannelName());
					}
					if (StringUtils.isEmptyString(channelInfoList.get(j)
							.getChannelLogo())) {
						channelInfoList.get(j).setChannelLogo(
								channelInfo.getChannelLogo());
					}
				}
			}
		}
		mMyChannelAdapter.setData(channelInfoList);
		mMyChannelAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回频道列表的id对应的直播状态
	 * 
	 * @param chanelLiveStatus
	 */
	@CoreEvent(coreClientClass = IChannelOutClient.class)
	public void onQueryChannelLivingStatusRsp(int result,
			Map<String, Boolean> chanelLiveStatus) {
		MLog.debug(this, "onQueryChannelLivingStatusRsp result=" + result
				+ ",chanelLiveStatus=" + chanelLiveStatus);
		// A non-zero result keeps the current live flags.
		if (result == 0) {
			mMyChannelAdapter.chanageLiveStatus(chanelLiveStatus);
		}
	}
}
