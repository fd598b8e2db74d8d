/*
 * Binds a list of user profiles to list rows, one row per profile in list order. getView inflates
 * the row layout only when no recycled view is passed in. It keeps the avatar, name and auth-info
 * views in a holder set as the view's tag, and on reuse reads that holder back instead of
 * searching the layout again. Each row shows the avatar (with auth, level and frame data), the
 * nickname and the auth info from the profile's base record.
 */
package com.duowan.lolbox.publicaccount.adapter;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxPublicAccountAdapter extends BaseAdapter {

    /**
     * Holds the reference the caller passed in, so getCount, getItem and getView all read the
     * caller's list directly.
     */
    private List<UserProfile> users;
    private LayoutInflater layoutInflater;

    public BoxPublicAccountAdapter(Context context, List<UserProfile> dataList) {
        this.users = dataList;
        this.layoutInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = (RelativeLayout) layoutInflater.inflate(R.layout.public_account_item, null);

            viewHolder.iconAv = (AvatarView) convertView.findViewById(R.id.icon_av);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.authinfoTv = (TextView) convertView.findViewById(R.id.authinfo_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a profile with no base record, is swallowed, and
        // the row is returned with whatever text a recycled view already held.
        try {
            UserProfile user = users.get(position);
            UserBase ub = user.tUserBase;
            viewHolder.iconAv.setIcon(ub.sIconUrl,
                    ub.iAuthType,
                    ub.sAuthIconUrl,
                    ub.iLevel,
                    ub.sFrameIconUrl);
            viewHolder.nameTv.setText(ub.sNickName);
            viewHolder.authinfoTv.setText(ub.sAuthInfo);
        } catch (Exception e) {
        }

        return convertView;
    }

    private class ViewHolder {

        public AvatarView iconAv;
        public TextView nameTv;
        public TextView authinfoTv;
    }
}
