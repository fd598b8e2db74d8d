/*
 * Screen listing finished video album downloads, reloaded from DBCache on every resume into a list
 * that the adapter shares by reference, with free and total storage shown once at creation. The
 * action bar's right view toggles a delete mode, kept in isDeleting and copied into the adapter,
 * which also shows the "delete all" text. Row and delete-icon clicks come back through the same
 * onClick, told apart by view id and resolved to an item through the ViewHolder tag's position.
 * Each deletion posts a BoxVideoAlbumItemDeletedEvent, removes the stored entries and cached
 * sources, then refreshes the list.
 */
package com.duowan.lolbox.microvideo.newui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.download.utils.MemorySpaceCheck;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.event.BoxVideoAlbumItemDeletedEvent;
import com.duowan.lolbox.microvideo.newui.adapter.BoxVideoAlbumLoadedAdapter;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册下载完成
 */
public class BoxVideoAlbumLoadedActivity extends BoxBaseActivity implements View.OnClickListener {

	private TextView emptyTv;
	/**
	 * True while delete mode is on; copied into the adapter on each toggle and reset to false once
	 * the list becomes empty.
	 */
	private boolean isDeleting = false;

	private ListView lv;

	private BoxVideoAlbumLoadedAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged is how rows refresh; it is never reassigned here.
	 */
	private List<BoxVideoAlbumListItemSeri> items = new ArrayList<BoxVideoAlbumListItemSeri>();
	private TextView mDiskAll;
	private TextView mDiskUsed;
	private TextView deleteAllTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_video_album_loaded_activity);
		initView();
		initListener();
		// Storage figures are computed only here, so they are not refreshed when the activity
		// resumes.
		initSpaceView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume reloads the list each time the screen comes back to the foreground.
		initData();
	}

	private BoxActionBar bab;

	@Override
	protected void initView() {
		bab = (BoxActionBar) findView(R.id.box_video_album_loaded_bab);
		mDiskAll = (TextView) findViewById(R.id.dltab_disk_all_tv);
		mDiskUsed = (TextView) findViewById(R.id.dltab_disk_used_tv);
		bab.setRightIcon(R.drawable.box_video_album_delete_all_icon);
		deleteAllTv = (TextView) findView(R.id.box_video_album_delete_all_tv);
		lv = (ListView) findView(R.id.box_video_album_loaded_lv);
		emptyTv = (TextView) findView(R.id.box_video_album_empty_tv);
		lv.setEmptyView(emptyTv);
		// The activity is passed as the adapter's click listener, so row and delete-icon clicks
		// arrive in onClick below.
		adapter = new BoxVideoAlbumLoadedAdapter(this, items, this);
		lv.setAdapter(adapter);

	}

	@Override
	protected void initData() {
		Object obj = DBCache.getInstance().getObject("BoxVideoAlbumListItemSeri");
		// With nothing cached under the key, the list keeps its current contents, which is empty
		// on the first resume.
		if (obj != null) {
			ArrayList<BoxVideoAlbumListItemSeri> al = (ArrayList<BoxVideoAlbumListItemSeri>) obj;
			// Clearing before addAll keeps repeated resumes from duplicating rows.
			items.clear();
			if (al.size() > 0) {
				items.addAll(al);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void initSpaceView() {
		// 是否有SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().exists()) {
			mDiskUsed.setText("剩余空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSDAvailableSize()));
			mDiskAll.setText("总空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSDTotalSize()));
		} else {
			mDiskUsed.setText("剩余空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSystemAvailableSize()));
			mDiskAll.setText("总空间：" + StringUtils.getSizeDesc(MemorySpaceCheck.getSysTotalSize()));
		}

	}

	@Override
	protected void initListener() {
		deleteAllTv.setOnClickListener(this);
		if (bab.getRightView() != null) {
			bab.getRightView().setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == bab.getRightView()) {
			// With no items the toggle does nothing, so delete mode cannot start on an empty list.
			if (items.size() == 0) {
				return;
			}
			if (isDeleting) {
				isDeleting = false;
				bab.setRightIcon(R.drawable.box_video_album_delete_all_icon);
				// The listener is attached again after the right view changes from text back to
				// the icon, so the toggle keeps reaching this method.
				bab.getRightView().setOnClickListener(this);
				adapter.setIsDeleting(isDeleting);
				adapter.notifyDataSetChanged();
				deleteAllTv.setVisibility(View.GONE);
			} else {
				isDeleting = true;
				bab.setRightBtn("取消");
				bab.getRightView().setOnClickListener(this);
				adapter.setIsDeleting(isDeleting);
				adapter.notifyDataSetChanged();
				deleteAllTv.setVisibility(View.VISIBLE);
			}
		} else if (R.id.box_video_album_loaded_item_rl == v.getId()) {
			Object obj1 = v.getTag();
			if (obj1 instanceof BoxVideoAlbumLoadedAdapter.ViewHolder) {
				BoxVideoAlbumLoadedAdapter.ViewHolder vh = (BoxVideoAlbumLoadedAdapter.ViewHolder) obj1;
				// vh.position is used as a direct index into items, so it must match the row's
				// current place in the list.
				BoxVideoAlbumListItemSeri seri = items.get(vh.position);

				boolean fromDownload = false;
				// Only albums whose status is FinishedALL open as downloaded content; every other
				// status opens with fromDownload false.
				if (seri.status == EDownStatus.FinishedALL) {
					fromDownload = true;
				}
				BoxMomentNavigationParam data = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT, seri.id, fromDownload, BoxMomentActivity.UmengVideoSource.ALBUM.source, 1, null, 0L);

				ActivityNavigationUtil.toBoxMomentActivity(this, data);
			}

		} else if (R.id.box_video_album_delete_iv == v.getId()) {
			Object obj1 = v.getTag();
			if (obj1 instanceof BoxVideoAlbumLoadedAdapter.ViewHolder) {
				BoxVideoAlbumLoadedAdapter.ViewHolder vh = (BoxVideoAlbumLoadedAdapter.ViewHolder) obj1;
				BoxVideoAlbumListItemSeri seri = items.get(vh.position);
				/**
				 * 通知列表刷新
				 */
				BoxVideoAlbumItemDeletedEvent event = new BoxVideoAlbumItemDeletedEvent();
				// The event carries the deleted item so that other subscribers can drop it from
				// their own lists.
				event.ids.add(seri);
				EventBus.getDefault().post(event);

				/**
				 * 删除本地存储
				 */
				BoxVideoAlbumHelper.removeBoxVideoListItemSeri(seri);
				BoxVideoAlbumHelper.removeLocalVideoAlbumCache(seri.srcs);
				// Removing by index shifts later items down, for example deleting position 1 of 3
				// moves the last item to 1; notifyDataSetChanged rebinds the rows so their tags
				// get the new positions.
				items.remove(vh.position);
				adapter.notifyDataSetChanged();
				// When the last item goes, delete mode is left and the toggle icon is restored.
				if (items.size() == 0) {
					isDeleting = false;
					bab.setRightIcon(R.drawable.box_video_album_delete_all_icon);
					bab.getRightView().setOnClickListener(this);
					deleteAllTv.setVisibility(View.GONE);
				}

			}
		} else if (v == deleteAllTv) {
			BoxAlertDialog dialog = new BoxAlertDialog(this);
			dialog.setTitle("全部删除吗?");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only button 0 deletes; any other button closes the dialog and leaves the
					// list unchanged.
					if (which == 0) {
						BoxVideoAlbumHelper.removeBoxVideoListSeri(items);
						
						BoxVideoAlbumItemDeletedEvent event = new BoxVideoAlbumItemDeletedEvent();
						// The event is filled before items.clear(), because it needs the full
						// list.
						event.ids.addAll(items);
						EventBus.getDefault().post(event);
						
						// Every source of every album goes into one list for a single cache
						// removal; two albums with 3 and 2 sources give 5 entries.
						List<String>urls=new ArrayList<String>();
						for(BoxVideoAlbumListItemSeri seri: items){
							urls.addAll(seri.srcs);
						}
						BoxVideoAlbumHelper.removeLocalVideoAlbumCache(urls);
						items.clear();
						adapter.notifyDataSetChanged();
						if (items.size() == 0) {
							isDeleting = false;
							bab.setRightIcon(R.drawable.box_video_album_delete_all_icon);
							// The outer activity is named explicitly because "this" here is the
							// dialog listener.
							bab.getRightView().setOnClickListener(BoxVideoAlbumLoadedActivity.this);
							deleteAllTv.setVisibility(View.GONE);
						}
					}
				}
			}).show();

			
		}
	}

}
