/*
 * Shows an instruction page in a web view, taking the page address and title from the launching
 * Intent's "url" and "title" extras. An empty or missing url leaves the web view unloaded, and an
 * empty title keeps the title bar as it was; the back button in the title bar finishes the
 * activity.
 */
package com.duowan.lolbox.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

/**
 * 提现说明页面
 */
public class FinanceExchangeInstructionActivity extends BoxBaseActivity implements View.OnClickListener {

    private DuoWanWebView webView;
    private TitleView titleView;
    /**
     * Package-visible rather than private, so other classes in this package can reach it.
     */
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.box_exchange_instruction);
        webView = (DuoWanWebView) findViewById(R.id.box_exchange_instruction_web_view);
        titleView = (TitleView) findViewById(R.id.box_exchange_instruction_title_bar);
        titleView.addLeftView(R.drawable.title_bar_back_selector, this);
        loadingView = (LoadingView) findViewById(R.id.box_exchange_instruction_loading_view);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        // 设置界面数据
        webView.setWebViewClient(new InstructionWebViewClient(this));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == titleView.getLeftView()) {
            finish();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
