/*
 * Test screen that shows the moment layout; opClick, which takes the clicked View, sends one
 * moment, comment, favor or upload request per button, with fixed ids and a callback built on this
 * activity.
 */
package com.duowan.lolbox.moment;

import MDW.UserId;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.utils.PictureUploader;

import java.io.File;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_moment);
	}

	public void opClick(View view)
	{
		UserId id = new UserId();
		// Fixed user id; every MomentUI call below receives this object.
		id.yyuid = 957354829L;
		// Every request but the comments' (read as the logged-in user) is sent for the same fixed
		// user id; ids of views not listed here do nothing.
		switch(view.getId())
		{
			case R.id.btn_equest:
				// Both list queries ask for 10 entries, starting at
				// ProGetMomentList.INIT_BEGIN_ID.
				MomentUI.getAllMomentList(id, ProGetMomentList.INIT_BEGIN_ID, -1L, 10, null, -1L, new TestRequestCallback(this));
				break;
			case R.id.btn_queryfeeds:
				// The last argument repeats id.yyuid, so this list is requested for the same fixed
				// user.
				MomentUI.getSomeoneMomentList(id, ProGetMomentList.INIT_BEGIN_ID, -1L, 10, null, id.yyuid, new TestFeedsCallback(this));
				break;
			case R.id.btn_queryfeedcomments:
				AppModel.getInstance().getMomentModel().loadComments(6016224551677264305L, 0, new TestFeedCommentsCallback(this));
				break;
			// Both delete buttons share this case and remove the same fixed comment from the same
			// moment.
			case R.id.btn_postdelete:
			case R.id.btn_postdelete2:
				MomentUI.removeComment(id, 6016224551677264305L, 6016230560336511409L, new TestPostDeleteCallback(this));
				break;
			case R.id.btn_postedit:
				// This button sends a favor on the moment whose comments the case above loads.
				MomentUI.postFavor(id, 6016224551677264305L, 0, new TestPostEditCallback(this));
				break;
			case R.id.btn_uploadimg:
				PictureUploader.getInstance().uploadFile(new File(PathManager.getInstance().getTempDir(), "test.jpg").getPath(), new TestUploadCallback(this));
				break;
		}
	}
	int count=0;
	int total=0;
}
