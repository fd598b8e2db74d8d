/*
 * Fills player_focus_list_item rows from a list of Player records, showing server, player name,
 * zdl, level, rank text and a profile icon. getView reuses a recycled row when one is given and
 * finds the child views through the ViewHolder kept in its tag. It then writes the fields of the
 * Player at that position and asks CommonUtil to load the icon asynchronously into the cache
 * directory passed in.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class PlayerFocusListAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter holds the caller's list by reference and reads it on every call, so changes
	 * appear only after notifyDataSetChanged.
	 */
	private ArrayList<Player> listData;
	
	/**
	 * Cache directory used by every CommonUtil.asyncImageLoad call from this adapter.
	 */
	private File cache;
	
	public PlayerFocusListAdapter(ArrayList<Player> listData,Context context,File cache){
		this.listData = listData;
		this.context = context;
		this.cache = cache;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// The child views are looked up only when inflating a new row; recycled rows take them
		// from the holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.player_focus_list_item, arg2, false);
			TextView playerSNTextView = (TextView)convertView.findViewById(R.id.player_sn_tv);
			TextView playerPNTextView = (TextView)convertView.findViewById(R.id.player_pn_tv);
			TextView playerZDLTextView = (TextView)convertView.findViewById(R.id.player_zdl_tv);
			TextView playerLevelTextView = (TextView)convertView.findViewById(R.id.player_level_tv);
			ImageView playerIconImageView = (ImageView)convertView.findViewById(R.id.player_icon_iv);
			TextView playerRankDisplayTextView = (TextView)convertView.findViewById(R.id.player_rank_display_tv);
			
			viewHolder = new ViewHolder();
			viewHolder.snTextView = playerSNTextView;
			viewHolder.pnTextView = playerPNTextView;
			viewHolder.zdlTextView = playerZDLTextView;
			viewHolder.imageView = playerIconImageView;
			viewHolder.levelView = playerLevelTextView;
			viewHolder.rankDisplay = playerRankDisplayTextView;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Player player = listData.get(position);
		// Short and full server names are joined with a single space; for example, "A" and "B"
		// become "A B".
		viewHolder.snTextView.setText(player.serverName + " " + player.serverFullName);
		viewHolder.pnTextView.setText(player.pn);
		viewHolder.zdlTextView.setText(player.zdl);
		viewHolder.levelView.setText(player.level);
		viewHolder.rankDisplay.setText(player.rankDisplay());
		// The URL is built by putting player.imageIcon between a fixed prefix and ".jpg"; a full
		// address stored in imageIcon is not handled here.
		CommonUtil.asyncImageLoad(viewHolder.imageView, "http://img.lolbox.example/profileIcon/profileIcon" + player.imageIcon + ".jpg", cache);
		return convertView;
	}
	
	 /**
	  * Child views of one row, found at inflation and reused through the row's tag.
	  */
	 class ViewHolder{
        TextView snTextView;
        TextView pnTextView;
        TextView zdlTextView;
        TextView levelView;
        TextView readCountView;
        TextView rankDisplay;
        ImageView imageView;
    }

}
