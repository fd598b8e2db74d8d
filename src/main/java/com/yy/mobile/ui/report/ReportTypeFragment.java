/*
 * Shows the list of report categories and moves the pager on when one is tapped. onCreateView
 * inflates the layout and gives each of the six item views its own inner ItemClickListener. Each
 * listener calls OnReportViewPageChanged with the same first argument, 1, and its own fixed type
 * code as the second. The inner classes call mListener without checking it, so the listener must
 * be set before any item is tapped.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.report.listener.ItemClickListener;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.garvato.yylive.R;

/**
 * 举报类型选择
 * Fragment
 */
public class ReportTypeFragment extends ReportPagerFragment {

    private ReportViewPageChangedListener mListener;

    private View mRootView;

    /**
     * This page needs no parameters, so its arguments Bundle is empty.
     */
    public static ReportTypeFragment newInstance() {
        ReportTypeFragment fragment = new ReportTypeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public ReportTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public void setReportViewPageChangedListener(ReportViewPageChangedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_im_report_type, container, false);

        // Each item view ID is paired with one listener; the order of these calls does not matter.
        setItemOnClickListener(R.id.report_item_ad, new ItemAd());
        setItemOnClickListener(R.id.report_item_porn, new ItemPorn());
        setItemOnClickListener(R.id.report_item_fraud, new ItemFraud());
        setItemOnClickListener(R.id.report_item_attack, new ItemAttack());
        setItemOnClickListener(R.id.report_item_political, new ItemPolitical());
        setItemOnClickListener(R.id.report_item_other, new ItemOther());

        return mRootView;
    }

    /**
     * Does nothing when the layout has not been inflated or when the ID is not in it, so a layout
     * without an item does not fail.
     */
    private void setItemOnClickListener(int id, final ItemClickListener listener) {

        if (mRootView != null) {

            View item = mRootView.findViewById(id);
            if (item == null) {
                return;
            }

            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every caller in this class passes a new listener, so the check never fails
                    // here.
                    if (listener != null) {
                        listener.OnItemClick();
                    }
                }
            });

        }
    }


    /**
     * Non-static inner classes, so they can reach the fragment's mListener; the six differ only in
     * the type code they send.
     */
    public class ItemAd implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 3);
        }
    }

    public class ItemPorn implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 2);
        }
    }

    public class ItemFraud implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 7);
        }
    }

    public class ItemAttack implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 4);
        }
    }

    public class ItemPolitical implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 1);
        }
    }

    public class ItemOther implements ItemClickListener {

        @Override
        public void OnItemClick() {
            mListener.OnReportViewPageChanged(1, 5);
        }
    }

}
