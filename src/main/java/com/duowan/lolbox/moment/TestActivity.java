package com.duowan.lolbox.moment;

import MDW.UserId;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.MomentRequestHelper;
import com.duowan.lolbox.utils.ImageUploader;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_moment);
	}

	public void opClick(View view)
	{
		UserId id = new UserId();
		id.yyuid = 957354829L;
		// Every request is sent for the same fixed user id; ids of views not listed here do
		// nothing.
		switch(view.getId())
		{
			case R.id.btn_equest:
				MomentRequestHelper.request(id, new TestRequestCallback(this));
				break;
			case R.id.btn_queryfeeds:
				MomentRequestHelper.queryFeeds(id, new TestFeedsCallback(this));
				break;
			case R.id.btn_queryfeedcomments:
				MomentRequestHelper.queryFeedComments(id, 6016224551677264305L, new TestFeedCommentsCallback(this));
				break;
			case R.id.btn_postdelete:
			// Both delete buttons share this case and send the same delete request.
			case R.id.btn_postdelete2:
				MomentRequestHelper.deletePost(id, 6016224551677264305L, 6016230560336511409L, new TestPostDeleteCallback(this));
				break;
			case R.id.btn_postedit:
				MomentRequestHelper.editPost(id, 6016224551677264305L, 0, new TestPostEditCallback(this));
				break;
			case R.id.btn_uploadimg:
				ImageUploader.getInstance().upload(new TestUploadCallback(this));
				break;
		}
	}
	int count=0;
	int total=0;
}
