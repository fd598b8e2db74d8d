/*
 * Binds a MediaAccount into a search result row with avatar, name, description and a follow
 * button. Listeners are attached once in initView and read itemValue when clicked, so they use the
 * account bound at that moment; toView refreshes only the displayed values. Tapping the row opens
 * the account's profile. Tapping follow either sends the user to login or requests the follow and
 * updates the row from the callback.
 */
package com.duowan.fanhe.video.support.provider;

import MDW.ModFollowRsp;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.video.db.remote.MediaAccount;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.facebook.drawee.view.SimpleDraweeView;

public class MAProvider extends AbsItemViewProvider<MediaAccount, MAProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.search_item_ma;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends AbsViewHolder<MediaAccount> {

        TextView title;
        TextView desc;
        TextView follow;
        SimpleDraweeView head;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            follow = (TextView) itemView.findViewById(R.id.follow);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);

            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login, and no follow request is made.
                    if (!ImClient.isLogin()) {
                        HostApi.toLogin(v.getContext());
                    } else {
                        UserClient.addFollow(itemValue.uid, 0, 2, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                            @Override
                            public void onCallback(Boolean value1, ModFollowRsp value2) {
                                // value1 reports success: the button switches to the followed text
                                // and is disabled so it cannot be tapped again. Otherwise a
                                // failure toast shows, with sFailHint appended when the server
                                // supplied one.
                                if (value1) {
                                    follow.setText("已关注");
                                    follow.setEnabled(false);
                                } else {
                                    if (TextUtils.isEmpty(value2.sFailHint)) {
                                        ToastUtils.showToast("关注失败");
                                    } else {
                                        ToastUtils.showToast("关注失败,"+value2.sFailHint);
                                    }
                                }
                            }
                        });
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HostApi.toFriendProfile(v.getContext(), itemValue.uid);
                }
            });
        }

        @Override
        public void toView(MediaAccount data) {
            head.setImageURI(data.img);
            title.setText(data.name);
            desc.setText(data.text);
            // followType 1 means already followed; any other value shows an enabled follow button.
            // Both branches set text and state because holders are recycled.
            if (data.followType == 1) {
                follow.setText("已关注");
                follow.setEnabled(false);
            } else {
                follow.setText("关注");
                follow.setEnabled(true);
            }
        }
    }
}
