/*
 * Shows a paged image carousel with a dot indicator and a title line. It inflates a layout that
 * holds a ViewPager, a DotsView and a TextView. setData checks the URL and title lists, skips the
 * rebuild when the URLs have not changed, then rebuilds the dots and installs a fresh adapter
 * whose few image views are reused across a near-endless range of pages. The adapter, the page
 * listener and the click callback all fold a page index back to an image index through
 * toRealPosition. Auto-play posts a task that reschedules itself every 2500 ms, and while
 * auto-play is on any page scroll restarts that delay.
 */
package com.duowan.kiwihelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.kiwihelper.AppUtils;
import com.duowan.kiwihelper.R;
import com.calbero.universalimageloader.core.c_2;
import com.calbero.universalimageloader.core.d;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图控件
 */
public class BannerView extends RelativeLayout {

    private static final int placeholderImage = R.drawable.background_banner;
    /**
     * One options object is built once and shared by every banner image load. It uses the banner
     * placeholder drawable and the RGB_565 bitmap config, which keeps no alpha and takes two bytes
     * per pixel.
     */
    private static final c_2 displayOptions = new c_2.a_2()
            .c(placeholderImage)
            .b(placeholderImage)
            .c(placeholderImage)
            .a(Bitmap.Config.RGB_565)
            .a(false)
            .b(true)
            .a();

    /**
     * Titles have the same order and count as imageUrls, since setData only accepts lists of equal
     * size, so one index serves both lists.
     */
    private List<String> titles;

    /**
     * The listener receives an image index from 0 to the image count minus 1, not the raw pager
     * position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * 轮播页适配器
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private List<View> items = new ArrayList<View>();

        public BannerPagerAdapter(List<String> imageUrls) {
            // Viewpager实现伪循环的关键在于1个相当的大的getCount和任意页都会对position求余
            // 在这里我们让图片循环，图片只有2张时，将图片重复一次
            // 其他情况下，图片的张数循环一次就够了
            int loop = 2 == imageUrls.size() ? 2 : 1;
            // With two URLs the views become [u0, u1, u0, u1]. The pager keeps the page on each
            // side of the current one, and with only two views the pages before and after would
            // need the same view, which cannot be in the container twice. With three or more URLs,
            // positions n-1, n and n+1 always fold to distinct views.
            for (int i = 0; i < loop; ++i) {
                for (int pos = 0; pos < imageUrls.size(); ++pos) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadImage(imageView, imageUrls.get(pos));

                    // This is the index into imageUrls, not into items, so a duplicated view
                    // reports the same index as its original.
                    final int position = pos;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callOnItemClickedListenerIfNeeded(position);
                        }
                    });
                    items.add(imageView);
                }
            }
        }

        /**
         * A single image returns 1, so it cannot be swiped. Otherwise the count is effectively
         * endless, and positions are folded back with toRealPosition.
         */
        @Override
        public int getCount() {
            // 当图片只有一张的时候，不需要无限循环
            // 次数尽量大，这样循环几乎不会到头，而且用户也不至于滑动到头
            return items.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // 我们按照position和图片的总数对position进行取余，这样就能保证所有页面都是同样的图片
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With three views, position 30001 gives 30001 % 3 = 1, which is the second image.
            int loopPosition = toRealPosition(position, items.size());
            View v = items.get(loopPosition);
            // destroyItem removes nothing, so the wanted view may still be attached from an
            // earlier page. It is detached first because a view can have only one parent.
            ViewParent viewParent = v.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(v);
            }
            container.addView(v);
            return v;
        }

        /**
         * Pages stay in the container until instantiateItem moves them, and the finite items list
         * caps how many views exist.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Each run advances one page and stores a new task in autoPlayTask, so startAutoPlay and
     * stopAutoPlay always cancel the latest one. A cancelled task stays queued in its Handler,
     * runs once, and does nothing.
     */
    private class AutoPlayTask implements Runnable {
        private boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        public void run() {
            if (!cancelled) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                autoPlayTask = new AutoPlayTask();
                new Handler().postDelayed(autoPlayTask, 2500);
            }
        }
    }

    private ViewPager viewPager;
    private DotsView dotsView;
    private TextView titleView;
    private List<String> imageUrls;
    private OnItemClickListener onItemClickListener;

    /**
     * This is true between startAutoPlay and stopAutoPlay, and the page listener reads it to
     * restart the delay after each scroll.
     */
    private boolean autoPlaying = false;
    private AutoPlayTask autoPlayTask = null;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Cancelling first keeps at most one live task. Without it, an already queued task and the new
     * one would both advance pages.
     */
    public void startAutoPlay() {
        if (autoPlayTask != null) {
            autoPlayTask.cancel();
        }
        autoPlayTask = new AutoPlayTask();
        // new Handler() binds to the current thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread, and the task then runs there.
        new Handler().postDelayed(autoPlayTask, 2500);
        autoPlaying = true;
    }

    public void stopAutoPlay() {
        if (autoPlayTask != null) {
            autoPlayTask.cancel();
        }
        autoPlaying = false;
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        // With this as the root, the layout's children are added straight into this
        // RelativeLayout, and the lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_hot_live_banner, this);

        viewPager = (ViewPager) view.findViewById(R.id.banner_view_pager);
        dotsView = (DotsView) view.findViewById(R.id.dots);
        titleView = (TextView) view.findViewById(R.id.title);
    }

    /**
     * 设置轮播图片和标题，图片地址没有变化时不重新设置页面
     */
    public void setData(List<String> imageUrls, List<String> titles) {
        // An empty or null URL list, or a title list whose size differs from it, is ignored and no
        // state changes.
        if (null == imageUrls || imageUrls.isEmpty()) {
            return;
        }
        if (null == titles || titles.isEmpty() || titles.size() != imageUrls.size()) {
            return;
        }
        // Titles are stored even when the URL check below returns early.
        this.titles = titles;

        // URL lists of the same size are compared by membership only: each old URL must appear
        // somewhere in the new list. So [a, b] followed by [b, a] counts as unchanged and nothing
        // is rebuilt.
        if (null == this.imageUrls || this.imageUrls.size() != imageUrls.size()){
            this.imageUrls = imageUrls;
        } else {
            // 判断图片的url有没有改变
            boolean unchanged = true;
            for (String url : this.imageUrls) {
                if (!imageUrls.contains(url)) {
                    unchanged = false;
                    break;
                }
            }
            if (unchanged) {
                // 图片没有变化，不需要更新
                return;
            } else {
                this.imageUrls = imageUrls;
            }
        }

        // Dots are rebuilt before the pager because setCurrentItem in setupPager fires
        // onPageSelected, which selects a dot index that must already exist.
        updateDots();
        setupPager();
    }

    /**
     * 设置轮播页面的适配器
     */
    private void setupPager() {
        viewPager.setAdapter(new BannerPagerAdapter(imageUrls));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pos, float offset, int offsetPx) {
                // This fires repeatedly during swipes and during the animated auto-advance. Each
                // call cancels the pending task and posts a new one, so the next advance comes
                // 2500 ms after the last scroll callback.
                if (autoPlaying) {
                    startAutoPlay();
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // Dots use the image count, not the adapter's view count. With two images and four
                // views, position 20003 gives 20003 % 2 = 1.
                dotsView.setSelectedIndex(toRealPosition(pos, imageUrls.size()));
                titleView.setText(titles.get(toRealPosition(pos, titles.size())));
            }
        });
        // setAdapter会设置当前页面为第一页，在这里修正
        // 位置修正为图片数的10000倍，这样用户可以往左边滑很多页
        // 这样起始页面实际上是第一张图片
        viewPager.setCurrentItem(imageUrls.size() * 10000);
        // With three images the start item is 30000, and 30000 % 3 = 0 selects the first title.
        // The title is also set here directly because with a single image the count is 1, the item
        // stays 0, and onPageSelected may not fire.
        titleView.setText(titles.get(toRealPosition(viewPager.getCurrentItem(), titles.size())));
    }

    /**
     * 刷新指示灯的状态
     */
    private void updateDots() {
        // 根据图片的个数设置指示灯个数，首先先把指示灯全部清掉，然后重新设置
        dotsView.setCount(imageUrls.size());
        // This resets to the first dot, and the selection made during setupPager then corrects it.
        dotsView.setSelectedIndex(0);
        // A single image hides the dots, which matches the pager's count of 1.
        int visibility = imageUrls.size() == 1 ? View.GONE : View.VISIBLE;
        dotsView.setVisibility(visibility);
    }

    /**
     * 对总数求余，结果为负数时再加上总数，得到真实对应的位置
     */
    private int toRealPosition(int position, int count) {
        // Java's % keeps the sign of the dividend, hence the fix-up: toRealPosition(-1, 3) gives
        // -1 and then 2. count must not be zero.
        position = position % count;
        if (position < 0) {
            position += count;
        }
        return position;
    }

    private static void loadImage(ImageView view, String url) {
        displayImage(url, view, displayOptions, null);
    }

    private static void displayImage(String url, ImageView imageView, c_2 options,
                                     com.calbero.universalimageloader.core.assist.b_2 listener) {
        // The URL last requested for this view is kept as a tag under R.id.url. Asking again for
        // the same URL returns without a new request.
        Object tag = imageView.getTag(R.id.url);
        if (AppUtils.isEqual(url, tag)) {
            return;
        }

        imageView.setTag(R.id.url, url);
        // Any Throwable from the load call is swallowed, and the tag keeps the new URL.
        try {
            d.a().a(url, imageView, options, listener);
        } catch (Throwable e) {
        }
    }

    private void callOnItemClickedListenerIfNeeded(int itemPos) {
        if (onItemClickListener != null) {
            // itemPos is already an image index from the adapter, so folding it here leaves it
            // unchanged.
            onItemClickListener.onClick(toRealPosition(itemPos, imageUrls.size()));
        }
    }
}
