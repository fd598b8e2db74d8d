/*
 * Debug screen whose four buttons each fire one GroupModel request: all groups, one group's
 * detail, a keyword search and a member lookup by id. Each request carries its own Test*Callback
 * holding this activity. titleText and resultText are package-visible so code outside this class
 * can reach them.
 */
package com.duowan.lolbox.gamegroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.view.ToastHelper;

import java.util.ArrayList;

public class TestGameCircleActivity extends Activity implements View.OnClickListener {
	
	TextView titleText;
	TextView resultText;
	Button groupListButton, groupDetailButton, nearbyButton, memberQueryButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_test);
		titleText = (TextView) findViewById(R.id.test_title);
		resultText = (TextView) findViewById(R.id.test_result);
		groupListButton = (Button) findViewById(R.id.btn_group_list);
		groupDetailButton = (Button) findViewById(R.id.btn_group_detail);
		nearbyButton = (Button) findViewById(R.id.btn_nearby);
		memberQueryButton = (Button) findViewById(R.id.btn_batch_query_member);
		groupListButton.setOnClickListener(this);
		groupDetailButton.setOnClickListener(this);
		nearbyButton.setOnClickListener(this);
		memberQueryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. The first three show a debug toast before sending
		// their request.
		switch(v.getId()) {
		case R.id.btn_group_list:
			ToastHelper.debugToast("888888888888").show();
			AccountManager.getInstance().getGroupModel().loadAllGroups(new TestGroupListCallback(this));
			break;
		case R.id.btn_group_detail:
			ToastHelper.debugToast("99999999999").show();
			// Requests the detail for the fixed id -1.
			AccountManager.getInstance().getGroupModel().loadGroupDetail(-1L, new TestGroupDetailCallback(this));
			break;
		case R.id.btn_nearby:
			ToastHelper.debugToast("666666666666").show();
			// Sends a fixed keyword through the same searchGroups call that the search screen
			// uses.
			AccountManager.getInstance().getGroupModel().searchGroups("附近", new TestNearbyCallback(this));
			break;
		case R.id.btn_batch_query_member:
			// A one-element list, so the lookup asks for the single id 158.
			ArrayList<Long> list = new ArrayList<Long>();
			list.add(158L);
			AccountManager.getInstance().getGroupModel().loadMembersByIds(list, new TestMemberQueryCallback(this));
			break;
		default:
			break;
		}
	}

}
