/*
 * Binds ranking entries, given as UserProfile objects, to rank_list_item rows for a ListView.
 * getView converts each profile to a BoxUser through the shared UserManager and shows a medal for
 * the first three positions or the 1-based number for the rest. Each row also shows the remark or
 * nickname, the avatar, and a value chosen by rankType: the fan count for a fans ranking, zdl
 * otherwise. The signed-in user's row, matched by YY uid, gets a highlight color.
 */
package com.duowan.lolbox.player.adapter;

import MDW.ERankType;
import MDW.UserProfile;

import android.content.Context;
import android.text.TextUtils;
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
 * 排行榜 listview用到的适配器
 */
public class PlayerRankAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps the caller's list by reference and reads it on each call, so changes need
	 * notifyDataSetChanged.
	 */
	private List<UserProfile> users;
	/**
	 * Compared with ERankType.RANK_TYPE_FANS.value() to pick the value column; any other value
	 * shows zdl.
	 */
	private int rankType;

	public PlayerRankAdapter(Context context, List<UserProfile> users, int rankType) {
		super();
		this.context = context;
		this.rankType = rankType;
		this.inflater = LayoutInflater.from(context);
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are looked up once per inflated row and then read back from the holder tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.rank_list_item, parent, false);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.rankIv = (ImageView) convertView.findViewById(R.id.rank_iv);
			holder.userAv = (AvatarView) convertView.findViewById(R.id.user_pic_iv);
			holder.nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
			holder.zdlFansTv = (TextView) convertView.findViewById(R.id.zdl_fans_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		UserProfile userProfile = users.get(position);
		UserManager userManager = DBManager.getInstance().getUserManager();
		BoxUser user = userManager.toUser(userProfile);
		if (user != null) {
			// Position 1 gets rank_2_icon; position 5 keeps rankIcon at -1, so the text view shows
			// "6".
			int rankIcon = -1, currRank = position + 1;
			if (position == 0)
				rankIcon = R.drawable.rank_1_icon;
			else if (position == 1)
				rankIcon = R.drawable.rank_2_icon;
			else if (position == 2)
				rankIcon = R.drawable.rank_3_icon;
			// Both visibilities are set each time, because a recycled row may have shown the other
			// form.
			if (rankIcon == -1) {
				holder.rankIv.setVisibility(View.GONE);
				holder.rankTv.setVisibility(View.VISIBLE);
				holder.rankTv.setText(currRank + "");
			} else {
				holder.rankIv.setVisibility(View.VISIBLE);
				holder.rankTv.setVisibility(View.GONE);
				holder.rankIv.setImageResource(rankIcon);
			}
			// The name falls back from remark to nickname to an empty string; for example, an
			// empty remark and nickname "Foo" give "Foo".
			String nameRemark = user.getNameRemark();
			if (TextUtils.isEmpty(nameRemark)) {
				nameRemark = user.getNickName();
			}
			if (TextUtils.isEmpty(nameRemark)) {
				nameRemark = "";
			}
			holder.nicknameTv.setText(nameRemark);
			holder.userAv.setIcon(user.getIconUrl(), user.getAuthType(), user.getAuthIconUri(), user.getLevel());
			if (rankType == ERankType.RANK_TYPE_FANS.value()){
				// Negative fan counts are shown as 0; for example, -1 is shown as "0".
				int fans = Math.max(user.getFansNum(), 0);
				holder.zdlFansTv.setText(fans + "");
			}
			else{
				holder.zdlFansTv.setText(user.getZdl() + "");
			}
			// Both branches set the color, because a recycled row may still carry the signed-in
			// user's highlight.
			if (ImClient.getYYuid() == user.getYyuid()) {
				int my_color = context.getResources().getColor(R.color.lolbox_rank_my_color);
				holder.nicknameTv.setTextColor(my_color);
				holder.zdlFansTv.setTextColor(my_color);
			} else {
				int other_color = context.getResources().getColor(R.color.lolbox_font_3);
				holder.nicknameTv.setTextColor(other_color);
				holder.zdlFansTv.setTextColor(other_color);
			}
		}

		return convertView;
	}

	/**
	 * Child views of one row, cached in the row's tag for reuse.
	 */
	private class Holder {
        TextView rankTv;
        ImageView rankIv;
        AvatarView userAv;
        TextView nicknameTv;
        TextView zdlFansTv;
    }
	
}
