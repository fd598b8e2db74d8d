/*
 * Shows one rank tab: a list of ranked users under a header with the current user's own rank. The
 * time frame comes from saved state or arguments under "rankType" and picks the empty-list
 * message. The activity calls updateRankList with response data; it refills the list backing the
 * adapter, fills the header through bindMyRank and shows either the rows or an empty tip. Tapping
 * the empty view asks the activity to reload the visible tab, and tapping a row opens that user's
 * profile.
 */
package com.duowan.lolbox.player;

import MDW.EPublicAccountType;
import MDW.ERankTimeFrame;
import MDW.RankUserProfile;
import MDW.UserProfile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 魅力值排行榜 页 UI
 */
public class CharmRankFragmentBak extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private TextView emptyTipsText;
	private View emptyView;
	

	/** 列表头部的排行布局**/
	private View headView;
	
	/** 我的排行 包括用户信息 **/
	private View headPane;
	
	private View myRankPane1;
	
	private View myRankPane2;
	
	private View myRankPane3;
	
	/**我的排名**/
	private TextView myRankText;
	
	/**排名 10 100 其它的**/
	private ImageView myRankMarkImage;
	
	/**我的头像**/
	private ImageView myPicImage;
	
	/**我的图标认证**/
	private ImageView myVipImage;

    /**我的用户名称**/
	private TextView myNameText;
	
	/** 我的魅力值**/
	private TextView myFansText;

	private View myRankPane4;
	
	
	/**
	 * Restored in onCreate and written back in onSaveInstanceState, so a recreated fragment keeps
	 * its tab.
	 */
	ERankTimeFrame timeFrame;
	
	/**排行信息集合**/
	private List<RankUserProfile> rankUsers = new ArrayList<RankUserProfile>();
	private com.duowan.lolbox.player.adapter.CharmRankAdapter adapter;

	/**
	 * The time frame is stored as its int value under "rankType", the key onCreate reads.
	 */
	public static CharmRankFragmentBak newInstance(ERankTimeFrame timeFrame){
		CharmRankFragmentBak myfragment = new CharmRankFragmentBak();
		Bundle bundle = new Bundle();
		bundle.putInt("rankType", timeFrame.value());
		myfragment.setArguments(bundle);
		return myfragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state wins over arguments; without either the arguments lookup fails, so pages
		// should be made through newInstance.
		int timeFrameValue=savedInstanceState !=null && savedInstanceState.containsKey("rankType") ? savedInstanceState.getInt("rankType") : getArguments().getInt("rankType");
		timeFrame = ERankTimeFrame.convert(timeFrameValue);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.rank_list, container, false);
		/**排行信息列表**/
		ListView rankCharmListView = (ListView)rootView.findViewById(R.id.rank_lv);
		/**排行页面提示语**/
		emptyView = rootView.findViewById(R.id.rank_empty_tv);
		emptyTipsText = (TextView)rootView.findViewById(R.id.rank_null_data_tips);
		rankCharmListView.setEmptyView(emptyView);
		/**列表头部的排行布局**/
		headView = inflater.inflate(R.layout.rank_list_head, null);
		/**我的排行 包括用户信息**/
		headPane = headView.findViewById(R.id.head_pane);
		myRankPane1 = headView.findViewById(R.id.my_rank_pane_1);
		myRankPane2 = headView.findViewById(R.id.my_rank_pane_2);
		myRankPane3 = headView.findViewById(R.id.my_rank_pane_3);
		
		myRankPane4 = headView.findViewById(R.id.my_rank_pane_4);
		
		myRankPane3.setOnClickListener(this);
		myRankText = (TextView)headView.findViewById(R.id.my_rank_tv);
		myRankMarkImage = (ImageView)headView.findViewById(R.id.rank_mark_iv);
		/**我的头像**/
		myPicImage = (ImageView)headView.findViewById(R.id.my_pic_iv);
	    /**我的用户名称**/
		myNameText = (TextView)headView.findViewById(R.id.my_name_tv);
		myFansText = (TextView)headView.findViewById(R.id.my_zdl_fans_tv);
		/**我的图标认证**/
		myVipImage = (ImageView)headView.findViewById(R.id.my_vip_iv);
		// The header takes list position 0, which onItemClick skips.
		rankCharmListView.addHeaderView(headView);
		emptyView.setOnClickListener(this);
		rankCharmListView.setOnItemClickListener(this);
		// The adapter is given rankUsers itself; updateRankList clears and refills that list in
		// place and then notifies.
		adapter = new com.duowan.lolbox.player.adapter.CharmRankAdapter(getActivity(), rankUsers);
		rankCharmListView.setAdapter(adapter);
		return rootView;
	}
	
	@SuppressWarnings("unused")
	private enum ShowType{TOP, BOTTOM, NONE}
	/**
	 * TOP shows panes 1, 2 and 4 and hides pane 3; BOTTOM does the reverse; NONE hides only the
	 * outer head pane and leaves the inner panes as they were.
	 */
	private void showRankPanes(ShowType type){
		if(headView!=null){
			switch(type)
			{
				case TOP:
					headPane.setVisibility(View.VISIBLE);
					myRankPane1.setVisibility(View.VISIBLE);
					myRankPane2.setVisibility(View.VISIBLE);
					myRankPane3.setVisibility(View.GONE);
					myRankPane4.setVisibility(View.VISIBLE);
					break;
				case BOTTOM:
					headPane.setVisibility(View.VISIBLE);
					myRankPane1.setVisibility(View.GONE);
					myRankPane2.setVisibility(View.GONE);
					myRankPane3.setVisibility(View.VISIBLE);
					myRankPane4.setVisibility(View.GONE);
					break;
				case NONE:
					headPane.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}
	
	private void bindMyRank(String fansNum, Integer rank, String regionName, UserProfile userProfile){
		if(headView!=null)
		{
			/**开始初始化数据库资源**/
			com.duowan.lolbox.db.DbManager.getInstance().init();
			BoxUser myUserInfo = com.duowan.lolbox.db.BoxUserDao.toBoxUser(userProfile);
			
			// The header is filled only for a profile that converts with yyuid >= 0 and a positive
			// rank; any other case hides the whole head pane.
			if(myUserInfo != null && myUserInfo.getYyuid()>=0)
			{
				if(rank!=null && rank>0)
				{
					// Empty display text falls back to the rank number, as the activity also does.
					if(regionName == null || "".equals(regionName))
					{
						regionName = "" + rank;
					}
					myRankText.setText(regionName);
					int resId = R.drawable.rank_in_other_bg;
					// Badge tiers: rank 7 gets the top-10 badge, 57 the top-100 badge and 150 the
					// other badge.
					if(rank <= 10)
					{
						resId = R.drawable.rank_in_10_bg;
					}
					else if(rank <= 100)
					{
						resId = R.drawable.rank_in_100_bg;
					}
					myRankMarkImage.setImageResource(resId);
					//设置用户名称
					myNameText.setText(myUserInfo.getNickName());
					
					//设置当前信息
					myFansText.setText(fansNum);
					
					//设置头像勋章
					if(myUserInfo.getAuthType() != EPublicAccountType.EAllOrNone.value() && myUserInfo.getAuthType() >= 0)
					{
						myVipImage.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(myUserInfo.getAuthIconUri()))
						{
							com.calbero.universalimageloader.core.ImageLoader.getInstance().displayImage(myUserInfo.getAuthIconUri(), myVipImage);
						}
						else
						{
							Bitmap vipBitmap = com.duowan.lolbox.utils.AuthIconUtils.getAuthIcon(this.getActivity(), myUserInfo.getAuthType());
							if(vipBitmap != null)
							{
								myVipImage.setImageBitmap(vipBitmap);
							}
						}
					}
					else
					{
						myVipImage.setVisibility(View.GONE);
					}
					//设置用户头像
					com.duowan.lolbox.image.BoxImageLoader.getInstance().displayImage(myUserInfo.getIconUrl(), myPicImage);
					showRankPanes(ShowType.TOP);
				}
				else
				{
					//视图都设置为不可显示
					showRankPanes(ShowType.NONE);
				}
			}
			else
			{
				//视图都设置为不可显示
				showRankPanes(ShowType.NONE);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("rankType", timeFrame.value());
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 更新排行榜
	 * @param fans 我的魅力值
	 * @param rank 我的排名
	 * @param region 我的排名显示文本
	 * @param userProfile 我的用户信息
	 * @param rankUsers 排行用户列表
	 */
	public final void updateRankList(String fans, Integer rank, String region, UserProfile userProfile, List<RankUserProfile> rankUsers){
		//集合为0
		if(rankUsers == null || adapter == null || rankUsers.size() == 0){
			// With no adapter this branch still runs; the view updates below are skipped until
			// onCreateView has run.
			String text = "亲，排名还没出来哦!";
			if(timeFrame==ERankTimeFrame.EWEEKLY)
				text = "亲，本周的排名还没出来哦!";
			else if(timeFrame==ERankTimeFrame.EMONTHLY)
				text = "亲，本月的排名还没出来哦!";
			else if(timeFrame == ERankTimeFrame.ELAST_MONTH)
				text = "上月榜单还没有出来哦！";
			
			// Earlier rows are dropped, so a null or empty response empties the tab.
			this.rankUsers.clear();
			
			/**设置我的排行信息*/
			bindMyRank(fans, rank, region, userProfile);
			if(adapter != null){
				adapter.notifyDataSetChanged();
				// With the tip text shown, the tappable reload view is hidden.
				emptyView.setVisibility(View.GONE);
				emptyTipsText.setVisibility(View.VISIBLE);
				emptyTipsText.setText(text);	
			}
		}
		//集合不为0
		else{
			// A non-empty list hides both the reload view and the tip.
			emptyView.setVisibility(View.GONE);
			emptyTipsText.setVisibility(View.GONE);
			
			this.rankUsers.clear();
			// The entries are copied into this fragment's own list, so the caller's list is not
			// held by the adapter.
			this.rankUsers.addAll(rankUsers);
			
			//设置我的排行信息
			bindMyRank(fans, rank, region, userProfile);

			
			/**刷新适配器 适配rankUser list*/
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The null check covers a fragment no longer attached to its activity.
			case R.id.rank_empty_tv:
					CharmRankActivityBak activity = (CharmRankActivityBak)getActivity();
					if(activity != null)
					{
						activity.reloadCurrentPage();
					}
				break;

			// Pane 3 is the one BOTTOM mode shows; tapping it opens the binding tutorial.
			case R.id.my_rank_pane_3:
				com.duowan.lolbox.utils.ActivityNavigationUtil.toBindingTutorial(getActivity());
				break;
				}
		
	}

	/** Called when a view has been clicked.
	 * @param parent The AdapterView where the click happened.
	 * @param view The view within the AdapterView that was clicked (this
	 *            will be a view provided by the adapter)
	 * @param position The position of the view in the adapter.
	 * @param id The row id of the item that was clicked.
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//跳过列表头部
		if(position != 0)
		{
			// Rows are read back from the list's adapter and cast to UserProfile; an item of
			// another type throws here and is only printed.
			try
			{
				UserProfile userProfile = (UserProfile)parent.getItemAtPosition(position);
				if(userProfile != null)
				{
					com.duowan.lolbox.utils.IntentRouter.openUserProfile(getActivity(), userProfile, 1);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
