/*
 * Fills a list of seat rows with noble users, each row showing a round portrait and, when the
 * grade is positive, a noble badge. setData copies a given list into the adapter's own vector and
 * refreshes the list, and getView then inflates or reuses a row and fills it from getItem.
 * Portraits come from the user's extension map through FaceHelperFactory, or the default portrait
 * drawable, and badges are loaded through ImageManager.
 */
package com.yy.mobile.ui.nobleSeat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.nobleSeat.core.NobleSeatProtocol;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.garvato.yylive.R;

import java.util.Map;
import java.util.Vector;

public class NobleSeatAdapter extends BaseAdapter {

    private Context mContext;
    private Vector<NobleSeatProtocol.MobileNobleInfo> mInfoList = new Vector<NobleSeatProtocol.MobileNobleInfo>();

    private int borderColor;
    private int portraitSize;
    private int borderWidth;

    public NobleSeatAdapter(Context context) {
        mContext = context;
        borderColor = mContext.getResources().getColor(R.color.common_color_11);
        portraitSize = (int) ResolutionUtils.convertDpToPixel(28f, mContext);
        borderWidth = (int) ResolutionUtils.convertDpToPixel(1f, mContext);
    }

    /**
     * Copies the elements instead of keeping the caller's vector, so later edits to infoList do
     * not show; a null argument just empties the list.
     */
    public void setData(Vector<NobleSeatProtocol.MobileNobleInfo> infoList) {
        mInfoList.clear();
        if (infoList != null) {
            mInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal vector itself, so changing it alters what the adapter shows without a
     * refresh.
     */
    public Vector<NobleSeatProtocol.MobileNobleInfo> getData() {
        return mInfoList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public NobleSeatProtocol.MobileNobleInfo getItem(int position) {
        // An empty list gives null; a position past the end falls back to the first item, e.g.
        // with 3 items position 5 returns item 0.
        return mInfoList.size() > 0 ? position < mInfoList.size() ? mInfoList.get(position) : mInfoList.get(0) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, so every view that varies by item must be set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nobleseat_layout_seat_item, parent, false);
        }

        final NobleSeatProtocol.MobileNobleInfo itemInfo = getItem(position);
        // Null only happens when the list is empty; the row is then returned unfilled.
        if (itemInfo != null) {
            CircleImageView headView = (CircleImageView) convertView.findViewById(R.id.headView);
            loadPortrait(itemInfo, headView);

            RecycleImageView nobleIcon = (RecycleImageView) convertView.findViewById(R.id.nobleIcon);
            // Grade 0 or below hides the badge, and GONE also clears a badge left over from a
            // recycled row.
            if (itemInfo.grade.intValue() > 0) {
                nobleIcon.setVisibility(View.VISIBLE);
                ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(itemInfo.grade.intValue()), nobleIcon, ImageConfig.defaultImageConfig());
            } else {
                nobleIcon.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    private void loadPortrait(NobleSeatProtocol.MobileNobleInfo itemInfo, final RecycleImageView portraitIv) {
        Map<String, String> extend = itemInfo.extend;
        // The portrait URL and its index both come from the extension map under the keys icon and
        // iconIndex.
        String headPic = extend.get("icon");
        String iconIndex = extend.get("iconIndex");
        // the stock header image is shown as the default portrait
        if (!StringUtils.isEmpty(headPic) && headPic.contains("header/10001.jpg")) {
            ImageManager.instance().loadImage("", portraitIv, ImageConfig.smallImageConfig(), R.drawable.default_portrait);
        } else {
            // Any other case, including a missing icon, goes to FaceHelperFactory with iconIndex
            // parsed by safeParseInt and the default portrait as fallback.
            FaceHelperFactory.loadFace(headPic, StringUtils.safeParseInt(iconIndex), FaceHelperFactory.FaceType.FriendFace,
                    portraitIv, ImageConfig.smallImageConfig(), R.drawable.default_portrait);
        }
    }
}
