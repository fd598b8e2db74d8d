/*
 * Binds a caller-owned list of BoxVideoAlbumListItemSeri entries to rows, each showing a cover, a
 * name, a description and a download-state control. The constructor computes the cover size once
 * through BoxVideoAlbumHelper. getView applies that size only when it inflates a new row, and
 * rebinds the item's data on every call through a ViewHolder kept in the row's tag. One
 * caller-supplied click listener is attached to the row and to optIv, optCancelIv and optTv. The
 * caller tells these apart by the clicked view, and on optIv by the item stored in its tag.
 */
package com.duowan.lolbox.microvideo.newui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;

import java.util.List;

public class BoxVideoAlbumListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<BoxVideoAlbumListItemSeri> items;
	private View.OnClickListener onClickListener;
	private int iFrom;
	/**
	 * Cover width at index 0 and height at index 1, computed once and shared by every row.
	 */
	private int[] sides;
	
	public BoxVideoAlbumListAdapter(Context context, List<BoxVideoAlbumListItemSeri> items, View.OnClickListener onClickListener, int iFrom)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.iFrom = iFrom;
		
		// The helper receives the float and zero arguments unchanged, and the returned pair sizes
		// both the cover image and coverTv.
		sides = BoxVideoAlbumHelper.getVideoAlbumItemSides(context, 0.421875f, 0);
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are plain positions, so an id does not follow its item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		BoxVideoAlbumListItemSeri item = items.get(position);

		// View lookup, row listener wiring and cover sizing happen only on first inflation. A
		// recycled row keeps all of them, so only per-item state is rebound below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.box_video_album_list_item1, null);
			holder = new ViewHolder();
			
			holder.coverTv = (TextView) convertView.findViewById(R.id.box_cover_tv);
			holder.hejiIv = (ImageView)convertView.findViewById(R.id.box_video_album_cover_iv);
			holder.nameTv = (TextView)convertView.findViewById(R.id.box_video_album_name_tv);
			holder.optIv = (ImageView) convertView.findViewById(R.id.box_video_album_load_opt_iv);
			holder.stateTv = (TextView) convertView.findViewById(R.id.box_video_album_load_state_tv);
			holder.descTv = (TextView)convertView.findViewById(R.id.box_video_album_desc_tv);
			holder.optTv = (TextView) convertView.findViewById(R.id.box_video_album_opt_tv);
			holder.optCancelIv = (ImageView) convertView.findViewById(R.id.box_video_album_opt_cancel_iv);
			convertView.setTag(holder);
			convertView.setOnClickListener(onClickListener);
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.hejiIv.getLayoutParams();
			RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) holder.coverTv.getLayoutParams();
			// The chained assignment gives coverTv exactly the same width and height as the cover
			// image it sits beside in the RelativeLayout.
			coverLp.width = layoutParams.width = sides[0];
			coverLp.height = layoutParams.height = sides[1];
			holder.hejiIv.setLayoutParams(layoutParams);
			holder.coverTv.setLayoutParams(coverLp);
		}
		else
			holder = (ViewHolder) convertView.getTag();
	
		// Refreshed on every bind because a recycled holder may previously have shown a different
		// position.
		holder.position = position;
		
		if (!TextUtils.isEmpty(item.url))
			DWImageloader.getInstance().displayTempImage(item.url, holder.hejiIv);
		else
			holder.hejiIv.setImageResource(R.drawable.loading_img);
		
		holder.nameTv.setText(item.name);
		TextPaint tp = holder.nameTv.getPaint(); 
		tp.setFakeBoldText(true); 
		
		// The null check lets the row layout leave out the description view, since findViewById
		// then returns null.
		if (null != holder.descTv)
		{
			if (!TextUtils.isEmpty(item.desc)){
				holder.descTv.setText(item.desc);
			}
			else
			{
				holder.descTv.setText("暂时没有视频描述");
			}
		}
		
		if (EDownStatus.FinishedALL == item.status)
		{
			holder.stateTv.setVisibility(View.GONE);
			
		}else
		{
			holder.stateTv.setVisibility(View.GONE);
		}
		
		// The item is stored only on optIv's tag, so the shared listener can find the tapped entry
		// from that view alone.
		holder.optIv.setTag(item);
		holder.optIv.setOnClickListener(onClickListener);
		holder.optCancelIv.setOnClickListener(onClickListener);
		holder.optTv.setOnClickListener(onClickListener);
		
		// Status picks the icon: FinishedALL gives the loaded icon, Start gives the animated
		// drawable, Failed gives the aborted icon, and any other status gives the unloaded icon.
		if( item.status == EDownStatus.FinishedALL){
			holder.optIv.setImageResource(R.drawable.box_heji_loaded_state_icon);
		}else if(item.status ==EDownStatus.Start){
			holder.optIv.setImageResource(R.drawable.box_video_album_comm_loading_anim);
			// The cast requires the Start drawable to be an animation list. The animation must be
			// started explicitly here, or only its first frame is drawn.
			AnimationDrawable anim = (AnimationDrawable) holder.optIv.getDrawable();
			anim.start();
		}else if(item.status ==EDownStatus.Failed){
			holder.optIv.setImageResource(R.drawable.box_video_album_download_aborted_icon);
		}else {
			holder.optIv.setImageResource(R.drawable.box_heji_unload_state_icon);
		}
		
		// Values 1, 2 and 3 swap optIv for optCancelIv plus optTv with a fixed label for each. Any
		// other value restores optIv. Every branch sets all three visibilities, so a recycled row
		// never keeps the previous item's mode.
		if (item.eidtType == 1)
		{
			holder.optCancelIv.setVisibility(View.VISIBLE);
			holder.optTv.setVisibility(View.VISIBLE);
			holder.optIv.setVisibility(View.GONE);
			holder.optTv.setText("取消下载");
		}
		else if (item.eidtType == 2)
		{
			holder.optCancelIv.setVisibility(View.VISIBLE);
			holder.optTv.setVisibility(View.VISIBLE);
			holder.optIv.setVisibility(View.GONE);
			holder.optTv.setText("删除下载");
		}
		else if(item.eidtType == 3)
		{
			holder.optCancelIv.setVisibility(View.VISIBLE);
			holder.optTv.setVisibility(View.VISIBLE);
			holder.optIv.setVisibility(View.GONE);
			holder.optTv.setText("继续下载");
		}
		else
		{
			holder.optCancelIv.setVisibility(View.GONE);
			holder.optTv.setVisibility(View.GONE);
			holder.optIv.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the looked-up child views of one row, so rebinding skips findViewById.
	 */
	public class ViewHolder
	{
		public ImageView hejiIv;
		public TextView nameTv;
		public TextView descTv;
		public ImageView optIv;
		public TextView stateTv;
		public TextView optTv;
		public ImageView optCancelIv;
		public TextView coverTv;
		public int position;
	}
}
