/*
 * A demo screen that opens four variants of the common popup action sheet, one from each of four
 * trigger views in its layout. onCreateView inflates the layout and attaches a click listener to
 * each trigger. Each tap builds a new list of ButtonItems, and every item's callback just toasts
 * its own label. The list then goes to the dialog manager together with a title and a separate
 * cancel label. Nothing is kept in fields, so every tap creates new items and callbacks.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class YYUIActionSheetFragment extends BaseFragment {

    /**
     * Sets no arguments Bundle, so the fragment has no extra state to restore when it is
     * recreated.
     */
    public static YYUIActionSheetFragment newInstance() {
        YYUIActionSheetFragment fragment = new YYUIActionSheetFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The four trigger ids looked up below must all exist in this layout, or calling
        // setOnClickListener on a missing view throws.
        View view = inflater.inflate(R.layout.yyuiactionsheet_fragment,null);

        view.findViewById(R.id.yyui_action_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Items are shown in the order they are added. The cancel label is passed to
                // showCommonPopupDialog on its own, not as a ButtonItem, so this sheet has two
                // items plus a cancel entry.
                List<ButtonItem> buttons = new ArrayList<>();
                ButtonItem buttonItem1 = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("取消关注");
                    }
                });
                buttons.add(buttonItem1);

                ButtonItem buttonItem2 = new ButtonItem("拉黑", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("拉黑");
                    }
                });
                buttons.add(buttonItem2);

                getDialogManager().showCommonPopupDialog("",buttons,"取消");
            }
        });

        // Built the same way as the first sheet, but a title string is passed to
        // showCommonPopupDialog, so only the title differs in the call.
        view.findViewById(R.id.yyui_action_sheet2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                List<ButtonItem> buttons = new ArrayList<>();
                ButtonItem buttonItem1 = new ButtonItem("男", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("男");
                    }
                });
                buttons.add(buttonItem1);

                ButtonItem buttonItem2 = new ButtonItem("女", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("女");
                    }
                });
                buttons.add(buttonItem2);

                getDialogManager().showCommonPopupDialog("修改性别",buttons,"取消");
            }
        });
        view.findViewById(R.id.yyui_action_sheet3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                List<ButtonItem> buttons = new ArrayList<>();
                ButtonItem buttonItem1 = new ButtonItem("举报", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("举报");
                    }
                });
                buttons.add(buttonItem1);

                // This item uses a constructor with an extra int argument (2), while every other
                // item in this file uses the two-argument form. Comparing the third sheet with the
                // first shows how that argument changes an entry.
                ButtonItem buttonItem2 = new ButtonItem("删除",2, new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("删除");
                    }
                });
                buttons.add(buttonItem2);

                getDialogManager().showCommonPopupDialog("",buttons,"取消");
            }
        });
        // Combines the third sheet's two items, including the one with the int argument, with the
        // second sheet's two items under the second sheet's title, so the list holds four items in
        // that order.
        view.findViewById(R.id.yyui_action_sheet4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<ButtonItem> buttons = new ArrayList<>();
                ButtonItem buttonItem1 = new ButtonItem("举报", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("举报");
                    }
                });
                buttons.add(buttonItem1);

                ButtonItem buttonItem2 = new ButtonItem("删除",2, new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("删除");
                    }
                });
                buttons.add(buttonItem2);

                ButtonItem buttonItem3 = new ButtonItem("男", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("男");
                    }
                });
                buttons.add(buttonItem3);

                ButtonItem buttonItem4 = new ButtonItem("女", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        toast("女");
                    }
                });
                buttons.add(buttonItem4);

                getDialogManager().showCommonPopupDialog("修改性别",buttons,"取消");
            }
        });
        // The returned view owns all four listeners; each listener builds its dialog only at click
        // time.
        return view;
    }

}
