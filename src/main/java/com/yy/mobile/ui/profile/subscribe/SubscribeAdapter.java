/*
 * List adapter for subscribed users. Each row shows a portrait, a verification badge, a name, a
 * fan count, a live indicator and a "more" button. Rows reuse inflated views through a ViewHolder
 * stored in the view tag. The adapter reports to one UniversalCallback with integer codes: 2 with
 * the row's item when "more" is tapped, 1 after an item is removed, and 0 once removals leave the
 * list empty. The list is shared by reference with whoever calls setData, so removals by
 * onUnSubscribe change the caller's list too.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.subscribe.SubscribeInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubscribeInfo> mSubscribeList = new ArrayList<>();
    private boolean mIsEditMode = false;
    private long mFromUid;
    private boolean mIsMyself;
    private SubscribeBtnClickAction mOnSubscribeBtnClick;
    private UniversalCallback<Integer> onDataClearCallback;

    public SubscribeAdapter(Context context, long fromUid) {
        mContext = context;
        mFromUid = fromUid;
        // Computed once, from the user id at construction time. It controls whether every row
        // shows the "more" button.
        mIsMyself = (fromUid == CoreManager.getAuthCore().getUserId());
    }

    public void setOnUniversalCallback(UniversalCallback<Integer> callBack) {
        onDataClearCallback = callBack;
    }

    public void setSubscribeBtnClickAction(SubscribeBtnClickAction action) {
        this.mOnSubscribeBtnClick = action;
    }

    public void setData(List<SubscribeInfo> data) {
        // Stores the caller's list itself, not a copy. Removals in onUnSubscribe also change the
        // caller's list, and changes the caller makes show up here.
        mSubscribeList = data;
    }

    public List<SubscribeInfo> getData() {
        return mSubscribeList;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    @Override
    public int getCount() {
        return mSubscribeList.size();
    }

    @Override
    public SubscribeInfo getItem(int position) {
        return mSubscribeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row still carries the previous item's state. That is why every branch below
        // sets visibility explicitly instead of relying on defaults.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_subscribe_item, parent, false);
            viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.portraitIv = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
            viewHolder.authVIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.fansCountTv = (TextView) convertView.findViewById(R.id.tv_fans_count);
            viewHolder.onLiveIv = (ImageView) convertView.findViewById(R.id.iv_on_live);
            viewHolder.moreIv = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SubscribeInfo item = getItem(position);
        FaceHelper.loadFace(item.portraitUrl, item.portraitIndex, FaceHelperFactory.FaceType.FriendFace,viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);

        // anchorAuthV: 0 = not verified, 1 = VIP, 2 = verified
        if (item.anchorAuthV == 0) {
            viewHolder.authVIcon.setVisibility(View.GONE);
        } else if (item.anchorAuthV == 1) {
            viewHolder.authVIcon.setBackgroundResource(R.drawable.me_icon_vip);
            viewHolder.authVIcon.setVisibility(View.VISIBLE);
        } else if (item.anchorAuthV == 2) {
            viewHolder.authVIcon.setBackgroundResource(R.drawable.common_portrait_auth_v_10);
            viewHolder.authVIcon.setVisibility(View.VISIBLE);
        } else {
            // Any value other than 0, 1 or 2, such as 3, hides the badge, just as 0 does.
            viewHolder.authVIcon.setVisibility(View.GONE);
        }

        viewHolder.nameTv.setText(item.name);
        // The count is concatenated into a String so that setText gets text rather than an int,
        // which TextView would treat as a resource id.
        viewHolder.fansCountTv.setText("" + item.fansCount);
        // INVISIBLE keeps the button's space in the row, so rows line up whether or not the list
        // belongs to the current user.
        viewHolder.moreIv.setVisibility(mIsMyself ? View.VISIBLE : View.INVISIBLE);
        viewHolder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up in the current list at click time, using the position
                // captured when the row was bound.
                SubscribeInfo data = mSubscribeList.get(position);
                onDataClearCallback.onCallback(2,data);
            }
        });
        if (item.isLiving) {
            viewHolder.onLiveIv.setVisibility(View.VISIBLE);
            viewHolder.onLiveIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkStrictlyAvailable(mContext)) {
                        // Unlike mIsMyself, this compares against the current user id again at
                        // each click. The source code passed to toChannel depends on that
                        // comparison.
                        if (mFromUid == CoreManager.getAuthCore().getUserId()) {
                            NavigationUtils.toChannel(mContext, item.topCid, item.subCid, "12008");
                        } else {
                            NavigationUtils.toChannel(mContext, item.topCid, item.subCid, "13010");
                        }
                    } else {
                        Toast.makeText(mContext, R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The earlier click listener stays attached, but the indicator is hidden and cannot
            // receive taps.
            viewHolder.onLiveIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView deleteIv;
        CircleImageView portraitIv;
        CircleImageView authVIcon;
        TextView nameTv;
        TextView fansCountTv;
        ImageView onLiveIv;
        ImageView moreIv;
    }

    /**
     * Removes only the first item with a matching uid, reports code 1, and stops scanning. For
     * example, removing uid 5 from the list [5] fires code 1, refreshes the view, then finds a
     * count of 0 and fires code 0.
     */
    public void onUnSubscribe(long uid) {
        Iterator<SubscribeInfo> it = mSubscribeList.iterator();
        while (it.hasNext()) {
            SubscribeInfo info = it.next();
            if (info.uid == uid) {
                it.remove();
                onDataClearCallback.onCallback(1,null);
                break;
            }
        }

        notifyDataSetChanged();
        // This check runs even when no item matched, so an already empty list reports code 0
        // again.
        if (this.getCount() == 0){
            onDataClearCallback.onCallback(0,null);
        }

    }

    /**
     * Callback that receives the uid of a user to unsubscribe. It is registered through
     * setSubscribeBtnClickAction.
     */
    public interface SubscribeBtnClickAction {
        void onUnsubscribe(long uid);
    }

}
