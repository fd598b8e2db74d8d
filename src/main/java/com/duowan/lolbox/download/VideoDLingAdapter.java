/*
 * Adapts a list of download entities into list rows that show a thumbnail, title, progress bar,
 * status text and percentage, with an edit mode that swaps the status checkbox for a selection
 * checkbox. Callers push per-download state into maps keyed by pageUrl through the setDL* methods.
 * getView and updateView read those maps and fall back to the entity's own fields when a key is
 * absent. getView also records each entity's row position, which updateView needs to refresh one
 * visible row in place without rebinding the list. Selection lives in checkedMap, also keyed by
 * pageUrl, and is read by checkAll, unCheckAll and the counting methods.
 */
package com.duowan.lolbox.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.ImageLoadUtil;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDLingAdapter extends BaseAdapter {

	/**
	 * Progress text per pageUrl; getView shows it only when the status is not 1, 3 or 5.
	 */
	private Map<String, String> dlinfo = new HashMap<String, String>();
	/**
	 * Status codes per pageUrl; getView checks the status box for 0 and 1 and shows fixed messages
	 * for 1, 3 and 5.
	 */
	private Map<String, Integer> dlStatus = new HashMap<String, Integer>();
	private Map<String, String> dlTitle = new HashMap<String, String>();
	/**
	 * Each array is {done, total}: index 0 feeds the bar's progress and the percentage numerator,
	 * index 1 the bar's maximum and the denominator.
	 */
	private Map<String, long[]> dlProgress = new HashMap<String, long[]>(); 
	/**
	 * Last row position at which getView bound each pageUrl; updateView turns it into a child
	 * index of the ListView.
	 */
	private Map<String, Integer> postions = new HashMap<String, Integer>();
	private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	/**
	 * Reused result of getCheckDownEntities, so every call refills and returns this same list
	 * instance.
	 */
	private ArrayList<DownEntity> checkDownList = new ArrayList<DownEntity>();
	private IDownUpdateUIListener downUpdateUIListener;
	/**
	 * 1 means edit mode with selection checkboxes shown; any other value shows the status
	 * checkbox.
	 */
	private int edit;
	private Context context;
	private int itemResid;
	private LayoutInflater mInflater;
	private List<DownEntity> items;
	private File dirCache;

	public VideoDLingAdapter(Context context, int resource, List<DownEntity> objects) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.items = objects;
		this.itemResid = resource;
		// Thumbnail cache directory passed to ImageLoadUtil for every row; it is created here if
		// it does not exist.
		dirCache = new File(SysDownConfig.getLolBoxRootPath());
		if (!dirCache.exists()) {
			dirCache.mkdirs();
		}
	}

	public void setDownUpdateUIListener(IDownUpdateUIListener downUpdateUIListener) {
		this.downUpdateUIListener = downUpdateUIListener;
	}

	/**
	 * Entering edit mode with 1 drops all earlier selections, so each edit session starts with
	 * nothing checked; other values keep checkedMap as it is.
	 */
	public void setEditMode(int editmode) {
		edit = editmode;
		if (edit == 1) {
			clearCheckedMap();
		}

	}

	public int getEditMode() {
		return edit;
	}

	public void setDLProgressInfo(String pageUrl, String info) {
		dlinfo.put(pageUrl, info);
	}

	public void setDLProgressBar(String pageUrl, long[] info) {
		dlProgress.put(pageUrl, info);
	}

	public void setDLStatus(String pageUrl, Integer info) {
		dlStatus.put(pageUrl, info);
	}

	public void setDLTitle(String pageUrl, String info) {
		dlTitle.put(pageUrl, info);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DownEntity getItem(int position) {
		// An out-of-range position yields null instead of an exception, and getView then returns
		// convertView unchanged.
		DownEntity entity = null;
		try {
			entity = items.get(position);
		} catch (Exception e) {
		}

		return entity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图优化处理
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			final DownEntity downEntity = getItem(position);
			if (downEntity != null) {
				// Written on every bind, so after scrolling the map holds the latest position
				// shown for this pageUrl.
				postions.put(downEntity.pageUrl, position);
				ViewHolder holder;
				// A recycled view already carries its ViewHolder as its tag, so the findViewById
				// lookups run only when a row is inflated.
				if (convertView == null)
				{
					holder = new ViewHolder();
					convertView = mInflater.inflate(itemResid, parent, false);
					holder.image = (ImageView) convertView.findViewById(R.id.videoImg);
					holder.title = (TextView) convertView.findViewById(R.id.videoTitle);
					holder.dlProgress = (TextView) convertView.findViewById(R.id.dlProgress);
					holder.dlProgressBar = (ProgressBar) convertView.findViewById(R.id.dlProgressBar);
					holder.dlStatus = (CheckBox) convertView.findViewById(R.id.dlStatus);
					holder.dlEditCheckBox = (CheckBox) convertView.findViewById(R.id.edit_check_cb);
					holder.dlProgressPercent = (TextView) convertView.findViewById(R.id.dlProgress_percent);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				if (!StringUtils.isEmpty(downEntity.downImgUrl)) {
					ImageLoadUtil.asyncImageLoad(holder.image, downEntity.downImgUrl, dirCache,
					R.drawable.dl_loading_img);
				}
				if (dlTitle.containsKey(downEntity.pageUrl)) {
					holder.title.setText(dlTitle.get(downEntity.pageUrl));
				} else {
					holder.title.setText(getOrderTitleForSeg(downEntity));
				}
				// A pushed {done, total} array takes precedence over the entity's own dlSizeed and
				// dlSize fields.
				if (dlProgress.containsKey(downEntity.pageUrl)) {
					long[] vals = dlProgress.get(downEntity.pageUrl);
					holder.dlProgressBar.setMax(new Long(vals[1]).intValue());
					holder.dlProgressBar.setProgress(new Long(vals[0]).intValue());

				} else {

					holder.dlProgressBar.setMax(new Long(downEntity.dlSize).intValue());
					holder.dlProgressBar.setProgress(new Long(downEntity.dlSizeed).intValue());
				}
				if (edit == 1) {
					holder.dlEditCheckBox.setVisibility(View.VISIBLE);
					holder.dlStatus.setVisibility(View.GONE);
				} else {
					holder.dlEditCheckBox.setVisibility(View.GONE);
					holder.dlStatus.setVisibility(View.VISIBLE);
				}
				// dlStatus has no entry for this pageUrl until setDLStatus is called; a missing
				// status matches none of the codes below.
				Integer status = dlStatus.get(downEntity.pageUrl);
				if (status != null && status == 0) {
				}

				holder.dlEditCheckBox.setChecked(isEditModelChecked(downEntity.pageUrl));
				// Storing the entity on the checkbox lets the click listener and updateView act on
				// whatever entity the possibly recycled row currently shows.
				holder.dlEditCheckBox.setTag(downEntity);

				holder.dlEditCheckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DownEntity downEntity = (DownEntity) v.getTag();
						System.err.println(" downEntity.inDownListSates : " + downEntity.inDownListSates);
						// Toggles this pageUrl's selection, and a missing entry counts as
						// unchecked, so the first click selects it; the listener is then told the
						// selection changed.
						if (isEditModelChecked(downEntity.pageUrl)) {
							((CheckBox) v).setChecked(false);
							checkedMap.put(downEntity.pageUrl, false);
						} else {
							((CheckBox) v).setChecked(true);
							checkedMap.put(downEntity.pageUrl, true);
						}
						if (downUpdateUIListener != null) {
							downUpdateUIListener.notifyCheckDownEntityChange();
						}
					}
				});

				// Statuses 0 and 1 check the box; a missing status or any other code leaves it
				// unchecked.
				holder.dlStatus.setChecked(status != null && (status == 0 || status == 1) ? true
				: false);

				// 下载状态
				if (status != null && status == 5) {
					holder.dlProgress.setTextColor(context.getResources().getColor(R.color.green_light));
					holder.dlProgress.setText("下载异常 检查网络继续下载");
				} else if (status != null && status == 1) {
					holder.dlProgress.setTextColor(context.getResources().getColor(R.color.green_light));
					holder.dlProgress.setText("等待下载");
				} else if (status != null && status == 3) {
					holder.dlProgress.setTextColor(context.getResources().getColor(R.color.green_light));
					holder.dlProgress.setText("停止下载");
				} else {
					holder.dlProgress.setTextColor(context.getResources().getColor(R.color.green_light));
					// For any status other than 5, 1 and 3, including none at all, the pushed
					// dlinfo text is shown, which is null if nothing was set.
					holder.dlProgress.setText(dlinfo.get(downEntity.pageUrl));
				}
				// 下载百分比

				long[] progress = dlProgress.get(downEntity.pageUrl);
				if (progress != null) {
					// Example: a pushed {25, 100} passes 25 and 100 to getPercentDesc; with no
					// pushed array the row shows "0%" even if the entity holds partial sizes.
					String percent = StringUtils.getPercentDesc(progress[0], progress[1]);
					holder.dlProgressPercent.setText(percent);
				} else {
					holder.dlProgressPercent.setText("0%");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// An exception while binding is printed, and the view is still returned in whatever state
		// it reached.
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView dlProgress;
		public ProgressBar dlProgressBar;
		public CheckBox dlStatus;
		public CheckBox dlEditCheckBox;
		public TextView dlProgressPercent;
	}

	/**
	 * Builds the row title: with down_ids set and at least 2 segments, dlOrder 2 of 3 with title
	 * "Foo" gives "(2/3)Foo". Otherwise it is the plain downTitle, and "NULL" for a null entity.
	 */
	public String getOrderTitleForSeg(DownEntity downEntity) {
		String orderTitle = "NULL";
		if (downEntity != null) {
			if ((downEntity.down_ids != null) && (downEntity.downSegTotalNum >= 2)) {
				orderTitle = "(" + downEntity.dlOrder + "/" + downEntity.downSegTotalNum + ")" + downEntity.downTitle;
			} else {
				orderTitle = downEntity.downTitle;
			}

		}
		return orderTitle;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void notifyDataSetChanged() {
		// Exceptions from the base notification are printed rather than thrown, so checkAll and
		// unCheckAll do not fail on them.
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isEditModelChecked(String key) {
		Boolean isCheck = checkedMap.get(key);
		return (isCheck != null && isCheck);
	}

	/**
	 * Marks every current item's pageUrl as checked, then rebinds the rows so the checkboxes show
	 * it.
	 */
	public void checkAll() {
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(items.get(i).pageUrl, true);
		}
		notifyDataSetChanged();

	}

	public void unCheckAll() {
		try {
			for (int i = 0; i < items.size(); i++) {
				checkedMap.put(items.get(i).pageUrl, false);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the shared list in items order from entries that are explicitly true; keys for
	 * entities no longer in items are skipped.
	 */
	public ArrayList<DownEntity> getCheckDownEntities() {
		try {
			checkDownList.clear();
			for (DownEntity downEntity : items) {
				if ((checkedMap.get(downEntity.pageUrl) != null) && checkedMap.get(downEntity.pageUrl)) {
					checkDownList.add(downEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return checkDownList;
	}

	/**
	 * Size of the list built by the last getCheckDownEntities call, not a fresh count; it stays
	 * the same until that method runs again.
	 */
	public int getCheckDownEntityCount() {
		return checkDownList.size();
	}

	/**
	 * Counts true values across the whole of checkedMap, so selections kept for pageUrls no longer
	 * in items are still counted.
	 */
	public int calculateCheckDownEntityCount() {

		int checkCount = 0;
		try {
			Collection<Boolean> collection =  checkedMap.values();
			Iterator<Boolean> iterator = collection.iterator();
		 
			while (iterator.hasNext()) {
				Boolean isCheck = iterator.next();
				if ((isCheck != null) && isCheck) {
					checkCount += 1;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return checkCount;
	}

	public void clearCheckedMap() {
		checkedMap.clear();
	}

	/**
	 * Refreshes one row in place: the stored position minus getFirstVisiblePosition gives the
	 * child index, so position 12 with first visible 10 is child 2. Rows outside the visible range
	 * are left alone.
	 */
	public void updateView(ListView listView, DownEntity downEntity, String info) {
		try {
			if (downEntity != null) {
			
				int visibleFirstPos = listView.getFirstVisiblePosition();
				int visibleLastPos = listView.getLastVisiblePosition();
	
				// An entity that getView never bound has no stored position, so unboxing the null
				// throws; the catch below swallows it and nothing is updated.
				if ((postions.get(downEntity.pageUrl) >= visibleFirstPos) && (postions.get(downEntity.pageUrl) <= visibleLastPos)) {
					int postion = postions.get(downEntity.pageUrl) - visibleFirstPos;
					View view = listView.getChildAt(postion);
					ViewHolder holder = (ViewHolder) view.getTag();
					DownEntity shown = (DownEntity) holder.dlEditCheckBox.getTag();
					// The child may have been recycled for another entity since its position was
					// stored; this tag check keeps this download's data out of that row.
					if (shown == null || !TextUtils.equals(shown.pageUrl, downEntity.pageUrl)) {
						return;
					}
					if (dlTitle.containsKey(downEntity.pageUrl)) {
						holder.title.setText(dlTitle.get(downEntity.pageUrl));
					} else {
						holder.title.setText(getOrderTitleForSeg(downEntity));
					}
					if (dlProgress.containsKey(downEntity.pageUrl)) {
						long[] vals = dlProgress.get(downEntity.pageUrl);
						holder.dlProgressBar.setMax(new Long(vals[1]).intValue());
						holder.dlProgressBar.setProgress(new Long(vals[0]).intValue());
					} else {
	
						holder.dlProgressBar.setMax(new Long(downEntity.dlSize).intValue());
						holder.dlProgressBar.setProgress(new Long(downEntity.dlSizeed).intValue());
					}
					if (edit == 1) {
						holder.dlEditCheckBox.setVisibility(View.VISIBLE);
						holder.dlStatus.setVisibility(View.GONE);
					} else {
						holder.dlEditCheckBox.setVisibility(View.GONE);
						holder.dlStatus.setVisibility(View.VISIBLE);
					}
					holder.dlProgress.setTextColor(context.getResources().getColor(R.color.green_light));
					// Unlike getView, the given info text is shown whatever the status, and the
					// status checkbox's checked state is not touched.
					holder.dlProgress.setText(info);
	
					// 下载百分比
					long[] progress = dlProgress.get(downEntity.pageUrl);
					if (progress != null) {
						String percent = StringUtils.getPercentDesc(progress[0], progress[1]);
						holder.dlProgressPercent.setText(percent);
					} else {
						holder.dlProgressPercent.setText("0%");
					}
				}
	
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

}
