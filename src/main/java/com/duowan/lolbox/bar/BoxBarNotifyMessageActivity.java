/*
 * Shows the bar notification messages kept by ImClient in a list, with a clear-all action.
 * initData fetches the messages, and the callback copies them into msgs on the UI thread. msgs is
 * the same list the adapter displays. While the screen is resumed, a BAR_NOTIFY conversation with
 * id 6 is begun, and it is ended on pause. The right action-bar button asks for confirmation
 * before emptying both the local list and the ImClient store.
 */
package com.duowan.lolbox.bar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxBarNotifyMessageAdapter;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 吧通知消息
 * 
 */
public class BoxBarNotifyMessageActivity extends BoxBaseActivity implements View.OnClickListener {

	private BoxActionBar actionBar;
	private ListView listView;
    private BoxBarNotifyMessageAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	List<BarNotifyMessage> msgs = new ArrayList<BarNotifyMessage>();
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_bar_message_list);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume and paired with endConversation in onPause.
		AppModel.getInstance().getConversationModel().beginConversation(new ConversationModel.ConversationBasic(ConversationType.BAR_NOTIFY, 6L));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppModel.getInstance().getConversationModel().endConversation();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.bar_message_action_bar);
		listView = (ListView) findView(R.id.message_lv);
		emptyTv = (TextView) findView(R.id.message_empty_tv);
        adapter = new BoxBarNotifyMessageAdapter(this, msgs);
		listView.setAdapter(adapter);
		// emptyTv appears whenever the adapter has no rows.
		listView.setEmptyView(emptyTv);
	}

	@Override
	protected void initData() {
       //获取吧通知消息
		ImClient.getBarNotifyMessage(new ImClient.ImCallback<List<BarNotifyMessage>>() {
			@Override
			public void onCallback(final List<BarNotifyMessage> value) {
				// A null or empty reply leaves the list untouched, so the empty view stays.
				if(value!= null && value.size()>0){
					// The callback may arrive on another thread, and msgs and the adapter are
					// changed only on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							msgs.clear();
							msgs.addAll(value);
							adapter.notifyDataSetChanged();
						}
					});
				}
				
			}
		});
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == actionBar.getLeftView()){
			finish();
		}else if(v == actionBar.getRightView()){
			// The confirmation dialog appears only when there is something to clear.
			if(msgs.size()>0){
			BoxAlertDialog dialog = new BoxAlertDialog(BoxBarNotifyMessageActivity.this);
			dialog.setMessage("确定要清空全部消息吗!");
			dialog.setOkBtnText("全部清空");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which == 0 is handled as the confirm button. The local list is cleared at
					// once, and the store is cleared with a null callback, so no result is
					// awaited.
					if(which == 0){
						BoxToast.success("清除成功");
						msgs.clear();
						adapter.notifyDataSetChanged();
						ImClient.clearBarNotifyMessage(null);
					}
				}
			});
			dialog.show();
			}else{
				BoxToast.error("吧消息为空!");
		        }
		}
	}

}
