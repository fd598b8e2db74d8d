/*
 * Shows free gifts followed by paid gifts as a paged grid for a ViewPager, with 2 rows of 5 cells
 * in portrait and 1 row of 6 in full-screen mode. instantiateItem builds each page row by row
 * through fillRow, createGiftItemView and decorateView, and every cell keeps a GridItemViewHolder
 * as its tag for the other methods to read. Clicking a cell selects its gift and notifies
 * OnGiftSelectListener. A long press starts a drag on the shared DragLayout, and dropping above
 * the pager notifies OnGiftDragSendListener. Live free-gift cells are held by weak reference so
 * their countdown and count can be refreshed later, and setForceUpdate plus notifyDataSetChanged
 * makes the pager rebuild its pages.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget.DragLayout;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Pager adapter and click listener for every gift cell. The page geometry fields are set by
 * initScreenMode, and the selection state is shared by onClick, decorateView and the list setters.
 */
@SuppressLint("NewApi")
public class MobileLiveGiftPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /** 每行显示的礼物数量 */
    public final int COUNT_PER_ROW_PORTRAIT = 5;
    /**
     * Full-screen mode uses 6 cells per row and 1 row, so 6 gifts per page against 10 in portrait.
     */
    public final int COUNT_PER_ROW_LANDSCAPE = 6;
    /** 每页显示的行数 */
    public final int ROW_COUNT_PORTRAIT = 2;
    public final int ROW_COUNT_LANDSCAPE = 1;

    /**
     * Mutable copies of the row constants. The constructor and setFullScreenMode set them through
     * initScreenMode, and getCount, instantiateItem, fillRow and the index helpers read them.
     */
    private int ROW_COUNT = ROW_COUNT_PORTRAIT;
    private int COUNT_PER_ROW = COUNT_PER_ROW_PORTRAIT;
    /** 每页显示的礼物数量 */
    private int COUNT_PER_PAGE = COUNT_PER_ROW * ROW_COUNT;

    /**
     * A width of 0 with weight 1 splits each row into equal cells. The one instance is shared by
     * gift cells and empty filler cells, so partial rows keep the same cell width.
     */
    private final LinearLayout.LayoutParams ITEM_VIEW_LAYOUT_PARAMS = new LinearLayout.LayoutParams(0,
            ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

    /**
     * Paid gifts come after all free gifts in the combined index used for paging, so paid item k
     * has overall index k + mFreeItemList.size().
     */
    private List<GiftConfigParser.PaidGiftConfigItem> mItemList = new ArrayList<GiftConfigParser.PaidGiftConfigItem>();
    private List<GiftConfigParser.FreeGiftConfigItem> mFreeItemList = new ArrayList<GiftConfigParser.FreeGiftConfigItem>();

    //保存免费道具item的引用
    private List<WeakReference<View>> mFreeItemViewList = new ArrayList<WeakReference<View>>();

    /**
     * The container last passed to instantiateItem. setFullScreenMode uses it to detach
     * full-screen pages before a rebuild.
     */
    private ViewGroup mContainer;
    /**
     * Compared with each bound item's type in decorateView to find mDefaultSelectedView.
     */
    private int mDefaultSelectedGiftType;
    private boolean mIsFullScreen = false;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The most recently bound cell whose gift type equals mDefaultSelectedGiftType. It stays null
     * until such a cell has been built.
     */
    private View mDefaultSelectedView;
    /**
     * The cell currently showing the selected tag. onClick ignores taps on this cell and clears
     * the tag from it when another cell is chosen.
     */
    private View mSelectedGiftItemView;
    private GiftConfigItemBase mSelectedGiftItem;
    private OnGiftSelectListener mGiftSelectListener;
    private OnGiftDragSendListener mGiftDragSendListener;
    private View.OnLongClickListener mGiftLongClickListener;
    
    private int mImageSize;
    private int mGifImageSize;
    private int mLastSendGiftType;
    /**
     * Number of upcoming getItemPosition calls that will answer POSITION_NONE. A value of 0 means
     * existing pages are kept.
     */
    private int mChildCount = 0;
    /**
     * Dragging is allowed when this flag is set or the adapter is in full-screen mode. The drag
     * listener and the long-click listener both check this.
     */
    private boolean mEnablePortraitDrag = true;

    private DragLayout mDragLayout = null;
    /**
     * The floating drag preview. It is inflated on the first long press, added once to
     * mDragLayout, and reused afterwards.
     */
    private View mDragView = null;
    private RecycleImageView mDragGiftImage = null;

    /**
     * Weak references to pages built in full-screen mode, so a switch back to portrait can detach
     * them from mContainer.
     */
    private List<WeakReference<View>> mLandPage = new ArrayList<WeakReference<View>>();

    /**
     * rootView must either be the DragLayout or contain one with id trl_gift_panel, because the
     * drag listener is registered on it right away.
     */
    public MobileLiveGiftPagerAdapter(Context context, boolean isFullScreen, View rootView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_image_scale);
        mGifImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_gif_image_scale);
        // Page geometry has to be set before anything calls getCount or builds pages.
        initScreenMode(isFullScreen);

        if(rootView instanceof DragLayout){
            mDragLayout = (DragLayout) rootView;
        }else{
            mDragLayout = (DragLayout) rootView.findViewById(R.id.trl_gift_panel);
        }
        mDragLayout.setOnDragListener(mDragListener);

    }

    /**
     * Moves the drag preview with the finger and decides on release whether the gift is sent. Both
     * callbacks do nothing when dragging is disabled.
     */
    private DragLayout.OnDragListener mDragListener = new DragLayout.OnDragListener() {
        @SuppressLint("NewApi")
        @Override
        public void onDrag(View view, MotionEvent event) {
            if(mEnablePortraitDrag || mIsFullScreen) {
                MLog.debug(this, "onDrag x:"+event.getX()+" y:"+event.getY()+" rawX:"+event.getRawX()+" rawY:"+event.getRawY());
                // These are coordinates relative to the DragLayout, despite the variable names.
                // The preview's bottom centre is placed 50px above the touch point. Example: a
                // touch at (300,400) with a 100x80 preview gives rawY 350 and bounds left 250, top
                // 270, right 350, bottom 350.
                int rawX = (int) event.getX();
                int rawY = (int) event.getY() + DRAG_EVENT_OFFSET_Y;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.leftMargin = rawX - view.getWidth() / 2;
                lp.topMargin = rawY - view.getHeight();
                // The margins keep the position across the next layout pass, and layout() moves
                // the view at once for this frame.
                view.layout(rawX - view.getWidth() / 2, rawY - view.getHeight(), rawX + view.getWidth() / 2,rawY);

                // The preview stays hidden from the long press until the first move event places
                // it.
                view.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onDrop(View view, MotionEvent event) {
            if(mEnablePortraitDrag || mIsFullScreen) {
                view.setVisibility(View.GONE);
                if (mDragLayout.findViewById(R.id.vp_gift_views) != null) {
                    int[] location = new int[2];
                    mDragLayout.findViewById(R.id.vp_gift_views).getLocationOnScreen(location);

                    MLog.debug(this,
                            "onDrop event.getRawY() = " + event.getRawY() + ", location[1] = " + location[1]);

                    // Only a release above the pager's top edge on screen sends the gift, using
                    // the same 50px upward shift. Example: with the pager top at 900, a release at
                    // rawY 920 tests 870 < 900 and sends.
                    if (event.getRawY() + DRAG_EVENT_OFFSET_Y < location[1]) {
                        // The preview's tag is the gift stored by the long-click listener.
                        if(mGiftDragSendListener != null &&  view.getTag() instanceof GiftConfigItemBase) {
                            mGiftDragSendListener.onGiftDragSend((GiftConfigItemBase) view.getTag());
                        }
                    }
                }
            }
        }
    };

    /**
     * Negative values move the drag point upward on screen.
     */
    private static final int DRAG_EVENT_OFFSET_Y = -50;

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        mGiftSelectListener = listener;
    }

    /**
     * Re-fires the selection callback only when the current selection is a free gift. It is silent
     * for paid gifts or when nothing is selected.
     */
    public void performOnGiftSelectListener() {
        if (mGiftSelectListener != null && mSelectedGiftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            mGiftSelectListener.onGiftSelected(mSelectedGiftItem);
        }
    }

    public void setOnGiftDragSendListener(OnGiftDragSendListener listener){
        mGiftDragSendListener = listener;
    }

    public void setOnGiftLongClickListener(View.OnLongClickListener listener){
        mGiftLongClickListener = listener;
    }

    /**
     * Example: portrait gives 5 x 2 = 10 cells per page, and full-screen gives 6 x 1 = 6.
     */
    private void initScreenMode(boolean isFullScreen){
        if(isFullScreen){
            ROW_COUNT = ROW_COUNT_LANDSCAPE;
            COUNT_PER_ROW = COUNT_PER_ROW_LANDSCAPE;
        }else{
            ROW_COUNT = ROW_COUNT_PORTRAIT;
            COUNT_PER_ROW = COUNT_PER_ROW_PORTRAIT;
        }
        COUNT_PER_PAGE = COUNT_PER_ROW * ROW_COUNT;
        mIsFullScreen = isFullScreen;
    }

    /**
     * 设置全屏模式，因为全屏模式和普通模式礼物显示格式不一样
     *
     * @param isFullScreen
     *            是否是全屏
     */
    public void setFullScreenMode(boolean isFullScreen) {
        // Does nothing when the mode is unchanged, so pages are rebuilt only on a real switch.
        if (mIsFullScreen != isFullScreen) {
            // 先移除已创建的横屏页面，再强制刷新
            for(WeakReference<View> page : mLandPage){
                // Pages that were already garbage-collected are skipped. Only full-screen pages
                // are ever recorded here.
                if(page.get() != null){
                    if (mContainer != null) {
                        mContainer.removeView(page.get());
                    }
                }
            }

            initScreenMode(isFullScreen);

            // Forcing first makes getItemPosition answer POSITION_NONE, so notifyDataSetChanged
            // rebuilds every page with the new row layout instead of keeping the old ones.
            setForceUpdate(true);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置强制更新.
     */
    public void setForceUpdate(boolean needForce){
        // Arms one POSITION_NONE answer per page, counted by getCount from the lists held at call
        // time. Passing false cancels any pending rebuild.
        if(needForce){
            mChildCount = getCount();
        }else{
            mChildCount = 0;
        }
    }

    /**
     * 设置上次选中的礼物
     *
     * @param lastSendGiftType
     *            上次选中的礼物
     */
    public void setLastSendGiftType(int lastSendGiftType, int defaultSelectedGiftType) {
        // Must be called before setItemList for the last-sent paid gift to be preselected there.
        mLastSendGiftType = lastSendGiftType;
        mDefaultSelectedGiftType = defaultSelectedGiftType;
    }

    /**
     * Reuses onClick so the selection, the tags and the listener all update together. Nothing
     * happens until a cell of the default type has been bound.
     */
    public void setSelectedGiftToDefault(){
        if(mDefaultSelectedView != null) {
            onClick(mDefaultSelectedView);
        }
    }

    /**
     * A free selection whose type no longer appears in mFreeItemList is replaced by the default
     * gift. Paid selections are left alone.
     */
    private void checkLastSendGiftSelected(){
        if (mSelectedGiftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
            boolean isFree = false;
            for (GiftConfigParser.FreeGiftConfigItem item : mFreeItemList) {
                if (mSelectedGiftItem.type.equals(item.type)) {
                    isFree = true;
                    break;
                }
            }
            if (!isFree) {
                setSelectedGiftToDefault();
            }
        }
    }

    /**
     * A null list is ignored. A different size forces a page rebuild, but a same-size list with
     * different content does not. The force count is taken from the old lists, because it is
     * computed before the assignment.
     */
    public void setItemList(List<GiftConfigParser.PaidGiftConfigItem> itemList) {
        if(itemList == null) {
            return;
        }
        if (mItemList.size() != itemList.size()) {
            setForceUpdate(true);
        }

        this.mItemList = itemList;

        // Preselection happens only when nothing is selected and a positive last-sent type is set.
        // The loop does not break, so every matching item is selected in turn and the last match
        // wins.
        if (mSelectedGiftItem == null && mLastSendGiftType > 0) {
            for (GiftConfigParser.PaidGiftConfigItem item : mItemList) {
                if (item.type.intValue() == mLastSendGiftType) {
                    setSelectedGiftItem(item);
                }
            }
        }
    }

    /**
     * A null list is ignored. While a current channel exists, a leading bowknot item is removed
     * from the caller's list itself. After that the size is compared, the counts on live cells are
     * refreshed and the free selection is checked again.
     */
    public void setFreePropsItemList(List<GiftConfigParser.FreeGiftConfigItem> freeItemList) {
        if(freeItemList == null) {
            return;
        }
        ChannelInfo curChannelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
        if(curChannelInfo != null){
            if(!FP.empty(freeItemList) && freeItemList.get(0) instanceof GiftConfigParser.BowknotFreeGiftConfigItem){
                freeItemList.remove(0);
            }
        }
        if (mFreeItemList.size() != freeItemList.size()) {
            setForceUpdate(true);
        }
        this.mFreeItemList = freeItemList;
        updateFreePropsItemNum();
        checkLastSendGiftSelected();
    }

    /**
     * 定时更新免费道具状态
     */
    public void updateFreePropsItemStatus(int interval) {
        // Applies the same elapsed interval to every free cell that is still alive.
        for (int i = 0; i < mFreeItemViewList.size(); i++) {
            View view = mFreeItemViewList.get(i).get();
            if(view != null) {
                setFreeGiftAvailable(view, interval);
            }
        }
    }

    /**
     * 更新免费道具的数量
     */
    public void updateFreePropsItemNum() {
        // The displayed count comes from the GiftConfigParser singleton, looked up by each cell's
        // gift type, not from mFreeItemList. Nothing changes when either list is empty.
        if (!FP.empty(mFreeItemViewList) && !FP.empty(mFreeItemList)) {
            for (int i = 0; i < mFreeItemViewList.size(); i++) {
                View view = mFreeItemViewList.get(i).get();
                if(view != null) {
                    GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
                    if(holder != null) {
                        GiftConfigParser.FreeGiftConfigItem item = GiftConfigParser.getInstance().getFreeGiftConfigByType(holder.giftItem.type);
                        if (item != null) {
                            holder.freeGiftCountView.setText(String.valueOf(item.num));
                        }
                    }
                }
            }
        }
    }

    /**
     * Flower and bowknot items never show the countdown overlay. The overlay views are looked up
     * on the first call and then cached in the holder.
     */
    private void setFreeGiftAvailable(View view, int interval) {
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        if (holder.giftItem instanceof GiftConfigParser.FolwerFreeGiftConfigItem || holder.giftItem instanceof GiftConfigParser.BowknotFreeGiftConfigItem){
            return;
        }

        if (holder.freeGiftUnavailableView == null) {
            holder.freeGiftUnavailableView = view.findViewById(R.id.rl_free_gift_unavailable);
            holder.freeTimeLeft = (TextView) view.findViewById(R.id.tv_time_left);
            holder.freeProgressBar = (ProgressBar) view.findViewById(R.id.pb_time_left);
        }
        // With max = getFreeGiftMaxCountDown(), the gift is ready once max - interval >=
        // countDown. Otherwise the remaining seconds are interval - (max - countDown), and the
        // progress is 100 - (max - interval) * 100 / countDown using integer maths. Example: max
        // 300, countDown 60 and interval 280 give 40s remaining and progress 100 - 33 = 67.
        if (interval > 0) {
            if (holder.giftItem instanceof GiftConfigParser.FreeGiftConfigItem) {
                GiftConfigParser.FreeGiftConfigItem item = (GiftConfigParser.FreeGiftConfigItem) holder.giftItem;
                if (CoreManager.getCore(IGiftCore.class).getGiftContainer() != null
                        && CoreManager.getCore(IGiftCore.class).getGiftContainer().getFreeGiftMaxCountDown() - interval
                        >= item.countDown) {
                    item.isCountDown = true;
                    holder.freeGiftUnavailableView.setVisibility(View.GONE);
                    holder.freeProgressBar.setProgress(0);
                    holder.freeTimeLeft.setText(0 + "s");
                } else {
                    item.isCountDown = false;
                    int text =
                            interval - (CoreManager.getCore(IGiftCore.class).getGiftContainer()
                                    .getFreeGiftMaxCountDown() - item.countDown);
                    MLog.debug("zy", "item.text--" + text);
                    holder.freeGiftUnavailableView.setVisibility(View.VISIBLE);
                    holder.freeProgressBar.setProgress(100 - (
                            CoreManager.getCore(IGiftCore.class).getGiftContainer().getFreeGiftMaxCountDown() - interval)
                            * 100 / (item.countDown));
                    holder.freeTimeLeft.setText(text + "s");
                }
            }
        }else{
            // A non-positive interval hides the overlay for every eligible free cell.
            holder.freeGiftUnavailableView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // Ceiling division over all gifts. Example: 13 gifts in portrait give 12 / 10 + 1 = 2
        // pages, and 0 gifts give 0 pages.
        int total = mFreeItemList.size() + mItemList.size();
        return total > 0 ? (total - 1) / COUNT_PER_PAGE + 1 : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's root view is its own key object, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one pending forced rebuild. Once the count reaches 0, the default
        // answer keeps existing pages.
        if(mChildCount > 0) {
            // 强制刷新时让页面重建
            mChildCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * Builds one page from scratch every time. No cell views are recycled between pages.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MLog.debug(this, "alex, init page: %d", position);
        mContainer = container;
        View v = mInflater.inflate(R.layout.view_gift_page, null);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_row_root);

        // One divider is created per page. With 1 or 2 rows it is added at most once, between the
        // two rows.
        View divider = new View(mContext);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.channel_gift_grid_divider)));
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.common_color_10));

        LinearLayout.LayoutParams llParams = null;
        if(mIsFullScreen){
            int itemHeight = (int) mContext.getResources().getDimension(
                    R.dimen.channel_gift_grid_item_height);
            llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight);
        } else {
            // Each portrait row gets half of the grid height after one pixel is taken off, with
            // integer division. Example: a height of 201 gives 100.
            int itemHeight = (int) (mContext.getResources().getDimension(R.dimen.channel_gift_grid_height) - 1.0f) / 2;
            llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        }

        for(int i = 0;i < ROW_COUNT ;i++){
            LinearLayout rowLl = new LinearLayout(mContext);
            rowLl.setOrientation(LinearLayout.HORIZONTAL);
            rowLl.setLayoutParams(llParams);
            // The first overall index for the row. Example: portrait page 1, row 1 starts at 1 *
            // 10 + 1 * 5 = 15.
            fillRow(rowLl, position * COUNT_PER_PAGE + i * COUNT_PER_ROW, i);
            ll.addView(rowLl);
            if(i < ROW_COUNT - 1) {
                ll.addView(divider);
            }
        }

        container.addView(v);
        if(mIsFullScreen) {
            // Only full-screen pages are recorded, so setFullScreenMode can remove them.
            mLandPage.add(new WeakReference<View>(v));
        }

        return v;
    }


    /**
     * Three loops share the index i. Free cells come first, then paid cells with the index shifted
     * by the free count, then empty fillers up to COUNT_PER_ROW. Example: 3 free and 10 paid gifts
     * with a row from 10 to 15 gives paid items 7 to 9 and then 2 fillers.
     */
    private void fillRow(LinearLayout row, int startIndex, int rowIndex) {
        int endIndex = startIndex + COUNT_PER_ROW;
        int i = startIndex;
        for (; i < mFreeItemList.size() && i < endIndex; i++) {
            View view = createGiftItemView(true, rowIndex);
            decorateView(view, mFreeItemList.get(i));
            // Every free cell is recorded for later countdown and count updates. Entries are
            // pruned in destroyItem only after their views have been collected.
            mFreeItemViewList.add(new WeakReference<View>(view));
            row.addView(view);
        }
        for (; i < mFreeItemList.size() + mItemList.size() && i < endIndex; i++) {
            View view = createGiftItemView(false, rowIndex);
            decorateView(view, mItemList.get(i - mFreeItemList.size()));
            row.addView(view);
        }
        for (; i < endIndex; i++) {
            View view = createEmptyView();
            row.addView(view);
        }
    }

    /**
     * An empty filler cell takes up one equal-width slot but has no holder, so onClick ignores it.
     */
    private View createEmptyView() {
        View view = new View(mContext);
        view.setLayoutParams(ITEM_VIEW_LAYOUT_PARAMS);
        return view;
    }

    /**
     * Inflates a cell and stores its views in a holder kept as the view's tag, which every other
     * method reads. The adapter itself handles the click.
     */
    private View createGiftItemView(boolean isFree, int rowIndex) {
        View view = mInflater.inflate(R.layout.view_gift_grid_item, null);
        GridItemViewHolder holder = new GridItemViewHolder();
        holder.nameTextView = (TextView) view.findViewById(R.id.tv_gift_name);
        holder.priceTextView = (TextView) view.findViewById(R.id.tv_gift_price);
        holder.iconImageView = (RecycleImageView) view.findViewById(R.id.iv_gift_icon);
        holder.selectedTagImageView = (ImageView) view.findViewById(R.id.iv_selected_tag);
        holder.freeTagIv = (TextView) view.findViewById(R.id.iv_free_tag);
        holder.rl_free_gift_unavailable = view.findViewById(R.id.rl_free_gift_unavailable);
        holder.jiaobiao_huodong = (ImageView) view.findViewById(R.id.jiaobiao_huodong);
        view.setTag(holder);

        view.setLayoutParams(ITEM_VIEW_LAYOUT_PARAMS);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Binding is skipped when the holder already shows this same item object. The selection and
     * default checks below still run on every call.
     */
    @SuppressLint("NewApi")
    private void decorateView(View view, final GiftConfigItemBase item) {
        if (item != null) {
            GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
            if (holder.giftItem != item) {
                if (item instanceof GiftConfigParser.PaidGiftConfigItem) {
                    holder.nameTextView.setText(item.name);
                    // The stored price is divided by 10 before formatting. Example: 50 is passed
                    // as 5.0 to str_gift_price_format.
                    holder.priceTextView.setText(mContext.getString(R.string.str_gift_price_format,
                            (((GiftConfigParser.PaidGiftConfigItem) item).price) / 10.0f));
                    holder.freeTagIv.setVisibility(View.GONE);
                    holder.jiaobiao_huodong.setVisibility(View.GONE);
                } else if (item instanceof GiftConfigParser.FreeGiftConfigItem) {
                    GiftConfigParser.FreeGiftConfigItem tmpitem = (GiftConfigParser.FreeGiftConfigItem)item;
                    // Only ordinary free gifts get the countdown overlay, using the interval
                    // currently held by the gift container.
                    if(!(item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) && !(item instanceof GiftConfigParser.BowknotFreeGiftConfigItem)){
                        holder.jiaobiao_huodong.setVisibility(View.GONE);
                        setFreeGiftAvailable(view, CoreFactory.getCore(IGiftCore.class).getGiftContainer().getFreeGiftAvailabelInterval());
                    }

                    // A free item without a name borrows its name, icon and price from the general
                    // gift config with the same type. This changes the item object itself.
                    if (tmpitem.name == null) {
                        GiftConfigItemBase config =
                                GiftConfigParser.getInstance().getGiftConfigItemByType(tmpitem.type);
                        if (config != null) {
                            item.name = config.name;
                            item.iconPath = config.iconPath;
                            if (config instanceof GiftConfigParser.FreeGiftConfigItem) {
                                tmpitem.price = ((GiftConfigParser.FreeGiftConfigItem) config).price;
                            }
                        }
                    }

                    holder.freeGiftCountView = (TextView) view.findViewById(R.id.tv_free_gift_count);  //免费礼物数量
                    holder.freeGiftCountView.setVisibility(View.VISIBLE);
                    holder.nameTextView.setText(item.name);
                    holder.freeGiftCountView.setText(String.valueOf(tmpitem.num));
                    MLog.debug(this, "freeGiftCountView num = "+tmpitem.num);
                    // Counts below 10 use one badge background and larger counts use another.
                    if(tmpitem.num < 10){
                        holder.freeGiftCountView.setBackgroundResource(R.drawable.dian_normal);
                    }else{
                        holder.freeGiftCountView.setBackgroundResource(R.drawable.dian1);
                    }
                    // A price of 0 leaves the tag text as inflated, but the tag is shown either
                    // way and the paid price line is hidden.
                    if (tmpitem.price != 0) {
                        holder.freeTagIv.setText(mContext.getString(R.string.str_gift_price_format,
                                (((GiftConfigParser.FreeGiftConfigItem) item).price) / 10.0f));
                    }
                    holder.freeTagIv.setVisibility(View.VISIBLE);
                    holder.priceTextView.setVisibility(View.GONE);
                }
                // For flower and bowknot items, iconPath is parsed as an integer and loaded as a
                // local resource. Any other icon is loaded from its path with ic_default_gift as
                // the fallback.
                if(item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
                    ImageManager.instance().loadImageResource(
                            Integer.valueOf(item.iconPath), holder.iconImageView, ImageConfig.smallImageConfig());
                }else if(item instanceof GiftConfigParser.BowknotFreeGiftConfigItem){
                    ImageManager.instance().loadImageResource(
                            Integer.valueOf(item.iconPath), holder.iconImageView, ImageConfig.smallImageConfig());
                } else {
                    ImageManager.instance().loadImage(item.iconPath, holder.iconImageView, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
                }
                holder.giftItem = item;
                // The long-press drag is enabled only on cells that have been bound to a gift.
                view.setOnLongClickListener(mLongClickListener);
            }

            // When pages are rebuilt, the new cell for the selected gift object takes over the
            // selection. The match is by identity, so an equal item of the same type from a new
            // list does not count.
            if (mSelectedGiftItem != null && holder.giftItem == mSelectedGiftItem) {
                MLog.debug(this, "setViewSelected gift: %s", holder.giftItem.name);
                setViewSelected(view);
                mSelectedGiftItemView = view;
            }
            if(mDefaultSelectedGiftType == item.type){
                mDefaultSelectedView = view;
            }
        }
    }

    /**
     * Notifies the listener on every call, even when the item is already selected.
     */
    private void setSelectedGiftItem(GiftConfigItemBase item) {
        MLog.debug(this, "select gift: %s", item.name);
        mSelectedGiftItem = item;
        if (mGiftSelectListener != null) {
            mGiftSelectListener.onGiftSelected(item);
        }
    }

    /**
     * Detaches the page, then drops weak references whose cell views have already been collected.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        removeNullFreeItemViews();
    }

    private void removeNullFreeItemViews(){
        if(mFreeItemViewList != null && mFreeItemViewList.size() > 0){
            Iterator<WeakReference<View>> iterator = mFreeItemViewList.iterator();
            while(iterator.hasNext()){
                View view = iterator.next().get();
                if(view == null){
                    iterator.remove();
                }
            }
        }
    }

    public GiftConfigItemBase getSelectedItem(){
        return mSelectedGiftItem;
    }

    /**
     * Taps on the already-selected cell, on filler cells or on unbound cells are ignored.
     * Otherwise the new gift is selected and tagged first, and only then is the old cell untagged.
     */
    @Override
    public void onClick(View view) {
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        if (holder != null && holder.giftItem != null && mSelectedGiftItemView != view) {
            setSelectedGiftItem(holder.giftItem);
            setViewSelected(view);
            if (mSelectedGiftItemView != null) {
                setViewUnSelected(mSelectedGiftItemView);
            }
            mSelectedGiftItemView = view;
        }
    }

    /**
     * The isSelected flag stops redundant visibility changes and keeps the flag in step with the
     * tag.
     */
    private void setViewSelected(View view) {
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        if(holder != null && !holder.isSelected) {
            holder.selectedTagImageView.setVisibility(View.VISIBLE);
            holder.isSelected = true;
        }
    }

    private void setViewUnSelected(View view) {
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        if(holder != null && holder.isSelected) {
            holder.selectedTagImageView.setVisibility(View.GONE);
            holder.isSelected = false;
        }
    }

    /**
     * Enlarges the icon to the GIF size and loads the animated gifPath, using the current bitmap
     * as its placeholder.
     */
    private void playGif(GridItemViewHolder holder) {
        holder.iconImageView.getLayoutParams().width = mGifImageSize;
        holder.iconImageView.getLayoutParams().height = mGifImageSize;

        ImageManager.instance().loadDrawable(holder.giftItem.gifPath, holder.iconImageView,
                ImageConfig.smallImageConfig(), (BitmapDrawable) holder.iconImageView.getDrawable(),
                (BitmapDrawable) holder.iconImageView.getDrawable(), new GifDrawableParser(true));
        MLog.info(this, "alex, playGif url = " + holder.giftItem.gifPath);
    }

    /**
     * Stops and recycles a running GIF, then restores the normal icon size and reloads the static
     * icon.
     */
    private void stopGif(GridItemViewHolder holder) {
        Drawable drawable = holder.iconImageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
            ((GifDrawable) drawable).recycle();
        }

        holder.iconImageView.getLayoutParams().width = mImageSize;
        holder.iconImageView.getLayoutParams().height = mImageSize;
        ImageManager.instance().loadImage(holder.giftItem.iconPath, holder.iconImageView, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
    }

    /**
     * Maps a combined item index to its page. Example: index 13 in portrait is on page 1.
     */
    public int getPageIndex(int itemIndex) {
        return itemIndex / COUNT_PER_PAGE;
    }

    /**
     * Divides by the cells per row. Example: 13 / 5 = 2.
     */
    public int getPageRowIndex(int rowIndex){return rowIndex/COUNT_PER_ROW;}

    /**
     * 获得礼物在哪一页。
     *
     * @return 没有则返回 null
     */
    public Integer getSelectedItemPageIndex() {
        // Only paid gifts are searched, matched by type. The result is offset by the free count,
        // so 3 free gifts and paid index 8 give index 11, which is page 1 in portrait. A free or
        // missing selection returns null.
        if (mSelectedGiftItem != null) {
            for (int i = 0; i < mItemList.size(); i++) {
                GiftConfigParser.PaidGiftConfigItem item = mItemList.get(i);
                if (item.type.equals(mSelectedGiftItem.type)) {
                    MLog.debug(this, "last sent gift found, name: " + item.name + ", position: "
                            + (i + mFreeItemList.size()));
                    return getPageIndex(i + mFreeItemList.size());
                }
            }
        }
        return null;
    }

    /**
     * Per-cell view cache plus the bound gift, stored as each cell's tag.
     */
    private static class GridItemViewHolder {
        TextView nameTextView;
        TextView priceTextView;
        TextView freeGiftCountView;
        RecycleImageView iconImageView;
        ImageView selectedTagImageView;
        GiftConfigItemBase giftItem;
        TextView freeTagIv;
        View rl_free_gift_unavailable;
        ImageView jiaobiao_huodong;
        /**
         * True while selectedTagImageView is visible. Only setViewSelected and setViewUnSelected
         * change it.
         */
        boolean isSelected = false;

        /**
         * Filled on the first setFreeGiftAvailable call for the cell.
         */
        View freeGiftUnavailableView;
        TextView freeTimeLeft;
        ProgressBar freeProgressBar;
    }

    public interface OnGiftSelectListener {

        void onGiftSelected(GiftConfigItemBase item);

    }

    public interface OnGiftDragSendListener{
        void onGiftDragSend(GiftConfigItemBase item);
    }

    /**
     * Selects the pressed gift through onClick, prepares the shared preview with that gift as its
     * tag, and hands the preview to mDragLayout. Returning true consumes the long press.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if(mEnablePortraitDrag || mIsFullScreen) {
                GridItemViewHolder viewHolder = (GridItemViewHolder) v.getTag();
                if (viewHolder == null) return false;

                onClick(v);

                if (mDragView == null) {
                    mDragView = mInflater.inflate(R.layout.layout_gift_popup, null);
                    mDragGiftImage = (RecycleImageView) mDragView.findViewById(R.id.iv_popup_gift);
                    mDragLayout.addView(mDragView);
                }
                // The preview stays hidden until onDrag first positions it.
                mDragView.setVisibility(View.GONE);
                mDragView.setTag(viewHolder.giftItem);

                // An icon that is already animated is reused as is, and a gift with no gifPath
                // reuses its static icon. Flower gifts play the bundled flower_gif resource and
                // fall back to the static icon on any error. Other gifts load gifPath with the
                // cached static icon as the placeholder.
                Drawable drawable = viewHolder.iconImageView.getDrawable();
                if (drawable != null && drawable instanceof GifDrawable) {
                    mDragGiftImage.setImageDrawable(drawable);
                } else if(FP.empty(viewHolder.giftItem.gifPath)){
                    mDragGiftImage.setImageDrawable(drawable);
                }else{
                    if(viewHolder.giftItem instanceof GiftConfigParser.FolwerFreeGiftConfigItem){
                        try {
                            GifDrawable mDraGDrawable = new GifDrawable(mContext.getResources(), R.drawable.flower_gif);
                            mDragGiftImage.setImageDrawable(mDraGDrawable);
                            mDraGDrawable.start();
                        } catch (Throwable e) {
                            mDragGiftImage.setImageDrawable(drawable);
                            MLog.error(this, e);
                        }
                    }else {
                        BitmapDrawable oldDrawable = ImageManager.instance().getCachedImage(viewHolder.giftItem.iconPath, ImageConfig.smallImageConfig());
                        ImageManager.instance().loadDrawable(viewHolder.giftItem.gifPath, mDragGiftImage, ImageConfig.smallImageConfig(), oldDrawable, oldDrawable, new GifDrawableParser(true));
                    }
                }

                // The DragLayout now sends the following touch events to the drag listener for
                // this preview.
                mDragLayout.setDragging(true);
                mDragLayout.setDraggingView(mDragView);

                if(mGiftLongClickListener != null){
                    mGiftLongClickListener.onLongClick(v);
                }
                return true;
            }else{
                return false;
            }
        }
    };
}
