/*
 * Sends the trimmed text from the editor as feedback when the toolbar's save item is tapped. A
 * successful response shows a thank-you toast and closes the screen.
 */
package com.duowan.fanhe.user;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.util.ToastUtils;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈
 */
@EActivity(resName = "user_activity_feedback")
public class FeedbackActivity extends ToolbarBaseActivity {

	@ViewById
	EditText editText;

	@Bean
	ApiService apiService;

	@AfterViews
	void onAfterViews() {

    }

	@Override
	protected int getToolbarInflateMenu() {
		return R.menu.menu_save;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Blank or whitespace-only input sends nothing and returns true to consume the tap.
		String feedback = editText.getText().toString().trim();
		if (TextUtils.isEmpty(feedback)) {
			return true;
		}
		Map<String, String> params = UserApi.createMap();
		params.put("content", editText.getText().toString().trim());
		// The request runs on the io scheduler with results on the main thread. It is not
		// registered with addSubscription, so nothing here ties it to this screen's lifetime.
		apiService.getApi().otherFeedback(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseDataSubscriber<StateResponse>() {
					@Override
					public void onDataResponse(StateResponse stateResponse) {
						ToastUtils.showToast("感谢你的意见！");
						finish();
					}
				});
		// Returns the base handler's result right away, before the request finishes, whatever the
		// outcome.
		return super.onMenuItemClick(menuItem);
	}


}
