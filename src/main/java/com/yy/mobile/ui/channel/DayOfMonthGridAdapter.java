/*
 * Binds a month grid of sign-in days, one cell per SignDayInfo, into views that CommonAdapter
 * creates through createConverView and fills through setItem. A cell is either an empty padding
 * slot or a day label, and a signed day shows a mark and a different text color. getEmptyInfo
 * supplies the padding cells that fill the leading and trailing slots of the grid.
 */
package com.yy.mobile.ui.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.yylive.R;

import java.io.Serializable;

public class DayOfMonthGridAdapter extends CommonAdapter<DayOfMonthGridAdapter.SignDayInfo>{

    public static final int DISPLAY_TYPE_EMPTY = 0;
    public static final int DISPLAY_TYPE_NORMAL = DISPLAY_TYPE_EMPTY + 1;

    public DayOfMonthGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View createConverView(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.item_sign_day_of_month, parent, false);
        viewHolder.mTextDay = (TextView) convertView.findViewById(R.id.text_day_of_month);
        viewHolder.mImgSign = (ImageView) convertView.findViewById(R.id.img_sign);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void setItem(int position, View convertView, ViewGroup parent) {

        // mData and mInflater come from CommonAdapter.
        SignDayInfo item = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        switch (item.displayType) {
        case DISPLAY_TYPE_EMPTY:
            viewHolder.mTextDay.setText("");
            break;
        case DISPLAY_TYPE_NORMAL:
            viewHolder.mTextDay.setText(item.dayOfMonth);
            break;
        // An unknown display type leaves the text the recycled cell already had.
        default:
            break;
        }


        // Padding cells from getEmptyInfo have isSign false, so they never show the mark and
        // always get the unsigned color.
        if (item.isSign) {
            viewHolder.mImgSign.setVisibility(View.VISIBLE);
            viewHolder.mTextDay.setTextColor(mContext.getResources().getColor(R.color.sign_day_text_color));
        } else {
            viewHolder.mImgSign.setVisibility(View.GONE);
            viewHolder.mTextDay.setTextColor(mContext.getResources().getColor(R.color.unsign_day_text_color));
        }
    }

    public SignDayInfo getEmptyInfo() {
        SignDayInfo emptyInfo = new SignDayInfo();
        emptyInfo.displayType = DISPLAY_TYPE_EMPTY;
        emptyInfo.isSign = false;
        return emptyInfo;
    }

    static class SignDayInfo implements  Serializable {
        public int displayType;
        /**
         * Held as text so a day can show a label, such as the today string, instead of its number.
         */
        public String dayOfMonth;
        public boolean isSign;
    }

    static class ViewHolder {
        TextView mTextDay;
        ImageView mImgSign;
    }
}
