/*
 * Binds a list of charm-ranking entries to rows of the rank_list_item layout for a ListView.
 * getView builds or recycles each row, turns the entry's nested profile into a BoxUser through the
 * shared UserManager, and then fills the row. The top three places get a medal icon and the rest
 * get a number, followed by the nickname, the entry's score and the avatar. The signed-in user's
 * row, matched by YY uid, is tinted with a highlight color.
 */
package com.duowan.lolbox.player.adapter;

import MDW.RankUserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.UserManager;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

/**
 * 心动排行榜 listview用到的适配器
 */
public class CharmRankAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list by reference and reads it on every call, so changes to
	 * it show only after notifyDataSetChanged.
	 */
	private List<RankUserProfile> users;

	private Context context;

	private LayoutInflater inflater;

	public CharmRankAdapter(Context context, List<RankUserProfile> users) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the nested tUserProfile, not the RankUserProfile wrapper, so callers of getItem
		// receive the profile object.
		return users.get(position).tUserProfile;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The holder keeps the five child views in the row's tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.rank_list_item, parent, false);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.rankIv = (ImageView) convertView.findViewById(R.id.rank_iv);
			holder.userPicIv = (AvatarView) convertView.findViewById(R.id.user_pic_iv);
			holder.nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
			holder.zdlFansTv = (TextView) convertView.findViewById(R.id.zdl_fans_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RankUserProfile rankUserProfile = users.get(position);
		UserManager userManager = DBManager.getInstance().getUserManager();
		BoxUser user = userManager.toUser(rankUserProfile.tUserProfile);
		if (user != null) {
			// Ranks are 1-based: position 0 gets rank_1_icon, while position 3 gets no icon, so
			// rankIcon stays -1 and the text view shows "4".
			int rankIcon = -1, currRank = position + 1;
			if (position == 0)
				rankIcon = R.drawable.rank_1_icon;
			else if (position == 1)
				rankIcon = R.drawable.rank_2_icon;
			else if (position == 2)
				rankIcon = R.drawable.rank_3_icon;

			// Both visibilities are set on every bind, because a recycled row may have shown the
			// other form; only one of icon and number is visible at a time.
			if (rankIcon == -1) {
				holder.rankIv.setVisibility(View.GONE);
				holder.rankTv.setVisibility(View.VISIBLE);
				holder.rankTv.setText(currRank + "");
			} else {
				holder.rankIv.setVisibility(View.VISIBLE);
				holder.rankTv.setVisibility(View.GONE);
				holder.rankIv.setImageResource(rankIcon);
			}
			String nickName;
			// A null nickname becomes an empty string, so text left by a recycled row is always
			// overwritten.
			if (user.getNickName() == null) {
				nickName = "";
			} else {
				nickName = user.getNickName();
			}
			holder.nicknameTv.setText(nickName);
			
			// The score arrives as a string and is shown unchanged, with no number formatting.
			holder.zdlFansTv.setText(rankUserProfile.sScore);
			
			// Both branches set the color, because a recycled row may still carry the highlight
			// from the signed-in user's row.
			if (ImClient.getYYuid() == user.getYyuid()) {
				int my_color = context.getResources().getColor(R.color.lolbox_rank_my_color);
				holder.nicknameTv.setTextColor(my_color);
				holder.zdlFansTv.setTextColor(my_color);
			} else {
				int other_color = context.getResources().getColor(R.color.lolbox_font_3);
				holder.nicknameTv.setTextColor(other_color);
				holder.zdlFansTv.setTextColor(other_color);
			}
			
			holder.userPicIv.setIcon(user.getIconUrl(), user.getAuthType(), user.getAuthIconUri(), user.getLevel());
		}

		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and read back from the tag when the row is
	 * reused.
	 */
	private class Holder {
        TextView rankTv;
        ImageView rankIv;
        AvatarView userPicIv;
        TextView nicknameTv;
        TextView zdlFansTv;
    }
	
}
