/*
 * Shows the page confirming that a report was sent, with a close button. onCreateView reads the
 * reported user ID from the arguments and inflates the layout. It then wires the close button to
 * the listener's OnReportViewPageClosed. The click handler does not check the listener, so it must
 * be set through setReportViewPageChangedListener before the button is tapped.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.garvato.yylive.R;

/**
 * 举报反馈
 * Fragment
 */
public class ReportFeedbackFragment extends ReportPagerFragment {

    public static final String REPORT_USER_ID = "report_user_id";

    private ReportViewPageChangedListener mListener;

    private View mRootView;
    private long mUserId;
    private View mFeedbackDesc2;

    /**
     * The user ID goes into the arguments Bundle, which Android keeps when it re-creates the
     * fragment, instead of into a field.
     */
    public static ReportFeedbackFragment newInstance(long userId) {
        ReportFeedbackFragment fragment = new ReportFeedbackFragment();
        Bundle args = new Bundle();
        args.putLong(REPORT_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportFeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setReportViewPageChangedListener(ReportViewPageChangedListener listener){
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing arguments leave mUserId at 0, and a missing key also reads as 0.
            mUserId = getArguments().getLong(REPORT_USER_ID, 0);
        }

        mRootView = inflater.inflate(R.layout.fragment_im_report_feedback, container, false);
        mFeedbackDesc2 = mRootView.findViewById(R.id.icon_feedback_success_desc2);
        mRootView.findViewById(R.id.report_close_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.OnReportViewPageClosed();
            }
        });
        return mRootView;
    }

}
