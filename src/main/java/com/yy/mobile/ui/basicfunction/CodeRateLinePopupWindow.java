/*
 * Shows a list of code-rate or line choices in a popup window sized to its content. The
 * constructor inflates the layout, binds a ListView to an adapter that reads a list this class
 * owns, and applies the caller's touch and focus flags. notifyCodeLineListPopupWindowData later
 * refills that list and re-measures the popup. A row tap dismisses the popup first and then passes
 * the tapped entry, if there is one, to the listener given to setOnItemClickListener.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多码率、多线路PopupWindow
 */
public class CodeRateLinePopupWindow extends PopupWindow {
    /**
     * Inflated once in the constructor and re-measured each time the data changes, so the
     * wrap-content popup follows the list's size.
     */
    private View mRootView;

    private ListView mCodeRateLineListView;
    private CodeRateLineListAdapter mCodeRateLineListAdapter;
    /**
     * The adapter always reads from this list, and the caller's list object is never kept: both
     * the constructor and the notify method clear it and then addAll from the argument.
     */
    private List<CodeRateLineInfo> mCodeRateLineList = new ArrayList<CodeRateLineInfo>();
    /**
     * Stays null until setOnItemClickListener is called; until then a tap only dismisses the
     * popup.
     */
    private OnItemClickListener mOnItemClickListener;

    public CodeRateLinePopupWindow(Context context, boolean touchable, boolean outsideTouchable, boolean focusable,
                                   List<CodeRateLineInfo> codeRateLineList) {

        mRootView = LayoutInflater.from(context).inflate(R.layout.coderate_line_list_layout, null);
        // Measuring with unspecified specs gives the content's natural size before the popup is
        // first shown.
        mRootView.measure(0, 0);

        mCodeRateLineListView = (ListView) mRootView.findViewById(R.id.coderate_line_list);
        mCodeRateLineListAdapter = new CodeRateLineListAdapter(context);
        mCodeRateLineListView.setAdapter(mCodeRateLineListAdapter);
        mCodeRateLineList.clear();
        // A null list leaves the popup empty instead of failing.
        if (codeRateLineList != null) {
            mCodeRateLineList.addAll(codeRateLineList);
        }
        mCodeRateLineListAdapter.setListData(mCodeRateLineList);
        mCodeRateLineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback closes the popup even if the listener opens
                // something else or throws.
                dismiss();
                if (mOnItemClickListener != null) {
                    CodeRateLineInfo codeRateLineInfo = null;
                    // Guards against a position beyond the list, for example a list of 2 and
                    // position 2; the listener is then still called, with a null entry.
                    if (mCodeRateLineList != null && mCodeRateLineList.size() > position) {
                        codeRateLineInfo = mCodeRateLineListAdapter.getItem(position);
                    }
                    mOnItemClickListener.onItemClick(parent, view, position, id, codeRateLineInfo);
                }
            }
        });

        setContentView(mRootView);

        // Sets a fully transparent background; on older Android releases PopupWindow needs a
        // non-null background before outside touches or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(touchable);
        setOutsideTouchable(outsideTouchable);
        setFocusable(focusable);
    }

    /**
     * Does nothing while the adapter is null; otherwise it replaces the shown data, re-measures
     * the root view and calls update() so a popup that is showing resizes.
     */
    public void notifyCodeLineListPopupWindowData(List<CodeRateLineInfo> codeRateLineList) {
        if (mCodeRateLineListAdapter != null) {
            mCodeRateLineList.clear();
            if (codeRateLineList != null) {
                mCodeRateLineList.addAll(codeRateLineList);
            }
            mCodeRateLineListAdapter.setListData(mCodeRateLineList);
            mRootView.measure(0, 0);
            update();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Callback for row taps; codeRateLineInfo is null when the position falls outside the current
     * list.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, CodeRateLineInfo codeRateLineInfo);
    }

}
