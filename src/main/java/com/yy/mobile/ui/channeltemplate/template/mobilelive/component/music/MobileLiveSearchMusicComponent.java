/*
 * Runs a full-screen music search popup on top of the shared list logic in BaseMusicComponent.
 * Each edit to the input cancels any pending search and schedules a new one 500 ms later. When
 * that search fires it checks the network, copies the input text into mSearchStr, removes the list
 * footer and sends the query to IMobileLiveMusicCore. The reply comes back through
 * onQuerySearchMusicListRsp and goes to updateData. The base class owns rootView, mSearchStr,
 * mPullToRefreshListView and mFootView, and its onCreateView must run before this class looks up
 * its own views.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.core.mobilelive.MusicInfo;
import com.garvato.yylive.R;

import java.util.List;

public class MobileLiveSearchMusicComponent extends BaseMusicComponent {

    private EasyClearEditText mSearchInput;//输入框
    private View mSearchCancel;//取消searchinput

    /**
     * The filter at the view setup adds one to this value.
     */
    private static final int INPUT_MAX_LENGHT = 18;//最多输入18个字符


    public static MobileLiveSearchMusicComponent newInstance() {
        MobileLiveSearchMusicComponent messageInteractionComponent = new MobileLiveSearchMusicComponent();
        return messageInteractionComponent;
    }

    @Override
    public void onRefreshListener() {
    }

    @Override
    public void requestMusicList() {
        // The query text is whatever the search runnable last copied from the input. The answer
        // does not come back from this call but arrives later through onQuerySearchMusicListRsp.
        MLog.info(this, "mSearchStr = " + mSearchStr);
        CoreManager.getCore(IMobileLiveMusicCore.class).QuerySearchMusicListReq(mSearchStr);
    }

    /**
     * The annotation subscribes this method to IMobileliveMusicClient events. The result code, the
     * list and the last-page flag are passed to updateData unchanged.
     */
    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onQuerySearchMusicListRsp(int result, List<MusicInfo> musicInfoList, int isLastPage) {
        MLog.info(this, "onQuerySearchMusicListRsp result = " + result + "musicInfos = " + musicInfoList);
        updateData(result, musicInfoList, isLastPage);
    }

    @Override
    public PopupComponent getComponent() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window style is picked once, at creation, from the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.translucent_micgragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is filled by the base class's onCreateView, so this call has to come before the
        // findViewById lookups below.
        super.onCreateView(inflater, container, savedInstanceState);

        mSearchCancel = rootView.findViewById(R.id.search_back_img);
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImeUtil.hideIME(getActivity());
                // Checking isAdded keeps hide from running on a fragment that is no longer
                // attached.
                if(isAdded()) {
                    hide();
                }
            }
        });

        mSearchInput = (EasyClearEditText) rootView.findViewById(R.id.search_input);
        // The limit is INPUT_MAX_LENGHT + 1, so LengthFilter lets 19 characters in and drops any
        // beyond that.
        mSearchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INPUT_MAX_LENGHT + 1)});
        mSearchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());

        mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);

        mSearchInput.addTextChangedListener(textWatcher);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                ImeUtil.hideIME(getActivity(), mSearchInput);
                // The keyboard is hidden for every editor action, but the event is consumed only
                // for an Enter key event. Searching itself is driven by the text watcher, not by
                // this action.
                return (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });

        return rootView;
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard is opened 100 ms after the view is created instead of at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowInputMethod();
            }
        }, 100);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Clearing the text fires the text watcher, which schedules a search with an empty query.
        mSearchInput.setText("");
    }

    /**
     * Nothing happens unless the input method manager reports itself active. If it is active,
     * toggleSoftInput flips the keyboard state and the input takes focus.
     */
    private void ShowInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mSearchInput.requestFocus();
        }
    }

    public void HideInputMethod() {
        ImeUtil.hideIME(getActivity(), mSearchInput);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 注意,requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 这句必须在setContentView 之前。设置无title
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The transparent background, the cleared dim flag and MATCH_PARENT on both sides make the
        // dialog cover the whole window without darkening what is behind it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String searchStr = editable.toString().trim();

            try {

                while (searchStr.startsWith("　")) {//去掉以全角空格开头的字符串
                    searchStr = searchStr.substring(1, searchStr.length()).trim();
                }

                while (searchStr.endsWith("　")) {//去掉以全角空格结尾的字符串
                    searchStr = searchStr.substring(0, searchStr.length() - 1).trim();
                }

            } catch (Exception e) {
                MLog.error("searchMusic", "数据越界异常: ", e);
            }

            // Both branches set the same background, so the trimmed text has no other visible
            // effect here.
            if (searchStr != null && searchStr.length() > 0) {
                mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);
            } else {
                mSearchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);
            }

            try {
                // Removing the pending runnable before posting it again debounces typing. If "a"
                // and then "ab" are typed within 500 ms, only one search runs, and it uses "ab".
                getHandler().removeCallbacks(startSearchRunable);
                getHandler()
                        .postDelayed(startSearchRunable, 500);
            } catch (Exception e) {
                MLog.error(this, "startSearchRunable:" + e);
            }
        }
    };

    private final Runnable startSearchRunable = new Runnable() {
        public void run() {
            // When checkNetToast returns false, nothing is sent and mSearchStr keeps its old
            // value.
            if (!checkNetToast()) {
                return;
            }

            // The raw text is read at the moment the timer fires, not the trimmed string from the
            // watcher.
            mSearchStr = mSearchInput
                    .getText().toString();
            if (!FP.empty(mSearchStr)) {
                showLoading(rootView, 0, 0);
            }
            //搜索时先移除footView
            if (mPullToRefreshListView != null && mPullToRefreshListView.getRefreshableView() != null && mFootView != null)
                mPullToRefreshListView.getRefreshableView().removeFooterView(mFootView);
            // The loading view appears only for non-empty text, but the request is sent in both
            // cases, after the footer has been removed from the list.
            requestMusicList();
        }
    };

}
