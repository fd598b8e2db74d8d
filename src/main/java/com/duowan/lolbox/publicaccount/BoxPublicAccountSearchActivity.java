/*
 * Searches public accounts by keyword and lists the results. onCreate wires the search button, the
 * list, the adapter and a hidden loading view. It then hands the search field to
 * SearchViewController, with this activity as the controller's click listener. onClick reads the
 * keyword, clears the list, shows the loading view, disables the button and hides the keyboard,
 * then calls FollowModel.searchPublicAccount. The callback refills boxPublicAccounts and enables
 * the button again. Tapping a result opens that account's moment list.
 */
package com.duowan.lolbox.publicaccount;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.publicaccount.adapter.BoxPublicAccountAdapter;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SearchViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索公众账号
 * 
 * 
 */
public class BoxPublicAccountSearchActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button searchBtn;

	private ListView publicAccountSearchLv;

	private BoxPublicAccountAdapter adapter;

	private List<UserProfile> boxPublicAccounts = new ArrayList<UserProfile>();

	private TextView publicAccountSearchEmptyTv;

	private LoadingView loadingView;

	private RelativeLayout publicAccountSearchRL;

	private EditText searchEt;

	/**
	 * Keyword read from searchEt on the latest click.
	 */
	private String key;

	private Context mContext;

	/**
	 * Same list as boxPublicAccounts after a search returns results. It is null before the first
	 * one, so row clicks do nothing until then.
	 */
	private List<UserProfile> dataRsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_search_activity);
		mContext = this;

		adapter = new BoxPublicAccountAdapter(this, boxPublicAccounts);
		searchEt = (EditText) findViewById(R.id.search_et);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		publicAccountSearchLv = (ListView) findViewById(R.id.public_account_search_lv);
		publicAccountSearchLv.setAdapter(adapter);
		publicAccountSearchLv.setOnItemClickListener(this);
		publicAccountSearchEmptyTv = (TextView) findViewById(R.id.public_account_search_empty_tv);
		publicAccountSearchRL = (RelativeLayout) findViewById(R.id.public_account_search_rl);

		loadingView = new LoadingView(this, null);
		loadingView.setMessage("正在加载数据...");
		loadingView.attachToViewGroup(publicAccountSearchRL);
		// Hidden until a search starts.
		loadingView.setVisibility(View.GONE);
        SearchViewController searchViewController = new SearchViewController(this);
        // This activity is registered as the controller's click listener, so clicks the controller
        // forwards also run the search in onClick.
        searchViewController.setOnClickListener(this);
        searchViewController.handleSearchBar(searchEt, null);
	}

	@Override
	public void onClick(View view) {
		// Each click, whatever its view, searches with the current text of searchEt. An empty
		// keyword only shows a toast.
		FollowModel followModel = AppModel.getInstance().getFollowModel();
		key = searchEt.getText().toString();
		if (!StringUtils.isEmpty(key)) {
			// Old results are cleared and redrawn as empty before the request, and the empty text
			// is hidden while loading.
			boxPublicAccounts.clear();

			adapter.notifyDataSetChanged();
			publicAccountSearchEmptyTv.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			// The button stays unclickable until the callback runs, so the button cannot start a
			// second search while one is pending.
			searchBtn.setClickable(false);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			followModel.searchPublicAccount(key, 0L,
					new UICallback<List<UserProfile>>() {
						@Override
						public void onResponse(int code,
								List<UserProfile> response) {
							// Replies after the activity has started finishing are dropped;
							// mContext is this activity.
							if (!((Activity) mContext).isFinishing()) {
								loadingView.setVisibility(View.GONE);
								searchBtn.setClickable(true);
								// With code 0, results fill the list, and no results show the
								// empty text. Any other code shows a toast, and the list stays
								// cleared from the click.
								if (code == 0) {
									if (response != null
											&& response.size() > 0) {
										boxPublicAccounts.clear();
										for (UserProfile each : response) {
											if (each == null)
												continue;
											boxPublicAccounts.add(each);
										}
										dataRsp = boxPublicAccounts;

										// If every entry was null the list stays empty, so the
										// empty text is shown instead of a refresh.
										if (boxPublicAccounts.size() > 0) {
											adapter.notifyDataSetChanged();
										} else {
											publicAccountSearchEmptyTv
													.setVisibility(View.VISIBLE);
										}
									} else {
										publicAccountSearchEmptyTv
												.setVisibility(View.VISIBLE);
									}

								} else {
									DuoWanToast.makeDuoWanErrorToast(
											BoxPublicAccountSearchActivity.this,
											"网络请求异常", Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
					});
		} else {
			DuoWanToast.makeDuoWanToast(this, "请输入非空关键字",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes dataRsp. It is the same object as the adapter's list, so after a new search
		// the positions still match the rows on screen.
		if (dataRsp != null && dataRsp.size() > 0) {
			UserBase userBase = dataRsp.get(arg2).tUserBase;
			AppModel.getInstance().getMomentModel();
			ActivityNavigationUtil.toSomeoneMomentList(this, userBase);
		}
	}
}
