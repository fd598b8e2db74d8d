/*
 * Hosts one BoxBarsClassifiedFragment in R.id.box_bars_classified_fl. toThis packs the title, bar
 * type, user id, tag and search key into intent extras under fixed keys, and onCreate reads them
 * back and hands them to the fragment's factory through initView.
 */
package com.duowan.lolbox.bar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.fragment.BoxBarsClassifiedFragment;

/**
 * 盒吧分类列表
 */
public class BoxBarsClassifiedActivity extends BoxBaseFragmentActivity {

	private String mExtraTitle;
	private long mExtraYyuid;
	private String mExtraBarTag;
	private int mExtraBarType;
	private String mExtraSearchKey;

	/**
	 * The extra keys written here must match the keys read back in onCreate, because the two are
	 * connected only by these string literals.
	 */
	public static void toThis(Context context, String title, int barType, long yyuid, String barTag, String searchKey) {
		Intent intent = new Intent(context, BoxBarsClassifiedActivity.class);
		intent.putExtra("BoxBarsClassifiedFragment_Title", title);
		intent.putExtra("BoxBarsClassifiedFragment_Yyuid", yyuid);
		intent.putExtra("BoxBarsClassifiedFragment_Bar_Tag", barTag);
		intent.putExtra("BoxBarsClassifiedFragment_Bar_Type", barType);
		intent.putExtra("BoxBarsClassifiedFragment_Search_Key", searchKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.box_bars_classified_activity);
		Intent intent = getIntent();
		// Without an intent the screen closes at once and no fragment is added.
		if (intent == null) {
			finish();
		} else {
			mExtraTitle = intent.getStringExtra("BoxBarsClassifiedFragment_Title");
			// Falls back to 0 for the user id and, on the next lines, to 4 for the bar type when
			// an extra is absent; toThis always sets both.
			mExtraYyuid = intent.getLongExtra("BoxBarsClassifiedFragment_Yyuid", 0);
			mExtraBarTag = intent.getStringExtra("BoxBarsClassifiedFragment_Bar_Tag");
			mExtraBarType = intent.getIntExtra("BoxBarsClassifiedFragment_Bar_Type", 4);
			mExtraSearchKey = intent.getStringExtra("BoxBarsClassifiedFragment_Search_Key");
			initView();
		}

	}

	@Override
	public void initView() {
		// Adds the fragment once. After recreation the restored fragment is still present and is
		// kept as it is.
		if (getSupportFragmentManager().findFragmentById(R.id.box_bars_classified_fl) != null) {
			return;
		}
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.box_bars_classified_fl,
						BoxBarsClassifiedFragment.newInstance(mExtraTitle, mExtraBarType, mExtraYyuid, mExtraBarTag,
								mExtraSearchKey)).commit();
	}

	/**
	 * Empty, because all setup happens in onCreate and initView.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initListener() {

	}

}
