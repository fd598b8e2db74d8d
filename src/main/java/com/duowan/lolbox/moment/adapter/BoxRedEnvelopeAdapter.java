/*
 * Lists the users who opened a red envelope, one row each with avatar, nickname, amount, time and
 * a lucky marker. getView inflates a row only when no recycled view is given. It caches the row's
 * child views in a ViewHolder stored as the view's tag, and setValue then fills that holder from
 * the list entry.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.RedEnvlpUser;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxRedEnvelopeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RedEnvlpUser> list;
    public BoxRedEnvelopeAdapter(Context context, List<RedEnvlpUser> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedEnvlpUser user = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_red_pager_item, null);
            holder = new ViewHolder();
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setValue(position, holder, user);

        return convertView;
    }

    private void initView(ViewHolder holder, View convertView) {
        holder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar_view);
        holder.nickNameTv = (TextView) convertView.findViewById(R.id.name_tv);
        holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.ybNumTv = (TextView) convertView.findViewById(R.id.yb_num_tv);
        holder.luckTv = (TextView) convertView.findViewById(R.id.best_luck_tv);
        holder.divider = convertView.findViewById(R.id.divider_v);
    }

    private void setValue(int position, ViewHolder holder, RedEnvlpUser user) {
        if (user != null) {
            holder.avatarView.setIcon(user.sIconUrl, user.iAuthType, user.sAuthIconUrl, user.iLevel, user.sFrameIconUrl);
            // A null or empty nickname shows as empty text.
            holder.nickNameTv.setText(TextUtils.isEmpty(user.sNickName) ? "" : user.sNickName);
            holder.ybNumTv.setText(user.iYbCnt + "元宝");
            // INVISIBLE keeps the marker's space in the layout, unlike GONE, so rows line up
            // whether or not the marker shows.
            holder.luckTv.setVisibility(user.bLuckyDog ? View.VISIBLE : View.INVISIBLE);
            // iTime is in seconds. Casting to long before multiplying avoids int overflow; for
            // example, 1,500,000,000 × 1000 is far beyond the int range.
            holder.timeTv.setText(TimeUtil.format((long) user.iTime * 1000));
            // Hides the divider on the last row only. With 3 users, position 2 gives 2 >= 2 and
            // GONE, while positions 0 and 1 show the divider.
            holder.divider.setVisibility((position >= list.size() - 1) ? View.GONE : View.VISIBLE);
        }
    }


    class ViewHolder {
        AvatarView avatarView;
        TextView nickNameTv;
        TextView timeTv;
        TextView ybNumTv;
        TextView luckTv;
        View divider;
    }
}
