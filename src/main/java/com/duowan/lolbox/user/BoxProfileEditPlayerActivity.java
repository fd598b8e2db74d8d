/*
 * Shows the game roles bound to a user, marks the one displayed on the profile, and lets the
 * profile owner pick a different one. onCreate takes the target uid from the intent, wires the
 * title, tutorial link, retry view and list, then calls loadData. loadData fetches the bound
 * players, then fetches the current shown role and sets showing = 1 on the matching player before
 * the subscriber fills playerList and refreshes PlayerAdapter. The adapter's row button resets
 * every showing flag, marks the chosen player, sends the choice to the server and, on success,
 * updates UserClient and posts a RelationShipEvent. Tapping a row opens that player's detail
 * screen.
 */
package com.duowan.lolbox.user;

import MDW.PlayerInfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.fanhe.apiservice.DwApiService1_;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.discover.GamePlayerDetailActivity_;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.fanhe.model.RoleNameResponse;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.event.RelationShipEvent;
import com.duowan.lolbox.user.provider.BindedPlayerResponse;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 我的-个人信息-绑定的游戏角色
 *
 */
public class BoxProfileEditPlayerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView playerlv = null;
	private PlayerAdapter adapter = null;
	private TitleView titleTv = null;
	private TextView notPlayerTv = null;
	private View tutorialTv = null;
	private BoxLoadingDialog loadingDialog = null;
	private View emptyView = null;

	/**
	 * Backing list shared by PlayerAdapter and onItemClick, so list positions index straight into
	 * it; it is replaced only when a 200 response carries a non-empty list.
	 */
	private ArrayList<GamePlayer> playerList = new ArrayList<GamePlayer>();

	private int curSelection = 0;
	/**
	 * Set once in onCreate and compared with ImClient.getYYuid() throughout, to tell viewing one's
	 * own roles from viewing someone else's.
	 */
	private long targetYYuid = -1;
	
	/**
	 * Intent extra key for the uid to show; a missing extra or -1 means the current user.
	 */
	public static final String YYUID = "YYUID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_editplayer_activity);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.boxProfile_editplayer_title));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		tutorialTv = findViewById(R.id.tutorial_tv);
		tutorialTv.setOnClickListener(this);
		// 如果传的yyuid的-1表示查看自己的信息
		long yyuid = getIntent().getLongExtra(YYUID, -1);
		// 查看自己信息
		if(yyuid == -1){
			// If the own uid is also -1, the tutorial link below stays hidden.
			yyuid = ImClient.getYYuid();
		}
		targetYYuid = yyuid;
		// yyuid有效时显示"如何绑定"
		tutorialTv.setVisibility(targetYYuid != -1 ? View.VISIBLE : View.GONE);
		notPlayerTv = (TextView) findViewById(R.id.not_player_tv);
		emptyView = findViewById(R.id.empty_view);
		emptyView.setClickable(true);
		emptyView.setOnClickListener(this);

		playerlv = (ListView) findViewById(R.id.player_lv);
		adapter = new PlayerAdapter(this);
		playerlv.setAdapter(adapter);
		playerlv.setOnItemClickListener(this);

		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Hides the list and both messages, shows the loading dialog, and chains two requests; it runs
	 * from onCreate and again when emptyView is tapped.
	 */
	@SuppressWarnings("unchecked")
	protected void loadData() {
		showLoadingDialog(R.string.lolbox_loading);
		playerlv.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		notPlayerTv.setVisibility(View.GONE);
		// Request chain: bound players for targetYYuid, then the role currently shown for the same
		// uid, which is used to flag one player before the combined response reaches the
		// subscriber.
		Subscription s = DwApiService1_.getInstance_(this).getApi().getBindedPlayers(String.valueOf(targetYYuid))
				.flatMap(new Func1<BindedPlayerResponse, Observable<BindedPlayerResponse>>() {

					@Override
					public Observable<BindedPlayerResponse> call(final BindedPlayerResponse bindedPlayerResponse) {
						if (bindedPlayerResponse != null) {
							return ApiService_.getInstance_(getApplicationContext()).getApi().otherGetRoleName(targetYYuid).flatMap(new Func1<HttpResponse<RoleNameResponse>, Observable<BindedPlayerResponse>>() {

								@Override
								public Observable<BindedPlayerResponse> call(HttpResponse<RoleNameResponse> roleNameResponseHttpResponse) {
									if (roleNameResponseHttpResponse != null) {
										String showingRoleName = "";
										try{
										// A missing data object or roleName leaves an empty
										// string, so the loop below flags nothing.
										showingRoleName = roleNameResponseHttpResponse.data.roleName != null ? roleNameResponseHttpResponse.data.roleName : "";
										}catch(Exception e) {
											
										}
										// The shown role is matched against each player's user_id
										// in string form; only the first match is flagged.
										for (GamePlayer gamePlayer : bindedPlayerResponse.data) {
											if (showingRoleName.equals(String.valueOf(gamePlayer.user_id))) {
												gamePlayer.showing = 1;
												break;
											}
										}
									}
									return Observable.just(bindedPlayerResponse);
								}
							});
						}
						return null;
					}
				}).subscribe(new Subscriber<BindedPlayerResponse>() {
					
					@Override
					public void onNext(BindedPlayerResponse bindedPlayerResponse) {
						// With 200 and at least one player, the list is shown; with 200 and no
						// players, everything stays hidden. With 404, a no-role message is shown,
						// worded for self or for another user. Any other code shows nothing.
						switch (bindedPlayerResponse.code) {
						case 200:
							if(bindedPlayerResponse.data != null && bindedPlayerResponse.data.size() > 0){
								playerList.clear();
								playerList.addAll(bindedPlayerResponse.data);
								playerlv.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
							break;
						case 404:
							notPlayerTv.setVisibility(View.VISIBLE);
							notPlayerTv.setText(ImClient.getYYuid() == targetYYuid ?
									R.string.boxProfile_not_role :
									R.string.boxProfile_not_role_thrid);
							break;
						default:
							break;
						}
					}
					
					@Override
					public void onError(Throwable e) {
						// Errors hide the dialog and show the same no-role message as 404.
						if(loadingDialog != null){
							loadingDialog.hide();
						}
						notPlayerTv.setVisibility(View.VISIBLE);
						notPlayerTv.setText(ImClient.getYYuid() == targetYYuid ?
								R.string.boxProfile_not_role :
								R.string.boxProfile_not_role_thrid);
					}
					
					@Override
					public void onCompleted() {
						// The dialog is hidden here or in onError, not in onNext.
						if(loadingDialog != null){
							loadingDialog.hide();
						}
					}
				});
		addSubscription(s);
	}

	/**
	 * resId is not used; showDialog with id 0x65 makes the Activity call onCreateDialog the first
	 * time and then reuse that dialog.
	 */
	protected void showLoadingDialog(int resId) {
		showDialog(0x65);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Only id 0x65 builds the loading dialog; it is kept in loadingDialog so the subscriber
		// can hide it.
		if(id == 0x65){
			loadingDialog = new BoxLoadingDialog(this);
			return loadingDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		if(v == titleTv.getLeftView()){
			finish();
		}else if(v == emptyView){
			loadData();
		}else if(v == tutorialTv){
			ActivityNavigationUtil.toBindingTutorial(this);
		}
	}

	/**
	 * One row per bound player; the adapter itself handles clicks on each row's choice button.
	 */
	public class PlayerAdapter extends BaseAdapter implements View.OnClickListener{

		private LayoutInflater inflater = null;

		public PlayerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return playerList != null ? playerList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A holder is made only when a row is inflated, so the button listener is attached
			// once per row view.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.box_profile_player_item, null);
				holder = new Holder();
				holder.tv = (TextView) convertView.findViewById(R.id.player_tv);
				holder.btn = (TextView) convertView.findViewById(R.id.choice_btn);
				holder.btn.setOnClickListener(this);
				holder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// Refreshed on every bind, so a recycled button reports the row it currently shows.
			holder.position = position;
			GamePlayer player = playerList.get(position);
			holder.tv.setText(displayPlayer(player));
			// The button appears only on one's own list: the shown player gets a non-clickable
			// "showing" label, and the others get a clickable "set as showing" button.
			if(ImClient.getYYuid() == targetYYuid){
				holder.btn.setTag(holder);
				holder.btn.setVisibility(View.VISIBLE);
				if(player.showing == 1){
					holder.btn.setClickable(false);
					holder.btn.setText(R.string.boxProfile_editplayer_showing);
					holder.btn.setTextColor(getResources().getColor(R.color.lolbox_btn_green));
					holder.btn.setBackgroundDrawable(null);
				}else{
					holder.btn.setClickable(true);
					holder.btn.setTextColor(0xff3762a1);
					holder.btn.setText(R.string.boxProfile_editplayer_set_as_showing);
					holder.btn.setBackgroundResource(R.drawable.box_player_choice_btn_bg_selector);
				}
			}else{
				holder.btn.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag is the Holder set in getView, which carries the row position.
			Holder holder = (Holder) v.getTag();
			final int position = holder.position;
			if(playerList != null && !playerList.isEmpty()){
				// Clearing every flag first leaves exactly one showing player; the list is updated
				// and redrawn before the server call is made.
				for (GamePlayer gamePlayer : playerList) {
					gamePlayer.showing = 0;
				}
				final GamePlayer player = playerList.get(position);
				if(player != null){
					player.showing = 1;
					notifyDataSetChanged();
					ApiService_.getInstance_(getApplicationContext()).getApi().otherBindingRole(String.valueOf(player.user_id))
							.subscribe(new ResponseSubscriber<HttpResponse<StateResponse>>() {
								@Override
								public void onNext(HttpResponse<StateResponse> stateResponseHttpResponse) {
									// On success, the chosen player's name, server and score
									// become the user's PlayerInfo, and a RelationShipEvent of
									// type 97 is posted on the default EventBus.
									PlayerInfo playerInfo = new PlayerInfo(
											player.pn, player.game_zone.server_name, player.game_zone.alias,
											player.box_score, "");
									UserClient.setPlayerInfo(playerInfo, null);
									RelationShipEvent event = new RelationShipEvent();
									event.type = 97;
									EventBus.getDefault().post(event);
								}
							});
				}
			}
		}
	}

	static class Holder{
		TextView tv;
		TextView btn;
		View divider;
		int position = 0;
	}

	/**
	 * Row text is the zone alias, a space, then the player name, e.g. alias "A" and pn "B" give "A
	 * B"; a null player gives a placeholder string.
	 */
	protected String displayPlayer(GamePlayer info) {
		return info!=null ? info.game_zone.alias + " " + info.pn :
			getString(R.string.boxProfile_shot_no_player);
	}

	@Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen with the tapped player's id, zone alias, server name, pinyin and
		// name.
		GamePlayer player = playerList.get(position);
		GamePlayerDetailActivity_.intent(parent.getContext()).playerId(player.user_id).
		serverFullName(player.game_zone.alias).serverName(player.game_zone.server_name).
		serverPinYin(player.game_zone.pinyin).playerName(player.pn).start();
   }

}
