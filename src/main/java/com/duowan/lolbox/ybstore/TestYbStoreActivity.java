/*
 * A screen of buttons that each start one GiftModel call for the logged-in user or open another
 * screen. These calls query gifts, popular gifts, gift records or a fixed yyuid, send a gift, open
 * the charm ranking and open a user page. Each call reports to its own listener object, built with
 * this activity.
 */
package com.duowan.lolbox.ybstore;

import MDW.EGiftRecordType;
import MDW.EGiftType;
import MDW.UserId;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.GiftModel;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.utils.LoginRouter;

public class TestYbStoreActivity extends BoxBaseActivity implements View.OnClickListener
{
	/**
	 * Taken from AccountManager in onCreate together with currentUser, and used by every click
	 * branch.
	 */
	GiftModel giftModel;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_yb_store);
		giftModel = AccountManager.getInstance().getGiftModel();
		currentUser = AccountManager.getInstance().getUserModel();
		findViewById(R.id.get_gift_list).setOnClickListener(this);
		findViewById(R.id.get_popular_gift_list).setOnClickListener(this);
		findViewById(R.id.get_gift_record).setOnClickListener(this);
		findViewById(R.id.query_gift).setOnClickListener(this);
		findViewById(R.id.send_gift).setOnClickListener(this);
		findViewById(R.id.query_follow_fans).setOnClickListener(this);
		findViewById(R.id.charm_rank).setOnClickListener(this);
		findViewById(R.id.get_single_user).setOnClickListener(this);
	}
	
	UserModel currentUser;
	@Override
	public void onClick(View v)
	{
		// Read on every click, even in branches that don't use it, so currentUser must be set
		// before any click.
		UserId uid = currentUser.getUserId();
		// A fixed receiver used by the user page and send-gift branches.
		long yyuid = 927834610;
		if (v.getId() == R.id.get_gift_list)
		{
			giftModel.queryUserGifts(uid, new TestUserGiftListener(this));
		}
		else if (v.getId() == R.id.get_popular_gift_list)
		{
			giftModel.queryGiftList(EGiftType.E_GIFT_TYPE_ALL, new TestGiftListListener(this));
		}
		else if (v.getId() == R.id.get_gift_record)
		{
			giftModel.queryGiftRecords(uid, -1, EGiftRecordType.E_GIFTRECD_TYPE_SEND, new TestGiftRecordListener(this));
		}
		else if (v.getId() == R.id.query_gift)
		{
			
		}
		else if (v.getId() == R.id.charm_rank)
		{
			// Opens the charm ranking screen and makes no model call.
			startActivity(new Intent(this, CharmRankActivity.class));
		}
		else if (v.getId() == R.id.query_follow_fans)
		{
			// Passes the literal number directly, the same value held in yyuid.
			giftModel.queryByYyuid(927834610, new TestYyuidQueryListener(this));
		}
		else if (v.getId() == R.id.get_single_user)
		{
			LoginRouter.openUserPage(this, yyuid);
		}
		else if (v.getId() == R.id.send_gift)
		{
			giftModel.sendGift(uid, yyuid, 3, 1, "妹子, 送你一个礼物!", 0, new TestGiftSendListener(this));
		}
	}

	/**
	 * The BaseActivity hooks are left empty because all setup happens in onCreate.
	 */
	@Override
	protected void initView()
	{
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void initListener()
	{
	}
}
