/*
 * Takes a free-text report description and an optional block choice, then submits them.
 * onCreateView reads the reported user ID, inflates the layout and makes taps on the background or
 * the checkbox hide the keyboard. A tap on submit does nothing unless a listener is set. When one
 * is set, it reads the text and works out the block flag. It then always sends a statistic event,
 * and passes the result to OnReportViewPageSubmited only when checkNetToast() returns true.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.util.ImeUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

/**
 * 举报其他内容输入
 * Fragment
 */
public class ReportSubmitFragment extends ReportPagerFragment {

    public static final String REPORT_USER_ID = "report_user_id";

    private ReportViewPageChangedListener mListener;

    private EditText mEditText;
    private CheckBox mCheckBox;
    private View mBlackListlayout;
    private View mRootView;
    private long mUserId;


    private boolean mRequested = false;
    /**
     * The checkbox listener keeps this flag up to date, but submit works it out again from the
     * current state.
     */
    private boolean mIsShielding = false;

    public static ReportSubmitFragment newInstance(long userId) {
        ReportSubmitFragment fragment = new ReportSubmitFragment();
        Bundle args = new Bundle();
        args.putLong(REPORT_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportSubmitFragment() {
        // Required empty public constructor
    }

    @Override
    public void setReportViewPageChangedListener(ReportViewPageChangedListener listener){
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null) {
            mUserId = getArguments().getLong(REPORT_USER_ID, 0);
        }

        mRootView = inflater.inflate(R.layout.fragment_im_report_submit, container, false);
        // Tapping the empty area of the page dismisses the keyboard.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideImeKeyboard();
            }
        });
        mEditText = (EditText)mRootView.findViewById(R.id.report_submit_edit);
        mBlackListlayout = mRootView.findViewById(R.id.report_submit_radio_layout);
        mCheckBox = (CheckBox) mRootView.findViewById(R.id.report_submit_check);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsShielding = isChecked;
                hideImeKeyboard();
            }
        });

        mRootView.findViewById(R.id.report_submit_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the click neither sends the statistic nor submits.
                if (mListener != null) {
                    hideImeKeyboard();

                    // An empty EditText, or one that has no text object, gives an empty
                    // description.
                    String strDesc = "";
                    if (mEditText != null && mEditText.getText() != null) {
                        strDesc = mEditText.getText().toString();
                    }

                    // The checkbox counts only while its layout is visible; if the layout is
                    // hidden the flag is false even when the box is checked.
                    if (mBlackListlayout.getVisibility() == View.VISIBLE) {
                        mIsShielding = mCheckBox.isChecked();
                    } else {
                        mIsShielding = false;
                    }

                    // key1 holds the reported user's ID and key2 holds "1" or "0" for the block
                    // flag; the event is sent under the logged-in user's ID.
                    Property property = new Property();
                    property.putString("key1",String.valueOf(mUserId));
                    if(mIsShielding){
                        property.putString("key2","1");
                    }else{
                        property.putString("key2","0");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreFactory.getCore(IAuthCore.class).getUserId(),
                            "52601", "0003", property);
                    // The statistic has already been sent when this check runs, so it is recorded
                    // even if the submission is held back.
                    if(checkNetToast()) {
                        mListener.OnReportViewPageSubmited(2, mIsShielding, strDesc);
                    }
                }
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Focus is cleared before the keyboard is hidden, so the field stops holding the cursor.
     */
    private void hideImeKeyboard() {
        if (mEditText != null) {
            mEditText.clearFocus();
            ImeUtil.hideIME(getActivity(), mEditText);
        }
    }
}
