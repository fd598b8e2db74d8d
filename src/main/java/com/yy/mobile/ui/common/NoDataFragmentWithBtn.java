/*
 * Shows an empty-state page with an icon, a tip line and one button whose label and click handler
 * the caller supplies. The tip and drawable come from saved state first, then from the arguments
 * set by newInstance, then from defaults. Both are written back in onSaveInstanceState so they
 * survive recreation. The button text and listener live only in fields and are not saved, so
 * setBtnContent has to be called before onCreateView runs.
 */
package com.yy.mobile.ui.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.yylive.R;

public class NoDataFragmentWithBtn extends AbsStatusFragment {

    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";

    private CharSequence mTip;
    private int mDrawable;
    private View.OnClickListener mBtnOnClickListener;
    private String mBtnText;

    public static NoDataFragmentWithBtn newInstance(int drawable, CharSequence tips) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TIP_PARAM,tips);
        bundle.putInt(DRAWABLE_PARAM,drawable);
        NoDataFragmentWithBtn fragment = new NoDataFragmentWithBtn();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stores the values. They are applied when onCreateView next runs, so calling this after
     * the view exists does not change the button.
     */
    public void setBtnContent(String str, View.OnClickListener listener){
        mBtnText = str;
        mBtnOnClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_with_btn, container, false);
        // Saved state takes precedence over arguments. After recreation, the values come from
        // onSaveInstanceState even if the arguments differ.
        if (savedInstanceState != null) {
            mTip = savedInstanceState.getCharSequence(TIP_PARAM);
            mDrawable = savedInstanceState.getInt(DRAWABLE_PARAM, R.drawable.icon_neirongkong);
        } else {
            Bundle arg = getArguments();
            if (arg != null) {
                mTip = arg.getCharSequence(TIP_PARAM);
                mDrawable = arg.getInt(DRAWABLE_PARAM, R.drawable.icon_neirongkong);
            } else {
                mTip = getString(R.string.no_list_data);
                mDrawable = R.drawable.icon_neirongkong;
            }
        }
        // An empty or null tip and a drawable id of zero or less fall back to defaults. For
        // example, newInstance(0, "") shows the no_list_data text with icon_neirongkong.
        if (mTip == null || mTip.length() <= 0) {
            mTip = getString(R.string.no_list_data);
        }
        if (mDrawable <= 0) {
            mDrawable = R.drawable.icon_neirongkong;
        }
        // The icon is handled only if the layout has it. The layout must provide no_data_text and
        // no_data_btn, which are used without a check.
        RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        if (icon != null) {
            ImageManager.instance().loadImageResource(mDrawable, icon, ImageConfig.fullImageConfig());
            Drawable drawable = getResources().getDrawable(mDrawable);
            icon.setImageDrawable(drawable);
        }
        TextView textView = (TextView) view.findViewById(R.id.no_data_text);
        textView.setText(mTip);

        Button btn = (Button) view.findViewById(R.id.no_data_btn);
        // If setBtnContent was never called, the button gets a null listener and null text, so it
        // shows no label and has no click handler.
        btn.setOnClickListener(mBtnOnClickListener);
        btn.setText(mBtnText);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TIP_PARAM, mTip);
        outState.putInt(DRAWABLE_PARAM,mDrawable);
    }

    /**
     * Runs mLoadListener only when the strict network check passes. Otherwise it shows the
     * no-network toast from AbsStatusFragment and stops.
     */
    private View.OnClickListener mSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
                checkNetToast();
                return;
            }
            if (mLoadListener != null) {
                mLoadListener.onClick(v);
            }
        }
    };

}
