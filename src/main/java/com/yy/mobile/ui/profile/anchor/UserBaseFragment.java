/*
 * Provides the shared screen for an anchor's profile list tabs. It combines a
 * PullToRefreshListView, a 45 dip "more" header row inside the list, a second copy of that row
 * pinned above the list, and status views for loading, failure and empty results. onCreateView
 * builds both header copies and the list, then subclasses attach an adapter and feed in data. The
 * show* methods decide which header copy is visible for each outcome. A tap on either copy
 * switches both copies to the open look and passes the visible copy's separator to the parent
 * fragment; the inner list is exposed through ScrollableListener so a header view pager can follow
 * its scrolling.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.DimensUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.AbsListViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.garvato.yylive.R;

/**
 * Subclasses must call super.onCreateView first, because mListView, mHeaderView, mTopMune and
 * mEndlessListScrollListener are only assigned there; the parent fragment must implement
 * UserMoreListentner or a tap on the more row throws.
 */
public class UserBaseFragment extends BaseFragment implements ScrollableListener<AbsListView> {
	protected PullToRefreshListView mListView;
	protected View mFootView, mHeaderView;
	protected EndlessListScrollListener mEndlessListScrollListener;
	protected View mTopMune;//固定在listview上方的更多按开
	private ImageView mMoreArrowInListView, mMoreArrowOutListView;//用来标示更多收起与放开的箭头
	//These views will show when opened.
	private View mMoreFengeInListView1, mMoreFengeOutListView1, mMoreFengeInListView2, mMoreFenge0utListView2;//放开或收起更多的分割符
	private View mMoreLayoutInListView, mMoreLayoutOutListView;
	private TextView mMoreTextInListView, mMoreTextOutListView;//listview头上跟listview里面分别显示更多的文字
	private TextView mMoreTitle0utListView, mMoreTitleInListView;

	/**
	 * Created once per fragment and returned by getViewDelegate.
	 */
	private AbsListViewDelegate mViewDelegate = new AbsListViewDelegate();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_anchor_info_product, container, false);
		mFootView = inflater.inflate(R.layout.item_home_footer, null, false);
		// Both header views must be inflated before the lookups below, because
		// intialMoreViewInList searches inside mHeaderView.
		mHeaderView = inflater.inflate(R.layout.item_user_product_header, null, false);
		intialMoreViewInList();//初始化listvew里面的头
		intialMoreViewOutList(view);//初始化listview上的头
		mListView = (PullToRefreshListView) view.findViewById(R.id.product_list);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setScrollingWhileRefreshingEnabled(true);
		// The header is attached here, before any subclass sets an adapter; older Android versions
		// reject addHeaderView after setAdapter.
		mListView.getRefreshableView().addHeaderView(mHeaderView);
		// Fixes the in-list header row at 45 dip, converted to pixels for the current screen
		// density.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dip2pixel(getActivity(), 45)));
		// The endless listener reports to the status layout; subclasses give it their
		// EndlessListener and install it as the list's scroll listener.
		mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.status_layout_content));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts in the loading state; a subclass leaves it through hideStatus or one of the show*
		// methods once a response arrives.
		showLoading(getView(), 0, 0);
	}

	private void intialMoreViewInList(){//listview里面的头
		mMoreLayoutInListView = mHeaderView.findViewById(R.id.more_textview_layout);
		mMoreArrowInListView = (ImageView) mHeaderView.findViewById(R.id.more_arrow);
		mMoreTextInListView = (TextView) mHeaderView.findViewById(R.id.more_textview);
		mMoreFengeInListView1 = mHeaderView.findViewById(R.id.moore_fenge1);
		mMoreFengeInListView2 = mHeaderView.findViewById(R.id.moore_fenge2);
		mMoreTitleInListView = (TextView) mHeaderView.findViewById(R.id.more_title);

		mMoreLayoutInListView.setOnClickListener(new MoreClickListener());
	}

	private void intialMoreViewOutList(View view){//固定在listview上方的头
		mTopMune = view.findViewById(R.id.top_bar_when_nodata);
		// Hidden at first; the show* methods make it visible for failure or empty results, when
		// the list header row cannot be seen.
		mTopMune.setVisibility(View.INVISIBLE);
		mMoreArrowOutListView = (ImageView) mTopMune.findViewById(R.id.more_arrow);
		mMoreLayoutOutListView = mTopMune.findViewById(R.id.more_textview_layout);
		mMoreFengeOutListView1 = mTopMune.findViewById(R.id.moore_fenge1);
		mMoreFenge0utListView2 = mTopMune.findViewById(R.id.moore_fenge2);
		mMoreTextOutListView = (TextView) view.findViewById(R.id.more_textview);
		mMoreTitle0utListView = (TextView) mTopMune.findViewById(R.id.more_title);

		mMoreLayoutOutListView.setOnClickListener(new MoreClickListener());
	}

	class MoreClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Fragment fragment;
			View target;
			// Picks the separator of the copy the user can see: the pinned bar when it is visible,
			// otherwise the copy inside the list.
			if (mTopMune.getVisibility() == View.VISIBLE){
				target = mMoreFengeOutListView1;
			} else {
				target = mMoreFengeInListView1;

			}
			// Both copies switch to the open arrow and visible separators before the parent is
			// told; setTopBarOnClick switches them back.
			setTopBaroPen();
			fragment = getParentFragment();
			if (fragment != null && fragment instanceof UserMoreListentner) {
				((UserMoreListentner) fragment).clickMoreListentner(target);
			} else {
				// Reached when there is no parent fragment or the parent does not implement
				// UserMoreListentner.
				throw new IllegalStateException("Fragment must implements UserMoreListentner");
			}
		}
	}
	@Override
	public ViewDelegate<AbsListView> getViewDelegate() {
		return mViewDelegate;
	}

	@Override
	public AbsListView getDelegateView() {
		// Scroll tracking uses the inner ListView, not the pull-to-refresh wrapper around it.
		return mListView.getRefreshableView();
	}

	/**
	 * Updates both header copies together so they always show the same state.
	 */
	public void setTopBarOnClick(){// 在收起的时候，将以上listview的头的分隔符箭头等ImageView作处理
		mMoreArrowOutListView.setImageDrawable(getResources().getDrawable(R.drawable.btn_show_account_list));
		mMoreArrowInListView.setImageDrawable(getResources().getDrawable(R.drawable.btn_show_account_list));
		mMoreFengeInListView1.setVisibility(View.INVISIBLE);
		mMoreFengeInListView2.setVisibility(View.INVISIBLE);
		mMoreFengeOutListView1.setVisibility(View.INVISIBLE);
		mMoreFenge0utListView2.setVisibility(View.INVISIBLE);
	}

	public void setTopBaroPen(){//在放开的时候，将以上listview的头的分隔符箭头等ImageView作处理
		mMoreArrowOutListView.setImageDrawable(getResources().getDrawable(R.drawable.btn_hide_account_list));
		mMoreArrowInListView.setImageDrawable(getResources().getDrawable(R.drawable.btn_hide_account_list));
		mMoreFengeInListView1.setVisibility(View.VISIBLE);
		mMoreFengeInListView2.setVisibility(View.VISIBLE);
		mMoreFengeOutListView1.setVisibility(View.VISIBLE);
		mMoreFenge0utListView2.setVisibility(View.VISIBLE);
	}

	public void showLoadFailure() {// 显示加载失败的情况
		mTopMune.setVisibility(View.VISIBLE);
		showReload();
	}

	public void showLoadFailureAndHideSelector() {//显示加载失败的情况，不显示listview的头
		mTopMune.setVisibility(View.INVISIBLE);
		// GONE rather than INVISIBLE, so the header row takes no space above the status view.
		mHeaderView.setVisibility(View.GONE);
		showReload();
	}

	public void showNoDataWithTitle(int drawble, int stringId) {
		mTopMune.setVisibility(View.VISIBLE);
		showNoData(drawble, stringId);
	}

	public void showNoDataAndHideSelector(int drawble, int stringId) {
		mTopMune.setVisibility(View.INVISIBLE);
		mHeaderView.setVisibility(View.GONE);
		showNoData(drawble, stringId);
	}

	public void showNoDataForReplay(long userId, boolean showNoRecordTips) {
		mTopMune.setVisibility(View.INVISIBLE);
		mHeaderView.setVisibility(View.GONE);
		showNoMobileLivePersonalReplayData(userId, showNoRecordTips);
	}

	/**
	 * Puts the same label on both copies so they match.
	 */
	protected void setMoreText(String text) {
		mMoreTextInListView.setText(text);
		mMoreTextOutListView.setText(text);
	}

	protected void intialHeaderView(String title) {
		// The null checks let this be called before onCreateView has looked the title views up,
		// without failing.
		if (mMoreTitle0utListView != null)
			mMoreTitle0utListView.setText(title);
		if (mMoreTitleInListView != null)
			mMoreTitleInListView.setText(title);
	}

	/**
	 * 处理关注数或观看数。
	 * 当怕显示数小于10000时，直接显示数字，大于10000时除以10000，取小数点后1位数后，再四舍五入加"万"显示
     */
	protected String wrapWatchCount(int watchCount){
		// Worked examples: 9999 gives 0.9999, below 1, so "9999" is returned. 12345 gives 1.2345,
		// which becomes round(12.345)=12, then 1.2, giving "1.2万". 10000 gives "1.0", then the
		// regexes strip the trailing 0 and then the dot, giving "1万". 99999 rounds to 10.0, giving
		// "10万".
		String resultStr = "" + watchCount;
		double temp = watchCount / 10000D;
		if (temp >= 1D) {
			temp = Math.round(temp * 10) / 10D;
			resultStr = "" + temp;
			if (resultStr.indexOf(".") > 0) {
				resultStr = resultStr.replaceAll("0$", "").replaceAll("[.]$", "");
			}
			resultStr = resultStr + "万";
		}
		return resultStr;
	}

}
