/*
 * Shows a list of label strings as buttons in a RecyclerView. setData swaps in the list and
 * triggers a full rebind. onBindViewHolder sets each button's text, gives positions 1 and 2 their
 * own backgrounds, and wires a click that opens that label's list page. Each bind also sends a
 * statistic event that carries the anchor uid and the label. The uid stays 0 until setAnchorUid is
 * called, and clicks do nothing until setmActivity supplies an Activity.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class AnchorLabelAdapter extends RecyclerView.Adapter<AnchorLabelAdapter.Holder> {
    ArrayList<String> data;
    Activity mActivity;
    /**
     * Last parent passed to onCreateViewHolder; overwritten on every call.
     */
    ViewGroup parent;
    /**
     * Created lazily in onBindViewHolder and reused for every bind, so key1 and key2 are
     * overwritten each time.
     */
    Property property;
    long AnchorUid;


    static class Holder extends RecyclerView.ViewHolder {
        Button button;
        View gap;

        public Holder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.anchor_label_btn);
            gap = itemView.findViewById(R.id.anchor_label_gap);
        }
    }

    @Override
    public AnchorLabelAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so no layout params from the RecyclerView parent are applied
        // at this step.
        View covert = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_label, null);
        this.parent = parent;
        AnchorLabelAdapter.Holder viewHolder = new AnchorLabelAdapter.Holder(covert);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnchorLabelAdapter.Holder holder, final int position) {
        // With no data set nothing is bound; getItemCount also returns 0 in that case.
        if (data == null) {
            return;
        }
        if (data.size() == position) {
            holder.gap.setVisibility(View.GONE);
        } else {
            // Only positions 1 and 2 get a background here; other positions have none set in this
            // method.
            if (position == 1) {
                holder.button.setBackgroundResource(R.drawable.anchord_expression_bg2_selector);
            } else if (position == 2) {
                holder.button.setBackgroundResource(R.drawable.anchord_expression_bg3_selector);
            }
            holder.button.setText(data.get(position));
            // The listener reads data.get(position) at click time, not at bind time, so it uses
            // whatever list is current then; the target URL is the label list path with the label
            // text and a trailing 7.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActivity != null) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navTo(mActivity, "garvato://YY5LiveIndex/labelList/" + data.get(position) + "/7");
                    }
                }
            });
            //埋点
            if (property == null) property = new Property();
            // Example: anchor uid 12345 and label "a b" put key1 "12345" and key2 "a%20b", since
            // Uri.encode escapes the space.
            property.putString("key1", "" + AnchorUid);
            property.putString("key2", Uri.encode(data.get(position)));
            // The event is sent on every bind, so a label scrolled back into view is reported
            // again.
            CoreFactory.getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0021", property);

        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return isMyself() ? data.size() : data.size();
    }


    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear on the next rebind.
     */
    public void setData(ArrayList<String> _data) {
        this.data = _data;
        notifyDataSetChanged();
    }

    public void setAnchorUid(long uid) {
        AnchorUid = uid;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    View.OnClickListener addLabelListener;

    public void setAddLabelListener(View.OnClickListener addLabelListener) {
        this.addLabelListener = addLabelListener;
    }

    View.OnClickListener jumpLabelListener;

    public void setJumpLabelListener(View.OnClickListener jumpLabelListener) {
        this.jumpLabelListener = jumpLabelListener;
    }

    /**
     * 判断当前用户与主播uid是否相同
     */
    protected boolean isMyself() {
        // A viewer who is not logged in never counts as the anchor, even while AnchorUid is still
        // 0.
        return ICoreManager.getAuthCore().isLogined() && ICoreManager.getAuthCore().getUserId() == AnchorUid;
    }
}
