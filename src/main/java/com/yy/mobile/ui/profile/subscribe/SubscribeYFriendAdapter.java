/*
 * Keeps an in-memory list of followed-friend entries and draws each one as a row with a portrait,
 * a name and an overflow icon. setData replaces the rows, addData appends, and onUnSubscribe
 * removes one entry by uid; each of them redraws the list. Row actions go to the host through the
 * one UniversalCallback: code 1 with the tapped entry, or code 0 with null when a removal empties
 * the list.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.subscribe.AttentionFriendInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Y友关注列表Adapter
 *
 */
public class SubscribeYFriendAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The backing rows; getData returns this same list object, so a caller that changes it must
	 * trigger the redraw itself.
	 */
	private List<AttentionFriendInfo> mSubscribeList = new ArrayList<>();
	private long uid;
	private boolean mode;
	/**
	 * Read only when a row view is first inflated, so it must be set before the list draws;
	 * recycled rows keep the visibility they got then.
	 */
	private boolean isMySelf = false;
	/**
	 * Receives code 1 with an entry and code 0 with null; it is called without a null check, so it
	 * must be set before either can happen.
	 */
	private UniversalCallback<Integer> onDataClearCallback;
	
	public SubscribeYFriendAdapter(Activity context, long uid) {
		this.context = context;
		this.uid = uid;
	}

	public void setOnUniversalCallback(UniversalCallback<Integer> onDataClearCallback ){
		this.onDataClearCallback = onDataClearCallback;
	}

	/**
	 * 标识当前用户是否是自己
	 * @param isMySelf
	 */
	public void setIsMySelf(boolean isMySelf){
		this.isMySelf = isMySelf;
	}

	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(List<AttentionFriendInfo> data) {
		// Clearing first means a null or empty argument leaves the list empty, and the redraw
		// still runs.
		mSubscribeList.clear();
		if (data != null && data.size() > 0) {
			mSubscribeList.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 *  添加数据
	 * @param list
	 */
	public void addData(List<AttentionFriendInfo> list) {
		if (list != null && list.size() > 0) {
			mSubscribeList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取当前列表数据
	 * @return
	 */
	public List<AttentionFriendInfo> getData() {
		return mSubscribeList;
	}

	@Override
	public int getCount() {
		return mSubscribeList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of throwing, and getView then binds nothing.
		if (position < mSubscribeList.size()) {
			return mSubscribeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_subscribe_yfriend_item, parent, false);

			holder.portraitIv = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.moreIv = (ImageView) convertView.findViewById(R.id.iv_more);

			if (isMySelf) {
				holder.moreIv.setVisibility(View.VISIBLE);
			}else{
				holder.moreIv.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rebound on each call, recycled view or not, so the click uses the position this row was
		// last bound to.
		holder.moreIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttentionFriendInfo attentionFriendInfo = mSubscribeList.get(position);
				// 1: 显示编辑对话框
				onDataClearCallback.onCallback(1, attentionFriendInfo);
			}
		});

		// Any failure while binding is logged and the row is still returned, possibly still
		// showing the previous item's portrait and name.
		try {
			AttentionFriendInfo data = (AttentionFriendInfo) getItem(position);
			if (null == data) {
				return convertView;
			}
			FaceHelper.loadFace(data.portraitUrl, data.portraitIndex, FaceHelperFactory.FaceType.FriendFace,
			                    holder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
			holder.nameTv.setText(data.name);
		} catch (Throwable t) {
			MLog.error(this, t);
		}

		return convertView;
	}



	class ViewHolder {
		CircleImageView portraitIv;//头像
		TextView nameTv;//名称
		ImageView moreIv;//更多操作
	}

	/**取消订阅并通知更新*/
	public void onUnSubscribe(long anchorUid) {
		// The Iterator lets entries be removed during the loop; break stops at the first matching
		// uid, so at most one entry goes.
		for (Iterator<AttentionFriendInfo> itr = mSubscribeList.iterator(); itr.hasNext(); ) {
			AttentionFriendInfo info = itr.next();
			//从列表中删除取消订阅了的用户
			if (info.uid == anchorUid) {
				itr.remove();
				break;
			}
		}
		notifyDataSetChanged();
		//如果列表为空，显示空页面
		if (getCount() == 0) {
			onDataClearCallback.onCallback(0, null);
		}
	}

	public interface UnSubscribeBtnClickAction {
        void onUnsubscribe(long anchorUid);
	}
}
