/*
 * Shows a game group's profile as a header (icon, name, description, member count and area) above
 * a list of members, with join, quit, invite, settings and screenshot-share actions. onCreate
 * reads the group or its id from the intent and decides a mode string: MyGameGroup when a
 * logged-in user is a member according to the local group DAO, NearbyGameGroup otherwise. Both
 * setupActions and updateLayoutVisibility key off that string, and they run again in onResume and
 * applyGroupInfo so the title button and bottom bars follow membership changes. Members load
 * asynchronously. showMembers, hideMemberProgress and applyGroupInfo are package-visible so code
 * outside this class can push results back in.
 */
package com.duowan.lolbox.gamegroup;

import MDW.UserId;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.dialog.Dialog2;
import com.duowan.lolbox.dialog.DialogBuilder;
import com.duowan.lolbox.dialog.ProgressDialog;
import com.duowan.lolbox.download.util.StringUtil;
import com.duowan.lolbox.gamegroup.adapter.GameGroupMemberAdapter;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.GroupModel;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.utils.StorageUtil;
import com.duowan.lolbox.view.PopupMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.lolbox.wxapi.ShareHelper;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 游戏群资料
 *
 */
public class GameGroupProfileActivity extends Activity implements View.OnClickListener {

	/**
	 * Only the MyGameGroup and NearbyGameGroup names are compared against comeFrom here,
	 * case-insensitively; any other value leaves the title button and bottom bars untouched.
	 */
	public enum ComeFrom {
		MyGameGroup, GameGroupChat, NearbyGameGroup, MomentShare, Normal
	}

	/**
	 * Stays 0 when the intent carries neither a group nor a "groupId" extra, and onCreate then
	 * skips all view setup.
	 */
	long groupId;
	private TitleView titleView;
	private Intent intent;
	/**
	 * Starts as the "from" extra, but onCreate overwrites it whenever groupId is nonzero, so the
	 * caller's value is never what decides the mode.
	 */
	private String comeFrom;
	/**
	 * Null when the screen was opened with an id only; bindGroupInfo then does nothing and taps on
	 * the icon are ignored.
	 */
	private BoxGroup group;
	//分享
	private PopupMenu sharePopup;
	/**
	 * Rows inside sharePopup, found once when the popup is first built; onClick matches them by
	 * identity.
	 */
	private View settingItem, quitItem;

	/**
	 * Anchor for the popup toggle; it is only assigned in MyGameGroup mode.
	 */
	private ImageView titleRightIcon;

	private ProgressBar progressBar;
	private ListView listView;
	private TextView emptyView;
	private LinearLayout joinLayout;
	
	private LinearLayout quitLayout;

	// 正在加良群员
	ProgressBar headerProgress;

	// 展示给用户的成员
	ArrayList displayedMembers = new ArrayList();
	// 群成员列表
	ArrayList allMembers = new ArrayList();
	/**
	 * Backed by displayedMembers, so rows change only when showMembers mutates that list and
	 * notifies.
	 */
	GameGroupMemberAdapter memberAdapter;
	/**
	 * Caps the visible rows: with 35 members, 20 are shown, while all 35 stay in allMembers for
	 * inviting and for the full member list.
	 */
	int maxDisplayMembers = 20;

	// UI
	// 实际展示的为列表的header
	private ImageView groupIcon;
	private TextView groupNameView, groupDescView, memberCountText, memberCountView, memberCountLabel;
	private ImageView groupTagIcon;
	private LinearLayout manageLayout;
	private LinearLayout inviteLayout;
	private LinearLayout extraLayout;

	/**
	 * Created lazily by the first showProgress call and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_group_profile);
		// Must run first, because the membership check below needs groupId.
		initData();

		if (this.groupId != 0) {

			if (isLoggedIn()) {
				if (isMemberOfGroup()) {
					comeFrom = ComeFrom.MyGameGroup.name();
				} else {
					comeFrom = ComeFrom.NearbyGameGroup.name();
				}
			} else {
				comeFrom = ComeFrom.NearbyGameGroup.name();
			}

			// Order matters: findView supplies listView for initHeader. initHeader creates
			// manageLayout, which updateLayoutVisibility needs. addHeaderView runs before
			// initListener's setAdapter, which older Android versions require.
			findView();
			initView();
			setupActions();
			initHeader();
			initListener();
			updateLayoutVisibility();
			// Safe with a null group; header text keeps its layout defaults until data arrives.
			bindGroupInfo(group);
			loadMembers();

			// Paired with the unregister in onDestroy.
			EventBus.register(GroupModel.class, eventListener);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on each resume so that a login or a join finished on another screen switches
		// the mode.
		if (isLoggedIn()) {
			if (isMemberOfGroup()) {
				comeFrom = ComeFrom.MyGameGroup.name();
			} else {
				comeFrom = ComeFrom.NearbyGameGroup.name();
			}
		} else {
			comeFrom = ComeFrom.NearbyGameGroup.name();
		}
		setupActions();
		updateLayoutVisibility();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the popup so it does not stay attached while the activity is in the background.
		if (sharePopup != null) {
			sharePopup.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(eventListener);
	}

	private static boolean isLoggedIn() {
		return AccountManager.getInstance().getCurrentUserId() != null;
	}

	/**
	 * Checks only the local database; a logged-out user is never a member.
	 */
	private boolean isMemberOfGroup() {
		UserId user = AccountManager.getInstance().getCurrentUserId();
		return user != null ? DbManager.getInstance().getGroupDao().isGroupMember(groupId, user.yyuid) : false;
	}

	private void findView() {
		titleView = (TitleView) findViewById(R.id.my_title);
		progressBar = (ProgressBar) findViewById(R.id.loading_pb);
		listView = (ListView) findViewById(R.id.listview_member);
		emptyView = (TextView) findViewById(R.id.linear_member_list);
		joinLayout = (LinearLayout) findViewById(R.id.join_layout);
		quitLayout = (LinearLayout) findViewById(R.id.quit_layout);
		quitLayout.setOnClickListener(this);
		joinLayout.setOnClickListener(this);
	}

	/**
	 * MyGameGroup gets a "more" icon that opens a popup with settings and share rows;
	 * NearbyGameGroup gets a share icon that captures the screen directly.
	 */
	private void setupActions() {
		if (ComeFrom.MyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
			if (titleView != null) {
				// 自设右键
				titleView.addRightView(R.drawable.btn_community_profile_inverted_more, this);
				titleRightIcon = (ImageView) titleView.getRightView();
				// The popup is built once, so repeated calls from onResume do not rebuild it or
				// its listeners.
				if (sharePopup == null) {
					sharePopup = new PopupMenu(this, R.layout.ugc_profile_more_popup);
					View layout = sharePopup.getContentView();
					settingItem = layout.findViewById(R.id.tv_share_popup_setting);
					settingItem.setOnClickListener(this);
					quitItem = layout.findViewById(R.id.tv_share_popup_quit);
					quitItem.setOnClickListener(this);
				}
			}
		} else if (ComeFrom.NearbyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
			if (titleView != null) {
				titleView.addRightView(R.drawable.btn_community_profile_share, this);
			}
		}
	}

	private void updateLayoutVisibility() {
		// Null until initHeader has run, for example when groupId was 0.
		if (manageLayout == null) {
			return;
		}

		if (ComeFrom.MyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
			manageLayout.setVisibility(View.VISIBLE);
			quitLayout.setVisibility(View.VISIBLE);
			joinLayout.setVisibility(View.GONE);
		} else if (ComeFrom.NearbyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
			manageLayout.setVisibility(View.GONE);
			quitLayout.setVisibility(View.GONE);
			joinLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A serialized BoxGroup takes priority; otherwise only the id comes from the "groupId" long
	 * extra, defaulting to 0.
	 */
	private void initData() {
		intent = getIntent();
		if (intent != null) {
			this.comeFrom = intent.getStringExtra("from");
			group = (BoxGroup) intent.getSerializableExtra("boxGroup");
			if (group != null)
				groupId = group.getId();
			else
				groupId = Long.valueOf(intent.getLongExtra("groupId", 0));
		}
	}

	private void initView() {
		this.titleView.setTitle(getString(R.string.title_game_group_profile));
		titleView.addLeftView(R.drawable.btn_community_profile_back, this);
	}

	// 群资料作为成员列表的header
	private void initHeader() {
		View header = LayoutInflater.from(this).inflate(R.layout.game_group_profile_header, null);
		groupIcon = (ImageView) header.findViewById(R.id.group_icon);
		groupNameView = (TextView) header.findViewById(R.id.group_name);
		groupTagIcon = (ImageView) header.findViewById(R.id.group_tag_icon);
		groupDescView = (TextView) header.findViewById(R.id.group_desc);
		memberCountText = (TextView) header.findViewById(R.id.group_member_count_text);
		memberCountView = (TextView) header.findViewById(R.id.group_member_count_view);
		memberCountLabel = (TextView) header.findViewById(R.id.group_member_count_label);
		headerProgress = (ProgressBar) header.findViewById(R.id.group_header_progress);
		manageLayout = (LinearLayout) header.findViewById(R.id.group_manage_layout);
		inviteLayout = (LinearLayout) header.findViewById(R.id.group_invite_layout);
		extraLayout = (LinearLayout) header.findViewById(R.id.group_extra_layout);
		groupIcon.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		extraLayout.setOnClickListener(this);
		memberCountView.setOnClickListener(this);
		// The profile header is the list's first row, so ListView item positions count it as
		// position 0.
		listView.addHeaderView(header);
	}

	private void initListener() {
		listView.setOnItemClickListener(itemClickListener);
		memberAdapter = new GameGroupMemberAdapter(this, displayedMembers);
		listView.setAdapter(memberAdapter);
	}

	void hideMemberProgress() {
		if (headerProgress != null) {
			headerProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Treats the user as a member from here on regardless of the database, rebuilds the actions
	 * and layouts, and reloads members.
	 */
	void applyGroupInfo(BoxGroup group) {
		bindGroupInfo(group);
		comeFrom = ComeFrom.MyGameGroup.name();
		setupActions();
		updateLayoutVisibility();
		loadMembers();
	}

	// 最多展示maxDisplayMembers个成员，完整列表保存在allMembers
	void showMembers(List list) {
		try {
			if (list != null) {
				displayedMembers.clear();
				allMembers.clear();
				if (list.size() > maxDisplayMembers) {
					// addAll copies the subList view's elements, so later clearing of the source
					// list does not affect the displayed rows.
					displayedMembers.addAll(list.subList(0, maxDisplayMembers));
				} else {
					displayedMembers.addAll(list);
				}
				allMembers.addAll(list);
			}
			memberAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty names or descriptions leave the existing text. 12 members in area A show as "12人 | A"
	 * with the label "(12人)"; without an area the line ends in "人 | ".
	 */
	private void bindGroupInfo(BoxGroup group) {
		if (group != null) {
			ImageLoader.getInstance().displayImage(group.getIconUrl(), groupIcon);
			if (!StringUtil.isEmpty(group.getName())) {
				groupNameView.setText(group.getName());
			}
			if (!StringUtil.isEmpty(group.getDescription())) {
				groupDescView.setText(group.getDescription());
			}
			if (!StringUtil.isEmpty(group.getArea())) {
				memberCountText.setText(group.getMemberCount() + "人 | " + group.getArea());
			} else {
				memberCountText.setText(group.getMemberCount() + "人 | ");
			}
			memberCountLabel.setText("(" + group.getMemberCount() + "人)");
		}
	}

	/**
	 * Does nothing until setupActions has built the popup and the anchor in MyGameGroup mode.
	 */
	private void showPopupMenu() {
		if (this.sharePopup != null && this.titleRightIcon != null) {
			sharePopup.toggle(this.titleRightIcon);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == quitLayout) {
			// Quitting happens only in ProfileQuitClickListener, when the positive button is
			// pressed.
			final Dialog2 dialog = new DialogBuilder(this).createConfirmDialog();
			dialog.setMessage("确定退出圈子？");
			dialog.setPositiveButton("确定", new ProfileQuitClickListener(this));
			dialog.show();
		} else if (v == joinLayout) {
			// Joining requires a login; otherwise the user is routed to the login screen and
			// nothing is sent.
			if (!isLoggedIn()) {
				LoginRouter.toLogin(this, false);
			} else {
				showProgress("正在加入圈子");
				AccountManager.getInstance().getGroupModel().joinGroup(groupId, "", new ProfileJoinCallback(this));
			}
		} else if (v == inviteLayout) {
			// 跳转到邀请页面
			Map invitedFriends = new HashMap();
			// Builds a map from each member's yyuid to itself, taken from the full allMembers list
			// rather than the capped displayed list.
			if (allMembers != null && allMembers.size() > 0) {
				Iterator<BoxGroupMember> iter = allMembers.iterator();
				while (iter.hasNext()) {
					BoxGroupMember member = iter.next();
					invitedFriends.put(member.getYyuid(), member.getYyuid());
				}
			}

			LoginRouter.toInviteFriends(this, invitedFriends, groupId);
		} else if (v == extraLayout) {

		} else if (v == titleView.getLeftView()) {// 返回
			finish();
		}

		else if (v == titleView.getRightView()) { // MY_GAME_GROUP的情况下，右键是操作按钮，而NEARBY_GROUP的情况下，则不是
			// The same right-hand button opens the popup in MyGameGroup mode and shares a
			// screenshot in NearbyGameGroup mode.
			if (ComeFrom.MyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
				showPopupMenu();

			} else if (ComeFrom.NearbyGameGroup.name().equalsIgnoreCase(this.comeFrom)) {
				shareScreenshot();

			}
		} else if (v == settingItem) {
			// Toggles the popup closed, since it was open when the row was tapped, before leaving
			// the screen.
			showPopupMenu();
			Intent intent = new Intent();
			intent.setClass(this, GameGroupSettingActivity.class);
			// The "group_id" key is the one GameGroupSettingActivity reads; a mismatch would make
			// the settings screen use group 0.
			intent.putExtra("group_id", groupId);
			startActivity(intent);
		} else if (v == quitItem) { // 分享圈子
			showPopupMenu();
			shareScreenshot();
		} else if (v == memberCountView) {
			Intent intent = new Intent();
			// Passes the full member list, not only the first maxDisplayMembers.
			intent.putExtra("boxMemberList", allMembers);
			intent.setClass(this, GameGroupMemberListActivity.class);
			startActivity(intent);
		} else if (v == groupIcon && group != null) {
			String pic = group.getIconUrl();
			if (!StringUtil.isEmpty(pic)) {
				// Removes every "120_120_" occurrence from the icon URL before the single-image
				// list goes to the viewer.
				pic = pic.replace("120_120_", "");
				ArrayList<String> pics = new ArrayList<String>();
				pics.add(pic);
				LoginRouter.toImageViewer(this, pics);
			}
		}
	}

	protected final void showProgress(String label) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// Skips showing the dialog while the activity is finishing, so no window is attached to a
		// closing activity.
		if (!isFinishing()) {
			progressDialog.showMessage(label);
		}

	}

	protected final void hideProgress() {
		if (progressDialog != null && !isFinishing()) {
			progressDialog.dismiss();
		}
	}

	private void shareScreenshot() {
		com.umeng.analytics.b_2.a(this, "game_group_share_click");

		ToastHelper.makeText(this, "截图中，请稍等...", Toast.LENGTH_SHORT).show();
		// The capture runs synchronously on the UI thread, so the toast above may appear only
		// after it finishes.
		File file = captureScreen(getWindow().getDecorView());
		if (file == null) {
			ToastHelper.fromText("截图失败，请重试", Toast.LENGTH_LONG).show();
		} else {
			String title = getResources().getString(R.string.default_share_gamegroup_content);
			// groupId fills both %d placeholders.
			String url = String.format("http://share.example/_h/group?lolboxAction=toGameGroupProfile&groupId=%d&type=gamegroup&groupid=%d",
					groupId, groupId);
			ShareHelper.share(this, "", title + "", "", url, file.getAbsolutePath());
		}
	}

	/**
	 * 截取屏幕
	 * 
	 * @return - 截图路径
	 */
	private File captureScreen(View view) {
		// Draws the view into an ARGB bitmap and writes it as PNG under the storage directory's
		// "screenShot" folder. It returns null after showing a failure toast when anything throws;
		// the caller then adds its own retry toast.
		try {
			File cameraFloder = new File(StorageUtil.getStorageDir(this), "screenShot");
			if (!cameraFloder.exists()) {
				cameraFloder.mkdir();
			}
			// The name uses whole seconds, so at 5,999 ms the file is "screenShot5.png", and two
			// captures within the same second share a name.
			File file = new File(cameraFloder, "screenShot" + System.currentTimeMillis() / 1000 + ".png");
			// A view with zero width or height makes createBitmap throw, which ends in the outer
			// catch and returns null.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			view.draw(canvas);

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				return file;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Rethrown so that the outer catch handles every failure the same way.
				throw new InvalidParameterException();
			}
		} catch (Throwable ex) {
			ToastHelper.fromResource(this, R.string.save_photo_failed, Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Registered in onCreate; each method receives the GroupModel events whose id matches its
	 * ReceiveMessage annotation.
	 */
	private ServiceListener eventListener = new ServiceListener() {

		@ReceiveMessage(eventId = 7)
		public void onInviteJoinGameGroup(long groupId, List boxMembers) {

		}

		@ReceiveMessage(eventId = 6)
		public void onJoinGameGroup(BoxGroup box) {

		}

		@ReceiveMessage(eventId = 8)
		public void onMyselfQuitGroup(long groupId, List boxMembers) {

		}
	};

	/**
	 * Shows the header spinner before the asynchronous request; hideMemberProgress is its
	 * counterpart.
	 */
	private void loadMembers() {
		if (headerProgress != null) {
			headerProgress.setVisibility(View.VISIBLE);
		}
		AccountManager.getInstance().getGroupModel().loadGroupMembers(groupId, new ProfileMembersCallback(this));
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// A result for request code 1 with RESULT_OK reloads the member list.
		if (arg0 == 1 && arg1 == Activity.RESULT_OK) {
			loadMembers();
		}
	}

	/**
	 * Created with the field initialisers, before onCreate runs, and attached to the list in
	 * initListener.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ProfileMemberClickListener(this);
}
