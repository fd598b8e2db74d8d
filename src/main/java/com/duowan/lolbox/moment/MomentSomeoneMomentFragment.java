/*
 * Fragment inside MomentSomeoneListActivity that lists one user's moments. It overrides the base
 * fragment's reload, refresh and load-more hooks. The target user id is read from the host
 * activity in onCreateView. Every load builds a MomentListRequest and runs it through
 * NetRequestExecutor with a callback that gets the fragment, request, reload flag and cursor.
 * removeMoment and updateMoment let callers patch the list by moment id.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.adapter.MomentListAdapter;
import com.duowan.lolbox.moment.view.MomentSomeonBaseFragment;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;
import com.duowan.lolbox.utils.DebugLog;

import java.util.ArrayList;

public class MomentSomeoneMomentFragment extends
		MomentSomeonBaseFragment {

	/**
	 * The same list object is given to the adapter in onCreateView, so edits here show after
	 * notifyDataSetChanged.
	 */
	ArrayList moments = new ArrayList();
	MomentListAdapter adapter;

	/**
	 * Start point for load-more; it stays 0 unless assigned outside the code shown here.
	 */
	long cursor;

	/**
	 * Stays -1 until onCreateView copies the host activity's user id.
	 */
	long someoneYyuid = -1L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("onCreate");
		loadState = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast needs the host to be MomentSomeoneListActivity; any other host throws
		// ClassCastException.
		someoneYyuid = ((MomentSomeoneListActivity) getActivity()).userId;
		adapter = new MomentListAdapter(getActivity(), (byte) 0);
		adapter.setItems(moments);
		setTopMargin(((MomentSomeoneListActivity) getActivity())
				.getTopMargin());
		return super
				.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log("onResume");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("onDestroy");
		if (adapter != null) {
			adapter.destroy();
		}
	}

	@Override
	public final void reloadData() {
		super.reloadData();
		// Reload and refresh both start from cursor -1 with reload true; reload allows a cached
		// result (CACHE_NET), while refresh goes to the network only.
		loadData(-1, someoneYyuid, true, CachePolicy.CACHE_NET);
	}

	public final void removeMoment(BoxMoment delete) {
		// delete must be non-null; only the first moment with the same id is removed.
		for (int i = 0; i < moments.size(); i++) {
			BoxMoment sm = (BoxMoment) moments.get(i);
			if (delete.getMomId() == sm.getMomId()) {
				moments.remove(i);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	public final void updateMoment(BoxMoment data) {
		if (data != null) {
			for (int i = 0; i < moments.size(); i++) {
				BoxMoment sm = (BoxMoment) moments.get(i);
				if (data.getMomId() == sm.getMomId()) {
					sm.setComCount(data.getComCount());
					sm.setFavorCount(data.getFavorCount());
					sm.setFavored(data.isFavored());
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public final BaseAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public final void onRefresh() {
		loadData(-1L, someoneYyuid, true, CachePolicy.ONLY_NET);
	}

	@Override
	public final void onLoadMore() {
		// Load-more passes the stored cursor with reload false, so the callback can tell a next
		// page from a fresh list.
		loadData(cursor, someoneYyuid, false, CachePolicy.ONLY_NET);
	}

	private void loadData(long mCursor, final long yyuid,
			final boolean reload, CachePolicy policy) {
		MomentListRequest request = new MomentListRequest(mCursor,
				yyuid);
		NetRequestExecutor.execute(new MomentSomeoneMomentCallback(this, request,
				reload, mCursor), policy,
				request);
	}

}
