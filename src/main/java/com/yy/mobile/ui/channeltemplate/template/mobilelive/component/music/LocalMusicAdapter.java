/*
 * Backs a ListView of local music files. updateMusicInfos replaces the adapter's own list and
 * notifies the view, and getView binds each row to the name, singer, size in megabytes and an add
 * button. Whether a row shows the added icon is asked from IMobileLiveMusicCore each time the row
 * is bound. Tapping add saves the item through IMobileLiveMusicDb and swaps the icon on that view
 * at once, without refreshing the list. Rows reuse a MusicInfoHolder kept in the view tag.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.db.DbManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.yylive.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: incoming lists are copied into it with addAll, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<MobileLiveMusicInfo> mMobileLiveMusicInfos;
    private Context mContext;
    /**
     * Keeps exactly one decimal digit and at least one integer digit; for example, 3.456 is shown
     * as "3.5".
     */
    private final DecimalFormat MusicSizeFormat = new DecimalFormat("##0.0");

    public LocalMusicAdapter(Context context) {
        this.mContext = context;
        mMobileLiveMusicInfos = new ArrayList<MobileLiveMusicInfo>();
    }

    public void updateMusicInfos(List<MobileLiveMusicInfo> infoList) {
        mMobileLiveMusicInfos.clear();
        // A null or empty argument leaves the adapter empty instead of failing, and the view is
        // still notified.
        if (infoList != null && infoList.size() > 0) {
            mMobileLiveMusicInfos.addAll(infoList);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMobileLiveMusicInfos.size();
    }

    @Override
    public MobileLiveMusicInfo getItem(int position) {
        return mMobileLiveMusicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicInfoHolder infoHolder;
        // A new row view is inflated once and its child views are cached in the tag, so recycled
        // views skip findViewById.
        if (convertView == null) {
            infoHolder = new MusicInfoHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_live_music, parent, false);
            infoHolder.bt_add_to_list = (ImageView) convertView.findViewById(R.id.bt_add_to_list);
            infoHolder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
            infoHolder.tv_music_siger = (TextView) convertView.findViewById(R.id.tv_music_siger);
            infoHolder.view_divid = convertView.findViewById(R.id.view_divid);
            convertView.setTag(infoHolder);
        } else {
            infoHolder = (MusicInfoHolder) convertView.getTag();
        }

        final MobileLiveMusicInfo mobileLiveMusicInfo = mMobileLiveMusicInfos.get(position);
        // setBounds is needed because setCompoundDrawables uses the drawable's own bounds. The
        // else branch clears the icon, which a recycled view may still carry from another item.
        if (mobileLiveMusicInfo.isAccompany()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.mobilelive_music_banzou);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            infoHolder.tv_music_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            infoHolder.tv_music_name.setCompoundDrawables(null, null, null, null);
        }
        infoHolder.tv_music_name.setText(mobileLiveMusicInfo.musicName);
        // Size is divided by 1024 twice, so it is treated as bytes. For example, 5,242,880 gives
        // 5.0 and the line reads "singer · 5.0M".
        infoHolder.tv_music_siger.setText(mobileLiveMusicInfo.singer + " · " + MusicSizeFormat.format(mobileLiveMusicInfo.size / 1024.0 / 1024.0) + "M");
        if (CoreManager.getCore(IMobileLiveMusicCore.class).isContainMobileLiveInfo(mobileLiveMusicInfo.getId())) {
            infoHolder.bt_add_to_list.setImageResource(R.drawable.ic_music_has_added);
            // The listener is cleared because a recycled view could otherwise keep an old listener
            // that saves the previous row's item.
            infoHolder.bt_add_to_list.setOnClickListener(null);
        } else {
            infoHolder.bt_add_to_list.setImageResource(R.drawable.selector_add_to_anchor_music_list);
            infoHolder.bt_add_to_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击添加到音乐列表
                    DbManager.getDb(IMobileLiveMusicDb.class).saveMobileLiveMusicInfo(mobileLiveMusicInfo);
                    ((ImageView) v).setImageResource(R.drawable.ic_music_has_added);
                }
            });
        }

        // Only the last row hides its divider; the else branch restores it on recycled views.
        if (position == getCount() - 1) {
            infoHolder.view_divid.setVisibility(View.GONE);
        } else {
            infoHolder.view_divid.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class MusicInfoHolder {
        public ImageView bt_add_to_list;
        public TextView tv_music_name;
        public TextView tv_music_siger;
        public View view_divid;
    }
}
