/*
 * Lets the user pick a video cover from six frames spaced evenly between fromMs and toMs. Once the
 * views are bound, doAfterViews sets up the toolbar and progress dialog, reads the video's display
 * size into mVideoWidth and mVideoHeight, and starts getSnapshots on a background thread.
 * getSnapshots fills bitmaps and then hands off to doAfterSnapshotsFinished on the UI thread. That
 * method builds one thumbnail per captured frame and selects the first; tapping a thumbnail shows
 * it in cover and moves the highlight box. The submit toolbar action posts the shown cover in a
 * CoverSelectedEvent and finishes the activity.
 */
package com.duowan.fanhe.upvideo.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.upvideo.event.CoverSelectedEvent;
import com.duowan.evterex.upvideo.support.widget.CoverSelectedView;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.upvideo_fragment_select_cover)
public class SelectCoverFragment extends BaseFragment {

    @FragmentArg
    String videoPath;

    @FragmentArg
    int fromMs;

    @FragmentArg
    int toMs;

    @ViewById
    LinearLayout coverlayout;

    @ViewById
    ImageView cover;

    @ViewById
    CoverSelectedView coverSelectedView;

    /**
     * Sets both how many snapshots are requested and the divisor that spaces them;
     * getSmallImageWidth and resetCoverLayoutParams use a literal 6 for the slot count, so these
     * must change together.
     */
    final int FRAME_SUM = 6;

    /**
     * Filled on the background thread and read on the UI thread only after
     * doAfterSnapshotsFinished is posted; frames that fail or come back null are skipped, so it
     * can hold fewer than FRAME_SUM entries.
     */
    List<Bitmap> bitmaps = new ArrayList<>(FRAME_SUM);

    ProgressDialog progressDialog;

    Toolbar toolbar;

    /**
     * Left margin of coverlayout, read in initLayout; it offsets the selection rectangle and pads
     * the selection view on each side.
     */
    int layoutBorderWidth = 0;

    /**
     * Display size after any rotation swap; both stay 0 when the metadata read fails, which
     * doAfterSnapshotsFinished checks.
     */
    int mVideoWidth;

    int mVideoHeight;

    @AfterViews
    void doAfterViews() {
        // Order matters: initLayout creates progressDialog before it is shown, and setVideoParams
        // fills the video size before the snapshot results are laid out.
        initLayout();
        setVideoParams();
        progressDialog.show();
        getSnapshots();
    }

    void initLayout() {
        // The drawing cache lets the submit action take the currently shown cover as a bitmap.
        cover.setDrawingCacheEnabled(true);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_video_cover_select);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = false;
                if (item.getItemId() == com.duowan.fanhe.R.id.action_submit) {
                    // The bitmap sent is the rendered content of the cover view, so it has the
                    // view's size rather than the frame's original size.
                    coverSelected(cover.getDrawingCache());
                    getActivity().finish();
                    handled = true;
                }
                return handled;
            }
        });
        layoutBorderWidth = ((FrameLayout.LayoutParams) coverlayout.getLayoutParams()).leftMargin;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在截取封面...");

    }

    void coverSelected(Bitmap srcBitmap) {
        CoverSelectedEvent event = new CoverSelectedEvent();
        // A WeakReference does not keep the bitmap alive, so the receiver must read it while the
        // cover view still holds it.
        event.bitmapReference = new WeakReference<>(srcBitmap);
        EventBus.getDefault().post(event);
    }

    void clickSelectCover(int index) {
        cover.setImageBitmap(bitmaps.get(index));
        // Width of one thumbnail slot; multiplied by index it gives the slot offset, e.g. a slot
        // width of 160 with index 2 puts the box at 320 plus half of layoutBorderWidth.
        int width = getSmallImageWidth() - 0;
        // The selection view height was set to the thumbnail height plus twice layoutBorderWidth,
        // so the box is that height minus 4dp.
        int height = coverSelectedView.getLayoutParams().height - UIUtils.dip2px(4.0F);

        //选择框位置和大小
        int borderWidth = UIUtils.dip2px(2.0F);
        Rect rectF = new Rect();
        rectF.left = index * width + layoutBorderWidth / 2;
        rectF.top = 0 + borderWidth;
        // Box width follows the video aspect at the box height; mVideoHeight is not 0 here, as
        // doAfterSnapshotsFinished stops first when the metadata failed.
        rectF.right = rectF.left + height * mVideoWidth / mVideoHeight;
        rectF.bottom = rectF.top + height - borderWidth;
        coverSelectedView.setSelectBitmap(bitmaps.get(index), rectF);
    }

    void setVideoParams() {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
            int width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Below API 17 the rotation key is not read, and the 180 default gives 180 / 90 % 2 =
            // 0, so no swap happens.
            String rotation = "180";
            if (Build.VERSION.SDK_INT >= 17) {
                rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            }
            // The rotation value decides the swap: 90 gives 1 and 270 gives 3 % 2 = 1, so both
            // swap, while 0 and 180 give 0. A null rotation throws here, which leaves both sizes
            // at 0.
            float fotation = Integer.parseInt(rotation);
            if (fotation / 90 % 2 > 0) {  //视频角度为90或270
                int temp = width;
                width = height;
                height = temp;
            }
            mVideoWidth = width;
            mVideoHeight = height;
            // Portrait example: a 720x1280 video on a screen 1920 high gets a height of 640 and a
            // width of 640*720/1280 = 360. Landscape example: a 1920x1080 video on a screen 1080
            // wide gets a height of 1080*1080/1920 = 607 after integer division.
            if (height > width) {  //竖屏
                cover.getLayoutParams().height = UIUtils.screenHeight / 3;
                cover.getLayoutParams().width = cover.getLayoutParams().height * width / height;
            } else {
                cover.getLayoutParams().width = UIUtils.screenWidth;
                cover.getLayoutParams().height = cover.getLayoutParams().width * height / width;
            }
            cover.requestLayout();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                retr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    int getSmallImageWidth() {
        // Takes 20dp off each side before splitting the width into six slots; integer division
        // drops the remainder.
        int screenpadding = UIUtils.dip2px(20 * 2.0F);
        int screenWidth = UIUtils.screenWidth - screenpadding;
        int width = screenWidth / 6;
        return width;
    }

    void resetCoverLayoutParams(ImageView imageView) {
        //小图的宽度
        int width = getSmallImageWidth();
        int coverlayoutWidth = width * 6;
        //设置缩略图
        imageView.getLayoutParams().width = width;
        // Thumbnail height follows the video aspect; mVideoWidth is nonzero here because
        // doAfterSnapshotsFinished returns early otherwise.
        imageView.getLayoutParams().height = width * mVideoHeight / mVideoWidth;
        //缩略图外的选择框
        coverSelectedView.getLayoutParams().width = coverlayoutWidth + layoutBorderWidth * 2;
        coverSelectedView.getLayoutParams().height = imageView.getLayoutParams().height + layoutBorderWidth * 2;
    }

    @Background
    void getSnapshots() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            for (int i = 0; i < FRAME_SUM; i++) {
                try {
                    // frame times are in microseconds
                    long duration = ((long) toMs - fromMs) * 1000 * i;
                    long frameAtTime = ((long) fromMs) * 1000 + duration / FRAME_SUM;
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, so nearby times can
                    // yield the same picture.
                    Bitmap rs = mmr.getFrameAtTime(frameAtTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (null != rs) {
                        bitmaps.add(rs);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            // Reached only when setDataSource succeeds; if it throws, the UI step is skipped
            // entirely.
            doAfterSnapshotsFinished();
        } catch (IllegalArgumentException ex) {
            // Ignored; the retriever is released below.
        } catch (RuntimeException ex) {
            // Ignored; the retriever is released below.
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    @UiThread
    void doAfterSnapshotsFinished() {
        // Returns early if the fragment was detached while the background work ran.
        if (getContext() == null) {
            return;
        }
        // Without a usable video size the thumbnail and selection-box maths cannot run.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            progressDialog.cancel();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loop runs over bitmaps.size(), so frames that failed simply leave fewer thumbnails.
        for (int i = 0; i < bitmaps.size(); i++) {
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the view
            // layout params, which resetCoverLayoutParams then resizes before the view is added to
            // coverlayout.
            ImageView imageView = (ImageView) inflater.inflate(R.layout.upvideo_item_cover_item, new LinearLayout(getContext()), false);
            resetCoverLayoutParams(imageView);
            imageView.setImageBitmap(bitmaps.get(i));
            // The tag stores the frame index, and the click listener reads it back to select that
            // frame.
            imageView.setTag(i);
            if (i == 0) {
                clickSelectCover(i);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int j = (int) v.getTag();
                    clickSelectCover(j);
                }
            });
            coverlayout.addView(imageView);
        }

        progressDialog.cancel();
    }
}
