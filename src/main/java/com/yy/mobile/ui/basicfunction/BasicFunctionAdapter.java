/*
 * List adapter for the slide menu, turning each ActionInfo into one row. The section given at
 * construction decides the layout. Business rows may come ready-made from an action's callback, or
 * else use the business item layout; settings rows use a portrait or landscape layout chosen from
 * the current configuration. After a row is inflated, getView binds the icon, name and click
 * listener, then handles two tagged rows: AUDIO_MODE takes its label and icon from media core
 * state, and PRIVATECHAT shows a red dot when the logged-in user has unread private messages. A
 * row view is built on each call; the passed convertView is replaced rather than reused.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 侧滑菜单适配器
 */
public class BasicFunctionAdapter extends BaseAdapter {

    private static final String TAG = BasicFunctionAdapter.class.getSimpleName();
    private Context mContext;
    private List<ActionInfo> mDataList;
    private boolean isScreenOrientationChanged = true;
    /**
     * Compared only with ActionInfo.POSITION_BIZ; any other value takes the settings-layout path.
     */
    private int actionPos = 0;

    static class ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        ImageView imgRedDot;
    }

    public BasicFunctionAdapter(Context context, List<ActionInfo> listData, int pos) {
        mContext = context;
        mDataList = listData;
        actionPos = pos;


    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify rows.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        try {
            // Business rows first ask the action's callback for a view; a non-null result is
            // returned as is, so none of the binding below (icon, name, click, red dot) is applied
            // to it.
            if (actionPos == ActionInfo.POSITION_BIZ) {
                if (mDataList != null && position < mDataList.size() && mDataList.get(position).mActionViewCallBack != null) {
                    convertView = mDataList.get(position).mActionViewCallBack.onSetView();
                    if (convertView != null)
                        return convertView;
                }


                // Inflating with a null parent means the layout_ attributes on the item layout's
                // root are not turned into layout params here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_biz_item, null, false);
            } else {
                // Any orientation other than portrait picks the landscape layout.
                if (Configuration.ORIENTATION_PORTRAIT == mContext.getResources().getConfiguration().orientation) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_setting_item_portrait, parent, false);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_setting_item_landscape, parent, false);
                }
            }
        } catch (Throwable throwable) {
            // After a failure the method continues with whatever convertView holds, which may be
            // the view passed in or null; a null view skips all binding and is returned.
            MLog.error(this, "getView failed! throwable = " + throwable);
        }

        // Binding only runs for a real view and an in-range position, guarding against the list
        // having shrunk.
        if (convertView != null && mDataList != null && position < mDataList.size()) {
            viewHolder = new ViewHolder();
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_option_item_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_option_item_name);
            try {
                // Not every item layout has a red-dot view, so imgRedDot can stay null; every
                // later use checks it first.
                viewHolder.imgRedDot = (ImageView) convertView.findViewById(R.id.img_option_item_discovery);
            } catch (Throwable e) {
                MLog.error("BasicFunctionAdapter", "Inflater the reddot view error!");
            }

            // An icon id of 0 or a null name keeps whatever the inflated layout shows by default.
            if (mDataList.get(position).actionIconResId != 0) {
                viewHolder.imgIcon.setImageResource(mDataList.get(position).actionIconResId);
            }
            if (mDataList.get(position).actionName != null) {
                viewHolder.tvName.setText(mDataList.get(position).actionName);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.debug(this, "[jdoe] position=" + position);

                    // The list and position are checked again at click time because
                    // updateFunctionOptionList may have swapped the list since the row was built.
                    if (mDataList != null && position < mDataList.size() && mDataList.get(position) != null && mDataList.get(position).actionClickListener != null) {
                        mDataList.get(position).actionClickListener.onClick();
                    }

                }

            });

            // AUDIO_MODE row: while video is stopped, the label and icon read audio mode if the
            // channel has no video and video mode if it has; while video runs they always read
            // audio mode. For example, stopped video with channelHasVideo() true gives the
            // video-mode text and icon.
            if (StringUtils.equal(mDataList.get(position).actionTag, "AUDIO_MODE")) {
                if (isVideoStop()) {
                    MLog.debug(this, "[jdoe] video off, button disable");
                    boolean ishasVideo = ICoreManager.getMediaCore().channelHasVideo();
                    if (!ishasVideo) {
                        viewHolder.tvName.setText("音频模式");
                        viewHolder.imgIcon.setImageResource(R.drawable.bg_slide_function_component_voice_mode);
                    } else {
                        viewHolder.tvName.setText("视频模式");
                        viewHolder.imgIcon.setImageResource(R.drawable.bg_slide_function_component_video_mode);
                    }
                } else {
                    MLog.debug(this, "[jdoe] video on, button normal");
                    viewHolder.tvName.setText("音频模式");
                    viewHolder.imgIcon.setImageResource(R.drawable.bg_slide_function_component_voice_mode);
                    convertView.setEnabled(true);
                }
            }

            // Only the PRIVATECHAT row can show the red dot; every other row hides it so no stale
            // dot is shown.
            if (StringUtils.equal(mDataList.get(position).actionTag, "PRIVATECHAT")) {
                if (viewHolder.imgRedDot != null) {

                    if (needShowRedDot()) {
                        viewHolder.imgRedDot.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.imgRedDot.setVisibility(View.GONE);
                    }
                }
            } else {
                if (viewHolder.imgRedDot != null) {
                    viewHolder.imgRedDot.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * Stores the given list reference itself and redraws every row from it.
     */
    public void updateFunctionOptionList(List<ActionInfo> listData) {
        MLog.debug(this, "[jdoe] BasicFunctionAdapter updateFunctionOptionList");
        mDataList = listData;
        isScreenOrientationChanged = true;
        notifyDataSetChanged();
    }

    private boolean isVideoStop() {
        // The stop flag is read fresh from the media video core on each call, so each redraw
        // reflects the current state.
        boolean videoStop = ICoreManager.getCore(IMediaVideoBasicCore.class).getVideoStopFlag();
        return videoStop;

    }

    /**
     * True only when the user is logged in, the user id is non-zero and the private chat core
     * reports more than zero unread messages. For example, logged in with id 0 gives false without
     * asking the chat core.
     */
    public boolean needShowRedDot() {
        boolean needShowRedDot = false;
        if (ICoreManager.getAuthCore().isLogined()) {
            long logindId = ICoreManager.getAuthCore().getUserId();
            if (logindId != 0) {
                int unreadMessgeCount = ICoreManager.getCore(IPrivateChatCore.class).getUnReadMessageCount(logindId);
                MLog.debug(this, "[needShowRedDot] unreadMessage count = " + unreadMessgeCount);
                if (unreadMessgeCount > 0) {
                    needShowRedDot = true;
                }
            }
        }

        return needShowRedDot;
    }
}
