/*
 * Lists the hot threads passed in the serializable extra hotThread, opens the tapped thread by its
 * thread id, and closes when the back image is tapped.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.HotThreadAdapter;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

import java.util.ArrayList;

public class HotThreadActivity extends BaseActivity {
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		a_2.a();
		a_2.a(this, "HotThread");

		// 设置不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature above must be requested before setContentView, as it is here,
		// because Android refuses window features requested after content is set.
		setContentView(LayoutIds.hot_thread);
		
		backButton = (ImageView) findViewById(ViewIds.back);
		backButton.setOnClickListener(ActivityFinishListener.finishListener(this));
		
		// Every item must be a Post, because the click listener casts each item to Post.
		ArrayList hotThread = (ArrayList) getIntent().getSerializableExtra("hotThread");
		
		ListView moreList = (ListView) findViewById(ViewIds.hot_thread_list);
		
		HotThreadAdapter adapater = new HotThreadAdapter(this, hotThread, LayoutIds.hot_thread_item);
		moreList.setAdapter(adapater);
		moreList.setOnItemClickListener(new HotThreadItemClickListener(this));
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume(){
		super.onResume();
		a_2.b(this);
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	
	@Override
	public void onPause(){
		super.onPause();
		a_2.a(this);
	}

	/** Opens the hot thread tapped. */
	static class HotThreadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final HotThreadActivity activity;

		HotThreadItemClickListener(HotThreadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
			// getItemAtPosition reads from the adapter, so this cast depends on the list holding
			// Post beans.
			com.duowan.bbs.bean.Post post = (com.duowan.bbs.bean.Post) parent.getItemAtPosition(position);
			ActivityFinishListener.openThread(activity, post.getThreadId());
		}
	}
}
