/*
 * Manual test screen that turns whitespace-separated numbers typed into seven text fields into
 * calls on GroupModel, GroupDao, BoxSysMsgDao and the recent-item store, printing inputs and
 * results to standard output. onCreate binds the fields. opGroup and opDB then pick an action from
 * the clicked view's id, read ids from the matching field through parseIds, and pass results to
 * callback objects built with this activity. Nothing is drawn on screen; output goes only to the
 * console and the callbacks.
 */
package com.duowan.lolbox.group;

import MDW.UserId;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.GroupDao;
import com.duowan.lolbox.db.dao.BoxSysMsgDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.db.entity.BoxSysMsg;
import com.duowan.lolbox.entity.RecentItem;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupUITest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_test);
		createInput = (EditText) this.findViewById(R.id.createInput);
		joinInput = (EditText) this.findViewById(R.id.joinInput);
		inviteInput = (EditText) this.findViewById(R.id.inviteInput);
		quitInput = (EditText) this.findViewById(R.id.quitInput);
		queryInput = (EditText) this.findViewById(R.id.gidInput);
		sysMsgInput = (EditText) this.findViewById(R.id.sysMsgInput);
		userInput = (EditText) this.findViewById(R.id.userInput);
	}

	/**
	 * Bound in onCreate. Before that they are null, parseIds then returns null, and every action
	 * that needs input is skipped.
	 */
	private EditText createInput;
	private EditText joinInput;
	private EditText inviteInput;
	private EditText quitInput;
	private EditText queryInput;
	private EditText sysMsgInput;
	private EditText userInput;

	/**
	 * Each group action runs only when its field yields at least one id (invite needs two);
	 * otherwise the press only prints its label.
	 */
	public void opGroup(View view) {
		GroupModel model = AccountManager.getInstance().getGroupModel();
		switch (view.getId()) {
		case R.id.createbtn:
			System.out.println("创建群组");
			List<Long> memberIds = new ArrayList<Long>();
			long[] ids = parseIds(createInput);
			if (ids != null && ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					memberIds.add(ids[i]);
				}
				// The current time in milliseconds is appended so repeated presses create distinct
				// names; every parsed id becomes an initial member.
				model.createGroup("王小明创建的群" + System.currentTimeMillis(), memberIds,
						new CreateGroupCallback(this));
			}
			break;
		case R.id.joinbtn:
			System.out.println("加入群组");
			ids = parseIds(joinInput);
			if (ids != null && ids.length > 0) {
				model.joinGroup(ids[0], "hello 我是小明", new JoinGroupCallback(this));
			}
			break;
		case R.id.invitebtn:
			System.out.println("邀请加入群组");
			ids = parseIds(inviteInput);
			// The first id is the group and the rest are invitees: input 5 7 9 invites 7 and 9
			// into group 5.
			if (ids != null && ids.length > 1) {
				memberIds = new ArrayList<Long>();
				for (int i = 0; i < ids.length - 1; i++) {
					memberIds.add(ids[i + 1]);
				}
				model.inviteMembers(ids[0], memberIds, new InviteMembersCallback(this));
			}
			break;
		case R.id.quitbtn:
			System.out.println("退出群组");
			ids = parseIds(quitInput);
			if (ids != null && ids.length > 0) {
				model.quitGroup(ids[0], new QuitGroupCallback(this));
			}
			break;
		case R.id.querymembers:
			System.out.println("获取成员列表");
			ids = parseIds(queryInput);
			if (ids != null && ids.length > 0) {
				model.loadGroupMembers(ids[0], new GroupMembersCallback(this));
			}
			break;
		case R.id.basegroupinfo:
			System.out.println("获取群基本信息");
			ids = parseIds(queryInput);
			if (ids != null && ids.length > 0) {
				// Every parsed id is passed as one list, so input 3 4 queries both ids in a single
				// call.
				memberIds = new ArrayList<Long>();
				for (int i = 0; i < ids.length; i++) {
					memberIds.add(ids[i]);
				}
				model.queryGroupBasicInfo(memberIds, new GroupBasicInfoCallback(this));
			}
			break;
		case R.id.detailgroupinfo:
			System.out.println("获取详细信息");
			ids = parseIds(queryInput);
			if (ids != null && ids.length > 0) {
				memberIds = new ArrayList<Long>();
				for (int i = 0; i < ids.length; i++) {
					memberIds.add(ids[i]);
				}
				model.queryGroupDetailInfo(memberIds, new GroupDetailInfoCallback(this));
			}
			break;
		case R.id.groups:
			System.out.println("获取群列表");
			break;
		}
	}

	/**
	 * The DAOs and GroupModel are fetched once per press, before the switch, even for cases that
	 * don't use them.
	 */
	public void opDB(View view) {
		GroupDao dao = DbManager.getInstance().getGroupDao();
		BoxSysMsgDao sysMsgDao = BoxSysMsgDao.getInstance();
		GroupModel model = AccountManager.getInstance().getGroupModel();
		switch (view.getId()) {
		case R.id.listgroup:
			System.out.println("数据库获取群信息");
			List<BoxGroup> groups = dao.getGroups();
			for (BoxGroup group : groups) {
				System.out.println(group);
			}
			break;
		case R.id.listgroupmember:
			System.out.println("数据库获取群成员信息");
			List<BoxGroupMember> memberList = dao.getGroupMembers();
			for (BoxGroupMember member : memberList) {
				System.out.println(member);
			}
			break;
		case R.id.cleargroup:
			System.out.println("清空数据库群信息");
			dao.clearGroups();
			break;
		case R.id.cleargroupmember:
			System.out.println("清空数据库群成员信息");
			dao.clearGroupMembers();
			break;
		case R.id.addsysmsg:
			System.out.println("添加系统消息");
			long[] ids = parseIds(sysMsgInput);
			if (ids != null && ids.length > 0) {
				// Only the message id (the first parsed id) and type 10 are set before insert; the
				// returned long is printed as is.
				BoxSysMsg msg = new BoxSysMsg();
				msg.setMsgId(ids[0]);
				msg.setType(10);
				long result = sysMsgDao.insert(msg);
				System.out.println("添加结果：" + result);
			}

			break;
		case R.id.querysysmsgcount:
			System.out.println("获取系统消息发送次数");
			ids = parseIds(sysMsgInput);
			if (ids != null && ids.length > 0) {
				long count = sysMsgDao.getSendCount(ids[0]);
				System.out.println("发生消息次数：" + count);
			}
			break;
		case R.id.addsysmsgbysendcount:
			System.out.println("系统消息加1");
			ids = parseIds(sysMsgInput);
			if (ids != null && ids.length > 0) {
				int sendCount = sysMsgDao.incrSendCount(ids[0]);
				System.out.println("发生消息次数：" + sendCount);
			}
			break;
		case R.id.adduserrefinfo:
			ids = parseIds(userInput);
			if (ids != null && ids.length > 0) {

			}
			break;
		case R.id.uesrinfoupdate:
			ids = parseIds(userInput);
			if (ids != null && ids.length > 0) {
				// The new value is a fixed prefix plus the current time, so each press sends a
				// different string.
				model.updateUserInfo(ids[0], "hell" + System.currentTimeMillis(),
						new UpdateUserInfoCallback(this));
			}
			break;
		case R.id.uesrinfo:
			System.out.println("getUserInfo");
			ids = parseIds(userInput);
			if (ids != null && ids.length > 0) {
				model.queryUserInfo(ids[0], new UserInfoCallback(this));
			}
			break;
		case R.id.recentitem:
			// Lists recent items for the signed-in user's yyuid and prints the type, yyuid2 and
			// message of each.
			UserId user = AccountManager.getInstance().getUserModel().getUserId();

			List<RecentItem> items = DbManager.getInstance().getRecentDao().getRecentItems(user.getYyuid());
			for (RecentItem item : items) {
				System.out.println("type" + item.getType() + " uid:"
						+ item.getYyuid2() + " msg:" + item.getMessage());
			}
			break;
		}
	}

	/**
	 * Returns null when the field is null or its text is empty, otherwise the parsed numbers in
	 * input order, possibly none. The text is split on each single whitespace character, so runs
	 * of spaces give empty tokens that the trim check drops. Tokens that fail Long.valueOf,
	 * including numbers beyond the long range, are dropped by the catch. Example: "12  abc 34"
	 * splits to 12, empty, abc, 34 and returns {12, 34}.
	 */
	private static long[] parseIds(EditText editText) {
		long[] ids = null;
		if (editText != null) {
			String input = editText.getText().toString();
			if ((input != null) && (!"".equals(input))) {
				String[] strArray = input.split("\\s");
				List<Long> list = new ArrayList<Long>();
				for (String str : strArray) {
					try {
						str = str.trim();
						if (!"".equals(str)) {
							Long id = Long.valueOf(str);
							list.add(id);
						}
					} catch (Exception e) {
						// tokens that are not numbers are skipped
					}
				}
				// The boxed list is unboxed into a primitive array while each value is echoed on
				// one console line.
				Long[] all = list.toArray(new Long[] {});
				ids = new long[all.length];
				System.out.print("输入是：");
				for (int i = 0; i < all.length; i++) {
					System.out.print(all[i] + " ");
					ids[i] = all[i];
				}
				System.out.println();
			}
		}
		return ids;
	}
}
