/*
 * Hero picker built on the all-heroes list. The flag given to newInstance is kept in the arguments
 * and across saved state. Tapping a hero returns an intent to the calling activity holding that
 * flag and the chosen hero's name, with result code 1, and then finishes the host activity.
 */
package com.duowan.lolbox.hero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.lolbox.hero.compare.HeroDetailsCompareActivity;

import org.androidannotations.annotations.EFragment;

@EFragment
public class HeroChooseFragment extends HeroAllFragmentNew {
	private static final String FLAG_KEY = "flag_key";
	private String flag = "";

	public static HeroChooseFragment newInstance(String flag) {
		// This creates the generated subclass HeroChooseFragment_ that comes from the EFragment
		// annotation, so its generated code runs, while callers still get the base type.
		HeroChooseFragment fg = new HeroChooseFragment_();
		Bundle args = new Bundle();
		args.putString(FLAG_KEY, flag);
		fg.setArguments(args);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments, and flag is read before super.onCreate
		// runs.
		if (savedInstanceState != null && savedInstanceState.containsKey(FLAG_KEY)) {
			flag = savedInstanceState.getString(FLAG_KEY);
		} else {
			flag = getArguments().getString(FLAG_KEY);
		}
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(FLAG_KEY, flag);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Champion hero = (Champion) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), HeroDetailsCompareActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("heroEnName", hero.name);
		// The intent only serves as result data: the caller receives code 1 with flag and
		// heroEnName as extras.
		getActivity().setResult(1, intent);
		getActivity().finish();
	}

}
