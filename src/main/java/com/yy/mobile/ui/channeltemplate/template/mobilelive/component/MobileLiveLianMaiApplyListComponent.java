/*
 * Shows a plain list of mic-link requests. onCreateView builds an empty ArrayAdapter and asks the
 * lianmai core for the list. Each onLianMaiApplyList event replaces the adapter's contents. The
 * component also returns itself as the popup behind the apply-list behavior.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.ILianMaiApplyListBehavior;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiApplyInfo;

import java.util.ArrayList;

/**
 * The users asking the anchor to link mics, as the lianmai core lists them (asked for when the
 * page opens).
 */
public class MobileLiveLianMaiApplyListComponent extends PopupComponent implements ILianMaiApplyListBehavior {
    private ArrayAdapter<LianMaiApplyInfo> mAdapter;

    public static MobileLiveLianMaiApplyListComponent newInstance() {
        return new MobileLiveLianMaiApplyListComponent();
    }

    @Override
    public PopupComponent getComponent() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // simple_list_item_1 shows each entry's toString(). The backing list stays empty until the
        // reply arrives.
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<LianMaiApplyInfo>());
        list.setAdapter(mAdapter);
        // The query is issued after the adapter exists, so the reply has somewhere to go. A reply
        // that arrives before onCreateView finds no adapter and is dropped.
        ICoreManagerBase.getCore(ILianMaiCore.class).queryLianMaiApplyList();
        return list;
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onLianMaiApplyList(long anchorUid, ArrayList<LianMaiApplyInfo> applyList) {
        // Replies are taken for any anchorUid, and a null list clears the rows. clear and addAll
        // each notify the list view.
        if (mAdapter != null) {
            mAdapter.clear();
            if (applyList != null) {
                mAdapter.addAll(applyList);
            }
        }
    }
}
