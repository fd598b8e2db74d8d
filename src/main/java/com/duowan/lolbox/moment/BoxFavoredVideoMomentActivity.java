/*
 * Shows the moments the user has liked, using one BoxCommonMomentListFragment in its MomFavored
 * mode under a titled action bar. toThis starts the screen, and onCreate sets the layout and runs
 * initView, which sets the title and adds the fragment. initData and initListener do nothing.
 */
package com.duowan.lolbox.moment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.fragment.BoxCommonMomentListFragment;

/**
 * 赞过的小视频列表
 */
public class BoxFavoredVideoMomentActivity extends BoxBaseFragmentActivity {
	/** action bar*/
	private BoxActionBar bab;
	
	/**
	 * Sends no extras; the fragment's list mode alone decides what is shown.
	 */
	public static void toThis(Context mContext){
		Intent intent = new Intent(mContext, BoxFavoredVideoMomentActivity.class);
		mContext.startActivity(intent);
	}

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.box_favored_video_moment_activity);
 		initView();
 	}

	@Override
	public void initView() {
		bab = (BoxActionBar) findView(R.id.bab);
		bab.setTitle("我赞过的小视频");
		
		// The fragment is added only when the container does not already hold a restored one.
		if (getSupportFragmentManager().findFragmentById(R.id.favored_vid_mom_list_fl) == null) {
			getSupportFragmentManager().beginTransaction().
			add(R.id.favored_vid_mom_list_fl, BoxCommonMomentListFragment.newInstance(BoxCommonMomentListFragment.MomListType.MomFavored)).commit();
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}
}
