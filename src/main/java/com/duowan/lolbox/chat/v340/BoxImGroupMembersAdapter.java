/*
 * Renders group members in a grid as square cells, each a quarter of the screen width, from a
 * UserProfile list shared with the caller. Profiles with tUserBase show an avatar and a nickname.
 * Entries without it are placeholders: tUserSeting draws an add icon, tLocationInf draws a delete
 * icon, and the name is hidden.
 */
package com.duowan.lolbox.chat.v340;

import MDW.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxImGroupMembersAdapter extends BaseAdapter {
    
    class Viewholder{
        AvatarView avatar;
        TextView name;
    }
    
    private Context mContext;
    private List<UserProfile> mData;
    private int mSide;
    
    public BoxImGroupMembersAdapter(Context context, List<UserProfile> data){
        mContext = context;
        // Keeps the caller's list itself, so changes made by the caller appear after
        // notifyDataSetChanged.
        mData = data;
        // For example, a screen 1080 px wide gives 270 px square cells.
        mSide = mContext.getResources().getDisplayMetrics().widthPixels / 4;
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserProfile item = (UserProfile) getItem(position);
        Viewholder viewholder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.box_im_group_member_item, parent, false);
            viewholder = new Viewholder();
            viewholder.avatar = (AvatarView) convertView.findViewById(R.id.im_group_member_av);
            viewholder.name = (TextView) convertView.findViewById(R.id.im_group_member_name_tv);
            // Inflating with the parent gives the GridView's AbsListView params, which are resized
            // here only when a new cell is created.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            lp.width = mSide;
            lp.height = mSide;
            convertView.setLayoutParams(lp);
            convertView.setTag(viewholder);
        }else{
            viewholder = (Viewholder) convertView.getTag();
        }
        // Cleared on every bind so a recycled cell keeps no tag from its earlier item.
        viewholder.avatar.setTag(null);
        if(item.tUserBase != null){
            viewholder.avatar.setIcon(item.tUserBase.sIconUrl, item.tUserBase.iAuthType, item.tUserBase.sAuthIconUrl, item.tUserBase.iLevel, item.tUserBase.sFrameIconUrl);
            viewholder.name.setText(item.tUserBase.sNickName);
            viewholder.name.setVisibility(View.VISIBLE);
        }else{
            if(item.tUserSeting != null){
                viewholder.avatar.setIcon(R.drawable.box_group_chat_add_selector, 0, null);
            }else if(item.tLocationInf != null){
                viewholder.avatar.setIcon(R.drawable.box_group_chat_delete_selector, 0, null);
            }
            // Placeholder cells show only their icon.
            viewholder.name.setVisibility(View.GONE);
        }
        return convertView;
    }
}
