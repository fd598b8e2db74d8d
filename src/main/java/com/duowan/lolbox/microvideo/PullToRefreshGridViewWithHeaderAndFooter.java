/*
 * Shows a vertical pull-to-refresh grid that, when a styled boolean attribute allows it, puts its
 * own loading rows inside the grid. One row sits in a frame added as a grid header; the other sits
 * in a frame added as a grid footer on the first setAdapter call after that frame exists. During a
 * refresh with a non-empty adapter and show-while-refreshing on, the library's loading layout for
 * the active end is reset and hidden, and the in-grid row is shown refreshing and optionally
 * scrolled to. onReset undoes this. createRefreshableView picks an inner grid by SDK level, and
 * the inner grids send empty-view and overscroll calls back to this wrapper.
 */
package com.duowan.lolbox.microvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.duowan.lolbox.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshGridViewWithHeaderAndFooter
  extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter>
{
  /**
   * In-grid loading rows; both stay null when the styled flag is false, which is why onRefreshing
   * and onReset check footerEnabled before touching them.
   */
  private LoadingLayout footerLayout;
  private boolean footerEnabled;
  private LoadingLayout headerLayout;
  /**
   * Frame holding footerLayout; the inner grid adds it as a footer view, not a header.
   */
  private FrameLayout headerContainer;

  public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection()
  {
    return PullToRefreshBase.Orientation.VERTICAL;
  }
  
  @Override
protected final void onRefreshing(boolean doScroll)
  {
    GridViewWithHeaderAndFooter gridView = this.getRefreshableView();
    ListAdapter adapter = gridView.getAdapter();
    // With no adapter, an empty adapter or show-while-refreshing off, the library handles the
    // refresh unchanged.
    if ((this.footerEnabled) && (this.getShowViewWhileRefreshing()) && (adapter != null) && (!adapter.isEmpty()))
    {
      // false keeps the library from scrolling its own layout; scrolling is done below with the
      // in-grid row instead.
      super.onRefreshing(false);
      
      LoadingLayout customLoadingLayout;
      LoadingLayout shownLayout;
      LoadingLayout hiddenLayout;
      int selection;
      int scrollToHeight;
      switch (this.getCurrentMode())
      {
      // Manual refresh is handled like a pull from the end, using the footer row and the last
      // item.
      case MANUAL_REFRESH_ONLY:
      case PULL_FROM_END:
        customLoadingLayout = this.getFooterLayout();
        shownLayout = this.footerLayout;
        hiddenLayout = this.headerLayout;
        selection = gridView.getCount() - 1;
        // Example: scrollY 0 and a footer size of 120 give -120.
        scrollToHeight = getScrollY() - this.getFooterSize();
        break;
      default: 
        customLoadingLayout = this.getHeaderLayout();
        shownLayout = this.headerLayout;
        hiddenLayout = this.footerLayout;
        // Example: scrollY 0 and a header size of 120 give 120; the selection stays on item 0.
        scrollToHeight = getScrollY() + this.getHeaderSize();
        selection = 0;
        break;
      }
      
      // Hide the library's own loading view and show the one inside the grid instead
      customLoadingLayout.reset();
      customLoadingLayout.hideAllViews();
      hiddenLayout.setVisibility(View.GONE);
      shownLayout.setVisibility(View.VISIBLE);
      shownLayout.refreshing();
      if (doScroll)
      {
        // Runs only when the caller asks for a scroll.
        this.disableLoadingLayoutVisibilityChanges();
        this.setHeaderScroll(scrollToHeight);
        gridView.setSelection(selection);
        y();
      }
    }
    else
    {
      super.onRefreshing(doScroll);
    }
  }
  
  @Override
protected final void onReset()
  {
    // Without the in-grid rows the library's own reset is enough.
    if (!this.footerEnabled)
    {
      super.onReset();
      return;
    }
    int selection = 0;
    int scrollToHeight = 0;
    boolean refreshAtLastItem = false;
    LoadingLayout originalLoadingLayout, customLoadingLayout;
    
    switch (this.getCurrentMode())
    {
    default: 
      customLoadingLayout = this.getHeaderLayout();
      originalLoadingLayout = this.headerLayout;
      scrollToHeight = -this.getHeaderSize();
      // True when the first visible position is 0 or 1.
      refreshAtLastItem = Math.abs(this.getRefreshableView().getFirstVisiblePosition() + 0) <= 1;
      break;
    case MANUAL_REFRESH_ONLY: 
    case PULL_FROM_END: 
      customLoadingLayout = this.getFooterLayout();
      originalLoadingLayout = this.footerLayout;
      selection = this.getRefreshableView().getCount() - 1;
      scrollToHeight = this.getFooterSize();
      
      // Example: count 20 gives selection 19; last visible 18 gives |18-19| = 1, true; last
      // visible 17 gives false.
      refreshAtLastItem = Math.abs(this.getRefreshableView().getLastVisiblePosition() - selection) <= 1;
    }
    
    // Only a row that onRefreshing made visible needs to be swapped back for the library's layout.
    if (originalLoadingLayout.getVisibility() == View.VISIBLE)
    {
      customLoadingLayout.showInvisibleViews();
      originalLoadingLayout.setVisibility(View.GONE);
      // In the manual-refreshing state the grid is not moved back.
      if ((refreshAtLastItem) && (this.getState() != PullToRefreshBase.State.MANUAL_REFRESHING))
      {
        this.getRefreshableView().setSelection(selection);
        this.setHeaderScroll(scrollToHeight);
      }
    }
    // The library reset runs last in both the enabled and disabled cases.
    super.onReset();
  }
  
  @Override
protected final void handleStyledAttributes(TypedArray attrs)
  {
    super.handleStyledAttributes(attrs);
    
    // Defaults to true when the attribute is absent; the in-grid rows are created only when it is
    // true.
    this.footerEnabled = attrs.getBoolean(14, true);
    if (this.footerEnabled)
    {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
      FrameLayout frameLayout = new FrameLayout(getContext());
      
      this.headerLayout = createLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, attrs);
      this.headerLayout.setVisibility(View.GONE);
      frameLayout.addView(this.headerLayout, lp);
      // The header frame goes in now; the footer frame is attached later by the inner grid's
      // setAdapter.
      this.getRefreshableView().addHeaderView(frameLayout);
      
      this.headerContainer = new FrameLayout(getContext());
      this.footerLayout = createLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_END, attrs);
      this.footerLayout.setVisibility(View.GONE);
      this.headerContainer.addView(this.footerLayout, lp);
      
      // The call below runs only when attribute 13 is not set.
      if (!attrs.hasValue(13)) {
        this.q();
      }
    }
  }
  
  /**
   * Grid that swallows IndexOutOfBoundsException in drawing and touch dispatch, and attaches the
   * footer frame on its first adapter.
   */
  class InternalGridView
    extends GridViewWithHeaderAndFooter
    implements EmptyViewMethodAccessor
  {
    private boolean headerAdded = false;

    public InternalGridView(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }

    protected void dispatchDraw(Canvas canvas) {
      try {
        super.dispatchDraw(canvas);
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean handled = false;
      try {
        handled = super.dispatchTouchEvent(ev);
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
      return handled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
      // headerAdded keeps repeated setAdapter calls from adding the frame twice; if the frame is
      // still null, nothing is added and a later call can add it.
      if ((PullToRefreshGridViewWithHeaderAndFooter.this.headerContainer != null) && (!this.headerAdded)) {
        addFooterView(PullToRefreshGridViewWithHeaderAndFooter.this.headerContainer);
        this.headerAdded = true;
      }
      super.setAdapter(adapter);
    }

    @Override
    public void setEmptyView(View view) {
      // Public empty-view calls go to the wrapper, which reaches the grid's own through
      // setEmptyViewInternal.
      PullToRefreshGridViewWithHeaderAndFooter.this.setEmptyView(view);
    }

    @Override
    public final void setEmptyViewInternal(View view) {
      super.setEmptyView(view);
    }
  }

  @TargetApi(9)
  final class InternalGridViewSDK9 extends PullToRefreshGridViewWithHeaderAndFooter.InternalGridView
  {
    public InternalGridViewSDK9(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }

    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
      boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
      // The grid's own overscroll result is returned unchanged; the wrapper is told about the
      // deltas as well.
      OverscrollHelper.overScrollBy(PullToRefreshGridViewWithHeaderAndFooter.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
      return returnValue;
    }
  }

  @Override
protected final GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs)
  {
    GridViewWithHeaderAndFooter grid;
    // overScrollBy exists from API 9, so older devices get the grid without the override.
    if (Build.VERSION.SDK_INT >= 9)
      grid = new InternalGridViewSDK9(context, attrs);
    else
      grid = new InternalGridView(context, attrs);
    grid.setId(R.id.gridview);
    return grid;
  }
}
