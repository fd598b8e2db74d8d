/*
 * Wraps a Dialog holding rating, favorite, follow, comment and social-share buttons. The
 * constructor inflates the layout, sizes the window for the current orientation, wires every
 * button to onClick and sets initial selection states from the detail model. updateView resizes
 * the window when the orientation changes. Rating, favorite, follow and comment taps are forwarded
 * to the RequestCallback. Share taps create a Social client, which handleSocial prepares and posts
 * with the current item's title, link and cover. destroy drops the dialog and activity references.
 */
package com.duowan.fanhe.videolist;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.R;
import com.duowan.evterex.util.DensityUtil;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.videolist.model.VideoDetailModel;
import com.duowan.social.ShareObject;
import com.duowan.social.Social;
import com.duowan.social.SocialActivity;
import com.duowan.social.Util;
import com.duowan.social.sina.weibo.SWBSocial;
import com.duowan.social.tencent.qq.QqSocial;
import com.duowan.social.tencent.qq.QzoneSocial;
import com.duowan.social.wx.WXSocial;

public class FullScreenShareView implements
        View.OnClickListener {

    /**
     * Kept as fields so onClick can hand them to the callback. The zan and bad buttons are always
     * passed together, each with the other as the second argument.
     */
    ImageView zanBtn, badBtn, favoriteBtn, followBtn;

    /**
     * Records which layout initView applies. The constructor sets it from the configuration, and
     * an orientation that is neither landscape nor portrait leaves it false.
     */
    private boolean isOrientationLandscape = false;
    private Dialog mDialog;
    private Activity mContext;
    /**
     * Reset to null at the start of every click. The Weibo path reads this field again later, from
     * a delayed runnable.
     */
    private Social social;
    private MainVideoItem currentItem;

    private RequestCallback callback;
    private View rootView;
    private View line;

    public FullScreenShareView(Activity context, MainVideoItem currentItem, int commentCount, VideoDetailModel detailModel) {
        mDialog = new Dialog(context, R.style.videolist_dialog);
        mContext = context;
        this.currentItem = currentItem;
        mDialog.setContentView(R.layout.full_screen_share_view);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationLandscape = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            isOrientationLandscape = false;
        }
        rootView = mDialog.findViewById(R.id.rootView);
        line = mDialog.findViewById(R.id.line);
        // initView must run after rootView and line are looked up, because it pads and resizes
        // them.
        initView();

        zanBtn = (ImageView) mDialog.findViewById(R.id.zanBtn);
        zanBtn.setOnClickListener(this);
        badBtn = (ImageView) mDialog.findViewById(R.id.badBtn);
        badBtn.setOnClickListener(this);
        favoriteBtn = (ImageView) mDialog.findViewById(R.id.favoriteBtn);
        favoriteBtn.setOnClickListener(this);
        followBtn = (ImageView) mDialog.findViewById(R.id.followBtn);
        followBtn.setOnClickListener(this);

        mDialog.findViewById(R.id.commentBtn).setOnClickListener(this);
        mDialog.findViewById(R.id.qqBtn).setOnClickListener(this);
        mDialog.findViewById(R.id.weixinBtn).setOnClickListener(this);
        mDialog.findViewById(R.id.weiboBtn).setOnClickListener(this);
        mDialog.findViewById(R.id.weixincircleBtn).setOnClickListener(this);
        mDialog.findViewById(R.id.qzoneBtn).setOnClickListener(this);
        TextView commentCountTxt = (TextView) mDialog.findViewById(R.id.commentCountTxt);

        // A null model leaves every button unselected. favoriteType or relation equal to 0 means
        // not selected, and any other value means selected. feelType 1 selects zan, -1 selects
        // bad, and any other value selects neither.
        if (detailModel != null) {
            if (detailModel.favoriteType == ModelConstant.FAVORITE_TYPE) {
                favoriteBtn.setSelected(false);
            }else{
                favoriteBtn.setSelected(true);
            }
            if (detailModel.relation == ModelConstant.FOLLOW_TYPE) {
                followBtn.setSelected(false);
            }else{
                followBtn.setSelected(true);
            }
            if (detailModel.feelType == ModelConstant.FEEL_TYPE_1) {
                zanBtn.setSelected(true);
            }else if (detailModel.feelType == ModelConstant.FEEL_TYPE_2) {
                badBtn.setSelected(true);
            }
        }

        commentCountTxt.setText(commentCount + "");
        // A tap on the backdrop also goes through onClick, where it closes the dialog only in
        // landscape.
        rootView.setOnClickListener(this);
    }

    /**
     * Re-lays the window only when the orientation actually changed, so repeated calls with the
     * same value do nothing.
     */
    public void updateView(boolean isLandscape) {
        if (isLandscape != isOrientationLandscape) {
            isOrientationLandscape = isLandscape;
            initView();
        }
    }

    /**
     * Takes window metrics from the dialog's display, so the width follows the current
     * orientation. Landscape fills the screen height, centers vertically, pads the sides by rlpx
     * and the top and bottom by tbpx, and uses black at alpha 150 of 255. Portrait is a
     * bottom-anchored window whose height is dip2px of 196, white and opaque, padded only top and
     * bottom. The divider spans the content width: with widthPixels 1920 and rlpx 300 it is 1320
     * px in landscape, and the full 1920 in portrait.
     */
    private void initView() {
        if (mContext != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            mDialog.getWindow().setWindowAnimations(R.style.share_animation); // 添加动画
            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = dm.widthPixels;
            final float scale = mContext.getResources().getDisplayMetrics().density;
            int rlpx = DensityUtil.dip2px(scale, 100);
            int tbpx = DensityUtil.dip2px(scale, 24);
            if (isOrientationLandscape) {
                p.height = dm.heightPixels;
                p.gravity = Gravity.CENTER_VERTICAL;
                rootView.setPadding(rlpx, tbpx, rlpx, tbpx);
                rootView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                rootView.getBackground().setAlpha(150);
                line.getLayoutParams().width = dm.widthPixels - rlpx * 2;
            } else {
                rootView.setPadding(0, tbpx, 0, tbpx);
                p.height = DensityUtil.dip2px(scale, 196);
                p.gravity = Gravity.BOTTOM;
                rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                rootView.getBackground().setAlpha(255);
                line.getLayoutParams().width = dm.widthPixels;
            }
            // The new width, height and gravity take effect only when p is written back here.
            mDialog.getWindow().setAttributes(p); //设置生效
        }
    }

    /**
     * callback is used without a null check, so setCallback must run before the zan, bad,
     * favorite, comment or follow button can be tapped. Every tap dismisses the dialog except a
     * backdrop tap in portrait. handleSocial then runs, and it does nothing unless a share button
     * set social.
     */
    @Override
    public void onClick(View v) {
        social = null;
        int vId = v.getId();
        boolean flg = true;
        if (vId == R.id.zanBtn) {
            callback.requestZan(zanBtn, badBtn);
        } else if (vId == R.id.badBtn) {
            callback.requestBad(badBtn, zanBtn);
        } else if (vId == R.id.favoriteBtn) {
            callback.requestFavorite(favoriteBtn);
        } else if (vId == R.id.commentBtn) {
            callback.openComment();
        } else if (vId == R.id.followBtn) {
            callback.requestFollow(followBtn);
        } else if (vId == R.id.weixinBtn) {
            // The weixin and weixincircle buttons both create a WXSocial and differ only in its
            // second argument.
            social = new WXSocial(mContext, 0);
        } else if (vId == R.id.weiboBtn) {
            // Besides the immediate handleSocial call at the end of onClick, a completed Weibo
            // authorization triggers another call 1000 ms later on a new Handler. The runnable
            // reads the social field when it runs, not when it is posted, so a click in between
            // changes or clears what it shares.
            social = new SWBSocial(mContext, new SocialActivity.AuthListener() {
                @Override
                public void onComplete() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleSocial(social);
                        }
                    }, 1000);
                }
            });
            social.setShareType(ShareObject.ShareType.Video);
        } else if (vId == R.id.qqBtn) {
            social = new QqSocial(mContext);
        } else if (vId == R.id.weixincircleBtn) {
            social = new WXSocial(mContext, 1);
        } else if (vId == R.id.qzoneBtn) {
            social = new QzoneSocial(mContext);
        } else if (vId == R.id.rootView) {
            // In portrait a backdrop tap leaves the dialog open; in landscape it closes it.
            flg = isOrientationLandscape;
        }
        if (flg) {
            dismiss();
        }
        handleSocial(social);
    }

    /**
     * Needs both a client and a current item. If onPrepare reports the client as unusable,
     * Util.missClient shows a notice with the client's name. Otherwise the share is posted with
     * the item title as both title and share name, a fixed content line, a link built from
     * HOST_WEBPD and the item id, and the item cover. For example, id 42 links to HOST_WEBPD
     * followed by /m/?page=video-share&articleId=42.
     */
    private void handleSocial(final Social social) {
        if (social != null && currentItem != null) {
            if (!social.onPrepare(mContext)) {
                Util.missClient(mContext, social.name(mContext));
            } else {
                String title = currentItem.title;
                String content = "最火LOL精彩视频，王者路上不无聊！";
                String url = DuoboApplication.HOST_WEBPD + "/m/?page=video-share&articleId=" + currentItem.id;
                String name = currentItem.title;
                social.setShareName(name);
                // The success toast appears only when the client reports a non-empty event. Errors
                // and cancels always show a toast.
                social.setListener(new Social.SocialListener() {
                    @Override
                    public void onError(String e) {
                        ToastUtils.showToast("分享出错了");
                    }

                    @Override
                    public void onComplete() {
                        if (social != null) {
                            String event = social.event();
                            if (!TextUtils.isEmpty(event)) {
                                ToastUtils.showToast("分享成功");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast("取消分享");
                    }
                });
                // Any exception thrown while posting shows the same message as onError instead of
                // propagating.
                try {
                    social.postShare(mContext, title, content, url, currentItem.cover);
                } catch (Exception e) {
                    ToastUtils.showToast("分享出错了");
                }
            }
        }
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Shows nothing after destroy has run or once the activity is finishing.
     */
    public void show() {
        if (mContext != null && !mContext.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * After this, show does nothing. This method does not dismiss the dialog itself.
     */
    public void destroy() {
        mDialog = null;
        mContext = null;
    }

    /**
     * Each request method receives the ImageViews it concerns, with each rating button paired with
     * its opposite.
     */
    public interface RequestCallback {
        void requestZan(ImageView zanBtn, ImageView badBtn);

        void requestBad(ImageView badBtn, ImageView zanBtn);

        void requestFavorite(ImageView favoriteBtn);

        void requestFollow(ImageView followBtn);

        void openComment();
    }

}
