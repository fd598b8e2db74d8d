/*
 * Grid adapter for user search results. Each cell shows an avatar with auth and frame decorations,
 * the nickname, and a marker that is visible only for media accounts.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxSearchGvAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; getCount and getView read it directly.
     */
    private List<UserProfile> list;
    private LayoutInflater inflater;

    public BoxSearchGvAdapter(Context context, List<UserProfile> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.box_search_gv_item, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The views are looked up again on every bind rather than once per inflate, so the holder
        // is always filled before setValue uses it.
        viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.box_search_item_avatar_view);
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.box_search_item_name_tv);
        viewHolder.mediaAccountView = convertView.findViewById(R.id.ma);

        // Same as position < list.size(); a position past the end leaves the cell unbound.
        if (position <= list.size() - 1) {
            setValue(viewHolder, list.get(position));
        }

        return convertView;
    }

    class ViewHolder {
        AvatarView avatarView;
        TextView nameTv;
        View mediaAccountView;
    }

    private void setValue(ViewHolder viewHolder, UserProfile userProfile) {
        // A null profile or user base returns early, so a recycled cell keeps showing its previous
        // user.
        if (userProfile == null || userProfile.tUserBase == null)
            return;
        UserBase tUserBase = userProfile.tUserBase;
        // An empty frame URL is passed to the avatar as null.
        String frameIconUri = null;
        if (!TextUtils.isEmpty(tUserBase.sFrameIconUrl)) {
            frameIconUri = tUserBase.sFrameIconUrl;
        }
        viewHolder.avatarView.setIcon(tUserBase.sIconUrl, tUserBase.iAuthType, tUserBase.sAuthIconUrl, tUserBase.iLevel, frameIconUri);

        // A null or empty nickname is set as "", which clears any text left in a recycled cell.
        viewHolder.nameTv.setText(TextUtils.isEmpty(userProfile.tUserBase.sNickName) ? "" : userProfile.tUserBase.sNickName);
        // Only iMediaAccount 1 shows the marker; any other value hides it and keeps its space.
        viewHolder.mediaAccountView.setVisibility(tUserBase.iMediaAccount == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
