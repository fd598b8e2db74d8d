/*
 * Reuses the hero grid from HeroAllFragmentNew in "hero" page mode and hides the controls that sit
 * beside the hero-type row. A tapped champion opens BoxHeroMasterActivity with its names and
 * image.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.duowan.lolbox.R;
import com.duowan.fanhe.discover.provider.Champion;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BoxHeroMasterFragment extends HeroAllFragmentNew {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageType = "hero";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != null) {
			ViewGroup moreTypeView = (ViewGroup)view.findViewById(R.id.hero_type_rl);
			if(moreTypeView != null) {
				ViewGroup parentView = (ViewGroup)moreTypeView.getParent(); 
				if(parentView != null) {
					int count = parentView.getChildCount();
					// Runs only when the parent has more than three children; children at index 3
					// and above are hidden. For example, with five children, indices 3 and 4 are
					// hidden.
					if(count > 3) {
						for (int i = 0; i < count; i++) {
							if(i > 2) {
								parentView.getChildAt(i).setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is passed straight to the adapter, so list positions must equal adapter
		// positions.
		BaseAdapter baseAdapter = (BaseAdapter) parent.getAdapter();
        if (baseAdapter == null) {
			return;
        }
		Champion hero = (Champion)baseAdapter.getItem(position);
		if(hero != null && getActivity() != null){
			Intent intent = new Intent(getActivity(), BoxHeroMasterActivity.class);
			// The champion and its English name are passed under several keys.
			// BoxHeroMasterActivity shown here reads "heroEnName" and "heroChName".
			intent.putExtra("heroObj", hero);
			intent.putExtra("hero", hero.name);
			intent.putExtra("heroEnName", hero.name);
			intent.putExtra("heroChName", hero.display_name);
			// The image path is added only when the champion has a non-empty name.
			if(!TextUtils.isEmpty(hero.name)){
				intent.putExtra("heroImagePath", hero.getImageByIconId());
			}
			startActivity(intent);
		}
	}

}
