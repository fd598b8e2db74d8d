/*
 * Drives a moment's detail screen: the moment itself, its pageable comment list, a bottom bar for
 * share, praise and comment, and an input panel that switches between the soft keyboard and a
 * smiley panel. onCreate restores the moment, comments, data source and paging cursor from saved
 * state or fragment arguments, and onSaveInstanceState writes the same keys back. Subclasses
 * supply loadComments and hideInput, call initViews and initDetailViews before setupCommentList,
 * and pass server pages to onCommentsLoaded, which merges them and then runs refreshCommentList
 * and updateCountLabels. Clicks, long presses, the action-bar menu and the long-press popup turn
 * into model calls, confirm dialogs and network requests. EventBus events (registered from
 * onCreate to onDestroy) keep follow state and praise counts in step with changes made elsewhere.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;
import MDW.EBarMomModType;
import MDW.MomentContentRsp;
import MDW.PostCommentRsp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ActionMenuItem;
import com.duowan.boxbase.widget.ActionMenuPopup;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ContentTextFilter;
import com.duowan.lolbox.chat.richtext.InputTextFilter;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxFavorCommentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.moment.adapter.MomentCommentAdapter;
import com.duowan.lolbox.moment.view.BoxMomentColorFollowView;
import com.duowan.lolbox.moment.view.BoxMomentDetailBarNameView;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.AddCommentRequest;
import com.duowan.lolbox.protocolwrapper.MomentCommentResp;
import com.duowan.lolbox.protocolwrapper.ProRemoveComment;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.wxapi.WeChatShareHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * box&ouiS 动态详情 基类
 *
 */
public abstract class BoxMomentDetailBaseFragment extends BoxBaseFragment implements View.OnClickListener, View.OnLongClickListener,
        BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener, ActionMenuPopup.OnItemClickListener,
        SmilePanel.OnSmileClickListenser, PullToRefreshBase.d<ListView> {

    /**
     * moment 对象
     */
    protected BoxMoment moment;

    /**
     * 评论列表
     */
    protected ArrayList<BoxComment> comments;
    /**
     * 当前评论的 id
     */
    protected long targetId;
    /**
     * 评论列表 适配 器
     */
    protected MomentCommentAdapter commentAdapter;
    /**
     * 吧信息
     */
    protected BarInfo barInfo;
    /**
     * 被回复对象
     */
    private BoxComment replyTarget;
    /**
     * 回复当前动态
     */
    private boolean replyToMoment = false;

    /**
     * Created in onCreate only while an activity is attached; onLongClick returns early while it
     * is null, so no popup can appear.
     */
    protected ActionMenuPopup actionMenu;
    /**
     * One list reused for every long press: onLongClick clears it and refills it from copyItem,
     * deleteItem and reportItem before handing it to the popup.
     */
    protected List<ActionMenuItem> menuItems;
    protected ActionMenuItem copyItem;
    protected ActionMenuItem reportItem;
    protected ActionMenuItem deleteItem;


    /**
     * 数据加载来源
     */
    protected DataFrom dataFrom = DataFrom.DB;
    /**
     * 正在加载下一页
     */
    protected boolean loadingMore;

    /**
     * 根视图
     */
    protected View rootView;
    /**
     * 标题栏
     */
    protected BoxActionBar actionBar;
    /**
     * 动态 评论 列表
     */
    protected PullToRefreshListView listView;
    //--- 分享
    protected RelativeLayout shareLayout;
    /**
     * Shows moment.shareCnt, or the word 分享 when the count is 0.
     */
    protected TextView shareCountView;
    //--- 赞
    protected RelativeLayout praiseLayout;
    /**
     * Never shown together with dePraiseView: praiseView holds the count while the moment is not
     * favored, and dePraiseView holds it while it is.
     */
    protected TextView praiseView;
    protected TextView dePraiseView;
    //--- 评论
    protected RelativeLayout commentLayout;
    /**
     * Shows comCount, or 评论 at zero; commentLayout stops taking clicks while the moment is locked.
     */
    protected TextView commentCountView;
    /**
     * Always two entries, filled and made visible at the end of initViews.
     */
    protected View[] dividerLines;

    //--- 输入面板
    protected RelativeLayout inputLayout;
    /**
     * The option_tv click sends its text; smiley taps insert into it at the cursor.
     */
    protected EditText inputEdit;
    /**
     * Runs in mode 1 with InputTextFilter; onClick(SmileItem) calls its refresh after each
     * insertion so the new text is re-rendered.
     */
    protected RichTextHelper inputRichText;
    /**
     * After each input-panel click, exactly one of smileIcon and keyboardIcon is VISIBLE; it shows
     * which panel the next tap switches to.
     */
    protected ImageView smileIcon;
    protected ImageView keyboardIcon;
    /**
     * Submit button; the option_tv branch disables it while a request is in flight and
     * SubmitCommentCallback enables it again.
     */
    protected TextView optionView;

    //--- 表情面板
    protected SmilePanel smilePanel;

    //--- 列表 dataModel
    /**
     * 动态 headerView
     */
    protected View listHeaderView;
    /**
     * user view
     */
    protected AvatarView creatorAvatar;
    /**
     * Filled by bindMomentData; its text color comes from moment.momColor.
     */
    protected TextView creatorNameView;
    /**
     * Shown only for creator levels above 5.
     */
    protected LevelStartView creatorLevelView;
    protected ImageView imageModeIcon;
    protected TextView timeView;
    /**
     * Hidden when the moment has no bar name; otherwise tinted with momColor like the creator
     * name.
     */
    protected BoxMomentDetailBarNameView barNameView;
    /**
     * 关注 按 钮
     */
    protected BoxMomentColorFollowView followView;
    /**
     * 已经关注
     */
    protected TextView unfollowView;
    /**
     * 动态内容
     */
    protected TextView contentView;
    /**
     * Renders moment.momContent in mode 5 through ContentTextFilter.
     */
    protected RichTextHelper contentRichText;
    /**
     * Set up the same way as contentRichText, on the same contentView.
     */
    protected RichTextHelper contentRichTextSecondary;

    /**
     * 输入框获取焦点并弹出软键盘
     */
    static void showSoftKeyboard(BoxMomentDetailBaseFragment fragment) {
        // Does nothing once detached. Focus is requested before showSoftInput so that the keyboard
        // opens for inputEdit.
        if (fragment.getActivity() != null) {
            fragment.inputEdit.requestFocus();
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(fragment.inputEdit, InputMethodManager.SHOW_IMPLICIT);
            // Posted rather than run inline, so the smile panel closes and the icons swap back on
            // a later main-loop pass, after the keyboard request.
            LolBoxApplication.getHandler().post(new KeyboardShownRunnable(fragment));
        }
    }

    /**
     * 收起软键盘
     */
    static void hideSoftKeyboard(BoxMomentDetailBaseFragment fragment) {
        // Does nothing once detached.
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Skips the hide call when the input method reports no active view.
            if (imm.isActive()) {
                try {
                    // Uses the window token of whichever view has focus, and falls back to
                    // inputEdit's token when nothing has focus.
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        imm.hideSoftInputFromWindow(fragment.inputEdit.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    // Any failure from the input method is printed and swallowed, so the posted
                    // runnable that called this still finishes its work (ShowSmilePanelRunnable,
                    // for example, still shows the panel).
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed by the three onEventMainThread handlers; each handler ignores events that arrive
        // after the activity is destroyed.
        EventBus.getDefault().register(this);
        Object momentObject = null;
        Object commentObject = null;
        Object targetIdObject = null;

        // Saved state wins over arguments, so after recreation the values written by
        // onSaveInstanceState replace whatever the launching arguments held.
        if (savedInstanceState != null) {
            momentObject = savedInstanceState.getSerializable(BoxMomentDetailActivity.KEY_MOMENT);
            commentObject = savedInstanceState.getSerializable(BoxMomentDetailActivity.KEY_COMMENTS);
            // The data source is read under KEY_DATA_FROM into this variable, and only a DataFrom
            // instance is applied below.
            targetIdObject = savedInstanceState.getSerializable(BoxMomentDetailActivity.KEY_DATA_FROM);
            // getLong yields 0 when the key is absent.
            targetId = savedInstanceState.getLong(BoxMomentDetailActivity.KEY_TARGET_ID);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                momentObject = args.get(BoxMomentDetailActivity.KEY_MOMENT);
                commentObject = args.get(BoxMomentDetailActivity.KEY_COMMENTS);
                targetIdObject = args.get(BoxMomentDetailActivity.KEY_DATA_FROM);
                targetId = args.getLong(BoxMomentDetailActivity.KEY_TARGET_ID);
            }
        }

        // The instanceof checks also cover null: a missing or wrongly typed value leaves moment
        // and comments null and dataFrom at DB.
        if (momentObject instanceof BoxMoment) {
            moment = (BoxMoment) momentObject;
        }

        if (commentObject instanceof ArrayList<?>) {
            // Unchecked cast; the element types are not verified here.
            comments = (ArrayList<BoxComment>) commentObject;
        }

        if (targetIdObject instanceof DataFrom) {
            dataFrom = (DataFrom) targetIdObject;
        }

        // Built once and reused by onLongClick. The first constructor argument is the id that
        // onItemClick switches on.
        menuItems = new ArrayList<ActionMenuItem>();
        deleteItem = new ActionMenuItem(0, 0, "删除");
        copyItem = new ActionMenuItem(1, 0, "复制");
        reportItem = new ActionMenuItem(2, 0, "举报");

        // Without an attached activity no popup exists, and onLongClick then consumes long presses
        // without showing anything.
        if (getActivity() != null) {
            actionMenu = new ActionMenuPopup(getActivity());
            actionMenu.setOnItemClickListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same four keys onCreate reads back, so a recreated fragment resumes with the
        // same moment, comment list, source and cursor.
        outState.putSerializable(BoxMomentDetailActivity.KEY_MOMENT, moment);
        outState.putSerializable(BoxMomentDetailActivity.KEY_COMMENTS, comments);
        outState.putSerializable(BoxMomentDetailActivity.KEY_DATA_FROM, dataFrom);
        outState.putLong(BoxMomentDetailActivity.KEY_TARGET_ID, targetId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Closes the keyboard through the subclass's hideInput before the fragment pauses.
        hideInput();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void a_() {
        // Requests a load in mode 1, the refresh mode in onCommentsLoaded's numbering.
        loadComments(1);
    }

    @Override
    public final void b() {
        // Requests a load in mode 2, which onCommentsLoaded appends as a next page.
        loadComments(2);
    }

    @Override
    public void onClick(View clickView) {
        // The tag is a ViewHolder for comment rows and a UserTag for commenter names and icons.
        final int viewId = clickView.getId();
        final Object viewTag = clickView.getTag();
        final Activity activity = getActivity();
        // Every branch needs an activity, so clicks that arrive after detach are ignored.
        if (null == activity) {
            return;
        }
        switch (viewId) {

            case R.id.box_comment_item:
                if (!UserSession.isLoggedIn()) {
                    IntentRouter.toLogin(activity);
                    return;
                }
                if (viewTag instanceof MomentCommentAdapter.ViewHolder) {
                    // 点击回复评论
                    final MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) viewTag;
                    // vh.position indexes the comments list directly, so the tag must match the
                    // current list.
                    replyTarget = comments.get(vh.position);
                    // Clearing replyToMoment makes option_tv send a reply carrying replyTarget's
                    // uid and comment id, and the next tap on the comment bar will wipe this
                    // reply's draft.
                    replyToMoment = false;
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEdit.setHint("回复 " + replyTarget.mNickname + ":");
                    inputEdit.setSelection(0);
                    // Posted, so focus and keyboard are requested on a later pass, after
                    // inputLayout has become visible.
                    LolBoxApplication.getHandler().post(new ReplyCommentRunnable(this));
                }
                break;
            case R.id.commentator_icon_iv:
            case R.id.commentator_name_tv:
            case R.id.qoute_commentator_name_tv:
                // 点击用户跳到对应的用户空间页面
                Object userInfoTag = clickView.getTag();
                // Only a UserTag leads to a user space; any other tag does nothing.
                if (userInfoTag instanceof MomentCommentAdapter.UserTag && null != getActivity()) {
                    IntentRouter.toUserSpace(getActivity(), ((MomentCommentAdapter.UserTag) userInfoTag).personId,
                            ((MomentCommentAdapter.UserTag) userInfoTag).nickName,
                            ((MomentCommentAdapter.UserTag) userInfoTag).avatar);
                }
                break;
            case R.id.favor_comment_v:
                if (!UserSession.isLoggedIn()) {
                    IntentRouter.toLogin(activity);
                    return;
                }
                // 点击评论赞
                if (viewTag instanceof MomentCommentAdapter.ViewHolder) {
                    MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) viewTag;
                    BoxComment bc =  comments.get(vh.position);
                    if (null != bc) {
                        // The BoxFavorCommentEvent handler sets mOpt to 1 after op 0 and to 0
                        // after op 1, so mOpt 0 sends op 0 (favor) and anything else sends op 1
                        // (cancel). Example: mOpt 0 gives favorOp 0, and the resulting event
                        // raises mFavorNum by one and sets mOpt to 1.
                        int favorOp = bc.mOpt == 0 ? 0 : 1;
                        ModelManager.getInstance().getMomentModel().favorComment(activity, clickView,bc.mMomId,bc.mComId,favorOp);
                    }
                }
                break;
            // ----- 顶部
            case R.id.box_moment_oui_creator_icon_iv:
            case R.id.box_moment_oui_creator_name_tv:
                // 点击用户跳到对应的用户空间页面
                IntentRouter.toUserSpace(getActivity(), moment.peronId, moment.nickName, moment.avatar);
                break;

            // ----- 底部
            // 分享
            case R.id.box_moment_oui_share_rl:
                // Shares the moment as loaded, without a login check.
                WeChatShareHelper.shareMoment(getActivity(), moment);
                break;
            // 赞
            case R.id.box_moment_oui_praise_etc_rl:
                // 点击赞
                if (null != moment) {
                    // The count change comes back through BoxMomentOuiFavorEvent, which updates
                    // the moment and the praise views.
                    ModelManager.getInstance().getMomentModel().favorMoment(getActivity(),clickView,moment);
                }
                break;
            // 评论
            case R.id.box_moment_oui_comment_rl:
                if (!UserSession.isLoggedIn()) {
                    IntentRouter.toLogin(activity);
                    return;
                }
                // Only the first switch into moment-comment mode clears text and hint, so repeated
                // taps keep a half-written comment, while a tap after starting a reply drops the
                // reply draft.
                if (!replyToMoment) {
                    inputEdit.setText("");
                    inputEdit.setHint("");
                    replyToMoment = true;
                }
                inputLayout.setVisibility(View.VISIBLE);
                // Posted so that the keyboard is requested after inputLayout has become visible.
                LolBoxApplication.getHandler().post(new CommentMomentRunnable(this));
                break;
            // 提交
            case R.id.option_tv:
                // 评论频率限制
                SharedPreferences spf = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
                long lastCommentTime = spf.getLong("last_comment_time", 0);
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastCommentTime) <= 5000L) {
                    ToastUtil.showError("评论频率不能太快");
                    return;
                }
                // Blank or whitespace-only text is rejected, but an accepted comment is sent
                // untrimmed.
                Editable editable = inputEdit.getText();
                if (TextUtils.isEmpty(editable) || "".equals(editable.toString().trim())) {
                    ToastUtil.showError("评论内容不能为空");
                    return;
                }

                AddCommentRequest req;
                // replyToMoment picks the plain moment comment; otherwise the request carries the
                // reply target's uid and comment id.
                if (replyToMoment) {
                    req = new AddCommentRequest(moment.momId, editable.toString());
                } else {
                    req = new AddCommentRequest(moment.momId, editable.toString(), replyTarget.mYYuid, replyTarget.mComId);
                }
                // Stays unclickable until SubmitCommentCallback.onResponse, which blocks double
                // submission.
                clickView.setClickable(false);
                // The callback gets spf so that it can store last_comment_time, and only on
                // success, so a failed attempt does not start the 5000 ms wait.
                NetworkTaskRunner.execute(new SubmitCommentCallback(this, clickView, req, spf), req);
                break;
            // 点击输入框
            case R.id.input_et:
                // Tapping the field closes the smiley panel and shows the smiley icon as the next
                // switch target.
                smilePanel.setVisibility(View.GONE);
                smileIcon.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.GONE);
                break;
            // 点击表情
            case R.id.smile_iv:
                smileIcon.setVisibility(View.GONE);
                keyboardIcon.setVisibility(View.VISIBLE);
                // The keyboard is hidden and the panel shown on a later pass; the icons swap
                // immediately.
                LolBoxApplication.getHandler().post(new ShowSmilePanelRunnable(this));
                break;
            // 点击键盘
            case R.id.keyboard_iv:
                keyboardIcon.setVisibility(View.GONE);
                smileIcon.setVisibility(View.VISIBLE);
                // The panel is hidden and the keyboard requested on a later pass.
                LolBoxApplication.getHandler().post(new ShowKeyboardRunnable(this));
                break;
            // 关注
            case R.id.box_moment_oui_follow_v:

                // When bit 0x20 of iRelation is set, a toast says the user has been blocked by the
                // other side and no follow request is sent.
                if ((moment.iRelation & 0x20) != 0) {
                    ToastUtil.showError("你被对方拉黑,暂时无法关注");
                    return;
                }

                // A vipType of 1 follows with ALLOW; anything else uses DEFAULT.
                FollowModel.MsgPushFlag msgPushFlag = FollowModel.MsgPushFlag.DEFAULT;
                if (moment.getVipType() == 1) {
                    msgPushFlag = FollowModel.MsgPushFlag.ALLOW;
                }
                ModelManager.getInstance().getMomentModel().follow(getActivity(), moment.peronId, msgPushFlag);
                break;
            // 点击空白区域，隐藏
            case R.id.box_moment_detail_input_rl:
                // The layout disappears at once; the keyboard and smiley panel close on the posted
                // pass.
                LolBoxApplication.getHandler().post(new HideInputRunnable(this));
                inputLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public final void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder navView) {
        // An unlocked moment gets delete (id 0) for its creator and report (id 1) for everyone
        // else; a locked moment gets neither.
        if (moment.iLocked == 0) {
            // 展示删除
            if (UserSession.getUid() == moment.peronId) {
                navView.add(0, R.drawable.box_icon_menu_trash, "删除");
            } else {
                // 否则展示举报
                navView.add(1, R.drawable.box_icon_menu_inform, "举报");
            }
        }

        // Bar moderation entries need a nonzero barId and a loaded barInfo.
        if (moment.barId == 0L || this.barInfo == null) {
            return;
        }

        // The bar's lAdmin passes straight away; anyone else must pass
        // VideoLayoutUtils.isBarManager, or the moderation entries are skipped.
        if (barInfo.lAdmin != UserSession.getUid()) {
            ModelManager.getInstance().getMomentModel();
            if (!VideoLayoutUtils.isBarManager(barInfo, UserSession.getUid())) {
                return;
            }
        }

        // 显示屏蔽/取消屏蔽
        if ((moment.opType & 1) == 0) {
            // Each opType bit picks one entry from a pair: bit 1 shield/unshield (ids 2/3), bit 2
            // elite (4/5), bit 4 top (6/7). Example: opType 5 sets bits 1 and 4 and yields ids 3,
            // 4 and 7, that is 取消屏蔽, 设置精华 and 取消置顶.
            navView.add(2, R.drawable.box_icon_menu_moment_shield, "吧内屏蔽");
        } else {
            navView.add(3, R.drawable.box_icon_menu_moment_shield, "取消屏蔽");
        }

        // 显示加精/取消加精
        if ((moment.opType & 2) == 0) {
            navView.add(4, R.drawable.box_icon_menu_moment_elite, "设置精华");
        } else {
            navView.add(5, R.drawable.box_icon_menu_moment_elite, "取消精华");
        }

        if ((moment.opType & 4) == 0) {
            navView.add(6, R.drawable.box_icon_menu_moment_top, "动态置顶");
        } else {
            navView.add(7, R.drawable.box_icon_menu_moment_top, "取消置顶");
        }
    }

    @Override
    public final void onMenuItemClick(BoxActionBar actionBar, MenuItem actionItem) {
        // Menu actions need an activity and a logged-in user, and otherwise stop here or go to
        // login.
        final Activity thisActivity = getActivity();
        if (null == thisActivity) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            IntentRouter.toLogin(thisActivity);
            return;
        }

        // The keyboard is closed before any dialog appears.
        hideInput();
        // A new ConfirmDialog is made for each click and handed to whichever model call the id
        // selects.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        // These ids belong to the action bar menu built in buildMenu. The long-press popup uses
        // its own ids in onItemClick, where 0, 1 and 2 mean delete, copy and report.
        switch (actionItem.id) {
            case 0:
                // 点击删除
                ModelManager.getInstance().getMomentModel().opMoment(getActivity(), moment.momId, 1, confirmDialog);
                break;
            case 1:
                // 举报
                ModelManager.getInstance().getMomentModel().opMoment(getActivity(), moment.momId, 0, confirmDialog);
                break;
            case 2:
                // 屏蔽
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, barInfo.lBarId, EBarMomModType.EBM_INVISIBLE, confirmDialog);
                break;
            case 3:
                // 取消屏蔽
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, this.barInfo.lBarId, EBarMomModType.EBM_VISIBLE, confirmDialog);
                break;
            case 4:
                // 设置精华
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, this.barInfo.lBarId, EBarMomModType.EBM_SETELITE, confirmDialog);
                break;
            case 5:
                // 取消精华
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, this.barInfo.lBarId, EBarMomModType.EBM_CANCELELITE, confirmDialog);
                break;
            case 6:
                // 设置置顶
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, this.barInfo.lBarId, EBarMomModType.EBM_SETTOP, confirmDialog);
                break;
            case 7:
                // 取消置顶
                ModelManager.getInstance().getMomentModel().opBarMoment(moment.momId, this.barInfo.lBarId, EBarMomModType.EBM_CANCELTOP, confirmDialog);
                break;
            default:
                break;
        }
    }

    /**
     * 加载评论数据
     *
     * @param loadMode 加载方式
     */
    protected abstract void loadComments(int loadMode);

    @Override
    public boolean onLongClick(View longView) {
        // 长按评论项
        final int viewId = longView.getId();
        // Without a popup the long press is still consumed, so it is not passed on.
        if (null == actionMenu) {
            return true;
        }

        // A long press on the header offers only copy and sets no target, so onItemClick receives
        // null data and copies the moment text.
        if (longView == listHeaderView) {
            menuItems.clear();
            menuItems.add(copyItem);
            actionMenu.setItems(menuItems).show();
        } else if (viewId == R.id.box_comment_item) {
            final Object viewTag = longView.getTag();
            if (viewTag instanceof MomentCommentAdapter.ViewHolder) {
                final MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) viewTag;
                // The pressed comment decides whether delete is offered.
                final BoxComment comment = comments.get(vh.position);
                menuItems.clear();
                // Delete is offered to the moment creator or the comment author; copy and report
                // are always offered.
                if (UserSession.getUid() == moment.peronId
                        || UserSession.getUid() == comment.mYYuid) {
                    menuItems.add(deleteItem);
                }
                menuItems.add(copyItem);
                menuItems.add(reportItem);
                // vh goes along as the target so that onItemClick can find the comment again
                // through vh.position.
                actionMenu.setItemsForTarget(menuItems, vh).show();
            }
        }

        // Returning true consumes every long press, including ones on views that match no branch.
        return true;
    }

    @Override
    public final void onItemClick(ActionMenuItem action, Object data) {

        final Activity thisActivity = getActivity();
        if (null == thisActivity) {
            return;
        }

        // The ids are the ones given to the popup items in onCreate.
        switch (action.id) {
            case 0:
                // Delete and report require login; copy does not.
                if (!UserSession.isLoggedIn()) {
                    IntentRouter.toLogin(thisActivity);
                    return;
                }
                // 删除评论
                if (data instanceof MomentCommentAdapter.ViewHolder) {
                    final MomentCommentAdapter.ViewHolder vho = (MomentCommentAdapter.ViewHolder) data;
                    // Nothing is deleted yet; DeleteCommentListener sends the request only after
                    // the user confirms.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle("确定删除该评论?");
                    confirmDialog.setMessage("");
                    confirmDialog.setPositiveText("确定");
                    confirmDialog.setNegativeText("取消");
                    confirmDialog.setOnConfirmListener(new DeleteCommentListener(this, vho)).show();
                }
                break;
            case 1:
                if (data instanceof MomentCommentAdapter.ViewHolder) {
                    // 复制评论内容
                    MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) data;
                    // Copies the comment's mContent; empty content copies nothing and shows no
                    // toast.
                    BoxComment bc = comments.get(vh.position);
                    if (null != bc) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (!TextUtils.isEmpty(bc.mContent)) {
                            clipboard.setText(bc.mContent);
                            ToastUtil.showInfo("内容已复制");
                        }
                    }
                } else if (null == data) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (!TextUtils.isEmpty(moment.momContent)) {
                        clipboard.setText(moment.momContent);
                        ToastUtil.showInfo("内容已复制");
                    }
                }
                break;
            case 2:
                if (!UserSession.isLoggedIn()) {
                    IntentRouter.toLogin(thisActivity);
                    return;
                }
                // 点击举报
                if (data instanceof MomentCommentAdapter.ViewHolder) {
                    final MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) data;
                    // The comment object is captured now, so the report targets it even if the
                    // list changes before the user confirms.
                    BoxComment bc = comments.get(vh.position);
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle("确定举报该评论?");
                    confirmDialog.setMessage("");
                    confirmDialog.setPositiveText("确定");
                    confirmDialog.setNegativeText("取消");
                    confirmDialog.setOnConfirmListener(new ReportCommentListener(this, bc)).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭软键盘
     */
    protected abstract void hideInput();

    @Override
    public void onClick(SmilesIconSet.SmileItem smileItem) {
        // 如果是删除
        if ("删除".equals(smileItem.mText)) {
            // The panel's 删除 item sends a DEL key-down to inputEdit, so the field deletes the same
            // way a keyboard backspace would.
            KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);
        } else {
            // 其余情况下的点击
            int curPos = inputEdit.getSelectionStart();
            Editable edit = inputEdit.getText();
            edit.insert(curPos, smileItem.mText);
            // Re-renders the edited text so that the inserted token is displayed through the
            // rich-text filters.
            inputRichText.refresh(edit);
            inputEdit.setSelection(curPos + smileItem.mText.length());
        }
    }

    /**
     * 初始化 评论面板
     */
    protected final void initViews(View rootView) {
        // Must run before setupCommentList, which uses listView, and before any input-panel click,
        // since onClick uses these views without null checks.
        actionBar = (BoxActionBar) rootView.findViewById(R.id.box_moment_detail_tab);
        actionBar.setMenu(this, this);

        // 评论列表
        listView = (PullToRefreshListView) rootView.findViewById(R.id.box_moment_detail_ptrlv);
        listView.a(this);

        // 分享
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.box_moment_oui_share_rl);
        shareLayout.setOnClickListener(this);
        shareCountView = (TextView) rootView.findViewById(R.id.box_moment_oui_share_tv);
        // 赞
        praiseLayout = (RelativeLayout) rootView.findViewById(R.id.box_moment_oui_praise_etc_rl);
        praiseLayout.setOnClickListener(this);
        praiseView = (TextView) rootView.findViewById(R.id.box_moment_oui_praise_tv);
        dePraiseView = (TextView) rootView.findViewById(R.id.box_moment_oui_de_praise_tv);
        // 评论
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.box_moment_oui_comment_rl);
        commentLayout.setOnClickListener(this);
        commentCountView = (TextView) rootView.findViewById(R.id.box_moment_oui_comment_tv);
        // Exactly two separators; both are made visible once the smiley panel is wired.
        dividerLines = new View[2];
        dividerLines[0] = rootView.findViewById(R.id.box_moment_oui_option_etc_cutting_line_v0);
        dividerLines[1] = rootView.findViewById(R.id.box_moment_oui_option_etc_cutting_line_v1);

        inputLayout = (RelativeLayout) rootView.findViewById(R.id.box_moment_detail_input_rl);
        inputLayout.setOnClickListener(this);

        inputEdit = (EditText) rootView.findViewById(R.id.input_et);
        inputEdit.setOnClickListener(this);
        // Small icons in mode 1 with InputTextFilter, matching the rendering the smiley inserts
        // expect.
        inputRichText = new RichTextHelper(inputEdit, SmilyFilter.IconSize.Small);
        inputRichText.addFilter(InputTextFilter.getInstance());
        inputRichText.setMode(1);

        smileIcon = (ImageView) rootView.findViewById(R.id.smile_iv);
        smileIcon.setOnClickListener(this);
        keyboardIcon = (ImageView) rootView.findViewById(R.id.keyboard_iv);
        keyboardIcon.setOnClickListener(this);
        optionView = (TextView) rootView.findViewById(R.id.option_tv);
        optionView.setOnClickListener(this);

        smilePanel = (SmilePanel) rootView.findViewById(R.id.smile_panel);
        smilePanel.setOnSmileClickListenser(this);
        dividerLines[0].setVisibility(View.VISIBLE);
        dividerLines[1].setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 评论列表
     */
    protected final void setupCommentList() {
        // Needs listView from initViews and the subclass's listHeaderView; commentAdapter must
        // exist before refreshCommentList or any event handler touches it.
        listView.j().addHeaderView(listHeaderView);
        // comments
        commentAdapter = new MomentCommentAdapter(getActivity(), this, this, comments);
        listView.a(commentAdapter);
    }

    /**
     * 刷新评论列表和评论计数
     */
    protected final void refreshCommentList(int loadMode) {
        // 刷新数据
        int scrollToIndex = 0;
        // 动态被封停时显示封停项，没有评论时显示空项

        if (moment.iLocked != 0) {
            // A locked moment always shows a single LOCK placeholder, and any loaded comments are
            // dropped.
            comments.clear();
            BoxComment lockedItem = new BoxComment();
            lockedItem.mItemViewType = BoxComment.BoxCommentViewType.LOCK;
            comments.add(lockedItem);
        } else if (moment.comCount == 0) {
            // With zero comments the list becomes a single NO_COMMENT placeholder;
            // onCommentsLoaded clears such a placeholder before adding a next page.
            BoxComment noCommentItem = new BoxComment();
            noCommentItem.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
            comments.clear();
            comments.add(noCommentItem);
        }
        // The count comes from moment.comCount, not the list size, since the list may hold a
        // placeholder or only one page.
        commentAdapter.setCommentCount(moment.comCount);
        //设置初始化播放时间点
        if(moment.viewType==BoxMoment.BoxMomentViewType.VIDEO){
            // Video moments pass their stored play time; all others pass -1.
            commentAdapter.setVideoPlayTime(moment.videoPlayTime);
        }else{
            commentAdapter.setVideoPlayTime(-1);
        }
        commentAdapter.notifyDataSetChanged();
        // 首次加载
        boolean scrollToTarget = loadMode == 0 && null != getActivity() && ((BoxMomentDetailActivity) getActivity()).getCommentId() != 0L;

        // Only the first load (mode 0) scrolls, and only when the activity holds a nonzero comment
        // id; refreshes and next pages keep the current position.
        if (scrollToTarget) {
            int commentCount = comments.size();
            // 首次加载数据， 找到 指定 Id 进行滚动
            for (int i = 0; i < commentCount; i++) {
                BoxComment comment = comments.get(i);
                // Hot entries are skipped so the match is the regular entry. The list position is
                // the index plus 2: a match at index 3 selects position 5, and since any match
                // gives at least 2, 0 means none was found.
                if (!comment.mFlagHot && null != getActivity() && comment.mComId == ((BoxMomentDetailActivity) getActivity()).getCommentId()) {
                    scrollToIndex = i + 2;
                    break;
                }
            }
            if (scrollToIndex != 0) {
                final int scrollToPos = scrollToIndex;
                // Posted so that the selection is applied after notifyDataSetChanged has been
                // handled.
                LolBoxApplication.getHandler().post(new ScrollToCommentRunnable(this, scrollToPos));
            }
        }

    }

    /**
     * 刷新计数
     */
    protected final void updateCountLabels() {
        // 分享
        if (moment.shareCnt == 0) {
            // Each counter shows its label word at zero and the number otherwise.
            shareCountView.setText("分享");
        } else {
            shareCountView.setText("" + moment.shareCnt);
        }

        // 赞
        praiseView.setVisibility(View.GONE);
        // Both praise views are hidden first, then exactly one is shown below.
        dePraiseView.setVisibility(View.GONE);

        if (moment.isFavored) {
            praiseView.setVisibility(View.GONE);
            dePraiseView.setVisibility(View.VISIBLE);
            // The favored branch always prints the number, even 0.
            dePraiseView.setText("" + moment.favorCount);

        } else {
            praiseView.setVisibility(View.VISIBLE);
            dePraiseView.setVisibility(View.GONE);
            if (moment.favorCount == 0) {
                praiseView.setText(String.valueOf("赞"));
            } else {
                praiseView.setText("" + moment.favorCount);
            }
        }

        // 评论
        if (moment.comCount == 0) {
            commentCountView.setText(String.valueOf("评论"));
        } else {
            commentCountView.setText("" + moment.comCount);
        }
        // A locked moment's comment button stops responding, in line with the LOCK placeholder in
        // the list.
        if(moment.iLocked==0){
            commentLayout.setClickable(true);
        }else{
            commentLayout.setClickable(false);
        }
    }

    /**
     * 初始化顶部 部分
     *
     * @param rootView: 传入 的 {@link View }
     */
    protected final void initDetailViews(View rootView) {

        // onLongClick compares the long-pressed view with listHeaderView, so the copy-only menu
        // appears only when the root passed here is listHeaderView.
        rootView.setOnLongClickListener(this);

        creatorAvatar = (AvatarView) rootView.findViewById(R.id.box_moment_oui_creator_icon_iv);
        creatorAvatar.setOnClickListener(this);
        creatorNameView = (TextView) rootView.findViewById(R.id.box_moment_oui_creator_name_tv);
        creatorNameView.setOnClickListener(this);
        creatorLevelView = (LevelStartView) rootView.findViewById(R.id.box_moment_oui_creator_level_v);
        imageModeIcon = (ImageView) rootView.findViewById(R.id.box_moment_oui_image_mode_iv);
        timeView = (TextView) rootView.findViewById(R.id.box_moment_oui_time_str_tv);
        barNameView = (BoxMomentDetailBarNameView) rootView.findViewById(R.id.box_moment_oui_bar_name_tv);

        followView = (BoxMomentColorFollowView) rootView.findViewById(R.id.box_moment_oui_follow_v);
        followView.setOnClickListener(this);
        unfollowView = (TextView) rootView.findViewById(R.id.box_moment_oui_unfollow_tv);

        contentView = (TextView) rootView.findViewById(R.id.box_moment_oui_content_tv);
        // Both helpers wrap the same contentView with ContentTextFilter in mode 5.
        contentRichText = new RichTextHelper(contentView, SmilyFilter.IconSize.Small);
        contentRichText.addFilter(ContentTextFilter.getInstance());
        contentRichText.setMode(5);
        contentRichTextSecondary = new RichTextHelper(contentView, SmilyFilter.IconSize.Small);
        contentRichTextSecondary.addFilter(ContentTextFilter.getInstance());
        contentRichTextSecondary.setMode(5);
    }

    /**
     * 绑定 动态详情 数据到 列表 Header 有 {@link #moment} 作为数据源
     */
    protected final void bindMomentData() {
        // The avatar also draws the auth type, auth icon and level.
        creatorAvatar.setIcon(moment.avatar, moment.iAuthType, moment.sAuthIconUrl, moment.iLevel);
        // momColor is cast to an int color and used for the name, the follow view and the bar
        // name.
        creatorNameView.setTextColor((int) moment.momColor);
        creatorNameView.setText(moment.nickName);
        followView.set((int) moment.momColor);
        // 5级及以下不显示等级
        if (moment.iLevel > 5) {
            // Levels 6 and up are shown; level 5 or below hides the view.
            creatorLevelView.setLevel(moment.iLevel);
            creatorLevelView.setVisibility(View.VISIBLE);
        } else {
            creatorLevelView.setVisibility(View.GONE);
        }
        timeView.setText(moment.formatTimeStrForDetail);
        if (TextUtils.isEmpty(moment.barName)) {
            barNameView.setVisibility(View.GONE);
        } else {
            barNameView.setVisibility(View.VISIBLE);
            barNameView.setText(moment.barName);
            barNameView.setColor((int) moment.momColor);
        }

        if (TextUtils.isEmpty(moment.momContent)) {
            // Empty content hides the text view entirely.
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);

            contentRichText.setText(moment.momContent);
        }

    }

    /**
     * 更新关注 状态
     *
     */
    protected final void updateFollowState() {
        // The viewer's own moment shows neither follow view.
        if (moment.peronId == UserSession.getUid()) {
            followView.setVisibility(View.GONE);
            unfollowView.setVisibility(View.GONE);
        } else {
            int relation = moment.iRelation;
            // With relation bit 1 set, both views are hidden here, while the RelationChangeEvent
            // handler shows unfollowView for the same bit.
            if ((relation & 1) != 0) {
                followView.setVisibility(View.GONE);
                unfollowView.setVisibility(View.GONE);
            } else {
                // unfollowView keeps whatever visibility it already had.
                followView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @return {@link #inputLayout}
     */
    public final RelativeLayout getInputLayout() {
        return inputLayout;
    }


    /**
     * Reacts only to changes for this moment's creator; bit 1 swaps in unfollowView, and a cleared
     * bit 1 restores followView.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        // 关注关系变化
        if (!isActivityDestroyed() && event.getYyuid() == moment.peronId) {
            int relation = event.getNewRelation();
            if ((relation & 1) != 0) {
                followView.setVisibility(View.GONE);
                unfollowView.setVisibility(View.VISIBLE);
            } else {
                followView.setVisibility(View.VISIBLE);
                unfollowView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        // Applies only to this moment's favor changes; op 1 cancels and any other op adds.
        if ((!isActivityDestroyed()) && moment.momId == event.momId) {
            if (event.op == 1) { // 取消赞
                dePraiseView.setVisibility(View.GONE);
                praiseView.setVisibility(View.VISIBLE);
                moment.isFavored = false;
                // Example: a count of 1 drops to 0 and shows 赞; a count of 4 drops to 3 and shows
                // formatCount(3), which is also stored in favorCountStr.
                moment.favorCount -= 1;
                if (moment.favorCount == 0) {
                    praiseView.setText(String.valueOf("赞"));
                } else {
                    moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
                    praiseView.setText(moment.favorCountStr);
                }
            } else {
                dePraiseView.setVisibility(View.VISIBLE);
                praiseView.setVisibility(View.GONE);
                moment.isFavored = true;
                // The count and favored flag on moment change here, so updateCountLabels shows the
                // same values on its next run.
                moment.favorCount += 1;
                moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
                dePraiseView.setText(moment.favorCountStr);

            }
        }

    }

    public void onEventMainThread(BoxFavorCommentEvent event) {
        if ((!isActivityDestroyed()) && moment.momId == event.momentId) {

            // The loop does not stop at the first match, so a comment listed more than once gets
            // every copy updated.
            for (int i = 0; i < comments.size(); i++) {
                BoxComment bc = comments.get(i);
                if (bc.mComId == event.commentId) {
                    if (event.op == 0) {
                        bc.mFavorNum += 1;
                        bc.mOpt = 1;
                    } else if (event.op == 1) {
                        bc.mFavorNum -= 1;
                        bc.mOpt = 0;
                    }

                }
            }

            // Visible rows are patched directly through their ViewHolder tags instead of through
            // notifyDataSetChanged.
            int itemCount = listView.j().getChildCount();
            for (int i = 0; i < itemCount; i++) {
                Object tag = listView.j().getChildAt(i).getTag();
                if (tag instanceof MomentCommentAdapter.ViewHolder) {
                    MomentCommentAdapter.ViewHolder vh = (MomentCommentAdapter.ViewHolder) tag;
                    BoxComment bc = comments.get(vh.position);
                    if (bc.mComId == event.commentId) {
                        if (event.op == 0) {
                            vh.favorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favored_comment_icon, 0, 0, 0);
                            vh.favorView.setText(String.valueOf(bc.mFavorNum));
                        } else if (event.op == 1) {
                            vh.favorView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favor_comment_icon, 0, 0, 0);
                            // A cancel that brings the count to 0 shows the word 赞 instead of a
                            // number.
                            if (bc.mFavorNum == 0) {
                                vh.favorView.setText("赞");
                            } else {
                                vh.favorView.setText(String.valueOf(bc.mFavorNum));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A page of comments answered (loadMode 0 first load, 1 refresh, 2 next page): a next page adds
     * its comments, the others replace them; the reply's cursor is the next page's, -2 once there
     * is none.
     */
    protected final void onCommentsLoaded(int loadMode, MomentContentRsp rsp) {
        // The loading flag and the pull-to-refresh state are reset first, whatever the page holds.
        loadingMore = false;
        listView.onRefreshComplete();
        if (rsp.tMoment != null) {
            // The server's comment count replaces the local one whenever the reply includes the
            // moment.
            moment.comCount = rsp.tMoment.iComentCnt;
        }
        ArrayList<BoxComment> loaded = MomentCommentResp.toComments(rsp);
        // Example: mode 2 while the list holds [NO_COMMENT] clears it, so the page replaces the
        // placeholder; mode 2 over normal (or null-typed) items appends; modes 0 and 1 always
        // replace.
        if (loadMode != 2 || (comments.size() > 0 && comments.get(0).mItemViewType != null
                && comments.get(0).mItemViewType != BoxComment.BoxCommentViewType.NORMAL)) {
            comments.clear();
        }
        comments.addAll(loaded);
        // Example: lLasComId 0 or less stores -2; a positive id is stored as the cursor for the
        // next page.
        targetId = rsp.lLasComId <= 0 ? -2 : rsp.lLasComId;
        // refreshCommentList may swap the list for a placeholder, and updateCountLabels then
        // reflects the new comCount.
        refreshCommentList(loadMode);
        updateCountLabels();
    }

    /** 软键盘弹出后，收起表情面板 */
    static final class KeyboardShownRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        KeyboardShownRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Returns the input panel to keyboard mode: the smiley panel closes and the smiley
            // icon becomes the next switch target.
            fragment.smilePanel.setVisibility(View.GONE);
            fragment.smileIcon.setVisibility(View.VISIBLE);
            fragment.keyboardIcon.setVisibility(View.GONE);
        }
    }

    /** 回复评论：弹出软键盘 */
    static final class ReplyCommentRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        ReplyCommentRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs as a posted task so that the reply's focus request follows the layout change.
            showSoftKeyboard(fragment);
        }
    }

    /** 评论动态：弹出软键盘 */
    static final class CommentMomentRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        CommentMomentRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Same as ReplyCommentRunnable; posted from the comment-bar click.
            showSoftKeyboard(fragment);
        }
    }

    /** 收起软键盘，显示表情面板 */
    static final class ShowSmilePanelRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        ShowSmilePanelRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The keyboard is dismissed before the panel appears, so the two never show at once.
            hideSoftKeyboard(fragment);
            fragment.smilePanel.setVisibility(View.VISIBLE);
        }
    }

    /** 收起表情面板，弹出软键盘 */
    static final class ShowKeyboardRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        ShowKeyboardRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The panel closes first, then the keyboard is requested.
            fragment.smilePanel.setVisibility(View.GONE);
            showSoftKeyboard(fragment);
        }
    }

    /** 收起软键盘和表情面板 */
    static final class HideInputRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;

        HideInputRunnable(BoxMomentDetailBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Closes both input surfaces; the caller hides inputLayout itself.
            hideSoftKeyboard(fragment);
            fragment.smilePanel.setVisibility(View.GONE);
        }
    }

    /** 滚动到指定评论 */
    static final class ScrollToCommentRunnable implements Runnable {
        private final BoxMomentDetailBaseFragment fragment;
        private final int position;

        ScrollToCommentRunnable(BoxMomentDetailBaseFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void run() {
            // The position already includes the offset of 2 added in refreshCommentList.
            fragment.listView.j().setSelection(position);
        }
    }

    /**
     * 评论提交结果：成功时记下提交时间、清空并收起输入框、刷新评论；提交按钮恢复可点。
     */
    static final class SubmitCommentCallback implements ProtocolWrapperCallback {
        private final BoxMomentDetailBaseFragment fragment;
        private final View submitView;
        private final AddCommentRequest request;
        private final SharedPreferences prefs;

        SubmitCommentCallback(BoxMomentDetailBaseFragment fragment, View submitView, AddCommentRequest request,
                SharedPreferences prefs) {
            this.fragment = fragment;
            this.submitView = submitView;
            this.request = request;
            this.prefs = prefs;
        }

        @Override
        public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
            // Enabled again before the destroyed check, so the button never stays disabled after a
            // response.
            submitView.setClickable(true);
            if (fragment.isActivityDestroyed()) {
                return;
            }
            // The response body is read from the request object that was executed.
            PostCommentRsp rsp = request.getRsp();
            if (responseCode != ResponseCode.SUCCESS || rsp == null) {
                // The server's message is shown when present; otherwise the generic 评论失败 is shown.
                ToastUtil.showError(rsp != null && !TextUtils.isEmpty(rsp.sMessage) ? rsp.sMessage : "评论失败");
                return;
            }
            // The rate-limit timestamp is written only here, after a successful post.
            prefs.edit().putLong("last_comment_time", System.currentTimeMillis()).commit();
            ToastUtil.showSuccess("评论成功");
            fragment.inputEdit.setText("");
            fragment.hideInput();
            fragment.inputLayout.setVisibility(View.GONE);
            // Reloads in mode 1, so the new comment and the updated count come from the server
            // instead of a local insert.
            fragment.loadComments(1);
        }
    }

    /** 确认删除评论 */
    static final class DeleteCommentListener implements DialogInterface.OnClickListener {
        private final BoxMomentDetailBaseFragment fragment;
        private final MomentCommentAdapter.ViewHolder holder;

        DeleteCommentListener(BoxMomentDetailBaseFragment fragment, MomentCommentAdapter.ViewHolder holder) {
            this.fragment = fragment;
            this.holder = holder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Returns unless the user pressed OK; the bounds check covers a list that shrank
            // between the long press and the confirmation.
            if (which != ConfirmDialog.OP_OK || holder.position >= fragment.comments.size()) {
                return;
            }
            // Captured before the request, and later removed by object, so a list replaced in the
            // meantime gives false and leaves the count alone.
            final BoxComment comment = fragment.comments.get(holder.position);
            NetworkTaskRunner.execute(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
                    if (responseCode != ResponseCode.SUCCESS) {
                        ToastUtil.showError("删除失败");
                    } else if (!fragment.isActivityDestroyed() && fragment.comments.remove(comment)) {
                        // Example: comCount 1 drops to 0, and refreshCommentList then shows the
                        // NO_COMMENT placeholder.
                        fragment.moment.comCount--;
                        fragment.refreshCommentList(1);
                        fragment.updateCountLabels();
                    }
                }
            }, new ProRemoveComment(fragment.moment.momId, comment.mComId));
        }
    }

    /** 确认举报评论 */
    static final class ReportCommentListener implements DialogInterface.OnClickListener {
        private final BoxMomentDetailBaseFragment fragment;
        private final BoxComment comment;

        ReportCommentListener(BoxMomentDetailBaseFragment fragment, BoxComment comment) {
            this.fragment = fragment;
            this.comment = comment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reports only on OK and while an activity is attached, using the comment's own moment
            // id and comment id.
            if (which == ConfirmDialog.OP_OK && fragment.getActivity() != null) {
                ModelManager.getInstance().getMomentModel().reportComment(fragment.getActivity(), comment.mMomId,
                        comment.mComId);
            }
        }
    }

}
