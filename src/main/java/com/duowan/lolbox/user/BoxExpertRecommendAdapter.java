/*
 * Binds recommended profiles to list rows showing avatar, nickname, fan count and a checkbox, and
 * tracks which profiles are checked. The profile list is held by reference, so the owning activity
 * can change it and then call notifyDataSetChanged. selectedUserProfiles is public, and the
 * activity both reads it and adds to it. Each bind sets a row's checkbox from membership in that
 * list.
 */
package com.duowan.lolbox.user;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;

public class BoxExpertRecommendAdapter extends BaseAdapter {


    private ArrayList<UserProfile> userProfiles;
    LayoutInflater inflater;
    /**
     * Starts as a copy of every profile passed in, so all of them begin selected.
     */
    public ArrayList<UserProfile> selectedUserProfiles;

    public BoxExpertRecommendAdapter(ArrayList<UserProfile> userProfiles, Context context) {
        this.userProfiles = userProfiles;
        inflater = LayoutInflater.from(context);
        selectedUserProfiles = new ArrayList<UserProfile>();
        selectedUserProfiles.addAll(userProfiles);
    }

    @Override
    public int getCount() {
        return userProfiles.size();
    }

    @Override
    public Object getItem(int position) {
        return userProfiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Rows are recycled: a row is inflated only when none is offered, and its child views are
        // cached in a ViewHolder tag to avoid repeated lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_expert_recommend_item, null);

            viewHolder = new ViewHolder();
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.box_expert_recommend_item_avatar_view);
            viewHolder.nickNameTv = (TextView) convertView.findViewById(R.id.box_expert_recommend_item_name_tv);
            viewHolder.fansNumTv = (TextView) convertView.findViewById(R.id.box_expert_recommend_item_fans_tv);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.box_expert_recommenda_item_cb);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setValue(viewHolder, userProfiles.get(position));
        return convertView;
    }

    private void setValue(final ViewHolder viewHolder, UserProfile userProfile) {
        if (userProfile != null) {
            UserBase tUserBase = userProfile.tUserBase;
            if (tUserBase != null) {
                viewHolder.avatarView.setIcon(tUserBase.sIconUrl, tUserBase.iAuthType, tUserBase.sAuthIconUrl,
                        tUserBase.iLevel, tUserBase.sFrameIconUrl);
                viewHolder.nickNameTv.setText(!TextUtils.isEmpty(tUserBase.sNickName) ? tUserBase.sNickName : "");
                viewHolder.fansNumTv.setText("粉丝数 ：" + tUserBase.iFansNum);
                // The tag ties the recycled checkbox to its current row's profile, so the click
                // handler acts on that profile and not on one the row showed earlier.
                viewHolder.checkBox.setTag(userProfile);
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection list, not this toggle, decides the final state:
                        // notifyDataSetChanged below rebinds the row and sets the box from
                        // membership.
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                        UserProfile tag = (UserProfile) viewHolder.checkBox.getTag();
                        // contains and remove rely on UserProfile equality, so a matching profile
                        // is removed and a missing one is added.
                        if (selectedUserProfiles.contains(tag)) {
                            selectedUserProfiles.remove(tag);
                        } else {
                            selectedUserProfiles.add(tag);
                        }
                        BoxExpertRecommendAdapter.this.notifyDataSetChanged();
                    }
                });
                if (selectedUserProfiles.contains(userProfile))
                    viewHolder.checkBox.setChecked(true);
                else
                    viewHolder.checkBox.setChecked(false);
            }
        }
    }

    class ViewHolder {
        AvatarView avatarView;
        TextView nickNameTv;
        TextView fansNumTv;
        CheckBox checkBox;
    }
}
