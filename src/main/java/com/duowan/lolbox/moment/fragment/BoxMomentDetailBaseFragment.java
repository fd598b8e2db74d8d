/*
 * Shows one moment (a post) in detail together with its comment list, as an abstract fragment;
 * subclasses supply the header layout, the differing views and data, the data-loading entry point
 * and playback stopping. The moment comes in through the fragment arguments. getMomentContent then
 * loads the moment and its comments from cache or network and pushes them through the init*Data
 * chain into the header, the bottom bar and the adapter-backed pull-to-refresh list. The views
 * must be bound in order (initCommonFragmentView, initHeaderView, initCommonListHeaderView,
 * initPtrlvView) before any response arrives. Clicks, action-bar menu items and EventBus events
 * for relation and favor changes update extraBoxMoment and the views in place.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.BarInfo;
import MDW.EBarMomModType;
import MDW.MomentContentRsp;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxFatherCommentAdapter;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.BoxMomentColorFollowView;
import com.duowan.lolbox.moment.view.BoxMomentDetailBarNameView;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProTopMom;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 动态详情基类
 * 
 */
public abstract class BoxMomentDetailBaseFragment extends BoxBaseFragment
        implements View.OnClickListener, BoxActionBar.MenuFactory, BoxActionBar.OnMenuItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    public static final String TAG = BoxMomentDetailBaseFragment.class.getSimpleName() + "_";
    
    /**
     * Root view of the fragment; kept for subclasses, since this class never assigns or reads it.
     */
    protected View fragmentView;
    
    /** 列表数据 */
    protected ArrayList<BoxComment> mBoxComments = new ArrayList<BoxComment>();
    /** 评论列表适配器 */
    protected BoxFatherCommentAdapter mAdapter;
    /** actionbar */
    protected BoxActionBar titleView;
    /** 下拉刷新列表view */
    protected PullToRefreshListView mPullToRefreshListView;
    
    /**
     * List header built by the subclass in initHeaderView. It must be assigned before
     * initPtrlvView so it is added to the list, and before initCommonListHeaderView, because most
     * header fields are bound only when it is non-null.
     */
    protected View headerView;
    /** 转发TextView */
    protected TextView shareTv;
    /** 赞TextView */
    protected TextView praiseTv;
    /** 评论TextView */
    protected TextView commentTv;
    
    /** 发表评论 */
	protected TextView input_comment;


    /**
     * The moment being shown. It is first read from the arguments in onCreate and then replaced by
     * a fresh object on every successful getMomentContent response. getMomentContent, buildMenu
     * and initPtrlvData read it without a null check, so the fragment needs a BoxMoment argument.
     */
    public BoxMoment extraBoxMoment;

    /** 创建者icon */
    protected AvatarView creatorIv;
    /** 创建者name */
    protected TextView creatorTv;
    /** 创建者等级 */
    protected LevelStartView creatorLsv;
    /** 取关 */
    protected TextView unFollowTv;
    
    /** 价格图片标签*/
    protected ImageView imageModeIv;
    /** vip图片, 暂设为是否是VIP的标记 */
    protected ImageView vipIv;
    
    /** 发表理由或者宣言text */
    protected TextView contentTv;
    /**
     * Renders momContent into contentTv with small smiley icons and moment rich-text filters; it
     * exists only when headerView was set at header binding time.
     */
    protected RichTextWrapper contentRtw;
    /** 发表时间 */
    protected TextView timeStrTv;
    /** 所在吧 */
    protected BoxMomentDetailBarNameView barNameV;
    /** 添加关注 */
    protected BoxMomentColorFollowView followV;
    
    /** 转发button */
    protected RelativeLayout shareRl;
    /** 赞button */
    protected RelativeLayout praiseEtcRl;
    /** 评论button */
    protected RelativeLayout commentRl;
    
    /** 精华tag */
    protected int mWonderfulCnt;
    /** 下页的起始评论ID */
    protected long mNextBeginId;
    
    /** 动态所在的吧 */
    protected long mBarId;
    /** 吧信息 */
    protected BarInfo mBarInfo;

    /**
     * Registers for EventBus before the argument is read, so the two onEventMainThread handlers
     * are live for the fragment's whole lifetime until onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Serializable obj = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
        	obj = bundle.getSerializable("frag_arg_boxmom");
        }
        // instanceof is false for null, so a missing bundle or key, or a value of another type,
        // leaves extraBoxMoment null.
        if(obj instanceof BoxMoment) {
        	extraBoxMoment = (BoxMoment) obj;
        }
    }
    
    /**
     * Playback is stopped before the super call so the subclass can halt its media while the
     * fragment is still considered resumed.
     */
    @Override
    public void onPause() {
        stopPlay();
        super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * Unregisters both this fragment and the adapter from the default bus, detaches the adapter
     * from the list, lets the adapter release its resources, and drops the reference. Callbacks
     * still in flight are stopped by the isActivityDestroyed checks rather than by mAdapter being
     * null.
     */
    @Override
    public void onDestroy() {
    	EventBus.getDefault().unregister(this);
    	if (mAdapter != null) {
			EventBus.getDefault().unregister(mAdapter);
		}
        super.onDestroy();
        if (mPullToRefreshListView != null && mPullToRefreshListView.getRefreshableView() != null) {
	    	mPullToRefreshListView.setAdapter(null);
		}
        if (mAdapter != null) {
        	mAdapter.destory();
		}
        mAdapter = null;
    }
    
    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        
    }
    
    /**
     * Entry point for loading, called with 1 for pull-down and 2 for pull-up; subclasses decide
     * how each type maps onto getMomentContent.
     */
    protected abstract void getData(int getDataType);
    
    /**
     * 获取动态以及评论的内容
     * @param getDataType 0：缓存，1：下拉刷新，2：上拉加载
     */
    protected void getMomentContent(final int getDataType) {
        // flag and specComId go into the request. They stay 0 except when the cached first load
        // has to bring a specific comment (extraLocaCommId) into the result, in which case flag is
        // 2.
        int flag = 0;
        long specComId = 0;
        CachePolicy cp = null;
        switch (getDataType) {
            case 0:
                //从缓存中获取数据
                if(extraBoxMoment.viewType == BoxMoment.BoxMomentViewType.VIDEO) { // 视频动态，只拿缓存中的动态信息数据，刷新数据仍然走 NET
                    cp = CachePolicy.ONLY_CACHE;
                } else {
                    cp = CachePolicy.CACHE_NET;
                }
                // Resetting the paging cursor makes the request start from the first page of
                // comments.
                mNextBeginId = 0;
                // Locating only applies when the activity was opened for this same moment. For
                // example, extraMomId 42 with extraLocaCommId 900 and momId 42 sends specComId 900
                // with flag 2.
                if(getActy().extraLocaCommId > 0 && extraBoxMoment.momId == getActy().extraMomId) {
                    specComId = getActy().extraLocaCommId;
                    flag = 2;
                }
                break;
            case 1:
                //从网络中获取数据,下拉刷新
                cp = CachePolicy.ONLY_NET;
                specComId = 0;
                flag = 0;
                mNextBeginId = 0;
                break;
            case 2:
                //从网络中获取数据，上拉加载
                cp = CachePolicy.ONLY_NET;
                // A cursor of -2, stored from a previous lLasComId, marks the end. The refresh
                // indicator is then closed in a posted runnable, not inline, because this runs
                // inside the pull-up refresh callback.
                if (mNextBeginId == -2) {
                    //最后一页了
                    BoxToast.text(R.string.box_base_no_more_page_hint);
                    LolBoxApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityDestroyed()) {
                                return;
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                    return;
                }
                break;
        }
        
        // mNextBeginId is 0 for cache and pull-down loads and the cursor of the last page for
        // pull-up, so one request type serves all three cases.
        final ProGetMomentContent proGetMomentContent = new ProGetMomentContent(extraBoxMoment.momId,
                mNextBeginId, 0L, flag, specComId);
        
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocolWrappers) {
                // The response can arrive after the activity has gone; the early return keeps the
                // code from touching released views and the adapter.
                if (isActivityDestroyed()) {
                    return;
                }
                // The refresh indicator is closed for every response code, so a failed request
                // does not leave the list spinning.
                mPullToRefreshListView.onRefreshComplete();
                if (code == ResponseCode.SUCCESS) {
                    MomentContentRsp responseData = proGetMomentContent.getHandleResult(dataFrom);
                    // A null response, a missing moment or a removed moment skips all UI updates.
                    // Only the branch below reacts to it.
                    if (responseData != null && responseData.tMoment != null && !responseData.tMoment.isRemoved) {
                        //赋值为全局变量
                        extraBoxMoment = MomentModel.momentInf2BoxMoment(responseData.tMoment, null);
                        mAdapter.mBoxMoment = extraBoxMoment;
                        // Order matters: fragment bar, follow state, common header and subclass
                        // header are refreshed from the new moment before the comment list is
                        // rebuilt.
                        initCommonFragmentData();
                        initRelationData();
                        initCommonListHeaderData();
                        initDifferentListHeaderData();
                        // Cache and pull-down loads replace the list; pull-up appends to it.
                        if (getDataType != 2) {
                            mBoxComments.clear();
                        }
                        List<BoxComment> boxComments ;
                        // Hot comments are requested only for the first page; pages after it carry
                        // normal comments only, so hot entries are never appended twice.
                        if(getDataType == 2) {
                            boxComments = AppModel.getInstance().getMomentModel()
                                    .comments2BoxComments(null, responseData.vComments);
                        }else {
                            boxComments = AppModel.getInstance().getMomentModel()
                                    .comments2BoxComments(responseData.vHotComments, responseData.vComments);
                        }
                        // An empty result is turned into a single NO_COMMENT placeholder row so
                        // the list shows an explicit empty state.
                        if(boxComments == null || boxComments.size() == 0 ) {
                            BoxComment noBoxComment = new BoxComment();
                            noBoxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
                            boxComments.add(noBoxComment);
                        }
                        mBoxComments.addAll(boxComments);
                        // initPtrlvData may still replace the list with a LOCK or NO_COMMENT row
                        // based on the moment's state, and it updates the header counters.
                        initPtrlvData(getDataType);
                        // Saved only after the rows are applied; the next pull-up sends it as the
                        // start id, and -2 ends paging.
                        mNextBeginId = responseData.lLasComId;
                    }else if(getActy().extraUiType == BoxMomentActivity.UiType.GET_MOMENT_CONTENT && dataFrom == DataFrom.NET) {
                        BoxToast.error("动态已删除");
                        getActy().finish();
                    }
                }
            }
        }, true, cp, proGetMomentContent);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新
        getData(1);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //上拉加载更多
        getData(2);
    }
    
    /**
     * 能获取到extraBoxMoment的情况下的点击事件处理
     */
    @Override
    public void onClick(View v) {
    	// Every branch below needs the moment and a live activity, so clicks before loading or
    	// after detach are ignored.
    	if(extraBoxMoment == null || getActivity() == null) {
    	    return;
    	}
    	
        int id = v.getId();
        v.getTag();
        switch (id) {
		case R.id.input_comment:
			onClickComment();
			break;
        case R.id.box_moment_oui_share_rl:
            ShareUtils.share(getActivity(), extraBoxMoment);
            break;
        case R.id.box_moment_oui_favor_rl:
            // Favoring is handed to the model together with the clicked view; the favor count and
            // icon here change only through the BoxMomentOuiFavorEvent handler.
            if (extraBoxMoment != null) {
                AppModel.getInstance().getMomentModel().favor(getActivity(), v, extraBoxMoment);
            }
            break;
        case R.id.box_moment_oui_comment_rl :
        	selectionToComment();
            break;
        case R.id.box_moment_oui_creator_icon_iv:
        case R.id.box_moment_oui_creator_name_tv:
            ActivityNavigationUtil.toSomeoneMomentList(getActivity(), extraBoxMoment);
            break;
        case R.id.box_moment_oui_bar_name_tv:
            // mBarId is filled outside this class; a value of 0 or less means the bar is unknown
            // and only an error toast is shown.
            if (mBarId > 0) {
                ActivityNavigationUtil.toBoxBarProfileNewActivity(getActy(), mBarId);
            } else {
                BoxToast.error("吧ID非法");
            }
            break;
        case R.id.box_moment_oui_follow_v:
            // 0x20：被对方拉黑
            if((extraBoxMoment.iRelation & 0x20) != 0) {
                BoxToast.text("你被对方拉黑,暂时无法关注", Toast.LENGTH_SHORT);
                return;
            }
        	// Creators with VIP type 1 are followed with the ALLOW push flag; everyone else gets
        	// DEFAULT.
        	FollowModel.MsgPushFlag userType = FollowModel.MsgPushFlag.DEFAULT;
        	if(extraBoxMoment.getVipType() == 1) {
        		userType = FollowModel.MsgPushFlag.ALLOW;
        	}
            AppModel.getInstance().getMomentModel().follow(getActivity(), extraBoxMoment.peronId, userType);
            break;
        default:
            break;
        }
    }
    
	/**
	 * Logged-out users are sent to login. Otherwise the activity's shared input box has its tag
	 * cleared and its hint reset, so the text is posted as a reply to the moment rather than to a
	 * comment.
	 */
	protected void onClickComment() {
		if (!ImClient.isLogin()) {
			ActivityNavigationUtil.toLogin(getActivity());
		} else {
			getActy().inputEt.setTag(null);
			getActy().inputEt.setHint("回复动态");
			getActy().showInputMethod();
		}
	}
    
    /**
     * 新增一条评论
     */
    public void insertCommentView(BoxComment boxComment) {
        if (extraBoxMoment != null && extraBoxMoment.momId == boxComment.mMomId) {
            if(mBoxComments.size() == 1 && mBoxComments.get(0).mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
                mBoxComments.remove(0);
            }
            // A father id of 0 or less means a top-level comment. It goes right after the leading
            // run of hot comments. For example, in [hotA, hotB, C] the loop stops at index 2 and
            // the new comment is inserted before C.
            if (boxComment.mFatherComid <= 0) {
                int i  = 0;
                for(; i < mBoxComments.size(); i++) {
                    BoxComment ele = mBoxComments.get(i);
                    if(!ele.mFlagHot) {
                        break;
                    }
                }
                mBoxComments.add(i,boxComment);
            } else {
                // A reply is attached to the list item whose id matches, or to an item whose
                // children already contain the father. A match on a hot item does not stop the
                // loop, so the same thread is also updated if it appears again in the normal
                // section. The first match on a non-hot item ends the search.
                for (int i = 0; i < mBoxComments.size(); i++) {
                    BoxComment ele = mBoxComments.get(i);
                    if (ele.mComId == boxComment.mFatherComid) {
                        if(ele.mChildComments == null) {
                            ele.mChildComments = new ArrayList<BoxComment>();
                        }
                        ele.mChildComments.add(boxComment);
                        if (!ele.mFlagHot) {
                            break;
                        }
                    } else if(ele.mChildComments != null ) {
                        boolean flag = false;
                        for(BoxComment element : ele.mChildComments) {
                            if(element.mComId == boxComment.mFatherComid) {
                                ele.mChildComments.add(boxComment);
                                flag = true;
                                break;
                            }
                        }
                        if (flag && !ele.mFlagHot) {
                            break;
                        }
                    }
                }
            }
            // The adapter holds mBoxComments itself, so a notify is enough to redraw.
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Menu ids added here are the cases handled in onMenuItemClick: 0 delete, 1 report, 2 and 3
     * bar shield and unshield, 6 and 7 bar top and untop, 8 and 9 personal untop and top.
     */
    @Override
    public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder menuBuilder) {
        //举报动态和删除操作,动态状态不是0不显示该操作
        if (extraBoxMoment.iLocked == 0 ) {
            if (ImClient.getYYuid() == extraBoxMoment.peronId) {
                    //删除
                menuBuilder.add(0, R.drawable.box_icon_menu_trash, "删除");
            } else {
                //举报
                menuBuilder.add(1, R.drawable.box_icon_menu_inform, "举报");
            }
        }
        
        //吧主对所在吧的动态管理操作，需要先加载吧信息
        if(getActy().extraMomentListType == BoxMomentOuiAdapter.BoxMomentPageType.BAR_LIST
                && extraBoxMoment.barId != 0 && mBarInfo != null
                && (mBarInfo.lAdmin == ImClient.getYYuid() 
                        || AppModel.getInstance().getMomentModel().isBarManager(mBarInfo, ImClient.getYYuid()))) {
                    /* 显示屏蔽/取消屏蔽 */
            if((extraBoxMoment.opType & 1) == 0) {
                menuBuilder.add(2, R.drawable.box_icon_menu_moment_shield, "吧内屏蔽");
            } else {
                menuBuilder.add(3, R.drawable.box_icon_menu_moment_shield, "取消屏蔽");
            }
            if ((extraBoxMoment.opType & 4) == 0) {
                // 置顶
                menuBuilder.add(6, R.drawable.box_icon_menu_moment_top, "动态置顶");
            } else {
                // 取消置顶
                menuBuilder.add(7, R.drawable.box_icon_menu_moment_top, "取消置顶");
            }
        }
        
        /** 等级达到18的用户可置顶自己的动态 */
        if(getActy().extraMomentListType == BoxMomentOuiAdapter.BoxMomentPageType.PERSONAL_LIST && extraBoxMoment.iLevel >= 18 ) {
            // Only the owner, on a personal list, can pin. The activity's extraTopMomentId decides
            // between untop (id 8) and top (id 9).
            if(ImClient.getYYuid() == extraBoxMoment.peronId) {
                if(getActy().extraTopMomentId == extraBoxMoment.momId) {
                    menuBuilder.add(8, R.drawable.box_moment_top_personal_moment_icon, "取消置顶");
                } else {
                    menuBuilder.add(9, R.drawable.box_moment_top_personal_moment_icon, "置顶");
                }
            }
        }
    }
    
    /**
     * 判断小视频是否有收益
     * @param sPayoff
     * @return
     */
    private boolean isVideoHasPayoff(String sPayoff) {
        return sPayoff != null && (( sPayoff.length() > 0 && sPayoff.charAt(0) > '0' && sPayoff.charAt(0) <= '9') || (sPayoff.length() > 1 && sPayoff.charAt(1) == '.'));
    }
    
    @Override
    public void onMenuItemClick(BoxActionBar actionBar, MenuItem menuItem) {
        // Every action requires login; a logged-out user is sent to the login screen instead.
        if(getActivity() == null) {
            return;
        }
        if (!ImClient.isLogin()) {
            //未登录用户点击之后跳转登录界面
            ActivityNavigationUtil.toLogin(getActivity());
            return;
        }
        
        // Playback is stopped before any confirmation dialog or request starts.
        stopPlay();
        
        BoxAlertDialog boxAlertDialog = new BoxAlertDialog(getActivity());
        switch (menuItem.id) {
        //删除动态
        case 0:
            // Deletion is refused while the moment carries a red envelope with a positive id that
            // is neither expired nor fully snatched.
            if(extraBoxMoment.redEnvlpInfo != null && extraBoxMoment.redEnvlpInfo.lRedEnvlpId>0 && extraBoxMoment.redEnvlpInfo.isExpired == 0 && extraBoxMoment.redEnvlpInfo.isAllSnatched == 0)
            {
                BoxToast.error("红包没有领完不能删除");
                return;
            }
            
            String warnStr = null;
            // For video moments with earnings, per isVideoHasPayoff, opMoment receives a warning
            // string about losing the earnings; otherwise it receives null.
            if(extraBoxMoment.viewType == BoxMoment.BoxMomentViewType.VIDEO && isVideoHasPayoff(extraBoxMoment.videoInf.sPayoff)) {
                warnStr = "删除后将扣除该小视频已获得的收益。要继续删除吗？";
            }         
            
            // Operation code 1 is used for deletion here and 0 for reporting below; the dialog and
            // the request are handled by the model.
            AppModel.getInstance().getMomentModel().opMoment(getActivity(), extraBoxMoment.momId, 1, warnStr, boxAlertDialog);
            break;
        //举报动态
        case 1:
            AppModel.getInstance().getMomentModel().opMoment(getActivity(), extraBoxMoment.momId, 0, boxAlertDialog);
            break;
        case 2:
            //吧内屏蔽
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_INVISIBLE, boxAlertDialog);
            break;
        case 3:
            //吧内取消屏蔽
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_VISIBLE, boxAlertDialog);
            break;
        case 4:
            //设置精华
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_SETELITE, boxAlertDialog);
            break;
        case 5:
            //取消精华
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_CANCELELITE, boxAlertDialog);
            break;
        case 6:
            //置顶动态
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_SETTOP, boxAlertDialog);
            break;
        case 7:
            //取消置顶动态
            AppModel.getInstance().getMomentModel().opBarMoment(extraBoxMoment.momId, mBarInfo.lBarId, EBarMomModType.EBM_CANCELTOP, boxAlertDialog);
            break;
        case 8:
            /** 取消置顶 */
            BoxLog.d(TAG, "取消置顶");
            // The second argument 0 asks the server to unpin this moment; 1 in case 9 pins it.
            final ProTopMom cancelMoment = new ProTopMom(extraBoxMoment.momId, 0);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom,
                        Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(isActivityDestroyed()) {
                        return;
                    }
                    // Only NETWORK_ERROR gets an error toast. Any other code that yields a parsed
                    // result shows the server's sMsg, clears the pinned id and rebuilds the menu
                    // so item 9 replaces item 8.
                    if(code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error("网络错误");
                    }else  if(cancelMoment.getHandleResult(dataFrom) != null) {
                        BoxToast.text(cancelMoment.getHandleResult(dataFrom).sMsg);
                        getActy().extraTopMomentId = 0;
                        // setMenu is called again with this fragment as factory, so buildMenu runs
                        // against the changed extraTopMomentId.
                        titleView.setMenu(BoxMomentDetailBaseFragment.this, BoxMomentDetailBaseFragment.this );
                    }
                }
            }, true, CachePolicy.ONLY_NET, cancelMoment);
            break;
        case 9:
            /** 置顶 */
            BoxLog.d(TAG, "置顶");
            final ProTopMom topMoment = new ProTopMom(extraBoxMoment.momId, 1);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    if(isActivityDestroyed()) {
                        return;
                    }
                    if(code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error("网络错误");
                    }else if(topMoment.getHandleResult(dataFrom) != null){
                        BoxToast.text(topMoment.getHandleResult(dataFrom).sMsg);
                        // The pinned id is taken from the server reply rather than from
                        // extraBoxMoment, so the activity records what the server actually pinned.
                        getActy().extraTopMomentId = topMoment.getHandleResult(dataFrom).lMomId;
                        titleView.setMenu(BoxMomentDetailBaseFragment.this,
                                BoxMomentDetailBaseFragment.this );
                    }
                }
            }, true, CachePolicy.ONLY_NET, topMoment);
            break;
        default:
            break;
        }
    }


    /**
     * 初始化不同种类的fragmentView
     * @param fragmentView
     */
    protected abstract void initDifferentFragmentView(View fragmentView);
    
    /**
     * 初始化不同种类的header
     * @param inflater
     */
    protected abstract void initHeaderView(LayoutInflater inflater);
    
    /**
     * 初始化通用的fragmentView
     * @param fragmentView
     */
    protected void initCommonFragmentView(View fragmentView) {
    	// The action bar and the list are optional in a layout and are null-checked. The share,
    	// favor and comment containers are dereferenced directly, so every layout must have them.
    	titleView = (BoxActionBar) fragmentView.findViewById(R.id.box_moment_detail_tab);
        if(titleView != null){
            titleView.setMenu(this, this);
        }
        
        mPullToRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.box_moment_detail_ptrlv);
        if(mPullToRefreshListView != null) {
        	mPullToRefreshListView.setOnRefreshListener(this);
        }
        
        shareRl = (RelativeLayout) fragmentView.findViewById(R.id.box_moment_oui_share_rl);
        shareRl.setOnClickListener(this);
        shareTv = (TextView) fragmentView.findViewById(R.id.box_moment_oui_share_tv);
        
        praiseEtcRl = (RelativeLayout) fragmentView.findViewById(R.id.box_moment_oui_favor_rl);
        praiseEtcRl.setOnClickListener(this);
        praiseTv = (TextView) fragmentView.findViewById(R.id.box_moment_oui_favor_tv);
        
        commentRl = (RelativeLayout) fragmentView.findViewById(R.id.box_moment_oui_comment_rl);
        commentRl.setOnClickListener(this);
        commentTv = (TextView) fragmentView.findViewById(R.id.box_moment_oui_comment_tv);
        
        input_comment = (TextView) fragmentView.findViewById(R.id.input_comment);
        if(input_comment !=null){
        	input_comment.setOnClickListener(this);
        }
        
    }
    
    /**
     * 初始化listview相关的内容
     */
    protected void initPtrlvView() {
    	// The header must be added before setAdapter; the header is therefore built in
    	// initHeaderView before this call.
    	if(headerView != null) {
    		mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
    	}
    	
    	// The adapter shares mBoxComments by reference, so later clear and add calls on that list
    	// only need notifyDataSetChanged.
    	mAdapter = new BoxFatherCommentAdapter(getActivity(), mBoxComments, extraBoxMoment);
    	mPullToRefreshListView.setAdapter(mAdapter);
    }
    
    protected void initPtrlvData(final int getDataType) {
         // A locked moment shows a single LOCK row in place of all comments; a count of zero shows
         // the NO_COMMENT row. Either replaces what getMomentContent just added.
         if(extraBoxMoment.iLocked != 0) { //非正常动态，置为被屏蔽的评论
            mBoxComments.clear();
            BoxComment moshield = new BoxComment();
            moshield.mItemViewType = BoxComment.BoxCommentViewType.LOCK;
            mBoxComments.add(moshield);
        }else if(extraBoxMoment.comCount == 0) {
            BoxComment noBoxComment = new BoxComment();
            noBoxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
            mBoxComments.clear();
            mBoxComments.add(noBoxComment);
        }
        // Header counter strings go on the adapter. The play-count text is set only for video
        // moments and is null otherwise.
        mAdapter.mCommentNumStr = "评论 " + extraBoxMoment.comCount;
        if(extraBoxMoment.viewType == BoxMoment.BoxMomentViewType.VIDEO) {
            mAdapter.mMomentNumStr = "播放量 " + extraBoxMoment.videoPlayTime;
        }else {
            mAdapter.mMomentNumStr = null;
        }
    	
        mAdapter.notifyDataSetChanged();
        // Runs only for the initial cached load of the moment the activity was opened for. It
        // scrolls to the top-level or child comment with id extraLocaCommId. The match on a
        // top-level comment skips hot entries, so a comment shown both as hot and as normal is
        // located in the normal section.
        if(getDataType == 0 && getActy().extraMomId == extraBoxMoment.momId && getActy().extraLocaCommId > 0 ) {
            //扫描列表，查找需要定位的评论
            boolean flag = false;
            for(int i = 0; i < mBoxComments.size(); i++) {
                BoxComment ele = mBoxComments.get(i);
                if(!ele.mFlagHot && ele.mComId == getActy().extraLocaCommId) {
                    flag = true;
                    // The list position is the item index plus two, the same offset as
                    // selectionToComment's position 2. For example, a match at index 3 scrolls to
                    // position 5. The 200 ms delay gives the list time to lay out the new data
                    // before setSelection.
                    final int index = i+1 +1;
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                              mPullToRefreshListView.getRefreshableView().setSelection(index);
                        }
                    }, 200);
                    break;
                }
                //判断子评论是否是
                if(ele.mChildComments != null && ele.mChildComments.size()> 0) {
                    for(int j = 0; j < ele.mChildComments.size(); j++) {
                        if(ele.mChildComments.get(j).mComId ==  getActy().extraLocaCommId) {
                            final int index = i+1 +1;
                            mPullToRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                      mPullToRefreshListView.getRefreshableView().setSelection(index);
                                }
                            }, 200);
                            flag = true;
                            break;
                        }
                    }
                    if(flag) {
                        break;
                    }
                }
            }
        } else if(getDataType == 0 && getActy().extraMomId == extraBoxMoment.momId && getActy().extraLocaCommId == -999) {
        	mPullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                      mPullToRefreshListView.getRefreshableView().setSelection(2);
                }
            }, 200);
		}
    }
    
    /**
     * 跳转到评论区域
     */
    protected void selectionToComment() {
    	// Nothing is scrolled while the list is empty. Otherwise position 2 is selected after 100
    	// ms, the same position initPtrlvData uses for the first comment row.
    	if(mBoxComments != null && !mBoxComments.isEmpty()) {
    		mPullToRefreshListView.postDelayed(new Runnable() {
    			@Override
    			public void run() {
    			      mPullToRefreshListView.getRefreshableView().setSelection(2);
    			}
    		}, 100);
    	}
    }
    
    /**
     * 初始化通用的fragment内容
     */
    protected void initCommonFragmentData() {
        // Share and favor labels are always cleared, so only their icons show. The comment count
        // shows only when it is non-zero.
        shareTv.setText("");
        praiseTv.setText("");
        if(extraBoxMoment.comCount == 0) {
            commentTv.setText(String.valueOf(""));
            commentTv.setVisibility(View.INVISIBLE);
        } else {
            commentTv.setText( extraBoxMoment.comCount+"");
            commentTv.setVisibility(View.VISIBLE);
        }
        // A locked moment makes both the comment button and the input field unclickable and
        // switches the comment icon to the forbidden one. Unlocking restores clickability but does
        // not reset that icon.
        if(extraBoxMoment.iLocked == 0) {
            commentRl.setClickable(true);
            input_comment.setClickable(true);
        }else {
            commentRl.setClickable(false);
            input_comment.setClickable(false);
            commentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_forbid_comm_icon, 0, 0, 0);
        }
        // The activated state of the favor label reflects isFavored; the favor event handler
        // updates it the same way.
        praiseTv.setActivated(extraBoxMoment.isFavored);
    }
    
    /**
     * 初始化不同的listHeaderView
     * @param headerView
     */
    protected abstract void initDifferentListHeaderView(View headerView);
    
    /**
     * 初始化通用的listHeader
     * @param headerView
     */
    protected void initCommonListHeaderView(View headerView) {
        
        creatorIv = (AvatarView) headerView.findViewById(R.id.box_moment_oui_creator_icon_iv);
        creatorIv.setOnClickListener(this);
        
        if(this.headerView != null) {
        	creatorTv = (TextView) headerView.findViewById(R.id.box_moment_oui_creator_name_tv);
            creatorTv.setOnClickListener(this);
            creatorLsv = (LevelStartView) headerView.findViewById(R.id.box_moment_oui_creator_level_v);
            imageModeIv = (ImageView) headerView.findViewById(R.id.box_moment_oui_image_mode_iv);
            vipIv = (ImageView) headerView.findViewById(R.id.box_moment_vip_iv);
            
            timeStrTv = (TextView) headerView.findViewById(R.id.box_moment_oui_time_str_tv);
            barNameV = (BoxMomentDetailBarNameView) headerView.findViewById(R.id.box_moment_oui_bar_name_tv);
            barNameV.setOnClickListener(this);
            
            followV = (BoxMomentColorFollowView) headerView.findViewById(R.id.box_moment_oui_follow_v);
            followV.setOnClickListener(this);
            unFollowTv = (TextView) headerView.findViewById(R.id.box_moment_oui_unfollow_tv);
            contentTv = (TextView) headerView.findViewById(R.id.box_moment_oui_content_tv);
            // Long-pressing the header opens a one-item menu. Selecting it copies the current
            // moment text to the clipboard, and an empty text is not copied.
            final BoxMenuDialog boxMenu = new BoxMenuDialog(getActy());
            final ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
            MenuItem menuItem = new MenuItem(0, 0, "复制");
            mMenuItems.add(menuItem);
            boxMenu.setOnMenuSelectListener(new BoxMenuDialog.OnMenuSelectListener() {
                public void onSelect(BoxMenuDialog menu, MenuItem item, Object tag) {
                    ClipboardManager clipboard = (ClipboardManager)getActy().getSystemService(Context.CLIPBOARD_SERVICE);
                    if(extraBoxMoment != null && !TextUtils.isEmpty(extraBoxMoment.momContent)) {
                        clipboard.setText(extraBoxMoment.momContent);
                    }
                }
            });
            headerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boxMenu.setItems(mMenuItems, null).show();
                    // Returning false reports the long press as not consumed to the view system.
                    return false;
                }
            });

            contentRtw = new RichTextWrapper(contentTv, SmilyFilter.IconSize.Small);
            contentRtw.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
            // setFeature receives 5; the value is passed through as given.
            contentRtw.setFeature(5);
        }
    }
    
    /**
     * 初始化通用的listHeader内容
     */
    protected void initCommonListHeaderData() {
    	if(extraBoxMoment == null) {
    	    return ;
    	}
    	BoxLog.d("BoxVideoMomentDetail", "initCommonListHeaderData");
    	if(creatorIv != null) {
            // The avatar is updated whenever it exists, using avatar, auth type, auth icon, level
            // and frame URL. mPersonalizedInfo is read without a null check.
            creatorIv.setIcon(extraBoxMoment.avatar, extraBoxMoment.iAuthType, extraBoxMoment.sAuthIconUrl, extraBoxMoment.iLevel,extraBoxMoment.mPersonalizedInfo.sFrameIconUrl);
        }
    	
    	// The remaining fields are set only when headerView existed at binding time, matching what
    	// initCommonListHeaderView bound.
    	if(headerView != null){
            // momColor is a long narrowed to int and used as an ARGB color for the name, the
            // follow view and the bar name.
            creatorTv.setTextColor((int) extraBoxMoment.momColor);
            creatorTv.setText(extraBoxMoment.nickName);
            
            followV.set( (int)extraBoxMoment.momColor );
            
            // The level star widget is shown only above level 5; levels 0 to 5 hide it.
            if(extraBoxMoment.iLevel > 5) {
                creatorLsv.setLevel(extraBoxMoment.iLevel,extraBoxMoment.iIsHeziExpert);
                creatorLsv.setVisibility(View.VISIBLE);
            }else {
                creatorLsv.setVisibility(View.GONE);
            }
            
            timeStrTv.setText(extraBoxMoment.formatTimeStrForDetail);
            if(TextUtils.isEmpty(extraBoxMoment.barName)) {
                barNameV.setVisibility(View.GONE);
            }else {
                barNameV.setVisibility(View.VISIBLE);
                barNameV.setText(extraBoxMoment.barName);
                barNameV.setColor((int) extraBoxMoment.momColor);
            }
            
            if(TextUtils.isEmpty(extraBoxMoment.momContent)) {
                contentTv.setVisibility(View.GONE);
            }else {
                contentTv.setVisibility(View.VISIBLE);
                contentRtw.setText(extraBoxMoment.momContent);
            }
    		
    		// The VIP image is visible for any positive vipLevel.
    		if(extraBoxMoment.vipLevel > 0) {
    			vipIv.setVisibility(View.VISIBLE);
    		} else {
    			vipIv.setVisibility(View.GONE);
    		}
    	}
    	
    }

    /**
     * 初始化不同的listHeader中的信息
     */
    protected abstract void initDifferentListHeaderData();
    
    /**
     * 初始化相关信息
     */
    protected void initRelationData() {
        // Does nothing for subclasses whose header lacks the follow views.
        if (followV == null || unFollowTv == null) {
            return;
        }
        
        // Both follow controls are hidden for the viewer's own moment and for creators already
        // followed. Otherwise only the follow button is shown and the unfollow label is left as it
        // is.
        if (extraBoxMoment.peronId == ImClient.getYYuid()) {
            followV.setVisibility(View.GONE);
            unFollowTv.setVisibility(View.GONE);
        } else {
            // 0x1：已关注
            if ((extraBoxMoment.iRelation & 1) != 0) {
                followV.setVisibility(View.GONE);
                unFollowTv.setVisibility(View.GONE);
            } else {
                followV.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 停止播放
     */
    protected abstract void stopPlay();
    
    /**
     * Casts the hosting activity, so the fragment must live in a BoxMomentActivity; any other host
     * throws ClassCastException. A detached fragment gets null, and callers then fail on the first
     * field access.
     */
    public BoxMomentActivity getActy() {
        return (BoxMomentActivity) getActivity();
    }
    
	/**
	 * Tracks follow changes made anywhere in the app. Bit 1 of the new relation shows the unfollow
	 * label; otherwise the follow button is shown again. The handler runs for the current creator
	 * only.
	 */
	public void onEventMainThread(
			RelationChangeEvent event) {
		if (isActivityDestroyed()) {
			return;
		}
		if (event.getYyuid() == extraBoxMoment.peronId) {
			if ((event.getNewRelation() & 1) != 0) {
				followV.setVisibility(View.GONE);
				unFollowTv.setVisibility(View.VISIBLE);
			} else {
				followV.setVisibility(View.VISIBLE);
				unFollowTv.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Keeps the local copy in sync with a favor toggle. op 1 means unfavor and decrements the
     * count; any other op favors and increments it. The formatted count string is refreshed,
     * except that a count that drops to 0 keeps its previous string.
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        if (isActivityDestroyed()) {
            return;
        }
        if (extraBoxMoment != null && event.momId == extraBoxMoment.momId) {
            if (event.op == 1) {
                //取消点赞
                extraBoxMoment.isFavored = false;
                extraBoxMoment.favorCount--;
                if (extraBoxMoment.favorCount != 0) {
                    extraBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(extraBoxMoment.favorCount);
                }
            } else {
                extraBoxMoment.isFavored = true;
                extraBoxMoment.favorCount++;
                extraBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(extraBoxMoment.favorCount);
            }
            // The label text is cleared again, so only the activated icon state changes,
            // consistent with initCommonFragmentData.
            praiseTv.setText("");
            praiseTv.setActivated(extraBoxMoment.isFavored);
        }
    }
}
