/*
 * Shows a paged, two-column staggered grid of albums for one tag, and opens an album's destination
 * URL when it is tapped. The tag comes from the newInstance arguments and is kept across
 * recreation through the saved state. onLoadData builds the page URL from staticHost, which is set
 * only in onCreateView, and enqueues an OkHttp call. Every outcome goes through handelResponse
 * back to the UI thread, where the inherited refreshComplete gets either the parsed page or null.
 * The items, recyclerView and statefulLayout it uses are inherited from BaseListFragment.
 */
package com.duowan.lolbox.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.provider.Album;
import com.duowan.lolbox.provider.AlbumResponse;
import com.duowan.lolbox.provider.AlbumViewProvider;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class AlbumListFragment extends BaseListFragment implements OnItemClickListener{
    
	/**
	 * The same key is used in the arguments bundle and in the saved-state bundle.
	 */
	private final static String TYPE_KEY = "type";
    private String type;
	private PreferenceService preference;
	private String staticHost;

	public static AlbumListFragment newInstance(String type) {
		AlbumListFragment fragment = new AlbumListFragment();
	    Bundle args = new Bundle();
	    args.putString(TYPE_KEY, type);
	    fragment.setArguments(args);
		return fragment;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		if (null == preference) {
			preference = new PreferenceService(getActivity());
		}
	    
		// A saved tag takes priority over the arguments, so a recreated fragment keeps the tag it
		// was saved with.
		if (savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		}

		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it the loaded items, across configuration changes.
		setRetainInstance(true);
	}
    
	@Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TYPE_KEY, type);
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root.
		View view = inflater.inflate(R.layout.fragment_list, null, false);
		staticHost = getActivity().getResources().getString(R.string.host_static);
		return view;
	}
	
	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
                
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // The click listener is attached only when the base class has wrapped the adapter in a
        // WrapAdapter; any other adapter gets no item clicks.
        if (adapter != null && adapter instanceof WrapAdapter) {
            ((WrapAdapter<?>) adapter).setOnItemClickListener(recyclerView, this);
        }
    }
	
	@Override
	public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
		try {
			// Clicks are ignored once the activity is gone or finishing. Any failure, such as a
			// position outside items or an item that is not an Album, is logged instead of thrown.
			if (getActivity() != null && !getActivity().isFinishing()) {
				MobclickAgent.onEvent(getActivity(), "album_view_detail_" + type);
				Album entity = (Album) items.get(position);
				// An album without a destUrl records only the analytics event.
				if (!TextUtils.isEmpty(entity.destUrl)) {
					ActivityNavigationUtil.toDestinationByUrl(getActivity(), entity.destUrl);
				}
			}
		} catch (Exception e) {
			DWLogPrint.error(e.toString());
		}
	}
	
	@Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
    
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    
        // Each item gets 2dp on every side, so neighbouring items end up 4dp apart.
        final int padding = UIUtils.dip2px(2.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
    }
    
    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Album.class, new AlbumViewProvider());
    }

	@Override
	protected void onLoadData(String morePage) {
		// morePage is the page number as text; after page 2 loads, getMorePage gives "3" for the
		// next call.
		String url = staticHost + "/apiAlbum.php?action=l&albumsTag=" + type + "&p=" + morePage;
		// The progress view appears only on the first load; later pages keep the list on screen.
		if (items.isEmpty()) {
			statefulLayout.showProgress();
		}
		
		ApiService mApiService = ApiService_.getInstance_(getContext());
		Request request = new Request.Builder().url(url).build();
		mApiService.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Network failures are reported the same way as a bad response: as null.
				handelResponse(null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Non-2xx responses and JSON that fails to parse end the load as a failure.
				if (response.isSuccessful()) {
					try {
						Gson gson = new Gson();
						// The body can be read only once; malformed JSON throws and is caught
						// below.
						final AlbumResponse albumResponse = gson.fromJson(response.body().string(), AlbumResponse.class);
						handelResponse(albumResponse);
					} catch (Exception e) {
						e.printStackTrace();
						handelResponse(null);
				    }
				} else {
					handelResponse(null);
				}
			}
		});
	}
	
	/**
	 * This runs on an OkHttp thread. refreshComplete touches views, so it is posted to the UI
	 * thread. A detached fragment, where getActivity is null, drops the result; a null response
	 * (a failed load) ends it as a failure.
	 */
	private void handelResponse(final AlbumResponse albumResponse) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null response passes through as null, which refreshComplete receives as a
					// failed load.
					refreshComplete(albumResponse == null ? null : new ResponseItems<Album>() {
						@Override
						public List<Album> getItems() {
							return albumResponse.data;
						}

						@Override
						public boolean hasMore() {
							// For example, pageNum 2 and totalPage 3 give hasMore true and a next
							// page of "3"; pageNum 3 of 3 stops paging.
							return albumResponse.pageNum < albumResponse.totalPage;
						}

						@Override
						public String getMorePage() {
							return String.valueOf(albumResponse.pageNum + 1);
						}
					});
        		}
			});
		}
	}
 }
