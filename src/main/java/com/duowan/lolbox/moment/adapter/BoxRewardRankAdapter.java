/*
 * Renders a gift ranking list in which each row shows rank, avatar, nickname, gift count and a
 * gift image. getView reuses recycled rows through a ViewHolder tag, and setValue fills them. The
 * top three ranks are drawn as icons by setRankIcon and the rest as numbers. The gift image comes
 * from one URL set through setGiftIcon, so every row shows the same icon.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.GiftUserBrief;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;

public class BoxRewardRankAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<GiftUserBrief> giftUserBriefs;
    private Context context;

    /**
     * One URL serves all rows and is read on each bind. Rows already on screen keep the old image
     * until they are bound again.
     */
    private String giftIcon;

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public BoxRewardRankAdapter(ArrayList<GiftUserBrief> giftUserBriefs, Context context) {
        this.giftUserBriefs = giftUserBriefs;
        inflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    public int getCount() {
        return giftUserBriefs.size();
    }

    @Override
    public Object getItem(int position) {
        return giftUserBriefs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftUserBrief brief = giftUserBriefs.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.box_reward_rank_item, null);
            holder.rankTv = (TextView) convertView.findViewById(R.id.box_reward_rank_num_tv);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.box_reward_avatar_view);
            holder.nickNameTv = (TextView) convertView.findViewById(R.id.box_reward_nick_name_tv);
            holder.rewardIv = (ImageView) convertView.findViewById(R.id.box_reward_iv);
            holder.countTv = (TextView) convertView.findViewById(R.id.box_reward_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setValue(holder, position, brief);
        return convertView;
    }

    private void setValue(ViewHolder holder, int position, GiftUserBrief brief) {
        //位置
        if (position == 0) {
            // Every branch both sets and clears, because rows are recycled: icon ranks clear the
            // text, and number ranks remove any drawable left from a top-three row.
            setRankIcon(holder.rankTv, R.drawable.box_reward_rank_1);
        } else if (position == 1) {
            setRankIcon(holder.rankTv, R.drawable.box_reward_rank_2);
        } else if (position == 2) {
            setRankIcon(holder.rankTv, R.drawable.box_reward_rank_3);
        } else {
            setRankIcon(holder.rankTv, -1);
            // Ranks from the fourth row on are shown as position + 1; for example, position 3
            // shows "4".
            holder.rankTv.setText("" + (position + 1));
        }
        if (brief != null) {
            holder.avatarView.setIcon(brief.sIconUrl, brief.iAuthType, brief.sAuthIconUrl, brief.iLevel, brief.sFrameIconUrl);
            // A null nickname shows as empty text instead of the string "null".
            holder.nickNameTv.setText(brief.sNickName == null ? "" : brief.sNickName);
            // The count is prefixed with "x ", so 5 gifts show as "x 5".
            holder.countTv.setText("x " + brief.iSendGiftNum);
        }
        DWImageloader.getInstance().displayImage(giftIcon, holder.rewardIv);
    }

    /**
     * An iconRes of -1 means no icon. Any other value must be a valid drawable resource id,
     * because it is passed straight to getDrawable.
     */
    private void setRankIcon(TextView tv, int iconRes) {
        if (iconRes != -1) {
            tv.setText("");
            Drawable drawable = context.getResources().getDrawable(iconRes);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its intrinsic size first; without bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    class ViewHolder {
        TextView rankTv;
        TextView nickNameTv;
        AvatarView avatarView;
        ImageView rewardIv;
        TextView countTv;
    }
}
