package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.profile.uicore.ISetArguments;
import com.yy.mobile.util.log.MLog;
import com.yy.pushsvc.util.StringUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal Page Tab Fragment
 */
public class PersonalPageTabComponent extends Component {

	/**
	 * Tag under which the popup dialog puts this component in its child fragment manager.
	 */
	public static final String PERSONAL_PAGE_TAB_FRAGMENT = "Personal_Page_Tab_Fragment";

	public static final String EXTRA_UID = "extra_uid";

	/**
	 * The root view is created once and reused, so later onCreateView calls return the same tree
	 * without inflating it again.
	 */
	private View mRootView = null;
	private View mlayoutRadioComponent = null;
	private TextView mPersonalTabView = null;
	private ViewGroup mPersonalTab = null;
	private TextView mPersonalTRedDot = null;

	private boolean mIsLandscape = true;
	/**
	 * Tag of the child fragment shown now; empty until the first tab status update.
	 */
	private String mCurrentTabView = "";

	private long mUid = 0;

    private IProfileBasicCore mProfileBasicCore = null;
    /**
     * Extra tab contents added through addFragmentContent; each fragment class is kept at most
     * once.
     */
    private List<FragmentData> mFragmentList = new ArrayList<>();
    /**
     * Extra tab views keyed by their requested index; SparseArray keeps the keys sorted, so tabs
     * are laid out in ascending index order.
     */
    private SparseArray<View> mViewTabList = new SparseArray<>();
    /**
     * When true, extra tabs go before the default personal tab instead of after it, and the
     * default tab is not marked selected at start.
     */
    private boolean mIsPriorityToInsertFragmentContent = false;

	/**
	 * Index at which the default personal tab is inserted into the tab bar.
	 */
	public static final int INSERT_POSITION = 0;

	private View.OnClickListener onDismissListener = null;

	public void setOnDismissListener(View.OnClickListener l) {
		onDismissListener = l;
	}

	public static PersonalPageTabComponent newInstance(long uid) {
		PersonalPageTabComponent fragment = new PersonalPageTabComponent();
		Bundle args = new Bundle();
		args.putLong(EXTRA_UID, uid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments win over saved state; the saved uid is read only when no arguments exist.
		// Without either, the uid stays 0.
		if (getArguments() != null) {
			mUid = getArguments().getLong(EXTRA_UID, mUid);
		} else {
			if (savedInstanceState != null) {
				mUid = savedInstanceState.getLong(EXTRA_UID, mUid);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(EXTRA_UID, mUid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Always starts in portrait mode, whatever the device orientation is.
        onOrientationChanged(false);
        ICoreManager.notifyClients(IProfileBasicClient.class, "onPersonalCreateViewSuccessedNotify");
	}

	@Override
	public void onResume() {
		super.onResume();
        mProfileBasicCore = ICoreManager.getCore(IProfileBasicCore.class);
        // The insert-first flag is read again on every resume, so it overrides any value set
        // earlier by priorityToInsertFragmentContent.
        if (mProfileBasicCore != null) mIsPriorityToInsertFragmentContent = mProfileBasicCore.isPriorityToInsertFragmentContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onOrientationChanged(boolean landscapeMode) {
		mIsLandscape = landscapeMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == mRootView) {
			mRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_personal_page_tab, container, false);

			mPersonalTab = (ViewGroup) mRootView
					.findViewById(R.id.personal_tab);
			// The default tab must exist before the default fragment is shown, so that the status
			// update has a tab view to colour.
			addDefaultTabView(INSERT_POSITION);
			initDefaultTabFragment();

		}
		return mRootView;
	}

	public interface ChangeTabFragmentListener {
		void changeTabFragment(Fragment fragment, String tag);

	}

	/**
	 * Shared with every FragmentData; a null or empty tag is ignored, so nothing is replaced.
	 */
	public ChangeTabFragmentListener OnChangeTabFragmentListener = new ChangeTabFragmentListener() {
		@Override
		public void changeTabFragment(Fragment fragment, String tag) {

			if (!StringUtil.isNullOrEmpty(tag)) {
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();

				Fragment hideFragment = getChildFragmentManager()
						.findFragmentByTag(mCurrentTabView);
				// The current fragment is hidden before the replace, so it is not left visible if
				// it is not in the container being replaced.
				if (hideFragment != null) {
					transaction.hide(hideFragment);
				}

				transaction.replace(R.id.layout_radio_fragment, fragment, tag);
				// The commit is allowed after state is saved, so a tab switch late in the
				// lifecycle may be lost on restore rather than throw.
				transaction.commitAllowingStateLoss();
				onUpdatePersonalTabStatus(tag);
			}
		}
	};

	/**
	 * Reuses an existing "Personal_Page_Fragment" child, so a restored instance is not created
	 * twice. The tab is shown as selected only when extra tabs do not take priority.
	 */
	public void initDefaultTabFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentByTag(
				"Personal_Page_Fragment");
		if (fragment == null) {
			fragment = PersonalPageComponent.newInstance(mUid);
			((PersonalPageComponent) fragment)
					.setOnDismissListener(onDismissListener);
		}

		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.layout_radio_fragment, fragment,
				"Personal_Page_Fragment");

		transaction.commitAllowingStateLoss();
        if (!mIsPriorityToInsertFragmentContent) {
            onUpdatePersonalTabStatus("Personal_Page_Fragment");
        }
    }

	/**
	 * Same as initDefaultTabFragment, but it hides the current fragment first and always marks the
	 * personal tab as selected.
	 */
	public void onClickDefaultTabFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentByTag(
				"Personal_Page_Fragment");
		if (fragment == null) {
			fragment = PersonalPageComponent.newInstance(mUid);
			((PersonalPageComponent) fragment)
					.setOnDismissListener(onDismissListener);
		}

		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();

		Fragment hideFragment = getChildFragmentManager().findFragmentByTag(
				mCurrentTabView);
		if (hideFragment != null) {
			transaction.hide(hideFragment);
		}

		transaction.replace(R.id.layout_radio_fragment, fragment,
				"Personal_Page_Fragment");

		transaction.commitAllowingStateLoss();
		onUpdatePersonalTabStatus("Personal_Page_Fragment");
	}

	/**
	 * The current tag is recorded even when the tab view is not inflated yet; only the colours and
	 * icons depend on the view.
	 */
	private void onUpdatePersonalTabStatus(String tag) {
		if (!StringUtil.isNullOrEmpty(tag)) {
			mCurrentTabView = tag;
			if (mPersonalTabView != null) {
				if (tag.equals("Personal_Page_Fragment")) {
					mPersonalTabView.setTextColor(getResources().getColor(
							R.color.common_color_1));
					mPersonalTabView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.personal_tab_iocn_pressed, 0, 0);
				} else {
					mPersonalTabView.setTextColor(getResources().getColor(
							R.color.tab_text_color));
					mPersonalTabView.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.personal_tab_iocn_normal, 0, 0);
				}
			}
		}
	}

	/**
	 * Inflates one tab with weight 1 and width 0, so all tabs share the bar width equally.
	 */
	public void addDefaultTabView(int index) {
		if (mPersonalTab == null)
			return;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_personal_tab_view, null);
		layout.setLayoutParams(layoutParams);
		mPersonalTab.addView(layout, index);

		// Looked up from the whole bar, not from the new layout; if the bar holds more than one
		// such view, the first match is used.
		mPersonalTabView = (TextView) mPersonalTab
				.findViewById(R.id.personal_tab_layout);
		mPersonalTabView
				.setOnClickListener(mPersonalTabViewOnClickListener);
		mPersonalTRedDot = (TextView) layout.findViewById(R.id.personal_tab_red_dot);

		if (index == INSERT_POSITION && !mIsPriorityToInsertFragmentContent) {
			onUpdatePersonalTabStatus("Personal_Page_Fragment");
		}
		// The red dot shows only when the private chat core reports unread messages for this uid;
		// without the core, its visibility is left as it is.
		if (ICoreManager.getCore(IPrivateChatCore.class)!=null) {
			int count = ICoreManager.getCore(IPrivateChatCore.class).getUnReadMessageCount(mUid);
			if(count>0) {
				mPersonalTRedDot.setVisibility(View.VISIBLE);
			}else {
				mPersonalTRedDot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the whole bar: the default tab first, then the extra tabs in ascending key order. A
	 * second view with the same index replaces the first.
	 */
	public void addTabView(View view, int index) {
        if (null == view || null == mPersonalTab) {
            return;
        }
        mPersonalTab.removeAllViews();
        addDefaultTabView(INSERT_POSITION);
        mViewTabList.put(index, view);
        int size = mViewTabList.size();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(layoutParams);
            // Each view is detached from its old parent before it is added, because a view can
            // have only one parent.
            if (mViewTabList.valueAt(i) != null && mViewTabList.valueAt(i).getParent() != null) {
                ((ViewGroup) mViewTabList.valueAt(i).getParent()).removeView(mViewTabList.valueAt(i));
            }
            mPersonalTab.addView(mViewTabList.valueAt(i));
        }
        // After a rebuild, the selected extra tab is clicked again to restore its content.
        if (mFragmentList != null && mFragmentList.size() >= 1) {
            for (FragmentData fragmentData : mFragmentList) {
                if (fragmentData.isSelected && fragmentData.viewTab != null) {
                    fragmentData.onClickViewTab(fragmentData.viewTab);
                }
            }
        }
    }

    /**
     * Same rebuild as addTabView, but the default tab is appended last, after all extra tabs.
     */
    public void insertTabView(View view, int index) {
        if (null == view || null == mPersonalTab) {
            return;
        }
        mPersonalTab.removeAllViews();
        mViewTabList.put(index, view);
        int size = mViewTabList.size();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(layoutParams);
            if (mViewTabList.valueAt(i) != null && mViewTabList.valueAt(i).getParent() != null) {
                ((ViewGroup) mViewTabList.valueAt(i).getParent()).removeView(mViewTabList.valueAt(i));
            }
            mPersonalTab.addView(mViewTabList.valueAt(i));
        }
        if (mFragmentList != null && mFragmentList.size() >= 1) {
            for (FragmentData fragmentData : mFragmentList) {
                if (fragmentData.isSelected && fragmentData.viewTab != null) {
                    fragmentData.onClickViewTab(fragmentData.viewTab);
                }
            }
        }
        // The child count is the next free position, so the default tab goes at the end.
        int lastIndex = mPersonalTab.getChildCount();
        if (lastIndex < -1) {
            lastIndex = -1;
        }
        addDefaultTabView(lastIndex);
	}

	private View.OnClickListener mPersonalTabViewOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicking the tab that is already shown does not replace the fragment, but the
			// statistic is always sent.
			if (!mCurrentTabView
					.equals("Personal_Page_Fragment")) {
				onClickDefaultTabFragment();
                ICoreManager.notifyClients(IProfileBasicClient.class, "onClickViewTabNotify", v);
			}
			CoreFactory
					.getCore(IHiidoStatisticCore.class)
					.sendEventStatistic_Channel(
							CoreFactory.getCore(IAuthCore.class).getUserId(),
							"51005", "0004");
		}
	};

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void hidePersonalPageComponent(final View view) {
        // Dismisses after 500 ms, which gives any pending transition time to run before the
        // listener closes the popup.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                if (onDismissListener != null) onDismissListener.onClick(view);
            }
        }, 500);
	}

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void priorityToInsertFragmentContent(boolean flag) {
        mIsPriorityToInsertFragmentContent = flag;
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void addFragmentContent(int index, Class<? extends Fragment> fragment, ISetArguments arguments, View viewTab, boolean isSelected) {
        // Both a fragment class and a tab view are required; a missing one is logged and ignored.
        if (fragment == null || viewTab == null) {
            MLog.info(this, "IProfileBasicImpl addFragmentContent fragmentClazz = " + fragment + ", viewTab = " + viewTab);
            return;
        }
        for (FragmentData fragmentData : mFragmentList) {
            // Classes are compared by identity, so each fragment class can be added only once.
            if (fragmentData != null && fragmentData.fragmentClazz == fragment) {
                MLog.info(this, "IProfileBasicImpl addFragmentContent fragmentClazz = " + fragment + ", viewTab = " + viewTab  + " are existed！");
                return;
            }
        }
        FragmentData fragmentData = new FragmentData(fragment, arguments, viewTab);
        if (fragmentData != null) {
            mFragmentList.add(fragmentData);
            fragmentData.setChangeTabFragmentListener(OnChangeTabFragmentListener);
            // The tag is taken from the index, so it should be unique among the tabs.
            fragmentData.setFragmentTag(index);
            fragmentData.setSelected(isSelected);
            if (mIsPriorityToInsertFragmentContent) {
                insertTabView(viewTab, index);
            } else {
                addTabView(viewTab, index);
            }
        }
    }
}
