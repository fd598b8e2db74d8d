/*
 * Shows the comment list and the video header under a large-video moment, and lets the user share,
 * favor, comment on and download that video. It loads content by moment id or by video id, both
 * read from the hosting BoxLargeVideoMomentActivity's mParam. getData posts a request whose
 * callback hands the reply to handleMomentContentRsp, which rewrites mParam, the header, the
 * counters and the mBoxComments list shared with the adapter. Download state is first read from
 * local download records, then kept current by a remote download service whose binder callbacks
 * are forwarded as messages to LargeVideoMomentUiHandler. The service is connected in onResume and
 * disconnected in onPause, and EventBus registration lasts from onCreateView to onDestroy. Nearly
 * every method casts getActivity() to BoxLargeVideoMomentActivity, so the fragment only runs
 * inside that activity.
 */
package com.duowan.lolbox.moment.v350;

import MDW.ERankType;
import MDW.MomentContentRsp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxFatherCommentAdapter;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetLargeVideoDetail;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.lolvideo.videoserver.domain.Provider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the bottom bar and the download label, and as a two-way pull
 * listener: pull-down reloads from the start, pull-up fetches the next page.
 */
public class BoxLargeVideoCommentFragment extends BoxBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Replaced on every successful reply in handleMomentContentRsp; while it is null, share and
	 * favor clicks do nothing.
	 */
	public BoxMoment mBoxMoment;
	private PullToRefreshListView mPullToRefreshListView;
	private TextView mShareTv, mFavorTv, mCommentTv;
	private RelativeLayout mShareLayout, mFavorLayout, mCommentLayout;
	public View mBottomInclude;
	/**
	 * Built over the same mBoxComments instance, so code here edits that list and then calls
	 * notifyDataSetChanged rather than handing the adapter a new list.
	 */
	public BoxFatherCommentAdapter mAdapter;
	/**
	 * Paging cursor sent with the next moment-content request and taken from rsp.lLasComId; the
	 * value -2 makes a pull-up stop with a no-more-pages toast instead of sending a request.
	 */
	private long mNextBeginId;
	/**
	 * Created after initData in onCreateView; service callbacks and clearHandlerMessages both use
	 * it.
	 */
	public LargeVideoMomentUiHandler mHandler;

	// video download
	DownEntity mDownloadEntity;
	/**
	 * -2 until setVideoDownloadState runs, -1 when no download exists, 0 while downloading, 4 once
	 * finished; download() starts a new download only at -1.
	 */
	int mDownloadState = -2;
	ServiceManager mServiceManager;

	private View headerView;
	private TextView mVideoTimeTv, mVideoTitleTv, mVideoDescriptionTv, mVideoDownloadStateTv, mVideoDownloadProgressTv;
	/**
	 * After a load with no comments it holds one NO_COMMENT placeholder row, which
	 * insertCommentView removes before adding a real comment.
	 */
	public List<BoxComment> mBoxComments = new ArrayList<BoxComment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BoxLog.d("BoxLargeVideoCommentFragment", "onCreateView");
		View view = inflater.inflate(R.layout.box_large_video_comment_fragment, container, false);
		EventBus.getDefault().register(this);

		// Order matters: initView attaches headerView, so initHeader must run first, and initData
		// writes to header views and the adapter that the two earlier calls create.
		initHeader(inflater);
		initView(view);
		initListener();
		initData();
		mHandler = new LargeVideoMomentUiHandler(this);

		// Only created here; the binding itself happens in onResume.
		mServiceManager = new ServiceManager(getActivity());
		mServiceManager.setIOnServiceConnectComplete(mOnServiceConnectComplete);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BoxLog.d("BoxLargeVideoCommentFragment", "onActivityCreated");
	}

	@Override
	public void onResume() {
		super.onResume();

		BoxLog.d("BoxLargeVideoCommentFragment", "onResume");

		// Binding on resume and unbinding on pause keeps the download callback registered only
		// while the fragment is in the foreground.
		if (this.mServiceManager != null) {
			this.mServiceManager.connectService();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		BoxLog.d("BoxLargeVideoCommentFragment", "onPause");
		if (this.mServiceManager != null) {
			this.mServiceManager.disconnectService();
		}
	}

	@Override
	public void initView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.box_large_video_comment_ptrlv);

		mShareTv = (TextView) view.findViewById(R.id.box_moment_oui_share_tv);
		mFavorTv = (TextView) view.findViewById(R.id.box_moment_oui_favor_tv);
		mCommentTv = (TextView) view.findViewById(R.id.box_moment_oui_comment_tv);
		mShareLayout = (RelativeLayout) view.findViewById(R.id.box_moment_oui_share_rl);
		mFavorLayout = (RelativeLayout) view.findViewById(R.id.box_moment_oui_favor_rl);
		mCommentLayout = (RelativeLayout) view.findViewById(R.id.box_moment_oui_comment_rl);
		mBottomInclude = view.findViewById(R.id.box_moment_detail_bottom_include);

		// The adapter's moment is swapped for the loaded one in handleMomentContentRsp.
		mAdapter = new BoxFatherCommentAdapter(getActivity(), this.mBoxComments, this.mBoxMoment);

		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView once an adapter is set.
		mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		mPullToRefreshListView.setAdapter(mAdapter);
	}

	private void initHeader(LayoutInflater inflater) {
		// Inflated without a parent because the ListView becomes its parent when it is added as a
		// header.
		headerView = inflater.inflate(R.layout.box_large_video_moment_header, null);
		mVideoTimeTv = (TextView) headerView.findViewById(R.id.big_video_time_tv);
		mVideoTitleTv = (TextView) headerView.findViewById(R.id.big_video_title_tv);
		mVideoDescriptionTv = (TextView) headerView.findViewById(R.id.big_video_description_tv);
		mVideoDownloadStateTv = (TextView) headerView.findViewById(R.id.big_video_download_state_tv);
		mVideoDownloadProgressTv = (TextView) headerView.findViewById(R.id.big_video_download_progress_tv);
	}

	@Override
	public void initData() {
		// Sends the first request, then clears the progress text and reads download state from
		// local records, using whatever mVidId the activity was opened with.
		getData(DataObtainType.INIT);

		this.mVideoDownloadProgressTv.setText("");
		this.mVideoDownloadProgressTv.setVisibility(View.GONE);
		setVideoDownloadState();
	}

	/**
	 * Builds at most one request: a moment-content request when mMomId is non-zero, otherwise a
	 * video-detail request when mVidId is non-zero. Both are passed to RequestManager, and the
	 * unused one is null. INIT may use the cache and shows the activity's progress view; the two
	 * pull modes go to the network only.
	 */
	void getData(int getDataType) {
		CachePolicy cachePolicy;
		ProGetLargeVideoDetail tempProGetLargeVideoDetail = null;
		ProGetMomentContent tempProGetMomentContent = null;

		if (getDataType == DataObtainType.INIT) {
			// mMomId takes priority. If both ids are zero, no request object is built and the
			// callback finds neither one.
			if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId) != 0) {
				int type = 0;
				if (((BoxLargeVideoMomentActivity) getActivity()).mParam.mLocateComId != 0) {
					// Type 2 asks the server to page around mLocateComId; without a comment to
					// locate, type stays 0.
					type = 2; // need locate comId
				}

				tempProGetMomentContent = new ProGetMomentContent((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId), this.mNextBeginId, type,
						((BoxLargeVideoMomentActivity) getActivity()).mParam.mLocateComId);
			} else if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId) != 0) {
				tempProGetLargeVideoDetail = new ProGetLargeVideoDetail((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId));
			}

			// With CACHE_NET the reply carries a DataFrom, which handleMomentContentRsp checks
			// before initialising the danmaku manager.
			cachePolicy = CachePolicy.CACHE_NET;
			((BoxLargeVideoMomentActivity) getActivity()).mProgressView.show();
		} else if (getDataType == DataObtainType.PULL_DOWN) {
			if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId) != 0) {
				// Pull-down resets the cursor so the first page is fetched again and replaces the
				// list.
				this.mNextBeginId = 0;
				tempProGetMomentContent = new ProGetMomentContent((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId), this.mNextBeginId, 0, 0);
			} else if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId) != 0) {
				tempProGetLargeVideoDetail = new ProGetLargeVideoDetail((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId));
			}
			cachePolicy = CachePolicy.ONLY_NET;
		} else {
			// DataObtainType.PULL_UP
			if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId) != 0) {
				// -2 is the end-of-list cursor. The refresh is finished through a post to the app
				// handler, so it runs after the current pull callback has returned.
				if (this.mNextBeginId == -2) {
					BoxToast.text(R.string.box_base_no_more_page_hint);
					LolBoxApplication.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (isActivityDestroyed()) {
								return;
							}
							((BoxLargeVideoMomentActivity) getActivity()).mProgressView.hide();
							mPullToRefreshListView.onRefreshComplete();
						}
					});
					return;
				}
				tempProGetMomentContent = new ProGetMomentContent((((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId), this.mNextBeginId, 0, 0);
			} else if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId) != 0) {
				// A page opened only by video id fetches the whole detail again; because this is a
				// pull-up, handleMomentContentRsp appends only its vComments.
				tempProGetLargeVideoDetail = new ProGetLargeVideoDetail((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId));
			}
			cachePolicy = CachePolicy.ONLY_NET;
		}
		// Final copies are needed so the anonymous callback can capture the chosen request
		// objects.
		final ProGetLargeVideoDetail proGetLargeVideoDetail = tempProGetLargeVideoDetail;
		final ProGetMomentContent proGetMomentContent = tempProGetMomentContent;

		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// The reply may arrive after the activity is gone; returning early avoids touching
				// views and the cast getActivity().
				if (isActivityDestroyed()) {
					return;
				}

				if (code == ResponseCode.SUCCESS) {
					if (proGetLargeVideoDetail != null) {
						MomentContentRsp rsp = proGetLargeVideoDetail.getHandleResult(dataFrom);
						if (rsp != null && rsp.tMoment != null) {
							handleMomentContentRsp(rsp, getDataType, dataFrom);
						}
					} else if (proGetMomentContent != null) {
						MomentContentRsp rsp = proGetMomentContent.getHandleResult(dataFrom);
						if (rsp != null && rsp.tMoment != null) {
							handleMomentContentRsp(rsp, getDataType, dataFrom);
						}
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				// Runs for every response code, so the pull indicator and the initial progress
				// view are always dismissed, even on failure.
				mPullToRefreshListView.onRefreshComplete();
				if (getDataType == DataObtainType.INIT) {
					((BoxLargeVideoMomentActivity) getActivity()).mProgressView.hide();
				}
			}
		}, true, cachePolicy, proGetLargeVideoDetail, proGetMomentContent);
	}

	/**
	 * Besides filling the views, it writes the moment id back into mParam. For example, a page
	 * opened with mVidId 55 and mMomId 0 gets lMomId from its first reply, and every later getData
	 * call then takes the moment-content branch.
	 */
	private void handleMomentContentRsp(MomentContentRsp rsp, int getDataType, DataFrom dataFrom) {
		this.mBoxMoment = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
		(((BoxLargeVideoMomentActivity) getActivity()).mParam.mMomId) = rsp.tMoment.lMomId;
		this.mAdapter.mBoxMoment = this.mBoxMoment;

		this.mShareTv.setText("");
		this.mFavorTv.setText("");
		this.mCommentTv.setText("" + mBoxMoment.comCount);
		this.mAdapter.mCommentNumStr = "评论 " + mBoxMoment.comCount;
		// Stores the server's cursor for the next pull-up; on pull-down and INIT this replaces the
		// earlier one.
		this.mNextBeginId = rsp.lLasComId;
		if (this.mBoxMoment.isFavored) {
			this.mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favored_icon, 0, 0, 0);
		} else {
			this.mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favor_icon, 0, 0, 0);
		}

		if (rsp.tMoment.tLargeVideoDetail != null) {
			(((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId) = rsp.tMoment.tLargeVideoDetail.lVId;
			(((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidTitle) = rsp.tMoment.tLargeVideoDetail.sTitle;
			// mIsVidUrlInited makes sure the player URLs are set up only once, even though every
			// refresh passes through here.
			if (!(((BoxLargeVideoMomentActivity) getActivity()).mIsVidUrlInited)) {
				(((BoxLargeVideoMomentActivity) getActivity()).mIsVidUrlInited) = true;
				BoxLargeVideoMomentActivity.initVidUrls(rsp.tMoment.tLargeVideoDetail, (((BoxLargeVideoMomentActivity) getActivity()).mMediaController),
						(((BoxLargeVideoMomentActivity) getActivity()).mSharedPref));
			}

			mVideoTitleTv.setText(rsp.tMoment.tLargeVideoDetail.sTitle);
			(((BoxLargeVideoMomentActivity) getActivity()).mMediaController).setTitle(rsp.tMoment.tLargeVideoDetail.sTitle);
			if (TextUtils.isEmpty(rsp.tMoment.tLargeVideoDetail.sTextContent)) {
				mVideoDescriptionTv.setVisibility(View.GONE);
			} else {
				mVideoDescriptionTv.setVisibility(View.VISIBLE);
				mVideoDescriptionTv.setText(rsp.tMoment.tLargeVideoDetail.sTextContent);
			}
			mVideoTimeTv.setText(rsp.tMoment.tLargeVideoDetail.sUploadTime);
			(((BoxLargeVideoMomentActivity) getActivity()).mParam.mImageUrl) = rsp.tMoment.tLargeVideoDetail.sCoverUrl;

			// Checked again because mVidId may have just been filled in from the reply.
			setVideoDownloadState();
		}

		// Pull-up appends to the current list; the other modes replace it.
		if (getDataType != DataObtainType.PULL_UP) {
			this.mBoxComments.clear();
		}

		List<BoxComment> boxComments;
		if (getDataType == DataObtainType.PULL_UP) {
			// Pull-up leaves out hot comments, since the first page already put them at the top.
			boxComments = AppModel.getInstance().getMomentModel().comments2BoxComments(null, rsp.vComments);
		} else {
			boxComments = AppModel.getInstance().getMomentModel().comments2BoxComments(rsp.vHotComments, rsp.vComments);
		}
		if (boxComments == null) {
			boxComments = new ArrayList<BoxComment>();
		}
		// An empty result becomes one NO_COMMENT row, so the adapter has an item to render as the
		// empty state.
		if (boxComments.size() == 0) {
			BoxComment boxComment = new BoxComment();
			boxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
			boxComments.add(boxComment);
		}
		this.mBoxComments.addAll(boxComments);
		this.mAdapter.notifyDataSetChanged();

		// 初始化弹幕管理器
		if (getDataType == DataObtainType.INIT && dataFrom == DataFrom.NET) {
			((BoxLargeVideoMomentActivity) getActivity()).initDanmakuManager();
		}
	}

	@Override
	public void initListener() {
		mShareLayout.setOnClickListener(this);
		mFavorLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
		mVideoDownloadStateTv.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(this);
	}

	/**
	 * 设置下载视频状态
	 */
	private void setVideoDownloadState() {
		// Runs whenever mVidId is not negative. The three branches set mDownloadState to 4, 0 or
		// -1 and choose the label, icon and progress text to match.
		if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId) >= 0) {
			// video is download already
			if (isVideoDownLoaded()) {
				mDownloadState = 4;
				this.mVideoDownloadStateTv.setText("已下载");
				this.mVideoDownloadStateTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_big_video_moment_downloaded_icon, 0, 0);
				this.mVideoDownloadStateTv.setVisibility(View.VISIBLE);
			} else {
				// Looks for an unfinished download record whose downId is the video id as a
				// decimal string, for example "55" for mVidId 55.
				List<DownEntity> downLoadVideos = DownloadProvider.getNotFinishDlVideos();
				DownEntity downEntity = null;
				if (downLoadVideos != null) {
					for (DownEntity entity : downLoadVideos) {
						if (entity.downId.equals(String.valueOf((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId)))) {
							downEntity = entity;
							break;
						}
					}
				}

				if (downEntity != null) {
					// video is not finish download
					mDownloadState = 0;
					// dlStatus 0 shows the downloading label; any other status shows the stopped
					// label.
					if (downEntity.dlStatus == 0) {
						this.mVideoDownloadStateTv.setText("下载中");
					} else {
						this.mVideoDownloadStateTv.setText("停止");
					}
					mVideoDownloadStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					this.mVideoDownloadStateTv.setVisibility(View.VISIBLE);

					// Progress text is built from the bytes already stored and the total size.
					this.mVideoDownloadProgressTv.setText(StringUtils.getPercentDesc(downEntity.dlSizeed, downEntity.dlSize));
					this.mVideoDownloadProgressTv.setVisibility(View.VISIBLE);
				} else {
					// video is never download before
					mDownloadState = -1;
					this.mVideoDownloadStateTv.setText("下载");
					this.mVideoDownloadStateTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_big_video_moment_download_icon, 0, 0);
					this.mVideoDownloadStateTv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private boolean isVideoDownLoaded() {
		// checkDownFile is asked for a local file for this video id; a null or empty answer means
		// the video is not downloaded.
		String url = BoxLargeVideoMomentActivity.checkDownFile(String.valueOf(((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId));

		return !(TextUtils.isEmpty(url));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(DataObtainType.PULL_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(DataObtainType.PULL_UP);
	}

	/**
	 * A reply (mFatherComid > 0) is appended to the child list of the thread that holds its father
	 * and is not inserted if no father is found. A new top-level comment goes right after the
	 * leading hot comments.
	 */
	public void insertCommentView(BoxComment boxComment) {
		if (this.mBoxComments.size() == 1 && this.mBoxComments.get(0).mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
			this.mBoxComments.remove(0);
		}

		if (boxComment.mFatherComid > 0) {
			for (int i = 0; i < this.mBoxComments.size(); i++) {
				BoxComment ele = this.mBoxComments.get(i);
				// A match on a top-level comment ends the scan at once, whether or not that
				// comment is hot.
				if (ele.mComId == boxComment.mFatherComid) {
					if (ele.mChildComments == null) {
						ele.mChildComments = new ArrayList<BoxComment>();
					}
					ele.mChildComments.add(boxComment);
					if (!ele.mFlagHot) {
						// not hot
					}
					break;
				} else {
					if (ele.mChildComments != null) {
						boolean inserted = false;
						for (BoxComment element : ele.mChildComments) {
							if (element.mComId == boxComment.mFatherComid) {
								ele.mChildComments.add(boxComment);
								inserted = true;
								break;
							}
						}

						// A match inside a hot thread's children keeps the scan going, so a later
						// non-hot thread containing the same father also gets the reply; a match
						// inside a non-hot thread stops it.
						if (inserted && !ele.mFlagHot) {
							break;
						}
					}
				}
			}
		} else {
			// Skips the hot block at the head of the list; for [hot, hot, normal] the new comment
			// lands at index 2, above the first normal comment.
			int i = 0;
			while (i < this.mBoxComments.size()) {
				BoxComment ele = this.mBoxComments.get(i);
				if (ele.mFlagHot) {
					i++;
				} else {
					break;
				}
			}
			this.mBoxComments.add(i, boxComment);
		}

		this.mAdapter.notifyDataSetChanged();
	}

	/**
	 * 接受点赞消息
	 */
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		if (isActivityDestroyed()) {
			return;
		}

		if (mBoxMoment != null) {
			if (event.momId == mBoxMoment.momId) {
				if (event.op == 1) {
					// 取消点赞
					mBoxMoment.isFavored = false;
					mBoxMoment.favorCount--;
					// A count of zero shows the plain label instead of the number.
					if (mBoxMoment.favorCount == 0) {
						mFavorTv.setText(String.valueOf("赞"));
					} else {
						// getTenThousandCount formats the new count for display.
						mBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(mBoxMoment.favorCount);
						mFavorTv.setText(mBoxMoment.favorCountStr);
					}
					mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favor_icon, 0, 0, 0);
				} else {
					// 增加点赞
					mBoxMoment.isFavored = true;
					mBoxMoment.favorCount++;
					mBoxMoment.favorCountStr = CommonUtil.getTenThousandCount(mBoxMoment.favorCount);
					mFavorTv.setText(mBoxMoment.favorCountStr);
					mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_mom_detail_favored_icon, 0, 0, 0);
				}
			}
			mFavorTv.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.mVideoDownloadStateTv) {
			// Tapping the download label first posts a score-rank update with no callback, then
			// starts the download flow.
			ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite("download_from_detail", 1, 20, 0, null);
			RequestManager.postUniPacket(null, proUpdateScoreRankLite);
			download();
		} else if (v == mShareLayout) {
			// share
			if (this.mBoxMoment != null) {
				// A screenshot of the whole window is saved to a file and shared together with the
				// video title, the video's text content if it has any, and a link built from the
				// moment id and the video id.
				File file = CommonUtil.getScreenHot(getActivity().getWindow().getDecorView());
				if (file == null) {
					BoxToast.error("截图失败,请重试", Toast.LENGTH_SHORT);
				} else {
					long momId = this.mBoxMoment.momId;
					String shareContent = "";
					if (this.mBoxMoment.mLargeVideoDetail != null && !TextUtils.isEmpty(this.mBoxMoment.mLargeVideoDetail.sTextContent)) {
						shareContent = this.mBoxMoment.mLargeVideoDetail.sTextContent;
					}
					String link = String.format("http://share.example/unsupport.php?lolboxAction=toLargeVideoMoment&momentid=%s&vid=%s", momId,
							(((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId));

					ShareUtils.startShare(getActivity(), "", ((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidTitle, shareContent, link,
							file.getAbsolutePath());
				}
			}

		} else if (v == mFavorLayout) {
			// favor
			if (this.mBoxMoment != null) {
				// The model sends the favor; the favor icon and count here change only when the
				// matching BoxMomentOuiFavorEvent comes back.
				AppModel.getInstance().getMomentModel().favor(getActivity(), v, this.mBoxMoment);
			}
		} else if (v == mCommentLayout) {
			// comment
			if (ImClient.isLogin() == false) {
				ActivityNavigationUtil.toLogin(getActivity());
			} else {
				// inputeditText
				(((BoxLargeVideoMomentActivity) getActivity()).mInputEt).setTag(null);
				(((BoxLargeVideoMomentActivity) getActivity()).mInputEt).setHint("");
				((BoxLargeVideoMomentActivity) getActivity()).showInputMethodComment();
			}
		}
	}

	@Override
	public void onDestroy() {
		BoxLog.d("BoxLargeVideoCommentFragment", "onDestroy");
		// The adapter is unregistered from EventBus here together with the fragment.
		if (mAdapter != null) {
			EventBus.getDefault().unregister(mAdapter);
		}

		EventBus.getDefault().unregister(this);
		// Drops pending selection, progress and download-start messages, so none reach the handler
		// after the fragment is destroyed.
		clearHandlerMessages();
		super.onDestroy();
	}

	private void clearHandlerMessages() {
		mHandler.removeMessages(LargeVideoMomentUiHandler.MSG_SET_SELECTION);
		mHandler.removeMessages(LargeVideoMomentUiHandler.MSG_UPDATE_PROGRESS);
		mHandler.removeMessages(LargeVideoMomentUiHandler.MSG_DOWNLOAD);
	}

	/**
	 * Values for getData's mode argument, also used in handleMomentContentRsp to choose between
	 * replacing and appending.
	 */
	static class DataObtainType {
		static final int INIT = 1;
		static final int PULL_DOWN = 2;
		static final int PULL_UP = 3;
	}

	/**
	 * Registers mCallback with the remote download service once it is bound, and unregisters it on
	 * disconnect; RemoteException is only logged.
	 */
	private IOnServiceConnectComplete mOnServiceConnectComplete = new IOnServiceConnectComplete() {
		@Override
		public void OnServiceConnectComplete() {
			try {
				if (mServiceManager.getRemoteService() != null) {
					mServiceManager.getRemoteService().registerCallback(mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnServiceDisConnectComplete() {
			try {
				if (mServiceManager.getRemoteService() != null) {
					mServiceManager.getRemoteService().unregisterCallback(mCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on a binder thread, so it touches no views and only sends handler messages. It ignores
	 * entities whose downId is not the current video id; status 3 and status 6 are sent with what
	 * set to the status itself.
	 */
	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

		@Override
		public void notifyStatusChangedUI(int iStatus, DownEntity entity) throws RemoteException {
			try {
				if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId + "").equals(entity.downId)) {
					if (iStatus == 1) {
					} else if (iStatus == 2) {
					} else if (iStatus == 3) {
						// 下载完成
						mHandler.sendEmptyMessage(iStatus);
					} else if (iStatus == 4) {
					} else if (iStatus == 5) {
					} else if (iStatus == 6) {
						mHandler.sendEmptyMessage(iStatus);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void notifyProgressChangedUI(int iStatus, DownEntity downEntity, String category_title, long totalBytes, long progress, String realProgress)
				throws RemoteException {
			try {
				// Only progress status 0, which equals MSG_UPDATE_PROGRESS, is forwarded, with the
				// percent string built here on the binder thread and carried in msg.obj.
				if (iStatus == LargeVideoMomentUiHandler.MSG_UPDATE_PROGRESS) {
					if ((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId + "").equals(downEntity.downId)) {
						Message msg = mHandler.obtainMessage();
						msg.obj = StringUtils.getPercentDesc(progress, totalBytes);
						msg.what = iStatus;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Holds the fragment through a WeakReference so queued messages do not keep it alive; every
	 * message is dropped once the fragment is gone or its activity is destroyed.
	 */
	public static class LargeVideoMomentUiHandler extends Handler {

		static final int MSG_BACK_KEYCODE = 101;
		static final int MSG_UPDATE_PROGRESS = 0;
		static final int MSG_SET_SELECTION = 100;
		static final int MSG_DOWNLOAD = 6;
		private final WeakReference<BoxLargeVideoCommentFragment> mContext;

		public LargeVideoMomentUiHandler(BoxLargeVideoCommentFragment context) {
			mContext = new WeakReference<BoxLargeVideoCommentFragment>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mContext.get() == null || mContext.get().isActivityDestroyed()) {
				return;
			}

			switch (msg.what) {
			case MSG_BACK_KEYCODE:
				(((BoxLargeVideoMomentActivity) mContext.get().getActivity()).mFlagKeyCodeBackOnce) = false;
				break;
			// Status 3 from notifyStatusChangedUI marks the download finished: state 4, progress
			// hidden, finished label and icon.
			case 3:
				mContext.get().mDownloadState = 4;
				// 下载完成
				mContext.get().mVideoDownloadProgressTv.setVisibility(View.GONE);
				mContext.get().mVideoDownloadStateTv.setText("已完成");
				mContext.get().mVideoDownloadStateTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_big_video_moment_downloaded_icon, 0, 0);
				break;
			case MSG_UPDATE_PROGRESS:
				mContext.get().mDownloadState = 0;
				mContext.get().mVideoDownloadProgressTv.setVisibility(View.VISIBLE);
				mContext.get().mVideoDownloadProgressTv.setText((String) msg.obj);
				break;
			case MSG_SET_SELECTION:
				// arg1 carries the list position to scroll to.
				mContext.get().mPullToRefreshListView.getRefreshableView().setSelection(msg.arg1);
				break;
			// MSG_DOWNLOAD has the same value as the forwarded status 6 and resets the views to a
			// download at 0%.
			case MSG_DOWNLOAD:
				mContext.get().mDownloadState = 0;
				mContext.get().mVideoDownloadStateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mContext.get().mVideoDownloadStateTv.setText("下载中");
				mContext.get().mVideoDownloadProgressTv.setText("0%");
				mContext.get().mVideoDownloadProgressTv.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Requires mVidTitle, which arrives with the video detail, and mDownloadState -1; otherwise it
	 * only shows a toast and returns. It reports a click event and a video score, builds the
	 * download entity, then starts the download at once or, when external storage is missing, only
	 * after the user confirms in a dialog.
	 */
	private void download() {

		if (TextUtils.isEmpty((((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidTitle))) {
			BoxToast.text("正在获取视频信息");
		} else {
			if (mDownloadState != -1) {
				BoxToast.text("“设置”→“通用”里可管理视频下载");
				return;
			}

			try {
				MobclickAgent.onEvent(getActivity(), "video_download_btn_click");
				AppModel.getInstance().getComModel().reportScore(((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId + "",
						1, ERankType.RANK_TYPE_VIDEO, null);

				BoxToast.text("“设置”→“通用”里可管理视频下载");

				// prepare download entity
				if (mDownloadEntity == null) {
					mDownloadEntity = new DownEntity();
					mDownloadEntity.downId = (((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidId + "");
					mDownloadEntity.pageUrl = mDownloadEntity.downId + "_pageurl";
					mDownloadEntity.downProvider = Provider.DUOWAN.name();
					mDownloadEntity.downTitle = (((BoxLargeVideoMomentActivity) getActivity()).mParam.mVidTitle);
					// The video is set up as one segment whose id is the video id, which matches
					// the single entry written to down_ids.
					mDownloadEntity.downSegTotalNum = 1;
					mDownloadEntity.downImgUrl = (((BoxLargeVideoMomentActivity) getActivity()).mParam.mImageUrl);
					// 多分段
					mDownloadEntity.down_ids = "[{\"seg_num\":1,\"vid\":\"" + mDownloadEntity.downId + "\"}]";
				}

				// Without mounted external storage, the same start sequence runs only from the
				// dialog's confirm button.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.getExternalStorageDirectory().exists()) {
					final HoloDialog adialog = new HoloAlertDialog.Builder(getActivity()).setMessage("由于你的手机没有外置存储卡，下载到手机内存可能会占用较多空间，还可能引起播放出错问题，是否继续下载？")
							.create();

					adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
							DownloadProvider.setDLVideoStatus(mDownloadEntity, 0);
							boolean isConn = VideoHandler.checkNetworkAndDL(getActivity(), mDownloadEntity, null, new Runnable() {
								public void run() {
									DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
								}
							});
							if (isConn == false) {
								DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
							}
						}
					});
					adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adialog.cancel();
						}
					});
					adialog.show();
				} else {
					// Status 0 is written before checkNetworkAndDL is called; status 2 is written
					// both from the Runnable and when the call returns false.
					DownloadProvider.setDLVideoStatus(mDownloadEntity, 0);
					boolean isConn = VideoHandler.checkNetworkAndDL(getActivity(), mDownloadEntity, null, new Runnable() {
						public void run() {
							DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
						}
					});
					if (isConn == false) {
						DownloadProvider.setDLVideoStatus(mDownloadEntity, 2);
					}
					mDownloadState = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
