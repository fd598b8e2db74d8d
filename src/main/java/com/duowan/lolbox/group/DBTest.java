/*
 * Test screen that, on a button press, reads every stored group or group member through the shared
 * GroupDao and prints each one to standard output.
 */
package com.duowan.lolbox.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DbManager;
import com.duowan.lolbox.db.GroupDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;

import java.util.List;

public class DBTest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_test);
	}

	/**
	 * Dispatches on the clicked view's id; any other id does nothing, and an empty result prints
	 * nothing.
	 */
	public void op(View view) {
		GroupDao dao = DbManager.getInstance().getGroupDao();
		switch (view.getId()) {
		case R.id.dblistgroup:
			List<BoxGroup> groups = dao.getGroups();
			for (BoxGroup group : groups) {
				System.out.println(group);
			}
			break;
		case R.id.dblistgroupmember:
			List<BoxGroupMember> memberList = dao.getGroupMembers();
			for (BoxGroupMember member : memberList) {
				System.out.println(member);
			}
			break;
		}
	}
}
