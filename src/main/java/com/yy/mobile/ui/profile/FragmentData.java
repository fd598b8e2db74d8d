/*
 * Holds one tab's view, the Fragment class to build for that tab, an optional argument setter and
 * a fragment tag. A click on the tab view builds a new fragment and lets the setter fill its
 * arguments. It then passes the fragment and the tag to the change listener and notifies
 * IProfileBasicClient clients. The listener must be set through setChangeTabFragmentListener
 * before clicks can switch fragments.
 */
package com.yy.mobile.ui.profile;

import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.profile.uicore.ISetArguments;
import com.garvato.core.ICoreManager;

public class FragmentData {

	public View viewTab = null;
	public boolean isSelected = false;

	public Class<? extends Fragment> fragmentClazz = null;

	public ISetArguments setArguments = null;

	public String TAG = "";

	PersonalPageTabComponent.ChangeTabFragmentListener changeTabFragmentListener = null;


	public FragmentData(Class<? extends Fragment> clazz, ISetArguments setArguments, View viewTab) {

		//设置参数类
		this.fragmentClazz = clazz;
		this.setArguments = setArguments;
		this.viewTab = viewTab;

		//Item Tab点击事件
		this.TAG = "FragmentData_Tag_";
		// viewTab must not be null, because the click handler is registered on it right away.
		this.viewTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickViewTab(v);
			}
		});
	}

	/**
	 * Tab选择状态。
	 */
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	/**
	 * TAG 后缀标识。
	 * @param index
	 */
	public void setFragmentTag(int index) {
		// An index of 0 or less leaves the tag unchanged, so index 2 gives "FragmentData_Tag_2".
		// The suffix is appended, not replaced: a second call with 3 gives "FragmentData_Tag_23".
		if (index > 0) {
			this.TAG = TAG + String.valueOf(index);
		}
	}

	/**
	 * 设置改变FragmentListener。
	 * @param listener
	 */
	public void setChangeTabFragmentListener(PersonalPageTabComponent.ChangeTabFragmentListener listener) {
		this.changeTabFragmentListener = listener;
	}

	/**
	 * Tab点击事件。
	 * 设置参数Argument。
	 * 切换Fragment。
	 */
	public void onClickViewTab(View view) {
		try {
			if (fragmentClazz != null) {
				// Every click builds a fresh instance by reflection, so the class needs an
				// accessible no-argument constructor. If it has none, the exception is only
				// printed and the click does nothing.
				Fragment fragment = fragmentClazz.newInstance();
				if (setArguments != null) {
					setArguments.setArguments(fragment);
				}
				if (changeTabFragmentListener != null) {
					changeTabFragmentListener.changeTabFragment(fragment, TAG);
				}
				// Clients are notified whenever a fragment was built, even when no change listener
				// is set.
				ICoreManager.notifyClients(IProfileBasicClient.class, "onClickViewTabNotify", view);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
