/*
 * Binds a list of DownEntity items to list rows that show a thumbnail, a title and a per-page
 * progress text, and tracks which rows the user ticks in edit mode. Row state is keyed by each
 * entity's pageUrl in two maps: dlinfo holds the text given to setDLProgress, and checkedMap holds
 * the tick state changed by the row checkbox, checkAll and unCheckAll. Checkbox clicks are
 * reported to an optional IDownUpdateUIListener so a caller can refresh its counts.
 * getCheckDownEntities rebuilds checkDownList from the current items, and getCheckDownEntityCount
 * reflects only the last such rebuild.
 */
package com.duowan.lolbox.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class VideoDLedAdapter extends BaseAdapter {
    /**
     * A value of 1 shows the checkbox in every row; any other value hides it. The play icon is
     * hidden in both cases.
     */
    private int edit;

    public class ViewHolder {
        public ImageView image; // img_url
        public ImageView playIv; // 播放图标
        public TextView title; // title
        public TextView dlStatus; // 下载状态
        public TextView dlProgress; // 下载进度
        public CheckBox dlEditCheckBox; // 编辑
     }

    public void setEditMode(int edit) {
        this.edit = edit;
    }

    public int getEditMode() {
        return edit;
    }

    /** 下载信息 */
    private Map<String, String> dlinfo = new HashMap<String, String>(); // 以页面url为key
    /** 状态变化的回调 */
    private IDownUpdateUIListener downUpdateUIListener;
    public void setDownUpdateUIListener(IDownUpdateUIListener downUpdateUIListener) {
        this.downUpdateUIListener = downUpdateUIListener;
    }

    /**
     * The text is shown the next time the row is drawn; this method does not call
     * notifyDataSetChanged itself.
     */
    public void setDLProgress(String pageUrl, String info) {
        dlinfo.put(pageUrl, info);
    }

    /**
     * Entities that share a pageUrl share one tick state. Entries stay here for URLs no longer in
     * items until clearCheckedMap is called.
     */
    private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>(); // 以pageUrl为key
    /**
     * getCheckDownEntities returns this same list instance each time, cleared and refilled.
     */
    private ArrayList<DownEntity> checkDownList = new ArrayList<DownEntity>();

    private LayoutInflater mInflater;

    private List<DownEntity> items;

    private int itemResid;
    private File dirCache = null;
    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * The items list is kept by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public VideoDLedAdapter(Context context, int itemResid, List<DownEntity> items) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.itemResid = itemResid;
        dirCache = new File(SysDownConfig.getLolBoxRootPath());
        if (!dirCache.exists()) {
            dirCache.mkdirs();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DownEntity getItem(int position) {
        // An out-of-range position yields null instead of an exception; getView then returns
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            final DownEntity downEntity = getItem(position);
            if (downEntity == null) {
                return convertView;
            }
            // A new row is inflated and its child views are looked up once, then cached in a
            // ViewHolder tag for reuse when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(itemResid, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.videoImg);
                holder.title = (TextView) convertView.findViewById(R.id.videoTitle);
                holder.dlProgress = (TextView) convertView.findViewById(R.id.dlProgress);
                holder.dlEditCheckBox = (CheckBox) convertView.findViewById(R.id.edit_check_cb);
                holder.playIv = (ImageView) convertView.findViewById(R.id.dled_play_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // edit
            holder.dlEditCheckBox.setChecked(isEditModelChecked(downEntity.pageUrl));
            // Recycled rows are rebound to other entities, so the click handler reads the entity
            // from the tag instead of the position captured when the row was built.
            holder.dlEditCheckBox.setTag(downEntity);
            holder.dlEditCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownEntity downEntity = (DownEntity) v.getTag();
                    System.err.println(" downEntity.inDownListSates : " + downEntity.inDownListSates);
                    // The new state is taken from checkedMap rather than the checkbox, and the box
                    // is then set explicitly so that view and map agree.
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

            // image 
            if (!StringUtils.isEmpty(downEntity.downImgUrl)) {
                // When the URL is empty, no load is started and the ImageView is left as it was.
                ImageLoadUtil.asyncImageLoad(holder.image, downEntity.downImgUrl, this.dirCache, R.drawable.dl_loading_img);
            }

            // title
            holder.title.setText(downEntity.downTitle);
            // dlProgress
            holder.dlProgress.setText(dlinfo.get(downEntity.pageUrl));

            if (edit == 1) {
                holder.dlEditCheckBox.setVisibility(View.VISIBLE);
                holder.playIv.setVisibility(View.GONE);
            } else {
                holder.dlEditCheckBox.setVisibility(View.GONE);
                holder.playIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private boolean isEditModelChecked(String key) {
        Boolean isCheck = checkedMap.get(key);
        // A pageUrl with no entry counts as unchecked.
        return isCheck != null && isCheck.booleanValue();
    }

    /**
     * Every current item is marked and the list is redrawn. The listener is not notified, and
     * checkDownList is not rebuilt.
     */
    public void checkAll() {
        try {
            for (int i = 0; i < items.size(); i++) {
                checkedMap.put(items.get(i).pageUrl, true);
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unCheckAll() {
        try {
            for (int i = 0; i < items.size(); i++) {
                checkedMap.put(items.get(i).pageUrl, false);
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks items in their list order and keeps those whose pageUrl maps to true, so the result
     * follows the list order, not the order of clicks.
     */
    public ArrayList<DownEntity> getCheckDownEntities() {
        try {
            checkDownList.clear();

            for (DownEntity downEntity : items) {
                if (checkedMap.get(downEntity.pageUrl) != null && checkedMap.get(downEntity.pageUrl).booleanValue()) {
                    checkDownList.add(downEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkDownList;
    }

    /**
     * This returns the size from the last getCheckDownEntities call. After checkAll on three
     * items, it still reports the old size until getCheckDownEntities runs again.
     */
    public int getCheckDownEntityCount() {
        return checkDownList.size();
    }

    /**
     * 用checkedMap来计算选中的数量
     */
    public int calculateCheckDownEntityCount() {
        // Counts true values across the whole map, including URLs no longer in items. For example,
        // if A and B are ticked and B is then removed from items, this returns 2 while
        // getCheckDownEntities returns 1.
        int haschecked = 0;
        try {
            Collection<Boolean> collection = checkedMap.values();
            Iterator<Boolean> iterator = collection.iterator();
            while (iterator.hasNext()) {
                Boolean isCheck = iterator.next();
                if (isCheck != null && isCheck.booleanValue()) {
                    haschecked++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haschecked;
    }

    /**
     * 清除checkMap里的所有点中状态
     */
    public void clearCheckedMap() {
        // Neither redraws the rows nor empties checkDownList, so callers that need either must do
        // it separately.
        checkedMap.clear();
    }

}
