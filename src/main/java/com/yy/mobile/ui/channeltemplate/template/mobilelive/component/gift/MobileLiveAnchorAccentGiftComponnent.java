/*
 * Shows a popup anchored to the bottom of the screen, 260dp high, that lists the accent gifts held
 * by the gift core, with an empty-state view when there are none. The list is fetched when the
 * view is created and fetched again each time the gift client reports a change in the unread gift
 * count. Dismissing the popup asks the gift core to reset that count. The inner adapter binds each
 * gift item to a HostGiftView row through a recycled view holder.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.widget.HostGiftView;
import com.yy.mobile.ui.utils.DensityUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftContainer.GiftItem;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

import java.util.List;

public class MobileLiveAnchorAccentGiftComponnent extends PopupComponent {
    private ListView mAccentGiftList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The height matches the 260dp window height set in onCreateDialog, so the content fills
        // the dialog.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(inflater.getContext(), 260.0F)));

        frameLayout.setBackgroundColor(0xf3ffffff);

        mAccentGiftList = new ListView(inflater.getContext());
        mAccentGiftList.setDividerHeight(0);
        frameLayout.addView(mAccentGiftList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added to the frame and registered as the list's empty view, so ListView shows it in
        // place of the list whenever the adapter reports no items.
        View emptyView = inflater.inflate(R.layout.mobilelive_empty_accent_gift_list, frameLayout, false);
        frameLayout.addView(emptyView);
        mAccentGiftList.setEmptyView(emptyView);

        // Initial snapshot; the adapter keeps this list reference until onUnreadGiftCountChange
        // replaces it.
        List<GiftItem> list = CoreManager.getCore(IGiftCore.class).getAccentGiftList();
        mAccentGiftAdapter = new AccentGiftAdapter(list, inflater);
        mAccentGiftList.setAdapter(mAccentGiftAdapter);

        return frameLayout;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window setup: closes on a touch outside, uses DialogAnimation for transitions, has a
        // transparent and undimmed background, spans the full width at 260dp high, and is pinned
        // to the bottom.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 260.0F));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        return dialog;
    }

    /**
     * Gift-client event handler: the count argument is not used; the list is read again from the
     * gift core and the rows are redrawn.
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onUnreadGiftCountChange(int count) {
        List<GiftItem> list = CoreManager.getCore(IGiftCore.class).getAccentGiftList();
        mAccentGiftAdapter.setList(list);
        mAccentGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //重置未读礼物
        CoreManager.getCore(IGiftCore.class).resetUnreadGiftCount();
    }

    private AccentGiftAdapter mAccentGiftAdapter;

    private class AccentGiftAdapter extends BaseAdapter {
        private List<GiftItem> mList;
        private LayoutInflater mInflater;

        public AccentGiftAdapter(List<GiftItem> list, LayoutInflater inflater) {
            mList = list;
            mInflater = inflater;
        }

        /**
         * Swaps only the data reference, so the caller must call notifyDataSetChanged afterwards,
         * as onUnreadGiftCountChange does.
         */
        public void setList(List<GiftItem> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which also brings up the empty view.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check here; positions come from ListView within the range given by
            // getCount.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row caches its HostGiftView in a holder tag, and a recycled row reads the
            // holder back before being rebound to the gift at this position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.host_gift_popupwindow_item, parent, false);
                holder.item = (HostGiftView) convertView.findViewById(R.id.gift_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GiftItem giftItem = (GiftItem) getItem(position);
            if(giftItem != null) {
                holder.item.updateInfo(giftItem);
            }

            return convertView;
        }
    }

    static class ViewHolder {
        HostGiftView item;
        View line;
    }
}
