/*
 * List adapter for the anchor's music entries. Each row shows a title with an accompaniment badge,
 * the singer with the file size, and a play button. The adapter keeps its own list, replaced by
 * setMusicList or extended by updateMusicList, and notifies the list view after each change.
 * Pressing play asks the mobile-live music core to play the track and then hides the music popup
 * through the owning component's template. The row of the music manager's current track gets a
 * different icon and no click handler.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.lyric.MusicManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.yylive.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnchorMusicListAdapter extends BaseAdapter
{
	private MobileLiveAnchorMusicListComponent mContext;
	private List<MobileLiveMusicInfo> mMobileLiveMusicInfo;
	/**
	 * Formats megabytes with one decimal and at least one integer digit, e.g. 0.5 or 12.3.
	 */
	private final DecimalFormat MusicSizeFormat = new DecimalFormat("##0.0"); 

	public AnchorMusicListAdapter(MobileLiveAnchorMusicListComponent context)
	{
		this.mContext = context;
		mMobileLiveMusicInfo = new ArrayList<MobileLiveMusicInfo>();
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * show up; null just empties the adapter.
	 */
	public void setMusicList(List<MobileLiveMusicInfo> mobileLiveMusicInfos)
	{
		mMobileLiveMusicInfo.clear();
		if (mobileLiveMusicInfos != null)
		{
			mMobileLiveMusicInfo.addAll(mobileLiveMusicInfos);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends a single entry without checking it for null or for duplicates.
	 */
	public void updateMusicList(MobileLiveMusicInfo mobileLiveMusicInfo)
	{
		mMobileLiveMusicInfo.add(mobileLiveMusicInfo);
		notifyDataSetChanged();
	}

	/**
	 * Clears both references, so getCount and getView cannot run afterwards; this has to be the
	 * last call on the adapter.
	 */
	public void destory()
	{
		mContext = null;
		mMobileLiveMusicInfo = null;
	}

	@Override
	public int getCount()
	{
		return mMobileLiveMusicInfo.size();
	}

	@Override
	public MobileLiveMusicInfo getItem(int position)
	{
		return mMobileLiveMusicInfo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the position, so it does not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Holder pattern: a new row inflates once and stores its child views in the tag, and a
		// recycled row reads them back.
		MusicInfoHolder musicInfoHolder;
		if (convertView == null)
		{
			musicInfoHolder = new MusicInfoHolder();
			convertView = LayoutInflater.from(mContext.getContext()).inflate(R.layout.item_mobile_live_music, parent,
					false);
			musicInfoHolder.bt_add_to_list = (ImageView) convertView.findViewById(R.id.bt_add_to_list);
			musicInfoHolder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
			musicInfoHolder.tv_music_siger = (TextView) convertView.findViewById(R.id.tv_music_siger);
			musicInfoHolder.view_divid = convertView.findViewById(R.id.view_divid);
			convertView.setTag(musicInfoHolder);
		} else
		{
			musicInfoHolder = (MusicInfoHolder) convertView.getTag();
		}

		final MobileLiveMusicInfo mobileLiveMusicInfo = mMobileLiveMusicInfo.get(position);

		// 伴奏标志
		if (mobileLiveMusicInfo.isAccompany())
		{
			// setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
			// minimum dimensions. The else branch clears the badge so a recycled row does not keep
			// it.
			Drawable drawable = mContext.getContent().getResources().getDrawable(R.drawable.mobilelive_music_banzou);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			musicInfoHolder.tv_music_name.setCompoundDrawables(null, null, drawable, null);
		} else
		{
			musicInfoHolder.tv_music_name.setCompoundDrawables(null, null, null, null);
		}

		// The second line joins singer and size in megabytes; for example, 5,242,880 bytes shows
		// as 5.0M.
		musicInfoHolder.tv_music_name.setText(mobileLiveMusicInfo.musicName);

		// 显示歌曲文件大小
		musicInfoHolder.tv_music_siger.setText(mobileLiveMusicInfo.singer
				+ " · "
				+ MusicSizeFormat.format(mobileLiveMusicInfo.size / 1024.0 / 1024.0) + "M");
		// Icon and listener are reset on every bind so a recycled row that last showed the current
		// track is restored; the check below overrides both for the playing track.
		musicInfoHolder.bt_add_to_list.setImageResource(R.drawable.selector_anchor_play_music);
		musicInfoHolder.bt_add_to_list.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The listener captures this row's item, so it is rebuilt each time the view is
				// bound.
				CoreManager.getCore(IMobileLiveMusicCore.class).playMusic(mobileLiveMusicInfo.musicId,
						mobileLiveMusicInfo.musicFilePath, mobileLiveMusicInfo.lyricFilePath);
				// 点击点歌，隐藏弹窗
				if (mContext != null && mContext.getTemplate() != null
						&& mContext.getTemplate().findPopupComponent(MobileLiveMusicComponent.class) != null)
				{
					mContext.getTemplate().findPopupComponent(MobileLiveMusicComponent.class).hide();
				}
			}
		});
		// The current track is matched by comparing the manager's id with getId(); with no current
		// id no row is marked.
		if (MusicManager.getInstance().getCurrentMusicId() != null
				&& MusicManager.getInstance().getCurrentMusicId().equals(mobileLiveMusicInfo.getId()))
		{
			musicInfoHolder.bt_add_to_list.setImageResource(R.drawable.living_music_banzou);
			musicInfoHolder.bt_add_to_list.setOnClickListener(null);
		}
		
		// Only the last row hides its divider; every other row shows it again, because recycled
		// views may carry either state.
		if (position == getCount() - 1)
		{
			musicInfoHolder.view_divid.setVisibility(View.GONE);
		}else
		{
			musicInfoHolder.view_divid.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	private class MusicInfoHolder
	{
		public TextView tv_music_name;
		public TextView tv_music_siger;
		public ImageView bt_add_to_list;
		public View view_divid;
	}

}
