/*
 * Shows a checkable list of users to invite, backed by a BoxUserAlphabetIndexer that holds the
 * users and a public list, selectUserInfo, of the users picked so far. setData hands the users to
 * the indexer and refreshes, and getCount and getItem read the indexer's current list. Tapping a
 * row adds or removes that user in selectUserInfo and refreshes. Each bind sets the check box from
 * that list, so the selection survives view recycling.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxUserAlphabetIndexer;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class BoxBarInviteFriendAdapter extends BaseAdapter {

    private Activity context;
    private BoxUserAlphabetIndexer indexer;
    private LayoutInflater inflater;
    /**
     * Users picked by tapping rows; callers read it once picking is done. setData does not clear
     * it, so picks remain when the data is replaced.
     */
    public ArrayList<BoxUserInfo> selectUserInfo;

    public BoxBarInviteFriendAdapter(Activity context) {
        indexer = new BoxUserAlphabetIndexer();
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectUserInfo = new ArrayList<BoxUserInfo>();
    }

    @Override
    public int getCount() {
        return indexer.getUsers().size();
    }

    @Override
    public BoxUserInfo getItem(int position) {
        return indexer.getUsers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<BoxUserInfo> users) {
        indexer.setUsers(users);
        notifyDataSetChanged();
    }

    public BoxUserAlphabetIndexer getIndexer() {
        return indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_bar_invite_friends_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userIconAv = (AvatarView) convertView.findViewById(R.id.avatar_view);
            viewHolder.usernameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.sexTv = (TextView) convertView.findViewById(R.id.sex_tv);
            viewHolder.ageTv = (TextView) convertView.findViewById(R.id.age_tv);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BoxUserInfo boxUserInfo = getItem(position);
        // The row's user is kept on the avatar view so the click listener, which only receives the
        // clicked view, can find the user to toggle.
        viewHolder.userIconAv.setTag(boxUserInfo);
        if (boxUserInfo != null) {
            viewHolder.usernameTv.setText(TextUtils.isEmpty(boxUserInfo.getName()) ? "" : boxUserInfo.getName());
            UserProfile profile = boxUserInfo.getUserProfile();
            if (profile != null && profile.tUserBase != null) {
                UserBase base = profile.tUserBase;
                // eGender 0 gives the first label, and any other value gives the second.
                viewHolder.sexTv.setText(base.eGender == 0 ? "男" : "女");
                viewHolder.ageTv.setText(base.sAge);
                viewHolder.userIconAv.setIcon(base.sIconUrl, base.iAuthType, base.sAuthIconUrl, base.iLevel,
                        base.sFrameIconUrl);
            }
        }
        // The tick comes from selectUserInfo rather than the recycled CheckBox, so a reused row
        // never shows the previous user's tick.
        if (selectUserInfo.contains(boxUserInfo)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // A new listener is set on every bind and replaces the one left from the row's previous
        // user.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View viewt = v.findViewById(R.id.avatar_view);
                Object obj = viewt.getTag();
                if (obj != null) {
                    BoxUserInfo u = (BoxUserInfo) obj;
                    if(selectUserInfo.contains(u)){
                        selectUserInfo.remove(u);
                    }else{
                        selectUserInfo.add(u);
                    }
                    // Redraws all rows so each CheckBox matches the updated selection.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views as its tag so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        AvatarView userIconAv;
        TextView usernameTv;
        TextView sexTv;
        TextView ageTv;
        CheckBox checkBox;
    }
}
