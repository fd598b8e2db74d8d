/*
 * Lists the moments of one bar for the moment type chosen at creation, under a header whose height
 * depends on whether the host BoxBarProfileActivity has a strategy. loadMoments sends a
 * BarMomentListRequest through NetworkTaskRunner with a BarMomentCallback given this fragment.
 * onMomentsLoaded then replaces the list when the begin id was -1 and otherwise appends to it.
 * Pull-down resets to -1 and pull-up continues from nextBeginId. Post notices for this bar reload
 * from the network, favor events patch counts in place, and player-stop notices halt a matching
 * audio row. Scroll positions are reported to an optional scrollListener and restored through
 * restoreScrollPosition.
 */
package com.duowan.lolbox.bar;

import MDW.BarMomentListRsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.moment.MomentListCallback;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.view.MomentSomeoneListViewHeader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.BarMomentListRequest;
import com.duowan.mobile.event.CoreNotifier;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BoxBarProfileMomentListFragment extends BoxBaseFragment
    implements View.OnClickListener, AbsListView.OnScrollListener, MomentListCallback, PullToRefreshBase.d<ListView>
{
    
    /** 动态列表的下拉刷新控件 */
    PullToRefreshListView listPtr;    
    private TextView emptyView;    
    BoxMomentOuiAdapter adapter;
    
    /**
     * Chooses both the request kind sent in BarMomentListRequest and the empty-list message.
     */
    private int momentType = 1;
    /**
     * Last first-visible position seen by onScroll, returned by getFirstVisibleItem.
     */
    private int firstVisibleItem = 0;
    /**
     * Top of list position 1, measured while that row is on screen; it keeps its last value once
     * the row scrolls out of view.
     */
    private int scrollOffset = 0;
    private MomentListCallback scrollListener;
    
    long barId = -1;    
    /**
     * Begin id of the next page. -1 asks for the first page and tells onMomentsLoaded to clear the
     * list before adding.
     */
    long nextBeginId = -1;
    
    List<BoxMoment> moments = new ArrayList<BoxMoment>();;
    
    private MomentSomeoneListViewHeader headerView = null;
    
    public static BoxBarProfileMomentListFragment newInstance(int type, long bid){
        BoxBarProfileMomentListFragment barProfileMomentListFragment = new BoxBarProfileMomentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bar_moment_type", type);
        bundle.putLong("bar_id", bid);
        barProfileMomentListFragment.setArguments(bundle);
        return barProfileMomentListFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same receiver is registered under three sender classes, so post notices from any of
        // them reach onPostMomentSuccess.
        EventBus2.register(CoreNotifier.class, eventListener);
        EventBus2.register(MomentPostActivityNew.class, eventListener);
        EventBus2.register(BoxBarProfileActivity.class, eventListener);
        EventBus.getDefault().register(this);
        
        // getArguments is assumed non-null, which holds only when the fragment comes from
        // newInstance.
        momentType = getArguments().getInt("bar_moment_type");
        barId = getArguments().getLong("bar_id");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout fragmentView = 
                (LinearLayout) inflater.inflate(R.layout.box_bar_profile_fragment, null);
        
        listPtr = (PullToRefreshListView) fragmentView.findViewById(R.id.box_moment_someone_momemt_list);
        emptyView = (TextView) fragmentView.findViewById(R.id.bar_moment_list_empty_view);
        listPtr.setEmptyView(emptyView);
        
        headerView = new MomentSomeoneListViewHeader(getActivity());
        ListView listView = listPtr.getRefreshableView();
        listView.addHeaderView(headerView);
        
        // The adapter holds the same moments list that onMomentsLoaded and the favor handler
        // change, so a notifyDataSetChanged call is enough to redraw.
        adapter = new BoxMomentOuiAdapter(getActivity(), moments, listPtr.getRefreshableView(), 
            BoxMomentOuiAdapter.BoxMomentPageType.BAR_LIST, 2);
        listPtr.a(adapter);
        
        // Uses the current nextBeginId, which is -1 until a response sets it. The cached copy may
        // be shown first under CACHE_NET.
        loadMoments(CachePolicy.CACHE_NET, nextBeginId);
        listPtr.b(false);
        
        // 更新header高度
        BoxBarProfileActivity barProfileActivity = (BoxBarProfileActivity) getActivity();
        // A host that is not a BoxBarProfileActivity makes this cast throw. A null activity or one
        // with no strategy gets the shorter header.
        int headerHeight = (int) (barProfileActivity != null && barProfileActivity.hasStrategy
            ? getResources().getDimension(R.dimen.boxbar_profile_header_height)
            : getResources().getDimension(R.dimen.boxbar_profile_header_height_without_strategy));
        headerView.setHeaderHeight(headerHeight);
        
        // Type 2 shares the type 1 message; any other type keeps the layout's own text.
        if(momentType == 1) {
            emptyView.setText("暂无动态更新，马上加入吧，参与动态发布！");  
        }else if(momentType == 3) {
            emptyView.setText("吧主还没有设置精华动态哦！");
        } else if (momentType == 2) {
            emptyView.setText("暂无动态更新，马上加入吧，参与动态发布！");
        } 
        listPtr.a(this);
        // The listener goes on the inner ListView, so onScroll positions count its headers too.
        listPtr.getRefreshableView().setOnScrollListener(this);
        return fragmentView;
    };
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, picking up changes made while the fragment was paused.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }
    
    @Override
    public void onDestroy() {
        EventBus2.unregister(eventListener);
        EventBus.getDefault().unregister(this);
        RichTextCleaner.clear(this.getActivity());
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        
    }
    
    /**
     * Only the type 1 list reacts, and only to moments posted in this bar. It reloads the first
     * page from the network, which replaces the list.
     */
    public void onEventMainThread(BoxMomentEvent evet) {
        // 最新盒子动态列表时，判断发布动态是否本吧
        if(momentType == 1 && evet.boxMoment != null 
            && evet.boxMoment.barId == barId) {
            loadMoments(CachePolicy.ONLY_NET, -1L);
        }
    }
    
    EventReceiver eventListener = new EventReceiver() {
        
        @EventBus2.Subscribe(code = 3)
        public void onPostMomentSuccess(long barId, int formsId) {
            if (barId == BoxBarProfileMomentListFragment.this.barId) {
                loadMoments(CachePolicy.ONLY_NET, -1L);
            }
        }
        
        @EventBus2.Subscribe(code = 606)
        public void onPlayerStop(String id) {
            int count = listPtr.getRefreshableView().getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listPtr.getRefreshableView().getChildAt(i);
                if (view.getId() != R.id.box_moment_oui_audio_item) { continue; }
                BoxMomentOuiAdapter.BoxMomentAudioContentHolder holder =
                    (BoxMomentOuiAdapter.BoxMomentAudioContentHolder) view.getTag();
                if (holder.audioContentV.getTag() instanceof BoxMomentOuiAdapter.PlayAudioRlTag) {
                    BoxMomentOuiAdapter.PlayAudioRlTag tag =
                        (BoxMomentOuiAdapter.PlayAudioRlTag) holder.audioContentV.getTag();
                    if (!TextUtils.isEmpty(tag.filePath) && tag.filePath.equals(id)) {
                        holder.audioContentV.stop();
                        return;
                    }
                }
            }
        }
    };
    
    /**
     * op 0 adds one favor and marks the moment favored; any other op removes one. Only the first
     * moment with a matching id is changed before the loop breaks.
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent evet) {
        for (int i=0;i<moments.size();i++) {
            BoxMoment moment = moments.get(i);
            if(evet.momId != moment.getMomId()) continue;
            if(evet.op == 0) {
                moment.setFavorCount(moment.getFavorCount() + 1);
                moment.setFavored(true);
            }
            else {
                moment.setFavorCount(moment.getFavorCount() - 1);
                moment.setFavored(false);
            }
            if(momentType == 1) {
                moment.opType = evet.op;
            } else {
                // Lists other than type 1 clear bit 4 of the op. For example, op 5 is stored as 1
                // and op 0 stays 0.
                moment.opType = evet.op & ~4;
            }
            adapter.notifyDataSetChanged();
            break;
        }
    }
    
    /**
     * 处理动态列表的返回结果，beginId为-1时表示重新加载
     */
    void onMomentsLoaded(long beginId, BarMomentListRsp rsp) {
        // A null response or moment vector leaves the list and nextBeginId untouched. The adapter
        // is still notified and listPtr.p() still runs.
        if (rsp != null && rsp.vMoments != null) {
            // -1 marks a reload, so old moments are cleared; any other begin id adds the new page
            // after them.
            if (beginId == -1L) {
                moments.clear();
            }
            ArrayList<BoxMoment> list = MomentHelper.toBoxMoments(rsp.vMoments, (String) null);
            nextBeginId = rsp.lNextBeginId;
            ModelManager.getInstance().update();
            MomentHelper.appendMoments(moments, list);
        }
        adapter.notifyDataSetChanged();
        listPtr.p();
    }
    
    private void loadMoments(CachePolicy cachePolicy, long pyqId) {
        // pyqId goes in as the request's begin id and is also handed to BarMomentCallback along
        // with this fragment.
        BarMomentListRequest request = new BarMomentListRequest(barId, pyqId, momentType);
        NetworkTaskRunner.execute(new BarMomentCallback(this, request, pyqId), cachePolicy, request);
    }
    
    public final void setScrollListener(MomentListCallback scrollListener) {
        this.scrollListener = scrollListener;
    }   
    
    @Override
    public final void restoreScrollPosition(int scrollOffset) {
        // 偏移为0且列表已滚动时保持当前位置
        if (scrollOffset != 0 || listPtr.getRefreshableView().getFirstVisiblePosition() <= 0) {
            listPtr.getRefreshableView().setSelectionFromTop(1, scrollOffset);
        }
    }
    
    @Override
    public final void onScrollProgress(AbsListView view, int scrollOffset) {
    }
    
    @Override
    public final int getFirstVisibleItem() {
        return firstVisibleItem;
    }
	@Override
	public final void a_() {
		nextBeginId = -1;
		loadMoments(CachePolicy.ONLY_NET, nextBeginId);
	}
	@Override
	public final void b() {
		loadMoments(CachePolicy.ONLY_NET, nextBeginId);
	}
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Offset of the list header (position 1), the same position restoreScrollPosition selects.
        if (firstVisibleItem <= 1) {
            // Child index 1 - firstVisibleItem is list position 1. With firstVisibleItem 0 that is
            // child 1, and with firstVisibleItem 1 it is child 0.
            View header = view.getChildAt(1 - firstVisibleItem);
            if (header != null) {
                scrollOffset = header.getTop();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollProgress(view, scrollOffset);
        }
    }
    
    public final void updateHeaderHeight() {
        // Same height rule as in onCreateView. headerView must already exist, so this is valid
        // only after onCreateView has run.
        BoxBarProfileActivity barProfileActivity = (BoxBarProfileActivity) getActivity();
        int headerHeight = (int) (barProfileActivity != null && barProfileActivity.hasStrategy
            ? LolBoxApplication.getInstance().getResources().getDimension(R.dimen.boxbar_profile_header_height)
            : LolBoxApplication.getInstance().getResources()
                .getDimension(R.dimen.boxbar_profile_header_height_without_strategy));
        headerView.setHeaderHeight(headerHeight);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes hidden pauses the adapter. adapter stays null until onCreateView
        // runs, so earlier calls do nothing.
        if(!isVisibleToUser && adapter != null) {
            adapter.onPause();
        }
    }
}
