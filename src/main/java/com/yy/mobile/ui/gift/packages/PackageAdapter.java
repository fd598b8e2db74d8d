/*
 * Builds a paged grid of free gift items inside a ScrollLayout and tracks which one the user has
 * picked. setFreePropsItemList resets all state, works out the page count, inflates one BagLayout
 * per page and fills it with item views bound by decorateView. It then refreshes the count badges
 * and restores the last picked gift from per-user preferences. Every item view carries a
 * GridItemViewHolder tag and uses this adapter as its click listener, and selection changes are
 * stored and sent to IPackageClient listeners. setContainer has to run before a non-empty list is
 * set, since page building adds straight to the container.
 */
package com.yy.mobile.ui.gift.packages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.gift.widget.BagLayout;
import com.yy.mobile.ui.gift.widget.CircleProgressBar;
import com.yy.mobile.ui.gift.widget.ScrollLayout;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.BowknotFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FolwerFreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem;
import com.garvato.core.gift.GiftConfigParser.FreeGiftConfigItem.Business;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageAdapter implements View.OnClickListener {
	/**
	 * Preference key for the type of the last selected gift, kept per user id; written in
	 * setSelectedGiftItem and read back in checkLastSendGiftSelected.
	 */
	private static final String BAG_GIFT_ID_KEY = "BAG_GIFT_ID";
	/**
	 * Stored as each item view's tag; giftItem records which config object the view shows, so
	 * decorateView can skip rebinding when the same object comes again.
	 */
	private static class GridItemViewHolder {
		public RecycleImageView iconImageView;
		public TextView nameTextView;

		/**
		 * 气泡 下面有个气泡角
		 */
		public TextView priceTextView;

		/**
		 * 免费数量
		 */
		public TextView freeGiftCountView;

		/**
		 * 免费礼物名称下面的标签
		 */
		public TextView freeTagIv;

		/**
		 * 右上角的撇
		 */
		public ImageView selectedTagImageView;
		/**
		 * Mirrors the visibility of selectedTagImageView, so select and unselect calls only act on
		 * a real change.
		 */
		public boolean isSelected = false;

		public GiftConfigItemBase giftItem;

		/**
		 * 免费礼物不可用时的倒计时遮罩
		 */
		public View freeGiftUnavailableView;
		/**
		 * Looked up lazily, together with freeGiftUnavailableView and freeTimeLeft, by
		 * setFreeGiftAvailable; null until that runs for this view.
		 */
		public CircleProgressBar freeProgressBar;
		public TextView freeTimeLeft;

		/**
		 * 小香囊活动的progressBar
		 */
		public ProgressBar freeFlowerProgressBar;

		public View root;

		/**
		 * 角标 小香囊活动
		 */
		public ImageView jiaobiao_huodong;

		public ImageView jiaobiao_BigGif;
	}

	/**
	 * Portrait pages hold 5 x 2 = 10 items and landscape pages 7 x 1 = 7.
	 */
	public final int COUNT_PER_ROW_PORTRAIT = 5;
	public final int COUNT_PER_ROW_LANDSCAPE = 7;
	public final int ROW_COUNT_PORTRAIT = 2; // 纵向是两行
	public final int ROW_COUNT_LANDSCAPE = 1; // 横向是一行

	/**
	 * Active layout, set by initScreenMode; COUNT_PER_PAGE is recomputed from these whenever they
	 * change.
	 */
	private int ROW_COUNT = ROW_COUNT_PORTRAIT;
	private int COUNT_PER_ROW = COUNT_PER_ROW_PORTRAIT;
	private int COUNT_PER_PAGE = COUNT_PER_ROW * ROW_COUNT;

	private LayoutInflater mInflater;
	private Context mContext;

	private ScrollLayout mContainer;
	/**
	 * Page count from the last setFreePropsItemList call, returned by getCount.
	 */
	private int PageNum = 0;

	/**
	 * View currently showing the selected tag; onClick compares it by identity so that tapping it
	 * again changes nothing.
	 */
	private View mSelectedGiftItemView;
	private GiftConfigItemBase mSelectedGiftItem;
	private boolean mIsFullScreen = false;
	/**
	 * Page index to inflated BagLayout; onPageSelected records a position in selectedPages only if
	 * it has an entry here.
	 */
	private Map<Integer, WeakReference<View>> mPages = new HashMap<Integer, WeakReference<View>>();
	/**
	 * Pages marked as shown; page 0 is marked each time pages are built.
	 */
	Map<Integer, Boolean> selectedPages = new HashMap<Integer, Boolean>();

	/**
	 * 免费礼物列表
	 */
	private List<WeakReference<View>> mFreeItemViewList = new ArrayList<WeakReference<View>>();
	/**
	 * Items behind the grid, index i landing on page i / COUNT_PER_PAGE. The list passed in is
	 * kept by reference, and clearAll empties the old list object in place.
	 */
	private List<FreeGiftConfigItem> mFreeItemList = new ArrayList<FreeGiftConfigItem>();

	public PackageAdapter(Context context, boolean isFullScreen) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Full screen gives one row of 7 per page, otherwise two rows of 5.
		initScreenMode(isFullScreen);
	}

	public void setContainer(ScrollLayout viewGroup) {
		mContainer = viewGroup;
	}

	public int getCount() {
		return PageNum;
	}

	private void initScreenMode(boolean isFullScreen) {
		if (isFullScreen) {
			ROW_COUNT = ROW_COUNT_LANDSCAPE;
			COUNT_PER_ROW = COUNT_PER_ROW_LANDSCAPE;
		} else {
			ROW_COUNT = ROW_COUNT_PORTRAIT;
			COUNT_PER_ROW = COUNT_PER_ROW_PORTRAIT;
		}
		// For example, full screen gives 7 * 1 = 7 items per page, and portrait gives 5 * 2 = 10.
		COUNT_PER_PAGE = COUNT_PER_ROW * ROW_COUNT;
		mIsFullScreen = isFullScreen;
	}


	/**
	 * 设置全屏模式
	 *
	 * @param isFullScreen
	 */
	public void setFullScreenMode(boolean isFullScreen) {
		// Only changes the counts used for the next build; pages already in the container keep
		// their rows and columns until setFreePropsItemList runs again.
		initScreenMode(isFullScreen);
	}

	public List<FreeGiftConfigItem> getFreeItemList() {
		// Returns the live list, so changes by the caller show up here.
		return mFreeItemList;
	}

	public void setFreePropsItemList(List<FreeGiftConfigItem> itemList) {
		// A null list is ignored and the current pages stay as they are.
		if (itemList != null) {
			// clearAll runs before the new list is assigned, because it clears mFreeItemList and
			// would otherwise empty the new list.
			clearAll();

			mFreeItemList = itemList;

			PageNum = 0;
			if (mFreeItemList.size() > 0) {
				// Ceiling division of the item count by the page size, e.g. 11 items at 10 per
				// page gives 2 pages. With an empty list PageNum stays 0, so no pages are
				// built by instantiatePages.
				PageNum = mFreeItemList.size() / COUNT_PER_PAGE;
				if (COUNT_PER_PAGE * PageNum < mFreeItemList.size()) {
					PageNum++;
				}
			}

			// Pages are built first, because both the count refresh and the selection restore walk
			// the views that fillPage adds to mFreeItemViewList.
			instantiatePages(PageNum);

			updateFreePropsItemNum();

			checkLastSendGiftSelected();
		}
	}

	/**
	 * Selects the saved gift type, or the first item's type if no item has it. For example, saved
	 * type 5 with item types 3 and 7 selects 3. It uses isClick false, so no toast is shown, but
	 * the type is stored again and listeners are notified.
	 */
	private void checkLastSendGiftSelected() {

		if (mFreeItemList == null || mFreeItemList.size() == 0)
			return;

		AccountPref accountPref = AccountPref.instance(ICoreManager.getAuthCore().getUserId());
		int type = accountPref.getInt(BAG_GIFT_ID_KEY);

		boolean hasSelect = false;
		for (FreeGiftConfigItem i : mFreeItemList) {
			if (i.type.intValue() == type) {
				hasSelect = true;
				break;
			}
		}
		if (!hasSelect) {
			type = mFreeItemList.get(0).type;
		}

		View view;
		// Stops at the first live view of that type, so only one view gets the selected tag.
		for (int i = 0; i < mFreeItemViewList.size(); i++) {
			WeakReference<View> wr = mFreeItemViewList.get(i);
			if (wr == null)
				continue;

			view = wr.get();
			if (view == null)
				continue;

			GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();
			if (viewHolder == null || viewHolder.giftItem == null)
				continue;

			if (viewHolder.giftItem.type.intValue() == type) {
				setViewSelected(view);
				setSelectedGiftItem(viewHolder.giftItem,false);
				mSelectedGiftItemView = view;
				break;
			}
		}
	}

	private void clearAll() {
		mFreeItemList.clear();
		mFreeItemViewList.clear();
		mPages.clear();
		selectedPages.clear();
		if (null != mContainer) {
			// Drops the old page views from the container before new ones are added.
			mContainer.removeAllViews();
		}
		mSelectedGiftItem = null;
	}

	/**
	 * 更新免费礼物数目 同时更新礼物列表的多少个免费礼物
	 *
	 * @param freePropsItemList
	 */
	public void updateFreePropsItemNum(List<FreeGiftConfigItem> freePropsItemList) {
		// Only swaps the list and refreshes existing views; no pages are added or removed, so a
		// list of different length leaves the grid unchanged.
		mFreeItemList = freePropsItemList;
		updateFreePropsItemNum();
	}

	/**
	 * 更新免费的道具礼物数目
	 */

	public void updateFreePropsItemNum() {
		// Nothing to refresh if no views are built or the list is empty.
		if (FP.empty(mFreeItemViewList) || FP.empty(mFreeItemList))
			return;

		for (int i = 0; i < mFreeItemViewList.size(); i++) {
			View view = mFreeItemViewList.get(i).get();
			if (view != null) {
				GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();
				if (viewHolder != null) {
					// Counts and availability come from GiftConfigParser's free config for the
					// view's type, not from the mFreeItemList entries.
					FreeGiftConfigItem item = GiftConfigParser.getInstance().getFreeGiftConfigByType(viewHolder.giftItem.type);
					if (item != null) {
						// Unavailable items fade to 20 percent opacity and available ones go back
						// to full.
						if (!item.isAvaliable) {
							viewHolder.root.animate().alpha(0.2f);
						} else {
							viewHolder.root.animate().alpha(1f);
						}
						// Counts below 10 get the dian_normal badge and counts of 10 or more get
						// dian1; zero or negative counts keep the old text and are only logged.
						if (item.num.intValue() > 0) {
							viewHolder.freeGiftCountView.setText(String.valueOf(item.num));
							if (item.num.intValue() < 10) {
								viewHolder.freeGiftCountView.setBackgroundResource(R.drawable.dian_normal);
							} else {
								viewHolder.freeGiftCountView.setBackgroundResource(R.drawable.dian1);
							}
						} else {
							MLog.debug(this, "[updateFreePropsItemNum] error freeGiftCountView num = " + item.num);
						}
					}
				}
			}
		}
	}

	/**
	 * 更新免费的道具礼物的状态
	 *
	 * @param freeGiftAvailableCountDown
	 */
	public void updateFreePropsItemStatus(int freeGiftAvailableCountDown) {
		// Applies one shared countdown to every item view that is still alive.
		for (int i = 0; i < mFreeItemViewList.size(); i++) {
			View view = mFreeItemViewList.get(i).get();
			if (view != null) {
				setFreeGiftAvailable(view, freeGiftAvailableCountDown);
			}
		}
	}

	public void onPageSelected(int pos) {
		MLog.debug(this, "onPageSelected pos=" + pos);
		// Listeners hear every position, even ones with no built page.
		ICoreManager.notifyClients(IPackageClient.class, "onPageSelected", pos);
		if (mPages != null && mPages.get(pos) != null) {
			selectedPages.put(pos, true);
		}
	}

	/**
	 * Each page is sized to the current rows and columns, added to the container and filled
	 * starting at COUNT_PER_PAGE * i; for example, page 1 in portrait starts at item 10.
	 */
	private void instantiatePages(int num) {

		View pageView;
		BagLayout bagLayout;
		for (int i = 0; i < num; i++) {
			pageView = mInflater.inflate(R.layout.gift_link_item_page, null);
			bagLayout = (BagLayout) pageView;
			bagLayout.setRow(ROW_COUNT);
			bagLayout.setColumns(COUNT_PER_ROW);
			bagLayout.setDivider(0);
			mPages.put(i, new WeakReference<View>(pageView));
			mContainer.addView(pageView);

			// 预先填充每页的礼物
			View page = mPages.get(i).get();
			fillPage((BagLayout) page, COUNT_PER_PAGE * i, 1);
		}
		selectedPages.put(0, true);
	}


	private void fillPage(BagLayout row, int startIndex, int rowIndex) {

		// Exclusive end; for example, 13 items in portrait give page 1 the range 10 to 12, so
		// three views.
		final int END_INDEX = startIndex + COUNT_PER_PAGE;
		MLog.debug(this, "fillPage startIndex=%d,endIndex=%d", startIndex, END_INDEX);
		row.removeAllViews();


		int freeItemCount = mFreeItemList.size();
		int i = startIndex;
		View view;
		while (i < freeItemCount && i < END_INDEX) {
			view = createGiftItemView(true);
			if (i == 0) {
				decorateView(view, mFreeItemList.get(i), true);
			} else {
				decorateView(view, mFreeItemList.get(i), false);
			}
			// Views are appended in item order, so mFreeItemViewList follows the order of
			// mFreeItemList across all pages.
			mFreeItemViewList.add(new WeakReference<View>(view));
			row.addView(view);
			i++;
		}

	}

	/**
	 * Applies the current free selection again: stores the type and notifies listeners, without a
	 * toast.
	 */
	public void performOnGiftSelect() {
		if (mSelectedGiftItem instanceof FreeGiftConfigItem) {
			setSelectedGiftItem(mSelectedGiftItem,false);
		}
	}

	private void setSelectedGiftItem(GiftConfigItemBase giftItem,boolean isClick) {
		MLog.debug(this, "select gift: %s", giftItem.name);

		AccountPref accountPref = AccountPref.instance(ICoreManager.getAuthCore().getUserId());
		// Stores the type before the listeners are notified, so the next checkLastSendGiftSelected
		// picks this gift.
		accountPref.putInt(BAG_GIFT_ID_KEY, giftItem.type);
        if (!mIsFullScreen) {
        }

		mSelectedGiftItem = giftItem;
		ICoreManager.notifyClients(IPackageClient.class, "onPackageGiftSelect", giftItem);

		FreeGiftConfigItem freeGiftConfigItem = (FreeGiftConfigItem) giftItem;
		// Toasts appear only for clicks. An available first_charge item shows a fixed tip; any
		// other item shows its freezeMsg when it is unavailable and the message is not empty.
		if (freeGiftConfigItem.business == Business.first_charge) {
			if (freeGiftConfigItem.isAvaliable) {
				if (isClick) {
					Toast.makeText(mContext, mContext.getString(R.string.free_gift_fc_tip), Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			if (isClick) {
				if (!freeGiftConfigItem.isAvaliable && !StringUtils.isNullOrEmpty(freeGiftConfigItem.freezeMsg)) {
					Toast.makeText(mContext, freeGiftConfigItem.freezeMsg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Shows the corner tag; the isSelected guard makes repeat calls do nothing.
	 */
	private void setViewSelected(View view) {
		GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();
		if (viewHolder != null && !viewHolder.isSelected) {
			viewHolder.selectedTagImageView.setVisibility(View.VISIBLE);
			viewHolder.isSelected = true;
		}
	}

	/**
	 * Hides the tag but keeps its layout space by using INVISIBLE; repeat calls do nothing.
	 */
	private void setViewUnSelected(View view) {
		GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();
		if (viewHolder != null && viewHolder.isSelected) {
			viewHolder.selectedTagImageView.setVisibility(View.INVISIBLE);
			viewHolder.isSelected = false;
		}
	}

	public GiftConfigItemBase getSelectedItem() {
		return mSelectedGiftItem;
	}

	@Override
	public void onClick(View v) {
		GridItemViewHolder viewHolder = (GridItemViewHolder) v.getTag();
		if (viewHolder != null && viewHolder.giftItem != null) {
			// Listeners get a click event on every tap, including taps on the view that is already
			// selected.
			ICoreManager.notifyClients(IPackageClient.class, "onPackageGiftClick", viewHolder.giftItem);

			// Only a different view changes selection; the new view is marked before the old one
			// is unmarked.
			if (mSelectedGiftItemView != v) {

				setSelectedGiftItem(viewHolder.giftItem,true);

				setViewSelected(v);
				if (mSelectedGiftItemView != null) {
					setViewUnSelected(mSelectedGiftItemView);
				}

				mSelectedGiftItemView = v;
			}
		}
	}


	/**
	 * The binding block runs only when the holder shows a different item object; the selection
	 * match at the end runs on every call.
	 */
	@SuppressLint("NewApi")
	private void decorateView(View view, GiftConfigItemBase giftItem, boolean isFirstGiftItem) {
		if (giftItem == null)
			return;

		GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();

		if (viewHolder.giftItem != giftItem) {
			if (giftItem instanceof FreeGiftConfigItem) {
				FreeGiftConfigItem freeItem = (FreeGiftConfigItem) giftItem;
				// Items that are not flower items hide the flower progress bar and the activity
				// corner mark, and get the countdown overlay from the gift container's current
				// interval.
				if (!(giftItem instanceof FolwerFreeGiftConfigItem)) {
					viewHolder.freeFlowerProgressBar.setVisibility(View.GONE);

					viewHolder.jiaobiao_huodong.setVisibility(View.GONE);
					setFreeGiftAvailable(view, CoreFactory.getCore(IGiftCore.class).getGiftContainer().getFreeGiftAvailabelInterval());
				}

				// Name, icon path and price are copied from the general gift config onto the item
				// object itself when a config of that type exists.
				GiftConfigItemBase item = GiftConfigParser.getInstance()
						.getGiftConfigItemByType(freeItem.type);
				if (item != null) {
					giftItem.name = item.name;
					giftItem.iconPath = item.iconPath;
					if (item instanceof FreeGiftConfigItem) {
						freeItem.price = ((FreeGiftConfigItem) item).price;
					}
				}

				viewHolder.freeGiftCountView = (TextView) view.findViewById(R.id.tv_free_gift_count);
				viewHolder.freeGiftCountView.setVisibility(View.VISIBLE);
				viewHolder.nameTextView.setText(giftItem.name);
				// The count text is set for any value, so 0 is shown; only positive counts also
				// pick a badge background.
				viewHolder.freeGiftCountView.setText(String.valueOf(freeItem.num));
				if (freeItem.num.intValue() > 0) {
					viewHolder.freeGiftCountView.setText(String.valueOf(freeItem.num));
					if (freeItem.num < 10) {
						viewHolder.freeGiftCountView.setBackgroundResource(R.drawable.dian_normal);
					} else {
						viewHolder.freeGiftCountView.setBackgroundResource(R.drawable.dian1);
					}
				} else {
					MLog.debug(this, "[decorateView]error freeGiftCountView num = " + freeItem.num);
				}
				// A first_charge item gets a fixed tag text; otherwise a nonzero price is shown
				// divided by 10, for example 25 as 2.5. A price of 0 leaves the tag text
				// unchanged.
				if (freeItem.business == Business.first_charge) {
					viewHolder.freeTagIv.setText(mContext.getString(R.string.free_gift_fc_tag));
				} else if (freeItem.price != 0) {
					viewHolder.freeTagIv.setText(mContext.getString(R.string.str_gift_price_format, ((FreeGiftConfigItem) giftItem).price / 10f));

				}
				viewHolder.freeTagIv.setVisibility(View.VISIBLE);
				viewHolder.priceTextView.setVisibility(View.INVISIBLE);
			}
			// Bowknot items hold a numeric resource id in iconPath and load it as a resource;
			// other items load from the path, with ic_default_gift as the default image.
			if (giftItem instanceof BowknotFreeGiftConfigItem) {
				ImageManager.instance().loadImageResource(StringUtils.safeParseInt(giftItem.iconPath), viewHolder.iconImageView,
						ImageConfig.smallImageConfig());

			} else {
				ImageManager.instance().loadImage(giftItem.iconPath, viewHolder.iconImageView,
						ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
			}
			// Set last, so the identity check above skips this work on the next call with the same
			// object.
			viewHolder.giftItem = giftItem;
		}

		// Matches the current selection by both getType() and the type value, and makes this view
		// the tracked selected view.
		if (mSelectedGiftItem != null && viewHolder.giftItem.getType() == mSelectedGiftItem.getType()
				&& viewHolder.giftItem.type.equals(mSelectedGiftItem.type)) {
			MLog.debug(this, "setViewSelected gift: %s", viewHolder.giftItem.name);
			setViewSelected(view);
			mSelectedGiftItemView = view;
		}
	}

	private void setFreeGiftAvailable(View view, int freeGiftAvailableCountDown) {
		GridItemViewHolder viewHolder = (GridItemViewHolder) view.getTag();
		// 小香囊和蝴蝶结礼物不显示倒计时
		if (viewHolder.giftItem instanceof FolwerFreeGiftConfigItem
				|| viewHolder.giftItem instanceof BowknotFreeGiftConfigItem) {
			return;
		}
		// Lazy lookup of the overlay parts, done once per view.
		if (viewHolder.freeGiftUnavailableView == null) {
			viewHolder.freeGiftUnavailableView = view.findViewById(R.id.rl_free_gift_unavailable);
			viewHolder.freeProgressBar = (CircleProgressBar) view.findViewById(R.id.pb_time_left);
			viewHolder.freeTimeLeft = (TextView) view.findViewById(R.id.tv_time_left);
		}

		// Worked example: max countdown 60, remaining 50 and item.countDown 30 give 10 elapsed,
		// which is below 30. The text is then 50 - (60 - 30) = 20s and the progress 100 - 10 * 100
		// / 30 = 67.
		if (freeGiftAvailableCountDown > 0) {
			if (viewHolder.giftItem instanceof FreeGiftConfigItem) {
				FreeGiftConfigItem item = (FreeGiftConfigItem) viewHolder.giftItem;
				if (ICoreManager.getCore(IGiftCore.class).getGiftContainer() != null &&
						ICoreManager.getCore(IGiftCore.class).getGiftContainer().getFreeGiftMaxCountDown() - freeGiftAvailableCountDown >= item.countDown) {
					// Once the elapsed time reaches the item's countDown, the countDown is set to
					// 0, so every later call with a positive countdown takes this branch.
					item.isCountDown = true;
					item.countDown = 0;
					viewHolder.freeGiftUnavailableView.setVisibility(View.INVISIBLE);
					viewHolder.freeProgressBar.setProgress(0);
					viewHolder.freeTimeLeft.setText("0s");
				} else {
					item.isCountDown = false;
					//取对应时间
					int value = freeGiftAvailableCountDown - (ICoreManager.getCore(IGiftCore.class).getGiftContainer().getFreeGiftMaxCountDown() - item.countDown);

					viewHolder.freeGiftUnavailableView.setVisibility(View.VISIBLE);
					if (item.countDown > 0) {
						//还有进度条
						viewHolder.freeProgressBar.setProgress(100 -
								(ICoreManager.getCore(IGiftCore.class).getGiftContainer().getFreeGiftMaxCountDown() - freeGiftAvailableCountDown) *
										100 / item.countDown);
					}
					viewHolder.freeTimeLeft.setText(value + "s");
				}
			}
		} else {
			// A countdown of zero or less hides the overlay and leaves the item's countdown fields
			// as they are.
			viewHolder.freeGiftUnavailableView.setVisibility(View.INVISIBLE);
		}
	}

	private View createGiftItemView(boolean isFree) {
		// Each view gets its holder as tag and this adapter as click listener; onClick and the
		// update methods read the holder back through getTag().
		View view = mInflater.inflate(R.layout.gift_link_grid_item, null);

		GridItemViewHolder viewHolder = new GridItemViewHolder();
		viewHolder.nameTextView = (TextView) view.findViewById(R.id.tv_gift_name);
		viewHolder.priceTextView = (TextView) view.findViewById(R.id.tv_gift_price);
		viewHolder.iconImageView = (RecycleImageView) view.findViewById(R.id.iv_gift_icon);
		viewHolder.selectedTagImageView = (ImageView) view.findViewById(R.id.iv_selected_tag);
		viewHolder.freeTagIv = (TextView) view.findViewById(R.id.iv_free_tag);
		viewHolder.freeFlowerProgressBar = (ProgressBar) view.findViewById(R.id.pb_flower_time_left);
		viewHolder.jiaobiao_huodong = (ImageView) view.findViewById(R.id.jiaobiao_huodong);
		viewHolder.jiaobiao_BigGif = (ImageView) view.findViewById(R.id.jiaobiao_bigGif);
		viewHolder.root = view;
		view.setTag(viewHolder);
		view.setOnClickListener(this);

		return view;
	}
}
