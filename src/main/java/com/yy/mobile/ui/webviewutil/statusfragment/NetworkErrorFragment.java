/*
 * Error-page fragment showing the shared status layout with the error icon and the network
 * message. A tap anywhere on the page goes to the listener set through setListener, which lets the
 * host reload.
 */
package com.yy.mobile.ui.webviewutil.statusfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.yylive.R;

/**
 * The plain web view's network error page (a platform fragment); a click reloads.
 */
public class NetworkErrorFragment extends Fragment {
    private View.OnClickListener mListener;

    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yyui_status_page, container, false);
        ((ImageView) view.findViewById(R.id.no_data_icon)).setImageResource(R.drawable.icon_error);
        ((TextView) view.findViewById(R.id.no_data_text)).setText(R.string.str_network_not_capable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the view was built still
                // receives the click; with no listener the click is dropped.
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        return view;
    }
}
