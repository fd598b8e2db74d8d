/*
 * Renders one ranking tab as a list of user rows under a header that describes the logged-in
 * user's own place. The rank type comes from the newInstance arguments or, after recreation, from
 * saved state, and it decides whether the header score shows fans or zdl. The hosting activity
 * pushes data through updateRankInfo, which refills the row list shared with the adapter and picks
 * one of three header layouts via showPanels. Clicking the empty view asks the activity to reload
 * the current tab, and clicking a row opens that user's profile.
 */
package com.duowan.lolbox.player;

import MDW.EPublicAccountType;
import MDW.ERankType;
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
import com.duowan.lolbox.db.BoxUserDao;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.player.adapter.RankListAdapter;
import com.duowan.lolbox.utils.AuthIconUtils;
import com.duowan.lolbox.utils.LoginRouter;

import java.util.ArrayList;
import java.util.List;

public class PlayerRankFragment extends Fragment implements android.view.View.OnClickListener ,AdapterView.OnItemClickListener{
	
	/**
	 * This single key is used for both the arguments and the saved instance state.
	 */
	private static final String RANK_TYPE = "rankType";
	private int rankType = 0;
	/**
	 * The same list instance is given to the adapter; updateRankInfo refills it in place.
	 */
	private List<UserProfile> users = new ArrayList<UserProfile>();
	private RankListAdapter adapter;
	private View headerView ;
	private View topPanel;
	private View infoPanel;
	private View rankPanel;
	private View bottomButton;
	private View dividerView;
	private TextView rankText;
	private ImageView rankIcon;
	private ImageView avatarView;
	private TextView nameText;
	private TextView scoreText;
	private ImageView badgeView;

	public static PlayerRankFragment newInstance(ERankType rankType) {
        PlayerRankFragment f = new PlayerRankFragment();
        
        Bundle args = new Bundle();
        // The enum's int value is stored, because the Bundle holds ints.
        args.putInt(RANK_TYPE, rankType.value());
        f.setArguments(args);
        return f;
    }
	public PlayerRankFragment(){
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state takes precedence; otherwise the arguments written by newInstance are read.
		if(savedInstanceState!=null && savedInstanceState.containsKey(RANK_TYPE)){
			rankType = savedInstanceState.getInt(RANK_TYPE);
		}else{
			Bundle args = getArguments();
			rankType = args.getInt(RANK_TYPE);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_player_rank, container, false);
		ListView list = (ListView)v.findViewById(R.id.rank_list_view);
		View empty = v.findViewById(R.id.rank_empty_view);
		// The ListView shows this view when there are no rows, and tapping it triggers a reload.
		list.setEmptyView(empty);
		headerView = inflater.inflate(R.layout.rank_list_header, null);
		topPanel = headerView.findViewById(R.id.rank_header_top_panel);
		infoPanel = headerView.findViewById(R.id.rank_header_info_panel);
		rankPanel= headerView.findViewById(R.id.rank_header_no_info_panel);
		bottomButton = headerView.findViewById(R.id.go_rank_button);
		dividerView = headerView.findViewById(R.id.rank_divider);
		bottomButton.setOnClickListener(this);
		rankText = (TextView)headerView.findViewById(R.id.rank_header_rank_text);
		rankIcon = (ImageView)headerView.findViewById(R.id.rank_header_rank_icon);
		avatarView = (ImageView)headerView.findViewById(R.id.rank_header_user_avatar);
		nameText = (TextView)headerView.findViewById(R.id.rank_header_user_name);
		scoreText = (TextView)headerView.findViewById(R.id.rank_header_score);
		badgeView = (ImageView)headerView.findViewById(R.id.rank_header_user_badge);

		// The header is added before setAdapter and occupies list position 0, which onItemClick
		// skips.
		list.addHeaderView(headerView);
		empty.setOnClickListener(this);
		list.setOnItemClickListener(this);
		adapter = new RankListAdapter(getActivity(), users, rankType);
		list.setAdapter(adapter);
		return v;
	}
	
	private void showPanels(ShowType showType) {
		// Returns early if this is called before onCreateView has built the header.
		if (headerView == null) {
			return;
		}
		switch (showType) {
		case TOP:
			topPanel.setVisibility(View.VISIBLE);
			infoPanel.setVisibility(View.VISIBLE);
			rankPanel.setVisibility(View.VISIBLE);
			bottomButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.VISIBLE);
			break;
		case BOTTOM:
			topPanel.setVisibility(View.VISIBLE);
			infoPanel.setVisibility(View.GONE);
			rankPanel.setVisibility(View.GONE);
			bottomButton.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			break;
		// NONE only hides topPanel; the inner panels keep whatever visibility an earlier call gave
		// them.
		case NONE:
			topPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(RANK_TYPE, rankType);
		super.onSaveInstanceState(outState);
	}
	
	public final void updateRankInfo(Integer selfRankNum, String selfRankText, UserProfile selfProfile, List<UserProfile> rankInfos){
		// Ignored before onCreateView has created the adapter, or when no rows arrive, so the
		// previous list stays on screen.
		if (rankInfos == null || adapter == null) {
			return;
		}
		users.clear();
		users.addAll(rankInfos);
		if (headerView != null) {
			BoxUser user = null;
			DbManager.getInstance().getBoxUserDao();
			user = BoxUserDao.toBoxUser(selfProfile);
			// Header content needs a converted profile with a non-negative user id; otherwise the
			// top panel is hidden.
			if (user != null && user.getUserId() >= 0) {
				if (selfRankNum != null && selfRankNum > 0) {
					
					String rankText = selfRankText;
					if (selfRankText == null || "".equals(rankText)) {
						rankText = selfRankNum + "";
					}
					this.rankText.setText(rankText);
					int iconRes;
					// Badge tiers: ranks 1 to 10 get yellow, 11 to 100 silver, and anything above
					// 100 red; e.g. rank 57 gets silver.
					if (selfRankNum <= 10) {
						iconRes = R.drawable.icon_rank_box_yellow;
					} else if (selfRankNum <= 100) {
						iconRes = R.drawable.icon_rank_box_silver;
					} else {
						iconRes = R.drawable.icon_rank_box_red;
					}
					rankIcon.setImageResource(iconRes);
					nameText.setText(user.getNickName());
					// rankType 1 shows the fan count; any other type shows the zdl score.
					if (rankType == 1) {
						scoreText.setText("" + user.getFansCount());
					} else {
						scoreText.setText("" + user.getZdl());
					}
					// The badge is hidden for the EAllOrNone account type or a negative type.
					if (user.getPublicAccountType() == EPublicAccountType.EAllOrNone.value() || user.getPublicAccountType() < 0) {
						badgeView.setVisibility(View.GONE);
					} else {
						badgeView.setVisibility(View.VISIBLE);
					}
					// An auth icon URL is loaded into the badge; without one, the AuthIconUtils
					// bitmap for the account type is used, and a null bitmap leaves the previous
					// image in place.
					if (!TextUtils.isEmpty(user.getAuthIconUrl())) {
						com.calbero.universalimageloader.core.f.a().a(user.getAuthIconUrl(), badgeView);
					} else {
						Bitmap bit = null;
						bit = AuthIconUtils.getAuthIcon(getActivity(), user.getPublicAccountType());

						if (bit != null) {
							badgeView.setImageBitmap(bit);
						}
					}
					ImageLoader.getInstance().displayAvatar(user.getAvatarUrl(), avatarView);
					showPanels(ShowType.TOP);
				} else {
					// With no positive rank, a zdl tab whose user has no zdl score shows the
					// go-rank button; otherwise the top panel is hidden.
					if (rankType == 0 && user.getZdl() <= 0) {
						showPanels(ShowType.BOTTOM);
					} else {
						showPanels(ShowType.NONE);
					}
				}
			} else {
				showPanels(ShowType.NONE);
			}
		}
		// Runs whether or not the header was updated, so the refilled rows always reach the list.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_empty_view:
			// Expects the host to be PlayerRankActivity; getActivity is null once detached, and in
			// that case the reload is skipped.
			PlayerRankActivity activity = (PlayerRankActivity)getActivity();
			if (activity != null) {
				activity.loadCurrentRank();
			}
			break;
		case R.id.go_rank_button:
			LoginRouter.openRankEntry(getActivity());
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header added in onCreateView; for other positions, failures from the
		// cast are printed and ignored.
		if (position == 0) {// header
			return;
		} else {
			try {
				UserProfile user = (UserProfile) parent.getItemAtPosition(position);
				if (user != null) {
					LoginRouter.openUserProfile(getActivity(),user,  1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
