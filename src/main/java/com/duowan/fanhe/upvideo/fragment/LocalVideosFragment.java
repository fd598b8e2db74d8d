/*
 * Lists videos from the device media store in a four-column grid, page by page from newest to
 * oldest, and opens the editing page for a tapped video of at least five seconds. The list base
 * class asks for data through onLoadData, which calls getVideos and hands each batch to
 * refreshComplete. lastTime carries the paging position between calls, and onRefresh resets it.
 * Each cell's cover is filled in two steps: saveThumbAndSetCover caches a thumbnail JPEG under
 * thumbOutpath on a background thread, then setVideoCover applies it on the UI thread, but only if
 * the cell still expects that file.
 */
package com.duowan.fanhe.upvideo.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.base.WrapContentStaggeredGridLayoutManager;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.upvideo.PathManager;
import com.duowan.fanhe.upvideo.db.local.LocalVideo;
import com.duowan.fanhe.util.FileUtils;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.BitmapUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upvideo_fragment_localvideos)
public class LocalVideosFragment extends BaseListFragment {

    @ViewById
    RecyclerView recyclerView;
    /**
     * The date_added of the last row read; 0 means the next query starts from the newest video.
     */
    long lastTime = 0;
    @InstanceState
    String thumbOutpath;

    @Override
    public void onBaseAfterViews() {
        thumbOutpath = PathManager.getUpVideoRoot();
        // Thumbnails from earlier visits are deleted before the base setup, so every cover is
        // rebuilt.
        FileUtils.delAllFile(thumbOutpath);
        super.onBaseAfterViews();
    }

    @Override
    public void onRefresh() {
        // Reset before the base refresh so the reload begins at the newest video again.
        lastTime = 0;
        super.onRefresh();
    }

    void loadData() {
        final List<LocalVideo> items = getVideos();
        ResponseItems responseItems = new ResponseItems() {
            @Override
            public List getItems() {
                return items;
            }

            @Override
            public boolean hasMore() {
                // True exactly when this batch kept at least one video, so a batch that keeps none
                // ends paging.
                return !items.isEmpty();
            }

            @Override
            public String getMorePage() {
                // onLoadData ignores this value; paging rests on lastTime alone.
                return "0";
            }
        };
        refreshComplete(responseItems);
    }

    List<LocalVideo> getVideos() {
        // Batch size; the loop condition below decides how many rows are actually read.
        int page = 30;
        ContentResolver mContentResolver = getContext().getContentResolver();
        Uri mStroageUri = Uri.parse("content://media/external/video/media");
        String[] sProjection = {MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC, MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED};

        String sortOrder = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC ";

        // Continue paging from the oldest date_added seen in the previous batch
        String where = null;
        // Example: with lastTime 5000 the filter is date_added<5000, so rows already read are
        // skipped.
        if (lastTime > 0) {
            where = String.format("%s<%s", MediaStore.Video.VideoColumns.DATE_ADDED, lastTime);
        }

        Cursor cursor = MediaStore.Images.Media.query(mContentResolver, mStroageUri, sProjection, where, sortOrder);
        int cnt = 0;
        List<LocalVideo> videos = new ArrayList<>(page);
        if (cursor.moveToFirst()) {
            // The loop reads up to 31 rows: the post-increment lets cnt values 0 to 29 pass the
            // check, and only the check after the 31st row fails.
            do {
                // Column indexes follow sProjection: 9 is DATE_ADDED, 7 is DURATION, 0 is _ID and
                // 1 is DATA. lastTime moves past every row read, including ones filtered out, so
                // those rows are not read again.
                lastTime = cursor.getLong(9);
                LocalVideo localVideo = new LocalVideo();
                localVideo.duration = cursor.getLong(7);
                localVideo.id = cursor.getLong(0);
                localVideo.path = cursor.getString(1);
                // Keeps only videos longer than one second that have a positive id and a path
                // outside the thumbnail folder, and whose file still exists.
                if (localVideo.duration > 1000 && localVideo.id > 0 && !TextUtils.isEmpty(localVideo.path)
                        && !localVideo.path.startsWith(thumbOutpath)) {
                    File file = new File(localVideo.path);
                    if (file.exists()) {
                        videos.add(localVideo);
                    }
                }
            } while ((cnt++) <= (page - 1) && cursor.moveToNext());
        }
        cursor.close();
        return videos;
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        // Four columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each cell a 4dp gap above it and to its left.
                int offset = UIUtils.dip2px(4);
                outRect.top = offset;
                outRect.left = offset;
            }
        });
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(LocalVideo.class, new MyProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        loadData();
    }

    @Background
    void saveThumbAndSetCover(SimpleDraweeView cover, long vid) {
        String savePath = thumbPath(vid);
        File file = new File(savePath);
        if (file.exists()) {
            setVideoCover(cover, savePath);
        } else {
            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cover.getContext().getContentResolver(), vid,
                    MediaStore.Images.Thumbnails.MICRO_KIND, null);
            BitmapUtil.saveBitmap(thumbnail, savePath);
            setVideoCover(cover, savePath);
        }
    }

    String thumbPath(long vid) {
        // Example: id 42 gives thumbOutpath followed by video_thumb_42.jpg; toView uses the same
        // path as the cover's tag.
        return thumbOutpath + String.format("video_thumb_%s.jpg", String.valueOf(vid));
    }

    @UiThread
    void setVideoCover(SimpleDraweeView cover, String thumbpath) {
        if (!thumbpath.equals(cover.getTag())) {
            return;
        }
        File file = new File(thumbpath);
        Uri uri = Uri.fromFile(file);
        cover.setImageURI(uri);
    }

    class MyProvider extends AbsItemViewProvider<LocalVideo, MyProvider.MyHolder> {

        @Override
        public int resId() {
            return R.layout.upvideo_item_localvideos;
        }

        @Override
        protected MyHolder newInstance(View root) {
            return new MyHolder(root);
        }

        class MyHolder extends AbsItemViewProvider.AbsViewHolder<LocalVideo> {

            TextView time;
            SimpleDraweeView cover;

            public MyHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Durations are in milliseconds, so videos between one and five seconds
                        // appear in the list but only show a toast. For example, 3000 is refused
                        // and 5000 opens.
                        if (itemValue.duration < 5000) {
                            ToastUtils.showToast("视频不能小于5秒");
                        } else {
                            Bundle data = new Bundle();
                            // The editing page receives the file path under videoPath, and this
                            // screen's activity is finished right after launching it.
                            data.putString("videoPath", itemValue.path);
                            PageActivity.launchActivity(v.getContext(), "剪辑", EditVideoFragment_.class.getName(),
                                    data);
                            getActivity().finish();
                        }
                    }
                });
                time = (TextView) itemView.findViewById(com.duowan.imbox.R.id.time);
                cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
                // Keeps every cover square.
                cover.setAspectRatio(1f);
            }

            @Override
            public void toView(LocalVideo data) {
                // Every bind starts a background load; the cover is tagged with the expected
                // thumbnail path so a late result for a previous item is ignored.
                cover.setTag(thumbPath(data.id));
                saveThumbAndSetCover(cover, data.id);
            }
        }
    }
}
