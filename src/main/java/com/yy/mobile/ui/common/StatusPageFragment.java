/*
 * Base status page: it inflates a layout with an icon and a text. Each is taken from the arguments
 * built by args, or else from the overridable defaultDrawable and defaultTip. Subclasses change
 * the look only by overriding those two methods or by supplying arguments. A tap is forwarded to
 * mLoadListener only while the network is available; otherwise checkNetToast is called and the tap
 * stops there.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.util.NetworkUtils;
import com.garvato.yylive.R;

/**
 * 图标加文字的状态页；点击时有网络才回调监听，无网络时提示。
 */
public class StatusPageFragment extends AbsStatusFragment {
    protected static final String TIP_PARAM = "TIP_PARAM";
    protected static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";

    static Bundle args(int drawable, CharSequence tip) {
        Bundle bundle = new Bundle();
        // A null tip is stored as null, which onCreateView treats the same as no tip.
        bundle.putCharSequence(TIP_PARAM, tip);
        bundle.putInt(DRAWABLE_PARAM, drawable);
        return bundle;
    }

    /** 参数没有给出图标时用的图标 */
    protected int defaultDrawable() {
        return R.drawable.icon_neirongkong;
    }

    /** 参数没有给出文字时用的文字 */
    protected CharSequence defaultTip() {
        return getString(R.string.no_list_data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yyui_status_page, container, false);
        Bundle arg = getArguments();
        // A drawable of 0 or below, or an absent key, selects defaultDrawable(). A null or empty
        // tip likewise selects defaultTip().
        int drawable = arg == null ? 0 : arg.getInt(DRAWABLE_PARAM, 0);
        CharSequence tip = arg == null ? null : arg.getCharSequence(TIP_PARAM);
        ((ImageView) view.findViewById(R.id.no_data_icon)).setImageResource(drawable > 0 ? drawable : defaultDrawable());
        ((TextView) view.findViewById(R.id.no_data_text)).setText(tip == null || tip.length() == 0 ? defaultTip() : tip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, so a retry is never forwarded while offline. mLoadListener
                // may be null, in which case the tap does nothing more.
                if (!NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
                    checkNetToast();
                    return;
                }
                if (mLoadListener != null) {
                    mLoadListener.onClick(v);
                }
            }
        });
        return view;
    }
}
