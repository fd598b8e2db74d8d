/*
 * Bottom sheet that lists text options and can show a submit button. setItems wraps each string in
 * a DialogItem and shows the list through a MultiType adapter inside a WrapAdapter that reports
 * clicks. The setSubmitButton methods either hide the button or label it and attach a click
 * handler.
 */
package com.duowan.fanhe.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.user.provider.DialogItem;
import com.duowan.fanhe.user.provider.DialogItemViewProvider;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.github.magiepooh.recycleritemdecoration.ItemDecorations;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BottomDialog extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private TextView submit;

    public BottomDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.user_layout_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        submit = (TextView) findViewById(R.id.submit);
    }

    /**
     * A null array leaves the list without an adapter; an empty array gives an empty list.
     */
    public void setItems(String[] items, OnItemClickListener onItemClickListener) {
        if (null != items) {
            List<DialogItem> dialogItems = new ArrayList<>();
            for (String item : items) {
                DialogItem i = new DialogItem();
                i.value = item;
                dialogItems.add(i);
            }
            // Registers DialogItemViewProvider so each DialogItem row is drawn as a single text
            // view.
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(dialogItems);
            multiTypeAdapter.register(DialogItem.class, new DialogItemViewProvider());
            // The WrapAdapter around the MultiType adapter is what delivers item click callbacks.
            WrapAdapter wrapAdapter = new WrapAdapter(multiTypeAdapter);
            recyclerView.setAdapter(wrapAdapter);
            recyclerView.addItemDecoration(ItemDecorations.vertical(recyclerView.getContext())
                    .type(0, R.drawable.divider_vertical_margin_left_right_10).create());
            // Clicks are reported through the listener passed in, which receives the position in
            // the wrapping adapter.
            wrapAdapter.setOnItemClickListener(recyclerView, onItemClickListener);
        }
    }

    /**
     * Default action only closes the sheet.
     */
    public void setSubmitButton(String text) {
        setSubmitButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSubmitButton(String text, View.OnClickListener onClickListener) {
        // Null or empty text hides the button, so the earlier label and listener stay attached but
        // unreachable.
        if (TextUtils.isEmpty(text)) {
            submit.setVisibility(View.GONE);
        } else {
            submit.setVisibility(View.VISIBLE);
            submit.setText(text);
            submit.setOnClickListener(onClickListener);
        }
    }
}
