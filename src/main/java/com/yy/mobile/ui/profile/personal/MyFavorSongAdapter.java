/*
 * Binds a list of ShenquDetailMarshall records to rows showing owner name, song name, snapshot
 * image and share count. The list is held by reference through setData and getData, and getView
 * reads it by position each time a row is bound or clicked. Tapping a row opens the short-video
 * display screen for that record. The share area first checks the network, then hands the record,
 * the share-count view and this adapter to the shenqu core.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class MyFavorSongAdapter extends BaseAdapter {

	/**
	 * Caches each row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView songAuthorContent;
		TextView songName;
		RecycleImageView logo;
		TextView songShareCount;
		View shareLayout;
	}

	/**
	 * Starts empty, so getCount is 0 before setData; setData swaps in the caller's list without
	 * notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	private List<ShenquDetailMarshall> mAllData = new ArrayList<ShenquDetailMarshall>();
	private Context mContext;
	private long mUid = 0;

	public MyFavorSongAdapter(Context context, long uid) {
		this.mContext = context;
		this.mUid = uid;
	}

	@Override
	public int getCount() {
		return mAllData.size();
	}

	@Override
	public ShenquDetailMarshall getItem(int position) {
		// Out-of-range positions, including -1, yield null instead of throwing.
		return position >= 0 && position < mAllData.size() ? mAllData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShenquDetailMarshall info = getItem(position);
		final ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favor_song_item, parent, false);
			holder = new ViewHolder();
			holder.songAuthorContent = (TextView) convertView.findViewById(R.id.anthorName);
			holder.songName = (TextView) convertView.findViewById(R.id.songName);
			holder.logo = (RecycleImageView) convertView.findViewById(R.id.videoSnapshot);
			holder.songShareCount = (TextView) convertView.findViewById(R.id.shareCountTxt);
			holder.shareLayout = convertView.findViewById(R.id.shareLayout);

			// Returning false leaves the long press unconsumed.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					return false;
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.songAuthorContent.setText(info.ownername);

		ImageManager.instance().loadImage(info.snapshoturl, holder.logo, ImageConfig.defaultImageConfig(), R.drawable.icon_default_live);

		holder.songName.setText(info.songname);
		holder.songShareCount.setText(info.getShareCount());
		// The shared touch listener only tints the background and returns false, so the click
		// listener set below still fires.
		convertView.setOnTouchListener(mOnItemTouchListener);

		// Listeners are replaced on every bind, and position is final, so the click looks the
		// record up again at click time from the current list.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.toShortVideoDisplayActivity(mContext, getItem(position).resId, getItem(position).resurl, null);
			}
		});

		holder.shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a strict network connection the share stops after a toast, and the core
				// is never asked.
				if (!NetworkUtils.isNetworkStrictlyAvailable(mContext)) {
					Toast.makeText(mContext, R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
					return;
				}
				IShenquCore core = ICoreManagerBase.getCore(IShenquCore.class);
				if (core != null) {
					core.shareShenqu(mContext, getItem(position), holder.songShareCount, MyFavorSongAdapter.this);
				}
			}
		});

		return convertView;
	}

	private View.OnTouchListener mOnItemTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Masking strips the pointer-index bits before the action is compared; DOWN applies a
			// translucent dark tint, and UP or CANCEL restores opaque white so a cancelled press
			// does not stay tinted.
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.setBackgroundColor(0x1a000000);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				view.setBackgroundColor(0xFFFFFFFF);
				break;
			default:
				break;
			}
			return false;
		}
	};

	public void setData(List<ShenquDetailMarshall> lists) {
		this.mAllData= lists;
	}
	
	public List<ShenquDetailMarshall> getData() {
		return this.mAllData;
	}
}
