/*
 * Lists the players the user has looked up, each row with a button that makes that player the
 * default. The default is the serverName and playerName pair read from PreferenceService at
 * construction. getView marks the row matching both as 默认 and makes it unclickable, while other
 * rows offer 设为默认. Confirming the dialog opened by a button saves the chosen player to
 * preferences, posts a ChangeDefaultEvent on the EventBus and calls notifyDataSetChanged. The rows
 * then redraw against the new default.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.discover.event.ChangeDefaultEvent;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class PlayerFocusHistoryListAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps the caller's list by reference; the dialog handler reads it again at
	 * confirm time, not at bind time.
	 */
	private ArrayList<Player> listData;
	
	private File cache;
	

	/**
	 * Reads the saved default at construction and writes the new one when a player is confirmed as
	 * default.
	 */
	private PreferenceService preferenceService;
	
	/**
	 * With playerName, identifies the current default; getView compares these fields against each
	 * row, and the dialog handler replaces them.
	 */
	public String serverName;
	
	/**
	 * Assigned only when a default is chosen through this adapter's dialog.
	 */
	public String serverFullName;
	public String playerName;
	
	/**
	 * 关注状态更新
	 */
	public static final int FOCUS_CHANGED = 1;
	
	
	public PlayerFocusHistoryListAdapter(ArrayList<Player> listData,Context context,File cache){
		this.listData = listData;
		this.context = context;
		this.cache = cache;
		this.inflater = LayoutInflater.from(context);
		this.preferenceService = new PreferenceService(context);
		this.serverName = preferenceService.getPreferences().get(
				"serverName");
		this.playerName = preferenceService.getPreferences().get(
				"playerName");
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.player_focus_history_list_item, arg2, false);
			TextView playerSNTextView = (TextView)convertView.findViewById(R.id.player_sn_tv);
			TextView playerPNTextView = (TextView)convertView.findViewById(R.id.player_pn_tv);
			TextView playerZDLTextView = (TextView)convertView.findViewById(R.id.player_zdl_tv);
			TextView playerLevelTextView = (TextView)convertView.findViewById(R.id.player_level_tv);
			ImageView playerIconImageView = (ImageView)convertView.findViewById(R.id.player_icon_iv);
			TextView playerRankDisplayTextView = (TextView)convertView.findViewById(R.id.player_rank_display_tv);
			Button playerSetFocusButton = (Button)convertView.findViewById(R.id.player_setfocus_btn);
			viewHolder = new ViewHolder();
			viewHolder.snTextView = playerSNTextView;
			viewHolder.pnTextView = playerPNTextView;
			viewHolder.zdlTextView = playerZDLTextView;
			viewHolder.imageView = playerIconImageView;
			viewHolder.levelView = playerLevelTextView;
			viewHolder.rankDisplay = playerRankDisplayTextView;
			viewHolder.setFocusBtn =  playerSetFocusButton;
			// One listener is made per inflated row and captures no position; at click time it
			// reads the position from the button's tag, because a recycled row shows a different
			// player.
			viewHolder.setFocusBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					try {
						LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(context);
						alert.setTitle(R.string.label_notice)
								.setMessage(R.string.label_set_main_focus_notice)
								.setPositiveButton("确定", new DialogInterface.OnClickListener(){
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try{
											// getView last set this tag to the row's current
											// position, so a recycled button resolves to the
											// player it now displays.
											int pos = (Integer)v.getTag();
											
											// Guards against a list that shrank after the row was
											// drawn; an out-of-range position does nothing.
											if(listData != null && listData.size()>pos){
												Player player = listData.get(pos);
												if(player != null ){
													serverName = player.serverName;
													playerName = player.pn;
													serverFullName = player.serverFullName;
													
													// The new default is saved and the fields updated
													// before the event is posted and the list redrawn,
													// so the redraw compares rows against the new server
													// and player name.
													preferenceService.save( serverName, serverFullName,
															player.serverPinYin, playerName,
															player.id);
													EventBus.getDefault().post(new ChangeDefaultEvent());
													notifyDataSetChanged();
												}
												
											}
										} catch (Exception e) {
											// Any failure in the confirm action, such as a tag
											// that is not an Integer, is printed instead of
											// crashing.
											e.printStackTrace();
										}
									}
								});
						alert.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Player player = listData.get(position);
		if(player != null ){
			// Reset on every bind so the shared listener acts on this position rather than the one
			// the recycled row showed before.
			viewHolder.setFocusBtn.setTag(position);
			viewHolder.snTextView.setText(player.serverName + " " + player.serverFullName);
			viewHolder.pnTextView.setText(player.pn);
			viewHolder.zdlTextView.setText(player.zdl);
			viewHolder.levelView.setText(player.level);
			viewHolder.rankDisplay.setText(player.rankDisplay());
			//当前默认的玩家
			if(playerName != null && playerName.equals(player.pn) && serverName != null && serverName.equals(player.serverName)){
				viewHolder.setFocusBtn.setText("默认");
				viewHolder.setFocusBtn.setTextColor(context.getResources().getColor(R.color.rank_2));
				viewHolder.setFocusBtn.setSelected(true);
				// Turning off clickability keeps the default row from reopening the dialog, and
				// the else branch turns it back on when the row is recycled for another player.
				viewHolder.setFocusBtn.setClickable(false);
			}else{
				viewHolder.setFocusBtn.setText("设为默认");
				viewHolder.setFocusBtn.setTextColor(context.getResources().getColor(R.color.color_ffc13d));
				viewHolder.setFocusBtn.setSelected(false);
				viewHolder.setFocusBtn.setClickable(true);
			}
			
			// An imageIcon that already holds an http address is loaded unchanged; any other value
			// is treated as an icon id and placed into the fixed URL pattern.
			if(player.imageIcon.contains("http:")){
				CommonUtil.asyncImageLoad(viewHolder.imageView, player.imageIcon, cache);
			}else{
				CommonUtil.asyncImageLoad(viewHolder.imageView, "http://img.lolbox.example/profileIcon/profileIcon" + player.imageIcon + ".jpg", cache);
			}
			
		}
		
		return convertView;
	}
	
	 /**
	  * Child views of one row, including the default button, cached in the row's tag.
	  */
	 class ViewHolder{
        TextView snTextView;
        TextView pnTextView;
        TextView zdlTextView;
        TextView levelView;
        TextView readCountView;
        TextView rankDisplay;
        ImageView imageView;
        Button setFocusBtn;
    }

}
