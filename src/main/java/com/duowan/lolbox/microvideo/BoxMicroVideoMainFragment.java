/*
 * Shows one video menu's moments in a pull-to-refresh grid and pages through them ten at a time.
 * loadMoments sends a MicroVideoListWrapper request keyed by a cursor, and onVideoListLoaded moves
 * the cursor to the response's lNextBeginId, where -1 starts from the beginning and -2 means no
 * more pages. A request from the start also asks for the tag list, which onTagListLoaded turns
 * into at most two hot-topic buttons in the grid header. momentListener keeps the list in step
 * with events tied to the detail screen, and updateNetworkHint warns about non-WiFi viewing, then
 * stays quiet for an hour.
 */
package com.duowan.lolbox.microvideo;

import MDW.MicroVideoListRsp;
import MDW.MomentInf;
import MDW.TagInfo;
import MDW.TagListRsp;
import MDW.VideoMenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.imbox.ImBoxEnv;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.adapter.MicroVideoGridAdapter;
import com.duowan.lolbox.model.CurrentUser;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolClient;
import com.duowan.lolbox.protocolwrapper.MicroVideoListWrapper;
import com.duowan.lolbox.protocolwrapper.VideoTagListWrapper;
import com.duowan.lolbox.utils.NetworkUtils;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.mobile.event.EventCenter;
import com.duowan.mobile.event.EventHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;

public class BoxMicroVideoMainFragment extends BoxBaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.d<GridViewWithHeaderAndFooter> {

	PullToRefreshGridViewWithHeaderAndFooter gridView;
    private LinearLayout topLayout;
    MicroVideoGridAdapter adapter;
	private VideoMenu videoMenu;
    TextView suggestText;

	//1 下拉刷新  2 上拉加载
	private final int modeRefresh = 1;
	private final int modeLoadMore = 2;
	/**
	 * The initial mode is used only by onCreateView; unlike refresh, it clears the list only for
	 * data that came from the network.
	 */
	private final int modeInitial = 3;
	ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
	/**
	 * A cursor of -1 asks for the first page and also triggers the tag list request; a response
	 * cursor of -2 marks the last page.
	 */
	private final long initialBeginId = -1;
	long nextBeginId = initialBeginId;
	
	/**
	 * The menu travels in the arguments under "VIDEO_MENU"; onCreate reads it from saved state
	 * first and from these arguments only when no saved copy exists.
	 */
	public static BoxMicroVideoMainFragment newInstance(VideoMenu videoMenu){
		BoxMicroVideoMainFragment boxMicroVideoMainFragment = new BoxMicroVideoMainFragment();
		Bundle args = new Bundle();
		args.putSerializable("VIDEO_MENU", videoMenu);
		boxMicroVideoMainFragment.setArguments(args);
		
		return boxMicroVideoMainFragment;
	}
	
	/*
	 *  热门话题
	 */
	LinearLayout hotTopicLayout;
	LinearLayout headerLineLayout;
	/**
	 * Exactly two buttons exist, so onTagListLoaded never shows more than two tags, whatever the
	 * list length.
	 */
	Button[] hotTopicButtons = new Button[2];
    private SharedPreferences preferences = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
    /**
     * Starts at zero, so the first check always passes; it is set only when a hint is shown, so on
     * WiFi the network is checked again on every call.
     */
    private long lastRefreshTime;
    private long refreshIntervalMs = 1 * 60 * 60 * 1000; // 60分钟
    private void updateNetworkHint() {
        long now = System.currentTimeMillis();
        // refreshIntervalMs is 1 × 60 × 60 × 1000 = 3,600,000 ms, so after a hint is shown at time
        // t, calls return early until more than 3,600,000 ms have passed.
        if(now - lastRefreshTime > refreshIntervalMs) {
            NetworkInfo activeInfo = ((ConnectivityManager) ImBoxEnv.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // The hint is considered only when an active network exists and is connected, or is
            // available and still connecting; with no network nothing changes.
            if(activeInfo != null && (activeInfo.isConnected()
                    || activeInfo.isAvailable() && activeInfo.isConnectedOrConnecting())) {
                FragmentActivity activity = getActivity();
                // 1: WIFI  2: 2G  3: 3G  6: 4G  5: 其他
                int netType = 5;
                NetworkInfo info = NetworkUtils.getActiveNetworkInfo(activity);
                if (info != null) {
                    int type = info.getType();
                    if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_WIMAX) {
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            int subtype = info.getSubtype();
                            if (subtype != TelephonyManager.NETWORK_TYPE_1xRTT
                                    && subtype != TelephonyManager.NETWORK_TYPE_UMTS
                                    && subtype != TelephonyManager.NETWORK_TYPE_EHRPD
                                    && subtype != TelephonyManager.NETWORK_TYPE_EVDO_0
                                    && subtype != TelephonyManager.NETWORK_TYPE_EVDO_A
                                    && subtype != TelephonyManager.NETWORK_TYPE_EVDO_B
                                    && subtype != TelephonyManager.NETWORK_TYPE_HSDPA
                                    && subtype != TelephonyManager.NETWORK_TYPE_HSPA
                                    && subtype != TelephonyManager.NETWORK_TYPE_HSPAP
                                    && subtype != TelephonyManager.NETWORK_TYPE_HSUPA) {
                                if (subtype != TelephonyManager.NETWORK_TYPE_GPRS
                                        && subtype != TelephonyManager.NETWORK_TYPE_CDMA
                                        && subtype != TelephonyManager.NETWORK_TYPE_EDGE
                                        && subtype != TelephonyManager.NETWORK_TYPE_IDEN) {
                                    if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                                        netType = 6;
                                    }
                                } else {
                                    netType = 2;
                                }
                            } else {
                                netType = 3;
                            }
                        }
                    } else {
                        netType = 1;
                    }
                }
                // Any type other than 1 shows the hint, with 5 falling through to the generic
                // non-WiFi wording.
                if(netType != 1) {
                    suggestText.setVisibility(View.VISIBLE);
                    String netName;
                    if (netType == 2) {
                        netName = "2G网络";
                    } else if (netType == 3) {
                        netName = "3G网络";
                    } else if (netType == 6) {
                        netName = "4G网络";
                    } else {
                        netName = "非WIFI";
                    }
                    suggestText.setText("当前为" + netName + "状态观看,建议打开WIFI!");
                    lastRefreshTime = now;
                    // A new thread running NetworkHintRunnable with this fragment is started each
                    // time the hint is shown.
                    new Thread(new NetworkHintRunnable(this)).start();

                } else {
                    suggestText.setVisibility(View.GONE);
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The listener is registered against BoxMicroVideoDetailActivity.class before
		// super.onCreate and is paired with the unregister in onDestroy.
		EventCenter.register(BoxMicroVideoDetailActivity.class, momentListener);
		
		// A saved menu wins over the arguments, so a re-created fragment keeps the menu it was
		// showing.
		if(savedInstanceState != null && savedInstanceState.containsKey("VIDEO_MENU")){
			videoMenu = (VideoMenu)savedInstanceState.getSerializable("VIDEO_MENU");	
		}else{
			videoMenu = (VideoMenu)getArguments().getSerializable("VIDEO_MENU");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		EventCenter.unregister(momentListener);
		// Pending callbacks and messages on handler are dropped so none run after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

    @Override
    public void onResume() {
        // Runs on each resume in addition to onCreateView; once a hint has been shown, calls
        // within the next hour return early.
        updateNetworkHint();
        super.onResume();
    }


    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the menu here is what lets onCreate prefer the saved copy over the arguments.
		outState.putSerializable("VIDEO_MENU", videoMenu);
		super.onSaveInstanceState(outState);
		
		// 设置为true，表示当Activity重建时，保留fragment实例，不调用onCreate 和 onDestory方法，
		// 否则不用设置这项
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_micro_video_main_fragment, null);
		
		/*
		 * 1.初始化pullToReshreshGridView
		 */
		gridView = (PullToRefreshGridViewWithHeaderAndFooter) view.findViewById(R.id.micro_video_pgv);
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        suggestText = (TextView) view.findViewById(R.id.sugget_tv);
        
        adapter = new MicroVideoGridAdapter(getActivity(), moments);

		View headerView = inflater.inflate(R.layout.box_micro_video_main_header_view,	null, false);
		hotTopicLayout = (LinearLayout) headerView.findViewById(R.id.hot_topic_layout);
		headerLineLayout = (LinearLayout) hotTopicLayout.findViewById(R.id.video_header_line_layout);
		hotTopicButtons[0] = (Button) headerView.findViewById(R.id.video_header_btn1);
		hotTopicButtons[1] = (Button) headerView.findViewById(R.id.video_header_btn2);
        // On API 14 and later the header goes into the grid itself and topLayout is hidden; on
        // older versions topLayout is shown and holds the header instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            topLayout.setVisibility(View.GONE);
            gridView.getRefreshableView().addHeaderView(headerView);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.addView(headerView);
        }
		gridView.a(adapter);
		/*
		 * 2.加载第一页数据
		 */
        updateNetworkHint();
		// Starts from nextBeginId, which is still -1 unless an earlier response moved it, and uses
		// CACHE_NET, so results may come from the cache as well as the network.
		loadMoments(nextBeginId, CachePolicy.CACHE_NET, modeInitial);
		/*
		 * 3.添加监听器
		 */
		gridView.a((PullToRefreshBase.d) this);
		gridView.a((AdapterView.OnItemClickListener) this);
		return view;
	}

    private void loadMoments(final long beginId, CachePolicy cachePolicy, final int mode) {
        
        // A cursor of -2 means the last page was already reached, so no request is sent and only
        // the toast is shown.
        if(beginId == -2){
        	getActivity();
        	BoxToast.makeDefaultText("已经是最后一页了!").show();
        	gridView.p();
        }else{
        	
        	// Each request asks for 10 moments filtered by the menu's iCond, starting at beginId.
        	final MicroVideoListWrapper request = new MicroVideoListWrapper(
        			10,  			// 每次需要加载几条 
        			videoMenu.iCond, // 筛选条件
        			beginId			// 加载的起始位置 
        			);								
        	// Only a request from the start (-1) carries a VideoTagListWrapper; later pages send
        	// null, so hot topics are fetched only on the initial load and on refresh.
        	final VideoTagListWrapper response = beginId == -1 ? new VideoTagListWrapper() : null;
        	ProtocolClient.send(new VideoListCallback(this, request, beginId, mode, response), cachePolicy, request, response);
        }
    }

    /**
     * 处理视频列表结果
     */
    static void onVideoListLoaded(BoxMicroVideoMainFragment fragment, MicroVideoListRsp rsp, long beginId, int mode, DataFrom from) {
        // A null response changes nothing, not even the cursor. Otherwise the cursor always moves,
        // even for an empty page, while the list changes only for a non-empty page.
        if (rsp != null) {
            fragment.nextBeginId = rsp.lNextBeginId;
            ArrayList<MomentInf> vMoments = rsp.vMoments;
            if (vMoments != null && vMoments.size() > 0) {
                // Initial mode clears only for network data, so a cached first page is replaced
                // when the network page arrives; refresh always clears and load-more always
                // appends. For example, a cached page of 10 followed by a network page of 10
                // leaves 10 moments, not 20.
                if (mode == fragment.modeInitial && from == DataFrom.NET) {
                    fragment.moments.clear();
                }
                if (mode == fragment.modeRefresh) {
                    fragment.moments.clear();
                }
                fragment.moments.addAll(CurrentUser.toBoxMoments(vMoments, null));
            }
            // The last-page toast appears only for a request that did not start at -1: load-more
            // from cursor 40 answered with -2 shows it, while an initial or refresh answer of -2
            // stays silent.
            if (fragment.nextBeginId == -2L && fragment.initialBeginId != beginId) {
                fragment.getActivity();
                BoxToast.makeDefaultText("已经是最后一页了!").show();
            }
        }
    }

    /**
     * 显示热门话题按钮
     */
    static void onTagListLoaded(BoxMicroVideoMainFragment fragment, TagListRsp rsp) {
        // A null or empty tag list hides the whole hot-topic area.
        if (rsp != null && rsp.vList != null && rsp.vList.size() != 0) {
            fragment.hotTopicLayout.setVisibility(View.VISIBLE);
            ArrayList<TagInfo> tags = rsp.vList;
            int size = tags.size();
            // The line layout is shown only when there are more than two tags, although at most
            // two are displayed.
            if (size <= 2) {
                fragment.headerLineLayout.setVisibility(View.GONE);
            } else {
                fragment.headerLineLayout.setVisibility(View.VISIBLE);
            }
            // With one tag, the first button shows it and the second is hidden with empty text. A
            // tag whose sTag is empty still gets a visible button with empty text, and its
            // listener receives that sTag.
            for (int i = 0; i < 2; i++) {
                fragment.hotTopicButtons[i].setVisibility(i < size ? View.VISIBLE : View.GONE);
                fragment.hotTopicButtons[i].setText(i < size && !TextUtils.isEmpty(tags.get(i).sTag) ? tags.get(i).sTag : "");
                if (i < size) {
                    String tag = tags.get(i).sTag;
                    fragment.hotTopicButtons[i].setOnClickListener(new HotTopicClickListener(fragment, tag));
                }
            }
        } else {
            fragment.hotTopicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the fragment; onDestroy removes its pending messages.
     */
    Handler handler = new VideoListHandler(this);

	@Override
	public final void a_() {
		loadMoments(-1, CachePolicy.ONLY_NET, modeRefresh);
	}

	@Override
	public final void b() {
		loadMoments(nextBeginId, CachePolicy.ONLY_NET, modeLoadMore);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Null items are ignored; any other item is cast to BoxMoment and passed to the detail
		 // screen under the "boxmoment" extra.
		 Object itemAtPosition = parent.getItemAtPosition(position);
        if (itemAtPosition != null) {
        	BoxMoment boxMoment = (BoxMoment) itemAtPosition;
            Intent intent = new Intent(getActivity(), BoxMicroVideoDetailActivity.class);
            intent.putExtra("boxmoment", boxMoment);
            startActivity(intent);
        }
	}
	
	/**
	 * Both handlers match moments by getMomId and act only on the first match; a null event is
	 * ignored.
	 */
	private EventHandler momentListener = new EventHandler() {

        @EventCenter.Subscribe(id = 0)
        public void onUpdateUi(BoxMoment moment) {
            if (moment!= null) {
                for (int i = 0; i < moments.size(); i++) {
                	BoxMoment mom = moments.get(i);
                    if (moment.getMomId() == mom.getMomId()) {
                         moments.get(i).setComCount(moment.getComCount());
                         moments.get(i).setFavored(moment.isFavored());
                         moments.get(i).setFavorCount(moment.getFavorCount());
                         moments.get(i).opType = moment.opType;
                         moments.get(i).iRelation = moment.iRelation;
                         adapter.notifyDataSetChanged();
                         return;
                    }
                }
            }
        }
        
        @EventCenter.Subscribe(id = 1)
        public void onReport(BoxMoment moment) {
            if (moment != null) {
                for (Iterator it = moments.iterator(); it.hasNext(); ) {
                	BoxMoment mom = (BoxMoment) it.next();
                    if (mom.getMomId() == moment.getMomId()) {
                         it.remove();
                         adapter.notifyDataSetChanged();
                         break;
                    }
                }
            }
        }
    };
}
