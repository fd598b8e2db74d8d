/*
 * Adapts a list of new-friend records into rows that show where each person came from, when,
 * whether they were recommended or sent a request, their profile, and a follow button. getView
 * binds each row and stores the row position on the button; one shared click listener reads that
 * position back and calls changeState. changeState sends an asynchronous follow request through
 * UserClient.addFollow. When that request succeeds while the Activity is still running, the
 * record's state becomes 1 both in storage and in memory, and the button is redrawn only if it
 * still belongs to that record. The loading indicator is shown or hidden only when the context is
 * a BoxNewFriendActivity.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.ModFollowRsp;
import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxNewFriendInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.friend.BoxNewFriendActivity;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.UserFlagView;
import com.duowan.mobile.utils.YLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新朋友适配器
 *
 */
public class BoxNewFriendListAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor and read directly by getCount, getItem, getView and
     * the click listener, so changes made by the caller only appear after notifyDataSetChanged.
     */
    private List<BoxNewFriendInfo> newFriends;
    private LayoutInflater inflater;
    /**
     * Used for the loading view casts, the Activity-finishing check in the follow callback, the
     * success dialog and the analytics event.
     */
    private Context context;

    public BoxNewFriendListAdapter(Context context, List<BoxNewFriendInfo> newFriends) {
        this.newFriends = newFriends;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return newFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return newFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    private void showLoadingView() {
        // The loading view belongs to BoxNewFriendActivity; under any other context this call does
        // nothing.
        if (context != null && context instanceof BoxNewFriendActivity) {
            ((BoxNewFriendActivity) context).showLoadingView();
        }
    }

    private void hideLoadingView() {
        if (context != null && context instanceof BoxNewFriendActivity) {
            ((BoxNewFriendActivity) context).hideLoadingView();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoxNewFriendInfo newFriend = newFriends.get(position);
        ViewHolder holder;
        // The shared listener is attached only when a row is inflated, because it identifies the
        // row through the button tag rather than a captured position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_new_list_item, parent, false);
            holder = new ViewHolder();
            holder.sourceIconIv = (ImageView) convertView.findViewById(R.id.source_icon_iv);
            holder.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.iconAv = (AvatarView) convertView.findViewById(R.id.icon_av);
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.levelLsv = (LevelStartView) convertView.findViewById(R.id.level_lsv);
            holder.userFlagUfv = (UserFlagView) convertView.findViewById(R.id.user_flag_ufv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.stateBtn = (Button) convertView.findViewById(R.id.state_btn);
            holder.stateBtn.setOnClickListener(stateBtnListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must be reset on every bind, because a recycled button otherwise keeps the position
        // of the row it last showed. changeState later replaces the tag with the record itself,
        // and the next bind puts an Integer back.
        holder.stateBtn.setTag(position);
        holder.sourceTv.setText(getSourceFlag(newFriend));
        holder.sourceIconIv.setImageResource(getSourceIcon(newFriend));
        holder.timeTv.setText(TimeUtil.format(newFriend.getTime()));
        setType(holder.typeTv, newFriend.getType());
        // Any missing profile part throws here and is only logged, so the avatar, name, level and
        // flag of a recycled row keep the values of the user they last showed.
        try {
            UserProfile userProfile = newFriend.getUserProfile();
            PlayerInfo playerInfo = userProfile.tPlayerInfo;
            UserBase userBase = userProfile.tUserBase;
            holder.iconAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
            // A non-empty remark name wins; a null or empty remark falls back to the nickname.
            String name = userBase.sNameRemark;
            if (TextUtils.isEmpty(name)) {
                name = userBase.sNickName;
            }
            holder.nicknameTv.setText(name);
            holder.levelLsv.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
            holder.userFlagUfv.setFlag(userBase.eGender, userBase.sAge, playerInfo.uZDL);
        } catch (Exception e) {
            YLog.error(this, e);
        }
        // This runs outside the try block so the button state is refreshed even when profile
        // binding failed.
        setState(holder.stateBtn, newFriend.getType(), newFriend.getState());
        return convertView;
    }

    private class ViewHolder {
        ImageView sourceIconIv;
        TextView sourceTv;
        TextView timeTv;
        AvatarView iconAv;
        TextView nicknameTv;
        LevelStartView levelLsv;
        UserFlagView userFlagUfv;
        TextView typeTv;
        Button stateBtn;
    }

    /**
     * 类型
     */
    private void setType(TextView typeTv, int type) {
        // Type 1 shows the recommended label; any other value, including 0, shows the request
        // label.
        int flag;
        if (type == 1) {
            flag = R.string.new_friend_type_recommend;
        } else {
            flag = R.string.new_friend_type_request;
        }
        typeTv.setText(flag);
    }

    /**
     * 状态
     */
    private void setState(Button stateBtn, int type, int state) {
        // State 0 means not followed yet: the add-follow label with a clickable, enabled button.
        // Any other state shows the success label with the button disabled.
        boolean clickable = false;
        int flag;
        if (state == 0) {
            flag = R.string.new_friend_add_focus;
            clickable = true;
        } else {
            flag = R.string.new_friend_focus_sucess;
        }
        stateBtn.setText(flag);
        stateBtn.setClickable(clickable);
        stateBtn.setEnabled(clickable);
    }

    /**
     * 来源图标
     */
    public int getSourceIcon(BoxNewFriendInfo newFriend) {
        // A null source, or a value with no case (such as 7), keeps the game icon default.
        Integer source = newFriend.getSource();
        int icon = R.drawable.lolbox_source_game_icon;
        if (source != null) {
            switch (source) {
            case 0:
                icon = R.drawable.lolbox_source_game_icon;
                break;
            case 1:
                icon = R.drawable.lolbox_source_nearby_icon;
                break;
            case 2:
                icon = R.drawable.lolbox_source_search_icon;
                break;
            case 3:
                icon = R.drawable.lolbox_source_girl_icon;
                break;
            case 4:
                // Stays 0 when the profile or player info is missing, which gives the nearby icon.
                // Example: uZDL 8000 gives the god icon, while exactly 7500 gives nearby because
                // the test is strictly greater.
                long zdl = 0;
                try {
                    zdl = newFriend.getUserProfile().tPlayerInfo.uZDL;
                } catch (Exception e) {
                }
                if (zdl > 7500l) {
                    icon = R.drawable.lolbox_source_god_icon;
                } else {
                    icon = R.drawable.lolbox_source_nearby_icon;
                }
                break;
            case 5:
                icon = R.drawable.lolbox_source_moment_icon;
                break;
            case 8:
                icon = R.drawable.lolbox_source_boxbar_icon;
                break;
            case 6:
                icon = R.drawable.lolbox_source_game_group_icon;
                break;
            }
        }
        return icon;
    }

    /**
     * Mirrors getSourceIcon case by case, including the default and the 7500 threshold, so the
     * source text and icon of a row agree; a change to one mapping needs the same change in the
     * other.
     */
    public int getSourceFlag(BoxNewFriendInfo newFriend) {
        Integer source = newFriend.getSource();
        int flag = R.string.new_friend_source_game;
        if (source != null) {
            switch (source) {
            case 0:
                flag = R.string.new_friend_source_game;
                break;
            case 1:
                flag = R.string.new_friend_source_nearby;
                break;
            case 2:
                flag = R.string.new_friend_source_search;
                break;
            case 3:
                flag = R.string.new_friend_source_girl;
                break;
            case 4:
                long zdl = 0;
                try {
                    zdl = newFriend.getUserProfile().tPlayerInfo.uZDL;
                } catch (Exception e) {
                }
                if (zdl > 7500l) {
                    flag = R.string.new_friend_source_god;
                } else {
                    flag = R.string.new_friend_source_nearby;
                }
                break;
            case 5:
                flag = R.string.new_friend_source_moment;
                break;
            case 8:
                flag = R.string.new_friend_source_boxbar;
                break;
            case 6:
                flag = R.string.new_friend_source_game_group;
                break;
            }
        }
        return flag;
    }

    /**
     * 状态按钮点击事件
     */
    private View.OnClickListener stateBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The tag is the Integer set in getView. A wrong tag type, or a position past the
                // end of a list that has since shrunk, throws and is logged instead of crashing.
                int position = (Integer) v.getTag();
                BoxNewFriendInfo newFriend = newFriends.get(position);
                Button stateBtn = (Button) v;
                changeState(newFriend, stateBtn, newFriend.getType(), newFriend.getState());
            } catch (Exception e) {
                YLog.error(BoxNewFriendListAdapter.this, e);
            }
        }
    };

    /**
     * 改变状态方法
     */
    private void changeState(final BoxNewFriendInfo newFriend, final Button stateBtn, final int type, int currState) {
        // Swapping the position for the record lets the callback check by identity that the button
        // has not since been rebound to another row.
        stateBtn.setTag(newFriend);
        boolean allowChange = false;
        if (currState == 0) {
            allowChange = true;
        }
        if (allowChange) {
            final int source = newFriend.getSource();
            final UserProfile userProfile = newFriend.getUserProfile();
            final long yyuid = newFriend.getYyuid();
            if (userProfile == null) {
                DWLogPrint.warning("用户数据为空");
            } else {
                final int authType = userProfile.tUserBase.iAuthType;
                // Only positive auth types count. For example, authType 2 gives the ALLOW push
                // flag and the dialog, while 0 or a negative value gives DEFAULT and a toast.
                final boolean showVipDialog = authType != 0 && authType >= 0;
                FollowModel.MsgPushFlag flag = showVipDialog ? FollowModel.MsgPushFlag.ALLOW : FollowModel.MsgPushFlag.DEFAULT;
                // The button is disabled before the request is sent so it cannot be clicked again
                // while the request is pending. On failure it stays disabled until getView rebinds
                // the row and setState enables it again for state 0.
                showLoadingView();
                stateBtn.setEnabled(false);
                UserClient.addFollow(userProfile, flag.getValue(), source, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                    @Override
                    public void onCallback(Boolean success, ModFollowRsp response) {
                        // 隐藏加载
                        hideLoadingView();
                        // The loading view is hidden whatever the outcome; the rest is skipped
                        // unless the context is an Activity that is not finishing.
                        Activity act = null;
                        if (context instanceof Activity) {
                            act = (Activity) context;
                        }
                        if (act != null && !act.isFinishing()) {
                            if (success) {
                                // The stored state and the in-memory record are both set to 1, so
                                // later rebinds and later screens show the followed state.
                                UserClient.setNewFriendState(yyuid, 1, null);
                                newFriend.setState(1);
                                // If the list scrolled and this button now shows another row, its
                                // tag is a different object or an Integer, and its label is left
                                // alone.
                                if (stateBtn.getTag() == newFriend) {
                                    setState(stateBtn, type, 1);
                                }
                                if (showVipDialog) {
                                    // 达人
                                    showVipFollowSucessDialog();
                                } else {
                                    // 普通用户
                                    BoxToast.success("关注成功");
                                }
                            } else {
                                // Shows the server's failure hint when the response carries a
                                // non-empty one; otherwise shows a generic message.
                                BoxToast.error(response != null && !TextUtils.isEmpty(response.sFailHint) ? response.sFailHint
                                        : "关注失败");
                            }
                        }
                    }
                });
                // Recorded as soon as the request is sent, whatever its outcome, and only when the
                // profile was present.
                MobclickAgent.onEvent(context, "new_friend_add_click");
            }
        }
    }

    /**
     * Shows a notice with only the confirm button; the negative button is hidden.
     */
    private void showVipFollowSucessDialog() {
        LolBoxDialog dialog = new LolBoxAlertDialog.Builder(context).create();
        dialog.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButtonVisiable(false);
        dialog.show();
    }
}
