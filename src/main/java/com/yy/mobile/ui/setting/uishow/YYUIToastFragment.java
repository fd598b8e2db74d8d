/*
 * Demonstrates three toast styles from three buttons: a text-only YYToast, a YYToast with an icon,
 * and an inline layout in the fragment that stays visible until its close icon is tapped. The
 * inflated root is kept in a field because the third style's listeners look up that layout through
 * it.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.toast.YYToast;
import com.garvato.yylive.R;

public class YYUIToastFragment extends BaseFragment {

    public static YYUIToastFragment newInstance() {
        return new YYUIToastFragment();
    }

    /**
     * Kept so the click listeners can find toast_style3 after onCreateView returns.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.yyuitoast_fragment, null);

        view.findViewById(R.id.yyui_toast_style1).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                YYToast.makeText(getContext(), "默认Toast样式", Toast.LENGTH_LONG).show();
            }
        });

        view.findViewById(R.id.yyui_toast_style2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                YYToast.makeText(getContext(), R.drawable.ic_launcher_yy, "默认Toast样式", Toast.LENGTH_LONG).show();
            }
        });
        view.findViewById(R.id.yyui_toast_style3).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                // Unlike the two YYToast styles, this one has no timeout; it stays visible until
                // the close icon below hides it.
                view.findViewById(R.id.toast_style3).setVisibility(View.VISIBLE);
            }
        });
        ((TextView)view.findViewById(R.id.toast_text)).setText("手动或者自动关闭，水平居中");
        // The close icon reverses the style-three button by setting the layout to GONE, which also
        // removes its space from the layout.
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                view.findViewById(R.id.toast_style3).setVisibility(View.GONE);
            }
        });
        return view;
    }


}
