/*
 * Shows a bottom-anchored dialog that lays out sound effects as pages of button grids in a view
 * pager, above a row for the last played accompaniment track. Creating the view asks the music
 * database for the last played music id and shows a spinner with a ten-second timeout;
 * onActivityCreated then asks the sound-effect core for the effect list. Results come back through
 * the CoreEvent callbacks. The effect list is cut into grid pages with one indicator dot per page.
 * Download and playback-end events refresh every grid through the pager adapter. Tapping a cell
 * either plays a downloaded effect or starts its download, and every tap sends a statistics event
 * carrying the cell's overall index.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveMusicComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveMusicControllerBehavior;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.widget.FixedSpeedScroller;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.livemusic.IMobileLiveMusicDbClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileLiveMusicDb;
import com.garvato.core.mobilelive.IMobileLiveSoundEffectClient;
import com.garvato.core.mobilelive.IMobileLiveSoundEffectCore;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.mobilelive.MobileLiveSoundEffectInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 直播间 对话框组件</p>
 */
public class MobileLiveSoundEffectComponent extends PopupComponent {
    private View mRootView = null;
    private SoundEffectViewPagerAdapter mAdapter;
    /**
     * Page-change animation time in milliseconds, handed to the FixedSpeedScroller that
     * initViewPager injects into the pager.
     */
    private static final int DURATION = 1500;
    private FixedSpeedScroller mScroller;
    private FixedTouchViewPager mViewPager;


    /**
     * Rows per grid page; multiplied by the column count to get the number of effects on one page.
     */
    private static final int VIEW_PAGER_LINE_NUM = 2; //两行
    private static final int VIEW_PAGER_LIMIT = 2; //两页
    /**
     * Used as the column count of each grid page, not as a row count: 5 in landscape and 3 in
     * portrait, so a page holds 10 or 6 effects.
     */
    private static final int LANDSCAPE_VIEW_PAGER_ROW_NUM = 5;
    private static final int VERTICAL_VIEW_PAGER_ROW_NUM = 3;

    /**
     * One dot per pager page, in page order; setViewPagerNum rebuilds it and onPageSelected
     * indexes into it by page position.
     */
    private List<ImageView> mViewPagerPoints = new ArrayList<>();
    private LinearLayout mLlBottomPoint;

    /**
     * 音乐播放按钮
     */
    private View mImgMusicPlay;
    /**
     * 当前播放音乐名称
     */
    private TextView mMusicName;

    /**
     * 无数据显示
     */
    private TextView mShowNoData;


    private IAuthCore iAuthCore;
    private IMediaCore iMediaCore;

    /**
     * Set by onQueryMusicInfo or onLastPlayedMusicInfoChanged; the accompaniment click replays it
     * when no music is playing.
     */
    private MobileLiveMusicInfo mCurrentMusicInfo;
    /**
     * 下载loading显示
     */
    private ProgressBar mLoadingProgress;

    /**
     * Fetched in onCreate; used to query the effect list and to download single effect files.
     */
    private IMobileLiveSoundEffectCore mMobileLiveSoundEffectCore = null;

    public static MobileLiveSoundEffectComponent newInstance() {
        return new MobileLiveSoundEffectComponent();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a no-title base theme; onCreateDialog then narrows the window to a bottom strip.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        iAuthCore = CoreManager.getAuthCore();
        iMediaCore = CoreManager.getCore(IMediaCore.class);
        mMobileLiveSoundEffectCore = CoreManager.getCore(IMobileLiveSoundEffectCore.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the strip dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // Without the dim flag, whatever is behind the dialog stays fully visible above the strip.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Full width and 240dp high, converted to pixels for this device; the next line pins it to
        // the bottom.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) ResolutionUtils.convertDpToPixel(240, getContext()));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation throws, the catch blocks return mRootView as it stands (null when
            // inflate itself failed) and skip all the setup below.
            mRootView = inflater.inflate(R.layout.mobile_live_sound_effect, container, false);
            mLoadingProgress = (ProgressBar) mRootView.findViewById(R.id.pb_loading_bar);
            mShowNoData = (TextView) mRootView.findViewById(R.id.sound_effect_nodata);
            // Retry label shown by the timeout: it queries the list again, hides itself, shows the
            // spinner and re-arms the ten-second timeout.
            mShowNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMobileLiveSoundEffectCore.querySoundEffectType();
                    mShowNoData.setVisibility(View.GONE);
                    mLoadingProgress.setVisibility(View.VISIBLE);
                    ((BaseActivity) getActivity()).getHandler().postDelayed(showLoadingTimeout, 10000);
                }
            });
        } catch (InflateException e) {
            e.printStackTrace();
            return mRootView;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return mRootView;
        }
        //初始化当前播放音乐信息
        String musicId = CommonPref.instance().getString("last_played_music_id", "");
        DbManager.getDb(IMobileLiveMusicDb.class).queryMobileLiveMusicInfo(musicId);

        mImgMusicPlay = mRootView.findViewById(R.id.img_music_play);
        mMusicName = (TextView) mRootView.findViewById(R.id.music_name);

        // Must run before the effect list arrives, because onQuerySoundEffectType installs the
        // page adapter on mViewPager.
        initViewPager();

        //显示loading刷新
        mLoadingProgress.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getHandler().postDelayed(showLoadingTimeout, 10000);
        //初始化 viewpager底部页码指示器
        mLlBottomPoint = (LinearLayout) mRootView.findViewById(R.id.ll_bottom_point);

        // Opens the music picker popup only if the template has one and it is not already added,
        // then hides this dialog.
        mImgMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getTemplate() != null && getTemplate().findPopupComponent(MobileLiveMusicComponent.class) != null) {

                    IPopupComponent popupComponent = getTemplate()
                            .findPopupComponent(MobileLiveMusicComponent.class);
                    if (popupComponent != null && !((Fragment) popupComponent).isAdded()) {
                        popupComponent.show(null);
                        hide();
                    }
                }
            }
        });

        // Accompaniment row: if music is playing it shows the music controller bar when hidden;
        // otherwise it replays mCurrentMusicInfo if that has a file path. In both cases the row
        // icon is set to the living_music04 drawable.
        mRootView.findViewById(R.id.banzou_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMobileLiveMusicCore iMobileLiveMusicCore = CoreManager.getCore(IMobileLiveMusicCore.class);
                if (iMobileLiveMusicCore.isMusicPlaying()) {
                    if (!getTemplate().getComponentBehavior(MobileLiveMusicControllerBehavior.class).isShowing()) {
                        getTemplate().getComponentBehavior(MobileLiveMusicControllerBehavior.class).show();
                    }
                } else {
                    if (mCurrentMusicInfo != null && !FP.empty(mCurrentMusicInfo.getMusicFilePath())) {
                        CoreManager.getCore(IMobileLiveMusicCore.class).playMusic(
                                mCurrentMusicInfo.musicId,
                                mCurrentMusicInfo.musicFilePath,
                                mCurrentMusicInfo.lyricFilePath);
                    }
                }
                ((ImageView) mRootView.findViewById(R.id.icon_banzou)).setImageDrawable(getResources().getDrawable(R.drawable.living_music04));
            }
        });
        return mRootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the effect list query; the spinner and timeout were already started in
        // onCreateView, and the answer arrives in onQuerySoundEffectType.
        mMobileLiveSoundEffectCore.querySoundEffectType();

    }

    public void onResume() {
        super.onResume();
    }


    private void initViewPager() {
        mViewPager = (FixedTouchViewPager) mRootView.findViewById(R.id.ftvp_sound_effect);

        //防止切换时的卡顿
        mViewPager.setOffscreenPageLimit(VIEW_PAGER_LIMIT);

        //设置页面切换动画时间
        try {
            // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller
            // using DURATION; if this fails it only logs and the default scroller stays.
            Class clazz = ViewPager.class;
            Field sField = clazz.getDeclaredField("mScroller");
            sField.setAccessible(true);

            mScroller = new FixedSpeedScroller(mViewPager.getContext(), DURATION);
            sField.set(mViewPager, mScroller);
        } catch (Exception e) {
            MLog.error("", "initFirstUse set scroller duration fail:" + e);
        }
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch calls setOrgDuration(true) on the injected scroller; returning false
                // leaves the touch to the pager's own handling.
                mScroller.setOrgDuration(true);
                return false;
            }
        });
        mViewPagerPoints.clear();
        //初始化 ViewPager页码回调监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previously selected page so only two dots are repainted per page
            // change.
            private int lastPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 1, for example, repaints dot 0 with the normal
                // indicator and dot 1 with the current one.
                ImageView lastPoint = mViewPagerPoints.get(lastPos);
                ImageView curPoint = mViewPagerPoints.get(position);
                ImageManager.instance()
                        .loadImageBackgroundResource(R.drawable.ic_gift_page_indicator, lastPoint, ImageConfig.defaultImageConfig());
                ImageManager.instance()
                        .loadImageBackgroundResource(R.drawable.ic_gift_page_indicator_current, curPoint, ImageConfig.defaultImageConfig());
                lastPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Rebuilds all pages from scratch for the given list; a null or empty list leaves the current
     * pages and dots untouched.
     */
    private void createGridView(List<MobileLiveSoundEffectInfo> sounds) {
        //根据数据源里数据个数创建新的GridView填充至viewpager

        if (sounds != null && sounds.size() > 0) {
            int currentPagerNum = VERTICAL_VIEW_PAGER_ROW_NUM;

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                currentPagerNum = LANDSCAPE_VIEW_PAGER_ROW_NUM;
            } else {
                // 竖屏
                currentPagerNum = VERTICAL_VIEW_PAGER_ROW_NUM;
            }
            int numColumns = currentPagerNum;
            int pagerItemNum = VIEW_PAGER_LINE_NUM * numColumns;
            List<GridView> mList = new ArrayList<>();
            // Ceiling division: 8 effects in portrait with 6 per page gives 8/6 = 1 plus 1 for the
            // remainder of 2, so 2 pages.
            int pagers = sounds.size() / pagerItemNum + ((sounds.size() % pagerItemNum == 0) ? 0 : 1);
            int from, to;
            for (int i = 0; i < pagers; i++) {
                from = i * pagerItemNum;
                // Clamps the last page to the list end: for page 1 of the 8-effect example, from =
                // 6 and to = min(12, 8) = 8.
                to = from + pagerItemNum > sounds.size() ? sounds.size() : from + pagerItemNum;
                GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_sound_effect_gridview, null);
                gridView.setNumColumns(numColumns);
                SoundEffectGridAdapter mAdapter = new SoundEffectGridAdapter(getActivity());
                gridView.setAdapter(mAdapter);

                // setDataList copies the slice, so each grid holds its own list of the effect
                // objects.
                mAdapter.setDataList(sounds.subList(from, to));
                mAdapter.notifyDataSetChanged();
                mList.add(gridView);
            }
            // Dots are rebuilt before the new adapter is set, so the dot list already matches the
            // page count when onPageSelected runs.
            setViewPagerNum(pagers);
            // Replaces the field that the download, playback-end and click handlers notify, so
            // later refreshes reach the new pages.
            mAdapter = new SoundEffectViewPagerAdapter(mList);
            mViewPager.setAdapter(mAdapter);
        }
    }

    private void setViewPagerNum(int pagers) {
        ImageView point;
        // Clears old dots first so a repeated list result does not append a second set.
        mLlBottomPoint.removeAllViews();
        mViewPagerPoints.clear();
        for (int i = 0; i < pagers; i++) {
            point = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.mobile_live_sound_effect_bottom_point, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets an 8dp left margin.
            layoutParams.leftMargin = Utils.dip2px(getContext(), 8);
            mLlBottomPoint.addView(point, layoutParams);
            mViewPagerPoints.add(point);
            // Only the first dot starts highlighted; the other dots keep whatever background their
            // layout gives them.
            if (i == 0) {
                ImageManager.instance().loadImageBackgroundResource(R.drawable.ic_gift_page_indicator_current, point, ImageConfig.defaultImageConfig());
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).getHandler().removeCallbacks(showLoadingTimeout);
        if (null != mViewPagerPoints) {
            mViewPagerPoints.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @CoreEvent(coreClientClass = IMobileLiveMusicDbClient.class)
    public void onQueryMusicInfo(String musicId, MobileLiveMusicInfo mobileLiveMusicInfo) {
        // Accepts only the reply whose id matches the requested one.
        if (null != mobileLiveMusicInfo && mobileLiveMusicInfo.getId().equals(musicId)) {
            MLog.info(this, "musicInfo.id = " + mobileLiveMusicInfo.getId());
            mCurrentMusicInfo = mobileLiveMusicInfo;
            // An empty name shows a placeholder text in the lighter font colour and hides the
            // accompaniment icon.
            if (FP.empty(mobileLiveMusicInfo.getMusicName())) {
                mMusicName.setText(getResources().getString(R.string.string_music_empty));
                mRootView.findViewById(R.id.icon_banzou).setVisibility(View.GONE);
                mMusicName.setTextColor(getResources().getColor(R.color.font_color_9));
            } else {
                mMusicName.setTextColor(getResources().getColor(R.color.color_gray));

                mMusicName.setText(mobileLiveMusicInfo.getMusicName());
                mRootView.findViewById(R.id.icon_banzou).setVisibility(View.VISIBLE);
                // When music is already playing, the icon switches to the same drawable the
                // accompaniment click sets.
                if (CoreManager.getCore(IMobileLiveMusicCore.class).isMusicPlaying()) {
                    ((ImageView) mRootView.findViewById(R.id.icon_banzou)).setImageDrawable(getResources().getDrawable(R.drawable.living_music04));
                }
            }
        }
    }

    /**
     * 上次播放音乐变更
     *
     * @param musicInfo
     */
    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onLastPlayedMusicInfoChanged(MobileLiveMusicInfo musicInfo) {
        MLog.info(this, "onLastPlayedMusicInfoChanged musicInfos = " + musicInfo);
        // A null info is ignored; unlike onQueryMusicInfo this only updates the name text, not its
        // colour or icon.
        if (null != musicInfo) {
            mCurrentMusicInfo = musicInfo;
            mMusicName.setText(musicInfo.getMusicName());
        }
    }

    /**
     * 音效类型返回
     */
    @CoreEvent(coreClientClass = IMobileLiveSoundEffectClient.class)
    public void onQuerySoundEffectType(List<MobileLiveSoundEffectInfo> list) {
        // A non-empty list hides the retry label and spinner, cancels the timeout and rebuilds the
        // pages. A null or empty list only shows a toast, leaving the spinner up until the timeout
        // swaps it for the retry label.
        if (list != null && list.size() > 0) {
            mShowNoData.setVisibility(View.GONE);
            mLoadingProgress.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).getHandler().removeCallbacks(showLoadingTimeout);
            createGridView(list);
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "音效下载失败，请稍后下载", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 音效下载回调
     */
    @CoreEvent(coreClientClass = IMobileLiveSoundEffectClient.class)
    public void onDownloadAudioFile(MobileLiveSoundEffectInfo soundEffectInfo) {
        // A file path means the download worked. Both outcomes refresh all grids so the cell
        // leaves its progress state, and a failure also toasts when the fragment is attached.
        if (soundEffectInfo != null && !FP.empty(soundEffectInfo.filePath)) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "音效下载失败，请稍后下载", Toast.LENGTH_SHORT).show();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 音效播放完毕
     */
    @CoreEvent(coreClientClass = IMobileLiveSoundEffectClient.class)
    public void onClientSoundEffectPlayEnd() {
        // Cells are disabled while an effect plays, so this refresh re-enables them once playback
        // ends.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires ten seconds after being posted by onCreateView or the retry label, unless the list
     * arrives first or the view is destroyed. It swaps the spinner for the retry label.
     */
    Runnable showLoadingTimeout = new Runnable() {
        @Override
        public void run() {
            mShowNoData.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.GONE);
            MLog.error(this, "querySoundEffectType 10s timeout");
        }
    };


    /**
     * Serves prebuilt GridViews as pages; pages are only attached and detached, never rebuilt, so
     * instantiateItem returns the same GridView each time.
     */
    private class SoundEffectViewPagerAdapter extends PagerAdapter {
        private List<GridView> mList;

        public SoundEffectViewPagerAdapter(List<GridView> mList) {
            this.mList = mList;
        }

        public void setList(List<GridView> mList) {
            this.mList = mList;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mList != null && mList.size() > 0) {
                for (GridView gridView : mList) {
                    if (gridView != null) {
                        SoundEffectGridAdapter adapter = (SoundEffectGridAdapter) gridView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key object returned by instantiateItem is the GridView itself.
            return view == o;
        }
    }

    public class SoundEffectGridAdapter extends BaseAdapter {

        private Context mContext;
        private List<MobileLiveSoundEffectInfo> mDataList = null;

        SoundEffectGridAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * A null or empty list leaves the previous data in place.
         */
        public void setDataList(List<MobileLiveSoundEffectInfo> mList) {
            if (mList != null && mList.size() > 0) {
                this.mDataList = new ArrayList<>(mList);
            }
        }

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public MobileLiveSoundEffectInfo getItem(int i) {
            // Returns null only when there is no data.
            return mDataList != null && !mDataList.isEmpty() ? mDataList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final GridItemViewHolder holder;
            // Reuses the cell's cached views through a GridItemViewHolder stored as the view tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_sound_effect_grid_view, null);
                holder = new GridItemViewHolder();
                holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new_icon);
                holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download_icon);
                holder.soundBtn = (TextView) convertView.findViewById(R.id.tv_sound_btn);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download_bar);
                convertView.setTag(holder);
            } else {
                holder = (GridItemViewHolder) convertView.getTag();
            }
            final MobileLiveSoundEffectInfo gridItem = getItem(position);
            if (gridItem != null) {
                // Cells whose state is true are treated as playable from filePath; the others show
                // the download icon and start a download when tapped.
                if (gridItem.state) {
                    holder.newIcon.setVisibility(View.INVISIBLE);
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.soundBtn.setVisibility(View.VISIBLE);
                    holder.soundBtn.setTextColor(getResources().getColor(R.color.color_gray));
                    holder.soundBtn.setBackgroundResource(R.drawable.btn_sound_effect_undo_selector);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    // The new badge shows only when isNew is nonzero, and only on cells not yet
                    // downloaded.
                    holder.newIcon.setVisibility(gridItem.isNew == 0 ? View.INVISIBLE : View.VISIBLE);
                    holder.soundBtn.setVisibility(View.VISIBLE);
                    holder.soundBtn.setTextColor(getResources().getColor(R.color.social_color_4));
                    holder.soundBtn.setBackgroundResource(R.drawable.btn_sound_effect_undo_selector);
                }
                holder.soundBtn.setText(gridItem.name);

                // While any effect is playing, every cell is disabled and loses its click
                // listener, so only one effect plays at a time. onClientSoundEffectPlayEnd
                // re-renders the cells to enable them again.
                if (iMediaCore != null) {
                    holder.soundBtn.setSelected(gridItem.isPlaying);
                    convertView.setEnabled(!iMediaCore.isSoundEffectPlaying());
                    if (iMediaCore.isSoundEffectPlaying()) {
                        convertView.setOnClickListener(null);
                    } else {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (gridItem.state) {
                                    // A false return shows a too-frequent toast. On success the
                                    // item is marked playing and all pages refresh, which disables
                                    // the other cells.
                                    if (iMediaCore.addAndPlaySoundEffect(gridItem.filePath)) {
                                        gridItem.isPlaying = true;
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        Toast.makeText(mContext, "播放太频繁了，请稍作休息", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    //未下载，点击下载
                                    if (((BaseActivity) getActivity()).checkNetToast()) {
                                        holder.newIcon.setVisibility(View.INVISIBLE);
                                        holder.downloadIcon.setVisibility(View.INVISIBLE);
                                        holder.soundBtn.setVisibility(View.INVISIBLE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        mMobileLiveSoundEffectCore.downloadAudioFile(gridItem);
                                    }
                                }

                                if (iAuthCore != null && mViewPager != null) {
                                    Property property = new Property();
                                    // Sends a 1-based overall index, the page times 6 plus the
                                    // position plus 1: page 1, position 2 gives 1*6+2+1 = 9.
                                    property.putString("key1", String.valueOf(mViewPager.getCurrentItem() * (VIEW_PAGER_LINE_NUM * VERTICAL_VIEW_PAGER_ROW_NUM) + position + 1));
                                    CoreFactory.getCore(IHiidoStatisticCore.class)
                                            .sendEventStatistic(iAuthCore.getUserId(), "51302", "0024", property);
                                }
                            }
                        });
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the four views of one grid cell so getView skips findViewById on reused cells.
     */
    public static class GridItemViewHolder {
        ImageView newIcon;
        ImageView downloadIcon;
        TextView soundBtn;
        ProgressBar progressBar;
    }

}
