/*
 * Binds an anchor profile's label strings into a RecyclerView as tappable, randomly coloured
 * chips, plus a trailing add chip when the profile is not the logged-in user's. A label tap
 * reports a statistic event and opens that label's list route through NavRestHandler. The add chip
 * checks the network, then login, then screen orientation, before it reports an event and shows
 * AnchorImpressionComponent. The click handlers read the anchor uid, fragment manager and activity
 * only when a row is tapped, so the setters should be called before rows become tappable.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.ui.anchortag.AnchorImpressionComponent;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class LabelRecyclerViewAdapter extends RecyclerView.Adapter<LabelRecyclerViewAdapter.ViewHolder> {
    Context mContext;
    ArrayList<String> mData = new ArrayList<>();
    /**
     * Read only by the add chip to show the impression dialog, so it must be set before that chip
     * is tapped.
     */
    FragmentManager fragmentManager;
    /**
     * Uid of the profile owner, compared with the logged-in user's id to decide whether the add
     * chip exists and which statistic event a label tap sends.
     */
    long anchorUid;
    /**
     * Host passed to the login dialog that the add chip shows when the user is logged out.
     */
    Activity mActivity;

    public LabelRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws every row; the list
     * must be non-null because getItemCount reads its size.
     */
    public void setData(ArrayList<String> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public boolean isLogined() {
        return ICoreManager.getCore(IAuthCore.class).isLogined();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position mData.size() exists only when getItemCount added the extra slot, so that index
        // is bound as the add chip and lower indices are labels.
        if (position <= mData.size()) {
            if(position == mData.size()){
                holder.labelTv.setText("+ 添加");
                // Background and text colour are set explicitly here because a recycled holder may
                // still carry a label's random style.
                holder.labelTv.setBackgroundResource(R.drawable.anchor_label_color_add_selector);
                holder.labelTv.setTextColor(Color.parseColor("#333333"));
                holder.labelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: no strict network connection shows a toast and
                        // stops before login or orientation are looked at.
                        if (!NetworkUtils.isNetworkStrictlyAvailable(GarvaToApp.getContext())) {
                            Toast.makeText(GarvaToApp.getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        boolean isLogined = isLogined();
                        if (isLogined) {
                            // Orientation is read from mContext's resources, so landscape only
                            // shows a toast and no dialog opens.
                            Configuration configuration = mContext.getResources().getConfiguration();
                            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Toast.makeText(GarvaToApp.getContext(),"抱歉，不支持横屏操作",Toast.LENGTH_SHORT).show();
                            } else {
                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0003");
                                AnchorImpressionComponent impressionComponent = AnchorImpressionComponent.newInstance(anchorUid);
                                impressionComponent.show(fragmentManager, AnchorImpressionComponent.TAG);
                            }
                        } else {
                            // If the bridge or its BaseFragmentApi is not registered, a logged-out
                            // tap does nothing.
                            if (CoreApiManager.getInstance() == null || CoreApiManager.getInstance().getApi(BaseFragmentApi.class) == null) {
                                return;
                            }
                            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(mActivity, "请先登录");
                        }
                    }
                });
            }else{
                final String label = mData.get(position);
                holder.labelTv.setText(label);

                holder.labelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Property property = new Property();
                        property.putString("key1", label);
                        // Taps on the user's own profile and on another profile report under
                        // different event ids; the label text is sent as key1 in both cases.
                        if(anchorUid == CoreFactory.getCore(IAuthCore.class).getUserId()) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50207", "0018", property);
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52505", "0007", property);
                        }
                        // mContext is cast to Activity here, so the adapter must be built with an
                        // Activity context; the label becomes a path segment, so the label "music"
                        // gives the route ending in labelList/music/8.
                        NavRestHandler.getInstance().handleNavString((Activity) mContext, "garvato://YY5LiveIndex/labelList/" + label + "/8");

                    }
                });

                // A new style is picked on every bind, so a label's colour can change when its row
                // is rebound.
                setRandomStyle(holder.labelTv);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra add slot exists only when the profile belongs to someone other than the
        // logged-in user; three labels on another anchor's profile give four rows, and on the
        // user's own profile they give three.
        if (anchorUid != CoreManager.getAuthCore().getUserId()) {
            return mData.size() + 1;
        }
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_anchor_document_label, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Holds the label TextView so that binds do not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View labelLayout;
        public TextView labelTv;

        public ViewHolder(View view) {
            super(view);
            labelLayout = view.findViewById(R.id.label_layout);
            labelTv = (TextView) view.findViewById(R.id.label_tv);
        }
    }

    private void setRandomStyle(TextView textView) {
        int res[] = {R.drawable.anchor_label_color_1_selector, R.drawable.anchor_label_color_2_selector,
                R.drawable.anchor_label_color_3_selector, R.drawable.anchor_label_color_4_selector,
                R.drawable.anchor_label_color_5_selector, R.drawable.anchor_label_color_6_selector,
                R.drawable.anchor_label_color_7_selector, R.drawable.anchor_label_color_8_selector};


        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(0,"#8a73f0");
        arrayList.add(1,"#fe5590");
        arrayList.add(2,"#1aabff");
        arrayList.add(3,"#ff4848");
        arrayList.add(4,"#ff9320");
        arrayList.add(5,"#19cb97");
        arrayList.add(6,"#f9bb00");
        arrayList.add(7,"#fb60ee");

        // Math.random() is below 1, so num falls in 0..6 and indexes both the drawable array and
        // the colour list, which are kept in the same order; for example, 0.5 gives index 3, which
        // pairs color_4_selector with #ff4848.
        int num = (int) (Math.random() * 7);
        textView.setBackgroundResource(res[num]);
        textView.setTextColor(Color.parseColor(arrayList.get(num)));
    }

}
