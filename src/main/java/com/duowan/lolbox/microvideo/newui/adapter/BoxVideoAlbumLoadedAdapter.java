/*
 * Binds a caller-owned list of BoxVideoAlbumListItemSeri entries to rows showing a cover, a name
 * and a description, plus a delete icon shown only in deleting mode. The cover size is computed
 * once in the constructor and applied only when a row is first inflated. Later getView calls
 * rebind the item's data through the ViewHolder stored in the row's tag. setIsDeleting switches
 * the mode and redraws, so every visible row shows or hides its icon together. One listener
 * receives clicks from both rows and delete icons.
 */
package com.duowan.lolbox.microvideo.newui.adapter;

import android.content.Context;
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
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;

import java.util.List;

public class BoxVideoAlbumLoadedAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<BoxVideoAlbumListItemSeri> items;
	private View.OnClickListener onClickListener;
	private int[] sides;
	private boolean isDeleting = false;
	
	public BoxVideoAlbumLoadedAdapter(Context context, List<BoxVideoAlbumListItemSeri> items, View.OnClickListener onClickListener)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		// Width at index 0 and height at index 1, fetched once and reused for every inflated row.
		sides = BoxVideoAlbumHelper.getVideoAlbumItemSides(context, 0.42857143f, 0);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		BoxVideoAlbumListItemSeri item = items.get(position);

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.box_video_album_loaded_item, null);
			holder = new ViewHolder();
			
			holder.videoAlbumCoverIv = (ImageView)convertView.findViewById(R.id.box_video_album_cover_iv);
			holder.nameTv = (TextView)convertView.findViewById(R.id.box_video_album_name_tv);
			holder.descTv = (TextView)convertView.findViewById(R.id.box_video_album_desc_tv);
			holder.deleteIv = (ImageView)convertView.findViewById(R.id.box_video_album_delete_iv);
			convertView.setTag(holder);
			// Both listeners are attached once per inflated row, and recycled rows keep them.
			convertView.setOnClickListener(onClickListener);
			holder.deleteIv.setOnClickListener(onClickListener);
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoAlbumCoverIv.getLayoutParams();
			layoutParams.width = sides[0];
			layoutParams.height = sides[1];
			holder.videoAlbumCoverIv.setLayoutParams(layoutParams);
		}
		else
			holder = (ViewHolder) convertView.getTag();
	
		holder.position = position;
		
		if (!TextUtils.isEmpty(item.url))
			DWImageloader.getInstance().displayTempImage(item.url, holder.videoAlbumCoverIv);
		else
			holder.videoAlbumCoverIv.setImageResource(R.drawable.loading_img);
		
		holder.nameTv.setText(item.name);
		TextPaint tp = holder.nameTv.getPaint(); 
		tp.setFakeBoldText(true);
		
		if (null != holder.descTv)
		{
			if (!TextUtils.isEmpty(item.desc)){
				holder.descTv.setText(item.desc);
			}
			else
			{
				// A fixed fallback text replaces an empty or null description, so a recycled row
				// never shows the previous item's text.
				holder.descTv.setText("暂时没有合辑描述");
			}
		}
		
		// In deleting mode the icon's tag is the holder itself. The holder's position field,
		// refreshed above on each bind, tells the shared listener which row was tapped.
		if (isDeleting) {
			holder.deleteIv.setVisibility(View.VISIBLE);
			holder.deleteIv.setTag(holder);
		}
		else
			holder.deleteIv.setVisibility(View.GONE);
		
		return convertView;
	}
	
	public class ViewHolder
	{
		public ImageView videoAlbumCoverIv;
		public TextView nameTv;
		public TextView descTv;
		public ImageView deleteIv;
		public int position;
	}

	/**
	 * Calls notifyDataSetChanged so rows already on screen rebind and pick up the new icon
	 * visibility immediately.
	 */
	public void setIsDeleting(boolean isDeleting) {
		this.isDeleting = isDeleting;
		this.notifyDataSetChanged();
	}
}
