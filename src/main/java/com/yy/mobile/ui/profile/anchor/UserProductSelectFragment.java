/*
 * Shows one of four child list fragments for a given user id and switches between them from a
 * popup menu. The popup is built in initMenu and opened below a header view by
 * clickMoreListentner. Each menu entry stores its index, calls setTopBarOnClick on the current
 * child, swaps the child through gotoSubPage and dismisses the popup. The chosen child is kept in
 * fgToShow, and scroll questions from the host (getDelegateView, isSlidingTop) are passed on to
 * it. Children live in the child FragmentManager under fixed tags and are hidden rather than
 * removed, so switching back reuses them.
 */
package com.yy.mobile.ui.profile.anchor;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.DimensUtils;
import com.yy.mobile.ui.widget.headerviewpager.AbsListViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class UserProductSelectFragment extends BaseFragment implements ScrollablePersonPageListener<AbsListView>, OnClickListener, UserMoreListentner
{


	/**
	 * Key for the user id in both the creation arguments and the saved instance state.
	 */
	public static final String BUNDLE_ANCHOR_UID = "bundle_anchor_uid";
	/**
	 * One tag per menu index, used by gotoSubPage to find a child that was already added and reuse
	 * it.
	 */
	public static final String TAG_INDEX0_FRAGMENT = "tag_index0_fragment";
	public static final String TAG_INDEX1_FRAGMENT = "tag_index1_fragment";
	public static final String TAG_INDEX2_FRAGMENT = "tag_index2_fragment";
	public static final String TAG_INDEX3_FRAGMENT = "tag_index3_fragment";


	/**
	 * Menu entry indexes, matched by gotoSubPage and chooseItem.
	 */
	public static final int INDEX_0 = 0;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	public static final int INDEX_3 = 3;
	private View view;

	private long userId;

	private AbsListViewDelegate mViewDelegate = new AbsListViewDelegate();
	private View publishMenu;

	private PopupWindow popupWindow;
	
	  /**
	   * Last entry picked in the popup, starting at 0 to match the first gotoSubPage(0);
	   * chooseItem uses it to highlight the entry.
	   */
	  private int index;
	  /**
	   * Child now shown, null until the first gotoSubPage; it is cast to UserBaseFragment and
	   * ScrollableListener, so every child type must implement both or a ClassCastException
	   * follows.
	   */
	  private Fragment fgToShow;


	  /**
	   * Puts the id in the arguments so that onCreate can read it back after the fragment is
	   * recreated.
	   */
	  public static UserProductSelectFragment newInstance(long anchorId) {
		  UserProductSelectFragment fragment = new UserProductSelectFragment();
		  Bundle bundle = new Bundle();
		  bundle.putLong(BUNDLE_ANCHOR_UID, anchorId);
		  fragment.setArguments(bundle);
		  return fragment;
	  }
	  
	  

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putLong(BUNDLE_ANCHOR_UID, userId);
		}



		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        MLog.info(this, "devtrace" + hashCode());

	        // With no arguments, userId stays 0.
	        if (getArguments() != null) {
	            userId = getArguments().getLong(BUNDLE_ANCHOR_UID);
	        }
	    }
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_anchor_info_product_selector, container, false);
			// initMenu runs before the saved id is read below, so the entry visibility check uses
			// the id from the arguments.
			initMenu();
	        if(savedInstanceState != null) {
				// The saved value wins, and the current userId is the fallback when the key is
				// absent.
				userId = savedInstanceState.getLong(BUNDLE_ANCHOR_UID, userId);
			}
			// Always opens on entry 0; a child already present under its tag is shown again rather
			// than created.
			gotoSubPage(0);
			return view;
		}

		private void initMenu() {
			// 获取弹出框的view  
			publishMenu = View.inflate(getActivity(), R.layout.user_product_more_popwindow, null);
			// Full width and 52dp high, measured from the activity's display density.
			popupWindow = new PopupWindow(publishMenu, WindowManager.LayoutParams.MATCH_PARENT, DimensUtils.dip2pixel(getActivity(), 52), true);
			// 使其可以获取焦点  
			popupWindow.setFocusable(true);
			// 使其允许点击外部关闭  
			popupWindow.setOutsideTouchable(true);
			// 设置窗体背景色 
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			// Runs on every dismissal, including a touch outside, and notifies whichever child is
			// current at that moment.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public void onDismiss() {
                              if (fgToShow != null)
                            	  ((UserBaseFragment)fgToShow).setTopBarOnClick();
                  }
            });

			// In each entry handler the old child is notified before the switch, then dismiss()
			// fires the listener above for the new child, so both get setTopBarOnClick.
			publishMenu.findViewById(R.id.selete_product_new).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					index = INDEX_0;
					if (fgToShow != null)
                    	((UserBaseFragment)fgToShow).setTopBarOnClick();
					gotoSubPage(index);
					popupWindow.dismiss();
				}
			});
			publishMenu.findViewById(R.id.selete_product_hot).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A different statistics event is sent for the user's own page than for
					// another user's page.
					if(userId == CoreManager.getAuthCore().getUserId()){
						//查看我的页面的统计
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0012");
				    }else{
				    	//查看他人记录详情->主播资料页
				    	CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"52504","0002");
				    }
					index = INDEX_1;
					if (fgToShow != null)
                    	((UserBaseFragment)fgToShow).setTopBarOnClick();
					gotoSubPage(index);
					popupWindow.dismiss();
				}
			});
			publishMenu.findViewById(R.id.selete_product_shenqu).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only the user's own page sends an event for this entry.
					if(userId == CoreManager.getAuthCore().getUserId()){
						//查看我的页面的统计
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0013");
				    }
					index = INDEX_2;
					if (fgToShow != null)
                    	((UserBaseFragment)fgToShow).setTopBarOnClick();
					gotoSubPage(index);
					popupWindow.dismiss();
				}
			});
			publishMenu.findViewById(R.id.selete_product_duanpai).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(userId == CoreManager.getAuthCore().getUserId()){
						//查看我的页面的统计
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0014");
				    }
					index = INDEX_3;
					if (fgToShow != null)
                    	((UserBaseFragment)fgToShow).setTopBarOnClick();
					gotoSubPage(index);
					popupWindow.dismiss();
				}
			});
			// For other users, entries 2 and 3 are INVISIBLE, not GONE, so they still take up
			// their space in the popup.
			if(userId != CoreManager.getAuthCore().getUserId()){
				publishMenu.findViewById(R.id.selete_product_shenqu).setVisibility(View.INVISIBLE);
				publishMenu.findViewById(R.id.selete_product_duanpai).setVisibility(View.INVISIBLE);
			}
		}


		  @Override
		  public void onClick(View v) {
		  }

		
		@Override
		public ViewDelegate<AbsListView> getViewDelegate() {
			return mViewDelegate;
		}

		@Override
		public AbsListView getDelegateView() {
			// Null before the first switch; the host must cope with no list.
			if (fgToShow == null){
				return null;
			}else{
				return ((ScrollableListener<AbsListView>)fgToShow).getDelegateView();
			}
		}
		
		/**
		 * Colours the chosen entry and greys the rest; an index outside 0 to 3 leaves all colours
		 * unchanged.
		 */
		private void chooseItem(int index){
			TextView textView0 = (TextView)publishMenu.findViewById(R.id.selete_product_new);
			TextView textView1 = (TextView)publishMenu.findViewById(R.id.selete_product_hot);
			TextView textView2 = (TextView)publishMenu.findViewById(R.id.selete_product_shenqu);
			TextView textView3 = (TextView)publishMenu.findViewById(R.id.selete_product_duanpai);
			switch(index){
			case INDEX_0:
				textView0.setTextColor(0xFFFAC200);
				textView1.setTextColor(0xFF333333);
				textView2.setTextColor(0xFF333333);
				textView3.setTextColor(0xFF333333);
				break;
			case INDEX_1:
				textView0.setTextColor(0xFF333333);
				textView1.setTextColor(0xFFFAC200);
				textView2.setTextColor(0xFF333333);
				textView3.setTextColor(0xFF333333);
				break;
			case INDEX_2:
				textView0.setTextColor(0xFF333333);
				textView1.setTextColor(0xFF333333);
				textView2.setTextColor(0xFFFAC200);
				textView3.setTextColor(0xFF333333);
				break;
			case INDEX_3:
				textView0.setTextColor(0xFF333333);
				textView1.setTextColor(0xFF333333);
				textView2.setTextColor(0xFF333333);
				textView3.setTextColor(0xFFFAC200);
				break;
			}
		}

		  /** * 显示到底是用Fragment 哪个相关的子View. */
		  private void gotoSubPage(int index) {
			FragmentManager fm = getChildFragmentManager();
		    // Reset so that an unknown index leaves fgToShow null and nothing is committed.
		    fgToShow = null;

		    String tag = null;
		    Fragment fgIndex0 = fm.findFragmentByTag(TAG_INDEX0_FRAGMENT);
		    Fragment fgIndex1 = fm.findFragmentByTag(TAG_INDEX1_FRAGMENT);
		    Fragment fgIndex2 = fm.findFragmentByTag(TAG_INDEX2_FRAGMENT);
		    Fragment fgIndex3 = fm.findFragmentByTag(TAG_INDEX3_FRAGMENT);

		    if (index == INDEX_0) {
		      // Entries 0 and 1 both use UserProductFragment, passing 1 for entry 0 and 0 for
		      // entry 1 as the second argument.
		      fgToShow = fgIndex0 == null ? UserProductFragment.newInstance(userId, 1) : fgIndex0;
		      tag = TAG_INDEX0_FRAGMENT;
		    } else if (index == INDEX_1) {
		      fgToShow = fgIndex1 == null ? UserProductFragment.newInstance(userId, 0) : fgIndex1;
		      tag = TAG_INDEX1_FRAGMENT;
		    } else if (index == INDEX_2) {
			  fgToShow = fgIndex2 == null ? UserShenquFragment.newInstance(userId) : fgIndex2;
			  tag = TAG_INDEX2_FRAGMENT;
		    } else if (index == INDEX_3) {
				fgToShow = fgIndex3 == null ? UserDuanpaiFragment.newInstance(userId) : fgIndex3;
				tag = TAG_INDEX3_FRAGMENT;
		    }
		    if (fgToShow != null) {
		      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		      // Other children are hidden, not removed, so they keep their views and loaded state.
		      if (fgToShow != fgIndex0 && fgIndex0 != null) {
		        ft.hide(fgIndex0);
		      }
		      if (fgToShow != fgIndex1 && fgIndex1 != null) {
		        ft.hide(fgIndex1);
		      }
			  if (fgToShow != fgIndex2 && fgIndex2 != null) {
				  ft.hide(fgIndex2);
			  }
			  if (fgToShow != fgIndex3 && fgIndex3 != null) {
				  ft.hide(fgIndex3);
			  }
		      // A detached child is attached, a new one is added into new_pager under its tag, and
		      // a hidden one is shown; if it is already visible, the transaction only hides the
		      // others.
		      if (fgToShow.isDetached()) {
		        ft.attach(fgToShow);
		      } else if (!fgToShow.isAdded()) {
		        ft.add(R.id.new_pager, fgToShow, tag);
		      } else if (fgToShow.isHidden()) {
		        ft.show(fgToShow);
		      }
		      // commitAllowingStateLoss avoids an exception when the switch happens after the
		      // state was saved. Since nothing is added to the back stack, the result is negative
		      // here, so pending transactions always run at once and the new child is in place
		      // before getDelegateView is next asked.
		      int result = ft.commitAllowingStateLoss();
		      if (result < 0) {
		        getChildFragmentManager().executePendingTransactions();
		      }
		    }
		  }
		  
		@Override
		public boolean isSlidingTop() {
			// False when there is no child or the child has no list.
			boolean isTop = false;
			if (getDelegateView() != null) {
				MLog.debug(this, "getDelegateView position  = " + getDelegateView().getFirstVisiblePosition());
				// Counts as top when the first visible item is position 0, without checking its
				// pixel offset.
				isTop = (getDelegateView().getFirstVisiblePosition() == 0);
			}
			return isTop;
		}


      @Override
      public void clickMoreListentner(View mHeaderView) {
    	  MLog.info(this, "index="+index);
    	  // popupWindow is only null before onCreateView has run initMenu.
    	  if(popupWindow == null){
    		  MLog.info(this, "popupWindow=null");
    	  }else{
    		  // Opens directly under the header and then highlights the entry for the stored
    		  // index.
    		  popupWindow.showAsDropDown(mHeaderView, 0, 0); 
    		  chooseItem(index); 
    	  }
      }
}
