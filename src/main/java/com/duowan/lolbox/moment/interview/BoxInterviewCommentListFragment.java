/*
 * Shows the comments of one interview moment in a pull-to-refresh list, with one instance per tab:
 * the host tab filters requests by the star's yyuid, and the public tab sends 0.
 * getMomentContentList loads each page and merges it into boxComments, the list the adapter reads.
 * A first or pull-down load puts the page at the head and moves the lastComId cursor; a pull-up
 * appends at the tail from preComId. A value of -2 from the server marks the last page. Callers
 * also push comments in through the refresh methods, and the adapter calls commentDeleteListener
 * to confirm and remove a comment.
 */
package com.duowan.lolbox.moment.interview;

import MDW.MomentContentRsp;
import MDW.UserId;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.MomentScrollTabHolder;
import com.duowan.lolbox.moment.adapter.InterviewCommentAdapter;
import com.duowan.lolbox.moment.view.MomentSomeoneListViewHeader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetInterviewContent;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.SystemCopyUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.mobile.service.EventNotifyCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxInterviewCommentListFragment extends BoxBaseFragment implements
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		MomentScrollTabHolder, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Tab values are passed to newInstance as the type, sent as the tab in the load-success event,
	 * and given to the scroll holder in onScroll.
	 */
	public static final int EIntervTab_A = 0; // A是主持人Tab
	public static final int EIntervTab_P = 1; // P是公屏Tab

	/**
	 * Sent as the event id by getMomentContentList, only when a first or pull-down page arrives
	 * from the network.
	 */
	public static final int EVENT_NOTIFY_MSG_LOAD_SUCCESS = 1; // NotifiMsg.what
	public static final int DETAIL_MOM_DELETE_RESPONSE_CODE = 200;
	public static final int DETAIL_RESPONSE_CODE = 100;
	/**
	 * Bundle keys are written in newInstance and read back in onCreate, so the two must stay the
	 * same.
	 */
	private static final String KEY_TYPE = "INTERVIEW_TYPE";
	private static final String KEY_MOMENT_ID = "MOMENT_ID";
	private static final String KEY_YYUID = "YYUID";
	/**
	 * Load actions pick the cursor and request type in getMomentContentList: FIRST_COME_IN and
	 * PULL_TO_DOWN send lastComId with type 0, and PULL_TO_UP sends preComId with type 1.
	 */
	public static final int FIRST_COME_IN = 1; // 进入fragment第一次加载
	public static final int PULL_TO_DOWN = 2; // 下拉加载
	public static final int PULL_TO_UP = 3; // 上拉加载

	private PullToRefreshListView mInterviewCommentLv;
	private TextView emptyView;
	/**
	 * Given to the adapter in initData; every load and refresh changes it and then calls
	 * notifyDataSetChanged.
	 */
	private List<BoxComment> boxComments = new ArrayList<BoxComment>();
	private InterviewCommentAdapter mCommentAdapter;
	private Activity mActivity;
	private LoadingView loadingView;
	private long momId;
	/**
	 * Starts as the argument value and is replaced by the moment's person id after each merged
	 * page; it is the host-tab filter and the owner checked in onItemClick.
	 */
	private long yyuid;
	private BoxMoment mMoment;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Stays false until setCanOthersClick; while false, item clicks reach onItemClickListener only
	 * for the owner.
	 */
	private boolean canOthersClick;
	// 保存上一页数据最后一条comment 的id
	public long preComId;
	/**
	 * Head cursor, taken from rsp.lLasComId on first and pull-down loads and sent back on the next
	 * such load.
	 */
	private long lastComId;
	public int mEIntervTab = EIntervTab_A;
	private MomentScrollTabHolder mScrollTabHolder;
	/**
	 * First visible row from the last onScroll, returned by getCurrPosition.
	 */
	private int currScrollPosition = 0;
	/**
	 * Must be set before onCreateView, because initData reads it there to decide whether to add
	 * the list header.
	 */
	public boolean isStickyViewPager = false;

	public void setCanOthersClick() {
		canOthersClick = true;
	}

	public long getLastComId() {
		return lastComId;
	}

	public void setLastComId(long lastComId) {
		this.lastComId = lastComId;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Values go into the fragment arguments rather than fields, so onCreate can read them again
	 * when the fragment is recreated.
	 */
	public static BoxInterviewCommentListFragment newInstance(int interviewType, long momentId, long yyuid) {
		BoxInterviewCommentListFragment fg = new BoxInterviewCommentListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, interviewType);
		args.putLong(KEY_MOMENT_ID, momentId);
		args.putLong(KEY_YYUID, yyuid);
		fg.setArguments(args);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced directly, so the fragment has to be built through
		// newInstance.
		mEIntervTab = this.getArguments().getInt(KEY_TYPE);
		momId = this.getArguments().getLong(KEY_MOMENT_ID);
		yyuid = this.getArguments().getLong(KEY_YYUID);
		mActivity = this.getActivity();
		// The loading view is attached to the activity root and stays hidden until a delete is
		// running.
		loadingView = new LoadingView(mActivity, null);
		loadingView.attachToRoot(mActivity);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.box_interview_fragment, null);
		mInterviewCommentLv = (PullToRefreshListView) view.findViewById(R.id.box_interview_comment_list_lv);
		emptyView = (TextView) view.findViewById(R.id.list_empty_view_tv);
		mInterviewCommentLv.setEmptyView(emptyView);
		// initData and initListener need mInterviewCommentLv and emptyView, so they run after the
		// lookups. The first load uses CACHE_NET, so a cached page can be shown before the network
		// reply.
		initData();
		initListener();
		getMomentContentList(CachePolicy.CACHE_NET, FIRST_COME_IN);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
	    RichTextWrapper.clear(getActivity());
		super.onDestroy();
	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initData() {
		// Only a sticky layout gets this header, with its height taken from
		// box_interview_header_height.
		MomentSomeoneListViewHeader listviewHeader = new MomentSomeoneListViewHeader(getActivity());
		if (isStickyViewPager) {
			mInterviewCommentLv.getRefreshableView().addHeaderView(listviewHeader);
			int headerHeight = (int) getResources().getDimension(R.dimen.box_interview_header_height);
			listviewHeader.setHeaderHeight(headerHeight);
			listviewHeader.setVisibility(View.VISIBLE);
		}
		mCommentAdapter = new InterviewCommentAdapter(mActivity, boxComments);
		if(mEIntervTab == EIntervTab_A) {
			mCommentAdapter.setShowQuoteContent(true);
		} else {
			mCommentAdapter.setShowQuoteContent(true);
		}
		mCommentAdapter.setCommentDeleteListener(commentDeleteListener);
		// Seeds the adapter with the argument yyuid; each merged page replaces it with the moment
		// owner.
		mCommentAdapter.setSomebodyYyuid(yyuid);
		mInterviewCommentLv.setAdapter(mCommentAdapter);
		emptyView.setText("暂无评论更新，马上发布评论，参与访谈！");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (onItemClickListener != null) {
			if (canOthersClick) {
				onItemClickListener.onItemClick(adapterView, view, position, id);
			} else {
				UserId userId = AppModel.getInstance().getLoginUserId();
				if (userId != null && userId.yyuid == yyuid) {
					onItemClickListener.onItemClick(adapterView, view, position, id);
				}
			}
		}
	}

	/**
	 * Example: PULL_TO_UP with preComId 42 sends (momId, 42, star_yyuid, 1). Any other loadAction
	 * value keeps comId 0 and type 0.
	 */
	public void getMomentContentList(CachePolicy policy, final int loadAction) {
		long comId = 0;
		int type = 0;
		if (loadAction == PULL_TO_UP) { // 上拉
			comId = preComId;
			type = 1;
		} else if(loadAction == PULL_TO_DOWN || loadAction == FIRST_COME_IN) { // 下拉
			type = 0;
			comId = lastComId;
		}
		// The host tab sends the fragment yyuid; the public tab and any other value send 0.
		long star_yyuid = 0;
		if(mEIntervTab == EIntervTab_A) { // A是主持人Tab
			star_yyuid = yyuid;
		} else if(mEIntervTab == EIntervTab_P) { // P是公屏Tab
			star_yyuid = 0;
		}
		final ProGetInterviewContent proGetInterviewContent = new ProGetInterviewContent(momId, comId, star_yyuid, type);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// A merge happens only on SUCCESS with a non-null rsp and package code 0. Code
				// -104 shows the deleted toast, other codes log and show a toast only for network
				// data, and NETWORK_ERROR shows the network toast.
				if (code == ResponseCode.SUCCESS) {
					MomentContentRsp rsp = proGetInterviewContent.getHandleResult(dataFrom);
					Integer pkgCode = proGetInterviewContent.getResponsePacketCode(dataFrom);
					if (rsp != null && pkgCode != null && pkgCode == 0) {
						// On a pull-up, -2 from either the held preComId or the reply means
						// nothing is appended; preComId takes the reply value and the last-page
						// toast is shown.
						if ((preComId == -2 || rsp.lLasComId == -2) && loadAction == PULL_TO_UP) {
							// 没有更多数据了
							preComId = rsp.lLasComId;
							DuoWanToast.makeDuoWanToast(mActivity, "已经是最后一页了!").show();
						} else {
							mMoment = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
							if (loadAction == PULL_TO_DOWN || loadAction == FIRST_COME_IN) {
								// When bContinuous is false the held comments are dropped, so the
								// new page replaces them; otherwise it goes in front of them.
								if (!rsp.bContinuous) {
									boxComments.clear();
								}
								lastComId = rsp.lLasComId;
								DWLogPrint.debug((mEIntervTab == 0 ? "主持人->" : "公屏->") + "lastComId: " + lastComId);
								if (dataFrom == DataFrom.NET)
									EventNotifyCenter.notifyEvent(
											BoxInterviewCommentListFragment.class,
											BoxInterviewCommentListFragment.EVENT_NOTIFY_MSG_LOAD_SUCCESS,
											mEIntervTab, loadAction, mMoment);
								// The page is put at index 0, and then removeDuplicateFromStart
								// runs and boxComments points at the list it returns.
								boxComments
										.addAll(0, AppModel.getInstance().getMomentModel()
												.commentList2BoxCommentList(rsp.vComments));
								boxComments = MomentModel.removeDuplicateFromStart(boxComments);
							} else if (loadAction == PULL_TO_UP) {
								preComId = rsp.lLasComId;
								boxComments.addAll(AppModel.getInstance()
										.getMomentModel().commentList2BoxCommentList(rsp.vComments));
							}
							// mMoment is rebuilt from rsp.tMoment on every merged page, so the
							// next host-tab request and the adapter use its person id.
							yyuid = mMoment.getPeronId();
							mCommentAdapter.setSomebodyYyuid(yyuid);
							mCommentAdapter.notifyDataSetChanged();
							// A head load resets the tail cursor to the last held comment.
							// Example: if the list ends with mComId 900, preComId becomes 900 and
							// the next pull-up asks for (momId, 900, star_yyuid, 1).
							if ((loadAction == PULL_TO_DOWN || loadAction == FIRST_COME_IN)
									&& boxComments.size() > 0
									&& boxComments.get(boxComments.size() - 1) != null) {
								preComId = boxComments.get(boxComments.size() - 1).mComId;
							}
						}
					} else if (pkgCode != null && pkgCode == -104) {
					    DuoWanToast.makeDuoWanToast(mActivity, "该动态已经被删除！", Toast.LENGTH_SHORT).show();
					    Intent intent = new Intent();
					    if(mMoment != null) {
					    	intent.putExtra("momid", mMoment.getMomId());
					    }
					} else {
					    DWLogPrint.error("----数据加载失败!-----");
                        if(dataFrom == DataFrom.NET){
                        	DuoWanToast.makeDuoWanErrorToast(mActivity, "数据加载失败!").show();
                        }
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				// Call onRefreshComplete when the list has been refreshed.
				if(dataFrom == DataFrom.NET)
					mInterviewCommentLv.onRefreshComplete();
			}
		}, policy, proGetInterviewContent);
	}
    /**
     * Applies a reply fetched elsewhere, doing nothing when vComments is null or empty. Unlike
     * getMomentContentList, it leaves mMoment and yyuid untouched and dedupes only when
     * bContinuous is true.
     */
    public void refreshCommentListBatch(MomentContentRsp rsp, int loadAction) {
        if (rsp != null && rsp.vComments != null && rsp.vComments.size() > 0) {
            if (loadAction == PULL_TO_UP) {
                boxComments.addAll(AppModel.getInstance().getMomentModel()
                        .commentList2BoxCommentList(rsp.vComments));
                preComId = rsp.lLasComId;
            } else if (loadAction == PULL_TO_DOWN || loadAction == FIRST_COME_IN) {
                if (!rsp.bContinuous) {
                    boxComments.clear();
                }
                boxComments.addAll(0, AppModel.getInstance().getMomentModel()
                        .commentList2BoxCommentList(rsp.vComments));
                if(rsp.bContinuous) {
                    DWLogPrint.debug((mEIntervTab == 0 ? "主持人->" : "公屏->") + "removeDuplicate");
                    boxComments = MomentModel.removeDuplicateFromStart(boxComments);
                }
                // The cursors follow the same rule as the network path: lastComId comes from the
                // reply and preComId from the last held comment.
                lastComId = rsp.lLasComId;
                if(boxComments.size() > 0 && boxComments.get(boxComments.size() - 1) != null) {
                    preComId = boxComments.get(boxComments.size() - 1).mComId;
                }
                DWLogPrint.debug((mEIntervTab == 0 ? "主持人->" : "公屏->")+ "refreshCommentListBatch() lastComId: " + lastComId);
            }
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts one comment at the head. The moment's count still goes up by one when rsp is null, as
     * long as mMoment is loaded.
     */
    public void refreshCommentList(BoxComment rsp, int loadAction) {
        if(rsp != null) {
            boxComments.add(0, rsp);
        }
        mCommentAdapter.notifyDataSetChanged();
        if (mMoment != null)
        	mMoment.setComCount(mMoment.getComCount() + 1);
    }

	/**
	 * Handles the result of posting a comment. On code 0 the comment is appended at the tail, the
	 * list scrolls to it and the count goes up.
	 */
	public void refreshCommentList(BoxComment rsp, int pkgCode, String message) {
		if (pkgCode == 0) {
			if(rsp != null) {
				boxComments.add(rsp);
			}
			mCommentAdapter.notifyDataSetChanged();
			int lastPos = mCommentAdapter.getCount() - 1;
			// lastPos must be above 0, so a list holding one row does not scroll.
			if (lastPos > 0)
				mInterviewCommentLv.getRefreshableView().setSelection(lastPos);
			if (mMoment != null)
				mMoment.setComCount(mMoment.getComCount() + 1);
			if(!TextUtils.isEmpty(message)) {
				DuoWanToast.makeDuoWanSuccessToast(getActivity(), message).show();
			} else {
				DuoWanToast.makeDuoWanSuccessToast(mActivity, "评论成功").show();
			}
		} else {
			// A non-empty server message takes precedence over the text for each code. Unknown
			// codes show the code number after the generic failure text.
			if(!TextUtils.isEmpty(message)) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, message).show();
			} else if (pkgCode == -112) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "发布失败，内容包含敏感词汇!").show();
			}  else if (pkgCode == -115) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "发布失败，发布频率太快了!").show();
			} else if (pkgCode == -116) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "由于您违反了社区规则，您暂时无权发布评论!").show();
			} else if (pkgCode == -117) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "对方设置了限制，你暂时无法评论!").show();
			} else if (pkgCode == -1000) {
				BoxToast.error(R.string.box_net_error);
			} else if(pkgCode == -101) {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "登录已失效，请重新登录！").show();
			} else {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "评论失败!" + pkgCode).show();
			}
		}
		// The loading view is hidden on success and failure alike.
		if (loadingView != null && loadingView.isShown()) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The holder gets every onScroll forwarded with this fragment's tab index.
	 */
	public void setScrollTabHolder(MomentScrollTabHolder mScrollTabHolder) {
		this.mScrollTabHolder = mScrollTabHolder;
	}

	@Override
	public void initListener() {

		// Item clicks go to the pull-to-refresh wrapper, while scroll and long-click listeners go
		// to the inner ListView.
		mInterviewCommentLv.setOnItemClickListener(this);
		mInterviewCommentLv.setOnRefreshListener(this);
		mInterviewCommentLv.getRefreshableView().setOnScrollListener(this);
		mInterviewCommentLv.getRefreshableView().setOnItemLongClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulls use ONLY_NET, so a refresh never answers from the cache.
		getMomentContentList(CachePolicy.ONLY_NET, PULL_TO_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMomentContentList(CachePolicy.ONLY_NET, PULL_TO_UP);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Example: scrollHeight 0 with row 1 or later already at the top leaves the list as it is.
		// scrollHeight 120 puts row 1 at 120 pixels from the top.
		if (scrollHeight == 0
				&& mInterviewCommentLv.getRefreshableView().getFirstVisiblePosition() >= 1) {
			return;
		}
		mInterviewCommentLv.getRefreshableView().setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		currScrollPosition = firstVisibleItem;
		if (mScrollTabHolder != null) {
			// Forwarded only when setScrollTabHolder has supplied a holder; the tab index tells
			// the holder which list moved.
			mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mEIntervTab);
		}
	}

	/**
	 * This five-argument variant from MomentScrollTabHolder does nothing here; the four-argument
	 * onScroll does the forwarding.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {

	}

	@Override
	public int getCurrPosition() {
		return currScrollPosition;
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without that content view are ignored. Returning false leaves the long click
        // unconsumed.
        TextView textView = (TextView) view.findViewById(R.id.tv_content_newscomment_item_gamester);
        if(textView != null)
            SystemCopyUtils.copyAlertDialog(mActivity, textView);
        return false;
    }
	
    /**
     * The adapter calls this with the moment id, comment id and row index. After the user
     * confirms, a missing login gives an error toast; otherwise the comment is removed on the
     * server and, on code 0, from the list.
     */
    Method.Action3<Long,Long,Integer> commentDeleteListener = new Method.Action3<Long, Long, Integer>() {
        @Override
        public void invoke(final Long momentId , final Long commentId, final Integer position) {
            LolBoxDialog dialog = new LolBoxAlertDialog.Builder(mActivity).create();
            dialog.setMessage("确定要删除？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    UserId userId = AppModel.getInstance().getMomentModel().getUserId();
                    if (userId == null) {
                        DuoWanToast.makeDuoWanErrorToast(mActivity, "删除评论失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        loadingView.setMessage("正在删除...");
                        loadingView.setVisibility(View.VISIBLE);
                        // 删除评论
                        MomentUI.removeComment(userId, momentId , commentId,
                                new UISimpleCallback() {
                            @Override
                            public void onResponse(int pkgCode) {
                                loadingView.setVisibility(View.GONE);
                                if (pkgCode == 0) {
                                    DuoWanToast.makeDuoWanSuccessToast(mActivity, "评论删除成功！",
                                            Toast.LENGTH_SHORT).show();
                                    // intValue() selects List.remove(int), which removes by index;
                                    // passing the Integer itself would call remove(Object) and
                                    // find nothing.
                                    boxComments.remove(position.intValue());
                                    mCommentAdapter.notifyDataSetChanged();
                                    int size = boxComments.size();
                                    // The count is decreased by one after removal, so it keeps
                                    // counting comments that are not loaded yet.
                                    if(size >= 0)
                                        mMoment.setComCount(mMoment.getComCount() - 1);
                                }
                            }
                        });
                    }
                }
            });
            dialog.show();
        }
    };
}
